/*
 * Binds an album screen layout: a coordinator root, a list, a back button, a focus view and an
 * included empty-state layout held as the child EmptyStateBinding. Callers supply an empty flag
 * and a click handler through the setters or setVariable. Each setter records a dirty bit and asks
 * for a rebind, and executeBindings later applies only the work those bits call for. Back-button
 * clicks go through one shared clickListener into _internalCallbackOnClick, which reads
 * clickHandler at click time. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings all forward to the child, so both layouts refresh together.
 */
package com.ms.retro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class AlbumFragmentBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.support.v7.widget.RecyclerView albumList;
    @NonNull
    public final android.support.design.widget.CoordinatorLayout root;
    @NonNull
    public final android.widget.ImageView backButton;
    @Nullable
    private final com.ms.retro.databinding.EmptyStateBinding emptyState;
    @Nullable
    private com.ms.retro.mvvm.viewmodel.AlbumViewModel viewModel;
    @NonNull
    public final android.view.View focusView;
    private boolean empty;
    @Nullable
    private com.ms.retro.binding.OnViewClickListener clickHandler;
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    // Bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1;
    static {
        // Slot 0, the root, contains one include, the empty_state layout, whose binding lands in
        // slot 2 of the five-slot array.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"empty_state"},
            new int[] {2},
            new int[] {com.ms.retro.R.layout.empty_state});
        // albumList and focusView are found by view id and stored in slots 3 and 4, which is why
        // the constructor does not clear their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ms.retro.R.id.album_list, 3);
        sViewsWithIds.put(com.ms.retro.R.id.v_focus, 4);
    }


    public AlbumFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots are 0 root, 1 backButton, 2 emptyState binding, 3 albumList and 4 focusView; the
        // casts below depend on this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.albumList = (android.support.v7.widget.RecyclerView) bindings[3];
        this.root = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        this.backButton = (android.widget.ImageView) bindings[1];
        this.backButton.setTag(null);
        this.emptyState = (com.ms.retro.databinding.EmptyStateBinding) bindings[2];
        setContainedBinding(this.emptyState);
        this.focusView = (android.view.View) bindings[4];
        setRootTag(root);
        // Source id 1 is passed back to _internalCallbackOnClick; the listener is created once and
        // attached to the button only during a full rebind.
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Replaces the initial -1 with only the full-rebind bit, so the first pass wires the
        // button and pushes the empty flag to the child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means a full rebind, 0x1 tracks empty and 0x2 tracks clickHandler.
                dirtyFlags = 0x8L;
        }
        emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // For id 22 the value must be a non-null Boolean, because it is unboxed with booleanValue.
        if (22 == variableId) {
            setEmpty(((java.lang.Boolean) variable).booleanValue());
        }
        else if (17 == variableId) {
            setClickHandler((com.ms.retro.binding.OnViewClickListener) variable);
        }
        else if (36 == variableId) {
            setViewModel((com.ms.retro.mvvm.viewmodel.AlbumViewModel) variable);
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
    /**
     * Bit 0x2 is never tested in executeBindings; a new handler takes effect because the click
     * callback reads the field on each click.
     */
    public void setClickHandler(@Nullable com.ms.retro.binding.OnViewClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.ms.retro.mvvm.viewmodel.AlbumViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        emptyState.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean empty = this.empty;
        com.ms.retro.binding.OnViewClickListener clickHandler = this.clickHandler;
        if ((dirtyFlags & 0x8L) != 0) {
            this.backButton.setOnClickListener(clickListener);
        }
        // 0x9 is the empty bit or the full bit. Example: after setEmpty(true) the flags are 0x1,
        // so 0x1 & 0x8 is 0 and the listener is not reattached, while 0x1 & 0x9 is non-zero and
        // the child receives the new value.
        if ((dirtyFlags & 0x9L) != 0) {
                this.emptyState.setEmpty(empty);
        }
        // Runs the child's pending bindings in the same pass, so the empty state updates together
        // with this layout.
        executeBindingsOn(emptyState);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // read into a local for thread safety
        com.ms.retro.binding.OnViewClickListener clickHandler = this.clickHandler;
        // When no handler is set, a click on the back button does nothing.
        if (clickHandler != null) {
            clickHandler.onClick(view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;
    }
}
