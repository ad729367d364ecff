/*
 * Camera page for the fixed lens, laid out by page_lens_lomo. It gives the base camera fragment
 * the preview and capture views from its binding and the tag "fixed", and takes its filter from
 * the view model. It reports page start and end to analytics as the page becomes visible or
 * hidden.
 */
package com.ms.retro.mvvm.fragment;

import android.support.annotation.NonNull;

import com.ms.retro.R;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.databinding.CameraFrameBinding;
import com.ms.retro.mvvm.widget.CameraCapView;
import com.ixnono.magicfilter.widget.MagicCameraView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class LomoCameraFragment extends BaseCameraFragment<CameraFrameBinding>{
    private static final String TAG="y";

    @Override
    @NonNull
    protected MagicCameraView getCameraView() {
        return getBinding().magicCameraView;
    }

    @Override
    protected CameraCapView getCapView() {
        return getBinding().cameraView;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Analytics.trackPageStart("page_camera_len_fixed");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Analytics.trackPageEnd("page_camera_len_fixed");
    }

    @Override
    protected GPUImageFilter createFilter() {
        // The filter is whatever the view model holds at the moment the base class asks for it.
        return getViewModel().getFilter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_lens_lomo;
    }

    @Override
    protected String getCameraTag() {
        return "fixed";
    }


}
