/*
 * Camera screen that holds the lens pages, the capture and toggle buttons, a thumbnail of the
 * newest image, and a bottom sheet that lists lenses. It owns the CameraViewModel that child
 * camera pages share. Button clicks call toggles or capture on the view model, and observers turn
 * its flash, facing and double-exposure values into icons. Picking a lens in the sheet selects it
 * in the view model, and that observer swaps the lens's fragment into len_container. When the
 * newest image changes, a mask slides over the thumbnail through an AnimationQueue, and the
 * thumbnail updates only after the slide ends. Back presses and first-frame events collapse the
 * sheet.
 */
package com.ms.retro.mvvm.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ms.retro.R;
import com.ms.retro.SupportFragment;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.binding.BindingComponentImpl;
import com.ms.retro.binding.OnViewClickListener;
import com.ms.retro.binding.ViewBindingAdapters;
import com.ms.retro.data.entity.CameraViewEvent;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.holder.IntBuilder;
import com.ms.retro.databinding.ImageDetailBinding;
import com.ms.retro.mvvm.adapter.LensAdapter;
import com.ms.retro.mvvm.common.AnimationQueue;
import com.ms.retro.mvvm.viewmodel.CameraViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraFragment extends SupportFragment<ImageDetailBinding, CameraViewModel>
        implements OnViewClickListener {

    private static String TAG = "m";

    /**
     * One binding component serves both the layout inflation and the items of the lens list.
     */
    private final BindingComponentImpl bindingComponent = new BindingComponentImpl(this);
    private final LensAdapter lensAdapter = new LensAdapter(bindingComponent);
    private BottomSheetBehavior sheetBehavior;
    /**
     * The last known sheet slide offset: 0 when collapsed, 1 when expanded, and values in between
     * while the sheet moves. Each new offset is compared against it to tell the drag direction.
     */
    private float sheetOffset = 0f;
    /**
     * Created in initView; onStop cancels its current item.
     */
    private AnimationQueue<Image> imageSlider;

    public static CameraFragment newInstance() {

        Bundle args = new Bundle();

        CameraFragment fragment = new CameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<CameraViewModel> getViewModelClass() {
        return CameraViewModel.class;
    }

    @Override
    protected ImageDetailBinding inflateBinding(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup container,
                                                @Nullable Bundle savedInstanceState) {
        // The layout is inflated with bindingComponent, so its binding adapters receive this
        // fragment's component.
        return DataBindingUtil.inflate(inflater,
                getLayoutId(),
                container,
                false,
                bindingComponent);
    }

    @Override
    protected void initView(ImageDetailBinding binding) {
        binding.setClickListener(this);
        setupBottomSheet();
        imageSlider = new AnimationQueue<>(binding.maskImage);
        // The mask is visible only while an item animates. When the animation ends, the mask is
        // hidden and the queued image becomes the thumbnail.
        imageSlider.setListener(new AnimationQueue.QueueListener<Image>() {
            @Override
            public void onItemPrepare(Image item, Animation itemAnim) {
                getBinding().maskImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemStart(Image item, Animation itemAnim) {

            }

            @Override
            public void onItemRepeat(Image item, Animation itemAnim) {

            }

            @Override
            public void onItemEnd(Image item, Animation itemAnim) {
                getBinding().maskImage.setVisibility(View.INVISIBLE);
                showImage(item);
            }
        });
    }

    @Override
    protected void observeViewModel(CameraViewModel viewModel) {
        // Only the first image counts. If no image is bound yet, it is shown at once; an equal
        // image does nothing; a different one slides in, and the thumbnail keeps the old image
        // until the slide ends. A null or empty list hides the thumbnail and cover but leaves the
        // bound image in place, so a later list is compared against it.
        viewModel.getImages().observe(this, images -> {
            if (images != null && !images.isEmpty()) {
                final Image image = images.get(0);
                final Image lastImage = getBinding().getImage();
                if (lastImage == null) {
                    showImage(image);
                } else if (!lastImage.equals(image)) {
                    slideInImage(image);
                }
            } else {
                getBinding().thumbnailImage.setVisibility(View.GONE);
                getBinding().thumbnailCover.setVisibility(View.GONE);
            }
        });
        viewModel.getDoubleExposureLiveData().observe(this, on -> {
            // For all three icons, a null value counts as off.
            on = on == null ? false : on;
            getBinding().doubleExposureButton.setImageResource(on ?
                    R.drawable.selector_double_exposure_on :
                    R.drawable.selector_double_exposure_off);
        });
        viewModel.getFlashLiveData().observe(this, on -> {
            on = on == null ? false : on;
            getBinding().flashButton.setImageResource(on ?
                    R.drawable.selector_flash_on :
                    R.drawable.selector_flash_off);
        });
        viewModel.getFacingLiveData().observe(this, on -> {
            on = on == null ? false : on;
            getBinding().switchCameraButton.setImageResource(on ?
                    R.drawable.selector_camera_behind :
                    R.drawable.selector_camera_front);
        });
        viewModel.getSelectedLen().observe(this, len -> {
            if (len == null) {
                return;
            }
            // The chosen lens is marked selected before its fragment replaces whatever is in
            // len_container.
            len.setSelected(true);
            replaceFragment(
                    R.id.len_container,
                    len.getLenFragment(),
                    false, false);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // The current slide is cancelled before the stop goes on. Unregistering here matches the
        // registration in onStart.
        imageSlider.cancelCurrent();
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void setupBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(getBinding().lensSheet);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the two resting states act here; dragging and settling are handled in
                // onSlide.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        onSheetCollapsed(bottomSheet);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        onSheetExpanded(bottomSheet);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // A rising offset while the user drags moves the controls. A falling offset is
                // passed with up set to false, which onSheetSlide ignores, and offsets during
                // settling move nothing. For example, 0.2 then 0.3 while dragging calls
                // onSheetSlide with 0.3 and true. The offset is stored in every case.
                if (sheetOffset < slideOffset) {
                    if (sheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
                        onSheetSlide(bottomSheet, slideOffset, true);
                    }
                } else if (sheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
                    onSheetSlide(bottomSheet, slideOffset, false);
                }
                sheetOffset = slideOffset;
            }
        });
        getBinding().lensRecyclerView.setAdapter(lensAdapter);
        getBinding().lensRecyclerView.setLayoutManager(new LinearLayoutManager(getSupportActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The first lens is selected before the list is filled, so a lens page is shown from the
        // start.
        getViewModel().selectLen(0);
        lensAdapter.setItems(getViewModel().getLenList());
        lensAdapter.setOnItemClickListener((binding, view, position) -> {
            getViewModel().selectLen(position);
            // The clicked item's pending bindings run at once, so its change shows without waiting
            // for the next frame.
            binding.executePendingBindings();
        });
    }

    private boolean expandSheet() {
        // From the collapsed rest position, the controls hide right away. The return value says
        // whether an expansion was requested; onClick ignores it.
        if (sheetOffset == 0) {
            hideControls();
        }
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            return true;
        } else {
            return false;
        }
    }

    private boolean collapseSheet() {
        // Returns true only if a collapse was requested. onBackPressedSupport returns this value.
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        } else {
            return false;
        }
    }

    protected void onSheetExpanded(@NonNull View bottomSheet) {
        ViewBindingAdapters.setViewGone(getBinding().dimView, false);
        // The controls hide unless sheetOffset is still 0, and then the expanded offset is
        // recorded.
        if (sheetOffset != 0) {
            hideControls();
        }
        sheetOffset = 1;
    }

    protected void onSheetCollapsed(@NonNull View bottomSheet) {
        // The dim view goes away, the controls come back, and the offset resets to the collapsed
        // value.
        ViewBindingAdapters.setViewGone(getBinding().dimView, true);
        showControls();
        sheetOffset = 0;
    }

    protected void onSheetSlide(@NonNull View bottomSheet, float slideOffset, boolean up) {
        if (up) {
            // The button follows half the dragged distance. With a 600px sheet, an offset of 0.25
            // gives 75px and is applied. An offset of 0.5 gives 150px, which is above the 100px
            // limit in setControlsOffset, so the button stays where it was.
            setControlsOffset(slideOffset * getBinding().lensSheet.getMeasuredHeight() / 2F);
        }
    }

    private void showControls() {
        // Both animations last 500 ms. Showing moves the capture button back to translation 0.
        getBinding().captureButton.animate()
                .translationY(0)
                .setDuration(500)
                .start();
    }

    private void hideControls() {
        // Hiding pushes the button down by the sheet's full measured height.
        getBinding().captureButton.animate()
                .translationY(getBinding().lensSheet.getMeasuredHeight())
                .setDuration(500)
                .start();
    }

    private void setControlsOffset(float offset) {
        // follow the drag only for the first 100 pixels
        if (100F >= offset) {
            getBinding().captureButton.setTranslationY(offset);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_capture:
                getViewModel().triggerCaptureEvent();
                break;
            case R.id.fl_gallery:
                Analytics.logEvent("camera_to_gallery");
                // After the analytics event is logged, the gallery click posts an IntBuilder with
                // count 1 on EventBus.
                EventBus.getDefault().post(new IntBuilder()
                        .setCount(1));
                break;
            case R.id.iv_flashlight:
                getViewModel().toggleFlash();
                break;
            case R.id.iv_camera_switcher:
                getViewModel().toggleFacing();
                break;
            case R.id.iv_double_exposure:
                getViewModel().toggleDoubleExposure();
                break;
            case R.id.iv_slide_up:
                expandSheet();
                break;
            case R.id.v_dim:
                collapseSheet();
                break;
        }
    }


    private void slideInImage(Image image) {
        // A 400px mask starts 400px above its place and slides down over one second.
        float offsetY = -getBinding().maskImage.getMeasuredHeight();
        final TranslateAnimation animation = new TranslateAnimation(0, 0, offsetY, 0);
        // Fill-before and fill-after keep the mask at its start position until the animation runs
        // and at its end position once it is done.
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setFillBefore(true);
        // The animation is queued rather than started, so the queue listener decides when the mask
        // appears and when the thumbnail changes.
        imageSlider.enqueue(image, animation);
    }

    private void showImage(Image image) {
        getBinding().thumbnailImage.setVisibility(View.VISIBLE);
        getBinding().thumbnailCover.setVisibility(View.VISIBLE);
        getBinding().setImage(image);
        // Pending bindings run now, so the new image appears without waiting for the next frame.
        getBinding().executePendingBindings();
    }

    @Override
    public boolean onBackPressedSupport() {
        return collapseSheet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraViewAttachedEvent(CameraViewEvent event) {
        // Events without isDrawFrameCalled set are ignored. Events arrive only between onStart and
        // onStop.
        if (event.isDrawFrameCalled) {
            collapseSheet();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera_v2;
    }


}
