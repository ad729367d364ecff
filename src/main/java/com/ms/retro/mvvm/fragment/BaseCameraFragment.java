package com.ms.retro.mvvm.fragment;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import com.ms.basepack.check.Logger;
import com.ms.retro.SupportFragment;
import com.ms.retro.data.entity.CameraViewEvent;
import com.ms.retro.data.holder.EmptyModel;
import com.ms.retro.mvvm.activity.MainActivity;
import com.ms.retro.mvvm.viewmodel.CameraViewModel;
import com.ms.retro.mvvm.widget.CameraCapView;
import com.ixnono.magicfilter.widget.MagicCameraView;

import jp.co.cyberagent.android.gpuimage.f;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for camera pages that each wrap a camera view. When the parent is a CameraFragment, this
 * page uses that parent's view model.
 */
public abstract class BaseCameraFragment<DB extends ViewDataBinding> extends
        SupportFragment<DB, CameraViewModel> {

    private static final String LOG_TAG = "i";

    /**
     * A captured bitmap goes to the view model. The other three callbacks each post a
     * CameraViewEvent with a different pair of flags.
     */
    private final MagicCameraView.a_2 cameraListener = new MagicCameraView.a_2() {
        @Override
        public void a(MagicCameraView view, Bitmap bitmap) {
            getViewModel().onPictureTaken(bitmap);
        }

        @Override
        public void a() {
            EventBus.getDefault().post(new CameraViewEvent(true, false));
        }

        @Override
        public void b() {
            EventBus.getDefault().post(new CameraViewEvent(true, true));
        }

        @Override
        public void c() {
            EventBus.getDefault().post(new CameraViewEvent(false, false));
        }
    };

    @Override
    protected Class<CameraViewModel> getViewModelClass() {
        return CameraViewModel.class;
    }

    @Override
    protected void initView(DB binding) {
        // The cap view starts hidden.
        getCapView().setVisibility(View.GONE);
        getCameraView().a(cameraListener);
    }

    protected abstract String getCameraTag();

    protected abstract CameraCapView getCapView();

    @Override
    protected void observeViewModel(CameraViewModel cameraViewModel) {
        cameraViewModel.getFlashLiveData().observe(this, flash -> {
            // Flash and facing changes are applied only while f() returns true. Otherwise the
            // change is not applied here.
            if (!getCameraView().f()) {
                return;
            }
            // Null is read as true, giving flash 1. Below, null facing likewise gives 0.
            flash = flash != null ? flash : true;
            getCameraView().setFlash(flash ? 1 : 0);

        });
        cameraViewModel.getFacingLiveData().observe(this, facing -> {
            if (!getCameraView().f()) {
                return;
            }
            facing = facing != null ? facing : true;
            getCameraView().a(facing ? 0 : 1);
        });
        cameraViewModel.getCaptureEvent().observe(this, event -> {
            // A capture runs only when both f() and g() return true.
            if (getCameraView().f() && getCameraView().g()) {
                getCameraView().h();
            }
        });
    }

    @Override
    protected ViewModelProvider getViewModelProvider() {
        // share the view model with the enclosing camera fragment
        CameraFragment fragment = (CameraFragment) getParentFragment();
        if (fragment != null) {
            return ViewModelProviders.of(fragment);
        } else {
            return super.getViewModelProvider();
        }
    }

    @NonNull
    protected abstract MagicCameraView getCameraView();

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        Logger.logDebug(LOG_TAG, "onSupportVisible");
        getCameraView().k();
        ((MainActivity) getSupportActivity()).requestStoragePermission();
    }

    @Override
    public void onSupportInvisible() {
        Logger.logDebug(LOG_TAG, "onSupportInvisible");
        // The camera is stopped before j() is called.
        stopCamera();
        getCameraView().j();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    /**
     * Order: the camera starts, then the filter is set, then the view model gets this page's tag
     * as the filter name.
     */
    void startCamera() {
        Logger.logDebug(LOG_TAG, "cameraOn");
        getCameraView().d();
        setupFilter();
        getViewModel().setFilterName(getCameraTag());
    }

    void stopCamera() {
        Logger.logDebug(LOG_TAG, "cameraOff");
        getCameraView().e();
    }

    protected void setupFilter() {
        f filter = createFilter();
        getCameraView().setFilter(filter);
    }

    /**
     * Subclasses override this to supply a different filter. The default is a plain new instance.
     */
    protected f createFilter() {
        return new f();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraInitEvent(EmptyModel event) {
        // Starts the camera only when onBackPressedSupport returns true and g() returns false.
        if (onBackPressedSupport() && !getCameraView().g()) {
            startCamera();
        }
    }

}
