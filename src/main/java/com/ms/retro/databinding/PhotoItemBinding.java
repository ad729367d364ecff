/*
 * Binds one photo item: a linear root, an image view and an included view_photo layout held as the
 * child SignedImageBinding. The item's Image is observed, so replacing it or changing two of its
 * fields sets dirty bits. executeBindings then decides whether the image view is shown, through
 * ViewBindingAdapters.setViewToGoneWithAnimate, and passes the Image down to the child.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings forward to the child so
 * both stay in step.
 */
package com.ms.retro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class PhotoItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @Nullable
    public final com.ms.retro.databinding.SignedImageBinding signedImageBinding;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.LinearLayout root;
    @Nullable
    private com.ms.retro.data.entity.Image image;
    // Bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1;
    static {
        // The root in slot 0 includes view_photo, whose binding occupies slot 2 of the three
        // slots; no views are looked up by id.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"view_photo"},
            new int[] {2},
            new int[] {com.ms.retro.R.layout.view_photo});
        sViewsWithIds = null;
    }


    public PhotoItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields: 0 is the child binding and 1 is the Image.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imageView = (android.widget.ImageView) bindings[1];
        this.imageView.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.signedImageBinding = (com.ms.retro.databinding.SignedImageBinding) bindings[2];
        setContainedBinding(this.signedImageBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit; the other bits are 0x1 child changed, 0x2 Image
                // replaced or its field 0 changed, 0x4 Image field 2 and 0x8 Image field 14.
                dirtyFlags = 0x10L;
        }
        this.signedImageBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (signedImageBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setImage((com.ms.retro.data.entity.Image) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImage(@Nullable com.ms.retro.data.entity.Image image) {
        // Registers the change listener on this Image under localFieldId 1 in place of the
        // previous one, so later field changes reach onChangeImage.
        updateRegistration(1, image);
        this.image = image;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        signedImageBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSignedImageBinding((com.ms.retro.databinding.SignedImageBinding) object, fieldId);
            case 1 :
                return onChangeImage((com.ms.retro.data.entity.Image) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSignedImageBinding(com.ms.retro.databinding.SignedImageBinding SignedImageBinding, int fieldId) {
        // Bit 0x1 matches none of the masks in executeBindings; it only causes a pass, and that
        // pass reaches the child through executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImage(com.ms.retro.data.entity.Image image, int fieldId) {
        // Field ids other than 0, 2 and 14 return false and leave the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 14) {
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
        com.ms.retro.data.entity.Image image = this.image;
        // image.alpha != 0
        boolean alphaNotZero = false;
        // image == null || !image.completed
        boolean notCompleted = false;
        boolean alphaOrPending = false;

        // 0x1e covers any Image-related bit or the full bit, so a change in the child alone (0x1)
        // skips every expression here.
        if ((dirtyFlags & 0x1eL) != 0) {
                alphaNotZero = (image != null ? image.getAlpha() : 0f) != 0f;
            if((dirtyFlags & 0x1eL) != 0) {
                if(alphaNotZero) {
                        // 0x40 and 0x20 are local branch bits that are never stored: 0x20 requests
                        // the completion check below and 0x40 skips it.
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // completion only matters while the alpha is zero
        if ((dirtyFlags & 0x20L) != 0) {
            notCompleted = image != null ? !image.isCompleted() : true;
        }

        if ((dirtyFlags & 0x1eL) != 0) {
            // Examples: alpha 0.5 gives true without calling isCompleted; alpha 0 with a completed
            // image gives false; a null image reads alpha 0f and counts as not completed, so it
            // gives true.
            alphaOrPending = alphaNotZero ? true : notCompleted;
        }

        if ((dirtyFlags & 0x1eL) != 0) {
                com.ms.retro.binding.ViewBindingAdapters.setViewToGoneWithAnimate(this.imageView, alphaOrPending);
        }
        // 0x12 is Image replaced or full rebind; changes to field 2 or 14 alone do not resend the
        // Image, because the child registers its own listener on the same object.
        if ((dirtyFlags & 0x12L) != 0) {
                this.signedImageBinding.setImage(image);
        }
        // Runs the child's pending bindings after it has received the Image in this pass.
        executeBindingsOn(signedImageBinding);
    }
}
