/*
 * Backs every row of the timeline lists with one mutable object. Data rows keep the post and its
 * laid-out like and comment text. Video rows also run a small playback state machine. The list's
 * visibility calculator drives it through ListItem: getVisibilityPercents, processShowScreen, then
 * setActive or deactivate. Views arrive through bindView or bindLongVideoView, and the downloaded
 * file through setVideoPath, which plays only if the row is active when it arrives. Short videos
 * play in their own TextureVideoView. Long videos (vtype 2) go through the JZ player, whose
 * current url is global state checked against this row's url.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import android.app.Activity;
import android.graphics.Rect;
import android.text.StaticLayout;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanredor.academy.onetake.VideoTools.VideoView;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.collection.EditorCollectionBean;
import com.lanredor.academy.onetake.bean.discover.DiscoverBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.visibility.items.ListItem;
import com.lanredor.academy.onetake.widgets.TimeLineVolumeView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZMediaManager;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZUtils;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;

import java.util.List;

/**
 * One row of the timeline lists. Besides the post (TimelineBean) and its prepared like and
 * comment layouts, it drives the row's video: the visibility calculator activates and
 * deactivates it, the video file arrives through setVideoPath, and playback starts only while
 * the row is the active one. Rows of other view types (titles, banners, discover and collection
 * cells, footers) use only their own fields.
 */
public class TimeLineCardEntity extends BaseEntity implements ListItem {

    private static final String TAG = "TimeLineCardEntity";

    /**
     * Idle means not yet activated or reset. Active means the visibility calculator chose this
     * row. Deactivated means the row scrolled away or was paused. Only the active state lets
     * setVideoPath and setCreateFloat start playback.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVED = 1;
    private static final int STATE_DEACTIVED = 2;

    private TimelineBean mTimelineBean;
    protected int photoId;
    private String mAvatarUrl;
    private String mScreenName;
    /**
     * After refreshData this holds the post's video_url; getVideoPath falls back to it for long
     * videos.
     */
    protected String photoUrl;
    private int mUnmodified;
    private int mGender;
    private boolean isLiked;
    private boolean isGiphy;
    private boolean isMultiLine;
    private LikeEntity mLikeEntity;
    /**
     * Raw list supplied by the caller; this class only stores and returns it.
     */
    private List mCommentEntityList;
    private StaticLayout mAlbumLayout;
    private StaticLayout mMoreLayout;

    private DiscoverBean mDiscoverBean;
    private CollectionBean mCollectionBean;
    private List<CollectionBean> mCollectionBeanList;
    private EditorCollectionBean mEditCollectionBean;
    private SuggestUserWithSocialEntity mSuggestUserWithSocialEntity;

    // title rows: photoType 2 with a title, "all" button and top line flags
    private int mPhotoType;
    private String mPhotoTitle;
    private boolean isShowAllBt;
    private boolean isShowTopLine;
    private boolean isHideTopLineAndSpace;

    // discover head cell
    private int mContentType;
    private boolean isShowNearByItem;

    // banner row
    private String banner_id;
    private String banner_article_id;
    private String banner_cover_url;
    private String banner_gif_url;
    private String banner_logo_url;
    private String banner_preview_ave_info;
    private String banner_title;
    private String banner_subtitle;
    private String banner_uniq_id;
    private int banner_width;
    private int banner_height;
    private int banner_photo_id;
    private int banner_video_width;
    private int banner_video_height;
    private int banner_logo_width;
    private int banner_logo_height;
    private float banner_alpha;

    // follow and like request state shown by the row
    private boolean isClickFollow;
    private boolean isFollowingLoadingVisible;
    private boolean isRequestLike;

    // playback
    private Activity mActivity;
    private List<? extends TimeLineCardEntity> mLists;
    private TextureVideoView mVideoView;
    private SimpleDraweeView mPreviewView;
    private TimeLineVolumeView mVolumeView;
    private ImageView mExpandView;
    private View mProgressView;
    private Runnable mFadeOutRunnable;
    private JZVideoPlayerStandard mLongVideoPlayer;
    private boolean isLongPhoto;
    private String mVideoPath;
    /**
     * Starts idle. refreshData, bindView on an inactive row, and setTask all return it here.
     */
    private int mState = STATE_IDLE;
    /**
     * True until processShowScreen finds the view off screen, so a row can play before the first
     * scroll check.
     */
    private boolean isShowScreen = true;
    private boolean isPreviewFinished;
    /**
     * Last scroll state passed in by the calculator; processShowScreen skips its check while this
     * is 2.
     */
    private int mScrollState;

    // small-window playback asked for when a neighbour's long video hands over to this row
    private boolean isCreateFloat;
    private int mFloatPosition;
    private int mFloatAppendNumber;
    private List<String> mFloatSampleUrls;

    /**
     * Starts at 0 and only grows; nothing in this class resets it.
     */
    private int mLongVideoPlayCount;
    /**
     * Counts the plays of this row's long video; handed to the full-screen player.
     */
    public VideoView.PlayCountingCallBack mLongVideoPlayCountingCallBack = new VideoView.PlayCountingCallBack() {
        @Override
        public void UpdateCount() {
            mLongVideoPlayCount++;
        }
    };

    public TimeLineCardEntity(int viewType) {
        super(viewType);
    }

    public TimeLineCardEntity(int viewType, boolean sticky) {
        // viewType comes first here and is passed to BaseEntity after sticky.
        super(sticky, viewType);
    }

    /**
     * Title row: photoType (2 for titles), the title text and whether the "all" button shows.
     */
    public TimeLineCardEntity(int photoType, String photoTitle, boolean showAllBt) {
        // Title rows always get view type 0.
        super(0);
        this.mPhotoType = photoType;
        this.mPhotoTitle = photoTitle;
        this.isShowAllBt = showAllBt;
    }

    public TimeLineCardEntity(int viewType, TimelineBean timelineBean) {
        super(viewType);
        // The bean must be set first, because refreshData copies the card fields from it.
        setTimelineBean(timelineBean);
        refreshData();
    }

    public TimeLineCardEntity(int viewType, DiscoverBean discoverBean) {
        super(viewType);
        this.mDiscoverBean = discoverBean;
    }

    public TimeLineCardEntity(int viewType, DiscoverBean discoverBean, TimelineBean timelineBean, int photoId,
                              String avatarUrl, String screenName, String photoUrl) {
        // Takes the card fields as given and does not call refreshData, so they may differ from
        // the bean's own values.
        super(viewType);
        this.mDiscoverBean = discoverBean;
        this.mTimelineBean = timelineBean;
        this.photoId = photoId;
        this.mAvatarUrl = avatarUrl;
        this.mScreenName = screenName;
        this.photoUrl = photoUrl;
    }

    public TimeLineCardEntity(int viewType, DiscoverBean discoverBean, TimelineBean timelineBean, int photoId,
                              String avatarUrl, String screenName, String photoUrl, boolean isMultiLine) {
        this(viewType, discoverBean, timelineBean, photoId, avatarUrl, screenName, photoUrl);
        this.isMultiLine = isMultiLine;
    }

    /**
     * Feed card built by TimelineController.getTimelineCardEntity.
     */
    public TimeLineCardEntity(TimelineBean timelineBean, int photoId, String avatarUrl, String screenName, String photoUrl,
                              LikeEntity likeEntity, int unmodified, boolean isLiked, List commentEntityList, int viewType,
                              StaticLayout albumLayout, StaticLayout moreLayout, int gender, boolean isGiphy) {
        // Also skips refreshData. Every value comes from the caller, and playback stays idle.
        super(viewType);
        this.mTimelineBean = timelineBean;
        this.photoId = photoId;
        this.mAvatarUrl = avatarUrl;
        this.mScreenName = screenName;
        this.photoUrl = photoUrl;
        this.mLikeEntity = likeEntity;
        this.mUnmodified = unmodified;
        this.isLiked = isLiked;
        this.mCommentEntityList = commentEntityList;
        this.mAlbumLayout = albumLayout;
        this.mMoreLayout = moreLayout;
        this.mGender = gender;
        this.isGiphy = isGiphy;
    }

    /**
     * Copies the post's current values (id, user, video url, like flag) into the card and returns
     * the playback to idle, so the next activation starts the video again.
     */
    public void refreshData() {
        // With no bean the card fields keep their old values, and only the state is reset below.
        if (mTimelineBean != null) {
            photoId = mTimelineBean.id;
            mAvatarUrl = mTimelineBean.user_avatar;
            mScreenName = mTimelineBean.user_screen_name;
            photoUrl = mTimelineBean.video_url;
            mUnmodified = mTimelineBean.unmodified;
            mGender = mTimelineBean.user_gender;
            isLiked = mTimelineBean.is_liked;
        }
        // Returning to idle makes the next setActive count as a fresh start.
        mState = STATE_IDLE;
    }

    /**
     * Rebuilds the comment part (caption comment and "more" line) after the post's text changed.
     */
    public void generateTimelineInfo() {
        // Needs setActivity first. Without an activity or a bean the call does nothing and the old
        // comment layouts stay.
        if (mActivity != null && mTimelineBean != null) {
            TimelineController.refreshTimelineCardEntityComment(mActivity, this);
        }
    }

    public boolean isLongVideoType() {
        // Only vtype 2 is long. Every other value, and a row without a bean, is handled as a short
        // video.
        return mTimelineBean != null && mTimelineBean.vtype == 2;
    }

    // ---------------------------------------------------------------- playback

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setLists(List<? extends TimeLineCardEntity> lists) {
        mLists = lists;
    }

    public void setPreviewFinished(boolean previewFinished) {
        isPreviewFinished = previewFinished;
    }

    /**
     * Binds the short-video view and its preview. Rebinding clears the stored path and, unless the
     * row is active, returns to idle, so the path delivered for this bind starts playback again.
     */
    public void bindView(TextureVideoView videoView, SimpleDraweeView previewView) {
        mVideoView = videoView;
        mPreviewView = previewView;
        // Dropping the path keeps a reused view from playing the previous row's file before this
        // bind's file arrives.
        mVideoPath = null;
        // An active row stays active, so the setVideoPath that follows can start it at once.
        if (mState != STATE_ACTIVED) {
            mState = STATE_IDLE;
        }
    }

    /**
     * Binds the long-video player and its controls; any of the views may be null.
     */
    public void bindLongVideoView(TimeLineVolumeView volumeView, ImageView expandView, View progressView,
                                  Runnable fadeOutRunnable, JZVideoPlayerStandard longVideoPlayer, boolean isLongPhoto) {
        // Called apart from bindView. Any argument may be null; with no player, startLongVideo
        // returns without doing anything.
        mVolumeView = volumeView;
        mExpandView = expandView;
        mProgressView = progressView;
        mFadeOutRunnable = fadeOutRunnable;
        mLongVideoPlayer = longVideoPlayer;
        this.isLongPhoto = isLongPhoto;
    }

    /**
     * Local file of the short video, or the stream url of a long video.
     */
    public String getVideoPath() {
        // Example: a long video with no stored file returns its stream url (photoUrl). A short
        // video returns mVideoPath as is.
        if (TextUtil.isNull(mVideoPath) && isLongVideoType()) {
            return photoUrl;
        }
        return mVideoPath;
    }

    /**
     * Stores the downloaded file and plays it at once when this row is the active one.
     */
    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        // On an inactive row the path is only stored, and the next setActive plays it.
        if (mState == STATE_ACTIVED) {
            startShortVideo(false);
        }
    }

    /**
     * Plays the stored short video in the bound view. restart only changes the log text; the
     * playback calls are the same. Any missing piece ends the call silently, and playback waits
     * for the next setVideoPath or setActive.
     */
    private void startShortVideo(boolean restart) {
        if (TextUtil.isNull(mVideoPath) || mVideoView == null || !isShowScreen) {
            return;
        }
        mVideoView.updateTextureViewSize();
        mVideoView.requestLayout();
        mVideoView.invalidate();
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();
        LogUtil.d(TAG, "start video, photo id : " + photoId + (restart ? " (restart)" : ""));
    }

    private boolean isPlayingLongVideo() {
        // Compares with the url that JZMediaManager holds globally, so this is true only while the
        // shared player is on this row's video.
        String url = getVideoPath();
        return TextUtil.isValidate(url) && url.equals(JZMediaManager.CURRENT_PLAYING_URL);
    }

    private void startLongVideo() {
        // A url that is already playing is left alone, so a second activation does not reload the
        // stream.
        if (mLongVideoPlayer == null || TextUtil.isNull(photoUrl) || isPlayingLongVideo()) {
            return;
        }
        // With no activity the wifi check is skipped. A pending small-window request plays even
        // without wifi.
        if (mActivity != null && !JZUtils.isWifiConnected(mActivity) && !isCreateFloat) {
            // without wifi the long video waits for a tap
            return;
        }
        // setUp must come before the click, because the click starts the url set here.
        mLongVideoPlayer.setUp(photoUrl, JZVideoPlayer.SCREEN_LAYOUT_NORMAL);
        if (mVolumeView != null) {
            mVolumeView.resetView();
            // Removing the callback first keeps a single pending fade, so the controls fade 3000
            // ms after the latest start.
            if (mFadeOutRunnable != null) {
                mVolumeView.removeCallbacks(mFadeOutRunnable);
                mVolumeView.postDelayed(mFadeOutRunnable, 3000L);
            }
        }
        // Starts playback through the player's own start-button handler.
        mLongVideoPlayer.startButton.performClick();
    }

    @Override
    public int getVisibilityPercents(View currentView) {
        // A zero height would make the division below fail, so it counts as 0 percent.
        if (currentView == null || currentView.getHeight() == 0) {
            return 0;
        }
        Rect rect = new Rect();
        // False means no part of the view is on screen.
        if (!currentView.getLocalVisibleRect(rect)) {
            return 0;
        }
        // Example: a height of 400 with 300 px visible gives 300 * 100 / 400 = 75. Integer
        // division rounds down, so 299 px gives 74.
        return rect.height() * 100 / currentView.getHeight();
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition, int scrollState, Rect listItemToDeactivateRect) {
        mScrollState = scrollState;
        // True when the calculator activates a row that is already active; this only changes the
        // log line.
        boolean restart = mState == STATE_ACTIVED;
        mState = STATE_ACTIVED;
        if (isLongVideoType()) {
            startLongVideo();
        } else {
            startShortVideo(restart);
        }
    }

    @Override
    public void deactivate(View currentView, int position, int scrollState) {
        // The state becomes deactivated first, so a file that arrives later is only stored.
        mScrollState = scrollState;
        mState = STATE_DEACTIVED;
        if (isLongVideoType()) {
            // Release happens only when the shared player holds this row's url, so a row whose
            // video is not current leaves the player alone.
            if (isPlayingLongVideo()) {
                JZVideoPlayer.releaseAllVideos();
            }
        } else if (mVideoView != null) {
            mVideoView.stop();
        }
        // The preview is shown again over the stopped video.
        if (mPreviewView != null) {
            mPreviewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sharePause(View currentView, int playPosition) {
        // Long videos are left to the shared player. Only a short video is paused, and shareStart
        // resumes it from the same point instead of reloading it.
        mState = STATE_DEACTIVED;
        if (mVideoView != null && !isLongVideoType()) {
            mVideoView.pause();
        }
    }

    @Override
    public void shareStart(View currentView, int playPosition) {
        mState = STATE_ACTIVED;
        if (mVideoView != null && !isLongVideoType()) {
            mVideoView.resume();
        }
    }

    /**
     * Works out whether the video view still touches the shown part of the list; skipped while
     * the list settles (state 2).
     */
    @Override
    public void processShowScreen(int scrollState, Rect screenRect) {
        // Without a rect the last isShowScreen and scroll state are kept.
        if (screenRect == null) {
            return;
        }
        mScrollState = scrollState;
        // Measures the long player or the short video view, depending on the post type.
        View view = isLongVideoType() ? mLongVideoPlayer : mVideoView;
        // While settling, or with no view bound, the previous isShowScreen is kept.
        if (mScrollState != 2 && view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Shown when the pixel just above the top edge or the bottom edge lies inside
            // screenRect; only y matters, since x is screenRect.left. Example: with the screen
            // from 100 to 1800, a view at 1790 with height 400 tests 1789, which is inside, so
            // true. At 2000, both 1999 and 2400 fall outside, so false.
            isShowScreen = screenRect.contains(screenRect.left, location[1] - 1)
                    || screenRect.contains(screenRect.left, location[1] + view.getHeight());
        }
    }

    /**
     * Asks this row to take over a neighbour's long video in a small window: position is this
     * row, appendNumber the side of the neighbour (-1 above, 1 below) and sampleUrls its
     * preview frames.
     */
    public void setCreateFloat(boolean createFloat, int position, int appendNumber, List<String> sampleUrls) {
        // The flag is stored before startLongVideo so that its wifi check lets the small window
        // through.
        isCreateFloat = createFloat;
        mFloatPosition = position;
        mFloatAppendNumber = appendNumber;
        mFloatSampleUrls = sampleUrls;
        // Only an active long-video row starts at once; otherwise the request waits for setActive.
        if (createFloat && mState == STATE_ACTIVED && isLongVideoType()) {
            startLongVideo();
        }
    }

    /**
     * Re-arms a row that handed its video over: it drops any pending small-window request and
     * plays again from the start on its next activation.
     */
    public void setTask() {
        isCreateFloat = false;
        // Dropping the preview frames also leaves no sample urls for a later small window.
        mFloatSampleUrls = null;
        mState = STATE_IDLE;
    }

    public boolean isShowScreen() {
        return isShowScreen;
    }

    public void setShowScreen(boolean showScreen) {
        // processShowScreen overwrites this on its next run unless the list is settling.
        isShowScreen = showScreen;
    }

    // ---------------------------------------------------------------- data

    public TimelineBean getTimelineBean() {
        return mTimelineBean;
    }

    public void setTimelineBean(TimelineBean timelineBean) {
        mTimelineBean = timelineBean;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getLong_thumbnail_url() {
        // Null when the row has no post.
        return mTimelineBean == null ? null : mTimelineBean.long_thumbnail_url;
    }

    public int getGender() {
        return mGender;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public boolean isGiphy() {
        return isGiphy;
    }

    public void setGiphy(boolean giphy) {
        isGiphy = giphy;
    }

    public boolean isMultiLine() {
        return isMultiLine;
    }

    public LikeEntity getLikeEntity() {
        return mLikeEntity;
    }

    public void setLikeEntity(LikeEntity likeEntity) {
        mLikeEntity = likeEntity;
    }

    public List getCommentEntityList() {
        return mCommentEntityList;
    }

    public void setCommentEntityList(List commentEntityList) {
        mCommentEntityList = commentEntityList;
    }

    public StaticLayout getMoreLayout() {
        return mMoreLayout;
    }

    public void setMoreLayout(StaticLayout moreLayout) {
        mMoreLayout = moreLayout;
    }

    public DiscoverBean getDiscoverBean() {
        return mDiscoverBean;
    }

    public CollectionBean getCollectionBean() {
        return mCollectionBean;
    }

    public void setCollectionBean(CollectionBean collectionBean) {
        mCollectionBean = collectionBean;
    }

    public List<CollectionBean> getCollectionBeanList() {
        return mCollectionBeanList;
    }

    public void setCollectionBeanList(List<CollectionBean> collectionBeanList) {
        mCollectionBeanList = collectionBeanList;
    }

    public EditorCollectionBean getEditCollectionBean() {
        return mEditCollectionBean;
    }

    public void setEditCollectionBean(EditorCollectionBean editCollectionBean) {
        mEditCollectionBean = editCollectionBean;
    }

    public SuggestUserWithSocialEntity getSuggestUserWithSocialEntity() {
        return mSuggestUserWithSocialEntity;
    }

    public void setSuggestUserWithSocialEntity(SuggestUserWithSocialEntity suggestUserWithSocialEntity) {
        mSuggestUserWithSocialEntity = suggestUserWithSocialEntity;
    }

    public int getPhotoType() {
        return mPhotoType;
    }

    public void setPhotoType(int photoType) {
        mPhotoType = photoType;
    }

    public String getPhotoTitle() {
        return mPhotoTitle;
    }

    public boolean isShowAllBt() {
        return isShowAllBt;
    }

    public boolean isShowTopLine() {
        return isShowTopLine;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public TimeLineCardEntity setShowTopLine(boolean showTopLine) {
        // Works on title rows built with the three-argument constructor.
        isShowTopLine = showTopLine;
        return this;
    }

    public boolean isHideTopLineAndSpace() {
        return isHideTopLineAndSpace;
    }

    public void setHideTopLineAndSpace(boolean hideTopLineAndSpace) {
        isHideTopLineAndSpace = hideTopLineAndSpace;
    }

    public int getContentType() {
        return mContentType;
    }

    public void setContentType(int contentType) {
        mContentType = contentType;
    }

    public boolean isShowNearByItem() {
        return isShowNearByItem;
    }

    public void setShowNearByItem(boolean showNearByItem) {
        isShowNearByItem = showNearByItem;
    }

    public boolean isClickFollow() {
        return isClickFollow;
    }

    public void setClickFollow(boolean clickFollow) {
        isClickFollow = clickFollow;
    }

    public boolean isFollowingLoadingVisible() {
        return isFollowingLoadingVisible;
    }

    public void setFollowingLoadingVisible(boolean followingLoadingVisible) {
        isFollowingLoadingVisible = followingLoadingVisible;
    }

    public boolean isRequestLike() {
        return isRequestLike;
    }

    public void setRequestLike(boolean requestLike) {
        isRequestLike = requestLike;
    }

    // ---------------------------------------------------------------- banner

    public void setBanner_id(String banner_id) {
        // Banner values are plain fields filled by setters after construction; none is derived
        // from another here.
        this.banner_id = banner_id;
    }

    public String getBanner_article_id() {
        return banner_article_id;
    }

    public void setBanner_article_id(String banner_article_id) {
        this.banner_article_id = banner_article_id;
    }

    public String getBanner_cover_url() {
        return banner_cover_url;
    }

    public void setBanner_cover_url(String banner_cover_url) {
        this.banner_cover_url = banner_cover_url;
    }

    public String getBanner_gif_url() {
        return banner_gif_url;
    }

    public void setBanner_gif_url(String banner_gif_url) {
        this.banner_gif_url = banner_gif_url;
    }

    public String getBanner_logo_url() {
        return banner_logo_url;
    }

    public void setBanner_logo_url(String banner_logo_url) {
        this.banner_logo_url = banner_logo_url;
    }

    public String getBanner_preview_ave_info() {
        return banner_preview_ave_info;
    }

    public void setBanner_preview_ave_info(String banner_preview_ave_info) {
        this.banner_preview_ave_info = banner_preview_ave_info;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public void setBanner_subtitle(String banner_subtitle) {
        this.banner_subtitle = banner_subtitle;
    }

    public String getBanner_uniq_id() {
        return banner_uniq_id;
    }

    public void setBanner_uniq_id(String banner_uniq_id) {
        this.banner_uniq_id = banner_uniq_id;
    }

    public int getBanner_width() {
        return banner_width;
    }

    public void setBanner_width(int banner_width) {
        this.banner_width = banner_width;
    }

    public int getBanner_height() {
        return banner_height;
    }

    public void setBanner_height(int banner_height) {
        this.banner_height = banner_height;
    }

    public int getBanner_photo_id() {
        return banner_photo_id;
    }

    public void setBanner_photo_id(int banner_photo_id) {
        this.banner_photo_id = banner_photo_id;
    }

    public int getBanner_video_width() {
        return banner_video_width;
    }

    public void setBanner_video_width(int banner_video_width) {
        this.banner_video_width = banner_video_width;
    }

    public int getBanner_video_height() {
        return banner_video_height;
    }

    public void setBanner_video_height(int banner_video_height) {
        this.banner_video_height = banner_video_height;
    }

    public void setBanner_logo_width(int banner_logo_width) {
        this.banner_logo_width = banner_logo_width;
    }

    public void setBanner_logo_height(int banner_logo_height) {
        this.banner_logo_height = banner_logo_height;
    }

    public float getBanner_alpha() {
        return banner_alpha;
    }

    public void setBanner_alpha(float banner_alpha) {
        // Stored as given; no range is enforced here.
        this.banner_alpha = banner_alpha;
    }
}
