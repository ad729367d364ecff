/*
 * Keeps one observable Photo variable and reloads the thumbnail whenever the photo is replaced,
 * reports a general change, or changes field id 28. setPhoto and the change callbacks only set
 * bits in dirtyFlags and request a rebind. executeBindings later takes the bits under the lock
 * and, if any of the three is set, reads both paths and makes one load call.
 */
package com.ms.retro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;

import com.ms.retro.binding.ViewBindingAdapters;
import com.ms.retro.data.entity.Photo;

/**
 * Binds a Photo to the thumbnail image through ViewBindingAdapters.loadFireStorageImage.
 */
public class SocialPhotoItemBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDED_LAYOUTS = null;

    /**
     * There is no id lookup here, because the thumbnail is the root view itself and sits in slot
     * 0.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = null;

    public final AppCompatImageView thumbnail;

    /**
     * Registered as observed local field 0, so changes on the photo arrive through onFieldChange.
     */
    private Photo mPhoto;

    /**
     * Bit 0x1 means the photo was set or reported a general change, 0x2 means field 28 changed,
     * and 0x4 means invalidateAll ran. The 0x7 mask in executeBindings tests all three.
     */
    private long dirtyFlags = -1;

    public SocialPhotoItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observed local fields, matching the single Photo registration.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, INCLUDED_LAYOUTS,
                VIEWS_WITH_IDS);
        this.thumbnail = (AppCompatImageView) bindings[0];
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Variable id 15 must carry a Photo or null; any other object fails the cast with
        // ClassCastException.
        if (15 == variableId) {
            setPhoto((Photo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPhoto(@Nullable Photo photo) {
        // Moves the change listener from the previous photo to this one before storing it, so the
        // old photo stops triggering rebinds.
        updateRegistration(0, photo);
        this.mPhoto = photo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public Photo getPhoto() {
        return mPhoto;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPhotoChanged((Photo) object, fieldId);
        }
        return false;
    }

    private boolean onPhotoChanged(Photo photo, int fieldId) {
        // Field id 0 signals a general change and sets 0x1, while 28 sets 0x2. Any other field
        // returns false and triggers no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 28: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String photoThumbPath = null;
        Photo photo = mPhoto;
        String photoPath = null;

        // Example: a setPhoto leaves 0x1, which passes the 0x7 mask. A null photo leaves both
        // paths null, and they are still passed on.
        if ((dirtyFlags & 0x7L) != 0) {

            if (photo != null) {
                // read photo.thumbPath
                photoThumbPath = photo.getThumbPath();
                // read photo.path
                photoPath = photo.getPath();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The path and thumb path always reach loadFireStorageImage together in one call, even
            // when only one of them changed.
            ViewBindingAdapters.loadFireStorageImage(this.thumbnail, photoPath, photoThumbPath);
        }
    }
}
