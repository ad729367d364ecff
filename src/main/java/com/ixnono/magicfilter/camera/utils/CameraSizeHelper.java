package com.ixnono.magicfilter.camera.utils;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the preview and picture sizes of a camera: the largest size of the 4:3 frame the camera
 * page shows that stays within a limit, else the largest size within the limit, else the size the
 * camera already has. Never returns null.
 */
public class CameraSizeHelper {

    /** Preview frames are drawn every frame, so they stay within 1280x960 pixels. */
    private static final int MAX_PREVIEW_PIXELS = 1280 * 960;

    /** Pictures stay within 4000x3000 pixels, which keeps a decoded picture below 48 MB. */
    private static final int MAX_PICTURE_PIXELS = 4000 * 3000;

    private static final float FRAME_RATIO = 4f / 3f;

    private CameraSizeHelper() {
    }

    public static Camera.Size getBestPreviewSize(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = pickSize(parameters.getSupportedPreviewSizes(), MAX_PREVIEW_PIXELS);
        return best != null ? best : parameters.getPreviewSize();
    }

    public static Camera.Size getBestPictureSize(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = pickSize(parameters.getSupportedPictureSizes(), MAX_PICTURE_PIXELS);
        return best != null ? best : parameters.getPictureSize();
    }

    private static Camera.Size pickSize(List<Camera.Size> sizes, int maxPixels) {
        if (sizes == null) {
            return null;
        }
        Camera.Size bestInFrame = null;
        Camera.Size bestAny = null;
        for (Camera.Size size : sizes) {
            int pixels = size.width * size.height;
            if (pixels > maxPixels) {
                continue;
            }
            if (bestAny == null || pixels > bestAny.width * bestAny.height) {
                bestAny = size;
            }
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            if (Math.abs(ratio - FRAME_RATIO) < 0.01f
                    && (bestInFrame == null || pixels > bestInFrame.width * bestInFrame.height)) {
                bestInFrame = size;
            }
        }
        return bestInFrame != null ? bestInFrame : bestAny;
    }
}
