/*
 * Runs the capture screen through the base activity's steps. getIntentData picks camera, mode and
 * crop model from the extras, setContentView binds the views, initializeData passes those choices
 * to CameraView2 before startGL, and initializeViews wires the controls. CameraCaptureListener is
 * given this activity and works on its package-private fields and methods, such as mCameraIsOpen,
 * startRecordVideo and startFilterActivity. mIsCapturing and startRecordVideo form the shared
 * guard: while either is set, back, album and mode change do nothing. onPause ends any recording
 * or capture and closes the camera, and onResume reopens it only when the screen comes back.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.CameraController;
import com.lanredor.academy.onetake.VideoTools.CameraView2;
import com.lanredor.academy.onetake.VideoTools.OutputSurfaceArray;
import com.lanredor.academy.onetake.bean.FramesHolder;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.events.DestroyActivityEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FilterUtils;
import com.lanredor.academy.onetake.support.utils.FilterViewUtils;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.base.BaseFragmentActivity;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.TimerTextView;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Capture screen. A tap on the shutter takes a picture, holding it records a GIF of up to
 * CameraView2.LONG_COUNT_MAX frames, and in video mode taps start and stop a recording. The result
 * goes to FilterActivity (frames through FramesHolder), a recording to LongVideoSelectActivity,
 * which opens FilterActivity's timeline with the clips cut from it. The camera
 * callbacks live in CameraCaptureListener, which works on this screen's fields.
 * <p>
 * Extras: "CameraIdIntent", and "BundleIntent" with TagNameBundle, SelectedAlbum,
 * ActivityFromBundle ("FromHome", "FromAvatar", "FromMeAvatar"), FromUserNameBundle,
 * FromCurrentTimeStampBundle, pathListfromfilter; "activityfromfilter" and "longvideofilter" when
 * FilterActivity asks for one more clip.
 * <p>
 * Layout activity_video2: root_layout_rl, camera_view (CameraView2), alpha_view, cover_view,
 * take_picture_blink_view, freeze_frame_white_view, capture_touch_view, capture_no_access_anrtv,
 * capture_filter_name_anrtv, bottom_layout_rl, capture_inner_shutter_iv, capture_circle_pb,
 * camera_duration_tv, capture_freezeframe_right_im, capture_iv_flash_bt, capture_iv_switch_bt,
 * capture_iv_square_switch, capture_mode_picture_anrtv, capture_mode_gif_anrtv,
 * capture_mode_video_anrtv, close_iv, capture_iv_draft_rl (the album entry: VideoAlbumActivity, which
 * holds the drafts too).
 */
public class VideoActivity2 extends BaseFragmentActivity {

    /**
     * Also serves as the page name for the analytics calls and as the tag given to startGL.
     */
    public static final String TAG = VideoActivity2.class.getSimpleName();

    /**
     * Capture modes; the values are the data types FilterActivity and PublishActivity take.
     */
    public static final int TAKE_GIF = 0;
    public static final int TAKE_PICTURE = 1;
    public static final int TAKE_VIDEO = 2;

    /**
     * Capture models: full frame, square, 9:16.
     */
    public static final int CAPTURE_FULL = 0;
    public static final int CAPTURE_SQUARE = 1;
    public static final int CAPTURE_9_16 = 2;

    /**
     * Identifies this screen's permission request in onRequestPermissionsResult; results for any
     * other request code are passed over.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 101;
    CameraView2 mCameraView;
    View alpha_view;
    View coverViwe;
    View take_picture_blink_view;
    View freeze_frame_white_view;
    CaptureTouchView capture_touch_view;
    TextView capture_no_access_anrtv;
    TextView capture_filter_name_anrtv;
    View bottom_layout_rl;
    ImageView capture_inner_shutter_iv;
    CaptureProgressView capture_circle_pb;
    TimerTextView camera_duration_tv;
    ImageView capture_freezeframe_right_im;
    ImageView capture_iv_flash_bt;
    ImageView capture_iv_switch_bt;
    ImageView capture_iv_square_switch;
    TextView capture_mode_picture_anrtv;
    TextView capture_mode_gif_anrtv;
    TextView capture_mode_video_anrtv;
    ImageView close_iv;
    View capture_iv_draft_rl;

    /**
     * Main-thread handler used for pbRunnable; onDestroy empties it of every pending callback.
     */
    final Handler mHandler = new Handler();
    /**
     * Lock taken by onDestroy while it sets mIsExiting, so other code that holds the same lock
     * never sees the flag change midway.
     */
    final Object mVideoFramesLock = new Object();
    /**
     * Frames of a picture or GIF. takePicture and startCapturing hand this same instance to the
     * camera view, and its size drives the ring and the freeze-frame button.
     */
    OutputSurfaceArray mVideoFrames = new OutputSurfaceArray();

    /**
     * Current capture mode, one of the TAKE_ values. getIntentData may force it, changeMode
     * changes it, and it goes to FilterActivity as data_type.
     */
    int mTakePictureOrOther = TAKE_GIF;
    /**
     * Current crop, one of the CAPTURE_ values. Only CAPTURE_FULL and CAPTURE_SQUARE are set in
     * this class, by getIntentData and by the square switch.
     */
    int mCaptureModel = CAPTURE_FULL;
    /**
     * Sent unchanged to FilterActivity as OrientationIntent; nothing in this class writes it.
     */
    int mCurrentOrientation = 0;
    /**
     * Set back to 0 whenever a GIF capture starts.
     */
    int captureCount = 0;
    int runRendererCount = 0;
    /**
     * Capture time of a GIF, as HomeTabActivity's CAPTURE_TIME_* (0 would be stop motion, which
     * flashes each taken frame); this screen captures at the normal speed.
     */
    int speedId = HomeTabActivity.CAPTURE_TIME_NORMAL;
    /**
     * Length in milliseconds of the last recording, measured from mRecordStartMs when the second
     * tap stops it; it is 0 until then.
     */
    long recordVideoDuration = 0;
    private long mRecordStartMs;
    /**
     * Absolute path of the current recording, or null when there is none; deleteLongVideoLoaclFile
     * clears it.
     */
    private String mRecordPath;

    /**
     * True while a camera is running. This class only ever clears it, in closeCamera and
     * switchCamera.
     */
    boolean mCameraIsOpen = false;
    boolean mIsCapturing = false;
    boolean mIsCaptureFreeze = false;
    boolean mIsExiting = false;
    boolean mFocused = false;
    boolean mCanChooseSpeed = true;
    boolean mIsFromAvatar = false;
    /**
     * Set in getIntentData from the device's total memory.
     */
    boolean memoryIsGreaterThan2G = false;
    boolean shouldShowFadeOut = true;
    boolean couldChangePicOrVideo = false;
    boolean couldIntentFilterActivity = true;
    boolean fromFilterActivity = false;
    boolean startToFilterActivity = false;
    boolean isPause = false;
    boolean isMovePicOrVideo = false;
    boolean modeIsChanging = false;
    boolean startRecordVideo = false;
    boolean videoRecordSuc = false;
    /**
     * English name of the filter applied to the preview; null is the plain camera.
     */
    String name_en;
    /**
     * Small filtered copy of the first frame, shown on the freeze-frame button.
     */
    Bitmap filterPreviewBitmap;
    ValueAnimator pbAnimator;
    /**
     * Moves the capture ring to the number of frames taken so far.
     */
    final Runnable pbRunnable = new Runnable() {
        @Override
        public void run() {
            // The null check makes a late post do nothing if the array was dropped; setValue also
            // clamps the count to the ring's max.
            if (mVideoFrames != null) {
                capture_circle_pb.setValue(mVideoFrames.size());
            }
        }
    };

    /**
     * Camera in use. switchCamera steps it through nextCameraName, and startFilterActivity reports
     * front or back from it.
     */
    private CameraController.CameraName mCameraName = CameraController.CameraName.BACK;
    private CameraCaptureListener mCaptureListener;
    /**
     * Stays null when the screen had no intent; otherwise it holds at least an empty bundle.
     */
    private Bundle mBundle;
    private String mActivityFrom;
    private String mLongVideoFilter;
    private ArrayList<String> mPathListFromFilter;
    /**
     * Keeps verifyCameraPermission from asking again while a request is open. The dialog's
     * settings button clears it so the next resume can ask anew.
     */
    private boolean requestedPermission = false;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // Without an intent every field keeps its default: back camera, GIF mode, full frame.
        if (intent == null) return;
        mCameraName = CameraController.intToCameraName(intent.getIntExtra("CameraIdIntent", 0));
        mBundle = intent.getBundleExtra("BundleIntent");
        // An empty bundle takes the missing one's place, so later reads such as
        // FromCurrentTimeStampBundle in toAlbum, and the copy in startFilterActivity, need no null
        // check.
        if (mBundle == null) mBundle = new Bundle();
        // Without ActivityFromBundle the screen acts as opened from home, so it is neither an
        // avatar capture nor a filter clip.
        mActivityFrom = mBundle.getString("ActivityFromBundle", "FromHome");
        mPathListFromFilter = mBundle.getStringArrayList("pathListfromfilter");
        mIsFromAvatar = "FromAvatar".equals(mActivityFrom) || "FromMeAvatar".equals(mActivityFrom);
        fromFilterActivity = intent.getBooleanExtra("activityfromfilter", false);
        mLongVideoFilter = intent.getStringExtra("longvideofilter");
        // A filter passed by the filter screen also becomes the preview filter; a value isValidate
        // rejects leaves name_en unset.
        if (TextUtil.isValidate(mLongVideoFilter)) name_en = mLongVideoFilter;
        // An avatar is a square picture; a clip asked for by the filter screen is a video.
        if (mIsFromAvatar) {
            mTakePictureOrOther = TAKE_PICTURE;
            mCaptureModel = CAPTURE_SQUARE;
        } else if (fromFilterActivity) {
            mTakePictureOrOther = TAKE_VIDEO;
        }

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // The 2L makes the product a long of 2147483648 bytes. As an int it would overflow to a
        // negative number, and every device would pass the check.
        memoryIsGreaterThan2G = memoryInfo.totalMem > 2L * 1024 * 1024 * 1024;
    }

    @Override
    protected void setContentView() {
        // The views are fetched only after the layout is set, because findById searches the
        // inflated layout.
        setContentView(R.layout.activity_video2);
        mCameraView = ButterKnife.findById(this, R.id.camera_view);
        alpha_view = ButterKnife.findById(this, R.id.alpha_view);
        coverViwe = ButterKnife.findById(this, R.id.cover_view);
        take_picture_blink_view = ButterKnife.findById(this, R.id.take_picture_blink_view);
        freeze_frame_white_view = ButterKnife.findById(this, R.id.freeze_frame_white_view);
        capture_touch_view = ButterKnife.findById(this, R.id.capture_touch_view);
        capture_no_access_anrtv = ButterKnife.findById(this, R.id.capture_no_access_anrtv);
        capture_filter_name_anrtv = ButterKnife.findById(this, R.id.capture_filter_name_anrtv);
        bottom_layout_rl = ButterKnife.findById(this, R.id.bottom_layout_rl);
        capture_inner_shutter_iv = ButterKnife.findById(this, R.id.capture_inner_shutter_iv);
        capture_circle_pb = ButterKnife.findById(this, R.id.capture_circle_pb);
        camera_duration_tv = ButterKnife.findById(this, R.id.camera_duration_tv);
        capture_freezeframe_right_im = ButterKnife.findById(this, R.id.capture_freezeframe_right_im);
        capture_iv_flash_bt = ButterKnife.findById(this, R.id.capture_iv_flash_bt);
        capture_iv_switch_bt = ButterKnife.findById(this, R.id.capture_iv_switch_bt);
        capture_iv_square_switch = ButterKnife.findById(this, R.id.capture_iv_square_switch);
        capture_mode_picture_anrtv = ButterKnife.findById(this, R.id.capture_mode_picture_anrtv);
        capture_mode_gif_anrtv = ButterKnife.findById(this, R.id.capture_mode_gif_anrtv);
        capture_mode_video_anrtv = ButterKnife.findById(this, R.id.capture_mode_video_anrtv);
        close_iv = ButterKnife.findById(this, R.id.close_iv);
        capture_iv_draft_rl = ButterKnife.findById(this, R.id.capture_iv_draft_rl);
        // Registers this screen for the onEventMainThread handlers below; onDestroy unregisters
        // it.
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        mCaptureListener = new CameraCaptureListener(this);
        mCameraView.setCaptureListener(mCaptureListener);
        mCameraView.setIsAvatar(mIsFromAvatar);
        mCameraView.setFromFilterActivity(fromFilterActivity);
        mCameraView.setCaptureModel(mCaptureModel);
        mCameraView.setDataType(mTakePictureOrOther);
        mCameraView.setDefaultCamera(mCameraName);
        // Avatar flag, filter origin, crop, mode and camera are all handed over before startGL.
        // The camera itself is opened later, in openCamera.
        mCameraView.startGL(TAG);
    }

    @Override
    protected void initializeViews() {
        // The ring counts frames, so it ends at the GIF frame limit.
        capture_circle_pb.setMax(CameraView2.LONG_COUNT_MAX);
        capture_circle_pb.setValue(0);
        capture_no_access_anrtv.setVisibility(View.GONE);
        take_picture_blink_view.setVisibility(View.GONE);
        freeze_frame_white_view.setVisibility(View.GONE);
        capture_touch_view.setVisibility(View.INVISIBLE);
        // Starts disabled and dim, because no frames exist yet.
        capture_freezeframe_right_im.setEnabled(false);
        capture_freezeframe_right_im.setAlpha(0.3f);
        camera_duration_tv.setVisibility(View.GONE);
        // The cover starts opaque and is faded by startPreviewCoverAnimation once the preview
        // draws.
        coverViwe.setAlpha(1f);

        close_iv.setOnClickListener(v -> onBackPressed());
        capture_iv_draft_rl.setOnClickListener(v -> toAlbum());
        capture_iv_flash_bt.setOnClickListener(v -> mCameraView.toggleFlash());
        capture_iv_switch_bt.setOnClickListener(v -> switchCamera());
        capture_iv_square_switch.setOnClickListener(v -> {
            // Ignored during a capture, and for an avatar, whose crop getIntentData already fixed
            // as square.
            if (mIsCapturing || mIsFromAvatar) return;
            capture_iv_square_switch.setEnabled(false);
            // Toggles between the two crops; any model other than square goes to square.
            mCaptureModel = mCaptureModel == CAPTURE_SQUARE ? CAPTURE_FULL : CAPTURE_SQUARE;
            mCameraView.setCaptureModel(mCaptureModel);
            changeSquare();
            capture_iv_square_switch.setEnabled(true);
        });
        capture_freezeframe_right_im.setOnClickListener(v -> {
            // Ends the GIF with the frames taken so far.
            if (mIsCapturing && mVideoFrames.size() > 0) {
                // Capture stops before the frames are handed on, the same order as on shutter
                // release.
                mCameraView.stopCapture();
                mCaptureListener.onDoneCapturing();
            }
        });
        capture_mode_picture_anrtv.setOnClickListener(v -> changeMode(TAKE_PICTURE));
        capture_mode_gif_anrtv.setOnClickListener(v -> changeMode(TAKE_GIF));
        capture_mode_video_anrtv.setOnClickListener(v -> changeMode(TAKE_VIDEO));
        capture_inner_shutter_iv.setOnTouchListener(this::onShutterTouch);
        mCameraView.setOnTouchListener((v, event) -> {
            // Focus is set only on lift, with the camera open and no capture running. The touch is
            // always consumed, so the rest of the gesture keeps arriving here.
            if (event.getAction() == MotionEvent.ACTION_UP && mCameraIsOpen && !mIsCapturing) {
                mCameraView.focusOnTouch(event, mTakePictureOrOther);
                showFocusView(event.getX(), event.getY());
            }
            return true;
        });
        showModeLabels();
        // All controls start disabled and stay that way until code such as stopCapturing enables
        // them.
        setButtonEnable(false);
        // The controls slide in from below; the camera opens once they stand.
        bottom_layout_rl.post(() -> {
            // The height is read in a post because it is 0 until the bar is laid out; that height
            // is the distance the bar slides.
            float distance = bottom_layout_rl.getHeight();
            AnimationUtil.floatValueAnimator(0f, 1f, 300, new ViewTranslateCallback(this, distance));
        });
    }

    public Activity getActivity() {
        return this;
    }

    ////////////////////////////////////////// camera ///////////////////////////////////////////////

    /**
     * Opens the camera, or asks for the permission; a refusal offers the app's settings.
     */
    void verifyCameraPermission() {
        // Before Android 6 the permission comes with the install, so the camera opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!requestedPermission) {
                requestedPermission = true;
                // Microphone and storage are requested together with the camera, but only the
                // camera result is checked afterwards.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA_CODE);
            }
            // While the request is open nothing else happens; onRequestPermissionsResult then
            // opens the camera or shows the refusal.
            return;
        }
        openCamera();
    }

    private void openCamera() {
        capture_no_access_anrtv.setVisibility(View.GONE);
        // The camera view is resumed first and then told which camera to set up. onPause undoes
        // this in reverse, with closeCamera followed by mCameraView.onPause.
        mCameraView.onResume();
        mCameraView.setupCamera(mCameraName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION_CAMERA_CODE) return;
        // Only the first result, the camera, decides; audio or storage may still be refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
            return;
        }
        // The notice stays on screen behind the dialog until a later openCamera hides it.
        capture_no_access_anrtv.setVisibility(View.VISIBLE);
        new IOSAlertDialog(this).builder()
                .setTitle(getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_CAMERA))
                .setMsg(getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_CAMERA))
                .setCancelable(false)
                .setNegativeButton(view -> onBackPressed())
                .setPositiveButton(view -> {
                    // Cleared so that, back from the settings, onResume can ask again; onPause has
                    // set isPause by then.
                    requestedPermission = false;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .show();
    }

    /**
     * Closes the camera before another screen takes over (the album, a draft).
     */
    public void closeCamera() {
        // A second call does nothing, so onPause and toAlbum may both call it.
        if (!mCameraIsOpen) return;
        mCameraIsOpen = false;
        mCameraView.stopCamera();
    }

    /**
     * Opens the album as the capture would go on: for an avatar (FromMeAvatar is FROM_AVATOR,
     * FromAvatar FROM_AVATOR2, as the album's screens read them back) or for one more clip of the
     * filter screen that opened this one.
     */
    private void toAlbum() {
        if (mIsCapturing || startRecordVideo) return;
        // The camera is released before the album opens; because onPause sets isPause, onResume
        // reopens it on return.
        closeCamera();
        // Any other source, home included, uses FROM_DEFAULT.
        int from = "FromMeAvatar".equals(mActivityFrom) ? PictureSynthesisActivity.FROM_AVATOR
                : "FromAvatar".equals(mActivityFrom) ? PictureSynthesisActivity.FROM_AVATOR2 : PictureSynthesisActivity.FROM_DEFAULT;
        // The album gets the source, the bundle's time stamp (null if absent) and whether the
        // filter screen asked for this capture.
        IntentUtil.toVideoAlbumActivity(this, from, mBundle.getString("FromCurrentTimeStampBundle"), fromFilterActivity);
    }

    private void switchCamera() {
        // No switch during a capture or while no camera is open, which also blocks a second tap
        // before the new camera is up.
        if (mIsCapturing || !mCameraIsOpen) return;
        mCameraIsOpen = false;
        // The controls are disabled here, and this method does not enable them again.
        setButtonEnable(false);
        mCameraName = CameraController.nextCameraName(mCameraName);
        mCameraView.stopCamera();
        mCameraView.setupCamera(mCameraName);
    }

    /**
     * The preview shows the filter chosen on the filter screen, or none.
     */
    void setCameraFilter(CameraController.CameraName cameraName) {
        // getFilterByLocalFile may return null; the plain GPUImageFilter is then used, so
        // setFilter always receives a filter.
        GPUImageFilter filter = TextUtil.isValidate(name_en) ? FilterUtils.getFilterByLocalFile(name_en) : null;
        mCameraView.setFilter(filter == null ? new GPUImageFilter() : filter);
    }

    /**
     * The exposure goes back to the middle of the camera's range, as the slide bar shows.
     */
    void setCameraExposure() {
        CameraController camera = mCameraView.getCamera();
        // Without a camera there is nothing to reset.
        if (camera == null) return;
        camera.unlockExposure();
        int[] range = camera.getExposureRange();
        if (range != null && range.length == 2) {
            // Integer midpoint: a range of -12 to 12 gives 0, and -3 to 4 gives 1/2, which
            // truncates to 0.
            camera.setExposure((range[0] + range[1]) / 2);
        }
    }

    /**
     * A new camera starts without zoom.
     */
    void setCameraLocationAndZoom() {
        CameraController camera = mCameraView.getCamera();
        if (camera != null) {
            camera.setZoomByRatio(100);
        }
    }

    /**
     * The flash button shows the flash state; the front camera has none.
     */
    void setFlashState() {
        boolean front = mCameraName == CameraController.CameraName.FRONT;
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when the
        // camera switches.
        capture_iv_flash_bt.setVisibility(front ? View.INVISIBLE : View.VISIBLE);
        // The icon follows mIsFlashOn, whichever camera is active.
        capture_iv_flash_bt.setImageResource(mCameraView.mIsFlashOn ? R.drawable.icon_20_flash_on : R.drawable.icon_20_flash_off);
    }

    /**
     * The filter name sits just above the preview's bottom edge for the back camera and higher
     * for the front one, clear of the face.
     */
    void setTilteViewLocation(CameraController.CameraName cameraName) {
        float offset = cameraName == CameraController.CameraName.FRONT ? DensityUtil.dip2px(60) : DensityUtil.dip2px(20);
        // A negative translation moves the label up, by 20dp for the back camera and 60dp for the
        // front.
        capture_filter_name_anrtv.setTranslationY(-offset);
    }

    /**
     * The freeze-frame button lines up with the shutter's centre.
     */
    void setLoopViewLocation() {
        // Example: a shutter at y 100 with height 80 has its centre at 140, so a 40 px button is
        // placed at y 120.
        float shutterCenter = capture_inner_shutter_iv.getY() + capture_inner_shutter_iv.getHeight() / 2f;
        capture_freezeframe_right_im.setY(shutterCenter - capture_freezeframe_right_im.getHeight() / 2f);
    }

    /**
     * Square capture covers the preview above and below the square; the cover view does that.
     */
    void changeSquare() {
        // The switch shows selected at full opacity for square and at 60% otherwise, the same
        // ratio setButtonAlpha keeps.
        capture_iv_square_switch.setSelected(mCaptureModel == CAPTURE_SQUARE);
        capture_iv_square_switch.setAlpha(mCaptureModel == CAPTURE_SQUARE ? 1f : 0.6f);
        int width = mCameraView.getWidth();
        int height = mCameraView.getHeight();
        // Only a preview taller than it is wide gets bands. For 1080 by 1920 the square runs from
        // 420 to 1500, and the bands cover 0 to 420 and 1500 to 1920.
        if (mCaptureModel == CAPTURE_SQUARE && height > width) {
            // The square is centred; the view covers the bands outside it.
            capture_touch_view.setSquare((height - width) / 2f, (height + width) / 2f);
        } else {
            // (0, 0) turns the bands off, since CaptureTouchView draws them only when bottom is
            // greater than top.
            capture_touch_view.setSquare(0, 0);
        }
        // setSquare does not redraw by itself, hence the invalidate.
        capture_touch_view.invalidate();
    }

    boolean getCaptureModelNot45() {
        // False only for models 4 and 5, neither of which is among the CAPTURE_ constants declared
        // here.
        return mCaptureModel != 4 && mCaptureModel != 5;
    }

    void setViewTranslate(float translate) {
        // A negative translation, so a positive value lifts the bar by that many pixels.
        bottom_layout_rl.setTranslationY(-translate);
    }

    void setButtonEnable(boolean enable) {
        capture_inner_shutter_iv.setEnabled(enable);
        capture_iv_switch_bt.setEnabled(enable);
        capture_iv_flash_bt.setEnabled(enable);
        capture_iv_square_switch.setEnabled(enable);
        capture_mode_picture_anrtv.setEnabled(enable);
        capture_mode_gif_anrtv.setEnabled(enable);
        capture_mode_video_anrtv.setEnabled(enable);
    }

    void setButtonAlpha(float alpha) {
        capture_iv_switch_bt.setAlpha(alpha);
        capture_iv_flash_bt.setAlpha(alpha);
        // When the crop is not square, the square switch stays at 60% of the other buttons' alpha,
        // matching changeSquare.
        capture_iv_square_switch.setAlpha(mCaptureModel == CAPTURE_SQUARE ? alpha : alpha * 0.6f);
    }

    /**
     * The buttons turn with the phone so their icons stay upright.
     */
    void orientationAnimation(int degree) {
        // runOnUiThread lets this be called from any thread. Each icon turns to the absolute angle
        // given, over 200 ms.
        runOnUiThread(() -> {
            for (View view : new View[]{capture_iv_flash_bt, capture_iv_switch_bt, capture_iv_square_switch, capture_freezeframe_right_im}) {
                view.animate().rotation(degree).setDuration(200).start();
            }
        });
    }

    void showFocusView(float x, float y) {
        runOnUiThread(() -> capture_touch_view.showAt(x, y));
    }

    void showFilterNameOnScreen() {
        // Nothing is shown without a filter name.
        if (!TextUtil.isValidate(name_en)) return;
        capture_filter_name_anrtv.setText(name_en);
        capture_filter_name_anrtv.setVisibility(View.VISIBLE);
        // The label fades from opaque to clear over 1.5 s.
        AnimationUtil.alphaValueAnimator(capture_filter_name_anrtv, 1f, 0f, 1500, null);
    }

    /**
     * The cover over the preview fades once the camera draws; CoverAnimatorCallback re-enables
     * the mode switch at the end.
     */
    void startPreviewCoverAnimation() {
        runOnUiThread(() -> AnimationUtil.floatValueAnimator(1f, 0f, 300, new CoverAnimatorCallback(this)));
    }

    /**
     * Shows the last frame's preview on the freeze-frame button once there is one.
     */
    void getFreezeFrameBitmap(int size) {
        // Nothing changes until frames exist and a preview bitmap has been made; otherwise the
        // button keeps its old image.
        if (size > 0 && filterPreviewBitmap != null) {
            capture_freezeframe_right_im.setImageBitmap(filterPreviewBitmap);
        }
    }

    ////////////////////////////////////////// capture ///////////////////////////////////////////////

    private void changeMode(int mode) {
        // Refused when the mode is already set, during a capture or recording, while an earlier
        // change is running, or while couldChangePicOrVideo is false. Nothing in this class sets
        // that flag to true.
        if (mode == mTakePictureOrOther || mIsCapturing || startRecordVideo || modeIsChanging || !couldChangePicOrVideo) return;
        // modeIsChanging blocks a second change until it is cleared elsewhere; this method does
        // not clear it.
        modeIsChanging = true;
        isMovePicOrVideo = true;
        mTakePictureOrOther = mode;
        mCameraView.setDataType(mode);
        showModeLabels();
        // The shutter dims to 0.8 in video mode.
        capture_inner_shutter_iv.setAlpha(mode == TAKE_VIDEO ? 0.8f : 1f);
        // The frame pool is made again for the new mode the next time the camera draws.
        mCameraView.stopCamera();
        // The camera restarts at once, without a permission check. isPause also makes the next
        // onResume go through verifyCameraPermission.
        mCameraView.setupCamera(mCameraName);
        isPause = true;
        shouldShowFadeOut = true;
    }

    private void showModeLabels() {
        // The active label is fully opaque and the others are at half.
        capture_mode_picture_anrtv.setAlpha(mTakePictureOrOther == TAKE_PICTURE ? 1f : 0.5f);
        capture_mode_gif_anrtv.setAlpha(mTakePictureOrOther == TAKE_GIF ? 1f : 0.5f);
        capture_mode_video_anrtv.setAlpha(mTakePictureOrOther == TAKE_VIDEO ? 1f : 0.5f);
    }

    /**
     * Picture: a tap. GIF: frames are taken while the shutter is held. Video: a tap starts and
     * the next one stops.
     */
    private boolean onShutterTouch(View v, MotionEvent event) {
        // Returning false while the camera is closed or the button is disabled leaves the press
        // unhandled, so the rest of that gesture is not delivered here.
        if (!mCameraIsOpen || !v.isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Picture and video act on the press alone; any other mode is treated as GIF and
                // starts frame capture.
                if (FilterViewUtils.isPictureModel(mTakePictureOrOther)) {
                    takePicture();
                } else if (FilterViewUtils.isVideoModel(mTakePictureOrOther)) {
                    toggleRecord();
                } else {
                    startCapturing();
                }
                return true;
            case MotionEvent.ACTION_UP:
            // ACTION_CANCEL ends a GIF just like lifting, so a gesture taken over by a parent
            // still stops the capture.
            case MotionEvent.ACTION_CANCEL:
                if (!FilterViewUtils.isPictureModel(mTakePictureOrOther) && !FilterViewUtils.isVideoModel(mTakePictureOrOther) && mIsCapturing) {
                    mCameraView.stopCapture();
                    // With frames, onDoneCapturing takes them on; a press too short to yield any
                    // frame just resets the controls.
                    if (mVideoFrames.size() > 0) {
                        mCaptureListener.onDoneCapturing();
                    } else {
                        stopCapturing();
                    }
                }
                return true;
        }
        // Other actions, such as moves, return false; they still reach this listener because the
        // press was consumed.
        return false;
    }

    private void takePicture() {
        // Setting mIsCapturing first makes back, album, camera switch and mode change refuse until
        // it is cleared.
        mIsCapturing = true;
        setButtonEnable(false);
        take_picture_blink_view.setAlpha(1f);
        take_picture_blink_view.setVisibility(View.VISIBLE);
        AnimationUtil.floatValueAnimator(1f, 0f, 200, new TakePictureBlinkCallback(this));
        // The picture goes into the same frame array a GIF uses.
        mCameraView.takeSinglePicture(mVideoFrames);
    }

    private void startCapturing() {
        mIsCapturing = true;
        // Cleared for the duration of the capture and set again in stopCapturing.
        mCanChooseSpeed = false;
        captureCount = 0;
        capture_circle_pb.setValue(0);
        // The side buttons dim to 30% during capture; stopCapturing restores them.
        setButtonAlpha(0.3f);
        // Nothing in this class changes speedId, so here it stays CAPTURE_TIME_NORMAL.
        mCameraView.captureToArray(true, false, mVideoFrames, speedId);
    }

    /**
     * Ends a capture: the camera may turn again and the ring goes back to empty.
     */
    void stopCapturing() {
        mIsCapturing = false;
        mCanChooseSpeed = true;
        // stopCapture runs here even when the shutter release has already called it.
        mCameraView.stopCapture();
        mCameraView.setLockOrientation(false);
        // A pending ring update is dropped, so it cannot refill the ring after the reset below.
        mHandler.removeCallbacks(pbRunnable);
        capture_circle_pb.setValue(0);
        setButtonAlpha(1f);
        setButtonEnable(true);
    }

    private void toggleRecord() {
        if (!startRecordVideo) {
            // The record folder is created when missing; each file is named record plus the
            // current milliseconds plus .mp4.
            File dir = new File(Config.getLongVideoRecordPath());
            if (!dir.exists()) dir.mkdirs();
            mRecordPath = new File(dir, "record" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            couldIntentFilterActivity = true;
            // The recorder takes the camera's own width and height. startRecordVideo stays false
            // until the recorder calls startRecordVideo(), so the next tap only stops once
            // recording has really begun.
            mCameraView.startRecord(mRecordPath, true, mCameraView.getCameraWidth(), mCameraView.getCameraHeight());
        } else {
            // Example: started at 10000 ms and stopped at 14500 ms gives 4500 ms. The timer stops
            // before the recorder does.
            recordVideoDuration = System.currentTimeMillis() - mRecordStartMs;
            camera_duration_tv.stopTimer();
            mCameraView.stopRecord();
        }
    }

    /**
     * Called when the recorder really runs.
     */
    void startRecordVideo() {
        // This flag, not toggleRecord, is what turns the next tap into a stop.
        startRecordVideo = true;
        // The start time is taken here, so the stored duration covers only actual recording.
        mRecordStartMs = System.currentTimeMillis();
        recordVideoDuration = 0;
        // The view changes are posted with runOnUiThread, which lets this method be called from
        // another thread.
        runOnUiThread(() -> {
            camera_duration_tv.setVisibility(View.VISIBLE);
            capture_freezeframe_right_im.setEnabled(false);
            capture_freezeframe_right_im.setAlpha(0.3f);
            setButtonAlpha(0.3f);
        });
    }

    /**
     * A recording that came to nothing is removed.
     */
    void deleteLongVideoLoaclFile() {
        // Clearing the flag first makes the next tap start a new recording.
        startRecordVideo = false;
        if (mRecordPath != null) {
            File file = new File(mRecordPath);
            if (file.exists()) file.delete();
            // With the path null, startFilterActivity and copyInnerFileToExternal see no
            // recording.
            mRecordPath = null;
        }
        runOnUiThread(() -> {
            camera_duration_tv.setVisibility(View.GONE);
            setButtonAlpha(1f);
        });
    }

    /**
     * Keeps a copy of the recording in the app's video folder of the gallery.
     */
    void copyInnerFileToExternal() {
        // Without a recording path, or without its file, nothing is copied.
        if (mRecordPath == null) return;
        File source = new File(mRecordPath);
        if (!source.exists()) return;
        File dir = new File(Config.getVideoSavePath());
        if (!dir.exists()) dir.mkdirs();
        // The copy keeps the same file name in the gallery folder; an existing file of that name
        // is overwritten.
        File target = new File(dir, source.getName());
        // Both streams are closed when the block ends, even after an error.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            // Copies in 64 KiB blocks; the last read may be shorter, hence the byte count passed
            // to write.
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed copy the media scanner is not notified.
            return;
        }
        // The scan broadcast makes the copy appear in the gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
    }

    /**
     * Opens the filter screen with what was taken: the frames (already in FramesHolder) or the
     * recording (through the clip screen). The screen fades to black first for the frames.
     */
    void startFilterActivity() {
        // Set first, so that onResume treats the next return as coming back and reopens the
        // camera.
        startToFilterActivity = true;
        Intent intent = new Intent(this, FilterActivity.class);
        // A copy, so the keys added below leave mBundle unchanged.
        Bundle bundle = new Bundle(mBundle);
        bundle.putString("ActivityFromBundle", mActivityFrom);
        intent.putExtra("BundleIntent", bundle);
        intent.putExtra("data_from", mIsFromAvatar ? 2 : 0);
        intent.putExtra("data_type", mTakePictureOrOther);
        // The front camera is 1 and the back camera is 0; the same fact also goes as a boolean
        // under SeilfieIntent.
        intent.putExtra("CameraTypeIntent", mCameraName == CameraController.CameraName.FRONT ? 1 : 0);
        intent.putExtra("SeilfieIntent", mCameraName == CameraController.CameraName.FRONT);
        intent.putExtra("BeautyIntent", false);
        intent.putExtra("TransformIntent", 0);
        intent.putExtra("OffsetXIntent", 0f);
        intent.putExtra("OffsetYIntent", 0f);
        intent.putExtra("OrientationIntent", mCurrentOrientation);
        intent.putExtra("IS_SQUARE_INTENT", mCaptureModel == CAPTURE_SQUARE);
        intent.putExtra("VIDEO_ROTATION", 0);
        // Creation time in whole seconds.
        intent.putExtra("intent_key_creation_date", System.currentTimeMillis() / 1000);
        if (FilterViewUtils.isVideoModel(mTakePictureOrOther)) {
            intent.putExtra("gif_local_path", mRecordPath);
            intent.putExtra("video_duration", recordVideoDuration);
        } else {
            OutputSurfaceArray frames = FramesHolder.getInstance().getFrames();
            // Frame rate of the frames in FramesHolder, or 10 when it holds none.
            intent.putExtra("FPS_INTENT", (float) (frames != null ? frames.mFramerate : 10));
        }
        if (mPathListFromFilter != null) {
            intent.putStringArrayListExtra("pathListfromfilter", mPathListFromFilter);
        }
        // In this case no new screen opens. The clip is sent back as an event, and this screen
        // closes through onBackPressed, which refuses while capturing or recording.
        if (fromFilterActivity) {
            // The filter screen that asked for one more clip takes the recording as a local clip.
            if (mRecordPath != null) {
                LongVideosModel model = new LongVideosModel(0, mRecordPath, recordVideoDuration);
                ArrayList<LongVideosModel> models = new ArrayList<>();
                models.add(model);
                EventBus.getDefault().post(new DestroyActivityEvent(DestroyActivityEvent.ActivityState.LONGVIDEOLOCAL, models));
            }
            onBackPressed();
            return;
        }
        if (FilterViewUtils.isVideoModel(mTakePictureOrOther)) {
            // A recording is cut on the clip screen, which opens the editor's timeline with it.
            IntentUtil.toLongVideoSelectActivity(this, new LongVideosModel(LongVideosModel.MEDIA_TYPE_VIDEO, mRecordPath, recordVideoDuration),
                    PictureSynthesisActivity.FROM_DEFAULT, mBundle.getString("FromCurrentTimeStampBundle"), false);
            // A recording ends here; only frames go on to the fade and to FilterActivity.
            return;
        }
        // alpha_view goes from clear to opaque over 150 ms, and StartIntentOnAnimationEnd is given
        // the intent for the end of that fade.
        ValueAnimator fade = ValueAnimator.ofFloat(0f, 1f);
        fade.setDuration(150);
        fade.addListener(new StartIntentOnAnimationEnd(this, intent));
        fade.addUpdateListener(animation -> alpha_view.setAlpha((Float) animation.getAnimatedValue()));
        fade.start();
    }

    ////////////////////////////////////////// life cycle ///////////////////////////////////////////

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // The orientation listener runs only while the screen is in front; onPause turns it off.
        mCameraView.enableOrientationListener();
        // On the first resume neither flag is set, so the camera is not opened here.
        if (startToFilterActivity || isPause) {
            // Back from the filter screen: the preview opens again under the cover.
            alpha_view.setAlpha(0f);
            // alpha_view is cleared because the fade to the filter screen left it opaque, and the
            // cover goes back to opaque for the next fade.
            coverViwe.setAlpha(1f);
            shouldShowFadeOut = true;
            capture_circle_pb.setValue(0);
            verifyCameraPermission();
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Makes the next onResume reopen the camera.
        isPause = true;
        mCameraView.disableOrientationListener();
        // An open recording is stopped through toggleRecord, which also stores its duration and
        // stops the timer.
        if (startRecordVideo) {
            toggleRecord();
        }
        if (mIsCapturing) {
            stopCapturing();
        }
        // The capture and the recording end before the camera closes, and the camera view pauses
        // last.
        closeCamera();
        mCameraView.onPause();
    }

    @Override
    protected void onDestroy() {
        synchronized (mVideoFramesLock) {
            // Set under mVideoFramesLock, so code holding that lock sees the exit either before or
            // after its block, never in the middle.
            mIsExiting = true;
        }
        // Passing null drops every pending callback and message, pbRunnable included.
        mHandler.removeCallbacksAndMessages(null);
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during a capture or recording, so neither can be left half done.
        if (mIsCapturing || startRecordVideo) return;
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            // The back key goes through onBackPressed so its guards apply; it is consumed even
            // when they refuse it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // A finished publish or avatar closes the camera; saving a draft keeps it.
        if ("SaveVideoDraftPath".equals(event.getActivityPath())) return;
        finish();
    }

    /**
     * A clip picked in the album for the filter screen went to it: this camera closes as well.
     */
    public void onEventMainThread(DestroyActivityEvent event) {
        // Only a screen opened for the filter step closes; a normal capture stays open.
        if (fromFilterActivity) finish();
    }

    ////////////////////////////////////////// views ///////////////////////////////////////////////

    /**
     * Ring around the shutter filling with the frames taken, from 0 to max.
     */
    public static class CaptureProgressView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mOval = new RectF();
        /**
         * Default max until setMax is called; it never drops below 1, so onDraw never divides by
         * zero.
         */
        private int mMax = 100;
        private int mValue = 0;

        public CaptureProgressView(Context context) {
            this(context, null);
        }

        public CaptureProgressView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(DensityUtil.dip2px(4));
            mPaint.setColor(Color.WHITE);
        }

        public void setMax(int max) {
            // Clamped to at least 1, so setMax(0) gives 1.
            mMax = Math.max(1, max);
            invalidate();
        }

        public int getValue() {
            return mValue;
        }

        public void setValue(int value) {
            // The value is kept between 0 and max: with max 30, 45 becomes 30 and -2 becomes 0.
            mValue = Math.max(0, Math.min(value, mMax));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Inset by half the stroke, so the 4dp line is not cut off at the view's edge.
            float inset = mPaint.getStrokeWidth() / 2;
            mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // Starts at the top (-90 degrees) and sweeps clockwise by value over max of a circle,
            // so 15 of 30 frames draws 180 degrees. 360f keeps the division in floating point.
            canvas.drawArc(mOval, -90, 360f * mValue / mMax, false, mPaint);
        }
    }

    /**
     * Focus ring at the touched point with an exposure bar beside it; it also darkens the bands
     * outside a square capture.
     */
    public static class CaptureTouchView extends View {
        /**
         * Middle of the exposure bar; in onDraw's knob placement 0 is the bottom and 1 the top.
         */
        private static final float DEFAULT_SLIDEBAR_VALUE = 0.5f;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBandPaint = new Paint();
        private float mX, mY;
        private float mSlidebarValue = DEFAULT_SLIDEBAR_VALUE;
        /**
         * Band edges in pixels; equal values mean no bands.
         */
        private float mSquareTop, mSquareBottom;

        public CaptureTouchView(Context context) {
            this(context, null);
        }

        public CaptureTouchView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(DensityUtil.dip2px(1));
            mPaint.setColor(Color.YELLOW);
            mBandPaint.setColor(Color.BLACK);
        }

        /**
         * The exposure bar back at its middle; the ring shows half transparent until touched.
         */
        public void setSlidebarDefaultValue() {
            mSlidebarValue = DEFAULT_SLIDEBAR_VALUE;
            setAlpha(0.5f);
            invalidate();
        }

        public float getTouchViewAlpha() {
            return getAlpha();
        }

        public void showAt(float x, float y) {
            mX = x;
            mY = y;
            setAlpha(1f);
            // Until the first tap the view is INVISIBLE, so the square bands are not drawn before
            // then either.
            setVisibility(VISIBLE);
            // Each tap posts its own dimming without cancelling the earlier one, so a tap 600 ms
            // after another is dimmed 400 ms later.
            invalidate();
            // The ring dims after a second, and unlockExposure may then hide it.
            postDelayed(() -> setAlpha(0.5f), 1000);
        }

        void setSquare(float top, float bottom) {
            mSquareTop = top;
            // Only stores the values; the caller invalidates.
            mSquareBottom = bottom;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Bands are drawn only when the bottom edge lies below the top edge.
            if (mSquareBottom > mSquareTop) {
                canvas.drawRect(0, 0, getWidth(), mSquareTop, mBandPaint);
                canvas.drawRect(0, mSquareBottom, getWidth(), getHeight(), mBandPaint);
            }
            // The focus square is 70dp wide, centred on the touch.
            float half = DensityUtil.dip2px(35);
            canvas.drawRect(mX - half, mY - half, mX + half, mY + half, mPaint);
            // The exposure bar stands 12dp to the right of the square and is as tall as it.
            float barX = mX + half + DensityUtil.dip2px(12);
            canvas.drawLine(barX, mY - half, barX, mY + half, mPaint);
            // A value of 0.5 puts the knob at mY, 1 at the top edge and 0 at the bottom. With half
            // at 100 px, a value of 0.75 gives mY - 50.
            float knobY = mY + half - 2 * half * mSlidebarValue;
            canvas.drawCircle(barX, knobY, DensityUtil.dip2px(4), mPaint);
        }
    }
}
