/*
 * Binds a layout whose only view is the root, a non-swipeable view pager, and carries no
 * variables. The constructor maps that single view and calls invalidateAll, which sets the one
 * full-rebind bit. executeBindings only takes and clears the flags, after which hasPendingBindings
 * returns false.
 */
package com.ms.retro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ContentPagerBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // bit set of pending rebinds
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final com.ms.retro.mvvm.widget.NonSwipeableViewPager contentPager;


    public ContentPagerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable local fields, so onFieldChange has nothing to route and always returns
        // false.
        super(bindingComponent, root, 0);
        // One slot: the pager at index 0 is found through its root tag, since sViewsWithIds is
        // null and no view is looked up by resource id.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.contentPager = (com.ms.retro.mvvm.widget.NonSwipeableViewPager) bindings[0];
        this.contentPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return variableSet;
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
    }

}
