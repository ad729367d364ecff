/*
 * Wraps one android.hardware.Camera behind a lazily created singleton. openCamera fills
 * cameraInfo, then configureCamera sets preview and picture sizes, rotation, focus, flash and
 * white balance and sends them in a single setParameters call. The apply helpers all edit the same
 * Camera.Parameters object that getParameters caches per camera id, so their edits pile up and
 * reach the device only when applyParameters runs. Public operations check isOpened first and do
 * nothing, or return null or false, while no camera is held; device exceptions are logged and
 * swallowed.
 */
package com.ixnono.magicfilter.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.util.SparseArray;

import com.ms.basepack.check.Logger;
import com.ixnono.magicfilter.camera.utils.CameraConfig;
import com.ixnono.magicfilter.camera.utils.CameraSizeHelper;

import java.util.List;

/**
 * 照相机相关控制。
 */
public class CameraManager {

    private static final String TAG = "a";

    /**
     * Maps the integer flash codes used by setFlashMode to Camera.Parameters flash-mode names; a
     * code outside 0–4 has no entry and get returns null.
     */
    private static final SparseArray<String> FLASH_MODES = new SparseArray<>();
    static {
        FLASH_MODES.put(0, "off");
        FLASH_MODES.put(1, "on");
        FLASH_MODES.put(2, "torch");
        FLASH_MODES.put(3, "auto");
        FLASH_MODES.put(4, "red-eye");
    }

    /**
     * Maps white-balance codes to Camera.Parameters names; code 0, "auto", is also the fallback
     * that applyWhiteBalance uses.
     */
    private static final SparseArrayCompat<String> WHITE_BALANCE_MODES = new SparseArrayCompat<>();
    static {
        WHITE_BALANCE_MODES.put(0, "auto");
        WHITE_BALANCE_MODES.put(1, "cloudy-daylight");
        WHITE_BALANCE_MODES.put(2, "daylight");
        WHITE_BALANCE_MODES.put(3, "shade");
        WHITE_BALANCE_MODES.put(4, "fluorescent");
        WHITE_BALANCE_MODES.put(5, "incandescent");
    }

    /**
     * Null whenever no camera is held; isOpened is just this null check, so releaseCamera must
     * clear it.
     */
    private Camera camera;

    /**
     * Holds one Parameters object per camera id, filled the first time getParameters runs for that
     * id. The same object is returned on later calls, including after the camera is closed and
     * reopened.
     */
    private final SparseArray<Camera.Parameters> parameterCache = new SparseArray<>();

    /**
     * Id used by openCurrentCamera. switchCamera stores the new id before trying to open it, so
     * after a failed open the next startCamera tries that id again.
     */
    private int cameraId;

    /**
     * Last flash code accepted, or requested while closed; setFlashMode skips all work when asked
     * for this same code.
     */
    private int flashMode;

    /**
     * Requested focus style, which isContinuousFocus returns when no parameters are available.
     */
    private boolean continuousFocus;

    private int whiteBalance;

    /**
     * Refilled by Camera.getCameraInfo on each open; its facing and orientation drive
     * computeDisplayRotation and getCameraConfig.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily under the JVM's class-initialisation guarantees.
     */
    private static class SingletonHolder {
        private static final CameraManager instance = new CameraManager();
    }

    private CameraManager(){
        camera = null;
        cameraId = 0;
    }

    public static CameraManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * If Camera.open throws, camera and cameraId keep their old values, the message is logged,
     * configuration is skipped and false is returned.
     */
    private boolean openCamera(int cameraId) {
        try {
            camera = Camera.open(cameraId);
            this.cameraId = cameraId;
            Camera.getCameraInfo(cameraId, cameraInfo);
        } catch (RuntimeException e) {
            Logger.logDebug(TAG,e.getMessage());
            return false;
        }
        // Configuration runs only after cameraInfo is filled, because applyRotation reads its
        // facing and orientation.
        configureCamera();
        return true;
    }

    public boolean closeCamera() {
        if (CameraManager.getInstance().isOpened()) {
            CameraManager.getInstance().releaseCamera();
            return true;
        }
        return false;
    }

    /**
     * true means an open was attempted, not that it succeeded, so check isOpened for the outcome;
     * false means a camera was already held and nothing was done.
     */
    public boolean startCamera() {
        if (!CameraManager.getInstance().isOpened()) {
            CameraManager.getInstance().openCurrentCamera();
            return true;
        }
        return false;
    }

    /**
     * 开启当前摄像头ID的摄像头
     */
    private boolean openCurrentCamera() {
        return openCamera(cameraId);
    }

    /**
     * 释放摄像头资源
     */
    private void releaseCamera() {
        if (!isOpened()) {
            return;
        }
        try {
            camera.release();
        } catch (Throwable e) {
            Logger.logDebug(TAG,e.getMessage());
        }
        // Cleared even when release threw, so isOpened reports false afterwards.
        camera = null;
    }

    /**
     * 设置摄像头配置参数
     */
    private void applyParameters(Camera.Parameters parameters) {
        if (!isOpened()) {
            return;
        }
        try {
            // A rejected set of parameters is only logged; the camera keeps its previous settings
            // while the cached object keeps the new values.
            camera.setParameters(parameters);
        } catch (Exception e) {
            Logger.logDebug(TAG,e.getMessage());
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera(int newCameraId, SurfaceTexture surfaceTexture) {
        // The current camera is released before the new id is opened; if that open fails,
        // startPreview does nothing because isOpened is false.
        releaseCamera();
        cameraId = newCameraId;
        openCamera(cameraId);
        startPreview(surfaceTexture);
    }

    public boolean isOpened() {
        return camera != null;
    }

    /**
     * 获取摄像头的例化参数
     */
    @Nullable
    public Camera.Parameters getParameters() {
        if (!isOpened()) {
            return null;
        }
        // Because the cache is keyed by id, switching back to a camera returns its earlier
        // Parameters object with every edit already made to it.
        Camera.Parameters parameters = parameterCache.get(cameraId);
        if (parameters == null) {
            parameters = camera.getParameters();
            parameterCache.put(cameraId, parameters);
        }
        return parameters;
    }

    /**
     * 取消自动聚焦
     */
    public void cancelAutoFocus() {
        if (!isOpened()) {
            return;
        }
        try {
            camera.cancelAutoFocus();
        } catch (Throwable e) {
            Logger.logDebug(TAG,e.getMessage());
        }
    }

    /**
     * 摄像头默认配置参数设定
     */
    private void configureCamera() {
        // This is the same cached object the apply calls below modify, so the final
        // applyParameters sends the sizes and all their settings together.
        Camera.Parameters parameters = getParameters();
        if (parameters == null) {
            return;
        }

        Camera.Size bestPreviewSize = CameraSizeHelper.getBestPreviewSize(camera);
        Camera.Size bestPictureSize = CameraSizeHelper.getBestPictureSize(camera);

        //设置预览尺寸
        parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);

        //设置照片尺寸
        parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);

        //不设置旋转角度
        applyRotation(0);

        //开启连续对焦
        applyFocusMode(true);

        //关闭闪光灯
        applyFlashMode(0);

        //设置白平衡
        applyWhiteBalance(0);

        //将改动过的参数set回摄像头
        applyParameters(parameters);
    }

    /**
     * 设置闪光灯模式
     */
    public void setFlashMode(int flash) {
        // A matching code returns early. Any code stored while closed is reset to 0 by
        // configureCamera on the next open.
        if (flash == flashMode) {
            return;
        }
        // Parameters are pushed only when applyFlashMode reports that it changed them.
        if (applyFlashMode(flash)) {
            applyParameters(getParameters());
        }
    }

    /**
     * While open there are three outcomes. A supported mode is set and stored, giving true. An
     * unsupported mode whose stored mode is still supported changes nothing, giving false.
     * Otherwise it falls back to "off" and code 0, giving true. For example, asking for 2
     * ("torch") on a camera listing only "off" and "on" while flashMode is 1 returns false and
     * keeps "on". While closed it only records the code.
     */
    private boolean applyFlashMode(int mode) {
        if (isOpened()) {
            Camera.Parameters parameters = getParameters();
            if (parameters == null) {
                return false;
            }
            List<String> modes = parameters.getSupportedFlashModes();
            String modeStr = FLASH_MODES.get(mode);
            if (modes != null && modes.contains(modeStr)) {
                parameters.setFlashMode(modeStr);
                flashMode = mode;
                return true;
            }
            // Revert to the saved mode, if passed mode is not supported by the camera.
            String currentModeStr =
                    FLASH_MODES.get(this.flashMode);
            if (modes != null && modes.contains(currentModeStr)) {
                return false;
            }
            // Also reached when getSupportedFlashModes returns null, since both contains checks
            // are then skipped.
            parameters.setFlashMode("off");
            this.flashMode = 0;
            return true;
        } else {
            this.flashMode = mode;
            return false;
        }
    }

    /**
     * 请求自动聚焦
     */
    public void autoFocus(Camera.AutoFocusCallback cb) {
        if (!isOpened()) {
            return;
        }
        try {
            camera.autoFocus(cb);
        } catch (Throwable e) {
            Logger.logDebug(TAG,e.getMessage());
        }
    }

    /**
     * 开启预览
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        if (isOpened()) {
            try {
                // The preview texture is set before startPreview so frames have a target; a
                // failure in either call is only logged.
                camera.setPreviewTexture(surfaceTexture);
                camera.startPreview();
            } catch (Exception e) {
                Logger.logDebug(TAG, e.getMessage());
            }
        }
    }

    /**
     * 是否为连续对焦模式
     */
    public boolean isContinuousFocus() {
        Camera.Parameters parameters = getParameters();
        if (parameters == null) {
            return continuousFocus;
        }
        String focusMode = parameters.getFocusMode();
        // contains matches both continuous-picture and continuous-video; a null focus mode counts
        // as not continuous.
        return focusMode != null && focusMode.contains("continuous");
    }

    /**
     * Records the request even while closed. When open, it prefers continuous-picture if requested
     * and supported, then fixed, then infinity, then the first supported mode, and returns true
     * once parameters exist.
     */
    private boolean applyFocusMode(boolean continuousFocus) {
        this.continuousFocus = continuousFocus;
        if (isOpened()) {
            Camera.Parameters parameters = getParameters();
            if (parameters == null) {
                return false;
            }

            List<String> focusModes = parameters.getSupportedFocusModes();
            if (continuousFocus && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
            } else {
                parameters.setFocusMode(focusModes.get(0));
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 恢复预览状态
     */
    public void resumePreview() {
        if (isOpened()) {
            try {
                // Restarts preview without setting a texture, so it relies on the one given to an
                // earlier startPreview.
                camera.startPreview();
            } catch (Throwable e) {
                Logger.logDebug(TAG,e.getMessage());
            }
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (!isOpened()) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (Throwable e) {
            Logger.logDebug(TAG,e.getMessage());
        }
    }

    /**
     * 拍照
     */
    public void takePicture(final Camera.ShutterCallback shutterCallback, final Camera.PictureCallback rawCallback,
                            final Camera.PictureCallback jpegCallback) {
        if (!isOpened()) {
            return;
        }
        try {
            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
        } catch (Throwable e) {
            Logger.logDebug(TAG,e.getMessage());
        }
    }

    /**
     * 返回当前摄像头的配置参数
     */
    @Nullable
    public CameraConfig getCameraConfig() {
        // Returns null while closed. Otherwise sizes come from the cached parameters rather than
        // the device, and orientation and facing come from cameraInfo.
        CameraConfig cameraConfig = new CameraConfig();
        Camera.Parameters parameters = getParameters();
        if (parameters == null) {
            return null;
        }
        Camera.Size previewSize = parameters.getPreviewSize();
        cameraConfig.previewWidth = previewSize.width;
        cameraConfig.previewHeight = previewSize.height;
        cameraConfig.orientation = cameraInfo.orientation;
        cameraConfig.isFrontCamera = (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

        Camera.Size pictureSize = parameters.getPictureSize();
        cameraConfig.pictureWidth = pictureSize.width;
        cameraConfig.pictureHeight = pictureSize.height;

        return cameraConfig;
    }

    /**
     * 计算旋转角度
     */
    private int computeDisplayRotation(int screenOrientationDegrees) {
        // For a front camera the rotation is (orientation − screen + 360) % 360, so 270 and 90
        // give 180. For a back camera it is (orientation + screen) % 360, so 90 and 90 give 180.
        // The +360 keeps the front result non-negative for screen degrees from 0 to 359.
        int rotation;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (cameraInfo.orientation - screenOrientationDegrees + 360) % 360;
        } else {  // back-facing
            rotation = (cameraInfo.orientation + screenOrientationDegrees) % 360;
        }
        Log.d(TAG, "Facing:" + cameraInfo.facing + ", Rotation" + rotation);
        return rotation;
    }

    /**
     * This only edits the cached parameters; applyParameters must run afterwards for the rotation
     * to reach the camera.
     */
    void applyRotation(int screenRotation) {
        if (!isOpened()) {
            return;
        }
        Camera.Parameters parameters = getParameters();
        if (parameters == null) {
            return;
        }
        parameters.setRotation(computeDisplayRotation(screenRotation));
    }

    /**
     * 白平衡分析
     */
    private boolean applyWhiteBalance(int wb) {
        // The code is stored first, even while closed, in which case the method returns false.
        // When open, a supported name is set and true is returned. An unsupported name, or a null
        // supported list, falls back to "auto" with code 0 and also returns true.
        this.whiteBalance = wb;
        if (isOpened()) {
            Camera.Parameters parameters = getParameters();
            if (parameters == null) {
                return false;
            }
            List<String> modes = parameters.getSupportedWhiteBalance();
            String modeStr = WHITE_BALANCE_MODES.get(wb);
            if (modes != null && modes.contains(modeStr)) {
                parameters.setWhiteBalance(modeStr);
                return true;
            }
            String currentModeStr = WHITE_BALANCE_MODES.get(whiteBalance);
            if (modes != null && modes.contains(currentModeStr)) {
                return false;
            }
            parameters.setWhiteBalance("auto");
            whiteBalance = 0;
            return true;
        } else {
            return false;
        }
    }

}
