/*
 * Binds a camera-style detail layout: it maps eighteen views, routes clicks on seven of them to
 * one OnViewClickListener, and shows the bound Image's path as the thumbnail URL and its alpha on
 * the thumbnail cover. Setters and observed Image field changes set bits in mDirtyFlags and
 * request a rebind; executeBindings takes the bits under lock and touches only the views those
 * bits cover. Click wrappers are built once in the constructor and attached on the first full
 * rebind. They read mClickListener when the click happens, so changing the listener needs no view
 * update.
 */
package com.ms.retro.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ms.retro.R;
import com.ms.retro.data.entity.Image;

public class ImageDetailBinding extends android.databinding.ViewDataBinding  implements OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids 10 to 17 are views found by resource id; slots 0 to 9 come from binding tags, with
        // slot 0 the root.
        sViewsWithIds.put(R.id.len_container, 10);
        sViewsWithIds.put(R.id.imageView, 11);
        sViewsWithIds.put(R.id.relativeLayout, 12);
        sViewsWithIds.put(R.id.v_new_mask, 13);
        sViewsWithIds.put(R.id.lens_sheet, 14);
        sViewsWithIds.put(R.id.v_sheet_shadow, 15);
        sViewsWithIds.put(R.id.iv_slide_down, 16);
        sViewsWithIds.put(R.id.rv_lens_container, 17);
    }
    // views
    @NonNull
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    @NonNull
    public final android.widget.ImageView detailImage;
    @NonNull
    public final net.karthikraj.shapesimage.ShapesImage thumbnailImage;
    @NonNull
    public final android.widget.ImageView switchCameraButton;
    @NonNull
    public final android.widget.ImageView slideUpButton;
    @NonNull
    public final android.widget.ImageView doubleExposureButton;
    @NonNull
    public final android.widget.ImageView flashButton;
    @NonNull
    public final android.widget.ImageView slideDownIcon;
    @NonNull
    public final android.widget.ImageView captureButton;
    @NonNull
    public final android.widget.FrameLayout lensContainer;
    @NonNull
    public final android.support.v4.widget.NestedScrollView lensSheet;
    @NonNull
    public final android.support.constraint.ConstraintLayout relativeLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView lensRecyclerView;
    @NonNull
    public final android.view.View dimView;
    @NonNull
    public final net.karthikraj.shapesimage.ShapesImage thumbnailCover;
    @NonNull
    public final net.karthikraj.shapesimage.ShapesImage maskImage;
    @NonNull
    public final android.view.View sheetShadow;
    // variables
    @Nullable
    private com.ms.retro.binding.OnViewClickListener mClickListener;
    @Nullable
    private Image mImage;
    // bit set of pending rebinds
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final View.OnClickListener dimClickListener;
    @Nullable
    private final View.OnClickListener flashClickListener;
    @Nullable
    private final View.OnClickListener switchCameraClickListener;
    @Nullable
    private final View.OnClickListener slideUpClickListener;
    @Nullable
    private final View.OnClickListener doubleExposureClickListener;
    @Nullable
    private final View.OnClickListener frameClickListener;
    @Nullable
    private final View.OnClickListener captureClickListener;


    public ImageDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 observable slot, used by setImage through updateRegistration(0, ...) so changes on the
        // Image reach onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        // executeBindings calls getFragmentBindingAdapters() on the component, so a null component
        // fails here at construction rather than on the first rebind.
        ensureBindingComponentIsNotNull(com.ms.retro.binding.FragmentBindingAdapters.class);
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Each tagged view has its binding tag cleared once mapped; views looked up by resource id
        // keep their tags.
        this.coordinatorLayout.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[1];
        this.frameLayout.setTag(null);
        this.detailImage = (android.widget.ImageView) bindings[11];
        this.thumbnailImage = (net.karthikraj.shapesimage.ShapesImage) bindings[2];
        this.thumbnailImage.setTag(null);
        this.switchCameraButton = (android.widget.ImageView) bindings[6];
        this.switchCameraButton.setTag(null);
        this.slideUpButton = (android.widget.ImageView) bindings[5];
        this.slideUpButton.setTag(null);
        this.doubleExposureButton = (android.widget.ImageView) bindings[4];
        this.doubleExposureButton.setTag(null);
        this.flashButton = (android.widget.ImageView) bindings[7];
        this.flashButton.setTag(null);
        this.slideDownIcon = (android.widget.ImageView) bindings[16];
        this.captureButton = (android.widget.ImageView) bindings[9];
        this.captureButton.setTag(null);
        this.lensContainer = (android.widget.FrameLayout) bindings[10];
        this.lensSheet = (android.support.v4.widget.NestedScrollView) bindings[14];
        this.relativeLayout = (android.support.constraint.ConstraintLayout) bindings[12];
        this.lensRecyclerView = (android.support.v7.widget.RecyclerView) bindings[17];
        this.dimView = (android.view.View) bindings[8];
        this.dimView.setTag(null);
        this.thumbnailCover = (net.karthikraj.shapesimage.ShapesImage) bindings[3];
        this.thumbnailCover.setTag(null);
        this.maskImage = (net.karthikraj.shapesimage.ShapesImage) bindings[13];
        this.sheetShadow = (android.view.View) bindings[15];
        setRootTag(root);
        // listeners
        dimClickListener = new OnClickListener(this, 6);
        flashClickListener = new OnClickListener(this, 5);
        switchCameraClickListener = new OnClickListener(this, 4);
        slideUpClickListener = new OnClickListener(this, 3);
        doubleExposureClickListener = new OnClickListener(this, 2);
        frameClickListener = new OnClickListener(this, 1);
        captureClickListener = new OnClickListener(this, 7);
        // Sets only 0x8, which every mask in executeBindings includes, so the first pass attaches
        // listeners, reads path and alpha and sets both image views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 image replaced or whole-object change, 0x2 click listener, 0x4
                // Image field 2, 0x8 full rebind. Assigning rather than OR-ing is enough because
                // 0x8 already covers every group.
                mDirtyFlags = 0x8L;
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
        // 17 and 19 are the binding ids for clickListener and image; any other id returns false.
        if (17 == variableId) {
            setClickListener((com.ms.retro.binding.OnViewClickListener) variable);
        }
        else if (19 == variableId) {
            setImage((Image) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable com.ms.retro.binding.OnViewClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // 0x2 triggers no view work in executeBindings; the rebind still runs and just clears
            // the flag.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setImage(@Nullable Image Image) {
        // Registration comes before the field is assigned so the old Image stops being observed
        // and the new one, if not null, starts; passing null leaves nothing observed.
        updateRegistration(0, Image);
        this.mImage = Image;
        synchronized(this) {
            // 0x1 falls in both the 0x9 path mask and the 0xd alpha mask, so a new Image refreshes
            // both the thumbnail URL and the cover alpha.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Nullable
    public Image getImage() {
        return mImage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onImageChanged((Image) object, fieldId);
        }
        return false;
    }
    private boolean onImageChanged(Image Image, int fieldId) {
        // Field id 0 means the whole object changed, so both path and alpha are re-read via 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other Image field id returns false, so no rebind is requested for it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults are a null path and alpha 0.0f; with a null image and an image bit set, the
        // thumbnail gets a null URL and the cover alpha becomes 0.
        java.lang.String imagePreviewPath = null;
        com.ms.retro.binding.OnViewClickListener clickListener = mClickListener;
        Image image = mImage;
        float imageAlpha = 0.0f;

        // 0xd is 0x1 | 0x4 | 0x8: an image change, the field-2 change or a full rebind all need
        // the image's values.
        if ((dirtyFlags & 0xdL) != 0) {
            // The path is only needed under 0x9, so a field-2-only change skips getPath().
            if (((dirtyFlags & 0x9L) != 0)) {

                if (image != null) {
                    // read image.path
                    imagePreviewPath = image.getPath();
                }
            }


            if (image != null) {
                // read image.alpha
                imageAlpha = image.getAlpha();
            }
        }
        // Listeners are attached only on a full rebind; later setClickListener calls need no
        // reattachment since the wrappers read mClickListener at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.frameLayout.setOnClickListener(frameClickListener);
            this.switchCameraButton.setOnClickListener(switchCameraClickListener);
            this.slideUpButton.setOnClickListener(slideUpClickListener);
            this.doubleExposureButton.setOnClickListener(doubleExposureClickListener);
            this.flashButton.setOnClickListener(flashClickListener);
            this.captureButton.setOnClickListener(captureClickListener);
            this.dimView.setOnClickListener(dimClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The adapter instance comes from the DataBindingComponent checked non-null in the
            // constructor.
            this.mBindingComponent.getFragmentBindingAdapters().setImageUrl(this.thumbnailImage, imagePreviewPath);
        }
        // View.setAlpha exists from API 11, so builds below that skip the alpha update.
        if (((dirtyFlags & 0xdL) != 0) && (getBuildSdkInt() >= 11)) {

            this.thumbnailCover.setAlpha(imageAlpha);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Source ids map to views: 1 frameLayout, 2 doubleExposureButton, 3 slideUpButton, 4
        // switchCameraButton, 5 flashButton, 6 dimView, 7 captureButton. Each forwards the clicked
        // view. A click before any listener is set is dropped.
        switch(sourceId) {
            case 1: {
                com.ms.retro.binding.OnViewClickListener clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 2: {
                com.ms.retro.binding.OnViewClickListener clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 3: {
                com.ms.retro.binding.OnViewClickListener clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 4: {
                com.ms.retro.binding.OnViewClickListener clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 5: {
                com.ms.retro.binding.OnViewClickListener clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 6: {
                com.ms.retro.binding.OnViewClickListener clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 7: {
                com.ms.retro.binding.OnViewClickListener clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
        }
    }

}
