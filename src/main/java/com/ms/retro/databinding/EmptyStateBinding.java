/*
 * Binds the empty_state layout, a linear root with an icon and a message, to a single boolean
 * empty flag. setEmpty or setVariable stores the flag, sets a dirty bit and requests a rebind.
 * executeBindings then passes the flag's negation to ViewBindingAdapters.setViewGone on the root.
 * A parent binding that includes this layout can push the flag through setEmpty.
 */
package com.ms.retro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class EmptyStateBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView message;
    private boolean empty;
    // Bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // icon and message are located by view id into slots 1 and 2, so only the root has its tag
        // cleared in the constructor.
        sViewsWithIds.put(com.ms.retro.R.id.noContentIcon, 1);
        sViewsWithIds.put(com.ms.retro.R.id.noContentMain, 2);
    }

    public EmptyStateBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.message = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means a full rebind and 0x1 means the empty flag changed; executeBindings
                // treats either as a reason to refresh the root.
                dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (22 == variableId) {
            // The value for id 22 must be a non-null Boolean, since the cast result is unboxed for
            // setEmpty.
            setEmpty((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean empty = this.empty;
        boolean notEmpty = false;

        // Example: empty true gives notEmpty false, and empty false gives notEmpty true; with
        // neither bit set the root is left alone.
        if ((dirtyFlags & 0x3L) != 0) {
            notEmpty = !empty;
        }

        if ((dirtyFlags & 0x3L) != 0) {
                com.ms.retro.binding.ViewBindingAdapters.setViewGone(this.root, notEmpty);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never mark this binding dirty.
        return false;
    }
}
