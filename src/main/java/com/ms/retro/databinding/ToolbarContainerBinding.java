/*
 * Exposes a coordinator-layout root with a Toolbar and a FrameLayout container as fields, and
 * binds no data. The toolbar and the container are mapped by id to slots 1 and 2, and the
 * coordinator fills slot 0. With no variables, setVariable accepts any id and executeBindings only
 * clears the bit that invalidateAll sets.
 */
package com.ms.retro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class ToolbarContainerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // toolbar goes to slot 1 and container to slot 2. Slot 0 is the coordinator root.
        viewsWithIds.put(com.ms.retro.R.id.toolbar, 1);
        viewsWithIds.put(com.ms.retro.R.id.container, 2);
    }

    /**
     * Every bit is set at first. invalidateAll in the constructor replaces this with 0x1.
     */
    private long dirtyFlags = -1L;

    @NonNull
    public final FrameLayout container;
    @NonNull
    private final CoordinatorLayout coordinator;
    @NonNull
    public final Toolbar toolbar;

    public ToolbarContainerBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.container = ((FrameLayout) bindings[2]);
        this.coordinator = ((CoordinatorLayout) bindings[0]);
        // Only the coordinator's tag is cleared. The toolbar and the container are located by id
        // and keep their tags.
        this.coordinator.setTag(null);
        this.toolbar = ((Toolbar) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for every id, though no variable is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag reset happens, so after a bind hasPendingBindings returns false until
        // invalidateAll is called again.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
