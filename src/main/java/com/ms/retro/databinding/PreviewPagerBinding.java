/*
 * Binds a single-view layout whose root is an image ViewPager and holds an optional
 * PreviewImgViewModel. The constructor maps the pager and schedules a full rebind. setViewModel
 * only stores the reference without setting a dirty bit, and executeBindings just takes and clears
 * the flags, so no view is written from the model.
 */
package com.ms.retro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class PreviewPagerBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.support.v4.view.ViewPager imagePager;
    // variables
    @Nullable
    private com.ms.retro.mvvm.viewmodel.PreviewImgViewModel mViewModel;
    // bit set of pending rebinds
    private long mDirtyFlags = -1L;


    public PreviewPagerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One slot: with sViewsWithIds null, the pager at index 0 is found only through its root
        // tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.imagePager = (android.support.v4.view.ViewPager) bindings[0];
        this.imagePager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit.
                mDirtyFlags = 0x2L;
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
        // 36 is the binding id for viewModel here; any other id returns false and leaves the field
        // unchanged.
        if (36 == variableId) {
            setViewModel((com.ms.retro.mvvm.viewmodel.PreviewImgViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.ms.retro.mvvm.viewmodel.PreviewImgViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
            // Clearing under the lock is what makes hasPendingBindings return false after a pass.
            mDirtyFlags = 0;
        }
    }

}
