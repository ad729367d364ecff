/*
 * Base class for camera pages that run a MagicCameraView inside the camera screen. Subclasses
 * supply the camera view, the capture view, a tag and optionally a filter. This class passes the
 * view's callbacks to EventBus and to the view model, and applies the view model's flash, facing
 * and capture requests to the camera. The view model comes from the parent CameraFragment when
 * there is one, so that fragment's buttons drive this page's camera. The camera starts on an
 * EmptyModel event only while the page is visible and no camera is open, and it stops whenever the
 * page becomes invisible.
 */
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

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseCameraFragment<DB extends ViewDataBinding> extends
        SupportFragment<DB, CameraViewModel> {

    private static final String LOG_TAG = "i";

    /**
     * Captured bitmaps go to the view model. The attach, first-frame and detach callbacks are each
     * posted as a CameraViewEvent with a different pair of flags, and CameraFragment listens for
     * those events.
     */
    private final MagicCameraView.CameraListener cameraListener = new MagicCameraView.CameraListener() {
        @Override
        public void onPictureTaken(MagicCameraView view, Bitmap bitmap) {
            getViewModel().onPictureTaken(bitmap);
        }

        @Override
        public void onAttached() {
            EventBus.getDefault().post(new CameraViewEvent(true, false));
        }

        @Override
        public void onFirstFrameDrawn() {
            EventBus.getDefault().post(new CameraViewEvent(true, true));
        }

        @Override
        public void onDetached() {
            EventBus.getDefault().post(new CameraViewEvent(false, false));
        }
    };

    @Override
    protected Class<CameraViewModel> getViewModelClass() {
        return CameraViewModel.class;
    }

    @Override
    protected void initView(DB binding) {
        // The capture view starts hidden. The listener must be set here, or the camera view's
        // callbacks never reach the view model or EventBus.
        getCapView().setVisibility(View.GONE);
        getCameraView().setCameraListener(cameraListener);
    }

    protected abstract String getCameraTag();

    protected abstract CameraCapView getCapView();

    @Override
    protected void observeViewModel(CameraViewModel cameraViewModel) {
        cameraViewModel.getFlashLiveData().observe(this, flash -> {
            // Flash and facing changes are applied only while isReady() returns true. Otherwise the
            // change is not applied here.
            if (!getCameraView().isReady()) {
                return;
            }
            // A null flash value counts as on. True becomes 1 and false becomes 0.
            flash = flash != null ? flash : true;
            getCameraView().setFlash(flash ? 1 : 0);

        });
        cameraViewModel.getFacingLiveData().observe(this, facing -> {
            if (!getCameraView().isReady()) {
                return;
            }
            // A null facing value counts as true, which selects camera index 0; false selects
            // index 1.
            facing = facing != null ? facing : true;
            getCameraView().switchCamera(facing ? 0 : 1);
        });
        cameraViewModel.getCaptureEvent().observe(this, event -> {
            // A capture runs only when both isReady() and isCameraOpened() return true.
            if (getCameraView().isReady() && getCameraView().isCameraOpened()) {
                getCameraView().takePicture();
            }
        });
    }

    @Override
    protected ViewModelProvider getViewModelProvider() {
        // share the view model with the enclosing camera fragment
        CameraFragment fragment = (CameraFragment) getParentFragment();
        // Without a parent, the page falls back to its own provider and does not see the parent's
        // flash, facing or capture requests.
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
        // This pairs with the unregister call in onStop, so onCameraInitEvent fires only while the
        // fragment is started.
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
        // The host activity must be a MainActivity for this cast. The view resumes before the
        // permission request is made.
        getCameraView().resumeView();
        ((MainActivity) getSupportActivity()).requestCameraPermissions();
    }

    @Override
    public void onSupportInvisible() {
        Logger.logDebug(LOG_TAG, "onSupportInvisible");
        // The camera is stopped before pauseView() is called.
        stopCamera();
        getCameraView().pauseView();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    /**
     * Order: the camera starts, then the filter is set, then the view model gets this page's tag
     * as the camera type.
     */
    void startCamera() {
        Logger.logDebug(LOG_TAG, "cameraOn");
        getCameraView().startCamera();
        setupFilter();
        getViewModel().setCameraType(getCameraTag());
    }

    void stopCamera() {
        Logger.logDebug(LOG_TAG, "cameraOff");
        getCameraView().stopCamera();
    }

    /**
     * startCamera calls this, so the filter is applied again each time the camera starts.
     */
    protected void setupFilter() {
        GPUImageFilter filter = createFilter();
        getCameraView().setFilter(filter);
    }

    /**
     * By default this returns a plain filter; subclasses override it to give their page its own
     * effect.
     */
    protected GPUImageFilter createFilter() {
        return new GPUImageFilter();
    }

    /**
     * The handler runs on the main thread because it touches the camera view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraInitEvent(EmptyModel event) {
        // Starts the camera only when isSupportVisible returns true and isCameraOpened() returns
        // false.
        if (isSupportVisible() && !getCameraView().isCameraOpened()) {
            startCamera();
        }
    }

}
