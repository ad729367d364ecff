/*
 * Holds the views of a list screen, a toolbar, a title text and a RecyclerView under a root
 * LinearLayout, and binds no data. With no variables and no observed objects, its dirty flags are
 * set only by invalidateAll and cleared only by executeBindings.
 */
package com.ms.retro.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ms.retro.R;

public class ThanksBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray sparseIds;

    static {
        sparseIds = new android.util.SparseIntArray();
        sparseIds.put(R.id.toolbar, 1);
        sparseIds.put(R.id.textView, 2);
        // None of these views has a binding expression, so the toolbar, title and list are looked
        // up by id into indexes 1 to 3; index 0 is the root.
        sparseIds.put(R.id.list_thanks_list, 3);
    }

    @NonNull
    public final android.support.v7.widget.RecyclerView list;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Override
    public void invalidateAll() {
        // Replaces the field's starting value of -1, leaving 0x1 as the only pending bit.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // status
    private long mDirtyFlags = -1;

    public ThanksBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No observer slots are reserved, which matches onFieldChange ignoring every event.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, sparseIds);
        this.list = (android.support.v7.widget.RecyclerView) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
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
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags is all a bind does here, which makes hasPendingBindings
        // return false again.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
