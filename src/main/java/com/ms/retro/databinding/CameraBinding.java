/*
 * Binds a camera layout of four views and exposes them as final fields: a root FrameLayout, a
 * RatioFrameLayout, a MagicCameraView and a CameraCapView. No data variables are bound. The
 * constructor maps the views into a four-slot array, assigns each field from its slot, then calls
 * invalidateAll so a first bind is queued. executeBindings only clears the dirty flag, because
 * nothing is pushed into the views.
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

public class CameraBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.ms.retro.R.id.fl_camera, 1);
        viewsWithIds.put(com.ms.retro.R.id.cv_camera, 2);
        viewsWithIds.put(com.ms.retro.R.id.camera_block, 3);
    }

    /**
     * Starts with every bit set. invalidateAll in the constructor replaces this with the single
     * bit 0x1.
     */
    private long dirtyFlags = -1L;

    @NonNull
    public final CameraCapView cameraView;
    @NonNull
    public final MagicCameraView magicCameraView;
    @NonNull
    public final RatioFrameLayout cameraRatioFrame;
    @NonNull
    public final FrameLayout root;

    public CameraBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // The 4 is the slot count: the root plus the three ids in viewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        // Slot 3 holds the view with id camera_block, so cameraView is that view, not cv_camera.
        this.cameraView = ((CameraCapView) bindings[3]);
        this.magicCameraView = ((MagicCameraView) bindings[2]);
        this.cameraRatioFrame = ((RatioFrameLayout) bindings[1]);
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
        // Any variable id is reported as set, even though no variable is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing the flags under the lock is the only work, so hasPendingBindings
        // turns false after each bind.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
