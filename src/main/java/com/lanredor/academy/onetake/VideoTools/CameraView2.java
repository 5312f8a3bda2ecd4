/*
 * Renders live camera frames from an OES texture through GPU filters onto the view, and can copy
 * chosen frames into an OutputSurfaceArray. CameraController reports camera events through
 * mCameraCallbacks, and each preview or still frame goes to renderFrame. renderFrame latches the
 * texture, works out the cropped size, may pass the frame to the active CaptureTarget, then draws
 * one or two filter passes with FrameRenderer and swaps. A capture starts when captureToArray or
 * takeSinglePicture installs a CaptureTarget through the render queue; the target stores frames
 * until its stop rules fire, then finish removes it and stops preview rendering. The orientation
 * listener keeps mScreenOrientation up to date, and the sensor listener unlocks exposure after the
 * device moves, unless orientation is locked for a capture.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FilterViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jp.co.cyberagent.android.gpuimage.Framebuffer;
import jp.co.cyberagent.android.gpuimage.FramebufferCache;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOESFilter;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_EXTENSIONS;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.GL_RENDERER;
import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_VENDOR;
import static android.opengl.GLES20.GL_VERSION;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glFinish;
import static android.opengl.GLES20.glGetString;
import static android.opengl.GLES20.glScissor;
import static android.opengl.GLES20.glViewport;

@SuppressWarnings("WeakerAccess")
public class CameraView2 extends GLRenderView {
    /**
     * Frame-count limits for capture. The stop checks in putFrame compare mCapturedCount against
     * these minus one, so a limit of N stops capture after N frames.
     */
    public static final int STANDARD_FRAME_COUNT = 17;
    public static final int SHORT_COUNT = 6;
    public static final int FREEZE_FRAME_COUT = 30;
    /**
     * Integer division: 3 * 17 = 51, and 51 / 4 = 12.
     */
    public static final int FILTER_LONG_COUNT_MIN = 3 * STANDARD_FRAME_COUNT / 4;
    public static final int LONG_COUNT_MIN = STANDARD_FRAME_COUNT;
    /**
     * 2 * 17 - 2 = 32 frames, the longer stop limit used while pressed or when generating.
     */
    public static final int LONG_COUNT_MAX = 2 * STANDARD_FRAME_COUNT - 2;
    private static final String TAG = "CameraView2";
    /**
     * Spacing between paced capture frames in timestamp nanoseconds. Zero selects the still and
     * stop-motion path in renderFrame instead of timed pacing.
     */
    long mDurationDeltaNs;


    /**
     * 2x2 rotation matrices stored as {m00, m01, m10, m11}. getOutputMatrix copies them into the
     * upper-left corner of a 4x4 array.
     */
    public static final float[] ROTATE_0 = {1, 0, 0, 1};
    public static final float[] ROTATE_90 = {0, 1, -1, 0};
    public static final float[] ROTATE_180 = {-1, 0, 0, -1};
    public static final float[] ROTATE_270 = {0, -1, 1, 0};
    /**
     * Start time of takeSinglePicture. It is used only to log elapsed milliseconds at each stage
     * of a single shot.
     */
    long tSinglePicture;
    public boolean mIsFlashOn;
    boolean mCameraFlipped;
    int mCameraOrientation;
    int mCameraPreviewHeight;
    int mCameraPreviewWidth;
    int mCameraStillHeight;
    int mCameraStillWidth;
    private FloatBuffer mGLCubeBuffer;
    private FloatBuffer mGLTextureBuffer;
    /**
     * Preview transform built from camera orientation and flip at screen rotation 0. It is rebuilt
     * every time a camera opens and is passed to both FrameRenderer passes.
     */
    private float[] mRenderMatrix;
    private int metricsHeight;
    private int metricsWidth;
    /**
     * Last rounded device orientation: 0, 90, 180 or 270. It stops updating while mLockOrientation
     * is set.
     */
    public int mScreenOrientation = 0;
    /**
     * Orientation that was in effect when the texture coordinates were last rebuilt. In capture
     * model 2, a change in orientation forces a rebuild.
     */
    public int lastCaptureOrientation = 0;
    /**
     * Output offsets passed unchanged to both FrameRenderer.drawFrame calls.
     */
    public int outX = 0;
    public int outY = 0;
    /**
     * Camera event handlers that CameraController.create receives in onGLInit. They copy camera
     * geometry into fields and forward events to the capture listener and the capture target.
     */
    private CameraController.CameraCallbacks mCameraCallbacks = new CameraController.CameraCallbacks() {

        @Override
        public void onCameraOpened(final CameraController.CameraName name,
                                   final int previewWidth,
                                   final int previewHeight,
                                   final int stillWidth,
                                   final int stillHeight,
                                   final int cameraOrientation,
                                   final boolean cameraFlipped) {
            mCameraPreviewWidth = previewWidth;
            mCameraPreviewHeight = previewHeight;
            mCameraStillWidth = stillWidth;
            mCameraStillHeight = stillHeight;

            mCameraOrientation = cameraOrientation;
            mCameraFlipped = cameraFlipped;

            // Orientation and flip are stored first because getRenderMatrix reads
            // mCameraOrientation and mCameraFlipped.
            mRenderMatrix = getRenderMatrix(0);

            //flash
            if (mIsFlashOn) {
                // The flash choice is reapplied each time a camera opens, because a freshly opened
                // camera has no flash state of its own. Data type 2 always uses torch. Otherwise
                // capture models 4 and 5 use flash ON and every other model uses torch, the same
                // rule toggleFlash follows.
                if (2 == mDataType) {
                    mCameraController.setFlashMode(CameraController.FlashMode.TORCH);
                } else {
                    if (mCaptureModel == 4 ||
                            mCaptureModel == 5) {
                        mCameraController.setFlashMode(CameraController.FlashMode.ON);
                    } else {
                        mCameraController.setFlashMode(CameraController.FlashMode.TORCH);
                    }

                }
            } else {
                mCameraController.setFlashMode(CameraController.FlashMode.OFF);
            }

            // Any exposure lock left from a previous capture is cleared when a camera opens.
            mCameraController.unlockExposure();
            if (mCaptureListener != null) mCaptureListener.onCameraOpen(name);
        }

        @Override
        public void onCameraClosed() {

        }

        @Override
        public void onCameraFailed(String message) {
            if (mCaptureListener != null) mCaptureListener.onConnectFailed();
        }

        @Override
        public void onStillPicture(final OESTexture texture) {
            // Still frames are rendered even when donotRenderFrame is set. Only preview frames are
            // skipped after a capture finishes.
            renderFrame(texture, true, System.nanoTime());
        }

        @Override
        public void onBitmapPicture(Bitmap bitmap) {
            if (mCaptureTarget != null) {
                mCaptureTarget.putBitmap(bitmap);
            }
        }

        @Override
        public void onPreviewPicture(final OESTexture texture) {
            // After a capture calls finish, preview frames are dropped. Only onGLInit in this
            // class clears the flag again.
            if (donotRenderFrame) return;
            renderFrame(texture, false, System.nanoTime());
        }

        @Override
        public void startRecordingVideo() {
            if (mCaptureListener != null) mCaptureListener.startRecordingVideo();
        }

        @Override
        public void recordSuccess() {
            if (mCaptureListener != null) mCaptureListener.recordSuccess();

        }

        @Override
        public void noVideoCouldStop() {
            if (mCaptureListener != null) mCaptureListener.recordSuccess();

        }
    };
    /**
     * Created in onGLInit and destroyed in onGLDestroy. It draws the filtered camera texture to
     * the view.
     */
    private FrameRenderer mFrameRenderer = null;
    public boolean shouldClearPool = false;
    /**
     * Stop-motion gate. captureToArrayAsync sets it to true, and renderFrame clears it after
     * handing over one frame, so with zero duration each arming stores exactly one frame.
     */
    public boolean continueStopMotion;
    CameraController mCameraController;
    /**
     * Primary filter chain. Index 0 sets the texture output size and the last element draws the
     * full view. onGLInit creates a single OES filter when none has been set.
     */
    private GPUImageFilter[] mFilters0;
    /**
     * Optional second chain. When it is non-null, its last filter draws into the sub-rectangle set
     * by setViewport.
     */
    private GPUImageFilter[] mFilters1;
    private CameraController.CameraName mDefaultCamera = CameraController.CameraName.BACK;
    private int lastCaptureModel = 0;
    public boolean shouldLongClockAF;

    /**
     * The orientation and sensor listeners are built here. The sensor listener is only registered
     * later, in enableOrientationListener.
     */
    public CameraView2(Context context, AttributeSet set) {
        super(context, set);
        setupOrientationListener();
    }

    public CameraView2(Context context) {
        this(context, null);
    }

    /**
     * The listener is stored here and also passed to an existing controller. onGLInit passes it to
     * a controller created later.
     */
    public void setCaptureListener(CaptureListener listener){
        mCaptureListener=listener;
        if(mCameraController != null){
            mCameraController.setCaptureListener(listener);
        }
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public boolean captureFramebufferIsNull() {
        return mCaptureFramebuffer == null;
    }

    /**
     * Keeps the current framebuffer when the size already matches, for example a repeat call at
     * 1080x1920 returns at once. On a size change the old framebuffer and capture filter are
     * destroyed, and a new framebuffer is built. mCaptureFilter is then initialised again and told
     * the new output size, and this runs every time a framebuffer is built.
     */
    public void createCaptureBuffers(int width, int height) {
        if (mCaptureFramebuffer != null) {
            if (mCaptureFramebuffer.width == width &&
                    mCaptureFramebuffer.height == height)
                return;
            mCaptureFramebuffer.destroy();
            mCaptureFramebuffer = null;
            if (mCaptureFilter != null) mCaptureFilter.destroy();
        }
        mCaptureFramebuffer = new Framebuffer("cameraview", width, height);
        // onGLDestroy sets mCaptureFilter to null, so a new one is created for the next capture.
        if (mCaptureFilter == null) mCaptureFilter = new GPUImageOESFilter();
        mCaptureFilter.init();
        mCaptureFilter.onOutputSizeChanged(width, height);
    }

    /**
     * Callbacks to the host for camera state, capture progress, rendering, flash, exposure and
     * orientation. Every call site checks mCaptureListener for null first.
     */
    public interface CaptureListener {
        void onCameraOpen(CameraController.CameraName name);
        void onConnectFailed();
        void onDoneCapturing();
        void onCameraFrame(int width, int height);
        void onAutoFocus(int status);
        void onShoot(int shootNum);
        void runnedGLRender();
        void getBitmapToLongVideo(Bitmap bitmap);
        void onSwitchFlash(boolean isFlash);
        void onTouch(float rawX, float rawY);
        void unlockExposure();
        void startRecordingVideo();
        void recordSuccess();
        void noVideoCouldStop();
        void onPreviewBitmap(Bitmap bitmap);
        void onOrientationChanged(int rotation);
        void maxFaceNum(int face);
    }

    /**
     * Reports whether the CAMERA runtime permission is currently granted to the app.
     */
    public boolean checkCameraPermissions() {
        return ActivityCompat.checkSelfPermission(
                getContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false when a capture target is already active. Otherwise it locks orientation and
     * exposure so both stay fixed during capture, arms the capture synchronously through the
     * render queue, and returns true.
     */
    public boolean captureToArray(
            final boolean generate,
            final boolean stillMode,
            final OutputSurfaceArray frames,
            final long duration) {
        if (mCaptureTarget != null) return false;
        // Fixing mScreenOrientation here keeps the render matrix recorded in captureToArrayAsync
        // valid for every captured frame.
        setLockOrientation(true);
        mCameraController.lockExposure();
        Log.d(TAG, String.format("captureToArray: %d", System.nanoTime()));

        queueRunnableSync("captureToArray", new Runnable() {
            @Override
            public void run() {
                captureToArrayAsync(generate, stillMode, frames, duration);
            }
        });

        return true;
    }

    private boolean fromFilterActivity = false;

    public void setFromFilterActivity(boolean bol) {
        fromFilterActivity = bol;
    }

    /**
     * Resets the capture counters and pacing state, fills in the frame array's metadata, and
     * installs a CaptureTarget that renderFrame feeds. Returns false without installing anything
     * when a target already exists.
     */
    public boolean captureToArrayAsync(
            final boolean generate,
            final boolean stillMode,
            final OutputSurfaceArray frames,
            final long duration) {
        mCapturedCount = 0;
        mNextCaptureTimeNs = 0;
        continueStopMotion = true;
        // Example: duration 1,000,000 gives about 58,823,529 ns between frames, which spreads 17
        // frames over 1e9 ns.
        mDurationDeltaNs = (long)(duration * 1000.f / STANDARD_FRAME_COUNT);
        LogUtil.d("capture", "capture durationDelta : " + mDurationDeltaNs);
        final long startCaptureTime = System.nanoTime();
        if (mCaptureTarget != null)
            return false;

        // Frames held by the array are released before new ones are added.
        frames.releaseFrames();
        // With zero spacing the frame rate is fixed at 10. Otherwise it is 1e9 / delta, so a delta
        // of about 58,823,529 gives 17.
        if (mDurationDeltaNs == 0) {
            frames.mFramerate = 10;
        } else {
            frames.mFramerate = (int) (1000000000L / mDurationDeltaNs);
        }
        // The array keeps the render matrix and orientation in effect when capture starts, so it
        // can orient the stored frames later.
        frames.mRenderMatrix = getRenderMatrix(mScreenOrientation);
        frames.mCameraOrientation = mCameraOrientation;
        frames.mScreenOrientation = mScreenOrientation;
        frames.mCameraFlipped = mCameraFlipped;

        // Capture size is read once from the array. Every framebuffer the target builds uses this
        // size.
        final int w, h;
        w = frames.mCaptureWidth;
        h = frames.mCaptureHeight;

        Log.i(TAG, String.format("captureTiming: started: now:%d", SystemClock.elapsedRealtimeNanos()));

        // Installed only after the busy check and after the array is prepared. renderFrame calls
        // putFrame for each frame it lets through and drops the target when putFrame returns
        // false.
        mCaptureTarget = new CaptureTarget() {
            long mStartTime = 0;

            @Override
            boolean putFrame(long time, OESTexture oesTexture, boolean still) {
                // Frames of the other kind (still or preview) are skipped, and true keeps the
                // target active. renderFrame still counts the call in mCapturedCount.
                if (still != stillMode)
                    return true;


                if (still) {
                    Log.d(TAG, String.format("captured still: %d", (System.nanoTime() - tSinglePicture) / 1000000));
                }

                if (mStartTime == 0) mStartTime = time;

                // finish destroys the framebuffer, so the first frame of each capture builds a new
                // one at w x h.
                if (mCaptureFramebuffer == null) {
                    createCaptureBuffers(w, h);
                }
                // The OES texture is drawn into the capture framebuffer with the same cube and
                // texture buffers as the preview. The captured image therefore has the same crop
                // as the screen.
                mCaptureFramebuffer.bind();
                glViewport(0, 0, w, h);
                // shader things
                mCaptureFilter.onDraw(oesTexture.getTexture(), mGLCubeBuffer, mGLTextureBuffer);

                // When the pool is full, the frame just drawn is not stored and capture ends.
                if (frames.size() >= frames.poolSize()) {
                    finish();
                    return false;
                }

                frames.createNewFrame(time);

                // Binding the default framebuffer again means the preview pass in renderFrame
                // draws to the screen and not into the capture buffer.
                glBindFramebuffer(GL_FRAMEBUFFER, 0);



                // Models 4 and 5 take one frame only. The camera is released and capture ends
                // right after the first stored frame.
                if (4 == mCaptureModel ||
                        5 == mCaptureModel) {
                    releaseCamera();
                    finish();
                    return false;
                }
                // For camera type 1, capture continues while pressed. After release it stops once
                // at least two earlier frames exist, and it always stops after 10 whole seconds
                // from the start, measured by integer division of elapsed nanoseconds.
                if (cameraType == 1) {
                    if((mIsPressed == false && mCapturedCount >= 2) || (System.nanoTime() - startCaptureTime) / 1000000000L >= 10) {
                        finish();
                        return false;
                    }
                } else {
                    if (0 == mDurationDeltaNs) {
                        // For zero spacing (freeze frame), capture stops after 30 frames, when
                        // isStopFreezeFrame is set, or after 17 frames for an avatar.
                        if ((mCapturedCount >= FREEZE_FRAME_COUT - 1) || isStopFreezeFrame || (mCapturedCount >= LONG_COUNT_MIN - 1 && mIsAvatar) ) {
                            finish();
                            return false;
                        }
                    } else {
                        // For paced capture, an avatar stops at 17 frames. Generating, or
                        // recording while still pressed, runs to 32 frames. Without generating and
                        // not pressed, or after the right icon was clicked, it stops at 17.
                        // Example: pressed and not generating, the check fails until 31 earlier
                        // frames are counted, so the 32nd frame is the last one stored.
                        if (mIsAvatar && mCapturedCount >= LONG_COUNT_MIN - 1 ) {
                            finish();
                            isClickRightIcon = false;
                            return false;
                        } else if(generate && mCapturedCount >= LONG_COUNT_MAX - 1 ||
                                (!generate && mIsPressed && mCapturedCount >= LONG_COUNT_MAX - 1) ||
                                (!generate && !mIsPressed && mCapturedCount >= LONG_COUNT_MIN - 1) ||
                                (isClickRightIcon && mCapturedCount >= LONG_COUNT_MIN - 1) ) {
                            finish();
                            isClickRightIcon = false;
                            return false;
                        }

                    }
                }

                // True keeps the target active for the next frame.
                return true;
            }

            // Handles a bitmap from onBitmapPicture, then always ends the capture. With
            // fromFilterActivity it hands a resized and maybe rotated copy to the listener.
            // Otherwise it stores the bitmap as a frame.
            @Override
            boolean putBitmap(Bitmap bitmap) {
                if(fromFilterActivity){
                    int tempx = bitmap.getWidth();
                    int tempy = bitmap.getHeight();
                    int putWidth,putHeight;
                    // The shorter side is capped at 1080 and the aspect ratio kept. Example:
                    // 4000x3000 becomes 4000 * 1080 / 3000 = 1440 by 1080. A 1920x1080 bitmap
                    // stays as it is.
                    if(tempx>tempy){
                        if(tempy>1080) {
                            putWidth = (int) (tempx * 1080 * 1.0f / tempy) ;
                            putHeight = 1080;
                        }else{
                            putWidth=tempx;
                            putHeight=tempy;
                        }
                    }else{
                        if(tempx>1080) {
                            putHeight = (int) (tempy * 1080 * 1.0f / tempx) ;
                            putWidth = 1080;
                        }else{
                            putWidth=tempx;
                            putHeight=tempy;
                        }
                    }

                    Bitmap b=Bitmap.createScaledBitmap(bitmap, putWidth, putHeight,false);
                    // In screen orientations 0 and 180 the scaled bitmap is rotated by 90 degrees
                    // before it is handed over.
                    if(mScreenOrientation==0||mScreenOrientation==180){
                        Matrix matrix = new Matrix();
                        matrix.setRotate(90);
                        b=Bitmap.createBitmap(b, 0, 0, putWidth,putHeight, matrix, false);
                    }

                    if (mCaptureListener != null) mCaptureListener.getBitmapToLongVideo(b);
                }else {
                    // The EGL context is made current because this runs from the camera callback
                    // and not from renderFrame.
                    egl.makeCurrent(mEGLSurface);
                    EGL10Helper.clearGLError("before render");
                    frames.createNewFrame(bitmap, 0);
                    // glFinish waits for queued GL work from createNewFrame to finish before the
                    // source bitmap is recycled.
                    glFinish();
                    BitmapUtil.recycleBitmap(bitmap);
                }
                finish();
                return false;
            }

            // Ends the capture. It blocks further preview rendering, clears the target, tells the
            // listener, and frees the capture framebuffer so the next capture builds a new one.
            void finish() {
                donotRenderFrame = true;
                stopCapture();
                if (mCaptureListener != null) {
                    mCaptureListener.onDoneCapturing();
                }

                if (mCaptureFramebuffer != null) {
                    mCaptureFramebuffer.destroy();
                    mCaptureFramebuffer = null;
                }
            }
        };
        // Leaves the view's EGL surface current for rendering that follows on the same queue.
        egl.makeCurrent(mEGLSurface);
        return true;
    }

    public boolean hasTakePicture = false;

    /**
     * Takes one still shot per view lifetime. hasTakePicture is reset only in onGLDestroy, so
     * later calls return at once until then.
     */
    public void takeSinglePicture(final OutputSurfaceArray frames) {
        if (hasTakePicture) return;
        hasTakePicture = true;
        tSinglePicture = System.nanoTime();

        setLockOrientation(true);
        Log.d(TAG, String.format("takeSinglePicture: %d", (System.nanoTime() - tSinglePicture)/1000000));

        // Zero duration and stillMode true arm a target that accepts only still frames. If a
        // target is still active, it is cleared and arming is retried once, so the still request
        // always has a receiver.
        queueRunnable(() -> {
                Log.d(TAG, String.format("start capture picture: %d", (System.nanoTime() - tSinglePicture)/1000000));
                if(!captureToArrayAsync(false, true, frames, 0)){
                    stopCapture();
                    captureToArrayAsync(false, true, frames, 0);
                }
                Log.d(TAG, String.format("after captureToArrayAsync: %d", (System.nanoTime() - tSinglePicture)/1000000));
                // The still is requested only after the target is installed, so the resulting
                // frame or bitmap has somewhere to go.
                mCameraController.takeSinglePicture();
        });
    }

    /**
     * Combines screen and camera rotation into one 4x4 array. Example: screen 90 and camera 90
     * give 180, so ROTATE_180 is used. Screen 90 and camera 270 give 0, so ROTATE_0 is used.
     */
    float[] getOutputMatrix() {
        int rot = (mScreenOrientation + mCameraOrientation) % 360;
        float[] mat;
        // Java's % keeps the sign of the dividend, so negative sums are moved into 0 to 359.
        if (rot < 0) rot += 360;
        Log.d(TAG, "output orienation:" + rot);
        switch (rot) {
            // Any angle that is not a multiple of 90 falls back to no rotation.
            default:
            case 0:
                mat = ROTATE_0;
                break;

            case 90:
                mat = ROTATE_90;
                break;

            case 180:
                mat = ROTATE_180;
                break;

            case 270:
                mat = ROTATE_270;
                break;
        }
        float[] surfaceMat = new float[]{
                mat[0], mat[1], 0, 0,
                mat[2], mat[3], 0, 0,
                0, 0, 1, 0,
                0, 0, 1, 1
        };
        return surfaceMat;
    }

    /**
     * Builds identity, then rotates by -screenRotation about z, mirrors x when the camera is
     * flipped, and rotates by -mCameraOrientation. Example: screen 0, camera 90, not flipped gives
     * a pure -90 degree rotation.
     */
    float[] getRenderMatrix(int screenRotation) {
        float[] surfaceMat = new float[16];
        android.opengl.Matrix.setIdentityM(surfaceMat, 0);
        android.opengl.Matrix.rotateM(surfaceMat, 0, -screenRotation, 0, 0, 1);
        android.opengl.Matrix.scaleM(surfaceMat, 0, mCameraFlipped ? -1 : 1, 1, 1);
        android.opengl.Matrix.rotateM(surfaceMat, 0, -mCameraOrientation, 0, 0, 1);

        // With multiples of 90 degrees every entry should be 0 or ±1. Rounding removes float trig
        // residue such as 6e-8, so the matrix becomes exact.
        for (int i = 0; i < 16; i++) {
            surfaceMat[i] = (float) Math.round(surfaceMat[i]);
        }
        return surfaceMat;
    }

    /**
     * Used by onGLInit when it opens the camera. setupCamera also updates it.
     */
    public void setDefaultCamera(CameraController.CameraName defaultCamera) {
        mDefaultCamera = defaultCamera;

    }

    @Override
    protected boolean isGLReady() {
        return false;
    }

    /**
     * Sets up GL state, the preview filter and vertex buffers, then creates the camera controller
     * and opens the camera.
     */
    @Override
    public void onGLInit() {
        Log.d("GL", "GL_RENDERER = " + glGetString(GL_RENDERER));
        Log.d("GL", "GL_VENDOR = " + glGetString(GL_VENDOR));
        Log.d("GL", "GL_VERSION = " + glGetString(GL_VERSION));
        Log.i("GL", "GL_EXTENSIONS = " + glGetString(GL_EXTENSIONS));
        bSingleStep = true;
        // Preview rendering is enabled again after any earlier capture finished.
        donotRenderFrame = false;
        metricsWidth = DensityUtil.getMetricsWidth(getContext());
        metricsHeight = DensityUtil.getMetricsHeight(getContext());

        // A default OES filter is made only when setFilters has not already supplied a chain.
        if (mFilters0 == null) {
            mFilters0 = new GPUImageFilter[1];
            mFilters0[0] = new GPUImageOESFilter();
            mFilters0[0].init();
        }

        // 32 bytes holds 8 floats: four vertices of two coordinates each. renderFrame fills both
        // buffers when it detects a resize.
        mGLCubeBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mGLTextureBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mFrameRenderer = new FrameRenderer();

        // Data type, orientation and listener are applied before initCamera, so they are in place
        // when the camera opens.
        mCameraController = CameraController.create(null, mCameraCallbacks);
        mCameraController.setDataType(mDataType);
        mCameraController.setCurrentOrientation(mScreenOrientation);
        if (mCaptureListener!=null)
            mCameraController.setCaptureListener(mCaptureListener);
        mCameraController.initCamera(mDefaultCamera,mCaptureModel);
    }

    /**
     * Destroys every GL object this view owns and releases the camera. Filters are set to null, so
     * onGLInit makes a default filter again.
     */
    @Override
    protected void onGLDestroy() {
        if (mFilters0 != null && mFilters0.length > 0) {
            for (int i = 0; i < mFilters0.length; i++)
                if (mFilters0[i] != null)
                    mFilters0[i].destroy();
            mFilters0 = null;
        }
        if (mFilters1 != null && mFilters1.length > 0) {
            for (int i = 0; i < mFilters1.length; i++)
                if (mFilters1[i] != null)
                    mFilters1[i].destroy();
            mFilters1 = null;
        }
        if (mCaptureFramebuffer != null) {
            mCaptureFramebuffer.destroy();
            mCaptureFramebuffer = null;
        }
        if (mCaptureFilter != null) {
            mCaptureFilter.destroy();
            mCaptureFilter = null;
        }
        if (mFrameRenderer != null) {
            mFrameRenderer.destroy();
            mFrameRenderer = null;
        }
        // Allows takeSinglePicture to run again after the GL surface is recreated.
        hasTakePicture = false;

        releaseCamera();
    }

    /**
     * Destroys the filter's main and secondary resources, and waits for the render queue to run
     * the job.
     */
    public void destroyFilter(final GPUImageFilter filter) {
        queueRunnableSync("destroFilter", new Runnable() {
            @Override
            public void run() {
                filter.destroy();
                filter.destroySecondary();
            }
        });
    }

    @Override
    protected void onGLChangedSize(int width, int height) {
    }

    public int mFilterWidth;
    public int mFilterHeight;

    /**
     * Starts recording through the controller to the given file and size, with or without audio.
     */
    public void startRecord(final String outputFilename, boolean needAudio, int width,int height) {
        mCameraController.startRecordThread(outputFilename,needAudio,width,height);
    }

    /**
     * Saving is requested only when the data type is a video mode.
     */
    public void stopRecord() {
        if (FilterViewUtils.isVideoModel(mDataType)) mCameraController.stopRecordSave();
    }

    private OrientationEventListener mOrientationListener;
    private boolean mLockOrientation;

    /**
     * Builds the orientation listener and the exposure-unlock sensor listener. The sensor listener
     * is registered only in enableOrientationListener.
     */
    void setupOrientationListener() {
        mOrientationListener = new OrientationEventListener(getContext(),
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Rounds to the nearest multiple of 90. Examples: 44 gives 0, 50 gives 90, 330
                // gives 0 after % 360. ORIENTATION_UNKNOWN (-1) rounds to 0.
                orientation = ((orientation + 45) / 90 * 90) % 360;
                // Only real changes are applied, and never while orientation is locked for
                // capture. The controller gets the new value too, so recordings use it.
                if (!mLockOrientation && orientation != mScreenOrientation) {
                    Log.v("CameraView2", "Rounded orientation changed to " + orientation);
                    if (mCaptureListener!=null) mCaptureListener.onOrientationChanged(orientation);
                    mScreenOrientation = orientation;
                    if (mCameraController != null) {
                        mCameraController.setCurrentOrientation(mScreenOrientation);
                    }
                }
            }
        };

        if (mOrientationListener.canDetectOrientation()) {
            Log.v("CameraView2", "Can detect orientation");
            mOrientationListener.enable();
        } else {
            Log.v("CameraView2", "Cannot detect orientation");
            mOrientationListener.disable();
        }
        // The legacy orientation sensor gives three angle values per event, and these are compared
        // with the last stored readings.
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION); // 方向传感器

        mSensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                x = event.values[SensorManager.DATA_X];
                y = event.values[SensorManager.DATA_Y];
                z = event.values[SensorManager.DATA_Z];

                // Runs only when one axis moves more than 5 units from the stored baseline, so
                // small jitter keeps the exposure lock.
                if (Math.abs(lastSensorX - x) > 5 || Math.abs(lastSensorY - y) > 5 || Math.abs(lastSensorZ - z) > 5) {
                    // Failures inside the camera controller are printed and swallowed, so the
                    // sensor callback keeps running.
                    try {
                        if (mCameraController == null) return;
                        // The controller's exposure is unlocked only when orientation is unlocked,
                        // exposure is locked and shouldLongClockAF is clear. Updating the baseline
                        // here means the next unlock needs another move of more than 5.
                        if (!mLockOrientation && mCameraController.isExposureLocked() && !shouldLongClockAF) {
                            lastSensorX = x;
                            lastSensorY = y;
                            lastSensorZ = z;
                            mCameraController.unlockExposure();
                        }


                        // The listener is always told to unlock exposure when the movement
                        // threshold is crossed. The baseline is also moved forward here.
                        if (mCaptureListener != null) {
                            lastSensorX = x;
                            lastSensorY = y;
                            lastSensorZ = z;
                            mCaptureListener.unlockExposure();
                        }

                    } catch (RuntimeException runtimeException) {
                        runtimeException.printStackTrace();
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                Log.e(TAG, "accuracy:" + accuracy);
            }
        };
    }

    /**
     * Called from onGLResume. It turns on orientation tracking and registers the sensor listener
     * at normal rate.
     */
    public void enableOrientationListener() {
        Log.e("CameraView2", "orientation enable l");
        if (mOrientationListener != null) {
            Log.e("CameraView2", "orientation enable");
            mOrientationListener.enable();
        }
        if (mSensorManager != null) {
            mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Called from onGLPause. It stops orientation tracking and unregisters the sensor listener.
     */
    public void disableOrientationListener() {
        Log.e("CameraView2", "orientation disable l");
        if (mOrientationListener != null) {
            Log.e("CameraView2", "orientation disable");
            mOrientationListener.disable();
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
    }

    void onSensorChanged(SensorEvent sensorEvent) {

    }


    /**
     * Writes the bitmap as a JPEG at quality 100 to the external storage root, named with the
     * current milliseconds. Any file with that name is deleted first.
     */
    private void saveBitmapToLocal(Bitmap bitmap) {
        File file = new File(Environment
                .getExternalStorageDirectory()
                + "/",
                "snapshot"
                        + System.currentTimeMillis() + ".jpg");
        if (file.exists())
            file.delete();

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Capture type. Value 1 selects the press-and-hold stop rule in putFrame.
     */
    private int cameraType = 0;
    /**
     * Capture model. 4 and 5 mean still capture (flash ON, still dimensions, one frame). Model 2
     * gets a horizontal crop in portrait.
     */
    private int mCaptureModel;

    public void setCaptureModel(int mCaptureModel) {
        this.mCaptureModel = mCaptureModel;
    }

    /**
     * The controller receives the new type at once if it exists. onGLInit passes it to a
     * controller created later.
     */
    public void setDataType(int dataType) {
        mDataType = dataType;
        if (mCameraController != null) {
            mCameraController.setDataType(mDataType);
        }
    }

    private int mDataType;

    /**
     * Opens the named camera through the render queue, but only when an EGL surface exists. The
     * name becomes the default, so a later onGLInit reopens the same camera.
     */
    public void setupCamera(final CameraController.CameraName name) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                if (mEGLSurface != null) {
                    egl.makeCurrent(mEGLSurface);
                    mDefaultCamera = name;
                    mCameraController.initCamera(name,mCaptureModel);
                }
            }
        });
    }

    /**
     * Safe to call before onGLInit, because a null controller is skipped.
     */
    public void releaseCamera() {
        if (mCameraController != null) {
            mCameraController.releaseCamera();
        }
    }

    /**
     * The sensor baseline is reset to the current reading, so only movement after the tap can
     * unlock the exposure that focusing may set. The touch point is normalised by layout size: x
     * 540 in a 1080-wide layout gives 0.5.
     */
    public void focusOnTouch(final MotionEvent event,final int mCurDataModel) {
        lastSensorX = x;
        lastSensorY = y;
        lastSensorZ = z;

        ViewGroup.LayoutParams params = getLayoutParams();
        // The cast requires this view to sit in a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
        int w = lp.width;
        int h = lp.height;
        final float x = event.getX();
        final float y = event.getY();

        mCameraController.setFocusPoint(
                x / w,
                y / h,
                mCameraPreviewWidth,
                mCameraPreviewHeight,
                lp.width,
                lp.height,mCurDataModel);
    }

    /**
     * Press state read by the capture stop rules in putFrame.
     */
    public boolean mIsPressed = false;

    /**
     * Flips the flash flag and applies ON for still models 4 and 5, torch for other models, or
     * OFF. The listener is then told the new state.
     */
    public void toggleFlash() {
        mIsFlashOn = !mIsFlashOn;
        if (mIsFlashOn) {
            if (mCaptureModel == 4 ||
                    mCaptureModel == 5) {
                mCameraController.setFlashMode(CameraController.FlashMode.ON);
            } else {
                mCameraController.setFlashMode(CameraController.FlashMode.TORCH);
            }
        } else {
            mCameraController.setFlashMode(CameraController.FlashMode.OFF);
        }

        if (mCaptureListener != null) mCaptureListener.onSwitchFlash(mIsFlashOn);
    }

    private boolean mIsAvatar;
    public boolean isGo = true;

    /**
     * Handoff from the render queue job in generateBitmap to the waiting caller.
     */
    BlockingQueue<Bitmap> bitmaps = new LinkedBlockingQueue<Bitmap>();

    /**
     * Fractional sub-viewport (x, y, width, height) for the mFilters1 pass. renderFrame multiplies
     * these by the view size.
     */
    float x1;
    float y1;
    float w1;
    float h1;
    /**
     * When set, ends a zero-spacing (freeze frame) capture at the next stored frame.
     */
    public boolean isStopFreezeFrame = false;
    /**
     * Forces a paced capture to stop at 17 frames. putFrame clears it when that capture finishes.
     */
    public boolean isClickRightIcon = false;
    private boolean isAnimation;

    public void setIsAvatar(boolean isAvatar) {
        mIsAvatar = isAvatar;
    }

    /**
     * While locked, orientation changes are ignored and the sensor listener does not unlock the
     * controller's exposure.
     */
    public void setLockOrientation(boolean mLockOrientation) {
        this.mLockOrientation = mLockOrientation;
    }

    public void setFilterDimensions(int width, int height) {
        mFilterWidth = width;
        mFilterHeight = height;
    }

    /**
     * The same filter is placed in both slots of mFilters0, so it sets the output size and also
     * draws. mFilters1 is cleared.
     */
    public void setFilter(final GPUImageFilter filter) {
        setFilters(new GPUImageFilter[]{filter, filter}, null);
    }

    /**
     * Swaps filter chains on the render queue, so the swap never happens during renderFrame.
     */
    public void setFilters(final GPUImageFilter[] filters0, final GPUImageFilter[] filters1) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {

                // Passing null for both chains changes nothing. The current chains stay in use.
                if (filters0 == null && filters1 == null) {
                    return;
                }

                // destroy the old filters that are not reused by the new sets
                Set<GPUImageFilter> oldFilters = new HashSet<GPUImageFilter>();
                // The set removes duplicates, so a filter present in both old chains is destroyed
                // at most once.
                if (mFilters0 != null)
                    for (int i = 0; i < mFilters0.length; i++)
                        oldFilters.add(mFilters0[i]);
                if (mFilters1 != null)
                    for (int i = 0; i < mFilters1.length; i++)
                        oldFilters.add(mFilters1[i]);
                if (filters0 != null)
                    for (int i = 0; i < filters0.length; i++)
                        oldFilters.remove(filters0[i]);
                if (filters1 != null) {
                    for (int i = 0; i < filters1.length; i++) {
                        oldFilters.remove(filters1[i]);
                    }
                }
                for (GPUImageFilter old : oldFilters) {
                    old.destroy();
                }

                // A null filters0 is stored as it is. renderFrame reads mFilters0[0] on every
                // frame.
                mFilters0 = filters0;
                mFilters1 = filters1;
            }
        });
    }

    /**
     * Sensor callbacks stop while the GL view is paused.
     */
    @Override
    public void onGLPause() {
        disableOrientationListener();
    }

    /**
     * Listeners are registered again first, then the controller resumes if it exists.
     */
    @Override
    public void onGLResume() {
        enableOrientationListener();
        if (mCameraController != null) {
            mCameraController.resume();
        }
    }

    public void stopCameraPreview() {
        mCameraController.pause();
    }

    private CaptureListener mCaptureListener;

    /**
     * Runs the runnable on the render queue and waits for it.
     */
    public void requestAnimation(final Runnable r) {
        queueRunnableSync("twoFilterChange", r);
    }

    /**
     * Set by CaptureTarget.finish, and checked in onPreviewPicture.
     */
    public boolean donotRenderFrame = false;

    /**
     * Draws one camera frame. It latches the texture, derives the cropped size, passes the frame
     * to any capture target, rebuilds the texture coordinates when needed, draws the filter
     * passes, and swaps.
     */
    void renderFrame(OESTexture oesTexture, boolean image, double timeNs) {
        egl.makeCurrent(mEGLSurface);
        EGL10Helper.clearGLError("before render");
        glViewport(0, 0, mWidth, mHeight);
        glScissor(0, 0, mWidth, mHeight);
        EGL10Helper.clearGLError("before updateTexImage");
        // The null check comes after the viewport setup, so a missing texture leaves the GL state
        // set but draws nothing.
        if (oesTexture == null) {
            Log.d("CameraView2", "cameraview has no surfacetexture?");
            return;
        }
        SurfaceTexture surfaceTexture = oesTexture.getSurfaceTexture();
        // Latches the newest camera image into the OES texture. Its transform gives the crop used
        // below.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(stm);
        EGL10Helper.clearGLError("after updateTexImage");
        long timestamp = surfaceTexture.getTimestamp();
        // Later pacing compares timestamps, so zero is replaced with elapsed realtime nanoseconds.
        if (timestamp == 0) {
            // Write a dummy timestamp
            timestamp = SystemClock.elapsedRealtimeNanos();
        }


        // The transform's scale on each axis. Adding both entries keeps it correct when a 90
        // degree rotation moves the value to the other entry.
        float xScale = Math.abs(stm[0] + stm[1]);
        float yScale = Math.abs(stm[4] + stm[5]);
        int oesWidth = (int) Math.floor(oesTexture.mWidth * xScale);
        int oesHeight = (int) Math.floor(oesTexture.mHeight * yScale);
        // Odd sizes are rounded up to even. Example: 1920 * 0.99 = 1900.8 floors to 1900 and
        // stays. 1081 becomes 1082.
        oesWidth += (oesWidth % 2);
        oesHeight += (oesHeight % 2);


        // Still models report still dimensions, all other models report preview dimensions.
        if (mCaptureListener != null) {
            boolean stillMode = mCaptureModel == 4 || mCaptureModel == 5;
            int w = stillMode ? mCameraStillWidth : mCameraPreviewWidth;
            int h = stillMode ? mCameraStillHeight : mCameraPreviewHeight;
            mCaptureListener.onCameraFrame(w, h);
        }


        if (0 == mDurationDeltaNs) {
            // Models 4 and 5 pass every frame while a target is active. Any other zero-spacing
            // model passes one frame per arming through continueStopMotion.
            if (4 == mCaptureModel ||
                    5 == mCaptureModel) {
                if (mCaptureTarget != null) {
                    if (!mCaptureTarget.putFrame(timestamp, oesTexture, image)) {
                        mCaptureTarget = null;
                    }

                    mCapturedCount++;
                    if (mCaptureListener != null)
                        mCaptureListener.onShoot( mCapturedCount);
                }
            }else{
                if (mCaptureTarget != null && continueStopMotion) {
                    continueStopMotion = false;
                    if (!mCaptureTarget.putFrame(timestamp, oesTexture, image)) {
                        mCaptureTarget = null;
                    }
                    mCapturedCount++;
                    if (mCaptureListener != null)
                        mCaptureListener.onShoot( mCapturedCount);
                }
            }
        } else {
            // Timed pacing. Example with delta 58.8 ms and a 30 fps camera: frames at 0, 66.7 and
            // 133.3 ms are stored with times 0, 58.8 and 117.6 ms. Frames at 33.3 and 100 ms are
            // skipped.
            if (mCaptureTarget != null) {
                Log.d(TAG, String.format("frame timestamp:%d next:%d", timestamp, mNextCaptureTimeNs));
                // The first frame after arming sets the schedule, so it is always stored.
                if (mNextCaptureTimeNs == 0) mNextCaptureTimeNs = timestamp;
                if (timestamp >= mNextCaptureTimeNs) {
                    long captureTimeNs = mNextCaptureTimeNs;
                    mNextCaptureTimeNs += mDurationDeltaNs;
                    // The scheduled time, converted from nanoseconds to microseconds, is stored
                    // instead of the frame's own time, so stored frames are spaced exactly by
                    // delta. After a stall, the next several frames are each stored until the
                    // schedule catches up.
                    if (!mCaptureTarget.putFrame(captureTimeNs / 1000, oesTexture, image)) {
                        mCaptureTarget = null;
                    }
                    mCapturedCount++;
                    if (mCaptureListener != null)
                        mCaptureListener.onShoot(mCapturedCount);
                }
            }
        }



        // Drawing goes back to the screen, because putFrame may have bound the capture
        // framebuffer.
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        glViewport(0, 0, mWidth, mHeight);
        glClearColor(0, 0, 0, 0);

        // The view is cleared to an opaque dark grey before the filters draw.
        glClearColor(0.0745f, 0.0706f, 0.0667f, 1f);
        glClear(GL_COLOR_BUFFER_BIT);


        // check if we need to rebuild the texture
        boolean needsResize = oesWidth != mFilters0[0].getOutputWidth();
        // A rebuild also happens when the capture model changes, or in model 2 when the screen
        // orientation changes.
        needsResize |= oesHeight != mFilters0[0].getOutputHeight();

        if (lastCaptureModel != mCaptureModel)
            needsResize = true;
        else if (mCaptureModel == 2) {
            if (mScreenOrientation != lastCaptureOrientation)
                needsResize = true;
        }
        if (needsResize) {
            lastCaptureOrientation = mScreenOrientation;
            lastCaptureModel = mCaptureModel;

            float left;
            float right;
            float top = 0f;
            // The texture coordinates cover only the valid fraction of the texture. Example:
            // oesHeight 1080 of a 1088-high texture gives bottom of about 0.993.
            float bottom = (float) oesHeight / oesTexture.mHeight;


            if (mCaptureModel == 2) {
                if (mScreenOrientation == 0 || mScreenOrientation == 180) {
                    // Portrait model 2 crops both sides by the same fraction: 560 / 1024 / 1.6 is
                    // about 0.342, so u runs from about 0.342 to 0.658.
                    left = 560f / 1024 / 1.6f;
                    right = 1 - left;
                } else {
                    left = 0;
                    right = (float) oesWidth / oesTexture.mWidth;
                }
            } else {
                left = 0;
                right = (float) oesWidth / oesTexture.mWidth;
            }

            // Corner order matches the cube: bottom-left, bottom-right, top-left, top-right.
            float[] outputCoords = new float[]{left, top, right, top, left, bottom, right, bottom};
            mGLCubeBuffer.clear();
            // A full-viewport quad in clip space. putFrame reuses it for capture.
            mGLCubeBuffer.put(new float[]{
                    -1, -1,
                    1, -1,
                    -1, 1,
                    1, 1}).position(0);
            mGLTextureBuffer.clear();
            mGLTextureBuffer.put(outputCoords).position(0);
            // Updating the output size here makes the next frame's size comparison match, so the
            // rebuild does not repeat.
            mFilters0[0].onOutputSizeChanged(oesWidth, oesHeight);
        }

        // Filter dimensions are forwarded only after both have been set to non-zero values.
        if (mFilterWidth != 0 && mFilterHeight != 0) {
            mFrameRenderer.setFilterDimensions(mFilterWidth, mFilterHeight);
        }

        int curTextureId = oesTexture.getTexture();

        // The last filter of the primary chain draws over the whole view.
        GPUImageFilter next = mFilters0[mFilters0.length - 1];
        mFrameRenderer.drawFrame(
                true,
                0,
                outX,outY,
                mWidth, mHeight,
                0, 0, mWidth, mHeight, next, curTextureId,
                mCameraPreviewWidth, mCameraPreviewHeight,
                oesWidth, oesHeight,
                oesWidth, oesHeight,
                mRenderMatrix);

        // The optional second chain draws into the setViewport rectangle, scaled to pixels.
        if (mFilters1 != null) {
            GPUImageFilter next1 = mFilters1[mFilters1.length - 1];
            mFrameRenderer.drawFrame(
                    false,
                    0,
                    outX,outY,
                    mWidth, mHeight,
                    (int) (x1 * mWidth), (int) (y1 * mHeight),
                    (int) (w1 * mWidth), (int) (h1 * mHeight),
                    next1, curTextureId,
                    mCameraPreviewWidth, mCameraPreviewHeight,
                    oesWidth, oesHeight,
                    oesWidth, oesHeight,
                    mRenderMatrix);
        }
        // The frame appears only after the swap. Without a surface nothing is shown.
        if (mEGLSurface != null) egl.swap(mEGLSurface);

        if (mCaptureListener != null) {
            mCaptureListener.runnedGLRender();
        }
        // Called once per rendered frame, after the swap.
        FramebufferCache.shared.endFrame();
    }

    public void setFilterModel(boolean is) {
        isAnimation = is;
    }

    /**
     * The rectangle is applied on the render queue, so renderFrame never reads a half-updated
     * rectangle.
     */
    public void setViewport(final float _x, final float _y, final float _w, final float _h) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                x1 = _x;
                y1 = _y;
                w1 = _w;
                h1 = _h;
            }
        });
    }

    @Override
    protected void onGLRender(double nowSec) {

    }


    /**
     * Receives the SurfaceTexture transform on each frame. Only the scale entries are read.
     */
    private float[] stm = new float[16];

    /**
     * Capture framebuffer. It exists only during a capture and is sized to the array's capture
     * width and height.
     */
    Framebuffer mCaptureFramebuffer = null;
    /**
     * OES filter that draws camera frames into the capture framebuffer.
     */
    private GPUImageFilter mCaptureFilter = new GPUImageOESFilter();


    /**
     * Frames passed to the capture target since arming. renderFrame increments it after each
     * putFrame call, and onShoot reports it.
     */
    int mCapturedCount;

    /**
     * Active capture receiver, or null when idle. captureToArray and captureToArrayAsync refuse to
     * start while it is set.
     */
    private CaptureTarget mCaptureTarget;

    /**
     * Timestamp at which the next paced frame is due. Zero means it is set from the next frame.
     */
    private long mNextCaptureTimeNs;

    /**
     * Sensor reading at the last exposure unlock or touch focus. Movement is measured from here.
     */
    private float lastSensorX;
    private float lastSensorY;
    private float lastSensorZ;
    float x, y, z;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private SensorEventListener mSensorEventListener;

    /**
     * Receiver for captured frames. putFrame returns false to end the capture, and putBitmap
     * handles bitmap stills.
     */
    abstract class CaptureTarget {
        abstract boolean putFrame(long presentationTime, OESTexture oesTexture, boolean image);

        abstract boolean putBitmap(Bitmap bitmap);
    }

    /**
     * Preview size reported by the camera that opened last.
     */
    public int getCameraWidth() {
        return mCameraPreviewWidth;
    }

    public int getCameraHeight() {
        return mCameraPreviewHeight;
    }

    /**
     * Renders the first frame of the array through the given filter at w x h on the render queue.
     * The caller blocks until the bitmap arrives. Returns null if the wait is interrupted.
     */
    public Bitmap generateBitmap(final OutputSurfaceArray frames, final int w, final int h, final GPUImageFilter filter) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                EGL10Helper.clearGLError("before getmaps");
                // Only the first returned bitmap is used.
                List<Bitmap> bitmaps = frames.getBitmapsFBO(egl, w, h, new GPUImageFilter[]{filter}, new int[]{0});
                Bitmap map = bitmaps.get(0);
                CameraView2.this.bitmaps.offer(map);
                EGL10Helper.clearGLError("before restore");
                // Default framebuffer and texture bindings are restored, so the next preview
                // render starts from a known state.
                glBindFramebuffer(GL_FRAMEBUFFER, 0);
                glActiveTexture(GL_TEXTURE0);
                glBindTexture(GL_TEXTURE_2D, 0);

                EGL10Helper.clearGLError("restore");

            }
        });

        Bitmap bitmap = null;
        try {
            bitmap = bitmaps.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Drops the capture target. renderFrame then passes no more frames on.
     */
    public void stopCapture() {
        mCaptureTarget = null;
    }

    /**
     * Releases the camera on the render queue and waits until it is done.
     */
    public void stopCamera() {
        queueRunnableSync("stopCamera", new Runnable() {
            @Override
            public void run() {
                releaseCamera();
            }
        });
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        LogUtil.d(TAG, "Cameraview params: w=" + params.width + " h=" + params.height);

        super.setLayoutParams(params);
    }

    /**
     * Forwards the call to the controller, so it needs onGLInit to have run first.
     */
    public List<Integer> getCameraZoomRatio() {
        return mCameraController.getCameraZoomRatio();
    }

    public CameraController getCamera() {
        return mCameraController;
    }

    public int getVideoOrientation() {
        return mCameraController.getVideoOrientation();
    }

    /**
     * Limits x to the range from min to max. Example: clamp(12, 0, 10) returns 10 and clamp(-3, 0,
     * 10) returns 0.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }
}
