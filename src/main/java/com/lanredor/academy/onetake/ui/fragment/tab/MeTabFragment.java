/*
 * Shows a user's profile: a header with the user's details above a three-column grid of their
 * media, either as the signed-in user's home tab or as a visited profile. onViewCreated runs
 * initializeData, initializeViews and netRequest in that order. netRequest may first show the
 * cached user and timeline; then volley_net_user_show fetches the user, bindUserBeanView fills the
 * header, and loadPhotos pages through the media by cursor_id and content type. Network and
 * database callbacks hand their results to mHandler, whose messages set the footer state, release
 * the photo-loading guard and end the pull refresh. Event-bus handlers keep follow counts, avatar,
 * sign-in state, deletions and the multi-select bar in step. The multi-select actions either add
 * the selection to an album in batches of 30, or download each video and save it as a GIF while
 * showing combined progress.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.SessionBean;
import com.lanredor.academy.onetake.bean.album.AddToAlbumCallback;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.error.ResultBean;
import com.lanredor.academy.onetake.bean.im.IMChatConversationListBean;
import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.bean.im.IMUserBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.UserAvatarBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.IMController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.custom.dragselect.SelectItemAnimator;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.EmptyLoadTarget;
import com.lanredor.academy.onetake.glide.EmptyProgressTarget;
import com.lanredor.academy.onetake.glide.OnVideoDownloadCallback;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.http.upload.IUploadCallback;
import com.lanredor.academy.onetake.http.upload.UploadRequestManager;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.task.IMUserDbTask;
import com.lanredor.academy.onetake.support.database.task.UserDataDbTask;
import com.lanredor.academy.onetake.support.database.task.UserPictureDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.ChangeProfileEvent;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.ClickAlbumSelectBarEvent;
import com.lanredor.academy.onetake.support.events.DeletePhotoMessageEvent;
import com.lanredor.academy.onetake.support.events.DownLoadAndSaveEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.events.LikeMessageEvent;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.events.LogoutMessageEvent;
import com.lanredor.academy.onetake.support.events.ShowAlbumSelectBarEvent;
import com.lanredor.academy.onetake.support.events.ShowConfirmDialogEvent;
import com.lanredor.academy.onetake.support.events.UnLikeMessageEvent;
import com.lanredor.academy.onetake.support.handler.RefreshPtrUIHandler;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.CheckUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.GIFUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.MP4Util;
import com.lanredor.academy.onetake.support.utils.MediaDataUtil;
import com.lanredor.academy.onetake.support.utils.PatternUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.activity.collection.PhotoCollectionMapViewActivity;
import com.lanredor.academy.onetake.ui.activity.user.UserActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.MeLivePhotosAdapter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.LinearLayout.ContentTypeLayout;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.View.UserInfoHeadView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeDefaultHeader;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;
import com.lanredor.academy.onetake.widgets.dialog.SelectAlbumDialog;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.lanredor.academy.onetake.widgets.loading.NewRecyclerViewScrollListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the header's retry button and its four content-type
 * filters, which are handed this fragment in initializeViews, all land in onClick. One class
 * serves two modes chosen by isHomeBottomTab. The home tab belongs to the signed-in user. The
 * visited profile has a back arrow and a title that swaps to the screen name on scroll.
 */
public class MeTabFragment extends Fragment implements View.OnClickListener {

    public final static String TAG = MeTabFragment.class.getSimpleName();
    /**
     * Values of mCurrentShowType. The same number goes to the adapter through setContentType and
     * to both photo requests. A photo reply is accepted only if its type string parses back to the
     * current value, and onClick refuses to reload when the tapped filter already equals it.
     */
    public static final int CONTENT_TYPE_ALL = 0;
    public static final int CONTENT_TYPE_GIF = 1;
    public static final int CONTENT_TYPE_PICTURE = 2;
    public static final int CONTENT_TYPE_VIDEO = 3;
    /**
     * Arguments to makeActionSheetDialog, picked by moreButtonClickListener from isBlock. BLOCK
     * (0) builds the report and block items; UNBLOCK (1) builds report and unblock.
     */
    public static final int ACTIONDIALOG_BLOCK = 0;
    public static final int ACTIONDIALOG_UNBLOCK = 1;
    /**
     * Bundle keys written by onSaveInstanceState and read back in onViewCreated when the fragment
     * is re-created, so the shown user, avatar, paging cursor and user id survive.
     */
    public final static String ScreenNameInfo = "screen_name_info";
    public final static String AvatarUrlInfo = "avatar_url_info";
    public final static String CursorIdInfo = "cursor_id_info";
    public final static String userIdInfo = "user_id_info";
    /**
     * What-codes for mHandler. Callbacks send these instead of touching views, so footer state,
     * refresh end and content-type reloads all run on the handler's thread, in the order they were
     * queued.
     */
    private final static int HandleUpdatesPictureGridViewMessageWhat = 257;
    private final static int HandleFooterEndLoadingWhat = 258;
    private final static int HandleFooterOverLoadingWhat = 259;
    private final static int HandleRefreshCompleteWhat = 260;
    private final static int HandleRefreshOnSwitchContentType = 261;
    /**
     * Passed as the id argument of MP4Util.saveMp4ToSD when a selected video is saved. It is
     * static, so every instance shares it.
     */
    private static int MeTabPhotoId = -3333;
    /**
     * HeaderUserInfoLayout is built in code in initializeViews, not taken from the layout, and is
     * installed as the adapter's header row. Most event handlers call it without a null check, so
     * they rely on initializeViews having run.
     */
    UserInfoHeadView HeaderUserInfoLayout;
    AvenirNextRegularButton layout_login_or_register_lb;
    AvenirNextRegularTextView tab_me_title_amtv, tab_me_title_amtv2, empty_state_artv;
    View tab_me_title_settings_iv, photo_scroll_forbidden_view, location_title_layout, layout_login_or_register_rl;
    CircularProgressBar loading_cpb;
    ImageView back_iv, retry_btn_iv, tab_me_title_more_iv;
    TextView instagram_button_right_tv;
    ImageView instagram_button_left_iv;
    LinearLayout instagram_button_ll;
    NestedRecyclerView story_photos_list_rlv;
    /**
     * Despite its name it holds a MineGridLayoutManager with three spans. It is created once in
     * initializeData and reused when the view is re-created; SpanSize decides which rows take one
     * column and which take all three.
     */
    GridLayoutManager mStaggeredGridLayoutManager;
    HorizontalProgressBar download_progress_hpb;
    PtrOneTakeFrameLayout pull_refresh_pcfl;
    LoadingFooterView mLoadingFooterView;
    MeLivePhotosAdapter mMeLivePhotosAdapter;
    /**
     * Timestamp string created when the own avatar is tapped and sent to the avatar screen. The
     * avatar-change event is uploaded only when it carries this same timestamp.
     */
    private String mFromCurrentTimeStamp = "";
    private NetworkStatusBroadCast mNetworkStatusBroadCast;
    private String screenName;
    private String avatar_url;
    /**
     * Paging cursor for loadPhotos. Zero means start over: the next accepted page clears
     * mPictureEntityList before appending, and checkIfShowRetry treats zero as nothing loaded yet.
     * Every reload path (pull, login, type switch, retry) sets it to zero first, and each accepted
     * page stores the cursor its reply returned.
     */
    private long cursor_id = 0L;
    /**
     * Id of the shown user. loadPhotos compares it with GlobalHelper.getUserId() to choose the
     * own-photos request over the by-screen-name request, and bindUserBeanView overwrites it with
     * the id the server returns.
     */
    int userId;
    /**
     * Copied from userBean.is_following and be_followed. isFollowingStatus picks follow or
     * unfollow when the button is tapped; beFollowedStatus, when true, makes unfollowing ask for
     * confirmation first.
     */
    private boolean isFollowingStatus;
    private boolean beFollowedStatus;
    /**
     * Chooses between the two layouts and modes. It defaults to true for the no-argument
     * constructor and is overwritten from the arguments bundle in onCreateView when one exists.
     */
    private boolean isHomeBottomTab = true;
    /**
     * In-flight guards. requestUserInfoLoading is cleared in every branch of the user request
     * callbacks. requestUserPhotosLoading is cleared only when one of the footer handler messages
     * runs, so paging stays blocked until a reply has queued such a message.
     */
    private boolean requestUserInfoLoading = false;
    private boolean requestUserPhotosLoading = false;
    /**
     * Decides which action sheet the more button opens. It is set from userBean.is_blocked on
     * every bind and flipped by a successful block or unblock.
     */
    boolean isBlock = false;
    /**
     * Gender code used for the avatar placeholder, the follow button and the follow request. It
     * starts at 2 until a user bean or a profile-change event supplies a value.
     */
    private int mGender = 2;
    private ItemSpaceDecoration mItemSpaceDecoration;
    private SpanSize mSpanSize;
    private float mStartY;
    /**
     * True while user_photos_layout_ll_click has padded the grid with placeholder cells. While it
     * is set, onLoadMore does nothing and the list's touch listener swallows touches; the first
     * move removes the placeholders and jumps to the top. smoothToTop and smoothToTop2 both clear
     * it.
     */
    private boolean isLessCount;
    private boolean isPullRefresh;
    private boolean isSoothScrolling;
    /**
     * Updated by the list's nested-scroll callback and forced to false whenever the pull header
     * returns to position zero.
     */
    private boolean isAllowPullRefresh;
    /**
     * Remembers that settings was asked for while multi-select was on. The settings screen opens
     * once the select bar closes, whether directly or after confirming the dialog. The flag is
     * dropped if the user chooses to keep selecting.
     */
    private boolean mIsToSetting;
    /**
     * The list the adapter shows, handed to MeLivePhotosAdapter on creation. It is cleared and
     * refilled in place and is only assigned when null, so every change here must be followed by
     * notifyDataSetChanged. emptyPictureEntityList holds the placeholder cells added by
     * user_photos_layout_ll_click so they can be removed again.
     */
    List<PictureEntity> mPictureEntityList;
    List<PictureEntity> emptyPictureEntityList;

    private AppBarLayout mAppBarLayout;
    private UserBean mUserBean;
    /**
     * Conversation data fetched in initializeViews for another user's profile. The fields keep
     * their defaults until that reply arrives and are read only when bindUserBeanView passes them
     * to the header.
     */
    private int un_read_count;
    private long first_kafka_id;
    private int mCurrentShowType;
    ContentTypeLayout mContentTypeLayout;

    /**
     * Album rows handed to SelectAlbumDialog each time the add action opens it.
     */
    private ArrayList<HistoryAlbumBean> mAllAlbumList = new ArrayList<>();

    private int fold;
    /**
     * Number of selected items when the current save began. It sizes the progress slots, and the
     * progress handler divides their sum by it.
     */
    private int mSize;
    private SessionBean mSessionBean;
    /**
     * One instance per save. Its mProgress array has one slot per selected item; each download
     * callback writes its own slot through setProgress and reposts this same object on the event
     * bus.
     */
    private DownLoadAndSaveEvent mDownLoadAndSaveEvent;

    private int mPadding;

    /**
     * Sum of every dy reported by onScrolled since the last reset to the top, i.e. how far the
     * list has scrolled down in pixels. user_photos_layout_ll_click subtracts it to find the
     * distance still to scroll.
     */
    private int scrollDy;
    /**
     * Scroll depth at which a visited profile swaps its title for the screen name; 80dp is about
     * 240px on a density-3 screen.
     */
    private int distanceToShowScreenName = DensityUtil.dip2px(80);

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Network and database callbacks post here to reach the views.
     * Because messages run in queue order, a list update posted before a footer message is applied
     * first.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Failed photo request. The footer shows the end state, the guard is released and
                // the empty placeholder is updated; if no page has loaded since the last reset,
                // the header also offers retry.
                case HandleFooterEndLoadingWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheEnd);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheEnd);
                    requestUserPhotosLoading = false;
                    processNoPhotosData();
                    checkIfShowRetry();
                    break;
                // The server reported all done. The footer shows the over state, and because the
                // scroll listener is told the same state, paging stops.
                case HandleFooterOverLoadingWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheOver);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheOver);
                    requestUserPhotosLoading = false;
                    processNoPhotosData();
                    break;
                // A page arrived and more may follow; the idle state lets the scroll listener call
                // onLoadMore again.
                case HandleUpdatesPictureGridViewMessageWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.Idle);
                    mLoadingFooterView.setState(LoadingFooterView.State.Idle);
                    requestUserPhotosLoading = false;
                    processNoPhotosData();
                    break;

                // Sent after every photo reply and after a failed user request, so the
                // pull-to-refresh header always closes.
                case HandleRefreshCompleteWhat:
                    // 恢复底部状态
                    mLoadingFooterView.setState(LoadingFooterView.State.TheEnd);
                    pull_refresh_pcfl.refreshComplete();
                    break;

                // A content-type switch passes false to skip the in-flight check. A reply for the
                // earlier type that lands later is then dropped by its type check.
                case HandleRefreshOnSwitchContentType:
                    loadPhotos(false);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Scroll listener for the grid. onLoadMore fetches the next batch, onScrolled tracks scrollDy
     * and drives the title swap, and onState mirrors the listener's footer state onto the footer
     * view.
     */
    NewRecyclerViewScrollListener onRecyclerViewScrollListener = new NewRecyclerViewScrollListener(9) {

        @Override
        public void onLoadMore() {

            // While placeholder cells pad the list, paging is suppressed.
            if (isLessCount) {
                return;
            }

            LogUtil.d("OnRecyclerViewScrollListener", "onLoadMore : ");
            loadPhotos();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollDy += dy;
            LogUtil.d("OnRecyclerViewScrollListener", "scrollDy : " + scrollDy + " dy : " + dy);

            // Only a visited profile swaps titles. Example with a 240px threshold: once the
            // running total passes 240 while scrolling down, say at 250, the screen name fades in.
            // Scrolling back up until the total drops below 240 fades the default title back.
            if (!isHomeBottomTab) {
                if (dy > 0 && scrollDy > distanceToShowScreenName) {
                    LogUtil.d("OnRecyclerViewScrollListener", "startShowScreenName scrollDy : " + scrollDy + " dy : " + dy);
                    startShowScreenName();
                } else if (dy < 0 && scrollDy < distanceToShowScreenName) {
                    LogUtil.d("OnRecyclerViewScrollListener", "startHideScreenName scrollDy : " + scrollDy + " dy : " + dy);
                    startHideScreenName();
                }
            }

            // Reaching the very top again clears the smooth-scroll marker.
            if (scrollDy == 0) {
                isSoothScrolling = false;
            }
        }

        @Override
        public void onState(LoadingFooterView.State state) {
            mLoadingFooterView.setState(state);
        }
    };

    /**
     * Each flag is false while its title fade runs. Both swap methods return early unless both
     * flags are true, so a swap never starts halfway through another.
     */
    private boolean animate1End = true;
    private boolean animate2End = true;

    /**
     * Fades the default title in and the screen-name title out, over 100 ms each. It returns early
     * when the screen-name title is already gone at alpha 0, so repeated upward scroll events
     * start nothing.
     */
    private void startHideScreenName() {
        if (!(animate1End && animate2End)) {
            return;
        }

        if (tab_me_title_amtv2.getVisibility() == View.GONE && tab_me_title_amtv2.getAlpha() == 0) {
            return;
        }

        // onAnimationStart sets the starting alpha and visibility itself, so the fade always runs
        // from 0 to 1 even after the view was hidden with GONE.
        ViewPropertyAnimator.animate(tab_me_title_amtv).alpha(1.0f).setDuration(100).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                tab_me_title_amtv.setAlpha(0);
                tab_me_title_amtv.setVisibility(View.VISIBLE);
                animate1End = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tab_me_title_amtv.setAlpha(1);
                tab_me_title_amtv.setVisibility(View.VISIBLE);
                animate1End = true;
            }
        }).start();

        // The screen-name title ends GONE rather than just transparent, which is the state the
        // early-return check looks for.
        ViewPropertyAnimator.animate(tab_me_title_amtv2).alpha(0.0f).setDuration(100).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                tab_me_title_amtv2.setAlpha(1);
                tab_me_title_amtv2.setVisibility(View.VISIBLE);
                animate2End = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tab_me_title_amtv2.setAlpha(0.0f);
                tab_me_title_amtv2.setVisibility(View.GONE);
                animate2End = true;
            }
        }).start();
    }

    /**
     * Reverse of startHideScreenName: the screen-name title replaces the default title. It gets
     * the current screenName before fading in, and the method returns early when that title is
     * already fully visible.
     */
    private void startShowScreenName() {
        if (!(animate1End && animate2End)) {
            return;
        }

        if (tab_me_title_amtv2.getVisibility() == View.VISIBLE && tab_me_title_amtv2.getAlpha() == 1) {
            return;
        }

        tab_me_title_amtv2.setText(screenName);
        ViewPropertyAnimator.animate(tab_me_title_amtv).alpha(0).setDuration(100).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                tab_me_title_amtv.setAlpha(1);
                tab_me_title_amtv.setVisibility(View.VISIBLE);
                animate1End = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tab_me_title_amtv.setAlpha(0);
                tab_me_title_amtv.setVisibility(View.GONE);
                animate1End = true;
            }
        }).start();

        ViewPropertyAnimator.animate(tab_me_title_amtv2).alpha(1.0f).setDuration(100).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                tab_me_title_amtv2.setAlpha(0.0f);
                tab_me_title_amtv2.setVisibility(View.VISIBLE);
                animate2End = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tab_me_title_amtv2.setAlpha(1);
                tab_me_title_amtv2.setVisibility(View.VISIBLE);
                animate2End = true;
            }
        }).start();

    }

    /**
     * Grid layout manager whose smooth scrolls use a speed it controls. calculateSpeedPerPixel
     * returns milliseconds per pixel as MILLISECONDS_PER_INCH divided by density. After
     * setSpeedSlow that is 0.3 ms per pixel on any screen, so 3000 px take about 900 ms; after
     * setSpeedFast it is 0.03 ms per pixel, about 90 ms.
     */
    public static class MineGridLayoutManager extends GridLayoutManager {

        private Context mContext;

        public MineGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
            mContext = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A new scroller is built per call. It asks this manager for the scroll direction, so
            // it can aim at positions that are not laid out yet.
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return MineGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.density;
                }
            };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }

        /**
         * The initial 0.03 divided by density is faster than setSpeedFast on any screen denser
         * than 1, for example 0.01 ms per pixel at density 3.
         */
        private float MILLISECONDS_PER_INCH = 0.03f;

        public void setSpeedSlow() {
            MILLISECONDS_PER_INCH = mContext.getResources().getDisplayMetrics().density * 0.3f;
        }

        public void setSpeedFast() {
            MILLISECONDS_PER_INCH = mContext.getResources().getDisplayMetrics().density * 0.03f;
        }
    }

    /**
     * Shows the header's retry only when the cursor is still zero, meaning no page has succeeded
     * since the last reset; a failure while paging further down keeps the loaded photos.
     */
    private void checkIfShowRetry() {
        if (getCursorId() == 0) {
            HeaderUserInfoLayout.showRetry();
        }
    }


    // 没有图片时显示占位view
    private void processNoPhotosData() {
        // Runs from each footer message, after the list may have changed. Whether the list counts
        // as having nothing to show is decided by TextUtil.isNull.
        if (TextUtil.isNull(mPictureEntityList)) {
            // The header's screen position and measured height are captured once, on the first
            // empty result, into locations and mHeaderViewHeight.
            if (mIsFirstMeasured) {
                HeaderUserInfoLayout.getLocationOnScreen(locations);
                mHeaderViewHeight = HeaderUserInfoLayout.getMeasuredHeight();
                mIsFirstMeasured = false;
            }
            DensityUtil.dip2px(50);
            // A detached fragment leaves the header as it is.
            if (getActivity() == null) {
                return;
            }

            //显示photo_no_data_anrtv
            HeaderUserInfoLayout.showNoDataView();
        } else {
            HeaderUserInfoLayout.hideNoDataView();
        }
    }


    /**
     * Set when a page returns fewer than 20 items.
     */
    boolean mIsLastPage;
    int[] locations = new int[2];
    private boolean mIsFirstMeasured = true;
    private int mHeaderViewHeight = 0;

    /**
     * Long-press on the back arrow. If the press lasts 300 ms, backHomeRunnable runs and sets
     * isTimeOut, so the release does not also do a normal back. When UserActivity says it can go
     * home, the runnable posts CLOSE_DIALOG with the long-click flag, so confirming the dialog
     * also goes home; otherwise it posts BackHomeEvent. The cast needs a UserActivity host, and
     * the runnable is posted only from the visited-profile back arrow.
     */
    private boolean isTimeOut = false;
    private Runnable backHomeRunnable = () -> {
        isTimeOut = true;
        if (((UserActivity) getActivity()).getCanBackHome()) {
            EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.CLOSE_DIALOG, "FromUserUser", true));
        } else {
            EventBus.getDefault().post(new BackHomeEvent());
        }
    };

    /**
     * True only when screenName is valid and equals the signed-in user's name; a null or empty
     * name counts as not own. getUser receives the result.
     */
    private boolean isOwn() {
        if (TextUtil.isValidate(screenName)) {
            return screenName.equals(GlobalHelper.getUserScreenName());
        }
        return false;
    }

    /**
     * Stores what a re-created fragment cannot get from the no-argument constructor; the header
     * saves its own state as well.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ScreenNameInfo, getScreenName());
        outState.putString(AvatarUrlInfo, getAvatarUrl());
        outState.putLong(CursorIdInfo, getCursorId());
        outState.putInt(userIdInfo, getUserId());
        outState.putString("activity_from_info", mActivityFrom);
        if (HeaderUserInfoLayout != null) {
            HeaderUserInfoLayout.onSaveInstance(outState);
        }
    }

    /**
     * Dispatches header clicks by view id. It is registered both as the follow-button listener and
     * as the header's general listener, and unknown ids are ignored.
     */
    View.OnClickListener grid_view_header_listener = v -> {
        switch (v.getId()) {
            case R.id.user_following_layout_ll:
                user_following_layout_ll_click();
                break;
            case R.id.user_follower_layout_ll:
                user_follower_layout_ll_click();
                break;
            case R.id.user_photos_layout_ll:
                user_photos_layout_ll_click();
                break;
            case R.id.user_follow_btn_rl:
                user_following_status_lbtn_click();
                break;
            case R.id.user_likes_layout_rl:
                IntentUtil.toUserLikesActivityFromUserLikes(getActivity(), getScreenName());
                break;
            default:
                break;
        }
    };

    /**
     * Own avatar while signed in: a fresh timestamp is recorded and the avatar screen is opened
     * with it; the avatar-change handler later accepts only that timestamp. Someone else's avatar
     * opens the viewer, but only on a visited profile; on the home tab that tap does nothing.
     */
    View.OnClickListener header_avatar_sdv_listener = v -> {
        if (App.isLogin() && getScreenName().equals(GlobalHelper.getUserScreenName())) {
            mFromCurrentTimeStamp = String.valueOf(System.currentTimeMillis());
            IntentUtil.toVideoActivity2(getActivity(), "FromMeAvatar", GlobalHelper.getUserScreenName(),
                    mFromCurrentTimeStamp, 1);
        } else {
            if (!isHomeBottomTab()) {
                IntentUtil.toVisitUserAvatarActivity(getActivity(), getAvatarUrl(), mGender);
            }
        }
    };

    /**
     * The connectivity receiver is registered here and unregistered in onDestroy, so it follows
     * the fragment's lifetime rather than the view's.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBroadCast();
    }

    /**
     * Required for the framework to re-create the fragment. The values then come from arguments in
     * onCreateView or from saved state in onViewCreated.
     */
    public MeTabFragment() {

    }

    /**
     * Sets mode and identity directly. An arguments bundle, if one is also set, overrides
     * isHomeBottomTab and screenName in onCreateView.
     */
    public MeTabFragment(boolean isHomeBottomTab, String screenName, String activityPath, int userId) {
        mActivityFrom = activityPath;
        this.isHomeBottomTab = isHomeBottomTab;
        this.screenName = screenName;
        this.userId = userId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments win over constructor values; a missing screenName key makes screenName null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isHomeBottomTab = arguments.getBoolean("isHomeBottomTab");
            screenName = arguments.getString("screenName");
        }

        if (isHomeBottomTab) {
            return inflater.inflate(R.layout.fragment_user_info_for_nested, container, false);
        }
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }


    /**
     * Opens the map screen and passes the tapped view's centre as fractions of the screen size.
     * Example: a view at x 100 with width 200 on a 1080-wide screen gives x 200 and scale_x about
     * 0.185. When the view's top is above the screen, y becomes (top + height - status bar) / 2,
     * for example (-100 + 300 - 60) / 2 = 70.
     */
    private void toPhotoCollectionMapViewActivity(View view, LatLng latLng) {
        if (mUserBean != null) {
            view.setEnabled(false);
            Intent intent = new Intent(getActivity(), PhotoCollectionMapViewActivity.class);
            intent.putExtra("screen_name", mUserBean.screen_name);
            intent.putExtra("user_id", mUserBean.id);
            int[] positions = new int[2];
            view.getLocationOnScreen(positions);
            int x = positions[0] + view.getWidth() / 2;
            int y;
            if (positions[1] >= 0) {
                y = positions[1] + view.getHeight() / 2;
            } else {
                y = (positions[1] + view.getHeight() - DensityUtil.getStatusBarHeight()) / 2;
            }

            float scaleX = x * 1.0f / DensityUtil.getMetricsWidth(getContext());
            float scaleY = y * 1.0f / DensityUtil.getMetricsHeight(getContext());

            intent.putExtra("scale_x", scaleX);
            intent.putExtra("scale_y", scaleY);
            intent.putExtra("init_lat", latLng.latitude);
            intent.putExtra("int_lng", latLng.longitude);
            getActivity().startActivity(intent);
            // Turns off the default window transition for this launch.
            getActivity().overridePendingTransition(0, 0);
            view.setEnabled(true);
        }
    }

    /**
     * Needs an attached activity; it is called from onCreate.
     */
    private void registBroadCast() {
        mNetworkStatusBroadCast = new NetworkStatusBroadCast();
        IntentFilter mIntentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetworkStatusBroadCast, mIntentFilter);
    }

    /**
     * Only an attached, visible fragment reacts, and only an event color of -1 resets the bar
     * through StatusBarUtil.setColorNav.
     */
    public void onEventMainThread(ChangeStatusBarColorEvent event) {
        if (getActivity() != null && isVisible()) {
            if (event.getColor() == -1) {
                StatusBarUtil.setColorNav(getActivity());
            }
        }
    }

    /**
     * The order matters. Views are bound before initializeData uses the list view, and saved state
     * replaces identity before the adapter is built with getScreenName. initializeData creates the
     * adapter and layout manager that initializeViews installs, and netRequest runs last because
     * its callbacks update those views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int statusBarState = StatusBarModel.getInstance().getState();
        if (statusBarState == 1
                || statusBarState == StatusBarModel.STATE_NAV) {
            StatusBarUtil.setColorNav(getActivity());
        }

        App.RegisterEventBus(this);
        // ButterKnife binds the fragment's view fields from the inflated layout here.
        ButterKnife.inject(this, getView());
        if (savedInstanceState != null) {
            screenName = savedInstanceState.getString(ScreenNameInfo);
            avatar_url = savedInstanceState.getString(AvatarUrlInfo);
            cursor_id = savedInstanceState.getLong(CursorIdInfo);
            userId = savedInstanceState.getInt(userIdInfo);
            mActivityFrom = savedInstanceState.getString("activity_from_info");
        }
        // setElevation exists from API 21, so the home layout's app bar is flattened only there.
        // mAppBarLayout stays null on older devices and on visited profiles.
        if (isHomeBottomTab) {
            if (Build.VERSION.SDK_INT >= 21) {
                mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
                mAppBarLayout.setElevation(0f);
            }
        }
        initializeData();
        initializeViews();
        netRequest();
    }

    /**
     * Creates the list, layout manager, span lookup, adapter and decoration only once, so a
     * re-created view reuses them. maxItemCount is three cells per row, for two more rows than
     * fit. On a 1080x1920 density-3 screen the height is 1920 - 225 - 87 = 1608 and a cell is
     * (1080 - 57) / 3 = 341, so rows = 4 + 2 = 6 and maxItemCount = 18.
     */
    protected void initializeData() {
        if (mPictureEntityList == null)
            mPictureEntityList = new ArrayList<>();

        int totalHeight = DensityUtil.getMetricsHeight(getActivity()) - DensityUtil.dip2px(75) - DensityUtil.dip2px
                (29);
        if (!isHomeBottomTab) {
            totalHeight = totalHeight - DensityUtil.dip2px(44);
        }
        float photoWidth = (DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(19)) / 3.0f;
        int rows = (int) (totalHeight / photoWidth) + 2;
        maxItemCount = 3 * rows;

        if (mStaggeredGridLayoutManager == null) {
            mStaggeredGridLayoutManager = new MineGridLayoutManager(getContext(), 3);
        }
        if (mSpanSize == null) {
            mSpanSize = new SpanSize();
        }
        story_photos_list_rlv.setLayoutManager
                (mStaggeredGridLayoutManager);

        // The adapter shares mPictureEntityList and is built with the screen name known at this
        // point.
        if (mMeLivePhotosAdapter == null)
            mMeLivePhotosAdapter = new MeLivePhotosAdapter(getActivity(), mPictureEntityList,
                    mActivityFrom, getScreenName(), 0L, isHomeBottomTab);

        if (mItemSpaceDecoration == null)
            mItemSpaceDecoration = new ItemSpaceDecoration();

        mStaggeredGridLayoutManager.setSpanSizeLookup(mSpanSize);
        // Each new view starts on the all-content filter.
        mCurrentShowType = CONTENT_TYPE_ALL;

    }


    /**
     * Wires every listener and puts the screen into its loading state. The adapter is attached to
     * the list last, after its header and footer are set.
     */
    protected void initializeViews() {
        // Touch listening Button 松开时按钮变常态
        instagram_button_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.d("instagram_button_ll", "MotionEvent : " + event.getAction());
                // Installs the listener that handles later touches. It dims icon and text to 0.3
                // on down and restores them 100 ms after up or cancel, returning false so clicks
                // still reach the button.
                instagram_button_ll.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                instagram_button_left_iv.setAlpha(0.3f);
                                instagram_button_right_tv.setAlpha(0.3f);
                                break;

                            case MotionEvent.ACTION_MOVE:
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
                        }
                        return false;
                    }
                });
                return false;
            }
        });

        // Hidden until bindUserBeanView finds a matching bot_src and the required app installed.
        instagram_button_ll.setVisibility(View.GONE);

        layout_login_or_register_lb.getPaint().setFakeBoldText(true);
        tab_me_title_amtv.getPaint().setFakeBoldText(true);
        tab_me_title_amtv2.getPaint().setFakeBoldText(true);

        pull_refresh_pcfl.getPtrClassicHeader().setType(PtrOneTakeDefaultHeader.TYPE_NO_LOCATION_ADD_WEATHER, R.color.color66);
        // A pull restarts from cursor zero and reloads the user, which in turn reloads photos. An
        // automatic refresh started by smoothToTop waits 1000 ms first and clears isAutoRefresh,
        // so the next manual pull is immediate. Every branch of checkCanDoRefresh allows a pull
        // only when the list cannot scroll further up.
        pull_refresh_pcfl.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(ViewGroup frame) {
                if (isAutoRefresh) {
                    isAutoRefresh = false;
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        setCursorId(0);
                        volley_net_user_show();
                    }, 1000);
                } else {
                    setCursorId(0);
                    volley_net_user_show();
                }
            }

            @Override
            public boolean checkCanDoRefresh(final ViewGroup frame, final View content,
                                             final View header) {
                if (isHomeBottomTab) {

                    if (isAutoRefresh) {
                        return !story_photos_list_rlv.canScrollVertically(-1);
                    } else {
                        return !story_photos_list_rlv.canScrollVertically(-1);
                    }
                } else {
                    return !story_photos_list_rlv.canScrollVertically(-1);
                }
            }
        });


        // Moves the "user does not exist" text along with the pull header. The first call records
        // the text's resting Y in mStartY, where zero means not yet recorded. Each later call sets
        // Y to the resting Y plus the header offset, for example 400 + 120 = 520.
        pull_refresh_pcfl.addPtrUIHandler(new RefreshPtrUIHandler() {   // 头部移动距离用来设置实际的图层位移
            @Override
            public void onUIPositionChange(ViewGroup frame, boolean
                    isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                mStartY = mStartY == 0 ? empty_state_artv.getY() : mStartY;
                int ptrUIOffsetY = ptrIndicator.getCurrentPosY();
                empty_state_artv.setY(mStartY + ptrUIOffsetY);
            }

        });

        // Clears isAllowPullRefresh once the header is back at zero.
        pull_refresh_pcfl.setPtrUIHandler(new RefreshPtrUIHandler() {
            @Override
            public void onUIPositionChange(ViewGroup frame, boolean
                    isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (ptrIndicator.getCurrentPosY() == 0) {
                    isAllowPullRefresh = false;
                }
            }
        });

        // Normally returns false so the list scrolls as usual. While placeholders pad the list it
        // consumes every touch: down records the start point, and the first move removes the
        // placeholder cells, refreshes the adapter and jumps to the top whatever the direction.
        story_photos_list_rlv.setOnTouchListener(new View.OnTouchListener() {
            float mStartX = 0;
            float mStartY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isLessCount) {
                    return false;
                } else {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            mStartX = event.getX();
                            mStartY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (emptyPictureEntityList != null && emptyPictureEntityList.size() > 0) {
                                mMeLivePhotosAdapter.getList().removeAll(emptyPictureEntityList);
                                mMeLivePhotosAdapter.notifyDataSetChanged();
                                emptyPictureEntityList = null;
                            }
                            if (event.getY() - mStartY < 0) {
                                smoothToTop2();
                            } else {
                                smoothToTop2();
                            }
                            break;
                    }
                }
                return true;
            }
        });

        story_photos_list_rlv.setINestedCallback(isAllowPullRefresh -> this.isAllowPullRefresh = isAllowPullRefresh);

        TintColorUtil.tintDrawable(getContext(), retry_btn_iv, R.color.color66);

        // Initial state: the spinner shows and the list stays hidden until the cached or fetched
        // user arrives.
        story_photos_list_rlv.setVisibility(View.GONE);
        layout_login_or_register_rl.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.VISIBLE);
        empty_state_artv.setVisibility(View.GONE);
        empty_state_artv.setText(App.getResource().getString(R.string.TEXT_USER_DOES_NOT_EXIST));
        // Home tab: fixed title, no back arrow, and the settings icon only for a signed-in user.
        if (isHomeBottomTab()) {
            tab_me_title_amtv.setText(R.string.LABEL_ME);
            back_iv.setVisibility(View.GONE);
            if (App.isLogin()) {
                tab_me_title_settings_iv.setVisibility(View.VISIBLE);
            } else {
                tab_me_title_settings_iv.setVisibility(View.GONE);
            }
            tab_me_title_settings_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        } else {
            tab_me_title_amtv.setText(R.string.TITLE_USER_PAGE);
            back_iv.setVisibility(View.VISIBLE);

            // A press dims the arrow and schedules backHomeRunnable after 300 ms. Release or
            // cancel removes it, clears the status bar model and restores alpha. It then does a
            // normal back through UserActivity.backClick only if the long-press did not fire.
            // Returning true keeps these touches from becoming clicks.
            back_iv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            back_iv.setAlpha(0.3f);
                            isTimeOut = false;

                            mHandler.postDelayed(backHomeRunnable, 300);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mHandler.removeCallbacks(backHomeRunnable);
                            StatusBarModel.getInstance().clearColorAndState();
                            back_iv.setAlpha(1.0f);
                            if (!isTimeOut) {
                                if (getActivity() instanceof UserActivity) {
                                    ((UserActivity) getActivity()).backClick();
                                }
                            }

                            break;
                    }
                    return true;
                }

            });
            tab_me_title_settings_iv.setVisibility(View.GONE);
        }


        // userNotExist and failureNet also remove this listener, and bindUserBeanView puts it
        // back.
        tab_me_title_more_iv.setOnClickListener(moreButtonClickListener);
        tab_me_title_more_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));


        // The header holds the content-type bar, and its clicks go to this fragment's onClick.
        // showVideoPart is called once, here.
        HeaderUserInfoLayout = new UserInfoHeadView(getContext());
        mContentTypeLayout = HeaderUserInfoLayout.getUser_info_content_type_layout();
        mContentTypeLayout.setContentTypeClickListener(this);
        mContentTypeLayout.showVideoPart();

        // 重试按钮
        HeaderUserInfoLayout.setRetryClickListener(this);
        HeaderUserInfoLayout.setHeaderTitleIsHome(isHomeBottomTab);
        // Same rule as tab_me_title_settings_iv. During multi-select, more than two selected items
        // ask through a dialog, while two or fewer close the bar directly; settings then opens
        // once the bar closes. Without multi-select, settings opens at once. Example: three
        // selected posts CLOSE_DIALOG, two post CLOSE_DIRECTLY.
        HeaderUserInfoLayout.setOnClickMeSetting(new UserInfoHeadView.OnClickMeSetting() {
            @Override
            public void OnClickMeSetting() {
                mIsToSetting = true;
                if (mMeLivePhotosAdapter.isMultiChoiceEnable()) {
                    if (getSelectedSize() > 2) {
                        EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.CLOSE_DIALOG, mActivityFrom));
                    } else {
                        EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.CLOSE_DIRECTLY, mActivityFrom));
                    }
                } else {
                    IntentUtil.toSettingsActivity(getActivity());
                    mIsToSetting = false;
                }
            }
        });

        // Starts hidden; the cached-data path in netRequest and the login event make it visible.
        HeaderUserInfoLayout.setVisibility(View.GONE);

        // Map taps do nothing until a user bean is bound.
        HeaderUserInfoLayout.setMapViewClickListener(new UserInfoHeadView.MapClickListener() {
            @Override
            public void onMapClickListener(View v, LatLng latLng) {
                if (mUserBean != null) {
                    toPhotoCollectionMapViewActivity(v, latLng);
                }
            }
        });
        // Own profile: no more button and no chat entry. Another user's profile shows both and
        // fetches the existing conversation, so its unread count, fold value, first_kafka_id and
        // last message can be handed to the header.
        if (App.isLogin()) {
            if (TextUtils.equals(getScreenName(), GlobalHelper.getUserScreenName())) {
                tab_me_title_more_iv.setVisibility(View.GONE);
                HeaderUserInfoLayout.hideChatView();
            } else {
                tab_me_title_more_iv.setVisibility(View.VISIBLE);
                HeaderUserInfoLayout.showChatView();
                IMController.getIMChatConversationListBeanForMeTab(userId, getScreenName(), new IControllerCallback<IMChatConversationListBean>() {

                    @Override
                    public void success(IMChatConversationListBean imChatConversationListBean, String response, long cursor, boolean isAllDone) {
                        super.success(imChatConversationListBean, response, cursor, isAllDone);
                        if (imChatConversationListBean != null) {

                            IMUserBean mIMUserBean = imChatConversationListBean.getIMUserBean();

                            if (mIMUserBean != null) {
                                un_read_count = mIMUserBean.unread_count;
                                fold = mIMUserBean.fold;
                                first_kafka_id = mIMUserBean.first_kafka_id;

                                IMMsgBean msgBean = imChatConversationListBean.getIMMsgBean();
                                // A SessionBean is built only when the conversation has a message;
                                // audio_played is stored as 1 or 0.
                                if (msgBean != null) {

                                    mSessionBean = new SessionBean(imChatConversationListBean.getIs_send(),
                                            imChatConversationListBean.getContent(),
                                            imChatConversationListBean.getType(),
                                            imChatConversationListBean.getSend_status(),
                                            imChatConversationListBean.getAvatar(),
                                            imChatConversationListBean.getTs(),
                                            imChatConversationListBean.getUuid(),
                                            imChatConversationListBean.getServer_id(),
                                            msgBean.audio_played ? 1 : 0, msgBean.msg_id, msgBean.kafka_id);

                                    mSessionBean.setIMMsgBean(msgBean);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // Signed out, the home tab keeps its list hidden behind the login prompt set up in
            // netRequest, while a visited profile still shows its list.
            if (isHomeBottomTab()) {
                story_photos_list_rlv.setVisibility(View.GONE);
            } else {
                story_photos_list_rlv.setVisibility(View.VISIBLE);
            }
            tab_me_title_more_iv.setVisibility(View.GONE);
        }

        // A valid avatar_url, for example one restored from saved state, shows its thumbnail;
        // otherwise the header gets null and shows the gender placeholder.
        if (TextUtil.isValidate(avatar_url)) {
            HeaderUserInfoLayout.setAvatorImageUrl(ImageUtil.getAvatarThumbnailsUrl(avatar_url),
                    mGender,
                    App.getResource().getDimension(R.dimen.user_head_avater_small));
        } else {
            HeaderUserInfoLayout.setAvatorImageUrl(null,
                    mGender,
                    App.getResource().getDimension(R.dimen.user_head_avater_small));
        }

        HeaderUserInfoLayout.setFollowBtnClickListener(grid_view_header_listener);
        HeaderUserInfoLayout.setAvatorClickListener(header_avatar_sdv_listener);
        HeaderUserInfoLayout.setManyClickListener(grid_view_header_listener);

        mLoadingFooterView = new LoadingFooterView(getActivity());

        HeaderUserInfoLayout.showLoading();

        // Header and footer are set on the adapter before it is attached to the list.
        mMeLivePhotosAdapter.setHeaderView(HeaderUserInfoLayout);
        mMeLivePhotosAdapter.setFooterView(mLoadingFooterView);

        story_photos_list_rlv.setAdapter(mMeLivePhotosAdapter);


        story_photos_list_rlv.setItemAnimator(null);

        // Seeds the scroll listener's total count with 15; user_photos_layout_ll_click later
        // compares the adapter count with this value.
        onRecyclerViewScrollListener.setCurrentTotalItemCount(15);

        story_photos_list_rlv.addOnScrollListener(onRecyclerViewScrollListener);

        story_photos_list_rlv.addItemDecoration(mItemSpaceDecoration);

        // This animator, set after the null above, is the one in effect; change animations take
        // 100 ms.
        SelectItemAnimator itemAnimator = new SelectItemAnimator();
        itemAnimator.setChangeDuration(100);
        story_photos_list_rlv.setItemAnimator(itemAnimator);
    }

    /**
     * Picks how the first data arrives. On the home tab when signed in, a pool thread reads the
     * cached user. If its screen name matches, the header is bound and the cached timeline shown
     * at once, then the network refresh starts; otherwise the network is asked directly. Signed
     * out on the home tab, only the login prompt appears. A visited profile always goes to the
     * network.
     */
    protected void netRequest() {
        if (isHomeBottomTab()) {
            if (App.isLogin()) {
                PriorityThreadPoolManager.execute(new PriorityRunnable(6) {
                    @Override
                    public void run() {
                        UserBean userBean = UserDataDbTask.getUserBean();
                        // The cache is used only when it belongs to the user this fragment shows.
                        if(TextUtil.isValidate(userBean)&&userBean.screen_name.equals(getScreenName())){
                            if(isHomeBottomTab){
                                App.hasInviteCode = userBean.use_invite_code;
                            }
                            // View work is posted to mHandler because this code runs on a pool
                            // thread. The header post is queued before the list post below, so it
                            // runs first.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d(TAG, "load data from db");
                                    mMeLivePhotosAdapter.notifyDataSetChanged();
                                    HeaderUserInfoLayout.setVisibility(View.VISIBLE);
                                    loading_cpb.setVisibility(View.GONE);
                                    story_photos_list_rlv.setVisibility(View.VISIBLE);
                                    photo_scroll_forbidden_view.setVisibility(View.GONE);
                                    bindUserBeanView(userBean);
                                }
                            });
                            // The timeline is read from the database on the pool thread, and the
                            // list is then rebuilt on the handler's thread.
                            List<TimelineBean> allTimelineBean = UserPictureDbTask.getAllTimelineBean();
                            mHandler.post(() -> {
                                // Cleared before refilling so a second run does not duplicate
                                // rows.
                                mPictureEntityList.clear();
                                if(TextUtil.isValidate(allTimelineBean)){
                                    for(TimelineBean timelineBean:allTimelineBean){
                                        if(TextUtil.isValidate(timelineBean)) {
                                            PictureEntity pictureEntity = new PictureEntity(timelineBean.id, timelineBean.preview_url,timelineBean
                                                .long_thumbnail_url, timelineBean
                                                .video_url,timelineBean);
                                            mPictureEntityList.add(pictureEntity);
                                        }
                                    }
                                    int entitySize = mPictureEntityList.size();
                                    // Each long thumbnail is fetched ahead of time into the bitmap
                                    // cache.
                                    for(int k = 0;k<entitySize;k++){
                                        PictureEntity pictureEntity = mPictureEntityList.get(k);
                                        if(TextUtil.isValidate(pictureEntity)&&TextUtil.isValidate(pictureEntity.getLongThumbnailUrl())){
                                            PreDownloadUtil.prefetchMainToBitmapCache(pictureEntity.getLongThumbnailUrl());
                                        }
                                    }

                                    mMeLivePhotosAdapter.notifyDataSetChanged();
                                    HeaderUserInfoLayout.hideLoading();
                                }

                                // The network refresh starts even when the cached timeline was
                                // empty. With the cursor at zero, its first page replaces the
                                // cached rows.
                                setCursorId(0);
                                volley_net_user_show();
                            });

                        }else {
                            // 刷新数据
                            setCursorId(0);
                            volley_net_user_show();
                        }
                    }
                });
            } else {
                // Signed out on the home tab: only the login prompt is shown.
                loading_cpb.setVisibility(View.GONE);
                empty_state_artv.setVisibility(View.GONE);// 用户不存在
                layout_login_or_register_rl.setVisibility(View.VISIBLE);
                retry_btn_iv.setVisibility(View.GONE);
            }
        } else {
            // 刷新数据
            setCursorId(0);
            volley_net_user_show();
        }
    }

    /**
     * 创建ActionSheetDialog
     *
     * @param type 0： 未屏蔽 1：屏蔽
     * @return Dialog
     */
    public ActionSheetDialog makeActionSheetDialog(int type) {
        // Type 0 is ACTIONDIALOG_BLOCK. Any type other than the two constants returns null, so
        // callers must pass one of them before calling show.
        if (0 == type) {
            return new ActionSheetDialog(getActivity())
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(App.getResource().getString(R.string.BUTTON_REPORT),
                            R.drawable.icon_20_report,
                            view -> makeAlterDialog_report())
                    .addSheetItem(App.getResource().getString(R.string.BUTTON_BLOCK),
                            R.drawable.icon_20_block,
                            view -> makeAlterDialog_block());
        } else if (ACTIONDIALOG_UNBLOCK == type) {
            return new ActionSheetDialog(getActivity())
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(App.getResource().getString(R.string.BUTTON_REPORT),
                            R.drawable.icon_20_report,
                            view -> makeAlterDialog_report())
                    .addSheetItem(App.getResource().getString(R.string.BUTTON_UNBLOCK),
                            R.drawable.icon_20_block,
                            view -> UserController.reportUnBlockUser(getScreenName(),
                                    new IControllerCallback<ResultBean>() {
                                        @Override
                                        public void success(ResultBean data, String response, long cursor, boolean isAllDone) {
                                            super.success(data, response, cursor, isAllDone);
                                            // Cleared before the toast, so the next more-button
                                            // tap offers block again.
                                            isBlock = false;
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(() -> AppMessage.makeSuccessText(getActivity(), getString(R.string.ALERT_UNBLOCKED)).show());
                                            }
                                            // 0 records the user as not blocked, matching the 1 written on block.
                                            IMUserDbTask.updateUserIsBlocked(userId, 0);
                                        }

                                        @Override
                                        public void error(ErrorBean error) {
                                            super.error(error);
                                            ErrorMsgUtil.NetErrorTip(getActivity());
                                        }

                                        @Override
                                        public void failure(VolleyError error) {
                                            super.failure(error);
                                            ErrorMsgUtil.NetErrorTip(getActivity());
                                        }
                                    }));
        }
        return null;
    }

    //弹框
    private void makeAlterDialog_block() {
        // Block confirmation. The positive button sends the request and reports the outcome to the
        // dialog through onSuccess or onFailed.
        new IOSAlertDialog(getActivity()).builder()
                .setCancelable(false)
                .setTitle(getActivity().getString(R.string.POPUP_TITLE_BLOCK))
                .setMsg(getActivity().getString(R.string.POPUP_LABEL_BLOCK))
                .setPositiveButtonForRequest((view, dialog) -> {
                    UserController.reportBlockUser(screenName, new
                            IControllerCallback<ResultBean>() {
                                @Override
                                public void success(ResultBean data, String response, long cursor, boolean isAllDone) {
                                    super.success(data, response, cursor, isAllDone);
                                    if (dialog != null) {
                                        dialog.onSuccess();
                                    }
                                    // isBlock is set on the UI thread, after which the more button
                                    // offers unblock. The flag and toast are skipped when the
                                    // fragment is detached, but the database update below still
                                    // runs.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            isBlock = true;
                                            AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.ALERT_BLOCKED)).show();
                                        });
                                    }
                                    // 1 records the user as blocked.
                                    IMUserDbTask.updateUserIsBlocked(userId, 1);
                                }

                                @Override
                                public void error(ErrorBean error) {
                                    super.error(error);
                                    // With a dialog, the failure is shown in the dialog alone.
                                    if (dialog != null) {
                                        dialog.onFailed();
                                    } else {
                                        ErrorMsgUtil.NetErrorTip(getActivity());
                                    }
                                }

                                @Override
                                public void failure(VolleyError error) {
                                    super.failure(error);
                                    if (dialog != null) {
                                        dialog.onFailed();
                                    } else {
                                        ErrorMsgUtil.NetErrorTip(getActivity());
                                    }
                                }
                            });
                })
                .setNegativeButtonForRequest()
                .show();
    }

    //弹框
    private void makeAlterDialog_report() {
        // Report confirmation, using the same request-dialog pattern as blocking but changing no
        // state on success.
        new IOSAlertDialog(getActivity()).builder()
                .setCancelable(false)
                .setTitle(getActivity().getString(R.string.POPUP_TITLE_REPORT_USER))
                .setMsg(App.getResource().getString(R.string.POPUP_LABEL_REPORT_USER))
                .setPositiveButtonForRequest((view, dialog) -> {
                    UserController.reportUserAbuse(screenName, new
                            IControllerCallback<ResultBean>() {
                                @Override
                                public void success(ResultBean data, String response, long cursor, boolean isAllDone) {
                                    super.success(data, response, cursor, isAllDone);
                                    if (dialog != null) {
                                        dialog.onSuccess();
                                    }
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.ALERT_REPORTED)).show());
                                    }
                                }

                                @Override
                                public void error(ErrorBean error) {
                                    super.error(error);
                                    if (dialog != null) {
                                        dialog.onFailed();
                                    } else {
                                        ErrorMsgUtil.NetErrorTip(getActivity());
                                    }
                                }

                                @Override
                                public void failure(VolleyError error) {
                                    super.failure(error);
                                    if (dialog != null) {
                                        dialog.onFailed();
                                    } else {
                                        ErrorMsgUtil.NetErrorTip(getActivity());
                                    }
                                }
                            });

                })
                .setNegativeButtonForRequest()
                .show();
    }

    /**
     * Opens the block or unblock sheet according to isBlock.
     */
    private View.OnClickListener moreButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isBlock) {
                makeActionSheetDialog(ACTIONDIALOG_BLOCK).show();
            } else {
                makeActionSheetDialog(ACTIONDIALOG_UNBLOCK).show();
            }
        }
    };

    /**
     * Tracks one selected video while it is downloaded, saved and turned into a GIF. Its slot in
     * mDownLoadAndSaveEvent rises from 0 to 0.5 while downloading, sits at 0.5 when the file is
     * ready and 0.7 once the video is saved, then climbs from 0.7 to 1.0 during conversion. A load
     * failure jumps straight to 1.0, so the sum of all slots can still reach the total.
     */
    private class MyOnVideoDownloadCallback implements OnVideoDownloadCallback {

        private String TAG = "OnVideoDownloadCallback";
        /**
         * Index of this item's progress slot, which is its position among the selected pictures.
         */
        private final int mFlag;
        /**
         * Size taken from the timeline bean; used when the saved file's own size reads as zero.
         */
        private int mVideoWidth;
        private int mVideoHeight;

        public MyOnVideoDownloadCallback(int flag, int width, int height) {
            mFlag = flag;
            mVideoWidth = width;
            mVideoHeight = height;
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // A failed item counts as finished so the overall progress can reach 100;
            // neverDownload is left unchanged.
            EventBus.getDefault().post(mDownLoadAndSaveEvent.setProgress(mFlag, 1.0f, mActivityFrom));
        }

        @Override
        public void onConnecting() {
            LogUtil.d(TAG, "onConnecting ");
        }

        @Override
        public void onDownloading(long bytesRead, long totalBytes) {
            // Fraction of the file read, halved so downloading fills the first half of the slot: 2
            // MB of 8 MB gives 0.25 and a slot value of 0.125.
            float progress = (bytesRead * 1.0f) / totalBytes;
            EventBus.getDefault().post(mDownLoadAndSaveEvent.setProgress(mFlag, progress * 0.5f, mActivityFrom));
            LogUtil.d(TAG, "onDownloading: " + progress);
        }

        @Override
        public void onDownloaded() {
            LogUtil.d(TAG, "onDownloaded");
        }

        @Override
        public void onDelivered() {
            LogUtil.d(TAG, "onDelivered");
        }

        @Override
        public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {
            // At least one file arrived, so the save-complete toast will be shown.
            neverDownload = false;
            EventBus.getDefault().post(mDownLoadAndSaveEvent.setProgress(mFlag, 0.5f, mActivityFrom));
            LogUtil.d(TAG, "onResourceReady: " + resource.getName());
            // Saving and conversion run on a new thread, off the main thread.
            new Thread() {
                @Override
                public void run() {
                    String absolutePath = resource.getAbsolutePath();
                    BuglyLogUtil.writeKeyAndValueLog(TAG, "MP4Util.saveMp4ToSD");
                    // Only the two-argument onFinish moves the flow on. It marks 0.7, reads
                    // duration and size from the saved file and starts the GIF conversion.
                    MP4Util.saveMp4ToSD(getActivity(), absolutePath, true, new ShareActionSheetDialog.OnHandlerMp4ToGifListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish(String path) {

                        }

                        @Override
                        public void onFinish(String path, int flag) {
                            EventBus.getDefault().post(mDownLoadAndSaveEvent.setProgress(
                                    mFlag, 0.7f, mActivityFrom));
                            int duration = MediaDataUtil.getDuration(absolutePath);
                            int width = MediaDataUtil.getWidth(absolutePath);
                            int height = MediaDataUtil.getHeight(absolutePath);
                            // A width or height of zero from the file falls back to the bean's
                            // size.
                            if (width == 0 || height == 0) {
                                LogUtil.d(TAG, "MediaData parse with null!");
                                width = mVideoWidth;
                                height = mVideoHeight;
                            }
                            BuglyLogUtil.writeKeyAndValueLog(TAG, "GIFUtil.mp4ToGifForSave");
                            GIFUtil.mp4ToGifForSave(getActivity(), absolutePath, width, height, duration,
                                    new ShareActionSheetDialog.OnHandlerMp4ToGifListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onFinish(String path) {
                                            EventBus.getDefault().post(mDownLoadAndSaveEvent.setProgress(
                                                    mFlag, 1.0f, mActivityFrom));
                                        }

                                        @Override
                                        public void onFinish(String path, int flag) {

                                        }

                                        @Override
                                        public void onProgressing(float progress) {
                                            // Conversion maps onto the last 30 percent of the
                                            // slot: a reported 0.5 gives 0.3 * 0.5 + 0.7 = 0.85.
                                            EventBus.getDefault().post(mDownLoadAndSaveEvent.setProgress(
                                                    mFlag, 0.3f * progress + 0.7f, mActivityFrom));
                                        }
                                    }, -1);
                        }
                    }, MeTabPhotoId, false);
                }
            }.start();
        }
    }

    /**
     * Registered for connectivity changes. When a network is present, a visible full-screen retry
     * reloads the user; otherwise a showing header retry reloads the photos of the current type.
     */
    public class NetworkStatusBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (CheckUtil.hasNetwork(context)) {
                if (retry_btn_iv.isShown()) {
                    loading_cpb.setVisibility(View.VISIBLE);
                    retry_btn_iv.setVisibility(View.GONE);
                    volley_net_user_show();
                } else if (HeaderUserInfoLayout.retryIsShowing()) {
                    refreshLoadData();
                }
            }
        }
    }


    /**
     * Opens sign-in with request code 1001.
     */
    void layout_login_or_register_lb_click(View view) {
        IntentUtil.toPhoneSignTabActivity(getActivity(), 1001);
    }


    public void user_following_layout_ll_click() {
        IntentUtil.toUserFollowingActivity(getActivity(), getScreenName(), getUserId());
    }

    public void user_follower_layout_ll_click() {
        IntentUtil.toUserFollowersActivity(getActivity(), getScreenName());
    }


    /**
     * Scrolls so the grid starts just below the header. The distance is the header height, less
     * the no-data view and padding when that view shows, less the content-type bar, minus what is
     * already scrolled. Example: a 900 px header with a 120 px bar and scrollDy 300 scrolls 900 -
     * 120 - 300 = 480 px.
     */
    public void user_photos_layout_ll_click() {

        // Ignored during a pull refresh.
        if (pull_refresh_pcfl.isRefreshing()) {
            return;
        }

        int itemCount = story_photos_list_rlv.getAdapter().getItemCount();

        int headViewHeight = HeaderUserInfoLayout.getMeasuredHeight();

        ViewGroup.LayoutParams lp = story_photos_list_rlv.getLayoutParams();

        int recyclerViewMeasuredHeight = story_photos_list_rlv.getMeasuredHeight();

        int recyclerViewLayoutParamsHeight = lp.height;

        // 占位view显示时减去其高度
        if (HeaderUserInfoLayout.getPhoto_no_data_anrtv().getVisibility() == View.VISIBLE) {
            headViewHeight = headViewHeight - HeaderUserInfoLayout.getPhoto_no_data_anrtv()
                    .getMeasuredHeight() - mPadding;
        }
        headViewHeight = headViewHeight - mContentTypeLayout.getMeasuredHeight();


        // With too few items to scroll the header away, placeholders fill up to maxItemCount and
        // isLessCount switches the list into placeholder mode. For example, 7 items and a maximum
        // of 18 add 11 placeholder cells.
        if (itemCount < maxItemCount) {
            isLessCount = true;
            int size = maxItemCount - itemCount;
            emptyPictureEntityList = new ArrayList<>();
            for (int k = 0; k < size; k++) {
                emptyPictureEntityList.add(new PictureEntity(PictureEntity.PHOTO_EMPTY));
            }

            mMeLivePhotosAdapter.addAll(emptyPictureEntityList);
            mMeLivePhotosAdapter.notifyDataSetChanged();
        } else {
            isLessCount = false;
        }

        // When the adapter holds fewer items than the listener's total, the scroll listener is
        // marked as driven from here for one second.
        if (itemCount < onRecyclerViewScrollListener.getCurrentTotalItemCount()) {
            onRecyclerViewScrollListener.setIsFromMeTabFragment(true);
            new Handler().postDelayed(() -> {
                onRecyclerViewScrollListener.setIsFromMeTabFragment(false);
            }, 1000);
        }

        story_photos_list_rlv.smoothScrollBy(0, headViewHeight - scrollDy);
    }


    /**
     * Cells needed to fill the screen plus two rows, computed in initializeData.
     */
    private int maxItemCount;

    /**
     * Retry reloads photos of the current type. A filter tap that changes the type selects it in
     * the bar, stores it and reloads; tapping the filter already selected does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_retry_btn_iv:
                refreshLoadData();
                break;

            case R.id.content_type_all_ll:
                if (mCurrentShowType == CONTENT_TYPE_ALL) {
                    break;
                }
                mContentTypeLayout.setContentAllSelected();
                mCurrentShowType = CONTENT_TYPE_ALL;
                refreshLoadData();
                break;
            case R.id.content_type_gif_ll:
                if (mCurrentShowType == CONTENT_TYPE_GIF) {
                    break;
                }
                mContentTypeLayout.setContentGifSelected();
                mCurrentShowType = CONTENT_TYPE_GIF;
                refreshLoadData();
                break;
            case R.id.content_type_picture_ll:
                if (mCurrentShowType == CONTENT_TYPE_PICTURE) {
                    break;
                }
                mContentTypeLayout.setContentPictureSelected();
                mCurrentShowType = CONTENT_TYPE_PICTURE;
                refreshLoadData();
                break;
            case R.id.content_type_video_ll:
                if (mCurrentShowType == CONTENT_TYPE_VIDEO) {
                    break;
                }
                mContentTypeLayout.setContentVideoSelected();
                mCurrentShowType = CONTENT_TYPE_VIDEO;
                refreshLoadData();
                break;
        }
    }

    /**
     * Reload for a new type or after a retry. Each current row becomes a placeholder so the grid
     * keeps its height while loading; for example, 25 photos become 25 empty cells. With the
     * cursor at zero, the next accepted page clears them. The reload is queued on mHandler rather
     * than run inline.
     */
    private void refreshLoadData() {
        mMeLivePhotosAdapter.setContentType(mCurrentShowType);
        empty_state_artv.setVisibility(View.GONE);
        int oldSize = mPictureEntityList.size();
        mPictureEntityList.clear();
        for (int i = 0; i < oldSize; i++) {
            mPictureEntityList.add(new PictureEntity(PictureEntity.PHOTO_EMPTY));
        }
        mMeLivePhotosAdapter.notifyDataSetChanged();
        HeaderUserInfoLayout.showLoading();
        setCursorId(0);
        mHandler.sendEmptyMessageDelayed(HandleRefreshOnSwitchContentType, 0);
    }

    /**
     * Reloads the signed-in user's profile from cursor zero; does nothing when signed out.
     */
    public void clickTabVolleyNetUserShow() {
        if (App.isLogin()) {
            setScreenName(GlobalHelper.getUserScreenName());
            setUserId(GlobalHelper.getUserId());
            setCursorId(0);
            volley_net_user_show();
        }
    }


    /**
     * Jumps to the top without animation, clears scrollDy and placeholder mode, and shows the
     * list's nav. On a visited profile it also brings back the default title.
     */
    private void smoothToTop2() {

        scrollDy = 0;
        isLessCount = false;
        if (story_photos_list_rlv != null) {
            story_photos_list_rlv.showNav();
            story_photos_list_rlv.scrollToPosition(0);
        }

        if (!isHomeBottomTab) {
            startHideScreenName();
        }
    }


    /**
     * If the list can still scroll up, it jumps back to the first item, going via item 16 when the
     * first visible item is further down. Already at the top, a signed-in user gets an automatic
     * refresh instead, unless one is running. isAutoRefresh is set before autoRefresh so
     * onRefreshBegin sees it and adds its delay.
     */
    public void smoothToTop() {

        scrollDy = 0;
        isLessCount = false;
        if (story_photos_list_rlv != null) {
            story_photos_list_rlv.showNav();
            if (story_photos_list_rlv.canScrollVertically(-1)) {

                int mFirstVisibleItem = mStaggeredGridLayoutManager.findFirstVisibleItemPosition();
                if (mFirstVisibleItem > 16) {
                    story_photos_list_rlv.scrollToPosition(16);
                }
                story_photos_list_rlv.scrollToPosition(0);
            } else {
                if (!pull_refresh_pcfl.isRefreshing()) {
                    if (App.isLogin()) {
                        pull_refresh_pcfl.tryRefreshHeaderInfo();
                        isAutoRefresh = true;
                        pull_refresh_pcfl.autoRefresh();
                    }
                }
            }
        }

        try {
            if (story_photos_list_rlv != null&&!requestUserPhotosLoading) {
                int[] info = new int[3];
                if (info[0] > 16 || info[1] > 16 || info[2] > 16) {
                    story_photos_list_rlv.scrollToPosition(16);
                }
                story_photos_list_rlv.scrollToPosition(0);
            }
        } catch (NullPointerException npe) {

        }

    }

    /**
     * Unfollows while the header spinner shows. On a true status, or on error code 204, the state
     * flips on the main thread and a FollowMessageEvent with false is posted; this fragment's own
     * handler then adjusts the follower number. Other error codes show the server's message, and a
     * transport failure shows the network tip and hides the spinner.
     */
    private void unFollowUser() {
        HeaderUserInfoLayout.showFollowLoading();
        UserController.unfollowUser(getScreenName(),
                new IControllerCallback<AffirmBean>() {
                    @Override
                    public void success(AffirmBean affirmBean, String response,
                                        long cursor, boolean isAllDone) {
                        if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                isFollowingStatus = !isFollowingStatus;
                                setUserFollowStatus(isFollowingStatus, beFollowedStatus);
                                EventBus.getDefault().post(new FollowMessageEvent(false,
                                        getAvatarUrl(), getScreenName()));
                            });
                        }
                    }

                    @Override
                    public void error(final ErrorBean errorBean) {
                        super.error(errorBean);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (errorBean.error_code == 204) {
                                isFollowingStatus = !isFollowingStatus;
                                setUserFollowStatus(isFollowingStatus, beFollowedStatus);
                                EventBus.getDefault().post(new FollowMessageEvent(false,
                                        getAvatarUrl(), getScreenName()));
                            } else {
                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                            }
                        });
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            ErrorMsgUtil.NetErrorTip(getActivity());
                            HeaderUserInfoLayout.hideFollowLoading();
                        });
                    }
                });
    }

    /**
     * Own profile opens profile settings, and signed out opens sign-in. When following, it
     * unfollows, asking for confirmation first if beFollowedStatus is true. When not following, it
     * follows, passing bot_src from the bound user or an empty string.
     */
    public void user_following_status_lbtn_click() {
        if (getScreenName().equals(GlobalHelper.getUserScreenName())) {
            IntentUtil.toSettingsProfileActivity(getActivity(), "from_user_path");
            return;
        } else if (!App.isLogin()) {
            IntentUtil.toPhoneSignTabActivity(getActivity(), 1001);
            return;
        } else {
            if (isFollowingStatus) { // 取消关注
                if (beFollowedStatus) {
                    new IOSAlertDialog(getActivity()).builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setTitle(App.getResource().getString(R.string.POPUP_TITLE_CONFIRM_UNFOLLOR))
                            .setMsg(String.format(App.getResource().getString(R.string.POPUP_LABEL_CONFIRM_UNFOLLOR), getScreenName()))
                            .setNegativeButton(view -> {
                            })
                            .setPositiveButton(view -> unFollowUser())
                            .show();
                } else {
                    unFollowUser();
                }

            } else { // 立即关注
                HeaderUserInfoLayout.showFollowLoading();
                UserController.followUser(getScreenName(),
                        getAvatarUrl(), mGender,
                        mUserBean != null ? mUserBean.bot_src : "",
                        new IControllerCallback<AffirmBean>() {
                            @Override
                            public void success(AffirmBean affirmBean, String response,
                                                long cursor, boolean isAllDone) {

                                if (affirmBean.status) {
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        isFollowingStatus = !isFollowingStatus;
                                        setUserFollowStatus(isFollowingStatus, beFollowedStatus);
                                        EventBus.getDefault().post(new FollowMessageEvent(true,
                                                getAvatarUrl(), getScreenName()));
                                    });
                                }

                            }

                            @Override
                            public void error(final ErrorBean errorBean) {
                                super.error(errorBean);
                                new Handler(Looper.getMainLooper()).post(() -> {

                                    // 出错处理
                                    if (errorBean.error_code == 203) {
                                        // Code 203 is handled like success. 1004 and every other
                                        // code hide the spinner and show the error's message.
                                        isFollowingStatus = !isFollowingStatus;
                                        setUserFollowStatus(isFollowingStatus, beFollowedStatus);
                                        EventBus.getDefault().post(new FollowMessageEvent(true,
                                                getAvatarUrl(), getScreenName()));
                                    } else if (errorBean.error_code == 1004) {
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            HeaderUserInfoLayout.hideFollowLoading();
                                        });
                                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                    }

                                    else {
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            HeaderUserInfoLayout.hideFollowLoading();
                                        });
                                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                    }
                                });
                            }

                            @Override
                            public void failure(VolleyError error) {
                                super.failure(error);
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    HeaderUserInfoLayout.hideFollowLoading();
                                });
                                ErrorMsgUtil.NetErrorTip(getActivity());
                            }
                        });
            }
        }
    }

    /**
     * Sets the header's follow button state using the current screen name and gender.
     */
    public void setUserFollowStatus(boolean isFollowingStatus, boolean beFollowedStatus) {
        HeaderUserInfoLayout.setUserFollowStatus(isFollowingStatus, beFollowedStatus, screenName,
                mGender);
    }

    /**
     * Settings icon; follows the same multi-select rule as the header's settings click in
     * initializeViews.
     */
    void tab_me_title_settings_iv(View view) { // 设置

        mIsToSetting = true;
        if (mMeLivePhotosAdapter.isMultiChoiceEnable()) {
            if (getSelectedSize() > 2) {
                EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.CLOSE_DIALOG, mActivityFrom));
            } else {
                EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.CLOSE_DIRECTLY, mActivityFrom));
            }
        } else {
            IntentUtil.toSettingsActivity(getActivity());
            mIsToSetting = false;
        }
    }

    /**
     * Full-screen retry: the spinner comes back and the user request is sent again.
     */
    void retry_btn_iv_click(View view) {
        loading_cpb.setVisibility(View.VISIBLE);
        retry_btn_iv.setVisibility(View.GONE);
        volley_net_user_show();
    }

    /**
     * Loads the shown user, then the first page of photos. The loading flag stops overlapping
     * calls and is cleared in every outcome. On success the header is bound before loadPhotos, so
     * the request uses the screen name and id the server returned. Error code 102 shows the "user
     * does not exist" state; other errors and transport failures go to failureNet. Every failure
     * also ends any pull refresh.
     */
    private void volley_net_user_show() {

        if (requestUserInfoLoading) {
            return;
        }

        requestUserInfoLoading = true;

        UserController.getUser(getScreenName(), userId, isOwn(),
                new IControllerCallback<UserBean>() {
                    @Override
                    public void success(final UserBean userBean, String response, long cursor, boolean isAllDone) {
                        requestUserInfoLoading = false;
                        // For the own profile on the home tab, the invite-code flag is copied to
                        // App.
                        if(isHomeBottomTab&&screenName.equals(GlobalHelper.getUserScreenName())){
                            App.hasInviteCode = userBean.use_invite_code;
                        }
                        new Handler(Looper.getMainLooper()).post(() -> {
                            LogUtil.d(TAG, "load data from net bindUserBeanView");
                            bindUserBeanView(userBean);
                            photo_scroll_forbidden_view.setVisibility(View.GONE);
                            loadPhotos();
                        });
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        requestUserInfoLoading = false;
                        if (errorBean.error_code != 102) {
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                            failureNet();
                        } else {

                            userNotExist();
                        }
                        mHandler.post(() -> {
                            photo_scroll_forbidden_view.setVisibility(View.GONE);
                        });
                        mHandler.sendEmptyMessage(HandleRefreshCompleteWhat);
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        requestUserInfoLoading = false;
                        ErrorMsgUtil.NetErrorTip(getActivity());
                        mHandler.post(() -> {
                            photo_scroll_forbidden_view.setVisibility(View.GONE);
                            failureNet();
                        });
                        mHandler.sendEmptyMessage(HandleRefreshCompleteWhat);
                    }
                });
    }

    /**
     * Same request as volley_net_user_show, but it only rebinds the header, with no photo reload
     * and no refresh-complete message. It is called after adding to an album that had no photos.
     */
    final void getUser() {

        if (requestUserInfoLoading) {
            return;
        }

        requestUserInfoLoading = true;

        UserController.getUser(getScreenName(), userId, isOwn(),
                new IControllerCallback<UserBean>() {
                    @Override
                    public void success(final UserBean userBean, String response, long cursor, boolean isAllDone) {
                        requestUserInfoLoading = false;
                        new Handler(Looper.getMainLooper()).post(() -> {
                            bindUserBeanView(userBean);
                            photo_scroll_forbidden_view.setVisibility(View.GONE);
                        });
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        requestUserInfoLoading = false;
                        if (errorBean.error_code != 102) {
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                            failureNet();
                        } else {

                            userNotExist();
                        }
                        mHandler.post(() -> {
                            photo_scroll_forbidden_view.setVisibility(View.GONE);
                        });
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        requestUserInfoLoading = false;
                        ErrorMsgUtil.NetErrorTip(getActivity());
                        mHandler.post(() -> {
                            photo_scroll_forbidden_view.setVisibility(View.GONE);
                            failureNet();
                        });
                    }
                });
    }

    /**
     * Posted to mHandler: hides spinner, retry and list, shows the "user does not exist" text and
     * detaches the more button.
     */
    private void userNotExist() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loading_cpb.setVisibility(View.GONE);
                empty_state_artv.setVisibility(View.VISIBLE);
                retry_btn_iv.setVisibility(View.GONE);
                story_photos_list_rlv.setVisibility(View.GONE);
                tab_me_title_more_iv.setOnClickListener(null);
            }
        });
    }

    /**
     * If the header has no screen name yet, nothing was loaded, so the full-screen retry replaces
     * the list and the more button is detached. Otherwise the loaded list stays, with its more
     * button.
     */
    public void failureNet() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMeLivePhotosAdapter.getItemCount();

                loading_cpb.setVisibility(View.GONE);
                empty_state_artv.setVisibility(View.GONE);// 用户不存在

                if (HeaderUserInfoLayout != null &&
                        (HeaderUserInfoLayout.getHeader_screen_name_amtv()
                                .getText() == null || HeaderUserInfoLayout.getHeader_screen_name_amtv()
                                .getText().toString().trim().length() == 0)) {
                    retry_btn_iv.setVisibility(View.VISIBLE);
                    story_photos_list_rlv.setVisibility(View.GONE);
                    tab_me_title_more_iv.setOnClickListener(null);
                } else {
                    retry_btn_iv.setVisibility(View.GONE);
                    story_photos_list_rlv.setVisibility(View.VISIBLE);
                    tab_me_title_more_iv.setOnClickListener(moreButtonClickListener);
                }
            }
        });

    }


    /**
     * Applies a fetched or cached user; a null bean leaves only the retry button. The bean's
     * screen name, id and avatar replace the fragment's values. The own user gets multi-select and
     * a cached avatar, follow and block state are copied, and the conversation data gathered
     * earlier goes to the header together with the bean.
     */
    private void bindUserBeanView(final UserBean userBean) {
        mUserBean = userBean;

        // 视图处理
        if (TextUtil.isNull(userBean)) {
            loading_cpb.setVisibility(View.GONE);
            retry_btn_iv.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.equals(userBean.screen_name, GlobalHelper.getUserScreenName())) {
            mMeLivePhotosAdapter.setCanSelect(true);
            GlobalHelper.setUserAvatar(userBean.avatar);
        }
        retry_btn_iv.setVisibility(View.GONE);
        story_photos_list_rlv.setVisibility(View.VISIBLE);
        setScreenName(userBean.screen_name);
        setUserId(userBean.id);

        layout_login_or_register_rl.setVisibility(View.GONE);
        empty_state_artv.setVisibility(View.GONE);// 用户不存在

        loading_cpb.setVisibility(View.GONE);

        setAvatarUrl(userBean.avatar);

        MeLivePhotosAdapter mMeLivePhotosAdapter = this.mMeLivePhotosAdapter;
        if (mMeLivePhotosAdapter != null) {
            mMeLivePhotosAdapter.setFromText((userBean.screen_name));
        }

        mGender = userBean.gender;

        isFollowingStatus = userBean.is_following;
        beFollowedStatus = userBean.be_followed;
        isBlock = userBean.is_blocked;
        setUserFollowStatus(isFollowingStatus, beFollowedStatus);

        tab_me_title_more_iv.setOnClickListener(moreButtonClickListener);

        HeaderUserInfoLayout.bindUserBeanView(userBean, un_read_count, fold, first_kafka_id, getActivity(), mSessionBean);

        // The external-profile button shows only when bot_src equals the literal tested here and
        // the package named below is installed; its click opens the page for bot_id. Every other
        // case hides the button and drops its listener.
        if ("instagram".equals(userBean.bot_src)) {
            if (App.getProgramNameByPackageName("com.instagram.android") != null) {
                instagram_button_ll.setVisibility(View.VISIBLE);
                instagram_button_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtil.onToInstagramButtonClick(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                IntentUtil.toInstagramUserPage(getActivity(), userBean.bot_id);
                            }
                        });


                    }
                });
            } else {
                instagram_button_ll.setVisibility(View.GONE);
                instagram_button_ll.setOnClickListener(null);
            }
        } else {
            instagram_button_ll.setVisibility(View.GONE);
            instagram_button_ll.setOnClickListener(null);
        }


    }

    private synchronized void loadPhotos() {
        loadPhotos(true);
    }

    /**
     * Both overloads synchronize on the fragment. Passing false skips the in-flight check. A
     * screen name that TextUtil.isNull rejects ends the footer without sending a request or
     * setting the guard. The guard set here is released by the footer message each reply sends.
     */
    private synchronized void loadPhotos(boolean needValidate) {

        if (needValidate && requestUserPhotosLoading) {
            return;
        }

        if(TextUtil.isNull(getScreenName())){
            mLoadingFooterView.setState(LoadingFooterView.State.TheEnd);
            return;
        }

        requestUserPhotosLoading = true;

        LogUtil.d("loading photos:", "loading photos");

        IControllerCallback callback = new IControllerCallback<List<PictureEntity>>() {
            @Override
            public void success(List<PictureEntity> pictureEntityList, String type, long cursor, boolean isAllDone) {
                // The type argument carries the content type the request was made for; a response
                // whose type no longer matches mCurrentShowType belongs to an earlier tab choice
                // and is dropped so it cannot mix into the current list.
                if (Integer.parseInt(type) != mCurrentShowType) {
                    return;
                }
                // A null list changes nothing, but the footer and refresh messages below are still
                // sent.
                if(pictureEntityList!=null) {
                    mHandler.post(() -> {
                        // Runs on the handler's thread. With cursor zero the list, placeholders
                        // included, is cleared first. The page is then appended and the reply's
                        // cursor stored, so the next page continues from it. The footer messages
                        // are queued after this post, so they see the new list.
                        if (getCursorId() == 0) {
                            mPictureEntityList.clear();
                        }
                        LogUtil.d(TAG, "load data from net loadPhoto");
                        loading_cpb.setVisibility(View.GONE);
                        HeaderUserInfoLayout.hideLoading();
                        story_photos_list_rlv.setVisibility(View.VISIBLE);
                        photo_scroll_forbidden_view.setVisibility(View.GONE);
                        if (pictureEntityList.size() < 20) {
                            mIsLastPage = true;
                        }
                        mPictureEntityList.addAll(pictureEntityList);
                        mMeLivePhotosAdapter.notifyDataSetChanged();

                        setCursorId(cursor);
                    });
                }

                // 提示没有图了
                if (isAllDone) {
                    // All done stops paging with the over state; otherwise the idle state lets the
                    // scroll listener ask for more. A reply dropped by the type check sends none
                    // of these messages, so the guard stays set until the current request's reply.
                    mHandler.sendEmptyMessage(HandleFooterOverLoadingWhat);
                } else {
                    mHandler.sendEmptyMessage(HandleUpdatesPictureGridViewMessageWhat);
                }
                mHandler.sendEmptyMessage(HandleRefreshCompleteWhat);

            }

            // Error and failure end the footer, which releases the guard and may show the header
            // retry.
            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                mHandler.sendEmptyMessage(HandleFooterEndLoadingWhat);

                mHandler.post(() -> {
                    photo_scroll_forbidden_view.setVisibility(View.GONE);
                });
                mHandler.sendEmptyMessage(HandleRefreshCompleteWhat);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());

                mHandler.sendEmptyMessage(HandleFooterEndLoadingWhat);
                mHandler.post(() -> {
                    photo_scroll_forbidden_view.setVisibility(View.GONE);
                });
                mHandler.sendEmptyMessage(HandleRefreshCompleteWhat);
            }
        };
        // The signed-in user's own photos use the cursor-only request; anyone else is fetched by
        // screen name.
        if(userId==GlobalHelper.getUserId()){
            UserController.getMyPhotos(getCursorId(), isIsNextCursor(), mCurrentShowType, callback);
        }else {
            UserController.getUserPhotos(screenName, getCursorId(), isIsNextCursor(), mCurrentShowType, callback);

        }
    }


    /**
     * Always true; both photo requests receive it.
     */
    public boolean isIsNextCursor() {
        return true;
    }

    public void onEventMainThread(LikeMessageEvent event) {
        HeaderUserInfoLayout.dealLikeMessageEvent(isHomeBottomTab);
    }

    public void onEventMainThread(UnLikeMessageEvent event) {
        HeaderUserInfoLayout.dealUnLikeMessageEvent(isHomeBottomTab);
    }

    /**
     * Only the home tab reacts. Photos and cursor are cleared, and the whole profile, pull frame
     * included, is replaced by the login prompt.
     */
    public void onEventMainThread(LogoutMessageEvent event) { //退出
        if (isHomeBottomTab()) {
            mMeLivePhotosAdapter.removeAll();
            tab_me_title_settings_iv.setVisibility(View.GONE);
            HeaderUserInfoLayout.setVisibility(View.GONE);
            mPictureEntityList.clear();
            mMeLivePhotosAdapter.notifyDataSetChanged();
            story_photos_list_rlv.setVisibility(View.GONE);
            loading_cpb.setVisibility(View.GONE);
            empty_state_artv.setVisibility(View.GONE);
            setCursorId(0);

            layout_login_or_register_rl.setVisibility(View.VISIBLE);
            retry_btn_iv.setVisibility(View.GONE);
            empty_state_artv.setVisibility(View.GONE);
            pull_refresh_pcfl.setVisibility(View.GONE);
            HeaderUserInfoLayout.dealLogoutMessageEvent();


        }

    }

    /**
     * Home tab only: switches to the newly signed-in user and reloads from cursor zero.
     */
    public void onEventMainThread(LoginMessageEvent event) { // 登陆
        if (isHomeBottomTab()) {
            tab_me_title_settings_iv.setVisibility(View.VISIBLE);
            pull_refresh_pcfl.setVisibility(View.VISIBLE);
            HeaderUserInfoLayout.setVisibility(View.VISIBLE);
            story_photos_list_rlv.setVisibility(View.VISIBLE);
            loading_cpb.setVisibility(View.VISIBLE);
            screenName = GlobalHelper.getUserScreenName();
            userId = GlobalHelper.getUserId();
            empty_state_artv.setVisibility(View.GONE);
            layout_login_or_register_rl.setVisibility(View.GONE);
            setCursorId(0);
            volley_net_user_show();
        }
    }

    /**
     * Applies only when the event's user id is the signed-in user's. Gender and header are
     * updated, and screen name and id are read again from GlobalHelper.
     */
    public void onEventMainThread(ChangeProfileEvent event) {
        if (TextUtil.isNull(getScreenName())) {
            return;
        }
        if (GlobalHelper.getUserId() == event.getUserId()) {
            mGender = event.getGender();
            HeaderUserInfoLayout.dealChangeProfileEvent(event);
            setScreenName(GlobalHelper.getUserScreenName());
            setUserId(GlobalHelper.getUserId());
        }
    }

    /**
     * Removes rows whose photo id matches the deleted one, refreshing the adapter after each
     * removal.
     */
    public void onEventMainThread(DeletePhotoMessageEvent event) {
        if (TextUtil.isValidate(mPictureEntityList)) {
            for (int i = 0; i < mPictureEntityList.size(); i++) {
                if (mPictureEntityList.get(i).getPhotoId() == event.getPhotoId()) {
                    mPictureEntityList.remove(i);
                    mMeLivePhotosAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Changes the follower number by one, but only when the text parses as a number: 12 becomes 13
     * on follow and 11 on unfollow. On the own profile every follow event changes it. On another
     * profile only events for that user do, and they also set the follow button explicitly.
     */
    public void onEventMainThread(FollowMessageEvent event) {
        AvenirNextRegularTextView textView = HeaderUserInfoLayout.getUser_follower_num_amtv();
        if (event.isFollow()) {
            if (getScreenName().equals(GlobalHelper.getUserScreenName())) {
                if (PatternUtil.isNumeric(textView.getText().toString())) {
                    textView.setText(String.valueOf(Integer.valueOf(textView
                            .getText()
                            .toString()) + 1));
                }
            } else if (event.getScreenName().equals(getScreenName())) {
                if (PatternUtil.isNumeric(textView.getText().toString())) {
                    textView.setText(String.valueOf(Integer.valueOf(textView
                            .getText()
                            .toString()).intValue() + 1));
                }
                isFollowingStatus = true;
                setUserFollowStatus(true, beFollowedStatus);
            }
        } else {
            if (getScreenName().equals(GlobalHelper.getUserScreenName())) {
                if (PatternUtil.isNumeric(textView.getText().toString())) {
                    textView.setText(String.valueOf(Integer.valueOf(textView.getText().toString()) - 1));
                }
            } else if (event.getScreenName().equals(getScreenName())) {
                if (PatternUtil.isNumeric(textView.getText().toString())) {
                    textView.setText(String.valueOf(Integer.valueOf(textView.getText().toString()) - 1));
                }
                isFollowingStatus = false;
                setUserFollowStatus(false, beFollowedStatus);
            }
        }
    }

    /**
     * Avatar change in three stages, each applied only to events whose user is the shown one. The
     * start path shows the avatar spinner. The end path shows the new local thumbnail and hides
     * the spinner once it has loaded, or just hides the spinner when the path is null. The change
     * path uploads the file.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {

        String filePath = event.getLongThumbnailPath();
        String moreShortLongThumbnailPath = event.getMoreShortLongThumbnailPath();

        if (event.getActivityPath().equals("avatar_me_change_path_start")
                && TextUtil.isValidate(getScreenName())
                && getScreenName().equals(event.getFromUserName())) { // 开始
            HeaderUserInfoLayout.showAvatorLoading();
        } else if (event.getActivityPath().equals("avatar_me_change_path_end")
                && TextUtil.isValidate(getScreenName())
                && getScreenName().equals(event.getFromUserName())) { // 结束
            if (TextUtil.isNull(event.getLongThumbnailPath())) {
                HeaderUserInfoLayout.hideAvatorLoading();
                return;
            }
            mHandler.post(() -> {
                HeaderUserInfoLayout.setAvatorImageUrl("file://" + moreShortLongThumbnailPath,
                        GlobalHelper.getUserGender(), App.getResource()
                                .getDimension(R.dimen.user_head_avater_small));
                HeaderUserInfoLayout.getHeader_avatar_sdv()
                        .setOnLoadingCompleteListener(isSuccess -> {
                            mHandler.post(() -> {
                                HeaderUserInfoLayout.hideAvatorLoading();
                            });
                        });
            });

        } else if (event.getActivityPath().equals("avatar_me_change_path")
                && TextUtil.isValidate(getScreenName())
                && getScreenName().equals(event.getFromUserName())) {
            // Uploads only if the file exists and the event carries the timestamp stored at the
            // avatar tap. It gets upload credentials and uploads; on success it shows the local
            // thumbnail, posts the end event and fetches the user again to store the new avatar
            // URL.
            if (TextUtil.isNull(event.getLongThumbnailPath())) {
                return;
            }
            HeaderUserInfoLayout.showAvatorLoading();
            // 获取头像上传Token
            final File avatarFile = new File(filePath);
            final String fromCurrentTimeStamp = event.getFromCurrentTimeStamp();
            if (avatarFile.exists() && mFromCurrentTimeStamp.equals(fromCurrentTimeStamp)) {
                UserController.getUserMeAvatarChange(new IControllerCallback<UserAvatarBean>() {
                    @Override
                    public void success(UserAvatarBean userAvatarBean, String response, long cursor,
                                        boolean isAllDone) {
                        UploadRequestManager.uploadAvatarFile(avatarFile, userAvatarBean,
                                new IUploadCallback() {
                                    @Override
                                    public void success(String key, ResponseInfo responseInfo,
                                                        JSONObject response) {
                                        mHandler.post(() -> {
                                            HeaderUserInfoLayout.setAvatorImageUrl(
                                                    "file://" +
                                                            moreShortLongThumbnailPath,
                                                    GlobalHelper.getUserGender(),
                                                    App.getResource()
                                                            .getDimension(R.dimen
                                                                    .user_head_avater_small));
                                            HeaderUserInfoLayout.getHeader_avatar_sdv()
                                                    .setOnLoadingCompleteListener(isSuccess -> {
                                                        mHandler.post(() -> {
                                                            HeaderUserInfoLayout.hideAvatorLoading();
                                                        });
                                                    });
                                        });
                                        EventBus.getDefault().post(new FinishActivityMessageEvent
                                                ("avatar_me_change_path_end", filePath,
                                                        moreShortLongThumbnailPath,
                                                        GlobalHelper.getUserScreenName(),
                                                        String.valueOf(new Date().getTime())));

                                        // 获取自己信息，更新头像地址
                                        UserController.getUser(GlobalHelper.getUserScreenName(),
                                                userId, isOwn(), new IControllerCallback<UserBean
                                                        >() {
                                                    @Override
                                                    public void success(UserBean userBean, String
                                                            response, long cursor, boolean isAllDone) {
                                                        super.success(userBean, response, cursor,
                                                                isAllDone);

                                                        if (userBean != null && TextUtil
                                                                .isValidate(userBean.avatar)) {
                                                            GlobalHelper.setUserAvatar(userBean
                                                                    .avatar);
                                                            setAvatarUrl(userBean.avatar);
                                                        }
                                                    }
                                                });
                                    }

                                    // Posts the end event with a null path, which makes the end
                                    // branch hide the spinner.
                                    @Override
                                    public void failure(ResponseInfo responseInfo) {
                                        // 发送失败信息
                                        EventBus.getDefault().post(new
                                                FinishActivityMessageEvent
                                                ("avatar_me_change_path_end", null, "",
                                                        GlobalHelper.getUserScreenName(),
                                                        String.valueOf(new Date().getTime())));
                                    }

                                    @Override
                                    public void progress(String key, double percent) {

                                    }
                                });
                    }

                    // Failing to get upload credentials shows an error.
                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
            }
        }

    }

    /**
     * Host path. Album-bar and download events carrying a different path are ignored, so several
     * instances can run side by side.
     */
    String mActivityFrom;
    /**
     * Set by smoothToTop just before an automatic refresh and cleared when that refresh begins.
     */
    private boolean isAutoRefresh;
    /**
     * Read by the download handler to decide whether the progress bar may fade back in; cleared
     * whenever the select bar closes.
     */
    public boolean mIsBarShow;

    /**
     * Handles select-bar actions for this host path only.
     */
    public void onEventMainThread(ClickAlbumSelectBarEvent event) {
        if (!mActivityFrom.equals(event.mActivityFrom)) {
            return;
        }
        switch (event.mClickedItem) {
            // CLOSE_DIRECTLY closes the select bar and clears the selection; CLOSE_DIALOG asks
            // first; ADD_CLICKED opens album choice; SAVE_CLICKED starts saving.
            case ClickAlbumSelectBarEvent.CLOSE_DIRECTLY:
                mMeLivePhotosAdapter.resetSelectedPictures();
                // 取消显示bar
                EventBus.getDefault().post(new ShowAlbumSelectBarEvent(mActivityFrom, 0));
                // The progress bar fades out over 200 ms and ends INVISIBLE rather than GONE,
                // because the download handler fades it back in only from INVISIBLE.
                if (download_progress_hpb.getVisibility() == View.VISIBLE) {
                    ViewPropertyAnimator.animate(download_progress_hpb).alpha(0).setDuration(200).setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            download_progress_hpb.setVisibility(View.INVISIBLE);
                        }
                    }).start();
                }
                mIsBarShow = false;
                if (mIsToSetting) {
                    IntentUtil.toSettingsActivity(getActivity());
                    mIsToSetting = false;
                }
                break;
            case ClickAlbumSelectBarEvent.CLOSE_DIALOG:
                // The message names the selected count and a media type chosen by mShareType; any
                // other value leaves it empty.
                String title = "";
                if (mShareType == 0) {
                    title = String.format(App.getResource().getString(R.string.POPUP_LABEL_UNSELECT), mMeLivePhotosAdapter.getSelectedPictures().size() + "", App.getResource().getString(R.string.MEDIA_TYPE_GIF));
                } else if (mShareType == 1) {
                    title = String.format(App.getResource().getString(R.string.POPUP_LABEL_UNSELECT), mMeLivePhotosAdapter.getSelectedPictures().size() + "", App.getResource().getString(R.string.MEDIA_TYPE_PHOTO));
                } else if (mShareType == 2) {
                    title = String.format(App.getResource().getString(R.string.POPUP_LABEL_UNSELECT), mMeLivePhotosAdapter.getSelectedPictures().size() + "", App.getResource().getString(R.string.MEDIA_TYPE_VIDEO));
                }

                new IOSAlertDialog(getActivity()).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setTitle(App.getResource().getString(R.string.POPUP_TITLE_UNSELECT))
                        .setMsg(title)
                        .setNegativeButton(view -> {
                            // 继续选择
                            EventBus.getDefault().post(new ShowAlbumSelectBarEvent(mActivityFrom, -1));
                            // Keeping the selection also cancels a pending trip to settings.
                            mIsToSetting = false;
                        })
                        .setPositiveButton(view -> {// 取消
                            mMeLivePhotosAdapter.resetSelectedPictures();
                            // 取消显示bar
                            EventBus.getDefault().post(new ShowAlbumSelectBarEvent(mActivityFrom, 0));
                            if (download_progress_hpb.getVisibility() == View.VISIBLE) {
                                ViewPropertyAnimator.animate(download_progress_hpb).alpha(0).setDuration(200).setListener(new AnimatorEndListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        download_progress_hpb.setVisibility(View.INVISIBLE);
                                    }
                                }).start();
                            }
                            mIsBarShow = false;
                            if (mIsToSetting) {
                                IntentUtil.toSettingsActivity(getActivity());
                                mIsToSetting = false;
                            }
                            // 长按触发时返回首页
                            if (event.mIsLongClick) {
                                EventBus.getDefault().post(new BackHomeEvent());
                            }
                        })
                        .show();

                break;

            // Album picker height is the screen height minus status bar and action bar, minus the
            // app bar's top when there is one. With 1920, 72 and 168 that is 1680, and an app bar
            // top of -200 makes it 1880. The dialog is built once and gets the height and album
            // list again on every open.
            case ClickAlbumSelectBarEvent.ADD_CLICKED:
                float realHeight = DensityUtil.getMetricsHeight(getContext()) - DensityUtil.getStatusBarHeight() - App.getResource().getDimension(R.dimen.ActionBarHeight);
                float maxHeight;
                if (mAppBarLayout != null) {
                    maxHeight = realHeight - mAppBarLayout.getTop();
                } else {
                    maxHeight = realHeight;
                }
                if (mSelectAlbumDialog == null) {
                    mSelectAlbumDialog = (new SelectAlbumDialog(getActivity(), mAllAlbumList, mActivityFrom)
                            .builder((int) maxHeight));
                    mSelectAlbumDialog.setOnAlbumSelectedListener(mOnAlbumSelectedListener);
                }
                mSelectAlbumDialog.setMaxHeight((int) maxHeight);
                mSelectAlbumDialog.setAllAlbumList(mAllAlbumList);
                mSelectAlbumDialog.show();
                break;

            case ClickAlbumSelectBarEvent.SAVE_CLICKED:
                // Clearing hasComplete lets the progress handler run again for this save.
                hasComplete = false;
                saveVideoAndGif();
                break;
        }
    }

    SelectAlbumDialog mSelectAlbumDialog;
    int mShareType;
    boolean mIsNewAlbum;

    /**
     * The entry with id 0 and user_size -1 opens the new-album screen. Any other album asks for
     * confirmation, and an album with no photos is remembered so that a successful add fetches the
     * user again.
     */
    private SelectAlbumDialog.OnAlbumSelectedListener mOnAlbumSelectedListener = new SelectAlbumDialog.OnAlbumSelectedListener() {
        @Override
        public void onAlbumSelected(HistoryAlbumBean historyAlbumBean, int position) {
            if (historyAlbumBean.id == 0 && historyAlbumBean.user_size == -1) {
                // 跳转到添加创建相册页面
                IntentUtil.toNewAlbumActivity(getActivity(), true);
            } else {
                showConfirmDialog(historyAlbumBean, mShareType);
                mIsNewAlbum = historyAlbumBean.photos_count == 0;
            }
        }
    };

    /**
     * Same confirmation as picking an album in the dialog, started by an event instead.
     */
    public void onEventMainThread(ShowConfirmDialogEvent event) {
        showConfirmDialog(event.mHistoryAlbumBean, mShareType);
        mIsNewAlbum = event.mHistoryAlbumBean.photos_count == 0;
    }

    /**
     * Title and message name the media type for shareType, the selected count and the album name.
     * Declining or cancelling resets the album row's loading flag and the bar state; confirming
     * starts the batched add.
     */
    private void showConfirmDialog(final HistoryAlbumBean historyAlbumBean, int shareType) {


        String title = "";
        String message = "";
        if (shareType == 0) {
            title = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_ADD_TO_ALBUM), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIFS));
            message = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_ADD_TO_ALBUM), mMeLivePhotosAdapter.getSelectedPictures().size() + "", getActivity().getResources().getString(R.string.MEDIA_TYPE_GIFS), historyAlbumBean.name);
        } else if (shareType == 1) {
            title = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_ADD_TO_ALBUM), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTOS));
            message = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_ADD_TO_ALBUM), mMeLivePhotosAdapter.getSelectedPictures().size() + "", getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTOS), historyAlbumBean.name);
        } else if (shareType == 2) {
            title = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_ADD_TO_ALBUM), getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEOS));
            message = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_ADD_TO_ALBUM), mMeLivePhotosAdapter.getSelectedPictures().size() + "", getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEOS), historyAlbumBean.name);
        }

        new IOSAlertDialog(getContext()).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(title)
                .setMsg(message)
                .setNegativeButton(view -> {
                    EventBus.getDefault().post(new ShowAlbumSelectBarEvent(mActivityFrom, 2));
                    historyAlbumBean.loading = false;
                    mSelectAlbumDialog.notifyDataSetChanged();
                })
                .setPositiveButton(view -> {
                    addSelectedToAlbum(historyAlbumBean);
                })
                .setOnCancelListener(view -> {
                    EventBus.getDefault().post(new ShowAlbumSelectBarEvent(mActivityFrom, 2));
                    historyAlbumBean.loading = false;
                    mSelectAlbumDialog.notifyDataSetChanged();
                })
                .show();
    }

    /**
     * Position reached in the selected pictures by getPartlyParam; reset to 0 before each add.
     */
    int index;

    private void addSelectedToAlbum(HistoryAlbumBean historyAlbumBean) {
        index = 0;
        partlyRequest(historyAlbumBean, getPartlyParam(), mShareType);
    }


    /**
     * Returns the next batch of up to 30 selected ids and advances index. Example: 65 selected
     * gives 30, 30, 5, then an empty list.
     */
    final ArrayList<Integer> getPartlyParam() {
        int totalRequest = mMeLivePhotosAdapter.getSelectedPictures().size();

        int part = 30;

        ArrayList<Integer> idList = new ArrayList<>();
        for (int i = 0; i < part && index < totalRequest; i++, index++) {
            idList.add(mMeLivePhotosAdapter.getSelectedPictures().get(index).getPhotoId());
        }
        LogUtil.d("getPartlyParam: count", "" + idList.size());
        return idList;
    }

    /**
     * Adds one batch to the album. While getPartlyParam still returns ids, the next batch is
     * chained; after the last one the reply's succeeded_photo_ids picks the message (none: the
     * media is already in the album; shareType 0, 1, 2 name gifs, photos, videos).
     */
    final void partlyRequest(HistoryAlbumBean album, ArrayList<Integer> idList, int shareType) {
        UserController.putToAlbumArray(UserParams.getPutToAlbumParams(album.id, idList), new IControllerCallback<String>() {
            @Override
            public void success(String data, final String response, long cursor, boolean isAllDone) {
                super.success(data, response, cursor, isAllDone);
                // Fetching the next batch here advances index, so an empty list means the reply
                // just received was for the last batch. With 65 selected, batches of 30, 30 and 5
                // are sent, and only the reply to the 5 leads to the message.
                ArrayList<Integer> nextIds = getPartlyParam();
                if (nextIds == null || nextIds.size() == 0) {
                    mHandler.post(() -> {
                        // The body comes in the second argument; data is null.
                        AddToAlbumCallback reply = new Gson().fromJson(response, new TypeToken<AddToAlbumCallback>() {
                        }.getType());
                        List<Integer> succeeded_photo_ids = reply == null ? null : reply.succeeded_photo_ids;
                        if (succeeded_photo_ids == null || succeeded_photo_ids.size() == 0) {
                            String successMessage = "";
                            if (shareType == 0) {
                                successMessage = String.format(App.getResource().getString(R.string.ALERT_3_ALBUMS_ALREADY), App.getResource().getString(R.string.MEDIA_TYPE_GIFS));
                            } else if (shareType == 1) {
                                // Outside Chinese the media name goes through captureName.
                                String photosName = App.getResource().getString(R.string.MEDIA_TYPE_PHOTOS);
                                successMessage = String.format(App.getResource().getString(R.string.ALERT_3_ALBUMS_ALREADY), LocaleUtil.isChinese() ? photosName : captureName(photosName));
                            } else if (shareType == 2) {
                                String videosName = App.getResource().getString(R.string.MEDIA_TYPE_VIDEOS);
                                successMessage = String.format(App.getResource().getString(R.string.ALERT_3_ALBUMS_ALREADY), LocaleUtil.isChinese() ? videosName : captureName(videosName));
                            }
                            AppMessage.makeAlertText(getActivity(), successMessage).show();
                        } else {
                            AppMessage.makeSuccessText(getActivity(), App.getResource().getString(R.string.ALERT_ADD_TO_ALBUM_SUCCEED)).show();
                        }
                        // A new album changes the user data, so the user is fetched again.
                        if (mIsNewAlbum) {
                            try {
                                getUser();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        finishAlbumRequest(album);
                    });
                    return;
                }
                partlyRequest(album, nextIds, mShareType);
            }

            @Override
            public void error(ErrorBean error) {
                // An error stops the chain: remaining batches are not sent and the dialog is
                // closed.
                super.error(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.post(() -> finishAlbumRequest(album));
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.post(() -> finishAlbumRequest(album));
            }
        });
    }

    /** The cleanup of every outcome: clear the row's loading flag, refresh and dismiss the dialog. */
    private void finishAlbumRequest(HistoryAlbumBean album) {
        EventBus.getDefault().post(new ShowAlbumSelectBarEvent(mActivityFrom, 2));
        album.loading = false;
        mSelectAlbumDialog.notifyDataSetChanged();
        mSelectAlbumDialog.dismiss();
    }

    public int getSelectedSize() {
        return mMeLivePhotosAdapter.getSelectedPictures().size();
    }

    /**
     * Changes only the bottom padding and keeps the other three.
     */
    public void setClipPaddingBottom(int clipPadding) {
        story_photos_list_rlv.setPadding(story_photos_list_rlv.getPaddingLeft(), story_photos_list_rlv.getPaddingTop(),
                story_photos_list_rlv.getPaddingRight(), clipPadding);
    }

    public int getClipPaddingBottom() {
        return story_photos_list_rlv.getPaddingBottom();
    }

    public boolean isHomeBottomTab() {
        return isHomeBottomTab;
    }

    /**
     * Starts page tracking and resumes the avatar and visible cell animations.
     */
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(MeTabFragment.class.getSimpleName());
        onResumeOfFrame();

        if (HeaderUserInfoLayout != null) {
            HeaderUserInfoLayout.onResume();
        }
    }

    /**
     * Restarts the avatar animation when it has a drawable, then resumes each photo holder from
     * the first to the last visible position, partly visible ones included.
     */
    public void onResumeOfFrame() {
        if (HeaderUserInfoLayout.getHeader_avatar_sdv().getDrawable() != null) {
            HeaderUserInfoLayout.getHeader_avatar_sdv().startFrameAnim();
        }
        if (mStaggeredGridLayoutManager != null) {
            if (story_photos_list_rlv != null) {
                int firstCompletelyVisibleItemPosition = mStaggeredGridLayoutManager
                        .findFirstVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = mStaggeredGridLayoutManager
                        .findLastVisibleItemPosition();
                for (int i = firstCompletelyVisibleItemPosition; i <=
                        lastCompletelyVisibleItemPosition; i++) {
                    RecyclerView.ViewHolder view = story_photos_list_rlv.findViewHolderForAdapterPosition
                            (i);
                    if (view instanceof MeLivePhotosAdapter.PhotoHolder) {
                        ((MeLivePhotosAdapter.PhotoHolder) view).onResume();
                    }
                }
            }

        }
    }

    /**
     * Mirror of onResumeOfFrame: stops the avatar animation and each visible photo holder.
     */
    public void onPauseOfFrame() {
        if (HeaderUserInfoLayout.getHeader_avatar_sdv().getDrawable() != null) {
            HeaderUserInfoLayout.getHeader_avatar_sdv().stopFrameAnim();
        }
        if (mStaggeredGridLayoutManager != null) {
            if (story_photos_list_rlv != null) {
                int firstCompletelyVisibleItemPosition = mStaggeredGridLayoutManager
                        .findFirstVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = mStaggeredGridLayoutManager
                        .findLastVisibleItemPosition();
                for (int i = firstCompletelyVisibleItemPosition; i <=
                        lastCompletelyVisibleItemPosition; i++) {
                    RecyclerView.ViewHolder view = story_photos_list_rlv.findViewHolderForAdapterPosition
                            (i);
                    if (view instanceof MeLivePhotosAdapter.PhotoHolder) {
                        ((MeLivePhotosAdapter.PhotoHolder) view).onStop();
                    }
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(MeTabFragment.class.getSimpleName());
        onPauseOfFrame();

        if (HeaderUserInfoLayout != null) {
            HeaderUserInfoLayout.onPause();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (HeaderUserInfoLayout != null) {
            HeaderUserInfoLayout.onLowMemory();
        }
    }

    /**
     * Unregisters the fragment and the adapter from the event bus, detaches the adapter and
     * destroys the header. It then unregisters the connectivity receiver added in onCreate before
     * releasing the adapter.
     */
    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        if (mMeLivePhotosAdapter != null) {
            App.UnregisterEventBus(mMeLivePhotosAdapter);
        }
        if (story_photos_list_rlv != null) {
            story_photos_list_rlv.setAdapter(null);
        }
        if (HeaderUserInfoLayout != null) {
            HeaderUserInfoLayout.onDestroy();
        }
        System.gc();
        super.onDestroy();
        getActivity().unregisterReceiver(mNetworkStatusBroadCast);
        if (mMeLivePhotosAdapter != null)
            mMeLivePhotosAdapter.release();
    }

    /**
     * A null or invalid name is stored as an empty string. The title switches to the generic
     * user-page title when the name is not the signed-in user's.
     */
    public void setScreenName(String screenName) {
        if (TextUtil.isNull(screenName)) {
            screenName = "";
        }
        this.screenName = screenName;
        if (tab_me_title_amtv != null) {
            if (!TextUtils.equals(screenName, GlobalHelper.getUserScreenName())) {
                tab_me_title_amtv.setText(R.string.TITLE_USER_PAGE);
            }
        }
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAvatarUrl(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCursorId(long cursor_id) {
        this.cursor_id = cursor_id;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public long getCursorId() {
        return cursor_id;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The adapter's view types 4 and 5 take one of the three columns; every other row spans all
     * three.
     */
    public class SpanSize extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            int viewType = mMeLivePhotosAdapter.getItemViewType(position);
            if (viewType == 4
                    || viewType == 5
                    ) {
                return 1;
            } else {
                return 3;
            }
        }
    }


    /**
     * Upper-cases the first character, so "photos" becomes "Photos"; expects a non-empty string.
     */
    public String captureName(String name) {
        name = name.substring(0, 1).toUpperCase() + name.substring(1);
        return name;

    }

    /**
     * Adds no offsets, so this decoration gives cells no extra spacing.
     */
    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
        }

    }

    /**
     * Stays true unless some download reaches onResourceReady; the completion toast is shown only
     * when it is false.
     */
    private boolean neverDownload = true;

    /**
     * Starts saving every selected video. It creates a fresh event with one slot per item, fades
     * the progress bar in over 200 ms if needed and sets the bar state. It then starts one
     * download per item, whose callback writes slot i.
     */
    private void saveVideoAndGif() {
        neverDownload = true;
        mDownLoadAndSaveEvent = new DownLoadAndSaveEvent();
        if (download_progress_hpb.getVisibility() != View.VISIBLE) {
            download_progress_hpb.setAlpha(0);
            download_progress_hpb.setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(download_progress_hpb).alpha(1).setDuration(200)
                    .setListener(null).start();
        }

        // 改变按钮状态
        EventBus.getDefault().post(new ShowAlbumSelectBarEvent(mActivityFrom, 7));
        mSize = mMeLivePhotosAdapter.getSelectedPictures().size();
        mDownLoadAndSaveEvent.mProgress = new float[mSize];
        for (int i = 0; i < mSize; i++) {
            PictureEntity pictureEntity = mMeLivePhotosAdapter.getSelectedPictures().get(i);
            String videoUrl = pictureEntity.getTimelineBean().video_url;
            final MyOnVideoDownloadCallback callback = new MyOnVideoDownloadCallback(i,
                    pictureEntity.getTimelineBean().width, pictureEntity.getTimelineBean().height);
            // Each download gets a target wrapped around a new detached View, with the callback
            // receiving both progress and load results.
            final EmptyProgressTarget target = new EmptyProgressTarget(
                    new EmptyLoadTarget(new View(getActivity()), callback), callback);
            target.setModel(videoUrl);
            // Downloads the video as a File through the module's URL loader, keeping the source
            // data in the disk cache.
            Glide.with(getActivity())
                    .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                    .load(new CacheKeyGlideUrl(videoUrl))
                    .as(File.class)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(target);
        }
    }

    /**
     * Set when progress reaches 100 so later events are ignored; cleared when a new save starts.
     */
    private boolean hasComplete;

    /**
     * Total progress is the slot sum over the item count, as a percentage. Three items at 1.0, 0.5
     * and 0.2 give 1.7 * 100 / 3 ≈ 56.7, shown as 56. Events from other hosts are ignored, and the
     * handler returns when nothing was selected.
     */
    public void onEventMainThread(DownLoadAndSaveEvent event) {
        if (!mActivityFrom.equals(event.mActivityFrom)) {
            return;
        }
        if (mSize == 0) {
            return;
        }
        float sum = 0f;
        for (float slot : event.mProgress) {
            sum += slot;
        }
        float progress = sum * 100.0f / mSize;

        if (hasComplete) {
            return;
        }
        LogUtil.d("DownLoadAndSaveEvent", "DownLoadAndSaveEvent: " + progress);

        // 改变按钮状态
        EventBus.getDefault().post(new ShowAlbumSelectBarEvent(mActivityFrom, 7));

        // Brings the progress bar back when the select bar is showing and the progress bar had
        // been faded out.
        if (mIsBarShow && download_progress_hpb.getVisibility() == View.INVISIBLE) {
            download_progress_hpb.setAlpha(0);
            download_progress_hpb.setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(download_progress_hpb).alpha(1).setDuration(200)
                    .setListener(null).start();
        }

        download_progress_hpb.setProgress((int) progress);

        // Every slot at 1.0 gives exactly 100. The bar fades out and resets, the bar state
        // switches, and the success toast appears only if some file was downloaded.
        if (progress == 100) {
            hasComplete = true;
            if (download_progress_hpb.getVisibility() == View.VISIBLE) {
                ViewPropertyAnimator.animate(download_progress_hpb).alpha(0).setDuration(200)
                        .setListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                download_progress_hpb.setVisibility(View.INVISIBLE);
                            }
                        }).start();
            }
            download_progress_hpb.setProgress(0);
            EventBus.getDefault().post(new ShowAlbumSelectBarEvent(mActivityFrom, 6));
            if (!neverDownload) {
                AppMessage.makeSuccessText(getActivity(), getResources().getString(R.string.ALERT_GIF_SAVED)).show();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
