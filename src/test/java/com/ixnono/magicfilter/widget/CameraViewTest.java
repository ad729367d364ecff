/*
 * Runs MagicCameraView against Robolectric's camera shadow and checks through the CameraManager
 * instance that starting, switching, flash and stopping reach the camera. Three cameras are
 * registered first, then the chosen sizes and facing are read back from CameraConfig.
 */
package com.ixnono.magicfilter.widget;

import android.hardware.Camera;

import com.ixnono.magicfilter.camera.CameraManager;
import com.ixnono.magicfilter.camera.utils.CameraConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {

    @After
    public void closeCamera() {
        // The camera is closed after each test even if an assertion failed, so the next test does
        // not find the shared manager with an open camera.
        CameraManager.getInstance().closeCamera();
    }

    @Test
    public void cameraViewRunsTheCameraThroughCameraManager() {
        // a third camera, id 2, faces the front too
        for (int id = 0; id < 3; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Id 0 faces back with orientation 90; ids 1 and 2 face front with 270.
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        MagicCameraView view = new MagicCameraView(RuntimeEnvironment.getApplication());

        // Started without an id, the view is expected to use the back camera, as isFrontCamera is
        // false below.
        view.startCamera();
        assertTrue(view.isCameraOpened());
        CameraConfig config = CameraManager.getInstance().getCameraConfig();
        // the largest 4:3 sizes the stand-in camera offers
        assertEquals(640, config.previewWidth);
        assertEquals(800, config.pictureWidth);
        assertFalse(config.isFrontCamera);

        // Switching by id must open exactly camera 2 and report it as front facing.
        view.switchCamera(2);
        assertEquals(2, ShadowCamera.getLastOpenedCameraId());
        assertTrue(CameraManager.getInstance().getCameraConfig().isFrontCamera);

        // setFlash(1) must show up as the flash mode "on" in the camera parameters.
        view.setFlash(1);
        assertEquals("on", CameraManager.getInstance().getParameters().getFlashMode());

        view.stopCamera();
        assertFalse(view.isCameraOpened());
    }
}
