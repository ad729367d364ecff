package com.ixnono.magicfilter.camera.utils;

/**
 *
 * the configuration of the current camera
 *
 */

public class CameraConfig {

    /** the width of the camera picture preview */
    public int previewWidth;

    /** the height of the camera picture preview */
    public int previewHeight;

    /** camera orientation */
    public int orientation;

    /** whether the current camera id is front */
    public boolean isFrontCamera;

    /**
     * Picture size read from the camera parameters, filled in along with the preview size.
     */
    public int pictureHeight;
    public int pictureWidth;

}
