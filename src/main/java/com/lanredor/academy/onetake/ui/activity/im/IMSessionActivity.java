/*
 * Runs a one-to-one chat screen: a reversed RecyclerView over mSessionList (index 0 is the newest
 * item) fed by EventBus events, local database pages and server history pages, a 140-character
 * text box, and an inline camera panel that records short filtered clips. A press on the capture
 * button grows the ring, then capture() starts the BufferedEncoder and fills the shared
 * mVideoFrames pool. onDoneCapturing stops the encoder into a file, prepareVideoToUpload renders a
 * JPEG cover, and onSendVideoClick stores the message, fetches an upload token and uploads it. The
 * pool is shared with camera callbacks under mVideoFramesLock plus mIsExiting.
 */
package com.lanredor.academy.onetake.ui.activity.im;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.AudioEncoderAAC;
import com.lanredor.academy.onetake.VideoTools.BufferedEncoder;
import com.lanredor.academy.onetake.VideoTools.CameraController;
import com.lanredor.academy.onetake.VideoTools.CameraView2;
import com.lanredor.academy.onetake.VideoTools.EGL10Helper;
import com.lanredor.academy.onetake.VideoTools.FrameRenderer;
import com.lanredor.academy.onetake.VideoTools.OutputSurfaceArray;
import com.lanredor.academy.onetake.VideoTools.ProgramLoader;
import com.lanredor.academy.onetake.VideoTools.SLAudioRecorder;
import com.lanredor.academy.onetake.VideoTools.VideoEncoderHW;
import com.lanredor.academy.onetake.bean.IMSessionVideoBean;
import com.lanredor.academy.onetake.bean.SessionBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.bean.error.ResultBean;
import com.lanredor.academy.onetake.bean.im.IMChatBean;
import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.bean.im.IMUserBean;
import com.lanredor.academy.onetake.bean.im.IMVideoTokenBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.IMController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.http.upload.IUploadStoryModelCallback;
import com.lanredor.academy.onetake.http.upload.UploadRequestManager;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.IMUtils.IMManager;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.IMsessionCallback;
import com.lanredor.academy.onetake.support.database.task.IMMsgDbTask;
import com.lanredor.academy.onetake.support.database.task.IMUserDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.IM.IMAddOffsetEvent;
import com.lanredor.academy.onetake.support.events.IM.IMHasMsgNotReceiveEvent;
import com.lanredor.academy.onetake.support.events.IM.IMMessageReceiveEvent;
import com.lanredor.academy.onetake.support.events.IM.IMRefreshChatDataEvent;
import com.lanredor.academy.onetake.support.events.IM.IMSessionBeanEvent;
import com.lanredor.academy.onetake.support.events.IM.IMSessionFirstBeanEvent;
import com.lanredor.academy.onetake.support.events.IM.RefreshUploadVideoProgress;
import com.lanredor.academy.onetake.support.events.IM.RetrySendVideoMessageEvent;
import com.lanredor.academy.onetake.support.handler.RefreshPtrUIHandler;
import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.CameraKeyboard;
import com.lanredor.academy.onetake.support.utils.CheckUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.JsonUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.SessionAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.lanredor.academy.onetake.visibility.calculator.LinkedListViewItemActiveCalculator;
import com.lanredor.academy.onetake.visibility.scroll.ItemsPositionGetter;
import com.lanredor.academy.onetake.visibility.scroll.RecyclerViewItemPositionGetter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.ProgressBar.DashSpinner;
import com.lanredor.academy.onetake.widgets.ProgressBar.IMCameraProgressBar;
import com.lanredor.academy.onetake.widgets.RecyclerView.IMRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeDefaultHeader;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter0;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageOESFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import org.json.JSONObject;

public class IMSessionActivity extends AbstractAppCompatActivity implements View.OnClickListener, TextWatcher, SensorEventListener {
    /**
     * Sizes the outer capture ring and its progress bar snap to when an animation ends: 120dp
     * while recording and 100dp at rest. Being static, they are converted from dp once, when the
     * class loads.
     */
    private static int DP_120 = DensityUtil.dip2px(120);
    private static int DP_100 = DensityUtil.dip2px(100);
    /**
     * What code progressHandler re-sends to itself every 30 ms while the upload spinner animates;
     * stopProgressAnimate removes any pending one.
     */
    private static final int MESSAGE_PROGRESS_UPDATE = 1001;
    private static final String TAG = IMSessionActivity.class.getSimpleName();
    /**
     * Milliseconds for a full 20dp ring resize in captureSlideOutOrInAnimation; a partial resize
     * gets a proportional share, so 10dp takes 100 ms.
     */
    private final static int captureSlideOutOrInAnimationTime = 200;

    /**
     * Gap threshold between two SessionBean timestamps; a larger gap gets a SessionBean(ts, 2, …)
     * marker inserted between them. Message timestamps are kept in microseconds (onSendVideoClick
     * stores currentTimeMillis() * 1000), so 1,200,000,000 is twenty minutes.
     */
    public static final long timeStamp = 1200000000; // 20 * 60 * 1000 * 1000

    @InjectView(R.id.root_layout)
    LinearLayout mRootLayout;
    @InjectView(R.id.back_iv)
    ImageView mBackButton;
    @InjectView(R.id.title_name_atv)
    AvenirNextRegularTextView mTitleTextView;
    @InjectView(R.id.menu_icon_iv)
    ImageView mMenuIcon;
    /**
     * Public so other classes can reach the list; getRecyclerView returns the same view.
     */
    @InjectView(R.id.session_scroll)
    public IMRecyclerView mRecyclerView;

    @InjectView(R.id.session_comment_et)
    AvenirNextRegularEditText mCommentEditText;
    @InjectView(R.id.session_textnum_atv)
    AvenirNextRegularTextView mCommentTextNum;
    @InjectView(R.id.session_submit_ambtn)
    AvenirNextRegularButton mCommentSubmit;

    @InjectView(R.id.session_camera_root_fl)
    LinearLayout mEditCameraRootView;
    @InjectView(R.id.session_camera_layout_fl)
    RelativeLayout mCameraLayout;

    @InjectView(R.id.session_camera_cancle_iv)
    ImageView mCameraCancleImage;

    @InjectView(R.id.session_camera_open_iv)
    ImageView mCameraOpenImage;


    @InjectView(R.id.camera_capture_rl)
    RelativeLayout mCameraCaptureLayout;
    @InjectView(R.id.session_camera_view)
    CameraView2 mCameraView;
    @InjectView(R.id.mession_camera_parent_iv)
    ImageView mCameraPrivew;
    @InjectView(R.id.mession_camera_switch_rl)
    RelativeLayout mCameraSwitchLayout;
    @InjectView(R.id.mession_camera_switch_iv)
    ImageView mCameraSwitchButton;
    @InjectView(R.id.camera_capture_iv)
    ImageView mCameraCapture;
    @InjectView(R.id.camera_out_capture_iv)
    ImageView mCameraOutCapture;
    @InjectView(R.id.progress_spinner)
    DashSpinner progress_spinner;
    @InjectView(R.id.session_slide_pb)
    IMCameraProgressBar mCameraProgress;
    @InjectView(R.id.pull_refresh_framelayout)
    PtrOneTakeFrameLayout mPullRefresh;
    @InjectView(R.id.camera_close_iv)
    ImageView session_camera_close_iv;

    /**
     * Adapter over mSessionList, created once in getIntentData; the list is only cleared, refilled
     * and edited in place, so the adapter and mCalculator keep seeing the same object.
     */
    private SessionAdapter mSessionAdapter;

    /**
     * Optional bean passed under INTENT_NEW_BEAN; when it is null, initializeViews asks the server
     * for the user record to learn first_kafka_id and fold.
     */
    private SessionBean mSessionBean;

    /**
     * Server id of the other participant, taken from the chat bean; it keys every database update
     * and history request here, and incoming messages are kept only when their other_id equals it.
     */
    int userId;

    private String screenName;

    IMChatBean mIMChatBean;

    private LinearLayoutManager mLayoutManager;

    public ItemsPositionGetter itemsPositionGetter;

    /**
     * False until the first local page arrives (IMSessionBeanEvent) or the first server page
     * succeeds; while false, pull-to-refresh reads the local database, afterwards it pages from
     * the server by kafka id.
     */
    private boolean mIsLocalNoMoreHistroy;

    /**
     * Kafka id of the oldest message in the conversation, 0 when unknown; when paging reaches it,
     * getMessageFromNet appends an end-of-history footer bean and stops requesting.
     */
    private long first_kafka_id;
    /**
     * When 1, index 0 of mSessionList holds a placeholder bean whose getWasSend() is 3, so
     * incoming items go to index 1 instead; sending a text or video sets it back to 0.
     */
    private int fold;
    /**
     * Newest item first because the layout is reversed; older pages are appended at the end.
     */
    private List<SessionBean> mSessionList = new ArrayList<>();
    private int unread_count;

    /**
     * Upload description for the clip most recently recorded; onDoneCapturing replaces it and
     * sendVideo fills in the tokens before uploading. Retries build their own StoryModel instead.
     */
    private StoryModel storyModel;
    /**
     * Output file of the latest recording, named from currentTime; sendVideo and getVideoToken
     * read its duration from here.
     */
    private String filePath;
    /**
     * Millisecond timestamp of the latest recording; it names both the video file and the JPEG
     * cover (index 0), so both are found again through this same value.
     */
    private long currentTime;
    private String uploadUrl;
    private String videoToken;
    private String previewToken;
    /**
     * Count of rows added since the last local page, passed as the offset to
     * IMController.getSessionInfo so local paging skips what is already shown; IMAddOffsetEvent
     * and every IMMessageReceiveEvent add one.
     */
    private int mOffset;
    /**
     * Created in initializeData; both upload paths call it from pool threads.
     */
    private UploadRequestManager mUploadRequestManager;

    // area of capture filming
    private OutputSurfaceArray mVideoFrames = new OutputSurfaceArray();
    /**
     * Held whenever the pool is released or reallocated; mIsExiting is set while releasing so
     * onCameraFrame returns instead of rebuilding the pool under way. onBackPressed leaves it true
     * so later frames never rebuild the pool.
     */
    private Object mVideoFramesLock = new Object();
    private boolean mIsExiting;

    //    摄像头默认
    private CameraController.CameraName mCameraName = CameraController.CameraName.BACK;

    /**
     * True once a camera-permission result has been handled; onRequestPermissionsResult ignores
     * further results while it is set, the keyboard listener skips its check, and onResume checks
     * only if a camera open is pending. Dialog buttons reset it so the next attempt can ask.
     */
    private boolean requested;
    /**
     * Output video size, fixed at 400x400 in initRecording; the cover crop and the token request
     * use the same values.
     */
    private int outWidth;
    private int outHeight;
    private boolean isAllowPullRefresh;
    private RelativeLayout.LayoutParams inParams;
    private LinearLayout.LayoutParams mCameraParentParams;
    private RelativeLayout.LayoutParams mCameraParams;
    private PtrFrameLayout.LayoutParams mRecyclerParams;
    /**
     * The ring (outParams) and the progress bar (pbParams) are always resized by the same amount,
     * so they stay the same size as each other.
     */
    private RelativeLayout.LayoutParams outParams;
    private RelativeLayout.LayoutParams pbParams;
    /**
     * Width of the ring as laid out, read in initializeData; captureSlideOutOrInAnimation measures
     * how far the ring has grown from it.
     */
    private int outStartWidth;
    /**
     * Amount the ring grows while recording, the difference between DP_120 and DP_100.
     */
    private final int CAPTUREBUTTONCHANGEVALUE = DensityUtil.dip2px(20);

    /**
     * Screen size in pixels; fixCameraViewParams derives the 3:4 camera view from the width.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Swaps the camera panel and the soft keyboard under the input box; built in setContentView
     * with mEditCameraCallback.
     */
    private CameraKeyboard mCameraKeyboard;

    /**
     * Tracks which visible list item is active; it is given mSessionList at construction, one more
     * reason the list is only cleared and refilled, never replaced.
     */
    public LinkedListViewItemActiveCalculator mCalculator = new LinkedListViewItemActiveCalculator(
            new DefaultSingleItemCalculatorCallback(), mSessionList);

    /**
     * Last RecyclerView scroll state, passed to the calculator from onScrolled.
     */
    private int mScrollState;


    public static final String INTENT_NEW_BEAN = "INTENT_NEW_BEAN";

    public static final String INTENT_IMCHATBEAN = "imchatbean";

    public static final String INTENT_SCREEN_NAME = "screenname";

    /**
     * Whether recordings carry audio; set by the RECORD_AUDIO result and sent as has_audio with
     * each video.
     */
    private boolean hasAudio = true;

    private boolean granted = false;

    private SensorManager sensorManager;

    private Sensor sensor;

    private PowerManager powerManager;

    private PowerManager.WakeLock wakeLock;

    private AudioManager audioManager;

    /**
     * 161 frames; onCameraFrame rebuilds the pool whenever its size differs, and onCameraOpen
     * fades the preview only when the pool already has this size.
     */
    public static final int FramePoolCount = 160 + 1;

    /**
     * Set in the IMRefreshChatDataEvent handler when the server page overlaps the shown list or
     * there is nothing to compare, meaning the local database can be reloaded.
     */
    private boolean shouldAddRefreshData;

    /**
     * Filled by loadFilterInfos on a background thread and added to the preview filter group in
     * onCameraOpen.
     */
    private GPUImageBilateralFilter0 mBilateralFilter;
    private GPUImageToneCurveFilter mSmooth2Filter;
    /**
     * Both getters delegate to ProgramLoader; createCaptureFilter calls them each time it builds a
     * group.
     */
    private GPUImageBilateralFilter0 getBilateralFilter() {
        return ProgramLoader.getBilateralFilter();
    }
    private GPUImageToneCurveFilter getSmoothFilter() {
        return ProgramLoader.getSmoothFilter();
    }
    private void loadFilterInfos() {
        // Fetches both filters off the UI thread; setContentView starts it, and onCameraOpen reads
        // the fields later.
        new Thread() {
            @Override
            public void run() {
                mBilateralFilter = getBilateralFilter();
                mSmooth2Filter = getSmoothFilter();
            }
        }.start();
    }

    /**
     比较内存
     */
    private boolean getTotalMemory() {
        // Reads the first line of /proc/meminfo, of the form "MemTotal: <n> kB", and returns true
        // when the total is at least 2 GB after truncation. Example: 3,813,000 kB / 1024 / 1024 =
        // 3.6, truncated to 3, gives true; 1,900,000 kB gives 1.8, truncated to 1, so false. When
        // the file cannot be read mTotal stays 0 and the result is false.
        long init = System.currentTimeMillis();
        long mTotal = 0;
        // 系统内存信息文件
        String path = "/proc/meminfo";
        String content = null;
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader(path);
            br = new BufferedReader(fr, 8192);
            // 读取meminfo第一行系统内存大小
            content = br.readLine();
            // Splitting on runs of whitespace gives ["MemTotal:", "<n>", "kB"], so index 1 is the
            // size in kB.
            String[] array1 = content.split("\\s+");
            for (String s : array1) {
                Log.i(content, s + "\t");
            }
            mTotal = Integer.valueOf(array1[1]).intValue();
            // kB to GB, truncated toward zero by the long cast.
            mTotal = (long) (mTotal * 1.0f / 1024.0f / 1024.0f);
            br.close();
        } catch (IOException e) {
        }
        long time = System.currentTimeMillis() - init;
        LogUtil.d("zhaolei", "memory time : " + time);
        // onCameraFrame uses this flag to pick a 1,500,000 pixel capture budget instead of
        // 1,000,000.
        return mTotal < 2 ? false : true;
    }

    GPUImageFilter createCaptureFilter() {
        // Bilateral smoothing first, then the tone curve; initRecording and prepareVideoToUpload
        // both render through a group built here.
        GPUImageBilateralFilter0 bilateralFilter = getBilateralFilter();
        GPUImageToneCurveFilter toneCurveFilter = getSmoothFilter();
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(bilateralFilter);
        group.addFilter(toneCurveFilter);
        return group;
    }

    /**
     * Listener added in getSoftKeyboardHeight; mLastHeightDifferece keeps the previous height
     * estimate so a rise can be told from a fall, and keyboardVisible whether the estimate exceeds
     * a third of the root height.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int mLastHeightDifferece;
    private boolean keyboardVisible = false;

    /**
     * Posts clickRunnable 300 ms after a press and the delayed replay in onSensorChanged.
     */
    WeakHandler mHandler = new WeakHandler();

    @Override
    protected IMSessionActivity getActivity() {
        return this;
    }

    /**
     * Runs on the worker thread started by captureAnimation(false). It waits for the encoder to
     * finish writing, renders the first recorded frame through the capture filter in a temporary
     * EGL context, center-crops it to the outWidth:outHeight ratio, saves it as the JPEG cover at
     * quality 92, and finally posts sendVideo() to the UI thread.
     */
    private void prepareVideoToUpload() {
        // Blocks until the encoder has drained, so the file at filePath is complete before
        // sendVideo() reads its duration and the upload sends it.
        mBufferedEncoder.waitUntilDone();

        EGL10Helper.withContext("prepareVideoToUpload", (eglHelper) -> {
            FrameRenderer renderer = new FrameRenderer();
            try {
                // The renderer reads the same pool the camera filled; it is destroyed in the
                // finally block even when cropping returns early.
                renderer.setVideoFrames(mVideoFrames);

                renderer.xOffset = 0;
                renderer.yOffset = 0;
                renderer.setWrapFrame(0);
                renderer.setFilter(createCaptureFilter());

                // generate bitmaps
                List<Bitmap> bitmaps = renderer.getBitmaps(eglHelper, outWidth, outHeight, new GPUImageFilter[] {createCaptureFilter()}, new int[]{0});


                FileOutputStream out = null;
                // Only one frame is requested (index 0), so the list's first entry is the cover.
                Bitmap pngBmp = bitmaps.get(0);
                if(pngBmp != null) {

                    Bitmap pngBmpCrop;
                    // Portrait capture: keep the full width and cut a band of height webY = width
                    // * outHeight / outWidth from the vertical middle. Example: a 720x1280 bitmap
                    // with a 400x400 output gives webY = 720 and cropy0 = 640 - 360 = 280, so rows
                    // 280 to 999 are kept.
                    if (mVideoFrames.mCaptureHeight > mVideoFrames.mCaptureWidth) {
                        float webY = (pngBmp.getWidth() * outHeight / outWidth);
                        float cropy0 = 0.0f;
                        int webX = 0 + pngBmp.getHeight() / 2;
                        // cropy0 starts at 0, so this reduces to the middle row minus half the
                        // band.
                        cropy0 = webX + cropy0 * webY / 2 - webY / 2;
                        pngBmpCrop = BitmapUtil.createBitmap(pngBmp, Math.max(0, 0), Math.max(0, (int) cropy0), pngBmp.getWidth(), (int) webY, null, false);
                        if (pngBmpCrop == null) {
                            // Returning only leaves the lambda; the finally block still destroys
                            // the renderer and sendVideo() is still posted, just without a new
                            // cover file.
                            return;
                        }
                    } else {
                        // Landscape or square capture: keep the full height and cut a column of
                        // width webX = height * outWidth / outHeight centered horizontally.
                        // Example: 1280x720 gives webX = 720 and cropx0 = 640 - 360 = 280.
                        float webX = (pngBmp.getHeight() * outWidth / outHeight);
                        int cropx0 = 0 + pngBmp.getWidth() / 2;
                        cropx0 = (int) (cropx0 - webX / 2);
                        cropx0 = Math.max(0, cropx0);
                        // If the column would run past the right edge it is shifted left; if even
                        // that leaves a negative start, the crop falls back to the whole width.
                        if (cropx0 + webX > pngBmp.getWidth()) {
                            cropx0 = (int) (pngBmp.getWidth() - webX);
                            if (cropx0 < 0) {
                                cropx0 = 0;
                                webX = pngBmp.getWidth();
                            }
                        }

                        pngBmpCrop = BitmapUtil.createBitmap(pngBmp, Math.max(0, cropx0), Math.max(0, 0), (int) (webX), pngBmp.getHeight(), null, false);
                        if (pngBmpCrop == null) {
                            return;
                        }
                    }
                    try {
                        // Named by currentTime and index 0, the path onSendVideoClick later reads
                        // for the average color and stores as the preview path.
                        out = new FileOutputStream(MovieFileUtil.getJPGFilePathWithIndex("" + currentTime, 0));
                        pngBmpCrop.compress(Bitmap.CompressFormat.JPEG, 92, out);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } finally {
                renderer.destroy();
            }
        });

        // Posted to the UI thread because sendVideo() changes view visibility.
        runOnUiThread(() -> sendVideo());
    }

    /**
     * Fetches an upload token for the message stored as msg_id and then uploads the clip; called
     * on the worker thread from onSendVideoClick. Every failure marks the database row failed and
     * posts RefreshSessionBeanInfoByMsgIdEvent: state 4 when the server answers error code 103
     * (the row is marked blocked), state 0 otherwise. Success leads to uploadVideoToQiniu.
     */
    private void sendVideo(int msg_id, String duuid, String cssColor) {
        runOnUiThread(() -> mCameraCapture.setEnabled(true));

        // The request body comes from getVideoToken, which reads the duration of the file at
        // filePath.
        IMController.getIMVideoToken(getVideoToken(duuid, cssColor), new IControllerCallback<JSONObject>() {
            @Override
            public void success(JSONObject data, String response, long cursor, boolean isAllDone) {
                super.success(data, response, cursor, isAllDone);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The raw response string is parsed again with Gson; when it carries no
                        // tokens, uploadUrl and both token fields keep whatever they held before.
                        IMVideoTokenBean imVideoTokenBean = new Gson().fromJson(response, IMVideoTokenBean.class);
                        IMVideoTokenBean.IMVideoToken tokens = imVideoTokenBean.tokens;
                        if (tokens != null) {
                            uploadUrl = tokens.upload_url;
                            videoToken = tokens.video_token;
                            previewToken = tokens.preview_token;
                        }
                        // The token bean and both tokens go into storyModel, which the upload
                        // reads on a pool thread.
                        storyModel.setIMVideoTokenBean(imVideoTokenBean);
                        storyModel.setVideoToken(videoToken);
                        storyModel.setPreviewToken(previewToken);
                        uploadVideoToQiniu(msg_id);
                    }
                });
            }

            @Override
            public void failure(VolleyError ve) {
                super.failure(ve);
                IMMsgDbTask.updateSendStatusFail(msg_id);
                EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (errorBean != null) {
                    if (errorBean.error_code == 103) {
                        IMMsgDbTask.updateSendStatusFailIsBlocked(msg_id);
                        EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 4));
                    } else {
                        IMMsgDbTask.updateSendStatusFail(msg_id);
                        EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                    }
                } else {
                    IMMsgDbTask.updateSendStatusFail(msg_id);
                    EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                }
            }
        });
    }

    /**
     * Uploads storyModel to uploadUrl on a pool thread and maps each outcome to the message row:
     * complete marks it sent and posts state 2; error, dataError, failure and tokenIsEmpty mark it
     * failed and post state 0. Both fields are read when the pool thread runs, not when this
     * method is called.
     */
    private void uploadVideoToQiniu(int msg_id) {
        if (TextUtil.isNull(storyModel)) {
            return;
        }
        IUploadStoryModelCallback callback = new IUploadStoryModelCallback() {
            @Override
            public void uploadStart() {
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void progress(String key, StoryModel model) {
                if (getActivity() == null) {
                    return;
                }
                // Progress events carry half the model's average percent, so 80 posts 40 and a
                // finished upload reports 50.
                int progress = (int) model.averagePercent();
                EventBus.getDefault().post(new RefreshUploadVideoProgress(msg_id, progress / 2));
            }

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response, StoryModel model) {
                IMMsgDbTask.updateSendStatusSuccess(msg_id);
                EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 2));
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void error(ErrorBean errorBean, StoryModel model) {
                IMMsgDbTask.updateSendStatusFail(msg_id);
                EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void dataError(StoryModel model) {
                EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                IMMsgDbTask.updateSendStatusFail(msg_id);
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void failure(VolleyError ve, StoryModel model) {
                EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                IMMsgDbTask.updateSendStatusFail(msg_id);
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void tokenIsEmpty() {
                EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                IMMsgDbTask.updateSendStatusFail(msg_id);
            }

            @Override
            public void inviteUserEvaluate() {
            }
        };
        // Called directly on the calling thread before the upload is queued.
        callback.uploadStart();
        // Priority 9 on the shared priority pool; the upload call runs on that pool thread, not on
        // the caller's.
        PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
            @Override
            public void run() {
                mUploadRequestManager.uploadIMCanvasPack(storyModel, uploadUrl, callback);
            }
        });


    }

    /**
     * Retries a failed video message; EventBus runs onEventAsync handlers on a background thread.
     * It rebuilds an IMMsgBean from the stored JSON content, reuses the existing database row and
     * its uuid when one matches the message id, marks it sending (state 3), tears down any camera
     * capture on the UI thread, then hands off to sendVideoForRetry.
     */
    public void onEventAsync(RetrySendVideoMessageEvent retrySendVideoMessageEvent) {
        SessionBean retrySendVideoSessionBean = retrySendVideoMessageEvent.getSessionBean();
        String ccontent = retrySendVideoSessionBean.getContent();
        Gson gson = new Gson();
        // SessionBean timestamps are microseconds, so dividing by 1000 gives the milliseconds
        // getMsgUuid is given in onSendVideoClick; the uuid is replaced by the stored row's when
        // one exists.
        String duuid = IMManager.getIMManager().getMsgUuid(retrySendVideoSessionBean.getTs() / 1000);
        // The stored content is the JSON written by onSendVideoClick, so it parses back into the
        // same IMSessionVideoBean with size, paths and duration.
        IMSessionVideoBean imSessionVideoBean = gson.fromJson(ccontent, IMSessionVideoBean.class);
        IMMsgBean imMsgBean = new IMMsgBean(ccontent, 1,
                screenName, "video", retrySendVideoSessionBean.getTs(), 1,
                retrySendVideoSessionBean.getUuid(), 0L, retrySendVideoSessionBean.getMessage_id());
        imMsgBean.other_id = userId;
        IMMsgBean imMsgBean1 = IMMsgDbTask.getMsgBeanByMsgId(imMsgBean);
        // Reusing the stored row keeps its uuid, so the token request carries the same uuid as the
        // first attempt.
        if (imMsgBean1 != null) {
            imMsgBean1.send_status = 3;
            imMsgBean1.ts = retrySendVideoSessionBean.getTs();
            duuid = imMsgBean1.uuid;
        } else {
            imMsgBean1 = imMsgBean;
        }
        retrySendVideoSessionBean.setSendState(3);
        boolean isInsertSuccess = IMMsgDbTask.addOrUpdateIMTable(imMsgBean1);
        // The database id, not the server message id, keys the status updates and refresh events
        // that follow.
        int msgId = IMMsgDbTask.getMsgId(imMsgBean1);
        if (isInsertSuccess) {
            IMUserDbTask.updateUserLastMsgId(userId, retrySendVideoSessionBean.getMessage_id());
            runOnUiThread(() -> mSessionAdapter.notifyVideoData(3, imMsgBean));
        }

        LogUtil.d("sunping54321", " sessionBean.getMessage_id() = " + retrySendVideoSessionBean.getMessage_id()
                + "\n,msgId = " + msgId + ",isInsertSuccess = " + isInsertSuccess);

        // Stopping the camera and releasing the pool under the lock with mIsExiting set keeps
        // onCameraFrame from rebuilding the pool while it is freed.
        runOnUiThread(() -> {
        if (isCaptureing) {
            isCaptureing = false;
            mCameraView.stopCapture();
        }
        mCameraLayout.setVisibility(View.GONE);

        mCameraView.onPause();
        if (mVideoFrames != null) {
            synchronized (mVideoFramesLock) {
                mIsExiting = true;
                mVideoFrames.releaseFrames();
                mCameraView.releasePool(mVideoFrames);
                mIsExiting = false;
            }
        }
        });
        sendVideoForRetry(msgId, duuid, imSessionVideoBean, retrySendVideoSessionBean);
    }

    /**
     * Same token-then-upload flow as sendVideo, but everything comes from the stored message: a
     * fresh local StoryModel, size and duration from the saved video bean, the preview color
     * recomputed from the saved cover path, and the original timestamp. When the token response
     * has no tokens, nothing further happens and the row stays in the sending state.
     */
    private void sendVideoForRetry(int msg_id, String uuid, IMSessionVideoBean videoBean, SessionBean sessionBean) {
        StoryModel storyModel = new StoryModel();
        LogUtil.d("sunping54321", "videoBean.getPreview_url() = " + videoBean.getPreview_url());
        runOnUiThread(() -> mCameraCapture.setEnabled(true));
        // getPreColorString decodes the preview path as a local file, so the cover written by
        // prepareVideoToUpload must still exist for a color to be sent; otherwise null is sent as
        // preview_info.
        IMController.getIMVideoToken(getVideoToken(uuid, getPreColorString(videoBean.getPreview_url()), videoBean), new IControllerCallback<JSONObject>() {
            @Override
            public void success(JSONObject data, String response, long cursor, boolean isAllDone) {
                super.success(data, response, cursor, isAllDone);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IMVideoTokenBean imVideoTokenBean = new Gson().fromJson(response, IMVideoTokenBean.class);
                        storyModel.setIMVideoTokenBean(imVideoTokenBean);
                        // The model's timestamp is the original message time in milliseconds, not
                        // the retry time.
                        storyModel.setTimeStamp("" + sessionBean.getTs() / 1000);
                        IMVideoTokenBean.IMVideoToken tokens = imVideoTokenBean.tokens;
                        if (tokens != null) {
                            storyModel.setVideoToken(tokens.video_token);
                            storyModel.setPreviewToken(tokens.preview_token);
                            uploadVideoToQiniuForRetry(msg_id, storyModel, tokens.upload_url, sessionBean, videoBean);
                        }
                    }
                });
            }

            @Override
            public void failure(VolleyError ve) {
                EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                IMMsgDbTask.updateSendStatusFail(msg_id);
                super.failure(ve);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (errorBean != null) {
                    if (errorBean.error_code == 103) {
                        IMMsgDbTask.updateSendStatusFailIsBlocked(msg_id);
                        EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 4));
                    } else {
                        IMMsgDbTask.updateSendStatusFail(msg_id);
                        EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                    }
                } else {
                    IMMsgDbTask.updateSendStatusFail(msg_id);
                    EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                }
            }
        });
    }

    /**
     * Retry counterpart of uploadVideoToQiniu. On completion it sets the session bean's state to 2
     * directly and refreshes the whole adapter on the UI thread rather than posting
     * RefreshSessionBeanInfoByMsgIdEvent; the failure outcomes mark the row failed and post state
     * 0 as in the first-send path.
     */
    private void uploadVideoToQiniuForRetry(int msg_id, StoryModel storyModel, String uploadUrl,
                                            SessionBean sessionBean, IMSessionVideoBean videoBean) {
        if (TextUtil.isNull(storyModel)) {
            return;
        }
        IUploadStoryModelCallback callback = new IUploadStoryModelCallback() {
            @Override
            public void uploadStart() {
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void progress(String key, StoryModel model) {
                if (getActivity() == null) {
                    return;
                }
                int progress = (int) model.averagePercent();
                EventBus.getDefault().post(new RefreshUploadVideoProgress(msg_id, progress / 2));
            }

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response, StoryModel model) {
                IMMsgDbTask.updateSendStatusSuccess(msg_id);
                sessionBean.setSendState(2);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSessionAdapter.notifyDataSetChanged();
                    }
                });
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void error(ErrorBean errorBean, StoryModel model) {
                EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                IMMsgDbTask.updateSendStatusFail(msg_id);
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void dataError(StoryModel model) {
                EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                IMMsgDbTask.updateSendStatusFail(msg_id);
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void failure(VolleyError ve, StoryModel model) {
                EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                IMMsgDbTask.updateSendStatusFail(msg_id);
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void tokenIsEmpty() {
                EventBus.getDefault().post(new RefreshSessionBeanInfoByMsgIdEvent(msg_id, 0));
                IMMsgDbTask.updateSendStatusFail(msg_id);
            }

            @Override
            public void inviteUserEvaluate() {
            }
        };
        callback.uploadStart();
        PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
            @Override
            public void run() {
                // The retry upload also receives the saved video bean, which holds the local video
                // and cover paths.
                mUploadRequestManager.uploadIMCanvasPackForRetry(videoBean, storyModel, uploadUrl, callback);
            }
        });
    }

    /**
     * 显示滑动到视频后滑出屏幕的透明度
     */
    private boolean isMovedOutCaptureView = false;
    /**
     * Called on ACTION_MOVE back inside the button; the flag makes the grow animation start once
     * per crossing instead of on every move event.
     */
    private void restoreCaptureView() {
        if(isCaptureing && isMovedOutCaptureView) {
            isMovedOutCaptureView = false;
            captureSlideOutOrInAnimation(true);
        }
    }

    /**
     * Called on ACTION_MOVE outside the button while recording: shrinks the ring and dims the
     * progress bar to 0.3. While the finger stays out, captureAnimation(false) drops the clip.
     */
    private void changeCaptureViewToAlpha0_3() {
        if(isCaptureing && !isMovedOutCaptureView) {
            isMovedOutCaptureView = true;
            captureSlideOutOrInAnimation(false);
        }
    }

    private ObjectAnimator alphaShow;
    private ObjectAnimator alphaHide;
    private boolean isAnimate;
    private boolean isRefreshing = false;

    private int refreshOffset;
    private boolean moreThan2GMemory = false;

    /**
     * Chains two fades on the preview image: a 100 ms fade-in, then a 400 ms fade-out, after which
     * the view is hidden and its alpha reset to 1. captureAnimation(false) starts it when
     * recording ends.
     */
    private void initVideoPreViewAnimator() {
        alphaShow = ObjectAnimator.ofFloat(mCameraPrivew, "alpha", 0.0f, 1.0f);
        alphaShow.setDuration(100L);
        alphaHide = ObjectAnimator.ofFloat(mCameraPrivew, "alpha", 1.0f, 0.0f);
        alphaHide.setDuration(400L);
        alphaShow.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                alphaHide.start();
            }
        });
        alphaHide.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCameraPrivew.setVisibility(View.GONE);
                mCameraPrivew.setAlpha(1);
            }
        });
    }

    private void startPreviewImageAnimator() {
        alphaShow.start();
    }

    /**
     * Resizes the ring and progress bar between their rest and recording sizes from wherever they
     * currently are. The growth already done is the current width minus outStartWidth; shrinking
     * animates that amount, growing animates what is left of the 20dp, and nothing to change
     * returns at once. Example: a ring 10dp wider than outStartWidth moves 10dp over 100 ms in
     * either direction.
     */
    private void captureSlideOutOrInAnimation(boolean isbiger) {
        mCameraOutCapture.clearAnimation();
        mCameraProgress.clearAnimation();
        int startHeight = outParams.height;
        int startWidth = outParams.width;
        int startpbHeight = pbParams.height;
        int startpbWidth = pbParams.width;
        int changeValue = (startWidth - outStartWidth);
        if(isbiger){
            // Growing needs the remaining distance: 20dp minus what has already been added.
            changeValue = CAPTUREBUTTONCHANGEVALUE - changeValue;
        }
        if (changeValue <= 0) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Duration scales with distance: changeValue / 20dp * 200 ms.
        animator.setDuration((int) (changeValue * 1.0 / CAPTUREBUTTONCHANGEVALUE * captureSlideOutOrInAnimationTime));
        animator.setInterpolator(new LinearInterpolator());
        // Start sizes are read once before the animation, so each frame sets an absolute size
        // rather than adding to the previous frame's.
        final int totalChange = changeValue;
        animator.addUpdateListener(animator1 -> {
            float changeFraction = (float) animator1.getAnimatedValue();
            int value = (int) (changeFraction * totalChange);

            if (isbiger) {
                outParams.height = startHeight + value;
                outParams.width = startWidth + value;
                pbParams.height = startpbHeight + value;
                pbParams.width = startpbWidth + value;
            } else {
                 outParams.height = startHeight - value;
                 outParams.width = startWidth - value;
                 pbParams.height = startpbHeight - value;
                 pbParams.width = startpbWidth - value;
            }
            mCameraOutCapture.setLayoutParams(outParams);
            mCameraProgress.setLayoutParams(pbParams);
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Growing restores the progress bar and dims the close icon; shrinking does the
                // reverse.
                if(isbiger) {
                    mCameraProgress.setAlpha(1.0f);
                    session_camera_close_iv.setAlpha(0.3f);
                } else {
                    mCameraProgress.setAlpha(0.3f);
                    session_camera_close_iv.setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCameraOutCapture.clearAnimation();
                mCameraProgress.clearAnimation();
                // Snapping to exactly 120dp or 100dp removes any rounding left by the int casts of
                // each frame.
                if(isbiger) {
                    outParams.width = DP_120;
                    outParams.height = DP_120;
                    pbParams.width = DP_120;
                    pbParams.height = DP_120;
                } else {
                    outParams.width = DP_100;
                    outParams.height = DP_100;
                    pbParams.width = DP_100;
                    pbParams.height = DP_100;
                }
                mCameraOutCapture.setLayoutParams(outParams);
                mCameraProgress.setLayoutParams(pbParams);
            }
        });
        animator.start();
    }


    /**
     * Plays the press and release animation of the capture button over 200 ms. On press (true) the
     * ring grows 20dp and, when it ends, recording starts through capture(false). On release
     * (false) the ring shrinks, the preview flashes, and the clip is either sent or dropped. Both
     * ends snap sizes to DP_120 or DP_100.
     */
    private void captureAnimation(boolean isCapture) {
        mCameraOutCapture.clearAnimation();
        mCameraProgress.clearAnimation();
        int startHeight = outParams.height;
        int startWidth = outParams.width;
        int startpbHeight = pbParams.height;
        int startpbWidth = pbParams.width;

        if (!isCapture) {
            startPreviewImageAnimator();
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(200L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curAnimatedValue = (float) animation.getAnimatedValue();
                mCameraCapture.setAlpha(curAnimatedValue);

                // Offset from the start size: 0 at the first frame, the full 20dp at the last.
                int changeValue = (int) (CAPTUREBUTTONCHANGEVALUE * curAnimatedValue);
                if (isCapture) {
                    LogUtil.d("zhoumu", "animation inHeight : " + inParams.height + "\n , inwidth : " + inParams.width
                            + "\n , outheight : " + outParams.height + "\n , outwidth : " + outParams.width +
                            "\n , pbheight : " + pbParams.height + "\n , pbwidth : " + pbParams.width + "\n , changevalue : " + changeValue);
                    outParams.height = startHeight + changeValue;
                    outParams.width = startWidth + changeValue;
                    pbParams.height = startpbHeight + changeValue;
                    pbParams.width = startpbWidth + changeValue;
                } else {
                    outParams.height = startHeight - changeValue;
                    outParams.width = startWidth - changeValue;
                    pbParams.height = startpbHeight - changeValue;
                    pbParams.width = startpbWidth - changeValue;
                }
                mCameraOutCapture.setLayoutParams(outParams);
                mCameraProgress.setLayoutParams(pbParams);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isCapture) {
                    mCameraCapture.setVisibility(View.GONE);
                    session_camera_close_iv.setVisibility(View.VISIBLE);
                    session_camera_close_iv.setAlpha(0.3f);
                } else {
                    mCameraCapture.setVisibility(View.VISIBLE);
                    session_camera_close_iv.setVisibility(View.GONE);
                    // Fewer than 10 frames, or a release outside the button, drops the clip: no
                    // cover is rendered and no message is created.
                    if(mVideoFrames.size() >= 10 && !isMovedOutCaptureView) {
                        progress_spinner.setVisibility(View.VISIBLE);
                        startProgressAnimate();

                        // prepareVideoToUpload blocks on the encoder and on EGL work, so it runs
                        // on its own thread and posts sendVideo() back when done.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                prepareVideoToUpload();
                            }
                        }.start();
                    } else {
                        progress_spinner.setVisibility(View.GONE);
                        stopProgressAnimate();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isCapture) {
                    outParams.width = DP_120;
                    outParams.height = DP_120;
                    pbParams.width = DP_120;
                    pbParams.height = DP_120;
                } else {
                    outParams.width = DP_100;
                    outParams.height = DP_100;
                    pbParams.width = DP_100;
                    pbParams.height = DP_100;
                }
                mCameraOutCapture.setLayoutParams(outParams);
                mCameraProgress.setLayoutParams(pbParams);
                if (isCapture) {
                    // Recording starts only after the grow animation ends, roughly 200 ms after
                    // the press.
                    capture(false);
                } else {
                    // Resetting isCaptureing here re-enables camera switching and the next press.
                    mCameraProgress.setValue(0);
                    isCaptureing = false;
                    mCameraSwitchLayout.setVisibility(View.VISIBLE);
                    mCameraSwitchLayout.setAlpha(1.0f);
                    mCameraCaptureLayout.setVisibility(View.VISIBLE);
                    mCameraCapture.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.start();
    }

    /**
     * True from ACTION_DOWN until the release animation ends or sendVideo() runs; while set, the
     * camera switch is ignored and a new press does not restart recording.
     */
    private boolean isCaptureing = false;
    private boolean isLongClick = false;
    /**
     * Sets isLongClick 300 ms after a press unless ACTION_UP removes it first.
     */
    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            isLongClick = true;
        }
    };

    /**
     * Recording pipeline built in initRecording; BufferedEncoder is given the renderer, the audio
     * recorder and both encoders, and this class drives it through startRecording, onDataCaptured,
     * configurationChanged, stopRecording, waitUntilDone and shutdown.
     */
    BufferedEncoder mBufferedEncoder;
    SLAudioRecorder mAudioRecorder;
    VideoEncoderHW mVideoEncoder;
    AudioEncoderAAC mAudioEncoder;
    /**
     * AAC bitrate in bits per second (64 kbps); the buffer length is the seconds value enableAudio
     * passes to the recorder.
     */
    static final int AUDIO_BITRATE = 64000;
    static final int AUDIO_BUFFER_LENGTH_SECONDS = 15;

    /**
     * Hit box for ACTION_MOVE: the touch counts as outside once x or y leaves this 120dp square.
     */
    private int mCaptureViewWidth = DensityUtil.dip2px(120);
    private int mCaptureViewHeight = DensityUtil.dip2px(120);

    /**
     * Installed on mCameraCaptureLayout only when the frame pool is ready (in onCameraFrame) and
     * removed while the pool is rebuilt. ACTION_DOWN starts the press animation; ACTION_UP only
     * cancels the long-press timer and clears mCameraView.mIsPressed, since the stop sequence in
     * this class begins in onDoneCapturing; ACTION_MOVE shrinks or restores the ring. Returning
     * true keeps MOVE and UP events coming.
     */
    private View.OnTouchListener mCaptureTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtil.d("zhaolei", "mCaptureTouchListener onTouch()");
            float x = event.getX();
            float y = event.getY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtil.d("zhaolei", "mCaptureTouchListener event.getAction() == MotionEvent.ACTION_DOWN");
                    if(!isCaptureing) {
                        LogUtil.d("zhaolei", "mCaptureTouchListener !isCaptureing");
                        mHandler.postDelayed(clickRunnable, 300);
                        isCaptureing = true;
                        mCameraView.mIsPressed = true;

                        // Fades the camera switch button out over 200 ms and hides it while
                        // recording.
                        setGoneVisibleSwitchButton(1.0f, 0.0f);

                        captureAnimation(true);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtil.d("zhaolei", "mCaptureTouchListener event.getAction() == MotionEvent.ACTION_UP");
                    if(isCaptureing) {
                        LogUtil.d("zhaolei", "isCaptureing");
                        mHandler.removeCallbacks(clickRunnable);
                        mCameraView.mIsPressed = false;
                    }
                } else if(event.getAction() == MotionEvent.ACTION_MOVE){
                    LogUtil.d("zhaolei", "mCaptureTouchListener event.getAction() == MotionEvent.ACTION_MOVE");
                    if (x < 0 || y < 0 || x > mCaptureViewWidth || y > mCaptureViewHeight) {
                        //移动出录制按钮区域
                        LogUtil.d("zhaolei", "mCaptureTouchListener x < 0 || y < 0 || x > mCaptur");

                        changeCaptureViewToAlpha0_3();
                    } else {
                        LogUtil.d("zhaolei", "mCaptureTouchListener else");

                        restoreCaptureView();
                    }
                }
                LogUtil.d("zhoumu", "capture touch , enentAction : " + event.getAction() + " x : " + x + " y : " + y);
            return true;
        }
    };

    /**
     * Starts the encoder first and records the start time, which onShoot and onDoneCapturing
     * measure from, then asks the camera view to copy frames into the shared pool.
     */
    private void capture(boolean skipBackFrames) {
        LogUtil.d("zhaolei", "audioRecorder.startRecording() pre;");
        mBufferedEncoder.startRecording();
        startRecodingTime = System.nanoTime();
        mCameraView.captureToArray(skipBackFrames, false, mVideoFrames, 1062500L);
    }

    private long startRecodingTime;
    private int mCurrentOrientation;        //  当前的相机方向;

    /**
     * Callbacks from CameraView2; the view work in onCameraOpen, in onCameraFrame's fade and in
     * onDoneCapturing is posted with runOnUiThread.
     */
    private IMsessionCallback captureListener = new IMsessionCallback() {
        @Override
        public void onCameraOpen(CameraController.CameraName mName) {

            LogUtil.d("zhoumu", "相机打开回调");
            // The camera is up: unlock orientation, clear the pending-open and capturing flags,
            // and install the preview filter chain OES, then bilateral, then tone curve.
            mCameraView.setLockOrientation(false);
            wantOpenCamera = false;
            isCaptureing = false;

            GPUImageFilterGroup group = new GPUImageFilterGroup();
            group.addFilter(new GPUImageOESFilter());
            group.addFilter(mBilateralFilter);
            group.addFilter(mSmooth2Filter);

            mCameraView.setFilter(group);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("jiaban", "openCamera fist : " + mLayoutManager.findFirstVisibleItemPosition() + " , end : " + mLayoutManager.findLastVisibleItemPosition());
                    progress_spinner.setVisibility(View.GONE);
                    stopProgressAnimate();
                    mCameraProgress.setValue(0);

                    fixCameraViewParams();
                    // Fades the preview only when the pool already has full size; otherwise the
                    // fade comes from onCameraFrame after allocation.
                    if (mVideoFrames.poolSize() == FramePoolCount) {
                        final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                        animator.setDuration(400L);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addUpdateListener(animation -> {
                            float curAnimatedValue = (float) animation.getAnimatedValue();
                            mCameraPrivew.setAlpha(curAnimatedValue);
                        });
                        animator.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mCameraPrivew.setVisibility(View.GONE);

                                mCameraSwitchLayout.setVisibility(View.VISIBLE);
                                mCameraCapture.setVisibility(View.VISIBLE);
                                mCameraCaptureLayout.setVisibility(View.VISIBLE);
                                mCameraSwitchButton.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                mCameraPrivew.setVisibility(View.VISIBLE);
                                mCameraPrivew.setAlpha(1.0f);
                            }
                        });
                        animator.start();
                    }
                }
            });
        }

        @Override
        public void onCameraFrame(int captureWidth, int captureHeight) {
            if (mVideoFrames != null) {
                int limitSize = captureWidth * captureHeight;
                int outCaptureWidth, outCaptureHeight;
                int thresHold = 1000000;
                if (moreThan2GMemory) {
                    thresHold = 1500000;
                    if (limitSize > thresHold) {
                        double scale = Math.sqrt((thresHold * 1.0f) / captureWidth / captureHeight);
                        double w = scale * captureWidth;
                        double h = scale * captureHeight;
                        captureWidth = (int) (w);
                        captureHeight = (int) (h);
                    }

                    //处理宽超过1200的情况
                    if (captureWidth > 1200) {
                        captureHeight = (int) (captureHeight * 1200 * 1.0f / captureWidth);
                        captureWidth = 1200;
                    }

                } else {
                    if (limitSize > thresHold) {
                        double scale = Math.sqrt((thresHold * 1.0f) / captureWidth / captureHeight);
                        double w = scale * captureWidth;
                        double h = scale * captureHeight;
                        captureWidth = (int) (w);
                        captureHeight = (int) (h);
                    }
                }

                // Odd sizes round up to even: 675 becomes 676, 1200 stays 1200.
                outCaptureWidth = captureWidth + (captureWidth % 2);
                outCaptureHeight = captureHeight + (captureHeight % 2);

                // Buffers are created whenever the camera view has none, independent of the pool
                // check below.
                if(mCameraView.captureFramebufferIsNull()) {
                    mCameraView.createCaptureBuffers(outCaptureWidth, outCaptureHeight);
                }
                // Rebuilding only when the count or size changed keeps the pool across frames; the
                // rebuild happens under the lock, and a release in progress (mIsExiting) makes it
                // return early.
                if (mVideoFrames.poolSize() != FramePoolCount || (mVideoFrames.mCaptureWidth != outCaptureWidth || mVideoFrames.mCaptureHeight != outCaptureHeight)) {
                    synchronized (mVideoFramesLock) {
                        if (mIsExiting)
                            return;
                    LogUtil.d("zhoumu", "相机初始化池子回调");
                    // Presses are blocked while the pool is rebuilt; the listener comes back when
                    // the preview image starts fading out.
                    mCameraCaptureLayout.setOnTouchListener(null);
                    mVideoFrames.releaseFrames();
                    mVideoFrames.allocatePool(FramePoolCount, outCaptureWidth, outCaptureHeight);
                    mCameraView.createCaptureBuffers(outCaptureWidth, outCaptureHeight);
                        // The encoder is told after the pool and capture buffers have their new
                        // size.
                        mBufferedEncoder.configurationChanged();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                                animator.setDuration(400L);
                                animator.setInterpolator(new LinearInterpolator());
                                animator.addUpdateListener(animation -> {
                                    float curAnimatedValue = (float) animation.getAnimatedValue();
                                    mCameraPrivew.setAlpha(curAnimatedValue);
                                });
                                animator.addListener(new AnimatorListenerAdapter() {

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        mCameraPrivew.setVisibility(View.GONE);

                                        mCameraSwitchLayout.setVisibility(View.VISIBLE);
                                        mCameraCaptureLayout.setVisibility(View.VISIBLE);
                                        mCameraSwitchButton.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        mCameraCaptureLayout.setOnTouchListener(mCaptureTouchListener);
                                        mCameraPrivew.setVisibility(View.VISIBLE);
                                        mCameraPrivew.setAlpha(1.0f);
                                    }
                                });
                                animator.start();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Maps the device orientation to a button rotation: 0 and 180 give 0, 90 gives -90,
            // 270 gives 90 (Java's % keeps the dividend's sign, and -180 % 180 is 0).
            mCurrentOrientation = orientation;
            int degree = (orientation - 180) % 180;

            LogUtil.d("zhoumu", "相机回调OrientationChanged degree : " + degree + " , orientation : " + orientation);

            orientationAnimation(degree);
        }

        @Override
        public void onDoneCapturing() {
            mCameraView.donotRenderFrame = false;
            LogUtil.d("zhaolei", String.format("done create new frame %s", mVideoFrames.size()));
            currentTime = System.currentTimeMillis();
            storyModel = new StoryModel();
            storyModel.setTimeStamp("" + currentTime);
            filePath = MovieFileUtil.getOutputMediaFile("" + currentTime);

            mBufferedEncoder.stopRecording(filePath);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraProgress.setAlpha(1);
                    long recordFrameSumTime = System.nanoTime() - startRecodingTime;
                    // Average frame interval; example: 3 seconds (3,000,000,000 ns) over 75 frames
                    // is 40,000,000 ns.
                    frameDurationNs = recordFrameSumTime / mVideoFrames.size();
                    captureAnimation(false);
                }
            });
        }

        @Override
        public void onShoot(int internalWrite) {
            // Each captured frame is reported to the encoder, then the progress bar gets the
            // elapsed time in units of 10 seconds: 5 s elapsed sets 0.5.
            mBufferedEncoder.onDataCaptured();
            LogUtil.d("zhaolei", String.format("had create new frame %s", mVideoFrames.size()));
            float i = System.nanoTime() - startRecodingTime;
            float j = i * 1.0f / 1e10f;
            mCameraProgress.setValueByTime(j);
        }
    };

    /**
     *   相机的设置动画
     */
    private void orientationAnimation(int degree) {
        // Rotates the switch button to the angle from onOrientationChanged over 200 ms; the null
        // listener clears any earlier one.
        ViewPropertyAnimator.animate(mCameraSwitchButton)
                .rotation(degree)
                .setDuration(100 * 2)
                .setListener(null)
                .start();
    }

    private long frameDurationNs;

    /**
     * Runs on the UI thread after prepareVideoToUpload, when the encoded file is finished. Frames
     * are released, the controls come back, and the duration of the file is read with MediaPlayer
     * in milliseconds; if the file cannot be read it stays 0, which onSendVideoClick raises to one
     * second.
     */
    private void sendVideo() {
        if(mVideoFrames != null) {
            mVideoFrames.releaseFrames();
        }
        progress_spinner.setVisibility(View.GONE);
        stopProgressAnimate();
        mCameraCancleImage.setVisibility(View.VISIBLE);
        mCameraSwitchLayout.setVisibility(View.VISIBLE);
        mCameraSwitchButton.setVisibility(View.VISIBLE);
        mCameraCaptureLayout.setVisibility(View.VISIBLE);
        isCaptureing = false;
        float duration = 0;
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            mediaPlayer.reset();
            mediaPlayer.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        onSendVideoClick(outWidth, outHeight, filePath, currentTime, screenName, duration);
    }

    /**
     * 设置遮罩layout中各个控件的layoutparams
     */
    public void fixCameraViewParams() {
        // Sizes the camera view to the screen width and a 4:3 height inside a square parent, with
        // equal negative top and bottom margins so the square shows the middle. Example: a
        // 1080-pixel screen gives a 1080x1440 view in a 1080x1080 parent with margins of -180.
        // Filter dimensions are half the view size, capped by the pool's capture size.
        int Width = mScreenWidth;
        int Height = (int) (mScreenWidth * 4f / 3f);
        mCameraParams.width = Width;
        mCameraParams.height = Height;
        mCameraParentParams.width = Width;
        mCameraParentParams.height = Width;
        mCameraPrivew.getLayoutParams().width = Width;
        mCameraPrivew.getLayoutParams().height = Width;

        float vertical = (Width - Height) * 1.0f / 2f;
        int sideMargin = 0;
        int verticalMargin = (int) vertical;
        mCameraParams.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);

        mCameraView.setLayoutParams(this.mCameraParams);
        mCameraLayout.setLayoutParams(this.mCameraParentParams);

        int width2 = Math.min(Width / 2, mVideoFrames.mCaptureWidth);
        int height2 = Math.min(Height / 2, mVideoFrames.mCaptureHeight);
        mCameraView.setFilterDimensions(width2, height2);
    }

    @Override
    protected void getIntentData() {
        // Reads the chat bean (replaced by an empty one when missing) and the optional new-message
        // bean, copies the fold, unread, first kafka id and block fields, and registers for
        // events. finish() only schedules the close, so the rest still runs when the screen name
        // is empty. The adapter is created last, over the shared list.
        Intent intent = getIntent();
        mIMChatBean = (IMChatBean) intent.getSerializableExtra(INTENT_IMCHATBEAN);
        mSessionBean = intent.getParcelableExtra(INTENT_NEW_BEAN);
        if (mIMChatBean == null) {
            mIMChatBean = new IMChatBean();
        }
        unread_count = mIMChatBean.getUnread_count();
        fold = mIMChatBean.getFold();
        first_kafka_id = mIMChatBean.getFirst_kafka_id();
        isBlock = mIMChatBean.isBlock();

        App.RegisterEventBus(this);

        if (mIMChatBean == null || TextUtils.isEmpty(mIMChatBean.getScreen_name())) {
            finish();
        }
        screenName = mIMChatBean.getScreen_name();
        userId = mIMChatBean.getUserId();
        String draft = mIMChatBean.getDraft();
        String avatar = mIMChatBean.getAvatar();
        TextUtils.isEmpty(draft);
        TextUtils.isEmpty(avatar);

        if (mSessionList == null) {
            mSessionList = new ArrayList<>();
        }
        if (mSessionAdapter == null) {
            mSessionAdapter = new SessionAdapter(mSessionList, getActivity(), mIMChatBean);
        }

    }

    public void onEventMainThread(IMSessionBeanEvent event) {
        // A local page replaces the whole list in place; the fold placeholder is re-added at index
        // 0 because clear() removed it, and the next pull-to-refresh goes to the server because
        // local data now counts as exhausted.
        List<SessionBean> sessionBeen = event.sessionInfo;
        mSessionList.clear();
        mSessionList.addAll(sessionBeen);

        // Failure info is taken from the page before the placeholder is added.
        mSessionAdapter.setHistroyFailedInfo(sessionBeen);
        if (fold == 1) {
            mSessionList.add(0, new SessionBean(0L, 3));
        }
        if (mSessionAdapter != null) {
            mSessionAdapter.notifyDataSetChanged();
        }

        if (mPullRefresh != null) {
            mPullRefresh.refreshComplete();
        }

        mIsLocalNoMoreHistroy = true;
        if (mCalculator != null) {
            LogUtil.d("zhoumu", "IMSessionBeanEvent onresume");

            mCalculator.onResume(itemsPositionGetter);
        }
    }

    /**
     * 下拉刷新时从服务器拉取历史消息, 与本地数据比对后再从本地加载
     * @param event
     */
    public void onEventMainThread(IMRefreshChatDataEvent event) {
        // Fetches a server page starting at event.kfaka_id and checks whether it overlaps the
        // list. The newest delivered item (send state 2 with a nonzero message id) is looked for
        // in the page; if found, or if there is nothing to compare, local data is reloaded. If
        // not, this handler calls itself with the kafka id of the page's last item and tries the
        // next page. Example: the id found at index 3 gives repeatCount 4 and a reload.
        isRefreshing = true;
        LogUtil.d("sunping55", "IMRefreshChatDataEvent exe");
        IMController.getHistoryMessageForUser(userId, event.kfaka_id, new IControllerCallback<List<SessionBean>>() {
            @Override
            public void success(List<SessionBean> data, String response, long cursor, boolean isAllDone) {
                super.success(data, response, cursor, isAllDone);
                runOnUiThread(() -> {
                    int size = data.size();
                    // An empty list, or one holding only the fold placeholder, has nothing to
                    // match, so the local reload runs directly.
                    if (mSessionList.size() == 0 || (mSessionList.size() == 1 && mSessionList.get(0).getWasSend() == 3)) {
                        shouldAddRefreshData = true;
                    } else if (size != 0) {
                        int message_id = 0;
                        for (int i = 0; i < mSessionList.size(); i++) {
                            SessionBean sessionBean = mSessionList.get(i);
                            if (sessionBean.getSendState() == 2) {
                                message_id = sessionBean.getMessage_id();
                                if (message_id != 0) {
                                    break;
                                }
                            }
                        }
                        LogUtil.d("sunping55", "message_id = " + message_id);
                        int repeatCount = 0;
                        for (int i = 0; i < data.size(); i++) {
                            if (message_id == data.get(i).getMessage_id()) {
                                repeatCount = i + 1;
                                break;
                            }
                        }
                        LogUtil.d("sunping55", "repeatCount = " + repeatCount);
                        if (repeatCount == 0) {
                            IMRefreshChatDataEvent imRefreshChatDataEvent = new IMRefreshChatDataEvent();
                            // The next request starts from the oldest item of this page.
                            imRefreshChatDataEvent.kfaka_id = data.get(size - 1).getKafka_id();
                            shouldAddRefreshData = false;
                            onEventMainThread(imRefreshChatDataEvent);
                        } else {
                            shouldAddRefreshData = true;
                        }
                    } else {
                        shouldAddRefreshData = true;
                    }
                    if (shouldAddRefreshData) {
                        shouldAddRefreshData = false;
                        getHistroyMessageFromLocal();
                    }
                });
            }

            @Override
            public void failure(VolleyError ve) {
                super.failure(ve);
                isRefreshing = false;
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                isRefreshing = false;
            }
        });
    }

    public void onEventMainThread(ChangeStatusBarColorEvent event) {
        // Only a white color resets the status bar.
        if (event.getColor() == Color.WHITE) {
            StatusBarUtil.setColorNav(getActivity());
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_session_activity);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
        initRecording();
        mTitleTextView.setText(screenName);
        StatusBarUtil.setColorNav(this);



        mScreenWidth = DensityUtil.getMetricsWidth(this);
        mScreenHeight = DensityUtil.getMetricsHeight(this);
        mCameraKeyboard = CameraKeyboard.with(getActivity(), mScreenWidth, mScreenHeight).setEmotionView(mCameraLayout)
                .bindToContent(mPullRefresh)
                .bindToEditText(mCommentEditText)
                .bindToEmotionButton(mCameraOpenImage)
                .build();

        mCameraKeyboard.setEditCameraCallback(mEditCameraCallback);

        loadFilterInfos();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Unregistered in onDestroy.
        sensorManager.registerListener(this,
                sensor, SensorManager.SENSOR_DELAY_NORMAL);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = this.powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        moreThan2GMemory = getTotalMemory();
        resetCommentButtonWidth();
    }

    /**
     * Fits the input box and submit button on one row: the button gets the measured text width
     * plus 10dp, the box the screen width minus the text width minus 70dp. Example: a 1080 px
     * screen at 3 px per dp with 60 px of text gives 61 after the +1, so a 91 px button and an 809
     * px box.
     */
    private void resetCommentButtonWidth() {
        if (getActivity() == null) {
            return;
        }
        String submitText = (String) mCommentSubmit.getText();
        Paint paint = mCommentSubmit.getPaint();
        // measureText returns a float; the +1 makes up for truncating it.
        int width = (int) paint.measureText(submitText) + 1;
        ViewGroup.LayoutParams params = mCommentEditText.getLayoutParams();
        params.width = DensityUtil.getMetricsWidth(getActivity()) - width - DensityUtil.dip2px(70);
        mCommentEditText.setLayoutParams(params);

        ViewGroup.LayoutParams params_button = mCommentSubmit.getLayoutParams();
        params_button.width = width + DensityUtil.dip2px(10);
        mCommentSubmit.setLayoutParams(params_button);
    }

    /**
     * Builds the renderer over the shared frame pool with the capture filter and stabilizing off,
     * fixes the output at 400x400, starts the hardware video encoder and creates the AAC encoder
     * at the recorder's sample rate and 64 kbps with videoTracks 1, then ties them together in
     * BufferedEncoder. The audio recorder itself is only initialized later, by enableAudio.
     */
    void initRecording() {

        GPUImageFilter filter = createCaptureFilter();

        FrameRenderer renderer = new FrameRenderer();
        renderer.setVideoFrames(mVideoFrames);
        renderer.setEnableStabilizer(false);
        renderer.setFilter(filter);
        outWidth = 400;
        outHeight = 400;
        mAudioRecorder = new SLAudioRecorder();
        mVideoEncoder = new VideoEncoderHW();
        int videoTracks = 1;
        mVideoEncoder.start(null, outWidth, outHeight, 62500, 24000000);
        mAudioEncoder = new AudioEncoderAAC(mAudioRecorder.getSampleRate(), AUDIO_BITRATE, videoTracks);
        mBufferedEncoder = new BufferedEncoder(62500, renderer, mAudioRecorder, mVideoEncoder, mAudioEncoder);
    }
    void enableAudio() {
        // Called only after RECORD_AUDIO is granted, from checkAudioPermission or its permission
        // result.
        mAudioRecorder.initialize(AUDIO_BUFFER_LENGTH_SECONDS);
    }

    public void setAudioMode(Context context, int mode) {
        // Only MODE_NORMAL and MODE_IN_COMMUNICATION are handled; anything else leaves audio
        // untouched. Normal turns the speakerphone on, communication turns it off, and
        // music-stream focus is requested either way.
        if ((mode != AudioManager.MODE_NORMAL) && (mode != AudioManager.MODE_IN_COMMUNICATION)) {
            return;
        }
        final AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int i) {
                LogUtil.d("zhaolei", "onAudioFocusChange i : " + i);
            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (mode == AudioManager.MODE_NORMAL) {
            mAudioManager.setSpeakerphoneOn(true);
        } else if (mode == AudioManager.MODE_IN_COMMUNICATION) {
            mAudioManager.setSpeakerphoneOn(false);
        }
        mAudioManager.setMode(mode);
    }

    public void onEventMainThread(IMAddOffsetEvent imAddOffsetEvent) {
        // Moves the local paging offset past one more row.
        mOffset++;
    }

    /**
     * 收到新消息时将其添加到mSessionList中
     */
    public void onEventMainThread(IMMessageReceiveEvent imMessageReceiveEvent) {
        // Inserts a received message at the front of the list (index 1 when the fold placeholder
        // holds index 0), after a time marker if it comes more than 20 minutes after the newest
        // shown item. mOffset rises for every received message, even one for another conversation.
        // Example: newest item at t µs and a new one at t + 1,500,000,000 µs (25 minutes) gets a
        // marker first.
        mOffset++;
        IMMsgBean imMsgBean = imMessageReceiveEvent.getmIMMsgBean();
        if(imMsgBean == null) {
            return;
        }
        if (screenName == null) {
            return;
        }
        int other_id = imMsgBean.other_id;
        if (userId == other_id) {
            long tsNow = imMsgBean.ts;
            if (mSessionList.size() > 0) {
                // With only the placeholder, subtracting Long.MAX_VALUE makes the gap negative, so
                // no marker is added.
                long lastTs = tsNow - (fold == 1 && mSessionList.size() == 1 ? Long.MAX_VALUE :
                        (fold == 1 && mSessionList.size() > 1 ? mSessionList.get(1).getTs() : mSessionList.get(0).getTs()));
                if (lastTs > timeStamp) {
                    SessionBean sessionBean = new SessionBean(tsNow, 2, imMsgBean.msg_id, imMsgBean.uuid);
                    if (fold == 1) {
                        mSessionList.add(1, sessionBean);
                    } else {
                        mSessionList.add(0, sessionBean);
                    }
                    // mVideoMap holds the position of the playing item; every insert at the front
                    // moves that item down one place, so the stored position is bumped to match.
                    if (mSessionAdapter.mVideoMap.size() == 1 && mSessionAdapter.currentUrl != null) {
                        int newPosition = mSessionAdapter.mVideoMap.get(mSessionAdapter.currentUrl) + 1;
                        mSessionAdapter.mVideoMap.put(mSessionAdapter.currentUrl, newPosition);
                    }
                    if (isRefreshing) {
                        // Counts items inserted while a refresh is running.
                        refreshOffset++;
                    }
                }
            }
            String content = imMsgBean.content;
            if (content != null && "msg".equals(imMsgBean.type)) {
                // Line breaks and ideographic spaces become plain spaces, the same cleanup
                // sendMessageToUser applies.
                imMsgBean.content = content.replace("\n", " ").replace("\u3000", " ").trim();
            }
            SessionBean imMsgBean1 = new SessionBean(imMsgBean, mIMChatBean.getAvatar());
            imMsgBean1.setIMMsgBean(imMsgBean);
            if (fold == 1) {
                mSessionList.add(1, imMsgBean1);
            } else {
                mSessionList.add(0, imMsgBean1);
            }
            if (isRefreshing) {
                refreshOffset++;
            }
            if (mSessionAdapter.mVideoMap.size() == 1 && mSessionAdapter.currentUrl != null) {
                int newPosition = mSessionAdapter.mVideoMap.get(mSessionAdapter.currentUrl) + 1;
                mSessionAdapter.mVideoMap.put(mSessionAdapter.currentUrl, newPosition);
            }
            runOnUiThread(() -> mSessionAdapter.notifyDataSetChanged());
        }
    }

    public void setCalculatorResume() {
        // Public hook that reruns the active-item calculation, as onResume and the local-page
        // handler do.
        if (mCalculator != null) {
            mCalculator.onResume(itemsPositionGetter);
            LogUtil.d("zhoumu", "setCalculatorResume onresume");
        }
    }

    @Override
    protected void onResume() {
        // Resumes the calculator and the visible received-message holders, reports the page to
        // analytics, and re-checks camera permission when coming back from the settings screen
        // (wantGetCameraPermission) or when a camera open is pending.
        super.onResume();
        if (mCalculator != null) {
            mCalculator.onResume(itemsPositionGetter);
            LogUtil.d("zhoumu", "setCalculatorResume onResume()");

        }
        if (mLayoutManager != null && mRecyclerView != null) {
            final int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
            final int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();

            // Only holders of type LeftSessionViewHolder among the visible positions are resumed.
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                RecyclerView.ViewHolder holder;
                holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof SessionAdapter.LeftSessionViewHolder) {
                    ((SessionAdapter.LeftSessionViewHolder) holder).onResume();
                }
            }
        }
        //友盟页面统计(页面名即activity名称）
        MobclickAgent.onPageStart(IMSessionActivity.class.getSimpleName());
        //友盟页面统计(页面名即activity名称)
        MobclickAgent.onResume(this);

        if ((!requested && wantGetCameraPermission) || wantOpenCamera) {
            checkRequiredPermission();
        }
    }

    @Override
    protected void onPause() {
        // Mirrors onResume for the visible holders and analytics; if the camera panel was ever
        // opened, the camera is paused and the pool freed.
        super.onPause();
        if (mLayoutManager != null && mRecyclerView != null) {
            final int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
            final int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();

            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                RecyclerView.ViewHolder holder;
                holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof SessionAdapter.LeftSessionViewHolder) {
                    ((SessionAdapter.LeftSessionViewHolder) holder).onStop();
                }
            }
        }
        MobclickAgent.onPageEnd(IMSessionActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        if (hadOpenCamera) {
            mCameraView.onPause();
            if (mVideoFrames != null) {
                mVideoFrames.releaseFrames();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The calculator is torn down before super.onDestroy(), and the proximity listener from
        // setContentView is removed.
        mCalculator.onDestory();
        super.onDestroy();
        App.UnregisterEventBus(this);
        sensorManager.unregisterListener(this, sensor);
    }

    private void checkAudioPermission() {
        // Request code 103 comes back to onRequestPermissionsResult, which goes on to the camera
        // check whatever the answer; if already granted, audio is enabled and the camera check
        // runs at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestAudio = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 103);
        } else {
            hasAudio = true;
            enableAudio();
            checkRequiredPermission();
        }
    }


    private void checkRequiredPermission() {
        // On API 23 and later (except devices CheckUtil flags) a runtime CAMERA request is made
        // with code 101, or the camera starts directly if already granted and the panel is
        // visible. Elsewhere permission is probed by opening the camera and writing its parameters
        // back; a failure there shows a dialog offering the app settings screen or leaving the
        // screen.
        if (!CheckUtil.isFlyme() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 101);
            } else {
                if (mCameraLayout.getVisibility() == View.VISIBLE) {
                    mCameraView.onResume();
                    mCameraView.setupCamera(mCameraName);
                }
            }
        } else {
            boolean hasPermission = true;
            // The probe camera is released before setupCamera so the camera view can open it
            // afterwards.
            Camera c = null;
            try {
                c = Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c != null) {
                try {
                    Camera.Parameters mParameters = c.getParameters();
                    c.setParameters(mParameters);
                } catch (Exception e) {
                    e.printStackTrace();
                    hasPermission = false;
                }
            }
            if (c != null) {
                c.release();
            }

            if (!hasPermission) {
                new IOSAlertDialog(getActivity()).builder()
                        .setTitle(getActivity().getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_CAMERA))
                        .setMsg(getActivity().getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_CAMERA))
                        .setCancelable(false)
                        .setNegativeButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onBackPressed();
                            }
                        })
                        .setPositiveButton(view -> {
                            // Cleared so the permission can be asked again when the user comes
                            // back.
                            requested = false;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        })
                        .show();
            } else {
                mCameraView.onResume();
                mCameraView.setupCamera(mCameraName);
            }
        }
    }

    @Override
    protected void initializeData() {
        // Sets up upload and camera objects, caches the layout params the animations and
        // fixCameraViewParams change, places the camera switch button, and wires input and click
        // listeners. The switch button's right margin is (screen/2 - 50dp - 44dp) / 2: on a 1080
        // px screen at 3 px per dp that is (540 - 150 - 132) / 2 = 129 px.
        TintColorUtil.tintDrawable(this, mCameraCancleImage, R.color.colorGold);
        TintColorUtil.tintDrawable(this, mCameraOpenImage, R.color.color92);

        if (storyModel == null) {
            storyModel = new StoryModel();
        }
        mUploadRequestManager = new UploadRequestManager();
        mCameraProgress.setMax(100);
        mCameraView.setCaptureModel(3);
        mCameraView.setDefaultCamera(mCameraName);
        mCameraView.setCameraType(1);
        mCameraView.startGL("imsessionactivity");
        ViewUtil.setCursorVisible(mCommentEditText, true);

        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(getActivity());
        }
        if (mCameraParentParams == null) {
            mCameraParentParams = (LinearLayout.LayoutParams) mCameraLayout.getLayoutParams();
        }
        if (mCameraParams == null) {
            mCameraParams = (RelativeLayout.LayoutParams) mCameraView.getLayoutParams();
        }
        if (mRecyclerParams == null) {
            mRecyclerParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        }
        itemsPositionGetter = new RecyclerViewItemPositionGetter(mLayoutManager, mRecyclerView);
        mScreenWidth = DensityUtil.getMetricsWidth(this);
        mScreenHeight = DensityUtil.getMetricsHeight(this);

        inParams = (RelativeLayout.LayoutParams) mCameraCapture.getLayoutParams();
        outParams = (RelativeLayout.LayoutParams) mCameraOutCapture.getLayoutParams();
        // Baseline for captureSlideOutOrInAnimation, read before any animation has changed the
        // ring.
        outStartWidth = outParams.width;
        pbParams = (RelativeLayout.LayoutParams) mCameraProgress.getLayoutParams();
        int bottom = DensityUtil.dip2px(68);
        int right = (int) (1f * mScreenWidth * 1f / 2f - DensityUtil.dip2px(50) - DensityUtil.dip2px(44)) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCameraSwitchLayout.getLayoutParams();
        params.bottomMargin = bottom;
        params.rightMargin = right;
        mCameraSwitchLayout.setLayoutParams(params);
        //设置布局相关动态属性
        fixCameraViewParams();

        mCommentEditText.addTextChangedListener(this);
        mCommentEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete is left to the EditText's default handling.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ViewUtil.setCursorVisible(mCommentEditText, true);
                    mCommentEditText.setSelection(mCommentEditText.getSelectionStart());
                    sendMessageToUser();
                    return true;
                }
                return false;
            }
        });

        mCameraView.setCaptureListener(captureListener);
        mBackButton.setOnClickListener(this);
        mCommentTextNum.setOnClickListener(this);
        mPullRefresh.setOnClickListener(this);
        mRecyclerView.setOnClickListener(this);
        mCommentSubmit.setOnClickListener(this);
        mCameraSwitchLayout.setOnClickListener(this);
        mCameraCancleImage.setOnClickListener(this);

        mMenuIcon.setOnClickListener(moreButtonClickListener);

        mBackButton.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        mCameraSwitchLayout.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        mCommentSubmit.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        mMenuIcon.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

        initVideoPreViewAnimator();
    }

    private void getHistoryMessage(boolean isFirstHistory) {
        // Offset 0 starts the local query from the newest row.
        IMController.getSessionInfo(userId, 0, isFirstHistory);
    }

    private void getHistoryMessageForFirst() {

    }


    public void getSoftKeyboardHeight() {
        // Watches global layout to estimate the keyboard height as root height minus the visible
        // frame; more than a third of the root counts as a keyboard, and its height goes to
        // mCameraKeyboard. When the estimate falls and a camera open is pending, the panel is
        // shown only once the visible frame reaches the screen bottom. Example: a 2200 px root
        // with a 1300 px visible frame gives 900 px, more than 733, so a keyboard.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // get visible window
                mRootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = mRootLayout.getRootView().getHeight();
                int height = screenHeight - (r.bottom - r.top);
                LogUtil.d("zhoumu", "keyBoard height : " + height);
                keyboardVisible = height > screenHeight / 3;
                if (keyboardVisible) {
                    mCameraKeyboard.setKeyboardHeight(height);
                }
                // A growing estimate nudges the list by one pixel.
                if(height > mLastHeightDifferece) {
                    // keyboard visible
                    if (mRecyclerView != null) {
                        mRecyclerView.smoothScrollBy(0, -1);
                    }
                } else {
                    if (wantOpenCamera) {
                        if (r.bottom == mScreenHeight) {
                            wantOpenCamera = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCameraCancleImage.setVisibility(View.VISIBLE);
                                    mCameraOpenImage.setVisibility(View.GONE);
                                    mCameraLayout.setVisibility(View.VISIBLE);
                                    if (!requested) {
                                        checkRequiredPermission();
                                    }
                                }
                            });
                        }
                    }
                }
                // Stored for the next layout pass to compare against.
                mLastHeightDifferece = height;
            }
        };

        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Block state of the other user: from the chat bean, refreshed by the server user record and
     * toggled by the block and unblock actions; it decides which action sheet the menu opens.
     */
    boolean isBlock;

    private View.OnClickListener moreButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isBlock) {
                makeActionSheetDialog(0).show();
            } else {
                makeActionSheetDialog(1).show();
            }
        }
    };

    /**
     * Type 0 offers block and a link to the user's page, type 1 unblock and the same link; any
     * other type returns null. Unblocking writes 0 to the user table.
     */
    public ActionSheetDialog makeActionSheetDialog(int type) {
        if (0 == type) {
            return new ActionSheetDialog(getActivity())
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(App.getResource().getString(R.string.BUTTON_BLOCK), R.drawable.icon_20_block, which ->
                                    makeAlterDialog_block()
                    )
                    .addSheetItem(String.format(getActivity().getString(R.string.BUTTON_GO_TO_USER), screenName), R.drawable.icon_20_single_user_album, where -> {
                        IntentUtil.toUserActivity(getActivity(), screenName);
                    });
        } else if (1 == type) {
            return new ActionSheetDialog(getActivity())
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(App.getResource().getString(R.string.BUTTON_UNBLOCK), R.drawable.icon_20_block, which -> UserController.reportUnBlockUser(screenName,
                            new IControllerCallback<ResultBean>() {
                                @Override
                                public void success(ResultBean resultBean, String response, long cursor, boolean isAllDone) {
                                    super.success(resultBean, response, cursor, isAllDone);
                                    isBlock = false;
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> AppMessage.makeSuccessText(getActivity(), getString(R.string.ALERT_UNBLOCKED)).show());
                                    }
                                    mIMChatBean.setBlock(false);
                                    // 0 in the table means not blocked; blocking writes 1.
                                    IMUserDbTask.updateUserIsBlocked(userId, 0);
                                }

                                @Override
                                public void error(ErrorBean error) {
                                    super.error(error);
                                    ErrorMsgUtil.NetErrorTip(getActivity());
                                }

                                @Override
                                public void failure(VolleyError volleyError) {
                                    super.failure(volleyError);
                                    ErrorMsgUtil.NetErrorTip(getActivity());
                                }
                            }))
                    .addSheetItem(String.format(getActivity().getString(R.string.BUTTON_GO_TO_USER), screenName), R.drawable.icon_20_single_user_album, where -> {
                        IntentUtil.toUserActivity(getActivity(), screenName);
                    });
        } else {
            return null;
        }
    }

    private void makeAlterDialog_block() {
        // Asks for confirmation, then reports the block; the dialog stays open until dismiss
        // reports the outcome. On success the flag and chat bean are updated on the UI thread and
        // the user row is written with 1.
        new IOSAlertDialog(getActivity())
                .builder()
                .setCancelable(false)
                .setTitle(getActivity().getString(R.string.POPUP_TITLE_BLOCK))
                .setMsg(getActivity().getString(R.string.POPUP_LABEL_BLOCK))
                .setPositiveButtonForRequest((v, dismiss) -> UserController.reportBlockUser(screenName,
                        new IControllerCallback<ResultBean>() {
                            @Override
                            public void success(ResultBean resultBean, String response, long cursor, boolean isAllDone) {
                                super.success(resultBean, response, cursor, isAllDone);
                                if (dismiss != null) {
                                    dismiss.onSuccess();
                                }
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        isBlock = true;
                                        mIMChatBean.setBlock(true);
                                        AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.ALERT_BLOCKED)).show();
                                    });
                                    IMUserDbTask.updateUserIsBlocked(userId, 1);
                                }
                            }

                            @Override
                            public void error(ErrorBean error) {
                                super.error(error);
                                // With a dialog, the failure is reported through it alone.
                                if (dismiss != null) {
                                    dismiss.onFailed();
                                } else {
                                    ErrorMsgUtil.NetErrorTip(getActivity());
                                }
                            }

                            @Override
                            public void failure(VolleyError volleyError) {
                                super.failure(volleyError);
                                if (dismiss != null) {
                                    dismiss.onFailed();
                                } else {
                                    ErrorMsgUtil.NetErrorTip(getActivity());
                                }
                            }
                        })
                )
                .setNegativeButtonForRequest()
                .show();
    }

    @Override
    protected void initializeViews() {
        // Restores the draft, puts the list in reverse layout so position 0 (the newest message)
        // sits at the bottom, and wires scrolling, pull-to-refresh and the first history load.
        // Older pages are appended to the list's end and show up at the top.
        if (mIMChatBean.getDraft() != null) {
            mCommentEditText.setText(mIMChatBean.getDraft());
            mCommentEditText.setSelection(mCommentEditText.getText().length());
        }
        mCommentSubmit.getPaint().setFakeBoldText(true);
        mCommentEditText.setHintDefault(getString(R.string.MEMO_COMMENT_PROMPT));
        mLayoutManager.setStackFromEnd(false);
        mLayoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mSessionAdapter);
        mSessionAdapter.setRecyclerView(mRecyclerView);
        mRecyclerView.setINestedCallback(new IMRecyclerView.INestedCallback() {
            @Override
            public void nestedCanPull(boolean isCanPull) {
                isAllowPullRefresh = isCanPull;
            }
        });
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        if (mSessionList.size() > 0) {
            mRecyclerView.scrollToPosition(0);
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;
                //滑动停止并且是数据集不为空的时候静止动态计算起来
                if((RecyclerView.SCROLL_STATE_IDLE == newState) && !mSessionList.isEmpty()) {
                    LogUtil.d("jiaban", "onScrollStateChanged setactive : " + newState);
                    mCalculator.onScrollStateIdle(itemsPositionGetter, newState);
                }

                // Starting a drag on a non-empty list closes the camera panel and frees the pool,
                // or hides the keyboard when the panel is not shown.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState && !mSessionList.isEmpty()) {
                    if(mCameraLayout.isShown()) {
                        mCameraView.stopCapture();
                        mCameraView.onPause();
                        if (mVideoFrames != null) {
                            synchronized (mVideoFramesLock) {
                                mIsExiting = true;
                                mVideoFrames.releaseFrames();
                                mCameraView.releasePool(mVideoFrames);
                                mIsExiting = false;
                            }
                        }
                        mCameraLayout.setVisibility(View.GONE);
                        mCameraOpenImage.setVisibility(View.VISIBLE);
                        mCameraCancleImage.setVisibility(View.GONE);
                    } else {
                        InputMethodManagerUtil.hideSoftInput(getActivity());
                    }


                    if (mSessionAdapter != null && mLayoutManager != null) {
                        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                        int endPosition = mLayoutManager.findLastVisibleItemPosition();

                        // If the single playing item has scrolled out of the visible range, it is
                        // marked stopped (2), the map and timer are cleared, and its row redrawn.
                        if (mSessionAdapter.mVideoMap.size() == 1 && mSessionAdapter.currentUrl != null) {
                            if (mSessionAdapter.isPlayAudio1) {
                                int position = mSessionAdapter.mVideoMap.get(mSessionAdapter.currentUrl);
                                if (position < firstPosition || position > endPosition) {
                                    mSessionAdapter.isPlayAudio1 = false;
                                    LogUtil.d("sunping545", "SCROLL_STATE_DRAGGING");
                                    int playPosition = position;
                                    mSessionList.get(playPosition).setPlayAudio(2);
                                    mSessionAdapter.isPlayAudio1 = false;
                                    mSessionAdapter.mVideoMap.clear();
                                    if (mSessionAdapter.mTimer != null) {
                                        mSessionAdapter.mTimer.cancel();
                                        mSessionAdapter.mTimer.purge();
                                        mSessionAdapter.notifyItemChanged(playPosition);
                                    }
                                }

                            }
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.d("jiaban", "onScrolled setactive : " + mScrollState);
                // Every scroll step feeds the calculator with the last scroll state.
                mCalculator.onScrolled(itemsPositionGetter, mScrollState);
            }
        });

        getSoftKeyboardHeight();

        mPullRefresh.setPtrUIHandler(new RefreshPtrUIHandler() {
            @Override
            public void onUIReset(ViewGroup frame) {
                super.onUIReset(frame);
            }

            @Override
            public void onUIPositionChange(ViewGroup frame, boolean isUnderTouch, byte status, PtrIndicator ptrUIHandlerHolder) {
            }
        });

        mPullRefresh.setEnabled(true);
        mPullRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(ViewGroup frame, View content, View header) {
                // With reverse layout, -1 is the top of the screen where the oldest items are, so
                // a refresh can start only when the oldest loaded item is reached.
                return !mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(ViewGroup frame) {
                // Reads local pages first, then the server's.
                getHistroyMessageFromLocalOrNet();
            }
        });
        mPullRefresh.getPtrClassicHeader().setType(PtrOneTakeDefaultHeader.TYPE_NO_LOCATION_ADD_WEATHER);

        // The fold placeholder goes in before the first load; IMSessionBeanEvent adds it again
        // after clearing.
        if (fold == 1) {
            mSessionList.add(0, new SessionBean(0L, 3));
        }
        getHistoryMessage(true);
        if (mSessionBean == null) {
            IMController.getImUserByUserId(userId, new IControllerCallback<IMUserBean>() {
                @Override
                public void success(IMUserBean data, String response, long cursor, boolean isAllDone) {
                    super.success(data, response, cursor, isAllDone);
                    if (data != null) {
                        // The server's oldest kafka id and fold state replace the intent's values.
                        first_kafka_id = data.first_kafka_id;
                        if (fold == 1 && data.fold == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (fold == 0 && data.fold == 1) {
                                        if (mSessionList.size() > 0 && mSessionList.get(0).getWasSend() == 3) {
                                            mSessionList.remove(0);
                                            mSessionAdapter.notifyDataSetChanged();
                                        }
                                    } else if (fold == 1 && data.fold == 0) {
                                        if (mSessionList.size() == 0 || (mSessionList.size() > 0 && mSessionList.get(0).getWasSend() != 3)) {
                                            mSessionList.add(0, new SessionBean(3));
                                            mSessionAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    fold = data.fold;
                                }
                            });
                        }
                        fold = data.fold;
                    }
                }
            });
        }
        UserController.getUser(screenName, false, new IControllerCallback<UserBean>() {
            @Override
            public void success(UserBean data, String response, long cursor, boolean isAllDone) {
                super.success(data, response, cursor, isAllDone);
                // The server's block state overrides the intent's, and a missing avatar is filled
                // in.
                if (data != null) {
                    isBlock = data.is_blocked;
                    if (TextUtils.isEmpty(mIMChatBean.getAvatar())) {
                        mIMChatBean.setAvatar(data.avatar);
                    }
                }
            }
        });
    }

    /**
     * Runs the spinner by re-posting every 30 ms while isAnimate is true; stopProgressAnimate
     * clears the flag and any pending tick.
     */
    private void startProgressAnimate() {
        isAnimate = true;
        progressHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_UPDATE, 30);
    }

    private void stopProgressAnimate() {
        isAnimate = false;
        progressHandler.removeMessages(MESSAGE_PROGRESS_UPDATE);
    }

    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isAnimate) {
                progress_spinner.setProgress(0f);
                progressHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_UPDATE, 30);
            }
        }
    };

    private void getHistroyMessageFromLocalOrNet() {
        // Before local data is exhausted, the next local page is read at mOffset; afterwards the
        // server is asked for messages older than the last (oldest) item, or from kafka id 0 when
        // the list is empty.
        if (!mIsLocalNoMoreHistroy) {
            getHistroyMessageFromLocal();
        } else {
            long kfaka_id = 0;
            if (mSessionList.size() != 0) {
                kfaka_id = mSessionList.get(mSessionList.size() - 1).getKafka_id();
            }
            LogUtil.d("sunping54321", "kfaka_id = " + kfaka_id);
            getMessageFromNet(kfaka_id, true, false);
        }
    }

    public void onEventMainThread(IMSessionFirstBeanEvent event) {
        // Appends the local page and then checks the newest server page.
        List<SessionBean> sessionBeen = event.sessionInfo;
        mSessionList.addAll(sessionBeen);
        mSessionAdapter.notifyDataSetChanged();
        getFirstHistroyFromNet();
    }

    private void getFirstHistroyFromNet() {
        // Requests the newest server page (kafka id 0). On success it marks local data exhausted,
        // finds from the oldest end of the page the first received message (wasSend 0), passes its
        // id to deleteMsgIfExistOrphanMsg and reloads local data. On error or failure the adapter
        // is told history failed and IMHasMsgNotReceiveEvent is posted.
        IMController.getHistoryMessageForUser(userId, 0L, new IControllerCallback<List<SessionBean>>() {
            @Override
            public void success(List<SessionBean> data, String response, long cursor, boolean isAllDone) {
                super.success(data, response, cursor, isAllDone);

                mIsLocalNoMoreHistroy = true;
                if (TextUtil.isValidate(data)) {
                    int message_id = 0;
                    int size = data.size();
                    int start = size - 1;
                    for (int i = start; i >= 0; i--) {
                        SessionBean sessionBean = data.get(i);
                        if (sessionBean.getWasSend() == 0) {
                            message_id = sessionBean.getMessage_id();
                            break;
                        }
                    }
                    IMMsgDbTask.deleteMsgIfExistOrphanMsg(userId, message_id);
                }
                getHistroyMessageFromLocal();
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                mSessionAdapter.setHistroyFailedInfo(mSessionList);
                EventBus.getDefault().post(new IMHasMsgNotReceiveEvent());
            }

            @Override
            public void failure(VolleyError ve) {
                super.failure(ve);
                mSessionAdapter.setHistroyFailedInfo(mSessionList);
                EventBus.getDefault().post(new IMHasMsgNotReceiveEvent());
            }
        });
    }

    private void getHistroyMessageFromLocal() {
        // Offset mOffset skips rows added since the last load.
        IMController.getSessionInfo(userId, mOffset, false);
    }

    private void getMessageFromNet(long kfaka_id, boolean isNeedUpdate, boolean isFirstGetMessageFromNet) {
        // Loads the server page older than kfaka_id and merges it into the end of the list;
        // reaching first_kafka_id ends the refresh without a request. Pull-to-refresh
        // (isNeedUpdate) appends the page, with a time marker if it is over 20 minutes older than
        // the oldest shown item. Otherwise the page is matched by uuid against the oldest shown
        // item and only the unseen part is kept, or the next page is requested.
        int previousSize = mSessionList.size();
        LogUtil.d("sunping54321", "first_kafka_id = " + first_kafka_id + ", kfaka_id = " + kfaka_id);
        // 已加载到第一条消息
        if (first_kafka_id != 0 && first_kafka_id == kfaka_id) {
            if (mSessionList.size() > 0) {
                SessionBean sessionBean = mSessionList.get(mSessionList.size() - 1);
                if (sessionBean.getWasSend() != 2 && sessionBean.getWasSend() != 3) {
                    // A footer bean is appended unless the last item already reports wasSend 2 or
                    // 3.
                    SessionBean sessionBeen1 = new SessionBean(2, null, null, 2, "", sessionBean.getTs(), sessionBean.getUuid(), sessionBean.getServer_id(), kfaka_id);
                    mSessionList.add(sessionBeen1);

                    mSessionAdapter.notifyDataSetChanged();
                    // With more than 20 items, the list scrolls to the first newly added position.
                    if (previousSize > 20) {
                        mRecyclerView.smoothScrollToPosition(previousSize);
                    }
                }
            }
            mPullRefresh.refreshComplete();
            return;
        }
        IMController.getHistoryMessageForUser(userId, kfaka_id, new IControllerCallback<List<SessionBean>>() {
            @Override
            public void success(List<SessionBean> sessionBeen, String response, long cursor, boolean isAllDone) {
                super.success(sessionBeen, response, cursor, isAllDone);
                runOnUiThread(() -> {
                    if (kfaka_id != 0 && isNeedUpdate) {
                        if (mSessionList.size() > 0 && sessionBeen != null && sessionBeen.size() > 0) {
                            // A lone fold placeholder takes the newest fetched time so the gap
                            // check has a real timestamp.
                            if (fold == 1 && mSessionList.size() == 1) {
                                mSessionList.get(0).setTs(sessionBeen.get(0).getTs());
                            }
                            long ts = mSessionList.get(mSessionList.size() - 1).getTs();
                            long ts1 = sessionBeen.get(0).getTs();
                            long l = ts - ts1;
                            // Example: oldest shown at t and newest fetched at t - 1,500,000,000
                            // µs (25 minutes earlier) gets a marker stamped t.
                            if ((l) > timeStamp) {
                                if (fold == 1) {
                                    sessionBeen.add(1, new SessionBean(ts, 2, mSessionList.get(mSessionList.size() - 1).getMessage_id(), mSessionList.get(mSessionList.size() - 1).getUuid()));
                                } else {
                                    sessionBeen.add(0, new SessionBean(ts, 2, mSessionList.get(mSessionList.size() - 1).getMessage_id(), mSessionList.get(mSessionList.size() - 1).getUuid()));
                                }
                            }
                        }
                        mSessionList.addAll(sessionBeen);

                        // On a first load the offset counts the new-message bean, if any, plus
                        // every fetched item.
                        if (isFirstGetMessageFromNet) {
                            mOffset = mSessionBean == null ? 0 : 1;
                            mOffset += sessionBeen != null ? sessionBeen.size() : 0;
                        }
                    } else {
                        //根据接口返回数据,来计算并生成相关显示的数据
                        if (mSessionList.size() > 0 && sessionBeen != null && sessionBeen.size() > 0) {
                            SessionBean sessionBean = mSessionList.get(mSessionList.size() - 1);
                            int a = 0;
                            // repeatCount is the index of the oldest shown uuid in the page plus
                            // one, plus one more when the next item has the same uuid. Example: a
                            // match at index 4 of 20 gives 5, so items 5 to 19 (15 items) are
                            // appended.
                            int repeatCount = 0;
                            for (int i = 0; i < sessionBeen.size(); i++) {
                                SessionBean sessionBean1 = sessionBeen.get(i);
                                if (TextUtils.equals(sessionBean.getUuid(), sessionBean1.getUuid())) {
                                    a = i;
                                    repeatCount = i + 1;
                                    if (sessionBeen.size() - 1 > a) {
                                        String uuid = sessionBeen.get(i + 1).getUuid();
                                        if (TextUtils.equals(sessionBean.getUuid(), uuid)) {
                                            repeatCount++;
                                        }
                                    }
                                    break;
                                }
                            }
                            LogUtil.d("sunping54321", "repeatCount = " + repeatCount);
                            LogUtil.d("sunping54321", "sessionBeenList.size = " + sessionBeen.size());
                            // No overlap and fewer than 20 rows added locally: append the whole
                            // page, with a marker if needed.
                            if (repeatCount == 0 && mOffset < 20) {
                                if ((fold == 1 && mSessionList.size() == 1)) {
                                    mSessionList.get(0).setTs(sessionBeen.get(0).getTs());
                                }
                                long ts = mSessionList.get(mSessionList.size() - 1).getTs();
                                if ((ts - sessionBeen.get(0).getTs()) > timeStamp) {
                                    sessionBeen.add(0, new SessionBean(ts, 2, mSessionList.get(mSessionList.size() - 1).getMessage_id(), mSessionList.get(mSessionList.size() - 1).getUuid()));
                                }
                                mSessionList.addAll(sessionBeen);
                            } else if (repeatCount == 0) {
                                LogUtil.d("sunping54321", "sessionBeenList.get(sessionBeenList.size() - 1).getServer_id() = " + sessionBeen.get(sessionBeen.size() - 1).getServer_id());
                                getMessageFromNet(sessionBeen.get(sessionBeen.size() - 1).getKafka_id(), false, false);
                            } else if (repeatCount != 0 && repeatCount < sessionBeen.size() - 1) {
                                List<SessionBean> orphanSessionList = new ArrayList<>();
                                for (int i = repeatCount; i < sessionBeen.size(); i++) {
                                    orphanSessionList.add(sessionBeen.get(i));
                                }
                                if ((fold == 1 && mSessionList.size() == 1)) {
                                    mSessionList.get(0).setTs(orphanSessionList.get(0).getTs());
                                }
                                long ts = mSessionList.get(mSessionList.size() - 1).getTs();
                                long l = ts - orphanSessionList.get(0).getTs();
                                if (l > timeStamp) {
                                    LogUtil.d("sunping54321", "ts - ts1 = " + l);
                                    orphanSessionList.add(0, new SessionBean(ts, 2, mSessionList.get(mSessionList.size() - 1).getMessage_id(), mSessionList.get(mSessionList.size() - 1).getUuid()));
                                }
                                mSessionList.addAll(orphanSessionList);
                            } else if (repeatCount == sessionBeen.size() - 1) {
                                getMessageFromNet(sessionBeen.get(sessionBeen.size() - 1).getKafka_id(), false, false);
                            }
                        } else {
                            mSessionList.addAll(sessionBeen);

                            if (isFirstGetMessageFromNet && sessionBeen != null) {
                                mOffset = sessionBeen.size();
                            }
                        }
                    }


                    // After merging, a last item at first_kafka_id gets the end-of-history footer;
                    // if first_kafka_id was unknown and the last item is the one requested from,
                    // that id is adopted as the first and the footer added.
                    if (first_kafka_id != 0 && mSessionList.size() > 0) {
                        SessionBean sessionBean = mSessionList.get(mSessionList.size() - 1);
                        if (sessionBean.getKafka_id() == first_kafka_id) {
                            SessionBean sessionBeen1 = new SessionBean(2, null, null, 2, "", sessionBean.getTs(), sessionBean.getUuid(), sessionBean.getServer_id(), sessionBean.getKafka_id());
                            mSessionList.add(sessionBeen1);
                        }
                    } else if (first_kafka_id == 0 && mSessionList.size() > 0) {
                        SessionBean sessionBean = mSessionList.get(mSessionList.size() - 1);
                        if (kfaka_id == sessionBean.getKafka_id()) {
                            first_kafka_id = kfaka_id;
                            LogUtil.d("sunping54321", " exe exe exe ");
                            sessionBean.getTs();
                            LogUtil.d("sunping54321", "sessionBean.getTs() = " + sessionBean.getTs());
                            if (sessionBean.getWasSend() != 2) {
                                SessionBean sessionBeen1 = new SessionBean(2, null, null, 2, "", sessionBean.getTs(), sessionBean.getUuid(), sessionBean.getServer_id(), sessionBean.getKafka_id());
                                mSessionList.add(sessionBeen1);
                            }
                        }
                    }
                    mSessionAdapter.notifyDataSetChanged();

                    if (previousSize > 20) {
                        mRecyclerView.smoothScrollToPosition(previousSize);
                    }
                    mPullRefresh.refreshComplete();
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Callbacks may arrive off the main thread, so the refresh end is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(() -> mPullRefresh.refreshComplete());
            }

            @Override
            public void failure(VolleyError ve) {
                super.failure(ve);
                new Handler(Looper.getMainLooper()).post(() -> mPullRefresh.refreshComplete());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first, then the list is nudged and the adapter, encoder and
        // frame pool are released; mIsExiting is left true so a late camera frame never rebuilds
        // the pool. It then saves the newest kafka id: the first item's, or when that is 0, the
        // first later received (wasSend 0) non-orphan item's; for example an item with 0 followed
        // by such an item with 812 saves 812. The draft text is saved too.
        super.onBackPressed();
        if(mRecyclerView != null) {
            mRecyclerView.scrollBy(0, 1);
        }

        mSessionAdapter.onDestroy();
        if (mSessionAdapter != null && mSessionAdapter.mVideoMap != null) {
            mSessionAdapter.mVideoMap.clear();
        }
        mBufferedEncoder.shutdown();
        if (mVideoFrames != null) {
            synchronized (mVideoFramesLock) {
                mIsExiting = true;
                mVideoFrames.releaseFrames();
                mCameraView.releasePool(mVideoFrames);
            }
        }
        long kfaka_id_j = 0;

        int size = mSessionList.size();
        if (size > 0) {
            kfaka_id_j = mSessionList.get(0).getKafka_id();
            if (size > 1 && kfaka_id_j == 0){
                for (int i = 1; i < size; i++) {
                    SessionBean sessionBean = mSessionList.get(i);
                    if (sessionBean.getWasSend() == 0) {
                        IMMsgBean imMsgBean = sessionBean.getIMMsgBean();
                        if (imMsgBean == null || imMsgBean.orphan) {
                            continue;
                        }
                        kfaka_id_j = sessionBean.getKafka_id();
                        break;
                    }
                }
            }
        }
        IMController.setIMRecentMsgId(kfaka_id_j, userId);
        LogUtil.d("zhaolei", "setIMRecentMsgId");
        IMController.updateUserUnReadCountAndDraft(userId, mCommentEditText.getText().toString());
        LogUtil.d("zhaolei", "updateUserUnReadCountAndDraft");
        finish();
        overridePendingTransition(R.anim.push_away_from_left_in, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the camera panel, when shown, and frees the pool, consuming the key;
        // otherwise it leaves through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.d("jiaban", "itemsPositionGetter first : " + itemsPositionGetter.getFirstVisiblePosition() + " , end : " + itemsPositionGetter.getLastVisiblePosition());
            mCalculator.onScrollStateIdle(itemsPositionGetter, 0);
            if (mCameraLayout.isShown()) {
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollBy(0, -1);
                }
                mCameraView.onPause();
                if (mVideoFrames != null) {
                    synchronized (mVideoFramesLock) {
                        mIsExiting = true;
                        mVideoFrames.releaseFrames();
                        mCameraView.releasePool(mVideoFrames);
                        mIsExiting = false;
                    }
                }
                mCameraLayout.setVisibility(View.GONE);
                mCameraOpenImage.setVisibility(View.VISIBLE);
                mCameraCancleImage.setVisibility(View.GONE);
                return true;
            } else {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackButton) {
            onBackPressed();
        } else if (v == mCommentSubmit) {
            sendMessageToUser();
        } else if (v == mCameraSwitchLayout) {
            // Switching is ignored while recording; otherwise the next camera in
            // CameraController's order is opened.
            if (isCaptureing) return;
            mCameraName = CameraController.nextCameraName(mCameraName);
            mCameraView.stopCamera();
            mCameraView.setupCamera(mCameraName);
        } else if (v == mCameraCancleImage) {
            mEditCameraCallback.stopOpenCamera();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    private int mTextNum;
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Updates the counter to 140 minus the length (150 characters show -10), shows it and adds
        // 10dp padding once the text wraps to two lines, and colors the submit button black only
        // for 1 to 140 characters. A single inserted newline sends the message.
        mTextNum = mCommentEditText.getText().length();

        if (mCommentEditText.getLineCount() >= 2) {
            mCommentTextNum.setVisibility(View.VISIBLE);
            int dp10 = DensityUtil.dip2px(10f);
            mCommentEditText.setPadding(0, dp10, 0, dp10);
        } else {
            mCommentTextNum.setVisibility(View.GONE);
            mCommentEditText.setPadding(0, 0, 0, 0);
        }

        mCommentTextNum.setText(String.format("%1$d", 140 - mTextNum));
        if (mTextNum > 0 && mTextNum <= 140) {
            mCommentTextNum.setTextColor(getResources().getColor(R.color.colorLightGray));
            mCommentSubmit.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (mTextNum == 0 || mTextNum > 140) {
            mCommentTextNum.setTextColor(getResources().getColor(R.color.colorAlert));
            mCommentSubmit.setTextColor(getResources().getColor(R.color.colorLightGray));
        }

        if (i2 == 1) {
            // i is the start and i2 the count of inserted characters, so this is exactly the one
            // new character.
            String subString = charSequence.toString().substring(i, i + i2);
            if ("\n".equals(subString)) {
                sendMessageToUser();
            }
        } else if (i2 > 1) {
            charSequence.toString().contains("\n");
        }
    }

    /**
     * Given to mCameraKeyboard in setContentView; onClick also calls stopOpenCamera for the cancel
     * icon.
     */
    public interface EditCameraCallback {
        void startOpenCamera();

        void stopOpenCamera();

        void setPreviewVisisble();

        void setCameraIconGone();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private EditCameraCallback mEditCameraCallback = new EditCameraCallback() {
        @Override
        public void startOpenCamera() {
            // Marks the camera as used so onPause releases it, hides the capture controls until
            // the camera is ready, and starts the permission chain: audio, then camera.
            hadOpenCamera = true;
            mCameraSwitchLayout.setVisibility(View.GONE);
            mCameraCaptureLayout.setVisibility(View.GONE);
            mCameraCancleImage.setVisibility(View.VISIBLE);
            mCameraOpenImage.setVisibility(View.GONE);
            checkAudioPermission();
        }

        @Override
        public void stopOpenCamera() {
            // Restores the input icons, pauses the camera and frees the pool under the lock, then
            // hides the panel.
            mCameraSwitchLayout.setVisibility(View.VISIBLE);
            mCameraCaptureLayout.setVisibility(View.VISIBLE);
            mCameraCancleImage.setVisibility(View.GONE);
            mCameraOpenImage.setVisibility(View.VISIBLE);
            isCaptureing = false;
            mCameraView.onPause();
            if (mVideoFrames != null) {
                synchronized (mVideoFramesLock) {
                    mIsExiting = true;
                    mVideoFrames.releaseFrames();
                    mCameraView.releasePool(mVideoFrames);
                    mIsExiting = false;
                }
            }
            mCameraLayout.setVisibility(View.GONE);
        }

        @Override
        public void setPreviewVisisble() {
            if(mRecyclerView != null) {
                mRecyclerView.smoothScrollBy(0, -1);
            }
        }

        @Override
        public void setCameraIconGone() {
            if(mRecyclerView != null) {
                mRecyclerView.smoothScrollBy(0, -1);
            }
            mCameraCancleImage.setVisibility(View.GONE);
            mCameraOpenImage.setVisibility(View.VISIBLE);
        }
    };

    /**
     * hadOpenCamera lets onPause release camera resources; wantGetCameraPermission is set by the
     * settings button in the permission dialog so onResume checks again.
     */
    private boolean hadOpenCamera = false;
    private boolean wantOpenCamera = false;
    private boolean wantGetCameraPermission = false;

    /**
     * 切换摄像头按钮的渐隐渐现动画
     * @param start
     * @param end
     */
    private void setGoneVisibleSwitchButton(float start, float end) {
        // Fades the switch button's alpha from start to end over 200 ms; the view is made visible
        // first so a fade-out is seen, and hidden at the end when fading out.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curAnimatedValue = (float) animation.getAnimatedValue();
                mCameraSwitchLayout.setAlpha(curAnimatedValue);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                //隐藏需要显示
                mCameraSwitchLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (start < end) {
                    //显示
                    mCameraSwitchLayout.setVisibility(View.VISIBLE);
                } else {
                    //隐藏
                    mCameraSwitchLayout.setVisibility(View.GONE);
                }

            }
        });
        animator.start();
    }

    /**
     * Set while an audio request (code 103) is outstanding so only that request's result is acted
     * on.
     */
    private boolean requestAudio = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 103 sets hasAudio from the answer, enables audio when granted and goes on to the
        // camera check either way. Code 101 is handled once until requested is reset: a grant
        // starts the camera if the panel is visible; a denial locks orientation below API 23 or,
        // on newer versions, shows a dialog whose buttons close the panel or open the app
        // settings.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103) {
            if (requestAudio) {
                requestAudio = false;
                hasAudio = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (hasAudio) {
                    enableAudio();
                }
                checkRequiredPermission();
            }
            return;
        }
        if (requestCode != 101)
            return;

            if(!requested) {
            requested = true;
            granted = (grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mCameraView.setLockOrientation(true);
                } else {
                    new IOSAlertDialog(getActivity())
                            .builder()
                            .setTitle(getActivity().getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_CAMERA))
                            .setMsg(getActivity().getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_CAMERA))
                            .setCancelable(false)
                            .setNegativeButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                requested = false;
                                if (mCameraLayout.isShown()) {
                                    if (mRecyclerView != null) {
                                        mRecyclerView.smoothScrollBy(0, -1);
                                    }
                                    mCameraView.onPause();
                                    if (mVideoFrames != null) {
                                        synchronized (mVideoFramesLock) {
                                            mIsExiting = true;
                                            mVideoFrames.releaseFrames();
                                            mCameraView.releasePool(mVideoFrames);
                                            mIsExiting = false;
                                        }
                                    }
                                    mCameraLayout.setVisibility(View.GONE);
                                    mCameraOpenImage.setVisibility(View.VISIBLE);
                                    mCameraCancleImage.setVisibility(View.GONE);
                                }
                            }
                        })
                        .setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requested = false;
                                wantGetCameraPermission = true;
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        })
                        .show();
                }
            } else {
                if (mCameraLayout.getVisibility() == View.VISIBLE) {
                    mCameraView.setupCamera(mCameraName);
                    mCameraView.onResume();
                }
            }
        }
    }

    private void sendMessageToFriend(String content) {
        // Sending clears the fold: the placeholder is removed, the playing position moves one
        // place toward the front, and fold and unread count are updated before the message goes
        // out with a millisecond timestamp.
        long ts = System.currentTimeMillis();
        fold = 0;
        mIMChatBean.setFold(0);
        if (mSessionList.size() > 0 && mSessionList.get(0).getWasSend() == 3) {
            mSessionList.remove(0);
            if (isRefreshing) {
                refreshOffset--;
            }
            if (mSessionAdapter.mVideoMap.size() == 1 && mSessionAdapter.currentUrl != null) {
                int newPosition = mSessionAdapter.mVideoMap.get(mSessionAdapter.currentUrl) - 1;
                mSessionAdapter.mVideoMap.put(mSessionAdapter.currentUrl, newPosition);
            }
        }
        IMController.updateUserFoldStatus(userId);
        IMController.updateUserUnReadCount(userId);
        if (isRefreshing) {
            refreshOffset++;
        }
        IMManager.getIMManager().sendMessageToServer(content, screenName,  "msg", ts, userId);
    }

    private void sendMessageToUser() {
        // Sends only text that is non-empty after the newline and ideographic-space cleanup and
        // whose raw length is 1 to 140; longer text shows an alert instead. After sending, the box
        // is cleared and the list scrolls to the newest item.
        String content = mCommentEditText.getText().toString();
        if (TextUtils.isEmpty(content)) return;

        content = content.replace("\n", " ").replace("\u3000", " ").trim();
        if (TextUtils.isEmpty(content)) return;

        if (mTextNum > 0 && mTextNum <= 140) {
            sendMessageToFriend(content);
            mCommentEditText.setText("");
            mRecyclerView.smoothScrollToPosition(0);
        } else if (mTextNum > 140) {
            AppMessage.makeAlertText(getActivity(), getResources().getString(R.string.ALERT_140_CHARS)).show();
        }
    }


    private void onSendVideoClick(int outWidth, int outHeight, String filePath, long currentTime, String toUser, float duration) {
        // Runs on a new thread: makes a uuid, computes the cover's average color, stores the
        // message as a video row with a microsecond timestamp, shows it in the list if the insert
        // succeeded, then requests the token and upload via sendVideo. Duration goes from
        // milliseconds to seconds with a one-second minimum: 600 ms or an unreadable file (0)
        // becomes 1.0, 2350 ms becomes 2.35.
        new Thread() {
            @Override
            public void run() {
                super.run();
                long ts = System.currentTimeMillis();
                String duuid = IMManager.getIMManager().getMsgUuid(ts);
                String cssColor = getPreColorString(MovieFileUtil.getJPGFilePathWithIndex("" + currentTime, 0));
                Gson gson = new Gson();
                float seconds = duration / 1000f;
                float videoDuration = seconds < 1.0f ? 1.0f : seconds;
                IMSessionVideoBean imSessionVideoBean = new IMSessionVideoBean(outWidth, outHeight, cssColor, filePath, MovieFileUtil.getJPGFilePathWithIndex("" + currentTime, 0), videoDuration, hasAudio);
                String content = gson.toJson(imSessionVideoBean);
                IMMsgBean imMsgBean = new IMMsgBean(content, 1, toUser, "video", ts * 1000, 1, duuid, false);
                imMsgBean.other_id = userId;
                boolean isInsertSuccess = IMMsgDbTask.addOrUpdateIMTable(imMsgBean);
                int msgId = IMMsgDbTask.getMsgId(imMsgBean);
                imMsgBean.msg_id = msgId;
                if (isInsertSuccess) {
                    IMUserDbTask.updateUserLastMsgId(userId, msgId);
                    runOnUiThread(() -> {
                    // The fold placeholder at index 0 is removed and the fold cleared, as text
                    // sends do.
                    if(fold == 1) {
                        mSessionList.remove(0);
                        fold = 0;
                        IMController.updateUserFoldStatus(userId);
                        IMController.updateUserUnReadCount(userId);
                    }
                    if (isRefreshing) {
                        refreshOffset++;
                    }
                    mSessionAdapter.notifyVideoData(1, imMsgBean);
                    });
                }
                // Called whether or not the insert succeeded, with the id read back from the
                // database.
                sendVideo(msgId, duuid, cssColor);
            }
        }.start();
    }

    private String getVideoToken(String duuid, String cssColor) {
        // Builds the JSON body of the token request: output size, average color, recipient, uuid,
        // whether audio was recorded, and the duration of the file at filePath in seconds. Unlike
        // onSendVideoClick there is no one-second minimum: 2350 ms is sent as 2.35 and an
        // unreadable file as 0.
        float duration = 0;
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            mediaPlayer.reset();
            mediaPlayer.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.d("zhaolei", "video duration : " + duration);
        Map<String, Object> map = new HashMap<>();
        map.put("width", outWidth);
        map.put("height", outHeight);
        map.put("preview_info", cssColor);
        map.put("to_user", screenName);
        map.put("uuid", duuid);
        map.put("has_audio", hasAudio);
        map.put("duration", (duration / 1000f));
        String jsonContent = JsonUtil.mapToJsonString(map);

        LogUtil.d(UploadRequestManager.TAG, "========>>>>>>>>>>>>>>>>>>>>>> jsonContent:" + jsonContent);
        return jsonContent;
    }

    private String getVideoToken(String duuid, String cssColor, IMSessionVideoBean imSessionVideoBean) {
        // Retry version: the size and video path come from the stored video bean instead of the
        // current recording.
        float duration = 0;
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(imSessionVideoBean.getVideo_url());
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            mediaPlayer.reset();
            mediaPlayer.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("width", imSessionVideoBean.getWidth());
        map.put("height", imSessionVideoBean.getHeight());
        map.put("preview_info", cssColor);
        map.put("to_user", screenName);
        map.put("uuid", duuid);
        map.put("has_audio", hasAudio);
        map.put("duration", (duration / 1000f));
        String jsonContent = JsonUtil.mapToJsonString(map);

        LogUtil.d(UploadRequestManager.TAG, "========>>>>>>>>>>>>>>>>>>>>>> jsonContent:" + jsonContent);
        return jsonContent;
    }

    private String getPreColorString(String path) {
        // Averages the colors of the image at the path, decoded at a quarter of each side (1/16 of
        // the pixels), and formats them as "0x" plus two hex digits per channel. %2X pads with a
        // space, which is then turned into 0: averages 10, 200 and 5 give "0x0AC805". An
        // undecodable file gives null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        long count = 0;
        long r = 0, g = 0, b = 0;
        for (int i = 0; i < bitmap.getHeight(); i++) {
            for (int j = 0; j < bitmap.getWidth(); j++) {
                int color = bitmap.getPixel(j, i);
                count++;

                r += Color.red(color);
                g += Color.green(color);
                b += Color.blue(color);
            }
        }
        String colorString = String.format("%s%2X%2X%2X", "0x", (int) (r * 1.0f / count), ((int) (g * 1.0f / count)), ((int) (b * 1.0f / count))).replace(" ", "0");
        bitmap.recycle();
        return colorString;
    }

    boolean session_comment_edit_et_touch(View v, MotionEvent event) {
        // Shows the cursor when a touch ends; returning false leaves the touch to the EditText.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ViewUtil.setCursorVisible(mCommentEditText, true);
        }
        return false;
    }

    private void setSpeakerPhoneOn(boolean on) {
        // Speaker on: normal mode at the current music volume. Off: earpiece with the voice-call
        // stream at maximum, using communication mode from Lollipop on and in-call mode before it.
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        } else {
            audioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Reacts to the proximity sensor only while a video plays. At the sensor's maximum range
        // (nothing near) playback goes to the speaker; closer readings switch to communication
        // mode at full music volume, stop visible players and restart them through notifyVideoPlay
        // after 700 ms.
        float disNow = event.values[0];
        if(mSessionAdapter.mVideoMap == null || mSessionAdapter.mVideoMap.size() == 0) {
            return;
        }
        if (disNow >= sensor.getMaximumRange()) {
            //扬声器模式
            if(mSessionAdapter.mVideoMap != null && mSessionAdapter.mVideoMap.size() != 0) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                // setAudioMode ends by setting MODE_NORMAL, replacing the in-call mode set just
                // above.
                setAudioMode(this, AudioManager.MODE_NORMAL);
                for (int position : mSessionAdapter.mVideoMap.values()) {
                    LogUtil.d("jiaban", "onSensorChanged openSpeakerOn position : " + position + " , state : " + 0);
                    mSessionAdapter.notifyVideoPlay(position, 0);
                }
            }
        } else {
            //听筒模式
            if(mSessionAdapter.mVideoMap != null && mSessionAdapter.mVideoMap.size() != 0) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                setAudioMode(this, AudioManager.MODE_IN_COMMUNICATION);

                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamMaxVolume, AudioManager.FLAG_PLAY_SOUND);

                for(int position : mSessionAdapter.mVideoMap.values()) {
                    LogUtil.d("jiaban", "onSensorChanged openSpeakerOff position : " + position + " , state : " + 1);

                    final RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                    if(holder instanceof  SessionAdapter.LeftSessionViewHolder) {
                        ((SessionAdapter.LeftSessionViewHolder) holder).mLeftVideoView.stop();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSessionAdapter.notifyVideoPlay(position, 1);
                        }
                    }, 700);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        LogUtil.d("sunping54321", "onActionModeFinished = " + mode);
        // Retry is turned off while a text-selection action mode is shown and back on 50 ms after
        // it ends.
        new Handler(getMainLooper()).postDelayed(() -> mSessionAdapter.setCanRetry(true), 50);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        LogUtil.d("sunping54321", "onActionModeStarted = " + mode);
        mSessionAdapter.setCanRetry(false);
    }
}
