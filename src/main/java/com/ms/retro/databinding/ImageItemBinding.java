/*
 * Binds one image item layout: an Image entity, a selected flag, a locked flag and a background
 * drawable drive a check box, a photo, an overlay's alpha, a thumbnail and an editable caption.
 * Setters and observable callbacks only set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and updates just the
 * views whose masks match. Bits 0x1, 0x2, 0x4 and 0x8 follow the four variables, 0x10 and 0x20
 * follow two property changes on the Image, and 0x40 forces everything. Two inverse listeners
 * write the check box state and the caption text back into selected and the Image.
 */
package com.ms.retro.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ImageItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = null;

    @NonNull
    public final com.ms.retro.mvvm.widget.CircleCheckBox checkBox;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.ImageView overlay;
    @NonNull
    public final android.widget.ImageView photo;
    @NonNull
    public final com.ms.retro.mvvm.widget.RatioImageView thumbnail;
    @NonNull
    public final android.widget.TextView caption;
    // variables
    @Nullable
    private android.graphics.drawable.Drawable background;
    @Nullable
    private com.ms.retro.data.entity.Image image;
    @Nullable
    private android.databinding.ObservableBoolean selected;
    @Nullable
    private android.databinding.ObservableBoolean locked;
    /**
     * Inverse listener for the check box: reads its checked state and stores it into selected, or
     * drops the user's toggle when no selected is bound. Storing it fires onSelectedChange, which
     * marks 0x2, so the next pass applies setChecked again with the same value.
     */
    private android.databinding.InverseBindingListener checkedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of selected.get()
            //         is selected.set(checked)
            boolean checked = com.ms.retro.binding.CheckBoxBindingAdapters.getChecked(checkBox);
            // localize variables for thread safety
            android.databinding.ObservableBoolean selected = ImageItemBinding.this.selected;
            if (selected != null) {
                selected.set(checked);
            }
        }
    };
    /**
     * Inverse listener for the caption: copies the text the user typed into image.signString, or
     * drops it when no Image is set.
     */
    private android.databinding.InverseBindingListener textListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of image.signString
            //         is image.setSignString(text)
            java.lang.String text = android.databinding.adapters.TextViewBindingAdapter.getTextString(caption);
            // localize variables for thread safety
            com.ms.retro.data.entity.Image image = ImageItemBinding.this.image;
            if (image != null) {
                image.setSignString(text);
            }
        }
    };
    // dirty flag
    private long dirtyFlags = -1;

    public ImageItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Three observable slots: 0 for the Image, 1 for selected and 2 for locked. These must
        // match the slot ids used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3);
        // Collects six views; the index each view lands at decides the field it is cast to below,
        // with index 0 the root FrameLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        // Fails early unless the component supplies FragmentBindingAdapters, which executeBindings
        // calls for the photo and the thumbnail.
        ensureBindingComponentIsNotNull(com.ms.retro.binding.FragmentBindingAdapters.class);
        this.checkBox = (com.ms.retro.mvvm.widget.CircleCheckBox) bindings[5];
        this.checkBox.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.overlay = (android.widget.ImageView) bindings[2];
        this.overlay.setTag(null);
        this.photo = (android.widget.ImageView) bindings[1];
        this.photo.setTag(null);
        this.thumbnail = (com.ms.retro.mvvm.widget.RatioImageView) bindings[3];
        this.thumbnail.setTag(null);
        this.caption = (android.widget.TextView) bindings[4];
        this.caption.setTag(null);
        setRootTag(root);
        // Marks 0x40 so the first executeBindings sets every view and attaches both inverse
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assignment rather than OR is enough, because every mask tested in
                // executeBindings includes 0x40.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable id to its setter; an id this layout doesn't use returns false so the
        // caller can tell it was ignored.
        if (29 == variableId) {
            setBackground((android.graphics.drawable.Drawable) variable);
        }
        else if (19 == variableId) {
            setImage((com.ms.retro.data.entity.Image) variable);
        }
        else if (20 == variableId) {
            setSelected((android.databinding.ObservableBoolean) variable);
        }
        else if (5 == variableId) {
            setLocked((android.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBackground(@Nullable android.graphics.drawable.Drawable Background) {
        // The background is a plain Drawable and isn't observed, so only this setter (bit 0x8)
        // refreshes the thumbnail.
        this.background = Background;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setImage(@Nullable com.ms.retro.data.entity.Image Image) {
        // Moves the slot 0 listener to the new Image so its property changes reach onImageChange.
        updateRegistration(0, Image);
        this.image = Image;
        synchronized(this) {
            // Bit 0x1 makes executeBindings reread path, signString and alpha, since every Image
            // mask includes it.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public void setSelected(@Nullable android.databinding.ObservableBoolean Selected) {
        updateRegistration(1, Selected);
        this.selected = Selected;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setLocked(@Nullable android.databinding.ObservableBoolean Locked) {
        updateRegistration(2, Locked);
        this.locked = Locked;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true tells the base
        // class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onImageChange((com.ms.retro.data.entity.Image) object, fieldId);
            case 1 :
                return onSelectedChange((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onLockedChange((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onImageChange(com.ms.retro.data.entity.Image Image, int fieldId) {
        // fieldId 0 means the whole Image changed, so all its reads are marked through 0x1. 0x10
        // rereads only alpha (mask 0x51) and 0x20 only signString (mask 0x61).
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectedChange(android.databinding.ObservableBoolean Selected, int fieldId) {
        // A change of the boolean's value marks 0x2 so the check box state is applied again.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onLockedChange(android.databinding.ObservableBoolean Locked, int fieldId) {
        // A change of locked marks 0x4, which recomputes the check box visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the pending bits and clears them under the lock. A change arriving during this
        // pass sets fresh bits and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field variables
        android.graphics.drawable.Drawable background = this.background;
        com.ms.retro.data.entity.Image image = this.image;
        android.databinding.ObservableBoolean selected = this.selected;
        android.databinding.ObservableBoolean locked = this.locked;
        // temp variables
        boolean notLocked = false;
        // Defaults stand when Image is null: a null path, a null caption and alpha 0, so the
        // overlay becomes fully transparent.
        java.lang.String imagePath = null;
        boolean selectedGet = false;
        java.lang.String imageSignString = null;
        float imageAlpha = 0.0f;

        // evaluate temp variables
        if ((dirtyFlags & 0x71L) != 0) {
            // read image.path
            if (((dirtyFlags & 0x41L) != 0) && (image != null)) {
                imagePath = image.getPath();
            }
            // read image.signString
            if (((dirtyFlags & 0x61L) != 0) && (image != null)) {
                imageSignString = image.getSignString();
            }
            // read image.alpha
            if (((dirtyFlags & 0x51L) != 0) && (image != null)) {
                imageAlpha = image.getAlpha();
            }
        }
        // read selected.get()
        if (((dirtyFlags & 0x42L) != 0) && (selected != null)) {
            selectedGet = selected.get();
        }
        // read !locked.get(), true while no locked value is set
        if ((dirtyFlags & 0x44L) != 0) {
            notLocked = locked != null ? !locked.get() : true;
        }

        if ((dirtyFlags & 0x44L) != 0) {
            // Hides the check box whenever locked is unset or false; it shows only while locked
            // holds true.
            com.ms.retro.binding.ViewBindingAdapters.setViewInvisible(this.checkBox, notLocked);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            com.ms.retro.binding.CheckBoxBindingAdapters.setChecked(this.checkBox, selectedGet);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Listeners are attached only on a full pass (0x40), so ordinary variable changes
            // don't reinstall them.
            com.ms.retro.binding.CheckBoxBindingAdapters.setCheckedListener(this.checkBox, null, checkedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.caption, null, null, null, textListener);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // api target 11
            if (getBuildSdkInt() >= 11) {

                // Overlay alpha follows image.alpha; the SDK check guards View.setAlpha, which
                // exists from API 11 on.
                this.overlay.setAlpha(imageAlpha);
            }
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // Photo and thumbnail go through the component's FragmentBindingAdapters; with no
            // Image the path passed is null.
            this.mBindingComponent.getFragmentBindingAdapters().setImageUrl(this.photo, imagePath);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.mBindingComponent.getFragmentBindingAdapters().setImageDrawable(this.thumbnail, background);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // With the text watcher attached on the full pass, later edits of this caption flow
            // back through textListener.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.caption, imageSignString);
        }
    }
}
