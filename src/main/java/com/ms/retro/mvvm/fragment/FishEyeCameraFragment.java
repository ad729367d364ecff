/*
 * Camera page that shows the preview through a glass-sphere lens filter. It gives the base camera
 * fragment the preview and capture views from its binding, its layout, the tag "fish_eye" and the
 * filter. It reports page start and end to analytics as the page becomes visible or hidden.
 */
package com.ms.retro.mvvm.fragment;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.ms.retro.R;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.databinding.CameraBinding;
import com.ms.retro.mvvm.widget.CameraCapView;
import com.ixnono.magicfilter.widget.MagicCameraView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;

public class FishEyeCameraFragment extends BaseCameraFragment<CameraBinding>{
    private static final String TAG="x";

    @Override
    @NonNull
    protected MagicCameraView getCameraView() {
        return getBinding().magicCameraView;
    }

    @Override
    protected CameraCapView getCapView() {
        return  getBinding().cameraView;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Analytics.trackPageStart("page_camera_len_fish_eye");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Analytics.trackPageEnd("page_camera_len_fish_eye");
    }

    @Override
    protected GPUImageFilter createFilter() {
        // Center (0.5, 0.5) is the middle of the frame in normalized coordinates, 0.25 is the
        // sphere radius and 0.71 the refractive index.
        return new GPUImageGlassSphereFilter(new PointF(.5f,.5f),.25f,0.71f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_lens_fish_eye;
    }

    @Override
    protected String getCameraTag() {
        return "fish_eye";
    }
}
