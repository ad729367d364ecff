/*
 * Binds the main drawer screen: it maps a drawer layout holding a content pager, a navigation view
 * and two toolbar icons, and routes icon clicks to the view model together with the navigator.
 * setNavigator and setViewModel store their values, set a dirty bit and request a rebind, but
 * executeBindings only attaches the two click wrappers on a full rebind. Both values are read
 * again inside _internalCallbackOnClick when a click arrives, so the latest navigator and view
 * model are used without updating any view.
 */
package com.ms.retro.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ms.retro.R;

public class MainBinding extends android.databinding.ViewDataBinding  implements OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The pager and navigation view are found by resource id in slots 3 and 4; the icons at 1
        // and 2 and the drawer root at 0 come from binding tags.
        sViewsWithIds.put(R.id.content_pager, 3);
        sViewsWithIds.put(R.id.nav_view, 4);
    }
    // views
    @NonNull
    public final com.ms.retro.mvvm.widget.NonSwipeableViewPager contentPager;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView menuButton;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView searchButton;
    @NonNull
    public final android.support.design.widget.NavigationView navigationView;
    @NonNull
    public final android.support.v4.widget.DrawerLayout drawerLayout;
    // variables
    @Nullable
    private com.ms.retro.mvvm.contract.MainNavigator mNavigator;
    @Nullable
    private com.ms.retro.mvvm.viewmodel.MainViewModel mViewModel;
    // bit set of pending rebinds
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final View.OnClickListener searchClickListener;
    @Nullable
    private final View.OnClickListener menuClickListener;


    public MainBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.contentPager = (com.ms.retro.mvvm.widget.NonSwipeableViewPager) bindings[3];
        this.menuButton = (android.support.v7.widget.AppCompatImageView) bindings[1];
        this.menuButton.setTag(null);
        this.searchButton = (android.support.v7.widget.AppCompatImageView) bindings[2];
        this.searchButton.setTag(null);
        this.navigationView = (android.support.design.widget.NavigationView) bindings[4];
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // listeners
        searchClickListener = new OnClickListener(this, 2);
        menuClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 navigator, 0x2 view model, 0x4 full rebind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 and 35 are the binding ids for navigator and viewModel; any other id returns false.
        if (18 == variableId) {
            setNavigator((com.ms.retro.mvvm.contract.MainNavigator) variable);
        }
        else if (35 == variableId) {
            setViewModel((com.ms.retro.mvvm.viewmodel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setNavigator(@Nullable com.ms.retro.mvvm.contract.MainNavigator Navigator) {
        this.mNavigator = Navigator;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public void setViewModel(@Nullable com.ms.retro.mvvm.viewmodel.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ms.retro.mvvm.contract.MainNavigator navigator = mNavigator;
        com.ms.retro.mvvm.viewmodel.MainViewModel viewModel = mViewModel;
        // Only the full-rebind bit does view work; a rebind caused by 0x1 or 0x2 alone just clears
        // the flags.
        if ((dirtyFlags & 0x4L) != 0) {

            this.menuButton.setOnClickListener(menuClickListener);
            this.searchButton.setOnClickListener(searchClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        switch(sourceId) {
            // Menu icon: calls onNavIconClick with whatever navigator is set, which may be null;
            // with no view model the click is dropped.
            case 1: {
                com.ms.retro.mvvm.viewmodel.MainViewModel viewModel = mViewModel;
                com.ms.retro.mvvm.contract.MainNavigator navigator = mNavigator;
                if (viewModel != null) {
                    viewModel.onNavIconClick(navigator);
                }
                break;
            }
            // Search icon: same pattern as the menu icon, but calls onSocialClick.
            case 2: {
                com.ms.retro.mvvm.viewmodel.MainViewModel viewModel = mViewModel;
                com.ms.retro.mvvm.contract.MainNavigator navigator = mNavigator;
                if (viewModel != null) {
                    viewModel.onSocialClick(navigator);
                }
                break;
            }
        }
    }

}
