/*
 * Binds a layout whose only mapped view is a RecyclerViewPlus, and holds three variables (a
 * selection flag, a click listener and an AlbumViewModel) that callers set directly or by numeric
 * id through setVariable. A dirty-flag word tracks pending work: the constructor raises it through
 * invalidateAll, hasPendingBindings reports it, and executeBindings clears it without writing to
 * any view.
 */
package com.ms.retro.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ms.basepack.recyclerview.RecyclerViewPlus;
import com.ms.retro.binding.OnViewClickListener;
import com.ms.retro.mvvm.viewmodel.AlbumViewModel;

public class AlbumBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray sparseIds = null;
    @NonNull
    public final RecyclerViewPlus recyclerView;
    // variables
    @Nullable
    private boolean selected;
    @Nullable
    private OnViewClickListener listener;
    @Nullable
    private AlbumViewModel viewModel;
    // status
    private long mDirtyFlags = -1;

    public AlbumBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Maps one view out of the root; index 0 is the recycler view itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, sparseIds);
        this.recyclerView = (RecyclerViewPlus) bindings[0];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the field's starting value of -1, so after construction only the
        // full-invalidate bit 0x8 is pending.
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 22, 17 and 36 go to the three setters, and any other id returns false. A null passed
        // with id 22 throws NullPointerException when it is cast to boolean.
        if (22 == variableId) {
            setSelected((boolean) variable);
        } else if (17 == variableId) {
            setListener((OnViewClickListener) variable);
        } else if (36 == variableId) {
            setViewModel((AlbumViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The setters only store the value: they raise no dirty flag and request no rebind.
     */
    public void setSelected(boolean Selected) {
        this.selected = Selected;
    }

    public void setListener(@Nullable OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setViewModel(@Nullable AlbumViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock; no stored value is applied to the views.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
