/*
 * Shows the saved photos in a two-column grid and keeps an empty-state flag in step with the
 * adapter. Images flow from AlbumViewModel's live data into ImageAdapter, and an
 * AdapterDataObserver turns the item count into the binding's empty flag. A tap starts
 * PreviewActivity through the SharedElementTransition router. That router maps the item's photo,
 * frame, sign and mask views to names built from the image id, and the exit callback repeats the
 * mapping on return using the view model's selected index. A long press opens a menu to fix a
 * lens, share, save or delete. Back and the camera button post an IntBuilder event with count 0,
 * which MainFragment turns into a switch to its camera page.
 */
package com.ms.retro.mvvm.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ms.basepack.check.Logger;
import com.ms.basepack.recyclerview.GridSpacingDecoration;
import com.ms.basepack.ui.widget.ToastUtils;
import com.ms.retro.R;
import com.ms.retro.SupportFragment;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.binding.BindingComponentImpl;
import com.ms.retro.binding.OnViewClickListener;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.holder.IntBuilder;
import com.ms.retro.databinding.AlbumFragmentBinding;
import com.ms.retro.mvvm.activity.MainActivity;
import com.ms.retro.mvvm.activity.PreviewActivity;
import com.ms.retro.mvvm.adapter.ImageAdapter;
import com.ms.retro.mvvm.common.SharedElementTransition;
import com.ms.retro.mvvm.util.PhotoUtils;
import com.ms.retro.mvvm.viewmodel.AlbumViewModel;
import com.ms.retro.mvvm.viewmodel.CameraViewModel;

import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AlbumFragment extends SupportFragment<AlbumFragmentBinding, AlbumViewModel>
        implements OnViewClickListener {

    private static final String TAG = "a";

    /**
     * Passed to ImageAdapter so item bindings are built with this fragment's binding component.
     */
    private final BindingComponentImpl bindingComponent = new BindingComponentImpl(this);

    private ImageAdapter adapter;

    /**
     * Stays null until initView finds a camera page; only the fix-lens menu action reads it.
     */
    @Nullable
    private CameraViewModel cameraViewModel;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static AlbumFragment newInstance() {

        Bundle args = new Bundle();

        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    protected Class<AlbumViewModel> getViewModelClass() {
        return AlbumViewModel.class;
    }

    @Override
    protected void initView(AlbumFragmentBinding binding) {

        // Looked up here, not in onCreate: the pager creates its pages before it adds them, so the
        // camera page is found only once both are added. Without a camera page cameraViewModel
        // stays null, and fixing a lens skips the camera switch.
        CameraFragment cameraFragment = findFragment(CameraFragment.class);
        if (cameraFragment != null) {
            cameraViewModel = ViewModelProviders.of(cameraFragment).get(CameraViewModel.class);
        }

        // The adapter reads from the view model's image store. A tap opens the preview, and a long
        // press opens the item menu; the long-press handler returns true so the event is consumed.
        adapter = new ImageAdapter(bindingComponent, getViewModel().getImageStore());
        adapter.setSelectMode(false);
        adapter.setOnItemClickListener((itemBinding, view, position) -> openPreview(view, position));
        adapter.setOnItemLongClickListener((itemBinding, view, position) -> {
            Analytics.logEvent("album_item_long_click");
            showItemMenu(position);
            return true;
        });
        binding.setClickHandler(this);
        // The observer is registered before the adapter is attached. onChanged is then called once
        // by hand, because registering does not fire it, so the empty state matches the current
        // count right away.
        adapter.registerAdapterDataObserver(adapterObserver);
        binding.albumList.setAdapter(adapter);
        adapterObserver.onChanged();

        // The span count 2 here matches the 2 given to GridSpacingDecoration, so the spacing is
        // worked out for the same columns the layout manager draws.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        binding.albumList.setLayoutManager(layoutManager);
        binding.albumList.addItemDecoration(new GridSpacingDecoration(2,
                getResources().getDimensionPixelSize(R.dimen.album_spacing), true));
        binding.albumList.setHasFixedSize(true);
        binding.setViewModel(getViewModel());

        // The exit callback is installed before the enter transition is held back.
        setExitTransitionCallback();
        // Holds this fragment's enter transition until startPostponedEnterTransition is called.
        postponeEnterTransition();
    }

    @Override
    protected void observeViewModel(AlbumViewModel viewModel) {

        // A null emission is ignored. Otherwise the whole list replaces the adapter's items, and
        // notifyDataSetChanged also reaches adapterObserver, which recomputes the empty flag.
        getViewModel().getImagesLiveData().observe(this, images -> {
            if (images == null) return;

            adapter.setItems(images);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        Analytics.trackPageStart("page_album");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        Analytics.trackPageEnd("page_album");
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // No animation is used when this fragment is shown or hidden.
        return new DefaultNoAnimator();
    }

    /**
     * Returning true consumes back. The album never closes on back; it hands control to the camera
     * page instead.
     */
    @Override
    public boolean onBackPressedSupport() {
        switchToCamera();

        Analytics.logEvent("album_back_press_to_camera");

        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // openPreview starts activities through this router, so it must be set here before any
        // item can be tapped.
        router = SharedElementTransition.getInstance(MainActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in initView.
        adapter.unregisterAdapterDataObserver(adapterObserver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The check waits for the list's first layout, because positions cannot be measured before
        // it.
        scrollToCurrentPosition();
    }

    /**
     * Once the list has been laid out for the first time, scrolls to the current position
     * when its item is missing or only partially visible.
     */
    private void scrollToCurrentPosition() {

        getBinding().albumList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // The listener removes itself first, so the check runs on the first layout change
                // only.
                getBinding().albumList.removeOnLayoutChangeListener(this);

                RecyclerView.LayoutManager lm = getBinding().albumList.getLayoutManager();
                // findViewByPosition returns null when the selected item has not been laid out,
                // for example when it is scrolled far off screen.
                View viewAtPosition = lm.findViewByPosition(getViewModel().getSelectedIndex());
                if (viewAtPosition == null || lm.isViewPartiallyVisible(viewAtPosition,
                        false, true)) {
                    // The scroll is posted so that it runs after the current layout pass rather
                    // than inside the layout callback.
                    getBinding().albumList.post(()
                            -> lm.scrollToPosition(getViewModel().getSelectedIndex()));
                }
            }
        });
    }

    private void setEmptyState(boolean isEmpty) {
        getBinding().setEmpty(isEmpty);
    }

    @Override
    public void onClick(View view) {

        // Only the take-photo button is handled; clicks on any other view are ignored.
        if (view.getId() == R.id.iv_take_photo) {
            switchToCamera();
            Analytics.logEvent("album_to_camera");
        }
    }

    private void openPreview(View view, int position) {

        Analytics.logEvent("album_item_to_preview");

        Intent intent = new Intent(getSupportActivity(), PreviewActivity.class);
        // The tapped adapter position goes into the "position" extra. The same position picks the
        // shared views for the transition.
        intent.putExtra("position", position);

        router.startWithViews(getSupportActivity(), intent, sharedElementMapper.getSharedViews(position));
    }

    /**
     * This field is set up at construction, before initView creates the adapter. The null check
     * covers calls made before then.
     */
    private RecyclerView.AdapterDataObserver adapterObserver =
            new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (adapter == null) {
                        return;
                    }

                    // For example, when there are 0 items the empty flag becomes true, and when
                    // there are 3 it becomes false.
                    setEmptyState(adapter.getItemCount() == 0);
                }
            };

    private void switchToCamera() {
        // Count 0 is a page index. In MainFragment's pager, index 0 is the camera page, and that
        // handler also re-enables the drawer for page 0.
        EventBus.getDefault().post(new IntBuilder().setCount(0));
    }

    private SharedElementTransition router;

    private SharedElementTransition.SharedViewProvider sharedElementMapper =
            new SharedElementTransition.SharedViewProvider() {
                @Override
                public Map<String, View> getSharedViews(int currentPos) {
                    Map<String, View> sharedElements = new ArrayMap<>();
                    RecyclerView.ViewHolder viewHolder = getBinding().albumList.findViewHolderForAdapterPosition(currentPos);
                    if (viewHolder != null && viewHolder.itemView != null) {
                        View v = viewHolder.itemView;

                        Image image = getViewModel().getImage(currentPos);
                        String imageId = "photo_";
                        String frameId = "photo_frame_";
                        String filterId = "photo_sign_";
                        String maskId = "photo_masking_";
                        boolean invisible = true;
                        if (image != null) {
                            imageId = "photo_" + image.getId();
                            frameId = "photo_frame_" + image.getId();
                            filterId = "photo_sign_" + image.getId();
                            maskId = "photo_masking_" + image.getId();
                            invisible = image.getAlpha() == 0;
                        }
                        sharedElements.put(imageId, v.findViewById(R.id.iv_photo));

                        sharedElements.put(frameId, v.findViewById(R.id.iv_photo_frame));

                        sharedElements.put(filterId, v.findViewById(R.id.tv_sign));

                        View img = v.findViewById(R.id.iv_masking);
                        if (img != null && !invisible) {
                            sharedElements.put(maskId, img);
                        }
                    }
                    return sharedElements;
                }
            };

    private void setExitTransitionCallback() {
        // On return from the preview, the views are looked up at the view model's selected index
        // rather than at the tapped position. The transition therefore lands on whichever item is
        // selected now, and the result is merged into the framework's map.
        getSupportActivity().setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // Locate the ViewHolder for the current position.
                sharedElements.putAll(sharedElementMapper.getSharedViews(getViewModel().getSelectedIndex()));
            }
        });
    }

    private void showItemMenu(int position) {

        // A position with no image shows no menu at all.
        final Image image = getViewModel().getImage(position);
        if (image == null) {
            return;
        }
        // The popup is anchored by moving focusView to the last touch point. The cast means the
        // host activity must be a MainActivity.
        MainActivity activity = (MainActivity) getSupportActivity();
        getBinding().focusView.setX(activity.getLastTouchX());
        getBinding().focusView.setY(activity.getLastTouchY());
        PopupMenu menu = new PopupMenu(getSupportActivity(), getBinding().focusView);
        menu.getMenuInflater().inflate(R.menu.menu_album_item, menu.getMenu());

        // Fish-eye images cannot have their lens fixed, so that entry is disabled.
        if (image.getType().equals("fish_eye")) {
            menu.getMenu().findItem(R.id.menu_album_fix_len).setEnabled(false);
        }

        // Save and share are disabled until the image reports it is completed.
        if (!image.isCompleted()) {
            menu.getMenu().findItem(R.id.menu_album_save).setEnabled(false);
            menu.getMenu().findItem(R.id.menu_album_share).setEnabled(false);
        }

        menu.setOnMenuItemClickListener(menuItem -> {

            switch (menuItem.getItemId()) {

                case R.id.menu_album_fix_len:

                    String toastTitle;

                    // The boolean from selectFilter chooses both the toast text and the logged
                    // flag. The camera lens is switched only on success, and only when a camera
                    // page was found in initView.
                    if (getViewModel().selectFilter(image.getFilterName())) {
                        toastTitle = getString(R.string.album_fix_len_success);

                        Analytics.logEvent("album_popup_menu_fixed_filter", "fixed_filter_success", "true");

                        if (cameraViewModel != null) {
                            cameraViewModel.selectLen(2);
                        }
                    } else {
                        toastTitle = getString(R.string.album_fix_len_fail);

                        Analytics.logEvent("album_popup_menu_fixed_filter", "fixed_filter_success", "false");
                    }
                    ToastUtils.show(toastTitle);

                    break;
                case R.id.menu_album_share:
                    // When share returns false, the emitter's onError(null) path is taken. The
                    // onError callback logs and shows the share-failed toast.
                    Completable.create(emitter -> {

                        // The share runs on the computation scheduler, off the main thread, and
                        // the result is observed on the main thread. The cast reaches
                        // MainFragment's package-private getPhotoManager.
                        if (((MainFragment) getParentFragment()).getPhotoManager().share(image)) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(null);
                        }

                    }).subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CompletableObserver() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.logError(TAG, "Share photo failed.");
                                    ToastUtils.show(R.string.preview_share_image_failed);
                                }
                            });
                    break;
                case R.id.menu_album_save:
                    // Save uses the same parent photo manager as share, but it is called directly
                    // rather than wrapped in a Completable.
                    PhotoUtils.saveToGallery(((MainFragment) getParentFragment()).getPhotoManager(), image);
                    break;
                case R.id.menu_album_delete:
                    getViewModel().deleteImage(position);
                    break;
            }

            // Every click returns true, including for item ids that no case matches.
            return true;
        });
        menu.show();
    }
}
