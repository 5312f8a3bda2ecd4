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
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.videoeditimage.ImageCacheUtils;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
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

/**
 * Publish screen for a recorded item. It implements IWindowCallback, TextWatcher and
 * View.OnClickListener itself, while the '#'/'@' insert buttons go through the separate
 * functionListener field instead.
 */
public class PublishActivity extends AbstractAppCompatActivity implements IWindowCallback, TextWatcher, View.OnClickListener {

    public static final String TAG = PublishActivity.class.getSimpleName();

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
    public static final String WEIBO_SHARE_SP = "WEIBO_SHARE_SP";
    public static final String isSendVideo = "isSendVideo";


    /**
     * These are the states of isDeleteMention. The value 2 is skipped, so compare states only
     * against these constants.
     */
    private static final int DELETE_IDLE = 0;    //正常状态
    private static final int DELETE_TAG = 1;     //删除tag状态
    private static final int DELETE_MENTION = 3; //删除mention状态

    /**
     * These are the message codes for mHandler. They must stay distinct because one switch serves
     * both the tag list and the mention list.
     */
    private static final int HandleUpdatesFollowMessageWhatTag = 1;
    private static final int HandleFailureRequestTag = 2;
    private static final int HandleOverRequestTag = 3;
    private static final int HandleUpdatesFollowMessageWhat = 4;
    private static final int HandleFailureRequest = 5;
    private static final int HandleOverRequest = 6;
    private static final int HandleOverRequestMentionLoadMore = 7;

    View video_top_bar;



    View publish_function_two_ll;

    RelativeLayout video_label_anret_parent_rl;

    AvenirNextRegularEditText video_label_anret;

    PageFooterListView user_following_plistview;

    View publish_function_bg;





    TextView publish_function_one;

    View hsv_sync;

    View bottom_empty_view;

    View hsv_sync_line;

    FlowLayout official_tag_flow_layout;

    ProgressBar loading_cpb;

    LinearLayout special_promotion_parent_ll;

    //滑动的sv
    NestedScrollViewSelf nestedscrollview_nsv;

    PublishTextLineView ptlv_desc;

    PublishTextLineView ptlv_title;

    AvRelativeLayout publish_function_ll;
    PageFooterListView publish_function_one_listview;

    RelativeLayout publish_function_one_ll;


    TextView publish_function_two;

    TextView publish_function_text_num;


    TextView publish_function_finish;


    ProgressBar publish_function_one_loading_cpb;

    //外部遮罩
    View alphe_black_view;

    LinearLayout official_tag_ll;

    HorizontalScrollView official_tag_hsv;

    View publish_function_bar;

    ImageView back_iv;
    RelativeLayout nav_bar_rl;
    ImageView video_back;
    AvenirNextRegularTextView publish_btn_anbtv;
    AvenirNextRegularTextView title_anrtv;
    View title_option;
    View desc_option;
    AvenirNextRegularEditText video_label_title;
    AvenirNextRegularEditText poi_label_anret;
    AvenirNextRegularEditText lat_label_anret;
    AvenirNextRegularEditText lng_label_anret;
    View flow_label_rl;
    Button confirm_btn;
    Button hide_btn;
    Button[] select_btns;
    LinearLayout ll_cover;

    FrameLayout fl_long_video_container;
    FrameLayout fl_video_area;
    ImageView preview_sdv;
    SimpleDraweeView video_preview_sdv;
    TextureVideoView player_video_tvv;
    ImageView player_video_right_bottom_iv;
    View iv_play_button;
    View video_progress_pb;
    FrameLayout pause_resume_button;
    ImageView pause_iv;
    ImageView play_iv;
    AvenirNextRegularTextView longvideo_progress_anbtr;

    View draft_btn_rl;
    ImageView draft_btn_iv;
    View draft_line_view;
    View draft_save_loading_otpb;

    View location_layout_rl;
    ImageView location_icon_iv;
    AvenirNextRegularTextView location_label_anrtv;
    ImageView location_label_iv;
    View location_line_view;

    View new_album_layout_rl;
    ImageView new_album_icon_iv;
    AvenirNextRegularTextView new_album_label_anrtv;
    ImageView new_album_right_iv;

    View choose_album_layout_empty;
    ViewGroup choose_album_layout_rl;
    RecyclerView choose_album_list;
    View line_below_album_chooser;
    ChooseAlbumAdapter mChooseAlbumAdapter;
    List<HistoryAlbumBean> chooseAlbum;

    RelativeLayout visiable_layout_rl;
    ImageView visiable_icon_iv;
    AvenirNextRegularTextView visiable_label_anrtv;

    RelativeLayout facebook_layout_rl;
    ImageView facebook_icon_iv;
    AvenirNextRegularTextView facebook_label_anrtv;

    RelativeLayout twitter_layout_rl;
    ImageView twitter_icon_iv;
    AvenirNextRegularTextView twitter_label_anrtv;
    OneTakeProgressBar twitter_progress_cpb;

    RelativeLayout weibo_layout_rl;
    ImageView weibo_icon_iv;
    AvenirNextRegularTextView weibo_label_anrtv;
    OneTakeProgressBar weibo_progress_cpb;

    View we_chat_comment_layout_rl;
    ImageView we_chat_comment_iv;
    AvenirNextRegularTextView we_chat_comment_label_anrtv;
    OneTakeProgressBar we_chat_comment_progress_cpb;

    RelativeLayout instagram_layout_rl;
    ImageView instagram_icon_iv;
    AvenirNextRegularTextView instagram_label_anrtv;

    AvenirNextRegularTextView publish_giphy_downloading_anrtv;
    CircleProgressBar publish_giphy_progress_cpb;
    ImageView giphy_retry_iv;
    View publish_loading_pb_fl;
    HorizontalProgressBar publish_progress_hpb;

    //处理方式
    RelativeLayout.LayoutParams mLayoutParams, mLayoutParams2;
    RelativeLayout.LayoutParams mListViewLayoutParams;

    private int IconSelectedColor;
    private int IconUnSelectedColor;
    int TextSelectedColor;
    int TextUnSelectedColor;


    boolean isTwitterLogin = false;
    public static final String FACEBOOK_SHARE_SP = "FACEBOOK_SHARE_SP";
    public static final String TWITTER_SHARE_SP = "TWITTER_SHARE_SP";
    private boolean isFacebookShare = false;
    private boolean isSelfVisiable = false;
    private Platform mTwitter;
    public String NoLocation;
    StoryModel mStoryModel;
    Animation alphaAnimation;
    private int mEditTextHeight;
    private LongVideosModel mCoverTextModel;
    boolean gpsTagAdded;
    boolean gpsHavResult;
    boolean mscvHavResult;
    boolean mscvTagAdded;
    /**
     * 视频保存动画
     */
    AvenirNextRegularTextView save_video_success_tv;

    View save_video_success_ll;


    int length = 0;
    String lastString;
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
    private static final String SAVE_INFO_MCurrentTimeStamp = "save_info_mcurrenttimestamp";
    private static final String SAVE_INFO_STORYMODEL = "save_info_storymodel";

    private boolean isGetIntentData = false;
    String singnature;



    boolean isLess3_4 = false;


    /**
     * This field is static, so every PublishActivity shares its value.
     */
    private static int PublishPhotoId = -1111;

    private DraftModel mDraftModel;

    /**
     * 要往草稿箱添加的数据
     */
    private List<Integer> mDraftList;
    private int mLastHeightDifferece;

    boolean isTwitterShare = false;
    private boolean isWeChatShare = false;
    private boolean isShareToInstagram = false;


    /**
     * This is static state shared across instances and kept after the activity closes. A new
     * screen can therefore start with the previous screen's value.
     */
    public static boolean isLoadTagsFinish = false;
    public static final String TIME_STAMP_INTENT = "TimeStampIntent";

    private String mCurrentTimeStamp;

    public static final String LONG_VIDEOMODEL_LIST = "long_videomodel_list";


    /**
     * 当前选中的album
     */
    private long mSelectedAlbum;

    private AlbumInfoBean newAlbumInfoBean = null;

    public static final String VIDEO_WIDTH_INTENT = "VideoWidthIntent";

    public static final String VIDEO_HEIGHT_INTENT = "VideoHeightIntent";

    private int videoWidth;
    private int videoHeight;
    private boolean hasAudio;
    private boolean isRun;
    private VideoCoverInfo coverInfo;
    private String mTextContent;
    private String tagTitle;
    private String mCurrentLocName;

    ImageTagButton mImageTagButton;
    TextTabButton mTextTabButton;
    RelativeLayout mParentRelativeLayout;
    RelativeLayout.LayoutParams mMentionLayoutParams;
    List<PublishTagEntity> mTableList, mPublishTagEntiyList;
    private PublishTagAdapter mTagAdapter;
    private UserCardAdapter mMentionAdapter;
    private List<UserCardEntity> mUserFollowingEntities;
    private List<PublishTagBean> mLocalTagBeanList;
    private int mParentHeight, mRelativeHeight;
    private ArrayList<LongVideosModel> longVideosModels;

    private boolean isSearchTagByName = false;
    /**
     * Search paging starts at page 1 with a cursor of 0, for both the tag search and the user
     * search.
     */
    private int mSearchTagPage = 1;
    private long mSearchTagCursorId = 0L;
    private String mSearchTagName = "";
    /**
     * This field is initialised as an empty map, never null, so lookups need no null check.
     */
    private Map<String, String> mSearchLocalUserListMap = new HashMap<>();
    private boolean isSearchUserByName = false;
    private int mSearchUserPage = 1;
    private long mSearchUserCursorId = 0L;
    private String mSearchScreenName;
    private int alphaTime = 200;

    /**
     * lats and lngs are parallel arrays: the same index pairs a latitude with a longitude. Both
     * hold 11 entries and must stay the same length.
     */
    String[] lats = {"25.670980632", "44.4279668", "40.7589389", "35.03937", "48.8582641", "48.5389022", "27.3125968",
            "39.8911715", "39.8930460747", "26.0753556881", "34.393774"};
    String[] lngs = {"100.162922363", "-110.590649", "-73.9815591", "135.7270491", "2.2923131", "0.0470571",
            "78.5124285", "116.4631919", "116.4699076381", "119.3080488551", "135.2911735"};

    private String mCurrentPlaceAddressName = "";
    private boolean isOnlySelfVisiable = false;

    private boolean isClickNewAlbum = false;

    private boolean hasVideoLocation = false;


    public static final String VIDEO_PROGRESS_TAG = "videoprogresstag";

    private long progressTag = 0;

    /**
     * This is read once when the activity is constructed, and it defaults to true when the
     * preference is missing. A change made in settings later is not seen by this instance.
     */
    private boolean isOpenWaterMark = SharedPrefUtil.getAppInfoBoolean("if_save_water_mark", true);//水印

    boolean isScrollToEmpty = false;


    /**
     * 通过关键词搜索的图片数据对象
     */
    private GiphyDataInfoBean mGiphyDataInfoBean;



    private ArrayList<OfficialTagBean> mNetTagBeanArrayList = new ArrayList<>();





    /**
     * Paging results are posted here so adapters and footers change on the main thread. Cases 1–3
     * drive the tag list: Idle means more pages can load, TheEnd means the request failed, and
     * TheOver means the results are exhausted. Cases 4–7 do the same for the mention list. Because
     * mHandler is an anonymous inner Handler, queued messages hold this activity until they run.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case HandleUpdatesFollowMessageWhatTag:{
                    //tag消息处理
                    publish_function_one_loading_cpb.setVisibility(View.GONE);
                    // mTagAdapter receives mTagBeanList itself rather than a copy, so any later
                    // change to that list shows on the next notify.
                    mTagAdapter.notifyDataSetChanged(mTagBeanList);
                    publish_function_one_listview.setFooterState(LoadingFooter.State.Idle);

                }
                break;

                case HandleFailureRequestTag:{
                    //tag消息处理
                    publish_function_one_loading_cpb.setVisibility(View.GONE);
                    mTagAdapter.notifyDataSetChanged(mTagBeanList);
                    publish_function_one_listview.setFooterState(LoadingFooter.State.TheEnd);

                }
                break;


                case HandleOverRequestTag:{
                    //tag消息处理
                    publish_function_one_loading_cpb.setVisibility(View.GONE);
                    // On an exhausted result set the tag panel is re-shown if it was hidden, so
                    // the final page is still visible to the user.
                    if (View.GONE == publish_function_one_ll.getVisibility()) {
                        publish_function_one_ll.setVisibility(View.VISIBLE);
                    }
                    mTagAdapter.notifyDataSetChanged(mTagBeanList);
                    publish_function_one_listview.setFooterState(LoadingFooter.State.TheOver);

                }
                break;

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

                // A finished mention load-more sets the footer to TheEnd, not TheOver, so it ends
                // in the same footer state as a failed request.
                case HandleOverRequestMentionLoadMore:
                    //loadmore
                    loading_cpb.setVisibility(View.GONE);
                    mMentionAdapter.notifyDataSetChanged();
                    user_following_plistview.setFooterState(LoadingFooter.State.TheEnd);

                    break;

            }
        }
    };

    private boolean mCanHide = true;
    private int bottom_empty_view_height;
    private int bottom_empty_view_height_for_click_official_tag;

    /**
     * This slides the save-success banner upward by changing its top margin. The banner's height
     * plus 75dp is scaled by the animator value. For example, with a 40px text and dip2px(75)=150,
     * a value of 0.5 gives a topMargin of -95.
     */
    private Runnable saveVideoRunnable = new Runnable() {
        @Override
        public void run() {
            final RelativeLayout.LayoutParams saveParams = (RelativeLayout.LayoutParams) save_video_success_ll.getLayoutParams();
            AnimationUtil.setValueAnimator(false, new ValueAnimatorCallback() {
                @Override
                public void updateCallback(float value) {
                    // The height is read on every animation frame rather than once, so a later
                    // layout change to the text is still honoured while the banner moves.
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

    private ImageCacheUtils imageCacheUtils;
    private String jpgFilePathWithIndex;

    private String videoTypePath;


    TextView location_tv;
    View publish_giphy_root_rl;


    private long mVideoDuration = 0;


    /**
     * tagStart and tagEnd use -1 to mean no tag span is currently marked in the text.
     */
    public int tagStart = -1;
    private int tagEnd = -1;


    private boolean localHistoryTagFinished = false;

    private boolean netTagFinished = false;


    private boolean onOfficialTagClick = false;   //是否处于点击officialTag状态

    private ArrayList<OfficialTagBean> mOfficialTagBeanArrayList = new ArrayList<>();

    private ArrayList<OfficialTagBean> mLocationTagBeanArrayList = new ArrayList<>();

    private ArrayList<OfficialTagBean> mLocalTagBeanArrayList = new ArrayList<>();


    private int mShareType;  //分享类型

    private boolean isDisplay = true;

    private boolean isFirst = true;

    private ArrayList<OfficialTagBean> specialPromotionTags = new ArrayList<>();


    private int mDataFrom;

    private int mDataType;

    private long mCreationDate;

    private String mVideoPath = "";



    private BasePOIResponse.LBSPOIModel mLBSPOIModel;
    private long lastEventTime = 0;
    private long sumEventTime = 0;

    /**
     * This format always gives two decimal places, for example 3.14159 formats as "3.14".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");


    private boolean hasRecorderTime = false;

    private int isDeleteMention = DELETE_IDLE;

    /**
     * 存放tag的list
     */
    private List<OfficialTagBean> describeTags = new ArrayList<>();





    /**
     * This is the same load as loadImageUseGlide, without the data-type play-button handling.
     */
    private void loadImageUseGlide2(String loadUrl, String sign, ImageView giphy_gv_gifview) {
        if (this.getActivity() != null && !this.getActivity().isDestroyed())
            Glide.with(this.getActivity())
                    .load(loadUrl)
                    .signature(new StringSignature(sign))
                    .centerCrop()
                    .dontAnimate()
                    .into(giphy_gv_gifview);
    }

    /**
     * Images load only while the activity exists and is not destroyed, because Glide.with on a
     * destroyed activity throws. The StringSignature makes a new sign bypass Glide's cached result
     * for the same URL.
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


    View.OnClickListener functionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.publish_function_one:
                    if (TextUtil.isValidate(video_label_anret.getText())) {
                        if (video_label_anret.getText().length() == 0) {


                            LogUtil.d("ku", "# length == 0");

                            // With empty text there is no previous word, so a bare '#' is added
                            // with no leading space.
                            video_label_anret.append("#");
                        } else {

                            // The last character decides how '#' is added. A trailing '#' is left
                            // as it is, so repeated taps never stack markers. A trailing '@' or
                            // full-width '＠' is replaced by '#'. A trailing space gets a bare '#'.
                            // Any other character gets " #", so the tag never sticks to the
                            // previous word. For example, "hello" becomes "hello #" and "hi @"
                            // becomes "hi #".
                            char last = video_label_anret.getText().charAt(video_label_anret.getText().length() - 1);
                            if ('#' == last) {

                            } else if ('@' == last || '＠' == last) {

                                String temp = video_label_anret.getText().toString();
                                // This rebuilds the whole text with setText rather than editing in
                                // place, so the cursor position is lost here. The setSelection
                                // after the branches puts it back at the end.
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
                    // This always moves the cursor to the end, for every branch including the
                    // no-op '#' case, so the next typed characters follow the marker.
                    video_label_anret.setSelection(video_label_anret.length());


                    break;

                case R.id.publish_function_two: {
                    if (TextUtil.isValidate(video_label_anret.getText())) {
                        if (video_label_anret.getText().length() == 0) {
                            video_label_anret.append("@");
                        } else {

                            // This mirrors the '#' rules for '@'. A trailing '@' or '＠' is kept, a
                            // trailing '#' is swapped for '@', a trailing space gets '@', and
                            // anything else gets " @". For example, "cat" becomes "cat @".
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
    private List<PublishTagBean> mTagBeanList;


    boolean isMentionRequest = false;


    private List<PublishTagBean> mAllPublishList = new ArrayList<>();

    private boolean isWeiBoLogin = false;

}
