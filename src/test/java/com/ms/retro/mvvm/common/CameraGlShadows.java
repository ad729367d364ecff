package com.ms.retro.mvvm.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The GPU of the tests: a GLES 2 device whose GL draws nothing. Robolectric runs GLES20 calls as
 * no-ops but has no EGL (its natives are missing on the JVM), and GPUImage's pixel reader is an
 * Android-only native library. So GPUImage's PixelBuffer gets no EGL context and surface to make,
 * and reading the drawn pixels reads nothing: GPUImage's own code still runs the filter from
 * setup to the returned bitmap, which comes out blank at the picture's size. Use with
 * {@code @Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage", shadows = {...})}.
 */
public final class CameraGlShadows {

    private CameraGlShadows() {
    }

    /** The device reports OpenGL ES 2.0, which GPUImage requires. */
    public static void useGles2Device() {
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        Shadows.shadowOf(activityManager).setDeviceConfigurationInfo(info);
    }

    /** An off-screen buffer without EGL: only the size and owning thread PixelBuffer keeps. */
    @Implements(className = "jp.co.cyberagent.android.gpuimage.PixelBuffer", isInAndroidSdk = false)
    public static class ShadowPixelBuffer {
        @RealObject
        private Object realBuffer;

        @Implementation
        protected void __constructor__(int width, int height) {
            ReflectionHelpers.setField(realBuffer, "width", width);
            ReflectionHelpers.setField(realBuffer, "height", height);
            ReflectionHelpers.setField(realBuffer, "mThreadOwner", Thread.currentThread().getName());
        }

        /** No EGL context or surface to release. */
        @Implementation
        protected void destroy() {
        }
    }

    /** GPUImage's native helper: nothing drawn, so no pixels to copy into the bitmap. */
    @Implements(className = "jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary", isInAndroidSdk = false)
    public static class ShadowGpuImageNativeLibrary {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static void adjustBitmap(Bitmap bitmap) {
        }
    }
}
