/*
 * Shows one timeline post on its own screen: the media, author, title and caption, location with
 * local time and weather, likes, up to three comments, tags and the like, comment, share and more
 * actions. newInstance packs the post, photo id and flags into arguments, which onCreate reads
 * back. onViewCreated then injects views, registers for EventBus, sizes a placeholder, binds any
 * local data and requests the post by photo id. Every bind reads and writes the shared
 * timeLineCardEntity, and EventBus handlers and request callbacks update that entity and call the
 * matching bind helpers again, so this screen and others stay in step.
 */
package com.lanredor.academy.onetake.ui.fragment.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.LeadingMarginSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.bean.photo.LikePhotoBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.timeline.CommentBean;
import com.lanredor.academy.onetake.bean.timeline.CommentResponseBean;
import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.bean.timeline.TimeLineBadgeBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.bean.user.UserFollowBean;
import com.lanredor.academy.onetake.bean.weather.WeatherIcon;
import com.lanredor.academy.onetake.bean.weather.WeatherInstance;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.custom.CustomDynamicDrawableSpan;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.custom.YoutubeDrawableSpan;
import com.lanredor.academy.onetake.fresco.FrescoHelper;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.fresco.view.CustomProgressBar;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.LoadLocalCatchFileTask;
import com.lanredor.academy.onetake.glide.LoadLocalFileCallback;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.glide.VideoLoadTarget;
import com.lanredor.academy.onetake.glide.VideoProgressTarget;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.model.BadgeModel;
import com.lanredor.academy.onetake.model.DBLBSDataModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.support.callbacks.IComplateCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.table.BatchTagTable;
import com.lanredor.academy.onetake.support.database.task.BatchTagDbTask;
import com.lanredor.academy.onetake.support.database.task.DiscoverDbTask;
import com.lanredor.academy.onetake.support.database.task.HistoryCommentDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ChangePirvacyEvent;
import com.lanredor.academy.onetake.support.events.CommentMessageEvent;
import com.lanredor.academy.onetake.support.events.CommentPostEvent;
import com.lanredor.academy.onetake.support.events.DeleteCommentMessageEvent;
import com.lanredor.academy.onetake.support.events.DeletePhotoMessageEvent;
import com.lanredor.academy.onetake.support.events.EditCaptionEvent;
import com.lanredor.academy.onetake.support.events.HandlerTimelineFollowEvent;
import com.lanredor.academy.onetake.support.events.LikeMessageEvent;
import com.lanredor.academy.onetake.support.events.RefreshNotificationMessageEvent;
import com.lanredor.academy.onetake.support.events.ScrollOffsetEvent;
import com.lanredor.academy.onetake.support.events.UnLikeMessageEvent;
import com.lanredor.academy.onetake.support.events.UpdateSingleTimelineCardEntityEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.helper.UrlHelper;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.twitter.Extractor;
import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.ClipboardUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LikeAnimationUtil;
import com.lanredor.academy.onetake.support.utils.LikeUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.LocationUtil;
import com.lanredor.academy.onetake.support.utils.NetworkUtils;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TimeZoneUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.activity.scan.PictureActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.ui.fragment.tab.FollowingTabFragment;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TimeLineVolumeView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZUtils;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.lanredor.academy.onetake.widgets.dialog.BadgeDialog;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.lanredor.academy.onetake.widgets.dialog.ShareCropDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class PictureFragment extends Fragment implements TimelineOfficialTagsAdapter.ItemClickListener {

    /**
     * Log tag; in the shown code it is used only when a comment delete succeeds.
     */
    private static final String TAG = PictureFragment.class.getSimpleName();

    /**
     * Bundle keys written by newInstance and read once in onCreate; the post bean, the photo id to
     * request and the scroll-to-bottom flag stay private to this class.
     */
    private static final String PICTUREFRAGMENT_TIMELINEBEAN = "picturefragment_timelinebean";
    private static final String PICTUREFRAGMENT_PHOTOID = "picturefragment_photoid";
    private static final String PICTUREFRAGMENT_ISSCROLLBOTTOM = "picturefragment_isscrollbottom";

    /**
     * Keys for the two discover flags. onCreate stores the first in mIsFromDiscover, which lets
     * bindUserInfoViewData fill the author row before the network copy arrives; the second is read
     * into mIsFromDiscoverTop.
     */
    public static final String PICTUREFRAGMENT_ISFROMDISCOVER = "picturefragment_isfromdiscover";
    public static final String PICTUREFRAGMENT_ISFROMDISCOVERTOP = "picturefragment_isfromdiscovertop";

    /**
     * Key for the start position of the long video: onCreate keeps it in mSeekTo, and
     * setLongVideoPath copies it into seekToInAdvance before playback starts.
     */
    public static final String PICTUREFRAGMENT_SEEKTO = "picturefragment_seekto";

    /**
     * 保存状态时使用的key
     **/
    public static final String TimelineData = "TimelineData";

    /**
     * 是否正在发送评论
     **/
    private static volatile boolean isCommenting = false;

    /**
     * 当前的分享类型
     **/
    private static int NoShareType = 0;
    /**
     * Share type codes kept in mCurrentShareType. The share sheet listener stores the chosen one,
     * and onResume reads it to restore that row of a still-open sheet before setting it back to
     * NoShareType (0).
     */
    private static int WechatShareType = 1;
    private static int WeiboShareType = 2;
    private static int QQShareType = 3;
    private static int WechatMomentsShareType = 4;
    /**
     * Passed to deleteCurrentPhoto and changeToPublicOrPrivate: 0 picks the GIF wording of the
     * alert, 1 the photo wording and 2 the video wording; any other value leaves the alert text
     * empty.
     */
    int mShareType;

    /**
     * Outer scroller of the whole post. Its touch listener drives the top-right label, a
     * ScrollOffsetEvent scrolls it by the reported offset, and bindViewData scrolls it toward the
     * end when isScrollBottom is set.
     */
    @InjectView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;

    /**
     * Set to true when a network fetch succeeds or the reset icon is tapped. The short-video
     * download failure callback reads it to decide whether a failure on UrlHelper.EmptyUrl still
     * shows the reset icon, then sets it back to false.
     */
    public boolean isRetry;

    /**
     * 选择的颜色
     **/
    private int mLikeSelectedColor = R.color.colorGold;

    /**
     * Undoes what onViewCreated set up: JZUtils.singlePhotoDetail goes back to false, the receiver
     * is unregistered only if registBroadCast created it, and the EventBus subscription is dropped
     * before the superclass call.
     */
    @Override
    public void onDestroy() {
        JZUtils.singlePhotoDetail = false;
        if (mNetworkStatusBroadCast != null) {
            getActivity().unregisterReceiver(mNetworkStatusBroadCast);
        }
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Gesture listener for the short-video texture view. It holds the card entity it was created
     * with, so each bindContentPhotoViewData call creates a new one for the current entity.
     */
    class LikeGestureListener extends GestureDetector.SimpleOnGestureListener {

        private TimeLineCardEntity timeLineCardEntity;

        public LikeGestureListener(TimeLineCardEntity timeLineCardEntity) {
            this.timeLineCardEntity = timeLineCardEntity;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A logged-out double tap only shows the login alert; no animation plays and no
            // request is sent.
            if (!App.isLogin()) {
                AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
            }
            else {
                LikeAnimationUtil.showLikeAnimation(animator_like_iv, new IComplateCallback() {
                    @Override
                    public void done() {
                        // Checked after the heart animation has finished: an already liked post
                        // plays the animation but sends nothing, so a double tap can like a post
                        // but never unlike it.
                        if (!timeLineCardEntity.isLiked()) {
                            dealLike(0);
                        }
                    }
                });
            }
            // The double tap is reported as handled in every case, logged in or not.
            return true;
        }
    }

    ///////////////// 数据

    /**
     * 传进来的bean
     **/
    private TimelineBean timelineBean;

    /**
     * 当前展示的卡片数据
     **/
    TimeLineCardEntity timeLineCardEntity;

    /**
     * Puts everything in the arguments bundle, so the values come back when the framework
     * recreates the fragment. photoId is what volley_net_timeline requests; timelineBean may be
     * null, in which case the placeholder gets a fixed size and the fetched bean is adopted later.
     */
    public static PictureFragment newInstance(TimelineBean timelineBean, int photoId, boolean isScrollBottom, boolean isFromDiscover, boolean isFromDiscoverTop, int seekTo) {
        final PictureFragment fragment = new PictureFragment();
        final Bundle args = new Bundle();
        args.putParcelable(PICTUREFRAGMENT_TIMELINEBEAN, timelineBean);
        args.putInt(PICTUREFRAGMENT_PHOTOID, photoId);
        args.putBoolean(PICTUREFRAGMENT_ISSCROLLBOTTOM, isScrollBottom);
        args.putBoolean(PICTUREFRAGMENT_ISFROMDISCOVER, isFromDiscover);
        args.putBoolean(PICTUREFRAGMENT_ISFROMDISCOVERTOP, isFromDiscoverTop);
        args.putInt(PICTUREFRAGMENT_SEEKTO, seekTo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments nothing is read, so mCurrentPhotoId stays 0, timelineBean stays null and
     * every flag keeps its false default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            timelineBean = bundle.getParcelable(PICTUREFRAGMENT_TIMELINEBEAN);
            // Goes through setCurrentPhotoId, the same public setter that decides which photo
            // volley_net_timeline asks for.
            setCurrentPhotoId(bundle.getInt(PICTUREFRAGMENT_PHOTOID));
            isScrollBottom = bundle.getBoolean(PICTUREFRAGMENT_ISSCROLLBOTTOM);
            mIsFromDiscover = bundle.getBoolean(PICTUREFRAGMENT_ISFROMDISCOVER);
            mIsFromDiscoverTop = bundle.getBoolean(PICTUREFRAGMENT_ISFROMDISCOVERTOP);
            mSeekTo = bundle.getInt(PICTUREFRAGMENT_SEEKTO);
        }
    }

    /**
     * Only inflates; the views are injected and bound later in onViewCreated, once getView()
     * returns this view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture, container, false);

        return view;
    }

    /**
     * Saves the card entity's bean rather than the argument bean, so a copy fetched from the
     * server is what survives; onViewCreated reads it back under TimelineData. Nothing is saved
     * while the entity or its bean is null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(timeLineCardEntity != null ) {
            if ((timeLineCardEntity.getTimelineBean()) != null) {
                outState.putParcelable(TimelineData, timeLineCardEntity.getTimelineBean());
            }
        }
    }

    /**
     * False both when the share sheet was never built and when it is closed.
     */
    public boolean isDialogShow() {
        return mShareActionSheetDialog != null && mShareActionSheetDialog.dialogIsShow();
    }

    /**
     * Forwards a permission result to the share sheet only while it is showing; otherwise the call
     * does nothing.
     */
    public void permissionClickView() {
        if (isDialogShow()) {
            mShareActionSheetDialog.permissionClickView();
        }
    }

    /**
     * The steps run in a fixed order. Saved state is restored first so initializeViews sees a
     * ready entity; views are injected before initializeData touches them; initializeData sets
     * screenWidth before initializeViews sizes the placeholder; the connectivity receiver is
     * registered last, after any fetch has set isGoingNet.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (null != savedInstanceState){
            // The entity is rebuilt from the saved bean. initializeViews then binds it without a
            // network request, so isRequestSuccess stays false and a later connectivity broadcast
            // fetches fresh data.
            timelineBean = savedInstanceState.getParcelable(TimelineData);
            timeLineCardEntity = TimelineController.getTimelineCardEntity(getActivity(), timelineBean, false);
        }

        // Stays true while this fragment's view exists and is reset in onDestroy.
        JZUtils.singlePhotoDetail = true;

        ButterKnife.inject(this, getView());
        App.RegisterEventBus(this);
        // 数据
        initializeData();
        // 视图
        initializeViews();
        // 注册BroadCast
        registBroadCast();
    }

    /**
     * Listens for connectivity changes. NetworkStatusBroadCast retries the post request once a
     * connection is back, as long as no request has succeeded and none is running.
     */
    private void registBroadCast() {
        mNetworkStatusBroadCast = new NetworkStatusBroadCast();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetworkStatusBroadCast, intentFilter);
    }

    @InjectView(R.id.video_reset_iv)
    ImageView video_reset_iv;

    /**
     * The three comment rows, filled by bindCommentViewData in index order 0 to 2.
     */
    @InjectViews({R.id.comment_slv_1, R.id.comment_slv_2, R.id.comment_slv_3})
    StaticLayoutView[] comment_slvs;

    @InjectView(R.id.likes_slv)
    StaticLayoutView likes_slv;

    @InjectView(R.id.comment_slv_more)
    StaticLayoutView comment_slv_more;

    @InjectView(R.id.animator_like_iv)
    ImageView animator_like_iv;

    @InjectView(R.id.location_iv)
    ImageView location_iv;

    @InjectView(R.id.album_iv)
    ImageView album_iv;

    @InjectView(R.id.likes_iv)
    ImageView likes_iv;

    @InjectView(R.id.comment_iv)
    ImageView comment_iv;

    @InjectView(R.id.more_iv)
    ImageView more_iv;

    /**
     * One-time setup that needs the injected views: text widths, tints, press feedback and the
     * measurements later binds rely on. screenWidth must be set here before initializeViews runs,
     * because defaultView and every layout size are derived from it.
     */
    protected void initializeData() {
        // video reset
        TintColorUtil.tintDrawable(getActivity(), video_reset_iv, R.color.colorWhite);
        video_reset_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

        // The same 15 dp value is given to the likes view, the more-comments view and all three
        // comment rows.
        int width = DensityUtil.dip2px(15);
        likes_slv.setWidth(width);
        comment_slv_more.setWidth(width);
        for (int i = 0; i < 3; i++) {
            comment_slvs[i].setWidth(width);

        }

        // tint color

        TintColorUtil.tintDrawable(getActivity(), animator_like_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getActivity(), location_iv, R.color.colorBlack);
        TintColorUtil.tintDrawable(getActivity(), album_iv, R.color.color66);
        TintColorUtil.tintDrawable(getActivity(), likes_iv, R.color.colorBlack);
        TintColorUtil.tintDrawable(getActivity(), comment_iv, R.color.colorBlack);
        // end tint color

        // touch color
        user_name.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange(false));
        album_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange(album_tv, false));

        // Press feedback comes from ColorFilterUtil touch listeners; the click listeners for these
        // buttons are attached later by bindInteractionViewData and bindMoreViewData.
        like_button_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        comment_button_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        share_button_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        more_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        // end touch color

        screenWidth = DensityUtil.getMetricsWidth(getActivity());
        videoSpace = DensityUtil.dip2px(10);

        // Extra left inset used whenever the card isGiphy: it is subtracted from media and text
        // widths and added as left padding to the album, interaction, bottom info and badge rows.
        mLeftSpacePadding = (int) App.getResource().getDimension(R.dimen.leftSpacePadding);

        // 初始化标签
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Horizontal tag list. This fragment is the adapter's item click listener and the adapter
        // is set to add its head item; bindOfficialTagsView fills the list later.
        mOfficialTagsAdapter = new TimelineOfficialTagsAdapter(getActivity());
        mOfficialTagsAdapter.setItemClickListener(this);
        mOfficialTagsAdapter.setNeedAddHead(true);
        timeline_tags_rv.setLayoutManager(mLinearLayoutManager);
        timeline_tags_rv.setAdapter(mOfficialTagsAdapter);
    }

    ///////////////// view
    @InjectView(R.id.user_name)
    AvenirNextRegularTextView user_name;

    @InjectView(R.id.empty_view)
    View empty_view;

    @InjectView(R.id.instagram_button_ll)
    LinearLayout instagram_button_ll;

    @InjectView(R.id.instagram_button_left_iv)
    ImageView instagram_button_left_iv;

    @InjectView(R.id.instagram_button_right_tv)
    TextView instagram_button_right_tv;

    /**
     * True only while a fade-out of the top-right label is running; hidePhotoRightTopImage returns
     * early while it is set.
     */
    boolean hideAnimating = false;

    /**
     * isScroll makes the smooth scroll asked for by a ScrollOffsetEvent run once: the event clears
     * it, and the first global layout afterwards sets it and scrolls by scrollOffset.
     */
    boolean isScroll = false;
    int scrollOffset = 0;

    /**
     * Builds the media placeholder, binds whatever data is already at hand and starts the post
     * request when no ready entity exists. It also installs the scroll touch handling that shows
     * the top-right label while the user drags and hides it after release.
     */
    protected void initializeViews() {

        instagram_button_ll.setVisibility(View.GONE);
        // Dims the icon and label to 30% on press and restores them 100 ms after release or
        // cancel. Returning false lets the view still receive the click set by bindInstagramView.
        instagram_button_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        instagram_button_left_iv.setAlpha(0.3f);
                        instagram_button_right_tv.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                instagram_button_left_iv.setAlpha(1.0f);
                                instagram_button_right_tv.setAlpha(1.0f);
                            }
                        }, 100);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // progressBarImage is assigned inside the builder call, so bindContentPhotoViewData can
        // later switch this same progress drawable on for images and off for videos.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(App.getResource())
                .setProgressBarImage(progressBarImage = new CustomProgressBar()) //使用自定义的部件
                .build();

        preview_sdv.setHierarchy(hierarchy);

        ///////////////////////// 优先显示当前的bitmap

        if (TextUtil.isValidate(timelineBean)) {
            // The placeholder is sized before any data binds: from the passed bean's width and
            // height when there is one, otherwise as a fixed 6:5 box.
            defaultView(timelineBean);
        }
        else {
            defaultView();
        }

        /////////////////////////

        if (TextUtil.isValidate(timeLineCardEntity)) {
            // A ready entity, such as one rebuilt from saved state, is bound without a request.
            // Otherwise an entity built from the passed bean is shown at once and the server copy
            // is requested by photo id; its success rebinds everything.
            bindViewData();
        }
        else {
            if (TextUtil.isValidate(timelineBean)) {
                timeLineCardEntity = TimelineController.getTimelineCardEntity(getActivity(), timelineBean, false);
                bindViewData();
            }
            volley_net_timeline();
        }

        // Watches raw touches on the scroller without consuming them, since it returns false, so
        // scrolling behaves normally while the label logic runs.
        nested_scroll_view.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:// 手指压下屏幕
                        LogUtil.d("onScrollChange","ACTION_DOWN ");
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:// 手指在屏幕移动
                        LogUtil.d("onScrollChange","ACTION_MOVE ");
                        // Only vertical travel counts: a press at y 300 moved to y 312 gives 12
                        // px, which is more than 10, and shows the label.
                        float distance = Math.abs(event.getY() - downY); //移动的距离
                        if (distance > 10) {
                            showPhotoRightTopImage();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL://触屏超出边界
                    case MotionEvent.ACTION_UP:
                        LogUtil.d("onScrollChange","ACTION_UP  or ACTION_CANCEL");
                        // Hides the label 200 ms after release through the shared mRunnable. Extra
                        // queued runs do nothing, because hidePhotoRightTopImage returns when the
                        // label is already hidden or fading.
                        App.mHandler.postDelayed(mRunnable, 200);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Only logs scroll positions; no layout or label state changes here.
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtil.d("onScrollChange",String.format("scrollX : %s , scrollY : %s , oldScrollX : %s , oldScrollY : %s ", scrollX, scrollY, oldScrollX, oldScrollY) );
            }
        });
    }

    /**
     * Placeholder used when no bean was passed: full screen width and a height of six fifths of
     * the width less 20 dp. On a 1080 px screen at 3x density that is (1080 - 60) * 6 / 5 = 1224
     * px. The spinner stays until a bind hides it.
     */
    private void defaultView() {
        user_avatar.setImageUrl(null, 2, App.getResource().getDimension(R.dimen.user_head_avater_small));
        preview_sdv.setBackgroundColor(App.getResource().getColor(R.color.colorLighterGray));

        int layoutWidth = screenWidth;
        int layoutHeight = (int) ((layoutWidth - DensityUtil.dip2px(20)) * 6.0f / 5.0f);
        video_layout_rl.getLayoutParams().width = layoutWidth;
        video_layout_rl.getLayoutParams().height = layoutHeight;

        //  默认的加载
        loading_cpb.setVisibility(View.VISIBLE);
    }

    /**
     * Placeholder from the passed bean's dimensions. Portrait content gets a 6:5 box, square or
     * landscape content keeps its aspect ratio. Example: 1920 x 1080 content on a 1080 px screen
     * gives 1080 * 1080 / 1920 = 607 px after integer division.
     */
    private void defaultView(TimelineBean timelineBean) {
        user_avatar.setImageUrl(null, 2, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
        preview_sdv.setBackgroundColor(App.getResource().getColor(R.color.colorLighterGray));

        int width = timelineBean.width;
        int height = timelineBean.height;

        int layoutWidth = screenWidth;
        int layoutHeight;

        if (width < height) {
            layoutHeight = (int) (layoutWidth * 6.0f / 5.0f);
        }
        else {
            layoutHeight = screenWidth * height / width;
        }

        video_layout_rl.getLayoutParams().width = layoutWidth;
        video_layout_rl.getLayoutParams().height = layoutHeight;

        // The texture view is given the content size and relaid out right away, so its size is set
        // before the media itself arrives.
        player_video_tvv.setContentWidth(width + 1);
        player_video_tvv.setGif(true);
        player_video_tvv.setContentHeight(height);
        player_video_tvv.updateTextureViewSize();
        player_video_tvv.requestLayout();
        player_video_tvv.invalidate();

        // vtype 2 skips the spinner; that type plays in the long video player, whose bind path
        // hides the spinner as well.
        if(timelineBean.vtype != 2) {
            loading_cpb.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sizes the bottom spacer while another screen reports an input panel height. Events for
     * another photo are ignored, but only once an entity exists; before that every event is
     * applied.
     */
    public void onEventMainThread(ScrollOffsetEvent scrollOffsetEvent) {
        if (null != timeLineCardEntity) {
            if (scrollOffsetEvent.getPhotoId() != timeLineCardEntity.getPhotoId()) {
                return;
            }
        }
        int handlerType = scrollOffsetEvent.getHandlerType();
        switch (handlerType) {
            // Show and scroll events size the spacer to the reported input height, then scroll by
            // the reported offset after the next layout pass, so the scroll works on the taller
            // content.
            case ScrollOffsetEvent.ShowWhiteType:
            case ScrollOffsetEvent.ScrollType:
                isScroll = false;
                scrollOffset = scrollOffsetEvent.getScrollOffset();
                // The listener stays registered after it runs; isScroll keeps it from scrolling
                // again until the next show or scroll event clears the flag.
                empty_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!isScroll) {
                            isScroll = true;

                            nested_scroll_view.smoothScrollBy(0, scrollOffset);
                        }
                    }
                });

                empty_view.getLayoutParams().height = scrollOffsetEvent.getInputHeight();
                empty_view.setVisibility(View.VISIBLE);
                break;
            case ScrollOffsetEvent.HideWhiteType:
            case ScrollOffsetEvent.StopScrollType:
                empty_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                    }
                });

                // HideWhiteType and StopScrollType collapse the spacer.
                empty_view.getLayoutParams().height = 0;
                empty_view.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the open-in-app button only for posts whose bot_src is "instagram" and only when
     * App.getProgramNameByPackageName returns a name for that app's package. Every other case
     * hides the button and clears its click listener, so a rebind never keeps an earlier post's
     * target.
     */
    private void bindInstagramView() {

        if (null == timeLineCardEntity) {
            return;
        }

        final TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();

        if (null == timelineBean) {
            return;
        }

        if ("instagram".equals(timelineBean.bot_src)) {
            if (null != App.getProgramNameByPackageName("com.instagram.android")) {
                instagram_button_ll.setVisibility(View.VISIBLE);
                instagram_button_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap goes through ViewUtil.onToInstagramButtonClick, which gets the
                        // page opening as a Runnable; the instagram_url of the bean captured at
                        // bind time is opened.
                        ViewUtil.onToInstagramButtonClick(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                IntentUtil.toInstagramPhotoPage(getActivity(), timelineBean.instagram_url);
                            }
                        });
                    }
                });
            }
            else {
                instagram_button_ll.setVisibility(View.GONE);
                instagram_button_ll.setOnClickListener(null);
            }
        }
        else {
            instagram_button_ll.setVisibility(View.GONE);
            instagram_button_ll.setOnClickListener(null);
        }
    }

    /** timeline tags view 相关 **/
    @InjectView(R.id.timeline_tags_line)
    View timeline_tags_line;

    @InjectView(R.id.timeline_tags_ll)
    LinearLayout timeline_tags_ll;

    @InjectView(R.id.timeline_tags_rv)
    RecyclerView timeline_tags_rv;

    // 标签
    LinearLayoutManager mLinearLayoutManager;
    TimelineOfficialTagsAdapter mOfficialTagsAdapter;

    /**
     * Routes a tag tap by the adapter's bean at that position. A bean with id -1000 opens the
     * recommended photos screen, a "promotes_at_last" bean opens its article, and any other bean
     * opens the tag photo list with its value, type and both names.
     */
    @Override
    public void onItemClickListener(int position) {
        OfficialTagBean bean = mOfficialTagsAdapter.getOfficialTagBeanArrayList().get(position);
        if (-1000 != bean.getId()) {
            if ("promotes_at_last".equals(bean.getType())) {
                String article_id = bean.getArticle_id();
                IntentUtil.toArticleActivity(getActivity(), article_id);
            }
            else {
                String trueValue = bean.getTrueValue();
                String type = bean.getType();
                String zh = bean.getZh();
                String en = bean.getEn();
                IntentUtil.toNewTagPhotosActivity(getActivity(), trueValue, type, zh, en);
            }
        }
        else {
            IntentUtil.toNewRecommendPhotosActivity(getActivity());
        }
    }

    /**
     * Shows the tag row when the post is recommended (is_recommend == 1) or has at least one
     * official tag; a null tag list is passed on as an empty list. In every other case, including
     * a null entity or bean, the row and its divider are hidden.
     */
    private void bindOfficialTagsView(TimeLineCardEntity timeLineCardEntity) {
        timeline_tags_line.setVisibility(View.VISIBLE);
        timeline_tags_ll.setVisibility(View.VISIBLE);
        if (null != timeLineCardEntity) {
            TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
            if (null != timelineBean) {
                ArrayList<OfficialTagBean> ots = timelineBean.ots;
                if(timelineBean.is_recommend == 1 || (null != ots && ots.size() > 0)) {
                    mOfficialTagsAdapter.clearAndAddAll(timelineBean.is_recommend == 1 ? true : false, ots == null ? new ArrayList<OfficialTagBean>() : ots);
                    // The scroll to the start is posted so it runs after the adapter change, and
                    // the list starts at its first item after each rebind.
                    timeline_tags_rv.post(new Runnable() {
                        @Override
                        public void run() {
                            timeline_tags_rv.scrollToPosition(0);
                        }
                    });
                    return;
                }
            }
        }
        timeline_tags_line.setVisibility(View.GONE);
        timeline_tags_ll.setVisibility(View.GONE);
    }

    ///////////////// top view层
    @InjectView(R.id.text_info_layout_fl)
    View text_info_layout_fl;

    @InjectView(R.id.text_info_slv)
    StaticLayoutView text_info_slv;

    @InjectView(R.id.title_info_sld)
    StaticLayoutView title_info_sld;

    private void bindEditorsChoiceViewData() {

    }

    public void checkTopView(){

    }

    // 基础
    @InjectView(R.id.video_layout_rl)
    View video_layout_rl;

    @InjectView(R.id.player_video_corner_ccv)
    CircleCoverView player_video_corner_ccv;

    @InjectView(R.id.player_video_left_bottom_iv)
    TimeLineVolumeView player_video_left_bottom_iv;

    @InjectView(R.id.player_video_right_bottom_iv)
    ImageView player_video_right_bottom_iv;

    @InjectView(R.id.player_video_layout_fl)
    View player_video_layout_fl;

    @InjectView(R.id.loading_cpb)
    View loading_cpb;

    @InjectView(R.id.loading_pb)
    ProgressBar loading_pb;

    // 预览 视图
    @InjectView(R.id.preview_sdv)
    SimpleDraweeView preview_sdv;

    // 通用进度条
    @InjectView(R.id.video_progress_pb)
    View video_progress_pb;

    // 圆形进度条
    @InjectView(R.id.video_progress_cpb)
    CircleProgressBar video_progress_cpb;

    /**
     * Texture view for short videos: bindContentPhotoViewData sizes it from the bean, routes its
     * touches to the like gesture detector and binds the downloaded file through VideoLoadTarget.
     */
    @InjectView(R.id.player_video_tvv)
    TextureVideoView player_video_tvv;

    // 进度条
    CustomProgressBar progressBarImage;

    // 使用video的目标
    VideoLoadTarget videoTarget;

    // video进度的目标
    VideoProgressTarget progressTarget;

    /**
     * Chinese and English location text, with the matching weather fields below, filled by
     * bindLocationViewData and read only by shareAction, which hands both languages to the share
     * sheet.
     */
    private String zhLocationText;

    private String enLocationText;

    private String zhWeatherText;

    private String enWeatherText;

    ///////////////////////// video

    @InjectView(R.id.video_bottom_padding)
    View video_bottom_padding;

    /**
     * checkMiddleInfo hides this padding on every call.
     */
    @InjectView(R.id.video_bottom_middle_padding)
    View video_bottom_middle_padding;

    // 屏幕的宽度
    private int screenWidth;
    private int videoSpace;

    /**
     * Fades the top-right text out; hideAnimating is true for the whole run, so a hide already
     * running is not started again.
     */
    public void hidePhotoRightTopImage() {
        // The visibility check also returns when the label is already GONE or INVISIBLE, so a call
        // on a hidden label starts nothing.
        if (hideAnimating || photo_right_top_tv.getVisibility() != View.VISIBLE) return;
        ViewPropertyAnimator.animate(photo_right_top_tv).alpha(0.0f).setDuration(200L).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                hideAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                photo_right_top_tv.setAlpha(0.0f);
                // Ending as GONE makes later hide calls return early until showPhotoRightTopImage
                // makes the label VISIBLE again.
                photo_right_top_tv.setVisibility(View.GONE);
                hideAnimating = false;
            }
        }).start();
    }

    ///////////////// 分享

    /**
     * 分享的dialog
     **/
    private ShareActionSheetDialog mShareActionSheetDialog;

    /** Fades the top-right text in; at the end it is fully opaque and visible. */
    public void showPhotoRightTopImage() {
        // Any running fade is cancelled, including a fade-out from hidePhotoRightTopImage, and the
        // label is made VISIBLE before the fade-in starts.
        ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
        photo_right_top_tv.setVisibility(View.VISIBLE);
        ViewPropertyAnimator.animate(photo_right_top_tv).alpha(1.0f).setDuration(200L).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                photo_right_top_tv.setAlpha(1.0f);
                photo_right_top_tv.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    ////////////////////// 视图
    @InjectView(R.id.photo_right_top_tv)
    TextView photo_right_top_tv;

    /**
     * 优选编辑区域
     **/
    @InjectView(R.id.worth_collect_rl)
    RelativeLayout worth_collect_rl;

    @InjectView(R.id.worth_collect_subscribe_tv)
    TextView worth_collect_subscribe_tv;

    // 是否滚动到底部
    private boolean isScrollBottom = false;

    @InjectView(R.id.album_layout_rl)
    View album_layout_rl;

    @InjectView(R.id.album_tv)
    AvenirNextRegularTextView album_tv;

    // bottom line

    @InjectView(R.id.gray_line_view)
    View gray_line_view;

    @InjectView(R.id.user_avatar)
    AvatarFrameView user_avatar;

    @InjectView(R.id.user_time)
    AvenirNextRegularTextView user_time;

    @InjectView(R.id.time_distance_ll)
    LinearLayout time_distance_ll;

    @InjectView(R.id.location_info_slv)
    StaticLayoutView location_info_slv;

    @InjectView(R.id.location_time_tv)
    TextView location_time_tv;

    @InjectView(R.id.location_distance_tv)
    TextView location_distance_tv;

    @InjectView(R.id.location_weather_empty_tv)
    TextView location_weather_empty_tv;

    @InjectView(R.id.location_weather_tv)
    TextView location_weather_tv;

    // end

    // 各种各样的layout
    @InjectView(R.id.interaction_layout_ll)
    View interaction_layout_ll;

    @InjectView(R.id.like_layout_rl)
    View like_layout_rl;

    @InjectView(R.id.comment_layour_rl)
    View comment_layour_rl;

    @InjectView(R.id.bottom_info_layout_ll)
    View bottom_info_layout_ll;

    private boolean isLongVideoType;

    @InjectView(R.id.long_video_player)
    JZVideoPlayerStandard long_video_player;

    // like
    @InjectView(R.id.like_button_layout_rl)
    View like_button_layout_rl;

    @InjectView(R.id.icon_like_iv)
    ImageView icon_like_iv;

    @InjectView(R.id.comment_button_layout_rl)
    View comment_button_layout_rl;

    @InjectView(R.id.share_button_layout_rl)
    View share_button_layout_rl;

    @InjectView(R.id.timeline_demal_line)
    View timeline_demal_line;

    @InjectView(R.id.timeline_demal_rl)
    RelativeLayout timeline_demal_rl;

    @InjectView(R.id.timeline_demal_sdv)
    SimpleDraweeView timeline_demal_sdv;

    @InjectView(R.id.timeline_demal_tv)
    AvenirNextRegularTextView timeline_demal_tv;

    /**
     * Binds every part of the post from timeLineCardEntity and does nothing while the entity is
     * not valid. Order matters: checkMiddleInfo reads the visibility left by the text and album
     * binders, checkBottomInfo reads the likes and comments sections, and bindMoreViewData reads
     * the follow row set by bindFollowViewData.
     */
    private void bindViewData() {
        if (TextUtil.isValidate(timeLineCardEntity)) {

            /////////////////////// 头部

            /*************** other **************/
            bindUserInfoViewData();

            bindFollowViewData();

            checkTopView();

            bindContentPhotoViewData();

            bindTextViewData();

            bindLocationViewData();

            bindAlbumViewData();

            checkMiddleInfo();

            /*************** end **************/

            /////////////////////// 上中

            /*************** other **************/
            bindLikesViewData();

            bindCommentViewData();

            checkBottomInfo();

            /*************** end **************/

            /////////////////////// 下

            bindInteractionViewData();

            bindMoreViewData();

            bindOfficialTagsView(timeLineCardEntity);

            bindInstagramView();

            // When the caller asked to start at the bottom, the scroll runs 500 ms later, after
            // the bound content has had time to lay out. NestedScrollView stops at its end, so
            // 10000 px reaches the bottom of any shorter content.
            if (isScrollBottom) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nested_scroll_view.smoothScrollBy(0, 10000);
                    }
                }, 500);
            }
        }
    }

    /**
     * Requests the post by mCurrentPhotoId. isGoingNet stays true while the request runs, so the
     * connectivity receiver does not start a second one; the scan history entry is added only when
     * a bean was passed.
     */
    private void volley_net_timeline() {
        if (null != timelineBean) {
            if(timelineBean.vtype != 2) {
                loading_cpb.setVisibility(View.VISIBLE);
            }
        }
        isGoingNet = true;
        if (null != timelineBean) {
            DiscoverDbTask.addScanHistory(timelineBean.id);
        }
        PhotoController.getPhoto(mCurrentPhotoId, new IControllerCallback<TimelineBean>() {
            @Override
            public void success(TimelineBean dataObject, String response, long cursor, boolean isAllDone) {

                // A passed bean is kept; only a fragment started without one adopts the fetched
                // bean. The displayed entity is rebuilt from the fetched data either way.
                if (null == timelineBean) {
                    timelineBean = dataObject;
                }

                // These flags record a finished load: isRequestSuccess stops later connectivity
                // retries, mInfoIsFromNet lets bindUserInfoViewData fill the author row, and
                // isRetry lets one later download failure on the empty URL show the reset icon.
                isRequestSuccess = true;

                isGoingNet = false;
                mInfoIsFromNet = true;

                isRetry = true;

                timeLineCardEntity = TimelineController.getTimelineCardEntity(getActivity(), dataObject, true);

                // Other subscribers holding this post receive the refreshed entity through this
                // event.
                EventBus.getDefault().post(new UpdateSingleTimelineCardEntityEvent(timeLineCardEntity));

                // Binding is posted to the main looper so the view changes run on the UI thread
                // whatever thread delivers this callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bindViewData();
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // On error or failure only isGoingNet is cleared; isRequestSuccess stays false, so
                // the next connectivity broadcast that finds a network retries the request.
                isGoingNet = false;
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                isGoingNet = false;
                ErrorMsgUtil.NetErrorTip(getActivity());
            }

        });
    }

    /**
     * Author row. The click listeners read timeLineCardEntity at tap time, so they follow later
     * entity changes. Name, avatar and time are filled only for network data or a discover launch;
     * otherwise the placeholder avatar from defaultView stays until the fetch completes.
     */
    private void bindUserInfoViewData() {
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.toUserActivity(getActivity(), timeLineCardEntity.getScreenName());
            }
        });

        user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    IntentUtil.toUserActivity(getActivity(), timeLineCardEntity.getScreenName());
            }
        });

        if (mInfoIsFromNet || mIsFromDiscover) {
            user_name.setText(SpannedUtil.getBoldSpan(timeLineCardEntity.getScreenName()));
            final String avatarUrl = timeLineCardEntity.getAvatarUrl();

            if (!TextUtils.isEmpty(avatarUrl) ) {
                user_avatar.setImageUrl(avatarUrl, timeLineCardEntity.getTimelineBean().user_gender,
                        App.getResource().getDimension(R.dimen.user_head_avater_small));
                // The avatar URL is also stored as the view's tag.
                user_avatar.setTag(avatarUrl);
            }
            else {
                user_avatar.setImageUrl(null, timeLineCardEntity.getTimelineBean().user_gender,
                        App.getResource().getDimension(R.dimen.user_head_avater_small));
            }

            user_time.setText(DateUtil.parseDates(timeLineCardEntity.getTimelineBean().created_at));
        }

        // The sync logo follows the same bot_src check as the open-in-app button.
        if ("instagram".equals(timeLineCardEntity.getTimelineBean().bot_src)) {
            user_sync_logo.setVisibility(View.VISIBLE);
        }
        else {
            user_sync_logo.setVisibility(View.GONE);
        }
    }

    @InjectView(R.id.user_sync_logo)
    ImageView user_sync_logo;

    /**
     * Follow row, driven by state kept on the entity. After a finished follow click it is hidden;
     * while a request runs it shows the spinner without the label; otherwise the label shows only
     * when the viewer does not follow the author and the post is not their own. A logged-out
     * viewer never sees the row.
     */
    private void bindFollowViewData() {
        if (timeLineCardEntity.isClickFollow()) {
            loading_pb.setVisibility(View.GONE);
            worth_collect_rl.setVisibility(View.GONE);
        }
        else {
            // 没有点击过follow
            if (timeLineCardEntity.isFollowingLoadingVisible()) {
                // 请求follow
                worth_collect_rl.setVisibility(View.VISIBLE);
                loading_pb.setVisibility(View.VISIBLE);
                worth_collect_subscribe_tv.setVisibility(View.GONE);
            }
            else {
                loading_pb.setVisibility(View.GONE);
                if (!timeLineCardEntity.getTimelineBean().is_following && !timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                    worth_collect_rl.setVisibility(View.VISIBLE);
                    worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                }
                else {
                    worth_collect_rl.setVisibility(View.GONE);
                    worth_collect_subscribe_tv.setVisibility(View.GONE);
                }
            }


        }

        if (!App.isLogin()) {
            worth_collect_rl.setVisibility(View.GONE);
            worth_collect_rl.setOnClickListener(null);
        } else {
            // A tap is ignored while a follow request is pending, so repeated taps send one
            // request.
            worth_collect_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            worth_collect_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (timeLineCardEntity.isFollowingLoadingVisible()) {
                        return;
                    }

                    if (!App.isLogin()) {
                        AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                    }
                    else {
                        // Follow status codes: FollowingLoadingType starts a request, FollowedType
                        // succeeded, NoFollowType failed. The event handler below maps them onto
                        // the card flags.
                        EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.FollowingLoadingType, timeLineCardEntity.getScreenName()));

                        UserController.followUser(timeLineCardEntity.getScreenName(), timeLineCardEntity.getAvatarUrl(),
                                timeLineCardEntity.getGender(), timeLineCardEntity.getTimelineBean().bot_src, new IControllerCallback<AffirmBean>() {
                                    @Override
                                    public void success(AffirmBean object, String response, long cursor, boolean isAllDone) {
                                        if (TextUtil.isValidate(object)) {
                                            // The toast shows only when isAllDone is false and is
                                            // posted to the main looper; the FollowedType event is
                                            // posted in both cases.
                                            if (!isAllDone) {
                                                Handler handler = new Handler(Looper.getMainLooper());
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AppMessage.makeSuccessText(getActivity(), String.format(getString(R.string.ALERT_FOLLOWING),timeLineCardEntity.getScreenName())).show();
                                                    }
                                                });
                                            }

                                            EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.FollowedType, timeLineCardEntity.getScreenName()));
                                        }
                                    }

                                    @Override
                                    public void error(ErrorBean errorBean) {
                                        super.error(errorBean);

                                        EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.NoFollowType, timeLineCardEntity.getScreenName()));

                                        // Error code 504 opens a page from UrlHelper in the
                                        // browser instead of the usual error tip; NoFollowType has
                                        // been posted before either branch.
                                        if (errorBean.error_code == 504) {
                                            // 跳转到支持的地区说明
                                            IntentUtil.shareUrlToBrowser(getActivity(), UrlHelper.WeAcceptCountrysHowGetText());
                                        }
                                        else {
                                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                        }

                                    }

                                    @Override
                                    public void failure(VolleyError volleyError) {
                                        super.failure(volleyError);
                                        EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.NoFollowType, timeLineCardEntity.getScreenName()));
                                        ErrorMsgUtil.NetErrorTip(getActivity());
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Sets up the media area for the entity's post. It runs on every bind, after a reset tap and
     * on each resume after the first, so it starts by undoing earlier state: old target callbacks
     * are cleared, the preview is reset, and the label and full-view button are hidden.
     */
    private void bindContentPhotoViewData() {
        if(timeLineCardEntity == null){
            return;
        }

        // Targets from an earlier call are detached first, because this call creates new targets
        // that write to the same views.
        if (null != videoTarget) {
            videoTarget.clearCallback();
        }
        if (null != progressTarget) {
            progressTarget.clearCallback();
        }

        timeLineCardEntity.setActivity(getActivity());
        final TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();

        if (null == timelineBean) {
            return;
        }

        preview_sdv.setVisibility(View.VISIBLE);
        preview_sdv.setController(null);

        player_video_right_bottom_iv.setVisibility(View.GONE);
        video_reset_iv.setVisibility(View.GONE);

        ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
        photo_right_top_tv.setVisibility(View.GONE);

        // vtype 1 is treated as an image, 2 goes to the long video player, and every other value
        // takes the short-video path with a downloaded file.
        int vtype = timelineBean.vtype;

        boolean isImageType = false;
        if (vtype == 1) {
            isImageType = true;
        }

        // For images the drawee's progress bar is enabled and set not to hide at zero; videos get
        // the opposite settings.
        if (isImageType) {
            progressBarImage.setNeedShow(true);
            progressBarImage.setHideWhenZero(false);
        }
        else {
            progressBarImage.setNeedShow(false);
            progressBarImage.setHideWhenZero(true);

            ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
            photo_right_top_tv.setVisibility(View.GONE);
        }

        player_video_corner_ccv.setVisibility(View.GONE);

        timeLineCardEntity.setShowScreen(true);

        // The reset icon sets isRetry, so a repeated failure on the empty URL still shows the
        // icon, and then rebuilds the whole media area.
        video_reset_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRetry = true;
                bindContentPhotoViewData();
            }
        });

        // 头部 的 ave_info
        String preview_ave_info = timeLineCardEntity.getTimelineBean().preview_ave_info;
        ViewUtil.setViewBgColor(preview_sdv, preview_ave_info);

        final String previewUrl =  timeLineCardEntity.getTimelineBean().preview_url;
        String displayUrl;
        // Images load the getImageTypeUrl form of preview_url, which is also the key shareAction
        // looks up in the Fresco cache; videos load the getPreviewUrl form. The prefetch runs only
        // when preview_url is valid.
        if (isImageType) {
            displayUrl = ImageUtil.getImageTypeUrl(previewUrl);
        }
        else {
            displayUrl = ImageUtil.getPreviewUrl(previewUrl);
        }

        if (TextUtil.isValidate(previewUrl)){
            PreDownloadUtil.prefetchMainToBitmapCache(displayUrl);
        }

        final int width = timeLineCardEntity.getTimelineBean().width;
        final int height = timeLineCardEntity.getTimelineBean().height;

        // A new detector for each bind keeps the double-tap like tied to the current entity. The
        // touch listener returns true, so the texture view takes every touch in its area.
        GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(getActivity(), new LikeGestureListener(timeLineCardEntity));
        player_video_tvv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetectorCompat.onTouchEvent(event);
                return true;
            }
        });


        ///////////////////////// 屏幕适配以及宽高处理

        int layoutWidth;
        int layoutHeight;
        boolean isLess34 = false;

        /**
         * ***************************************
         * 3:4 开始
         * ***************************************
         **/

        if (4.2 * width < height * 3.0) {
            isLess34 = true;

            layoutWidth = screenWidth - (timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0);
            layoutHeight = (int) (layoutWidth * (4.0 / 3));
        }
        else {
            isLess34 = false;

            layoutWidth = screenWidth - (timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0);
            // Proportional height in double arithmetic, cut to int: 1080 x 720 content on a 1040
            // px width gives 720 * 1040 / 1080 = 693.
            layoutHeight = (int) (height * layoutWidth * 1.0 / width);
        }

        // Only the height depends on the branch; the width is the screen width less the giphy
        // inset in both.
        video_layout_rl.getLayoutParams().width = screenWidth - (timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0);
        video_layout_rl.getLayoutParams().height = layoutHeight;

        player_video_tvv.setContentWidth(width);
        player_video_tvv.setContentHeight(height);


        /**
         * ***************************************
         * 3:4 结束
         * ***************************************
         **/


        ///////////////////////// 更新bitmap

        if (!isImageType) {
            // Long video path: the preview goes into the player's own thumbnail, every spinner,
            // the texture view and the preview drawee are hidden, and playback uses
            // long_video_player.
            if(vtype == 2) {
                final SimpleDraweeView thumbImageView = long_video_player.thumbImageView;
                if (TextUtil.isValidate(previewUrl)) {
                    PreDownloadUtil.prefetchMainToBitmapCache(displayUrl);
                    DraweeController controller = AppPhotoConfig.getMainPhotoConfig(displayUrl, thumbImageView, new BaseControllerListener<ImageInfo>() {

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);

                            // Whether the preview finished loading is recorded on the entity for
                            // both outcomes.
                            timeLineCardEntity.setPreviewFinished(true);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);

                            timeLineCardEntity.setPreviewFinished(false);

                            ViewPropertyAnimator.animate(photo_right_top_tv).cancel();

                            photo_right_top_tv.setVisibility(View.GONE);
                        }
                    });

                    thumbImageView.setController(controller);
                } else {
                    thumbImageView.setController(null);
                }

                video_progress_cpb.setVisibility(View.GONE);
                video_progress_pb.setVisibility(View.GONE);

                loading_cpb.setVisibility(View.GONE);
                loading_pb.setVisibility(View.GONE);

                player_video_right_bottom_iv.setVisibility(View.GONE);

                long_video_player.setVisibility(View.VISIBLE);
                player_video_tvv.setVisibility(View.GONE);
                player_video_corner_ccv.setVisibility(View.GONE);

                preview_sdv.setVisibility(View.GONE);

                long_video_player.setOnSurfaceClick(new JZVideoPlayerStandard.OnSurfaceClick() {
                    @Override
                    public void onClick() {
                        // Fullscreen opens only when the player's texture container has a child
                        // view. Each sample URL gets "/preview" appended, so ["a", "b"] becomes
                        // ["a/preview", "b/preview"].
                        if (long_video_player.textureViewContainer.getChildCount() > 0) {
                            List<String> stringList = new ArrayList<String>();
                            if ( TextUtil.isValidate(timelineBean.sample_urls) ) {
                                for (String sampleUrl : timelineBean.sample_urls) {
                                    stringList.add(sampleUrl + "/preview");
                                }
                            }
                            long_video_player.startWindowFullscreen(stringList, timelineBean.story_id, timelineBean.id, null);
                        }
                    }

                    @Override
                    public void onDoubleClick() {
                        // Same rule as the texture view's double tap: logged-out users get the
                        // alert, and after the animation a like is sent only if the post is not
                        // already liked.
                        if (!App.isLogin()) {
                            AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                        }
                        else {
                            LikeAnimationUtil.showLikeAnimation(animator_like_iv, new IComplateCallback() {
                                @Override
                                public void done() {
                                    if (!timeLineCardEntity.isLiked()) {
                                        dealLike(0);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onNoWifiClick() {

                    }
                });

                // Same fullscreen action as a surface tap.
                player_video_right_bottom_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (long_video_player.textureViewContainer.getChildCount() > 0) {
                            List<String> stringList = new ArrayList<String>();
                            if ( TextUtil.isValidate(timelineBean.sample_urls) ) {
                                for (String sampleUrl : timelineBean.sample_urls) {
                                    stringList.add(sampleUrl + "/preview");
                                }
                            }
                            long_video_player.startWindowFullscreen(stringList, timelineBean.story_id, timelineBean.id, null);
                        }
                    }
                });

                // The first bind starts a task that looks up a locally cached file for the photo
                // URL, and the task is kept for the fragment's life. Later binds, such as on
                // resume, skip the lookup and go to the branch below that resumes playback.
                if (null == loadLocalCatchFileTask) {
                    loadLocalCatchFileTask = new LoadLocalCatchFileTask(getActivity(), new LoadLocalFileCallback() {
                        @Override
                        public void doJob(File file) {
                            // A cached file that exists is preferred; otherwise the remote photo
                            // URL is used when valid, and when neither is available no path is set
                            // and nothing plays.
                            if ( null != file && file.exists() ) {
                                setLongVideoPath(file.getAbsolutePath());
                            }
                            else {
                                if ( TextUtil.isValidate(timeLineCardEntity.getPhotoUrl()) ) {
                                    setLongVideoPath(timeLineCardEntity.getPhotoUrl());
                                }
                            }
                        }
                    });
                    loadLocalCatchFileTask.execute(timeLineCardEntity.getPhotoUrl());
                }
                else {
                    if (null != long_video_player) {
                        // CURRENT_STATE_PLAYING is the state videoPause treats as playing. The start
                        // button toggles playback, so it is clicked only when not in that state.
                        if (long_video_player.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING ) {
                            LogUtil.d("slim", "videoPause click");
                            long_video_player.startButton.performClick();
                        }
                    }
                }

                // The volume view shows whether the post has audio (has_audio == 1) and is visible
                // only on this path; the image and short-video paths hide it.
                if ( timeLineCardEntity.getTimelineBean().has_audio == 1 ) {
                    player_video_left_bottom_iv.setHasAudio(true);
                }
                else {
                    player_video_left_bottom_iv.setHasAudio(false);
                }
                player_video_left_bottom_iv.setVisibility(View.VISIBLE);

            }else {
                // Short-video path: the texture view is resized to the content size set above, and
                // the file is downloaded through Glide into progressTarget, which wraps
                // videoTarget and reports download stages to the callbacks below.
                video_progress_cpb.setVisibility(View.GONE);
                video_progress_pb.setVisibility(View.GONE);

                loading_cpb.setVisibility(View.GONE);
                loading_pb.setVisibility(View.GONE);

                player_video_left_bottom_iv.setVisibility(View.GONE);

                player_video_tvv.updateTextureViewSize();
                video_layout_rl.requestLayout();
                video_layout_rl.invalidate();

                videoTarget = new VideoLoadTarget(player_video_tvv, preview_sdv);
                // A failure reported by videoTarget clears the preview and shows the reset icon.
                videoTarget.setDownloadAndPlayCallback(new VideoLoadTarget.DownloadAndPlayCallback() {
                    @Override
                    public void onDownloadFail() {
                        preview_sdv.setController(null);
                        video_reset_iv.setVisibility(View.VISIBLE);

                        player_video_right_bottom_iv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPlayFail() {

                    }
                });
                final boolean finalIsLess34 = isLess34;
                progressTarget = new VideoProgressTarget(videoTarget, video_progress_cpb, new VideoProgressTarget.OnVideoDownloadListener() {
                    @Override
                    public void onDownloadFailed() {
                        preview_sdv.setController(null);

                        // A failure for the placeholder UrlHelper.EmptyUrl is ignored unless
                        // isRetry is set. Any other failure shows the reset icon and clears
                        // isRetry, so each fetch or reset tap lets one such failure show the icon.
                        if(TextUtil.isValidate(timeLineCardEntity) && timeLineCardEntity.getPhotoUrl() != null &&
                                timeLineCardEntity.getPhotoUrl().equals(UrlHelper.EmptyUrl) && isRetry == false){
                            return;
                        }
                        isRetry = false;

                        video_reset_iv.setVisibility(View.VISIBLE);
                        player_video_right_bottom_iv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadConnecting() {
                        // getVisibility() returns 0 for View.VISIBLE, so a visible reset icon is
                        // hidden once a new download connects.
                        if (0 == video_reset_iv.getVisibility()) {
                            video_reset_iv.setVisibility(View.GONE);
                        }
                        preview_sdv.setController(null);
                        player_video_right_bottom_iv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadDelivered() {
                        if (TextUtil.isValidate(previewUrl)) {
                            loading_cpb.setVisibility(View.INVISIBLE);

                            DraweeController controller = AppPhotoConfig.getMainPhotoConfig(displayUrl, preview_sdv, new BaseControllerListener());

                            preview_sdv.setController(controller);
                        }
                        else {
                            preview_sdv.setController(null);
                        }

                        // Tall content (isLess34) gets the full-view button, which opens the
                        // single video player with the local video path, preview URL, size and
                        // vtype.
                        if ( finalIsLess34 ) {
                            player_video_right_bottom_iv.setVisibility(View.VISIBLE);
                            player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                            player_video_right_bottom_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentUtil.toSingleVideoPlayerActivity(getActivity(), timeLineCardEntity.getPhotoId(), timeLineCardEntity.getVideoPath(), previewUrl, width, height, vtype);
                                }
                            });
                        }
                        else {
                            player_video_right_bottom_iv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDownloading() {
                        loading_cpb.setVisibility(View.INVISIBLE);
                        video_reset_iv.setVisibility(View.GONE);
                    }
                });
                // The target gets the photo id and the model URL, and the entity is bound to the
                // texture view and preview, before the download starts.
                progressTarget.setPhotoID(timeLineCardEntity.getPhotoId());
                player_video_tvv.setVideoURI(null);
                videoTarget.bind(timeLineCardEntity);
                progressTarget.setModel(timeLineCardEntity.getPhotoUrl());

                timeLineCardEntity.bindView(player_video_tvv, preview_sdv);

                // Glide starts only while the fragment has a context. The download uses the loader
                // returned by VideoListGlideModule, keyed by CacheKeyGlideUrl, and
                // DiskCacheStrategy.SOURCE keeps the original file in Glide's disk cache.
                if (getContext() != null) {
                    Glide.with(getContext())
                            .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                            .load(new CacheKeyGlideUrl(timeLineCardEntity.getPhotoUrl()))
                            .as(File.class)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(progressTarget);
                }
            }

        }
        else {
            // Image path: every video indicator is hidden and the preview drawee loads the image;
            // an invalid preview_url clears it instead.
            video_progress_cpb.setVisibility(View.GONE);
            video_progress_pb.setVisibility(View.GONE);

            loading_cpb.setVisibility(View.GONE);
            loading_pb.setVisibility(View.GONE);

            player_video_left_bottom_iv.setVisibility(View.GONE);

            loading_cpb.setVisibility(View.GONE);

            if (TextUtil.isValidate(previewUrl)) {
                final boolean isImage = isImageType;
                final boolean finalIsLess34 = isLess34;
                DraweeController controller = AppPhotoConfig.getMainPhotoConfig(displayUrl, preview_sdv,new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);

                        timeLineCardEntity.setPreviewFinished(true);

                        // A tall image also gets the full-view button once the final image is set;
                        // the button opens the single video player with the same arguments as on
                        // the video path.
                        if ( isImage ) {
                            if ( finalIsLess34 ) {
                                player_video_right_bottom_iv.setVisibility(View.VISIBLE);
                                player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                                player_video_right_bottom_iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        IntentUtil.toSingleVideoPlayerActivity(getActivity(), timeLineCardEntity.getPhotoId(), timeLineCardEntity.getVideoPath(), previewUrl, width, height, vtype);
                                    }
                                });
                            } else {
                                player_video_right_bottom_iv.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);

                        timeLineCardEntity.setPreviewFinished(false);

                        // A failed image load shows the reset icon, whose tap rebinds the media
                        // area.
                        if(isImage == true) {
                            preview_sdv.setController(null);
                            video_reset_iv.setVisibility(View.VISIBLE);

                            player_video_right_bottom_iv.setVisibility(View.GONE);
                        }

                        ViewPropertyAnimator.animate(photo_right_top_tv).cancel();

                        photo_right_top_tv.setVisibility(View.GONE);
                    }
                });

                preview_sdv.setController(controller);
            }
            else {
                preview_sdv.setController(null);
            }
        }

    }

    private LoadLocalCatchFileTask loadLocalCatchFileTask;
    /**
     * Starts the long video. The path is stored for shareAction, the player is set up in normal
     * layout with the requested start position, and the volume view is reset and scheduled to fade
     * after 3 s. The start button is clicked 100 ms later on the app handler.
     */
    private void setLongVideoPath(String videoPath) {
        mVideoPath = videoPath;
        long_video_player.setUp(mVideoPath,JZVideoPlayer.SCREEN_LAYOUT_NORMAL);
        long_video_player.seekToInAdvance = this.mSeekTo;
        // Any pending fade is removed first, so only the newest 3 s timer runs.
        player_video_left_bottom_iv.removeCallbacks(mFadeOutRunnable);
        player_video_left_bottom_iv.resetView();
        player_video_left_bottom_iv.postDelayed(mFadeOutRunnable,3000);

        App.mHandler.postDelayed( new Runnable() {
            @Override
            public void run() {
                LogUtil.d("slim", "setLongVideoPath click");
                long_video_player.startButton.performClick();
            }
        } ,100);
    }

    /**
     * Location and weather text in the device language, reset on every bind and read by
     * shareAction.
     */
    private String locationText;
    private String weatherText;

    /**
     * Fills the location row. geo_new data is preferred, geo_json data is used otherwise, and with
     * neither every part of the row, time included, is hidden. All six share texts are cleared
     * first, so a bind without location data leaves none from an earlier post. Text width is the
     * screen width less 109 dp.
     */
    private void bindLocationViewData() {

        locationText = "";
        weatherText = "";

        zhLocationText = "";
        zhWeatherText = "";

        enLocationText = "";
        enWeatherText = "";

        int width = DensityUtil.getMetricsWidth(App.getContext()) - DensityUtil.dip2px(109);
        if (TextUtil.isValidate(timeLineCardEntity.getTimelineBean().geo_new)) {
            final NewDBLBSDataModel newDBLBSDataModel = timeLineCardEntity.getTimelineBean().getNewDBLBSDataModel();

            // The model is formatted against the point from GlobalTimelineLocationManager before
            // any place, distance or weather is read from it.
            newDBLBSDataModel.formatLBSStringWithPoint(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS());

            location_time_tv.setVisibility(View.VISIBLE);

            // The creation time is shown in the post's own time zone as HH:mm, built from a GMT
            // offset string; a leading zero is dropped, so 09:05 shows as " (9:05)" and 00:30 as "
            // (0:30)".
            long localTimestamp = DateUtil.getTimestampByDatetime((timeLineCardEntity.getTimelineBean().created_at));
            Date localDate = new Date(localTimestamp);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(TimeZoneUtil.createGmtOffsetString(true, true, newDBLBSDataModel.lbs_timezone)));
            String localTimeString = simpleDateFormat.format(localDate);

            if('0' == localTimeString.charAt(0)) {
                localTimeString = localTimeString.substring(1);
            }

            location_time_tv.setText(String.format(" (%1$s)", localTimeString));

            // 如果有类型, 才去显示底下的东西
            if (newDBLBSDataModel.lbs_record_type > 1 || newDBLBSDataModel.lbs_source > 0 ) {

                // 显示地址的文字
                if ( newDBLBSDataModel.lbs_record_type > 1 ) {

                    // lbs_record_type above 1 enables the place and distance, lbs_source above 0
                    // enables the weather; each is checked again on its own, so either can show
                    // alone.
                    locationText = newDBLBSDataModel.getLbsPlace();

                    // The Chinese and English texts come from the locality names for each locale
                    // and are used only for sharing; the row displays getLbsPlace.
                    zhLocationText = newDBLBSDataModel.getLbsLocalityNameByLocale(true);

                    enLocationText = newDBLBSDataModel.getLbsLocalityNameByLocale(false);

                    if (TextUtil.isValidate(locationText)) {
                        location_iv.setVisibility(View.VISIBLE);
                        location_info_slv.setVisibility(View.VISIBLE);

                        // The first line is indented by the measured width of the screen name plus
                        // 30 dp. Example: a name measuring 200 px on a 3x screen gives 200 + 90 =
                        // 290 px.
                        int leadingMargin = (int) (user_name.getPaint().measureText(timeLineCardEntity.getScreenName()) + DensityUtil.dip2px(17 + 13));
                        SpannableString locationSpannableString = new SpannableString(locationText + " ");
                        // The margin and the bold link cover only the place text, not the space
                        // added after it.
                        locationSpannableString.setSpan(new LeadingMarginSpan.Standard(leadingMargin, 0), 0, locationText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        SpannedUtil.setBoldLinkSpan(locationSpannableString, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtil.toLocationPhotosActivity(getActivity(), newDBLBSDataModel);
                            }
                        }, 0, locationText.length(), R.color.colorBlack);
                        StaticLayout locationDefaultStaticLayout = StaticLayoutUtil.getStaticLayout(locationSpannableString, width, R.color.colorBlack);
                        // Wrapped text is rebuilt with the second spacing variant; when
                        // App.deviceName equals one fixed name, the time row's padding is also
                        // removed.
                        if (locationDefaultStaticLayout.getLineCount() > 1) {
                            locationDefaultStaticLayout = StaticLayoutUtil.getStaticLayoutForSpace2(locationSpannableString, width, R.color.colorBlack);
                            // 该机型需要改变行间距
                            if ("SM901".equals(App.deviceName)) {
                                time_distance_ll.setPadding(0, 0, 0, 0);
                            }
                        } else {

                        }
                        location_info_slv.setLayout(locationDefaultStaticLayout);
                    } else {
                        location_iv.setVisibility(View.GONE);
                        location_info_slv.setVisibility(View.GONE);
                    }

                    // 距离地址
                    int distanceIcon = newDBLBSDataModel.getLbDistanceIcon();
                    // Distance shows only when the model reports an icon above 0, as " · "
                    // followed by the distance text.
                    if (distanceIcon > 0) {
                        location_distance_tv.setVisibility(View.VISIBLE);
                        location_distance_tv.setText(String.format(" \u00B7 %1$s", newDBLBSDataModel.getLbsDistance()));
                    } else {
                        location_distance_tv.setVisibility(View.GONE);
                    }
                } else {
                    location_iv.setVisibility(View.GONE);
                    location_info_slv.setVisibility(View.GONE);

                    location_distance_tv.setVisibility(View.GONE);
                }

                // 天气数据显示处理
                if ( newDBLBSDataModel.lbs_source > 0 ) {
                    // Weather needs a source above 0 and a weather id above 0; the id selects the
                    // entry in WeatherInstance's icon table.
                    if ( newDBLBSDataModel.lbs_weather_id > 0 ) {
                        location_weather_empty_tv.setVisibility(View.VISIBLE);
                        location_weather_tv.setVisibility(View.VISIBLE);

                        WeatherIcon weatherIcon = WeatherInstance.getInstance(getActivity()).mIcons.get(newDBLBSDataModel.lbs_weather_id);
                        String weatherText;
                        // The displayed text follows the device locale while both language
                        // variants are kept for sharing; any null text becomes empty.
                        if (LocaleUtil.isChinese()) {
                            weatherText = weatherIcon.DisplayTextCN;
                        } else {
                            weatherText = weatherIcon.DisplayTextEN;
                        }

                        zhWeatherText = weatherIcon.DisplayTextCN;
                        enWeatherText = weatherIcon.DisplayTextEN;

                        if (TextUtil.isNull(weatherText)) {
                            weatherText = "";
                        } else {

                        }

                        if (TextUtil.isNull(zhWeatherText)) {
                            zhWeatherText = "";
                        } else {

                        }

                        if (TextUtil.isNull(enWeatherText)) {
                            enWeatherText = "";
                        } else {

                        }

                        // Each text gets the rounded temperature and the degree suffix: "Sunny"
                        // with 23.6 becomes "Sunny 24" plus the suffix. The local variable keeps
                        // this plain form for the label, and the field versions then get the
                        // icon's emoji in front for sharing.
                        this.weatherText = String.format("%1$s %2$s", weatherText, Math.round(newDBLBSDataModel.lbs_weather_temp) + "\u00baC");
                        zhWeatherText = String.format("%1$s %2$s", zhWeatherText, Math.round(newDBLBSDataModel.lbs_weather_temp) + "\u00baC");
                        enWeatherText = String.format("%1$s %2$s", enWeatherText, Math.round(newDBLBSDataModel.lbs_weather_temp) + "\u00baC");

                        // pure text
                        weatherText = this.weatherText;

                        this.weatherText = weatherIcon.emoji + " " + this.weatherText;

                        zhWeatherText = weatherIcon.emoji + " " + zhWeatherText;

                        enWeatherText = weatherIcon.emoji + " " + enWeatherText;

                        // 天气之类的
                        location_weather_empty_tv.setText(" \u00B7 ");

                        location_weather_tv.setText(String.format("%1$s", weatherText));
                        // Tapping the weather opens lbs_weather_MobileLink only when the link is
                        // valid.
                        location_weather_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String mobileLink = newDBLBSDataModel.lbs_weather_MobileLink;
                                if (TextUtil.isValidate(mobileLink)) {
                                    IntentUtil.toWeatherActivity(getActivity(), mobileLink);
                                }
                            }
                        });
                    } else {
                        location_weather_empty_tv.setVisibility(View.GONE);
                        location_weather_tv.setVisibility(View.GONE);
                    }
                } else {
                    location_weather_empty_tv.setVisibility(View.GONE);
                    location_weather_tv.setVisibility(View.GONE);
                }
            } else {
                location_iv.setVisibility(View.GONE);
                location_info_slv.setVisibility(View.GONE);

                location_distance_tv.setVisibility(View.GONE);

                location_weather_empty_tv.setVisibility(View.GONE);
                location_weather_tv.setVisibility(View.GONE);
            }
        } else if(TextUtil.isValidate(timeLineCardEntity.getTimelineBean().geo_json)){

            // Older geo_json data follows the same rules as above, except that all three place
            // texts are getLbsPlace and the weather table is loaded with the application context.
            final DBLBSDataModel dblbsDataModel = timeLineCardEntity.getTimelineBean().getDBLBSDataModel();
            dblbsDataModel.formatLBSStringWithPoint(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS());
            location_time_tv.setVisibility(View.VISIBLE);

            long localTimestamp = DateUtil.getTimestampByDatetime((timeLineCardEntity.getTimelineBean().created_at));
            Date localDate = new Date(localTimestamp);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(TimeZoneUtil.createGmtOffsetString(true, true, dblbsDataModel.lbs_timezone)));
            String localTimeString = simpleDateFormat.format(localDate);

            if('0' == localTimeString.charAt(0)) {
                localTimeString = localTimeString.substring(1);
            }

            location_time_tv.setText(String.format(" (%1$s)", localTimeString));

            // 如果有类型, 才去显示底下的东西
            if (dblbsDataModel.lbs_record_type > 1 || dblbsDataModel.lbs_source > 0 ) {
                // 显示地址的文字
                if ( dblbsDataModel.lbs_record_type > 1 ) {


                    locationText = dblbsDataModel.getLbsPlace();

                    zhLocationText = dblbsDataModel.getLbsPlace();

                    enLocationText = dblbsDataModel.getLbsPlace();

                    if (TextUtil.isValidate(locationText)) {
                        location_iv.setVisibility(View.VISIBLE);
                        location_info_slv.setVisibility(View.VISIBLE);

                        int leadingMargin = (int) (user_name.getPaint().measureText(timeLineCardEntity.getScreenName()) + DensityUtil.dip2px(17 + 13));
                        SpannableString locationSpannableString = new SpannableString(locationText + " ");
                        locationSpannableString.setSpan(new LeadingMarginSpan.Standard(leadingMargin, 0), 0, locationText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        SpannedUtil.setBoldLinkSpan(locationSpannableString, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtil.toLocationPhotosActivity(getActivity(), dblbsDataModel);
                            }
                        }, 0, locationText.length(), R.color.colorBlack);
                        StaticLayout locationDefaultStaticLayout = StaticLayoutUtil.getStaticLayout(locationSpannableString, width, R.color.colorBlack);
                        if (locationDefaultStaticLayout.getLineCount() > 1) {
                            locationDefaultStaticLayout = StaticLayoutUtil.getStaticLayoutForSpace2(locationSpannableString, width, R.color.colorBlack);
                            // 该机型需要改变行间距
                            if ("SM901".equals(App.deviceName)) {
                                time_distance_ll.setPadding(0, 0, 0, 0);
                            }
                        } else {

                        }
                        location_info_slv.setLayout(locationDefaultStaticLayout);
                    } else {
                        location_iv.setVisibility(View.GONE);
                        location_info_slv.setVisibility(View.GONE);
                    }

                    // 距离地址
                    int distanceIcon = dblbsDataModel.getLbDistanceIcon();
                    if (distanceIcon > 0) {
                        location_distance_tv.setVisibility(View.VISIBLE);
                        location_distance_tv.setText(String.format(" \u00B7 %1$s", dblbsDataModel.getLbsDistance()));
                    } else {
                        location_distance_tv.setVisibility(View.GONE);
                    }
                } else {
                    location_iv.setVisibility(View.GONE);
                    location_info_slv.setVisibility(View.GONE);

                    location_distance_tv.setVisibility(View.GONE);
                }

                // 天气数据显示处理
                if ( dblbsDataModel.lbs_source > 0 ) {
                    if ( dblbsDataModel.lbs_weather_id > 0 ) {
                        location_weather_empty_tv.setVisibility(View.VISIBLE);
                        location_weather_tv.setVisibility(View.VISIBLE);

                        WeatherIcon weatherIcon = WeatherInstance.getInstance(App.getContext()).mIcons.get(dblbsDataModel.lbs_weather_id);
                        String weatherText;
                        if (LocaleUtil.isChinese()) {
                            weatherText = weatherIcon.DisplayTextCN;
                        } else {
                            weatherText = weatherIcon.DisplayTextEN;
                        }

                        zhWeatherText = weatherIcon.DisplayTextCN;
                        enWeatherText = weatherIcon.DisplayTextEN;

                        if (TextUtil.isNull(weatherText)) {
                            weatherText = "";
                        } else {

                        }

                        if (TextUtil.isNull(zhWeatherText)) {
                            zhWeatherText = "";
                        } else {

                        }

                        if (TextUtil.isNull(enWeatherText)) {
                            enWeatherText = "";
                        } else {

                        }

                        this.weatherText = String.format("%1$s %2$s", weatherText, Math.round(dblbsDataModel.lbs_weather_temp) + "\u00baC");
                        zhWeatherText = String.format("%1$s %2$s", zhWeatherText, Math.round(dblbsDataModel.lbs_weather_temp) + "\u00baC");
                        enWeatherText = String.format("%1$s %2$s", enWeatherText, Math.round(dblbsDataModel.lbs_weather_temp) + "\u00baC");

                        // pure text
                        weatherText = this.weatherText;

                        this.weatherText = weatherIcon.emoji + " " + this.weatherText;

                        zhWeatherText = weatherIcon.emoji + " " + zhWeatherText;

                        enWeatherText = weatherIcon.emoji + " " + enWeatherText;

                        // 天气之类的
                        location_weather_empty_tv.setText(" \u00B7 ");

                        location_weather_tv.setText(String.format("%1$s", weatherText));
                        location_weather_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String mobileLink = dblbsDataModel.lbs_weather_MobileLink;
                                if (TextUtil.isValidate(mobileLink)) {
                                    IntentUtil.toWeatherActivity(getActivity(), mobileLink);
                                }
                            }
                        });
                    } else {
                        location_weather_empty_tv.setVisibility(View.GONE);
                        location_weather_tv.setVisibility(View.GONE);
                    }
                } else {
                    location_weather_empty_tv.setVisibility(View.GONE);
                    location_weather_tv.setVisibility(View.GONE);
                }
            } else {
                location_iv.setVisibility(View.GONE);
                location_info_slv.setVisibility(View.GONE);

                location_distance_tv.setVisibility(View.GONE);

                location_weather_empty_tv.setVisibility(View.GONE);
                location_weather_tv.setVisibility(View.GONE);
            }

        }
        else {
            location_iv.setVisibility(View.GONE);
            location_info_slv.setVisibility(View.GONE);

            location_time_tv.setVisibility(View.GONE);

            location_distance_tv.setVisibility(View.GONE);

            location_weather_empty_tv.setVisibility(View.GONE);
            location_weather_tv.setVisibility(View.GONE);
        }

    }

    /**
     * Binds the title and caption. Without a valid title both views are hidden and the caption is
     * not drawn here. With a title, the caption row also shows when the caption or the giphy
     * keyword is valid.
     */
    private void bindTextViewData() {
        if (null == getActivity()) {
            return;
        }

        // A null entity, bean or field becomes an empty string, so the replacements below never
        // see null.
        String text = (null != timeLineCardEntity && null != timeLineCardEntity.getTimelineBean() && null != timeLineCardEntity.getTimelineBean().text ) ? timeLineCardEntity.getTimelineBean().text : "";

        String title = (null != timeLineCardEntity && null != timeLineCardEntity.getTimelineBean() && null != timeLineCardEntity.getTimelineBean().title ) ? timeLineCardEntity.getTimelineBean().title : "";

        // Newlines and full-width spaces become plain spaces and the ends are trimmed: "
        // Hi\nthere" followed by a full-width space becomes "Hi there".
        String textInfo = text.replace("\n", " ");
        // 全角空格替换为普通空格
        textInfo = textInfo.replace("\u3000", " ");
        textInfo = textInfo.trim();

        final String keyword = timeLineCardEntity.getTimelineBean().giphy_keyword;

        if ( TextUtil.isValidate(title) ) {

            // Text width is the screen width less the content margin on both sides and less the
            // giphy inset when present; the caption layouts below use the same width.
            StaticLayout tsl = StaticLayoutUtil.getColorBlackStaticLayout(
                    SpannedUtil.dealContentForBoldAndBlack(title, 0, title.length()),
                    (int) (screenWidth - App.getResource().getDimension(R.dimen.content_margin) * 2 - (timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0)));
            title_info_sld.setLayout(tsl);
            title_info_sld.setVisibility(View.VISIBLE);

            // With a title but no caption or keyword, only the title shows.
            if ( !TextUtil.isValidate(textInfo) && !TextUtil.isValidate(keyword) ) {
                text_info_layout_fl.setVisibility(View.GONE);
            } else {
                final String libraryPhotos = getActivity().getResources().getString(R.string.LABEL_NEW_PICTURES);
                // A keyword equal to the fixed marker string switches the caption suffix to the
                // localized new-pictures label instead of the keyword itself.
                boolean isLibraryString = "zxcvbbbvcxz".equals(keyword);

                // check youtube 链接
                int startIndex = checkContainYoutubeLink(textInfo);
                // With a YouTube link, the caption gets a YouTube span starting at the link's
                // index. The touch callback presses the span only when the touched range runs
                // exactly from that index to the end of the text; every other range leaves it
                // alone.
                if ( startIndex >= 0 ) {
                    final YoutubeDrawableSpan youtubeDrawableSpan = new YoutubeDrawableSpan(getActivity());
                    SpannableString textSpannableString = (SpannableString) SpannedUtil.dealContentForYoutubeLink(getActivity(), textInfo, startIndex, youtubeDrawableSpan);
                    StaticLayout layout = StaticLayoutUtil.getColor92StaticLayout(textSpannableString,
                            (int) (screenWidth - App.getResource().getDimension(R.dimen.content_margin) * 2 - (timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0)));

                    // The caption row is indented by the content margin plus the giphy inset, with
                    // 5 dp at the top.
                    text_info_layout_fl.setPadding((int) (App.getResource().getDimension(R.dimen.content_margin) +
                            (timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0)), DensityUtil.dip2px(5), 0, 0);
                    text_info_slv.setLayout(layout);

                    final int sstart = startIndex;
                    final int send = textSpannableString.toString().length();
                    text_info_slv.setTouchCallback(new StaticLayoutView.TouchCallback() {
                        @Override
                        public void onTouchDown(int start, int end) {
                            if (send == end && sstart == start) {
                                youtubeDrawableSpan.setTouchDown(true);
                            } else {

                            }
                        }

                        @Override
                        public void onTouchUp(int start, int end) {
                            if (send == end && sstart == start) {
                                youtubeDrawableSpan.setTouchDown(false);
                            } else {

                            }
                        }

                        @Override
                        public void onTouchMove(int start, int end) {
                            if (send == end && sstart == start) {
                                youtubeDrawableSpan.setTouchDown(false);
                            } else {

                            }
                        }

                        @Override
                        public void onTouchClear(int start, int end) {
                            if (send == end && sstart == start) {
                                youtubeDrawableSpan.setTouchDown(false);
                            } else {

                            }
                        }
                    });
                }
                else {
                    // Without a link, SpannedUtil appends the keyword, or the library label, with
                    // a drawable span to the caption.
                    final CustomDynamicDrawableSpan customDynamicDrawableSpan = new CustomDynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE);
                    SpannableString textSpannableString = (SpannableString) SpannedUtil.dealContentForColorGoldAddGiphyKeyword(getActivity(), textInfo, !isLibraryString ? keyword : libraryPhotos,
                            isLibraryString, customDynamicDrawableSpan);
                    StaticLayout layout = StaticLayoutUtil.getColor92StaticLayout(textSpannableString,
                            (int) (screenWidth - App.getResource().getDimension(R.dimen.content_margin) * 2 - (timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0)));

                    text_info_layout_fl.setPadding((int) (App.getResource().getDimension(R.dimen.content_margin) +
                            (timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0)), DensityUtil.dip2px(5), 0, 0);
                    text_info_slv.setLayout(layout);
                    if (TextUtil.isValidate(keyword)) {
                        final String giphyString = " " + getActivity().getResources().getString(R.string.TITLE_GIF_LIBRARY);
                        // The pressable range is counted back from the end: with a 30-character
                        // spannable and a 10-character giphyString, send is 29 and sstart is 29 -
                        // 10 - 1 = 18, and only a touch reporting exactly 18 to 29 changes the
                        // pressed state.
                        final int send = textSpannableString.length() - 1;
                        final int sstart = send - giphyString.length() - 1;
                        text_info_slv.setTouchCallback(new StaticLayoutView.TouchCallback() {
                            @Override
                            public void onTouchDown(int start, int end) {
                                if (send == end && sstart == start) {
                                    customDynamicDrawableSpan.setTouchDown(true);
                                } else {

                                }
                            }

                            @Override
                            public void onTouchUp(int start, int end) {
                                if (send == end && sstart == start) {
                                    customDynamicDrawableSpan.setTouchDown(false);
                                } else {

                                }
                            }

                            @Override
                            public void onTouchMove(int start, int end) {
                                if (send == end && sstart == start) {
                                    customDynamicDrawableSpan.setTouchDown(false);
                                } else {

                                }
                            }

                            @Override
                            public void onTouchClear(int start, int end) {
                                if (send == end && sstart == start) {
                                    customDynamicDrawableSpan.setTouchDown(false);
                                } else {

                                }
                            }
                        });
                    }
                }
                // Shown after either caption branch has set its layout.
                text_info_layout_fl.setVisibility(View.VISIBLE);
            }
        } else {
            text_info_layout_fl.setVisibility(View.GONE);
            title_info_sld.setVisibility(View.GONE);
        }
    }

    private int checkContainYoutubeLink(String textInfo) {
        int index = -1;
        if (TextUtil.isValidate(textInfo) ) {
            index = textInfo.indexOf("https://www.youtube.com/");
            if ( index < 0 ) {
                index = textInfo.indexOf("https://youtu.be");
            }
        }

        return index;
    }

    /**
     * Album row. One album shows the album word and its name and opens it on tap; several show a
     * count label and open a sheet listing every album, with the multi-user icon when user_size is
     * above 1. Without albums the row is hidden.
     */
    private void bindAlbumViewData() {
        if (TextUtil.isValidate(timeLineCardEntity.getTimelineBean().albums)) {
            album_layout_rl.setPadding((timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0), 0, 0, 0);
            album_layout_rl.setVisibility(View.VISIBLE);
            final List<AlbumInfoBean> albumInfoBeans = timeLineCardEntity.getTimelineBean().albums;
            if (albumInfoBeans.size()==1) {
                final AlbumInfoBean albumInfoBean = albumInfoBeans.get(0);
                // The label is the localized album word, a space and the album name.
                String albumName = String.format("%1$s %2$s", getActivity().getResources().getString(R.string.TEXT_ALBUM), albumInfoBean.name);
                album_tv.setText(albumName);
                album_layout_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.toAlbumDetailActivity(getActivity(), albumInfoBean.id, false);
                    }
                });
            }
            else {
                String albumName = "";
                albumName = String.format(getActivity().getResources().getString(R.string.TEXT_IN_ALBUMS), albumInfoBeans.size());
                album_tv.setText(albumName);

                album_layout_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new sheet is built on each tap; each item opens its album's detail
                        // screen.
                        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true);
                        for (final AlbumInfoBean albumInfoBean : albumInfoBeans) {
                            actionSheetDialog.addSheetItem(albumInfoBean.name,
                                    albumInfoBean.user_size > 1 ? R.drawable.icon_20_multi_user_album : R.drawable.icon_20_single_user_album,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            IntentUtil.toAlbumDetailActivity(getActivity(), albumInfoBean.id, false);
                                        }
                                    });
                        }
                        actionSheetDialog.show();
                    }
                });
            }

        }
        else {
            album_layout_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the visibility set by bindTextViewData and bindAlbumViewData, so it must run after
     * them: the padding under the media shows when the title, caption or album row is visible.
     */
    public void checkMiddleInfo() {
        if (title_info_sld.getVisibility() == View.VISIBLE || text_info_layout_fl.getVisibility() == View.VISIBLE || album_layout_rl.getVisibility() == View.VISIBLE) {
            video_bottom_padding.setVisibility(View.VISIBLE);
        }
        else {
            video_bottom_padding.setVisibility(View.GONE);
        }

        video_bottom_middle_padding.setVisibility(View.GONE);
    }

    /**
     * The likes row shows when the like count is above 0 and then also makes the bottom container
     * visible; hiding that container is left to checkBottomInfo.
     */
    private void bindLikesViewData() {
        if ( timeLineCardEntity.getLikeEntity().getLikeNum() > 0 ) {
            final LikeEntity likeEntity = timeLineCardEntity.getLikeEntity();

            bottom_info_layout_ll.setVisibility(View.VISIBLE);
            like_layout_rl.setVisibility(View.VISIBLE);
            likes_slv.setLayout(likeEntity.getLayout());
        }
        else {
            like_layout_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Comment rows. The total comes from comments_count and the rows from the entity's list. Above
     * three comments the more row shows and, with three or more entries, the first entry is
     * followed by the last two; otherwise entries fill the rows in order and spare rows are
     * hidden.
     */
    private void bindCommentViewData() {
        List<CommentEntity> commentEntityList = timeLineCardEntity.getCommentEntityList();

        int commentNum = timeLineCardEntity.getTimelineBean().comments_count;
        if (commentNum > 0) {
            int size = commentEntityList.size();
            // A positive count with an empty list hides the section, and the loops below then hide
            // every row.
            if (size == 0) {
                comment_layour_rl.setVisibility(View.GONE);
            }
            else {
                bottom_info_layout_ll.setVisibility(View.VISIBLE);
                comment_layour_rl.setVisibility(View.VISIBLE);
            }

            if (commentNum > 3) {
                comment_slv_more.setVisibility(View.VISIBLE);
                comment_slv_more.setLayout(timeLineCardEntity.getMoreLayout());
                if (size >= 3) {
                    for (int i = 0; i < 3; i++) {
                        // Worked case for five entries: i = 0 gives index 2, replaced by 0; i = 1
                        // gives 3; i = 2 gives 4. The rows show entries 0, 3 and 4; with exactly
                        // three entries they show 0, 1 and 2.
                        int index = size - 3 + i;
                        if(index == size - 3 ){
                            index = 0;
                        }
                        comment_slvs[i].setVisibility(View.VISIBLE);
                        comment_slvs[i].setLayout(commentEntityList.get(index).getLayout());
                        setClick(comment_slvs[i], timeLineCardEntity, commentEntityList.get(index));
                    }
                }
                else {
                    // 判断有多少个
                    for (int i = 0; i < 3; i++) {
                        if (i < size) {
                            comment_slvs[i].setVisibility(View.VISIBLE);
                            comment_slvs[i].setLayout(commentEntityList.get(i).getLayout());
                            setClick(comment_slvs[i], timeLineCardEntity, commentEntityList.get(i));
                        }
                        else {
                            comment_slvs[i].setVisibility(View.GONE);
                        }
                    }
                }
            }
            else {
                comment_slv_more.setVisibility(View.GONE);

                // 判断有多少个
                for (int i = 0; i < 3; i++) {
                    if (i < size) {
                        comment_slvs[i].setVisibility(View.VISIBLE);
                        comment_slvs[i].setLayout(commentEntityList.get(i).getLayout());
                        setClick(comment_slvs[i], timeLineCardEntity, commentEntityList.get(i));
                    }
                    else {
                        comment_slvs[i].setVisibility(View.GONE);
                    }
                }
            }

            // The more row opens the interaction screen with the value 1 and this bean.
            comment_slv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.toInteractionActivity(getActivity(), 1, timeLineCardEntity.getTimelineBean());
                }
            });
        }
        else {
            comment_layour_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the bottom container only when both the likes and the comments sections are GONE;
     * otherwise shows it with the giphy inset on the left and 10 dp at the bottom.
     */
    private void checkBottomInfo() {
        if(like_layout_rl.getVisibility() == View.GONE && comment_layour_rl.getVisibility() == View.GONE) {
            bottom_info_layout_ll.setVisibility(View.GONE);
        }
        else {
            bottom_info_layout_ll.setPadding((timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0), 0, 0, (int) App.getResource().getDimension(R.dimen._10dp));
            bottom_info_layout_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like, comment and share buttons. only_self_visible is captured at bind time, so after a
     * privacy change the ChangePirvacyEvent handler rebinds to refresh it. Private posts hide the
     * like and comment buttons, and their click handlers return early as well.
     */
    private void bindInteractionViewData() {
        interaction_layout_ll.setPadding((timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0), 0, 0, 0);

        if (timeLineCardEntity.isLiked()) {
            icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getContext().getResources(), R.drawable.icon_25_like_liked));
            TintColorUtil.tintDrawable(App.getContext(), icon_like_iv, mLikeSelectedColor);
        }
        else {
            icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getContext().getResources(), R.drawable.icon_25_like));
            TintColorUtil.tintDrawable(App.getContext(), icon_like_iv, R.color.colorBlack);
        }

        final boolean only_self_visible = timeLineCardEntity.getTimelineBean().only_self_visible;

        if (only_self_visible) {
            like_button_layout_rl.setVisibility(View.GONE);
            comment_button_layout_rl.setVisibility(View.GONE);
        }
        else {
            like_button_layout_rl.setVisibility(View.VISIBLE);
            comment_button_layout_rl.setVisibility(View.VISIBLE);
        }

        like_button_layout_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (only_self_visible) {
                    return;
                }

                if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                }
                else {
                    // isRequestLike blocks taps while a like or unlike is in flight; every
                    // callback in dealLike sets it back to false.
                    if (timeLineCardEntity.isRequestLike()) {
                        return;
                    }
                    timeLineCardEntity.setRequestLike(true);
                    // 已点赞则取消
                    if(timeLineCardEntity.isLiked()){
                        // dealLike(1) switches the icon and lowers the count itself before sending
                        // the unlike.
                        dealLike(1);
                        return;
                    }
                    // 动画
                    icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getContext().getResources(), R.drawable.icon_25_like_liked));
                    TintColorUtil.tintDrawable(App.getContext(), icon_like_iv, mLikeSelectedColor);
                    LikeAnimationUtil.showLikeScaleAnimation(like_button_layout_rl, new IComplateCallback() {
                        @Override
                        public void done() {
                            dealLike(0);
                        }
                    });

                }
            }
        });

        comment_button_layout_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (only_self_visible) {
                    return;
                }

                if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                }
                else {
                    View anchorView;
                    // The input screen is anchored at the on-screen y of the tags divider when it
                    // is visible, else of the gray line. The reply target is 0 with an empty name,
                    // and "from_picture" is the source tag that dealCommentPostEvent matches to
                    // send the comment.
                    if (timeline_tags_line.getVisibility() == View.VISIBLE) {
                        anchorView = timeline_tags_line;
                    }
                    else {
                        anchorView = gray_line_view;
                    }

                    IntentUtil.toInputSoftActivity(getActivity(), timeLineCardEntity.getPhotoId(), 0,
                            LocationUtil.getYLocationOnScreen(anchorView, false), "", "from_picture", timeLineCardEntity);

                }
            }
        });

        share_button_layout_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction();
            }
        });


    }

    /**
     * Same rule as in bindMoreViewData: while logged in, the more button hides whenever the follow
     * row is visible. For a logged-out viewer the button is left as it is.
     */
    private void refreshMoreView() {
        if (App.isLogin()) {
            if (worth_collect_rl.getVisibility() == View.VISIBLE) {
                more_iv.setVisibility(View.GONE);
            }
            else {
                more_iv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * More button and its action sheet. Each item gets a flag from ownership and privacy: report
     * for other users' public posts, delete and edit caption for the viewer's own posts, turn to
     * public for the viewer's own private posts. Ownership is checked at tap time, while
     * only_self_visible is the value captured at bind.
     */
    private void bindMoreViewData() {
        final boolean only_self_visible = timeLineCardEntity.getTimelineBean().only_self_visible;

        final String turnPublicText = App.getResource().getString(R.string.BUTTON_TURN_TO_PUBLIC);

        // Visible only when logged in, then hidden again while the follow row shows, so the two
        // are not both visible for a logged-in viewer.
        more_iv.setVisibility(App.isLogin() ? View.VISIBLE : View.GONE);

        if (App.isLogin()) {
            if (worth_collect_rl.getVisibility() == View.VISIBLE) {
                more_iv.setVisibility(View.GONE);
            }
            else {
                more_iv.setVisibility(View.VISIBLE);
            }
        }

        more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true);
                actionSheetDialog.addSheetItem(App.getResource().getString(R.string.BUTTON_REPORT), R.drawable.icon_20_report, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (!App.isLogin()) {
                                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                                }
                                else {
                                    new IOSAlertDialog(getActivity()).builder()
                                            .setTitle(getActivity().getResources().getString(R.string.POPUP_TITLE_REPORT_GIF))
                                            .setMsg(getActivity().getResources().getString(R.string.POPUP_LABEL_REPORT_GIF))
                                            .setPositiveButtonForRequest(new IOSAlertDialog.OnConfirmRequestListener() {
                                                @Override
                                                public void onClick(View v, IOSAlertDialog dialog) {
                                                    repostAlusePhoto(timeLineCardEntity, dialog);
                                                }
                                            }).setNegativeButtonForRequest().show();
                                }
                            }
                        },
                        !only_self_visible && !timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName()))
                        .addSheetItem(App.getResource().getString(R.string.BUTTON_DELETE), R.drawable.icon_20_delete, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                deleteCurrentPhoto(mShareType);
                            }
                        }, timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName()))
                        .addSheetItem(App.getResource().getString(R.string.BUTTON_EDIT_GIF_CAPTION), R.drawable.icon_20_edit,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // 编辑描述
                                        IntentUtil.toChangeDescribeActivity(getActivity(), timeLineCardEntity.getTimelineBean().text, timeLineCardEntity.getPhotoId(), timeLineCardEntity.getTimelineBean().only_self_visible, timeLineCardEntity.getTimelineBean().vtype);
                                    }
                                },
                                timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName()))
                        .addSheetItem(turnPublicText, R.drawable.icon_20_unlock,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        PictureFragment.this.changeToPublicOrPrivate(timeLineCardEntity, turnPublicText, mShareType);
                                    }
                                },
                                timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName()) && only_self_visible
                        ).show();
            }
        });
    }

    /**
     * Confirms a switch to public. mShareType here is the parameter, not the field: 0, 1 and 2
     * pick the GIF, photo and video wording, and any other value leaves the message empty. The
     * confirm button calls changePrivacyState with the dialog.
     */
    final void changeToPublicOrPrivate(final TimeLineCardEntity timeLineCardEntity, String title, int mShareType) {
        if (!App.isLogin()) {
            AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
        }
        else {
            String alertText = "";
            if (mShareType == 0) {
                alertText = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_TURN_TO_PUBLIC), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF));
            } else if (mShareType == 1) {
                alertText = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_TURN_TO_PUBLIC), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO));
            } else if (mShareType == 2) {
                alertText = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_TURN_TO_PUBLIC), getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO));
            }

            new IOSAlertDialog(getActivity()).builder()
                    .setTitle(App.getContext().getResources().getString(R.string.POPUP_TITLE_TURN_TO_PUBLIC))
                    .setMsg(alertText)
                    .setPositiveButtonForRequest(new IOSAlertDialog.OnConfirmRequestListener() {
                        @Override
                        public void onClick(View v, IOSAlertDialog dialog) {
                            changePrivacyState(timeLineCardEntity, dialog);
                        }
                    })
                    .setNegativeButtonForRequest().show();
        }
    }

    public void onEventMainThread(ChangePirvacyEvent changePirvacyEvent) {
        // Changes of another photo are ignored.
        if (timeLineCardEntity.getPhotoId() != changePirvacyEvent.photoId) {
            return;
        }
        // The buttons follow the event first. The bean then takes the new flag and caption, the
        // comment entities are rebuilt (the caption can appear among them), and the text, buttons,
        // comments, more sheet and middle padding are rebound.
        final boolean isPrivate = changePirvacyEvent.isPrivate;
        final String description = changePirvacyEvent.description;
        if (isPrivate) {
            like_button_layout_rl.setVisibility(View.GONE);
            comment_button_layout_rl.setVisibility(View.GONE);
        }
        else {
            like_button_layout_rl.setVisibility(View.VISIBLE);
            comment_button_layout_rl.setVisibility(View.VISIBLE);
        }

        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
        if (timelineBean == null) {
            return;
        }
        timelineBean.only_self_visible = isPrivate;
        timelineBean.text = description;
        TimelineController.refreshTimelineCardEntityComment(getActivity(), timeLineCardEntity);
        bindTextViewData();

        bindInteractionViewData();
        bindCommentViewData();

        bindMoreViewData();

        checkMiddleInfo();

    }

    /**
     * Sends the post's id, the inverse of its current privacy flag and its unchanged caption as
     * JSON; a private post (only_self_visible true) sends "private": false. On success the
     * dialog's onSuccess runs, then a ChangePirvacyEvent with isPrivate false and the caption is
     * posted from the main looper; error or failure calls onFailed.
     */
    private void changePrivacyState(final TimeLineCardEntity timeLineCardEntity, final IOSAlertDialog alertDialog) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", timeLineCardEntity.getPhotoId());
        map.put("private", !timeLineCardEntity.getTimelineBean().only_self_visible);
        map.put("text", timeLineCardEntity.getTimelineBean().text);
        JSONObject jsonParam = new JSONObject(map);
        String json = jsonParam.toString();
        TimelineController.changePrivacyState(json, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {

                alertDialog.onSuccess();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LocaleUtil.isChinese();
                        String text = timeLineCardEntity.getTimelineBean().text;
                        boolean only_self_visible = timelineBean.only_self_visible;
                        EventBus.getDefault().post(new ChangePirvacyEvent(text, false, timeLineCardEntity.getPhotoId()));
                    }
                });
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                alertDialog.onFailed();
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                alertDialog.onFailed();
            }
        });
    }

    // 勋章
    private void bindBadgeViewData() {
        // Badge row. Both thumbnail sizes are prefetched and the avatar size is loaded; one
        // failure retries once with the same URL and a plain listener, so there is no second
        // retry. Tapping builds a BadgeBean, sets isUser to 0 only when a logged-in viewer owns
        // the post, and shows BadgeDialog, whose destroy callback calls BadgeModel.setDestroy.
        TimeLineBadgeBean timeline_badge = timeLineCardEntity.getTimelineBean().timeline_badge;
        if (timeline_badge != null && TextUtil.isValidate(timeline_badge.image_url)) {
            PreDownloadUtil.prefetchMainToBitmapCache(String.format("%1$s%2$s", timeline_badge.image_url, ImageUtil.getStickersThumbnailsSize()));
            PreDownloadUtil.prefetchMainToBitmapCache(String.format("%1$s%2$s", timeline_badge.image_url, ImageUtil.getAvatarThumbnailsSize()));

            timeline_demal_line.setPadding((timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0), 0, 0, 0);
            timeline_demal_rl.setPadding((timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0), 0, 0, 0);
            timeline_demal_line.setVisibility(View.VISIBLE);
            timeline_demal_rl.setVisibility(View.VISIBLE);

            DraweeController controller = AppPhotoConfig.getMainPhotoConfig(String.format("%1$s%2$s", timeline_badge.image_url, ImageUtil.getAvatarThumbnailsSize()), timeline_demal_sdv,
                    new BaseControllerListener<ImageInfo>() {

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);

                            timeline_demal_sdv.setController(AppPhotoConfig.getMainPhotoConfig(String.format("%1$s%2$s", timeline_badge.image_url, ImageUtil.getAvatarThumbnailsSize()), timeline_demal_sdv, new BaseControllerListener()));
                        }
                    });
            timeline_demal_sdv.setController(controller);
            if (LocaleUtil.isChinese()) {
                timeline_demal_tv.setText(String.format("%s", timeline_badge.name_cn));
            }
            else {
                timeline_demal_tv.setText(String.format("%s", timeline_badge.name_en));
            }
            timeline_demal_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BadgeBean badgeBean = new BadgeBean();
                    badgeBean.image_url = timeline_badge.image_url;
                    badgeBean.name_cn = timeline_badge.name_cn;
                    badgeBean.name_en = timeline_badge.name_en;
                    badgeBean.reason_cn = timeline_badge.reason_cn;
                    badgeBean.reason_en = timeline_badge.reason_en;
                    if (App.isLogin()) {
                        if (timeLineCardEntity.getTimelineBean().user_id == GlobalHelper.getUserId()) {
                            badgeBean.isUser = 0;
                        }
                        else {
                            badgeBean.isUser = 1;
                        }
                    }
                    else {
                        badgeBean.isUser = 1;
                    }

                    badgeBean.needToGone = 0;

                    BadgeModel.getInstance().setBadgeBean(badgeBean);
                    new BadgeDialog(getActivity(), new DestoryObserver() {
                        @Override
                        public void destroy() {
                            BadgeModel.getInstance().setDestroy();
                        }
                    })
                            .builder(DensityUtil.getMetricsHeight(getActivity())).show();
                }
            });
        }
        else {
            timeline_demal_sdv.setController(null);
            timeline_demal_rl.setVisibility(View.GONE);
            timeline_demal_line.setVisibility(View.GONE);
        }
    }

    /**
     * 分享
     **/
    public void shareAction() {
        // Opens the share sheet only when the media is ready; every failed check returns without
        // any message.
        if ( TextUtil.isNull(timeLineCardEntity) ) {
            return;
        }

        final TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
        if ( TextUtil.isNull(timelineBean) ) {
            return;
        }

        int vtype = timelineBean.vtype;
        final String preview_url = timelineBean.preview_url;
        String shareText;
        // vtype 2 shares mVideoPath from setLongVideoPath; other types share the entity's local
        // video path.
        if (vtype == 2) {
            shareText = mVideoPath;
        }
        else {
            shareText = timeLineCardEntity.getVideoPath();
        }
        // An image must already be decoded in Fresco's cache under the same URL
        // bindContentPhotoViewData loaded. A video needs a path, and a short video also needs the
        // file to exist; a long-video path can be the remote URL, so its existence is not checked.
        if ( vtype == 1 ) {
            if ( null == FrescoHelper.getBitmapFromFrescoCache(ImageUtil.getImageTypeUrl(preview_url), this) ) {
                return;
            }
        }
        else {
            if ( TextUtil.isNull(shareText) ) {
                return;
            }

            File shareFile = new File(shareText);

            if (!shareFile.exists() && vtype != 2) {
                return;
            }
        }

        if (getActivity() == null) {
            return;
        }

        String locationAndWeatherText = "";
        String zhlocationAndWeatherText = "";
        String enlocationAndWeatherText = "";
        // Each present part is added after two spaces, the place behind a fixed marker character,
        // and a space always ends the string: place "Paris" with weather "W" gives "  <marker>
        // Paris  W ", and with neither part the result is a single space.
        if (TextUtil.isValidate(locationText)) {
            locationAndWeatherText += "  \uD83D\uDCCD " + locationText;
        }
        if (TextUtil.isValidate(weatherText)) {
            locationAndWeatherText += "  " + weatherText;
        }
        locationAndWeatherText += " ";

        if (TextUtil.isValidate(zhLocationText)) {
            zhlocationAndWeatherText += "  \uD83D\uDCCD " + zhLocationText;
        }
        if (TextUtil.isValidate(zhWeatherText)) {
            zhlocationAndWeatherText += "  " + zhWeatherText;
        }
        zhlocationAndWeatherText += " ";

        if (TextUtil.isValidate(enLocationText)) {
            enlocationAndWeatherText += "  \uD83D\uDCCD " + enLocationText;
        }
        if (TextUtil.isValidate(enWeatherText)) {
            enlocationAndWeatherText += "  " + enWeatherText;
        }
        enlocationAndWeatherText += " ";

        // The sheet height is the screen height less the status bar and action bar. Its listeners
        // record the chosen share type for onResume and pause playback while the crop view is
        // open.
        mShareActionSheetDialog = new ShareActionSheetDialog(getActivity())
                .setShareInfo(timeLineCardEntity.isGiphy(),
                        timeLineCardEntity.getTimelineBean().text != null ? timeLineCardEntity.getTimelineBean().text : "",
                        timeLineCardEntity.getScreenName(),
                        timeLineCardEntity.getTimelineBean().user_twitter_name,
                        timeLineCardEntity.getTimelineBean().user_weibo_name,
                        locationAndWeatherText,
                        timeLineCardEntity.getTimelineBean().web_url,
                        timeLineCardEntity.getTimelineBean().preview_url,
                        timeLineCardEntity.getTimelineBean().title)
                .setShareType(timeLineCardEntity.getTimelineBean().vtype).builder((int) (DensityUtil.getMetricsHeight(getActivity()) - DensityUtil.getStatusBarHeight() -
                        getResources().getDimension(R.dimen.ActionBarHeight)), false, timeLineCardEntity.getPhotoId(),
                        timeLineCardEntity.getTimelineBean().only_self_visible)
                .setZhEnOtherText(zhlocationAndWeatherText, enlocationAndWeatherText)
                .setOfficialTags(timelineBean.ots)
                .setFullScreen(false)
                .setVideoFilePath(timeLineCardEntity.getVideoPath())
                .setVideoWidth(timeLineCardEntity.getTimelineBean().width)
                .setVideoHeight(timeLineCardEntity.getTimelineBean().height)
                .setDuration(player_video_tvv.getDuration())
                .setOnShareSheetItemClickListener(shareSheetItemClickListener)
                .setOnShareCropClickListener(shareWechatClickListener);

        mShareActionSheetDialog.show();
    }

    /**
     * 删除当前的图片
     **/
    public void deleteCurrentPhoto(int mediaType) {
        String alertText = "";
        if (mediaType == 0) {
            alertText = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF));
        }
        else if (mediaType == 1) {
            alertText = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO));
        }
        else if (mediaType == 2) {
            alertText = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO));
        }

        new IOSAlertDialog(getActivity()).builder()
                .setTitle(alertText)
                .setPositiveButtonForRequest(new IOSAlertDialog.OnConfirmRequestListener() {
                    @Override
                    public void onClick(View v, IOSAlertDialog dialog) {
                        deletePhoto(timeLineCardEntity, 0, dialog);
                    }
                })
                .setNegativeButtonForRequest().show();
    }

    /**
     * Reports the post. Only a response with status true counts as success: the dialog's onSuccess
     * runs and a toast is posted to the main looper. Every other outcome calls the dialog's
     * onFailed, or shows an error tip when no dialog was passed.
     */
    public void repostAlusePhoto(final TimeLineCardEntity timeLineCardEntity, final IOSAlertDialog alertDialog) {
        PhotoController.reportAbuse(timeLineCardEntity.getPhotoId(), new IControllerCallback<AffirmBean>() {
                    @Override
                    public void success(AffirmBean object, String response, long cursor, boolean isAllDone) {
                        if (TextUtil.isValidate(object) && object.status) {
                            if (null != alertDialog) {
                                alertDialog.onSuccess();
                            }
                            else {

                            }
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.ALERT_REPORTED)).show();
                                }
                            });
                        }
                        else {
                            if (null != alertDialog) {
                                alertDialog.onFailed();
                            }
                            else {
                                ErrorMsgUtil.NetErrorTip(getActivity());
                            }
                        }
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        if (null != alertDialog) {
                            alertDialog.onFailed();
                        }
                        else {
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        }
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        if (null != alertDialog) {
                            alertDialog.onFailed();
                        }
                        else {
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    }
                })
        ;
    }

    /**
     * 删除图片
     **/
    private void deletePhoto( final TimeLineCardEntity timeLineCardEntity, final int groupPosition, final IOSAlertDialog alertDialog) {
        // Deletes the post. A response with status true and error code 304 are both treated as
        // done: the dialog's onSuccess runs and updatePhoto announces the delete. Error 303, other
        // errors and network failures call onFailed or show a tip.
        PhotoController.deletePhoto(timeLineCardEntity.getPhotoId(), timeLineCardEntity.getTimelineBean().story_id, new IControllerCallback<AffirmBean>() {
            @Override
            public void success(AffirmBean object, String response, long cursor, boolean isAllDone) {
                if (TextUtil.isValidate(object) && object.status) {
                    if (null != alertDialog) {
                        alertDialog.onSuccess();
                    }
                    updatePhoto(groupPosition);
                }
                else {
                    if (null != alertDialog) {
                        alertDialog.onFailed();
                    }
                    else {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if ( errorBean.error_code == 303 ) {
                    if (null != alertDialog) {
                        alertDialog.onFailed();
                    }
                    else {
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    }
                }
                else if (errorBean.error_code == 304) {
                    if (null != alertDialog) {
                        alertDialog.onSuccess();
                    }
                    updatePhoto(groupPosition);
                }
                else {
                    if (null != alertDialog) {
                        alertDialog.onFailed();
                    }
                    else {
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    }
                }
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                if (null != alertDialog) {
                    alertDialog.onFailed();
                }
                else {
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            }
        });
    }

    private void updatePhoto(int groupPosition) {
        // 通知页面更新

        EventBus.getDefault().post(new DeletePhotoMessageEvent(timeLineCardEntity.getTimelineBean().id));
    }

    /**
     * Becomes true after the first successful fetch and lets bindUserInfoViewData fill the author
     * row.
     */
    private boolean mInfoIsFromNet;
    private int mLeftSpacePadding;
    /**
     * Created by registBroadCast and unregistered in onDestroy.
     */
    private NetworkStatusBroadCast mNetworkStatusBroadCast;
    /**
     * Both are read by NetworkStatusBroadCast: a retry happens only when no fetch has succeeded
     * and none is running.
     */
    private boolean isRequestSuccess = false;
    private boolean isGoingNet = false;

    /**
     * 点赞失败的效果处理
     **/
    private void subWhenAddFail(final TimeLineCardEntity timeLineCardEntity) {
        // Shows the unliked icon and lowers the count by one. dealLike uses it for an optimistic
        // unlike and to undo a like whose request failed. Nothing happens once detached.
        if (getActivity() == null) {
            return;
        }
        icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
        TintColorUtil.tintDrawable(getActivity(), icon_like_iv, R.color.colorBlack);
        advanceDealSubtract(timeLineCardEntity);
    }

    /**
     * 取消点赞失败的效果处理
     **/
    private void plusWhenSubFail(final TimeLineCardEntity timeLineCardEntity) {
        // Mirror of subWhenAddFail: liked icon plus one like, used for an optimistic like and to
        // undo a failed unlike.
        if (getActivity() == null) {
            return;
        }
        icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
        TintColorUtil.tintDrawable(getActivity(), icon_like_iv, mLikeSelectedColor);
        advancePlus(timeLineCardEntity);
    }

    /**
     * Adds one like locally: LikeUtil builds the new like entity, the bean is marked liked,
     * likes_count rises by one, and the likes text is laid out at the screen width less 45 dp (945
     * px on a 1080 px screen at 3x). The likes and bottom sections are then rebound.
     */
    private void advancePlus(final TimeLineCardEntity timeLineCardEntity) {
        LikeEntity likeEntity = LikeUtil.plusLike(getActivity(), timeLineCardEntity.getLikeEntity());

        timeLineCardEntity.getTimelineBean().is_liked = true;
        timeLineCardEntity.getTimelineBean().likes_count += 1;
        timeLineCardEntity.setLiked(true);
        boolean enoughTen = likeEntity.isEnoughTen();

        int width = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45);
        likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(
                getMoreLikeSpannable(timeLineCardEntity, likeEntity, enoughTen), width));
        timeLineCardEntity.setLikeEntity(likeEntity);

        bindLikesViewData();
        checkBottomInfo();
    }

    private Spannable getMoreLikeSpannable(final TimeLineCardEntity timeLineCardEntity, final LikeEntity likeEntity,
                                           boolean enoughTen) {
        // Delegates to SpannedUtil; enoughTen comes from the like entity and is passed through
        // unchanged.
        return SpannedUtil.getMoreLikeSpannable(getActivity(), timeLineCardEntity, likeEntity, enoughTen);
    }

    private void advanceDealSubtract(final TimeLineCardEntity timeLineCardEntity) {
        // Removes one like locally, the reverse of advancePlus, with the same width and the same
        // rebinds.
        LikeEntity likeEntity = LikeUtil.subtractLike(getActivity(), timeLineCardEntity.getLikeEntity());
        timeLineCardEntity.getTimelineBean().is_liked = false;
        timeLineCardEntity.getTimelineBean().likes_count -= 1;
        timeLineCardEntity.setLiked(false);
        boolean enoughTen = likeEntity.isEnoughTen();
        int width = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45);
        likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(
                getMoreLikeSpannable(timeLineCardEntity, likeEntity, enoughTen), width));
        timeLineCardEntity.setLikeEntity(likeEntity);

        bindLikesViewData();
        checkBottomInfo();
    }


    /**
     * 处理like
     *
     * @param isLike 0:点赞 1:取消
     **/
    private void dealLike(int isLike) {
        // Likes (0) or unlikes (1) with an optimistic update: the icon and count change first,
        // then the request is sent. On success the server's likes_count replaces the local one and
        // the like list is updated; a failure, or an error other than the codes below, undoes the
        // change on the main thread.
        if (isLike == 0) {
            plusWhenSubFail(timeLineCardEntity);
            PhotoController.likePhoto(timeLineCardEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                @Override
                public void success(final LikePhotoBean dataObject, String response, long cursor, boolean isAllDone) {
                    timeLineCardEntity.setRequestLike(false);
                    if (!TextUtil.isValidate(dataObject)) {
                        return;
                    }

                    // A detached fragment leaves the count and list as they were; isRequestLike
                    // has already been cleared.
                    if ( null == getActivity() ) {
                        return;
                    }

                    if (dataObject.status) { // 成功
                        // 设置like对象为liked
                        timeLineCardEntity.getTimelineBean().is_liked = true;
                        timeLineCardEntity.getTimelineBean().likes_count = dataObject.likes_count;
                        if (timeLineCardEntity.getTimelineBean().timeline_likes == null) {
                            timeLineCardEntity.getTimelineBean().timeline_likes = new ArrayList<>();
                        }
                        List<LikeBean> likeList = timeLineCardEntity.getTimelineBean().timeline_likes;
                        // The like is added only when the list does not already contain it, so a
                        // repeated result does not add it twice.
                        if (!likeList.contains(dataObject.like)) {
                            likeList.add(dataObject.like);
                        }

                        // Posted with PictureFragmentType, which this fragment's own
                        // LikeMessageEvent handler skips, so only other subscribers apply it.
                        EventBus.getDefault().post(new LikeMessageEvent(timeLineCardEntity, dataObject, LikeMessageEvent.PictureFragmentType));
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    timeLineCardEntity.setRequestLike(false);
                    // Error code 201 sets is_liked and posts a like event built from the photo id,
                    // keeping the optimistic count; any other error undoes the like.
                    if (errorBean.error_code == 201) {
                        timeLineCardEntity.getTimelineBean().is_liked = true;
                        EventBus.getDefault().post(new LikeMessageEvent(timeLineCardEntity, new LikePhotoBean(new LikeBean(timeLineCardEntity.getPhotoId()), true,timeLineCardEntity.getTimelineBean().user_gender), LikeMessageEvent.PictureFragmentType));
                    }
                    else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                subWhenAddFail(timeLineCardEntity);
                            }
                        });
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    }
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    timeLineCardEntity.setRequestLike(false);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            subWhenAddFail(timeLineCardEntity);
                        }
                    });
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }
        else if (isLike == 1) {
            subWhenAddFail(timeLineCardEntity);

            PhotoController.unlikePhoto(timeLineCardEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                @Override
                public void success(final LikePhotoBean dataObject, String response, long cursor, boolean isAllDone) {
                    timeLineCardEntity.setRequestLike(false);
                    if (!TextUtil.isValidate(dataObject)) {
                        return;
                    }

                    if (dataObject.status) { // 成功
                        // 设置like对象为unliked
                        timeLineCardEntity.getTimelineBean().is_liked = false;
                        timeLineCardEntity.getTimelineBean().likes_count = dataObject.likes_count;
                        List<LikeBean> likeList = timeLineCardEntity.getTimelineBean().timeline_likes;
                        if (TextUtil.isValidate(likeList)) {
                            LikeBean removeLike = null;
                            // The server's like is matched by user_screen_name; the first match is
                            // removed.
                            for (LikeBean like : likeList) {
                                if (null != like) {
                                    if (null != like.user_screen_name) {
                                        if (null != dataObject.like) {
                                            if (like.user_screen_name.equals(dataObject.like.user_screen_name)) {
                                                removeLike = like;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (null != removeLike) {
                                likeList.remove(removeLike);
                            }
                        }

                        EventBus.getDefault().post(new UnLikeMessageEvent(timeLineCardEntity, dataObject, LikeMessageEvent.PictureFragmentType));
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    timeLineCardEntity.setRequestLike(false);
                    // Error code 202 is handled for unlikes as 201 is for likes: is_liked is
                    // cleared and an unlike event is posted, keeping the optimistic count.
                    if (errorBean.error_code == 202) {
                        timeLineCardEntity.getTimelineBean().is_liked = false;
                        EventBus.getDefault().post(new UnLikeMessageEvent(timeLineCardEntity, new LikePhotoBean(new LikeBean(timeLineCardEntity.getPhotoId()), true,timeLineCardEntity.getTimelineBean().user_gender), LikeMessageEvent.PictureFragmentType));
                    }
                    else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                plusWhenSubFail(timeLineCardEntity);
                            }
                        });
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    }
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    timeLineCardEntity.setRequestLike(false);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            plusWhenSubFail(timeLineCardEntity);
                        }
                    });
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }
    }

    /**
     * 评论的点击与长按
     **/
    public void setClick(final StaticLayoutView staticLayoutView, final TimeLineCardEntity timeLineCardEntity, final CommentEntity commentEntity) {
        // Pressed background on touch down and normal background on move, release or cancel; a
        // click opens the comment actions and a long click the copy and delete sheet.
        staticLayoutView.setTouchCallback2(new StaticLayoutView.TouchCallback2() {
            @Override
            public void startTouchDown() {
                staticLayoutView.setBackground(getActivity().getResources().getDrawable(R.drawable.comment_pressed));
            }

            @Override
            public void startMove() {
                staticLayoutView.setBackground(getActivity().getResources().getDrawable(R.drawable.comment_normal));
            }

            @Override
            public void onUpOrCancle() {
                staticLayoutView.setBackground(getActivity().getResources().getDrawable(R.drawable.comment_normal));
            }

            @Override
            public void onClick() {
                commentClickListener(staticLayoutView, timeLineCardEntity, commentEntity);
            }

            @Override
            public void onLongClick() {
                commentLongClickListener(timeLineCardEntity, commentEntity);
            }
        });
    }

    private void dimissDialog(final ActionSheetDialog actionSheetDialog) {
        // Runs the dismiss on the UI thread because it is called from request callbacks as well as
        // from the sheet itself.
        App.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionSheetDialog.getDialog().dismiss();
            }
        });
    }

    public void commentClickListener(View view, final TimeLineCardEntity timeLineCardEntity, final CommentEntity commentEntity) {
        // Tap on a comment row. The viewer's own comment opens a delete sheet; anyone else's opens
        // the input screen as a reply to that user, anchored at the row's on-screen y and carrying
        // their name.
        if (!App.isLogin()) {
            AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
        }
        else {
            if (commentEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                // 自己的评论可以删除
                final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
                actionSheetDialog.builder().setCancelable(false).setCanceledOnTouchOutside(true)
                        .addDeleteSheetItem(App.getResource().getString(R.string.BUTTON_DELETE), R.drawable.icon_20_delete, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Without a network the sheet closes after an error tip and no
                                // request is sent.
                                if (!NetworkUtils.isNetworkAvailable()) {
                                    ErrorMsgUtil.NetErrorTip(getActivity());
                                    dimissDialog(actionSheetDialog);
                                    return;
                                }
                                // A comment id of DESC_TO_COMMENT_ID marks the caption shown as a
                                // comment. Deleting it clears the caption through the privacy
                                // endpoint instead of the comment delete call.
                                if (CommentCardEntity.DESC_TO_COMMENT_ID != commentEntity.getCommentId()) {
                                    onDeleteCommentClick(timeLineCardEntity, commentEntity, actionSheetDialog);
                                }
                                else {
                                    onDeleteDescClick(timeLineCardEntity, commentEntity, actionSheetDialog);
                                }
                            }
                        });
                actionSheetDialog.show();
            }
            else {
                IntentUtil.toInputSoftActivity(getActivity(), timeLineCardEntity.getPhotoId(), commentEntity.getCommentToUserId(),
                        LocationUtil.getYLocationOnScreen(view), commentEntity.getScreenName(), "from_picture", timeLineCardEntity);
            }
        }
    }

    /**
     * 删除描述
     **/
    private void onDeleteDescClick(final TimeLineCardEntity timeLineCardEntity, final CommentEntity commentEntity, final ActionSheetDialog actionSheetDialog) {
        // Clears the caption by sending the id with an empty text to the privacy endpoint, without
        // a "private" key. On success it posts DeleteCommentMessageEvent with no entity, the
        // caption's comment id and comments_count less one, and the handler drops the row and
        // clears the bean's text. The sheet closes in every case.
        Map<String, Object> map = new HashMap<>();
        map.put("id", timeLineCardEntity.getPhotoId());
        map.put("text", "");
        TimelineController.changePrivacyState(new JSONObject(map).toString(), new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                CommentResponseBean commentResponseBean = new CommentResponseBean();
                CommentBean commentBean = new CommentBean();
                commentBean.id = commentEntity.getCommentId();
                commentBean.photo_id = timeLineCardEntity.getPhotoId();
                commentResponseBean.comment = commentBean;
                commentResponseBean.comments_count = timeLineCardEntity.getTimelineBean().comments_count - 1;
                EventBus.getDefault().post(new DeleteCommentMessageEvent(null, commentResponseBean, timeLineCardEntity.getPhotoId(), commentEntity.getCommentId()));
                dimissDialog(actionSheetDialog);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                ErrorMsgUtil.NetErrorTip(getActivity());
                dimissDialog(actionSheetDialog);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                dimissDialog(actionSheetDialog);
            }
        });
    }

    /**
     * 删除评论
     **/
    private void onDeleteCommentClick(final TimeLineCardEntity timeLineCardEntity, final CommentEntity commentEntity, final ActionSheetDialog actionSheetDialog) {
        // Deletes a real comment. On a status-true response the event carries the server's
        // response; the sheet closes whatever the outcome.
        PhotoController.deleteComment(timeLineCardEntity.getPhotoId(), commentEntity.getCommentId(), new IControllerCallback<CommentResponseBean>() {
            @Override
            public void success(CommentResponseBean commentResponseBean, String response, long cursor, boolean isAllDone) {
                if (TextUtil.isValidate(commentResponseBean) && commentResponseBean.status) {
                    // 描述也算作一条评论
                    if (TextUtil.isValidate(timeLineCardEntity.getTimelineBean().text)) {
                        // Example: the server reports 4 remaining comments and the post has a
                        // caption, so 5 is stored.
                        commentResponseBean.comments_count++;
                    }
                    LogUtil.d(TAG, "commentResponseBean : " + commentResponseBean);
                    EventBus.getDefault().post(new DeleteCommentMessageEvent(timeLineCardEntity, commentResponseBean, timeLineCardEntity.getPhotoId(), commentEntity.getCommentId()));
                }
                dimissDialog(actionSheetDialog);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                dimissDialog(actionSheetDialog);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                ErrorMsgUtil.NetErrorTip(getActivity());
                dimissDialog(actionSheetDialog);
            }
        });
    }

    /**
     * Long press on a comment row. The choices depend on who owns the post, not the comment: the
     * post's owner gets copy and delete, everyone else only copy. Copy does nothing for empty
     * content. Always returns true.
     */
    public boolean commentLongClickListener(final TimeLineCardEntity timeLineCardEntity, final CommentEntity commentEntity) {
        if (!App.isLogin()) {
            AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
        }
        else {
            if (timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                // 自己的图片可以复制和删除评论
                final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
                actionSheetDialog.builder().setCancelable(false).setCanceledOnTouchOutside(true)
                        .addSheetItem(App.getResource().getString(R.string.BUTTON_COPY), R.drawable.icon_20_copy, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (TextUtil.isValidate(commentEntity.getContent())) {
                                    ClipboardUtil.copy(getActivity(), commentEntity.getContent());
                                    AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.ALERT_COMMENT_COPIED)).show();
                                }
                            }
                        })
                        .addDeleteSheetItem(App.getResource().getString(R.string.BUTTON_DELETE), R.drawable.icon_20_delete, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (!NetworkUtils.isNetworkAvailable()) {
                                    ErrorMsgUtil.NetErrorTip(getActivity());
                                    dimissDialog(actionSheetDialog);
                                    return;
                                }
                                if (CommentCardEntity.DESC_TO_COMMENT_ID != commentEntity.getCommentId()) {
                                    onDeleteCommentClick(timeLineCardEntity, commentEntity, actionSheetDialog);
                                }
                                else {
                                    onDeleteDescClick(timeLineCardEntity, commentEntity, actionSheetDialog);
                                }
                            }
                        });
                actionSheetDialog.show();
            }
            else {
                new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true)
                        .addSheetItem(App.getResource().getString(R.string.BUTTON_COPY), R.drawable.icon_20_copy, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (TextUtil.isValidate(commentEntity.getContent())) {
                                    ClipboardUtil.copy(getActivity(), commentEntity.getContent());
                                    AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.ALERT_COMMENT_COPIED)).show();
                                }
                            }
                        }).show();
            }
        }
        return true;
    }

    public void onEventMainThread(CommentPostEvent commentPostEvent) {

        // Every comment post event is handed to dealCommentPostEvent, which filters by source and
        // photo.
        dealCommentPostEvent(commentPostEvent);

    }

    private void dealCommentPostEvent(CommentPostEvent commentPostEvent) {
        // Handles a comment typed on the input screen. Events without a source tag or for another
        // photo are ignored. Only "from_picture" events send the request here, but any matching
        // event with an entity copies its giphy flag, likes and comment rows into this entity
        // before the rebind.
        if (null == commentPostEvent.mFragmentFrom || timeLineCardEntity.getPhotoId() != commentPostEvent.photoId) {
            return;
        }

        if (commentPostEvent.mFragmentFrom.equals("from_picture")) {
            volley_net_post_new_comment(commentPostEvent.photoId, commentPostEvent.text, commentPostEvent.comment_to_id);
        }

        if (null != commentPostEvent.mTimeLineCardEntity) {
            timeLineCardEntity.setGiphy(commentPostEvent.mTimeLineCardEntity.isGiphy());
            timeLineCardEntity.setLikeEntity(commentPostEvent.mTimeLineCardEntity.getLikeEntity());
            timeLineCardEntity.setLiked(commentPostEvent.mTimeLineCardEntity.isLiked());
            timeLineCardEntity.setMoreLayout(commentPostEvent.mTimeLineCardEntity.getMoreLayout());
            timeLineCardEntity.setCommentEntityList(commentPostEvent.mTimeLineCardEntity.getCommentEntityList());
        }

        ////////////////////// refresh view

        bindCommentViewData();

        checkBottomInfo();

        bindLikesViewData();

        bindInteractionViewData();

        bindMoreViewData();

        checkMiddleInfo();
    }

    /**
     * 创建评论的网络操作
     **/
    private void volley_net_post_new_comment(final int photoId, final String text, final int comment_to_id) {

        // The lock is on the class, and isCommenting is static, so across all instances only one
        // comment post is in flight at a time. The flag is cleared on a success, an error or a
        // failure, including a success whose response cannot be parsed.
        synchronized (PictureFragment.class) {

            // A comment already in flight from any instance makes this call return without
            // sending; an empty text returns too, before the flag is set.
            if (isCommenting) {
                return;
            }

            if (text.length() == 0) {
                return;
            }

            isCommenting = true;

            PhotoController.commentPhoto(getActivity(), photoId, text, comment_to_id, new IControllerCallback<CommentCardEntity>() {
                @Override
                public void success(CommentCardEntity postCommentBean, String response, long cursor, boolean isAllDone) {
                    // The response is parsed again; when valid, the flag is cleared on the UI
                    // thread, the saved draft for this photo and target is deleted and
                    // CommentMessageEvent is posted. A parse failure shows an error tip.
                    final CommentResponseBean commentResponseBean = CommentResponseBean.parse(response, new IExceptionCallback() {
                        @Override
                        public void doException() {
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });

                    if (TextUtil.isValidate(commentResponseBean)) {
                        App.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isCommenting = false;
                                HistoryCommentDbTask.deleteTable(photoId, comment_to_id);

                                EventBus.getDefault().post(new CommentMessageEvent(commentResponseBean));
                            }
                        });

                    }
                    else {
                        isCommenting = false;
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    isCommenting = false;
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    isCommenting = false;
                }
            }); // volley posting

            // 操作mention与hashtag
            Extractor extractor = new Extractor();
            // Each mention is looked up and the user stored as a recent mention on the main
            // looper. Hashtags are extracted and stored inside the same branch, so they are saved
            // only when the text also has a mention.
            List<Extractor.Entity> mentions = extractor.extractMentionsOrListsWithIndices(text);
            if (mentions.size() > 0) {
                for (Extractor.Entity entity : mentions) {
                    UserController.getUser(entity.getValue(), false, new IControllerCallback<UserBean>() {
                        @Override
                        public void success(final UserBean object, String response, long cursor, boolean isAllDone) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    UserCardEntity userCardEntity = new UserCardEntity(object.avatar, object.screen_name,
                                            object.is_following,object.gender);
                                    userCardEntity.id = object.id;
                                    UserMentionManager.addRecentlyUserMentionWithModel(userCardEntity);
                                }
                            });
                        }
                    });
                }

                List<Extractor.Entity> tags = extractor.extractHashtagsWithIndices(text);
                if (tags.size() > 0) {
                    for (Extractor.Entity entity : tags) {
                        // 本地化
                        BatchTagDbTask.addOrUpdateBatchUserTable(new BatchTagTable(entity.getValue()));
                    }
                }
            }
        }
    }

    public void onEventMainThread(CommentMessageEvent commentMessageEvent) {

        dealCommentMessageEvent(commentMessageEvent);

    }

    private void dealCommentMessageEvent(CommentMessageEvent commentMessageEvent) {
        // Applies a posted comment. For this photo the count comes from the response, a matching
        // local entry is replaced by the server's comment, a caption with no title adds one to the
        // count, and the comment entities are rebuilt. The views are rebound for any valid event,
        // also one for another photo.
        final CommentResponseBean commentResponseBean = commentMessageEvent.getCommentResponseBean();

        if (TextUtil.isValidate(commentResponseBean) && TextUtil.isValidate(commentResponseBean.comment)) {
            final CommentBean commentBean = commentResponseBean.comment;

            if (timeLineCardEntity.getPhotoId() == commentBean.photo_id) {
                // 更新model 对象
                final TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                if (null == timelineBean) {
                    return;
                } else {

                }

                timelineBean.comments_count = commentResponseBean.comments_count;

                List<CommentBean> commentBeanList = timelineBean.timeline_comments;
                CommentBean commentBean1 = commentResponseBean.comment;
                // Searches from the end for an entry with id 0 or the same id, plus the same
                // target, author and text. Example: a pending entry with id 0 and text "hi" is
                // removed when the server returns "hi" with id 57, and the server's entry is
                // appended.
                for (int i = commentBeanList.size() - 1; i >= 0; i--) {
                    CommentBean itemBean = commentBeanList.get(i);
                    if ((0 == itemBean.id || itemBean.id == commentBean1.id) && itemBean.comment_to_id == commentBean1.comment_to_id
                            && itemBean.user_id == commentBean1.user_id && itemBean.text.equals(commentBean1.text)) {
                        timelineBean.timeline_comments.remove(i);
                        break;
                    }
                }
                timelineBean.timeline_comments.add(commentBean1);

                if (TextUtil.isNull(timelineBean.title) && TextUtil.isValidate(timelineBean.text)) {
                    timelineBean.comments_count++;
                }

                TimelineController.refreshTimelineCardEntityComment(getActivity(), timeLineCardEntity);
            }

            bindCommentViewData();

            bindInteractionViewData();

            bindMoreViewData();

            checkBottomInfo();

            bindLikesViewData();

            checkBottomInfo();
        }
    }

    public void onEventMainThread(DeletePhotoMessageEvent deletePhotoMessageEvent) {

        // Runs on every DeletePhotoMessageEvent received, without comparing photo ids: it asks for
        // a full notification refresh and calls goBack on PictureActivity.
        EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", "all"));

        if (null != getActivity()) {
            if (getActivity() instanceof PictureActivity) {
                ((PictureActivity)getActivity()).goBack();
            }
        }
    }

    public void onEventMainThread(DeleteCommentMessageEvent deleteCommentMessageEvent) {

        dealDeleteCommentMessageEvent(deleteCommentMessageEvent);

    }

    private void dealDeleteCommentMessageEvent(DeleteCommentMessageEvent deleteCommentMessageEvent) {
        // Removes a deleted comment from both the bean's list and the displayed entries, matching
        // by id from the end. Removing the caption entry also clears the bean's text. The count
        // comes from the response when there is one, else drops by one, and the more layout is
        // rebuilt from it; like state is copied from the event's entity when present.
        if (timeLineCardEntity.getPhotoId() == deleteCommentMessageEvent.getPhotoId()) {

            CommentResponseBean commentResponseBean = deleteCommentMessageEvent.getCommentResponseBean();

            List<CommentEntity> commentEntityList = timeLineCardEntity.getCommentEntityList();

            final TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
            if (null == timelineBean) {
                return;
            }

            List<CommentBean> timeline_comments = timelineBean.timeline_comments;
            if (TextUtil.isValidate(timeline_comments)) {
                for (int i = timeline_comments.size() - 1; i >= 0; i--) {
                    CommentBean commentBean = timeline_comments.get(i);
                    if (null == commentBean) {
                        continue;
                    }

                    if (commentBean.id == deleteCommentMessageEvent.getCommentId()) {
                        timeline_comments.remove(i);
                        break;
                    }
                }
            }

            if (TextUtil.isValidate(commentEntityList)) {
                for (int i = commentEntityList.size() - 1; i >= 0; i--) {
                    CommentEntity cardEntity = commentEntityList.get(i);
                    if (null != cardEntity) {
                        if (cardEntity.getCommentId() == deleteCommentMessageEvent.getCommentId()) {
                            commentEntityList.remove(cardEntity);
                            // 重新赋值
                            if(CommentCardEntity.DESC_TO_COMMENT_ID == deleteCommentMessageEvent.getCommentId()){
                                timelineBean.text = "";
                            }
                            if (null != commentResponseBean) {
                                timelineBean.comments_count = commentResponseBean.comments_count;
                            } else {
                                timelineBean.comments_count -= 1;
                            }
                            timeLineCardEntity.setMoreLayout(StaticLayoutUtil.getCommentMoreStaticLayout(timelineBean.comments_count, timeLineCardEntity.isGiphy()));
                            break;
                        }
                    }
                }
            }

            final TimeLineCardEntity timeLineCardEntityRep = deleteCommentMessageEvent.getTimeLineCardEntityl();
            if (null != timeLineCardEntityRep) {
                timeLineCardEntity.setLiked(timeLineCardEntityRep.isLiked());
                timeLineCardEntity.setLikeEntity(timeLineCardEntityRep.getLikeEntity());
                bindLikesViewData();
                bindInteractionViewData();
            }

            bindCommentViewData();
            checkBottomInfo();
        }
    }

    public void onEventMainThread(HandlerTimelineFollowEvent handlerTimelineFollowEvent) {
        // Matches on screen name, not photo id, so every subscribed fragment showing that author
        // follows the change; the follow row and more button are rebound afterwards.
        if (null != timeLineCardEntity && handlerTimelineFollowEvent.getScreenName().equals(timeLineCardEntity.getScreenName())) {
            int currentHandlerStatus = handlerTimelineFollowEvent.getCurrentHandlerStatus();
            switch (currentHandlerStatus) {
                case HandlerTimelineFollowEvent.FollowingLoadingType:
                    // FollowingLoadingType shows the loader, FollowedType marks the user as
                    // followed, and NoFollowType restores the not-followed state. Other values
                    // only rebind.
                    timeLineCardEntity.setClickFollow(false);
                    timeLineCardEntity.setFollowingLoadingVisible(true);
                    break;
                case HandlerTimelineFollowEvent.FollowedType:
                    timeLineCardEntity.setClickFollow(true);
                    timeLineCardEntity.setFollowingLoadingVisible(false);
                    timeLineCardEntity.getTimelineBean().is_following = true;
                    break;
                case HandlerTimelineFollowEvent.NoFollowType:
                    timeLineCardEntity.setClickFollow(false);
                    timeLineCardEntity.setFollowingLoadingVisible(false);
                    timeLineCardEntity.getTimelineBean().is_following = false;
                    break;
                default:
                    break;
            }
            bindFollowViewData();
            checkTopView();
            refreshMoreView();
        }
    }

    public void onEventMainThread(LikeMessageEvent likeMessageEvent) {

        // PictureFragmentType marks events this fragment posts itself after a like request. They
        // are skipped here so the count is not changed twice.
        if (likeMessageEvent.getType() != LikeMessageEvent.PictureFragmentType) {
            likePhoto(likeMessageEvent.getTimeLineCardEntity(), likeMessageEvent.getLikePhotoBean());
        }

    }

    public void onEventMainThread(UnLikeMessageEvent unLikeMessageEvent) {

        // Same guard as for likes: events this fragment posted itself are skipped.
        if (unLikeMessageEvent.getType() != LikeMessageEvent.PictureFragmentType) {
            unlikePhoto(unLikeMessageEvent.getTimeLineCardEntity(), unLikeMessageEvent.getLikePhotoBean());
        }

    }

    private void refreshLikeAndComment() {
        // Rebinds buttons, likes, the bottom container and comments after a like change from
        // another screen.
        bindInteractionViewData();

        bindLikesViewData();

        checkBottomInfo();

        bindCommentViewData();
    }

    private void setNetTimelineCardEntityData(TimeLineCardEntity netTimeLineCardEntity) {
        // Copies another screen's entity into this one: comment list, bean, like entity and more
        // layout only when non-null, the liked and giphy flags in every case.
        if ( null != netTimeLineCardEntity ) {
            if ( null != netTimeLineCardEntity.getCommentEntityList() ) {
                timeLineCardEntity.setCommentEntityList(netTimeLineCardEntity.getCommentEntityList());
            }

            if ( null != netTimeLineCardEntity.getTimelineBean() ) {
                timeLineCardEntity.setTimelineBean(netTimeLineCardEntity.getTimelineBean());
            }

            if ( null != netTimeLineCardEntity.getLikeEntity() ) {
                timeLineCardEntity.setLikeEntity(netTimeLineCardEntity.getLikeEntity());
            }

            if (null != netTimeLineCardEntity.getMoreLayout()) {
                timeLineCardEntity.setMoreLayout(netTimeLineCardEntity.getMoreLayout());
            }

            timeLineCardEntity.setLiked(netTimeLineCardEntity.isLiked());

            timeLineCardEntity.setGiphy(netTimeLineCardEntity.isGiphy());
        }
    }

    public void unlikePhoto(TimeLineCardEntity netTimeLineCardEntity, LikePhotoBean likePhotoBean) {
        // Applies an unlike from another screen for the same photo. After copying its data, a
        // status-true result removes one like locally and drops the like whose screen name
        // matches; the views are refreshed either way.
        if ( TextUtil.isValidate(likePhotoBean) && TextUtil.isValidate(likePhotoBean.like) ) {
            if (timeLineCardEntity.getPhotoId() == likePhotoBean.like.photo_id ) {
                setNetTimelineCardEntityData(netTimeLineCardEntity);

                if (likePhotoBean.status) { // 成功
                    LikeEntity likeEntity = LikeUtil.subtractLike(getActivity(), timeLineCardEntity.getLikeEntity());

                    timeLineCardEntity.getTimelineBean().is_liked = false;

                    List<LikeBean> likeList = timeLineCardEntity.getTimelineBean().timeline_likes;
                    if (TextUtil.isValidate(likeList)) {
                        LikeBean removeLike = null;
                        for (LikeBean like : likeList) {
                            if (null != like) {
                                if (null != like.user_screen_name) {
                                    if (null != likePhotoBean.like) {
                                        if (like.user_screen_name.equals(likePhotoBean.like.user_screen_name)) {
                                            removeLike = like;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (null != removeLike) {
                            likeList.remove(removeLike);
                        }
                    }
                    timeLineCardEntity.setLiked(false);
                    refreshLikeEntityLayout(likeEntity);
                }

                refreshLikeAndComment();
            }
        }
    }

    public void likePhoto(final TimeLineCardEntity netTimeLineCardEntity, final LikePhotoBean likePhotoBean) {
        // Applies a like from another screen for the same photo; the like list is created when
        // missing and the like added only when absent.
        if (likePhotoBean != null && timeLineCardEntity != null && likePhotoBean.like != null && timeLineCardEntity.getPhotoId() == likePhotoBean.like.photo_id) {
            setNetTimelineCardEntityData(netTimeLineCardEntity);

            if (likePhotoBean.status) { // 成功
                // 设置like对象为liked
                LikeEntity likeEntity = LikeUtil.plusLike(getActivity(), timeLineCardEntity.getLikeEntity());

                timeLineCardEntity.getTimelineBean().is_liked = true;
                if (timeLineCardEntity.getTimelineBean().timeline_likes == null) {
                    timeLineCardEntity.getTimelineBean().timeline_likes = new ArrayList<>();
                }
                List<LikeBean> likeList = timeLineCardEntity.getTimelineBean().timeline_likes;
                if (!likeList.contains(likePhotoBean.like)) {
                    likeList.add(likePhotoBean.like);
                }
                timeLineCardEntity.setLiked(true);
                refreshLikeEntityLayout(likeEntity);
            }

            refreshLikeAndComment();
        }
    }

    private void refreshLikeEntityLayout(LikeEntity likeEntity) {
        // Lays out the likes text at the screen width less 45 dp, measured through the application
        // context, and stores the entity.
        boolean enoughTen = likeEntity.isEnoughTen();
        int width = DensityUtil.getMetricsWidth(App.getContext()) - DensityUtil.dip2px(45);
        likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(
                getMoreLikeSpannable(timeLineCardEntity, likeEntity, enoughTen), width));
        timeLineCardEntity.setLikeEntity(likeEntity);
    }

    public class NetworkStatusBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Decides whether a connection is up and, if so, retries the post request. A CONNECTED
            // Wi-Fi or mobile state counts as online, and a null state is taken as online. A
            // RuntimeException falls back, on API 21 and later, to scanning every network for a
            // connected Wi-Fi or mobile one; older versions stay offline.
            boolean network = false;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {

                NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                NetworkInfo.State mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (wifiState == null || mobileState == null) {
                    network = true;
                } else {
                    if (NetworkInfo.State.CONNECTED == wifiState || NetworkInfo.State.CONNECTED == mobileState) {
                        network = true;
                    } else {
                        network = false;
                    }
                }
            } catch (RuntimeException e) {
                network = false;
                if (Build.VERSION.SDK_INT >= 21) {
                    final Network[] networks = cm.getAllNetworks();
                    for (int i = 0; i < networks.length; i++) {
                        NetworkInfo netinfo = cm.getNetworkInfo(networks[i]);
                        if (null == netinfo) continue;
                        final int netin = netinfo.getType();
                        LogUtil.d("tester12345", "networkInfo = " + netinfo + ",type = " + netin);
                        if ((ConnectivityManager.TYPE_WIFI == netin || ConnectivityManager.TYPE_MOBILE == netin) && netinfo.isConnected()) {
                            network = true;
                            break;
                        }
                    }
                }
            }

            if (network) {
                // check 是否刷新title数据
                if (!isRequestSuccess && !isGoingNet) {
                    if (TextUtil.isValidate(timelineBean)) {
                        volley_net_timeline();
                    }
                }
            }

        }
    }

    /**
     * onViewCreated has already bound the media, so the first resume skips the rebind.
     */
    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        // Unless the share crop view is open, every resume after the first rebinds the media. A
        // share type recorded before leaving restores that row of a still-open sheet. 200 ms later
        // the label is shown and then hidden a second after that, and the avatar animation
        // restarts when the avatar has a drawable.
        super.onResume();
        MobclickAgent.onPageStart(PictureFragment.class.getSimpleName()); //统计页面
        if (!isShareCropShow) {
            if (!isFirstResume) {
                videoResume();
            }
            else {
                isFirstResume = false;
            }
        }

        if (mCurrentShareType != NoShareType) {
            if (null != mShareActionSheetDialog) {
                if (mShareActionSheetDialog.isShow()) {
                    if (mCurrentShareType == WechatShareType) {
                        mShareActionSheetDialog.wechatViewRever();
                    }
                    else if (mCurrentShareType == QQShareType) {
                        mShareActionSheetDialog.qqViewRever();
                    }
                    else if (mCurrentShareType == WeiboShareType) {
                        mShareActionSheetDialog.weiboViewRever();
                    }

                    // Reset only while the sheet is still showing; otherwise the recorded type
                    // stays for a later resume.
                    mCurrentShareType = NoShareType;
                }
            }
        }

        App.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPhotoRightTopImage();
                App.mHandler.postDelayed(mRunnable, 1000);
            }
        }, 200);

        if (user_avatar.getDrawable() != null) {
            user_avatar.startFrameAnim();
        }
    }

    /**
     * Shared hide task, so the touch handler and onResume schedule the same runnable.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            hidePhotoRightTopImage();
        }
    };

    @Override
    public void onPause() {
        // Releases all long-video players, pauses playback unless the share crop view is open,
        // stops the avatar animation and uploads play counts through FollowingTabFragment.
        super.onPause();
        MobclickAgent.onPageEnd(PictureFragment.class.getSimpleName());

        JZVideoPlayer.releaseAllVideos();
        if (!isShareCropShow) {
            videoPause();
        }

        if (user_avatar.getDrawable() != null) {
            user_avatar.stopFrameAnim();
        }
        FollowingTabFragment.uploadPlayCount();
    }

    public void videoResume() {
        // Resuming rebuilds the media area: the short video is bound again and the long video
        // resumes through its start button.
        bindContentPhotoViewData();
    }

    public void videoPause() {
        // 处理停止播放

        if (null != player_video_tvv) {
            // Pauses the texture view and, when it is playing, the long video player, then calls
            // refreshData on the entity.
            player_video_tvv.pause();
        }

        if( null != long_video_player ) {
            // The start button toggles playback, so it is clicked only in CURRENT_STATE_PLAYING to
            // pause. Clicking in another state would start playback instead.
            if ( long_video_player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING ) {
                LogUtil.d("slim", "videoPause click");
                long_video_player.startButton.performClick();
            }
        }

        if ( null != timeLineCardEntity ) {
            timeLineCardEntity.refreshData();
        }
    }

    /**
     * The photo id requested by volley_net_timeline; 0 when no arguments were given.
     */
    private int mCurrentPhotoId = 0;

    public void setCurrentPhotoId( int photoId) {
        mCurrentPhotoId = photoId;
    }

    /**
     * Lets bindUserInfoViewData fill the author row from local data before any fetch.
     */
    private boolean mIsFromDiscover = false;

    private boolean mIsFromDiscoverTop = false;

    /**
     * Start position for the long video, copied into the player by setLongVideoPath.
     */
    private int mSeekTo = 0;

    ///////////////////////////// 分享


    /**
     * 选中的分享类型
     **/
    private int mCurrentShareType = NoShareType;

    /**
     * 分享裁剪的回调
     **/
    private ShareCropDialog.OnShareCropClickListener shareWechatClickListener = new ShareCropDialog.OnShareCropClickListener() {

        @Override
        public void onShareCropConfirmClick(boolean isFit, float scaleValue, String filePath, boolean isChanged) {

        }

        @Override
        public void onShareCropDismiss() {
            // Closing the crop view clears isShareCropShow, so later pauses and resumes handle the
            // video again, and resumes the texture view.
            isShareCropShow = false;
            if(player_video_tvv != null){
                player_video_tvv.resume();
            }
        }

        @Override
        public void onShareCropCancelClick() {

        }

    };

    private ShareActionSheetDialog.OnShareSheetItemClickListener shareSheetItemClickListener = new ShareActionSheetDialog.OnShareSheetItemClickListener() {
        @Override
        public void onShareWechatConfirmClick() {
            // The chosen target is recorded so onResume can restore that row of the share sheet
            // when the screen resumes.
            mCurrentShareType = WechatShareType;
        }

        @Override
        public void onShareWechatMomentsConfirmClick() {
            mCurrentShareType = WechatMomentsShareType;
        }

        @Override
        public void onShareWeiboConfirmClick() {

        }

        @Override
        public void onShareQQConfirmClick() {
            mCurrentShareType = QQShareType;
        }

        @Override
        public void onDeleteClick(String photoId) {

        }

        @Override
        public void onCloseClick() {

        }

        @Override
        public void onShareCropClick() {
            // 打开分享裁剪时停止播放
            isShareCropShow = true;
            // The flag is set before pausing, so onPause and onResume leave the video alone while
            // the crop view is open.
            videoPause();
        }
    };

    /**
     * True from the crop click until the crop view is dismissed.
     */
    private boolean isShareCropShow=false;

    /**
     * Long-video path set by setLongVideoPath, either a cached file path or the remote URL;
     * shareAction shares it for vtype 2.
     */
    private String mVideoPath="";

    /**
     * Posted 3 s after a long video is set up, to run the volume view's fade animation.
     */
    public Runnable mFadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            player_video_left_bottom_iv.doAnim();
        }
    };
}
