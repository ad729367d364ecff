/*
 * Binds the view_photo layout, a frame container holding a thumbnail, a photo view, a ratio image
 * view and a sign text view, to an observed Image and a plain Drawable. setImage registers a
 * listener on the Image, so replacing it or changing its field 2 or 31 sets separate dirty bits.
 * executeBindings reads only the getters those bits require and pushes path, alpha, drawable and
 * sign text into the views. The sign view is two-way: signListener copies edited text back into
 * the Image. The thumbnail and the drawable go through FragmentBindingAdapters from the
 * DataBindingComponent, which the constructor requires.
 */
package com.ms.retro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class SignedImageBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.ImageView photoView;
    @NonNull
    public final android.widget.ImageView thumbView;
    @NonNull
    public final com.ms.retro.mvvm.widget.RatioImageView ratioImageView;
    @NonNull
    public final com.ms.retro.mvvm.widget.SignView signView;
    @Nullable
    private com.ms.retro.data.entity.Image image;
    @Nullable
    private android.graphics.drawable.Drawable drawable;
    // Writes the text of the sign view back into image.signString
    private android.databinding.InverseBindingListener signListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String signText = android.databinding.adapters.TextViewBindingAdapter.getTextString(signView);
            com.ms.retro.data.entity.Image currentImage = image;
            // When no Image is bound, the edited text is discarded.
            if (currentImage != null) {
                currentImage.setSignString(signText);
            }
        }
    };
    // Bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1;

    public SignedImageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, slot 0, holds the Image; the Drawable is stored without being
        // observed.
        super(bindingComponent, root, 1);
        // Slots are 0 container, 1 thumbView, 2 photoView, 3 ratioImageView and 4 signView.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Requires a DataBindingComponent that supplies FragmentBindingAdapters, because
        // executeBindings calls through mBindingComponent for the thumbnail and the drawable.
        this.ensureBindingComponentIsNotNull(com.ms.retro.binding.FragmentBindingAdapters.class);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.photoView = (android.widget.ImageView) bindings[2];
        this.photoView.setTag(null);
        this.thumbView = (android.widget.ImageView) bindings[1];
        this.thumbView.setTag(null);
        this.ratioImageView = (com.ms.retro.mvvm.widget.RatioImageView) bindings[3];
        this.ratioImageView.setTag(null);
        this.signView = (com.ms.retro.mvvm.widget.SignView) bindings[4];
        this.signView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit; the other bits are 0x1 Image replaced or its field
                // 0 changed, 0x2 drawable, 0x4 Image field 2 and 0x8 Image field 31.
                dirtyFlags = 0x10L;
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
        // Id 29 maps to the drawable and id 19 to the Image; any other id returns false.
        if (29 == variableId) {
            setDrawable((android.graphics.drawable.Drawable) variable);
        }
        else if (19 == variableId) {
            setImage((com.ms.retro.data.entity.Image) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDrawable(@Nullable android.graphics.drawable.Drawable drawable) {
        this.drawable = drawable;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setImage(@Nullable com.ms.retro.data.entity.Image image) {
        // Observing under localFieldId 0 lets onChangeImage react to field changes of this Image.
        updateRegistration(0, image);
        this.image = image;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeImage((com.ms.retro.data.entity.Image) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImage(com.ms.retro.data.entity.Image image, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String imagePath = null;
        java.lang.String imageSignString = null;
        android.graphics.drawable.Drawable drawable = this.drawable;
        com.ms.retro.data.entity.Image image = this.image;
        float imageAlpha = 0f;

        // 0x1d gathers every Image-related bit plus the full bit, and each getter inside runs only
        // for its own mask. Example: a field 31 change sets 0x8, so 0x8 & 0x19 reads the sign
        // string, while 0x8 & 0x11 and 0x8 & 0x15 are 0 and path and alpha are not read.
        if ((dirtyFlags & 0x1dL) != 0) {
                if ((dirtyFlags & 0x11L) != 0 && image != null) {
                    imagePath = image.getPath();
                }
                if ((dirtyFlags & 0x19L) != 0 && image != null) {
                    imageSignString = image.getSignString();
                }
                if ((dirtyFlags & 0x15L) != 0 && image != null) {
                    imageAlpha = image.getAlpha();
                }
        }

        // A null Image leaves imageAlpha at 0f, so the photo view is made fully transparent.
        if ((dirtyFlags & 0x15L) != 0) {
            // View.setAlpha needs API 11
            if (getBuildSdkInt() >= 11) {

                this.photoView.setAlpha(imageAlpha);
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {
                // A null Image passes a null path to setImageUrl.
                this.mBindingComponent.getFragmentBindingAdapters().setImageUrl(this.thumbView, imagePath);
        }
        if ((dirtyFlags & 0x12L) != 0) {
                // Only a drawable change or a full rebind touches the ratio image view; Image
                // changes never do.
                this.mBindingComponent.getFragmentBindingAdapters().setImageDrawable(this.ratioImageView, drawable);
        }
        if ((dirtyFlags & 0x19L) != 0) {
                // Runs when the Image is replaced, when its field 31 changes or on a full rebind.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.signView, imageSignString);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The watcher is attached only on a full rebind, which the constructor's invalidateAll
            // guarantees for the first pass; later passes keep the same signListener.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.signView, null, null, null, signListener);
        }
    }
}
