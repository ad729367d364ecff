/*
 * Binds a layout made of a coordinator root holding a toolbar and a frame for included content,
 * with no variables or bound expressions. Only the root is matched by its binding tag, while the
 * toolbar and includedLayout are located by view id. A rebind therefore just clears the dirty bit.
 */
package com.ms.retro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ToolbarBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.FrameLayout includedLayout;
    @NonNull
    private final android.support.design.widget.CoordinatorLayout root;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // Bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 takes the toolbar and slot 2 the frame with id include; slot 0 is the root.
        sViewsWithIds.put(com.ms.retro.R.id.toolbar, 1);
        sViewsWithIds.put(com.ms.retro.R.id.include, 2);
    }


    public ToolbarBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.includedLayout = (android.widget.FrameLayout) bindings[2];
        this.root = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Only the root's tag is cleared here; the views located by id are not touched.
        this.root.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit; it is set here and cleared by executeBindings.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id and stores nothing, as the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // There are no bindings to apply, so the pass ends once the flags are cleared.
            this.dirtyFlags = 0;
        }
    }
}
