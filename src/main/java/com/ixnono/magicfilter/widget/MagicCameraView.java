/*
 * Renders only on request: each new camera frame calls onFrameAvailable, which asks for a render,
 * and onDrawFrame then latches that frame and draws it in two passes. The first pass copies the
 * frame into an offscreen texture and the second draws that texture with the chosen filter. The
 * camera's orientation and facing are read from CameraManager by onCameraChanged on the caller's
 * thread and reach the GL thread through volatile fields. A new GL surface rebuilds the camera
 * texture and both filters, and starts the preview if the camera is already open, so startCamera
 * and surface creation may come in either order.
 */
package com.ixnono.magicfilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.ixnono.magicfilter.camera.CameraManager;
import com.ixnono.magicfilter.camera.utils.CameraConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Camera preview drawn through a GPUImage filter. The camera (through CameraManager) writes its
 * frames into a SurfaceTexture; each frame is first copied upright into a frame buffer and then
 * drawn to the screen through the current filter. A taken picture goes to the listener unfiltered.
 */
public class MagicCameraView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    /**
     * Events of the view: a picture taken, the view attached, its first camera frame drawn, the
     * view detached.
     */
    public interface CameraListener {
        /**
         * Called from the picture callback after the preview has been resumed; the bitmap has
         * already been rotated and, for the front camera, mirrored by decodePicture.
         */
        void onPictureTaken(MagicCameraView view, Bitmap bitmap);

        /**
         * Called from onAttachedToWindow after the superclass has run.
         */
        void onAttached();

        /**
         * Posted to the main thread by onDrawFrame, once per startCamera, because frameDrawn is
         * reset there.
         */
        void onFirstFrameDrawn();

        /**
         * Called from onDetachedFromWindow before the superclass runs.
         */
        void onDetached();
    }

    /**
     * Shared camera access: every open, preview, switch, flash and picture call of this view goes
     * through it.
     */
    private final CameraManager cameraManager = CameraManager.getInstance();
    /**
     * Lets the GL thread hand onFirstFrameDrawn to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Full-screen quad, used as the vertex positions of both the copy pass and the screen pass.
     */
    private final FloatBuffer cubeBuffer = createBuffer(GPUImageRenderer.CUBE);
    /** The frame buffer holds the frame upright in GL order, so it is drawn flipped vertically. */
    private final FloatBuffer screenTextureBuffer =
            createBuffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true));
    /**
     * Refilled on the GL thread for every frame by getTransformMatrix and passed to the copy
     * shader.
     */
    private final float[] textureTransform = new float[16];

    /**
     * Texture coordinates of the copy pass. onCameraChanged replaces the whole buffer instead of
     * changing it, and volatile lets the GL thread see the new one; until a camera is known it
     * matches the screen buffer.
     */
    private volatile FloatBuffer cameraTextureBuffer =
            createBuffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true));
    /**
     * Null until onCameraChanged gets a config; while it is null, onDrawFrame only clears the
     * screen.
     */
    private volatile CameraConfig cameraConfig;
    /**
     * Set on the GL thread in onSurfaceCreated and cleared in pauseView.
     */
    private volatile boolean surfaceReady = false;

    /**
     * Starts as GPUImage's pass-through filter; setFilter swaps it on the GL thread.
     */
    private GPUImageFilter filter = new GPUImageFilter();
    /**
     * Replaced in every onSurfaceCreated, because its program and frame buffer belong to one GL
     * context.
     */
    private CameraInputFilter inputFilter = new CameraInputFilter();
    private CameraListener cameraListener;
    /**
     * Created on the GL thread but read by startCamera and switchCamera on the caller's thread,
     * hence volatile.
     */
    private volatile SurfaceTexture surfaceTexture;
    private int cameraTextureId = OpenGlUtils.NO_TEXTURE;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Reset by startCamera and set after the first draw, so onFirstFrameDrawn fires once per
     * start.
     */
    private boolean frameDrawn = false;

    public MagicCameraView(Context context) {
        this(context, null);
    }

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A GLES 2 context is needed for the GLES20 calls and the shader programs below.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // A draw happens only after requestRender, which onFrameAvailable and setFilter call.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    /**
     * True once the view's surface exists, so the camera has somewhere to draw.
     */
    public boolean isReady() {
        return surfaceReady;
    }

    public boolean isCameraOpened() {
        return cameraManager.isOpened();
    }

    /**
     * Opens the camera and starts its preview on this view; without a surface yet the preview
     * starts when the surface is created.
     */
    public void startCamera() {
        // The camera is opened before onCameraChanged, which reads the opened camera's config.
        cameraManager.startCamera();
        frameDrawn = false;
        onCameraChanged();
        // Read once into a local because the GL thread may replace the field; if it is still null,
        // onSurfaceCreated starts the preview, since the camera then reports opened.
        SurfaceTexture texture = surfaceTexture;
        if (texture != null) {
            cameraManager.startPreview(texture);
        }
    }

    public void stopCamera() {
        cameraManager.stopPreview();
        cameraManager.closeCamera();
    }

    /**
     * @param cameraId 0 for the back camera, 1 for the front one
     */
    public void switchCamera(int cameraId) {
        cameraManager.switchCamera(cameraId, surfaceTexture);
        // The config is read again so that rotation and mirroring follow the newly chosen camera.
        onCameraChanged();
    }

    /**
     * @param flash a flash code of CameraManager.setFlashMode: 0 off, 1 on
     */
    public void setFlash(int flash) {
        cameraManager.setFlashMode(flash);
    }

    /**
     * Takes a picture; the decoded picture, upright, goes to the listener and the preview goes
     * on.
     */
    public void takePicture() {
        // Only the third callback is given; the preview is resumed before the listener runs, and
        // the listener is skipped when decoding gives nothing.
        cameraManager.takePicture(null, null, (data, camera) -> {
            Bitmap bitmap = decodePicture(data);
            cameraManager.resumePreview();
            if (bitmap != null && cameraListener != null) {
                cameraListener.onPictureTaken(this, bitmap);
            }
        });
    }

    public void resumeView() {
        onResume();
    }

    /**
     * The GL context goes with the pause, so the surface is ready again only when it is created
     * anew.
     */
    public void pauseView() {
        // Cleared before onPause so isReady turns false at once, not when the GL thread stops.
        surfaceReady = false;
        onPause();
    }

    public void setFilter(final GPUImageFilter newFilter) {
        // The swap runs on the GL thread because destroy, ifNeedInit and onOutputSizeChanged need
        // the GL context. The new filter gets the last stored surface size, which is 0x0 if
        // onSurfaceChanged has not run yet.
        queueEvent(() -> {
            GPUImageFilter oldFilter = filter;
            filter = newFilter;
            oldFilter.destroy();
            filter.ifNeedInit();
            filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
        });
        // Draws again so the new filter shows even if no new camera frame arrives; the queued swap
        // runs before that draw.
        requestRender();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cameraListener != null) {
            cameraListener.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (cameraListener != null) {
            cameraListener.onDetached();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new GL context: the objects of the old one are gone. The filter forgets its program
        // before this context holds any object that its ids could name.
        filter.destroy();

        // Only flat quads are drawn, so no depth test is needed.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        int[] textures = new int[1];
        // The camera texture must be bound as GL_TEXTURE_EXTERNAL_OES, the target a SurfaceTexture
        // writes to; it is filtered linearly and clamped at its edges.
        GLES20.glGenTextures(1, textures, 0);
        cameraTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTextureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A SurfaceTexture left from an earlier context is released before it is replaced.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(cameraTextureId);
        // Each new frame calls onFrameAvailable, which requests a draw.
        surfaceTexture.setOnFrameAvailableListener(this);

        inputFilter = new CameraInputFilter();
        inputFilter.ifNeedInit();
        // Builds the filter's program again in this context, after the destroy above.
        filter.ifNeedInit();
        surfaceReady = true;

        // Covers a camera opened before the surface existed.
        if (cameraManager.isOpened()) {
            cameraManager.startPreview(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored for setFilter and for restoring the viewport after the copy pass.
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        filter.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Cleared first, so the early return below leaves a black screen.
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        CameraConfig config = cameraConfig;
        if (surfaceTexture == null || config == null) {
            return;
        }
        // Latches the newest camera frame into cameraTextureId on this GL thread; the matrix read
        // next belongs to that frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(textureTransform);

        // Frames come in the sensor's orientation: the copy is rotated upright.
        boolean sideways = config.orientation % 180 != 0;
        // Example: orientation 90 with a 1280x960 preview makes the copy 960x1280; orientation 0
        // or 180 keeps 1280x960.
        int frameWidth = sideways ? config.previewHeight : config.previewWidth;
        int frameHeight = sideways ? config.previewWidth : config.previewHeight;
        // Returns the frame buffer's texture, which is rebuilt only when the copy size changes,
        // such as after switching cameras.
        int frameTexture = inputFilter.drawToFrameBuffer(cameraTextureId, textureTransform,
                frameWidth, frameHeight, cubeBuffer, cameraTextureBuffer);

        // The copy pass set the viewport to the frame size, so the screen size is restored before
        // the filter draws.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        filter.onDraw(frameTexture, cubeBuffer, screenTextureBuffer);

        // frameDrawn is touched here only on the GL thread; the listener is posted so it runs on
        // the main thread.
        if (!frameDrawn) {
            frameDrawn = true;
            mainHandler.post(() -> {
                if (cameraListener != null) {
                    cameraListener.onFirstFrameDrawn();
                }
            });
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only schedules a draw; the frame itself is latched later, in onDrawFrame.
        requestRender();
    }

    /**
     * Reads the opened camera's orientation and facing, which decide how frames and pictures are
     * turned upright.
     */
    private void onCameraChanged() {
        // If no config is returned, the previous config and coordinates stay in use.
        CameraConfig config = cameraManager.getCameraConfig();
        if (config == null) {
            return;
        }
        cameraConfig = config;
        // Example: orientation 270 on the front camera gives coordinates rotated by 270, mirrored
        // horizontally and flipped vertically.
        cameraTextureBuffer = createBuffer(TextureRotationUtil.getRotation(
                Rotation.fromInt(config.orientation), config.isFrontCamera, true));
    }

    /**
     * Devices either turn the JPEG upright themselves or leave it as the sensor sees it (wider than
     * high); the latter is turned by the camera's orientation. Front pictures are mirrored like the
     * preview.
     */
    private Bitmap decodePicture(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        // decodeByteArray gives null for data it cannot decode, and that null is returned as is.
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        CameraConfig config = cameraConfig;
        if (picture == null || config == null) {
            return picture;
        }
        Matrix matrix = new Matrix();
        // Example: with orientation 90, a 4000x3000 picture is rotated to 3000x4000, while a
        // 3000x4000 picture is left unrotated.
        if (picture.getWidth() > picture.getHeight()) {
            matrix.postRotate(config.orientation);
        }
        if (config.isFrontCamera) {
            // The mirror comes after the rotation, so it flips the upright picture left to right.
            matrix.postScale(-1, 1);
        }
        // Without rotation or mirror the decoded bitmap is returned with no copy.
        if (matrix.isIdentity()) {
            return picture;
        }
        Bitmap upright = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        // The source is recycled only if createBitmap made a new bitmap, so the returned bitmap is
        // never recycled.
        if (upright != picture) {
            picture.recycle();
        }
        return upright;
    }

    private static FloatBuffer createBuffer(float[] values) {
        // GL reads client-side arrays from direct buffers in native byte order, 4 bytes per float;
        // position is reset to 0 so reading starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Copies the camera's external texture into a frame buffer as an ordinary texture, which is
     * what GPUImage filters read.
     */
    private static class CameraInputFilter extends GPUImageFilter {

        /**
         * Applies the SurfaceTexture matrix to the coordinates after the rotation buffer has
         * placed them.
         */
        private static final String VERTEX_SHADER = ""
                + "attribute vec4 position;\n"
                + "attribute vec4 inputTextureCoordinate;\n"
                + "uniform mat4 textureTransform;\n"
                + "varying vec2 textureCoordinate;\n"
                + "void main() {\n"
                + "    gl_Position = position;\n"
                + "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
                + "}";

        /**
         * Sampling an external texture needs this extension and a samplerExternalOES uniform.
         */
        private static final String FRAGMENT_SHADER = ""
                + "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform samplerExternalOES inputImageTexture;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                + "}";

        private int textureTransformLocation;
        /**
         * Single-element arrays because glGen and glDelete take arrays.
         */
        private final int[] frameBuffer = {0};
        private final int[] frameTexture = {OpenGlUtils.NO_TEXTURE};
        /**
         * -1 means no frame buffer exists yet; deleteFrameBuffer checks this before freeing
         * anything.
         */
        private int frameWidth = -1;
        private int frameHeight = -1;

        CameraInputFilter() {
            super(VERTEX_SHADER, FRAGMENT_SHADER);
        }

        @Override
        public void onInit() {
            super.onInit();
            // Looked up after super.onInit has built the program that holds the uniform.
            textureTransformLocation = GLES20.glGetUniformLocation(getProgram(), "textureTransform");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Frees the frame buffer and its texture along with the program.
            deleteFrameBuffer();
        }

        int drawToFrameBuffer(int cameraTexture, float[] transform, int width, int height,
                              FloatBuffer cube, FloatBuffer textureCoordinates) {
            // The first call always creates it, because both sizes start at -1.
            if (width != frameWidth || height != frameHeight) {
                createFrameBuffer(width, height);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glUseProgram(getProgram());
            // Runs the tasks queued on this filter while its program is in use.
            runPendingOnDrawTasks();

            // Positions are reset because the buffers are shared with the screen pass, and GL
            // reads from the current position.
            cube.position(0);
            GLES20.glVertexAttribPointer(getAttribPosition(), 2, GLES20.GL_FLOAT, false, 0, cube);
            GLES20.glEnableVertexAttribArray(getAttribPosition());
            textureCoordinates.position(0);
            GLES20.glVertexAttribPointer(getAttribTextureCoordinate(), 2, GLES20.GL_FLOAT, false, 0, textureCoordinates);
            GLES20.glEnableVertexAttribArray(getAttribTextureCoordinate());
            GLES20.glUniformMatrix4fv(textureTransformLocation, 1, false, transform, 0);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
            // The sampler reads texture unit 0, where the camera texture was just bound.
            GLES20.glUniform1i(getUniformTexture(), 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GLES20.glDisableVertexAttribArray(getAttribPosition());
            GLES20.glDisableVertexAttribArray(getAttribTextureCoordinate());
            // Framebuffer 0 is bound again so the screen pass draws to the view.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return frameTexture[0];
        }

        private void createFrameBuffer(int width, int height) {
            // The previous frame buffer and texture are freed before new ones of the new size are
            // made.
            deleteFrameBuffer();
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
            GLES20.glGenTextures(1, frameTexture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture[0]);
            // Null data allocates storage only; the copy pass fills it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameTexture[0], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            frameWidth = width;
            frameHeight = height;
        }

        private void deleteFrameBuffer() {
            if (frameWidth < 0) {
                return;
            }
            GLES20.glDeleteTextures(1, frameTexture, 0);
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameWidth = -1;
            frameHeight = -1;
        }
    }
}
