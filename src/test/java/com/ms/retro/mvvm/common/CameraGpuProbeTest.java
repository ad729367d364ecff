package com.ms.retro.mvvm.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

@RunWith(RobolectricTestRunner.class)
public class CameraGpuProbeTest {
    @Test
    public void probe() {
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        System.out.println("PROBE gles=" + am.getDeviceConfigurationInfo().reqGlEsVersion);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        Shadows.shadowOf(am).setDeviceConfigurationInfo(info);
        GPUImage g = new GPUImage(ctx);
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        g.setImage(b);
        g.setFilter(new GPUImageSepiaToneFilter());
        try {
            Bitmap r = g.getBitmapWithFilterApplied();
            System.out.println("PROBE result=" + r + " " + (r == null ? "" : r.getWidth() + "x" + r.getHeight() + " px=" + Integer.toHexString(r.getPixel(1, 1))));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }
}
