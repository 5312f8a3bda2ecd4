/*
 * Binds a mixed list of timeline and discover cards to a RecyclerView. getItemViewType returns
 * each card's own view type, onCreateHolder maps that number to a holder class, and onBindItemView
 * lets the holder read its card from getCards by position and bind itself. Holders start network
 * actions (like, follow, comment, delete, privacy) and report the results as EventBus events; the
 * constructor registers the adapter on the bus, and its onEventMainThread handlers find the card
 * by photo id or screen name, patch the shared entity and rebind the visible holder found through
 * mRecyclerView. setViewInfo must run before such events arrive, onResume should be called from
 * the host's own resume, and release cancels the shared Timer and unregisters from the bus.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import butterknife.ButterKnife;
import butterknife.InjectView;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.photo.LikePhotoBean;
import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.fresco.Drawables;
import com.lanredor.academy.onetake.support.events.LikeMessageEvent;
import com.lanredor.academy.onetake.support.events.VideoDescribePostEvent;
import com.lanredor.academy.onetake.support.itemdrag.origin.DragViewHelper;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.bean.timeline.TimeLineBadgeBean;
import com.lanredor.academy.onetake.model.BadgeModel;
import com.lanredor.academy.onetake.widgets.dialog.BadgeDialog;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LikeUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.HeaderViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.BannerViewViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.CollectionHeadViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.ContentTypeViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverCollectionViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverEditorCollectionViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverSelectTitleViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverSpecialTopicViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.HeadCellContactViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.LoadingViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.SuggestUsersViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.TimeLineEmptyViewHolder;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.View.UserInfoHeadView;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.lanredor.academy.onetake.widgets.dialog.ShareCropDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.CommentBean;
import com.lanredor.academy.onetake.bean.timeline.CommentResponseBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.table.BatchTagTable;
import com.lanredor.academy.onetake.support.database.task.BatchTagDbTask;
import com.lanredor.academy.onetake.support.database.task.HistoryCommentDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ChangePirvacyEvent;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.events.CommentMessageEvent;
import com.lanredor.academy.onetake.support.events.CommentPostEvent;
import com.lanredor.academy.onetake.support.events.DeleteCommentMessageEvent;
import com.lanredor.academy.onetake.support.events.DeletePhotoForBackgroupMessageEvent;
import com.lanredor.academy.onetake.support.events.DeletePhotoMessageEvent;
import com.lanredor.academy.onetake.support.events.HandlerTimelineFollowEvent;
import com.lanredor.academy.onetake.support.events.UnLikeMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.twitter.Extractor;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import de.greenrobot.event.EventBus;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lanredor.academy.onetake.bean.discover.DiscoverBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.EmptyLoadTarget;
import com.lanredor.academy.onetake.glide.EmptyProgressTarget;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.widget.ProgressBar;
import com.lanredor.academy.onetake.bean.discover.ArticleMeta;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.fresco.view.CustomProgressBar;
import com.lanredor.academy.onetake.glide.VideoLoadTarget;
import com.lanredor.academy.onetake.glide.VideoProgressTarget;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.TimeLineVolumeView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.view.ViewOutlineProvider;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.weather.WeatherIcon;
import com.lanredor.academy.onetake.bean.weather.WeatherInstance;
import com.lanredor.academy.onetake.custom.DetailDrawableSpan;
import com.lanredor.academy.onetake.fresco.FrescoHelper;
import com.lanredor.academy.onetake.model.DBLBSDataModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.KeyUtils;
import com.lanredor.academy.onetake.support.utils.LikeAnimationUtil;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZMediaManager;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerManager;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import java.util.Iterator;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.support.v4.view.GestureDetectorCompat;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZUtils;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.nineoldandroids.view.ViewPropertyAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import butterknife.InjectViews;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextDemiBoldTextView;
import android.widget.FrameLayout;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.custom.TriangleImage;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import com.lanredor.academy.onetake.custom.CustomDynamicDrawableSpan;
import com.lanredor.academy.onetake.custom.YoutubeDrawableSpan;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.TimeZoneUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import android.view.WindowManager;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.support.utils.LocationUtil;
import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.onetake.widgets.IOSDialog.ChangeVideoDescribeDialog;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.support.utils.ClipboardUtil;
import com.lanredor.academy.onetake.support.utils.NetworkUtils;

/**
 * Serves as the TimelineHolderHelper for the holders in the reconstruction package, which receive
 * this adapter in their constructors and call back into getAllDatas, callNotifyItemRemoved and
 * shareAction; the inner holder classes instead reach the adapter's fields and getCards directly.
 */
public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {

    public static final String TAG = TimelineCardRecyclerAdapter.class.getSimpleName();
    /**
     * IM_TYPE_NO and IM_TYPE_STRANGER are the two special values of IMType read by
     * HeaderBarViewHolder: 0 shows the empty inbox icon, -1 the dotted inbox icon, and any other
     * value is printed as an unread count.
     */
    public static final int IM_TYPE_NO = 0;
    public static final int IM_TYPE_STRANGER = -1;

    /**
     * Header view for view type 202, inflated on the first request and then reused, so every
     * header holder wraps this one LinearLayout.
     */
    private LinearLayout mHeaderViews;

    /**
     * Extra left inset read from the leftSpacePadding dimension; widths and paddings subtract or
     * add it whenever a card reports isGiphy.
     */
    private int mLeftSpacePadding;
    /**
     * Set only through setViewInfo; the privacy and follow handlers read its first and last
     * visible positions and return early while it is null.
     */
    private LinearLayoutManager mLayoutManager;

	// +++++++++++++++++评论+++++++++++++++++++++++++++++++++++
	private volatile static boolean isCommenting = false;
    /**
     * Passed unchanged into every LikeMessageEvent and UnLikeMessageEvent this adapter posts, so
     * receivers can tell which list the like came from.
     */
    private int mLikeType;
    /**
     * Host callback that shows or hides the crop panel; it is only reached through the two share
     * listeners below.
     */
    private ShareActionSheetDialog.OnDialogCropListener mOnDialogCropListener;

    /**
     * Supplies the navigation bar location that is subtracted from the screen height before a
     * share or album sheet is built; while it is null, 0 is used.
     */
    private OnSheetHeightListener mOnSheetHeightListener;

	/**
	 * Told after a DeletePhotoMessageEvent has removed a card from the list.
	 */
	private TimelineCardRecyclerAdapter.OnDeletePhotoListener mOnDeletePhotoListener;

    /**
     * Last share sheet built by either holder's shareAction; onResume, dismissShareDialog,
     * dialogShow and permissionClickView all act on whichever sheet was opened most recently.
     */
    private ShareActionSheetDialog mShareActionSheetDialog;

    /**
     * Called from HeadLineViewHolder's retry button; the click handler calls it without a null
     * check, so it must be set before that row can be tapped.
     */
    private OnRetry onRetry;

    /**
     * Codes stored in mCurrentShareType; NoShareType means no share target is waiting to be reset
     * in onResume.
     */
    private static int NoShareType = 0;
    private static int WechatShareType = 1;
    private static int WeiboShareType = 2;
    private static int QQShareType = 3;
    private static int WechatMomentsType = 4;

    /**
     * Written by the share sheet listener when a target is confirmed and read once by onResume,
     * which resets it to NoShareType afterwards.
     */
    private int mCurrentShareType = NoShareType;
    private boolean isTimeline = false;
    /**
     * Handed to the footer holder built for view type 224, so it must be set before the footer row
     * is created.
     */
    private boolean isDiscover = false;


    /**
     * Color resource used to tint every like icon in its liked state, in both holders and in every
     * like callback.
     */
    private int mLikeSelectedColor= R.color.colorGold;
    /**
     * Set by isUploadDone; bindSharePopView only shows the share pop-up while it is true.
     */
    private boolean isUploadDone = false;

    /**
     * Screen width in pixels, read once in the constructor and used by all holders for their
     * sizing, so a rotation does not change it for this adapter.
     */
    private int screenWidth;
    /**
     * Side of one square discover thumbnail: the screen width less 22dp, split in three. On a 1080
     * px screen at density 3, 22dp is 66 px, so each side is (1080 - 66) / 3 = 338 px.
     */
    private int DiscoverPhotosLength;

    /**
     * Whether HeadLineViewHolder shows its loading spinner; when this and isRetryVisibility are
     * both false the whole row is hidden.
     */
    private boolean isProVisibility;

    /**
     * Whether HeadLineViewHolder shows its retry button at its next bind.
     */
    private boolean isRetryVisibility;

    /**
     * Drag helper and callback handed to each DiscoverCollectionViewHolder at creation time; set
     * them with setOnItemDragCallback before those rows are created.
     */
    DragViewHelper mDragViewHelper;
    DiscoverCollectionViewHolder.OnItemDragCallback mOnItemDragCallback;


    /**
     * One Timer shared by the collection and suggested-user holders and by every FrameImageView
     * thumbnail that has none yet; release cancels it.
     */
    private Timer mTimer;
    /**
     * The RecyclerView this adapter feeds, used by the event handlers to find the holder currently
     * showing a card position.
     */
    private RecyclerView mRecyclerView;

    /**
     * Inbox state shown by HeaderBarViewHolder; see IM_TYPE_NO and IM_TYPE_STRANGER for the two
     * special values.
     */
    private int IMType;

    /**
     * Passed to the content-type holders (view types 228 and 500) when they are created, so
     * setting it later does not reach holders that already exist.
     */
    private View.OnClickListener mContentTypeClickListener;

    // Remembers which share target was confirmed in the share sheet
    private ShareActionSheetDialog.OnShareSheetItemClickListener shareSheetItemClickListener = new ShareActionSheetDialog.OnShareSheetItemClickListener() {
        // Forwards to the host, which shows the crop panel; nothing happens while no crop listener
        // is set.
        @Override
        public void onShareCropClick() {
            if (mOnDialogCropListener != null) {
                mOnDialogCropListener.onShareCropShow();
            }
        }

        @Override
        public void onShareQQConfirmClick() {
            // Only the confirmed target is remembered here; onResume clears that target's pending
            // state and restores its view in the sheet when the user comes back to this screen.
            mCurrentShareType = QQShareType;
        }

        @Override
        public void onShareWechatConfirmClick() {
            mCurrentShareType = WechatShareType;
        }

        @Override
        public void onShareWeiboConfirmClick() {
            mCurrentShareType = WeiboShareType;
        }

        @Override
        public void onShareWechatMomentsConfirmClick() {
            mCurrentShareType = WechatMomentsType;
        }

        @Override
        public void onCloseClick() {
        }

        @Override
        public void onDeleteClick(String value) {
        }
    };

    /**
     * Crop dialog listener given to every share sheet; only the dismiss is passed on to the host,
     * so the host can undo what it did on onShareCropShow.
     */
    private ShareCropDialog.OnShareCropClickListener shareWechatClickListener = new ShareCropDialog.OnShareCropClickListener() {
        @Override
        public void onShareCropDismiss() {
            if (mOnDialogCropListener != null) {
                mOnDialogCropListener.onShareCropDismiss();
            }
        }

        @Override
        public void onShareCropCancelClick() {
        }

        @Override
        public void onShareCropConfirmClick(boolean first, float value, String text, boolean second) {
        }
    };

    /**
     * Takes effect only for holders created afterwards, because onCreateHolder hands the listener
     * over at construction and never again.
     */
    public void setContentTypeClickListener(View.OnClickListener mContentTypeClickListener) {
        this.mContentTypeClickListener = mContentTypeClickListener;
    }

    /**
     * Stored for the next DiscoverCollectionViewHolder that onCreateHolder builds; holders created
     * earlier keep the values they were given.
     */
    public void setOnItemDragCallback(DiscoverCollectionViewHolder.OnItemDragCallback onItemDragCallback, DragViewHelper dragViewHelper) {
        this.mOnItemDragCallback = onItemDragCallback;
        this.mDragViewHelper = dragViewHelper;
    }

    public void setTimeline(boolean timeline) {
        isTimeline = timeline;
    }

    /**
     * Read when the footer holder is created, so call it before the footer row is first laid out.
     */
    public void setDiscover(boolean discover) {
        isDiscover = discover;
    }

    /**
     * The like, unlike, comment and description handlers call mRecyclerView without a null check,
     * so this must run before any of those events can arrive; the privacy and follow handlers also
     * need the layout manager.
     */
    public void setViewInfo(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        this.mRecyclerView = recyclerView;
        this.mLayoutManager = linearLayoutManager;
    }

    /**
     * Lets the host report where its navigation bar starts; the value is subtracted from the
     * screen height when sheets are sized.
     */
    public interface OnSheetHeightListener {
        int getNavLocation();
    }

    /**
     * Host hook run after a deleted photo's card has been removed and the list redrawn.
     */
    public interface OnDeletePhotoListener {
        void onDeletePhoto();
    }

    /**
     * The fragment argument is not kept; this form only delegates to the activity constructor.
     */
    public TimelineCardRecyclerAdapter(Fragment fragment, Activity activity, List<TimeLineCardEntity> list, int likeType) {
        this(activity, list, likeType);
    }

    public TimelineCardRecyclerAdapter(Activity activity, List<TimeLineCardEntity> list, int likeType) {
        super(activity, list);
        // Registration is what makes the onEventMainThread methods receive events; every adapter
        // built here must be paired with a call to release, which unregisters it, or the bus keeps
        // a reference to it.
        App.RegisterEventBus(this);
        // Drawables.init is given the activity's resources before any holder is created.
        Drawables.init(activity.getResources());
        screenWidth = DensityUtil.getMetricsWidth(getActivity());
        // Example: screenWidth 1080 and dip2px(22) = 66 give (1080 - 66) / 3.0 = 338, truncated to
        // an int by the cast.
        DiscoverPhotosLength = (int) ((screenWidth - DensityUtil.dip2px(22.0F)) / 3.0F);
        // getDimension returns pixels as a float; the cast drops the fraction.
        mLeftSpacePadding = (int) App.getResource().getDimension(R.dimen.leftSpacePadding);
        mLikeType = likeType;
        // A new Timer per adapter; once release cancels it, it cannot be scheduled again, so the
        // adapter should not keep binding thumbnail holders after release.
        mTimer = new Timer();
    }

    public void setOnDialogCropListener(ShareActionSheetDialog.OnDialogCropListener onDialogCropListener) {
        mOnDialogCropListener = onDialogCropListener;
    }

    public void setOnSheetHeightListener(OnSheetHeightListener onSheetHeightListener) {
        mOnSheetHeightListener = onSheetHeightListener;
    }

    public void setOnDeletePhotoListener(OnDeletePhotoListener onDeletePhotoListener) {
        mOnDeletePhotoListener = onDeletePhotoListener;
    }

    /**
     * Flag read by bindSharePopView; the host sets it once an upload has finished so the share
     * pop-up can appear on the new card.
     */
    public void isUploadDone(boolean b) {
        isUploadDone = b;
    }

    /**
     * Every row, including header, footer and loading rows, is a card with its own view type, so
     * the item count is exactly the card count with no extra rows added.
     */
    @Override
    public int getItemCount() {
        return getCards().size();
    }

    /**
     * Same value as getItemCount; the event handlers use this name when they loop over the cards.
     */
    public int getCardCount() {
        return getCards().size();
    }

    /**
     * The card stores its own view type, which onCreateHolder maps to a holder class.
     */
    @Override
    public int getItemViewType(int position) {
        TimeLineCardEntity timeLineCardEntity = getCards().get(position);
        return timeLineCardEntity.getViewType();
    }

    /**
     * Dispatches on fixed view-type numbers; any number not listed, including the ordinary
     * timeline card, falls through to TimelineViewHolder at the end.
     */
    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Header rows all share mHeaderViews, inflated the first time view type 202 is requested.
        if (viewType == 202) {
            if (getHeaderViews() == null) {
                setHeaderViews((LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_header_upload, parent, false));
            }
            return new HeaderViewHolder(getHeaderViews());
        } else if (viewType == 224) {
            // Footer row; isDiscover is fixed into the holder here.
            return new BaseRecyclerAdapter.
                    FooterViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_footer_black, parent, false), isDiscover);

        } else if (viewType == 212) {
            return new DiscoverTagViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_tag, parent, false));
        } else if (viewType == 220) {
            return new SinglePhotoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_single_photo, parent, false));
        } else if (viewType == 222) {
            return new AlbumModelViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_album, parent, false));
        } else if (viewType == 230) {
            return new HeadCityViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_head_city, parent, false));
        } else if (viewType == 232) {
            return new HeadLineViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_head_line, parent, false));
        } else if (viewType == 236) {
            return new LoginButtonViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_login_button, parent, false));
        } else if (viewType == 238) {
            return new SpecialTopicViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_special_topic, parent, false));
        } else if (viewType == 239) {
            return new DiscoverSpecialTopicViewHolder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_special_topic, parent, false), this);
        } else if (viewType == 240) {
            return new BannerViewViewHolder(inflaterView(R.layout.layout_timeline_banner, parent), getActivity(), this);
        } else if (viewType == 241) {
            return new HeaderBarViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_time_line_title, parent, false));
        } else if (viewType == 228) {
            return new HeadCellContactViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_head_contacts, parent, false), getActivity(), this)
                    .setContentTypeClickListener(mContentTypeClickListener);
        } else if (viewType == 250) {
            // The empty timeline state is built on a bare View rather than an inflated layout.
            return new TimeLineEmptyViewHolder(new View(getActivity()), getActivity(), this);
        } else if (viewType == 252) {
            // Collection rows share the adapter's Timer and receive the drag callback and helper
            // as they stand at this moment.
            return new DiscoverCollectionViewHolder(inflaterView(R.layout.layout_item_discover_collection, parent), getActivity(), mTimer, this)
                    .setOnItemDragCallback(mOnItemDragCallback, mDragViewHelper);
        } else if (viewType == 254) {
            return new DiscoverSelectTitleViewHolder(inflaterView(R.layout.layout_item_discover_select_title, parent), getActivity(), this);
        } else if (viewType == 262) {
            return new CollectionHeadViewHolder(new UserInfoHeadView(getActivity()), getActivity(), this);
        } else if (viewType == 264) {
            // Suggested-user rows also share the adapter's Timer, so cancelling it in release
            // stops their scheduled work too.
            return new SuggestUsersViewHolder(inflaterView(R.layout.layout_suggest_user, parent), getActivity(), this, mTimer);
        } else if (viewType == 5) {
            return new LoadingViewHolder(inflaterView(R.layout.layout_item_loading2, parent), getActivity(), this);
        } else if (viewType == 500) {
            return new ContentTypeViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_content_layout_type, parent, false), getActivity(), this)
                    .setContentTypeClickListener(mContentTypeClickListener);
        } else if (viewType == 501) {
            return new DiscoverEditorCollectionViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_discover_editor_collection, parent, false), getActivity(), this);
        }
        // Default holder for timeline cards and for any view type not matched above.
        return new TimelineViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_recycler_timeline, parent, false));
    }

    /**
     * Inflates with attachToRoot false so that the RecyclerView attaches the view itself.
     */
    private View inflaterView(int layout, ViewGroup parent) {
        return LayoutInflater.from(getActivity()).inflate(layout, parent, false);
    }


    /**
     * 登陆按钮
     */

    public class LoginButtonViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.layout_login_or_register_anrtv)
        AvenirNextRegularButton layout_login_or_register_anrtv;

        @InjectView(R.id.layout_login_or_register_rl)
        View layout_login_or_register_rl;

        /**
         * The panel height is tied to the screen width: three quarters of it, so 810 px on a 1080
         * px screen.
         */
        public LoginButtonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            layout_login_or_register_rl.getLayoutParams().height = (int) (DensityUtil.getMetricsWidth(TimelineCardRecyclerAdapter.this.getActivity()) * 0.75f);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Fake bold is applied on each bind and the click listener is replaced each time,
            // since a recycled holder keeps the listener of its previous bind.
            layout_login_or_register_anrtv.getPaint().setFakeBoldText(true);
            layout_login_or_register_anrtv.setOnClickListener(view -> {
                // 1001 is passed as the request code to the sign-in screen.
                IntentUtil.toPhoneSignTabActivity(TimelineCardRecyclerAdapter.this.getActivity(), 1001);
            });
        }
    }

    /**
     * Each holder reads its own card from getCards by the position it is given, so the adapter
     * itself never passes the card.
     */
    @Override
    protected void onBindItemView(ABRecyclerViewHolder viewHolder, int position) {
        viewHolder.onBindViewHolder(position);
    }

    /**
     * Applies a like reported by LikeMessageEvent. It finds the first card whose photo id matches
     * the like, copies the non-null parts of the event's entity into it, and when the like
     * succeeded rebuilds the like row: LikeUtil.plusLike yields a new LikeEntity whose static
     * layout is measured at the screen width less 45dp. Finally the holder for that position, if
     * one is on screen, is rebound; a card off screen picks up the change at its next bind. Only
     * the first matching card is touched.
     */
    private void likePhoto(TimeLineCardEntity timeLineCardEntity, LikePhotoBean likePhotoBean) {
        // A null bean means there is nothing to apply.
        if (likePhotoBean == null) {
            return;
        }
        int cardCount = getCardCount();
        for (int position = 0; position < cardCount; position++) {
            TimeLineCardEntity oldEntity = getCards().get(position);
            if (oldEntity.getPhotoId() == likePhotoBean.like.photo_id) {
                // The event may carry no entity; then only the status part below is applied.
                if (null != timeLineCardEntity) {
                    // Each part is copied only when present, so a partial entity never clears the
                    // card's existing data.
                    if (timeLineCardEntity.getCommentEntityList() != null) {
                        oldEntity.setCommentEntityList(timeLineCardEntity.getCommentEntityList());
                    }
                    if (timeLineCardEntity.getTimelineBean() != null) {
                        oldEntity.setTimelineBean(timeLineCardEntity.getTimelineBean());
                    }
                    if (timeLineCardEntity.getLikeEntity() != null) {
                        oldEntity.setLikeEntity(timeLineCardEntity.getLikeEntity());
                    }
                    if (timeLineCardEntity.getMoreLayout() != null) {
                        oldEntity.setMoreLayout(timeLineCardEntity.getMoreLayout());
                    }
                    // Liked and giphy state are copied unconditionally because they are plain
                    // booleans with no absent value.
                    oldEntity.setLiked(timeLineCardEntity.isLiked());
                    oldEntity.setGiphy(timeLineCardEntity.isGiphy());
                }
                // status false leaves the counts and like list as they are, but the visible holder
                // is still rebound below.
                if (likePhotoBean.status) {
                    LikeEntity likeEntity = LikeUtil.plusLike(getActivity(), oldEntity.getLikeEntity());
                    oldEntity.getTimelineBean().is_liked = true;
                    // The like list is created lazily so the add below works on a card that had no
                    // likes yet.
                    if (oldEntity.getTimelineBean().timeline_likes == null) {
                        oldEntity.getTimelineBean().timeline_likes = new ArrayList<>();
                    }
                    List<LikeBean> timeline_likes = oldEntity.getTimelineBean().timeline_likes;
                    // The contains check depends on LikeBean equality; the holders' own dealLike
                    // paths add the same bean object before posting this event, so the check keeps
                    // it from being added a second time.
                    if (!timeline_likes.contains(likePhotoBean.like)) {
                        timeline_likes.add(likePhotoBean.like);
                    }
                    oldEntity.setLiked(true);
                    // isEnoughTen from the new LikeEntity selects which like text variant
                    // SpannedUtil builds.
                    final boolean isEnoughTen = likeEntity.isEnoughTen();
                    // Text width for the like row: the screen width less 45dp, for example 1080 -
                    // 135 = 945 px at density 3.
                    int metricsWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45.0F);

                    likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(getMoreLikeSpannable(oldEntity, likeEntity, isEnoughTen), metricsWidth));
                    oldEntity.setLikeEntity(likeEntity);
                }
                // Returns null when the row is not laid out, in which case neither branch runs and
                // only the entity holds the change.
                RecyclerView.ViewHolder findViewHolderForAdapterPosition = mRecyclerView.findViewHolderForAdapterPosition(position);
                // Timeline cards rebind comments, buttons, the more menu, the middle spacer and
                // the like row in that order, since checkMiddleInfo reads visibilities that the
                // earlier binds set.
                if (findViewHolderForAdapterPosition instanceof TimelineViewHolder) {
                    TimelineViewHolder viewHolder = (TimelineViewHolder) findViewHolderForAdapterPosition;
                    viewHolder.bindCommentViewData(oldEntity);
                    viewHolder.bindInteractionViewData(oldEntity, viewHolder.getAdapterPosition());
                    viewHolder.bindMoreViewData(oldEntity, viewHolder.getAdapterPosition(), oldEntity.getTimelineBean().vtype);
                    viewHolder.checkMiddleInfo();
                    viewHolder.bindLikesViewData(oldEntity);
                } else if (findViewHolderForAdapterPosition instanceof SinglePhotoViewHolder) {
                    SinglePhotoViewHolder viewHolder = (SinglePhotoViewHolder) findViewHolderForAdapterPosition;
                    viewHolder.bindInteractionViewData(oldEntity, position);
                }
                // Stops after the first card with this photo id.
                break;
            }
        }
    }

    /**
     * Thin wrapper so both holders build the like text the same way.
     */
    private Spannable getMoreLikeSpannable(TimeLineCardEntity oldEntity, LikeEntity likeEntity, boolean isEnough) {
        return SpannedUtil.getMoreLikeSpannable(getActivity(), oldEntity, likeEntity, isEnough);
    }

    /**
     * EventBus calls this on the main thread. Both holders post this event after a like succeeds,
     * so the card that was tapped is rebound here as well as any other card of the same photo.
     */
    public void onEventMainThread(LikeMessageEvent likeMessageEvent) {
        likePhoto(likeMessageEvent.getTimeLineCardEntity(), likeMessageEvent.getLikePhotoBean());
    }

    /**
     * Read by HeadLineViewHolder at its next bind; the row must be rebound to show the change.
     */
    public void setIsRetryVisibility(boolean isRetryVisibility) {
        this.isRetryVisibility = isRetryVisibility;
    }

    public void setIsProVisibility(boolean isProVisibility) {
        this.isProVisibility = isProVisibility;
    }

    /**
     * Mirror of likePhoto for an unlike: the first card with the same photo id gets the event's
     * entity parts, and when the unlike succeeded its like entity is lowered through
     * LikeUtil.subtractLike, is_liked is cleared and the matching entry is removed from its like
     * list before the visible holder is rebound.
     */
    public void unlikePhoto(TimeLineCardEntity timeLineCardEntity, LikePhotoBean unlikePhotoBean) {
        if (unlikePhotoBean == null) {
            return;
        }
        // Both the bean and its like must pass TextUtil.isValidate, since the photo id is read
        // from the like below.
        if (!TextUtil.isValidate(unlikePhotoBean) || !TextUtil.isValidate(unlikePhotoBean.like)) {
            return;
        }
        int cardCount = getCardCount();
        for (int position = 0; position < cardCount; position++) {
            TimeLineCardEntity oldEntity = getCards().get(position);
            if (oldEntity.getPhotoId() == unlikePhotoBean.like.photo_id) {
                if (null != timeLineCardEntity) {
                    if (timeLineCardEntity.getCommentEntityList() != null) {
                        oldEntity.setCommentEntityList(timeLineCardEntity.getCommentEntityList());
                    }
                    if (timeLineCardEntity.getTimelineBean() != null) {
                        oldEntity.setTimelineBean(timeLineCardEntity.getTimelineBean());
                    }
                    if (timeLineCardEntity.getLikeEntity() != null) {
                        oldEntity.setLikeEntity(timeLineCardEntity.getLikeEntity());
                    }
                    if (timeLineCardEntity.getMoreLayout() != null) {
                        oldEntity.setMoreLayout(timeLineCardEntity.getMoreLayout());
                    }
                    oldEntity.setLiked(timeLineCardEntity.isLiked());
                    oldEntity.setGiphy(timeLineCardEntity.isGiphy());
                }

                if (unlikePhotoBean.status) {
                    // subtractLike returns a new LikeEntity built from the card's current one,
                    // which replaces it at the end of this branch.
                    LikeEntity likeEntity = LikeUtil.subtractLike(getActivity(), oldEntity.getLikeEntity());
                    oldEntity.getTimelineBean().is_liked = false;
                    List<LikeBean> timeline_likes = oldEntity.getTimelineBean().timeline_likes;
                    if (TextUtil.isValidate(timeline_likes)) {
                        for (LikeBean likeBean : timeline_likes) {
                            // The entry to drop is matched on screen name, not on like id, so the
                            // server's unlike bean only needs the user's name filled in.
                            if (likeBean != null && likeBean.user_screen_name != null && unlikePhotoBean.like != null && likeBean.user_screen_name.equals(unlikePhotoBean.like.user_screen_name)) {
                                // Removing inside the for-each is followed at once by break, so
                                // the iterator is never advanced over the changed list.
                                timeline_likes.remove(likeBean);
                                break;
                            }
                        }
                    }
                    // The entity flag is cleared as well as the bean field, since the holders read
                    // isLiked for the icon.
                    oldEntity.setLiked(false);
                    final boolean isEnoughTen = likeEntity.isEnoughTen();
                    int metricsWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45.0F);

                    likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(getMoreLikeSpannable(oldEntity, likeEntity, isEnoughTen), metricsWidth));
                    oldEntity.setLikeEntity(likeEntity);
                }
                RecyclerView.ViewHolder findViewHolderForAdapterPosition = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (findViewHolderForAdapterPosition instanceof TimelineViewHolder) {
                    TimelineViewHolder viewHolder = (TimelineViewHolder) findViewHolderForAdapterPosition;
                    viewHolder.bindCommentViewData(oldEntity);
                    viewHolder.bindInteractionViewData(oldEntity, viewHolder.getAdapterPosition());
                    viewHolder.bindMoreViewData(oldEntity, viewHolder.getAdapterPosition(), oldEntity.getTimelineBean().vtype);
                    viewHolder.checkMiddleInfo();
                    viewHolder.bindLikesViewData(oldEntity);
                } else if (findViewHolderForAdapterPosition instanceof SinglePhotoViewHolder) {
                    SinglePhotoViewHolder viewHolder = (SinglePhotoViewHolder) findViewHolderForAdapterPosition;
                    viewHolder.bindInteractionViewData(oldEntity, position);
                }
                break;
            }
        }
    }

    /**
     * Applies an edited description to the card with the same photo id: title, text, official tags
     * and the newer location model are copied over, and a visible TimelineViewHolder rebinds its
     * text, tag and location rows. Likes and comments are left as they are.
     */
    public void onEventMainThread(final VideoDescribePostEvent videoDescribePostEvent) {
        // An event without an entity carries nothing to copy.
        if (videoDescribePostEvent.timeLineCardEntity == null) {
            return;
        }
        int cardCount = getCardCount();
        for (int i = 0; i < cardCount; i++) {
            TimeLineCardEntity oldEntity = getCards().get(i);
            if (videoDescribePostEvent.photoId == oldEntity.getPhotoId()) {
                TimeLineCardEntity timeLineCardEntity = videoDescribePostEvent.timeLineCardEntity;
                if (timeLineCardEntity == null) {
                    continue;
                }
                oldEntity.getTimelineBean().title = timeLineCardEntity.getTimelineBean().title;
                oldEntity.getTimelineBean().text = timeLineCardEntity.getTimelineBean().text;
                oldEntity.getTimelineBean().ots = timeLineCardEntity.getTimelineBean().ots;
                // The location model is taken through its getter rather than the raw geo field, so
                // the card holds the parsed model that bindLocationViewData reads.
                oldEntity.getTimelineBean().newDBLBSDataModel = timeLineCardEntity.getTimelineBean().getNewDBLBSDataModel();
                RecyclerView.ViewHolder findViewHolderForAdapterPosition = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (findViewHolderForAdapterPosition instanceof TimelineViewHolder) {
                    TimelineViewHolder viewHolder = (TimelineViewHolder) findViewHolderForAdapterPosition;
                    // Only the three rows fed by the copied fields are rebound; single-photo cards
                    // are not refreshed here.
                    viewHolder.bindTextViewData(oldEntity);
                    viewHolder.bindOfficialTagsView(oldEntity, i);
                    viewHolder.bindLocationViewData(oldEntity);
                }
                break;
            }

        }
    }

    /**
     * Host hook run when the head-line row's retry button is tapped.
     */
    public interface OnRetry {
        void retry();
    }

	/**
	 * Handles a comment typed on the input screen. For the card with the same photo id, comments
	 * started from these cards (source "from_home", the value the comment buttons pass to
	 * toInputSoftActivity) are sent to the server here; then the event's entity parts are copied
	 * into the card and the visible holder is rebound so the pending comment shows at once. The
	 * server's reply later arrives as CommentMessageEvent.
	 */
	public void onEventMainThread(CommentPostEvent event) {
		// Events with no source are ignored.
		if (event.mFragmentFrom == null) {
			return;
		}

		int size = getCardCount();

		for (int i = 0; i < size; i++) {
			TimeLineCardEntity mTimeLineCardEntity = getCards().get(i);

			TimeLineCardEntity mCardEntity = getCards().get(i);
			if (mTimeLineCardEntity.getPhotoId() == event.photoId) {
				// Other sources only refresh the card here; the request is sent by whoever started
				// them.
				if (event.mFragmentFrom.equals("from_home")) {
					volley_net_post_new_comment(event.photoId, event.text, event
							.comment_to_id);
				}

				TimeLineCardEntity cardEntity = event.mTimeLineCardEntity;

				// Unlike likePhoto, fields are copied even when null, so a present entity replaces
				// all five parts.
				if (cardEntity != null) {
					mCardEntity.setGiphy(cardEntity.isGiphy());
					mCardEntity.setLikeEntity(cardEntity.getLikeEntity());
					mCardEntity.setLiked(cardEntity.isLiked());
					mCardEntity.setMoreLayout(cardEntity.getMoreLayout());
					mCardEntity.setCommentEntityList(cardEntity
							.getCommentEntityList());
				}

				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);

				if (holder instanceof TimelineViewHolder) {
					TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;
					timelineViewHolder.bindCommentViewData(mCardEntity);
					timelineViewHolder.bindInteractionViewData(mCardEntity,
							timelineViewHolder.getAdapterPosition());
					timelineViewHolder.bindMoreViewData(mCardEntity,
							timelineViewHolder.getAdapterPosition(),
							mCardEntity.getTimelineBean().vtype);
					timelineViewHolder.checkMiddleInfo();
					timelineViewHolder.bindLikesViewData(mCardEntity);
					// checkBottomInfo runs last because it reads the like and comment row
					// visibilities set just before.
					timelineViewHolder.checkBottomInfo();
				}

				break;
			}
		}
	}

	/**
	 * Posts one comment. A class-wide lock plus the static isCommenting flag allow only one
	 * comment request at a time across all adapters; the flag is cleared on the UI thread when the
	 * request ends. After the request is started, every mention in the text is looked up and added
	 * to the recent-mention list.
	 */
	private void volley_net_post_new_comment(final int finalId, final String
			mEditString,
	                                         final int comment_to_id) {
		synchronized (TimelineCardRecyclerAdapter.class) {
			// A second call while a request is running returns at once and its text is not sent.
			if (isCommenting) return;

			// Empty text is never sent.
			if (mEditString.length() == 0) {
				return;
			}

			isCommenting = true;

			// The request runs asynchronously; the code after this call runs immediately, not
			// after the response.
			PhotoController.commentPhoto(getActivity(), finalId, mEditString, comment_to_id,
					new IControllerCallback<CommentCardEntity>() {
						@Override
						public void success(CommentCardEntity data, String response, final long
								cursor, boolean isAllDone) {

							// Parse failures show the network error tip through the exception
							// callback.
							final CommentResponseBean commentResponseBean =
									CommentResponseBean
									.parse
									(response, new IExceptionCallback() {
								@Override
								public void doException() {
									ErrorMsgUtil.NetErrorTip(getActivity());
								}
							});

							if (TextUtil.isValidate(commentResponseBean)) {
								// The flag, the draft table and the event are handled on the UI
								// thread so they happen in order with the event handlers.
								App.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										isCommenting = false;

										// The saved draft for this photo and reply target is
										// deleted once the server has accepted the comment.
										HistoryCommentDbTask.deleteTable(finalId,
												comment_to_id);
										// The CommentMessageEvent handler below swaps the pending
										// comment for the server's version.
										EventBus.getDefault().post(new CommentMessageEvent(commentResponseBean));
									}
								});
							}
						}

						@Override
						public void error(ErrorBean errorBean) {
							super.error(errorBean);

							// Any error frees the flag so the user can try again.
							App.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									isCommenting = false;
								}
							});
						}

						@Override
						public void failure(VolleyError volleyError) {
							super.failure(volleyError);

							App.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									isCommenting = false;
								}
							});
						}
					});

			// 获取UserMention数据
			Extractor extractor = new Extractor();
			// Mentions are taken from the same text that was sent.
			List<Extractor.Entity> userMentionList = extractor
					.extractMentionsOrListsWithIndices(mEditString);
			if (userMentionList.size() > 0) {
				for (Extractor.Entity entity : userMentionList) {
					// One user lookup per mention; each result is added to the recent mention list
					// on the main thread.
					UserController.getUser(entity.getValue(), false, new IControllerCallback<UserBean>() {
						@Override
						public void success(UserBean data, String response, long cursor, boolean
								isAllDone) {
							final UserBean mUserBean = data;
							new Handler(Looper.getMainLooper()).post(() -> {
								UserCardEntity mUserCardEntity = new UserCardEntity(mUserBean
										.avatar, mUserBean
										.screen_name, mUserBean.is_following,
										mUserBean.gender);
								// The id is set separately because the UserCardEntity constructor
								// does not take it.
								mUserCardEntity.id = mUserBean.id;
								UserMentionManager.addRecentlyUserMentionWithModel(mUserCardEntity);
							});
						}
					});
				}

				// Each hashtag is saved or refreshed in the batch tag table by its value.
				List<Extractor.Entity> entityList = extractor.extractHashtagsWithIndices(mEditString);
				if (entityList.size() > 0) {
					for (Extractor.Entity ent : entityList) {
						BatchTagTable mBatchTagTable = new BatchTagTable(ent.getValue());
						BatchTagDbTask.addOrUpdateBatchUserTable(mBatchTagTable);
					}
				}

			}
		}
	}

	/**
	 * EventBus entry for unlikes; see unlikePhoto.
	 */
	public void onEventMainThread(UnLikeMessageEvent event) {
		unlikePhoto(event.getTimeLineCardEntity(), event.getLikePhotoBean());
	}

	/**
	 * Merges a comment confirmed by the server into the card with the same photo id. The server's
	 * comment count is stored, then the comment list is searched from the end for a pending copy;
	 * the first match is replaced in place, otherwise the comment is appended. The card's derived
	 * comment data is refreshed and the visible holder rebound.
	 */
	public void onEventMainThread(com.lanredor.academy.onetake.support.events.CommentMessageEvent event) {
		CommentResponseBean mResponseBean = event.getCommentResponseBean();
		// Three guards: no response, an invalid comment, or a null comment all leave the cards
		// untouched.
		if (mResponseBean == null) return;

		if (!TextUtil.isValidate(mResponseBean.comment)) return;
		int size = getCardCount();

		CommentBean commentBean = mResponseBean.comment;
		if (commentBean == null) return;

		boolean isRepalceComment;

		for (int i = 0; i < size; i++) {
			isRepalceComment = false;
			TimeLineCardEntity timeLineCardEntity = getCards().get(i);
			if(timeLineCardEntity.getPhotoId() == commentBean.photo_id) {
				timeLineCardEntity.getTimelineBean().comments_count = mResponseBean
						.comments_count;

				if (timeLineCardEntity.getTimelineBean().timeline_comments == null) {
					timeLineCardEntity.getTimelineBean().timeline_comments = new ArrayList<>();
				}

				List<CommentBean> timeline_comments = timeLineCardEntity.getTimelineBean().timeline_comments;

				// A pending copy is one with id 0, or with the same id, whose reply target, author
				// and text all match. Example: list [id 5, id 0 "hi" by user 7], server returns id
				// 9 "hi" by user 7 to the same target: index 1 is replaced, so the list stays two
				// long.
				for(int index = timeline_comments.size() - 1; index >= 0; index--) {
					CommentBean itemCommentBean = timeline_comments.get(index);
					if((itemCommentBean.id == 0 || itemCommentBean.id==commentBean.id)
							&&itemCommentBean.comment_to_id == commentBean.comment_to_id
							&&itemCommentBean.user_id == commentBean.user_id
							&&TextUtils.equals(itemCommentBean.text,commentBean.text)){
						timeLineCardEntity.getTimelineBean().timeline_comments.remove(index);
						timeLineCardEntity.getTimelineBean().timeline_comments.add(index, commentBean);
						isRepalceComment = true;
						break;
					}
				}

				// No pending copy was found, so the comment is added at the end.
				if(!isRepalceComment){
					timeLineCardEntity.getTimelineBean().timeline_comments
							.add(mResponseBean.comment);
				}

				// When the card has text but no title, one is added to the count the server
				// reported.
				if (TextUtil.isNull(timeLineCardEntity.getTimelineBean().title) && TextUtil
						.isValidate(timeLineCardEntity.getTimelineBean().text)) {
					timeLineCardEntity.getTimelineBean().comments_count++;
				}

				// Called with the patched card before the holder is rebound, so the rebind reads
				// the refreshed data.
				TimelineController.refreshTimelineCardEntityComment(getActivity(), timeLineCardEntity);
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
				if (holder instanceof TimelineViewHolder){
					TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;
					timelineViewHolder.bindCommentViewData(timeLineCardEntity);
					timelineViewHolder.bindInteractionViewData(timeLineCardEntity, timelineViewHolder
							.getAdapterPosition());
					timelineViewHolder.bindMoreViewData(timeLineCardEntity, timelineViewHolder
							.getAdapterPosition(), timeLineCardEntity.getTimelineBean().vtype);
					timelineViewHolder.checkMiddleInfo();
					timelineViewHolder.bindLikesViewData(timeLineCardEntity);
					timelineViewHolder.checkBottomInfo();
				}

				break;
			}
		}
	}

	/**
	 * Removes the card of a deleted photo. The first card with that photo id is taken out, the
	 * whole list is redrawn, the host listener runs and DeletePhotoForBackgroupMessageEvent is
	 * posted. updatePhoto posts this event sticky after a delete succeeds.
	 */
	public void onEventMainThread(DeletePhotoMessageEvent event) {
		// Nothing to do on an empty or missing list.
		if (!TextUtil.isValidate(getCards())) return;
		int size = getCards().size();

		for (int i = 0; i < size; i++) {
			if (getCards().get(i).getPhotoId() == event.getPhotoId()) {
				getCards().remove(i);
				// A full redraw rather than notifyItemRemoved, so every holder rebinds with
				// positions that match the shortened list.
				notifyDataSetChanged();

				if (mOnDeletePhotoListener != null) {
					mOnDeletePhotoListener.onDeletePhoto();
				}

				EventBus.getDefault().post(new DeletePhotoForBackgroupMessageEvent());
				break;
			}
		}
	}


	/**
	 * Applies a privacy change from changePrivacyState. Only the visible range is searched, so a
	 * matching card that is scrolled away keeps its old privacy flag and text. The first visible
	 * match that is a TimelineViewHolder is updated and rebound, and the method returns.
	 */
	public void onEventMainThread(ChangePirvacyEvent event) {
		final boolean isPrivate = event.isPrivate;
		final String description = event.description;
		final int photoId = event.photoId;

		if (!TextUtil.isValidate(getCards())) return;
		// Without the layout manager or RecyclerView there is no visible range to search.
		if (mLayoutManager == null || mRecyclerView == null) {
			return;
		}

		int firstItem = mLayoutManager.findFirstVisibleItemPosition();
		int lastItem = mLayoutManager.findLastVisibleItemPosition();

		for (int i = firstItem; i <= lastItem; i++) {
			TimeLineCardEntity timeLineCardEntity = getCards().get(i);
			if (timeLineCardEntity.getPhotoId() == photoId) {
				// The privacy flag decides whether the like and comment buttons show, so it must
				// be set before bindInteractionViewData runs below.
				getCards().get(i).getTimelineBean().only_self_visible = isPrivate;
				getCards().get(i).getTimelineBean().text = description;

				TimelineController.refreshTimelineCardEntityComment(getActivity(), timeLineCardEntity);
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
				if (holder instanceof TimelineViewHolder) {
					TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;
					timelineViewHolder.bindTextViewData(timeLineCardEntity);
					timelineViewHolder.bindInteractionViewData(timeLineCardEntity,
							timelineViewHolder.getAdapterPosition());
					timelineViewHolder.bindCommentViewData(timeLineCardEntity);
					timelineViewHolder.bindMoreViewData(timeLineCardEntity,
							timelineViewHolder.getAdapterPosition(), timeLineCardEntity
									.getTimelineBean().vtype);
					timelineViewHolder.checkMiddleInfo();
					return;
				}
			}
		}
	}

	public void onEventMainThread(DeleteCommentMessageEvent event) {
		dealDeleteCommentMessageEvent(event);
	}

	/**
	 * Removes a deleted comment from the card with the same photo id: from the entity list and
	 * from the bean's comment list, each by its last matching comment id. The description id also
	 * clears the card text. The count comes from the response when there is one, otherwise it
	 * drops by one; for example 4 becomes 3. The "more" layout is rebuilt from the new count, like
	 * state is copied from the event's entity, and the row is redrawn through notifyItemChanged.
	 */
	private void dealDeleteCommentMessageEvent(DeleteCommentMessageEvent event) {
		if (!TextUtil.isValidate(getCards())) return;

		CommentResponseBean mCommentResponseBean = event
				.getCommentResponseBean();
		int mCommentId = event.getCommentId();

		int size = getCardCount();

		for (int i = 0; i < size; i++) {
			if (getCards().get(i).getPhotoId() == event.getPhotoId()) {
				// The entity list is searched from the end and only its first match is removed.
				List<CommentEntity> commentEntityList = getCards().get(i).getCommentEntityList();
				for (int j = commentEntityList.size() - 1; j >= 0; j--) {
					if (commentEntityList.get(j).getCommentId() == mCommentId) {
						commentEntityList.remove(commentEntityList.get(j));
						break;
					}
				}

				// The bean list is checked first, since a card may have no comment beans at all.
				List<CommentBean> timeline_comments = getCards().get(i).getTimelineBean().timeline_comments;
				if (TextUtil.isValidate(timeline_comments)) {
					for (int j = timeline_comments.size() - 1; j >= 0; j--) {
						CommentBean commentBean = timeline_comments.get(j);
						if (null != commentBean && commentBean.id == mCommentId) {
							timeline_comments.remove(j);
							break;
						}
					}
				}

				// the description's comment id clears the card's own text
				if (CommentCardEntity.DESC_TO_COMMENT_ID == mCommentId) {
					getCards().get(i).getTimelineBean().text = "";
				}

				// The server's count is preferred; the local decrement is the fallback when no
				// response is attached.
				if (mCommentResponseBean != null) {
					getCards().get(i).getTimelineBean().comments_count = mCommentResponseBean.comments_count;
				} else {
					getCards().get(i).getTimelineBean().comments_count--;
				}

				// The "more" line depends on both the count and the giphy flag, so it is rebuilt
				// after the count changes.
				getCards().get(i).setMoreLayout(StaticLayoutUtil.getCommentMoreStaticLayout
						(getCards().get(i).getTimelineBean().comments_count, getCards()
								.get(i).isGiphy()));

				/**
				 * 这里调用下Like这个业务来更新
				 */
				TimeLineCardEntity timeLineCardEntity = event
						.getTimeLineCardEntityl();
				// onDeleteDescClick sends no entity, so like state is only copied when one is
				// present.
				if (timeLineCardEntity != null) {
					getCards().get(i).setLiked(timeLineCardEntity.isLiked());
					getCards().get(i).setLikeEntity(timeLineCardEntity.getLikeEntity());
				}

				// A full rebind of this row, unlike the other handlers which rebind parts of the
				// visible holder.
				notifyItemChanged(i);
				break;
			}
		}
	}

	public void onEventMainThread(HandlerTimelineFollowEvent event) {
		dealHandlerTimelineFollowEvent(event);
	}

	/**
	 * Spreads a follow state change to every card by the same screen name. The first pass updates
	 * the entities of all cards, visible or not; the second pass updates the views of the visible
	 * rows only, so off-screen rows show the new state at their next bind.
	 */
	private void dealHandlerTimelineFollowEvent(final HandlerTimelineFollowEvent event) {
		// Nothing to update on an empty list.
		if (!TextUtil.isValidate(getCards())) return;

		for (TimeLineCardEntity entity : getCards()) {
			// The event's screen name is compared with equals, so it must not be null.
			if (event.getScreenName().equals
					(entity
							.getScreenName())) {
				// 1: request running, 3: followed, 2: not followed
				switch (event.getCurrentHandlerStatus()) {
					case HandlerTimelineFollowEvent.FollowingLoadingType:

						// While the request runs the card is marked not yet followed and its
						// spinner is shown.
						entity.setClickFollow(false);
						entity.setFollowingLoadingVisible(true);
						break;
					case HandlerTimelineFollowEvent.FollowedType:
						entity.setFollowingLoadingVisible(false);
						// clickFollow true keeps the follow row hidden on this card from now on,
						// whatever the following flag says.
						entity.setClickFollow(true);
						if(entity.getTimelineBean() != null)
							entity.getTimelineBean().is_following = true;

						// Suggested-user cards keep their own following flag, which
						// SuggestUsersViewHolder reads.
						if(entity.getSuggestUserWithSocialEntity() != null)
							entity.getSuggestUserWithSocialEntity().setFollowing(true);
						break;
					case HandlerTimelineFollowEvent.NoFollowType:
						// A failed or undone follow clears both the spinner and clickFollow, so
						// the button can be shown again.
						entity.setFollowingLoadingVisible(false);
						entity.setClickFollow(false);
						if(entity.getTimelineBean() != null)
							entity.getTimelineBean().is_following = false;

						if(entity.getSuggestUserWithSocialEntity()!=null)
							entity.getSuggestUserWithSocialEntity().setFollowing(false);
						break;
				}
			}
		}


		//刷新界面
		if(mLayoutManager == null || mRecyclerView == null){
			// The entities are already updated; without the layout manager or RecyclerView only
			// the on-screen refresh is skipped.
			LogUtil.e("HandlerTimelineFollowEvent ", " canot excute this action");
			return;
		}

		// Visible positions bound the second pass.
		int firstItem = mLayoutManager.findFirstVisibleItemPosition();
		int lastItem = mLayoutManager.findLastVisibleItemPosition();

		for (int i = firstItem; i <= lastItem; i++) {
			TimeLineCardEntity timeLineCardEntity = getCards().get(i);

			if (event.getScreenName().equals(timeLineCardEntity.getScreenName())) {
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition
						(i);
				if (holder instanceof TimelineViewHolder) {
					TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;
					// After a successful follow the spinner, button and row all go.
					if (timeLineCardEntity.isClickFollow()) {
						timelineViewHolder.getFollowing_loading_pb().setVisibility(View.GONE);
						timelineViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
						timelineViewHolder.getFollowParent().setVisibility(View.GONE);
					} else {
						// Spinner in place of the button while the request runs.
						if (timeLineCardEntity.isFollowingLoadingVisible()) {
							timelineViewHolder.getFollowParent().setVisibility(View.VISIBLE);
							timelineViewHolder.getFollowing_loading_pb().setVisibility(View.VISIBLE);
							timelineViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
						} else {
							timelineViewHolder.getFollowing_loading_pb().setVisibility(View.GONE);
							// The button stays hidden for followed users and for the signed-in
							// user's own cards.
							if (timeLineCardEntity.getTimelineBean().is_following ||
									timeLineCardEntity.getScreenName().equals(GlobalHelper
											.getUserScreenName())) {
								timelineViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
								timelineViewHolder.getFollowParent().setVisibility(View.GONE);
							} else {
								timelineViewHolder.getFollowing_btn_artv().setVisibility(View.VISIBLE);
								timelineViewHolder.getFollowParent().setVisibility(View.VISIBLE);
							}
						}
					}


					//当点击关注后 HeaderView位置动态调整
					timelineViewHolder.checkTopView();
					// refreshMoreView shows the more icon again once the follow row is hidden.
					timelineViewHolder.refreshMoreView();
				} else if (holder instanceof HeaderViewViewHolder) {
					HeaderViewViewHolder headerViewViewHolder = (HeaderViewViewHolder) holder;
					if (getCards().get(i).isFollowingLoadingVisible()) {
						headerViewViewHolder.getFollowing_loading_pb().setVisibility(View.VISIBLE);
						headerViewViewHolder.getFollowParent().setVisibility(View.VISIBLE);
						headerViewViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
					} else {
						headerViewViewHolder.getFollowing_loading_pb().setVisibility(View.GONE);
						if (getCards().get(i).getTimelineBean().is_following || getCards()
								.get(i).getScreenName().equals(GlobalHelper.getUserScreenName())) {
							headerViewViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
							headerViewViewHolder.getFollowParent().setVisibility(View.GONE);
						} else {
							headerViewViewHolder.getFollowing_btn_artv().setVisibility(View
									.VISIBLE);
							headerViewViewHolder.getFollowParent().setVisibility(View.VISIBLE);
						}
					}
				} else if (holder instanceof SuggestUsersViewHolder) {
					SuggestUsersViewHolder suggestUsersViewHolder = (SuggestUsersViewHolder)
							holder;
					if (getCards().get(i).isFollowingLoadingVisible()) {
						suggestUsersViewHolder.getFollowing_loading_pb().setVisibility(View.VISIBLE);
						suggestUsersViewHolder.getFollowParent().setVisibility(View.VISIBLE);
						suggestUsersViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
						// reLocationLoadingPb is called whenever the spinner or button is shown,
						// so the spinner sits under the button.
						suggestUsersViewHolder.reLocationLoadingPb();
					} else {
						suggestUsersViewHolder.getFollowing_loading_pb().setVisibility(View.GONE);
						// Suggested-user cards decide from their own following flag, not from the
						// timeline bean.
						if (getCards().get(i).getSuggestUserWithSocialEntity()
								.isFollowing() || getCards()
								.get(i).getScreenName().equals(GlobalHelper.getUserScreenName())) {
							suggestUsersViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
							suggestUsersViewHolder.getFollowParent().setVisibility(View.GONE);
						} else {
							suggestUsersViewHolder.getFollowing_btn_artv().setVisibility(View.VISIBLE);
							suggestUsersViewHolder.getFollowParent().setVisibility(View.VISIBLE);
							suggestUsersViewHolder.reLocationLoadingPb();
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the shared header view created for view type 202, or null before it is first
	 * inflated.
	 */
	public View getHeaderViews() {
		return mHeaderViews;
	}

	public void setHeaderViews(LinearLayout headerViews) {
		// A null argument is ignored, so the existing header is kept.
		if (headerViews != null) {
			mHeaderViews = headerViews;
		}
	}

    /**
     * Warms the caches for the next few single-photo cards after currentIndex. Scanning forward,
     * each card of view type 220 gets its preview and avatar prefetched and its media file
     * downloaded to Glide's disk cache; the scan stops after the third such card. Example: with
     * 220 cards at 6, 9, 12 and 15 and currentIndex 4, cards 6, 9 and 12 are warmed. Any exception
     * is printed and swallowed so binding goes on.
     */
    private void preLoadVideoSource(int currentIndex) {
        int videoCardCounts = 0;
        try {
            for (int i = currentIndex + 1; i < getCards().size(); i++) {
                TimeLineCardEntity nextCardEntity = getCards().get(i);
                int currentCardType = nextCardEntity.getViewType();
                if (currentCardType == 220) {
                    videoCardCounts++;
                    TimelineBean cardTimelineBean = nextCardEntity.getTimelineBean();
                    if (TextUtil.isValidate(cardTimelineBean.preview_url)) {
                        // Previews are requested with the preview-sized URL, the same form
                        // SpecialTopicViewHolder later loads.
                        PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getPreviewUrl(cardTimelineBean.preview_url));
                    }
                    if (TextUtil.isValidate(nextCardEntity.getAvatarUrl())) {
                        PreDownloadUtil.prefetchMainToBitmapCache(nextCardEntity.getAvatarUrl());
                    }
                    if (TextUtil.isValidate(nextCardEntity.getPhotoUrl())) {
                        // The targets wrap a fresh View that is never shown, so the download
                        // touches nothing on screen.
                        EmptyProgressTarget progressTarget = new EmptyProgressTarget(nextCardEntity.getPhotoId(), new EmptyLoadTarget(nextCardEntity.getPhotoId(), new View(getActivity())));
                        progressTarget.setModel(nextCardEntity.getPhotoUrl());
                        // Same loader, cache key type and SOURCE strategy as the holders' own
                        // loads, so the original bytes are kept on disk for the later bind.
                        Glide.with(getActivity()).using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class).load(new CacheKeyGlideUrl(nextCardEntity.getPhotoUrl())).as(File.class).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(progressTarget);
                    }
                    // Counts only matching cards, so other view types between them do not use up
                    // the budget of three.
                    if (videoCardCounts == 3) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefetches for the cards just after currentIndex. It first runs preLoadVideoSource, then
     * looks at up to three following cards and warms what each type will show: album cards get up
     * to five member avatars and four thumbnails, single-photo and special-topic cards their
     * preview, avatar and media file, and discover tag cards up to three thumbnails. Any exception
     * is printed and swallowed.
     */
    private void preLoadSource(int currentIndex) {
        preLoadVideoSource(currentIndex);
        try {
            int size = getCards().size();
            int start = currentIndex + 1;
            if (start < size) {
                // preload at most the next three cards
                int end = size - start > 3 ? start + 3 : size;
                for (int i = start; i < end; i++) {
                    TimeLineCardEntity nextCardEntity = getCards().get(i);
                    int currentCardType = nextCardEntity.getViewType();

                    switch (currentCardType) {
                        case 222:
                            TimelineBean cardTimelineBean = nextCardEntity.getTimelineBean();
                            if (cardTimelineBean != null) {
                                if (TextUtil.isValidate(cardTimelineBean.users)) {
                                    List<UserBean> users = cardTimelineBean.users;
                                    // At most five avatars, matching the five avatar slots of
                                    // AlbumModelViewHolder.
                                    int needLoadCount = 5;
                                    if (users.size() > 5) {
                                        needLoadCount = 5;
                                    } else {
                                        needLoadCount = users.size();
                                    }
                                    for (int index = 0; index < needLoadCount; index++) {
                                        UserBean userBean = users.get(index);
                                        String smallAvatarUrl = userBean.avatar;
                                        if (TextUtil.isValidate(smallAvatarUrl)) {
                                            // Avatars are fetched at the thumbnail size, the same
                                            // URL form AlbumModelViewHolder builds.
                                            PreDownloadUtil.prefetchMainToBitmapCache(String.format("%1$s%2$s", smallAvatarUrl, ImageUtil.getAvatarThumbnailsSize()));
                                        }
                                    }
                                }
                                if (TextUtil.isValidate(cardTimelineBean.photos)) {
                                    List<TimelineBean> timelineBeans = cardTimelineBean.photos;
                                    // At most four thumbnails, matching the album card's grid.
                                    int needLoadCount = 4;
                                    if (timelineBeans.size() > 4) {
                                        needLoadCount = 4;
                                    } else {
                                        needLoadCount = cardTimelineBean.photos.size();
                                    }
                                    for (int j = 0; j < needLoadCount; j++) {
                                        TimelineBean timeline = cardTimelineBean.photos.get(j);
                                        String longBitmapUrl = null;
                                        if (TextUtil.isNull(timeline.long_thumbnail_url)) {
                                            longBitmapUrl = timeline.long_thumbnail_url;
                                        } else {
                                            // The thumbnail URL gets the long-bitmap size suffix,
                                            // as in the album and tag holders.
                                            longBitmapUrl = String.format("%1$s%2$s", timeline.long_thumbnail_url, ImageUtil.getLongBitmapSize());
                                        }
                                        if (TextUtil.isValidate(longBitmapUrl)) {
                                            PreDownloadUtil.prefetchMainToBitmapCache(longBitmapUrl);
                                        }
                                    }
                                }
                            }
                            break;
                        case 220:
                        case 238:
                            String previewUrl = nextCardEntity.getTimelineBean().preview_url;
                            if (TextUtil.isValidate(previewUrl)) {
                                // vtype 1 is a still image and gets the image-type URL; any other
                                // vtype uses the preview URL, which is how the holders choose too.
                                boolean isBootImgUrl = nextCardEntity.getTimelineBean().vtype == 1;
                                PreDownloadUtil.prefetchMainToBitmapCache(isBootImgUrl ? ImageUtil.getImageTypeUrl(previewUrl) : ImageUtil.getPreviewUrl(previewUrl));
                            }
                            if (TextUtil.isValidate(nextCardEntity.getAvatarUrl())) {
                                PreDownloadUtil.prefetchMainToBitmapCache(nextCardEntity.getAvatarUrl());
                            }
                            if (TextUtil.isValidate(nextCardEntity.getPhotoUrl())) {
                                EmptyProgressTarget progressTarget = new EmptyProgressTarget(nextCardEntity.getPhotoId(), new EmptyLoadTarget(nextCardEntity.getPhotoId(), new View(getActivity())));
                                progressTarget.setModel(nextCardEntity.getPhotoUrl());
                                Glide.with(getActivity()).using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class).load(new CacheKeyGlideUrl(nextCardEntity.getPhotoUrl())).as(File.class).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(progressTarget);
                            }
                            break;

                        case 212:
                            DiscoverBean discoverBean = nextCardEntity.getDiscoverBean();
                            if (discoverBean != null) {
                                TimelineBean cardTimelineBean2 = discoverBean.item;
                                if (cardTimelineBean2 != null && TextUtil.isValidate(cardTimelineBean2.photos)) {
                                    List<TimelineBean> mTimelineBeans = cardTimelineBean2.photos;
                                    // Tag cards show three thumbnails, so at most three are
                                    // fetched.
                                    int needLoadCount = mTimelineBeans.size() > 3 ? 3 : mTimelineBeans.size();
                                    for (int j = 0; j < needLoadCount; j++) {
                                        TimelineBean timeline = cardTimelineBean2.photos.get(j);
                                        String longBitmapUrl = null;
                                        if (TextUtil.isNull(timeline.long_thumbnail_url)) {
                                            longBitmapUrl = timeline.long_thumbnail_url;
                                        } else {
                                            longBitmapUrl = String.format("%1$s%2$s", timeline.long_thumbnail_url, ImageUtil.getLongBitmapSize());
                                        }
                                        if (TextUtil.isValidate(longBitmapUrl)) {
                                            PreDownloadUtil.prefetchMainToBitmapCache(longBitmapUrl);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the holders the same list that getCards returns.
     */
    @Override
    public List<TimeLineCardEntity> getAllDatas() {
        return getCards();
    }

    /**
     * Only notifies; the caller must already have removed the card from the list.
     */
    @Override
    public void callNotifyItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    /**
     * Returns where a video link starts in text, or -1. The first fixed prefix is searched; only
     * when it is absent is the second one searched, so the first prefix wins even if the second
     * appears earlier. Empty or invalid text returns -1.
     */
    private int checkContainYoutubeLink(String text) {
        int result = -1;
        if (TextUtil.isValidate(text)) {
            result = text.indexOf("https://www.youtube.com/");
            if (result < 0) {
                result = text.indexOf("https://youtu.be");
            }
        }
        return result;
    }

    /**
     * Asks for confirmation before making a private post public. A guest only sees the login
     * alert. mediaType 0, 1 and 2 pick the gif, photo and video wording; any other value leaves
     * the message empty. Confirming calls changePrivacyState with the dialog so its buttons can
     * show the outcome.
     */
    final void changeToPublicOrPrivate(TimeLineCardEntity timeLineCard, int itemPosition, String text, int mediaType) {
        if (!App.isLogin()) {
            AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
        } else {
            String message = "";
            if (mediaType == 0) {
                message = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_TURN_TO_PUBLIC), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF));
            } else if (mediaType == 1) {
                message = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_TURN_TO_PUBLIC), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO));
            } else if (mediaType == 2) {
                message = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_TURN_TO_PUBLIC), getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO));
            }

            new IOSAlertDialog(getActivity()).builder()
                    .setTitle(App.getContext().getResources().getString(R.string.POPUP_TITLE_TURN_TO_PUBLIC))
                    .setMsg(message)
                    .setPositiveButtonForRequest((view, alertDialog) -> {
                        changePrivacyState(timeLineCard, alertDialog, itemPosition);
                    })
                    .setNegativeButtonForRequest()
                    .show();
        }
    }

    /**
     * Sends the change as JSON with the photo id, private set to false and the card's current
     * text. On success the dialog reports success and a ChangePirvacyEvent is posted on the main
     * looper, which updates and rebinds the visible card; errors and failures only mark the dialog
     * as failed.
     */
    private void changePrivacyState(TimeLineCardEntity timeLineCardEntity, IOSAlertDialog alertDialog, int itemPosition) {
        Map privacy = new HashMap<String, Object>();
        privacy.put("id", timeLineCardEntity.getPhotoId());
        privacy.put("private", false);
        // The current text is sent along, since the same call also carries the text.
        privacy.put("text", timeLineCardEntity.getTimelineBean().text);
        TimelineController.changePrivacyState(new JSONObject(privacy).toString(), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                alertDialog.onSuccess();
                new Handler(Looper.getMainLooper()).post(() -> {
                    EventBus.getDefault().post(new ChangePirvacyEvent(timeLineCardEntity.getTimelineBean().text, false, timeLineCardEntity.getPhotoId()));
                });

            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                alertDialog.onFailed();
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                alertDialog.onFailed();
            }
        });
    }

    public void setOnRetry(OnRetry onRetry) {
        this.onRetry = onRetry;
    }

    public void setIMType(int IMType) {
        this.IMType = IMType;
    }

    /**
     * Meant to run from the host's onResume after the user returns from a share. For the wechat,
     * qq and moments targets, their pending state is cleared by key and, if the share sheet is
     * still open, the matching view in it is restored; the weibo target only resets the stored
     * type. The field is then set back to NoShareType so each confirmation is handled once.
     */
    public void onResume() {
        int currentShareType = this.mCurrentShareType;
        if (currentShareType != NoShareType) {
            if (currentShareType == WechatShareType) {
                ShareActionSheetDialog.clearWechatWeiboQiuQiu("wechat");
                if (mShareActionSheetDialog != null && mShareActionSheetDialog.isShow()) {
                    mShareActionSheetDialog.wechatViewRever();
                }
            } else if (currentShareType == QQShareType) {
                ShareActionSheetDialog.clearWechatWeiboQiuQiu("qq");
                if (mShareActionSheetDialog != null && mShareActionSheetDialog.isShow()) {
                    mShareActionSheetDialog.qqViewRever();
                }
            } else if (currentShareType != WeiboShareType && currentShareType == WechatMomentsType) {
                ShareActionSheetDialog.clearWechatWeiboQiuQiu("wechatmoments");
                if (mShareActionSheetDialog != null && mShareActionSheetDialog.isShow()) {
                    mShareActionSheetDialog.wechatMomentsViewRever();
                }
            }
            this.mCurrentShareType = NoShareType;
        }
    }

    /**
     * Ends the adapter's life: cancels the shared Timer used by the thumbnails and unregisters
     * from the bus so no more events reach this instance.
     */
    public void release() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        App.UnregisterEventBus(this);
    }

    /**
     * Dismisses only the most recent share sheet, if any was built.
     */
    public void dismissShareDialog() {
        if (mShareActionSheetDialog != null) {
            mShareActionSheetDialog.dismiss();
        }
    }

    /**
     * True only while the last share sheet exists and reports itself showing.
     */
    public boolean dialogShow() {
        return mShareActionSheetDialog != null && mShareActionSheetDialog.dialogIsShow();
    }

    /**
     * Passed on only while the share sheet is showing.
     */
    public void permissionClickView() {
        if (mShareActionSheetDialog != null && mShareActionSheetDialog.dialogIsShow()) {
            mShareActionSheetDialog.permissionClickView();
        }
    }

    public void processBottomWhiteView() {
    }

    public void setPullRefresh(boolean pullRefresh) {
    }

    @Override
    public void shareAction(TimeLineCardEntity entity, int position) {
    }

    public class HeaderBarViewHolder extends ABRecyclerViewHolder {

        AvenirNextRegularTextView tab_invite_code_amtv;
        ImageView tab_title;
        View nav_layout_rl;
        ImageView timeline_chat_count_iv;
        TextView timeline_chat_count_tv;
        RelativeLayout timeline_chat_count_parent;
        AvenirNextRegularTextView timeline_chat_tv;

        public HeaderBarViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Shows the inbox entry according to IMType, wires it to the conversation list and hides
         * it for guests. Example: IMType 3 prints "3" and hides the icon and label.
         */
        @Override
        public void onBindViewHolder(int position) {
            if (IMType == IM_TYPE_NO) {
                showNoNewsView();
            } else if (IMType == IM_TYPE_STRANGER) {
                showStrangerView();
            } else {
                showFriendsCounts(IMType);
            }
            timeline_chat_count_parent.setOnClickListener(view -> {
                IntentUtil.toIMChatConversationListActivity(getActivity(), false);
            });

            // Pressed feedback comes from the color filter touch listener; the click listener
            // above still fires.
            timeline_chat_count_parent.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            if (App.isLogin()) {
                timeline_chat_count_parent.setVisibility(View.VISIBLE);
            } else {
                timeline_chat_count_parent.setVisibility(View.GONE);
            }

            tab_title.setImageResource(LocaleUtil.isChinese() ? R.drawable.title_42_onetake_cn : R.drawable.title_42_onetake_cn);
        }

        private void showStrangerView() {
            timeline_chat_count_iv.setImageResource(R.drawable.icon_20_inbox_dot);
            timeline_chat_count_iv.setVisibility(View.VISIBLE);
            timeline_chat_count_tv.setVisibility(View.GONE);
            timeline_chat_tv.setVisibility(View.VISIBLE);
        }

        private void showNoNewsView() {
            timeline_chat_count_iv.setImageResource(R.drawable.icon_20_inbox_empty);
            timeline_chat_count_iv.setVisibility(View.VISIBLE);
            timeline_chat_count_tv.setVisibility(View.GONE);
            timeline_chat_tv.setVisibility(View.VISIBLE);
        }

        /**
         * The count replaces both the icon and the label.
         */
        private void showFriendsCounts(int count) {
            timeline_chat_count_tv.setText(count + "");
            timeline_chat_count_tv.setVisibility(View.VISIBLE);
            timeline_chat_count_iv.setVisibility(View.GONE);
            timeline_chat_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Header with avatar, name, location and follow button. Used directly for discover album cards
     * and as the base class of SinglePhotoViewHolder, whose bind calls onBindViewHolder(card,
     * position).
     */
    public class HeaderViewViewHolder extends ABRecyclerViewHolder {

        RelativeLayout worth_collect_rl;
        TextView worth_collect_subscribe_tv;
        ProgressBar loading_pb;
        AvatarFrameView user_avatar;
        AvenirNextRegularTextView user_name;
        AvenirNextRegularTextView user_time;
        AvenirNextRegularTextView head_location_tv;
        ImageView user_sync_logo;

        RelativeLayout mHeadRLayout;
        private RelativeLayout.LayoutParams mFollowParams;

        private String locationText;

        public HeaderViewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Placeholder tag, later replaced by the avatar URL whenever one is set.
            user_avatar.setTag("user_avatar");
            user_name.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange());
            worth_collect_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        }

        /**
         * The avatar's frame animation runs only while the holder is resumed and only when an
         * image has been loaded.
         */
        public void onResume() {
            super.onResume();
            if (user_avatar.getDrawable() != null) {
                user_avatar.startFrameAnim();
            }
        }

        public void onStop() {
            super.onStop();
            if (user_avatar.getDrawable() != null) {
                user_avatar.stopFrameAnim();
            }
        }

        @Override
        public void onBindViewHolder(int position) {

        }

        /**
         * Binds the header for a card: user info first, then the follow row.
         */
        public void onBindViewHolder(final TimeLineCardEntity timeLineCardEntity, int position) {
            bindUserInfo(timeLineCardEntity, position);
            bindHeaderViewData(timeLineCardEntity, position);
        }

        /**
         * Variant for discover albums: plain name without location or sync logo, with the same
         * follow row.
         */
        public void onBindViewHolderForDiscoverAlbum(final TimeLineCardEntity timeLineCardEntity, int position) {
            bindUserInfoForDiscoverAlbum(timeLineCardEntity, position);
            bindHeaderViewData(timeLineCardEntity, position);
        }

        private void bindUserInfoForDiscoverAlbum(final TimeLineCardEntity timeLineCardEntity, int position) {
            user_name.setText(timeLineCardEntity.getScreenName());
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
            String avatarUrl = timeLineCardEntity.getAvatarUrl();
            // Gender defaults to 1 when the card has no bean; it is passed to setImageUrl with the
            // avatar.
            int gender = 1;
            TimelineBean timelineBeanTemp = timeLineCardEntity.getTimelineBean();
            if (timelineBeanTemp != null) {
                gender = timelineBeanTemp.user_gender;
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                user_avatar.setImageUrl(avatarUrl, gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
                user_avatar.setTag(avatarUrl);
            } else {
                user_avatar.setImageUrl(null, gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
            }
            user_time.setVisibility(View.GONE);
        }

        /**
         * Centres the spinner under the follow label. It is posted so the widths are measured
         * after layout; the left margin is half the label width less half the spinner width, for
         * example 100 and 40 px give 30 px.
         */
        private void reLocationLoadingPb() {
            loading_pb.post(new Runnable() {
                @Override
                public void run() {
                    int measuredWidthFollow = worth_collect_subscribe_tv.getMeasuredWidth();
                    int measuredWidthLoad = loading_pb.getMeasuredWidth();
                    int leftMargin = measuredWidthFollow / 2 - measuredWidthLoad / 2;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loading_pb
                            .getLayoutParams();
                    layoutParams.leftMargin = leftMargin;
                    loading_pb.setLayoutParams(layoutParams);
                }
            });

        }

        /**
         * Binds name, tap targets, discover address, avatar and the sync logo. The time label is
         * always hidden in this header.
         */
        private void bindUserInfo(final TimeLineCardEntity timeLineCardEntity, int position) {
            reLocationLoadingPb();
            user_name.setText(SpannedUtil.getBoldSpan(timeLineCardEntity.getScreenName()));
            user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.toUserActivity(getActivity(), timeLineCardEntity.getScreenName());
                }
            });
            // Cleared so an earlier card's place is never kept.
            locationText = "";

            DensityUtil.getMetricsWidth(getActivity());
            DensityUtil.dip2px(getActivity(), 109.0f);
            // The discover address is shown as it comes; no location model is read here.
            if (TextUtil.isValidate(timeLineCardEntity.getTimelineBean().discover_addr)) {
                head_location_tv.setVisibility(View.VISIBLE);
                locationText = timeLineCardEntity.getTimelineBean().discover_addr;
                head_location_tv.setText(locationText);
            } else {
                head_location_tv.setVisibility(View.GONE);
            }
            user_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.toUserActivity(getActivity(), timeLineCardEntity.getScreenName());
                }
            });
            String avatarUrl = timeLineCardEntity.getAvatarUrl();
            int gender = 1;
            TimelineBean timelineBeanTemp = timeLineCardEntity.getTimelineBean();
            if (timelineBeanTemp != null) {
                gender = timelineBeanTemp.user_gender;
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                user_avatar.setImageUrl(avatarUrl, gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
                user_avatar.setTag(avatarUrl);
            } else {
                user_avatar.setImageUrl(null, gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
            }
            user_time.setVisibility(View.GONE);

            if (timelineBeanTemp == null) {
                user_sync_logo.setVisibility(View.GONE);
            } else {
                // The sync logo shows only for one fixed bot_src value.
                if ("instagram".equals(timelineBeanTemp.bot_src)) {
                    user_sync_logo.setVisibility(View.VISIBLE);
                } else {
                    user_sync_logo.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 新增头部内容数据
         *
         * @param timeLineCardEntity
         * @param position
         */
        private void bindHeaderViewData(TimeLineCardEntity timeLineCardEntity,
                                        int position) {
            // The follow row has three states: spinner while a request runs; button when a
            // logged-in user views someone they do not follow; hidden otherwise.
            boolean isFollowing = false;
            TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
            if (timelineBean != null) {
                isFollowing = timelineBean.is_following;
            }
            if (timeLineCardEntity.isFollowingLoadingVisible()) {
                worth_collect_rl.setVisibility(View.VISIBLE);
                loading_pb.setVisibility(View.VISIBLE);
                worth_collect_subscribe_tv.setVisibility(View.GONE);
            } else {
                loading_pb.setVisibility(View.GONE);
                // The button shows for a logged-in user who does not follow the author, provided
                // the screen name is empty or differs from the user's own.
                if (App.isLogin() && !isFollowing
                        && (!TextUtil.isValidate(timeLineCardEntity.getScreenName())
                        || !(timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName())))) {
                    worth_collect_rl.setVisibility(View.VISIBLE);
                    worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                } else {
                    worth_collect_rl.setVisibility(View.GONE);
                    worth_collect_subscribe_tv.setVisibility(View.GONE);
                }
            }
            // Guests never see the row, and the listener is removed so a recycled row cannot start
            // a follow.
            if (!App.isLogin()) {
                worth_collect_rl.setVisibility(View.GONE);
                worth_collect_rl.setOnClickListener(null);
            } else {
                worth_collect_rl.setOnClickListener(v -> {
                    // A second tap during the request is ignored.
                    if (timeLineCardEntity.isFollowingLoadingVisible()) {
                        return;
                    }
                    if (!App.isLogin()) {
                        AppMessage.makeAlertText(getActivity(),
                                App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                        return;
                    } else {
                        // FollowingLoadingType is posted before the network call starts, so other
                        // cards by the same user can update at once. The callbacks below post the
                        // final state.
                        EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.FollowingLoadingType, timeLineCardEntity.getScreenName()));
                        UserController.followUser(timeLineCardEntity.getScreenName(),
                                                  timeLineCardEntity.getAvatarUrl(),
                                                  timeLineCardEntity.getGender(),
                                                  timeLineCardEntity.getTimelineBean().bot_src,
                                                  new IControllerCallback<AffirmBean>() {
                                                      @Override
                                                      public void success(AffirmBean affirmBean, String response, long cursor, boolean isAllDone) {
                                                          // Acts only when a bean is present and its status is true; any
                                                          // other success result leaves the follow row visible.
                                                          if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                                              EventBus.getDefault().post(new FollowMessageEvent(true, timeLineCardEntity.getAvatarUrl(), timeLineCardEntity.getScreenName()));
                                                              // Hides this row at once, posted to the main looper
                                                              // so the view change runs on the UI thread whichever
                                                              // thread delivered the callback.
                                                              new Handler(Looper.getMainLooper()).post(() -> worth_collect_rl.setVisibility(View.GONE));
                                                          }
                                                      }

                                                      @Override
                                                      public void error(ErrorBean error) {
                                                          super.error(error);
                                                          new Handler(Looper.getMainLooper()).post(() -> {
                                                              // Code 203 is reported as a successful follow.
                                                              if (error.error_code == 203) {
                                                                  EventBus.getDefault().post(new FollowMessageEvent(true, timeLineCardEntity.getAvatarUrl(), timeLineCardEntity.getScreenName()));
                                                              } else {
                                                                  EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.NoFollowType, timeLineCardEntity.getScreenName()));
                                                                  ErrorMsgUtil.NetErrorTip(getActivity(), error);
                                                              }
                                                          });
                                                      }

                                                      @Override
                                                      public void failure(VolleyError error) {
                                                          super.failure(error);
                                                          // Failure posts NoFollowType so every card by this
                                                          // user drops its spinner.
                                                          EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.NoFollowType, timeLineCardEntity.getScreenName()));
                                                          ErrorMsgUtil.NetErrorTip(getActivity());
                                                      }
                                                  });
                    }
                });
            }
        }

        /**
         * Follow row parts, reached by dealHandlerTimelineFollowEvent to set visibilities
         * directly.
         */
        public ProgressBar getFollowing_loading_pb() {
            return loading_pb;
        }

        public TextView getFollowing_btn_artv() {
            return worth_collect_subscribe_tv;
        }

        public View getFollowParent() {
            return worth_collect_rl;
        }


    }

    /**
     * Special-topic card (view type 238): an inline short video or preview with the article title,
     * subtitle and author over it; tapping opens the article.
     */
    public class SpecialTopicViewHolder extends ABRecyclerViewHolder {

        AvatarFrameView user_avatar;
        AvenirNextRegularTextView user_name_anrtv;
        AvenirNextRegularTextView article_title_anrtv;
        AvenirNextRegularTextView article_subtitle_anrtv;
        View click_view;
        ImageView right_icon_iv;

        TextureVideoView player_video_tvv;
        SimpleDraweeView preview_sdv;
        View video_layout_rl;

        public SpecialTopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            TintColorUtil.tintDrawable(getActivity(), right_icon_iv, R.color.colorWhite);

            user_avatar.setTag("user_avatar");

            // Titles are limited to 80% of the screen width, 864 px on a 1080 px screen.
            article_title_anrtv.getLayoutParams().width = (int) (screenWidth * 0.8f);
            article_subtitle_anrtv.getLayoutParams().width = (int) (screenWidth * 0.8f);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Media first, then text, then the caches for the following cards.
            TimeLineCardEntity cardEntity = getCards().get(position);
            bindContentPhotoViewData(cardEntity, position);
            bindInfoViewData(cardEntity, position);
            preLoadSource(position);
        }

        /**
         * Binds author, article title and subtitle and the tap target. Author name and avatar are
         * hidden when the screen name is invalid; the title and subtitle are each hidden when
         * empty, and centred unless the card is multi-line.
         */
        private void bindInfoViewData(TimeLineCardEntity cardEntity, int position) {
            String screenName = cardEntity.getScreenName();
            user_name_anrtv.setText(screenName);
            user_name_anrtv.setOnClickListener(v -> IntentUtil.toUserActivity(getActivity(), screenName));
            user_avatar.setOnClickListener(v -> IntentUtil.toUserActivity(getActivity(), screenName));

            String avatarUrl = cardEntity.getAvatarUrl();
            int gender = 1;
            TimelineBean timelineBeanTemp = cardEntity.getTimelineBean();
            if (timelineBeanTemp != null) {
                gender = timelineBeanTemp.user_gender;
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                user_avatar.setImageUrl(avatarUrl, gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
                user_avatar.setTag(avatarUrl);
            } else {
                user_avatar.setImageUrl(null, gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
            }

            if (TextUtil.isValidate(screenName)) {
                user_name_anrtv.setVisibility(View.VISIBLE);
                user_avatar.setVisibility(View.VISIBLE);
            } else {
                user_name_anrtv.setVisibility(View.GONE);
                user_avatar.setVisibility(View.GONE);
            }

            if (TextUtil.isValidate(timelineBeanTemp)) {
                // Overlay alpha comes from the bean's discover alpha.
                click_view.setAlpha(timelineBeanTemp.alpha_on_discover);
            }

            final DiscoverBean discoverBean = cardEntity.getDiscoverBean();
            if (discoverBean != null) {
                TimelineBean timelineBean = discoverBean.item;
                // Without an item or its meta the method returns before the title and click are
                // bound.
                if (timelineBean == null) {
                    return;
                }
                ArticleMeta articleMeta = timelineBean.meta;
                if (articleMeta == null) {
                    return;
                }

                if (TextUtil.isValidate(articleMeta.title)) {
                    article_title_anrtv.setVisibility(View.VISIBLE);
                    article_title_anrtv.setText(articleMeta.title);
                } else {
                    article_title_anrtv.setVisibility(View.GONE);
                }
                if (TextUtil.isValidate(articleMeta.subtitle)) {
                    article_subtitle_anrtv.setText(articleMeta.subtitle);
                    article_subtitle_anrtv.setVisibility(View.VISIBLE);
                } else {
                    article_subtitle_anrtv.setVisibility(View.GONE);
                }
                if (cardEntity.isMultiLine()) {
                    article_title_anrtv.setGravity(Gravity.LEFT);
                    article_subtitle_anrtv.setGravity(Gravity.LEFT);
                } else {
                    article_title_anrtv.setGravity(Gravity.CENTER_HORIZONTAL);
                    article_subtitle_anrtv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else {
                article_title_anrtv.setText("");
                article_subtitle_anrtv.setText("");
            }
            // The whole overlay opens the article for the discover item.
            click_view.setOnClickListener(view -> IntentUtil.toArticleActivity(getActivity(), discoverBean.item));
        }

        /**
         * Sizes the container from the discover aspect ratio and starts the video download. Height
         * is (screen - 2 x padding) x height/width + 2 x padding: on a 1080 px screen with 10dp =
         * 30 px padding and a discover height half the width, that is 1020 x 0.5 + 60 = 570 px.
         */
        private void bindContentPhotoViewData(TimeLineCardEntity cardEntity, int position) {
            final String previewUrl = cardEntity.getTimelineBean().preview_url;

            // The video path is put on the container as its tag.
            video_layout_rl.setTag(cardEntity.getVideoPath());

            int timeline_width = cardEntity.getTimelineBean().width;
            int timeline_hegiht = cardEntity.getTimelineBean().height;
            double discover_width = cardEntity.getTimelineBean().width_on_discover;
            double discover_height = cardEntity.getTimelineBean().height_on_discover;

            int container_padding = DensityUtil.dip2px(10.0f);

            video_layout_rl.getLayoutParams().width = screenWidth;
            video_layout_rl.getLayoutParams().height =
                    (int) ((double) (screenWidth - container_padding * 2) * discover_height / discover_width + container_padding * 2);

            player_video_tvv.setContentWidth(timeline_width + 1);
            player_video_tvv.setContentHeight(timeline_hegiht);
            player_video_tvv.updateTextureViewSize();

            video_layout_rl.requestLayout();
            video_layout_rl.invalidate();

            String avgColorStr = cardEntity.getTimelineBean().preview_ave_info;
            // The average color from the bean fills the preview until the image arrives.
            ViewUtil.setViewBgColor(preview_sdv, avgColorStr);

            // Prefetch and display use the same preview URL.
            if (TextUtil.isValidate(previewUrl)) {
                PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getPreviewUrl(previewUrl));
                DraweeController mainDraweeController = AppPhotoConfig.getMainPhotoConfig(ImageUtil.getPreviewUrl(previewUrl),
                                                                                          preview_sdv,
                                                                                          new BaseControllerListener<ImageInfo>());
                preview_sdv.setController(mainDraweeController);
            } else {
                preview_sdv.setController(null);
            }

            // The load target plays the file in the texture view with the preview; the progress
            // target here has no progress bar.
            VideoLoadTarget videoTarget = new VideoLoadTarget(player_video_tvv, preview_sdv);
            VideoProgressTarget progressTarget = new VideoProgressTarget(videoTarget, null, new VideoProgressTarget.OnVideoDownloadListener() {
                @Override
                public void onDownloadConnecting() {

                }

                @Override
                public void onDownloading() {

                }

                @Override
                public void onDownloadDelivered() {
                    // When the file is ready the preview controller is set again, or cleared when
                    // there is no preview URL.
                    if (TextUtil.isValidate(previewUrl)) {
                        DraweeController mainDraweeController = AppPhotoConfig.getMainPhotoConfig(ImageUtil.getPreviewUrl(previewUrl),
                                                                                                  preview_sdv,
                                                                                                  new BaseControllerListener<ImageInfo>());
                        preview_sdv.setController(mainDraweeController);
                    } else {
                        preview_sdv.setController(null);
                    }
                }

                @Override
                public void onDownloadFailed() {
                }
            });

            progressTarget.setPhotoID(cardEntity.getPhotoId());

            // Clears the previous video before the new card is bound, so a recycled view does not
            // keep old content.
            player_video_tvv.setVideoURI(null);

            // The target is bound to the card at this position, which is the same entity as
            // cardEntity.
            videoTarget.bind(getCards().get(position));
            progressTarget.setModel(cardEntity.getPhotoUrl());

            cardEntity.bindView(player_video_tvv, preview_sdv);
            // The media file is downloaded to Glide's disk cache in its original form and handed
            // to progressTarget as a File.
            Glide.with(itemView.getContext())
                    .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                    .load(new CacheKeyGlideUrl(cardEntity.getPhotoUrl()))
                    .as(File.class)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(progressTarget);
        }
    }

    /**
     * Discover single-photo card (view type 220): header from HeaderViewViewHolder, then still
     * image, gif or long video, like and share buttons, official tags and a title. It also handles
     * taps on its tag list.
     */
    public class SinglePhotoViewHolder extends HeaderViewViewHolder implements TimelineOfficialTagsAdapter.ItemClickListener{

        RelativeLayout avatar_name_parent_rl;

        TextureVideoView player_video_tvv;

        SimpleDraweeView preview_sdv;

        JZVideoPlayerStandard long_video_player;
        View video_layout_rl;
        boolean hideAnimating;

        RecyclerView timeline_tags_rv;

        LinearLayout timeline_tags_ll;
        ImageView player_video_right_bottom_iv;

        TimeLineVolumeView player_video_left_bottom_iv;

        ImageView animator_like_iv;

        ImageView video_reset_iv;

        TextView photo_right_top_tv;

        View tags_top_padding;

        TimelineOfficialTagsAdapter mOfficialTagsAdapter;

        StaticLayoutView title_info_sld;
        View video_progress_pb;

        CircleProgressBar video_progress_cpb;

        CardView single_photo_card;

        View video_bottom_padding;

        CustomProgressBar progressBarImage;

        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                hidePhotoRightTopImage();
            }
        };


        LinearLayoutManager mLinearLayoutManager;

        TimeLineCardEntity mTimeLineCardEntity;

        private boolean hasAudio = false;
        /**
         * Posted 3 seconds after bind on wifi to fade out the volume indicator; the same runnable
         * is handed to bindLongVideoView.
         */
        private Runnable mFadeOutRunnable = new Runnable() {
            @Override
            public void run() {
                player_video_left_bottom_iv.doAnim();
            }
        };

        /**
         * Kept across binds so the next bind can clear their callbacks before new ones are made.
         */
        VideoLoadTarget videoTarget;
        VideoProgressTarget progressTarget;
        RelativeLayout mShareButtonRLayout;
        RelativeLayout mLikeButtonRLayout;

        /**
         * Like icon; its image and tint are set directly by the like paths.
         */
        ImageView mLikeImageVeiw;



        public ImageView getResetIamgeView() {
            return video_reset_iv;
        }

        public JZVideoPlayerStandard getLongVideoPlayer() {
            return long_video_player;
        }

        public TextureVideoView getVideoView() {
            return player_video_tvv;
        }

        /**
         * Returns the on-screen size of the card's media as {width, height}, or {-1, -1} when the
         * card or bean is invalid. Width is the screen width less 20dp and less the giphy inset.
         * Media taller than 3:4.2 is capped at 4:3; otherwise the media's own ratio is kept. At
         * 1080 px and density 3, width is 1020: a 600 x 1000 video gives 1360, a 1000 x 500 video
         * gives 510.
         */
        public int[] getVideoWidthHeight(int position){
            int[] widthHeight = {-1,-1};
            TimeLineCardEntity timelineTemp = getCards().get(position);
            if(TextUtil.isValidate(timelineTemp) && TextUtil.isValidate(timelineTemp.getTimelineBean())){
                int currentItemWidth = timelineTemp.getTimelineBean().width;
                int currentItemHeight = timelineTemp.getTimelineBean().height;
                int selectedWidth = screenWidth - DensityUtil.dip2px(20.0f)
                        - (timelineTemp.isGiphy()?mLeftSpacePadding:0);
                int selectedHeight;
                // taller than 3:4.2 is capped at 3:4
                if ((double) currentItemWidth * 4.2
                        < (double) currentItemHeight * 3.0) {
                    selectedHeight = (int) (selectedWidth * (4.0 / 3.0));
                } else {
                    selectedHeight = (int) ((double) (currentItemHeight * selectedWidth)
                            * 1.0
                            / (double) (currentItemWidth));
                }

                widthHeight[0] = selectedWidth;
                widthHeight[1] = selectedHeight;
            }
            return widthHeight;
        }

        /**
         * True when the card's vtype is 2, the long video type.
         */
        public boolean isVideo(int position){
            TimeLineCardEntity timelineTemp = getCards().get(position);
            if(TextUtil.isValidate(timelineTemp) && TextUtil.isValidate(timelineTemp.getTimelineBean())) {
                return timelineTemp.getTimelineBean().vtype == 2;
            }
            return false;
        }

        public SinglePhotoViewHolder(View itemView) {
            super(itemView);
            // The holder is put on its view as a tag so code holding the item view can reach it.
            itemView.setTag(this);

            TintColorUtil.tintDrawable(getActivity(), animator_like_iv, R.color.colorWhite);

            TintColorUtil.tintDrawable(getActivity(), video_reset_iv, R.color.colorWhite);

            video_reset_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));



            // The progress drawable is kept in progressBarImage so each bind can switch it on for
            // still images and off for the rest.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(App.getResource())
                    .setProgressBarImage(progressBarImage = new CustomProgressBar())
                    .build();
            preview_sdv.setHierarchy(hierarchy);

            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                    false);

            // Tag list without vertical padding and with a head item.
            mOfficialTagsAdapter = new TimelineOfficialTagsAdapter(getActivity());

            mOfficialTagsAdapter.setNeedPaddingTopAndBottom(false);

            mOfficialTagsAdapter.setNeedAddHead(true);

            mOfficialTagsAdapter.setItemClickListener(this);

            timeline_tags_rv.setLayoutManager(mLinearLayoutManager);

            timeline_tags_rv.setAdapter(mOfficialTagsAdapter);

            // Every tag gets a 2dp gap on its right except the last two items.
            timeline_tags_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    int position = parent.getChildAdapterPosition(view);

                    RecyclerView.Adapter adapter = parent.getAdapter();

                    int itemCount = adapter.getItemCount() ;

                    if (position != itemCount - 1 && position != itemCount - 2){
                        outRect.right = DensityUtil.dip2px(2f);
                    }
                }
            });

            player_video_tvv.setGif(true);
        }

        /**
         * A tag of type "promotes_at_last" opens its article; any other opens the tag's photo list
         * with its value, type and both names.
         */
        @Override
        public void onItemClickListener(int position) {

            OfficialTagBean oTagBean = mOfficialTagsAdapter.getOfficialTagBeanArrayList().get(position);
            if ("promotes_at_last".equals(oTagBean.getType())) {
                String articleId = oTagBean.getArticle_id();

                IntentUtil.toArticleActivity(getActivity(), articleId);
            } else {
                String tag_id = oTagBean.getTrueValue();
                String tag_type = oTagBean.getType();
                String tag_zh = oTagBean.getZh();
                String tag_en = oTagBean.getEn();
                IntentUtil.toNewTagPhotosActivity(getActivity(), tag_id, tag_type, tag_zh, tag_en);
            }
        }


        @Override
        public void onBindViewHolder(int position) {

            // The bound card is kept in the field, which the preview listener marks as finished
            // later.
            mTimeLineCardEntity = getCards().get(position);

            // The header bind from HeaderViewViewHolder runs first.
            super.onBindViewHolder(mTimeLineCardEntity, position);

            bindContentPhotoViewData(mTimeLineCardEntity, position);

            bindInteractionViewData(mTimeLineCardEntity, position);

            //标签
            bindOfficialTagsView(mTimeLineCardEntity, position);

            bindTextViewData(mTimeLineCardEntity);
            //预加载
            PreDownloadUtil.preLoadSource(position, getCards(), getActivity());
        }

        /**
         * Shows the discover title, or the ordinary title when there is none. A non-empty title is
         * laid out across the content width, shows the bottom padding instead of the tag padding
         * and opens the picture screen when tapped. The card outline is set on each bind.
         */
        private void bindTextViewData(TimeLineCardEntity timeLineCardEntity) {

            String title = "";

            if (timeLineCardEntity != null && timeLineCardEntity.getTimelineBean() != null) {

                //优先discover_title, 如果没有discover_title, 再使用title
                if (TextUtil.isValidate(timeLineCardEntity.getTimelineBean().discover_title)) {
                    title = timeLineCardEntity.getTimelineBean().discover_title;
                } else {
                    if (TextUtil.isValidate(timeLineCardEntity.getTimelineBean().title)) {
                        title = timeLineCardEntity.getTimelineBean().title;
                    }
                }
            }

            if (TextUtil.isValidate(title)) {

                video_bottom_padding.setVisibility(View.VISIBLE);
                tags_top_padding.setVisibility(View.GONE);

                //在末尾添加空格
                title += " ";

                SpannableStringBuilder titleSpannableStringBuilder = SpannedUtil.dealContentForDiscoverTitle(title,
                        new DetailDrawableSpan(getActivity()));

                // Content width: screen width less two content margins and the giphy inset.
                int titleTextWidth = (int) (screenWidth - App.getResource().getDimension(R.dimen.content_margin) * 2 -
                        (timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0));

                StaticLayout titleStaticLayout = StaticLayoutUtil.getSpace3StaticLayout(titleSpannableStringBuilder,
                        titleTextWidth);

                title_info_sld.setLayout(titleStaticLayout);

                title_info_sld.setVisibility(View.VISIBLE);

                title_info_sld.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

                // When the global player is playing this card's video, the tap passes the player's
                // getCurrentDuration value; otherwise 0 is passed.
                title_info_sld.setOnClickListener(view -> {

                    int currentPosition = 0;
                    if (JZVideoPlayerManager.getCurrentJzvd() != null &&
                            TextUtil.isValidate(timeLineCardEntity.getVideoPath()) &&
                            timeLineCardEntity.getVideoPath().equals(JZMediaManager.CURRENT_PLAYING_URL)) {
                        currentPosition = JZVideoPlayerManager.getCurrentJzvd().getCurrentDuration();
                    }

                    IntentUtil.toPictureActivity(getActivity(), timeLineCardEntity.getTimelineBean(), timeLineCardEntity.getPhotoId(),
                            false, true, currentPosition);
                });

            } else {
                // Without a title the listeners are removed so a recycled row does not keep the
                // last card's tap.
                tags_top_padding.setVisibility(View.VISIBLE);
                title_info_sld.setVisibility(View.GONE);
                title_info_sld.setOnTouchListener(null);
                video_bottom_padding.setVisibility(View.GONE);
                title_info_sld.setOnClickListener(null);
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // With a background the outline follows it at 0.85 alpha; without one it is a
                // plain rectangle with alpha 0.
                single_photo_card.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Drawable background = view.getBackground();
                            if (background != null) {
                                background.getOutline(outline);
                                outline.setAlpha(0.85f);//背景透明度
                            } else {
                                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                                outline.setAlpha(0.0f);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Shows the official tags other than type "usergenerate". The row stays visible only when
         * at least one such tag exists; with no tags, no bean or no card it is hidden. Example:
         * tags of types "usergenerate" and "food" show only the second.
         */
        private void bindOfficialTagsView(TimeLineCardEntity timeLineCardEntity, int position) {

            timeline_tags_ll.setVisibility(View.VISIBLE);

            if (timeLineCardEntity != null) {
                //如果只有"usergenerate"一个官方标签, 就隐藏整个tagView
                TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                if (timelineBean != null) {
                    ArrayList<OfficialTagBean> officialTagBeanArrayList = timelineBean.ots;
                    ArrayList<OfficialTagBean> tagBeenArrayList = new ArrayList<>();
                    if (officialTagBeanArrayList != null && officialTagBeanArrayList.size() > 0) {
                        for (int i = 0, size = officialTagBeanArrayList.size(); i < size; i++) {
                            OfficialTagBean officialTagBean = officialTagBeanArrayList.get(i);
                            if (!"usergenerate".equals(officialTagBean.getType())) {
                                tagBeenArrayList.add(officialTagBean);
                            }
                        }

                        if (tagBeenArrayList.size() > 0) {
                            mOfficialTagsAdapter.clearAndAddAll(false, tagBeenArrayList);
                        } else {
                            timeline_tags_ll.setVisibility(View.GONE);
                        }
                        return;
                    }
                }
            }
            timeline_tags_ll.setVisibility(View.GONE);
        }

        /**
         * Binds the like icon and the like and share buttons. A tap needs a login and is ignored
         * while a like request for this card is running. Liking shows the liked icon and plays the
         * scale animation before dealLike sends the request; unliking goes straight to dealLike.
         */
        private void bindInteractionViewData(TimeLineCardEntity timeLineCardEntity, int position) {

            if (timeLineCardEntity.isLiked()) {

                mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));

                TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);

            } else {

                mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));

                TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, R.color.colorBlack);
            }

            mLikeButtonRLayout.setOnClickListener(view -> {

                if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();

                    return;
                }

                if (timeLineCardEntity.isRequestLike()) {
                    return;
                }
                // requestLike is set before the request and cleared in each callback of dealLike.
                timeLineCardEntity.setRequestLike(true);

                if (timeLineCardEntity.isLiked()) {
                    dealLike(timeLineCardEntity, position, 1);
                } else {
                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));

                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);

                    LikeAnimationUtil.showLikeScaleAnimation(mLikeButtonRLayout, () -> {
                        dealLike(timeLineCardEntity, position, 0);
                    });
                }
            });

            mShareButtonRLayout.setOnClickListener(view -> {
                // Share uses this holder's shareAction.
                shareAction(timeLineCardEntity);
            });
        }

        public View getPlayer_video_left_bottom_iv() {
            return player_video_left_bottom_iv;
        }

        /**
         * Builds the share texts from the card's location data as six strings: place, weather in
         * the current locale, Chinese place, Chinese weather, English place and English weather.
         * The newer geo_new model is preferred over geo_json. A null card returns six nulls; a
         * card with no data returns six empty strings. Example weather: temperature 21.6 gives
         * "<emoji> <text> 22ºC".
         */
        private String[] getLocationAndWeatherText(TimeLineCardEntity timeLineCardEntity) {
            String[] strings = new String[6];
            if (TextUtil.isNull(timeLineCardEntity)) {
                return strings;
            }

            TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();

            String localeWeatherText = "";
            String zhWeatherText = "";
            String enWeatherText = "";
            String place = "";
            String lbs_locality_cn = "";
            String lbs_locality_en = "";

            if (TextUtil.isValidate(timelineBean)) {
                //用新的db查询
                if (TextUtil.isValidate(timelineBean.geo_new)) {
                    NewDBLBSDataModel newDBLBSDataModel = timelineBean.getNewDBLBSDataModel();

                    newDBLBSDataModel.justRefreshLbsPlace();
                    // Only a record type above 1 has a place.
                    if (newDBLBSDataModel.lbs_record_type > 1) {
                        place = newDBLBSDataModel.getLbsPlace();
                        lbs_locality_cn = newDBLBSDataModel.getLbsLocalityNameByLocale(true);
                        lbs_locality_en = newDBLBSDataModel.getLbsLocalityNameByLocale(false);
                    }
                    // Weather text is built only when both lbs_source and lbs_weather_id are
                    // positive. The id is used as the key into the icon table.
                    if (newDBLBSDataModel.lbs_source > 0 && newDBLBSDataModel.lbs_weather_id > 0) {
                        WeatherIcon weatherIcon = WeatherInstance.getInstance(getActivity()).mIcons.get(newDBLBSDataModel.lbs_weather_id);

                        String displayTextlocality = LocaleUtil.isChinese() ? weatherIcon.DisplayTextCN : weatherIcon.DisplayTextEN;
                        displayTextlocality = TextUtil.isNull(displayTextlocality) ? "" : displayTextlocality;

                        String displayTextCN = weatherIcon.DisplayTextCN;
                        displayTextCN = TextUtil.isNull(displayTextCN) ? "" : displayTextCN;

                        String displayTextEN = weatherIcon.DisplayTextEN;
                        displayTextEN = TextUtil.isNull(displayTextEN) ? "" : displayTextEN;

                        // The temperature is rounded to a whole degree before the unit is added.
                        localeWeatherText = String.format("%1$s %2$s", displayTextlocality, Math.round(newDBLBSDataModel.lbs_weather_temp) + "º" + "C");
                        zhWeatherText = String.format("%1$s %2$s", displayTextCN, Math.round(newDBLBSDataModel.lbs_weather_temp) + "º" + "C");
                        enWeatherText = String.format("%1$s %2$s", displayTextEN, Math.round(newDBLBSDataModel.lbs_weather_temp) + "º" + "C");

                        localeWeatherText = weatherIcon.emoji + " " + localeWeatherText;
                        zhWeatherText = weatherIcon.emoji + " " + zhWeatherText;
                        enWeatherText = weatherIcon.emoji + " " + enWeatherText;
                    }
                } else if (TextUtil.isValidate(timelineBean.geo_json)) {
                    // The older model has one place string, used for all three place slots.
                    DBLBSDataModel dblbsDataModel = timelineBean.getDBLBSDataModel();

                    dblbsDataModel.justRefreshLbsPlace();
                    if (dblbsDataModel.lbs_record_type > 1) {
                        place = dblbsDataModel.getLbsPlace();
                        lbs_locality_cn = place;
                        lbs_locality_en = place;
                    }
                    if (dblbsDataModel.lbs_source > 0 && dblbsDataModel.lbs_weather_id > 0) {
                        WeatherIcon weatherIcon = WeatherInstance.getInstance(getActivity()).mIcons.get(dblbsDataModel.lbs_weather_id);

                        String displayTextlocality = LocaleUtil.isChinese() ? weatherIcon.DisplayTextCN : weatherIcon.DisplayTextEN;
                        displayTextlocality = TextUtil.isNull(displayTextlocality) ? "" : displayTextlocality;

                        String displayTextCN = weatherIcon.DisplayTextCN;
                        displayTextCN = TextUtil.isNull(displayTextCN) ? "" : displayTextCN;

                        String displayTextEN = weatherIcon.DisplayTextEN;
                        displayTextEN = TextUtil.isNull(displayTextEN) ? "" : displayTextEN;

                        localeWeatherText = String.format("%1$s %2$s", displayTextlocality, Math.round(dblbsDataModel.lbs_weather_temp) + "º" + "C");
                        zhWeatherText = String.format("%1$s %2$s", displayTextCN, Math.round(dblbsDataModel.lbs_weather_temp) + "º" + "C");
                        enWeatherText = String.format("%1$s %2$s", displayTextEN, Math.round(dblbsDataModel.lbs_weather_temp) + "º" + "C");
                        localeWeatherText = weatherIcon.emoji + " " + localeWeatherText;
                        zhWeatherText = weatherIcon.emoji + " " + zhWeatherText;
                        enWeatherText = weatherIcon.emoji + " " + enWeatherText;
                    }
                }
            }

            strings[0] = place;
            strings[1] = localeWeatherText;
            strings[2] = lbs_locality_cn;
            strings[3] = zhWeatherText;
            strings[4] = lbs_locality_en;
            strings[5] = enWeatherText;
            return strings;
        }

        /**
         * Opens the share sheet for a card, but only when there is something to share. A still
         * image (vtype 1) needs its bitmap in the Fresco cache. Other types need a local video
         * file; for vtype 2 a missing file is looked for in Glide's disk cache, named from the
         * last URL segment with ".0", and a path found there is stored on the card.
         */
        public void shareAction(TimeLineCardEntity timeLineCardEntity) {
            if (TextUtil.isNull(timeLineCardEntity)) {
                return;
            }
            TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
            if (TextUtil.isNull(timelineBean)) {
                return;
            }

            int vtype = timelineBean.vtype;
            String preview_url = timelineBean.preview_url;
            String videoPathShare = timeLineCardEntity.getVideoPath();

            if (vtype == 1) {
                Bitmap previewBitmap = FrescoHelper.getBitmapFromFrescoCache(ImageUtil.getImageTypeUrl(preview_url), this);
                if (previewBitmap == null) {
                    return;
                }
            } else {
                if (TextUtil.isNull(videoPathShare)) {
                    return;
                }
                File file = new File(videoPathShare);
                if (!file.exists()) {
                    if (vtype == 2) {
                        // 使用 Glide 磁盘缓存中的 gif 文件
                        String gifPhotoUrl = timeLineCardEntity.getPhotoUrl();
                        String fileNameSubString = KeyUtils.getGlideCacheFileName(gifPhotoUrl.split("/")[gifPhotoUrl.split("/").length - 1]);
                        // Glide's disk cache files live under image_manager_disk_cache in the app
                        // cache directory.
                        File gifFile = new File(getActivity().getCacheDir().getPath() + "/image_manager_disk_cache/" + fileNameSubString + ".0");
                        if (gifFile.exists()) {
                            videoPathShare = gifFile.getPath();
                            timeLineCardEntity.setVideoPath(videoPathShare);
                        }
                    } else {
                        return;
                    }
                }
            }

            String sharePlace = "";
            String shareWeather = "";

            String[] descriptionString = getLocationAndWeatherText(timeLineCardEntity);
            String place = descriptionString[0];
            String weather = descriptionString[1];
            // Each text has the shape two spaces, pin, place, then two spaces and the weather,
            // then a trailing space, with missing parts left out.
            sharePlace = TextUtil.isValidate(place) ? "  📍 " + place : "";

            shareWeather = TextUtil.isValidate(weather) ? "  " + weather : "";

            sharePlace = sharePlace + shareWeather + " ";

            String place_zh = descriptionString[2];
            String weather_zh = descriptionString[3];

            String place_en = descriptionString[4];
            String weather_en = descriptionString[5];

            // The locale text is kept before sharePlace is reused for the Chinese and English
            // versions.
            String shareText = sharePlace;
            sharePlace = TextUtil.isValidate(place_zh) ? "  📍 " + place_zh : "";

            shareWeather = TextUtil.isValidate(weather_zh) ? "  " + weather_zh : "";

            sharePlace = sharePlace + shareWeather + " ";


            String otherTextZh = sharePlace;

            sharePlace = TextUtil.isValidate(place_en) ? "  📍 " + place_en : "";

            shareWeather = TextUtil.isValidate(weather_en) ? "  " + weather_en : "";

            sharePlace = sharePlace + shareWeather + " ";

            String otherTextEn = sharePlace;

            LogUtil.d("videoPath", "video path : " + videoPathShare);

            // The sheet is sized to the screen height less the navigation bar location.
            int navH = mOnSheetHeightListener!=null ? mOnSheetHeightListener.getNavLocation() : 0 ;

            // Giphy cards share no location text. The built sheet is kept in
            // mShareActionSheetDialog so onResume and the dismiss helpers can reach it.
            mShareActionSheetDialog = new ShareActionSheetDialog(getActivity())
                    .setShareInfo(timeLineCardEntity.isGiphy(), timelineBean.text != null ? timelineBean.text : "",
                            timeLineCardEntity.getScreenName(),
                            timelineBean.user_twitter_name, timelineBean.user_weibo_name,
                            !timeLineCardEntity.isGiphy() ? shareText : "", timelineBean.web_url, preview_url, timelineBean.title)
                    .setShareType(timelineBean.vtype)
                    .builder(DensityUtil.getMetricsHeight(getActivity())- navH, false,
                            timelineBean.id, timelineBean.only_self_visible)
                    .setZhEnOtherText(otherTextZh, otherTextEn)
                    .setOfficialTags(timelineBean.ots)
                    .setFullScreen(false)
                    .setVideoFilePath(videoPathShare)
                    .setVideoWidth(timelineBean.width)
                    .setVideoHeight(timelineBean.height)
                    .setDuration(player_video_tvv.getDuration())
                    .setOnShareSheetItemClickListener(shareSheetItemClickListener)
                    .setOnShareCropClickListener(shareWechatClickListener);

            mShareActionSheetDialog.show();
        }

        // action: 0 likes the photo, 1 removes the like
        private void dealLike(TimeLineCardEntity timeLineCardEntity, int position, int action) {
            // Like path: sets the liked icon and sends the request. On success the bean, count,
            // like list and entity are updated and LikeMessageEvent is posted; error 201 is
            // treated as already liked and posts an event with a bean built locally; other errors
            // and failures put back the plain icon and show the error.
            switch (action) {
                case 0: {
                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                    PhotoController.likePhoto(timeLineCardEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(LikePhotoBean bean, String response, long cursor, boolean isAllDone) {
                            timeLineCardEntity.setRequestLike(false);

                            if (TextUtil.isValidate(bean)) {
                                if (bean.status) {
                                    // Updates go through getCards().get(position), which is the
                                    // same entity the click captured while the list is unchanged.
                                    getCards().get(position).getTimelineBean().is_liked = true;
                                    getCards().get(position).getTimelineBean().likes_count = bean.likes_count;
                                    if (getCards().get(position).getTimelineBean().timeline_likes == null) {
                                        getCards().get(position).getTimelineBean().timeline_likes = new ArrayList<>();
                                    }
                                    // The like is added here without a check; likePhoto's contains
                                    // check then keeps it from being added twice.
                                    getCards().get(position).getTimelineBean().timeline_likes.add(bean.like);
                                    getCards().get(position).setLiked(true);
                                    // View and bus work is posted to the main looper.
                                    new Handler(Looper.getMainLooper()).post(() -> {

                                        mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                                        TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                                        EventBus.getDefault().post(new LikeMessageEvent(timeLineCardEntity, bean, mLikeType));
                                    });
                                }
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            timeLineCardEntity.setRequestLike(false);
                            if (errorBean.error_code == 201) {

                                // Error 201 gets a locally raised like entity, since no server
                                // count arrives.
                                LikeEntity likeEntity = LikeUtil.plusLike(getActivity(), timeLineCardEntity.getLikeEntity());
                                getCards().get(position).getTimelineBean().is_liked = true;
                                getCards().get(position).setLiked(true);
                                getCards().get(position).setLikeEntity(likeEntity);
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                                    // The locally built bean has status true, so likePhoto applies
                                    // it like a normal success.
                                    EventBus.getDefault().post(new LikeMessageEvent(timeLineCardEntity, new LikePhotoBean(new LikeBean(timeLineCardEntity.getPhotoId()), true, timeLineCardEntity.getGender()), mLikeType));
                                });
                            } else {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, R.color.colorBlack);
                                });

                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);

                            }
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);
                            new Handler(Looper.getMainLooper()).post(() -> {
                                mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                                TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, R.color.colorBlack);
                            });
                            // Cleared so the button accepts taps again.
                            timeLineCardEntity.setRequestLike(false);
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                }
                break;
                // Unlike path: sets the plain icon and sends the request. Success lowers the
                // count, removes the user's like by screen name and posts UnLikeMessageEvent;
                // error 202 is treated as already unliked; other errors and failures put the liked
                // icon back.
                case 1: {
                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                    PhotoController.unlikePhoto(timeLineCardEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(LikePhotoBean bean, String response, long cursor, boolean isAllDone) {
                            timeLineCardEntity.setRequestLike(false);
                            if (TextUtil.isValidate(bean)) {
                                if (bean.status) {
                                    LikeEntity likeEntity = LikeUtil.subtractLike(getActivity(), timeLineCardEntity.getLikeEntity());
                                    getCards().get(position).getTimelineBean().is_liked = false;
                                    getCards().get(position).getTimelineBean().likes_count = bean.likes_count;

                                    getCards().get(position).setLiked(false);
                                    List<LikeBean> likeBeans = getCards().get(position).getTimelineBean().timeline_likes;
                                    if (TextUtil.isValidate(likeBeans)) {
                                        for (LikeBean b : likeBeans) {
                                            // Matched by screen name, and the loop breaks right
                                            // after remove.
                                            if (b != null && b.user_screen_name != null && bean.like != null && b.user_screen_name.equals(bean.like.user_screen_name)) {
                                                likeBeans.remove(b);
                                                break;

                                            }
                                        }
                                    }
                                    getCards().get(position).setLikeEntity(likeEntity);
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                                        TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, R.color.colorBlack);
                                        EventBus.getDefault().post(new UnLikeMessageEvent(timeLineCardEntity, bean, mLikeType));
                                    });
                                }
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            timeLineCardEntity.setRequestLike(false);
                            if (errorBean.error_code == 202) {
                                LikeEntity likeEntity = LikeUtil.subtractLike(getActivity(), timeLineCardEntity.getLikeEntity());
                                getCards().get(position).getTimelineBean().is_liked = false;

                                getCards().get(position).setLiked(false);
                                getCards().get(position).setLikeEntity(likeEntity);
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, R.color.colorBlack);
                                    EventBus.getDefault().post(new UnLikeMessageEvent(timeLineCardEntity, new LikePhotoBean(new LikeBean(timeLineCardEntity.getPhotoId()), true, timeLineCardEntity.getGender()), mLikeType));
                                });
                            } else {
                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                                });

                            }
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);
                            new Handler(Looper.getMainLooper()).post(() -> {
                                mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                                TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                            });
                            timeLineCardEntity.setRequestLike(false);
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                }
                break;
            }
        }

        /**
         * Lays out and loads the card's media. The top margin depends on the previous card,
         * earlier targets are cleared, and the size is worked out from the media's own dimensions.
         * Still images load into the preview with a progress bar, long videos (vtype 2) go to the
         * long video player, and other types download the file through Glide into the texture
         * view. Tap gestures go to LikeGestureListener.
         */
        private void bindContentPhotoViewData(TimeLineCardEntity timeLineCardEntity,
                                              int groupPosition) {
            int timelineWidth;
            int timelineHeight;
            double Xvalue;
            double Yvalue;
            int lp_height;
            int lp_width;
            boolean isLongPhoto;

            LinearLayout.LayoutParams layoutParams1;

            // The header margin is only changed for positions above 1: 15dp after a card of view
            // type 239, 25dp otherwise.
            if (groupPosition > 1) {
                TimeLineCardEntity previousTimelineCardEntity = getCards().get(groupPosition - 1);
                layoutParams1 = (LinearLayout.LayoutParams) avatar_name_parent_rl.getLayoutParams();
                if (previousTimelineCardEntity.getViewType() == 239) {
                    layoutParams1.topMargin = DensityUtil.dip2px(15.0F);
                } else {
                    layoutParams1.topMargin = DensityUtil.dip2px(25.0F);
                }
            }

            // Callbacks of the previous bind's targets are cleared so a late download does not
            // touch this recycled row.
            if (videoTarget != null) {
                videoTarget.clearCallback();
            }
            if (progressTarget != null) {
                progressTarget.clearCallback();
            }

            final TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();

            // The card keeps the activity, which its player bindings use.
            timeLineCardEntity.setActivity(getActivity());

            if (TextUtil.isValidate(timelineBean)) {
                if (long_video_player != null) {
                    long_video_player.setHasAudio(timelineBean.has_audio);
                }
            }

            // Everything is reset to its default before the type-specific branches below.
            preview_sdv.setVisibility(View.VISIBLE);
            player_video_right_bottom_iv.setVisibility(View.GONE);
            video_reset_iv.setVisibility(View.GONE);
            video_progress_pb.setVisibility(View.GONE);

            ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
            photo_right_top_tv.setVisibility(View.GONE);

            video_progress_cpb.setVisibility(View.GONE);
            int vtype = timeLineCardEntity.getTimelineBean().vtype;
            // vtype 1 is a still image.
            final boolean isPhoto = vtype == 1;
            if (isPhoto) {
                progressBarImage.setNeedShow(true);
                progressBarImage.setHideWhenZero(false);
            } else {
                progressBarImage.setNeedShow(false);
                progressBarImage.setHideWhenZero(true);

                ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
                photo_right_top_tv.setVisibility(View.GONE);
            }

            video_layout_rl.setTag(timeLineCardEntity.getVideoPath());

            timelineWidth = timeLineCardEntity.getTimelineBean().width;
            timelineHeight = timeLineCardEntity.getTimelineBean().height;
            // lp_height holds the content width and lp_width receives the container height.
            final int i = screenWidth;
            lp_height = i - DensityUtil.dip2px(20.0F);
            Xvalue = timelineWidth;
            Yvalue = timelineHeight;
            // 比 3:4.2 更长的内容按 3:4 显示
            if (4.2 * Xvalue < 3 * Yvalue) {
                lp_width = (int) ((double) lp_height * (4.0 / 3.0));
                isLongPhoto = true;
            } else {
                // Example: lp_height 1020 and a 1000 x 500 image give 1020 x 500 / 1000 = 510.
                lp_width = (int) (lp_height * timelineHeight / (double) timelineWidth);
                isLongPhoto = false;
            }

            // The container spans the full screen width while its height follows the ratio above.
            video_layout_rl.getLayoutParams().width = i;
            video_layout_rl.getLayoutParams().height = lp_width;

            player_video_tvv.setContentWidth(timelineWidth);
            player_video_tvv.setContentHeight(timelineHeight);

            if (!isPhoto) {
                // Only playable types resize the texture view; a still image does not use it.
                player_video_tvv.updateTextureViewSize();
                video_layout_rl.requestLayout();
                video_layout_rl.invalidate();
            }

            // The reset button simply binds the same card again.
            video_reset_iv.setOnClickListener(v -> bindContentPhotoViewData(timeLineCardEntity, groupPosition));

            String timeLinePreInfoString = timeLineCardEntity.getTimelineBean().preview_ave_info;
            // The average color fills the preview until the image arrives.
            ViewUtil.setViewBgColor(preview_sdv, timeLinePreInfoString);

            String finalURL = timeLineCardEntity.getTimelineBean().preview_url;
            // Still images load the image-type URL, everything else the preview URL, in step with
            // preLoadSource.
            String previewURL = isPhoto ? ImageUtil.getImageTypeUrl(finalURL) : ImageUtil.getPreviewUrl(finalURL);

            // Long videos show their preview in the player's own thumbnail view.
            SimpleDraweeView simpleDraweeView = timeLineCardEntity.getTimelineBean().vtype == 2 ? long_video_player
                    .thumbImageView : preview_sdv;

            if (TextUtil.isValidate(finalURL)) {
                PreDownloadUtil.prefetchMainToBitmapCache(previewURL);
                int finalTimelineHeight = timelineHeight;
                int finalTimelineWidth = timelineWidth;
                int finalVtype = vtype;
                BaseControllerListener<ImageInfo> baseControllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // Marks the holder's current card, which is the bound card, as having its
                        // preview.
                        mTimeLineCardEntity.setPreviewFinished(true);
                        if (isPhoto) {
                            // Only tall still images get the full-screen button once the image is
                            // in.
                            if (isLongPhoto) {
                                //显示全屏button
                                player_video_right_bottom_iv.setVisibility(View.VISIBLE);
                                player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                                player_video_right_bottom_iv.setOnClickListener((v) -> {
                                    //全屏打开照片
                                    IntentUtil.toSingleVideoPlayerActivity(getActivity(), timeLineCardEntity
                                            .getPhotoId(), timeLineCardEntity.getVideoPath(), finalURL,
                                            finalTimelineWidth, finalTimelineHeight, finalVtype);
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
                        // A failed still image shows the reset button so the user can reload.
                        if (isPhoto) {
                            simpleDraweeView.setController(null);
                            video_reset_iv.setVisibility(View.VISIBLE);
                            player_video_right_bottom_iv.setVisibility(View.GONE);
                        }

                        ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
                        photo_right_top_tv.setVisibility(View.GONE);
                    }
                };

                simpleDraweeView.setController(AppPhotoConfig.getMainPhotoConfig(previewURL,
                        simpleDraweeView, baseControllerListener));
            } else {
                simpleDraweeView.setController(null);
            }

            Activity context = getActivity();
            // Single tap confirmed opens the picture screen; double tap likes.
            LikeGestureListener listener = new LikeGestureListener(groupPosition, this, timeLineCardEntity);
            GestureDetectorCompat mDetector = new GestureDetectorCompat(context, listener);

            // Each touch listener returns true so the detector sees the whole gesture on every
            // view.
            player_video_tvv.setOnTouchListener((v, event) -> {
                mDetector.onTouchEvent(event);
                return true;
            });

            long_video_player.setOnTouchListener((v, event) -> {
                mDetector.onTouchEvent(event);
                return true;
            });

            preview_sdv.setOnTouchListener((view1, motionEvent) -> {
                mDetector.onTouchEvent(motionEvent);
                return true;
            });

            if (!isPhoto) {
                if (vtype == 2) {
                    // Long video: its player replaces the texture view.
                    long_video_player.setVisibility(View.VISIBLE);
                    player_video_tvv.setVisibility(View.GONE);

                    player_video_right_bottom_iv.setOnClickListener((view) -> long_video_player.performClick());
                    timeLineCardEntity.bindView(player_video_tvv, preview_sdv);
                    // The card drives the volume view, progress bar and player through these
                    // bindings, including the fade-out runnable.
                    timeLineCardEntity.bindLongVideoView(player_video_left_bottom_iv, null, video_progress_pb,
                            mFadeOutRunnable, long_video_player, isLongPhoto);
                    long_video_player.setOnSurfaceClick(new JZVideoPlayerStandard.OnSurfaceClick() {

                        @Override
                        public void onNoWifiClick() {
                            // Without wifi the video opens full screen with its own size and the
                            // preview URL.
                            if (long_video_player != null) {
                                JZUtils.toFullScreen = true;
                                Point point = new Point();
                                point.x = timelineBean.width;
                                point.y = timelineBean.height;
                                JZVideoPlayer.startFullscreen(getActivity(), 1, previewURL,
                                        String.valueOf(System.currentTimeMillis()), JZVideoPlayerStandard.class,
                                        point, timeLineCardEntity.getPhotoUrl());
                            }
                        }

                        @Override
                        public void onClick() {
                            // When the player already holds a video surface, tapping plays in full
                            // window using the sample URLs with "/preview" added. Otherwise this
                            // card is made active and the neighbour on the side of the list
                            // position starts floating playback. Example: listPos 3 and
                            // groupPosition 5 give index -1, so card 4 is deactivated.
                            if (long_video_player.textureViewContainer.getChildCount() > 0) {
                                List<String> urls = new ArrayList<>();
                                if (TextUtil.isValidate(timelineBean.sample_urls)) {
                                    for (String url : timelineBean.sample_urls) {
                                        urls.add(url + "/preview");
                                    }
                                }
                                long_video_player.startWindowFullscreen(urls, timelineBean.story_id, timelineBean.id,
                                        timeLineCardEntity.mLongVideoPlayCountingCallBack);
                            } else {
                                int index = groupPosition > JZMediaManager.listPos ? -1 : 1;

                                timeLineCardEntity.setActive(itemView, groupPosition, 0, new Rect());
                                TimeLineCardEntity entity = getCards().get(groupPosition + index);

                                timeLineCardEntity.setCreateFloat(true, groupPosition, index, entity.getTimelineBean()
                                        .sample_urls);
                                entity.deactivate(null, groupPosition + index, 0);
                                entity.setTask();
                            }
                        }

                        @Override
                        public void onDoubleClick() {
                            if (!App.isLogin()) {
                                AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string
                                        .ALERT_LOGIN_PLEASE)).show();
                            } else {
                                // Double tap plays the like animation, then likes only if the card
                                // is not already liked.
                                LikeAnimationUtil.showLikeAnimation(animator_like_iv, () -> {

                                    if (!timeLineCardEntity.isLiked()) {
                                        dealLike(timeLineCardEntity, groupPosition, 0);
                                    }

                                });
                            }
                        }
                    });

                    // This listener replaces the one set earlier in this branch and does the same
                    // as a surface tap.
                    player_video_right_bottom_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (long_video_player.textureViewContainer.getChildCount() > 0) {
                                List<String> urls = new ArrayList<>();
                                if (TextUtil.isValidate(timelineBean.sample_urls)) {
                                    for (String url : timelineBean.sample_urls) {
                                        urls.add(url + "/preview");
                                    }
                                }
                                long_video_player.startWindowFullscreen(urls, timelineBean.story_id, timelineBean.id,
                                        timeLineCardEntity.mLongVideoPlayCountingCallBack);
                            } else {
                                int index = groupPosition > JZMediaManager.listPos ? -1 : 1;

                                TimeLineCardEntity entity = getCards().get(groupPosition + index);

                                timeLineCardEntity.setActive(itemView, groupPosition, 0, new Rect());
                                timeLineCardEntity.setCreateFloat(true, groupPosition, index, entity.getTimelineBean()
                                        .sample_urls);
                                entity.deactivate(null, groupPosition + index, 0);
                                entity.setTask();
                            }
                        }
                    });

                    // The volume view follows whether the player reports audio.
                    hasAudio = long_video_player.isHasAudio();
                    if (hasAudio) {
                        player_video_left_bottom_iv.setHasAudio(true);
                    } else {
                        player_video_left_bottom_iv.setHasAudio(false);
                    }

                    // On wifi the volume view shows and fades after 3000 ms; otherwise it stays
                    // hidden.
                    if (JZUtils.isWifiConnected(getActivity())) {
                        player_video_left_bottom_iv.setVisibility(View.VISIBLE);
                        player_video_left_bottom_iv.postDelayed(mFadeOutRunnable, 3000);
                    } else {
                        player_video_left_bottom_iv.setVisibility(View.GONE);
                    }

                    // The full-screen button stays hidden for long videos.
                    player_video_right_bottom_iv.setVisibility(View.GONE);
                } else {
                    if (player_video_left_bottom_iv.getVisibility() != View.GONE)
                        player_video_left_bottom_iv.setVisibility(View.GONE);
                    if (video_progress_pb.getVisibility() != View.GONE)
                        video_progress_pb.setVisibility(View.GONE);

                    long_video_player.setVisibility(View.GONE);
                    player_video_tvv.setVisibility(View.VISIBLE);
                    // Gif and short video path: new targets per bind, kept in the fields so the
                    // next bind can clear them.
                    videoTarget = new VideoLoadTarget(player_video_tvv, preview_sdv);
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
                    progressTarget = new VideoProgressTarget(videoTarget, video_progress_cpb, new
                            VideoProgressTarget.OnVideoDownloadListener() {
                                @Override
                                public void onDownloadFailed() {
                                    preview_sdv.setController(null);
                                    video_reset_iv.setVisibility(View.VISIBLE);
                                    player_video_right_bottom_iv.setVisibility(View.GONE);
                                }

                                @Override
                                public void onDownloadConnecting() {
                                    // Once downloading starts the reset button and preview are
                                    // removed so the video can show.
                                    if (video_reset_iv.getVisibility() == View.VISIBLE) {
                                        video_reset_iv.setVisibility(View.GONE);
                                    }
                                    preview_sdv.setController(null);
                                    player_video_right_bottom_iv.setVisibility(View.GONE);
                                }

                                @Override
                                public void onDownloadDelivered() {
                                    // When the file arrives the preview is set again and tall
                                    // content gets the full-screen button.
                                    if (TextUtil.isValidate(finalURL)) {
                                        preview_sdv.setController(AppPhotoConfig.getMainPhotoConfig(previewURL,
                                                preview_sdv, new BaseControllerListener<>()));
                                    } else {
                                        preview_sdv.setController(null);
                                    }

                                    if (isLongPhoto) {
                                        //显示全屏button
                                        player_video_right_bottom_iv.setVisibility(View.VISIBLE);
                                        player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil
                                                .TouchFocusChange());
                                        player_video_right_bottom_iv.setOnClickListener((v) -> {
                                            //全屏打开照片
                                            IntentUtil.toSingleVideoPlayerActivity(getActivity(), timeLineCardEntity
                                                    .getPhotoId(), timeLineCardEntity.getVideoPath(), finalURL,
                                                    timelineWidth, timelineHeight,
                                                    vtype);
                                        });
                                    } else {
                                        player_video_right_bottom_iv.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onDownloading() {
                                    video_reset_iv.setVisibility(View.GONE);
                                }
                            });
                    // The progress target is tagged with the photo id.
                    progressTarget.setPhotoID(timeLineCardEntity.getPhotoId());

                    // Clears the texture view's previous video first.
                    player_video_tvv.setVideoURI(null);
                    videoTarget.bind(getCards().get(groupPosition));
                    progressTarget.setModel(timeLineCardEntity.getPhotoUrl());
                    timeLineCardEntity.bindView(player_video_tvv, preview_sdv);
                    Glide.with(itemView.getContext())
                            .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                            .load(new CacheKeyGlideUrl(timeLineCardEntity.getPhotoUrl()))
                            .as(File.class)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(progressTarget);
                }
            } else {
                // Still images hide all players, checking first so views that are already gone are
                // not set again.
                if (player_video_left_bottom_iv.getVisibility() != View.GONE)
                    player_video_left_bottom_iv.setVisibility(View.GONE);
                if (video_progress_pb.getVisibility() != View.GONE)
                    video_progress_pb.setVisibility(View.GONE);
                if (long_video_player.getVisibility() != View.GONE)
                    long_video_player.setVisibility(View.GONE);
                if (player_video_tvv.getVisibility() != View.GONE)
                    player_video_tvv.setVisibility(View.GONE);
            }
        }

        public void showPhotoRightTopImage() {
        }

        public void hidePhotoRightTopImage() {
        }

		/**
		 * Gesture handling for a single-photo card, built per bind with the card and position of
		 * that bind.
		 */
		class LikeGestureListener extends GestureDetector.SimpleOnGestureListener {

			private int groupPosition;
			private SinglePhotoViewHolder holder;
			private TimeLineCardEntity timeLineCardEntity;

			public LikeGestureListener(int pos, SinglePhotoViewHolder h, TimeLineCardEntity e) {
				groupPosition = pos;
				holder = h;
				timeLineCardEntity = e;
			}

			/**
			 * Returning true claims the tap so the detector keeps tracking for a double tap.
			 */
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires only when no second tap follows, so a double tap never also opens the
				// picture screen.
				IntentUtil.toPictureActivity(getActivity(), timeLineCardEntity.getTimelineBean(), timeLineCardEntity.getPhotoId(), false, true);
				return super.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (!App.isLogin()) {
					AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
				} else {
					LikeAnimationUtil.showLikeAnimation(holder.animator_like_iv, () -> {
						if (!timeLineCardEntity.isLiked()) {
							dealLike(timeLineCardEntity, groupPosition, 0);
						}
					});
				}
				return true;
			}
		}
    }

	/**
	 * Album card (view type 222): up to five member avatars, the album name and photo count, and
	 * up to four thumbnails in a two-by-two grid. Tapping opens the album or the photo viewer.
	 */
	public class AlbumModelViewHolder extends ABRecyclerViewHolder {
		@InjectViews({R.id.user_avatar_first_afv, R.id.user_avatar_second_afv, R.id.user_avatar_third_afv, R.id.user_avatar_fourth_afv, R.id.user_avatar_fifth_afv})
		AvatarFrameView[] user_avatar_afvs;
		@InjectView(R.id.user_name_anrtv)
		AvenirNextRegularTextView user_name_anrtv;
		@InjectView(R.id.album_title_anrtv)
		AvenirNextRegularTextView album_title_anrtv;
		@InjectView(R.id.album_label_anrtv)
		AvenirNextRegularTextView album_label_anrtv;
		@InjectView(R.id.album_label_layout_rl)
		View album_label_layout_rl;
		@InjectView(R.id.album_icon_iv)
		ImageView album_icon_iv;
		@InjectView(R.id.photos_count_label_anrtv)
		AvenirNextRegularTextView photos_count_label_anrtv;
		@InjectView(R.id.right_icon_iv)
		ImageView right_icon_iv;
		@InjectView(R.id.gallery_child_image_layout_gl)
		View gallery_child_image_layout_gl;
		@InjectView(R.id.gallery_child_image_layout_gl_bg)
		View gallery_child_image_layout_gl_bg;
		@InjectViews({R.id.gallery_child_image_first_iv_bg, R.id.gallery_child_image_second_iv_bg, R.id.gallery_child_image_third_iv_bg, R.id.gallery_child_image_fourth_iv_bg})
		ImageView[] gallery_child_image_fivs_bg;
		@InjectViews({R.id.gallery_child_image_first_iv, R.id.gallery_child_image_second_iv, R.id.gallery_child_image_third_iv, R.id.gallery_child_image_fourth_iv})
		FrameImageView[] gallery_child_image_fivs;

		public AlbumModelViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
			TintColorUtil.tintDrawable(getActivity(), album_icon_iv, R.color.color66);
			TintColorUtil.tintDrawable(getActivity(), right_icon_iv, R.color.color66);
			// The grid is two thumbnails wide plus the _1dp dimension.
			gallery_child_image_layout_gl.getLayoutParams().width = (int) (DiscoverPhotosLength * 2 + getActivity().getResources().getDimension(R.dimen._1dp));
			gallery_child_image_layout_gl_bg.getLayoutParams().width = (int) (DiscoverPhotosLength * 2 + getActivity().getResources().getDimension(R.dimen._1dp));
			for (FrameImageView frameImageView : gallery_child_image_fivs) {
				frameImageView.getLayoutParams().width = DiscoverPhotosLength;
				frameImageView.getLayoutParams().height = DiscoverPhotosLength;
			}
			for (ImageView imageView : gallery_child_image_fivs_bg) {
				imageView.getLayoutParams().width = DiscoverPhotosLength;
				imageView.getLayoutParams().height = DiscoverPhotosLength;
			}
		}

		@Override
		public void onBindViewHolder(final int position) {
			final TimeLineCardEntity timeLineCardEntity = getCards().get(position);
			final TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
			if (timelineBean != null) {
				List<UserBean> users = timelineBean.users;
				int leftCount = users.size();
				// At most five avatars are shown.
				if (leftCount > 5) leftCount = 5;
				// With more than one member only the avatars show; the name is hidden.
				if (leftCount > 1) {
					user_name_anrtv.setVisibility(View.GONE);
					for (int index = 0; index < leftCount; index++) {
						user_avatar_afvs[index].setVisibility(View.VISIBLE);
						UserBean userBean = users.get(index);
						String headUrl = userBean.avatar;
						if (TextUtil.isValidate(headUrl)) {
							String avatarUrl = String.format("%1$s%2$s", headUrl, ImageUtil.getAvatarThumbnailsSize());
							user_avatar_afvs[index].setImageUrl(avatarUrl, userBean.gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
							user_avatar_afvs[index].setTag(headUrl);
						} else {
							user_avatar_afvs[index].setImageUrl(null, userBean.gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
						}

						user_avatar_afvs[index].setOnClickListener(view -> {
							IntentUtil.toUserActivity(getActivity(), userBean.screen_name);
						});
					}
					// Spare avatar slots are hidden and their listeners cleared.
					if (leftCount < 5) {
						for (int index = leftCount; index < 5; index++) {
							user_avatar_afvs[index].setVisibility(View.GONE);
							user_avatar_afvs[index].setOnClickListener(null);
						}
					}
				} else {
					// One member: name and avatar, both opening that user's page.
					if (leftCount == 1) {
						final UserBean userBean = users.get(0);
						user_name_anrtv.setVisibility(View.VISIBLE);
						user_name_anrtv.setText(userBean.screen_name);
						String headUrl = userBean.avatar;
						user_avatar_afvs[0].setVisibility(View.VISIBLE);
						if (TextUtil.isValidate(headUrl)) {
							String avatarUrl = String.format("%1$s%2$s", headUrl, ImageUtil.getAvatarThumbnailsSize());
							user_avatar_afvs[0].setImageUrl(avatarUrl, userBean.gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
							user_avatar_afvs[0].setTag(headUrl);
						} else {
							user_avatar_afvs[0].setImageUrl(null, userBean.gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
						}
						user_avatar_afvs[0].setOnClickListener(view -> {
							IntentUtil.toUserActivity(getActivity(), userBean.screen_name);
						});
						user_name_anrtv.setOnClickListener(view -> {
							IntentUtil.toUserActivity(getActivity(), userBean.screen_name);
						});
						for (int index = 1; index < 5; index++) {
							user_avatar_afvs[index].setVisibility(View.GONE);
							user_avatar_afvs[index].setOnClickListener(null);
						}
					} else {
						// No members: a placeholder avatar with gender 1 and no other slots.
						user_name_anrtv.setVisibility(View.GONE);
						user_avatar_afvs[0].setImageUrl(null, 1, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
						user_avatar_afvs[0].setOnClickListener(null);
						for (int index = 1; index < 5; index++) {
							user_avatar_afvs[index].setVisibility(View.GONE);
							user_avatar_afvs[index].setOnClickListener(null);
						}
					}
				}
				// Album label with a trailing space.
				String albumStr = String.format("%1$s ", getActivity().getResources().getString(R.string.TEXT_ALBUM));
				album_title_anrtv.setText(albumStr);
				album_label_anrtv.setText(timelineBean.name);
				// Example: 12 photos shows "12 " followed by the count label.
				photos_count_label_anrtv.setText(String.format("%1$d %2$s", timelineBean.photos_count, getActivity().getString(R.string.LABEL_ALBUM_GIF_COUNT)));
				album_label_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
				album_label_layout_rl.setOnClickListener(view -> {
					IntentUtil.toAlbumDetailActivity(getActivity(), timelineBean.id, false);
				});
				// Without photos every thumbnail is stopped, cleared and hidden.
				if (!TextUtil.isValidate(timelineBean.photos)) {
					for (int i = 0; i < 4; i++) {
						// A thumbnail without a timer is given the shared one.
						if (gallery_child_image_fivs[i].getTimer() == null) {
							gallery_child_image_fivs[i].setTimer(mTimer);
						}
						gallery_child_image_fivs[i].stop();
						gallery_child_image_fivs[i].setOnClickListener(null);
						gallery_child_image_fivs[i].setVisibility(View.GONE);
						gallery_child_image_fivs_bg[i].setVisibility(View.GONE);
					}
				} else {
					int photoCount = timelineBean.photos.size();
					// At most four thumbnails.
					if (photoCount > 4) photoCount = 4;
					for (int index = 0; index < photoCount; index++) {
						gallery_child_image_fivs[index].setVisibility(View.VISIBLE);
						gallery_child_image_fivs_bg[index].setVisibility(View.VISIBLE);
						final TimelineBean photoBean = timelineBean.photos.get(index);
						String ave_info = photoBean.preview_ave_info;
						ViewUtil.setViewBgColor(gallery_child_image_fivs_bg[index], ave_info);
						String photUrl = photoBean.long_thumbnail_url;
						if (TextUtil.isNull(photUrl)) {
							photUrl = photoBean.long_thumbnail_url;
						} else {
							// Thumbnail URL is the long thumbnail plus the size suffix.
							photUrl = String.format("%1$s%2$s", photoBean.long_thumbnail_url, ImageUtil.getLongBitmapSize());
						}
						if (gallery_child_image_fivs[index].getTimer() == null) {
							gallery_child_image_fivs[index].setTimer(mTimer);
						}
						if (TextUtil.isValidate(photUrl)) {
							// The thumbnail loads at the side length used for the grid.
							gallery_child_image_fivs[index].setUrl(photUrl, DiscoverPhotosLength);
						} else {
							gallery_child_image_fivs[index].stop();
						}
						gallery_child_image_fivs[index].setOnClickListener(view -> {
							List<TimelineBean> pictures = timelineBean.photos;
							// The viewer gets the whole photo list, the tapped photo's index, the
							// album name, the publish time of the last photo in the list and the
							// album id.
							IntentUtil.toScanPictureRecyclerActivity(getActivity(), photoBean.id, pictures.indexOf(photoBean), pictures, "FromAlbumWithFour", album_label_anrtv.getText().toString(), pictures.get(pictures.size() - 1).published_at, timelineBean.id);
						});
					}
					if (photoCount < 4) {
						for (int index = photoCount; index < 4; index++) {
							if (gallery_child_image_fivs[index].getTimer() == null) {
								gallery_child_image_fivs[index].setTimer(mTimer);
							}
							gallery_child_image_fivs[index].stop();
							gallery_child_image_fivs[index].setOnClickListener(null);
							gallery_child_image_fivs[index].setVisibility(View.GONE);
							gallery_child_image_fivs_bg[index].setVisibility(View.GONE);
						}
					}

				}
			}
			// Prefetches the following cards.
			preLoadSource(position);
		}

		/**
		 * Restarts the avatar frame animations and the thumbnails when the holder is resumed.
		 */
		@Override
		public void onResume() {
			super.onResume();
			for (int index = 0; index < user_avatar_afvs.length; index++) {
				if (user_avatar_afvs[index].getDrawable() != null) {
					user_avatar_afvs[index].startFrameAnim();
				}
			}
			for (int index = 0; index < gallery_child_image_fivs.length; index++) {
				gallery_child_image_fivs[index].onResume();
			}
		}

		/**
		 * Stops what onResume started.
		 */
		@Override
		public void onStop() {
			super.onStop();
			for (int index = 0; index < user_avatar_afvs.length; index++) {
				if (user_avatar_afvs[index].getDrawable() != null) {
					user_avatar_afvs[index].stopFrameAnim();
				}
			}
			for (int index = 0; index < gallery_child_image_fivs.length; index++) {
				gallery_child_image_fivs[index].onStop();
			}
		}

	}

	/**
	 * Discover tag card (view type 212): "#name", a description in the current locale, participant
	 * count, three thumbnails and a camera button.
	 */
	public class DiscoverTagViewHolder extends ABRecyclerViewHolder {
		@InjectView(R.id.tag_title_label_andbtv)
		AvenirNextDemiBoldTextView tag_title_label_andbtv;
		@InjectView(R.id.tag_subtitle_label_anrtv)
		AvenirNextRegularTextView tag_subtitle_label_anrtv;
		@InjectView(R.id.join_count_layout_rl)
		View join_count_layout_rl;
		@InjectView(R.id.join_count_icon_iv)
		ImageView join_count_icon_iv;
		@InjectView(R.id.camera_btn_iv)
		ImageView camera_btn_iv;
		@InjectView(R.id.join_count_label_anrtv)
		AvenirNextRegularTextView join_count_label_anrtv;
		@InjectView(R.id.photos_layout_ll)
		View photos_layout_ll;
		@InjectView(R.id.photos_layout_ll_bg)
		View photos_layout_ll_bg;

		@InjectViews({R.id.gallery_child_image_first_iv, R.id.gallery_child_image_second_iv, R.id.gallery_child_image_third_iv})
		FrameImageView[] gallery_child_image_fivs;
		@InjectViews({R.id.gallery_child_image_first_iv_bg, R.id.gallery_child_image_second_iv_bg, R.id.gallery_child_image_third_iv_bg})
		ImageView[] gallery_child_image_fivs_bg;

		public DiscoverTagViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
			// The thumbnail row is one thumbnail side tall.
			photos_layout_ll.getLayoutParams().height = DiscoverPhotosLength;
			photos_layout_ll_bg.getLayoutParams().height = DiscoverPhotosLength;
			TintColorUtil.tintDrawable(getActivity(), join_count_icon_iv, R.color.color66);
			TintColorUtil.tintDrawable(getActivity(), camera_btn_iv, R.color.colorGold);
			int screenWidth = DensityUtil.getMetricsWidth(getActivity());
			RelativeLayout.LayoutParams tagSubtitleLayoutParams = (RelativeLayout.LayoutParams) tag_subtitle_label_anrtv.getLayoutParams();
			// Subtitle side margins are 12.5% of the screen width less 2dp: 135 - 6 = 129 px on a
			// 1080 px screen at density 3.
			tagSubtitleLayoutParams.rightMargin = tagSubtitleLayoutParams.leftMargin = (int) (screenWidth * 0.125 - DensityUtil.dip2px(2.0F));
			camera_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
			join_count_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
			tag_title_label_andbtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
		}

		@Override
		public void onBindViewHolder(final int position) {
			final TimeLineCardEntity timeLineCardEntity = getCards().get(position);
			final DiscoverBean discoverBean = timeLineCardEntity.getDiscoverBean();
			// Without a discover bean or item the holder is left unbound.
			if (discoverBean == null) return;
			final TimelineBean timelineBean = discoverBean.item;
			if (timelineBean == null) return;
			final String name = timelineBean.name;
			// Chinese locales show tag_description, others tag_description_en.
			String description = LocaleUtil.isChinese() ? timelineBean.tag_description : timelineBean.tag_description_en;
			tag_title_label_andbtv.setText(String.format("#%1$s", name));
			tag_subtitle_label_anrtv.setText(description);
			tag_title_label_andbtv.setOnClickListener(view -> {
				IntentUtil.toTagPhotosActivity(getActivity(), name, description, timelineBean.join_count);
			});

			join_count_layout_rl.setOnClickListener(view -> {
				IntentUtil.toTagPhotosActivity(getActivity(), name, description, timelineBean.join_count);
			});
			join_count_label_anrtv.setText(String.format("%1$d %2$s", timelineBean.join_count, getActivity().getString(R.string.TEXT_COUNT_PARTICIPANTS)));
			// Without photos only the backgrounds are hidden.
			if (!TextUtil.isValidate(timelineBean.photos)) {
				for (int index = 0; index < 3; index++) {
					gallery_child_image_fivs_bg[index].setVisibility(View.GONE);
				}
			} else {
				int photoCount = timelineBean.photos.size();
				// At most three thumbnails.
				if (photoCount > 3) photoCount = 3;
				for (int index = 0; index < photoCount; index++) {
					final TimelineBean photoBean = timelineBean.photos.get(index);
					gallery_child_image_fivs_bg[index].setVisibility(View.VISIBLE);
					String ave_info = photoBean.preview_ave_info;
					ViewUtil.setViewBgColor(gallery_child_image_fivs_bg[index], ave_info);
					String photUrl = photoBean.long_thumbnail_url;
					if (TextUtil.isNull(photUrl)) {
						photUrl = photoBean.long_thumbnail_url;
					} else {
						photUrl = String.format("%1$s%2$s", photoBean.long_thumbnail_url, ImageUtil.getLongBitmapSize());
					}
					if (gallery_child_image_fivs[index].getTimer() == null) {
						gallery_child_image_fivs[index].setTimer(mTimer);
					}
					if (TextUtil.isValidate(photUrl)) {
						gallery_child_image_fivs[index].setUrl(photUrl, DiscoverPhotosLength);
					} else {
						gallery_child_image_fivs[index].stop();
					}
					gallery_child_image_fivs[index].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							List<TimelineBean> pictures = timelineBean.photos;
							// The viewer gets the list, the tapped index, the label "<popular
							// label> #name" and the last photo's publish time.
							IntentUtil.toScanPictureRecyclerActivity(getActivity(), photoBean.id, pictures.indexOf(photoBean),
									pictures, "FromDiscoverTag", String.format("%1$s #%2$s", getActivity().getResources().getString(R.string.LABEL_POPULAR_PICTURES), timelineBean.name), pictures.get(pictures.size() - 1).published_at);
						}
					});
				}

				// Unused slots are stopped and hidden.
				if (photoCount < 3) {
					for (int index = photoCount; index < 3; index++) {
						if (gallery_child_image_fivs[index].getTimer() == null) {
							gallery_child_image_fivs[index].setTimer(mTimer);
						}
						gallery_child_image_fivs[index].stop();
						gallery_child_image_fivs[index].setOnClickListener(null);
						gallery_child_image_fivs_bg[index].setVisibility(View.GONE);
					}
				}

			}

			camera_btn_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The camera opens with the tag name.
					IntentUtil.toVideoActivity2(getActivity(), timelineBean.name);
				}
			});
			preLoadSource(position);
		}

		@Override
		public void onResume() {
			super.onResume();
			for (int index = 0; index < gallery_child_image_fivs.length; index++) {
				gallery_child_image_fivs[index].onResume();
			}
		}

		@Override
		public void onStop() {
			super.onStop();
			for (int index = 0; index < gallery_child_image_fivs.length; index++) {
				gallery_child_image_fivs[index].onStop();
			}
		}

	}

    /**
     * Head line row (view type 232): shows the retry button or the loading spinner according to
     * the adapter flags, and hides the whole row when neither is set.
     */
    public class HeadLineViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.retry_btn_iv)
        ImageView retry_btn_iv;
        @InjectView(R.id.loading_cpb)
        CircularProgressBar loading_cpb;

        public HeadLineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * 重试物料组件是否展示状态
         */
        public boolean isRetryButtonIsShown() {
            // isShown is true only when the button and all its ancestors are visible and attached.
            return retry_btn_iv.isShown();
        }

        @Override
        public void onBindViewHolder(int position) {
            // The tint and touch effect are set each time the button is shown.
            if (isRetryVisibility) {
                TintColorUtil.tintDrawable(getActivity(), retry_btn_iv, R.color.color66);
                retry_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
                retry_btn_iv.setVisibility(View.VISIBLE);
            } else {
                retry_btn_iv.setVisibility(View.GONE);
            }

            if (isProVisibility) {
                loading_cpb.setVisibility(View.VISIBLE);
            } else {
                loading_cpb.setVisibility(View.GONE);
            }

            retry_btn_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry_btn_iv.setVisibility(View.VISIBLE);
                    // onRetry is called without a null check.
                    onRetry.retry();
                }
            });

            // The row collapses when neither flag is set.
            if (isRetryVisibility || isProVisibility) {
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * City head row (view type 230): the city name in the current locale, opening that city's
     * photos with its coordinates and ids.
     */
    public class HeadCityViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.head_cell_city)
        ViewGroup head_cell_city;

        @InjectView(R.id.head_cell_city_tv)
        TextView head_cell_city_tv;

        public HeadCityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            TimeLineCardEntity entity = getCards().get(position);
            if (entity == null) {
                return;
            }
            DiscoverBean discoverBean = entity.getDiscoverBean();
            if (discoverBean == null) {
                return;
            }
            // The item is read without a null check.
            TimelineBean bean = discoverBean.item;

            String title;
            if (LocaleUtil.isChinese()) {
                title = bean.location_name_cn;
            } else {
                title = bean.location_name_en;
            }

            final String curTitle = title;

            head_cell_city.setOnClickListener(v -> {
                IntentUtil.toLocationPhotosActivity(getActivity(), "FromCityChoose", curTitle, bean.lat, bean.lng, bean.lbs_city_id, bean.lbs_province_id);
            });

            // The global label is placed before the city name.
            head_cell_city_tv.setText(String.format("%1$s%2$s", getActivity().getString(R.string.BUTTON_GLOBAL), curTitle));
        }
    }

    /**
     * Cell with a nearby entry and a user ranking entry; the nearby entry and its line are shown
     * only when the card asks for it.
     */
    class HeadCellViewHolder extends ABRecyclerViewHolder {
        @InjectView(R.id.head_cell_nearby)
        ViewGroup head_cell_nearby;

        @InjectView(R.id.head_cell_nearby_line)
        View head_cell_nearby_line;

        @InjectView(R.id.head_cell_user)
        ViewGroup head_cell_user;

        TimeLineCardEntity mTimeLineCardEntity;

        HeadCellViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            mTimeLineCardEntity = getCards().get(position);
            if (mTimeLineCardEntity.isShowNearByItem()) {
                head_cell_nearby.setVisibility(View.VISIBLE);
                head_cell_nearby_line.setVisibility(View.VISIBLE);
            } else {
                head_cell_nearby.setVisibility(View.GONE);
                head_cell_nearby_line.setVisibility(View.GONE);
            }

            head_cell_nearby.setOnClickListener(v -> {
                IntentUtil.toLocationPhotosActivity(getActivity(), "FromFoundNearBy");
            });

            head_cell_user.setOnClickListener(v -> {
                IntentUtil.toUserRankActivity(getActivity());
            });
        }
    }

    /**
     * Default timeline card: header, media, title and description, location and weather, albums,
     * likes and comments, the like, comment and share buttons, the more menu, official tags and
     * the share pop-up.
     */
    public class TimelineViewHolder extends ABRecyclerViewHolder
            implements TimelineOfficialTagsAdapter.ItemClickListener {

        /**
         * The tag is written to the crash log on each bind.
         */
        private final String TAG = TimelineViewHolder.class.getSimpleName();

        @InjectView(R.id.video_progress_pb)
        View video_progress_pb;

        @InjectView(R.id.user_avatar)
        AvatarFrameView user_avatar;

        @InjectView(R.id.user_name)
        AvenirNextRegularTextView user_name;

        @InjectView(R.id.user_sync_logo)
        ImageView user_sync_logo;

        @InjectView(R.id.user_time)
        AvenirNextRegularTextView user_time;

        @InjectView(R.id.more_iv)
        ImageView more_iv;

        @InjectView(R.id.worth_collect_rl)
        RelativeLayout worth_collect_rl;

        @InjectView(R.id.worth_collect_subscribe_tv)
        TextView worth_collect_subscribe_tv;

        @InjectView(R.id.gray_line_view)
        View gray_line_view;

        @InjectView(R.id.preview_sdv)
        SimpleDraweeView preview_sdv;
        @InjectView(R.id.loading_pb)
        ProgressBar loading_pb;
        @InjectView(R.id.player_video_tvv)
        TextureVideoView player_video_tvv;
        @InjectView(R.id.video_layout_rl)
        View video_layout_rl;

        @InjectView(R.id.player_video_right_bottom_iv)
        ImageView player_video_right_bottom_iv;

        @InjectView(R.id.player_video_layout_fl)
        FrameLayout player_video_layout_fl;

        @InjectView(R.id.player_video_corner_ccv)
        CircleCoverView player_video_corner_ccv;

        @InjectView(R.id.player_video_left_bottom_iv)
        TimeLineVolumeView player_video_left_bottom_iv;

        @InjectView(R.id.video_reset_iv)
        ImageView video_reset_iv;

        @InjectView(R.id.video_progress_cpb)
        CircleProgressBar video_progress_cpb;

        @InjectView(R.id.text_info_layout_fl)
        View text_info_layout_fl;

        @InjectView(R.id.text_info_slv)
        StaticLayoutView text_info_slv;

        @InjectView(R.id.location_iv)
        ImageView location_iv;

        @InjectView(R.id.location_info_slv)
        StaticLayoutView location_info_slv;

        @InjectView(R.id.location_time_tv)
        TextView location_time_tv;

        @InjectView(R.id.location_distance_tv)
        TextView location_distance_tv;

        @InjectView(R.id.location_weather_tv)
        TextView location_weather_tv;

        @InjectView(R.id.location_weather_empty_tv)
        TextView location_weather_empty_tv;

        @InjectView(R.id.album_layout_rl)
        View album_layout_rl;

        @InjectView(R.id.album_iv)
        ImageView album_iv;

        @InjectView(R.id.album_tv)
        AvenirNextRegularTextView album_tv;

        @InjectView(R.id.bottom_info_layout_ll)
        View bottom_info_layout_ll;

        @InjectView(R.id.likes_iv)
        ImageView likes_iv;

        @InjectView(R.id.likes_slv)
        StaticLayoutView likes_slv;

        @InjectView(R.id.time_distance_ll)
        LinearLayout time_distance_ll;

        @InjectView(R.id.timeline_pop_rl)
        RelativeLayout timeline_pop_rl;

        @InjectView(R.id.timeline_sharepop_ti)
        TriangleImage timeline_sharepop_ti;

        @InjectView(R.id.timeline_sharepop_tv)
        AvenirNextRegularTextView timeline_sharepop_tv;

        @InjectView(R.id.timelien_pop_text_ll)
        LinearLayout timelien_pop_text_ll;

        @InjectView(R.id.comment_slv_more)
        StaticLayoutView comment_slv_more;

        /**
         * Three comment slots, filled by bindCommentViewData.
         */
        @InjectViews({R.id.comment_slv_1, R.id.comment_slv_2, R.id.comment_slv_3})
        StaticLayoutView[] comment_slvs;
        @InjectView(R.id.just_comment_layout_rl)
        View comment_layour_rl;

        @InjectView(R.id.interaction_layout_ll)
        View interaction_layout_ll;

        @InjectView(R.id.like_layout_rl)
        View like_layout_rl;

        @InjectView(R.id.animator_like_iv)
        ImageView animator_like_iv;

        @InjectView(R.id.title_info_sld)
        StaticLayoutView title_info_sld;

        @InjectView(R.id.icon_like_iv)
        ImageView icon_like_iv;

        @InjectView(R.id.photo_right_top_tv)
        TextView photo_right_top_tv;

        @InjectView(R.id.comment_iv)
        ImageView comment_iv;

        @InjectView(R.id.timeline_tags_ll)
        LinearLayout timeline_tags_ll;

        @InjectView(R.id.timeline_tags_rv)
        RecyclerView timeline_tags_rv;

        @InjectView(R.id.timeline_tags_line)
        View timeline_tags_line;

        @InjectView(R.id.video_bottom_padding)
        View video_bottom_padding;
        @InjectView(R.id.video_bottom_middle_padding)
        View video_bottom_middle_padding;

        TimelineOfficialTagsAdapter mOfficialTagsAdapter;

        LinearLayoutManager mLinearLayoutManager;

        CustomProgressBar progressBarImage;

        /**
         * The card of the last bind; checkBottomInfo reads its giphy flag.
         */
        TimeLineCardEntity timeLineCardEntity;

        @InjectView(R.id.like_button_layout_rl)
        View like_button_layout_rl;

        @InjectView(R.id.share_button_layout_rl)
        View share_button_layout_rl;

        @InjectView(R.id.comment_button_layout_rl)
        View comment_button_layout_rl;
        @InjectView(R.id.long_video_player)
        JZVideoPlayerStandard long_video_player;

        int curGroupPosition;
        /**
         * Location and weather texts of the last bind, written by bindLocationViewData and read by
         * shareAction, so the share sheet uses the texts last shown on this row.
         */
        private String weatherText;

        private String locationText;

        private String zhLocationText;
        private String enLocationText;

        private String zhWeatherText;

        private String enWeatherText;

        /**
         * Kept so the next bind can clear their callbacks.
         */
        VideoLoadTarget videoTarget;

        VideoProgressTarget progressTarget;

        public boolean hasAudio = false;

        public TimelineViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
            // The holder is put on its view as a tag.
            v.setTag(this);

            //暂停播放按钮的颜色
            TintColorUtil.tintDrawable(getActivity(), video_reset_iv, R.color.colorWhite);
            video_reset_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

            int iconWidth = DensityUtil.dip2px(15);

            likes_slv.setWidth(iconWidth);

            comment_slv_more.setWidth(iconWidth);
            for (int i = 0; i < 3; i++) {
                StaticLayoutView comment_slv = comment_slvs[i];
                comment_slv.setWidth(iconWidth);
            }

            TintColorUtil.tintDrawable(getActivity(), animator_like_iv, R.color.colorWhite);
            TintColorUtil.tintDrawable(getActivity(), location_iv, R.color.colorBlack);
            TintColorUtil.tintDrawable(getActivity(), album_iv, R.color.color66);
            TintColorUtil.tintDrawable(getActivity(), likes_iv, R.color.colorBlack);
            TintColorUtil.tintDrawable(getActivity(), comment_iv, R.color.colorBlack);

            user_name.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange(false));
            location_weather_tv.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange(false));
            album_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange(album_tv, false));

            like_button_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
            comment_button_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
            share_button_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
            more_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

            // Guests do not see the more icon; bindMoreViewData sets it again at each bind.
            more_iv.setVisibility(App.isLogin() ? View.VISIBLE : View.GONE);

            user_avatar.setTag("user_avatar");

            // The progress drawable is kept in progressBarImage so each bind can toggle it.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(App.getResource())
                    .setProgressBarImage(progressBarImage = new CustomProgressBar())
                    .build();
            preview_sdv.setHierarchy(hierarchy);

            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            mOfficialTagsAdapter = new TimelineOfficialTagsAdapter(getActivity());
            mOfficialTagsAdapter.setItemClickListener(this);
            mOfficialTagsAdapter.setNeedAddHead(true);
            timeline_tags_rv.setLayoutManager(mLinearLayoutManager);
            timeline_tags_rv.setAdapter(mOfficialTagsAdapter);

            timeline_tags_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    // the last two items get no right spacing
                    int pos = parent.getChildAdapterPosition(view);
                    if (pos == (parent.getAdapter().getItemCount() - 1) || pos == (parent.getAdapter().getItemCount() - 2)) {

                    } else {
                        outRect.right = DensityUtil.dip2px(2);
                    }

                }
            });

            player_video_tvv.setGif(true);
        }

        public View getPlayer_video_left_bottom_iv() {
            return player_video_left_bottom_iv;
        }

        public TextureVideoView getVideoView() {
            return player_video_tvv;
        }

        public JZVideoPlayerStandard getLongVideoPlayer() {
            return long_video_player;
        }

        /**
         * A tag whose id is -1000 opens the recommended photos; among the others,
         * "promotes_at_last" opens an article and the rest open the tag's photo list.
         */
        @Override
        public void onItemClickListener(int position) {
            OfficialTagBean officialTagBean = mOfficialTagsAdapter.getOfficialTagBeanArrayList().get(position);
            if (-1000L != officialTagBean.getId()) {
                if ("promotes_at_last".equals(officialTagBean.getType())) {
                    String article_id = officialTagBean.getArticle_id();
                    IntentUtil.toArticleActivity(getActivity(), article_id);
                } else {
                    String value = officialTagBean.getTrueValue();
                    String type = officialTagBean.getType();
                    String zh = officialTagBean.getZh();
                    String en = officialTagBean.getEn();
                    IntentUtil.toNewTagPhotosActivity(getActivity(), value, type, zh, en);
                }
            } else {
                IntentUtil.toNewRecommendPhotosActivity(getActivity());
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (user_avatar.getDrawable() != null) {
                user_avatar.startFrameAnim();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (user_avatar.getDrawable() != null) {
                user_avatar.stopFrameAnim();
            }
        }

        /**
         * 用于判断是否是长视频
         *
         * @return true 是长视频
         * false 不是长视频
         */
        public boolean isVideo(int position) {
            if (getCards() == null) {
                return false;
            }
            // Out-of-range positions return false instead of throwing.
            int size = getCards().size();
            if (position >= 0 && position < size) {
                TimeLineCardEntity timeLineCardEntity = getCards().get(position);
                if (TextUtil.isValidate(timeLineCardEntity) && TextUtil.isValidate(timeLineCardEntity.getTimelineBean())) {
                    int vType = timeLineCardEntity.getTimelineBean().vtype;
                    LogUtil.d("timelineviewholderdebug", String.format("isLongvideo:%s, position%s", vType == 2, position));
                    return vType == 2;
                } else {

                    LogUtil.d("timelineviewholderdebug", String.format("isLongvideo is false"));
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Same sizing rule as SinglePhotoViewHolder: width is the screen width less 20dp and the
         * giphy inset, and media taller than 3:4.2 is capped at 4:3. Example: at 1080 px and
         * density 3 a 600 x 1000 video gives {1020, 1360}.
         */
        public int[] getVideoWidthHeight(int position) {
            int width;
            int height;
            int contentWidth;
            int contentHeight;

            int[] array = new int[]{-1, -1};

            // As in isVideo, a position outside the card list (the list already edited, the rows
            // not yet laid out again) counts as an invalid card.
            TimeLineCardEntity timeLineCardEntity = position >= 0 && position < getCards().size() ? getCards().get(position) : null;
            if (TextUtil.isValidate(timeLineCardEntity) && TextUtil.isValidate(timeLineCardEntity.getTimelineBean())) {
                width = timeLineCardEntity.getTimelineBean().width;
                height = timeLineCardEntity.getTimelineBean().height;
                contentWidth = screenWidth - DensityUtil.dip2px(20) - (timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0);
                if (width * 4.2 < 3 * height) {
                    contentHeight = (int) (contentWidth * (4.0 / 3.0));
                } else {
                    contentHeight = (int) (height * contentWidth * 1.0 / width);
                }

                array[0] = contentWidth;
                array[1] = contentHeight;
            }

            return array;
        }

        /**
         * Binds the whole card. The order matters: the follow row is set before bindMoreViewData,
         * which shows the more icon only when that row is hidden; checkMiddleInfo runs after the
         * text, location and album rows and checkBottomInfo after the likes and comments, since
         * each reads the visibilities set before it.
         */
        @Override
        public void onBindViewHolder(int groupPosition) {

            BuglyLogUtil.writeBuglyLog(TAG);

            // The position and card are kept in fields for the helpers that run later.
            curGroupPosition = groupPosition;
            timeLineCardEntity = getCards().get(groupPosition);
            bindUserInfoViewData(timeLineCardEntity);
            bindFollowViewData(timeLineCardEntity);
            checkTopView();
            bindContentPhotoViewData(timeLineCardEntity, groupPosition);

            bindTextViewData(timeLineCardEntity);
            bindLocationViewData(timeLineCardEntity);
            bindAlbumViewData(timeLineCardEntity);
            checkMiddleInfo();

            bindLikesViewData(timeLineCardEntity);
            bindCommentViewData(timeLineCardEntity);
            checkBottomInfo();

            bindInteractionViewData(timeLineCardEntity, groupPosition);
            bindMoreViewData(timeLineCardEntity, groupPosition, timeLineCardEntity.getTimelineBean().vtype);
            bindOfficialTagsView(timeLineCardEntity, groupPosition);
            bindSharePopView(timeLineCardEntity, groupPosition);
        }

        /**
         * Shows the tag row when the card is recommended (is_recommend 1) or has official tags;
         * the adapter gets the recommended flag and the tags, or an empty list. The list is
         * scrolled back to its start in a posted task, since a recycled row keeps its old scroll.
         */
        private void bindOfficialTagsView(TimeLineCardEntity timeLineCardEntity, int groupPosition) {
            timeline_tags_line.setVisibility(View.VISIBLE);
            timeline_tags_ll.setVisibility(View.VISIBLE);

            if (timeLineCardEntity != null) {
                TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                if (timelineBean != null) {
                    ArrayList<OfficialTagBean> ots = timelineBean.ots;
                    if (timelineBean.is_recommend == 1 || (ots != null && ots.size() > 0)) {
                        mOfficialTagsAdapter.clearAndAddAll(timelineBean.is_recommend == 1, ots == null ? new ArrayList<>() : ots);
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

        boolean hideAnimating;


    /**
     * Fades the volume indicator; handed to bindLongVideoView and posted 3000 ms after bind on
     * wifi.
     */
    public Runnable mFadeOutRunnable = new Runnable() {
      @Override
      public void run() {
        player_video_left_bottom_iv.doAnim();
      }
    };
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                hidePhotoRightTopImage();
            }
        };

        // Fades in the "share to friends" pop-up over the user's own freshly uploaded card, then fades it out after 3 seconds.
        private void bindSharePopView(TimeLineCardEntity timeLineCardEntity, int position) {

            // Shown only for logged-in users, at position 1, on the first tab of HomeTabActivity
            // and after an upload has finished.
            if (App.isLogin()) {

                if (1 == position && (TimelineCardRecyclerAdapter.this.getActivity() instanceof HomeTabActivity) &&
                        ((((HomeTabActivity) TimelineCardRecyclerAdapter.this.getActivity()).mCurrentTabIndex) == 0) && isUploadDone) {

                    // Both preferences must be set: the pop-up option and the flag that a video
                    // was just sent.
                    boolean isShowSharePop = SharedPrefUtil.getIsShowSharePop("showsharepop");

                    boolean isSendVideo = SharedPrefUtils.getBoolean("isSendVideo", false);

                    if (isShowSharePop && isSendVideo) {

                        // The sent flag is cleared right away so the pop-up appears once per
                        // upload.
                        SharedPrefUtils.putBoolean("isSendVideo", false);

                        // Not shown again for a photo id already stored, and only for the user's
                        // own cards.
                        if ((SharedPrefUtil.getSharePopPhotoId("showsharepopphotoid") != timeLineCardEntity.getPhotoId())
                                && (timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName()))) {

                            timeline_pop_rl.clearAnimation();

                            // Fades in over 300 ms.
                            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            animator.setDuration(300);
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float alpha = (float) animation.getAnimatedValue();
                                    timeline_pop_rl.setAlpha(alpha);
                                }

                            });

                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);

                                    // The photo id is stored when the fade starts so the same card
                                    // never shows it again.
                                    SharedPrefUtil.setSharePopPhotoId("showsharepopphotoid", timeLineCardEntity.getPhotoId());

                                    timeline_pop_rl.setVisibility(View.VISIBLE);
                                    timeline_sharepop_tv.setText(TimelineCardRecyclerAdapter.this.getActivity().getString(R.string.TEXT_SHARE_TO_FRIENDS));

                                    RelativeLayout.LayoutParams popParms = (RelativeLayout.LayoutParams) timeline_pop_rl.getLayoutParams();
                                    popParms.bottomMargin = -DensityUtil.dip2px(10);

                                    int widthFull = DensityUtil.getMetricsWidth(TimelineCardRecyclerAdapter.this.getActivity());

                                    // Pop-up offset from the right: half the width less 60dp,
                                    // using the width after the giphy inset when there is one.
                                    // Example: 1080 px at density 3, no inset: 540 - 180 = 360 px;
                                    // the triangle margin is 18 px less, 342.
                                    int popImageMagrin = timeLineCardEntity.isGiphy() ? (widthFull - mLeftSpacePadding) / 2 - DensityUtil.dip2px(60) : widthFull / 2 - DensityUtil.dip2px(60);

                                    // Text offset: the pop-up offset less half the measured text
                                    // width less 10dp.
                                    int popTextMagrin = (int) (popImageMagrin - timeline_sharepop_tv.getPaint().measureText(TimelineCardRecyclerAdapter.this.getActivity().getString(R.string.TEXT_SHARE_TO_FRIENDS)) / 2 - DensityUtil.dip2px(10));

                                    RelativeLayout.LayoutParams paramsText = (RelativeLayout.LayoutParams) timelien_pop_text_ll.getLayoutParams();
                                    paramsText.rightMargin = popTextMagrin;

                                    RelativeLayout.LayoutParams paramsTi = (RelativeLayout.LayoutParams) timeline_sharepop_ti.getLayoutParams();
                                    paramsTi.rightMargin = popImageMagrin - DensityUtil.dip2px(6);

                                    timeline_sharepop_ti.setLayoutParams(paramsTi);
                                    timelien_pop_text_ll.setLayoutParams(paramsText);
                                    timeline_pop_rl.setLayoutParams(popParms);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    // After 3000 ms it fades out over 300 ms and is hidden.
                                    final Handler handler = new Handler();
                                    handler.postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    timeline_pop_rl.clearAnimation();

                                                    ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                                                    animator.setDuration(300);
                                                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                        @Override
                                                        public void onAnimationUpdate(ValueAnimator animation) {
                                                            float alpha = (float) animation.getAnimatedValue();
                                                            timeline_pop_rl.setAlpha(alpha);
                                                        }

                                                    });

                                                    animator.addListener(new AnimatorListenerAdapter() {
                                                        @Override
                                                        public void onAnimationStart(Animator animation) {
                                                            super.onAnimationStart(animation);
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animator animation) {
                                                            super.onAnimationEnd(animation);

                                                            timeline_pop_rl.setVisibility(View.GONE);

                                                        }
                                                    });
                                                    animator.start();
                                                }
                                            }, 3000
                                    );

                                }
                            });
                            animator.start();

                        } else {
                            timeline_pop_rl.setVisibility(View.GONE);
                        }

                    } else {
                        timeline_pop_rl.setVisibility(View.GONE);
                    }
                } else {
                    timeline_pop_rl.setVisibility(View.GONE);
                }
            } else {
                timeline_pop_rl.setVisibility(View.GONE);
            }
        }

        /**
         * Centres the spinner under the follow label once both are measured; the left margin is
         * half the label width less half the spinner width.
         */
        public void reLocationLoadingPb() {
            loading_pb.post(new Runnable() {
                @Override
                public void run() {
                    int paddingLeft = worth_collect_subscribe_tv.getMeasuredWidth();
                    int progressLeft = loading_pb.getMeasuredWidth();
                    int marginLeft = (paddingLeft / 2) - (progressLeft / 2);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loading_pb.getLayoutParams();
                    layoutParams.leftMargin = marginLeft;
                    LogUtil.d("reLocationLoadingPb", "SuggestUsersViewHolder : marginLeft : " + marginLeft);
                    loading_pb.setLayoutParams(layoutParams);
                }
            });
        }

        /**
         * Binds the follow row: hidden once clickFollow is set; spinner while loading; otherwise
         * the button shows unless the author is followed or is the user. Guests never see the row.
         * A tap posts the loading state and sends the follow; the result is posted as FollowedType
         * or NoFollowType for every card by the author.
         */
        private void bindFollowViewData(TimeLineCardEntity entity) {
            if (entity.isClickFollow()) {
                loading_pb.setVisibility(View.GONE);
                worth_collect_rl.setVisibility(View.GONE);
            } else if (entity.isFollowingLoadingVisible()) {
                worth_collect_rl.setVisibility(View.VISIBLE);
                loading_pb.setVisibility(View.VISIBLE);
                worth_collect_subscribe_tv.setVisibility(View.GONE);
            } else {
                loading_pb.setVisibility(View.GONE);
                // The bean and screen name are read without null checks.
                if (entity.getTimelineBean().is_following || entity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                    worth_collect_rl.setVisibility(View.GONE);
                    worth_collect_subscribe_tv.setVisibility(View.GONE);
                } else {
                    worth_collect_rl.setVisibility(View.VISIBLE);
                    worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                }
            }

            if (!App.isLogin()) {
                worth_collect_rl.setVisibility(View.GONE);
                worth_collect_rl.setOnClickListener(null);
            } else {
                reLocationLoadingPb();
                worth_collect_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                worth_collect_rl.setOnClickListener(v -> {
                    // Taps during a running request are ignored.
                    if (entity.isFollowingLoadingVisible()) {
                        return;
                    } else {
                        if (!App.isLogin()) {
                            AppMessage.makeAlertText(TimelineCardRecyclerAdapter.this.getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                        } else {
                            EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.FollowingLoadingType, entity.getScreenName()));

                            entity.setFollowingLoadingVisible(!entity.isFollowingLoadingVisible());
                            notifyDataSetChanged();
                            // bot_src is passed along with the follow.
                            UserController.followUser(entity.getScreenName(), entity.getAvatarUrl(), entity.getGender(), entity.getTimelineBean().bot_src, new IControllerCallback<AffirmBean>() {

                                @Override
                                public void success(AffirmBean data, String response, long cursor, boolean isAllDone) {
                                    // A null or refused result counts as a failed follow. The entity is reset
                                    // so the button can be tapped again, and the list is redrawn.
                                    if (data == null || !data.status) {
                                        entity.setFollowingLoadingVisible(false);
                                        entity.setClickFollow(false);
                                        EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.NoFollowType, entity.getScreenName()));
                                        notifyDataSetChanged();
                                    } else {
                                        entity.setFollowingLoadingVisible(false);
                                        entity.setClickFollow(true);
                                        EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.FollowedType, entity.getScreenName()));
                                        // A badge that came with the response is shown in the badge dialog when it
                                        // has an image; the dialog's dismiss clears BadgeModel again.
                                        TimeLineBadgeBean timeLineBadgeBean = data.badge;
                                        // A badge is shown only when its image URL is neither
                                        // empty nor null.
                                        if (timeLineBadgeBean != null && !"".equals(timeLineBadgeBean.image_url) && timeLineBadgeBean.image_url != null) {
                                            BadgeBean badgeBean = new BadgeBean();
                                            badgeBean.image_url = timeLineBadgeBean.image_url;
                                            badgeBean.reason_cn = timeLineBadgeBean.reason_cn;
                                            badgeBean.reason_en = timeLineBadgeBean.reason_en;
                                            badgeBean.name_cn = timeLineBadgeBean.name_cn;
                                            badgeBean.isUser = 0;
                                            badgeBean.needToGone = 1;
                                            BadgeModel.getInstance().setBadgeBean(badgeBean);
                                            new BadgeDialog(TimelineCardRecyclerAdapter.this.getActivity(), () -> BadgeModel.getInstance().setDestroy())
                                                    .builder(DensityUtil.getMetricsHeight(TimelineCardRecyclerAdapter.this.getActivity())).show();
                                        }
                                    }
                                }

                                // A toast, then the card and every card by the author go back to
                                // the plain button.
                                @Override
                                public void error(ErrorBean errorBean) {
                                    AppMessage.makeAlertText(TimelineCardRecyclerAdapter.this.getActivity(), App.getResource().getString(R.string.FOLLOW_FAIL)).show();
                                    entity.setFollowingLoadingVisible(false);
                                    entity.setClickFollow(false);
                                    EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.NoFollowType, entity.getScreenName()));
                                }

                                @Override
                                public void failure(VolleyError volleyError) {
                                    // failure reuses the error path; error does not read its
                                    // argument, so null is accepted.
                                    error(null);
                                }

                            });
                        }
                    }
                });
            }

        }

        /**
         * Binds the bold name, the tap targets to the user page, the avatar, the time and the sync
         * logo. Without a bean it returns after the name, leaving the previous avatar and time.
         */
        private void bindUserInfoViewData(TimeLineCardEntity entity) {
            SpannableString msp = new SpannableString(entity.getScreenName());
            msp.setSpan(new StyleSpan(Typeface.BOLD), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            user_name.setText(msp);

            user_name.setOnClickListener(v -> {
                IntentUtil.toUserActivity(TimelineCardRecyclerAdapter.this.getActivity(), entity.getScreenName());
            });
            user_avatar.setOnClickListener(v -> {
                IntentUtil.toUserActivity(TimelineCardRecyclerAdapter.this.getActivity(), entity.getScreenName());
            });
            String avatarUrl = entity.getAvatarUrl();
            TimelineBean timelineBean = entity.getTimelineBean();
            if (timelineBean == null) {
                return;
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                user_avatar.setImageUrl(avatarUrl, timelineBean.user_gender, TimelineCardRecyclerAdapter.this.getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
                user_avatar.setTag(avatarUrl);
            } else {
                user_avatar.setImageUrl(null, timelineBean.user_gender, TimelineCardRecyclerAdapter.this.getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
            }
            user_time.setText(timelineBean.getUser_time());
            // The sync logo shows only for one fixed bot_src value.
            if ("instagram".equals(timelineBean.bot_src)) {
                user_sync_logo.setVisibility(View.VISIBLE);
            } else {
                user_sync_logo.setVisibility(View.GONE);
            }
        }

        /**
         * Clears the current download target, if any.
         */
        public void bindClearContentPhotoViewData() {
            if (progressTarget != null) {
                progressTarget.clear();
            }
        }

        public ImageView getResetIamgeView() {
            return video_reset_iv;
        }




    /**
     * Lays out and loads a timeline card's media. Earlier targets are cleared, the player state is
     * reset, and the container is sized from the media dimensions: width is the screen width less
     * the giphy inset, and media taller than 3:4.2 is capped at 4:3. Long videos go to the long
     * video player, still images load into the preview and other types download through Glide into
     * the texture view. The next cards are prefetched at the end.
     */
    private void bindContentPhotoViewData(final TimeLineCardEntity timeLineCardEntity,
        final int position) {

      // The card keeps the activity, which its player bindings use.
      timeLineCardEntity.setActivity(getActivity());
      // Late callbacks from the previous bind's targets are removed first.
      if (videoTarget != null) {
        videoTarget.clearCallback();
      }
      if (progressTarget != null) {
        progressTarget.clearCallback();
      }

      TimelineBean oldTimelineBean = timeLineCardEntity.getTimelineBean();
      if (TextUtil.isValidate(oldTimelineBean)) {
        if (this.long_video_player != null) {
          this.long_video_player.setHasAudio(oldTimelineBean.has_audio);
        }
      }

      player_video_right_bottom_iv.setVisibility(View.GONE);
      video_reset_iv.setVisibility(View.GONE);
      ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
      photo_right_top_tv.setVisibility(View.GONE);
      video_progress_cpb.setVisibility(View.GONE);
      int type = timeLineCardEntity.getTimelineBean().vtype;

      // vtype 2 is a long video, vtype 1 a still image
      if (type != 2) {
        preview_sdv.setVisibility(View.VISIBLE);
      }

      // vtype 1 is a still image.
      boolean isImageType = type == 1;

      if (isImageType) {
        progressBarImage.setNeedShow(true);
        progressBarImage.setHideWhenZero(false);
      } else {
        progressBarImage.setNeedShow(false);
        progressBarImage.setHideWhenZero(true);
        ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
        photo_right_top_tv.setVisibility(View.GONE);
      }

      video_layout_rl.setTag(timeLineCardEntity.getVideoPath());

      final int videoWidth = timeLineCardEntity.getTimelineBean().width;
      final int videoHeight = timeLineCardEntity.getTimelineBean().height;

      player_video_corner_ccv.setVisibility(View.GONE);

      // Example: with a 1080 px screen and no inset the width is 1080; a 480 x 480 image gives
      // 1080 x 480 / 480 = 1080 px tall.
      int appWidthFinal = screenWidth - (timeLineCardEntity.isGiphy() ?
          mLeftSpacePadding : 0);

      boolean isLess3_4;
      int newVideoWidth;
      if(4.2 * videoWidth < 3.0 * videoHeight){
        isLess3_4 = true;
        // 4/3, so a 1080 px width gives 1440.
        newVideoWidth = (int) (appWidthFinal * 1.3333333333333333);
      } else {
        isLess3_4 = false;
        newVideoWidth = (int) (appWidthFinal * videoHeight * 1.0 / videoWidth);
      }

      LogUtil.d("newVideoWidth", String.format("position : %s , isLess3_4 : %s , newVideoWidth : %s , videoViewHeight : %s ", position,isLess3_4,appWidthFinal,newVideoWidth));

      video_layout_rl.getLayoutParams().width = screenWidth
          - (timeLineCardEntity.isGiphy() ?
          mLeftSpacePadding
          : 0);
      // newVideoWidth holds the height of the container.
      video_layout_rl.getLayoutParams().height = newVideoWidth;

      player_video_tvv.setContentWidth(videoWidth + 1);
      player_video_tvv.setContentHeight(videoHeight);

      if (!isImageType) {
        player_video_tvv.updateTextureViewSize();
        player_video_tvv.requestLayout();
        player_video_tvv.invalidate();
      }

      // The reset button binds the same card again.
      video_reset_iv.setOnClickListener(v -> bindContentPhotoViewData(timeLineCardEntity, position));

      String aveColor = timeLineCardEntity.getTimelineBean().preview_ave_info;

      /** 给preview set底色  **/

      ViewUtil.setViewBgColor(preview_sdv, aveColor);

      String cacheUrl = timeLineCardEntity.getTimelineBean().preview_url;
      // Still images load the image-type URL; other types the preview URL.
      String imageTypeUrl = isImageType ? ImageUtil.getImageTypeUrl(cacheUrl) :
          ImageUtil.getPreviewUrl(cacheUrl);

      // Long videos show their preview in the player's own thumbnail view.
      SimpleDraweeView thumbImageViewFinal = timeLineCardEntity.getTimelineBean().vtype == 2 ?
          long_video_player.thumbImageView :
          preview_sdv;

      if (TextUtil.isValidate(cacheUrl)) {
        PreDownloadUtil.prefetchMainToBitmapCache(imageTypeUrl);

        BaseControllerListener controller = new BaseControllerListener<ImageInfo>() {
          @Override
          public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            // The preview is marked finished on the card bound here.
            timeLineCardEntity.setPreviewFinished(true);

            /**
             *  type为1，即静图型，显示大图
             */
            if (isImageType) {
              // Only tall still images get the full-screen button.
              if (isLess3_4) {
                LogUtil.d("showRight","if(isLess3_4){ preview");
                player_video_right_bottom_iv.setVisibility(View.VISIBLE);
                player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                player_video_right_bottom_iv.setOnClickListener(v -> {
                    IntentUtil.toSingleVideoPlayerActivity(getActivity(),
                        timeLineCardEntity.getPhotoId(),
                        timeLineCardEntity.getVideoPath(), cacheUrl, videoWidth, videoHeight, type);
                });
              } else {
                player_video_right_bottom_iv.setVisibility(View.GONE);
              }
              video_progress_cpb.setVisibility(View.GONE);
            }



          }

          @Override
          public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            timeLineCardEntity.setPreviewFinished(false);

            /**
             * 如果加载主图失败，且为图片型，显示全局为reset
             */
            if (isImageType) {
              // A failed still image shows the reset button.
              thumbImageViewFinal.setController(null);
              video_reset_iv.setVisibility(View.VISIBLE);

              player_video_right_bottom_iv.setVisibility(View.GONE);
            }
            ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
            photo_right_top_tv.setVisibility(View.GONE);
          }
        };
        thumbImageViewFinal.setController(
            AppPhotoConfig.getMainPhotoConfig(imageTypeUrl, thumbImageViewFinal, controller));

      } else {
        thumbImageViewFinal.setController(null);
      }

      // One detector for both the texture view and the preview; long video taps go through
      // OnSurfaceClick instead.
      GestureDetectorCompat gestureDetectorCompat =
          new GestureDetectorCompat(getActivity(),
              new LikeGestureListener(position, this, timeLineCardEntity));

      player_video_tvv.setOnTouchListener((v, event) -> {
        gestureDetectorCompat.onTouchEvent(event);
        return true;
      });
      preview_sdv.setOnTouchListener((v, event) -> {
        gestureDetectorCompat.onTouchEvent(event);
        return true;
      });
      String mainUrl = timeLineCardEntity.getPhotoUrl();

      if (!isImageType) {
        if (type == 2) {
          // Long video: the player replaces the preview and texture views.
          preview_sdv.setVisibility(View.GONE);
          this.long_video_player.setVisibility(View.VISIBLE);
          player_video_tvv.setVisibility(View.GONE);
          player_video_corner_ccv.setVisibility(View.GONE);

          this.long_video_player.setOnSurfaceClick(
              new JZVideoPlayerStandard.OnSurfaceClick() {

                @Override
                public void onNoWifiClick() {
                  // Without wifi the video opens full screen with its own size.
                  if (TimelineViewHolder.this.long_video_player != null
                      && TextUtil.isValidate(oldTimelineBean)) {
                    JZUtils.toFullScreen = true;
                    Point size = new Point();
                    size.x = oldTimelineBean.width;
                    size.y = oldTimelineBean.height;
                    JZVideoPlayer.startFullscreen(getActivity(), 1, imageTypeUrl,
                        String.valueOf(System.currentTimeMillis()),
                        JZVideoPlayerStandard.class, size, mainUrl);
                  }
                }

                @Override
                public void onClick() {
                  // A video surface already present means full-window playback with the sample
                  // URLs plus "/preview".
                  boolean hasFullScreen =
                      TimelineViewHolder.this.long_video_player.textureViewContainer
                          .getChildCount() > 0;
                  if (hasFullScreen) {
                    ArrayList<String> playUrls = new ArrayList<>();
                    if (TextUtil.isValidate(oldTimelineBean)
                        && TextUtil.isValidate(oldTimelineBean.sample_urls)) {
                      for (String suffix : oldTimelineBean.sample_urls) {
                        playUrls.add(suffix + "/preview");
                      }
                    }
                    TimelineViewHolder.this.long_video_player.startWindowFullscreen(playUrls,
                        oldTimelineBean.story_id
                        , oldTimelineBean.id, timeLineCardEntity.mLongVideoPlayCountingCallBack);
                  } else {
                    // Otherwise the neighbour on the side of the list position is deactivated and
                    // this card starts floating playback. Example: listPos 2 and position 5 give
                    // -1, so card 4 is used.
                    int appendNumber =
                        JZMediaManager.listPos
                        < position ? -1 : 1;

                    timeLineCardEntity.setActive(TimelineViewHolder.this.itemView, position, 0,
                        new Rect());
                    final TimeLineCardEntity nextTimeLineCardEntity =
                        getCards().get(position + appendNumber);
                    final TimelineBean nextTimelineBean =
                        nextTimeLineCardEntity.getTimelineBean();

                    // The neighbour is only used when its bean is valid.
                    if (TextUtil.isValidate(nextTimelineBean)) {
                      /** 激活此播放过的长视频为小窗口播放 **/
                      timeLineCardEntity
                          .setCreateFloat(true, position, appendNumber,
                              nextTimelineBean.sample_urls);
                      nextTimeLineCardEntity.deactivate(null, position + appendNumber, 0);
                      nextTimeLineCardEntity.setTask();

                    }
                  }
                }

                @Override
                public void onDoubleClick() {
                  if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(),
                        App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                  } else {
                    // Double tap plays the like animation and likes only when not already liked.
                    LikeAnimationUtil.showLikeAnimation(animator_like_iv, () -> {
                      if (!timeLineCardEntity.isLiked()) {
                        dealLike(timeLineCardEntity, position, 0);
                      }
                    });
                  }
                }
              });
          // The full-screen button does what a surface tap does.
          player_video_right_bottom_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              boolean hasFullScreen =
                  TimelineViewHolder.this.long_video_player.textureViewContainer.getChildCount()
                      >
                      0;
              if (hasFullScreen) {
                ArrayList<String> playUrls = new ArrayList<>();
                if (TextUtil.isValidate(oldTimelineBean.sample_urls)) {
                  for (String suffix : oldTimelineBean.sample_urls) {
                    playUrls.add(suffix + "/preview");
                  }
                }
                TimelineViewHolder.this.long_video_player
                    .startWindowFullscreen(playUrls, oldTimelineBean.story_id,
                        oldTimelineBean.id, timeLineCardEntity.mLongVideoPlayCountingCallBack);
              } else {
                int appendNumber = JZMediaManager.listPos < position ? -1 : 1;
                final TimeLineCardEntity nextTimeLineCardEntity =
                    getCards().get(position + appendNumber);
                timeLineCardEntity.setActive(TimelineViewHolder.this.itemView, position, 0,
                    new Rect());
                timeLineCardEntity.setCreateFloat(true, position, appendNumber,
                    nextTimeLineCardEntity.getTimelineBean().sample_urls);
                nextTimeLineCardEntity.deactivate(null, position + appendNumber, 0);
                nextTimeLineCardEntity.setTask();
              }
            }
          });
          // The card gets the whole list for its player bindings.
          timeLineCardEntity.setLists(getCards());
          timeLineCardEntity.bindView(player_video_tvv, preview_sdv);
          timeLineCardEntity
              .bindLongVideoView(player_video_left_bottom_iv,
                  player_video_right_bottom_iv,
                  video_progress_pb,
                  mFadeOutRunnable, this.long_video_player, isLess3_4);

          // The volume view shows audio only when has_audio is 1.
          if (oldTimelineBean.has_audio == 1) {
            player_video_left_bottom_iv.setHasAudio(true);
          } else {
            player_video_left_bottom_iv.setHasAudio(false);
          }

          // On wifi the volume view shows and fades after 3000 ms.
          if (JZUtils.isWifiConnected(getActivity())) {
            player_video_left_bottom_iv.setVisibility(View.VISIBLE);
            player_video_left_bottom_iv.postDelayed(mFadeOutRunnable, 3000);
          } else {
            player_video_left_bottom_iv.setVisibility(View.GONE);
          }
        } else {
          if (player_video_left_bottom_iv.getVisibility() != View.GONE) {
            player_video_left_bottom_iv.setVisibility(View.GONE);
          }

          if (video_progress_pb.getVisibility() != View.GONE) {
            video_progress_pb.setVisibility(View.GONE);
          }
          this.long_video_player.setVisibility(View.GONE);
          player_video_tvv.setVisibility(View.VISIBLE);

          // Gif and short video path with new targets per bind.
          videoTarget = new VideoLoadTarget(player_video_tvv, preview_sdv);
          videoTarget.setDownloadAndPlayCallback(
              new VideoLoadTarget.DownloadAndPlayCallback() {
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
          progressTarget =
              new VideoProgressTarget(
                  videoTarget,
                  video_progress_cpb,
                  new VideoProgressTarget.OnVideoDownloadListener() {
                    @Override
                    public void onDownloadFailed() {
                      preview_sdv.setController(null);
                      video_reset_iv.setVisibility(View.VISIBLE);
                      player_video_right_bottom_iv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadConnecting() {
                      // Once downloading starts the reset button and preview are removed.
                      if (video_reset_iv.getVisibility() == View.VISIBLE) {
                        video_reset_iv.setVisibility(View.GONE);
                      }
                      preview_sdv.setController(null);
                      player_video_right_bottom_iv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadDelivered() {
                      // When the file arrives the preview is set again and tall content gets the
                      // full-screen button.
                      if (TextUtil.isValidate(cacheUrl)) {
                        preview_sdv.setController(
                            AppPhotoConfig.getMainPhotoConfig(imageTypeUrl, preview_sdv,
                                new BaseControllerListener<>()));
                      } else {
                        preview_sdv.setController(null);
                      }

                      if (isLess3_4) {
                        LogUtil.d("showRight","if(isLess3_4){ gif");
                        player_video_right_bottom_iv.setVisibility(View.VISIBLE);
                        player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                        player_video_right_bottom_iv.setOnClickListener(v -> {
                            IntentUtil.toSingleVideoPlayerActivity(getActivity(),
                                timeLineCardEntity.getPhotoId(),
                                timeLineCardEntity.getVideoPath(), cacheUrl, videoWidth,
                                videoHeight, type);
                        });
                      } else {
                        player_video_right_bottom_iv.setVisibility(View.GONE);
                      }
                    }

                    @Override
                    public void onDownloading() {
                      video_reset_iv.setVisibility(View.GONE);
                    }
                  });
          progressTarget.setPhotoID(timeLineCardEntity.getPhotoId());
          // Clears the texture view's previous video first.
          player_video_tvv.setVideoURI(null);

          videoTarget.bind(getCards().get(position));

          progressTarget.setModel(mainUrl);

          timeLineCardEntity.bindView(player_video_tvv, preview_sdv);

          // The file is downloaded in its original form to Glide's disk cache and handed to
          // progressTarget.
          Glide.with(getActivity())
              .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
              .load(new CacheKeyGlideUrl(mainUrl))
              .as(File.class)
              .diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .into(progressTarget);
        }
      } else {
        // Still images hide every player.
        if (player_video_left_bottom_iv.getVisibility() != View.GONE) {
          player_video_left_bottom_iv.setVisibility(View.GONE);
        }

        if (video_progress_pb.getVisibility() != View.GONE) {
          video_progress_pb.setVisibility(View.GONE);
        }

        if (this.long_video_player.getVisibility() != View.GONE) {
          this.long_video_player.setVisibility(View.GONE);
        }

        if (player_video_tvv.getVisibility() != View.GONE) {
          player_video_tvv.setVisibility(View.GONE);
        }
      }

      // Prefetch for the following cards.
      PreDownloadUtil.preLoadSource(position, getCards(), getActivity());
    }
        /**
         * 绑定 Location View 数据.
         */
        private void bindLocationViewData(final TimeLineCardEntity cardEntity) {
            // All six texts are cleared first so shareAction never uses a previous card's place or
            // weather.
            locationText = "";
            weatherText = "";
            zhLocationText = "";
            zhWeatherText = "";
            enLocationText = "";
            enWeatherText = "";

            // Width for the place text: the screen width less 109dp, or, when the author is not
            // followed, less 135dp in Chinese and 145dp otherwise. Example at 1080 px and density
            // 3: 1080 - 327 = 753 px, or 675 px in Chinese.
            int stWidth = DensityUtil.getMetricsWidth(getActivity())
                    - DensityUtil.dip2px(getActivity(), 44 + 30 + 20 + 15);
            if (!cardEntity.getTimelineBean().is_following) {
                if (LocaleUtil.isChinese()) {
                    stWidth = DensityUtil.getMetricsWidth(getActivity())
                            - DensityUtil.dip2px(getActivity(), 44 + 30 + 30 + 15 + 16);
                } else {
                    stWidth = DensityUtil.getMetricsWidth(getActivity())
                            - DensityUtil.dip2px(getActivity(), 44 + 30 + 40 + 15 + 16);
                }
            }

            LogUtil.d("bindLocationViewData", "stWidth : " + stWidth);

            final TimelineBean timeline = cardEntity.getTimelineBean();
            if (TextUtil.isValidate(timeline)) {
                if (TextUtil.isValidate(timeline.geo_new)) {
                    final NewDBLBSDataModel lbsDataModel = timeline.getNewDBLBSDataModel();
                    // Called with the point from GlobalTimelineLocationManager before the distance
                    // getters below are read.
                    lbsDataModel.formatLBSStringWithPoint(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS());

                    location_time_tv.setVisibility(View.VISIBLE);
                    // The post's local time: created_at formatted as HH:mm in the place's
                    // timezone, with a leading zero dropped. Example: "09:05" becomes " (9:05)".
                    long timestamp = DateUtil.getTimestampByDatetime(timeline.created_at);
                    Date date = new Date(timestamp);
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    String timeStr = TimeZoneUtil.createGmtOffsetString(true, true, lbsDataModel.lbs_timezone);
                    formatter.setTimeZone(TimeZone.getTimeZone(timeStr));
                    String dateTimeStr = formatter.format(date);
                    if (dateTimeStr.charAt(0) == '0') {
                        dateTimeStr = dateTimeStr.substring(1);
                    }
                    location_time_tv.setText(String.format(" (%1$s)", dateTimeStr));


                    // No place and no weather source: only the time stays.
                    if (lbsDataModel.lbs_record_type <= 1 && lbsDataModel.lbs_source <= 0) {
                        location_iv.setVisibility(View.GONE);
                        location_info_slv.setVisibility(View.GONE);
                        location_distance_tv.setVisibility(View.GONE);
                        location_weather_empty_tv.setVisibility(View.GONE);
                        location_weather_tv.setVisibility(View.GONE);
                        return;
                    }

                    if (lbsDataModel.lbs_record_type > 1) {
                        locationText = lbsDataModel.getLbsPlace();
                        zhLocationText = lbsDataModel.getLbsLocalityNameByLocale(true);
                        enLocationText = lbsDataModel.getLbsLocalityNameByLocale(false);
                        if (TextUtil.isValidate(locationText)) {
                            location_iv.setVisibility(View.VISIBLE);
                            location_info_slv.setVisibility(View.VISIBLE);

                            // The first line of the place text is indented by the name width plus
                            // 30dp.
                            int leadingMargin = (int) ((user_name.getPaint().measureText(cardEntity.getScreenName())) + DensityUtil.dip2px(30));

                            // 设置 locationText 关键字高亮 && 黑色 && clickable.
                            SpannableString spannableString = new SpannableString(locationText + " ");
                            spannableString.setSpan(new LeadingMarginSpan.Standard(leadingMargin, 0), 0, locationText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            SpannedUtil.setBoldLinkSpan(spannableString, v1 -> IntentUtil.toLocationPhotosActivity(getActivity(), lbsDataModel), 0, locationText.length(), R.color.colorBlack);

                            // Laid out with the plain layout first; if it wraps, the wider-spaced
                            // layout is used instead, and for one App.deviceName value the row's
                            // padding is removed.
                            StaticLayout staticLayout = StaticLayoutUtil.getStaticLayout(spannableString, stWidth, R.color.colorBlack);
                            if (staticLayout.getLineCount() > 1) {
                                staticLayout = StaticLayoutUtil.getStaticLayoutForSpace2(spannableString, stWidth, R.color.colorBlack);
                                if ("SM901".equals(App.deviceName)) {
                                    time_distance_ll.setPadding(0, 0, 0, 0);
                                }
                            }
                            location_info_slv.setLayout(staticLayout);
                        } else {
                            location_iv.setVisibility(View.GONE);
                            location_info_slv.setVisibility(View.GONE);
                        }

                        // The distance shows as " · distance" only when the model has a distance
                        // icon.
                        if (lbsDataModel.getLbDistanceIcon() > 0) {
                            location_distance_tv.setVisibility(View.VISIBLE);
                            location_distance_tv.setText(String.format(" · %1$s", lbsDataModel.getLbsDistance()));
                        } else {
                            location_distance_tv.setVisibility(View.GONE);
                        }
                    } else {
                        location_iv.setVisibility(View.GONE);
                        location_info_slv.setVisibility(View.GONE);
                        location_distance_tv.setVisibility(View.GONE);
                    }

                    // Weather needs both a weather source and a positive weather id.
                    if (lbsDataModel.lbs_source > 0) {
                        if (lbsDataModel.lbs_weather_id > 0) {
                            location_weather_empty_tv.setVisibility(View.VISIBLE);
                            location_weather_tv.setVisibility(View.VISIBLE);

                            WeatherIcon weatherIcon = WeatherInstance.getInstance(getActivity()).mIcons.get(lbsDataModel.lbs_weather_id);
                            String weatherStr = "";
                            if (LocaleUtil.isChinese()) {
                                weatherStr = weatherIcon.DisplayTextCN;
                            } else {
                                weatherStr = weatherIcon.DisplayTextEN;
                            }

                            zhWeatherText = weatherIcon.DisplayTextCN;
                            enWeatherText = weatherIcon.DisplayTextEN;

                            String weatherDisplayText = TextUtil.isNull(weatherStr) ? "" : weatherStr;

                            zhWeatherText = TextUtil.isNull(zhWeatherText) ? "" : zhWeatherText;
                            enWeatherText = TextUtil.isNull(enWeatherText) ? "" : enWeatherText;

                            final String temperatureDisplayText = Math.round(lbsDataModel.lbs_weather_temp) + "º" + "C";
                            weatherText = String.format("%1$s %2$s", weatherDisplayText, temperatureDisplayText);

                            zhWeatherText = String.format("%1$s %2$s", zhWeatherText, temperatureDisplayText);
                            enWeatherText = String.format("%1$s %2$s", enWeatherText, temperatureDisplayText);

                            // The row shows the weather without its emoji; the texts kept for
                            // sharing have the emoji in front.
                            String weatherLink = weatherText;

                            weatherText = weatherIcon.emoji + " " + weatherText;

                            zhWeatherText = weatherIcon.emoji + " " + zhWeatherText;
                            enWeatherText = weatherIcon.emoji + " " + enWeatherText;


                            location_weather_empty_tv.setText(" · ");
                            location_weather_tv.setText(String.format("%1$s", weatherLink));

                            // Tapping opens the weather link only when one exists.
                            location_weather_tv.setOnClickListener(v -> {
                                if (TextUtil.isValidate(lbsDataModel.lbs_weather_MobileLink)) {
                                    IntentUtil.toWeatherActivity(getActivity(), lbsDataModel.lbs_weather_MobileLink);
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
                } else if (TextUtil.isValidate(timeline.geo_json)) {
                    // Older model: same layout, with one place string for all three place texts.
                    final DBLBSDataModel lbsDataModel = timeline.getDBLBSDataModel();
                    lbsDataModel.formatLBSStringWithPoint(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS());

                    location_time_tv.setVisibility(View.VISIBLE);
                    long timestamp = DateUtil.getTimestampByDatetime(timeline.created_at);
                    Date date = new Date(timestamp);
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    String timeStr = TimeZoneUtil.createGmtOffsetString(true, true, lbsDataModel.lbs_timezone);
                    formatter.setTimeZone(TimeZone.getTimeZone(timeStr));
                    String dateTimeStr = formatter.format(date);
                    if (dateTimeStr.charAt(0) == '0') {
                        dateTimeStr = dateTimeStr.substring(1);
                    }
                    location_time_tv.setText(String.format(" (%1$s)", dateTimeStr));


                    if (lbsDataModel.lbs_record_type <= 1 && lbsDataModel.lbs_source <= 0) {
                        location_iv.setVisibility(View.GONE);
                        location_info_slv.setVisibility(View.GONE);
                        location_distance_tv.setVisibility(View.GONE);
                        location_weather_empty_tv.setVisibility(View.GONE);
                        location_weather_tv.setVisibility(View.GONE);
                        return;
                    }

                    if (lbsDataModel.lbs_record_type > 1) {
                        locationText = lbsDataModel.getLbsPlace();
                        zhLocationText = locationText;
                        enLocationText = locationText;
                        if (TextUtil.isValidate(locationText)) {
                            location_iv.setVisibility(View.VISIBLE);
                            location_info_slv.setVisibility(View.VISIBLE);

                            int leadingMargin = (int) ((user_name.getPaint().measureText(cardEntity.getScreenName())) + DensityUtil.dip2px(30));

                            // 设置 locationText 关键字高亮 && 黑色 && clickable.
                            SpannableString spannableString = new SpannableString(locationText + " ");
                            spannableString.setSpan(new LeadingMarginSpan.Standard(leadingMargin, 0), 0, locationText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            SpannedUtil.setBoldLinkSpan(spannableString, v1 -> IntentUtil.toLocationPhotosActivity(getActivity(), lbsDataModel), 0, locationText.length(), R.color.colorBlack);

                            StaticLayout staticLayout = StaticLayoutUtil.getStaticLayout(spannableString, stWidth, R.color.colorBlack);
                            if (staticLayout.getLineCount() > 1) {
                                staticLayout = StaticLayoutUtil.getStaticLayoutForSpace2(spannableString, stWidth, R.color.colorBlack);
                                if ("SM901".equals(App.deviceName)) {
                                    time_distance_ll.setPadding(0, 0, 0, 0);
                                }
                            }
                            location_info_slv.setLayout(staticLayout);
                        } else {
                            location_iv.setVisibility(View.GONE);
                            location_info_slv.setVisibility(View.GONE);
                        }

                        if (lbsDataModel.getLbDistanceIcon() > 0) {
                            location_distance_tv.setVisibility(View.VISIBLE);
                            location_distance_tv.setText(String.format(" · %1$s", lbsDataModel.getLbsDistance()));
                        } else {
                            location_distance_tv.setVisibility(View.GONE);
                        }
                    } else {
                        location_iv.setVisibility(View.GONE);
                        location_info_slv.setVisibility(View.GONE);
                        location_distance_tv.setVisibility(View.GONE);
                    }

                    if (lbsDataModel.lbs_source > 0) {
                        if (lbsDataModel.lbs_weather_id > 0) {
                            location_weather_empty_tv.setVisibility(View.VISIBLE);
                            location_weather_tv.setVisibility(View.VISIBLE);

                            WeatherIcon weatherIcon = WeatherInstance.getInstance(getActivity()).mIcons.get(lbsDataModel.lbs_weather_id);
                            String weatherStr = "";
                            if (LocaleUtil.isChinese()) {
                                weatherStr = weatherIcon.DisplayTextCN;
                            } else {
                                weatherStr = weatherIcon.DisplayTextEN;
                            }

                            zhWeatherText = weatherIcon.DisplayTextCN;
                            enWeatherText = weatherIcon.DisplayTextEN;

                            String weatherDisplayText = TextUtil.isNull(weatherStr) ? "" : weatherStr;

                            zhWeatherText = TextUtil.isNull(zhWeatherText) ? "" : zhWeatherText;
                            enWeatherText = TextUtil.isNull(enWeatherText) ? "" : enWeatherText;

                            final String temperatureDisplayText = Math.round(lbsDataModel.lbs_weather_temp) + "º" + "C";
                            weatherText = String.format("%1$s %2$s", weatherDisplayText, temperatureDisplayText);

                            zhWeatherText = String.format("%1$s %2$s", zhWeatherText, temperatureDisplayText);
                            enWeatherText = String.format("%1$s %2$s", enWeatherText, temperatureDisplayText);

                            String weatherLink = weatherText;

                            weatherText = weatherIcon.emoji + " " + weatherText;

                            zhWeatherText = weatherIcon.emoji + " " + zhWeatherText;
                            enWeatherText = weatherIcon.emoji + " " + enWeatherText;


                            location_weather_empty_tv.setText(" · ");
                            location_weather_tv.setText(String.format("%1$s", weatherLink));

                            location_weather_tv.setOnClickListener(v -> {
                                if (TextUtil.isValidate(lbsDataModel.lbs_weather_MobileLink)) {
                                    IntentUtil.toWeatherActivity(getActivity(), lbsDataModel.lbs_weather_MobileLink);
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
                    // No location data: the whole row is hidden, time included.
                    location_iv.setVisibility(View.GONE);
                    location_info_slv.setVisibility(View.GONE);
                    location_time_tv.setVisibility(View.GONE);
                    location_distance_tv.setVisibility(View.GONE);
                    location_weather_empty_tv.setVisibility(View.GONE);
                    location_weather_tv.setVisibility(View.GONE);
                }

            } else {
                location_iv.setVisibility(View.GONE);
                location_info_slv.setVisibility(View.GONE);
                location_time_tv.setVisibility(View.GONE);
                location_distance_tv.setVisibility(View.GONE);
                location_weather_empty_tv.setVisibility(View.GONE);
                location_weather_tv.setVisibility(View.GONE);
            }
        }

        /**
         * 绑定 Text View 数据.
         */
        private void bindTextViewData(final TimeLineCardEntity cardEntity) {

            // Line breaks and ideographic spaces become plain spaces and the text is trimmed.
            String contentText = "";
            if (cardEntity != null && cardEntity.getTimelineBean() != null && cardEntity.getTimelineBean().text != null) {
                contentText = cardEntity.getTimelineBean().text;
            }
            String titleText = "";
            if (cardEntity != null && cardEntity.getTimelineBean() != null && cardEntity.getTimelineBean().title != null) {
                titleText = cardEntity.getTimelineBean().title;
            }

            contentText = contentText.replace("\n", " ").replace("\u3000", " ").trim();
            String giphyKeyword = cardEntity.getTimelineBean().giphy_keyword;

            // The description is only shown together with a title; without a title both are
            // hidden.
            if (TextUtil.isValidate(titleText)) {
                boolean isGiphy = cardEntity.isGiphy();
                // Width: screen less two content margins and the giphy inset.
                float width = screenWidth - App.getResource().getDimension(R.dimen.content_margin) * 2 - (isGiphy ? mLeftSpacePadding : 0);
                StaticLayout staticLayout = StaticLayoutUtil.getColorBlackStaticLayout(
                        SpannedUtil.dealContentForBoldAndBlack(titleText, 0, titleText.length()), (int) width);
                title_info_sld.setLayout(staticLayout);
                title_info_sld.setVisibility(View.VISIBLE);

                if (TextUtil.isValidate(contentText) || TextUtil.isValidate(giphyKeyword)) {
                    String newPictures = getActivity().getResources().getString(R.string.LABEL_NEW_PICTURES);
                    // One fixed marker value of giphy_keyword swaps the keyword for the
                    // new-pictures label.
                    final boolean isNewPicTextBool = "zxcvbbbvcxz".equals(giphyKeyword);

                    // Text with a video link gets a drawable span at the link; the touch callback
                    // toggles its pressed state when the touch maps to the span start and the text
                    // end.
                    int spanStart = checkContainYoutubeLink(contentText);
                    if (spanStart >= 0) {
                        YoutubeDrawableSpan span = new YoutubeDrawableSpan(getActivity());
                        SpannableString spannableString = (SpannableString) SpannedUtil.dealContentForYoutubeLink(getActivity(), contentText, spanStart, span);
                        staticLayout = StaticLayoutUtil.getColor92StaticLayout(spannableString, (int) width);
                        text_info_layout_fl.setPadding(
                                (int) (App.getResource().getDimension(R.dimen.content_margin) + (isGiphy ? mLeftSpacePadding : 0)),
                                DensityUtil.dip2px(5), 0, 0);
                        text_info_slv.setLayout(staticLayout);
                        final int spanEnd = spannableString.toString().length();
                        text_info_slv.setTouchCallback(new StaticLayoutView.TouchCallback() {
                            @Override
                            public void onTouchDown(int index, int text_length) {
                                if (spanEnd == text_length && spanStart == index) {
                                    span.setTouchDown(true);
                                }
                            }

                            @Override
                            public void onTouchUp(int index, int text_length) {
                                if (spanEnd == text_length && spanStart == index) {
                                    span.setTouchDown(false);
                                }
                            }

                            @Override
                            public void onTouchMove(int index, int text_length) {
                                if (spanEnd == text_length && spanStart == index) {
                                    span.setTouchDown(false);
                                }
                            }

                            @Override
                            public void onTouchClear(int index, int text_length) {
                                if (spanEnd == text_length && spanStart == index) {
                                    span.setTouchDown(false);
                                }
                            }
                        });
                    } else {
                        CustomDynamicDrawableSpan span = new CustomDynamicDrawableSpan(ImageSpan.ALIGN_BASELINE);
                        // Otherwise the giphy keyword, or the new-pictures label, is appended with
                        // a drawable span.
                        SpannableString spannableString = (SpannableString) SpannedUtil.dealContentForColorGoldAddGiphyKeyword(getActivity(), contentText, !isNewPicTextBool ? giphyKeyword : newPictures, isNewPicTextBool, span);
                        staticLayout = StaticLayoutUtil.getColor92StaticLayout(spannableString, (int) width);
                        text_info_layout_fl.setPadding(
                                (int) (App.getResource().getDimension(R.dimen.content_margin) + (isGiphy ? mLeftSpacePadding : 0))
                                , DensityUtil.dip2px(5), 0, 0);
                        text_info_slv.setLayout(staticLayout);

                        if (TextUtil.isValidate(giphyKeyword)) {
                            String giphyLibrary = getActivity().getResources().getString(R.string.TITLE_GIF_LIBRARY);
                            // Example: text length 40 and a library label of 8 characters give
                            // spanEnd 39 and keywordStart 29; only touches matching both toggle
                            // the pressed state.
                            final int spanEnd = spannableString.length() - 1, keywordStart = spanEnd - giphyLibrary.length() - 2;
                            text_info_slv.setTouchCallback(new StaticLayoutView.TouchCallback() {
                                @Override
                                public void onTouchDown(int index, int text_length) {
                                    if (spanEnd == text_length && keywordStart == index) {
                                        span.setTouchDown(true);
                                    }
                                }

                                @Override
                                public void onTouchUp(int index, int text_length) {
                                    if (spanEnd == text_length && keywordStart == index) {
                                        span.setTouchDown(false);
                                    }
                                }

                                @Override
                                public void onTouchMove(int index, int text_length) {
                                    if (spanEnd == text_length && keywordStart == index) {
                                        span.setTouchDown(false);
                                    }
                                }

                                @Override
                                public void onTouchClear(int index, int text_length) {
                                    if (spanEnd == text_length && keywordStart == index) {
                                        span.setTouchDown(false);
                                    }
                                }
                            });
                        }
                    }

                    text_info_layout_fl.setVisibility(View.VISIBLE);
                } else {
                    text_info_layout_fl.setVisibility(View.GONE);
                }
            } else {
                text_info_layout_fl.setVisibility(View.GONE);
                title_info_sld.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the card's albums: one album gives the album label and its name and opens it;
         * several give a count and a sheet listing each album with a single- or multi-user icon
         * and its photo count.
         */
        private void bindAlbumViewData(final TimeLineCardEntity entity) {
            //相册s
            if (TextUtil.isValidate(entity.getTimelineBean().albums)) {
                album_layout_rl.setPadding(entity.isGiphy() ? mLeftSpacePadding : 0, 0, 0, 0);
                album_layout_rl.setVisibility(View.VISIBLE);
                final List<AlbumInfoBean> albumInfoBeanList = entity.getTimelineBean().albums;
                final int size = albumInfoBeanList.size();
                if (size == 1) {
                    final AlbumInfoBean albumInfoBean = albumInfoBeanList.get(0);
                    final String albumText = String.format("%1$s %2$s", getActivity().getResources().getString(R.string.TEXT_ALBUM), albumInfoBean.name);
                    album_tv.setText(albumText);
                    album_layout_rl.setOnClickListener(v -> IntentUtil.toAlbumDetailActivity(getActivity(), albumInfoBean.id, false));
                } else {
                    final String albumCountText = String.format(getActivity().getResources().getString(R.string.TEXT_IN_ALBUMS), size);
                    album_tv.setText(albumCountText);
                    album_layout_rl.setOnClickListener(v -> {
                        int navLocation = 0;
                        if (mOnSheetHeightListener != null) {
                            navLocation = mOnSheetHeightListener.getNavLocation();
                        }
                        final ActionSheetDialog dialog = new ActionSheetDialog(
                                getActivity())
                                .builder(DensityUtil.getMetricsHeight(getActivity()) - navLocation)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(true);
                        for (final AlbumInfoBean albumInfoBean1 : albumInfoBeanList) {
                            // user_size above 1 selects the multi-user icon.
                            dialog.addSheetItem(albumInfoBean1.name, albumInfoBean1.user_size > 1 ? R.drawable.icon_20_multi_user_album : R.drawable.icon_20_single_user_album, sheetItem -> {
                                IntentUtil.toAlbumDetailActivity(getActivity(), albumInfoBean1.id, false);
                            }, true, albumInfoBean1.photos_count + " " + getActivity().getResources().getString(R.string.LABEL_ALBUM_GIF_COUNT));
                        }
                        dialog.show();
                    });
                }
            } else {
                album_layout_rl.setVisibility(View.GONE);
            }
            //相册e
        }

        /**
         * The bottom padding shows when any middle row (title, description or album) is visible;
         * the middle padding is always hidden.
         */
        public void checkMiddleInfo() {
            if (title_info_sld.getVisibility() == View.VISIBLE || text_info_layout_fl.getVisibility() == View.VISIBLE || album_layout_rl.getVisibility() == View.VISIBLE) {
                video_bottom_padding.setVisibility(View.VISIBLE);
            } else {
                video_bottom_padding.setVisibility(View.GONE);
            }
            video_bottom_middle_padding.setVisibility(View.GONE);
        }

        /**
         * Shows the like row when the like entity has users, with no gap above the comments;
         * otherwise hides it and adds a 5dp gap. It never hides the bottom container itself;
         * checkBottomInfo does that.
         */
        private void bindLikesViewData(final TimeLineCardEntity entity) {
            LinearLayout.LayoutParams commentParams = (LinearLayout.LayoutParams) comment_layour_rl.getLayoutParams();
            if (entity.getLikeEntity().getUserEntityList().size() > 0) {
                final LikeEntity likeEntity = entity.getLikeEntity();
                bottom_info_layout_ll.setVisibility(View.VISIBLE);
                like_layout_rl.setVisibility(View.VISIBLE);
                likes_slv.setLayout(likeEntity.getLayout());
                commentParams.topMargin = 0;
            } else {
                like_layout_rl.setVisibility(View.GONE);
                commentParams.topMargin = DensityUtil.dip2px(5);
            }
            comment_layour_rl.setLayoutParams(commentParams);
        }

        /**
         * Shows up to three comments. With more than three in total and at least three local
         * entries, the "more" line shows and the slots get entry 0 and the last two entries.
         * Example with five entries: slot 0 computes 2, which equals 5 - 3 and becomes 0; slots 1
         * and 2 get 3 and 4. With three or fewer in total, the first entries are shown and the
         * rest hidden.
         */
        private void bindCommentViewData(final TimeLineCardEntity entity) {
            final List<CommentEntity> commentEntityList = entity.getCommentEntityList();
            final int commentTotal = entity.getTimelineBean().comments_count;
            if (commentTotal > 0) {
                int currentCommentCount = commentEntityList.size();
                if (currentCommentCount == 0) {
                    comment_layour_rl.setVisibility(View.GONE);
                } else {
                    bottom_info_layout_ll.setVisibility(View.VISIBLE);
                    comment_layour_rl.setVisibility(View.VISIBLE);
                }

                if (commentTotal > 3) {
                    int limitedLength = 3;
                    if (currentCommentCount >= limitedLength) {
                        comment_slv_more.setVisibility(View.VISIBLE);
                        comment_slv_more.setLayout(entity.getMoreLayout());
                        for (int i = 0; i < 3; i++) {
                            int index = i + (currentCommentCount - 3);
                            index = index == (currentCommentCount - 3) ? 0 : index;
                            comment_slvs[i].setVisibility(View.VISIBLE);
                            comment_slvs[i].setLayout(commentEntityList.get(index).getLayout());
                            setClick(comment_slvs[i], entity, commentEntityList.get(index));
                        }
                    } else {
                        for (int i = 0; i < 3; i++) {
                            if (i < currentCommentCount) {
                                comment_slvs[i].setVisibility(View.VISIBLE);
                                comment_slvs[i].setLayout(commentEntityList.get(i).getLayout());
                                setClick(comment_slvs[i], entity, commentEntityList.get(i));
                            } else {
                                comment_slvs[i].setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    comment_slv_more.setVisibility(View.GONE);
                    for (int i = 0; i < 3; i++) {
                        if (i < currentCommentCount) {
                            comment_slvs[i].setVisibility(View.VISIBLE);
                            comment_slvs[i].setLayout(commentEntityList.get(i).getLayout());
                            setClick(comment_slvs[i], entity, commentEntityList.get(i));
                        } else {
                            comment_slvs[i].setVisibility(View.GONE);
                        }
                    }
                }
                // The "more" line opens the interaction screen on tab 1.
                comment_slv_more.setOnClickListener(v -> IntentUtil.toInteractionActivity(getActivity(), 1, entity.getTimelineBean()));
            } else {
                comment_layour_rl.setVisibility(View.GONE);
            }
        }

        /**
         * Hides the bottom block when likes and comments are both hidden; otherwise adds the giphy
         * inset on the left and a bottom padding.
         */
        private void checkBottomInfo() {
            if (like_layout_rl.getVisibility() == View.GONE && comment_layour_rl.getVisibility() == View.GONE) {
                bottom_info_layout_ll.setVisibility(View.GONE);
            } else {
                bottom_info_layout_ll.setPadding(timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0, 0, 0, (int) App.getResource().getDimension(R.dimen._10dp));
                bottom_info_layout_ll.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Binds the like, comment and share buttons. Private posts hide like and comment, and
         * their listeners also return at once. Comment opens the input screen anchored below the
         * tag line when it is visible, else below the gray line, with source "from_home", which
         * the CommentPostEvent handler matches.
         */
        private void bindInteractionViewData(final TimeLineCardEntity entity, final int position) {
            interaction_layout_ll.getLayoutParams().width = screenWidth - (entity.isGiphy() ? mLeftSpacePadding : 0);
            if (entity.isLiked()) {
                icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                TintColorUtil.tintDrawable(getActivity(), icon_like_iv, mLikeSelectedColor);
            } else {
                icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                TintColorUtil.tintDrawable(getActivity(), icon_like_iv, R.color.colorBlack);
            }

            final boolean isOnlyMeVisible = entity.getTimelineBean().only_self_visible;
            if (isOnlyMeVisible) {
                like_button_layout_rl.setVisibility(View.GONE);
                comment_button_layout_rl.setVisibility(View.GONE);
            } else {
                like_button_layout_rl.setVisibility(View.VISIBLE);
                comment_button_layout_rl.setVisibility(View.VISIBLE);
            }

            like_button_layout_rl.setOnClickListener(v -> {
                if (isOnlyMeVisible) {
                    return;
                }
                if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                    return;
                }
                if (entity.isRequestLike()) {
                    return;
                }
                entity.setRequestLike(true);
                if (entity.isLiked()) {
                    dealLike(entity, position, 1);
                } else {
                    icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                    TintColorUtil.tintDrawable(getActivity(), icon_like_iv, mLikeSelectedColor);
                    LikeAnimationUtil.showLikeScaleAnimation(like_button_layout_rl, () -> dealLike(entity, position, 0));
                }
            });
            comment_button_layout_rl.setOnClickListener(v -> {
                if (isOnlyMeVisible) {
                    return;
                }
                if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                    return;
                }
                View view = gray_line_view;
                if (timeline_tags_line.getVisibility() == View.VISIBLE) {
                    view = timeline_tags_line;
                }
                IntentUtil.toInputSoftActivity(getActivity(), entity.getPhotoId(), 0, LocationUtil.getYLocationOnScreen(view, false),
                        "", "from_home", entity);
            });
            share_button_layout_rl.setOnClickListener(v -> shareAction(entity));
        }

        /**
         * With a login, the more icon shows only when the follow row is hidden.
         */
        private void refreshMoreView() {
            if (App.isLogin()) {
                if (worth_collect_rl.getVisibility() == View.VISIBLE) {
                    more_iv.setVisibility(View.GONE);
                } else {
                    more_iv.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Binds the more menu. The sheet lists report only for public posts by others; delete and
         * edit for the user's own posts; turn-to-public only for the user's own private posts. The
         * icon is disabled while the sheet is built.
         */
        private void bindMoreViewData(final TimeLineCardEntity entity, final int position, final int type) {
            final boolean isOnlyMeVisible = entity.getTimelineBean().only_self_visible;
            final String turnToPublicText = App.getResource().getString(R.string.BUTTON_TURN_TO_PUBLIC);

            more_iv.setVisibility(App.isLogin() ? View.VISIBLE : View.GONE);
            if (App.isLogin()) {      // 借宿登陆后才显示
                if (worth_collect_rl.getVisibility() == View.VISIBLE) {
                    more_iv.setVisibility(View.GONE);
                } else {
                    more_iv.setVisibility(View.VISIBLE);
                }
            }
            more_iv.setOnClickListener(v -> {
                more_iv.setEnabled(false);
                String reportTitle = "";
                String reportLabel = "";
                // Type 0 gif, 1 photo, 2 video; others leave the texts empty.
                switch (type) {
                    case 0:    // gif
                        reportTitle = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_REPORT_GIF),
                                getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF));
                        reportLabel = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_REPORT_GIF),
                                getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF));
                        break;
                    case 1:    // photo
                        reportTitle = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_REPORT_GIF),
                                getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO));
                        reportLabel = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_REPORT_GIF),
                                getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO));
                        break;
                    case 2:    // video
                        reportTitle = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_REPORT_GIF),
                                getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO));
                        reportLabel = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_REPORT_GIF),
                                getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO));
                        break;
                }
                final String finalReportTitle = reportTitle;
                final String finalReportLabel = reportLabel;
                ActionSheetDialog builder = new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true);
                builder.addSheetItem(App.getResource().getString(R.string.BUTTON_REPORT), R.drawable.icon_20_report, sheetItem -> {
                    if (!App.isLogin()) {
                        AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                        return;
                    }
                    new IOSAlertDialog(getActivity()).builder().setTitle(finalReportTitle).setMsg(finalReportLabel)
                            .setPositiveButtonForRequest((view, dialog) -> repostAlusePhoto(entity, dialog))
                            .setNegativeButtonForRequest().show();
                }, !isOnlyMeVisible && !entity.getScreenName().equals(GlobalHelper.getUserScreenName()))
                        .addSheetItem(App.getResource().getString(R.string.BUTTON_DELETE), R.drawable.icon_20_delete,
                                sheetItem -> deleteCurrentPhoto(entity, position, entity.getTimelineBean().vtype), entity.getScreenName().equals(GlobalHelper.getUserScreenName()))
                        .addSheetItem(App.getResource().getString(R.string.BUTTON_EDIT_GIF_CAPTION), R.drawable.icon_20_edit, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                TimelineBean timelineBean = entity.getTimelineBean();
                                String describeText;
                                if (timelineBean.vtype == 2) {
                                    describeText = App.getResource().getString(R.string.TEXT_DECRIBE_THE_VIDEO);
                                } else if (timelineBean.vtype == 0) {
                                    describeText = String.format(App.getResource().getString(R.string.TEXT_DECRIBE_THE_GIF), App.getResource().getString(R.string.MEDIA_TYPE_GIF));
                                } else {
                                    describeText = String.format(App.getResource().getString(R.string.TEXT_DECRIBE_THE_GIF), App.getResource().getString(R.string.MEDIA_TYPE_PHOTO));
                                }
                                ChangeVideoDescribeDialog changeVideoDescribeDialog = new ChangeVideoDescribeDialog(getActivity(), describeText).builder();
                                // The dialog is shown only when setEntity accepts the entity.
                                if (changeVideoDescribeDialog.setEntity(entity)) {
                                    changeVideoDescribeDialog.show();
                                }
                            }
                        }, entity.getScreenName().equals(GlobalHelper.getUserScreenName()))
                        .addSheetItem(turnToPublicText, R.drawable.icon_20_unlock,
                                sheetItem -> changeToPublicOrPrivate(entity, position, turnToPublicText, entity.getTimelineBean().vtype), entity.getScreenName().equals(GlobalHelper.getUserScreenName()) && isOnlyMeVisible)
                        .show();
                more_iv.setEnabled(true);
            });
        }

        /**
         * Opens the share sheet for this card once it has something to share: a cached bitmap for
         * still images or a local file for other types, with a fallback to Glide's disk cache for
         * long videos. The place and weather texts come from this holder's last
         * bindLocationViewData.
         */
        public void shareAction(final TimeLineCardEntity entity) {
            if (TextUtil.isNull(entity)) {
                return;
            }
            TimelineBean timelineBean = entity.getTimelineBean();
            if (TextUtil.isNull(timelineBean)) {
                return;
            }
            int type = timelineBean.vtype;
            String imagePath = timelineBean.preview_url;
            String videoPath = entity.getVideoPath();
            if (type == 1) {
                if (FrescoHelper.getBitmapFromFrescoCache(ImageUtil.getImageTypeUrl(imagePath), this) == null) {
                    return;
                }
            } else {
                if (TextUtil.isNull(videoPath)) {
                    return;
                }
                File file = new File(videoPath);
                if (!file.exists()) {
                    if (type == 2) {
                        String[] strings = entity.getPhotoUrl().split("/");
                        final String fileName = KeyUtils.getGlideCacheFileName(strings[strings.length - 1]);
                        String glideCacheFilePath = getActivity().getCacheDir().getPath() + "/image_manager_disk_cache/" + fileName + ".0";
                        File glideCacheFile = new File(glideCacheFilePath);
                        if (glideCacheFile.exists()) {
                            videoPath = glideCacheFile.getPath();
                            entity.setVideoPath(videoPath);
                        }
                    } else {
                        return;
                    }
                }
            }
            LogUtil.d("videoPath", "video path : " + videoPath);
            String location = (TextUtil.isValidate(locationText) ? "  \uD83D\uDCCD " + locationText : "")
                    + (TextUtil.isValidate(weatherText) ? "  " + weatherText : "") + " ";
            int navLocation = 0;
            if (mOnSheetHeightListener != null) {
                navLocation = mOnSheetHeightListener.getNavLocation();
            }
            String zhAndEnLocationText = (TextUtil.isValidate(zhLocationText) ? "  \uD83D\uDCCD " + zhLocationText : "")
                    + (TextUtil.isValidate(zhWeatherText) ? "  " + zhWeatherText : "")
                    + " ";
            String enAndEnLocationText = (TextUtil.isValidate(enLocationText) ? "  \uD83D\uDCCD " + enLocationText : "")
                    + (TextUtil.isValidate(enWeatherText) ? "  " + enWeatherText : "")
                    + " ";
            mShareActionSheetDialog = new ShareActionSheetDialog(getActivity())
                    .setShareInfo(entity.isGiphy(), timelineBean.text != null ? timelineBean.text : "",
                            entity.getScreenName(), timelineBean.user_twitter_name,
                            timelineBean.user_weibo_name, entity.isGiphy() ? "" : location, timelineBean.web_url, imagePath, timelineBean.title)
                    .setShareType(type)
                    .builder(DensityUtil.getMetricsHeight(getActivity()) - navLocation, false, entity.getPhotoId(), timelineBean.only_self_visible)
                    .setZhEnOtherText(zhAndEnLocationText, enAndEnLocationText)
                    .setOfficialTags(timelineBean.ots)
                    .setFullScreen(false)
                    .setVideoFilePath(videoPath)
                    .setVideoWidth(timelineBean.width)
                    .setVideoHeight(timelineBean.height)
                    .setDuration(player_video_tvv.getDuration())
                    .setOnShareSheetItemClickListener(shareSheetItemClickListener)
                    .setOnShareCropClickListener(shareWechatClickListener);
            mShareActionSheetDialog.show();
        }

        /**
         * Deletes the photo on the server. Success or error 304 both count as deleted, mark the
         * dialog as done and post the delete event; any other result marks the dialog failed, or
         * shows the network tip when there is no dialog.
         */
        private void deletePhoto(TimeLineCardEntity entity, int groupPosition, IOSAlertDialog alertDialog) {
            PhotoController.deletePhoto(entity.getPhotoId(), entity.getTimelineBean().story_id, new IControllerCallback<AffirmBean>() {
                @Override
                public void success(AffirmBean affirmBean, String response, long cursor, boolean isAllDone) {
                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                        if (alertDialog != null) {
                            alertDialog.onSuccess();
                        }
                        updatePhoto(groupPosition);
                    } else {
                        if (alertDialog != null) {
                            alertDialog.onFailed();
                        } else {
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    if (errorBean.error_code == 304) {
                        if (alertDialog != null) {
                            alertDialog.onSuccess();
                        }
                        updatePhoto(groupPosition);
                    } else {
                        if (alertDialog != null) {
                            alertDialog.onFailed();
                        } else {
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        }
                    }
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);
                    if (alertDialog != null) {
                        alertDialog.onFailed();
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                }
            });
        }

        /**
         * Posts a sticky DeletePhotoMessageEvent for the card at this position, read when the
         * response arrives; positions past the end are skipped.
         */
        private void updatePhoto(int groupPosition) {
            if (TextUtil.isValidate(getCards()) && groupPosition < getCardCount()) {
                EventBus.getDefault().postSticky(new DeletePhotoMessageEvent(getCards().get(groupPosition).getPhotoId()));
            }
        }

        /**
         * Asks before deleting. mediaType 0, 1 and 2 pick the gif, photo and video wording; in
         * non-Chinese locales the message has its %s removed instead of filled.
         */
        public void deleteCurrentPhoto(TimeLineCardEntity entity, int groupPosition, int mediaType) {
            String title = "";
            String msg = "";

            if (mediaType == 0) {
                title = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF));
                msg = LocaleUtil.isChinese() ? String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF)) : getActivity().getResources().getString(R.string.POPUP_LABEL_DELETE_PICTURE).replace("%s", "");
            } else if (mediaType == 1) {
                title = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO));
                msg = LocaleUtil.isChinese() ? String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO)) : getActivity().getResources().getString(R.string.POPUP_LABEL_DELETE_PICTURE).replace("%s", "");
            } else if (mediaType == 2) {
                title = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO));
                msg = LocaleUtil.isChinese() ? String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO)) : getActivity().getResources().getString(R.string.POPUP_LABEL_DELETE_PICTURE).replace("%s", "");
            }

            new IOSAlertDialog(getActivity()).builder().setTitle((title)).setMsg(msg).setPositiveButtonForRequest((clickView, dialog) -> {
                deletePhoto(entity, groupPosition, dialog);
            }).setNegativeButtonForRequest().show();
        }

        /**
         * Reports a post: success marks the dialog done and shows the reported toast on the main
         * looper; anything else marks it failed.
         */
        public void repostAlusePhoto(final TimeLineCardEntity entity, final IOSAlertDialog alertDialog) {
            PhotoController.reportAbuse(entity.getPhotoId(), new IControllerCallback<AffirmBean>() {
                @Override
                public void success(AffirmBean affirmBean, String response, long cursor, boolean isAllDone) {
                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                        if (alertDialog != null) {
                            alertDialog.onSuccess();
                        }

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.ALERT_REPORTED)).show());
                    } else {
                        if (alertDialog != null) {
                            alertDialog.onFailed();
                        } else {
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    if (alertDialog != null) {
                        alertDialog.onFailed();
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);
                    if (alertDialog != null) {
                        alertDialog.onFailed();
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                }
            });
        }

        // handleType 0 likes the photo, 1 unlikes it; the UI is updated optimistically first
        private void dealLike(TimeLineCardEntity entity, int groupPosition, int handleType) {
            // Like first raises the UI through plusWhenSubFail; a failure other than 201 takes it
            // back through subWhenAddFail. Unlike mirrors this, with 202 treated as already
            // unliked.
            switch (handleType) {
                case 0:
                    plusWhenSubFail(entity, groupPosition);
                    PhotoController.likePhoto(entity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(LikePhotoBean likePhotoBean, String response, long cursor, boolean isAllDone) {
                            entity.setRequestLike(false);
                            if (TextUtil.isValidate(likePhotoBean) && likePhotoBean.status) {
                                getCards().get(groupPosition).getTimelineBean().is_liked = true;

                                getCards().get(groupPosition).getTimelineBean().likes_count = likePhotoBean.likes_count;

                                if (getCards().get(groupPosition).getTimelineBean().timeline_likes == null) {
                                    getCards().get(groupPosition).getTimelineBean().timeline_likes = new ArrayList<>();
                                }

                                final List<LikeBean> likes = getCards().get(groupPosition).getTimelineBean().timeline_likes;
                                // The contains check keeps the same like from being added twice.
                                if (!likes.contains(likePhotoBean.like)) {
                                    likes.add(likePhotoBean.like);
                                }
                                EventBus.getDefault().post(new LikeMessageEvent(entity, likePhotoBean, mLikeType));
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            entity.setRequestLike(false);
                            if (errorBean.error_code == 201) {
                                getCards().get(groupPosition).getTimelineBean().is_liked = true;
                                EventBus.getDefault().post(new LikeMessageEvent(entity, new LikePhotoBean(new LikeBean(entity.getPhotoId()), true, entity.getGender()), mLikeType));
                            } else {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> {
                                    subWhenAddFail(entity, groupPosition);
                                });
                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                            }
                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                subWhenAddFail(entity, groupPosition);
                            });
                            entity.setRequestLike(false);
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                    break;

                case 1:
                    subWhenAddFail(entity, groupPosition);

                    PhotoController.unlikePhoto(entity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(LikePhotoBean likePhotoBean, String response, long cursor, boolean isAllDone) {

                            entity.setRequestLike(false);

                            if (TextUtil.isValidate(likePhotoBean) && likePhotoBean.status) {
                                getCards().get(groupPosition).getTimelineBean().is_liked = false;

                                getCards().get(groupPosition).getTimelineBean().likes_count = likePhotoBean.likes_count;

                                final List<LikeBean> likes = getCards().get(groupPosition).getTimelineBean().timeline_likes;

                                if (TextUtil.isValidate(likes)) {
                                    for (LikeBean likeFromServer : likes) {
                                        if (likeFromServer != null && likeFromServer.user_screen_name != null && likePhotoBean.like != null && likeFromServer.user_screen_name.equals(likePhotoBean.like.user_screen_name)) {
                                            likes.remove(likeFromServer);
                                            break;
                                        }
                                    }
                                }
                                EventBus.getDefault().post(new UnLikeMessageEvent(entity, likePhotoBean, mLikeType));
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            entity.setRequestLike(false);
                            if (errorBean.error_code == 202) {
                                getCards().get(groupPosition).getTimelineBean().is_liked = false;
                                EventBus.getDefault().post(new UnLikeMessageEvent(entity, new LikePhotoBean(new LikeBean(entity.getPhotoId()), true, entity.getGender()), mLikeType));
                            } else {
                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> {
                                    plusWhenSubFail(entity, groupPosition);
                                });
                            }

                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                plusWhenSubFail(entity, groupPosition);
                            });
                            entity.setRequestLike(false);
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                    break;
            }
        }

        /**
         * Sets the plain icon and lowers the card's like state locally.
         */
        private void subWhenAddFail(TimeLineCardEntity entity, int groupPosition) {
            icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
            TintColorUtil.tintDrawable(getActivity(), icon_like_iv, R.color.colorBlack);
            advanceDealSubtract(entity, groupPosition);
        }

        /**
         * Sets the liked icon and raises the card's like state locally.
         */
        private void plusWhenSubFail(TimeLineCardEntity entity, int groupPosition) {
            icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
            TintColorUtil.tintDrawable(getActivity(), icon_like_iv, mLikeSelectedColor);
            advancePlus(entity, groupPosition);
        }

        /**
         * Raises the like count locally: a new LikeEntity from LikeUtil.plusLike, the bean marked
         * liked with its count plus one, and the like text laid out at the screen width less 45dp;
         * the like row and bottom block are rebound.
         */
        private void advancePlus(TimeLineCardEntity entity, int groupPosition) {
            LikeEntity likeEntities = entity.getLikeEntity();
            LikeEntity tempLikeEntity = LikeUtil.plusLike(getActivity(), likeEntities);

            getCards().get(groupPosition).getTimelineBean().is_liked = true;
            getCards().get(groupPosition).getTimelineBean().likes_count++;
            getCards().get(groupPosition).setLiked(true);

            boolean isEnoughTen = tempLikeEntity.isEnoughTen();
            int maxWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45);
            tempLikeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(getMoreLikeSpannable(getCards().get(groupPosition), tempLikeEntity, isEnoughTen), maxWidth));
            getCards().get(groupPosition).setLikeEntity(tempLikeEntity);
            bindLikesViewData(getCards().get(groupPosition));
            checkBottomInfo();
        }

        /**
         * Mirror of advancePlus with LikeUtil.subtractLike and the count lowered by one.
         */
        private void advanceDealSubtract(TimeLineCardEntity entity, int groupPosition) {
            LikeEntity likeEntities = entity.getLikeEntity();
            LikeEntity tempLikeEntity = LikeUtil.subtractLike(getActivity(), likeEntities);
            getCards().get(groupPosition).getTimelineBean().is_liked = false;
            getCards().get(groupPosition).getTimelineBean().likes_count--;
            getCards().get(groupPosition).setLiked(false);
            boolean isEnoughTen = tempLikeEntity.isEnoughTen();
            int maxWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45);
            tempLikeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(getMoreLikeSpannable(getCards().get(groupPosition), tempLikeEntity, isEnoughTen), maxWidth));
            getCards().get(groupPosition).setLikeEntity(tempLikeEntity);
            bindLikesViewData(getCards().get(groupPosition));
            checkBottomInfo();
        }

        /**
         * Pressed and normal backgrounds follow the touch; click and long click go to the two
         * handlers below.
         */
        public void setClick(StaticLayoutView stl_comment, TimeLineCardEntity timeLineCardEntity, CommentEntity commentEntity) {
            stl_comment.setTouchCallback2(new StaticLayoutView.TouchCallback2() {
                @Override
                public void startTouchDown() {
                    stl_comment.setBackground(getActivity().getResources().getDrawable(R.drawable.comment_pressed));
                }

                @Override
                public void startMove() {
                    stl_comment.setBackground(getActivity().getResources().getDrawable(R.drawable.comment_normal));
                }

                @Override
                public void onUpOrCancle() {
                    stl_comment.setBackground(getActivity().getResources().getDrawable(R.drawable.comment_normal));
                }

                @Override
                public void onClick() {
                    commentClickListener(stl_comment, timeLineCardEntity, commentEntity);
                }

                @Override
                public void onLongClick() {
                    commentLongClickListener(timeLineCardEntity, commentEntity);
                }
            });
        }

        /**
         * A logged-in user's own comment opens a delete sheet; another user's comment opens the
         * reply input with that user's id and name. Guests see the login alert.
         */
        public void commentClickListener(View view, final TimeLineCardEntity timeLineCardEntity, final
        CommentEntity commentEntity) {
            if (App.isLogin()) {
                if (commentEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                    final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
                    actionSheetDialog
                            .builder().setCancelable(false)
                            .setCanceledOnTouchOutside(true).addDeleteSheetItem(App.getResource()
                                    .getString(R.string.BUTTON_DELETE), R.drawable
                                    .icon_20_delete, new
                                    ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void
                                        onClick(int which) {
                                            // Without a network the sheet closes with the error
                                            // tip.
                                            if (!NetworkUtils.isNetworkAvailable()) {
                                                ErrorMsgUtil.NetErrorTip(getActivity());
                                                dimissDialog(actionSheetDialog);
                                                return;
                                            }
                                            // A comment id of DESC_TO_COMMENT_ID marks the entry that holds the
                                            // card's description text rather than a real comment,
                                            // so deleting it clears the description instead of
                                            // calling the comment-delete endpoint.
                                            if (CommentCardEntity.DESC_TO_COMMENT_ID != commentEntity.getCommentId()) {
                                                onDeleteCommentClick(timeLineCardEntity, commentEntity,
                                                        actionSheetDialog);
                                            } else {
                                                //这为当某条时间轴拥有content内容的时候，此时修改第一条评论就修改content内容。
                                                onDeleteDescClick(timeLineCardEntity, commentEntity,
                                                        actionSheetDialog);
                                            }
                                        }
                                    });
                    actionSheetDialog.show();
                } else {
                    IntentUtil.toInputSoftActivity(getActivity(), timeLineCardEntity.getPhotoId(), commentEntity.getCommentToUserId(),
                            LocationUtil.getYLocationOnScreen(view), commentEntity.getScreenName(), "from_home", timeLineCardEntity);
                }
            } else {
                AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string
                        .ALERT_LOGIN_PLEASE)).show();
            }
        }

        /**
         * 说明内容置空
         */
        private void onDeleteDescClick(final TimeLineCardEntity timeLineCardEntity, CommentEntity
                commentEntity, final ActionSheetDialog
                                               actionSheetDialog) {

            // The text is cleared through the same call that changes privacy, with only the id and
            // an empty text.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", timeLineCardEntity.getPhotoId());
            params.put("text", "");

            TimelineController.changePrivacyState(new JSONObject(params).toString(),new RequestCallback() {

                @Override
                public void onFailure(VolleyError e) {
                    super.onFailure(e);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                    dimissDialog(actionSheetDialog);
                }

                @Override
                public void error(ErrorBean error) {
                    super.error(error);
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                    dimissDialog(actionSheetDialog);
                }

                @Override
                public void onSuccess(Object o) {

                    // Success builds a response locally with the count less one and posts
                    // DeleteCommentMessageEvent, which then clears the card text because the id is
                    // the description id.
                    CommentResponseBean commentResponseBean = new CommentResponseBean();

                    CommentBean bean = new CommentBean();
                    bean.id = commentEntity.getCommentId();
                    bean.photo_id = timeLineCardEntity.getPhotoId();

                    commentResponseBean.comment = bean;
                    commentResponseBean.comments_count = timeLineCardEntity.getTimelineBean().comments_count - 1;

                    EventBus.getDefault().post(new DeleteCommentMessageEvent(null, commentResponseBean, timeLineCardEntity.getPhotoId(), commentEntity.getCommentId()));
                    dimissDialog(actionSheetDialog);
                }
            });
        }

        /**
         * 删除评论
         */
        private void onDeleteCommentClick(final TimeLineCardEntity timeLineCardEntity, final
        CommentEntity commentEntity,
                                final ActionSheetDialog
                actionSheetDialog) {
            // Deletes a real comment. On success the count is raised by one when the card has
            // text, then DeleteCommentMessageEvent carries the card and the response; the sheet is
            // dismissed in every case.
            PhotoController.deleteComment(timeLineCardEntity.getPhotoId(), commentEntity
                    .getCommentId(), new IControllerCallback<CommentResponseBean>() {
                @Override
                public void success(CommentResponseBean returnValues, String response, long
                        cursor, boolean isAllDone) {
                    if (TextUtil.isValidate(returnValues) && returnValues.status) {
                        if (TextUtil.isValidate(timeLineCardEntity.getTimelineBean().text)) {
                            returnValues.comments_count++;
                        }
                        EventBus.getDefault().post(new DeleteCommentMessageEvent
                                (timeLineCardEntity, returnValues, timeLineCardEntity.getPhotoId(),
                                        commentEntity.getCommentId()));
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
         * Posted to the UI thread so it can be called from any callback.
         */
        private void dimissDialog(final ActionSheetDialog actionSheetDialog) {
            App.runOnUiThread(() -> actionSheetDialog.getDialog().dismiss());
        }

        /**
         * Long press: the card's author gets copy and delete, others copy only; guests see the
         * login alert. Always returns true.
         */
        public boolean commentLongClickListener(final TimeLineCardEntity timeLineCardEntity, final
        CommentEntity commentEntity) {
            if (App.isLogin()) {
                if (timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                    final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
                    actionSheetDialog
                            .builder().setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(App.getResource().getString(R.string.BUTTON_COPY), R
                                            .drawable.icon_20_copy, (index) -> {
                                ClipboardUtil.copy(getActivity(), commentEntity.getContent());
                                AppMessage.makeSuccessText(getActivity(), getActivity().getString(R
                                        .string.ALERT_COMMENT_COPIED)).show();
                            })
                            .addDeleteSheetItem(App.getResource().getString(R.string.BUTTON_DELETE),
                                    R
                                            .drawable.icon_20_delete, new
                                            ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void
                                                onClick(int which) {
                                                    if (!NetworkUtils.isNetworkAvailable()) {
                                                        ErrorMsgUtil.NetErrorTip(getActivity());
                                                        dimissDialog(actionSheetDialog);
                                                        return;
                                                    }
                                                    // Same DESC_TO_COMMENT_ID rule as in the tap handler: that id
                                                    // routes to clearing the description.
                                                    if (CommentCardEntity.DESC_TO_COMMENT_ID != commentEntity.getCommentId()) {
                                                        onDeleteCommentClick(timeLineCardEntity, commentEntity,
                                                                actionSheetDialog);
                                                    } else {
                                                        //这为当某条时间轴拥有content内容的时候，此时修改第一条评论就修改content内容。
                                                        onDeleteDescClick(timeLineCardEntity, commentEntity,
                                                                actionSheetDialog);
                                                    }
                                                }
                                            });
                    actionSheetDialog.show();
                } else {
                    new ActionSheetDialog(getActivity())
                            .builder().setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(App.getResource().getString(R.string.BUTTON_COPY), R
                                    .drawable.icon_20_copy, (index) -> {
                                ClipboardUtil.copy(getActivity(), commentEntity.getContent());
                                AppMessage.makeSuccessText(getActivity(), getActivity().getString(R
                                        .string.ALERT_COMMENT_COPIED)).show();
                            })
                            .show();
                }
            } else {
                AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string
                        .ALERT_LOGIN_PLEASE)).show();
            }
            return true;
        }

        public ProgressBar getFollowing_loading_pb() {
            return loading_pb;
        }

        public TextView getFollowing_btn_artv() {
            return worth_collect_subscribe_tv;
        }

        public View getFollowParent() {
            return worth_collect_rl;
        }

        public TextureVideoView getPlayerVideoTVV() {
            return player_video_tvv;
        }

        public void showPhotoRightTopImage() {

        }

        public void hidePhotoRightTopImage() {
        }

        public void checkTopView() {

        }

        private void bindEditorsChoiceViewData(final TimeLineCardEntity timeLineCardEntity) {
        }

        /**
         * Gesture handling for a timeline card: no single tap action, double tap likes.
         */
        class LikeGestureListener extends GestureDetector.SimpleOnGestureListener {

            private int groupPosition;
            private TimelineViewHolder holder;
            private TimeLineCardEntity timeLineCardEntity;

            public LikeGestureListener(int groupPosition, TimelineViewHolder holder,
                                       TimeLineCardEntity timeLineCardEntity) {
                super();
                this.groupPosition = groupPosition;
                this.holder = holder;
                this.timeLineCardEntity = timeLineCardEntity;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string
                            .ALERT_LOGIN_PLEASE)).show();
                } else {
                    // The animation plays first; the like is sent only if the card is not liked.
                    LikeAnimationUtil.showLikeAnimation(holder.animator_like_iv, () -> {
                        if (!timeLineCardEntity.isLiked()) {
                            dealLike(timeLineCardEntity, groupPosition, 0);
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        }
    }
}
