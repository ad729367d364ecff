/*
 * Binds an Image, in both directions, to a FrameLayout holding a photo, a frame view and a sign
 * TextView. The image path is loaded into the photo through the binding component's
 * FragmentBindingAdapters, and the sign string is shown in the text view, while signListener
 * writes edits to that text back into the Image. setImage and the Image's change events raise bits
 * in mDirtyFlags, and executeBindings applies only the parts those bits mark. The text watcher is
 * attached only on a full invalidate, which the constructor triggers.
 */
package com.ms.retro.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ms.retro.R;
import com.ms.retro.data.entity.Image;

public class ImageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray sparseIds;

    static {
        sparseIds = new android.util.SparseIntArray();
        // The frame view has no binding expression, so it is found by its id and placed at index
        // 3.
        sparseIds.put(R.id.iv_photo_frame, 3);
    }

    @NonNull
    public final android.widget.ImageView photo;
    @NonNull
    public final com.ms.retro.mvvm.widget.RatioImageView photoFrame;
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final android.widget.TextView signText;
    // variables
    @Nullable
    private Image image;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener signListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of image.signString
            //         is image.setSignString(TextViewBindingAdapter.getTextString(signText))
            java.lang.String signTextValue = android.databinding.adapters.TextViewBindingAdapter.getTextString(signText);
            // With no Image set, the edited text is dropped rather than stored anywhere.
            if (image != null) {
                image.setSignString(signTextValue);
            }
        }
    };

    @Override
    public void invalidateAll() {
        // The bits are 0x1 for the image being replaced or fully changed, 0x2 for image field 31,
        // and 0x4 for a full invalidate. The starting value of -1 is replaced by 0x4 at the end of
        // the constructor.
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    // status
    private long mDirtyFlags = -1;

    public ImageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, sparseIds);
        // setImageUrl below needs a binding component, so this check runs in the constructor before
        // the first bind.
        ensureBindingComponentIsNotNull(com.ms.retro.binding.FragmentBindingAdapters.class);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.photo = (android.widget.ImageView) bindings[1];
        this.photo.setTag(null);
        this.photoFrame = (com.ms.retro.mvvm.widget.RatioImageView) bindings[3];
        this.signText = (android.widget.TextView) bindings[2];
        this.signText.setTag(null);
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
        boolean variableSet = true;
        // Id 19 is the only id this layout accepts; any other id returns false.
        if (19 == variableId) {
            setImage((Image) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setImage(@Nullable Image image) {
        // Moves observer slot 0 to the new image, so events from the old one stop arriving.
        updateRegistration(0, image);
        this.image = image;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onImageChanged((Image) object, fieldId);
        }
        return false;
    }

    private boolean onImageChanged(Image image, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 31: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ms.retro.data.entity.Image image = this.image;
        java.lang.String imageSignString = null;
        java.lang.String imagePath = null;

        // The bits in 0x5 (replaced or full invalidate) reload the photo, and any bit in 0x7
        // re-reads the sign. For example, when field 31 fires it sets 0x2, so only the sign text
        // is refreshed and the photo is not reloaded.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {

                if (image != null) {
                    // read image.path
                    imagePath = image.getPath();
                }
            }


            if (image != null) {
                // read image.signString
                imageSignString = image.getSignString();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            mBindingComponent.getFragmentBindingAdapters().setImageUrl(this.photo, imagePath);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.signText, imageSignString);
        }
        // Only a full invalidate reaches this step, so the watcher is installed once per
        // invalidateAll rather than on every bind.
        if ((dirtyFlags & 0x4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.signText, null, null, null, signListener);
        }
    }
}
