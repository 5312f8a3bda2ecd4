/*
 * Runs the app's main screen. Four tab fragments share one content container, and setTabSelection
 * hides every existing fragment, then adds or shows the chosen one and recolors the tab bar.
 * Launch intents are routed by action to the camera, to a worker thread that decodes a picture for
 * the filter screen, or to the video picker. In onNewIntent, any other action goes to the Weibo
 * share handler. EventBus events drive the notification banner, login and logout resets, the album
 * selection bar and share messages, while mHandler carries work back to the UI thread and chains
 * the paging of followed users.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.media.ExifInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.CameraView2;
import com.lanredor.academy.onetake.VideoTools.OutputSurfaceArray;
import com.lanredor.academy.onetake.VideoTools.PictureDecoder;
import com.lanredor.academy.onetake.bean.FramesHolder;
import com.lanredor.academy.onetake.bean.collection.DiscoverPromotionsBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.imageproperty.ImagePropertyBean;
import com.lanredor.academy.onetake.bean.notification.NotificationCountBean;
import com.lanredor.academy.onetake.bean.user.DeviceInfoBean;
import com.lanredor.academy.onetake.controller.AddFriendsController;
import com.lanredor.academy.onetake.controller.MSCVController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.custom.TriangleImage;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.http.params.PushNotificationParams;
import com.lanredor.academy.onetake.model.MscvModel;
import com.lanredor.academy.onetake.model.ShareModel;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.onetake.support.IMUtils.IMManager;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.ValueAnimatorCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.BatchUserFollowingEvent;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.ClickAlbumSelectBarEvent;
import com.lanredor.academy.onetake.support.events.HistoryAlbumsEvent;
import com.lanredor.academy.onetake.support.events.JumpFollowingEvent;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.events.LogoutMessageEvent;
import com.lanredor.academy.onetake.support.events.OfficialTagListEvent;
import com.lanredor.academy.onetake.support.events.PublishToTwitterEvent;
import com.lanredor.academy.onetake.support.events.PublishToWeiboEvent;
import com.lanredor.academy.onetake.support.events.RefreshDiscoverHeadEvent;
import com.lanredor.academy.onetake.support.events.RefreshNotificationMessageCountEvent;
import com.lanredor.academy.onetake.support.events.RefreshNotificationMessageEvent;
import com.lanredor.academy.onetake.support.events.RefreshTokenEvent;
import com.lanredor.academy.onetake.support.events.ShowAlbumSelectBarEvent;
import com.lanredor.academy.onetake.support.events.ShowDiscoverPopEvent;
import com.lanredor.academy.onetake.support.events.ToastMessageEvent;
import com.lanredor.academy.onetake.support.helper.DeviceInfoHelper;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.helper.UrlHelper;
import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.lanredor.academy.onetake.support.manager.AddressBookManager;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.twitter.TwitterSignInManager;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.CostTimeTrackerImp;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.EncryptorUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.MobileInfoUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.StringUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.videoeditimage.ImageCacheUtils;
import com.lanredor.academy.onetake.support.weibo.WeiboSinginManager;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.activity.video.FilterActivity;
import com.lanredor.academy.onetake.ui.activity.video.SurfaceParams;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;
import com.lanredor.academy.onetake.ui.activity.video.VideoSelectActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.NotificationEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.lanredor.academy.onetake.ui.base.AbstractWeiboAuthFragmentActivity;
import com.lanredor.academy.onetake.ui.fragment.tab.DiscoverTabFragment;
import com.lanredor.academy.onetake.ui.fragment.tab.FollowingTabFragment;
import com.lanredor.academy.onetake.ui.fragment.tab.MeTabFragment;
import com.lanredor.academy.onetake.ui.fragment.tab.NotificationTabFragment;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextBoldTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.dialog.ExposureDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOESFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import org.json.JSONObject;

/**
 * Implements WbShareCallback so that Weibo share results passed to mWbShareHandler.doResultIntent
 * come back through onWbShareSuccess, onWbShareCancel and onWbShareFail. View.OnClickListener
 * serves only the intro close icon, which initFirstInfoApp wires up.
 */
public class HomeTabActivity extends AbstractWeiboAuthFragmentActivity implements View.OnClickListener, WbShareCallback {
    public static final String TAG = HomeTabActivity.class.getSimpleName();
    public final static String BeforeActivity = "home_tab_activity";

    public static final float FLING_LIMIT_VELOCITY_X = 400f;

    public static final int ANIMATION_DURATION_200 = 200;
    /**
     * Tab indexes double as positions in tab_text_tvs and tab_icon_ivs and as values of
     * mCurrentTabIndex. clearSelection loops from 0 to 3 over them, so they must stay a dense 0..3
     * range.
     */
    public static final int FollowingIndex = 0;
    public static final int NearbyIndex = 1;
    public static final int NotificationIndex = 2;
    public static final int MeIndex = 3;
    public static final int NoSubIndex = -1;
    /**
     * Message code for mHandler: a HandlerBatchUser message posts BatchUserFollowingEvent(false),
     * which fetches the next page of followed users.
     */
    public static final int HandlerBatchUser = 1;

    /**
     * Request code matched in onRequestPermissionsResult for the location prompt; request code 102
     * there is the storage prompt.
     */
    private static final int REQUEST_PERMISSION_LOCATION_CODE = 104;

    final static public int FollowingRequestCode = 1001;
    final static public int FollowingResultCode = 1002;

    final static public int NearByRequestCode = 2001;
    final static public int NearByResultCode = 2002;

    /**
     * Index of the visible tab. It starts at MeIndex, but onCreate immediately selects
     * FollowingIndex. Tab clicks compare against it to choose between scroll-to-top and switching,
     * and notification counting is skipped while it equals NotificationIndex.
     */
    public int mCurrentTabIndex = MeIndex;
    /**
     * Once true, onResume stops starting location updates. It becomes true the first time a
     * location permission result arrives. It goes back to false when the user taps the dialog
     * button that opens app settings, so the next onResume checks the permission again.
     */
    private boolean requestedPermission = false;

    public static final int MESSAGE_TOUCH_FOCUS = 102;

    private int speedId = SharedPrefUtil.getFilterSpeedId("filterspeedid");
    /**
     * Field initializers run at construction, before onCreate. A stored speed id of -1 means none
     * was saved, so the capture time falls back to CAPTURE_TIME_NORMAL; any other stored id
     * becomes the capture time itself.
     */
    private int mCaptureTime = speedId == -1 ? CAPTURE_TIME_NORMAL : speedId;

    /**
     * Parallel arrays indexed by FollowingIndex through MeIndex; clearSelection and
     * setTabSelection restyle their entries by those constants.
     */
    RelativeLayout[] tab_layout_rls;
    ImageView[] tab_icon_ivs;
    TextView[] tab_text_tvs;

    ImageView tab_capture_iv;
    ImageView tab_capture_select_iv;
    AvenirNextRegularTextView tab_capture_tv;
    RelativeLayout tab_capture_layout_rl;

    DiscoverTabFragment mDiscoverTabFragment;
    FollowingTabFragment mFollowingTabFragment;
    NotificationTabFragment mNotificationTabFragment;
    MeTabFragment mMeTabFragment;

    @InjectView(R.id.home_tab_root_fl)
    LinearLayout mInitView;

    @InjectView(R.id.app_info_ll)
    LinearLayout app_message_ll;
    @InjectView(R.id.app_info_anrtv)
    AvenirNextRegularTextView app_message_anrtv;

    @InjectView(R.id.notification_root_rl)
    View notification_root_layout_rl;
    @InjectView(R.id.notification_layout_ll)
    View notification_layout_ll;
    @InjectView(R.id.notification_triangleimage)
    TriangleImage notification_triangleimage;
    @InjectView(R.id.notification_like_iv)
    ImageView notification_like_iv;
    @InjectView(R.id.notification_comment_iv)
    ImageView notification_comment_iv;
    @InjectView(R.id.notification_fork_iv)
    ImageView notification_fork_iv;
    @InjectView(R.id.notification_mention_iv)
    ImageView notification_mention_iv;
    @InjectView(R.id.notification_follow_iv)
    ImageView notification_follow_iv;
    @InjectView(R.id.notification_like_ambtn)
    AvenirNextBoldTextView notification_like_ambtn;
    @InjectView(R.id.notification_comment_ambtn)
    AvenirNextBoldTextView notification_comment_ambtn;
    @InjectView(R.id.notification_fork_ambtn)
    AvenirNextBoldTextView notification_fork_ambtn;
    @InjectView(R.id.notification_mention_ambtn)
    AvenirNextBoldTextView notification_mention_ambtn;
    @InjectView(R.id.notification_follow_ambtn)
    AvenirNextBoldTextView notification_follow_ambtn;
    @InjectView(R.id.notification_like_rl)
    View notification_like_rl;
    @InjectView(R.id.notification_comment_rl)
    View notification_comment_rl;
    @InjectView(R.id.notification_fork_rl)
    View notification_fork_rl;
    @InjectView(R.id.notification_mention_rl)
    View notification_mention_rl;
    @InjectView(R.id.notification_follow_rl)
    View notification_follow_rl;

    @InjectView(R.id.album_select_bar_root_rl)
    RelativeLayout album_select_bar_root_rl;
    @InjectView(R.id.album_select_bar_close_iv)
    ImageView album_select_bar_close_iv;
    @InjectView(R.id.album_select_bar_add_progress)
    View album_select_bar_add_progress;
    @InjectView(R.id.album_select_bar_add_rl)
    View album_select_bar_add_rl;
    @InjectView(R.id.album_select_bar_add_icon_iv)
    ImageView album_select_bar_add_icon_iv;
    @InjectView(R.id.album_select_bar_save_progress)
    View album_select_bar_save_progress;
    @InjectView(R.id.album_select_bar_save_rl)
    View album_select_bar_save_rl;
    @InjectView(R.id.album_select_bar_save_icon_iv)
    ImageView album_select_bar_save_icon_iv;
    @InjectView(R.id.album_select_bar_save_anrtv)
    AvenirNextRegularTextView album_select_bar_save_anrtv;

    @InjectView(R.id.alert_discover_rl)
    RelativeLayout alert_discover_rl;
    @InjectView(R.id.alert_discover_anrtv)
    AvenirNextRegularTextView alert_discover_tv;

    @InjectView(R.id.first_into_app_root_rl)
    RelativeLayout first_into_app_rl;
    @InjectView(R.id.first_close_iv)
    ImageView first_close_iv;
    @InjectView(R.id.first_title_anrtv)
    AvenirNextRegularTextView first_title_tv;
    @InjectView(R.id.first_tv_rl)
    RelativeLayout first_tv_rl;

    @InjectView(R.id.home_tab_root_layout_rl)
    View home_tab_root_layout_rl;

    /**
     * Capture-time constants: CHAPLIN is NORMAL doubled (3,400,000) and SLOW is NORMAL halved
     * (850,000).
     */
    public static final int CAPTURE_TIME_CHAPLIN = 1700000 * 2;
    public static final int CAPTURE_TIME_NORMAL = 1700000;
    public static final int CAPTURE_TIME_SLOW = 850000;
    public static final int CAPTURE_TIME_TIMELAPSE = 11333334;

    //entranceview
    private ImageView capture_iv_exp_bt;
    private ImageView capture_iv_flash_bt;
    private ImageView capture_iv_switch;
    private RelativeLayout capture_iv_switch_rl;
    private RelativeLayout capture_shutter_circles;
    private ImageView capture_outer_shutter_iv;
    private View capture_center_bg;
    private ImageView capture_blur;
    private ImageView capture_inner_shutter_iv;
    private AvenirNextRegularTextView capture_no_access_anrtv;

    private LinearLayout capture_speed_root_ll;
    private LinearLayout capture_speed_chaplin_ll;
    private LinearLayout capture_speed_normal_ll;
    private LinearLayout capture_speed_slomo_ll;
    private LinearLayout capture_speed_timelapse_ll;
    private RelativeLayout capture_iv_draft_rl;

    private View capture_entrance_draft_rl;
    private SimpleDraweeView capture_entrance_draft_sdv;
    private View capture_touch_focus;
    private View mShutterBg;
    private RelativeLayout mShutterRl;
    private View mIvBack;
    private ImageView mIvCaping;
    private View mFlashBtBg;
    private View mCurrentSpeedView;
    private int mSpeedTextHeight;

    private int DP10_BY_RATIO;
    private int DP15_BY_RATIO;
    private int DP20_BY_RATIO;
    private int DP40_BY_RATIO;

    private float mRestHeight;
    private float mFlashHeight;
    private float mShutterSize;

    private boolean mIsBeautyOn;
    private boolean mCanChooseSpeed;

    private CameraView2 mCameraView;
    private int mCameraId;
    private boolean mFocused = true;

    private GestureDetector mGestureDetector;

    SurfaceParams surfaceParams;
    private int time;

    private long mCreationDate;

    private ValueAnimator mAnimator;
    private boolean mAnimEnd;

    private int mCurrentOrientation;
    private int mFinalOrientation;
    private boolean mIsCapturing;
    private boolean mIsMini = true;

    private GPUImageOESFilter mGPUImageOESFilter;
    private GPUImageBilateralFilter mBilateralFilter;
    private GPUImageToneCurveFilter mSmoothFilter;
    private GPUImageToneCurveFilter mEnhanceFilter;

    public WbShareHandler mWbShareHandler;

    /**
     * Set true in onPause and false in onResume. While it is true, an arriving ToastMessageEvent
     * is stored in toastMessageEvent rather than shown.
     */
    private boolean isOnPause = false;
    private ExposureDialog mExposureDialog;
    private int[] mExposureRange;
    private int mCurrentExp;
    private Bundle mBundle;
    private int mShareType;

    /**
     * Handles intents delivered to the running instance with the same action routing as onCreate,
     * plus one final branch: any other action, including a null one, is treated as a Weibo share
     * result. The constant-first equals calls let a null action reach that branch without
     * throwing. A file path is needed only for the picture and video-select actions, and an
     * invalid path makes those branches do nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "new intent");
        if (intent != null) {
            String action = intent.getAction();
            String path = intent.getStringExtra("intent_key_file_path");
            if ("com.lanredor.academy.onetake.HomeTab".equals(action)) {
                IntentUtil.toVideoActivity2(getActivity());
            } else if ("com.lanredor.academy.onetake.to.picture".equals(action)) {
                if (TextUtil.isValidate(path)) {
                    toPictureFilterActivity(path);
                }
            } else if ("com.lanredor.academy.onetake.to.videoselect".equals(action)) {
                if (TextUtil.isValidate(path)) {
                    NotificationClickReceiver.toIntent(getActivity(), getVideoSelectActivityIntent(getActivity(), path));
                }
            } else {
                // mWbShareHandler is created in onCreate, which runs before onNewIntent for this
                // instance, and it reports back through the WbShareCallback methods below.
                mWbShareHandler.doResultIntent(intent, this);
            }
        }
    }

    /**
     * Steps run in a fixed order. Saved fragment state is dropped, the layout is set and the async
     * signature request fired, and the share handler is registered. The launch intent is then
     * routed, views are injected and the EventBus subscription made. Finally the Following tab is
     * selected, screen sizes are measured, and the intro and discover pops are prepared.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing the support library's saved fragment state before super.onCreate stops the
        // FragmentManager from recreating the previous instance's fragments. The four tab fields
        // start null and setTabSelection adds fresh fragments, so restored copies would otherwise
        // stack in the same container.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);
        // This only starts network requests. Their callbacks reach the UI through mHandler, which
        // exists from construction, so the call may come before ButterKnife.inject.
        initDeviceInfo();

        // Created before the launch intent is routed and kept for onNewIntent, whose fallback
        // branch hands share results to it.
        mWbShareHandler = new WbShareHandler(this);
        mWbShareHandler.setProgressColor(Color.parseColor("#929292"));
        mWbShareHandler.registerApp();

        App.getAppInstance().loadFilter(0, null);
        // Unlike onNewIntent, the launch intent has no Weibo branch: an unmatched action just
        // leaves the home screen showing.
        Intent intent = this.getIntent();
        if (intent != null) {
            String action = intent.getAction();
            String path = intent.getStringExtra("intent_key_file_path");
            if ("com.lanredor.academy.onetake.HomeTab".equals(action)) {
                IntentUtil.toVideoActivity2(getActivity());
            } else if ("com.lanredor.academy.onetake.to.picture".equals(action)) {
                if (TextUtil.isValidate(path)) {
                    toPictureFilterActivity(path);
                }
            } else if ("com.lanredor.academy.onetake.to.videoselect".equals(action)) {
                if (TextUtil.isValidate(path)) {
                    NotificationClickReceiver.toIntent(getActivity(), getVideoSelectActivityIntent(getActivity(), path));
                }
            }
        }

        App.mSystemUiVisibility = this.getWindow().getDecorView().getSystemUiVisibility();

        // Every @InjectView field is null until this call, so nothing above it may touch those
        // views. The EventBus registration made next is undone in onDestroy.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

        app_message_ll.setVisibility(View.GONE);
        BuglyLogUtil.writeBuglyLog(TAG);

        tintColorView();
        // Selecting Following here creates and adds its fragment, so mFollowingTabFragment is
        // non-null from now on and mCurrentTabIndex becomes FollowingIndex.
        setTabSelection(FollowingIndex, NoSubIndex);

        // The screen width must be set before initFirstInfoApp and judgeUserIsLogin, which size
        // the intro text box and position the discover pop from it.
        mScreenWidth = DensityUtil.getMetricsWidth(getApplicationContext());
        mScreenHeight = DensityUtil.getMetricsHeight(getApplicationContext());
        setOnTouchView();
        album_select_bar_add_rl.setVisibility(View.GONE);

        initEntranceViews();
        initFirstInfoApp();
        judgeUserIsLogin();
    }

    /**
     * Fetches the device signature at start-up with the discover refresh enabled.
     */
    private void initDeviceInfo() {
        requestSignature(true);
    }

    /**
     * Chains two requests. The signature reply supplies an id and url, which are combined with the
     * IMEI into an upload id stored on DeviceInfoHelper. That id, the access token and the screen
     * name are then sent as a JSON body to fetch the discover promotion. Both callers pass isShow
     * true. Logout calls this again, so the promotion request repeats with whatever token and
     * screen name GlobalHelper then returns.
     */
    private void requestSignature(final boolean isShow) {
        UserController.getSignature(new IControllerCallback<DeviceInfoBean>() {
            @Override
            public void success(DeviceInfoBean content, String response, long cursor, boolean isAllDone) {
                super.success(content, response, cursor, isAllDone);
                if (TextUtil.isValidate(content)) {
                    String imei = "";
                    // Without READ_PHONE_STATE the IMEI is not read, and the initial value is what
                    // getUploadString receives.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        imei = MobileInfoUtil.getIMEI(getActivity());
                    }
                    Map<String, Object> map = new HashMap<>();
                    String id = EncryptorUtil.getUploadString(content.getId(), content.getUrl(), imei);
                    content.setPost_id(id);
                    DeviceInfoHelper.getInstance().setDeviceInfoBean(content);
                    map.put("id", id);

                    map.put(UrlHelper.access_token_str, GlobalHelper.getUserAccessToken());
                    map.put(UrlHelper.screen_name_str, GlobalHelper.getUserScreenName());
                    AddFriendsController.getDiscoverPromotionsInfo(new JSONObject(map).toString(), new IControllerCallback<DiscoverPromotionsBean>() {
                        @Override
                        public void success(final DiscoverPromotionsBean content, final String response, long cursor, boolean isAllDone) {
                            super.success(content, response, cursor, isAllDone);
                            // mHandler was created on the main thread when the activity was
                            // constructed, so the posted Runnable applies the promotion on the UI
                            // thread.
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A valid reply posts RefreshDiscoverHeadEvent only when
                                        // isShow is true. An invalid reply clears any stored
                                        // promotion and always posts it.
                                        if (TextUtil.isValidate(content)) {
                                            String imgUrl = content.getImg_url();
                                            if (TextUtil.isValidate(imgUrl)) {
                                                PreDownloadUtil.prefetchMainToBitmapCache(imgUrl);
                                            }
                                            // The promotion is stored only when neither the phone
                                            // flag nor the user flag equals 1. For example, phone
                                            // 0 and user 1 skips storing and leaves any earlier
                                            // stored promotion in place, though the image has
                                            // already been prefetched.
                                            if (1 != content.getPhone_has_received()
                                                    && 1 != content.getUser_has_received()) {
                                                DeviceInfoHelper.getInstance().setDiscoverPromotionsBean(content);
                                            }
                                            if (isShow) {
                                                EventBus.getDefault().post(new RefreshDiscoverHeadEvent());
                                            }
                                            LogUtil.d("url", "slimresult:" + response);
                                        } else {
                                            DeviceInfoHelper.getInstance().clearDiscoverPromotionsBean();
                                            EventBus.getDefault().post(new RefreshDiscoverHeadEvent());
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Logged-in users start the IM manager and have the discover hint marked as seen. Logged-out
     * users get the discover pop positioned, but only if that hint has not been marked yet.
     */
    private void judgeUserIsLogin() {
        if (App.isLogin()) {
            IMManager.getIMManager().init();
            SharedPrefUtil.setFirstIntoAppDiscover();
        } else {
            if (SharedPrefUtil.getFirstInfoOrDiscover()) {
                initDiscoverPopView();
            }
        }
    }

    /**
     * Keeps the pop GONE and only positions it. The bar is split into five equal slots, and the
     * left margin centers the pop under the second one. On a 1080 px screen the slot is 216 px
     * wide and its center is at 324 px. A 200 px text plus 30 px padding (10dp at density 3) is
     * 230 px wide, giving a margin of 324 - 115 = 209.
     */
    private void initDiscoverPopView() {
        alert_discover_rl.setVisibility(View.GONE);
        float mItemWidth = ((float) mScreenWidth) / 5;
        String alert_discover_tv_string = getString(R.string.TEXT_HIGHLIGHTS_HERE);
        Paint paint = alert_discover_tv.getPaint();
        int i = (int) (mItemWidth + mItemWidth / 2 - (paint.measureText(alert_discover_tv_string) + DensityUtil.dip2px(10)) / 2);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alert_discover_rl.getLayoutParams();
        layoutParams.leftMargin = i;
        alert_discover_rl.setLayoutParams(layoutParams);
    }

    /**
     * Any ShowDiscoverPopEvent only dismisses the pop, and only when it is visible.
     */
    public void onEventMainThread(ShowDiscoverPopEvent event) {
        _ShowDiscoverPopEvent(event);
    }

    /**
     * Fades from alpha 1 to 0 over 200 ms and sets GONE only when the fade ends. During the fade
     * the pop stays VISIBLE, which the explore tab click checks together with alpha.
     */
    private void goneDiscoverPopView() {
        AnimationUtil.alphaValueAnimator(alert_discover_rl, 1, 0, ANIMATION_DURATION_200, new ValueAnimatorCallback() {
            @Override
            public void updateCallback(float value) {
            }

            @Override
            public void startCallback() {
            }

            @Override
            public void endCallback() {
                alert_discover_rl.setVisibility(View.GONE);
            }
        });
    }


    private void _ShowDiscoverPopEvent(ShowDiscoverPopEvent event) {
        if (alert_discover_rl.getVisibility() == View.VISIBLE) {
            goneDiscoverPopView();
        }
    }

    /**
     * On the first launch the flag is cleared at once, so the intro overlay appears only once even
     * if the app is closed mid-fade. Its text box is 55% of the screen width, 594 px on a 1080 px
     * screen. The fade-in is posted so it starts after layout. The close icon listener is attached
     * only when the fade ends, so the icon cannot dismiss a half-faded overlay, though the capture
     * tab still can.
     */
    private void initFirstInfoApp() {
        if (SharedPrefUtil.getFirstIntoOnetake()) {
            SharedPrefUtil.setFirstIntoOnetake();
            first_title_tv.getPaint().setFakeBoldText(true);
            ViewGroup.LayoutParams layoutParams = first_tv_rl.getLayoutParams();
            layoutParams.width = (int) (mScreenWidth * 0.55);
            first_tv_rl.setLayoutParams(layoutParams);
            first_into_app_rl.post(new Runnable() {
                @Override
                public void run() {
                    AnimationUtil.setValueAnimator(true, new ValueAnimatorCallback() {
                        @Override
                        public void updateCallback(float value) {
                            first_into_app_rl.setAlpha(value);
                        }

                        @Override
                        public void startCallback() {
                            first_into_app_rl.setAlpha(0);
                            first_into_app_rl.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void endCallback() {
                            first_close_iv.setOnClickListener(HomeTabActivity.this);
                        }
                    });
                }
            });
        } else {
            first_into_app_rl.setVisibility(View.GONE);
        }
    }

    private void setOnTouchView() {
        album_select_bar_close_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        album_select_bar_add_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        album_select_bar_save_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        tab_capture_layout_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        tab_capture_select_iv.setVisibility(View.VISIBLE);
                        tab_capture_iv.setVisibility(View.INVISIBLE);
                        tab_capture_tv.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Tints the notification and album-bar icons white and the capture tab icon with the tab
     * color, once at start; clearSelection re-tints the capture icon on every tab switch.
     */
    private void tintColorView() {
        TintColorUtil.tintDrawable(getApplicationContext(), notification_like_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getApplicationContext(), notification_comment_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getApplicationContext(), notification_fork_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getApplicationContext(), notification_mention_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getApplicationContext(), notification_follow_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getApplicationContext(), album_select_bar_close_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getApplicationContext(), album_select_bar_add_icon_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getApplicationContext(), album_select_bar_save_icon_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getApplicationContext(), tab_capture_iv, R.color.colorTabIcon);
    }

    /**
     * social_id is a string resource naming the network, and its text is formatted into the share
     * success or share failure template.
     */
    public void showSuccessOrFailMessage(boolean isPublish, int social_id) {
        if (isPublish) {
            showAppMessageSuccess(String.format(getString(R.string.TEXT_SHARE_SUCCESS), getString(social_id)));
        } else {
            showAppMessageAlert(String.format(getString(R.string.TEXT_SHARE_FAILED), getString(social_id)));
        }
    }

    private void showAppMessageAlert(String text) {
        AppMessage.makeAlertText(this, text).show();
    }

    /**
     * Holds the last ToastMessageEvent that arrived while paused; onResume shows it when
     * ShareModel's flag is set.
     */
    private ToastMessageEvent toastMessageEvent;

    /**
     * While paused, the event is saved and ShareModel's flag is set so that onResume shows it
     * later. isOnPause is cleared here, so a second event arriving before onResume takes the else
     * branch and is shown at once.
     */
    public void onEventMainThread(ToastMessageEvent event) {
        if (isOnPause) {
            isOnPause = false;
            ShareModel.getInstance().setCanShowToast(true);
            toastMessageEvent = event;
        } else {
            ShareModel.getInstance().setCanShowToast(false);
            Activity fromActivity = event.mActivity;
            // The GIF-saved event shows its own string as a success message instead of the share
            // template.
            if (event.witchOne == R.string.ALERT_GIF_SAVED) {

                showAppMessageSuccess(getString(R.string.ALERT_GIF_SAVED));
            } else {
                showSuccessOrFailMessage(event.isSuccess, event.witchOne);
            }
        }
    }

    private void showAppMessageSuccess(String text) {
        AppMessage.makeSuccessText(this, text).show();
    }

    public HomeTabActivity getTabActivity() {
        return this;
    }

    /**
     * Restores state each time the screen returns: the capture tab's unselected look, a cleared
     * mCanBack, location updates when allowed, a one-time token refresh and a deferred toast. It
     * also runs any pending storage action of a tab fragment and a delayed image-cache release.
     */
    @Override
    protected void onResume() {
        LogUtil.d("notification", "onResume:" + NotificationClickReceiver.mIsFromNotification);
        // The notification flag picks which App resume hook runs. onPause clears the flag after
        // using it, so the penalty-area hooks are used for one resume and its matching pause.
        if (!NotificationClickReceiver.mIsFromNotification) {
            App.onActivityResume(getActivity());
        } else {
            App.onActivityResumePenaltyArea(getActivity());
        }
        super.onResume();
        tab_capture_select_iv.setVisibility(View.INVISIBLE);
        tab_capture_iv.setVisibility(View.VISIBLE);
        tab_capture_tv.setTextColor(getActivity().getResources().getColor(R.color.colorTabIcon));
        MobclickAgent.onPageStart(HomeTabActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        mCanBack = false;

        // Before API 23, location needs no runtime grant, so updates start directly. From 23 on,
        // they start only if fine location is already granted, and no permission is requested
        // here.
        if (!requestedPermission) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    GlobalTimelineLocationManager.getInstance().startLocation();
                }
            } else {
                GlobalTimelineLocationManager.getInstance().startLocation();
            }
        }

        // The flag is cleared right after the refresh starts, so tokens are verified once for each
        // time the flag is set.
        boolean isNeedToRefreshToken = SharedPrefUtil.getIsNeedToRefreshToken("setIsNeedToRefreshToken");
        LogUtil.d("isFirst", isNeedToRefreshToken + "");
        if (isNeedToRefreshToken) {
            refreshTokenRequest();
            SharedPrefUtil.setIsNeedToRefreshToken("setIsNeedToRefreshToken", false);
        }

        isOnPause = false;
        if (ShareModel.getInstance().isCanShowToast()) {
            ShareModel.getInstance().setCanShowToast(false);


            // This return leaves onResume. When the flag is set but no event was stored, the
            // fragment permission check and the delayed cache release below are skipped for this
            // resume.
            if (toastMessageEvent == null) {
                return;
            }
            Activity fromActivity = toastMessageEvent.mActivity;

            if (toastMessageEvent.witchOne == R.string.ALERT_GIF_SAVED) {

                showAppMessageSuccess(getString(R.string.ALERT_GIF_SAVED));
            } else {
                showSuccessOrFailMessage(toastMessageEvent.isSuccess, toastMessageEvent.witchOne);
            }
        }

        // If dialogShow() is true for a tab fragment and storage is now granted, for instance
        // after the user granted it in system settings, that fragment's permission action runs.
        // Following is checked before Discover, and only one of them runs.
        if (mFollowingTabFragment != null && mFollowingTabFragment.dialogShow()) {
            if (ContextCompat.checkSelfPermission(HomeTabActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                mFollowingTabFragment.permissionClickView();
            }
        } else if (mDiscoverTabFragment != null && mDiscoverTabFragment.dialogShow()) {
            if (ContextCompat.checkSelfPermission(HomeTabActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                mDiscoverTabFragment.permissionClickView();
            }
        }

        // Releasing the image caches is delayed one second through mHandler rather than done
        // inline.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageCacheUtils.releaseAllImageCacheUtils();
                ImageCacheUtils.clearLocalCache();
            }
        }, 1000);
    }

    /**
     * Marks the activity paused for toast deferral, runs the matching App pause hook and clears
     * the notification flag. It then stops every video player before reporting the page end to
     * MobclickAgent.
     */
    @Override
    protected void onPause() {
        LogUtil.d("infoinfo", "time : 12");
        LogUtil.d("notification", "onPause:" + NotificationClickReceiver.mIsFromNotification);
        isOnPause = true;
        if (NotificationClickReceiver.mIsFromNotification) {
            NotificationClickReceiver.mIsFromNotification = false;
            App.onActivityPausePenaltyArea(getActivity());
        } else {
            App.onActivityPause(getActivity());
        }

        JZVideoPlayer.releaseAllVideos();
        super.onPause();
        MobclickAgent.onPageEnd(HomeTabActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Delivered on the posting thread (onEvent, not onEventMainThread). Ignored when logged out or
     * while the notification tab is showing. Otherwise counts are fetched, and an error or a
     * network failure falls back to loading the full list.
     */
    public void onEvent(RefreshNotificationMessageCountEvent event) {
        if (!App.isLogin()) {
            return;
        }
        if (mCurrentTabIndex != NotificationIndex) {
            UserController.getNotificationsCount(new IControllerCallback<NotificationCountBean>() {
                @Override
                public void success(NotificationCountBean content, String response, long cursor, boolean isAllDone) {
                    setNotificationCountBean(content);
                }

                @Override
                public void error(ErrorBean content) {
                    super.error(content);
                    refreshNotifications();
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    refreshNotifications();
                }
            });
        }
    }

    /**
     * Loads all notifications from the start and rebroadcasts them as a local_type event.
     */
    private void refreshNotifications() {
        UserController.getNotifications("all", 0, 0, true, getTabActivity(), new IControllerCallback<List<NotificationEntity>>() {
            @Override
            public void success(List<NotificationEntity> content, String response, long cursor, boolean isAllDone) {
                super.success(content, response, cursor, isAllDone);
                EventBus.getDefault().post(new RefreshNotificationMessageEvent("local_type", "all", content));
            }
        });
    }

    /**
     * Acts only on net_type requests, and only before the notification fragment exists; the
     * local_type events this class posts pass through without another fetch. The null callback
     * means the result is not handled in this class.
     */
    public void onEvent(RefreshNotificationMessageEvent event) {
        if (event.getRefreshType().equals("net_type") && mNotificationTabFragment == null) {
            UserController.getNotifications(event.getNotificationType(), 0, 0, true, getTabActivity(), null);
        }
    }

    /**
     * A valid bean with a positive total across the eight counters triggers a list fetch. Its
     * success shows the banner on the UI thread and broadcasts the list. A zero total or an
     * invalid bean only refreshes the list, without a banner.
     */
    private void setNotificationCountBean(final NotificationCountBean notificationCountBean) {
        if (TextUtil.isValidate(notificationCountBean)) {
            if (notificationCountBean.like + notificationCountBean.comment
                    + notificationCountBean.invite_album + notificationCountBean.accept_album + notificationCountBean.new_photo_album
                    + notificationCountBean.comment_mention + notificationCountBean.follow + notificationCountBean.join > 0 && getTabActivity() != null) {
                UserController.getNotifications("all", 0, 0, true, getTabActivity(), new IControllerCallback<List<NotificationEntity>>() {
                    @Override
                    public void success(List<NotificationEntity> content, String response, long cursor, boolean isAllDone) {
                        super.success(content, response, cursor, isAllDone);
                        if (getTabActivity() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showNotification(notificationCountBean);
                                }
                            });
                        }

                        EventBus.getDefault().post(new RefreshNotificationMessageEvent("local_type", "all", content));
                    }
                });
            } else {
                if (getTabActivity() != null) {
                    refreshNotifications();
                }
            }
        } else {
            refreshNotifications();
        }
    }

    /**
     * Sizes and places the unread banner above the tab bar. Each non-zero group adds a 20dp icon
     * allowance, a 5dp gap, its text width and 10dp, and the whole gets 10dp padding on each side.
     * The right margin then places the banner by its width: within one slot or within the right
     * three slots it is centered over the fourth of five slots. If wider, it is pinned 10dp from
     * the right edge when 10dp still fits on each side, and centered on the screen otherwise.
     */
    private void showNotification(NotificationCountBean notificationCountBean) {
        int sum = 0;

        int textSize = DensityUtil.dip2px(20);
        int paddingW = DensityUtil.dip2px(10);
        int nameNumSpace = DensityUtil.dip2px(5);


        sum += setNotificationViewWithType(notification_like_rl, notification_like_ambtn, "like", notificationCountBean.like,
                textSize, paddingW, nameNumSpace);
        sum += setNotificationViewWithType(notification_comment_rl, notification_comment_ambtn, "comment", notificationCountBean.comment,
                textSize, paddingW, nameNumSpace);
        // Invites, accepts and new photos share the fork group, and follows and joins share the
        // follow group, so five groups cover all eight counters.
        int imageAlbumNum = notificationCountBean.invite_album + notificationCountBean.accept_album + notificationCountBean.new_photo_album;
        sum += setNotificationViewWithType(notification_fork_rl, notification_fork_ambtn, "fork", imageAlbumNum,
                textSize, paddingW, nameNumSpace);
        sum += setNotificationViewWithType(notification_mention_rl, notification_mention_ambtn, "mention", notificationCountBean.comment_mention,
                textSize, paddingW, nameNumSpace);
        sum += setNotificationViewWithType(notification_follow_rl, notification_follow_ambtn, "follow", notificationCountBean.follow + notificationCountBean.join,
                textSize, paddingW, nameNumSpace);

        // Worked example at density 3 on a 1080 px screen: one chip whose text is 20 px wide adds
        // 60+15+20+30 = 125, and 60 px of padding makes 185. The slot is 216 px wide, so the last
        // branch applies and the margin is 216 + (216-185)/2 = 231. That puts the banner's center
        // at 756 px, the middle of the fourth slot.
        if (sum > 0) {
            sum += 2 * paddingW;

            int width = DensityUtil.getMetricsWidth(getTabActivity()) / 5;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) notification_layout_ll.getLayoutParams();
            if (sum > width) {
                int routerWidth = DensityUtil.getMetricsWidth(getTabActivity());
                int rightMargin = DensityUtil.dip2px(10);
                // Between one and three slots wide, the banner is centered in the right three
                // slots: a 400 px banner gets (648-400)/2 = 124, with 10dp as the minimum. Wider
                // than three slots, a 1000 px banner gets 30 (10dp) because 40 px would remain on
                // each side, while a 1040 px banner gets (1080-1040)/2 = 20. A banner wider than
                // the screen gets a negative margin.
                if (sum > width * 3) {
                    if (sum <= routerWidth && (routerWidth - sum) / 2 >= rightMargin) {
                        layoutParams.rightMargin = rightMargin;
                    } else {
                        layoutParams.rightMargin = (DensityUtil.getMetricsWidth(getTabActivity()) - sum) / 2;
                    }
                } else {
                    int rightWidth = (DensityUtil.getMetricsWidth(getTabActivity()) / 5 * 3 - sum) / 2;
                    layoutParams.rightMargin = rightWidth >= rightMargin ? rightWidth : rightMargin;
                }
            } else {
                layoutParams.rightMargin = width + (width - sum) / 2;
            }

            layoutParams.width = sum;
            notification_layout_ll.setLayoutParams(layoutParams);
        }

        showNotificationAnimation();
    }

    /**
     * Returns the width this group adds to the banner: text width plus gap and padding for the
     * label, plus textSize for the icon, which the label's own width leaves out. A count of zero
     * or less hides the group, writes 0 to its label and adds nothing.
     */
    private int setNotificationViewWithType(View view, TextView textView, final String type, final int num, int textSize, int paddingW, int space) {
        if (num > 0) {
            String str = StringUtil.formatNumber(num);
            textView.setText(str);
            int textWidth = (int) Math.ceil(textView.getPaint().measureText(str));
            textView.getLayoutParams().width = space + textWidth + paddingW;
            view.setVisibility(View.VISIBLE);
            return textSize + space + textWidth + paddingW;
        } else {
            textView.setText(String.valueOf(0));
            view.setVisibility(View.GONE);
            return 0;
        }
    }

    /**
     * Outside the notification tab, stores the unread flag and swaps in the new-message tab icon,
     * so clearSelection keeps that icon on later switches. The banner fades in, and a hide is
     * scheduled four seconds after the fade ends.
     */
    private void showNotificationAnimation() {
        if (mCurrentTabIndex != NotificationIndex) {
            SharedPrefUtil.setAppInfoBoolean("notification_unread_status", true);
            tab_icon_ivs[NotificationIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.icon_29_tab_2_news_new));
        }

        Animation translateAnimation = AnimationUtils.loadAnimation(getTabActivity(), R.anim.alpha_enter);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
                notification_root_layout_rl.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The Handler is created inside an animation callback on the UI thread, so the
                // hide runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideNotificationAnimation();
                    }
                }, 4000);
            }
        });
        notification_root_layout_rl.clearAnimation();
        notification_root_layout_rl.startAnimation(translateAnimation);
    }

    /**
     * Returns early if the banner is already GONE, so overlapping four-second timers do not replay
     * the exit fade.
     */
    private void hideNotificationAnimation() {

        if (notification_root_layout_rl.getVisibility() == View.GONE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getTabActivity(), R.anim.alpha_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                notification_root_layout_rl.setVisibility(View.GONE);
            }
        });
        notification_root_layout_rl.startAnimation(animation);
    }

    /**
     * Undoes the EventBus registration made in onCreate before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Tapping Following while it is current scrolls or refreshes its fragment, which
     * setTabSelection created on first selection. Tapping it from another tab switches to
     * Following.
     */
    @OnClick(R.id.tab_following_layout_rl)
    void tab_following_layout_rl_click(View view) {
        if (mCurrentTabIndex == FollowingIndex) {
            mFollowingTabFragment.smoothToTopOrRefresh();
        } else {
            setTabSelection(FollowingIndex, NoSubIndex);
        }
    }

    /**
     * Same pattern as the Following tab. Switching to Discover also dismisses the discover pop and
     * records it as seen, but only when the pop is fully opaque, so a pop already fading out is
     * left alone.
     */
    @OnClick(R.id.tab_explore_layout_rl)
    void tab_explore_layout_rl_click(View view) {
        if (mCurrentTabIndex == NearbyIndex) {
            mDiscoverTabFragment.smoothToTopOrRefresh();
        } else {
            if (alert_discover_rl.getVisibility() == View.VISIBLE && alert_discover_rl.getAlpha() == 1) {
                SharedPrefUtil.setFirstIntoAppDiscover();
                goneDiscoverPopView();
            }
            setTabSelection(NearbyIndex, NoSubIndex);
        }
    }

    /**
     * If the first-run intro is showing, it fades out first and the camera opens when the fade
     * ends; otherwise the camera opens at once.
     */
    @OnClick(R.id.tab_capture_layout_rl)
    void tab_capture_layout_rl_click(View view) {
        if (getUserFirstInfoOnetake()) {
            hideFirstIntoPop(true);
        } else {
            show();
        }
    }

    /**
     * Fades the intro overlay from 1 to 0 over 200 ms and sets it GONE at the end. isGoToCamera
     * true then opens the camera, while false, from the close icon, only dismisses the overlay.
     */
    private void hideFirstIntoPop(final boolean isGoToCamera) {
        AnimationUtil.floatValueAnimator(1, 0, ANIMATION_DURATION_200, new ValueAnimatorCallback() {
            @Override
            public void updateCallback(float value) {
                first_into_app_rl.setAlpha(value);
            }

            @Override
            public void startCallback() {
            }

            @Override
            public void endCallback() {
                first_into_app_rl.setVisibility(View.GONE);
                if (isGoToCamera) {
                    show();
                }
            }
        });
    }

    /**
     * The overlay's visibility is the only state checked; it stays VISIBLE until hideFirstIntoPop
     * finishes.
     */
    private boolean getUserFirstInfoOnetake() {
        return first_into_app_rl.getVisibility() == View.VISIBLE;
    }

    /**
     * Scrolls the notification list to the top both before and after switching; on the first visit
     * only the second call finds a fragment.
     */
    @OnClick(R.id.tab_notification_layout_rl)
    void tab_notification_layout_rl_click(View view) {
        if (mCurrentTabIndex == NotificationIndex) {
            mNotificationTabFragment.smoothToTopOrRefresh();
        } else {
            if (mNotificationTabFragment != null) {
                mNotificationTabFragment.smoothToTop();
            }
            setTabSelection(NotificationIndex, NoSubIndex);
            if (mNotificationTabFragment != null) {
                mNotificationTabFragment.smoothToTop();
            }
        }
    }

    /**
     * Re-tapping Me only scrolls to the top, without the refresh the other tabs use.
     */
    @OnClick(R.id.tab_me_layout_rl)
    void tab_me_layout_rl_click(View view) {
        if (mCurrentTabIndex == MeIndex) {
            if (mMeTabFragment != null) {
                mMeTabFragment.smoothToTop();
            }
        } else {
            setTabSelection(MeIndex, NoSubIndex);
        }
    }

    /**
     * Two transactions run: hideFragments hides and pauses every existing tab fragment, then the
     * chosen one is added on first use or resumed and shown. commitAllowingStateLoss lets the
     * switch happen from event handlers even after state has been saved. The chosen tab is styled
     * after clearSelection has reset every tab, and the status bar color is applied last.
     */
    private void setTabSelection(int changeIndex, int subIndex) {
        BuglyLogUtil.writeKeyAndValueLog(TAG, "" + changeIndex);
        clearSelection();
        FragmentManager fm = getSupportFragmentManager();
        hideFragments();
        // The selected tab's fragment is created and added on first use, and only shown later.
        // subIndex is only logged.
        mCurrentTabIndex = changeIndex;
        tab_text_tvs[changeIndex].setTextColor(getResources().getColor(R.color.colorBlack));
        TintColorUtil.tintDrawable(getApplicationContext(), tab_icon_ivs[changeIndex], R.color.colorBlack);
        if (changeIndex == FollowingIndex) {
            if (mFollowingTabFragment == null) {
                mFollowingTabFragment = new FollowingTabFragment();
                fm.beginTransaction().add(R.id.content_framelayout, mFollowingTabFragment).commitAllowingStateLoss();
            } else {
                mFollowingTabFragment.onResumeOfFrame();
                fm.beginTransaction().show(mFollowingTabFragment).commitAllowingStateLoss();
            }
        } else if (changeIndex == NearbyIndex) {
            if (mDiscoverTabFragment == null) {
                mDiscoverTabFragment = new DiscoverTabFragment();
                fm.beginTransaction().add(R.id.content_framelayout, mDiscoverTabFragment).commitAllowingStateLoss();
            } else {
                mDiscoverTabFragment.onResumeOfFrame();
                fm.beginTransaction().show(mDiscoverTabFragment).commitAllowingStateLoss();
            }
        } else if (changeIndex == NotificationIndex) {
            if (mNotificationTabFragment == null) {
                mNotificationTabFragment = new NotificationTabFragment();
                fm.beginTransaction().add(R.id.content_framelayout, mNotificationTabFragment).commitAllowingStateLoss();
            } else {
                mNotificationTabFragment.onResumeOfFrame();
                fm.beginTransaction().show(mNotificationTabFragment).commitAllowingStateLoss();
            }
        } else if (mMeTabFragment == null) {
            // Me is built with the "FromUser" tag, which ShowAlbumSelectBarEvent handling filters
            // on and which the album bar click events carry.
            mMeTabFragment = new MeTabFragment(true, GlobalHelper.getUserScreenName(), "FromUser", GlobalHelper.getUserId());
            getSupportFragmentManager().beginTransaction().add(R.id.content_framelayout, mMeTabFragment).commitAllowingStateLoss();
        } else {
            // A reused Me fragment gets the current screen name and user id before it is shown, so
            // a login or logout since its creation is reflected.
            mMeTabFragment.onResumeOfFrame();
            mMeTabFragment.setScreenName(GlobalHelper.getUserScreenName());
            mMeTabFragment.setUserId(GlobalHelper.getUserId());
            mMeTabFragment.clickTabVolleyNetUserShow();
            fm.beginTransaction().show(mMeTabFragment).commitAllowingStateLoss();
        }

        int state = StatusBarModel.getInstance().getState();
        LogUtil.d("jdoe", "changeIndex : " + changeIndex + " , state3 : " + state + " , color : " + StatusBarModel.getInstance().getColor());

        // STATE_NAV and state 1 use the navigation color helper; any other state resolves the
        // color resource id stored in StatusBarModel.
        if (StatusBarModel.STATE_NAV == state || 1 == state) {
            StatusBarUtil.setColorNav(getActivity());
        } else {
            int color = StatusBarModel.getInstance().getColor();
            StatusBarUtil.setColor(getActivity(), getResources().getColor(color));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets every tab icon and label to the inactive color. When logged out, the unread flag is
     * cleared first. When the flag is set, the notification icon gets the new-message image and is
     * left untinted.
     */
    private void clearSelection() {
        boolean isLogin = App.isLogin();
        if (!isLogin) {
            SharedPrefUtil.setAppInfoBoolean("notification_unread_status", false);
        }
        tab_icon_ivs[FollowingIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.icon_29_tab_2_home));
        TintColorUtil.tintDrawable(getApplicationContext(), tab_icon_ivs[FollowingIndex], R.color.colorTabIcon);
        tab_icon_ivs[NearbyIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.icon_29_tab_2_discover));
        TintColorUtil.tintDrawable(getApplicationContext(), tab_icon_ivs[NearbyIndex], R.color.colorTabIcon);
        if (SharedPrefUtil.getAppInfoBoolean("notification_unread_status")) {
            tab_icon_ivs[NotificationIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.icon_29_tab_2_news_new));

        } else {
            tab_icon_ivs[NotificationIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.icon_29_tab_2_news));
            TintColorUtil.tintDrawable(getApplicationContext(), tab_icon_ivs[NotificationIndex], R.color.colorTabIcon);
        }

        tab_icon_ivs[MeIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.icon_29_tab_2_me));
        TintColorUtil.tintDrawable(getApplicationContext(), tab_icon_ivs[MeIndex], R.color.colorTabIcon);
        TintColorUtil.tintDrawable(getApplicationContext(), tab_capture_iv, R.color.colorTabIcon);

        // Four labels, one per tab index. The capture tab's label is not in this array; the touch
        // listener and onResume style it instead.
        for (int i = 0; i < 4; i++) {
            tab_text_tvs[i].setTextColor(getResources().getColor(R.color.colorTabIcon));
        }
    }

    /**
     * Every existing fragment, including the one about to be shown, receives onPauseOfFrame and is
     * hidden in one transaction. setTabSelection then calls onResumeOfFrame on the chosen one, so
     * a reselected fragment sees a pause followed by a resume.
     */
    private void hideFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (mFollowingTabFragment != null) {
            mFollowingTabFragment.onPauseOfFrame();
            transaction.hide(mFollowingTabFragment);
        }

        if (mDiscoverTabFragment != null) {
            mDiscoverTabFragment.onPauseOfFrame();
            transaction.hide(mDiscoverTabFragment);
        }

        if (mNotificationTabFragment != null) {
            mNotificationTabFragment.onPauseOfFrame();
            transaction.hide(mNotificationTabFragment);
        }

        if (mMeTabFragment != null) {
            mMeTabFragment.onPauseOfFrame();
            transaction.hide(mMeTabFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public void onEventMainThread(ChangeStatusBarColorEvent event) {
        if (event.getColor() == -1) {
        }
    }

    /**
     * Verifies the Weibo token on request. Only a failed verification is reported, using the
     * share-failed message for Weibo.
     */
    public void onEventMainThread(RefreshTokenEvent event) {
        WeiboSinginManager.verifyWeiboToken(this, new WeiboSinginManager.RefreshCallback() {
            @Override
            public void FailCallback() {
                showAppMessageAlert(String.format(getTabActivity().getString(R.string.TEXT_SHARE_FAILED), getTabActivity().getString(R.string.SOCIAL_WEIBO)));
            }
        });
    }

    /**
     * Verifies both the Weibo and Twitter tokens without a callback, so results are not reported
     * from here.
     */
    private void refreshTokenRequest() {
        WeiboSinginManager.verifyWeiboToken(this, null);
        TwitterSignInManager.getInstance().verifyTwitterToken(this);
    }

    /**
     * After login the screen returns to Following. Counts, network notifications and following
     * paging from cursor 0 are then requested through events this class also handles. The Bugly
     * user id is set only when a screen name exists.
     */
    public void onEventMainThread(LoginMessageEvent event) {
        setTabSelection(FollowingIndex, 0);
        EventBus.getDefault().post(new RefreshNotificationMessageCountEvent());
        EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", "all"));
        EventBus.getDefault().post(new BatchUserFollowingEvent(true));
        AddressBookManager addressBookManager = new AddressBookManager();
        if (TextUtil.isValidate(GlobalHelper.getUserScreenName())) {
            BuglyLogUtil.setBuglyUserId();
        }
        IMManager.getIMManager().init();
    }

    /**
     * Delivered on the posting thread. Returns to Following, sends push settings with the token
     * stored under xg_old_token, and repeats the signature and promotion requests.
     */
    public void onEvent(LogoutMessageEvent event) {
        setTabSelection(FollowingIndex, 0);
        String token = SharedPrefUtil.getAppInfoString("xg_old_token");
        String pushNotificationParams = PushNotificationParams.getParams(PushNotificationParams.getSettingsEnableMap(), token, true);
        UserController.updatePushNotificationSetting(pushNotificationParams, null);
        requestSignature(true);
    }

    /**
     * Switches to Following from whichever source posts the event.
     */
    public void onEventMainThread(JumpFollowingEvent event) {
        setTabSelection(FollowingIndex, 0);
    }

    /**
     * HandlerBatchUser continues following-list paging, and MESSAGE_TOUCH_FOCUS drives the focus-frame
     * blink.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerBatchUser:
                    EventBus.getDefault().post(new BatchUserFollowingEvent(false));
                    break;
                case MESSAGE_TOUCH_FOCUS:
                    if (mAnimEnd) {
                        // Blinks the focus frame. While time runs from 0 to 10, even steps fade to
                        // 0.7 and odd steps back to 1, each in 100 ms, and each end re-sends this
                        // message. That makes 11 steps over about 1.1 s, after which time is 11
                        // and the frame fades out.
                        if (time <= 10) {
                            if (time % 2 == 0) {
                                time++;
                                alphaAnimate(capture_touch_focus, 0.7F, 100, new AnimatorEndListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        sendEmptyMessage(MESSAGE_TOUCH_FOCUS);
                                    }
                                });
                            } else {
                                time++;
                                alphaAnimate(capture_touch_focus, 1f, 100, new AnimatorEndListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        sendEmptyMessage(MESSAGE_TOUCH_FOCUS);
                                    }
                                });
                            }
                        } else {
                            // The blink counter is reset before the 200 ms fade from 1 to 0, so
                            // the next focus starts a fresh 11-step cycle.
                            time = 0;
                            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
                            animator.setDuration(200L);
                            animator.setInterpolator(new LinearInterpolator());
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    // If mAnimEnd is cleared mid-fade, this animator removes its
                                    // listeners, including the end listener below. It then stops
                                    // changing the frame's alpha and leaves the frame as it is.
                                    if (mAnimEnd) {
                                        Float value = (Float) valueAnimator.getAnimatedValue();
                                        capture_touch_focus.setAlpha(value);
                                    } else {
                                        valueAnimator.removeAllUpdateListeners();
                                        valueAnimator.removeAllListeners();
                                    }
                                }
                            });
                            animator.addListener(new AnimatorEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // Hides the frame and restores scale 1 only when the fade
                                    // completes while mAnimEnd is still true.
                                    if (mAnimEnd) {
                                        capture_touch_focus.setVisibility(View.INVISIBLE);
                                        capture_touch_focus.setScaleX(1f);
                                        capture_touch_focus.setScaleY(1f);
                                    }
                                    mAnimEnd = true;
                                }
                            });
                            animator.start();
                        }
                    } else {
                        // When mAnimEnd is false the message only resets the counter, and no
                        // animation starts.
                        time = 0;
                    }
                    break;
            }
        }
    };

    /**
     * Animates alpha linearly through nineoldandroids; setListener replaces any listener
     * previously set on that view's animator.
     */
    private void alphaAnimate(View view, float alpha, int duration, AnimatorEndListener listener) {
        ViewPropertyAnimator.animate(view).alpha(alpha).setDuration((long) duration).setInterpolator(new LinearInterpolator()).setListener(listener).start();
    }

    private void scaleAnimate(View view, float scaleX, float scaleY, int duration, AnimatorEndListener listener) {
        ViewPropertyAnimator.animate(view).scaleX(scaleX).scaleY(scaleY).setDuration((long) duration).setInterpolator(new LinearInterpolator()).setListener(listener).start();
    }

    /**
     * Cursor for the next page of followed users: reset to 0 by a first-init event and advanced by
     * each successful reply.
     */
    private long mCursorId = 0;

    /**
     * Runs on the posting thread and only when logged in; each request asks for up to 200 users,
     * starting from mCursorId.
     */
    public void onEvent(BatchUserFollowingEvent event) {
        if (event.isFirstInit()) {
            mCursorId = 0;
        }
        if (App.isLogin()) {
            UserController.getBatchUserFollowing(GlobalHelper.getUserScreenName(), mCursorId, false, 200, new IControllerCallback<List<UserCardEntity>>() {
                @Override
                public void success(List<UserCardEntity> content, String response, final long cursor, final boolean isAllDone) {
                    HomeTabActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("infoinfo", "onEvent BatchUserFollowingEvent success");
                            mCursorId = cursor;
                            // Paging chains through the handler. HandlerBatchUser posts
                            // BatchUserFollowingEvent(false), which keeps mCursorId, so pages of
                            // 200 are requested until isAllDone is true. An event with isFirstInit
                            // set restarts from cursor 0.
                            if (!isAllDone) {
                                mHandler.sendEmptyMessage(HandlerBatchUser);
                            }
                        }
                    });
                }
            });
        }

    }

    private void translateAnimate(View view, float x, float y, int duration, AnimatorEndListener listener) {
        ViewPropertyAnimator.animate(view).translationX(x).translationY(y).setDuration((long) duration).setInterpolator(new LinearInterpolator()).setListener(listener).start();
    }

    /**
     * Only successful Weibo publishes produce a message; failures show nothing here.
     */
    public void onEventMainThread(PublishToWeiboEvent event) {
        if (event.success) {
            AppMessage.makeSuccessText(getTabActivity(), String.format(getTabActivity().getString(R.string.TEXT_SHARE_SUCCESS), getTabActivity().getString(R.string.SOCIAL_WEIBO))).show();
        }
    }

    /**
     * Only successful Twitter publishes produce a message; failures show nothing here.
     */
    public void onEventMainThread(PublishToTwitterEvent event) {
        if (event.success) {
            AppMessage.makeSuccessText(getTabActivity(), String.format(getTabActivity().getString(R.string.TEXT_SHARE_SUCCESS), getTabActivity().getString(R.string.SOCIAL_TWITTER))).show();
        }
    }

    /**
     * Cleared on every resume and by FALSE_CAN_BACK, and read only when HIDE_BAR arrives.
     */
    boolean mCanBack;

    /**
     * Back presses go first to a video player that handles them. Next, a visible album bar is
     * closed as if its close icon were tapped. Otherwise the task moves to the background, so the
     * activity is kept rather than finished.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        if (album_select_bar_root_rl.getVisibility() == View.VISIBLE) {
            album_select_bar_close_iv_click(album_select_bar_close_iv);
            return;
        }
        moveTaskToBack(true);
    }

    /**
     * Only the first grant result is read. For request code 102 (storage), a denial shows a dialog
     * whose positive button opens this app's settings page on API 23 and above, and a message with
     * no action below 23. A grant resumes the pending Following or Discover action. The location
     * code is handled only while requestedPermission is false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 102) {
            if (!isGranted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    new IOSAlertDialog(getTabActivity()).builder()
                            .setTitle(getTabActivity().getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_STORAGE))
                            .setMsg(getTabActivity().getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_STORAGE))
                            .setCancelable(false)
                            .setNegativeButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            }).show();
                } else {
                    new IOSAlertDialog(getTabActivity()).builder()
                            .setMsg(getTabActivity().getString(R.string.ALERT_ANDROID_PERMISSION_STORAGE_5))
                            .setOnCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            } else {
                if (mFollowingTabFragment != null && mFollowingTabFragment.dialogShow()) {
                    mFollowingTabFragment.permissionClickView();
                } else if (mDiscoverTabFragment != null && mDiscoverTabFragment.dialogShow()) {
                    mDiscoverTabFragment.permissionClickView();
                }
            }
        } else if (requestCode == REQUEST_PERMISSION_LOCATION_CODE && !requestedPermission) {
            // Set before the dialog so later onResume calls stop starting location; only the
            // settings button clears it again.
            requestedPermission = true;
            if (!isGranted) {
                new IOSAlertDialog(getActivity()).builder()
                        .setTitle(getActivity().getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_LOCATION))
                        .setMsg(getActivity().getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_LOCATION))
                        .setCancelable(false)
                        .setNegativeButton(v -> {
                        })
                        .setPositiveButton(view -> {
                            requestedPermission = false;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }).show();
            } else {
                // Once granted, location updates start right away instead of waiting for the next
                // onResume.
                GlobalTimelineLocationManager.getInstance().startLocation();
            }
        }
    }

    /**
     * Events from other sources are ignored. Only "FromUser", the tag the Me fragment was built
     * with, drives the album selection bar.
     */
    public void onEventMainThread(ShowAlbumSelectBarEvent event) {
        if (!"FromUser".equals(event.mActivityFrom)) {
            return;
        }
        switch (event.mShow) {
            case ShowAlbumSelectBarEvent.FALSE_CAN_BACK:
                mCanBack = false;
                break;
            case ShowAlbumSelectBarEvent.HIDE_BAR:
                // The bar becomes GONE only when the 200 ms fade ends, so onBackPressed still sees
                // it VISIBLE during the fade.
                ViewPropertyAnimator.animate(album_select_bar_root_rl).alpha(0).setDuration(200).setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        album_select_bar_root_rl.setVisibility(View.GONE);
                    }
                }).start();
                // After the bar hides, a back press is forwarded only if mCanBack was set.
                // FALSE_CAN_BACK and every onResume clear it.
                if (mCanBack) {
                    this.onBackPressed();
                }
                break;
            case ShowAlbumSelectBarEvent.SHOW_BAR:
                // Alpha is zeroed before the bar turns VISIBLE so it does not flash at full
                // opacity.
                album_select_bar_root_rl.setAlpha(0);
                album_select_bar_root_rl.setVisibility(View.VISIBLE);
                // setListener(null) clears the HIDE_BAR end listener still attached to this view's
                // animator, which would otherwise set the bar GONE after the fade-in.
                ViewPropertyAnimator.animate(album_select_bar_root_rl).alpha(1).setDuration(200).setListener(null).start();
                if (mMeTabFragment != null) {
                    mMeTabFragment.mIsBarShow = true;
                }
                break;
            case ShowAlbumSelectBarEvent.HIDE_ADD_PROGRESS:
                album_select_bar_add_progress.setVisibility(View.GONE);
                album_select_bar_add_icon_iv.setVisibility(View.VISIBLE);
                break;
            case ShowAlbumSelectBarEvent.SHOW_ADD_PROGRESS:
                album_select_bar_add_progress.setVisibility(View.VISIBLE);
                album_select_bar_add_icon_iv.setVisibility(View.GONE);
                break;
            case ShowAlbumSelectBarEvent.UNABLE_ADD_BUTTON:
                // A disabled add button is dimmed to 0.4 alpha; ENABLE_ADD_BUTTON restores it to
                // 1.
                album_select_bar_add_rl.setAlpha(0.4f);
                album_select_bar_add_rl.setEnabled(false);
                break;
            case ShowAlbumSelectBarEvent.ENABLE_ADD_BUTTON:
                album_select_bar_add_rl.setAlpha(1f);
                album_select_bar_add_rl.setEnabled(true);
                break;
            case ShowAlbumSelectBarEvent.HIDE_SAVE_PROGRESS:
                album_select_bar_save_progress.setVisibility(View.GONE);
                album_select_bar_save_icon_iv.setVisibility(View.VISIBLE);
                album_select_bar_save_anrtv.setText(R.string.BUTTON_SAVE_TO_PHONE);
            // HIDE_SAVE_PROGRESS has no break, so it falls through into ENABLE_SAVE_BUTTON. Finishing
            // a save both restores the icon and label and re-enables the save button, while
            // ENABLE_SAVE_BUTTON alone only re-enables it.
            case ShowAlbumSelectBarEvent.ENABLE_SAVE_BUTTON:
                album_select_bar_save_rl.setAlpha(1f);
                album_select_bar_save_rl.setEnabled(true);
                break;
            case ShowAlbumSelectBarEvent.SHOW_SAVE_PROGRESS:
                album_select_bar_save_progress.setVisibility(View.VISIBLE);
                album_select_bar_save_icon_iv.setVisibility(View.GONE);
                album_select_bar_save_anrtv.setText(R.string.TEXT_PREPARING);
            // SHOW_SAVE_PROGRESS falls through into UNABLE_SAVE_BUTTON. Starting a save both shows
            // the progress and "preparing" label and disables the save button at 0.4 alpha, while
            // UNABLE_SAVE_BUTTON alone only disables it.
            case ShowAlbumSelectBarEvent.UNABLE_SAVE_BUTTON:
                album_select_bar_save_rl.setAlpha(0.4f);
                album_select_bar_save_rl.setEnabled(false);
                break;
        }
    }

    /**
     * onBackPressed also calls this while the bar is visible. It only posts an event and does not
     * hide the bar itself.
     */
    @OnClick(R.id.album_select_bar_close_iv)
    void album_select_bar_close_iv_click(View view) {
        // More than two selected items post CLOSE_DIALOG, and two or fewer post CLOSE_DIRECTLY.
        if (mMeTabFragment.getSelectedSize() > 2) {
            EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.CLOSE_DIALOG, "FromUser"));
        } else {
            EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.CLOSE_DIRECTLY, "FromUser"));
        }
    }

    /**
     * Posts ADD_CLICKED tagged "FromUser"; nothing else happens here.
     */
    @OnClick(R.id.album_select_bar_add_rl)
    void album_select_bar_add_rl_click(View view) {
        EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.ADD_CLICKED, "FromUser"));
    }

    /**
     * Posts SAVE_CLICKED tagged "FromUser"; progress and button state change only when
     * ShowAlbumSelectBarEvent events come back.
     */
    @OnClick(R.id.album_select_bar_save_rl)
    void album_select_bar_save_rl_click(View view) {
        EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.SAVE_CLICKED, "FromUser"));
    }

    /**
     * Public entry point used by the capture tab and at the end of the intro fade.
     */
    public void show() {
        startEnterAnimation();
    }

    /**
     * Opens the camera with default arguments: source "FromHome", an empty name and timestamp,
     * camera id 0, album 0 and the slide-up transition.
     */
    private void startEnterAnimation() {
        toVideoActivity2(this, "FromHome", "", "", 0, "", 0L, true);
    }

    /**
     * A null activity returns before any request. Otherwise the history album request starts
     * first; it is asynchronous, so its sticky result arrives after startActivity has run. The
     * Intent carries the camera id directly and everything else in a Bundle under "BundleIntent".
     * slideUp chooses the up-in enter animation over a static one, and the exit is always static.
     * The time-tracker lines only log elapsed time between steps.
     */
    private void toVideoActivity2(Activity activity, String activityFrom, String fromUserName, String fromCurrentTimeStamp,
                                  int cameraId, String tagName, long selectedAlbum, boolean slideUp) {
        CostTimeTrackerImp.getTimeTracker().logCostTimeWithMsg("before if activity == null");
        if (activity == null) {
            return;
        }
        CostTimeTrackerImp.getTimeTracker().logCostTimeWithMsg("after if activity == null");
        CostTimeTrackerImp.getTimeTracker().logCostTimeWithMsg("before requestHstoryAlbumInfo");
        requestHstoryAlbumInfo(activity);
        CostTimeTrackerImp.getTimeTracker().logCostTimeWithMsg("after requestHstoryAlbumInfo");
        Intent intent = new Intent(activity, VideoActivity2.class);
        CostTimeTrackerImp.getTimeTracker().logCostTimeWithMsg("before set intent data");
        intent.putExtra("CameraIdIntent", cameraId);
        Bundle bundle = new Bundle();
        bundle.putString("TagNameBundle", tagName);
        bundle.putLong("SelectedAlbum", selectedAlbum);
        bundle.putString("ActivityFromBundle", activityFrom);
        bundle.putString("FromUserNameBundle", fromUserName);
        bundle.putString("FromCurrentTimeStampBundle", fromCurrentTimeStamp);
        intent.putExtra("BundleIntent", bundle);
        CostTimeTrackerImp.getTimeTracker().logCostTimeWithMsg("after set intent data");
        CostTimeTrackerImp.getTimeTracker().logCostTimeWithMsg("before activity.startActivity");
        activity.startActivity(intent);
        CostTimeTrackerImp.getTimeTracker().logCostTimeWithMsg("after activity.startActivity");
        CostTimeTrackerImp.getTimeTracker().logCostTimeWithMsg("before overridePendingTransition");
        activity.overridePendingTransition(slideUp ? R.anim.activity_up_in : R.anim.activity_static, R.anim.activity_static);
        CostTimeTrackerImp.getTimeTracker().logCostTimeWithMsg("after overridePendingTransition");
    }

    // Reads the picture's EXIF data on a worker thread, decodes its frames and opens the filter screen
    private void toPictureFilterActivity(final String filePath) {
        // Width, height and orientation start at 0 and are filled from EXIF below; an unreadable
        // file leaves them unset.
        final AlbumPictureEntity selectPictureEntity = new AlbumPictureEntity(filePath, 0, 0);
        final File file = new File(filePath);
        // All file and bitmap work runs on a new thread, and the filter screen is started from
        // that thread at the end.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // A failure to read the image properties is only printed; the official-tag
                    // request below is still sent with whatever the bean holds.
                    ImagePropertyBean.getInstance().setImagePath(filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                MSCVController.postExifGetOfficialTag(ImagePropertyBean.getInstance().getImagePropertyObject());
                long lastModified = file.lastModified();
                int landscapeOrientation = 90;
                try {
                    ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                    String latitude = exifInterface.getAttribute("GPSLatitude");
                    String longitude = exifInterface.getAttribute("GPSLongitude");
                    String latitudeRef = exifInterface.getAttribute("GPSLatitudeRef");
                    String longitudeRef = exifInterface.getAttribute("GPSLongitudeRef");
                    String imageWidth = exifInterface.getAttribute("ImageWidth");
                    String imageLength = exifInterface.getAttribute("ImageLength");
                    // EXIF orientation codes 1, 6, 8 and 3 map to 0, 90, 270 and 180 degrees. A
                    // missing tag reads as 0, and neither it nor the mirrored codes match any
                    // branch, so the earlier value stays.
                    int orientation = exifInterface.getAttributeInt("Orientation", 0);
                    if (1 == orientation) {
                        selectPictureEntity.oritation = 0;
                    } else if (6 == orientation) {
                        selectPictureEntity.oritation = 90;
                    } else if (8 == orientation) {
                        selectPictureEntity.oritation = 270;
                    } else if (3 == orientation) {
                        selectPictureEntity.oritation = 180;
                    }
                    if (imageWidth != null && imageLength != null) {
                        int width = Integer.parseInt(imageWidth);
                        int height = Integer.parseInt(imageLength);
                        LogUtil.d("toPictureFilterActivity", String.format("iWidth : %s , iHeight : %s ", width, height));
                        selectPictureEntity.setWidthAndHeight(width, height);
                    }
                    // All four GPS tags must be present. Otherwise the picture has no location,
                    // the GPS tag list is emptied, and OfficialTagListEvent(-2) is posted.
                    if (latitude != null && latitudeRef != null && longitude != null && longitudeRef != null) {
                        try {
                            // A malformed number throws NumberFormatException, a subclass of
                            // IllegalArgumentException, which is caught below before
                            // setHasLocation(true) runs.
                            float latitudeValue = convertRationalLatLonToFloat(latitude, latitudeRef);
                            float longitudeValue = convertRationalLatLonToFloat(longitude, longitudeRef);
                            LatLonPoint point = new LatLonPoint(latitudeValue, longitudeValue);
                            long elapsed = System.currentTimeMillis() - lastModified;
                            selectPictureEntity.setHasLocation(true);
                            // Pictures modified within the last 10800 s (three hours) use
                            // startLocation, and older ones use startLocationWithout; a file
                            // modified two hours ago has 7200 s elapsed and takes the first
                            // branch.
                            if (elapsed / 1000L <= 10800L) {
                                GlobalLocationManager.getInstance().startLocation(point);
                            } else {
                                GlobalLocationManager.getInstance().startLocationWithout(point);
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    } else {
                        selectPictureEntity.setHasLocation(false);
                        MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
                        EventBus.getDefault().post(new OfficialTagListEvent(-2));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Creation date in seconds: a lastModified of 1,500,000,000,123 ms gives
                // 1,500,000,000. File.lastModified returns 0 when the time is unavailable, which
                // gives 0 here.
                mCreationDate = lastModified / 1000L;
                LogUtil.d("creation_date", String.format("lastModifiedTime : %s , mCreationDate : %s ", lastModified, mCreationDate));
                // If the file cannot be decoded, the thread ends and no screen opens, with no
                // message to the user.
                Bitmap bitmap = BitmapFactory.decodeFile(selectPictureEntity.getPath());
                if (bitmap == null) {
                    return;
                }
                OutputSurfaceArray pictureFrames = new PictureDecoder(bitmap, 2, selectPictureEntity.oritation).getPictureFrames();
                if (pictureFrames == null) {
                    return;
                }
                // The frames are handed over through the FramesHolder singleton rather than
                // through the intent.
                FramesHolder.getInstance().setFrames(pictureFrames);
                Intent intent = new Intent(HomeTabActivity.this, FilterActivity.class);
                // Frames no wider than tall get orientation 0 and wider ones get 90; 1920x1080
                // frames give 90, and 1080x1920 frames give 0.
                intent.putExtra("OrientationIntent", pictureFrames.mCaptureWidth <= pictureFrames.mCaptureHeight ? 0 : landscapeOrientation);
                intent.putExtra("TransformIntent", 0);
                Bundle bundle = new Bundle();
                bundle.putBoolean("HasVideoLocationContent", selectPictureEntity.isHasLocation());
                intent.putExtra("BundleIntent", bundle);
                intent.putExtra("BeautyIntent", false);
                intent.putExtra("SeilfieIntent", false);
                intent.putExtra("FPS_INTENT", 10.0F);
                intent.putExtra("IS_SQUARE_INTENT", false);
                intent.putExtra("VIDEO_ROTATION", 0);
                intent.putExtra("OffsetXIntent", 0.0F);
                intent.putExtra("OffsetYIntent", 0.0F);
                intent.putExtra("data_type", 1);
                intent.putExtra("data_from", 1);
                intent.putExtra("intent_key_creation_date", mCreationDate);
                // The bitmap is recycled after getPictureFrames has returned and before the screen
                // opens.
                bitmap.recycle();
                NotificationClickReceiver.toIntent(getActivity(), intent);
            }
        }.start();
    }

    // Converts an EXIF "deg/den,min/den,sec/den" coordinate and its hemisphere reference to signed degrees
    private float convertRationalLatLonToFloat(String rationalString, String ref) {
        // Expects three comma-separated rationals. For example, "31/1,30/1,3600/100" with ref "S"
        // gives 31 + 30/60 + 36/3600 = 31.51 and returns -31.51. Refs other than S and W keep the
        // sign positive. A zero denominator gives infinity or NaN in double division rather than
        // an exception.
        String[] parts = rationalString.split(",");
        String[] degreesPair = parts[0].split("/");
        double degrees = Double.parseDouble(degreesPair[0].trim()) / Double.parseDouble(degreesPair[1].trim());
        String[] minutesPair = parts[1].split("/");
        double minutes = Double.parseDouble(minutesPair[0].trim()) / Double.parseDouble(minutesPair[1].trim());
        String[] secondsPair = parts[2].split("/");
        double result = degrees + minutes / 60.0 + Double.parseDouble(secondsPair[0].trim()) / Double.parseDouble(secondsPair[1].trim()) / 3600.0;
        if (!ref.equals("S") && !ref.equals("W")) {
            return (float) result;
        }
        return (float) -result;
    }

    /**
     * Handles only the intro close icon, which dismisses the intro without opening the camera.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.first_close_iv) {
            hideFirstIntoPop(false);
        }
    }

    /**
     * Screen size in pixels, read in onCreate before the intro and the discover pop are sized from
     * mScreenWidth.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int viewHeight;

    /**
     * 调用第三方方式启动视频选择界面
     */
    public Intent getVideoSelectActivityIntent(final Context cxt, String videoPath) {
        // Builds the intent but does not start it; callers hand it to
        // NotificationClickReceiver.toIntent. The timestamp is the current time in milliseconds as
        // a string, and intent_from is always 0.
        final String fromCurrentTimeStamp = String.valueOf(System.currentTimeMillis());
        final VideoAlbumEntity videoAlbumEntity = new VideoAlbumEntity();
        videoAlbumEntity.setVideoPath(videoPath);
        int fromTo = 0;
        Intent intent = new Intent(cxt, VideoSelectActivity.class);
        intent.putExtra("VideoAlbumInfoBundle", videoAlbumEntity);
        intent.putExtra("intent_from", fromTo);
        intent.putExtra("FromCurrentTimeStampBundle", fromCurrentTimeStamp);
        return intent;
    }

    @Override
    public void onWbShareSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("slim", "WBSDK share suc");
                AppMessage.makeSuccessText(getActivity(), String.format(getActivity().getString(R.string.TEXT_SHARE_SUCCESS), getActivity().getString(R.string.SOCIAL_WEIBO))).show();
            }
        });
    }

    /**
     * A cancelled share shows nothing.
     */
    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("slim", "WBSDK share fail");
                AppMessage.makeAlertText(getActivity(), String.format(getActivity().getString(R.string.TEXT_SHARE_FAILED), getActivity().getString(R.string.SOCIAL_WEIBO))).show();
            }
        });
    }

    /**
     * Returns this activity, so anonymous classes can use it as a Context.
     */
    private Activity getActivity() {
        return HomeTabActivity.this;
    }

    private void initEntranceViews() {
    }

    /**
     * Every successful reply posts a sticky HistoryAlbumsEvent (an empty list for none), so late
     * subscribers still receive the last list. On error nothing is posted.
     */
    public static void requestHstoryAlbumInfo(Activity activity) {
        // Static and fire-and-forget: results reach subscribers only through the sticky
        // HistoryAlbumsEvent.
        UserController.hstoryAlbumInfo(new IControllerCallback<List<HistoryAlbumBean>>() {
            @Override
            public void success(List<HistoryAlbumBean> historyAlbumBeans, String response, long cursor, boolean isAllDone) {
                super.success(historyAlbumBeans, response, cursor, isAllDone);
                if (TextUtil.isValidate(historyAlbumBeans)) {
                    EventBus.getDefault().postSticky(new HistoryAlbumsEvent(historyAlbumBeans));
                } else {
                    EventBus.getDefault().postSticky(new HistoryAlbumsEvent(new ArrayList<HistoryAlbumBean>()));
                }
            }
        });
    }

    private void setEntranceViewVisible(boolean isV) {
    }


}
