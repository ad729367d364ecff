/*
 * Hosts the navigation drawer and a two-page pager, with the camera at index 0 and the album at
 * index 1. It also owns the PhotoManager that child pages use to save and share. Images from live
 * data are merged into the view model, user updates refresh the drawer header, and an image-store
 * listener saves each reported image to the gallery while the fragment is resumed. IntBuilder
 * events, received between onStart and onStop, switch the page; the drawer and the menu and search
 * buttons are disabled on every page except the camera. Back closes an open drawer before anything
 * else.
 */
package com.ms.retro.mvvm.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixnono.magicfilter.camera.CameraManager;
import com.ms.basepack.InstanceCache;
import com.ms.retro.R;
import com.ms.retro.SupportFragment;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.binding.BindingComponentImpl;
import com.ms.retro.binding.ViewBindingAdapters;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.holder.IntBuilder;
import com.ms.retro.databinding.MainBinding;
import com.ms.retro.databinding.ProfileBinding;
import com.ms.retro.modles.ItemListener;
import com.ms.retro.modles.impl.AuthModel;
import com.ms.retro.mvvm.NavHelper;
import com.ms.retro.mvvm.activity.SocialActivity;
import com.ms.retro.mvvm.adapter.FragmentListPagerAdapter;
import com.ms.retro.mvvm.common.PhotoManager;
import com.ms.retro.mvvm.contract.MainNavigator;
import com.ms.retro.mvvm.util.PhotoUtils;
import com.ms.retro.mvvm.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends SupportFragment<MainBinding, MainViewModel>
        implements NavigationView.OnNavigationItemSelectedListener,
        MainNavigator{

    /**
     * Holds the pages in pager order. Page events carry indexes into this list.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    private final BindingComponentImpl bindingComponent = new BindingComponentImpl(this);

    /**
     * Set in initView; the user observer writes each user into it.
     */
    private ProfileBinding headerBinding;

    public static MainFragment newInstance() {

        Bundle args = new Bundle();

        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    protected void initArguments(@NonNull Bundle savedInstanceState, @Nullable Bundle arguments) {
        // The PhotoManager is made here with this fragment, and getPhotoManager and imageListener
        // both use it.
        photoManager = new PhotoManager(this);
    }

    @Override
    protected void initView(MainBinding binding) {

        super.initView(binding);

        binding.navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the menu icons in their own colors.
        binding.navigationView.setItemIconTintList(null);

        // The header is inflated with no parent and with the binding component, then added to the
        // drawer. Its view model is this fragment.
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.nav_header_main, null, false, bindingComponent);
        headerBinding.setViewModel(this);
        binding.navigationView.addHeaderView(headerBinding.getRoot());

        binding.setNavigator(this);
        binding.setViewModel(getViewModel());

        setupViewPager();
    }

    @Override
    protected void observeViewModel(MainViewModel viewModel) {
        // While the view model holds no images, the whole list is added. After that, only the
        // first image of a non-empty list is added.
        viewModel.getImageList().observe(this, images -> {
            // For example, a first emission of three images adds all three. A later emission of
            // five adds only the image at index 0.
            if (images == null) return;

            if (!getViewModel().hasImages()) {
                getViewModel().addImages(images);
            } else {
                if (images.isEmpty()) return;

                getViewModel().addImage(images.get(0));
            }
        });

        viewModel.getUserLiveData().observe(this, user -> headerBinding.setUser(user));
    }

    @Override
    public boolean onBackPressedSupport() {
        // An open drawer is closed and back is consumed. Only when the drawer is already closed
        // does the superclass decide.
        return closeDrawerIfOpen() || super.onBackPressedSupport();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is attached only while the fragment is resumed, so images reported while it
        // is paused are not saved here.
        getViewModel().getImageStore().addListener(imageListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        getViewModel().getImageStore().removeListener(imageListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the shared camera and detaches the AuthModel observer from this fragment's
        // lifecycle.
        CameraManager.getInstance().closeCamera();
        getLifecycle().removeObserver(InstanceCache.getInstance(AuthModel.class));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration is paired with onStop, so page events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void setupViewPager() {

        // findFragment is tried first so instances already present are reused. New pages are
        // created only when none is found.
        CameraFragment cameraFragment = findFragment(CameraFragment.class);
        if (cameraFragment == null) {
            cameraFragment = CameraFragment.newInstance();
        }

        AlbumFragment albumFragment = findFragment(AlbumFragment.class);
        if (albumFragment == null) {
            albumFragment = AlbumFragment.newInstance();
        }

        // Camera goes at index 0 and album at index 1; onPageEvent and AlbumFragment's count-0
        // event rely on this order.
        fragments.add(0, cameraFragment);
        fragments.add(1, albumFragment);

        getBinding().contentPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments, null));
    }

    @Override
    public void openDrawer() {
        // The drawer opens only when it is closed.
        if (!getBinding().drawerLayout.isDrawerOpen(GravityCompat.START)) {
            getBinding().drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void showLoginDialog() {
        NavHelper.showLoginDialog(getChildFragmentManager());
    }

    @Override
    public void openSocialPage() {
        ActivityUtils.startActivity(SocialActivity.class);
    }

    private boolean closeDrawerIfOpen() {
        // Returns whether a drawer was closed, which tells back handling whether the press was
        // used up.
        if (getBinding().drawerLayout.isDrawerOpen(GravityCompat.START)) {
            getBinding().drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }

        return false;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_facebook_group:
                // The group opens only when NavHelper.requireLogin returns true.
                if (NavHelper.requireLogin(getChildFragmentManager())) {
                    NavHelper.openFacebookGroup("/groups/100000000000000/");
                }
                break;
            case R.id.nav_whatsapp_group:
                NavHelper.openWhatsAppGroup("LUZxdGfCwpC2kwpexcrgVH");
                break;
            case R.id.nav_feedback:
                NavHelper.openFeedback();
                break;
            case R.id.nav_thanks_list:
                // Opens the thanks list and then logs the click.
                startFragment(ThanksListFragment.newInstance());

                Analytics.logEvent("nav_thanks_list_click");
                break;
        }

        // The drawer closes after any item, including ids no case matches, and the selection is
        // always reported as handled.
        closeDrawerIfOpen();
        return true;
    }

    private void setDrawerEnabled(boolean enabled) {
        // Passing false hides the menu and search buttons and locks the drawer closed; passing
        // true shows them and unlocks it.
        ViewBindingAdapters.setViewGone(getBinding().menuButton, !enabled);
        ViewBindingAdapters.setViewGone(getBinding().searchButton, !enabled);
        getBinding().drawerLayout.setDrawerLockMode(!enabled ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * MAIN_ORDERED delivers on the main thread and queues the event, so the poster is not blocked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onPageEvent(IntBuilder event) {
        // For example, count 1 shows the album page, locks the drawer and hides the buttons. Count
        // 0 returns to the camera page and unlocks the drawer.
        int page = event.count;

        getBinding().contentPager.setCurrentItem(page);

        setDrawerEnabled(page == 0);
    }

    /**
     * The field reads photoManager when it runs rather than when it is built, so it works once
     * initArguments has run.
     */
    private final ItemListener<Image> imageListener = image -> PhotoUtils.saveToGallery(this.photoManager, image);

    private PhotoManager photoManager;

    /**
     * Package-private; AlbumFragment reaches it by casting its parent fragment to save and share
     * images.
     */
    PhotoManager getPhotoManager() {
        return photoManager;
    }

}
