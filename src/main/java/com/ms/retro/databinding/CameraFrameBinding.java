/*
 * Binds the same camera layout as the plain camera binding, plus an extra FrameLayout mapped from
 * fl_camera_frame. There are five view fields and no data variables. The constructor maps views
 * into a five-slot array, assigns fields by slot and queues a first bind with invalidateAll.
 * executeBindings only resets the dirty flag.
 */
package com.ms.retro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.ms.retro.mvvm.widget.CameraCapView;
import com.ms.retro.mvvm.widget.RatioFrameLayout;
import com.ixnono.magicfilter.widget.MagicCameraView;

public class CameraFrameBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.ms.retro.R.id.fl_camera, 1);
        viewsWithIds.put(com.ms.retro.R.id.cv_camera, 2);
        viewsWithIds.put(com.ms.retro.R.id.camera_block, 3);
        viewsWithIds.put(com.ms.retro.R.id.fl_camera_frame, 4);
    }

    /**
     * Every bit starts set. invalidateAll in the constructor narrows this to 0x1.
     */
    private long dirtyFlags = -1L;

    @NonNull
    public final CameraCapView cameraView;
    @NonNull
    public final MagicCameraView magicCameraView;
    @NonNull
    public final RatioFrameLayout cameraRatioFrame;
    @NonNull
    public final FrameLayout cameraFrame;
    @NonNull
    public final FrameLayout root;

    public CameraFrameBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // The slot count 5 must exceed the highest index in viewsWithIds, which is 4, or
        // cameraFrame would have no slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        // camera_block fills slot 3, so cameraView is that view.
        this.cameraView = ((CameraCapView) bindings[3]);
        this.magicCameraView = ((MagicCameraView) bindings[2]);
        this.cameraRatioFrame = ((RatioFrameLayout) bindings[1]);
        this.cameraFrame = ((FrameLayout) bindings[4]);
        this.root = ((FrameLayout) bindings[0]);
        this.root.setTag(null);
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
        // Returns true for every id, although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag swap happens here, which marks the binding as no longer pending.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
