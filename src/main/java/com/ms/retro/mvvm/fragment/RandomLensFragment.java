/*
 * A camera page that hands BaseCameraFragment the camera and cap views from its binding. It uses
 * the lens page layout, reports "random_filter" as its camera tag, and tracks its visibility as
 * "page_camera_len_random".
 */
package com.ms.retro.mvvm.fragment;

import android.support.annotation.NonNull;

import com.ms.retro.R;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.databinding.CameraFrameBinding;
import com.ms.retro.mvvm.widget.CameraCapView;
import com.ixnono.magicfilter.widget.MagicCameraView;

public class RandomLensFragment extends BaseCameraFragment<CameraFrameBinding> {

    private static final String TAG = "ae";

    @NonNull
    @Override
    protected MagicCameraView getCameraView() {
        // Declared non-null, so the binding must already exist whenever the base class asks for
        // this view.
        return getBinding().magicCameraView;
    }

    @Override
    protected CameraCapView getCapView() {
        return getBinding().cameraView;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Analytics.trackPageStart("page_camera_len_random");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Analytics.trackPageEnd("page_camera_len_random");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_lens_lomo;
    }

    @Override
    protected String getCameraTag() {
        // The camera tag the base class reads to identify this page.
        return "random_filter";
    }
}
