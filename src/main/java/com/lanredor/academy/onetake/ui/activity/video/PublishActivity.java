/*
 * Runs the publish screen that follows capture or editing. getIntentData builds a StoryModel from
 * the intent, or from a draft's sticky PublishDraftEvent. The user then edits a description of up
 * to 140 counted characters, plus a 40-character title when mDataType is 2, and picks tags,
 * mentions, a location, albums, visibility and share targets. publishButton posts a
 * StoryModelUploadEvent and closes the screen. setContentView reads mDataType, and initializeViews
 * reads mStoryModel and the colors set in initializeData, so getIntentData and initializeData must
 * run before those two. State is shared by the EventBus onEventMainThread handlers, the mHandler
 * message codes that refresh the tag and mention lists, and the text watchers that track the
 * cursor and deletions.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.sharesdk.framework.Platform;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.giphy.GiphyDataInfoBean;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.custom.FlowLayout;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.custom.TextTabButton;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.ValueAnimatorCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.global.Constants;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.videoeditimage.ImageCacheUtils;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.activity.tag.ChangeOfficialTagActivity;
import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.PublishTagEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.PublishTagAdapter;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import butterknife.ButterKnife;
import butterknife.InjectView;
import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.model.MscvModel;
import com.lanredor.academy.onetake.model.PublishTagModel;
import com.lanredor.academy.onetake.support.events.OfficialTagListEvent;
import com.lanredor.academy.onetake.support.events.PublishDraftEvent;
import com.lanredor.academy.onetake.support.interfaces.PublishEditTextCallBack;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.LongVideoUtils;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import de.greenrobot.event.EventBus;
import java.io.File;
import android.support.v7.widget.LinearLayoutManager;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;
import com.lanredor.academy.onetake.support.enums.SearchUserType;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.mob.MobSDK;
import android.Manifest;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import com.lanredor.academy.onetake.support.callbacks.IMentionCallback;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.manager.UserTagManager;
import com.lanredor.academy.onetake.support.utils.ChactersLengthUtil;
import com.lanredor.academy.onetake.support.utils.EditTextUtil;
import com.lanredor.academy.onetake.support.utils.ListenerUtil;
import com.lanredor.academy.onetake.support.utils.MentionUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.weibo.AccessTokenKeeper;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;
import com.lanredor.academy.onetake.widgets.VideoView.ScalableTextureView;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import android.content.res.Resources;
import android.graphics.Point;
import com.lanredor.academy.onetake.custom.AddRemoveTagButton;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.support.events.LoadTagsFinishEvent;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZUtils;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.Settings;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.VideoTools.MediaUtils;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.model.GlobalLocationModel;
import com.lanredor.academy.onetake.support.events.DraftAddEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.manager.DraftBoxManager;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import java.io.IOException;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.lanredor.academy.onetake.bean.imageproperty.ImagePropertyBean;
import com.lanredor.academy.onetake.bean.weather.WeatherIcon;
import com.lanredor.academy.onetake.bean.weather.WeatherInstance;
import com.lanredor.academy.onetake.custom.SpecialPromotionParentView;
import com.lanredor.academy.onetake.model.BitmapModel;
import com.lanredor.academy.onetake.support.events.HistoryAlbumsEvent;
import com.lanredor.academy.onetake.support.events.JumpFollowingEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.events.RecyclePicModelEvent;
import com.lanredor.academy.onetake.support.events.RefreshTokenEvent;
import com.lanredor.academy.onetake.support.events.StoryModelUploadEvent;
import com.lanredor.academy.onetake.support.events.notifyDraftDataEvent;
import com.lanredor.academy.onetake.support.utils.ClipboardUtil;
import com.lanredor.academy.onetake.support.utils.GIFUtil;
import com.lanredor.academy.onetake.support.utils.MP4Util;
import com.lanredor.academy.onetake.support.utils.MediaDataUtil;
import com.lanredor.academy.onetake.support.utils.PhotoUtil;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import java.util.TimeZone;
import com.lanredor.academy.onetake.support.events.ChooseLocClickEvent;
import com.lanredor.academy.onetake.support.events.ReLocationEvent;
import com.lanredor.academy.onetake.support.events.VideoPreviewEvent;
import com.lanredor.academy.onetake.support.share.ShareImageManager;
import android.animation.Animator;
import android.view.animation.AnimationSet;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.SearchController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.enums.MentionStatusType;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.events.MentionEvent;
import com.lanredor.academy.onetake.support.events.SearchTagEvent;
import com.lanredor.academy.onetake.support.twitter.Extractor;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.UploadWeiboUtil;
import com.lanredor.academy.onetake.support.weibo.WeiboInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.umeng.analytics.MobclickAgent;
import android.app.Activity;
import cn.sharesdk.framework.PlatformActionListener;
import com.lanredor.academy.onetake.VideoTools.SaveVideoTool;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.fresco.MyCacheKeyFactory;
import com.lanredor.academy.onetake.glide.OnVideoDownloadCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.AlbumEditEvent;
import com.lanredor.academy.onetake.support.events.AlbumNewEvent;
import com.lanredor.academy.onetake.support.events.GlobalLocationEvent;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

public class PublishActivity extends AbstractAppCompatActivity implements IWindowCallback, TextWatcher, View.OnClickListener {

    public static final String TAG = PublishActivity.class.getSimpleName();

    /**
     * Extra keys read in getIntentData. TAG_NAME_BUNDLE, TEXT_CONTENT and SELECTED_ALBUM are
     * looked up inside the "BundleIntent" bundle, as are VIDEO_PROGRESS_TAG and
     * HAS_VIDEO_LOCALTION_CONTENT further down. CAMERA_TYPE_INTENT, INTENT_KEY_CREATION_DATE,
     * UPLOAD_VIDEO_INFO and VIDEO_DURATION are plain extras on the intent itself.
     */
    public static final String GIPHY_KEY_WORD_INTENT = "GiphyKeywordIntent";
    public static final String GIPHY_RESULT_BEAN_INTENT = "GiphyResultBeanIntent";
    public static final String CAMERA_TYPE_INTENT = "CameraTypeIntent";
    public static final String HAS_VIDEO_LOCALTION_CONTENT = "HasVideoLocationContent";
    public static final String INTENT_KEY_CREATION_DATE = "intent_key_creation_date";
    public static final String SELECTED_ALBUM = "SelectedAlbum";
    public static final String TAG_NAME_BUNDLE = "TagNameBundle";
    public static final String TEXT_CONTENT = "TextContent";
    public static final String UPLOAD_VIDEO_INFO = "upload_video_info";
    public static final String VIDEO_DURATION = "video_duration";
    /**
     * Preference key for the Weibo toggle. publishButton writes the final choice here, after the
     * only-self rule is applied, and initializeViews reads it back to preselect the toggle on the
     * next visit. publishButton also sets isSendVideo to true on every enabled publish.
     */
    public static final String WEIBO_SHARE_SP = "WEIBO_SHARE_SP";
    public static final String isSendVideo = "isSendVideo";


    /**
     * Values held in isDeleteMention. beforeTextChanged picks one from the last character whenever
     * a change inserts nothing. The text handlers then compare against the literals 1 and 3 to
     * decide whether a deleted '#' or '@' should close the tag or the mention list.
     */
    private static final int DELETE_IDLE = 0;    //正常状态
    private static final int DELETE_TAG = 1;     //删除tag状态
    private static final int DELETE_MENTION = 3; //删除mention状态

    /**
     * Message codes for mHandler. Codes 1 to 3 refresh the tag suggestion list
     * (publish_function_one_listview), and 4 to 7 refresh the mention list
     * (user_following_plistview). Each hides its spinner, notifies its adapter and sets the list
     * footer to Idle, TheEnd or TheOver.
     */
    private static final int HandleUpdatesFollowMessageWhatTag = 1;
    private static final int HandleFailureRequestTag = 2;
    private static final int HandleOverRequestTag = 3;
    private static final int HandleUpdatesFollowMessageWhat = 4;
    private static final int HandleFailureRequest = 5;
    private static final int HandleOverRequest = 6;
    private static final int HandleOverRequestMentionLoadMore = 7;

    //长视频顶部bar
    @InjectView(R.id.video_top_bar)
    View video_top_bar;

    /**
     * Container of the mention list. changeFilterUINew(false) shows it, and checkHeightDifference
     * gives it the same height as the tag container.
     */
    @InjectView(R.id.publish_function_two_ll)
    View publish_function_two_ll;
    @InjectView(R.id.video_label_anret_parent_rl)
    RelativeLayout video_label_anret_parent_rl;

    /**
     * Description editor, limited to 140 characters as counted by
     * ChactersLengthUtil.charactersLengthWithoutEmoji. The activity itself is its TextWatcher, and
     * on publish or draft save its text becomes the story comment.
     */
    @InjectView(R.id.video_label_anret)
    AvenirNextRegularEditText video_label_anret;

    /**
     * Mention list, backed by mMentionAdapter over mUserFollowingEntities. Its footer state is set
     * only through mHandler messages.
     */
    @InjectView(R.id.user_following_plistview)
    PageFooterListView user_following_plistview;

    /**
     * Dim layer behind the suggestion panel. It is shown at alpha 0.7 when both suggestion lists
     * are closed (setGoneTagOrMentionList, returnInitUInew) and hidden while one of them is open
     * (changeFilterUINew).
     */
    View publish_function_bg;
    @InjectView(R.id.publish_function_one)
    TextView publish_function_one;

    View hsv_sync;

    View bottom_empty_view;

    View hsv_sync_line;

    /**
     * Row of official tag buttons. Child 0 is always mImageTagButton. refreshFlowView removes
     * every later child and rebuilds them from mOfficialTagBeanArrayList.
     */
    @InjectView(R.id.official_tag_flow_layout)
    FlowLayout official_tag_flow_layout;
    @InjectView(R.id.loading_cpb)
    ProgressBar loading_cpb;

    /**
     * Holds one SpecialPromotionParentView per entry in specialPromotionTags, and is hidden when
     * that list is empty.
     */
    LinearLayout special_promotion_parent_ll;

    /**
     * Outer scroller. setCanScroll(false) locks it while the suggestion panel is open, and it
     * unlocks when the panel or a counter closes. bottom_empty_view at its end gives it room to
     * scroll the editor up to the top.
     */
    @InjectView(R.id.nestedscrollview_nsv)
    NestedScrollViewSelf nestedscrollview_nsv;

    /**
     * Counter under the description, used instead of publish_function_text_num when mDataType is
     * 2. setOffLimit(true) keeps it on screen when the field loses focus; a counter within the
     * limit is hidden instead.
     */
    @InjectView(R.id.ptlv_desc)
    PublishTextLineView ptlv_desc;

    /**
     * Counter under the title (mDataType 2 only), showing how many of the 40 characters remain or
     * by how many the text exceeds them.
     */
    @InjectView(R.id.ptlv_title)
    PublishTextLineView ptlv_title;

    /**
     * Suggestion panel placed below the description. Its topMargin follows the editor's measured
     * height through the layout listener in initializeViews. While it is visible, back, the finish
     * button and the PublishVideoPath event close it first instead of leaving the screen.
     */
    @InjectView(R.id.publish_function_ll)
    AvRelativeLayout publish_function_ll;

    @InjectView(R.id.publish_function_one_listview)
    PageFooterListView publish_function_one_listview;

    @InjectView(R.id.publish_function_one_ll)
    RelativeLayout publish_function_one_ll;
    @InjectView(R.id.publish_function_two)
    TextView publish_function_two;
    /**
     * Character counter inside the panel. onTextChanged uses it unless mDataType is 2 and
     * ptlv_desc is visible.
     */
    @InjectView(R.id.publish_function_text_num)
    TextView publish_function_text_num;
    /**
     * Closes the panel. While the description is over 140 it is dimmed to 0.4 and loses its touch
     * feedback, and hideFunctionLayout only blinks the counter.
     */
    @InjectView(R.id.publish_function_finish)
    TextView publish_function_finish;
    @InjectView(R.id.publish_function_one_loading_cpb)
    ProgressBar publish_function_one_loading_cpb;

    //外部遮罩
    View alphe_black_view;

    LinearLayout official_tag_ll;
    @InjectView(R.id.official_tag_hsv)
    HorizontalScrollView official_tag_hsv;

    View publish_function_bar;

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    //图文顶部bar
    @InjectView(R.id.nav_bar_rl)
    RelativeLayout nav_bar_rl;
    @InjectView(R.id.video_back)
    ImageView video_back;

    /**
     * Publish button. Its enabled state also gates saveDraft. It starts disabled and is enabled by
     * the VideoSavedEvent handler, or by onRestoreInstanceState when the output file already
     * exists.
     */
    @InjectView(R.id.publish_btn_anbtv)
    AvenirNextRegularTextView publish_btn_anbtv;

    @InjectView(R.id.title_anrtv)
    AvenirNextRegularTextView title_anrtv;

    @InjectView(R.id.title_option)
    View title_option;

    @InjectView(R.id.desc_option)
    View desc_option;

    /**
     * Title editor, made visible only for mDataType 2 and limited to 40 counted characters.
     * publishButton and saveDraft copy its text into the story title.
     */
    @InjectView(R.id.video_label_title)
    AvenirNextRegularEditText video_label_title;
    /**
     * Inputs of the test_layout_rl panel wired in initializeData. confirm_btn parses the first
     * with Integer.valueOf and the other two with Double.valueOf.
     */
    AvenirNextRegularEditText poi_label_anret;
    AvenirNextRegularEditText lat_label_anret;
    AvenirNextRegularEditText lng_label_anret;

    @InjectView(R.id.flow_label_rl)
    View flow_label_rl;
    Button confirm_btn;
    Button hide_btn;
    /**
     * select_btns[i] fills the latitude and longitude inputs from lats[i] and lngs[i].
     */
    Button[] select_btns;
    /**
     * Cover entry row. The VideoSavingEvent handler makes it visible once the encoded long video
     * file exists.
     */
    LinearLayout ll_cover;
    /**
     * Long-video preview box for mDataType 2. initializeViews sizes it to a fixed area that keeps
     * the video's aspect ratio.
     */
    @InjectView(R.id.fl_long_video_container)
    FrameLayout fl_long_video_container;
    @InjectView(R.id.fl_video_area)
    FrameLayout fl_video_area;

    /**
     * Still preview for mDataType 1. onDestroy releases its bitmap through BitmapUtil.
     */
    @InjectView(R.id.preview_sdv)
    ImageView preview_sdv;

    SimpleDraweeView video_preview_sdv;

    /**
     * Preview player for types other than the long video. It is restarted in onResume and stopped
     * in onPause.
     */
    @InjectView(R.id.player_video_tvv)
    TextureVideoView player_video_tvv;

    /**
     * Expand button, shown only when isLess3_4 holds. It opens the single video player on the
     * output file.
     */
    @InjectView(R.id.player_video_right_bottom_iv)
    ImageView player_video_right_bottom_iv;

    /**
     * Play overlay for mDataType 2. loadImageUseGlide shows it on the first cover load, and
     * fl_long_video_container_click only acts while it is visible.
     */
    @InjectView(R.id.iv_play_button)
    View iv_play_button;
    View video_progress_pb;
    @InjectView(R.id.pause_resume_button)
    FrameLayout pause_resume_button;

    ImageView pause_iv;

    ImageView play_iv;

    /**
     * Shown in place of the publish button for mDataType 2 while encoding runs. It displays the
     * preparing text or the estimated remaining time.
     */
    @InjectView(R.id.longvideo_progress_anbtr)
    AvenirNextRegularTextView longvideo_progress_anbtr;

    /**
     * Draft entry. It is shown after saving only when mDataFrom is 0 and mDataType is 0, or for
     * album sources on restore.
     */
    @InjectView(R.id.draft_btn_rl)
    View draft_btn_rl;

    @InjectView(R.id.draft_btn_iv)
    ImageView draft_btn_iv;

    @InjectView(R.id.draft_line_view)
    View draft_line_view;

    /**
     * Spinner shown in place of the draft icon during saveDraft's 500 ms pause.
     */
    View draft_save_loading_otpb;

    /**
     * Location row. If it is not visible at publish time, preProcessStoryModel drops the story's
     * location model and clears its acc body.
     */
    @InjectView(R.id.location_layout_rl)
    View location_layout_rl;
    ImageView location_icon_iv;

    AvenirNextRegularTextView location_label_anrtv;
    ImageView location_label_iv;
    View location_line_view;

    @InjectView(R.id.new_album_layout_rl)
    View new_album_layout_rl;

    @InjectView(R.id.new_album_icon_iv)
    ImageView new_album_icon_iv;

    AvenirNextRegularTextView new_album_label_anrtv;

    @InjectView(R.id.new_album_right_iv)
    ImageView new_album_right_iv;

    @InjectView(R.id.choose_album_layout_empty)
    View choose_album_layout_empty;

    @InjectView(R.id.choose_album_layout_rl)
    ViewGroup choose_album_layout_rl;

    @InjectView(R.id.choose_album_list)
    RecyclerView choose_album_list;

    @InjectView(R.id.line_below_album_chooser)
    View line_below_album_chooser;

    /**
     * Album picker adapter. getTarget() holds the picked albums, and preProcessStoryModel reads
     * their ids. new_album_layout_rl_click refuses a new album once 3 albums are picked.
     */
    ChooseAlbumAdapter mChooseAlbumAdapter;

    /**
     * Albums shown by mChooseAlbumAdapter. The same list instance is handed to the adapter, so
     * every change is made in place (clear, addAll, move to front) and followed by
     * notifyDataSetChanged.
     */
    List<HistoryAlbumBean> chooseAlbum;

    RelativeLayout visiable_layout_rl;

    @InjectView(R.id.visiable_icon_iv)
    ImageView visiable_icon_iv;

    @InjectView(R.id.visiable_label_anrtv)
    AvenirNextRegularTextView visiable_label_anrtv;

    @InjectView(R.id.facebook_layout_rl)
    RelativeLayout facebook_layout_rl;

    @InjectView(R.id.facebook_icon_iv)
    ImageView facebook_icon_iv;
    AvenirNextRegularTextView facebook_label_anrtv;

    @InjectView(R.id.twitter_layout_rl)
    RelativeLayout twitter_layout_rl;

    @InjectView(R.id.twitter_icon_iv)
    ImageView twitter_icon_iv;

    @InjectView(R.id.twitter_label_anrtv)
    AvenirNextRegularTextView twitter_label_anrtv;

    /**
     * Spinner shown in place of twitter_icon_iv while prepareForTwitter waits for authorization.
     * weibo_progress_cpb plays the same part for the Weibo toggle.
     */
    OneTakeProgressBar twitter_progress_cpb;
    @InjectView(R.id.weibo_layout_rl)
    RelativeLayout weibo_layout_rl;

    @InjectView(R.id.weibo_icon_iv)
    ImageView weibo_icon_iv;
    @InjectView(R.id.weibo_label_anrtv)
    AvenirNextRegularTextView weibo_label_anrtv;
    OneTakeProgressBar weibo_progress_cpb;

    @InjectView(R.id.we_chat_comment_layout_rl)
    View we_chat_comment_layout_rl;

    @InjectView(R.id.we_chat_comment_iv)
    ImageView we_chat_comment_iv;

    @InjectView(R.id.we_chat_comment_label_anrtv)
    AvenirNextRegularTextView we_chat_comment_label_anrtv;
    OneTakeProgressBar we_chat_comment_progress_cpb;

    @InjectView(R.id.instagram_layout_rl)
    RelativeLayout instagram_layout_rl;

    @InjectView(R.id.instagram_icon_iv)
    ImageView instagram_icon_iv;

    @InjectView(R.id.instagram_label_anrtv)
    AvenirNextRegularTextView instagram_label_anrtv;

    /**
     * Download status of the GIF source. OnGiphyVideoDownloadCallback drives this text, the
     * circular progress and the retry icon.
     */
    @InjectView(R.id.publish_giphy_downloading_anrtv)
    AvenirNextRegularTextView publish_giphy_downloading_anrtv;

    @InjectView(R.id.publish_giphy_progress_cpb)
    CircleProgressBar publish_giphy_progress_cpb;
    @InjectView(R.id.giphy_retry_iv)
    ImageView giphy_retry_iv;

    /**
     * Loading cover over the photo preview. It is hidden as soon as preview_sdv is shown.
     */
    View publish_loading_pb_fl;

    /**
     * 发布视频的进度条
     */
    @InjectView(R.id.publish_progress_hpb)
    HorizontalProgressBar publish_progress_hpb;

    //处理方式
    RelativeLayout.LayoutParams mLayoutParams, mLayoutParams2;
    /**
     * Layout params cached by checkHeightDifference for the lists it resizes. mLayoutParams and
     * mLayoutParams2 belong to the tag and mention containers.
     */
    RelativeLayout.LayoutParams mListViewLayoutParams;

    /**
     * Tints for selected and unselected toggle icons, with TextSelectedColor and
     * TextUnSelectedColor for their labels. initializeData loads all four, so setSelected,
     * setUnSelected and initializeViews need it to have run first.
     */
    private int IconSelectedColor;

    private int IconUnSelectedColor;

    int TextSelectedColor;

    int TextUnSelectedColor;


    /**
     * Set while a Twitter toggle-on is in progress. While it is true, initializeViews skips
     * restoring the toggle from TWITTER_SHARE_SP. onPause clears it, as it also clears
     * isWeiBoLogin.
     */
    boolean isTwitterLogin = false;
    public static final String FACEBOOK_SHARE_SP = "FACEBOOK_SHARE_SP";
    public static final String TWITTER_SHARE_SP = "TWITTER_SHARE_SP";
    /**
     * Toggle state saved under FACEBOOK_SHARE_SP on each tap. onResume reloads it and keeps it
     * only when mIsFacebookInstalled is true.
     */
    private boolean isFacebookShare = false;
    /**
     * Only-self visibility. While it is true, the album and share rows are greyed to 0.3 and
     * disabled, and publishButton removes every share token and share flag from the story.
     */
    private boolean isSelfVisiable = false;

    /**
     * Platform handle from ShareSDK. publishButton counts the toggle only when this is non-null
     * with valid auth and a db.
     */
    private Platform mTwitter;

    /**
     * Label text for "no location". setLocationLabel compares mCurrentLocName against it to choose
     * the grey or the selected colors for the label and icon.
     */
    public String NoLocation;


    /**
     * The story being assembled. getIntentData fills it, onRestoreInstanceState can replace it,
     * the UI handlers edit it, and publishButton posts it in a StoryModelUploadEvent.
     */
    StoryModel mStoryModel;


    /**
     * Fade-in from 0 to 1 over 200 ms with fillAfter, built once by initializeAnimation and reused
     * by startAlphaAnimation for every view.
     */
    Animation alphaAnimation;

    /**
     * Fixed editor height in pixels (114 dp), set in setContentView. It is subtracted from the
     * parent height when sizing the suggestion lists and used as the fallback editor height in
     * initializeEmptyView.
     */
    private int mEditTextHeight = 0;
    /**
     * Cover text model from the "videocover" VideoSavingEvent, passed on to the cover screen by
     * viewClick.
     */
    private LongVideosModel mCoverTextModel;
    /**
     * Recommendation flags. A *HavResult flag means the GPS or recognition result has arrived, or
     * has been marked done after a failure. A *TagAdded flag means its tags were merged or found
     * already present. checkTagAllFinished needs both GPS flags, and the OfficialTagListEvent
     * handler hides the spinner only when all four are true.
     */
    boolean gpsTagAdded;
    boolean gpsHavResult;
    boolean mscvHavResult;
    boolean mscvTagAdded;

    @InjectView(R.id.save_video_success_tv)
    AvenirNextRegularTextView save_video_success_tv;

    @InjectView(R.id.save_video_success_ll)
    View save_video_success_ll;


    int length = 0;
    String lastString;
    /**
     * Height of whichever top bar is shown, re-read on every checkHeightDifference pass.
     */
    private int mTitleHeight;

    private boolean mIsFacebookInstalled; //是否安装facebook应用


    private boolean isWeiboShare = false;//是否微博分享
    /**
     * 微博分享认证信息
     */
    private AuthInfo mAuthInfo;
    /**
     * 来自微博的sso处理
     */
    private SsoHandler mSsoHandler;

    //-----------------------------------------------------------------------------------------------

    View rl_sync;
    View input_text_layout_rl;


    //-----------------------------------------------------------------------------------------------------

    private static final String IS_SHARE_TO_INSTAGRAM = "is_share_to_instagram";
    /**
     * Keys for onSaveInstanceState. data_from and data_type are saved under their intent names.
     */
    private static final String SAVE_INFO_MCurrentTimeStamp = "save_info_mcurrenttimestamp";
    private static final String SAVE_INFO_STORYMODEL = "save_info_storymodel";

    /**
     * Set only after the intent and its bundle have been read. The GlobalLocationEvent handler
     * ignores location results until it is true, retrying once after 500 ms for mDataFrom 0.
     */
    private boolean isGetIntentData = false;
    /**
     * Glide signature for the cover JPG. A fresh timestamp makes Glide reload the file at the same
     * path, for example after the cover is changed.
     */
    String singnature;



    /**
     * True when width * 4.2 < height * 3, which means a ratio below about 0.714. In that case the
     * preview height is fixed at 4:3 of its width and the expand button is offered. For example,
     * 1080x1920 gives 4536 < 5760, so it is true; 1080x1080 gives 4536 < 3240, so it is false.
     */
    boolean isLess3_4 = false;


    /**
     * Id passed to MP4Util.saveMp4ToSD. It is static, so every instance shares the same value.
     */
    private static int PublishPhotoId = -1111;

    /**
     * Draft being edited when mDataFrom is 3, or created by saveDraft. storyPath() and
     * binaryPath() name the files the draft is written to.
     */
    private DraftModel mDraftModel;

    /**
     * 要往草稿箱添加的数据
     */
    private List<Integer> mDraftList;
    /**
     * Keyboard height seen on the last pass that resized the lists. checkHeightDifference uses it
     * to notice when the keyboard has opened or closed.
     */
    private int mLastHeightDifferece;

    boolean isTwitterShare = false;
    /**
     * 是否微信朋友圈分享
     */
    private boolean isWeChatShare = false;
    /**
     * 是否分享到Instagram
     */
    private boolean isShareToInstagram = false;


    /**
     * Set when all tag sources have finished, and reset in onDestroy. Being static, it is shared
     * by every instance and readable without a reference to the screen.
     */
    public static boolean isLoadTagsFinish = false;
    public static final String TIME_STAMP_INTENT = "TimeStampIntent";

    /**
     * Timestamp that names this story's files through MovieFileUtil (output video, frame JPGs,
     * thumbnails). A draft replaces it with the draft's own timestamp.
     */
    private String mCurrentTimeStamp;

    public static final String LONG_VIDEOMODEL_LIST = "long_videomodel_list";


    /**
     * 当前选中的album
     */
    private long mSelectedAlbum;
    /**
     * 新建的集锦的信息
     */
    private AlbumInfoBean newAlbumInfoBean = null;

    public static final String VIDEO_WIDTH_INTENT = "VideoWidthIntent";

    public static final String VIDEO_HEIGHT_INTENT = "VideoHeightIntent";

    /**
     * Size of the encoded long video, taken from the longPic VideoSavingEvent and used for the
     * fullscreen player. initializeViews and resetVideoPlayer use locals with the same names
     * instead.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * From the has_audio extra, and copied into the story for drafts as well.
     */
    private boolean hasAudio;

    /**
     * Set by a touch on the description for types other than 2. The editor's cursor callback then
     * opens the suggestion panel once and clears it.
     */
    private boolean isRun;

    /**
     * Cover info from the longPic VideoSavingEvent. viewClick adds the duration before opening the
     * cover screen.
     */
    private VideoCoverInfo coverInfo;

    /**
     * Prefill text, from TEXT_CONTENT or from a draft's non-empty comment. initializeViews
     * combines it with tagTitle.
     */
    private String mTextContent;

    /**
     * Tag name from TAG_NAME_BUNDLE. It becomes the only tag of a new story and a "#name " suffix
     * in the description.
     */
    private String tagTitle;

    ///////////////////////////////////////////////////////////////////
    // lbs item
    private String mCurrentLocName;

    /**
     * First child of official_tag_flow_layout and never removed. It shows a circular progress
     * while recommendations are still loading.
     */
    ImageTagButton mImageTagButton;

    /**
     * Placeholder in the tag row: the guessing text while no recommendation has arrived, and the
     * hashtags-and-categories hint when no tag is chosen.
     */
    TextTabButton mTextTabButton;

    //最外层,用来判断软键盘状态
    @InjectView(R.id.parent_relative_layout)
    RelativeLayout mParentRelativeLayout;
    RelativeLayout.LayoutParams mMentionLayoutParams;

    /**
     * Adapter over mTagBeanList. mHandler calls notifyDataSetChanged(mTagBeanList) on it.
     */
    private PublishTagAdapter mTagAdapter;

    /**
     * Adapter over mUserFollowingEntities. Rows are intercepted so that the list's own item click
     * listener handles them.
     */
    private UserCardAdapter mMentionAdapter;
    // 搜索的用户
    private List<UserCardEntity> mUserFollowingEntities;
    /**
     * Local history tags that match the current tag search, rebuilt on each search success.
     */
    private List<PublishTagBean> mLocalTagBeanList;
    /**
     * Parent height, and the height computed for the suggestion lists: the parent minus the
     * keyboard, the editor and the title bar.
     */
    private int mParentHeight, mRelativeHeight;

    //视频数据
    private ArrayList<LongVideosModel> longVideosModels;

    // 点击tag进入 搜索模式
    private boolean isSearchTagByName = false;
    /**
     * Paging state of the tag search. setTagQuery resets it, and a success stores the returned
     * cursor. mSearchUserPage and mSearchUserCursorId play the same part for user search.
     */
    private int mSearchTagPage = 1;
    private long mSearchTagCursorId = 0L;

    private String mSearchTagName = "";
    /**
     * Screen names of the local recent matches, used to skip server results that are already
     * listed.
     */
    private Map<String, String> mSearchLocalUserListMap = new HashMap<>();
    private boolean isSearchUserByName = false;
    private int mSearchUserPage = 1;
    private long mSearchUserCursorId = 0L;
    /**
     * Current mention query. The delayed search and its callbacks compare it with the query they
     * captured and drop results for older queries.
     */
    private String mSearchScreenName;

    /**
     * 展开收起功能栏的动画时间
     */
    private int alphaTime = 200;


    /**
     * Preset coordinates as strings, paired by index with lngs. Both arrays have 11 entries, and
     * select_btns[i] reads entry i from each.
     */
    String[] lats = {"25.670980632","44.4279668","40.7589389","35.03937","48.8582641","48.5389022","27.3125968","39.8911715","39.8930460747","26.0753556881","34.393774"};
    String[] lngs = {"100.162922363", "-110.590649", "-73.9815591", "135.7270491", "2.2923131", "0.0470571",
            "78.5124285", "116.4631919", "116.4699076381", "119.3080488551", "135.2911735"};

    /**
     * Detail address of the chosen place, passed back to the location chooser. Every choice except
     * a place resets it to an empty string.
     */
    private String mCurrentPlaceAddressName = "";
    /**
     * Only-self flag restored from a draft. initializeViews applies it to the UI and to
     * isSelfVisiable.
     */
    private boolean isOnlySelfVisiable = false;

    ///////////////////////////////////////////////////////////////////
    // add album
    private boolean isClickNewAlbum = false;

    /**
     * Whether the video carries a usable location. getVideoLocation sets it from the long video
     * models, and the story records it.
     */
    private boolean hasVideoLocation = false;


    /**
     * Key in the intent bundle of the tag used to match saving events. It defaults to -1, and
     * events with another videoProgressTag are ignored.
     */
    public static final String VIDEO_PROGRESS_TAG = "videoprogresstag";

    /**
     * progressTag value read from the bundle.
     */
    private long progressTag = 0;

    /**
     * Watermark preference, read once when the activity object is created, defaulting to true. It
     * is passed to every photo, MP4 and GIF save.
     */
    private boolean isOpenWaterMark = SharedPrefUtil.getAppInfoBoolean("if_save_water_mark", true);//水印

    /**
     * One-shot flag for the global layout listeners that scroll the page. Those listeners stay
     * registered and fire on every layout, so each one scrolls only on the first layout after the
     * flag is set and then clears it.
     */
    boolean isScrollToEmpty = false;


    /**
     * 通过关键词搜索的图片数据对象
     */
    private GiphyDataInfoBean mGiphyDataInfoBean;



    /**
     * Net tags copied from MscvModel. Entries of type "promotes_at_last" also feed
     * specialPromotionTags, and the whole list goes to the official tag screen and to
     * LoadTagsFinishEvent.
     */
    private ArrayList<OfficialTagBean> mNetTagBeanArrayList = new ArrayList<>();





    /**
     * Created with the no-argument Handler constructor while the activity is being built, so its
     * messages run on the main thread. Network callbacks post list refreshes here instead of
     * touching the views directly.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // More pages may follow: the footer goes back to Idle.
                case HandleUpdatesFollowMessageWhatTag:{
                    //tag消息处理
                    publish_function_one_loading_cpb.setVisibility(View.GONE);
                    mTagAdapter.notifyDataSetChanged(mTagBeanList);
                    publish_function_one_listview.setFooterState(LoadingFooter.State.Idle);

                }
                break;

                // After a failed request the list shows only the query row, and the footer reads
                // TheEnd.
                case HandleFailureRequestTag:{
                    //tag消息处理
                    publish_function_one_loading_cpb.setVisibility(View.GONE);
                    mTagAdapter.notifyDataSetChanged(mTagBeanList);
                    publish_function_one_listview.setFooterState(LoadingFooter.State.TheEnd);

                }
                break;


                // Sent by the load-next listener and when a tag search reports the last page. This
                // case also re-shows the tag container if it was gone.
                case HandleOverRequestTag:{
                    //tag消息处理
                    publish_function_one_loading_cpb.setVisibility(View.GONE);
                    if (View.GONE == publish_function_one_ll.getVisibility()) {
                        publish_function_one_ll.setVisibility(View.VISIBLE);
                    }
                    mTagAdapter.notifyDataSetChanged(mTagBeanList);
                    publish_function_one_listview.setFooterState(LoadingFooter.State.TheOver);

                }
                break;

                // Sent after mUserFollowingEntities is refilled with local users, or cleared.
                case HandleUpdatesFollowMessageWhat:
                    loading_cpb.setVisibility(View.GONE);
                    mMentionAdapter.notifyDataSetChanged();
                    user_following_plistview.setFooterState(LoadingFooter.State.Idle);
                    break;

                case HandleFailureRequest:
                    loading_cpb.setVisibility(View.GONE);
                    mMentionAdapter.notifyDataSetChanged();
                    user_following_plistview.setFooterState(LoadingFooter.State.TheEnd);
                    break;

                case HandleOverRequest:
                    loading_cpb.setVisibility(View.GONE);
                    mMentionAdapter.notifyDataSetChanged();
                    user_following_plistview.setFooterState(LoadingFooter.State.TheOver);
                    break;

                // Sent by searchUser when the server reports more pages; the footer is set to
                // TheEnd.
                case HandleOverRequestMentionLoadMore:
                    //loadmore
                    loading_cpb.setVisibility(View.GONE);
                    mMentionAdapter.notifyDataSetChanged();
                    user_following_plistview.setFooterState(LoadingFooter.State.TheEnd);

                    break;

            }
        }
    };
    // 判断其他界面弹出时，publish_function_ll是否消失,true消失
    private boolean mCanHide = true;

    /**
     * Height of the bottom spacer computed by initializeEmptyView. A tap on the description
     * applies it so the page can scroll the editor up.
     */
    private int bottom_empty_view_height = 0;

    /**
     * Spacer height used while the official tag screen is open. It is derived from
     * bottom_empty_view_height and works out the same whatever the editor's current height.
     */
    private int bottom_empty_view_height_for_click_official_tag = 0;

    /**
     * Runs the same top-margin formula as startSaveVideoSuccessAnimation, -(text height + 75 dp) *
     * value, with the animator in its false mode. It is posted 4 s after that animation ends.
     * Example: with a 100 px text, 75 dp at density 3 (225 px) and value 0.5, the margin is -162.
     */
    private Runnable saveVideoRunnable = new Runnable() {
        @Override
        public void run() {
            final RelativeLayout.LayoutParams saveParams = (RelativeLayout.LayoutParams) save_video_success_ll.getLayoutParams();
            AnimationUtil.setValueAnimator(false, new ValueAnimatorCallback() {
                @Override
                public void updateCallback(float value) {
                    int height = save_video_success_tv.getHeight();
                    saveParams.topMargin = (int) -((height + DensityUtil.dip2px(75)) * value);
                    save_video_success_ll.setLayoutParams(saveParams);
                }

                @Override
                public void startCallback() {

                }

                @Override
                public void endCallback() {

                }
            });
        }
    };

    /**
     * Frame cache for the long video. It is created when the encoded file exists, preloaded with
     * the duration, and paused, resumed and released along with the activity.
     */
    private ImageCacheUtils imageCacheUtils;

    /**
     * Path of frame 0 JPG for the story timestamp. It is used as the cover image and handed to the
     * fullscreen player.
     */
    private String jpgFilePathWithIndex;

    /**
     * Path of the encoded long video. fl_long_video_container_click opens fullscreen only once
     * this is set.
     */
    private String videoTypePath;


    /**
     * Opens the test_layout_rl panel.
     */
    TextView location_tv;

    /**
     * Preview area for types other than 2. initializeViews and resetVideoPlayer set it to full
     * screen width and the computed height.
     */
    @InjectView(R.id.publish_giphy_root_rl)
    View publish_giphy_root_rl;

    /**
     * Duration from VIDEO_DURATION. A non-zero value enables the remaining-time estimate, and it
     * is passed to the frame preload and the cover screen.
     */
    private long mVideoDuration = 0L;


    /**
     * Cursor range last reported by the description's PublishEditTextCallBack. showFunctionLayout
     * scans backwards from tagStart when the range is collapsed.
     */
    public int tagStart = -1;

    /**
     * editText中打标签的光标结束位置
     */
    private int tagEnd = -1;


    /**
     * Completion flags of the two tag loads. Together with the GPS flags they gate the
     * LoadTagsFinishEvent in checkTagAllFinished.
     */
    private boolean localHistoryTagFinished = false;

    private boolean netTagFinished = false;


    /**
     * True while the official tag screen is open. Recommendations that arrive meanwhile are not
     * merged into the shown list, and onResume uses the flag to shrink the spacer back.
     */
    private boolean onOfficialTagClick = false;
    /**
     * Tags shown in the flow row and stored on the story through setOts. Description hashtags
     * (describeTags) are kept at its front, and recommended, chosen and promotion tags follow.
     */
    private ArrayList<OfficialTagBean> mOfficialTagBeanArrayList = new ArrayList<OfficialTagBean>();

    /**
     * GPS-recommended tags. They are kept apart so they can be handed to the official tag screen
     * and removed or restored when the location choice changes.
     */
    private ArrayList<OfficialTagBean> mLocationTagBeanArrayList = new ArrayList<>();

    /**
     * Local history tags, loaded on a background thread by getLocalHistorytags.
     */
    private ArrayList<OfficialTagBean> mLocalTagBeanArrayList = new ArrayList<>();


    /**
     * Selects the editor hint in setContentView. It equals mDataType after a data_type of 3 has
     * been mapped to 0.
     */
    private int mShareType;  //分享类型

    private boolean isDisplay = true;

    private boolean isFirst = true;

    /**
     * Net tags of type "promotes_at_last", each shown as a SpecialPromotionParentView. Their join
     * flag mirrors membership in mOfficialTagBeanArrayList.
     */
    private ArrayList<OfficialTagBean> specialPromotionTags = new ArrayList<>();


    /**
     * From data_from, -1 when the extra is missing. The value 3 takes the draft path through
     * PublishDraftEvent, and 0 is checked for the draft button and the deferred location retry.
     */
    private int mDataFrom;

    //1 拍照, 2 录视频
    private int mDataType;

    /**
     * Creation time in seconds, defaulting to System.currentTimeMillis() / 1000.
     */
    private long mCreationDate;

    /**
     * Output path of the long video, recorded by the preview event for mDataType 2.
     */
    private String mVideoPath = "";



    /**
     * Place chosen in the location screen. It is kept only when the choice came from a search
     * result, and it is stored on the story through setLbsPOIModel.
     */
    private BasePOIResponse.LBSPOIModel mLBSPOIModel;

    /**
     * Time at which the saving progress first reached 20 percent. The remaining-time estimate
     * measures from this point.
     */
    private long lastEventTime = 0;
    private long sumEventTime = 0;

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");


    /**
     * Set once timing of the saving progress has started.
     */
    private boolean hasRecorderTime = false;

    /**
     * One of DELETE_IDLE, DELETE_TAG or DELETE_MENTION. The beforeTextChanged methods write it and
     * the onTextChanged method reads it.
     */
    private int isDeleteMention = DELETE_IDLE;

    /**
     * 存放tag的list
     */
    private List<OfficialTagBean> describeTags = new ArrayList<>();





    /**
     * Loads the image without touching the play overlay. The VideoSavingEvent handler calls it
     * with a fresh signature after a cover change, so the new JPG at the same path is fetched.
     */
    private void loadImageUseGlide2(String loadUrl, String sign, ImageView giphy_gv_gifview) {
        // Glide refuses to start a load for a destroyed activity, so a late call after finish is
        // skipped.
        if (this.getActivity() != null && !this.getActivity().isDestroyed())
            Glide.with(this.getActivity())
                    .load(loadUrl)
                    .signature(new StringSignature(sign))
                    .centerCrop()
                    .dontAnimate()
                    .into(giphy_gv_gifview);
    }

    /**
     * For mDataType 2 this returns early once iv_play_button is visible, so only the first cover
     * load shows the overlay and hides video_progress_pb. Later cover refreshes go through
     * loadImageUseGlide2.
     */
    final void loadImageUseGlide(String loadUrl, String sign, ImageView imageView) {
        if (this.getActivity() != null && !this.getActivity().isDestroyed()) {
            //Gif类型：播放按钮未显示时显示播放按钮并隐藏进度
            if (mDataType == 2) {
                if (iv_play_button.getVisibility() == View.VISIBLE) {
                    return;
                }
                iv_play_button.setVisibility(View.VISIBLE);
                video_progress_pb.setVisibility(View.GONE);
            }
            Glide.with(this.getActivity())
                    .load(loadUrl)
                    .signature(new StringSignature(sign))
                    .centerCrop()
                    .dontAnimate()
                    .into(imageView);
        }
    }


    /**
     * Handles the '#' and '@' buttons of the panel. Each appends its trigger at the end of the
     * description, replaces the other trigger if that is the last character, and adds a space when
     * the text does not already end with one. Example for '#': "hi" becomes "hi #", "hi " becomes
     * "hi #", "hi @" becomes "hi #", and "hi #" stays the same.
     */
    View.OnClickListener functionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.publish_function_one:
                    // Empty or invalid text simply receives the trigger.
                    if (TextUtil.isValidate(video_label_anret.getText())) {
                        if (video_label_anret.getText().length() == 0) {


                            LogUtil.d("ku", "# length == 0");

                            video_label_anret.append("#");
                        } else {

                            // The decision rests only on the last character, wherever the cursor
                            // is.
                            char last = video_label_anret.getText().charAt(video_label_anret.getText().length() - 1);
                            if ('#' == last) {

                            } else if ('@' == last || '＠' == last) {

                                String temp = video_label_anret.getText().toString();
                                String lastString = temp.substring(0, temp.length() - 1) + "#";
                                video_label_anret.setText(lastString);

                            } else if (' ' == last) {
                                video_label_anret.append("#");
                            } else {
                                video_label_anret.append(" #");
                            }

                        }
                    } else {
                        video_label_anret.append("#");
                    }
                    // The caret goes to the end so typing continues right after the inserted
                    // trigger.
                    video_label_anret.setSelection(video_label_anret.length());


                    break;

                // Same rules as the '#' button, with the triggers swapped.
                case R.id.publish_function_two: {
                    if (TextUtil.isValidate(video_label_anret.getText())) {
                        if (video_label_anret.getText().length() == 0) {
                            video_label_anret.append("@");
                        } else {

                            char last = video_label_anret.getText().charAt(video_label_anret.getText().length() - 1);
                            if ('@' == last || '＠' == last) {

                            } else if ('#' == last) {
                                String temp = video_label_anret.getText().toString();
                                String lastString = temp.substring(0, temp.length() - 1) + "@";
                                video_label_anret.setText(lastString);
                            } else if (' ' == last) {
                                video_label_anret.append("@");
                            } else {
                                video_label_anret.append(" @");
                            }

                        }
                    } else {
                        video_label_anret.append("@");
                    }
                    video_label_anret.setSelection(video_label_anret.length());

                }

                break;

                default:
                    break;
            }


        }
    };

    // For Tag
    private List<PublishTagBean> mTagBeanList;


    /**
     * True while the last MentionEvent asked to show the mention list. A SearchTagEvent that hides
     * tags then leaves the panel open.
     */
    boolean isMentionRequest = false;


    /**
     * Collects every tag search result. saveTagDataForLocal looks up participate counts here when
     * it stores the description's hashtags.
     */
    private List<PublishTagBean> mAllPublishList = new ArrayList<>();

    /**
     * Set while a Weibo toggle-on is in progress. initializeViews then skips restoring the toggle,
     * and onPause clears it.
     */
    private boolean isWeiBoLogin = false;

    @Override
    protected void getIntentData() {
        Intent publishIntent = getIntent();

        if (publishIntent == null) {
            return;

        }

        mDataFrom = publishIntent.getIntExtra("data_from", -1);
        mDataType = publishIntent.getIntExtra("data_type", -1);
        //图文部分需要分享的内容
        mShareType = mDataType;
        // A data_type of 3 behaves exactly like 0, both for the hint and for the share type.
        if(mDataType==3){
            mDataType = 0;
            mShareType = mDataType;
        }
        hasAudio = publishIntent.getBooleanExtra("has_audio", false);

        Bundle intentDataBundle = publishIntent.getBundleExtra("BundleIntent");

        // Returning here leaves isGetIntentData false, so location results keep being ignored.
        if (intentDataBundle == null) {

            return;

        }
        mVideoDuration = publishIntent.getLongExtra(VIDEO_DURATION, 0);

        isGetIntentData = true;
        // CAMERA_TYPE_INTENT 0 is stored on the story as camera type 2, and any other value as 1.
        int cameraTypeIntend = publishIntent.getIntExtra(CAMERA_TYPE_INTENT, 0);

        mCurrentTimeStamp = publishIntent.getStringExtra(TIME_STAMP_INTENT);

        mCreationDate = publishIntent.getLongExtra(INTENT_KEY_CREATION_DATE, System.currentTimeMillis() / 1000);

        // Events from any save whose tag differs from this value are ignored by the saving,
        // preview and saved handlers.
        progressTag = intentDataBundle.getLong(VIDEO_PROGRESS_TAG, -1);

        hasVideoLocation = intentDataBundle.getBoolean(HAS_VIDEO_LOCALTION_CONTENT, false);

        // Only the long video passes its model list. getVideoLocation may start a lookup for a
        // location read from the clips.
        if (mDataType == 2) {
            longVideosModels = publishIntent.getParcelableArrayListExtra(LONG_VIDEOMODEL_LIST);
            getVideoLocation();
        }

        tagTitle = intentDataBundle.getString(TAG_NAME_BUNDLE);

        mTextContent = intentDataBundle.getString(TEXT_CONTENT);

        mSelectedAlbum = intentDataBundle.getLong(SELECTED_ALBUM, 0l);

        if (3 == mDataFrom) {

            // The draft arrives as a sticky event and is removed after reading, so a later publish
            // screen does not pick it up again. A non-empty draft comment replaces TEXT_CONTENT,
            // and a video source other than 4 is rewritten to 5.
            PublishDraftEvent publishDraftEvent = EventBus.getDefault().getStickyEvent(PublishDraftEvent.class);

            if (publishDraftEvent != null) {
                mDraftModel = publishDraftEvent.getDraftModel();
                mStoryModel = mDraftModel.getStoryModel();
                if (mStoryModel != null) {

                    List<Integer> albumList = mStoryModel.getAlbumIds();
                    mDraftList = albumList;
                    isOnlySelfVisiable = mStoryModel.isOnlySelfVisiable();

                    mCurrentTimeStamp = mDraftModel.getTimeStamp();

                    String text = mStoryModel.getComment();
                    if (!TextUtils.isEmpty(text)) {
                        mTextContent = text;
                    }

                    if (mStoryModel.getVideoSource() != 4)
                        mStoryModel.setVideoSource(5);

                }
            }

            EventBus.getDefault().removeStickyEvent(PublishDraftEvent.class);
        } else {
            // Outside the draft path, missing data_from or data_type stops here, before a story is
            // created.
            if (-1 == mDataFrom || -1 == mDataType) return;
        }

        // Built when this is not a draft, or when the draft held no story. The tag title becomes
        // the only tag, and size defaults to 1080x1920 when the extras are missing.
        if (mStoryModel == null) {
            mStoryModel = new StoryModel();
            if (TextUtil.isValidate(tagTitle)) {
                List<String> list = new ArrayList<>();
                list.add(tagTitle);
                mStoryModel.setTagList(list);
            }
            mStoryModel.setVideoSource(mDataFrom, mDataType);
            mStoryModel.setHasVideoLocation(hasVideoLocation);
            mStoryModel.setTimeStamp(mCurrentTimeStamp);
            mStoryModel.setCameraType(cameraTypeIntend == 0 ? 2 : 1);
            int width = publishIntent.getIntExtra(VIDEO_WIDTH_INTENT, 1080);
            int height = publishIntent.getIntExtra(VIDEO_HEIGHT_INTENT, 1920);
            mStoryModel.setWidth(width);
            mStoryModel.setHeight(height);
            mStoryModel.setvType(mDataType);
            mStoryModel.setCreation_date(mCreationDate);
        }

        // has_audio is applied to drafts as well as to new stories.
        mStoryModel.setHas_audio(hasAudio);

        // Photos take the intent's creation date even when the story came from a draft; the long
        // video attaches its UPLOAD_VIDEO_INFO string.
        if (1 == mDataType)
            mStoryModel.setCreation_date(mCreationDate);
        else if (mDataType == 2) {//长视频

            String longVideoInfo=publishIntent.getStringExtra(UPLOAD_VIDEO_INFO);
            mStoryModel.setVideoInfo(longVideoInfo);
        }

    }

    /**
     * 获取视频经纬度
     */
    private void getVideoLocation() {
        if (longVideosModels != null) {
            String locationOfVideo = LongVideoUtils.getVideoLocationByVideoModel(longVideosModels);

            BuglyLogUtil.writeKeyAndValueLog("VideoLocation", String.format("location : %s", locationOfVideo));
            // 判断位置信息是否为空
            if (!"".equals(locationOfVideo)) {
                // 处理位置信息的字符串
                if (locationOfVideo != null) {
                    // 去掉开头的+
                    if (locationOfVideo.startsWith("+"))
                        locationOfVideo = locationOfVideo.substring(1);

                    String[] split = locationOfVideo.split("\\+");
                    // 不能切割成至少两个，说明当前数据不合法
                    if (split.length >= 2) {
                        // 去掉其中的/
                        try {
                            String latitude = split[0].replace("/", "");
                            String longitude = split[1].replace("/", "");

                            // Double.valueOf throws NumberFormatException on bad text, and that
                            // exception leads to the same fallback as an empty string.
                            LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude));
                            GlobalLocationManager.getInstance().startLocation(latLonPoint);

                            hasVideoLocation = true;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();

                            BuglyLogUtil.writeKeyAndValueLog("VideoLocation", String.format("error : %s", e.getMessage()));
                            GlobalLocationManager.getInstance().startLocationWithout(null);
                            MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
                            EventBus.getDefault().post(new OfficialTagListEvent(-2));

                            hasVideoLocation = false;
                        }
                    } else {
                        GlobalLocationManager.getInstance().startLocationWithout(null);
                        MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
                        EventBus.getDefault().post(new OfficialTagListEvent(-2));

                        hasVideoLocation = false;
                    }
                } else {
                    GlobalLocationManager.getInstance().startLocationWithout(null);
                    MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
                    EventBus.getDefault().post(new OfficialTagListEvent(-2));

                    hasVideoLocation = false;
                }
            } else {
                GlobalLocationManager.getInstance().startLocationWithout(null);
                MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
                EventBus.getDefault().post(new OfficialTagListEvent(-2));

                hasVideoLocation = false;
            }
        }

    }

    /**
     * 根据软键盘高度调整功能区域的高度
     */
    private void checkHeightDifference() {
        mParentHeight = mParentRelativeLayout.getHeight();
        mLayoutParams = (RelativeLayout.LayoutParams) publish_function_one_ll.getLayoutParams();
        mLayoutParams2 = (RelativeLayout.LayoutParams) publish_function_two_ll.getLayoutParams();
        mMentionLayoutParams = (RelativeLayout.LayoutParams) user_following_plistview.getLayoutParams();
        mListViewLayoutParams = (RelativeLayout.LayoutParams) publish_function_one_listview.getLayoutParams();

        Rect rect = new Rect();
        mParentRelativeLayout.getWindowVisibleDisplayFrame(rect);
        int parentHeight = mParentRelativeLayout.getHeight();
        // 软键盘占用的高度
        int heightDifference = parentHeight - (rect.bottom - rect.top);

        if (mDataType != 2) {
            // mTitleHeight is read from the bar on each pass. It can still be 0 before the bar
            // has been laid out.
            mTitleHeight = nav_bar_rl.getHeight();
        } else {
            mTitleHeight = video_top_bar.getHeight();
        }

        // Only a difference larger than a third of the parent counts as the keyboard opening, and
        // only when it changed since the last resize.
        if (heightDifference > parentHeight / 3 && heightDifference != mLastHeightDifferece) {
            // 软键盘弹出
            mRelativeHeight = mParentHeight - heightDifference - mEditTextHeight - mTitleHeight;
        } else if (heightDifference != mLastHeightDifferece) {
            mRelativeHeight = mParentHeight - mEditTextHeight - mTitleHeight;
            if (!mCanHide) {
                InputMethodManagerUtil.toggleSoftInput(getActivity());
            }
        } else {
            mRelativeHeight = mParentHeight - mEditTextHeight - mTitleHeight;
        }

        // The params are written only when the height really changes. Setting them triggers a new
        // layout, which calls this method again; without the check the two would keep
        // re-triggering each other.
        if (mLayoutParams.height != mRelativeHeight) {
            mLayoutParams.height = mRelativeHeight;
            mLayoutParams2.height = mRelativeHeight;
            mListViewLayoutParams.height = mRelativeHeight;
            mMentionLayoutParams.height = mRelativeHeight;
            publish_function_one_ll.setLayoutParams(mLayoutParams);
            publish_function_two_ll.setLayoutParams(mLayoutParams2);
            user_following_plistview.setLayoutParams(mMentionLayoutParams);
            publish_function_one_listview.setLayoutParams(mListViewLayoutParams);
            mLastHeightDifferece = heightDifference;
            LogUtil.d("infoinfo", String.format("checkHeightDifference  mRelativeHeight : %s , mParentHeight : %s , heightDifference : %s , mEditTextHeight : %s , mTitleHeight : %s ",
                    mRelativeHeight, mParentHeight, heightDifference, mEditTextHeight, mTitleHeight));
        }
    }

    /**
     * Slides the saved banner by setting its top margin to -(text height + 75 dp) times the
     * animator fraction. When the animation ends, saveVideoRunnable is posted on mHandler to run
     * 4000 ms later.
     */
    private void startSaveVideoSuccessAnimation() {
        final RelativeLayout.LayoutParams saveParams = (RelativeLayout.LayoutParams) save_video_success_ll.getLayoutParams();
        AnimationUtil.setValueAnimator(true, new ValueAnimatorCallback() {
            @Override
            public void startCallback() {

            }

            @Override
            public void updateCallback(float fractionPercent) {
                int height = save_video_success_tv.getHeight();
                saveParams.topMargin = (int) (-((DensityUtil.dip2px(75) + height) * fractionPercent));
                save_video_success_ll.setLayoutParams(saveParams);
            }

            @Override
            public void endCallback() {
                mHandler.postDelayed(saveVideoRunnable, 4000);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("data_from", mDataFrom);
        outState.putInt("data_type", mDataType);

        outState.putSerializable(SAVE_INFO_STORYMODEL, mStoryModel);

        outState.putString(SAVE_INFO_MCurrentTimeStamp, mCurrentTimeStamp);

        super.onSaveInstanceState(outState);
    }

    /**
     * 恢复数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mDataFrom = savedInstanceState.getInt("data_from", 0);
            mDataType = savedInstanceState.getInt("data_type", 0);
            //图文部分需要分享的内容
            mShareType = mDataType;
            if(mDataType==3){
                mDataType = 0;
                mShareType = mDataType;
            }
            hasAudio = savedInstanceState.getBoolean("has_audio", false);
            /**
             * 视频
             */
            if (mDataType == 2) {
                longvideo_progress_anbtr.setVisibility(View.VISIBLE);
                publish_btn_anbtv.setVisibility(View.GONE);
            } else {
                publish_btn_anbtv.setVisibility(View.VISIBLE);
                longvideo_progress_anbtr.setVisibility(View.GONE);
            }

            mStoryModel = (StoryModel) (savedInstanceState.getSerializable(SAVE_INFO_STORYMODEL));

            mCurrentTimeStamp = savedInstanceState.getString(SAVE_INFO_MCurrentTimeStamp);

            // If the story's output file already exists, the save finished before the restore. The
            // preview is restarted and the publish button is enabled just as the VideoSavedEvent
            // handler would do.
            String outputMediaFile = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());
            File file = new File(outputMediaFile);
            if (file.exists()) {
                player_video_tvv.setVideoPath(outputMediaFile);
                player_video_tvv.start();

                // Album sources are mDataFrom 0 with any type except 1. Only they get the draft
                // entry here.
                boolean isAlbum = mDataFrom == 0 && 1 != mDataType;
                if (isAlbum) {
                    draft_btn_rl.setVisibility(View.VISIBLE);
                    startAlphaAnimation(draft_btn_rl);
                    draft_line_view.setVisibility(View.VISIBLE);
                    startAlphaAnimation(draft_line_view);
                }

                publish_progress_hpb.setProgress(100);
                publish_btn_anbtv.setEnabled(true);
                publish_btn_anbtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                publish_btn_anbtv.setText(getResources().getString(R.string.BUTTON_PUBLISH));
                publish_btn_anbtv.setBackgroundResource(R.color.colorGold);
                startAlphaAnimation(publish_btn_anbtv);
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_publish);
        ButterKnife.inject(this);
        App.RegisterEventBus(PublishActivity.this);

        if (mDataType == 2) {
            longvideo_progress_anbtr.setVisibility(View.VISIBLE);
            publish_btn_anbtv.setVisibility(View.GONE);
        } else {
            publish_btn_anbtv.setVisibility(View.VISIBLE);
            longvideo_progress_anbtr.setVisibility(View.GONE);
        }

        // 114 dp converted to pixels. It is used as the editor height until the editor has been
        // measured.
        mEditTextHeight = DensityUtil.dip2px(this, 114);

        // The hint format is filled with the GIF media name for share type 0 and the photo media
        // name for 1; type 2 has its own video hint.
        if (mShareType == 0)
            video_label_anret.setHint(String.format(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_GIF), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF)));
        else if (mShareType == 1)
            video_label_anret.setHint(String.format(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_GIF), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO)));
        else if (mShareType == 2)
            video_label_anret.setHint(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_VIDEO));

        // Outside the long video, the editor reports the cursor range for tag detection. After a
        // touch has set isRun, the next report opens the suggestion panel once.
        if (2 != mDataType) {

            video_label_anret.setPublishEditTextCallBack(new PublishEditTextCallBack() {
                @Override
                public void execute(int start, int end) {
                    tagStart = start;
                    tagEnd = end;
                    PublishTagModel.getInstance().setStartAndEndCursor(start, end);
                    if (isRun) {
                        isRun = false;
                        showFunctionLayout();
                    }

                }
            });

        }
        title_anrtv.getPaint().setFakeBoldText(true);

        if (chooseAlbum == null) {
            chooseAlbum = new ArrayList<>();
        }

        choose_album_layout_rl.setVisibility(View.GONE);
        new_album_layout_rl.setVisibility(View.GONE);
        choose_album_layout_empty.setVisibility(View.GONE);
        line_below_album_chooser.setVisibility(View.GONE);

        // For photos, each share row is shown only when getProgramNameByPackageName finds the
        // matching package installed.
        if (1 == mDataType) {

            if (App.getProgramNameByPackageName("com.tencent.mm") != null) {
                we_chat_comment_layout_rl.setVisibility(View.VISIBLE);
            } else {
                we_chat_comment_layout_rl.setVisibility(View.GONE);
            }

            if (App.getProgramNameByPackageName("com.instagram.android") != null) {
                instagram_layout_rl.setVisibility(View.VISIBLE);
            } else {
                instagram_layout_rl.setVisibility(View.GONE);

            }
        }

        initializeAnimation();
    }

    /**
     * Shows the album chooser and moves the album whose id equals mSelectedAlbum to the front.
     * Example: ids [5, 7, 9] with 9 selected become [9, 5, 7]. Removing and re-adding keeps the
     * size the same, so the loop bound stays valid.
     */
    private void showChooseAlbumLayout() {
        choose_album_layout_rl.setVisibility(View.VISIBLE);

        choose_album_layout_empty.setVisibility(View.GONE);
        int size = chooseAlbum.size();
        //把选择专辑放到第1位
        for (int i = 0; i < size; i++) {
            HistoryAlbumBean albumBean = chooseAlbum.get(i);
            if (albumBean.id == mSelectedAlbum) {
                chooseAlbum.remove(i);
                chooseAlbum.add(0, albumBean);
            }

        }

    }

    /**
     * Hides the chooser and shows the empty placeholder in its place.
     */
    private void hideChooseAlbumLayout() {
        choose_album_layout_rl.setVisibility(View.GONE);
        choose_album_layout_empty.setVisibility(View.VISIBLE);

    }

    private void initializeAnimation() {

        //淡入淡出动画  0 - 1 为显示
        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The animation is shared, and fillAfter keeps each view fully opaque once the fade ends.
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held back key act once. Encoders are aborted in
        // onBackPressed, only when the back press leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // mCanHide is false only while the panel counter is over 140. The keyboard is hidden
            // and, for the long video, cursors and within-limit counters are hidden; super then
            // delivers the back press, which onBackPressed answers with the 140-character alert.
            if (!mCanHide) {
                InputMethodManagerUtil.hideSoftInput(getActivity());

                if (mDataType == 2) {
                    video_label_anret.setCursorVisible(false);
                    if (video_label_anret.getText().length() != 0) {
                        video_label_anret.setSelection(video_label_anret.length()); //移动光标到最后一位
                    }
                    video_label_title.setCursorVisible(false);
                    if (video_label_title.getText().length() != 0) {
                        video_label_title.setSelection(video_label_title.length()); //移动光标到最后一位
                    }

                    if (!ptlv_title.isOffLimit()) {
                        ptlv_title.setTvVisibility(View.INVISIBLE);
                    }

                    if (!ptlv_desc.isOffLimit()) {
                        ptlv_desc.setTvVisibility(View.INVISIBLE);
                    }
                }

            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 触摸edittext外面
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //视频edittext 外面
        if (mDataType == 2) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (isClickEt(ev)) {
                    InputMethodManagerUtil.hideSoftInput(getActivity());
                    if (mDataType == 2) {
                        video_label_anret.setCursorVisible(false);
                        if (video_label_anret.getText().length() != 0) {
                            video_label_anret.setSelection(video_label_anret.length()); //移动光标到最后一位
                        }
                        video_label_title.setCursorVisible(false);
                        if (video_label_title.getText().length() != 0) {
                            video_label_title.setSelection(video_label_title.length()); //移动光标到最后一位
                        }

                        if (!ptlv_title.isOffLimit()) {
                            ptlv_title.setTvVisibility(View.INVISIBLE);
                        }

                        if (!ptlv_desc.isOffLimit()) {
                            ptlv_desc.setTvVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the title is visible, the touch is not inside the title, the
     * description is visible, and the touch lies outside the description. Bounds come from
     * getLocationInWindow and are compared with the event coordinates. Example: a title at y 200
     * with height 120 contains a touch at y 250, so the method returns false at once.
     */
    public boolean isClickEt(MotionEvent ev) {
        boolean isClickOutsideEt = false;
        if (video_label_title != null && video_label_title.getVisibility() == View.VISIBLE) {
            int[] location = {0, 0};
            video_label_title.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + video_label_title.getHeight();
            int right = left + video_label_title.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            }

            if (video_label_anret != null && video_label_anret.getVisibility() == View.VISIBLE) {
                video_label_anret.getLocationInWindow(location);
                int anretLeft = location[0];
                int anretTop = location[1];
                int anretBottom = anretTop + video_label_anret.getHeight();
                int anretRight = anretLeft + video_label_anret.getWidth();

                if (!(ev.getX() > anretLeft) || !(ev.getX() < anretRight) || !(ev.getY() > anretTop) || !(ev.getY() < anretBottom)) {
                    isClickOutsideEt = true;
                }
            }
        }

        return isClickOutsideEt;
    }

    @Override
    protected void initializeData() {
        // 读取上次保存的分享开关状态
        isWeChatShare = SharedPrefUtil.getAppInfoBoolean("isWeChatShare");
        isShareToInstagram = SharedPrefUtil.getAppInfoBoolean(IS_SHARE_TO_INSTAGRAM);
        // Sets a POI distance of 50, a POI time taken from the first input and status 1, then
        // starts a location at the typed coordinates and hides the panel.
        confirm_btn.setOnClickListener(view -> {
            GlobalLocationManager.getInstance().setPoisDistance(50);
            GlobalLocationManager.getInstance().setPoiTime(Integer.valueOf(poi_label_anret.getText().toString()));
            GlobalLocationManager.getInstance().setCurStatus(1);
            GlobalLocationManager.getInstance().startLocation(new LatLonPoint(Double.valueOf(lat_label_anret.getText().toString()), Double.valueOf(lng_label_anret.getText().toString())));
            ButterKnife.findById(getActivity(),R.id.test_layout_rl).setVisibility(View.GONE);
        });
        hide_btn.setOnClickListener(view -> {
            ButterKnife.findById(getActivity(),R.id.test_layout_rl).setVisibility(View.GONE);
        });
        location_tv.setOnClickListener(view -> {
            ButterKnife.findById(getActivity(),R.id.test_layout_rl).setVisibility(View.VISIBLE);
        });
        for (int i = 0; i < select_btns.length; i++) {
            // Each listener needs its own copy of the index, because a lambda can only capture an
            // effectively final value.
            int index = i;
            select_btns[i].setOnClickListener(view -> {
                lat_label_anret.setText(lats[index]);
                lng_label_anret.setText(lngs[index]);
            });
        }
        mIsFacebookInstalled = (App.getProgramNameByPackageName("com.facebook.katana") != null);

        // The icon and text colors are needed by initializeViews, setSelected and setUnSelected,
        // which all run after this.
        IconUnSelectedColor = getResources().getColor(R.color.color92);
        IconSelectedColor = getResources().getColor(R.color.colorTheme);
        TextUnSelectedColor = getResources().getColor(R.color.color92);
        TextSelectedColor = getResources().getColor(R.color.colorGray);

        //第三方分享
        // 1 初始化twitter
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        mTwitter = ShareSDK.getPlatform(Twitter.NAME);
        if (mTwitter != null) {
            mTwitter.SSOSetting(false);
        }

        //2. 初始化微博
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this);

        // 默认无位置信息
        mCurrentLocName = NoLocation = getString(R.string.TEXT_NO_NEARBY_INFO);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Created only once, around chooseAlbum. mSelectedAlbum is applied on every call, and
        // picking past the limit shows the 3-album alert.
        if (mChooseAlbumAdapter == null) {
            mChooseAlbumAdapter = new ChooseAlbumAdapter(this, chooseAlbum);
            mChooseAlbumAdapter.setDrafId(mDraftList);
        }
        mChooseAlbumAdapter.setSelected(mSelectedAlbum);
        mChooseAlbumAdapter.setSelectAlbumListener(position -> AppMessage.makeAlertTextHigherNoStatusBarChange(getActivity(), App.getResource().getString(R.string.ALERT_3_ALBUMS)).show());
        choose_album_list.setAdapter(mChooseAlbumAdapter);
        choose_album_list.setLayoutManager(layoutManager);
        isClickNewAlbum = false;

        if (mUserFollowingEntities == null) {
            mUserFollowingEntities = new ArrayList<>();
        }
        // The mention and tag adapters are built around mUserFollowingEntities and mTagBeanList,
        // so filling those lists and posting to mHandler is enough to update them.
        if (mMentionAdapter == null) {
            mMentionAdapter = new UserCardAdapter(getActivity(), mUserFollowingEntities, SearchUserType.MentionUser);
            mMentionAdapter.setItemIntercepted(true);
        }

        if (mTagBeanList == null) {

            mTagBeanList = new ArrayList<>();

        }

        if (mTagAdapter == null) {

            mTagAdapter = new PublishTagAdapter(getActivity(), mTagBeanList);
        }
    }

    /**
     * 计算底部空白视图的高度，并在需要时滚动到底部
     */
    protected void initializeEmptyView() {
        int headTitle = DensityUtil.dip2px(63.f);

        int categoryTitle = video_label_anret.getMeasuredHeight() == 0 ? mEditTextHeight : video_label_anret.getMeasuredHeight();
        int officialTagTitle = DensityUtil.dip2px(70.f);
        // Each promotion tag counts 70 dp plus one pixel.
        int officialTags = DensityUtil.dip2px(70.f) * specialPromotionTags.size() + specialPromotionTags.size();
        int poiTopic = DensityUtil.dip2px(70.f) + 1;
        int tagTopic = DensityUtil.dip2px(35.f) + 2;
        int recyclerAlbum = DensityUtil.dip2px(70.f);
        int promotionTemplate = DensityUtil.dip2px(60.f);
        int shareToInstagram = DensityUtil.dip2px(50.f);
        int button = DensityUtil.dip2px(60.f);
        int buttonTop = DensityUtil.dip2px(70.f);

        bottom_empty_view_height = DensityUtil.getMetricsHeight(getActivity()) -
                headTitle -
                categoryTitle -
                officialTagTitle -
                officialTags -
                (location_layout_rl.getVisibility() == View.VISIBLE ? poiTopic : 0) -
                tagTopic -
                recyclerAlbum -
                (facebook_layout_rl.getVisibility() == View.VISIBLE ? shareToInstagram : 0) -
                buttonTop -
                button;

        // The editor's height is added back and the fixed 114 dp taken away, so this value is the
        // same however tall the editor has grown.
        bottom_empty_view_height_for_click_official_tag = bottom_empty_view_height + categoryTitle - mEditTextHeight + officialTagTitle;

        // Outside the long video, the next layout scrolls the page by 10000 px once, through the
        // isScrollToEmpty flag.
        if (mDataType != 2) {
            isScrollToEmpty = true;
            nestedscrollview_nsv.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if(isScrollToEmpty) {
                    isScrollToEmpty = false;
                    nestedscrollview_nsv.scrollTo(0, 10000);
                }
            });
        }
    }

    protected void initializeGiphy() {
        publish_loading_pb_fl.setVisibility(View.GONE);
        alphe_black_view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initializeViews() {

        // Publish starts disabled, until the editor's saved event (taken at the end) enables it.
        publish_btn_anbtv.setEnabled(false);
        official_tag_flow_layout.setPublish(true);
        draft_btn_rl.setVisibility(View.GONE);
        draft_line_view.setVisibility(View.GONE);
        player_video_right_bottom_iv.setVisibility(View.GONE);
        pause_resume_button.setVisibility(View.GONE);
        publish_progress_hpb.setReachedBarColor(getResources().getColor(R.color.colorGold));
        publish_progress_hpb.setUnReachedBarColor(getResources().getColor(R.color.colorLighterGray));
        publish_progress_hpb.setReachedProgressBarHeight((int) getResources().getDimension(R.dimen._60dp));
        publish_progress_hpb.setUnReachedProgressBarHeight((int) getResources().getDimension(R.dimen._60dp));
        TintColorUtil.tintDrawable(getActivity(), back_iv, R.color.colorBlack);
        TintColorUtil.tintDrawable(getActivity(), video_back, R.color.colorBlack);
        TintColorUtil.tintDrawable(getActivity(), draft_btn_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getActivity(), giphy_retry_iv, R.color.colorWhite);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        video_back.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        draft_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        location_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        new_album_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        TintColorUtil.tintDrawable(new_album_right_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(new_album_icon_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(weibo_icon_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(we_chat_comment_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(facebook_icon_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(twitter_icon_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(instagram_icon_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(visiable_icon_iv, IconUnSelectedColor);

        // The two share flags exclude each other. When isWeChatShare is restored as on, the saved
        // isShareToInstagram is overridden to off.
        if (!isWeChatShare) {
            setUnSelected(we_chat_comment_iv, R.drawable.icon_20_share_wechatfriends);
            we_chat_comment_label_anrtv.setTextColor(TextUnSelectedColor);
            if (isShareToInstagram) {
                setSelected(instagram_icon_iv, R.drawable.icon_20_share_instagram_new);
                instagram_label_anrtv.setTextColor(TextSelectedColor);
            }
        } else {
            setSelected(we_chat_comment_iv, R.drawable.icon_20_share_wechatfriends);
            we_chat_comment_label_anrtv.setTextColor(TextSelectedColor);
            isShareToInstagram = false;
            setUnSelected(instagram_icon_iv, R.drawable.icon_20_share_instagram_new);
            instagram_label_anrtv.setTextColor(TextUnSelectedColor);
        }

        // Preview sizing. The width is the screen minus 20 dp, for example 1080 - 60 = 1020 px. A
        // 1080x1920 video passes the ratio test, so the height becomes 1020 * 4 / 3 = 1360. A
        // 1920x1080 video fails it and gets 1020 * 1080 / 1920 = 573.
        int videoWidth = mStoryModel.getWidth();
        int videoHeight = mStoryModel.getHeight();
        int mSceenWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(20);
        int giphyImageWidth = 0;
        int realHeight = 0;
        int mGiphyImageHeight = 0;

        if (videoWidth * 4.2 < videoHeight * 3) {
            isLess3_4 = true;
            giphyImageWidth = mSceenWidth;
            mGiphyImageHeight = (int) (giphyImageWidth * (4. / 3.));
        } else {
            isLess3_4 = false;
            realHeight = mSceenWidth * videoHeight;
            mGiphyImageHeight = (int) (realHeight * (1.) / videoWidth);
        }

        video_label_anret.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        video_label_anret.setPadding(DensityUtil.dip2px(20), DensityUtil.dip2px(10), DensityUtil.dip2px(20), 0);
        location_layout_rl.setPadding(DensityUtil.dip2px(10), 0, 0, 0);
        desc_option.setVisibility(View.VISIBLE);


        ptlv_desc.setVisibility(View.VISIBLE);
        ptlv_desc.setTvVisibility(View.INVISIBLE);
        // When the description counter is measured, the official tag strip and the flow label move
        // down by half of the counter's height, leaving room for it.
        ptlv_desc.setOnMeasure((w, h) -> {

            int mTagTopMagins = h / 2;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) official_tag_hsv.getLayoutParams();
            params.topMargin = mTagTopMagins;

            official_tag_hsv.setLayoutParams(params);
            RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams) flow_label_rl.getLayoutParams();
            tagParams.topMargin = mTagTopMagins;
            flow_label_rl.setLayoutParams(tagParams);

        });


        if (2 == mDataType) {//长视频修改相关

            nav_bar_rl.setVisibility(View.GONE);

            video_top_bar.setVisibility(View.VISIBLE);
            iv_play_button.setOnTouchListener(null);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The box gets a fixed area whatever the video size: applyDimension turns 9000 pt into
            // pixels, and each side is scaled by the square root of area / (w * h). Example with
            // xdpi 480: 9000 pt is 60000 px. A 1920x1080 video then has a scale of 0.0289, with
            // square root 0.170, giving a 326 x 183 box.
            float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 9000, dm) * 1.f / (videoWidth * videoHeight);

            video_label_title.setVisibility(View.VISIBLE);

            video_label_title.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Marks the deletion state from the title's last character whenever the change
                    // inserts nothing, the same way as the description watcher.
                    if (s != null && after == 0 && s.length() > 0) {
                        if ('@' == s.charAt(s.length() - 1) || ('＠' == s.charAt(s.length() - 1))) {
                            isDeleteMention = 3;
                        } else if ('#' == s.charAt(s.length() - 1)) {
                            isDeleteMention = 1;
                        } else {
                            isDeleteMention = 0;
                        }
                    } else {
                        isDeleteMention = 0;
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The title counter uses the same emoji-free count. Example: 45 characters
                    // leave -5, so the counter shows the exceeded text with 5 and turns to the
                    // alert color. A title within the limit also sets mCanHide to true.
                    int num = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_title.getText().toString());
                    int left = 40 - num;
                    if (left >= 0) {
                        ptlv_title.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), left));
                        mCanHide = true;
                    } else {
                        ptlv_title.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(left)));
                    }

                    if (num >= 0 && num <= 40) {
                        ptlv_title.setTvColor(getResources().getColor(R.color.color92));
                        ptlv_title.setOffLimit(false);
                    } else if (num < 0 || num > 40) {
                        ptlv_title.setTvColor(getResources().getColor(R.color.colorAlert));
                        ptlv_title.setOffLimit(true);
                    }


                    // Both MentionUtil calls receive callbacks that do nothing, so the title does
                    // not open any suggestion list.
                    MentionUtil.inputGetMention(s.toString(), new IMentionCallback() {
                        @Override
                        public void Visiblity(String tagName) {

                        }

                        @Override
                        public void Gone() {

                        }

                        @Override
                        public void setText(String src_text) {

                        }

                        @Override
                        public void append(String src_text) {

                        }
                    });
                    MentionUtil.inputGetTag(s.toString(), video_label_title.getSelectionEnd(), new IMentionCallback() {
                        @Override
                        public void Visiblity(String tagName) {

                        }

                        @Override
                        public void Gone() {

                        }

                        @Override
                        public void setText(String src_text) {

                        }

                        @Override
                        public void append(String src_text) {

                        }
                    });


                    // A single typed newline closes the panel. Pasted text that contains newlines
                    // is stripped and set again, which calls this watcher again with the clean
                    // text.
                    if (count == 1) {
                        if ("\n".equals(s.toString().substring(start, start + 1))) {
                            hideFunctionLayout();
                        }
                    } else if (count > 1) {
                        if (s.toString().contains("\n")) {
                            String str = s.toString().replace("\n", "");
                            video_label_title.setText(str);
                            video_label_title.setSelection(video_label_title.getText().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The placeholder view under the title is shown only while the title is empty.
                    if (s != null) {
                        if (s.toString().length() == 0) {
                            title_option.setVisibility(View.VISIBLE);
                        } else {
                            title_option.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // The computed size is written into the existing params before the first layout pass
            // uses them.
            ViewGroup.LayoutParams p = fl_long_video_container.getLayoutParams();
            p.width = (int) (videoWidth * Math.sqrt(scale));
            p.height = (int) (videoHeight * Math.sqrt(scale));

            fl_video_area.setVisibility(View.VISIBLE);


            // When the title counter is measured, the description block moves down by half of its
            // height plus 10 dp.
            ptlv_title.setOnMeasure((w, h) -> {

                RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) (video_label_anret_parent_rl.getLayoutParams());
                mParams.topMargin = h / 2 + DensityUtil.dip2px(10);
                video_label_anret_parent_rl.setLayoutParams(mParams);
            });
            ptlv_title.setVisibility(View.VISIBLE);
            ptlv_title.setTvVisibility(View.INVISIBLE);

            // The page scroller is placed below the video box, so the page scrolls under a fixed
            // preview.
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) (nestedscrollview_nsv.getLayoutParams());
            mParams.addRule(RelativeLayout.BELOW, R.id.fl_long_video_container);
            title_option.setVisibility(View.VISIBLE);

            publish_giphy_root_rl.setVisibility(View.GONE);
            title_anrtv.setVisibility(View.INVISIBLE);
        } else {
            // Other types get a preview as wide as the screen, with the height computed above.
            publish_giphy_root_rl.getLayoutParams().width = DensityUtil.getMetricsWidth(getActivity());
            publish_giphy_root_rl.getLayoutParams().height = mGiphyImageHeight;
        }

        // Center crop fills the view for any aspect, and the content size lets the view scale the
        // texture.
        player_video_tvv.setScaleType(ScalableTextureView.ScaleType.CENTER_CROP);
        player_video_tvv.setContentWidth(videoWidth);
        player_video_tvv.setContentHeight(videoHeight);
        player_video_tvv.updateTextureViewSize();
        player_video_tvv.setOnMediaPlayCountListener((playCount) -> {

            // When the listener reports a count of 1, the still cover gives way to the playing
            // video, and the expand and pause buttons are shown if hidden.
            if (playCount == 1) {

                player_video_tvv.setPlayPause(true);
                player_video_tvv.play();

                if (!player_video_tvv.isShown()) {
                    player_video_tvv.setVisibility(View.VISIBLE);
                }
                preview_sdv.setVisibility(View.GONE);
                publish_giphy_downloading_anrtv.setVisibility(View.GONE);
                publish_giphy_progress_cpb.setVisibility(View.GONE);

                if (!player_video_right_bottom_iv.isShown()) {

                    player_video_right_bottom_iv.setVisibility(View.VISIBLE);
                }
                if (!pause_resume_button.isShown())
                    pause_resume_button.setVisibility(View.VISIBLE);
            }
        });
        preview_sdv.setVisibility(View.GONE);
        publish_giphy_downloading_anrtv.setVisibility(View.GONE);
        publish_giphy_progress_cpb.setVisibility(View.GONE);

        // A draft saved as only-self greys and disables the album and share rows, and marks the
        // visibility toggle as selected.
        if (isOnlySelfVisiable) {
            isSelfVisiable = true;
            new_album_layout_rl.setAlpha(0.3f);
            new_album_layout_rl.setEnabled(false);
            choose_album_list.setAlpha(0.3f);
            mChooseAlbumAdapter.setCanClick(false);
            facebook_layout_rl.setAlpha(0.3f);
            facebook_layout_rl.setEnabled(false);

            twitter_layout_rl.setAlpha(0.3f);
            twitter_layout_rl.setEnabled(false);

            weibo_layout_rl.setAlpha(0.3f);
            weibo_layout_rl.setEnabled(false);

            setSelected(visiable_icon_iv, R.drawable.icon_20_lock);
            visiable_label_anrtv.setTextColor(TextSelectedColor);
        }

        if (GlobalLocationManager.getInstance().getLBSReGeocodeResult() != null) {
            if (GlobalLocationManager.getInstance().getLBSReGeocodeResult() != null) {
                TextUtil.isNull(GlobalLocationManager.getInstance().getLBSReGeocodeResult().getPreviewStr());
            }
        }

        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);


        // Scrolling the page hides the cursors, the within-limit counters and the keyboard, and
        // stops cursor insertion in PublishTagModel.
        nestedscrollview_nsv.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {

            video_label_anret.setCursorVisible(false);
            if (0 != video_label_anret.getText().length())
                video_label_anret.setSelection(video_label_anret.length());
            if (mDataType == 2) {
                video_label_title.setCursorVisible(false);
                if (0 != video_label_title.getText().length())
                    video_label_title.setSelection(video_label_title.length());
                if (!ptlv_title.isOffLimit()) {
                    ptlv_title.setTvVisibility(View.INVISIBLE);
                }
                if (!ptlv_desc.isOffLimit()) {
                    ptlv_desc.setTvVisibility(View.INVISIBLE);
                }
            }
            PublishTagModel.getInstance().setIsCanCursor(false);
            InputMethodManagerUtil.hideSoftInput(getActivity());
        }));
        video_label_anret.addTextChangedListener(this);
        // The key listener from EditTextUtil handles tag and mention keys; its callback closes the
        // panel.
        video_label_anret.setOnKeyListener(EditTextUtil.setPublishTagOrMentionListener(video_label_anret, false, () -> {
            hideFunctionLayout();
        }));
        facebook_layout_rl.setVisibility(View.GONE);
        // Prefills the description from the tag title and the text content, keeping the result
        // within 140. Example: tag "cats" gives "#cats " (6 characters). With 200 characters of
        // content the total is 207, so the limit becomes 140 - 6 - 1 = 133, then 132 after one is
        // taken off. The text becomes the first 132 entries from VTContainerView.getLineText, then
        // "… ", then "#cats ", which adds up to 140.
        String tagString = String.format("#%1$s ", tagTitle);
        boolean isHasTagString = TextUtil.isValidate(tagTitle);
        boolean isHasContentString = TextUtil.isValidate(mTextContent);
        if (isHasTagString && !isHasContentString) {
            video_label_anret.setText(tagString);
        } else if (isHasContentString && !isHasTagString) {
            video_label_anret.setText(mTextContent);
        } else if (isHasTagString && isHasContentString) {
            int totalLength = tagString.length() + ChactersLengthUtil.charactersLengthWithoutEmoji(mTextContent) + 1;
            if (totalLength > 140) {
                int htmlLimit = 140 - tagString.length() - 1;
                if (htmlLimit < 0) {
                    video_label_anret.setText(tagString);
                } else if (htmlLimit > 0) {
                    List<String> chracters = VTContainerView.getLineText(mTextContent, true);
                    htmlLimit -= 1;
                    StringBuffer contentBuffer = new StringBuffer();
                    for (int i = 0; i < htmlLimit; i++) {
                        contentBuffer.append(chracters.get(i));
                    }
                    video_label_anret.setText(contentBuffer.toString() + "\u2026 " + tagString);
                } else {
                    List<String> chracters = VTContainerView.getLineText(mTextContent, true);
                    StringBuffer contentBuffer = new StringBuffer();
                    for (int i = 0; i < htmlLimit; i++) {
                        contentBuffer.append(chracters.get(i));
                    }
                    video_label_anret.setText(contentBuffer.toString() + " " + tagString);
                }
            } else {
                video_label_anret.setText(mTextContent + " " + tagString);
            }
        }
        // The panel counter starts from the prefilled text. For example, a 140-character prefill
        // shows 0 left.
        publish_function_text_num.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), 140 - ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_anret.getText().toString())));
        publish_function_one.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        publish_function_two.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        publish_function_finish.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        publish_function_one.setOnClickListener(functionListener);
        publish_function_two.setOnClickListener(functionListener);
        pause_resume_button.setOnClickListener(this);

        // Every layout of the root re-checks the keyboard height and resizes the suggestion lists.
        mParentRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkHeightDifference();
            }
        });

        //话题提示
        publish_function_one_loading_cpb.setVisibility(View.VISIBLE);
        publish_function_one_listview.setAdapter(mTagAdapter);
        publish_function_one_listview.setFooterState(LoadingFooter.State.Idle);
        publish_function_one_listview.setLoadNextListener(() -> {
            // Paging for more tags runs only when no search by name is active. It is done by
            // posting HandleOverRequestTag to the handler.
            if (!isSearchTagByName) {
                mHandler.sendEmptyMessage(HandleOverRequestTag);
            }
        });
        // Inserts the picked tag into the description. Picks are saved to local history unless
        // their participate count is -10000 or lower, which marks the promote rows built by
        // getPublishTagData. Example: "hello #" plus "cats" becomes "hello #cats ", and "hello#"
        // becomes "hello #cats ".
        publish_function_one_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the footer row fall outside the list and are ignored.
                if (position >= mTagBeanList.size()) {
                    return;
                }
                String name_ = mTagBeanList.get(position).name;
                String tag = mTagAdapter.getList().get(position).name;
                int participateCount = mTagAdapter.getList().get(position).participate_count;
                String cover = mTagAdapter.getList().get(position).cover;
                if (participateCount > -10000) {
                    UserTagManager.addPublishTagToLocal(new PublishTagEntity(tag, participateCount, cover));
                }
                if (TextUtil.isValidate(video_label_anret.getText()) && video_label_anret.getText().length() > 0) {
                    String content = video_label_anret.getText().toString();
                    if ('#' == content.charAt(content.length() - 1)) {    //最后一位是#
                        if (1 < content.length()) {
                            if (' ' == content.charAt(content.length() - 2)) {  //#前面是空格
                                video_label_anret.append(name_ + " ");
                            } else {
                                String str = content.substring(0, content.length() - 1) + " #" + name_ + " ";
                                video_label_anret.setText(str);
                            }
                        } else {
                            video_label_anret.append(name_ + " ");
                        }
                    } else {
                        // In search mode the typed query, mSearchTagName, ends at the cursor.
                        // It is replaced by the chosen name; the text after the cursor stays.
                        if (isSearchTagByName) {
                            int queryEnd = video_label_anret.getSelectionEnd();
                            String str = video_label_anret.getText().toString().substring(0, queryEnd - mSearchTagName.length()) + name_ + " " + video_label_anret.getText().toString().substring(queryEnd);
                            video_label_anret.setText(str);
                        } else {
                            video_label_anret.append(" #" + name_ + " ");
                        }
                    }
                } else {
                    video_label_anret.append("#" + name_ + " ");
                }
                video_label_anret.setSelection(video_label_anret.length());
                setGoneTagOrMentionList();
            }
        });

        //用户提示
        loading_cpb.setVisibility(View.VISIBLE);
        user_following_plistview.setAdapter(mMentionAdapter);
        user_following_plistview.setFooterState(LoadingFooter.State.Idle);
        // Inserts the picked user as a mention by the same rules as a tag pick, and first records
        // the user as recently mentioned. Example: "hi @" plus "amy" becomes "hi @amy ".
        user_following_plistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= mUserFollowingEntities.size()) {
                    return;
                }
                String name_ = mUserFollowingEntities.get(position).getScreenName();
                UserMentionManager.addRecentlyUserMentionWithModel(mUserFollowingEntities.get(position));
                if (TextUtil.isValidate(video_label_anret.getText()) && video_label_anret.getText().length() > 0) {
                    String content = video_label_anret.getText().toString();
                    char at = content.charAt(video_label_anret.getText().length() - 1);
                    if ('@' == at || '＠' == at) { // 兼容 中文符号和英文符号
                        if (1 < content.length()) {
                            if (' ' == content.charAt(content.length() - 2)) {
                                video_label_anret.append(name_ + " ");
                            } else {
                                String str = content.substring(0, content.length() - 1) + " @" + name_ + " ";
                                video_label_anret.setText(str);
                            }
                        } else {
                            video_label_anret.append(name_ + " ");
                        }
                    } else {
                        // Replaces the typed screen-name query before the cursor, in the same way
                        // as the tag search.
                        if (isSearchUserByName) {
                            int queryEnd = video_label_anret.getSelectionEnd();
                            String str = video_label_anret.getText().toString().substring(0, queryEnd - mSearchScreenName.length()) + name_ + " " + video_label_anret.getText().toString().substring(queryEnd);
                            video_label_anret.setText(str);
                        } else {
                            video_label_anret.append(" @" + name_ + " ");
                        }
                    }
                } else {
                    video_label_anret.append("@" + name_ + " ");
                }
                video_label_anret.setSelection(video_label_anret.length());
                setGoneTagOrMentionList();
            }
        });
        // The list is cleared before refilling, so repeated calls do not duplicate users.
        // HandleOverRequest then tells the handler the list is ready.
        mUserFollowingEntities.clear();
        mUserFollowingEntities.addAll(UserMentionManager.mergeLocalFollowedUsersAndRecentlyUsers());
        mHandler.sendEmptyMessage(HandleOverRequest);

        // 第三方微博分享返回存储为开启状态
        if (!isWeiBoLogin) {
            boolean isLogin = SharedPrefUtils.getBoolean(WEIBO_SHARE_SP, false);
            if (isLogin) {
                Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(this);
                if (mAccessToken != null && mAccessToken.isSessionValid()) {
                    String mWBAccessToken = mAccessToken.getToken();
                    isWeiboShare = true;
                    setSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
                    weibo_label_anrtv.setTextColor(TextSelectedColor);
                    mStoryModel.setWeiboAccessToken(mWBAccessToken);
                } else {
                    isWeiboShare = false;
                    setUnSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
                    weibo_label_anrtv.setTextColor(TextUnSelectedColor);
                    mStoryModel.setWeiboAccessToken(null);
                }
            } else {
                isWeiboShare = false;
                setUnSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
                weibo_label_anrtv.setTextColor(TextUnSelectedColor);
                mStoryModel.setWeiboAccessToken(null);
            }
        }

        // 第三方推特分享返回存储为开启状态
        if (!isTwitterLogin) {
            // Restores the Twitter toggle when the preference says on and both stored tokens are
            // non-empty. The story's tokens come from the platform db. Otherwise the stored tokens
            // are blanked and the toggle is off.
            boolean isLogin = SharedPrefUtils.getBoolean(TWITTER_SHARE_SP, false);
            if (isLogin) {
                String token = SharedPrefUtil.getTwitterAccessToken("accesstoken");
                String secretToken = SharedPrefUtil.getTwitterAccessToken("secrettoken");
                if (!"".equals(token) && !"".equals(secretToken)) {
                    isTwitterShare = true;
                    setSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter);
                    twitter_label_anrtv.setTextColor(TextSelectedColor);
                    // 存储Token Secret
                    mStoryModel.setTwitterAccessToken(mTwitter.getDb().getToken());
                    mStoryModel.setTwitterAccessTokenSecret(mTwitter.getDb().getTokenSecret());
                } else {
                    SharedPrefUtil.setTwitterAccessToken("accesstoken", "");
                    SharedPrefUtil.setTwitterAccessToken("secrettoken", "");
                    isTwitterShare = false;
                    setUnSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter);
                    twitter_label_anrtv.setTextColor(TextUnSelectedColor);
                }
            } else {
                isTwitterShare = false;
                setUnSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter);
                twitter_label_anrtv.setTextColor(TextUnSelectedColor);
            }
        }

        initOfficialTagViewOnInitView();
        initSpecialPromotionTagViewOnInitView();
        // Keeps the panel's top margin equal to the editor's measured height, and recomputes the
        // spacer whenever that height changes.
        video_label_anret.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int mHeight = video_label_anret.getMeasuredHeight();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) publish_function_ll.getLayoutParams();
                if (mHeight != params.topMargin) {
                    params.topMargin = mHeight;
                    publish_function_ll.setLayoutParams(params);
                    initializeEmptyView();
                }
            }
        });
        // The editor's save finishes before this screen opens and leaves its events sticky.
        VideoPreviewEvent previewEvent = EventBus.getDefault().removeStickyEvent(VideoPreviewEvent.class);
        if (previewEvent != null) onEventMainThread(previewEvent);
        // Preview goes first: it sets the signature and the JPG path that the saved handler uses
        // for photos.
        VideoSavedEvent savedEvent = EventBus.getDefault().removeStickyEvent(VideoSavedEvent.class);
        if (savedEvent != null) onEventMainThread(savedEvent);
        VideoSavingEvent savingEvent = EventBus.getDefault().removeStickyEvent(VideoSavingEvent.class);
        if (savingEvent != null) onEventMainThread(savingEvent);
        // The user's albums, asked for as the camera opened; kept for later screens until a publish.
        HistoryAlbumsEvent albumsEvent = EventBus.getDefault().getStickyEvent(HistoryAlbumsEvent.class);
        if (albumsEvent != null) onEventMainThread(albumsEvent);
    }

    /**
     * A signed-in user gets the new album row and the chooser with their albums, or the space
     * left when there are none.
     */
    public void onEventMainThread(HistoryAlbumsEvent event) {
        // Albums are shown only to signed-in users. The list is cleared before refilling, so a
        // repeated delivery of the sticky event does not duplicate rows.
        if (!App.isLogin()) return;
        new_album_layout_rl.setVisibility(View.VISIBLE);
        line_below_album_chooser.setVisibility(View.VISIBLE);
        chooseAlbum.clear();
        chooseAlbum.addAll(event.historyAlbums);
        if (TextUtil.isValidate(chooseAlbum)) {
            showChooseAlbumLayout();
        } else {
            hideChooseAlbumLayout();
        }
        mChooseAlbumAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the net tags of type "promotes_at_last" and rebuilds the promotion row from them.
     */
    private void initSpecialPromotionTagViewOnInitView() {
        specialPromotionTags.clear();
        for (OfficialTagBean bean : mNetTagBeanArrayList) {
            if ("promotes_at_last".equals(bean.getType())) {
                specialPromotionTags.add(bean);
            }
        }
        refreshSpecialPromotionTagHsv();
    }

    /**
     * Sets up the official tag row with the image button as child 0, takes the net tags, and fills
     * mOfficialTagBeanArrayList from the draft or from the current recommendations. It picks the
     * spinner or placeholder state, renders the tags, and wires the row to the official tag
     * screen. It also starts the local history load and computes the spacer.
     */
    private void initOfficialTagViewOnInitView() {
        official_tag_ll.getLayoutParams().width = DensityUtil.getMetricsWidth(this);
        official_tag_flow_layout.getLayoutParams().width = DensityUtil.getMetricsWidth(this);
        mImageTagButton = new ImageTagButton(getActivity());
        mTextTabButton = new TextTabButton(getActivity());
        mTextTabButton.setVideo(true);
        official_tag_flow_layout.addView(mImageTagButton);

        List<OfficialTagBean> netTagBeanArrayList = MscvModel.getInstance().getNetTagBeanArrayList();
        if (netTagBeanArrayList != null) {
            mNetTagBeanArrayList.clear();
            mNetTagBeanArrayList.addAll(netTagBeanArrayList);
            netTagFinished = true;
        }

        // data coming from a draft
        if (3 == mDataFrom) {
            // A draft uses its saved tags. Only when there are none does it fall back to the
            // draft's own GPS and recognition lists. All four recommendation flags are set because
            // a draft's results are final.
            ArrayList<OfficialTagBean> ots = mStoryModel.getOts();
            if (ots != null) {
                LogUtil.d("DraftOts", ots.toString());
                mOfficialTagBeanArrayList.addAll(ots);
            }

            if (mDraftModel != null) {
                MscvModel mscvModel = mDraftModel.getMscvModel();
                if (mscvModel != null) {
                    if (mOfficialTagBeanArrayList.size() == 0) {// 当有输入且含有推荐，则推荐不显示出来
                        List<OfficialTagBean> gpsRecTagList = mscvModel.getGpsRecTagList();
                        List<OfficialTagBean> mscvRecTagList = mscvModel.getMscvRecTagList();
                        if (gpsRecTagList != null) {
                            mOfficialTagBeanArrayList.addAll(gpsRecTagList);
                        }
                        if (mscvRecTagList != null) {
                            mOfficialTagBeanArrayList.addAll(mscvRecTagList);
                        }
                    }
                }
            }
            gpsHavResult = true;
            gpsTagAdded = true;
            mscvHavResult = true;
            mscvTagAdded = true;
        } else {
            List<OfficialTagBean> mscvRecTagList = MscvModel.getInstance().getMscvRecTagList();
            List<OfficialTagBean> gpsRecTagList = MscvModel.getInstance().getGpsRecTagList();
            List<OfficialTagBean> exifTagsList = MscvModel.getInstance().getExifTagsList();

            // Fresh stories merge what MscvModel already has, in the order recognition tags, exif
            // tags, GPS tags; GPS tags are also kept in the location list. A list still null means
            // its result has not arrived yet.
            mscvHavResult = (mscvRecTagList != null);
            gpsHavResult = (gpsRecTagList != null);

            if (mscvHavResult || gpsHavResult) {
                mOfficialTagBeanArrayList.clear();
                if (mscvHavResult) {
                    LogUtil.d("ChangeOfficialTagActivity", String.format("mscvRecTagList :  %s ", mscvRecTagList.toString()));
                    mOfficialTagBeanArrayList.addAll(mscvRecTagList);
                    mscvTagAdded = true;
                }
                if (exifTagsList != null) {
                    mOfficialTagBeanArrayList.addAll(exifTagsList);
                }
                if (gpsHavResult) {
                    LogUtil.d("ChangeOfficialTagActivity", String.format("gpsRecTagList :  %s ", gpsRecTagList.toString()));
                    mOfficialTagBeanArrayList.addAll(gpsRecTagList);
                    mLocationTagBeanArrayList.addAll(gpsRecTagList);
                    gpsTagAdded = true;
                }
            }
            LogUtil.d("URL", String.format("mscvRecTagList==null , %b , gpsRecTagList==null , %b ", mscvRecTagList == null, gpsRecTagList == null));
            // The raw recognition and geocoding responses and the radius are stored on the story
            // together with the tags.
            mStoryModel.setRecbody(MscvModel.getInstance().getMscvResultObject());
            mStoryModel.setGzhcnbody(MscvModel.getInstance().getGMapGeoCoding("zh-CN"));
            mStoryModel.setGenbody(MscvModel.getInstance().getGMapGeoCoding("en"));
            mStoryModel.setAmapbody(MscvModel.getInstance().getAMapGeoCoding());
            mStoryModel.setAccbody(MscvModel.getInstance().getAccuMapGeoCoding());
            mStoryModel.setLatlngradius(MscvModel.getInstance().getLatlngRadius());
        }
        // No result yet shows the spinner and the guessing text. Both results hide the spinner and
        // show either the tags or the hint. A single result keeps the spinner until the
        // OfficialTagListEvent for the other arrives.
        if (!mscvHavResult && !gpsHavResult) {
            mImageTagButton.showCircleProgressBar();
            mTextTabButton.setText(getString(R.string.TEXT_GUESSING_HASHTAGS));
            official_tag_flow_layout.addView(mTextTabButton);
        } else if (mscvHavResult && gpsHavResult) {
            mImageTagButton.hideCircleProgressBar();
            if (!haveAddTag()) {
                mTextTabButton.setText(getString(R.string.TEXT_HASHTAGS_AND_CATEGORIES));
                official_tag_flow_layout.addView(mTextTabButton);
            } else {
                flow_label_rl.setVisibility(View.GONE);
            }
        } else {
            mImageTagButton.showCircleProgressBar();
        }

        int size = mOfficialTagBeanArrayList.size();
        for (int i = 0; i < size; i++) {
            OfficialTagBean bean = mOfficialTagBeanArrayList.get(i);
            addTagButtonView(bean, i);
        }

        // After layout, the row is widened to the screen width minus 20 dp when it came out
        // narrower.
        official_tag_ll.post(new Runnable() {
            @Override
            public void run() {
                int width = official_tag_flow_layout.getWidth();
                LogUtil.d(TAG, String.format("official_tag_flow_layout  1 width : %s ", width));
                if (width < (DensityUtil.getMetricsWidth(PublishActivity.this) - DensityUtil.dip2px(20))) {
                    ViewGroup.LayoutParams layoutParams = official_tag_flow_layout.getLayoutParams();
                    layoutParams.width = DensityUtil.getMetricsWidth(PublishActivity.this) - DensityUtil.dip2px(20);
                    official_tag_flow_layout.setLayoutParams(layoutParams);
                }
            }
        });
        mStoryModel.setOts(mOfficialTagBeanArrayList);
        initializeEmptyView();
        getLocalHistorytags();
        // Opening the official tag screen enlarges the spacer to the official tag height and sets
        // onOfficialTagClick, so late recommendations are not merged meanwhile. The shown, net,
        // location and local tag lists are passed to the screen.
        official_tag_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOfficialTagClick = true;
                ViewGroup.LayoutParams layoutParams = bottom_empty_view.getLayoutParams();
                layoutParams.height = bottom_empty_view_height_for_click_official_tag;
                bottom_empty_view.setLayoutParams(layoutParams);
                isScrollToEmpty = true;
                IntentUtil.toChangeOfficialTagActivityForResults(getActivity(), mOfficialTagBeanArrayList, mNetTagBeanArrayList,
                        mLocationTagBeanArrayList, mLocalTagBeanArrayList);
            }
        });
    }

    /**
     * Loads every local history tag on a pool thread with priority 5 (the empty name matches all).
     * The results are turned into OfficialTagBeans and handed back on the UI thread, where the
     * lists and completion flags are touched. Both branches mark the load finished, so
     * checkTagAllFinished still runs when history is empty.
     */
    private void getLocalHistorytags() {
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                List<PublishTagEntity> list = UserTagManager.loadUserTagWithTagname("");
                LogUtil.d(TAG, list.size() + "==local List'size");
                if (list.size() > 0) {
                    ArrayList<OfficialTagBean> officialTagBeen = new ArrayList<>();
                    for (PublishTagEntity publishTagEntity : list) {
                        String tagName = publishTagEntity.getTagName();
                        OfficialTagBean officialTagBean = new OfficialTagBean();
                        officialTagBean.setValue(tagName);
                        officialTagBeen.add(officialTagBean);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            localHistoryTagFinished = true;
                            mLocalTagBeanArrayList.addAll(officialTagBeen);
                            checkTagAllFinished();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            localHistoryTagFinished = true;
                            checkTagAllFinished();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts LoadTagsFinishEvent with the net, local and location lists once the net tags, the
     * local history and the GPS result are all in, and the GPS tags are merged. The recognition
     * result is not waited for.
     */
    private void checkTagAllFinished() {
        if (netTagFinished && localHistoryTagFinished && gpsHavResult && gpsTagAdded) {
            isLoadTagsFinish = true;
            LoadTagsFinishEvent event = new LoadTagsFinishEvent(mNetTagBeanArrayList, mLocalTagBeanArrayList, mLocationTagBeanArrayList);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Receives the recommended tag results (image recognition, location and net tags).
     */
    public void onEventMainThread(OfficialTagListEvent event) {
        // Type 1 is the recognition result: its tags are merged into the shown list unless they
        // are already all there, the user has the official tag screen open, or they were merged
        // before.
        if (event.getRecommnedTagType() == 1) {
            List<OfficialTagBean> mscvRecTagList = MscvModel.getInstance().getMscvRecTagList();
            mscvHavResult = true;
            LogUtil.d("ChangeOfficialTagActivity", String.format("mscvRecTagList :  %s ", mscvRecTagList.toString()));
            if (mOfficialTagBeanArrayList.containsAll(mscvRecTagList)) {
                mscvTagAdded = true;
            } else if (!onOfficialTagClick && !mscvTagAdded) {
                mOfficialTagBeanArrayList.addAll(mscvRecTagList);
                mscvTagAdded = true;
            }
        } else if (event.getRecommnedTagType() == 2) {
            List<OfficialTagBean> gpsRecTagList = MscvModel.getInstance().getGpsRecTagList();
            gpsHavResult = true;
            LogUtil.d("ChangeOfficialTagActivity", String.format("gpsRecTagList :  %s ", gpsRecTagList.toString()));
            if (mLocationTagBeanArrayList.containsAll(gpsRecTagList)) {
                gpsTagAdded = true;
            } else if (!onOfficialTagClick && !gpsTagAdded) {
                mLocationTagBeanArrayList.addAll(gpsRecTagList);
                gpsTagAdded = true;
            }
            checkTagAllFinished();
        } else if (event.getRecommnedTagType() == -1) {
            mscvHavResult = true;
            mscvTagAdded = true;
        } else if (event.getRecommnedTagType() == -2) {
            gpsHavResult = true;
            gpsTagAdded = true;
            checkTagAllFinished();
        } else if (event.getRecommnedTagType() == 4) {
            netTagFinished = true;
            mNetTagBeanArrayList.clear();
            mNetTagBeanArrayList.addAll(MscvModel.getInstance().getNetTagBeanArrayList());
            checkTagAllFinished();
        }
        // The spinner is hidden only once both results are in and both merged. Before that the row
        // is redrawn with the spinner left alone.
        if (mscvHavResult && gpsHavResult && mscvTagAdded && gpsTagAdded) {
            refreshFlowView();
            LogUtil.d("ChangeOfficialTagActivity", "mImageTagButton.hideCircleProgressBar()");
        } else {
            refreshFlowView(false);
        }
    }

    /**
     * The first tag in the row loses its left margin, so it lines up with the image button.
     */
    private void addTagButtonView(OfficialTagBean bean, int i) {
        AddRemoveTagButton addRemoveTagButton = official_tag_flow_layout.addTagButtonViewSingleLine(bean, true);
        if (null != addRemoveTagButton && 0 == i) {
            addRemoveTagButton.clearLeftMargin();
        }
    }

    /**
     * After a pick, both suggestion lists close and the dim layer returns at 0.7 over a
     * transparent panel.
     */
    private void setGoneTagOrMentionList() {
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        publish_function_bg.setVisibility(View.VISIBLE);
        publish_function_bg.setAlpha(0.7f);
        publish_function_one_ll.setVisibility(View.GONE);
        publish_function_two_ll.setVisibility(View.GONE);
    }

    /**
     * Stores the current geocode on the story and shows its preview text, keeping the previous
     * label when the text is empty. The place address is cleared.
     */
    private void locationHandler() {
        recordInStoryModel();

        BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult = GlobalLocationManager.getInstance().getLBSReGeocodeResult();
        if (lbsReGeocodeResult != null) {
            String previewStr = lbsReGeocodeResult.getPreviewStr();
            if (TextUtil.isValidate(previewStr)) {
                mCurrentLocName = previewStr;
            }
        }

        mCurrentPlaceAddressName = "";
        setLocationLabel();
    }

    private void setLocationLabel() {
        location_label_anrtv.setText(mCurrentLocName);
        location_label_anrtv.setTextColor(mCurrentLocName.equals(NoLocation) ? TextUnSelectedColor : TextSelectedColor);
        TintColorUtil.tintDrawable(location_icon_iv, mCurrentLocName.equals(NoLocation) ? IconUnSelectedColor : IconSelectedColor);
    }

    /**
     * Shows the get-location prompt in the unselected colors.
     */
    private void setLocationLabelForNoPosition() {
        Resources resources = getResources();
        mCurrentLocName = resources.getString(R.string.BUTTON_GET_LOCATION_INFO);
        location_label_anrtv.setText(mCurrentLocName);
        location_label_anrtv.setTextColor(TextUnSelectedColor);
        TintColorUtil.tintDrawable(location_icon_iv, IconUnSelectedColor);
    }

    /**
     * Writes the raw GPS point and the geocode result into the story's location model. Record type
     * is set to 2 when a locality name is present and to 0 otherwise.
     */
    private void recordInStoryModel() {
        GlobalLocationManager instance = GlobalLocationManager.getInstance();
        BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult = instance.getLBSReGeocodeResult();
        NewDBLBSDataModel newDBLBSDataModel = mStoryModel.getNewDBLBSDataModel();
        newDBLBSDataModel.setLbsRawGps(instance.getRawGPSPoint());
        if (lbsReGeocodeResult != null) {
            newDBLBSDataModel.lbs_locality_name = lbsReGeocodeResult.getPreviewStr();
            newDBLBSDataModel.setNewDBLBSData(lbsReGeocodeResult);
        }
        if (TextUtil.isValidate(newDBLBSDataModel.lbs_locality_name)) {
            newDBLBSDataModel.lbs_record_type = 2;
        } else {
            newDBLBSDataModel.lbs_record_type = 0;
        }
        mStoryModel.setNewDBLBSDataModel(newDBLBSDataModel);
    }

    /**
     * Opens fullscreen playback only after the encoded path is known and the play overlay is
     * showing. The stored video size is passed along for orientation.
     */
    void fl_long_video_container_click(View view) {
        if (TextUtil.isValidate(videoTypePath) && iv_play_button.getVisibility() == View.VISIBLE) {
            JZUtils.toFullScreen = true;
            Point point = new Point();
            point.x = videoWidth;
            point.y = videoHeight;
            JZVideoPlayer.startFullscreen(this, 0, jpgFilePathWithIndex, singnature, JZVideoPlayerStandard.class, point, videoTypePath);
        }
    }

    void back_btn_iv_click(View view) {
        onBackPressed();
    }

    void back_btn_video_click(View view) {
        onBackPressed();
    }

    void publish_giphy_root_rl_click() {
        if (giphy_retry_iv.getVisibility() == View.VISIBLE) {
        }
    }

    void draft_btn_iv_click(View v) {
        saveDraft();
    }

    /**
     * Saves the story as a draft, then closes this screen. The publish button's enabled state acts
     * as the gate, and the button stays disabled afterwards. Files are written only when the
     * output video, frame 0 JPG, long thumbnail and shorter long thumbnail all exist. The finish
     * event is posted after 500 ms in every case.
     */
    private void saveDraft() {
        // 如果不可点击，则不保存
        if (!publish_btn_anbtv.isEnabled()) {
            return;
        }
        publish_btn_anbtv.setEnabled(false);

        draft_btn_iv.setVisibility(View.GONE);
        draft_save_loading_otpb.setVisibility(View.VISIBLE);
        publish_btn_anbtv.setAlpha(0.3f);

        String tagStr = video_label_anret.getText().toString();
        String titleStr = video_label_title.getText().toString();

        // When the description count exceeds 140 it is cut to its first 140 chars and the title is
        // left as is; otherwise a title over 40 counted characters is cut to 40.
        if (ChactersLengthUtil.charactersLengthWithoutEmoji(tagStr) > 140) {
            tagStr = tagStr.substring(0, 140);
        } else if (ChactersLengthUtil.charactersLengthWithoutEmoji(titleStr) > 40) {
            titleStr = titleStr.substring(0, 40);
        }

        String timeStamp = mStoryModel.getTimeStamp();

        mStoryModel.setTitle(titleStr);

        // 视频可用
        DraftBoxManager.getInstance();
        String videoPath = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());
        File videoFile = new File(videoPath);
        LogUtil.d("jdoe", String.format("video path %s", videoPath));

        // 缩略图可用
        String thumPath = MovieFileUtil.getJPGFilePathWithIndex(mStoryModel.getTimeStamp(), 0);
        File thumFile = new File(thumPath);

        // 长图可用
        String longThumPath = MovieFileUtil.getLongThumbnailFilePath(mStoryModel.getTimeStamp());
        File longThumFile = new File(longThumPath);

        // 缩放长图可用
        String moreShortLongThumbPath = MovieFileUtil.getMoreShortLongThumbnailFilePath(mStoryModel.getTimeStamp());
        File moreShortLongThumFile = new File(moreShortLongThumbPath);

        if (videoFile.exists() && thumFile.exists() && longThumFile.exists() && moreShortLongThumFile.exists()) {

            // The draft folder is named after the timestamp. The story JSON goes to storyPath and
            // a snapshot of the location manager to binaryPath.
            String draftsPath = Config.getDraftsPath();
            File file = new File(draftsPath + timeStamp);
            if (!file.exists())
                file.mkdir();

            if (mDraftModel == null) {
                mDraftModel = new DraftModel(timeStamp);
            }
            preProcessStoryModel(timeStamp, tagStr);
            refreshVideoWidthHeight();
            mDraftModel.setStoryModel(mStoryModel);
            FileUtil.writeInfoToFile(mDraftModel.storyPath(), JsonParserUtil.serializeToJson(mStoryModel));

            GlobalLocationModel globalLocationModel = new GlobalLocationModel(GlobalLocationManager.getInstance());
            FileUtil.writeInfoToFile(mDraftModel.binaryPath(), JsonParserUtil.serializeToJson(globalLocationModel));
            mDraftModel.setGlobalLocation(globalLocationModel);

            DraftBoxManager.getInstance().savePublishInfoDraftToSDCard(mDraftModel);
            // DraftAddEvent carries the timestamp, and the preference asks a later screen to show
            // the drafts popup.
            EventBus.getDefault().post(new DraftAddEvent(mDraftModel.getTimeStamp()));

            SharedPrefUtil.setAppInfoBoolean("showdraftspop", true);
        }

        // A plain Handler created here runs on the main looper, restores the draft icon and alpha,
        // and finishes through the SaveVideoDraftPath event.
        new Handler().postDelayed(() -> {
            draft_btn_iv.setVisibility(View.VISIBLE);
            draft_save_loading_otpb.setVisibility(View.GONE);
            publish_btn_anbtv.setAlpha(1.0f);
            EventBus.getDefault().post(new FinishActivityMessageEvent("SaveVideoDraftPath"));
        }, 500);
    }

    /**
     * Corrects the stored width and height from the real files. Type 0 reads the video format,
     * falling back to MediaMetadataRetriever, and keeps the stored orientation. Example: stored
     * 1080x1920 with a file reporting 1920x1080 is saved as 1080x1920 again. Other types take, per
     * axis, the larger of frame 0 JPG and the stored size: a 1200x1600 frame over 1080x1920 gives
     * 1200x1920.
     */
    private void refreshVideoWidthHeight() {
        // 按实际文件刷新视频宽高

        // 视频可用
        if (mStoryModel.getvType() == 0) {
            String videoPath = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());

            MediaFormat mediaFormat = null;
            try {
                mediaFormat = MediaUtils.getFormat(videoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            int newWidth, newHeight;

            if (mediaFormat != null) {
                newWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                newHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
            } else {
                MediaMetadataRetriever retr = new MediaMetadataRetriever();

                String videoFilePath = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());
                File videoFile = new File(videoFilePath);
                if (!videoFile.exists()) {
                    return;
                }
                retr.setDataSource(videoFilePath);
                String widthStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                // Missing metadata leaves the stored size unchanged.
                if (widthStr == null || "".equals(widthStr) || heightStr == null || "".equals(heightStr)) {
                    return;
                }

                newWidth = Integer.parseInt(widthStr);
                newHeight = Integer.parseInt(heightStr);
            }

            LogUtil.d("refreshVideo", "newWidth:" + newWidth + ", newHeight:" + newHeight);

            int oldWidth = mStoryModel.getWidth();
            int oldHeight = mStoryModel.getHeight();

            LogUtil.d("refreshVideo", "oldWidth:" + oldWidth + ", oldHeight:" + oldHeight);

            // Same orientation, or a square on either side, uses the file's numbers as they are.
            // Opposite orientations swap them.
            if ((newWidth >= newHeight && oldWidth >= oldHeight)
                    || (newWidth <= newHeight && oldWidth <= oldHeight)) {
                mStoryModel.setWidth(newWidth);
                mStoryModel.setHeight(newHeight);

                LogUtil.d("refreshVideo", "1:width:" + newWidth + ", height:" + newHeight);
            } else {
                mStoryModel.setWidth(newHeight);
                mStoryModel.setHeight(newWidth);

                LogUtil.d("refreshVideo", "2:width:" + newHeight + ", height:" + newWidth);
            }

        } else {
            // 图片可用
            // 缩略图可用
            String thumPath = MovieFileUtil.getJPGFilePathWithIndex(mStoryModel.getTimeStamp(), 0);
            File thumFile = new File(thumPath);

            if (thumFile.exists()) {
                Bitmap bi = BitmapFactory.decodeFile(MovieFileUtil.getJPGFilePathWithIndex(mStoryModel.getTimeStamp(), 0));
                mStoryModel.setWidth(bi.getWidth() > mStoryModel.getWidth() ? bi.getWidth() : mStoryModel.getWidth());
                mStoryModel.setHeight(bi.getHeight() > mStoryModel.getHeight() ? bi.getHeight() : mStoryModel.getHeight());
            }
        }
    }

    /**
     * On ACTION_UP for the long video, the description counter is hidden unless over its limit,
     * and the title cursor and counter are shown with a fresh count. Returning false lets the
     * editor handle the touch as usual.
     */
    boolean video_label_title_touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && 2 == mDataType) {
            if (ptlv_desc.getTvVisibility() == View.VISIBLE) {
                if (!ptlv_desc.isOffLimit())
                    ptlv_desc.setTvVisibility(View.INVISIBLE);
            }
            video_label_title.setCursorVisible(true);
            PublishTagModel.getInstance().setIsCanCursor(true);
            if (ptlv_title.getTvVisibility() != View.VISIBLE) {
                int numberChar = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_title.getText().toString());
                ptlv_title.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), 40 - numberChar));
                if (numberChar >= 0 && numberChar <= 40) {
                    ptlv_title.setTvColor(getResources().getColor(R.color.color92));
                    ptlv_title.setOffLimit(false);
                } else if (numberChar < 0 || numberChar > 40) {
                    ptlv_title.setTvColor(getResources().getColor(R.color.colorAlert));
                    ptlv_title.setOffLimit(true);
                }
                ptlv_title.setTvVisibility(View.VISIBLE);
            }
            return false;
        }
        return false;
    }

    /**
     * Handles touches on the description. While the panel is open the parent is asked not to
     * intercept, so the editor can scroll its own text. On release the long video shows the
     * counter. Other types grow the spacer, scroll so the editor sits right under the preview
     * (preview height plus 10 dp), set isRun, and fade the panel in if hidden.
     */
    boolean video_label_anret_touch(View v, MotionEvent event) {
        LogUtil.d(TAG, "video_label_anret_touch");

        if (publish_function_ll.getVisibility() == View.VISIBLE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (2 == mDataType) {
                if (ptlv_title.getTvVisibility() == View.VISIBLE) {
                    if (!ptlv_title.isOffLimit())
                        ptlv_title.setTvVisibility(View.INVISIBLE);
                }
                video_label_anret.setCursorVisible(true);
                PublishTagModel.getInstance().setIsCanCursor(true);
                if (ptlv_desc.getTvVisibility() != View.VISIBLE) {
                    int numberChar = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_anret.getText().toString());
                    ptlv_desc.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), 140 - numberChar));
                    if (numberChar >= 0 && numberChar <= 140) {
                        ptlv_desc.setTvColor(getResources().getColor(R.color.color92));
                        ptlv_desc.setOffLimit(false);
                    } else if (numberChar < 0 || numberChar > 140) {
                        ptlv_desc.setTvColor(getResources().getColor(R.color.colorAlert));
                        ptlv_desc.setOffLimit(true);
                    }
                    ptlv_desc.setTvVisibility(View.VISIBLE);
                }
            } else {
                // The listener is registered before the flag is set. It acts on the next layout
                // pass, by which time the flag is set and the spacer has been enlarged.
                nestedscrollview_nsv.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    if (isScrollToEmpty) {
                        isScrollToEmpty = false;
                        nestedscrollview_nsv.scrollTo(0, publish_giphy_root_rl.getHeight() + DensityUtil.dip2px(10.0f));
                    }
                });
                isScrollToEmpty = true;
                ViewGroup.LayoutParams lp = bottom_empty_view.getLayoutParams();
                lp.height = bottom_empty_view_height;
                bottom_empty_view.setLayoutParams(lp);
                isRun = true;
                if (publish_function_ll.getVisibility() == View.VISIBLE) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

                video_label_anret.setCursorVisible(true);
                PublishTagModel.getInstance().setIsCanCursor(true);
                //显示功能栏
                if (publish_function_ll.getVisibility() != View.VISIBLE) {
                    publish_function_bar.setVisibility(View.VISIBLE);
                    publish_function_ll.setVisibility(View.VISIBLE);

                    nestedscrollview_nsv.setCanScroll(false);

                    PropertyValuesHolder functionBgAlphaPVH = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);

                    ObjectAnimator.ofPropertyValuesHolder(publish_function_bar, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)).setDuration(alphaTime).start();
                    ObjectAnimator.ofPropertyValuesHolder(publish_function_ll, functionBgAlphaPVH).setDuration(alphaTime).start();
                }
            }
        }
        return false;
    }

    void publish_function_finish_click(View v) {
        hideFunctionLayout();
    }

    void publish_function_bg_click(View v) {
        hideFunctionLayout();
    }

    /**
     * Without fine location permission, a dialog offers to open this app's settings page (the
     * negative button does nothing). With permission, the location chooser opens with the current
     * label, address and place.
     */
    void location_layout_rl_click(View v) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new IOSAlertDialog(getActivity()).builder()
                    .setTitle(getActivity().getString(R.string.POPUP_TITLE_AUTHORIZATION_LOCATION))
                    .setMsg(getActivity().getString(R.string.POPUP_LABEL_AUTHORIZATION_LOCATION))
                    .setCancelable(false)
                    .setNegativeButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(mIntent);
                        }
                    }).show();
        } else {
            IntentUtil.toChooseLocActivity(getActivity(), mCurrentLocName, mCurrentPlaceAddressName, mLBSPOIModel);
        }
    }

    /**
     * Signed-out users are sent to sign in, and onResume continues the flow. Signed-in users are
     * refused once three albums are picked. Otherwise the album already created here is edited if
     * it has a name, or a new one is created.
     */
    void new_album_layout_rl_click(View v) {
        if (!App.isLogin()) {
            //跳转到登陆界面
            isClickNewAlbum = true;
            IntentUtil.toPhoneSignTabActivity(getActivity(), true);
        } else {
            if (mChooseAlbumAdapter.getTarget().size() >= 3) {
                AppMessage.makeAlertTextHigherNoStatusBarChange(getActivity(), App.getResource().getString(R.string.ALERT_3_ALBUMS)).show();
                return;
            }
            if (TextUtil.isValidate(newAlbumInfoBean) && TextUtil.isValidate(newAlbumInfoBean.name)) {
                IntentUtil.toEditAlbumActivity(this, newAlbumInfoBean.id, false);
            } else {
                IntentUtil.toNewAlbumActivity(this);
            }
        }
    }

    /**
     * Toggles isWeChatShare. Turning it on also turns isShareToInstagram off and writes both flags
     * to the story; turning it off writes only its own flag.
     */
    void we_chat_rl_click(View v) {
        if (isWeChatShare) {
            isWeChatShare = false;
            setUnSelected(we_chat_comment_iv, R.drawable.icon_20_share_wechatfriends);
            we_chat_comment_label_anrtv.setTextColor(TextUnSelectedColor);
            textViewSelected(false, we_chat_comment_label_anrtv);
        } else {
            isWeChatShare = true;
            setSelected(we_chat_comment_iv, R.drawable.icon_20_share_wechatfriends);
            we_chat_comment_label_anrtv.setTextColor(TextSelectedColor);
            textViewSelected(true, we_chat_comment_label_anrtv);
            //微信分享和instagram分享只选择其一
            isShareToInstagram = false;
            setUnSelected(instagram_icon_iv, R.drawable.icon_20_share_instagram_new);
            instagram_label_anrtv.setTextColor(TextUnSelectedColor);
            mStoryModel.setShareToInstagram(isShareToInstagram);
        }
        mStoryModel.setShareChatMoment(isWeChatShare);
    }

    /**
     * Mirror of we_chat_rl_click: turning this on also turns isWeChatShare off.
     */
    void instagram_layout_rl_click(View v) {
        if (isShareToInstagram) {
            isShareToInstagram = false;
            setUnSelected(instagram_icon_iv, R.drawable.icon_20_share_instagram_new);
            instagram_label_anrtv.setTextColor(TextUnSelectedColor);
            textViewSelected(false, instagram_label_anrtv);
        } else {
            isShareToInstagram = true;
            setSelected(instagram_icon_iv, R.drawable.icon_20_share_instagram_new);
            instagram_label_anrtv.setTextColor(TextSelectedColor);
            textViewSelected(true, instagram_label_anrtv);
            //微信分享和instagram分享只选择其一
            isWeChatShare = false;
            setUnSelected(we_chat_comment_iv, R.drawable.icon_20_share_wechatfriends);
            we_chat_comment_label_anrtv.setTextColor(TextUnSelectedColor);
            mStoryModel.setShareChatMoment(isWeChatShare);
        }
        mStoryModel.setShareToInstagram(isShareToInstagram);
    }

    void viewClick(View v) {
        coverInfo.videoDuration = mVideoDuration;
        IntentUtil.toCoverActivity(getActivity(), coverInfo, longVideosModels, mCoverTextModel);
    }

    /**
     * Turning off clears the story's token. Turning on shows the spinner and calls
     * prepareForWeibo, which reuses a stored token or starts authorization.
     */
    void weibo_layout_rl_click(View v) {
        if (isWeiboShare) {
            textViewSelected(false, weibo_label_anrtv);
            isWeiboShare = false;
            isWeiBoLogin = false;
            setUnSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
            weibo_label_anrtv.setTextColor(TextUnSelectedColor);
            mStoryModel.setWeiboAccessToken(null);
        } else {
            isWeiboShare = true;
            isWeiBoLogin = true;
            textViewSelected(true, weibo_label_anrtv);
            weibo_progress_cpb.setVisibility(View.VISIBLE);
            weibo_icon_iv.setVisibility(View.INVISIBLE);
            prepareForWeibo();
        }
    }

    /**
     * The choice is saved at once. onResume reads it back and keeps it only when
     * mIsFacebookInstalled holds.
     */
    void facebook_layout_rl_click(View v) {
        if (isFacebookShare) {
            isFacebookShare = false;
            textViewSelected(false, facebook_label_anrtv);
            setUnSelected(facebook_icon_iv, R.drawable.icon_20_share_facebook);
            facebook_label_anrtv.setTextColor(TextUnSelectedColor);
        } else {
            isFacebookShare = true;
            textViewSelected(true, facebook_label_anrtv);
            setSelected(facebook_icon_iv, R.drawable.icon_20_share_facebook);
            facebook_label_anrtv.setTextColor(TextSelectedColor);
        }
        SharedPrefUtils.putBoolean(FACEBOOK_SHARE_SP, isFacebookShare);
    }

    /**
     * Turning off clears both story tokens. Turning on shows the spinner, sets the flags and
     * starts prepareForWeibo's Twitter counterpart, prepareForTwitter; the label turns to the
     * selected color before any authorization result.
     */
    void twitter_layout_rl_click(View v) {
        if (isTwitterShare) {
            isTwitterShare = false;
            isTwitterLogin = false;
            setUnSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter);
            twitter_label_anrtv.setTextColor(TextUnSelectedColor);
            mStoryModel.setTwitterAccessToken(null);
            mStoryModel.setTwitterAccessTokenSecret(null);
            textViewSelected(false, twitter_label_anrtv);
        } else {
            twitter_progress_cpb.setVisibility(View.VISIBLE);
            twitter_icon_iv.setVisibility(View.INVISIBLE);

            isTwitterShare = true;
            isTwitterLogin = true;

            prepareForTwitter();

            twitter_label_anrtv.setTextColor(TextSelectedColor);
            textViewSelected(true, twitter_label_anrtv);
        }
    }

    private void refreshSpecialPromotionTagHsv() {
        if (specialPromotionTags.size() > 0) {
            special_promotion_parent_ll.setVisibility(View.VISIBLE);
            initSpecialPromotionTagll();
        } else {
            special_promotion_parent_ll.setVisibility(View.GONE);
        }
    }


	//刷新已加入的标签有哪些
	private void refreshSpecialPromotionTagJoinStatus() {
		int size = specialPromotionTags.size();
		if (size > 0) {
			for (OfficialTagBean officialTagBean : specialPromotionTags) {
				if (mOfficialTagBeanArrayList.contains(officialTagBean)) {
					officialTagBean.setJoin(true);
				} else {
					officialTagBean.setJoin(false);
				}
			}
			//刷新
			refreshSpecialPromotionTagll();
		}
	}

	//刷新孩子的view
	private void initSpecialPromotionTagll() {
		special_promotion_parent_ll.removeAllViews();
		for (OfficialTagBean specialPromotionTag : specialPromotionTags) {
			addSpecialPromotionTagItemView(specialPromotionTag);
		}
	}

	private void refreshSpecialPromotionTagll() {
		int childCount = special_promotion_parent_ll.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = special_promotion_parent_ll.getChildAt(i);
			if (view instanceof SpecialPromotionParentView) {
				SpecialPromotionParentView officialTagParentPanelView = (SpecialPromotionParentView) view;
				officialTagParentPanelView.refreshSelf();
			}
		}
	}

	/**
	 * Creates one promotion view. A tap flips the tag's join flag, adds the tag to or removes it
	 * from the shown list, and redraws both the view and the tag row.
	 */
	private void addSpecialPromotionTagItemView(OfficialTagBean officialTagBean) {
		SpecialPromotionParentView specialPromotionParentView = new SpecialPromotionParentView(getActivity());
		specialPromotionParentView.setLinearLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OfficialTagBean officialTagBean = specialPromotionParentView.getOfficialTagBean();
				// 标签是否已被添加到动态
				boolean isJoin = !officialTagBean.isJoin();
				officialTagBean.setJoin(isJoin);
				if (isJoin) {
					mOfficialTagBeanArrayList.add(officialTagBean);
				} else {
					mOfficialTagBeanArrayList.remove(officialTagBean);
				}
				specialPromotionParentView.refreshView(officialTagBean, officialTagBean.isJoin());
				refreshFlowView();
			}
		});
		specialPromotionParentView.initView(officialTagBean, officialTagBean.isJoin());
		special_promotion_parent_ll.addView(specialPromotionParentView);
	}

	/**
	 * Toggles only-self visibility. Turning it on greys every album and share row to 0.3 and
	 * disables it; turning it off restores them. publishButton reads isSelfVisiable to strip
	 * shares.
	 */
	void visiable_layout_rl_click(View view) {
		if (isSelfVisiable) {
			isSelfVisiable = false;
			new_album_layout_rl.setAlpha(1.0f);
			new_album_layout_rl.setEnabled(true);
			choose_album_list.setAlpha(1.0f);
			mChooseAlbumAdapter.setCanClick(true);
			facebook_layout_rl.setAlpha(1.0f);
			facebook_layout_rl.setEnabled(true);
			twitter_layout_rl.setAlpha(1.0f);
			twitter_layout_rl.setEnabled(true);
			weibo_layout_rl.setAlpha(1.0f);
			weibo_layout_rl.setEnabled(true);
			we_chat_comment_layout_rl.setAlpha(1.0f);
			we_chat_comment_layout_rl.setEnabled(true);
			instagram_layout_rl.setAlpha(1.0f);
			instagram_layout_rl.setEnabled(true);
			setUnSelected(visiable_icon_iv, R.drawable.icon_20_unlock);
			visiable_label_anrtv.setTextColor(TextUnSelectedColor);
			textViewSelected(false, visiable_label_anrtv);
		} else {
			isSelfVisiable = true;

			new_album_layout_rl.setAlpha(0.3f);
			new_album_layout_rl.setEnabled(false);
			choose_album_list.setAlpha(0.3f);
			mChooseAlbumAdapter.setCanClick(false);
			facebook_layout_rl.setAlpha(0.3f);
			facebook_layout_rl.setEnabled(false);
			twitter_layout_rl.setAlpha(0.3f);
			twitter_layout_rl.setEnabled(false);
			weibo_layout_rl.setAlpha(0.3f);
			weibo_layout_rl.setEnabled(false);
			we_chat_comment_layout_rl.setAlpha(0.3f);
			we_chat_comment_layout_rl.setEnabled(false);
			instagram_layout_rl.setAlpha(0.3f);
			instagram_layout_rl.setEnabled(false);
			setSelected(visiable_icon_iv, R.drawable.icon_20_lock);
			visiable_label_anrtv.setTextColor(TextSelectedColor);
			textViewSelected(true, visiable_label_anrtv);
		}
	}

	/**
	 * @param icon image view to draw into
	 * @param id   drawable resource id, tinted with the selected color
	 */
	final void setSelected(ImageView icon, int id) {
		BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), id));
		Drawable tintIcon = TintColorUtil.tintDrawable(drawable, ColorStateList.valueOf(IconSelectedColor));
		icon.setImageDrawable(tintIcon);
	}

	/**
	 * Same as setSelected, but tinted with IconUnSelectedColor.
	 */
	final void setUnSelected(ImageView icon, int id) {
		BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), id));
		Drawable tintIcon = TintColorUtil.tintDrawable(drawable, ColorStateList.valueOf(IconUnSelectedColor));
		icon.setImageDrawable(tintIcon);
	}

	/**
	 * Publishes the story. The share toggles are saved even when the button is disabled. A
	 * disabled button returns at once, and an enabled one is disabled first so a second tap cannot
	 * post twice. The text is cleaned and trimmed, the story is filled, share targets are decided,
	 * a chain of EventBus events is posted, the clipboard is set and the media may be saved
	 * locally.
	 */
	public void publishButton(View view) {

		SharedPrefUtil.setAppInfoBoolean("isWeChatShare", isWeChatShare);
		SharedPrefUtil.setAppInfoBoolean(IS_SHARE_TO_INSTAGRAM, isShareToInstagram);

		if (!view.isEnabled()) {
			return;
		}

		String labelString = video_label_anret.getText().toString();
		// Newlines are removed and full-width spaces become plain spaces before trimming, for both
		// description and title.
		labelString = labelString.replace("\n", "").replace("　", " ").trim();

		String titleString = video_label_title.getText().toString();
		titleString = titleString.replace("\n", "").replace("　", " ").trim();

		// Only one field is cut per call: a description over 140 is cut to 140, otherwise a title
		// over 40 is cut to 40.
		if (ChactersLengthUtil.charactersLengthWithoutEmoji(labelString) > 140) {
			labelString = labelString.substring(0, 140);
		} else if (ChactersLengthUtil.charactersLengthWithoutEmoji(titleString) > 40) {
			titleString = titleString.substring(0, 40);
		}

		SharedPrefUtils.putBoolean(isSendVideo,true);

		view.setEnabled(false);

		preProcessStoryModel(mCurrentTimeStamp, labelString);
		/**
		 * 设置标题
		 */
		mStoryModel.setTitle(titleString);

		// Only-self stories carry no share tokens and no share flags.
		if (isSelfVisiable) { // 仅自己可见时，不能同步类容到其他平台
			mStoryModel.setTwitterAccessTokenSecret(null);
			mStoryModel.setTwitterAccessToken(null);
			mStoryModel.setWeiboAccessToken(null);
			mStoryModel.setShareChatMoment(false);
			mStoryModel.setShareToInstagram(false);
		} else {
			mStoryModel.setShareChatMoment(isWeChatShare);
			mStoryModel.setShareToInstagram(isShareToInstagram);
		}

		// Weibo sharing requires public visibility and the toggle. A RefreshTokenEvent is posted
		// first, and the decision is saved as next visit's default.
		final boolean isSinaShare = (!isSelfVisiable && isWeiboShare);

		if (isSinaShare) {
			EventBus.getDefault().post(new RefreshTokenEvent());
		}
		SharedPrefUtils.putBoolean(WEIBO_SHARE_SP, isSinaShare);
		// Twitter sharing also needs a platform with valid auth and a db. The local variable hides
		// the field for the rest of the method.
		final boolean isTwitterShare = (!isSelfVisiable && this.isTwitterShare && mTwitter != null && mTwitter.isAuthValid() && mTwitter.getDb() != null);
		SharedPrefUtils.putBoolean(TWITTER_SHARE_SP, isTwitterShare);

		refreshVideoWidthHeight();

		boolean isFacebookShare = (!isSelfVisiable && this.mIsFacebookInstalled && this.isFacebookShare);

		SharedPrefUtils.putBoolean(FACEBOOK_SHARE_SP, isFacebookShare);

		SharedPrefUtil.setAppInfoBoolean("showdraftspop", false);

		EventBus.getDefault().post(new RecyclePicModelEvent());

		// EventBus delivers main-thread handlers immediately when posting from the main thread.
		// This screen's own FinishActivityMessageEvent handler has therefore already called
		// finish() before the clipboard and save steps below, and they still run because finish
		// only schedules teardown.
		EventBus.getDefault().post(new StoryModelUploadEvent(mStoryModel));

		// The draft refresh is skipped for the long video.
		if (2 != mDataType) {
			EventBus.getDefault().post(new notifyDraftDataEvent(mStoryModel.getTimeStamp()));
		}
		EventBus.getDefault().post(new JumpFollowingEvent());

		EventBus.getDefault().post(new FinishActivityMessageEvent("PublishVideoPath"));

		EventBus.getDefault().post(new OpenVideoAutoCloseActivityEvent());

		savePublishContent();

		// Settings' "Save to Phone" (on until turned off) decides whether anything is saved.
		if (!SharedPrefUtil.getAppInfoBoolean(Constants.IF_SAVE_CONTROL, true)) return;
		// Type 0 clears the shared image properties and saves both MP4 and GIF; type 1 saves the
		// filtered picture.
		if (0 == mStoryModel.getvType()) {

			ImagePropertyBean.getInstance().clear();
			ImagePropertyBean.getInstance().clearAllMap();

			saveMP4AndGIF();
		} else if (1 == mStoryModel.getvType()) {
			savePicture();
		}

	}

	/**
	 * Resource lookup goes through App.getZhResource instead of this activity's resources.
	 */
	private static String getChineseString(final int resId) {
		return App.getZhResource().getString(resId);
	}

	/**
	 * When isShareChatMoment is set, copies a share text to the clipboard: the description, or a
	 * just-created template for the photo, then a marker with the locality when the record type is
	 * above 1, then weather when source and weather id are positive. Example: a temperature of
	 * 19.6 rounds to 20, so the weather part ends in "20ºC".
	 */
	private void savePublishContent() {

		final boolean isShareWechatMoment = mStoryModel.isShareChatMoment();
		if (!isShareWechatMoment) {
			return;
		}

		String comment = video_label_anret.getText().toString().trim();
		String clipboard = "";
		if ("".equalsIgnoreCase(comment)) {
			clipboard += String.format(getChineseString(R.string.TEXT_SHARE_JUST_CREATED), getChineseString(R.string.MEDIA_TYPE_PHOTO));
		} else {
			clipboard += comment;
		}
		clipboard += " ";

		NewDBLBSDataModel model = mStoryModel.getNewDBLBSDataModel();
		if (null != model) {

			model.justRefreshLbsPlace(); //强行刷新地理信息的中文名

			String inlineTitle = "";
			// Record types 0 and 1 add no place text.
			if (model.lbs_record_type > 1) { //如果LBS信息受限制了就不用显示
				inlineTitle = model.getLbsLocalityNameByLocale(true);
			}
			String WeatherInfo = "";
			if (model.lbs_source > 0) {
				if (model.lbs_weather_id > 0) {
					WeatherInstance instance = WeatherInstance.getInstance(getActivity());
					WeatherIcon weatherIcon = instance.mIcons.get(model.lbs_weather_id);

					String DisplayText = weatherIcon.DisplayTextCN;
					if (TextUtil.isNull(DisplayText))
						DisplayText = "";
					String WeatherTempCelsius = Math.round(model.lbs_weather_temp) + "º" + "C"; //摄氏度
					WeatherTempCelsius = String.format("%1$s %2$s", DisplayText, WeatherTempCelsius);
					WeatherInfo = weatherIcon.emoji + " " + WeatherTempCelsius;  // 陽光明媚 20°C
				}
			}
			if (TextUtil.isValidate(inlineTitle)) {
				clipboard += "  \uD83D\uDCCD " + inlineTitle;
			}
			if (TextUtil.isValidate(WeatherInfo)) {
				clipboard += "  " + WeatherInfo;
			}
			clipboard = clipboard + " ";
		}

		ClipboardUtil.copy(this, clipboard);
	}

	/**
	 * 照片保存流程
	 */
	private void savePicture() {
		// Saves the filtered bitmap on a pool thread to the photo folder as timestamp.jpg, with
		// the watermark setting. If the folder cannot be written, the bitmap is recycled instead.
		final String filePath = Config.getPhotoSavePath() + mStoryModel.getTimeStamp() + ".jpg";
		PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
			@Override
			public void run() {
				File file = new File(filePath);
				File fileParent = file.getParentFile();
				if (!FileUtil.isCanWirte(fileParent)) {
					BitmapModel.getInstance().recyclerFilterLocalBitmap();
					return;
				}
				PhotoUtil.saveFileToLocalWithFilter2(getActivity(), BitmapModel.getInstance().getFilterLocalBitmap(), filePath, isOpenWaterMark);
			}
		});
	}

	/**
	 * Saves the output MP4 on the single-thread pool, so saves run one after another. Once the
	 * two-argument onFinish reports the MP4 saved, a GIF is made from the same file with its
	 * measured duration and the stored size.
	 */
	private void saveMP4AndGIF() {
		LogUtil.d("ljc", "----");
		final String absolutePath = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());
		final int width = mStoryModel.getWidth();
		final int height = mStoryModel.getHeight();
		PriorityThreadPoolManager.executeInSingleThreadPool(new PriorityRunnable(5) {
			@Override
			public void run() {
				BuglyLogUtil.writeKeyAndValueLog(TAG, "MP4Util.saveMp4ToSD");
				MP4Util.saveMp4ToSD(getActivity(), absolutePath, true, new ShareActionSheetDialog.OnHandlerMp4ToGifListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish(String abPath) {
						LogUtil.d("ljc", "----" + abPath);
					}

					@Override
					public void onFinish(final String abPath, int type) {
						LogUtil.d("ljc", "----" + abPath);
						final int gifDuration = MediaDataUtil.getDuration(absolutePath);
						BuglyLogUtil.writeKeyAndValueLog(TAG, "GIFUtil.mp4ToGifForSave");
						GIFUtil.mp4ToGifForSave(absolutePath, width, height, gifDuration, null, -1, isOpenWaterMark);
					}


				}, PublishPhotoId, isOpenWaterMark);
			}
		});
	}

	/**
	 * Copies the editor state into the story: timestamp, visibility, comment, album ids (new album
	 * first, then picked ones), weather, accuracy, time zone and raw GPS. It also removes the
	 * sticky album list, so later screens request albums again.
	 */
	private void preProcessStoryModel(String currentTimeStamp, String labelString) {

		mStoryModel.setTimeStamp(currentTimeStamp);
		mStoryModel.setOnlySelfVisiable(isSelfVisiable);
		mStoryModel.setComment(labelString);

		EventBus.getDefault().removeStickyEvent(HistoryAlbumsEvent.class);

		List<Integer> albumIds = new ArrayList<>();
		if (TextUtil.isValidate(newAlbumInfoBean)) {
			albumIds.add(newAlbumInfoBean.id);
		}
		for (Integer key : mChooseAlbumAdapter.getTarget().keySet()) {
			albumIds.add(mChooseAlbumAdapter.getTarget().get(key).id);
		}

		mStoryModel.setAlbumIds(albumIds);

		BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult = GlobalLocationManager.getInstance().getLBSReGeocodeResult();

		if (null != lbsReGeocodeResult) {
			// Weather id and temperature fall back to 0 when the manager has none; accuracy
			// likewise.
			mStoryModel.getNewDBLBSDataModel().setLbsWeatherId(GlobalLocationManager.getInstance().getWeatherIconID() != null ?
					GlobalLocationManager.getInstance().getWeatherIconID().intValue() : 0);
			mStoryModel.getNewDBLBSDataModel().setLbsWeatherTemp(GlobalLocationManager.getInstance().getWeatherTemp() != null ?
					GlobalLocationManager.getInstance().getWeatherTemp().floatValue() : 0.0f);
			mStoryModel.getNewDBLBSDataModel().setLbsWeatherMobileLink(GlobalLocationManager.getInstance().getWeatherMobileLink());
		}
		mStoryModel.getNewDBLBSDataModel().setLbsProviderPrecision(GlobalLocationManager.getInstance().getAccuracy() != null ?
				GlobalLocationManager.getInstance().getAccuracy().floatValue() : 0.0f);

		// data_from 1 with data_type 1 is the one case that never records the raw GPS point;
		// GlobalLocationEvent treats the same pair as a local source.
		boolean isDraft = 1 == mDataFrom && 1 == mDataType;

		// A hidden location row removes the story's location model and its acc body.
		if (null != location_layout_rl && location_layout_rl.getVisibility() != View.VISIBLE) {
			mStoryModel.setNewDBLBSDataModel(null);
			mStoryModel.clearAccbody();
		}

		TimeZone tz = TimeZone.getDefault();
		// getRawOffset ignores daylight saving. Example: a zone 8 hours ahead gives 28800000 ms,
		// which becomes 28800 s.
		int raw_offset = tz.getRawOffset();  // user current timezone offset to GMT
		raw_offset = raw_offset / 1000;  //毫秒-->秒

		mStoryModel.getNewDBLBSDataModel().setlbsTimezone(raw_offset);

		if (!isDraft && null != location_layout_rl && location_layout_rl.getVisibility() == View.VISIBLE) {
			mStoryModel.getNewDBLBSDataModel().setLbsRawGps(GlobalLocationManager.getInstance().getRawGPSPoint());
		}
	}


	void publish_btn_anbtv_click(View view) {
		publishButton(view);
	}

    public void onEventMainThread(VideoSavingEvent event) {
        // Progress only moves forward, and only for events carrying this screen's tag. With a
        // known duration, timing starts at the first event at 20 percent or more. Until 2 s have
        // passed the preparing text shows; then remaining seconds = elapsed ms / (progress - 20) *
        // (100 - progress) / 1000. Example: 10000 ms to reach 45 gives 400 ms per point times 55
        // points, 22 s, shown as "00:22".
        if (publish_progress_hpb.getProgress() < event.mProgress && event.videoProgressTag == progressTag) {
            if (mVideoDuration != 0) {
                if (event.mProgress >= 20 && !hasRecorderTime) {
                    hasRecorderTime = true;
                    lastEventTime = System.currentTimeMillis();
                } else {
                    longvideo_progress_anbtr.setText(getResources().getString(R.string.TEXT_PREPARING));
                }
                if (hasRecorderTime) {
                    long time = System.currentTimeMillis();
                    if (time - lastEventTime >= 2000) {
                        int process = event.mProgress - 20;
                        float v = (time - lastEventTime) * 1.f / process * (100 - event.mProgress) / 1000;
                        int ceil = (int) Math.ceil(v);
                        // Seconds stay two digits (ceil % 60) and minutes are padded to at least
                        // two; 210 s shows as "03:30".
                        String minutes = String.valueOf(ceil / 60);
                        String seconds = String.valueOf(ceil % 60);
                        if (seconds.length() == 1) {
                            seconds = "0" + seconds;
                        }
                        if (seconds.length() > 2) {
                            seconds = seconds.substring(0, 2);
                        }
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        longvideo_progress_anbtr.setText(String.format(getResources().getString(R.string.BUTTON_REMAINING_TIME) + "  %s:%s", minutes, seconds));
                    }
                }
            }
            publish_progress_hpb.setProgress(event.mProgress);
        }
        // The longPic event for the long video carries the encoded file and the cover info. With
        // storage permission granted and the upload file present, the video is copied into the
        // share directory under the upload file's name on a priority-9 thread. Publishing is not
        // clickable during the copy, and the copy's path replaces the share path set below.
        if (event.videoProgressTag == progressTag && event.mProgressFrom.equals("longPic") && mDataType == 2) {
            VideoSavingEvent.VideoBean videoBean = event.videoBean;
            int videoWidth = videoBean.videoWidth;
            int videoHeight = videoBean.videoHeight;
            String videoPath = videoBean.videoPath;
            File file = new File(videoPath);
            coverInfo = event.coverInfo;
            String uploadVideoPath = event.coverInfo.uploadVideoPath;
            File coverFile = new File(uploadVideoPath);
            if (coverFile.exists() && ContextCompat.checkSelfPermission(getActivity(),
                    "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                String str = ShareImageManager.getInstance().getShareDirPath() + "/" + coverFile.getName();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        publish_btn_anbtv.setClickable(false);
                    }
                });
                PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
                    @Override
                    public void run() {
                        FileUtil.copyFile(file, str);

                        mStoryModel.setVideoSharePath(str);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                publish_btn_anbtv.setClickable(true);
                            }
                        });
                    }
                });
            }
            LogUtil.e("PlayerEncodeVideo", String.format("videoFile : %s, exit : %s", file.getAbsolutePath(), file.exists()));
            // Once the file exists, its path and size are recorded, the cover loads, frames are
            // preloaded for the duration, and the cover row appears.
            if (file.exists()) {
                mStoryModel.setVideoSharePath(videoPath);
                videoTypePath = videoPath;
                this.videoHeight = videoHeight;
                this.videoWidth = videoWidth;
                loadImageUseGlide(jpgFilePathWithIndex, singnature, video_preview_sdv);
                imageCacheUtils = new ImageCacheUtils();
                imageCacheUtils.preloadByPath(videoPath, mVideoDuration);
                ll_cover.setVisibility(View.VISIBLE);
                ll_cover.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            }
        }
        // A new cover was chosen: a fresh signature makes Glide reload the JPG at the same path.
        if (event.mProgressFrom.equals("videocover")) {
            singnature = String.valueOf(System.currentTimeMillis());
            loadImageUseGlide2(jpgFilePathWithIndex, singnature, video_preview_sdv);
            mCoverTextModel = event.coverTextModel;
        }
    }


    /**
     * Shows the first preview. Photos load frame 0 JPG straight away. Other types act only for
     * events with this screen's tag: the long video remembers its output path, and the others play
     * the output file in the texture view. Tall media get the expand button, which opens the
     * single player with the file, the cover and the type (1 for photo, 2 otherwise).
     */
    public void onEventMainThread(VideoPreviewEvent event) {
        String uuid = String.valueOf(System.currentTimeMillis());
        singnature = uuid;
        jpgFilePathWithIndex = MovieFileUtil.getJPGFilePathWithIndex(mStoryModel.getTimeStamp(), 0);
        String outputMediaFile = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());

        if (mDataType == 1) {
            publish_loading_pb_fl.setVisibility(View.GONE);
            loadImageUseGlide(jpgFilePathWithIndex, singnature, preview_sdv);
            preview_sdv.setVisibility(View.VISIBLE);
        } else {
            if (event.videoProgressTag == progressTag) {

                //长视频的路径
                if (mDataType == 2) {
                    mVideoPath = outputMediaFile;
                } else {
                    player_video_tvv.setVisibility(View.VISIBLE);
                    /**
                     * set video view size
                     */
                    player_video_tvv.updateTextureViewSize();
                    player_video_tvv.requestLayout();
                    player_video_tvv.invalidate();
                    LogUtil.d("huangweijie", "videopath : " + outputMediaFile);
                    player_video_tvv.setVideoPath(outputMediaFile);
                    player_video_tvv.start();
                }
            }
        }
        String path = String.format("%1$s%2$s", "file://", jpgFilePathWithIndex);
        if (isLess3_4) {

            player_video_right_bottom_iv.setVisibility(View.VISIBLE);
            player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            player_video_right_bottom_iv.setOnClickListener(view -> {
                IntentUtil.toSingleVideoPlayerActivity(getActivity(), -1, outputMediaFile, path, mStoryModel
                        .getWidth(), mStoryModel.getHeight(), mDataType == 1 ? 1 : 2, "come_from_publish", singnature);
            });
        } else {
            player_video_right_bottom_iv.setVisibility(View.GONE);
        }
        if (mDataType == 2) {
            pause_resume_button.setVisibility(View.VISIBLE);
            pause_iv.setVisibility(View.VISIBLE);
            play_iv.setVisibility(View.GONE);
        }
    }

    /**
     * clearAnimation first, so a fade already running starts over from zero.
     */
    private void startAlphaAnimation(View view) {
        view.clearAnimation();
        view.startAnimation(alphaAnimation);
    }


    /**
     * The save finished: the publish button appears and is enabled in gold, the progress is set to
     * 100, and the filter id goes on the story. A photo whose preview event has not set the
     * signature, path or preview gets them here, then its exif is read.
     */
    public void onEventMainThread(VideoSavedEvent event) {
        if (event.videoProgressTag == progressTag) {
            if (mDataFrom == 0 && 0 == mDataType) {
                draft_btn_rl.setVisibility(View.VISIBLE);
                startAlphaAnimation(draft_btn_rl);
                draft_line_view.setVisibility(View.VISIBLE);
                startAlphaAnimation(draft_line_view);
            }
            publish_progress_hpb.setProgress(100);
            publish_btn_anbtv.setVisibility(View.VISIBLE);
            publish_btn_anbtv.setEnabled(true);

            publish_btn_anbtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            publish_btn_anbtv.setText(getResources().getString(R.string.BUTTON_PUBLISH));
            publish_btn_anbtv.setBackgroundResource(R.color.colorGold);
            longvideo_progress_anbtr.setVisibility(View.GONE);
            startAlphaAnimation(publish_btn_anbtv);

            mStoryModel.setFilterID(event.mFilterId);
            if (mDataType == 1) {

                if (TextUtil.isNull(singnature)) {
                    singnature = String.valueOf(System.currentTimeMillis());
                }
                if (TextUtil.isNull(jpgFilePathWithIndex)) {
                    jpgFilePathWithIndex = MovieFileUtil.getJPGFilePathWithIndex(mStoryModel.getTimeStamp(), 0);
                }
                if (preview_sdv.getVisibility() != View.VISIBLE) {
                    publish_loading_pb_fl.setVisibility(View.GONE);
                    loadImageUseGlide(jpgFilePathWithIndex, singnature, preview_sdv);
                    preview_sdv.setVisibility(View.VISIBLE);
                }
                setExif();
            }

        }


    }

    /**
     * "PublishVideoPath" closes this screen with a slide-down, unless the description is over 140
     * (alert) or the panel is open (the panel closes instead). "SaveVideoDraftPath" always closes
     * it. Both are posted by this screen's own publish and draft paths.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        LogUtil.d("SAVE_PUBLISH", "FinishActivityMessageEvent");
        if (event.getActivityPath().equals("PublishVideoPath")) {
            if (!mCanHide) {
                AppMessage.makeAlertTextHigherNoStatusBarChange(getActivity(), getString(R.string.ALERT_140_CHARS)).show();
            } else {
                if (publish_function_ll.getVisibility() == View.VISIBLE) {
                    hideFunctionLayout();
                } else {
                    finish();
                    App.UnregisterEventBus(this);
                    overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
                }
            }
        } else if (event.getActivityPath().equals("SaveVideoDraftPath")) {
            finish();
            App.UnregisterEventBus(this);
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    public void onEventMainThread(ReLocationEvent event) {
        locationHandler();
    }


    /**
     * Applies the location screen's choice. Section 0 hides the location: GPS tags are removed and
     * record type is 1. Section 1 keeps the locality with its English and Chinese names as type 2.
     * Section 2 stores a place as type 3, with its address.
     */
    public void onEventMainThread(ChooseLocClickEvent event) {

        mCurrentLocName = event.getLocLabel();
        setLocationLabel();

        //隐身不记录
        if (event.getSectionType() == 0) {
            removeGpsTags();
            mLBSPOIModel = null;
            // Each branch edits the model's existing location object in place and then sets it
            // again.
            NewDBLBSDataModel newDBLBSDataModel = mStoryModel.getNewDBLBSDataModel();
            newDBLBSDataModel.lbs_record_type = 1;
            mCurrentPlaceAddressName = "";
            mStoryModel.setNewDBLBSDataModel(newDBLBSDataModel);

        } else if (event.getSectionType() == 1) {
            // Choosing a visible location puts the GPS tags back in the location list.
            restoreGpsTags();

            mLBSPOIModel = null;
            GlobalLocationManager globalLocationManager = GlobalLocationManager.getInstance();
            NewDBLBSDataModel newDBLBSDataModel = mStoryModel.getNewDBLBSDataModel();
            newDBLBSDataModel.setLbsRawGps(globalLocationManager.getRawGPSPoint());
            newDBLBSDataModel.lbs_record_type = 2;
            newDBLBSDataModel.lbs_locality_name = mCurrentLocName;
            newDBLBSDataModel.lbs_locality_name_en = event.getLbs_locality_name_en();
            newDBLBSDataModel.lbs_locality_name_chs = event.getLbs_locality_name_chs();
            mCurrentPlaceAddressName = "";
            mStoryModel.setNewDBLBSDataModel(newDBLBSDataModel);

        } else if (event.getSectionType() == 2) {
            restoreGpsTags();

            if (event.isSearchResult()) {
                this.mLBSPOIModel = event.getLbspoiModel();
            } else {
                this.mLBSPOIModel = null;
            }
            BasePOIResponse.LBSPOIModel lbspoiModel = event.getLbspoiModel();
            NewDBLBSDataModel newDBLBSDataModel = mStoryModel.getNewDBLBSDataModel();
            newDBLBSDataModel.lbs_record_type = 3;
            newDBLBSDataModel.lbs_place_name = lbspoiModel.lbs_place_name;
            newDBLBSDataModel.lbs_place_id = lbspoiModel.lbs_place_id;
            newDBLBSDataModel.lbs_place_types = lbspoiModel.lbs_place_types;
            newDBLBSDataModel.lbs_place_gps = lbspoiModel.lbs_place_gps;
            mCurrentPlaceAddressName = lbspoiModel.lbs_place_detailAddress;
            mStoryModel.setNewDBLBSDataModel(newDBLBSDataModel);
        }
        mStoryModel.setLbsPOIModel(mLBSPOIModel);
    }

    /**
     * Re-adds the current GPS tags at the end of the location list, after first removing any
     * earlier copies, and takes them out of the shown list. The tag row then redraws.
     */
    private void restoreGpsTags() {
        List<OfficialTagBean> gpsRecTagList = MscvModel.getInstance().getGpsRecTagList();
        boolean b = mLocationTagBeanArrayList.containsAll(gpsRecTagList);
        boolean b1 = mLocationTagBeanArrayList.removeAll(gpsRecTagList);
        boolean added = mLocationTagBeanArrayList.addAll(gpsRecTagList);
        mOfficialTagBeanArrayList.removeAll(gpsRecTagList);
        LogUtil.d("removeGpsTags", "containsAll : " + b + "  removeAll : " + b1 + "  addAll : " + added);
        refreshFlowView();
    }

    /**
     * Removes the current GPS tags from both the shown list and the location list, then redraws
     * the row.
     */
    private void removeGpsTags() {
        List<OfficialTagBean> gpsRecTagList = MscvModel.getInstance().getGpsRecTagList();
        boolean b = mOfficialTagBeanArrayList.removeAll(gpsRecTagList);
        mLocationTagBeanArrayList.removeAll(gpsRecTagList);
        LogUtil.d("removeGpsTags", "removeAll : " + b);
        refreshFlowView();
    }


    /**
     * Rebuilds the location label from a story's saved record type: 1 shows the invisible-location
     * text, 2 the locality, 3 the place name with its detail address.
     */
    private void processLbsData(StoryModel storyModel) {
        if (storyModel != null && storyModel.getNewDBLBSDataModel() != null) {
            GlobalLocationManager globalLocationManager = GlobalLocationManager.getInstance();
            NewDBLBSDataModel newDBLBSDataModel = storyModel.getNewDBLBSDataModel();
            newDBLBSDataModel.setLbsRawGps(globalLocationManager.getRawGPSPoint());
            if (newDBLBSDataModel.lbs_record_type == 1) {
                mLBSPOIModel = null;
                mCurrentPlaceAddressName = "";
                mCurrentLocName = getString(R.string.BUTTON_INVISIBLE_LOCATION);
            } else if (newDBLBSDataModel.lbs_record_type == 2) {
                mLBSPOIModel = null;
                mCurrentPlaceAddressName = "";
                mCurrentLocName = newDBLBSDataModel.lbs_locality_name;
            } else if (newDBLBSDataModel.lbs_record_type == 3) {
                mLBSPOIModel = mStoryModel.getLbsPOIModel();
                mCurrentPlaceAddressName = mLBSPOIModel != null ? mLBSPOIModel.lbs_place_detailAddress : "";
                mCurrentLocName = newDBLBSDataModel.lbs_place_name;
            }
            setLocationLabel();
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.d("hwj", "" + s.toString());
        LogUtil.d("infoinfo", String.format("s : %s , start : %s , before : %s , count : %s ", s, start, before, count));
        int themeLengths = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_anret.getText().toString());
        int result = 140 - themeLengths;
        if (result >= 0) {
            if (ptlv_desc.getVisibility() == View.VISIBLE && mDataType == 2) {
                ptlv_desc.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), result));
                mCanHide = true;
            } else {
                publish_function_text_num.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), result));
                publish_function_finish.setAlpha(1);
                publish_function_finish.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                mCanHide = true;
            }
        } else {
            if (ptlv_desc.getVisibility() == View.VISIBLE && mDataType == 2) {
                ptlv_desc.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(result)));
            } else {
                publish_function_text_num.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(result)));
                publish_function_finish.setAlpha((float) 0.4);
                publish_function_finish.setOnTouchListener(null);
                mCanHide = false;
            }

        }
        if (themeLengths >= 0 && themeLengths <= 140) {
            if (ptlv_desc.getVisibility() == View.VISIBLE && mDataType == 2) {
                ptlv_desc.setTvColor(getResources().getColor(R.color.color92));
                ptlv_desc.setOffLimit(false);
            } else {
                publish_function_text_num.setTextColor(getResources().getColor(R.color.colorLightGray));
            }
        } else if (themeLengths < 0 || themeLengths > 140) {
            if (ptlv_desc.getVisibility() == View.VISIBLE && mDataType == 2) {
                ptlv_desc.setTvColor(getResources().getColor(R.color.colorAlert));
                ptlv_desc.setOffLimit(false);
            } else {
                publish_function_text_num.setTextColor(getResources().getColor(R.color.colorAlert));
            }
        }
        // Deleting a single character when the last one was '#' or '@' (state from
        // beforeTextChanged) closes the matching list. This happens only for the long video while
        // ptlv_desc is hidden.
        if (ptlv_desc.getVisibility() != View.VISIBLE && mDataType == 2 && before == 1) {
            if (isDeleteMention == 1) {
                returnInitUInew(publish_function_one_ll);
                return;
            } else if (isDeleteMention == 3) {
                returnInitUInew(publish_function_two_ll);
                return;
            }
        }

        // Both MentionUtil calls get callbacks that do nothing, so nothing is shown from here.
        MentionUtil.inputGetMention(s.toString(), new IMentionCallback() {
            @Override
            public void Visiblity(String text) {
            }

            @Override
            public void append(String text) {
            }

            @Override
            public void setText(String text) {

            }

            @Override
            public void Gone() {
            }
        });

        MentionUtil.inputGetTag(s.toString(), video_label_anret.getSelectionEnd(), new IMentionCallback() {
            @Override
            public void Visiblity(String text) {
            }

            @Override
            public void append(String text) {
            }

            @Override
            public void setText(String text) {

            }

            @Override
            public void Gone() {
            }
        });

        // A single typed newline closes the panel. Pasted text with newlines is cleaned, set again
        // and the caret moved to its end, which calls this watcher again.
        if (count == 1) {
            String substring = s.toString().substring(start, start + 1);
            if ("\n".equals(substring)) {
                hideFunctionLayout();
            }
        } else if (count > 1) {
            String s1 = s.toString();
            if (s1.contains("\n")) {
                s1 = s1.replace("\n", "");
                video_label_anret.setText(s1);
                video_label_anret.setSelection(video_label_anret.getText().length());
            }

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || count != 0 || s.length() <= 0) {
            isDeleteMention = 0;
        } else if ('@' == s.charAt(s.length() - 1) || '＠' == s.charAt(s.length() - 1)) {
            isDeleteMention = 3;
        } else if ('#' == s.charAt(s.length() - 1)) {
            isDeleteMention = 1;
        } else {
            isDeleteMention = 0;
        }
    }
    List<PublishTagEntity> mTableList;

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            if (s.toString().length() == 0) {
                desc_option.setVisibility(View.VISIBLE);
            } else {
                desc_option.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void done() {
        View view = ButterKnife.findById(getActivity(), R.id.publish_btn_anbtv);
        publish_btn_anbtv_click(view);
    }

    /**
     * Opens the suggestion panel with a fade and locks page scrolling. With a collapsed cursor
     * past position 0, it then looks backwards from the cursor for the word being typed. Example:
     * "hi #ca" with the cursor at 6 checks 'a', 'c', then finds '#' at 3 preceded by a space, and
     * calls inputGetTag. "a@b" finds '@' after 'a' and posts MentionEvent GONE.
     */
    private void showFunctionLayout() {
        if (publish_function_ll.getVisibility() != View.VISIBLE) {
            publish_function_bar.setVisibility(View.VISIBLE);
            publish_function_ll.setVisibility(View.VISIBLE);
            nestedscrollview_nsv.setCanScroll(false);
            PropertyValuesHolder scaleAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            ObjectAnimator.ofPropertyValuesHolder(publish_function_bar, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)).setDuration(alphaTime).start();
            ObjectAnimator.ofPropertyValuesHolder(publish_function_ll, scaleAlpha).setDuration(alphaTime).start();
        }

        // tagStart 0 would make the first lookup read index -1, so that case and any selected
        // range only hide the tag list.
        if (tagStart != 0 && tagStart == tagEnd) {
            int spaceStart = 1;
            String editStr = video_label_anret.getText().toString().substring(0, tagStart);
            SearchTagEvent searchTagEvent;
            boolean isBreak = true;
            while (isBreak) {

                // A space before any trigger means no tag or mention is being typed.
                if (' ' == editStr.charAt(tagStart - spaceStart)) {
                    searchTagEvent = new SearchTagEvent(MentionStatusType.GONE);
                    EventBus.getDefault().post(searchTagEvent);
                    isBreak = false;
                } else {
                    // '@' or its full-width form counts as a trigger only at the start of the text
                    // or after a space.
                    if ('@' == editStr.charAt(tagStart - spaceStart) || '\uff20' == editStr.charAt(tagStart - spaceStart)) {
                        if ((tagStart - spaceStart) == 0) {
                            MentionUtil.inputGetMention(editStr, new IMentionCallback() {
                                @Override
                                public void Gone() {
                                }

                                @Override
                                public void setText(String text) {

                                }

                                @Override
                                public void Visiblity(String query) {
                                }

                                @Override
                                public void append(String screenName) {
                                }

                            });
                            isBreak = false;
                        } else {
                            if (editStr.charAt(tagStart - spaceStart - 1) == ' ') {
                                MentionUtil.inputGetMention(editStr, new IMentionCallback() {
                                    @Override
                                    public void Gone() {

                                    }

                                    @Override
                                    public void setText(String text) {

                                    }

                                    @Override
                                    public void Visiblity(String query) {

                                    }

                                    @Override
                                    public void append(String screenName) {

                                    }
                                });
                                isBreak = false;
                            } else {
                                MentionEvent mentionEvent = new MentionEvent(MentionStatusType.GONE);
                                EventBus.getDefault().post(mentionEvent);
                                isBreak = false;
                            }
                        }
                    } else if ('#' == editStr.charAt(tagStart - spaceStart) || '\uff03' == editStr.charAt(tagStart - spaceStart)) {
                        if ((tagStart - spaceStart) == 0) {
                            MentionUtil.inputGetTag(editStr, tagStart, new IMentionCallback() {
                                @Override
                                public void Gone() {

                                }

                                @Override
                                public void setText(String text) {

                                }

                                @Override
                                public void Visiblity(String query) {

                                }

                                @Override
                                public void append(String screenName) {

                                }
                            });
                            isBreak = false;
                        } else {
                            if (editStr.charAt(tagStart - spaceStart - 1) == ' ') {
                                MentionUtil.inputGetTag(editStr, tagStart, new IMentionCallback() {
                                    @Override
                                    public void Gone() {

                                    }

                                    @Override
                                    public void setText(String text) {

                                    }

                                    @Override
                                    public void Visiblity(String query) {

                                    }

                                    @Override
                                    public void append(String screenName) {

                                    }
                                });
                                isBreak = false;
                            } else {
                                searchTagEvent = new SearchTagEvent(MentionStatusType.GONE);
                                EventBus.getDefault().post(searchTagEvent);
                                isBreak = false;
                            }
                        }
                    } else if ((tagStart - spaceStart) == 0) {
                        // 遍历到句首
                        searchTagEvent = new SearchTagEvent(MentionStatusType.GONE);
                        EventBus.getDefault().post(searchTagEvent);
                        isBreak = false;
                    }
                }
                spaceStart = spaceStart + 1;

            }
        } else {
            if (0 != video_label_anret.getText().toString().length()) {
                SearchTagEvent searchTagEvent = new SearchTagEvent(MentionStatusType.GONE);
                EventBus.getDefault().post(searchTagEvent);
            }
        }
    }

    /**
     * Moves the description's hashtags into the tag row and the local history. The previous
     * hashtags are removed, and new ones are inserted at the front, capped so the row holds at
     * most 10. Example: 7 tags already shown and 5 hashtags lets only the first 3 in. Only
     * hashtags found in mAllPublishList are saved to history, with a count of 0 stored as -1 and
     * promote rows skipped.
     */
    private void saveTagDataForLocal() {

        Extractor extractor = new Extractor();
        List<Extractor.Entity> tags = extractor.extractHashtagsWithIndices(video_label_anret.getText().toString());
        mOfficialTagBeanArrayList.removeAll(describeTags);
        describeTags.clear();

        int mDescribCount = tags.size();
        int officalcount = 10 - mOfficialTagBeanArrayList.size();
        if (0 < mDescribCount) {
            if (officalcount < mDescribCount) {
                mDescribCount = officalcount;
            }
            for (int i = 0; i < mDescribCount; i++) {
                final OfficialTagBean officialTagBean = new OfficialTagBean();
                officialTagBean.setValue(tags.get(i).getValue());
                describeTags.add(officialTagBean);
            }
            mOfficialTagBeanArrayList.addAll(0, describeTags);
        }
        refreshFlowView();

        //本地缓存字段
        Map<String, PublishTagBean> maps = new HashMap<>();
        PublishTagBean publishTagBean;
        String tagCover, tagName;
        int tagCount;
        if (tags != null && tags.size() > 0) {
            for (Extractor.Entity bean : tags) {
                String tagValue = bean.getValue();
                tagCover = "";
                publishTagBean = new PublishTagBean(tagValue, -1, tagCover);
                maps.put(tagValue, publishTagBean);
            }
            //去重
            for (int i = 0; i < mAllPublishList.size(); i++) {
                for (int j = 0; j < mAllPublishList.size(); j++) {
                    if (mAllPublishList.get(j).name.equals(mAllPublishList.get(i).name)
                            && j > i) {
                        mAllPublishList.set(i, mAllPublishList.get(j));
                        mAllPublishList.remove(j);
                    }
                }
            }
            mTableList = new ArrayList<>();
            for (Map.Entry<String, PublishTagBean> temp : maps.entrySet()) {
                for (int i = 0; i < mAllPublishList.size(); i++) {
                    if (temp.getValue().name.equals(mAllPublishList.get(i).name)) {
                        tagCover = "";
                        tagCount = mAllPublishList.get(i).participate_count == 0 ? -1 : mAllPublishList.get(i).participate_count;
                        mTableList.add(new PublishTagEntity(mAllPublishList.get(i).name, tagCount, tagCover));
                    }
                }
            }
        } else {
            return;
        }
        for (int i = 0; i < mTableList.size(); i++) {
            tagName = mTableList.get(i).getTagName();
            tagCover = mTableList.get(i).getTagCover();
            tagCount = mTableList.get(i).getTagCount();
            tagCount = (tagCount == 0) ? -1 : tagCount;
            if (tagCount <= -10000) continue;
            UserTagManager.addPublishTagToLocal(new PublishTagEntity(tagName, tagCount, tagCover));
        }
    }

    /**
     * Closes editing. Newlines are removed first. If a counter is visible it only hides that
     * counter (unless over limit) and the cursor, then returns. If the description is over 140 the
     * counter blinks. Otherwise the keyboard hides, hashtags are saved, and the bar and panel fade
     * out; when the fade ends they are hidden, scrolling returns and the spacer collapses.
     */
    private void hideFunctionLayout() {

        String ContentStr = video_label_anret.getText().toString();
        if (ContentStr.contains("\n")) {
            String mReplaceContentStr = ContentStr.replace("\n", "");
            video_label_anret.setText(mReplaceContentStr);
        }

        if (ptlv_desc.getTvVisibility() == View.VISIBLE) {
            if (!ptlv_desc.isOffLimit()) {
                ptlv_desc.setTvVisibility(View.INVISIBLE);
            }
            video_label_anret.setCursorVisible(false);
            nestedscrollview_nsv.setCanScroll(true);
            PublishTagModel.getInstance().setIsCanCursor(false);
            return;
        } else if (ptlv_title.getTvVisibility() == View.VISIBLE && mDataType == 2) {
            if (!ptlv_title.isOffLimit()) {
                ptlv_title.setTvVisibility(View.INVISIBLE);
            }
            video_label_title.setCursorVisible(false);
            nestedscrollview_nsv.setCanScroll(true);
            PublishTagModel.getInstance().setIsCanCursor(false);
            return;
        }

        if (!mCanHide) {                         //动画
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(100);
            animationSet.addAnimation(alphaAnimation);
            alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(100);
            animationSet.addAnimation(alphaAnimation);
            publish_function_text_num.startAnimation(animationSet);
        } else {

            InputMethodManagerUtil.hideSoftInput(getActivity());
            saveTagDataForLocal();
            PropertyValuesHolder scaleAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(publish_function_bar, scaleAlpha);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    publish_function_bar.setVisibility(View.GONE);
                    publish_function_ll.setVisibility(View.GONE);
                    video_label_anret.setCursorVisible(false);
                    nestedscrollview_nsv.setCanScroll(true);
                    restoreBottomEmptyView();
                    PublishTagModel.getInstance().setIsCanCursor(false);// 删除光标插入点
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animator.setDuration(alphaTime).start();

            ObjectAnimator.ofPropertyValuesHolder(publish_function_ll, scaleAlpha).setDuration(alphaTime).start();
        }

    }

    /**
     * Scrolls up by the spacer's height before zeroing it, so the content does not jump when the
     * space disappears.
     */
    private void restoreBottomEmptyView() {
        int bottomEmptyViewHeight = bottom_empty_view.getHeight();
        nestedscrollview_nsv.scrollBy(0, -bottomEmptyViewHeight);
        bottom_empty_view.getLayoutParams().height = 0;
        bottom_empty_view.requestLayout();

    }


    /**
     * Closes the given list and both suggestion containers, and shows the dim layer at 0.7.
     */
    private void returnInitUInew(View layoutView) {
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        publish_function_bg.setVisibility(View.VISIBLE);
        publish_function_bg.setAlpha(0.7f);
        layoutView.setVisibility(View.GONE);
        publish_function_one_ll.setVisibility(View.GONE);
        publish_function_two_ll.setVisibility(View.GONE);

    }

    /**
     * VISIBLE with a query runs a user search, and VISIBLE without one shows local followed and
     * recent users. Any other status except SelectUserScreenName clears the list and closes an
     * open suggestion container.
     */
    public void onEventMainThread(MentionEvent event) {
        isMentionRequest = false;
        if (event.getMentionStatusType() == MentionStatusType.VISIBLE) {
            isMentionRequest = true;
            changeFilterUINew(false);

            String query = event.getUserCardEntity().getScreenName();
            if (TextUtil.isValidate(query)) {
                setMentionUserQuery(event.getUserCardEntity().getScreenName());
                searchUser(mSearchScreenName);
            } else {
                isSearchUserByName = false;
                mUserFollowingEntities.clear();
                mUserFollowingEntities.addAll(UserMentionManager.mergeLocalFollowedUsersAndRecentlyUsers());
                LogUtil.d("@ list show", mUserFollowingEntities.size() + "=====");
                // HandleUpdatesFollowMessageWhat refreshes the user list from mUserFollowingEntities.
                mHandler.sendEmptyMessage(HandleUpdatesFollowMessageWhat);
            }
        } else if (event.getMentionStatusType() == MentionStatusType.SelectUserScreenName) {
            LogUtil.d("tiankeng", "34567890");
        } else {
            isSearchUserByName = false;
            mUserFollowingEntities.clear();
            mHandler.sendEmptyMessage(HandleUpdatesFollowMessageWhat);
            if (!isMentionRequest) {
                if (publish_function_one_ll.getVisibility() == View.VISIBLE) {
                    returnInitUInew(publish_function_one_ll);
                } else if (publish_function_two_ll.getVisibility() == View.VISIBLE) {
                    returnInitUInew(publish_function_two_ll);
                }
            }
        }
    }

    /**
     * A new query restarts paging at page 1 with cursor 0.
     */
    public void setMentionUserQuery(String query) {
        mSearchUserCursorId = 0L;
        mSearchUserPage = 1;
        mSearchScreenName = query;
    }

    /**
     * true shows the tag list and false the mention list, each on a white panel with the dim layer
     * hidden.
     */
    private void changeFilterUINew(boolean isTagDesc) {
        publish_function_bg.setVisibility(View.GONE);
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        if (isTagDesc) {
            if (publish_function_one_ll.getVisibility() == View.VISIBLE) {
                publish_function_two_ll.setVisibility(View.GONE);
            } else {
                publish_function_one_ll.setVisibility(View.VISIBLE);
                publish_function_two_ll.setVisibility(View.GONE);
            }
        } else {
            if (publish_function_two_ll.getVisibility() == View.VISIBLE) {
                publish_function_one_ll.setVisibility(View.GONE);
            } else {
                publish_function_two_ll.setVisibility(View.VISIBLE);
                publish_function_one_ll.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fills the tag list with defaults. Promote tags come first in the device language, with
     * counts -10000, -10001 and so on, so the click handler can tell them apart. Local history
     * follows. Example: three promote tags get -10000, -10001 and -10002. With nothing to show,
     * the panel closes.
     */
    public void getPublishTagData() {
        isSearchTagByName = false;
        clearList(mTagBeanList);//清空
        int offsetTags = 0;
        List<OfficialTagBean> officialTagBeanList = MscvModel.getInstance().getPromoteTagsList();// 获取官方标签列表数据（后台）
        if (officialTagBeanList != null) {

            for (OfficialTagBean officialTagBean : officialTagBeanList) {
                String tag = LocaleUtil.isChinese() ? officialTagBean.getZh() : officialTagBean.getEn();
                if (!TextUtil.isValidate(tag)) continue;
                PublishTagBean publishTagBean = new PublishTagBean(tag, 0 - (offsetTags + 10000), "");
                mTagBeanList.add(publishTagBean);
                offsetTags++;
            }
        }
        List<PublishTagEntity> mUserTagEntityList = UserTagManager.loadUserTagWithTagname("");
        LogUtil.d("tagdebug", mUserTagEntityList.size() + "==local List'size");
        //如果本地为空，官方有   服务器级别>本地级别
        if ((mUserTagEntityList != null && mUserTagEntityList.size() > 0) || (mUserTagEntityList != null && mTagBeanList.size() > 0)) {
            changeFilterUINew(true);
            for (PublishTagEntity publishTagEntity : mUserTagEntityList) {
                PublishTagBean publishTagBean = new PublishTagBean(publishTagEntity.getTagName(), publishTagEntity.getTagCount(), publishTagEntity.getTagCover());
                mTagBeanList.add(publishTagBean);
            }
            mHandler.sendEmptyMessage(HandleUpdatesFollowMessageWhatTag);
        } else {
            publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            publish_function_bg.setVisibility(View.VISIBLE);
            publish_function_one_ll.setVisibility(View.GONE);
            publish_function_two_ll.setVisibility(View.GONE);
        }
    }

    /**
     * After sign-in, publishing is retried 100 ms later through the normal click path.
     */
    public void onEventMainThread(LoginMessageEvent msg) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                publish_btn_anbtv_click(publish_btn_anbtv);
            }
        }, 100L);
    }

    /**
     * VISIBLE with a tag searches it, and VISIBLE without one shows the default tags. Other
     * statuses except SelectUserScreenName clear the query and list, and close an open container
     * unless a mention list was requested.
     */
    public void onEventMainThread(SearchTagEvent event) {
        if (event.getMentionStatusType() == MentionStatusType.VISIBLE) {
            String tag = event.tag;
            if (TextUtil.isValidate(event.tag)) {
                changeFilterUINew(true);
                setTagQuery(tag);
                searchTag(tag);
            } else {
                getPublishTagData();
            }
        } else if (event.getMentionStatusType() == MentionStatusType.SelectUserScreenName) {

        } else {
            mSearchTagName = "";
            isSearchTagByName = false;
            mTagBeanList.clear();
            mHandler.sendEmptyMessage(HandleUpdatesFollowMessageWhatTag);
            if (!isMentionRequest) {
                if (publish_function_one_ll.getVisibility() == View.VISIBLE) {
                    returnInitUInew(publish_function_one_ll);
                } else if (publish_function_two_ll.getVisibility() == View.VISIBLE) {
                    returnInitUInew(publish_function_two_ll);
                }
            }
        }
    }

    /**
     * A new tag query restarts paging at page 1 with cursor 0.
     */
    public void setTagQuery(String query) {
        mSearchTagCursorId = 0L;
        mSearchTagPage = 1;
        mSearchTagName = query;
    }


    /**
     * Searches users after a 500 ms pause, and only if the query is still the latest. Success
     * lists the recent local matches first, then server users not already listed. Example: recents
     * [amy, bob] and server [bob, cat] give [amy, bob, cat].
     */
    public void searchUser(final String query) {
        if (!TextUtil.isValidate(query)) return;
        mSearchScreenName = query;
        isSearchUserByName = true;
        if (TextUtil.isValidate(query)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSearchScreenName.equals(query) && isSearchUserByName) {
                        mSearchUserPage = 1;
                        mSearchUserCursorId = 0L;
                        SearchController.searchUsers(mSearchScreenName, mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
                            @Override
                            public void success(final List<UserCardEntity> bodyEntities, String response, long cursor, boolean isAllDone) {
                                // The query is checked again, since a newer query may have been
                                // typed while the request ran.
                                if (mSearchScreenName.equals(query) && isSearchUserByName) {

                                    List<UserCardEntity> mRecentUserList = UserMentionManager.loadRecentlyUserMentionWithUserNameSortByDate(query); // 本地搜索历史记录用户数据
                                    mUserFollowingEntities.clear();
                                    mSearchLocalUserListMap.clear();
                                    if (TextUtil.isValidate(mRecentUserList)) {                // 插入将搜索用户历史记录
                                        for (UserCardEntity userCardEntity : mRecentUserList) {
                                            String screeName = userCardEntity.getScreenName();
                                            mSearchLocalUserListMap.put(screeName, screeName);
                                        }
                                        mUserFollowingEntities.addAll(mRecentUserList);
                                    }

                                    if (TextUtil.isValidate(bodyEntities)) {// 插入网络请求用户数据
                                        if (mSearchLocalUserListMap.size() > 0) {
                                            for (UserCardEntity cardEntity : bodyEntities) {
                                                if (!mSearchLocalUserListMap.containsKey(cardEntity.getScreenName())) {
                                                    mUserFollowingEntities.add(cardEntity);
                                                }
                                            }
                                        } else {
                                            mUserFollowingEntities.addAll(bodyEntities);
                                        }
                                    }
                                    loading_cpb.setVisibility(View.GONE);
                                    mSearchUserCursorId = cursor;
                                    // HandleOverRequest marks the last page.
                                    // HandleOverRequestMentionLoadMore means more pages exist, and
                                    // the page counter and cursor advance for the next request.
                                    if (isAllDone) {
                                        mHandler.sendEmptyMessage(HandleOverRequest);
                                    } else {
                                        mSearchUserPage++;
                                        mHandler.sendEmptyMessage(HandleOverRequestMentionLoadMore);
                                    }
                                }
                            }

                            // On a server error or network failure, only the local recent matches
                            // are shown, through HandleFailureRequest.
                            @Override
                            public void error(ErrorBean errorBean) {
                                super.error(errorBean);
                                if (isSearchUserByName) {
                                    mUserFollowingEntities.clear();
                                    List<UserCardEntity> mRecentUserList = UserMentionManager.loadRecentlyUserMentionWithUserName(query); // 本地搜索历史记录用户数据
                                    if (TextUtil.isValidate(mRecentUserList)) {
                                        mUserFollowingEntities.addAll(mRecentUserList);
                                    }
                                    mHandler.sendEmptyMessage(HandleFailureRequest);
                                }
                            }

                            @Override
                            public void failure(VolleyError volleyError) {
                                super.failure(volleyError);
                                if (isSearchUserByName) {
                                    mUserFollowingEntities.clear();
                                    List<UserCardEntity> mRecentUserList = UserMentionManager.loadRecentlyUserMentionWithUserName(query); // 本地搜索历史记录用户数据
                                    if (TextUtil.isValidate(mRecentUserList)) {
                                        mUserFollowingEntities.addAll(mRecentUserList);
                                    }
                                    mHandler.sendEmptyMessage(HandleFailureRequest);
                                }
                            }
                        });

                    }
                }
            }, 500L);
        }
    }

    /**
     * Empties the given list in place; callers keep their own reference.
     */
    private void clearList(List list) {
        if (null != list) {
            list.clear();
        } else {
            list = new ArrayList();
        }
    }

    List<PublishTagEntity> mPublishTagEntiyList;

    /**
     * Shows the typed query as the only row at once, then searches after 500 ms if the query is
     * still current. Success lists the query, the local matches, then the server results sorted by
     * count. Example: counts [5, 20, 8] become [20, 8, 5]. Errors leave only the query row.
     */
    public void searchTag(String tagName) {
        if (!TextUtil.isValidate(tagName)) {
            return;
        }

        LogUtil.d("infoinfo", "keyword : " + tagName);

        isSearchTagByName = true;

        if (!TextUtil.isValidate(mSearchTagName)) {
            return;
        }
        clearList(mTagBeanList);
        mTagBeanList.add(new PublishTagBean(mSearchTagName, 0, ""));
        if (View.GONE != publish_function_one_loading_cpb.getVisibility()) {
            publish_function_one_loading_cpb.setVisibility(View.GONE);
        }
        LogUtil.d("infoinfo", "searchTag notifyDataSetChanged : ");
        mTagAdapter.notifyDataSetChanged(mTagBeanList);
        publish_function_one_listview.setFooterState(LoadingFooter.State.TheEnd);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSearchTagName.equals(tagName) && isSearchTagByName) {
                    mSearchTagPage = 1;
                    mSearchTagCursorId = 0;
                    SearchController.searchTags(mSearchTagName, mSearchTagPage, mSearchTagCursorId, new IControllerCallback<List<PublishTagBean>>() {
                        @Override
                        public void success(List<PublishTagBean> data, String response, long cursor, boolean isAllDone) {

                            if (data == null) {
                                return;
                            }
                            LogUtil.d("infoinfo", "searchTags success : ");

                            if (mSearchTagName.equals(tagName) && isSearchTagByName) {
                                LogUtil.d("hwj ku", mSearchTagName + "==mSearchTagName");
                                mPublishTagEntiyList = UserTagManager.loadUserTagWithTagname(mSearchTagName);
                                clearList(mTagBeanList);
                                mTagBeanList.add(new PublishTagBean(mSearchTagName, 0, ""));
                                mLocalTagBeanList = new ArrayList<PublishTagBean>();
                                for (int i = 0; i < mPublishTagEntiyList.size(); i++) {
                                    mLocalTagBeanList.add(i, new PublishTagBean(mPublishTagEntiyList.get(i).getTagName(), mPublishTagEntiyList.get(i).getTagCount(), mPublishTagEntiyList.get(i).getTagCover()));
                                }
                                mTagBeanList.addAll(mTagBeanList.size(), mLocalTagBeanList);

                                if (data.size() > 0) {
                                    int[] participate_in = new int[data.size()];
                                    for (int i = 0; i < data.size(); i++) {
                                        participate_in[i] = data.get(i).participate_count;
                                    }

                                    // Sort the search results by participate count, descending
                                    for (int i = 0; i < participate_in.length; i++) {
                                        for (int j = i + 1; j < participate_in.length; j++) {
                                            if (participate_in[j] > participate_in[i]) {
                                                int tempCount = participate_in[i];
                                                PublishTagBean tempBean = data.get(i);
                                                participate_in[i] = participate_in[j];
                                                data.set(i, data.get(j));
                                                participate_in[j] = tempCount;
                                                data.set(j, tempBean);
                                            }
                                        }
                                    }
                                    mTagBeanList.addAll(mTagBeanList.size(), data);
                                }

                                for (int i = 0; i < mTagBeanList.size(); i++) {
                                    LogUtil.d("dakubi", mTagBeanList.get(i).participate_count + "---");
                                }

                                // Names that appear twice collapse, and the earlier slot takes the
                                // later entry. Example: the query row "cat" with count 0 and a
                                // server "cat" with count 50 leave one "cat" with 50.
                                for (int i = 0; i < mTagBeanList.size(); i++) {
                                    for (int j = 0; j < mTagBeanList.size(); j++) {
                                        if (mTagBeanList.get(j).name.equals(mTagBeanList.get(i).name) && j > i) {
                                            mTagBeanList.set(i, mTagBeanList.get(j));
                                            mTagBeanList.remove(j);
                                        }
                                    }
                                }
                                // Every result is kept in mAllPublishList so saveTagDataForLocal
                                // can find its count later.
                                mAllPublishList.addAll(mTagBeanList);

                                mSearchTagCursorId = cursor;

                                // HandleOverRequestTag is sent when the server reports the end, and
                                // HandleUpdatesFollowMessageWhatTag when more pages remain; the
                                // page number moves forward only in the second case.
                                if (isAllDone) {
                                    mHandler.sendEmptyMessage(HandleOverRequestTag);
                                } else {
                                    mSearchTagPage++;
                                    mHandler.sendEmptyMessage(HandleUpdatesFollowMessageWhatTag);
                                }
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            LogUtil.d("infoinfo", "searchTags error : ");
                            if (isSearchTagByName) {
                                mTagBeanList.clear();
                                mTagBeanList.add(new PublishTagBean(mSearchTagName, 0, ""));
                                mHandler.sendEmptyMessage(HandleFailureRequestTag);
                            }
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);
                            LogUtil.d("infoinfo", "searchTags failure : ");
                            if (isSearchTagByName) {
                                mTagBeanList.clear();
                                mTagBeanList.add(new PublishTagBean(mSearchTagName, 0, ""));
                                mHandler.sendEmptyMessage(HandleFailureRequestTag);
                            }
                        }
                    });
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        if (preview_sdv != null) {
            BitmapUtil.release(preview_sdv);
        }
        isLoadTagsFinish = false;
        App.UnregisterEventBus(this);
        super.onDestroy();
        PublishTagModel.getInstance().onExit();
        if (mDataType == 2 && null != imageCacheUtils) {
            LogUtil.d(TAG, String.format("clearLocalCache PublishActivity release"));
            imageCacheUtils.release();
            ImageCacheUtils.clearLocalCache();
        }
    }

    // 此函数是用来重置VideoPlayer大小的
    private void resetVideoPlayer() {
        if (mStoryModel == null) {
            return;
        }

        int videoWidth = mStoryModel.getWidth();
        int videoHeight = mStoryModel.getHeight();
        int screenWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(20.0F);
        if (videoWidth * 4.2 < videoHeight * 3) {
            isLess3_4 = true;
            int playerHeight = (int) (screenWidth * (4.0 / 3.0));
            publish_giphy_root_rl.getLayoutParams().width = DensityUtil.getMetricsWidth(getActivity());
            publish_giphy_root_rl.getLayoutParams().height = playerHeight;

        } else {
            isLess3_4 = false;
            int playerHeight = (int) (screenWidth * videoHeight * 1.0 / videoWidth);
            publish_giphy_root_rl.getLayoutParams().width = DensityUtil.getMetricsWidth(getActivity());
            publish_giphy_root_rl.getLayoutParams().height = playerHeight;
        }

        player_video_tvv.setScaleType(ScalableTextureView.ScaleType.CENTER_CROP);
        player_video_tvv.setContentWidth(videoWidth);
        player_video_tvv.setContentHeight(videoHeight);
        player_video_tvv.updateTextureViewSize();
    }

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(PublishActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        resetVideoPlayer();
        player_video_tvv.start();

        if (mDataType == 2 && null != imageCacheUtils) {
            imageCacheUtils.resume();
        }

        if (mIsFacebookInstalled && SharedPrefUtils.getBoolean(FACEBOOK_SHARE_SP, false)) {
            isFacebookShare = true;
            setSelected(facebook_icon_iv, R.drawable.icon_20_share_facebook);
            facebook_label_anrtv.setTextColor(TextSelectedColor);
        } else {
            isFacebookShare = false;
            setUnSelected(facebook_icon_iv, R.drawable.icon_20_share_facebook);
            facebook_label_anrtv.setTextColor(TextUnSelectedColor);
        }

        // Returning signed in after a new-album tap loads the albums and opens the new album
        // screen 300 ms later.
        if (isClickNewAlbum && App.isLogin()) {
            isClickNewAlbum = false;
            requestHstoryAlbumInfo();
            new Handler(getMainLooper()).postDelayed(() -> {
                IntentUtil.toNewAlbumActivity(PublishActivity.this);
            }, 300);
        } else {
            isClickNewAlbum = false;
        }

        // Back from the official tag screen: the cursor is hidden and the spacer collapses.
        if (onOfficialTagClick) {
            onOfficialTagClick = false;
            video_label_anret.setCursorVisible(false);
            PublishTagModel.getInstance().setIsCanCursor(false);
            restoreBottomEmptyView();
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(PublishActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        player_video_tvv.stop();
        JZVideoPlayer.releaseAllVideos();

        if (mDataType == 2 && null != imageCacheUtils) {
            imageCacheUtils.pause();
        }
        isWeiBoLogin = false;
        isTwitterLogin = false;
    }

    @Override
    public void onBackPressed() {
        // Let the video player consume the back press first
        if (JZVideoPlayer.backPress()) {
            return;
        }

        // The order matters: the 140-character alert blocks everything else, and an open panel
        // closes before the screen does.
        JZUtils.singlePhotoDetail = false;

        if (!mCanHide) {
            AppMessage.makeAlertTextHigherNoStatusBarChange(getActivity(), getString(R.string.ALERT_140_CHARS)).show();
            return;
        }

        if (publish_function_ll.getVisibility() == View.VISIBLE) {
            hideFunctionLayout();
        } else {
            // Promotion tags leave unjoined.
            if (TextUtil.isValidate(specialPromotionTags)) {
                for (OfficialTagBean bean : specialPromotionTags) {
                    bean.setJoin(false);
                }
            }
            // Leaving the screen aborts encoders and recycles the filter bitmap. The share toggles
            // are saved before finishing.
            App.abortEncoders();
            BitmapModel.getInstance().recyclerFilterLocalBitmap();
            SharedPrefUtil.setAppInfoBoolean("isWeChatShare", isWeChatShare);
            SharedPrefUtil.setAppInfoBoolean(IS_SHARE_TO_INSTAGRAM, isShareToInstagram);
            finish();
            App.UnregisterEventBus(this);
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    /**
     * Reuses a stored Weibo token that is valid and has both an access and a refresh token.
     * Otherwise it starts SSO authorization. Success saves the token, updates the toggle on the UI
     * thread and hands the token to UploadWeiboUtil. Cancel and failure turn the toggle off and
     * clear the story token.
     */
    private void prepareForWeibo() {
        Oauth2AccessToken weiboToken = AccessTokenKeeper.readAccessToken(this);
        if (weiboToken != null && weiboToken.isSessionValid() && !"".equals(weiboToken.getToken())
                && !"".equals(weiboToken.getRefreshToken())) {
            isWeiboShare = true;
            weibo_progress_cpb.setVisibility(View.INVISIBLE);
            weibo_icon_iv.setVisibility(View.VISIBLE);
            setSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
            weibo_label_anrtv.setTextColor(TextSelectedColor);
            mStoryModel.setWeiboAccessToken(weiboToken.getToken());
        } else {
            mSsoHandler.authorize(new WbAuthListener() {
                @Override
                public void onSuccess(final Oauth2AccessToken duty) {
                    if (duty != null && duty.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(PublishActivity.this, duty);
                        isWeiboShare = true;
                        isWeiBoLogin = true;
                        if (getActivity() != null) {
                            runOnUiThread(() -> {
                                weibo_progress_cpb.setVisibility(View.INVISIBLE);
                                weibo_icon_iv.setVisibility(View.VISIBLE);
                                setSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
                                weibo_label_anrtv.setTextColor(TextSelectedColor);
                                mStoryModel.setWeiboAccessToken(duty.getToken());
                            });
                        }
                        UploadWeiboUtil.uploadWeiboByToken(PublishActivity.this, duty);
                    }
                }

                @Override
                public void cancel() {
                    isWeiboShare = false;
                    if (getActivity() != null) {
                        runOnUiThread(() -> {
                            weibo_progress_cpb.setVisibility(View.INVISIBLE);
                            weibo_icon_iv.setVisibility(View.VISIBLE);
                            setUnSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
                            weibo_label_anrtv.setTextColor(TextUnSelectedColor);
                            mStoryModel.setWeiboAccessToken(null);
                        });
                    }
                }

                @Override
                public void onFailure(WbConnectErrorMessage e) {
                    isWeiboShare = false;
                    if (getActivity() != null) {
                        runOnUiThread(() -> {
                            weibo_progress_cpb.setVisibility(View.INVISIBLE);
                            weibo_icon_iv.setVisibility(View.VISIBLE);
                            setUnSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
                            weibo_label_anrtv.setTextColor(TextUnSelectedColor);
                            mStoryModel.setWeiboAccessToken(null);
                        });
                    }
                }
            });
        }
    }

    /**
     * Copies the token, refresh token, expiry time and uid into the credential of a WeiboInfo.
     */
    private void setInfo(WeiboInfo info, Oauth2AccessToken weiboToken) {
        info.credential_raw_data.access_token = weiboToken.getToken();
        info.credential_raw_data.refresh_token = weiboToken.getRefreshToken();
        info.credential_raw_data.expires_in = weiboToken.getExpiresTime();
        info.credential_raw_data.uid = weiboToken.getUid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_FOR_CHANGEOFFICIALTAGACTIVITY is used both as the request code and as the
        // result code of the official tag screen. Any other result goes to the Weibo SSO handler,
        // if there is one.
        if (requestCode == ChangeOfficialTagActivity.REQUEST_CODE_FOR_CHANGEOFFICIALTAGACTIVITY && resultCode == ChangeOfficialTagActivity.REQUEST_CODE_FOR_CHANGEOFFICIALTAGACTIVITY) {
            // A changed list replaces the shown tags and counts both recommendations as merged. An
            // unchanged list, while recommendations are still unmerged, is rebuilt from the
            // recognition and GPS lists. The promotion join flags follow.
            ArrayList<OfficialTagBean> addTagList = data.getParcelableArrayListExtra(ChangeOfficialTagActivity.OFFICIAL_TAG_LIST);
            if (addTagList == null) {
                return;
            }
            if (!addTagList.equals(mOfficialTagBeanArrayList)) {
                mOfficialTagBeanArrayList.clear();
                mOfficialTagBeanArrayList.addAll(addTagList);
                mImageTagButton.hideCircleProgressBar();
                mscvTagAdded = true;
                gpsTagAdded = true;
            } else {
                if (!mscvTagAdded || !gpsTagAdded) {
                    mOfficialTagBeanArrayList.clear();
                    List<OfficialTagBean> mscvList = MscvModel.getInstance().getMscvRecTagList();
                    if (mscvList != null) {
                        mOfficialTagBeanArrayList.addAll(mscvList);
                    }
                    List<OfficialTagBean> gpsList = MscvModel.getInstance().getGpsRecTagList();
                    if (gpsList != null) {
                        mOfficialTagBeanArrayList.addAll(gpsList);
                    }
                }
            }
            refreshFlowView();
            refreshSpecialPromotionTagJoinStatus();
        } else if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void refreshFlowView() {
        refreshFlowView(true);
    }

    /**
     * True when at least one tag is shown.
     */
    private boolean haveAddTag() {

        boolean ret = false;
        if (mOfficialTagBeanArrayList.size() > 0) {
            if (mOfficialTagBeanArrayList.size() > 0) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Handles location results of type 3, except for the local source (data_from 1, data_type 1).
     * If the intent has not been read yet and mDataFrom is 0, it retries once after 500 ms;
     * otherwise the event is dropped.
     */
    public void onEventMainThread(GlobalLocationEvent locationEvent) {
        boolean isLocalSource = false;

        if ((1 == mDataFrom) && (1 == mDataType)) {
            isLocalSource = true;
        }

        if (isGetIntentData && !isLocalSource) {
            int locType = locationEvent.getType();
            if (locType == 3) {
                BaseReGeocodeResponse.LBSReGeocodeResult result = GlobalLocationManager.getInstance().getLBSReGeocodeResult();
                if (result != null) {
                    recordInStoryModel();
                    String addressName = result.getPreviewStr();
                    if (TextUtil.isValidate(addressName)) {
                        mCurrentLocName = addressName;
                    }
                }
                location_label_anrtv.setText(mCurrentLocName);

                mCurrentPlaceAddressName = "";
                mLBSPOIModel = null;

                setLocationLabel();
            }
        } else if (!isGetIntentData && (mDataFrom == 0)) {
            final boolean isLocalPicture = isLocalSource;

            // Intent data may not be read yet; retry shortly
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isGetIntentData && !isLocalPicture) {
                        int locType = locationEvent.getType();
                        if (locType == 3) {
                            BaseReGeocodeResponse.LBSReGeocodeResult result = GlobalLocationManager.getInstance().getLBSReGeocodeResult();
                            if (result != null) {
                                recordInStoryModel();
                                String addressName = result.getPreviewStr();
                                if (TextUtil.isValidate(addressName)) {
                                    mCurrentLocName = addressName;
                                }
                            }
                            location_label_anrtv.setText(mCurrentLocName);

                            mCurrentPlaceAddressName = "";
                            mLBSPOIModel = null;

                            setLocationLabel();
                        }
                    }
                }
            }, 500);


        }

    }

    /**
     * A named new album shows its name in the selected colors, and the adapter's initial album
     * count is set to 1. AlbumEditEvent below does the same for an edited album.
     */
    public void onEventMainThread(AlbumNewEvent albumNewEvent) {
        if (TextUtil.isValidate(albumNewEvent.mInfoBean)) {
            if (TextUtil.isValidate(albumNewEvent.mInfoBean.name)) {
                newAlbumInfoBean = albumNewEvent.mInfoBean;
                TintColorUtil.tintDrawable(getApplicationContext(), new_album_icon_iv, R.color.colorTheme);
                new_album_label_anrtv.setText(newAlbumInfoBean.name);
                new_album_label_anrtv.setTextColor(TextSelectedColor);
                mChooseAlbumAdapter.setInitAlbumNum(1);
            }

        }

    }

    public void onEventMainThread(AlbumEditEvent event) {
        if (TextUtil.isValidate(event.albumInfoBean)) {
            if (TextUtil.isValidate(event.albumInfoBean.name)) {
                newAlbumInfoBean = event.albumInfoBean;
                TintColorUtil.tintDrawable(getApplicationContext(), new_album_icon_iv, R.color.colorTheme);
                new_album_label_anrtv.setText(newAlbumInfoBean.name);
                new_album_label_anrtv.setTextColor(TextSelectedColor);
                mChooseAlbumAdapter.setInitAlbumNum(1);
            }

        }
    }


    /**
     * Redraws the tag row: every child after the image button is removed, then tags are re-added,
     * or the hint is shown when none are chosen. The spinner is hidden unless ifSetTint is false.
     * Afterwards the row is widened to the screen minus 20 dp if it came out narrower.
     */
    private void refreshFlowView(boolean ifSetTint) {
        if (ifSetTint) {
            mImageTagButton.hideCircleProgressBar();
        }
        for (int i = official_tag_flow_layout.getChildCount() - 1; i > 0; --i) {
            official_tag_flow_layout.removeViewAt(i);
        }

        if (haveAddTag()) {
            mImageTagButton.clearTintColor();
            flow_label_rl.setVisibility(View.GONE);
            for (int i = 0, z = mOfficialTagBeanArrayList.size(); i < z; i++) {
                addTagButtonView(mOfficialTagBeanArrayList.get(i), i);
            }
        } else {
            mImageTagButton.hideCircleProgressBar();
            mTextTabButton.setText(getString(R.string.TEXT_HASHTAGS_AND_CATEGORIES));
            official_tag_flow_layout.addView(mTextTabButton);
            official_tag_flow_layout.refreshViewWidth();
        }

        official_tag_ll.post(new Runnable() {
            @Override
            public void run() {
                int width = official_tag_flow_layout.getWidth();
                LogUtil.d(TAG, String.format("official_tag_flow_layout  1 width : %s ", width));
                if (width < DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(20)) {
                    ViewGroup.LayoutParams layoutParams = official_tag_flow_layout.getLayoutParams();
                    layoutParams.width = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(20);
                    official_tag_flow_layout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Reuses stored Twitter tokens when both are non-empty. Otherwise it asks the platform for the
     * user and waits on the listener. On completion the tokens are saved to the story and
     * preferences. On error or cancel the off icon and plain label are shown.
     */
    private void prepareForTwitter() {
        String accessToken = SharedPrefUtil.getTwitterAccessToken("accesstoken");
        String secretToken = SharedPrefUtil.getTwitterSecretToken("secrettoken");
        if ("".equals(accessToken) || "".equals(secretToken)) {
            mTwitter.showUser(null);
            mTwitter.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    isTwitterShare = true;
                    twitter_progress_cpb.setVisibility(View.INVISIBLE);
                    twitter_icon_iv.setVisibility(View.VISIBLE);
                    setSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter);
                    twitter_label_anrtv.setTextColor(TextSelectedColor);

                    String accessToken = platform.getDb().getToken();
                    String secretToken = platform.getDb().getTokenSecret();

                    mStoryModel.setTwitterAccessToken(accessToken);
                    mStoryModel.setTwitterAccessTokenSecret(secretToken);
                    SharedPrefUtil.setTwitterAccessToken("accesstoken", accessToken);
                    SharedPrefUtil.setTwitterSecretToken("secrettoken", secretToken);

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    twitter_progress_cpb.setVisibility(View.INVISIBLE);
                    twitter_icon_iv.setVisibility(View.VISIBLE);
                    setSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter_off);
                    twitter_label_anrtv.setText(getString(R.string.BUTTON_TWITTER));
                    twitter_label_anrtv.setTextColor(getResources().getColor(R.color.colorBlack33));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    twitter_progress_cpb.setVisibility(View.INVISIBLE);
                    twitter_icon_iv.setVisibility(View.VISIBLE);
                    setSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter_off);
                    twitter_label_anrtv.setText(getString(R.string.BUTTON_TWITTER));
                    twitter_label_anrtv.setTextColor(getResources().getColor(R.color.colorBlack33));
                }
            });
        } else {
            isTwitterShare = true;
            twitter_progress_cpb.setVisibility(View.INVISIBLE);
            twitter_icon_iv.setVisibility(View.VISIBLE);
            setSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter);
            twitter_label_anrtv.setTextColor(TextSelectedColor);

            mStoryModel.setTwitterAccessToken(accessToken);
            mStoryModel.setTwitterAccessTokenSecret(secretToken);
            SharedPrefUtil.setTwitterAccessToken("accesstoken", accessToken);
            SharedPrefUtil.setTwitterSecretToken("secrettoken", secretToken);
        }
    }



    /**
     * Fetches the signed-in user's albums and appends them to chooseAlbum. On the main looper the
     * chooser is shown with the selected album moved to the front; an empty result shows the
     * placeholder. Network errors show the standard tip.
     */
    private void requestHstoryAlbumInfo() {
        // 没登陆，直接不显示，不处理了
        if (!App.isLogin()) {
            return;
        }

        UserController.hstoryAlbumInfo(new IControllerCallback<List<HistoryAlbumBean>>() {
            @Override
            public void success(List<HistoryAlbumBean> albumInfoBeanList, String response, long cursor, boolean isAllDone) {
                super.success(albumInfoBeanList, response, cursor, isAllDone);
                if (TextUtil.isValidate(albumInfoBeanList)) {
                    chooseAlbum.addAll(albumInfoBeanList);
                    new Handler(getMainLooper()).post(() -> {
                        choose_album_layout_rl.setVisibility(View.VISIBLE);
                        choose_album_layout_empty.setVisibility(View.GONE);
                        int len = chooseAlbum.size();
                        for(int i=0;i<len;i++){
                            HistoryAlbumBean historyAlbumBean = chooseAlbum.get(i);
                            if(historyAlbumBean.id == mSelectedAlbum){
                                chooseAlbum.remove(i);
                                chooseAlbum.add(0,historyAlbumBean);
                            }
                        }
                        mChooseAlbumAdapter.notifyDataSetChanged();
                    });
                } else {
                    new Handler(getMainLooper()).post(() -> {
                        choose_album_layout_rl.setVisibility(View.GONE);
                        choose_album_layout_empty.setVisibility(View.VISIBLE);
                    });
                }

            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }


    @Override
    protected Activity getActivity() {
        return this;
    }

    void ll_cover_click(View view) {

    }

    /**
     * Pauses or resumes the preview and swaps the play and pause icons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pause_resume_button:
                if (player_video_tvv.isPlaying()) {
                    player_video_tvv.pause();
                    play_iv.setVisibility(View.VISIBLE);
                    pause_iv.setVisibility(View.GONE);
                } else {
                    player_video_tvv.resume();
                    play_iv.setVisibility(View.GONE);
                    pause_iv.setVisibility(View.VISIBLE);

                }
                break;

        }
    }


    /**
     * Sets fake bold on the label's paint, then sets the same text again so the label redraws with
     * it.
     */
    private void textViewSelected(boolean selected, TextView textView) {
        if (null == textView) {
            return;
        }
        textView.getPaint().setFakeBoldText(selected);
        textView.setText(textView.getText());
    }



    /**
     * Removes frame 0 JPG from the memory and disk caches of Fresco, including the entries under
     * the names that MyCacheKeyFactory gives the file.
     */
    private void clearCacheFresco() {
        Uri uri = Uri.parse(String.format("%1$s%2$s", "file://", MovieFileUtil.getJPGFilePathWithIndex(mStoryModel.getTimeStamp(), 0)));
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromDiskCache(ImageRequest.fromUri(uri));
        imagePipeline.evictFromCache(uri);
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        Fresco.getImagePipelineFactory().getMainDiskStorageCache().remove(new SimpleCacheKey(MyCacheKeyFactory.getInstance().getImageName(imageRequest.getSourceUri().toString())));
        Fresco.getImagePipelineFactory().getSmallImageDiskStorageCache().remove(new SimpleCacheKey(MyCacheKeyFactory.getInstance().getImageName(imageRequest.getSourceUri().toString())));
    }

    /**
     * Reads the exif data of the current image; any failure is logged and ignored.
     */
    public void setExif() {
        ImagePropertyBean imagePropertyBean = ImagePropertyBean.getInstance();
        try {
            imagePropertyBean.readGropTag();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Drives the GIF download UI. Progress is the fraction read times 100; for example, 512000 of
     * 2048000 bytes shows 25. A failure shows the retry icon and text. When the file arrives, it
     * is copied to the story's output path and shown, played for non-photo types, and its JPG
     * frames are extracted at the stored size.
     */
    private class OnGiphyVideoDownloadCallback implements OnVideoDownloadCallback {
        private String TAG = "giphy";

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            try{
                LogUtil.d(TAG, "onLoadFailed: " + e.getMessage());
                e.printStackTrace();
            }catch (Exception e1){

            }

            giphy_retry_iv.setVisibility(View.VISIBLE);
            publish_giphy_progress_cpb.setVisibility(View.GONE);
            publish_giphy_downloading_anrtv.setText(getString(R.string.BUTTON_GIF_RETRY));
            publish_giphy_downloading_anrtv.setVisibility(View.VISIBLE);
            publish_giphy_progress_cpb.setProgress(0);
        }

        @Override
        public void onConnecting() {
            LogUtil.d(TAG, "onConnecting ");
            publish_giphy_progress_cpb.setProgress(0);
        }

        @Override
        public void onDownloading(long bytesRead, long totalBytes) {
            float f = bytesRead * 1.0f / totalBytes;
            LogUtil.d(TAG, "onDownloading: " + f);
            publish_giphy_progress_cpb.setProgress(f * 100);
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
        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
            LogUtil.d(TAG, "onResourceReady");
            publish_giphy_progress_cpb.setProgress(100);
            publish_giphy_progress_cpb.setVisibility(View.GONE);
            publish_giphy_downloading_anrtv.setVisibility(View.GONE);

            String videoPath = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());
            FileUtil.copyFile(resource, videoPath);

            if (1 == mDataType) {
                preview_sdv.setVisibility(View.VISIBLE);
                publish_loading_pb_fl.setVisibility(View.GONE);
            } else {
                player_video_tvv.setVisibility(View.VISIBLE);
                LogUtil.d("videodebug", "videopath : " + MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp()));
                player_video_tvv.setVideoPath(MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp()));
                player_video_tvv.start();
            }
            SaveVideoTool.saveJpgsFromGihpyVideo(videoPath, mStoryModel.getTimeStamp(), mStoryModel.getWidth(), mStoryModel.getHeight());

        }
    }
}
