/*
 * Hosts the preview ViewPager and keeps three things in step: the pager position, the selection in
 * the activity-scoped PreviewViewModel, and an Observable<Image> selection state. The first images
 * delivery fills the adapter and moves the pager to the selected index. After that, each page
 * selection updates both the selection state and the view model. Between onStart and onStop it
 * receives the pages' ImageViewPair events on the EventBus, which either close the activity or
 * queue an image. On entry the activity's enter transition is postponed, and the shared elements
 * are remapped to the views of the currently selected page.
 */
package com.ms.retro.mvvm.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ms.retro.R;
import com.ms.retro.SupportFragment;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.holder.EmptyState;
import com.ms.retro.data.holder.ImageViewPair;
import com.ms.retro.databinding.PreviewPagerBinding;
import com.ms.retro.modles.ItemListener;
import com.ms.retro.modles.Observable;
import com.ms.retro.mvvm.adapter.ImagePagerAdapter;
import com.ms.retro.mvvm.common.PhotoManager;
import com.ms.retro.mvvm.common.SharedElementTransition;
import com.ms.retro.mvvm.util.AppSettings;
import com.ms.retro.mvvm.util.PhotoUtils;
import com.ms.retro.mvvm.viewmodel.PreviewImgViewModel;
import com.ms.retro.mvvm.viewmodel.PreviewViewModel;

import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewPagerFragment
        extends SupportFragment<PreviewPagerBinding, PreviewImgViewModel>
        implements ViewPager.OnPageChangeListener {

    private static final String TAG = "ao";

    /**
     * Activity-scoped, so the item pages read their images from the same instance.
     */
    private PreviewViewModel previewViewModel;
    /**
     * Created in initArguments. Item pages reach it through getPhotoManager to share and save
     * photos.
     */
    private PhotoManager photoManager;
    /**
     * Taken from previewViewModel.getImageSource() in initArguments and cleared in onDestroy. It
     * is enabled from onResume to onStop and carries imageActionListener from onResume to onPause.
     */
    private Observable<Image> selectionState;
    private ImagePagerAdapter pagerAdapter;

    /**
     * Builds the shared-element map for the enter transition. Names are a prefix plus the image
     * id; for example, id 7 gives "photo_7". They must equal the transition names on the views
     * being shared from. The page is taken from instantiateItem at
     * previewViewModel.getSelectedIndex().
     */
    private final SharedElementTransition.SharedViewProvider sharedElementProvider = (position) -> {
        final Map<String, View> sharedElements = new ArrayMap<>();
        final Fragment fragment = (Fragment) getBinding().imagePager.getAdapter()
                .instantiateItem(getBinding().imagePager, previewViewModel.getSelectedIndex());
        final View view = fragment.getView();

        // An empty map is returned while the selected page has no view yet, so nothing is shared.
        if (view == null) return sharedElements;

        // The image comes from the position argument, while the page comes from the selected
        // index. setupSharedElementCallback passes the selected index, so both refer to the same
        // item.
        final Image image = previewViewModel.getImage(position);
        String photoTransitionName = "photo_";
        String frameTransitionName = "photo_frame_";
        String signTransitionName = "photo_sign_";
        String maskingTransitionName = "photo_masking_";
        // Without an image, the names keep their bare prefixes and the mask counts as transparent,
        // so it is left out.
        boolean maskingTransparent = true;

        if (image != null) {
            photoTransitionName += image.getId();
            frameTransitionName += image.getId();
            signTransitionName += image.getId();
            maskingTransitionName += image.getId();
            // A mask counts as transparent only at alpha exactly 0f. With alpha 0.5, for example,
            // the masking view is shared too.
            maskingTransparent = image.getAlpha() == 0f;
        }
        sharedElements.put(photoTransitionName, view.findViewById(R.id.iv_photo));
        sharedElements.put(frameTransitionName, view.findViewById(R.id.iv_photo_frame));
        sharedElements.put(signTransitionName, view.findViewById(R.id.tv_sign));

        final View maskingView = view.findViewById(R.id.iv_masking);

        if (maskingView != null && (!maskingTransparent)) {
            sharedElements.put(maskingTransitionName, maskingView);
        }

        return sharedElements;
    };

    /**
     * Saves the image delivered by the selection state to the gallery. It is attached only while
     * the fragment is resumed.
     */
    private final ItemListener<Image> imageActionListener = image -> PhotoUtils.saveToGallery(photoManager, image);

    /**
     * The key "photo_position" must match the key initArguments reads.
     */
    public static PreviewPagerFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("photo_position", position);

        PreviewPagerFragment fragment = new PreviewPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the position to PreviewViewModel.selectImage. This is called with the start position
     * and again on every page selection.
     */
    public void setPosition(final int position) {
        previewViewModel.selectImage(position);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // The selection state is disabled while the fragment is stopped and re-enabled in
        // onResume.
        selectionState.setEnabled(false);
        super.onStop();
        // After this, no ImageViewPair events are delivered until the next onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Entering and leaving this fragment use no fragment animation.
        return new DefaultNoAnimator();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupSharedElementCallback();

        // The transition is postponed only on a fresh start; a restored fragment does not wait.
        // The item page releases it in startTransitionOnDraw.
        if (savedInstanceState == null) {
            postponeEnterTransition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        selectionState.setEnabled(true);
        selectionState.addListener(imageActionListener);

        Analytics.trackPageStart("page_preview");
    }

    @Override
    public void onPause() {
        super.onPause();
        selectionState.removeListener(imageActionListener);

        Analytics.trackPageEnd("page_preview");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The selection state must not be used after this point.
        selectionState = null;

        // on the second launch, if rating has not been shown yet, post the event
        if (!AppSettings.isRatingShown() && AppSettings.getLaunchTime() == 2) {
            EventBus.getDefault().post(new EmptyState());
        }
    }

    @Override
    protected Class<PreviewImgViewModel> getViewModelClass() {
        return PreviewImgViewModel.class;
    }

    @Override
    protected void initArguments(@NonNull Bundle arguments, @Nullable Bundle savedInstanceState) {
        // Assigned first, because setPosition and the selection state both read this view model.
        previewViewModel = ViewModelProviders.of(getSupportActivity())
                .get(PreviewViewModel.class);

        // Reads getArguments() instead of the parameter. A null bundle skips setPosition and
        // leaves the view model's selection unchanged.
        final Bundle args = getArguments();
        if (args != null) {
            setPosition(args.getInt("photo_position"));
        }

        selectionState = previewViewModel.getImageSource();
        photoManager = new PhotoManager(this);
    }

    @Override
    protected void initView(@NonNull PreviewPagerBinding binding) {
        // register menu for pager
        registerForContextMenu(binding.imagePager);

        // The child fragment manager nests the pages in this fragment, so a page's
        // getParentFragment returns it. That is what the page's cast relies on.
        pagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
        binding.imagePager.setAdapter(pagerAdapter);
        binding.imagePager.addOnPageChangeListener(this);
    }

    @Override
    protected void observeViewModel(@NonNull PreviewImgViewModel viewModel) {
        previewViewModel.getImages().observe(this, images -> {
            // The adapter is filled and positioned only while it reports empty, so later
            // deliveries do not move the pager. Every delivery still refreshes the pages.
            if (pagerAdapter.isEmpty()) {
                pagerAdapter.setImages(images);

                // The pager and the selection state both start at
                // previewViewModel.getSelectedIndex().
                final int currentIndex = previewViewModel.getSelectedIndex();
                getBinding().imagePager.setCurrentItem(currentIndex);

                selectionState.setCurrentIndex(currentIndex);
            }
            pagerAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The keyboard is hidden on every scroll callback, so swiping away from a page also closes
        // it.
        KeyboardUtils.hideSoftInput(getSupportActivity());
    }

    @Override
    public void onPageSelected(int position) {
        // Pager selections update both the selection state and the view model, so both follow the
        // visible page.
        selectionState.setCurrentIndex(position);
        setPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewItemClickEvent(ImageViewPair event) {
        // Events without an image are ignored.
        if (event.getImage() == null) return;

        switch (event.getView().getId()) {
            case R.id.preview_root:
                // From Lollipop on, finishAfterTransition plays the shared-element return
                // transition; older versions simply finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getSupportActivity().finishAfterTransition();
                } else {
                    getSupportActivity().finish();
                }
                break;
            case R.id.tv_sign:
                getViewModel().queueImage(event.getImage());
                break;
            default:
                break;
        }
    }

    private void setupSharedElementCallback() {
        getSupportActivity().setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // The names supplied by the system are discarded. The map is rebuilt from the page
                // selected now, so it still matches after the user has swiped to another image.
                sharedElements.clear();
                sharedElements.putAll(sharedElementProvider
                        .getSharedViews(previewViewModel.getSelectedIndex()));
            }
        });
    }

    /**
     * Package-private. PreviewItemFragment casts its parent to this class to reach it.
     */
    PhotoManager getPhotoManager() {
        return photoManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preview_img;
    }
}
