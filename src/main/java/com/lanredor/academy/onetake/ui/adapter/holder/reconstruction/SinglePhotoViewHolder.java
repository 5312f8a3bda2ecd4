/*
 * Binds one timeline card into a list row that shows either a still photo (vtype 1) or a
 * downloaded video, plus like, share and official-tag controls. onBindViewHolder stores the card
 * and then lays out the media, wires the like and share buttons and fills the horizontal tag list,
 * in that order, before prefetching sources near the position. Like changes go through dealLike to
 * PhotoController, and every callback clears the card's requestLike flag. The same
 * TimeLineCardEntity is shared by the tap gestures, the button listeners and the network
 * callbacks, which update both its bean fields and the icon.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.photo.LikePhotoBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.fresco.view.CustomProgressBar;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.glide.VideoLoadTarget;
import com.lanredor.academy.onetake.glide.VideoProgressTarget;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.LikeMessageEvent;
import com.lanredor.academy.onetake.support.events.UnLikeMessageEvent;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LikeAnimationUtil;
import com.lanredor.academy.onetake.support.utils.LikeUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Row holder reused across cards; each bind replaces the listeners and media targets set by the
 * previous bind, so all per-card state lives in closures or the stored entity.
 */
public class SinglePhotoViewHolder extends HeaderViewViewHolder implements TimelineOfficialTagsAdapter.ItemClickListener {

    ImageView animator_like_iv;
    RelativeLayout mLikeButtonRLayout;
    ImageView mLikeImageVeiw;
    RelativeLayout mShareButtonRLayout;
    TextView photo_right_top_tv;
    ImageView player_video_right_bottom_iv;
    TextureVideoView player_video_tvv;
    SimpleDraweeView preview_sdv;
    LinearLayout timeline_tags_ll;
    RecyclerView timeline_tags_rv;
    View video_layout_rl;
    CircleProgressBar video_progress_cpb;
    ImageView video_reset_iv;

    /**
     * Supplies the full card list for prefetching and handles the share action; it may be null,
     * and the share click and getList check for that.
     */
    protected NewABRecyclerViewHolder.HolderHelper<TimeLineCardEntity> mHolderHelper;

    /**
     * Turns touches on the video surface into actions: a double tap likes the card and a confirmed
     * single tap opens the picture screen. A new listener is built on every bind with that bind's
     * position and entity.
     */
    class LikeGestureListener extends GestureDetector.SimpleOnGestureListener {

        private int groupPosition;
        private SinglePhotoViewHolder holder;
        private TimeLineCardEntity timeLineCardEntity;

        public LikeGestureListener(int position, SinglePhotoViewHolder holder, TimeLineCardEntity timeLineCardEntity) {
            this.groupPosition = position;
            this.holder = holder;
            this.timeLineCardEntity = timeLineCardEntity;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!App.isLogin()) {
                // A logged-out user only gets the login alert; no animation or request starts.
                AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
            } else {
                // The like request runs only after the animation ends, and a photo already liked
                // or with a request in progress is not liked again, so repeated double taps only
                // replay the animation.
                LikeAnimationUtil.showLikeAnimation(holder.animator_like_iv, (() -> {
                    if (timeLineCardEntity.isLiked() || timeLineCardEntity.isRequestLike()) return;
                    timeLineCardEntity.setRequestLike(true);
                    dealLike(timeLineCardEntity, groupPosition, 0);
                }));
            }
            // Returning true consumes the double tap whether or not a like was sent.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onSingleTapConfirmed fires only once the detector has ruled out a double tap, so a
            // double tap never also opens the picture screen.
            IntentUtil.toPictureActivity(getActivity(), timeLineCardEntity.getTimelineBean(), timeLineCardEntity.getPhotoId(), false);
            return super.onSingleTapConfirmed(e);
        }
    }

    private int mLikeType;
    LinearLayoutManager mLinearLayoutManager;
    TimelineOfficialTagsAdapter mOfficialTagsAdapter;

    /**
     * Tints the overlay icons white, puts a CustomProgressBar into the preview's drawee hierarchy
     * and sets up the tag RecyclerView once per holder; later binds only change their contents.
     */
    public SinglePhotoViewHolder(View itemView, Activity mActivity, NewABRecyclerViewHolder.HolderHelper<TimeLineCardEntity> cardHolderHelper) {
        super(itemView, mActivity, cardHolderHelper);
        mHolderHelper = cardHolderHelper;
        TintColorUtil.tintDrawable(getActivity(), animator_like_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getActivity(), video_reset_iv, R.color.colorWhite);
        video_reset_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        avatar_name_parent_rl.setPadding(0, 0, 0, 0);
        // The same progress bar object stays in the hierarchy for the holder's life, and
        // bindContentPhotoViewData changes its show and hide flags per card.
        progressBarImage = new CustomProgressBar();
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(App.getResource())
            .setProgressBarImage(progressBarImage)
            .build();
        preview_sdv.setHierarchy(hierarchy);

        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mOfficialTagsAdapter = new TimelineOfficialTagsAdapter(getActivity());
        mOfficialTagsAdapter.setNeedPaddingTopAndBottom(false);
        mOfficialTagsAdapter.setItemClickListener(this);
        timeline_tags_rv.setLayoutManager(mLinearLayoutManager);
        timeline_tags_rv.setAdapter(mOfficialTagsAdapter);
        // Puts a 2dp gap to the right of every tag except the last, so a row of three tags gets
        // two gaps and no trailing space.
        timeline_tags_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.right = DensityUtil.dip2px(2F);
                }
            }
        });
    }

    TimeLineCardEntity mTimeLineCardEntity;
    @Override
    public void onBindViewHolder(int position) {

    }

    /**
     * Work on each bind: a non-TimeLineCardEntity bean gets only the base binding and the
     * prefetch.
     */
    @Override
    public void onBindViewHolder(Object bean, int position) {
        super.onBindViewHolder(bean, position);
        if (bean instanceof TimeLineCardEntity) {
            mTimeLineCardEntity = (TimeLineCardEntity) bean;
            bindContentPhotoViewData(mTimeLineCardEntity, position);
            bindInteractionViewData(mTimeLineCardEntity, position);
            bindOfficialTagsView(mTimeLineCardEntity, position);
        }
        // Runs for every bind, even when the bean is of another type, with the helper's list or
        // null when there is no helper.
        PreDownloadUtil.preLoadSource(position, getList(), getActivity());
    }

    private List<TimeLineCardEntity> getList() {
        List<TimeLineCardEntity> list = null;
        if (mHolderHelper != null) {
            list = mHolderHelper.getAllDatas();
        }
        return list;
    }

    /**
     * Shows only tags whose type is not "usergenerate". The tag row is hidden when the card, its
     * bean or its tag list is missing or empty, or when every tag was filtered out. For example,
     * tags of types usergenerate and promotes_at_last leave one visible tag.
     */
    private void bindOfficialTagsView(TimeLineCardEntity timeLineCardEntity, int position) {
        // Made visible first so a row hidden by an earlier card can show again; each path below
        // that has nothing to show hides it.
        timeline_tags_ll.setVisibility(View.VISIBLE);
        if (timeLineCardEntity != null) {
            TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
            if (timelineBean != null) {
                ArrayList<OfficialTagBean> ots = timelineBean.ots;
                ArrayList<OfficialTagBean> finalList = new ArrayList<>();
                if (ots != null && ots.size() > 0) {
                    int size = ots.size();
                    for (int i = 0; i < size; i++) {
                        OfficialTagBean officialTagBean = ots.get(i);
                        if (!"usergenerate".equals(officialTagBean.getType())) {
                            finalList.add(officialTagBean);
                        }
                    }
                    if (finalList.size() > 0) {
                        // Replaces the adapter's contents, so tags from the card previously bound
                        // to this holder never remain.
                        mOfficialTagsAdapter.clearAndAddAll(false, finalList);
                    } else {
                        timeline_tags_ll.setVisibility(View.GONE);
                    }
                    // Returns early so the final hide below doesn't undo the visible state.
                    return;
                }
            }
        }
        timeline_tags_ll.setVisibility(View.GONE);
    }

    /**
     * Download and progress targets of the current video bind; they are kept so the next bind can
     * clear their callbacks before replacing them.
     */
    VideoLoadTarget videoTarget;
    VideoProgressTarget progressTarget;
    CustomProgressBar progressBarImage;

    /**
     * Resets the overlays, sizes the media box from the content's dimensions, loads the preview
     * image and, for videos, starts the Glide download that drives playback and the circular
     * progress.
     */
    private void bindContentPhotoViewData(TimeLineCardEntity timeLineCardEntity, int position) {
        // The holder is reused, so the previous card's targets are cleared before this bind builds
        // new ones.
        if (videoTarget != null) videoTarget.clearCallback();
        if (progressTarget != null) progressTarget.clearCallback();
        preview_sdv.setVisibility(View.VISIBLE);
        player_video_right_bottom_iv.setVisibility(View.GONE);
        video_reset_iv.setVisibility(View.GONE);
        // Stopping a running animation before hiding the label keeps it from making the label
        // visible again after this reset.
        ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
        photo_right_top_tv.setVisibility(View.GONE);
        int vtype = timeLineCardEntity.getTimelineBean().vtype;
        boolean isPhoto = (vtype == 1);
        if (isPhoto) {
            // Photos show the preview progress bar; videos hide it, since their download progress
            // goes to video_progress_cpb instead.
            progressBarImage.setNeedShow(true);
            progressBarImage.setHideWhenZero(false);
        } else {
            progressBarImage.setNeedShow(false);
            progressBarImage.setHideWhenZero(true);
            ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
            photo_right_top_tv.setVisibility(View.GONE);
        }
        // The video path goes into the tag of the layout so other code can tell which card this
        // view is showing.
        video_layout_rl.setTag(timeLineCardEntity.getVideoPath());
        int videoContentWidth = timeLineCardEntity.getTimelineBean().width;
        int videoContentHeight = timeLineCardEntity.getTimelineBean().height;
        int screenWidth = DensityUtil.getMetricsWidth(getActivity());
        // Box width is the screen width minus 20dp, so on a 1080px screen at density 3 it is 1080
        // - 60 = 1020px.
        int paddingWidth = screenWidth - DensityUtil.dip2px(20F);
        int showHeight;
        boolean isLessThan3_4;
        // content narrower than 3:4.2 is shown in a fixed 3:4 box
        if (4.2 * videoContentWidth < videoContentHeight * 3.0) {
            showHeight = (int) (paddingWidth * (4.0 / 3.0));
            isLessThan3_4 = true;
        } else {
            showHeight = (int) (paddingWidth * videoContentHeight * 1.0 / videoContentWidth);
            isLessThan3_4 = false;
        }
        // The layout params object is edited in place; only videos call requestLayout below, so
        // photos rely on the layout pass that follows binding.
        video_layout_rl.getLayoutParams().width = paddingWidth;
        video_layout_rl.getLayoutParams().height = showHeight;
        player_video_tvv.setContentWidth(videoContentWidth);
        player_video_tvv.setContentHeight(videoContentHeight);
        // Only videos resize the texture to the new content size right away.
        if (!isPhoto) {
            player_video_tvv.updateTextureViewSize();
            video_layout_rl.requestLayout();
            video_layout_rl.invalidate();
        }
        // The reset button reruns this whole method for the same card, which rebuilds the preview
        // request and, for videos, the download.
        video_reset_iv.setOnClickListener(v -> bindContentPhotoViewData(timeLineCardEntity, position));
        String timelineAveInfo = timeLineCardEntity.getTimelineBean().preview_ave_info;
        // The card's average-colour info colours the background while the preview loads.
        ViewUtil.setViewBgColor(preview_sdv, timelineAveInfo);
        String previewUrl = timeLineCardEntity.getTimelineBean().preview_url;
        // Photos and videos build the image URL from preview_url through different ImageUtil
        // helpers.
        String imageUrl = isPhoto ? ImageUtil.getImageTypeUrl(previewUrl) : ImageUtil.getPreviewUrl(previewUrl);
        // With no valid preview URL the controller is cleared, so no image from a previous card
        // stays on screen.
        if (TextUtil.isValidate(previewUrl)) {
            PreDownloadUtil.prefetchMainToBitmapCache(imageUrl);
            preview_sdv.setController(AppPhotoConfig.getMainPhotoConfig(imageUrl, preview_sdv, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    mTimeLineCardEntity.setPreviewFinished(true);
                    if (isPhoto) {
                        if (isLessThan3_4) {
                            player_video_right_bottom_iv.setVisibility(View.VISIBLE);
                            player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                            player_video_right_bottom_iv.setOnClickListener(v -> IntentUtil.toSingleVideoPlayerActivity(getActivity(), timeLineCardEntity.getPhotoId(), timeLineCardEntity.getVideoPath(), previewUrl, videoContentWidth, videoContentHeight, vtype));
                        } else {
                            player_video_right_bottom_iv.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    // A failed preview for a photo shows the reset button so the user can retry
                    // the bind; videos only reset the flag and the label.
                    timeLineCardEntity.setPreviewFinished(false);
                    if (isPhoto) {
                        preview_sdv.setController(null);
                        video_reset_iv.setVisibility(View.VISIBLE);
                        player_video_right_bottom_iv.setVisibility(View.GONE);
                    }
                    ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
                    photo_right_top_tv.setVisibility(View.GONE);
                }
            }));
        } else {
            preview_sdv.setController(null);
        }
        // A new detector per bind captures this bind's position and entity for the like gesture.
        GestureDetectorCompat likeDetector = new GestureDetectorCompat(getActivity(), new LikeGestureListener(position, this, timeLineCardEntity));
        // Returning true consumes every event, so the detector receives the whole down/up sequence
        // it needs to recognise single and double taps.
        player_video_tvv.setOnTouchListener((v, event) -> {
            likeDetector.onTouchEvent(event);
            return true;
        });
        // Only videos get a download pipeline; photos stop after the preview request.
        if (!isPhoto) {
            // Any download failure clears the preview and shows the reset button, which restarts
            // the bind.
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

            // Reports download states from the Glide load to the circular progress bar and
            // switches the overlays to match: connecting hides the reset button and preview,
            // delivered brings the preview back.
            progressTarget = new VideoProgressTarget(videoTarget, video_progress_cpb, new VideoProgressTarget.OnVideoDownloadListener() {
                @Override
                public void onDownloadFailed() {
                    preview_sdv.setController(null);
                    video_reset_iv.setVisibility(View.VISIBLE);
                    player_video_right_bottom_iv.setVisibility(View.GONE);
                }

                @Override
                public void onDownloadConnecting() {
                    if (video_reset_iv.getVisibility() == View.VISIBLE)
                        video_reset_iv.setVisibility(View.GONE);
                    preview_sdv.setController(null);
                    player_video_right_bottom_iv.setVisibility(View.GONE);
                }

                @Override
                public void onDownloadDelivered() {
                    if (TextUtil.isValidate(previewUrl)) {
                        // After delivery the preview is requested again, with a listener that does
                        // nothing extra.
                        preview_sdv.setController(AppPhotoConfig.getMainPhotoConfig(imageUrl, preview_sdv, new BaseControllerListener<>()));
                    } else preview_sdv.setController(null);
                    // As with photos, only content taller than the 1.4 ratio gets the button that
                    // opens the full player.
                    if (isLessThan3_4) {
                        player_video_right_bottom_iv.setVisibility(View.VISIBLE);
                        player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                        player_video_right_bottom_iv.setOnClickListener(v -> IntentUtil.toSingleVideoPlayerActivity(getActivity(), timeLineCardEntity.getPhotoId(), timeLineCardEntity.getVideoPath(), previewUrl, videoContentWidth, videoContentHeight, vtype));
                    } else player_video_right_bottom_iv.setVisibility(View.GONE);

                }

                @Override
                public void onDownloading() {
                    video_reset_iv.setVisibility(View.GONE);
                }
            });
            // Photo id, model URL and bound entity are set on the targets before the Glide request
            // starts delivering into progressTarget.
            progressTarget.setPhotoID(timeLineCardEntity.getPhotoId());
            // Clearing the URI keeps the reused TextureVideoView from showing the previous card's
            // video while the new file loads.
            player_video_tvv.setVideoURI(null);
            videoTarget.bind(timeLineCardEntity);
            progressTarget.setModel(timeLineCardEntity.getPhotoUrl());
            timeLineCardEntity.bindView(player_video_tvv, preview_sdv);
            // Requests the video through the OkHttp URL loader as a File with SOURCE disk caching,
            // so a later bind of the same URL can reuse the cached download.
            RequestManager.GenericModelRequest requestBuilder = Glide.with(itemView.getContext())
                .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class);
            String photoUrl = timeLineCardEntity.getPhotoUrl();
            CacheKeyGlideUrl cacheKeyGlideUrl = new CacheKeyGlideUrl(photoUrl);
            requestBuilder.load(cacheKeyGlideUrl).as(File.class).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(progressTarget);
        }
    }

    public void hidePhotoRightTopImage() {

    }

    public void showPhotoRightTopImage() {

    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            hidePhotoRightTopImage();
        }
    };

    boolean hideAnimating;
    /**
     * Sets the like icon from the card's liked flag and wires the like and share buttons for this
     * card.
     */
    private void bindInteractionViewData(final TimeLineCardEntity timeLineCardEntity, final int groupPosition) {
        if (timeLineCardEntity.isLiked()) {
            // A liked card shows the filled icon tinted with mLikeSelectedColor; an unliked one
            // shows the outline tinted black.
            mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
            TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
        } else {
            mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
            TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, R.color.colorBlack);
        }
        mLikeButtonRLayout.setOnClickListener(view -> {
            if (!App.isLogin()) {
                AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
            } else {
                // requestLike blocks a second request until the first one's callback clears it;
                // the flag is set before any request or animation starts.
                if (timeLineCardEntity.isRequestLike()) return;
                timeLineCardEntity.setRequestLike(true);
                // A liked card is unliked at once; an unliked one switches to the filled icon,
                // plays the scale animation and sends the like only when the animation finishes.
                if (timeLineCardEntity.isLiked()) {
                    dealLike(timeLineCardEntity, groupPosition, 1);
                } else {
                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                    LikeAnimationUtil.showLikeScaleAnimation(mLikeButtonRLayout, () -> dealLike(timeLineCardEntity, groupPosition, 0));
                }

            }
        });
        mShareButtonRLayout.setOnClickListener(view -> {
            if (mHolderHelper != null)
                mHolderHelper.shareAction(timeLineCardEntity, player_video_tvv.getDuration());
        });
    }

    // likeAction: 0 likes the photo, 1 removes the like
    private void dealLike(TimeLineCardEntity timeLineCardEntity, int groupPosition, int likeAction) {
        switch (likeAction) {
            case 1:
                mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                requestUnLikePhoto(timeLineCardEntity);
                break;
            case 0:
                mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                requestLikePhoto(timeLineCardEntity);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the unlike and reconciles the card with the answer: on success it takes the server's
     * like count and removes the current user's entry from timeline_likes, and each callback
     * clears requestLike.
     */
    private void requestUnLikePhoto(final TimeLineCardEntity timeLineCardEntity) {
        PhotoController.unlikePhoto(timeLineCardEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
            @Override
            public void success(final LikePhotoBean bean, String response, long cursor, boolean isAllDone) {
                timeLineCardEntity.setRequestLike(false);
                // A success callback without a valid bean or with status false changes nothing but
                // the request flag.
                if (TextUtil.isValidate(bean) && bean.status) {
                    // The like entity is recomputed through LikeUtil and stored back on the card
                    // after the list update.
                    LikeEntity likeEntity = LikeUtil.subtractLike(getActivity(), timeLineCardEntity.getLikeEntity());
                    timeLineCardEntity.getTimelineBean().is_liked = false;
                    timeLineCardEntity.getTimelineBean().likes_count = bean.likes_count;
                    timeLineCardEntity.setLiked(false);


                    // Removes the first like whose user_screen_name equals the one in the
                    // response; likes with a null name or a null response like are skipped.
                    List<LikeBean> timelineLikes = timeLineCardEntity.getTimelineBean().timeline_likes;
                    if (TextUtil.isValidate(timelineLikes)) {
                        for (LikeBean like : timelineLikes) {
                            if (like != null) {
                                if (like.user_screen_name != null && bean.like != null && like.user_screen_name.equals(bean.like.user_screen_name)) {
                                    timelineLikes.remove(like);
                                    // Breaking right after the removal ends the for-each loop, so
                                    // the iterator never continues over the list it just changed.
                                    break;
                                }
                            }
                        }
                    }

                    timeLineCardEntity.setLikeEntity(likeEntity);
                    // View updates and the event are posted to the main looper so they run on the
                    // UI thread whichever thread delivers the callback.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                        TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, R.color.colorBlack);

                        // Other screens learn of the unlike through EventBus, with mLikeType
                        // passed along.
                        EventBus.getDefault().post(new UnLikeMessageEvent(timeLineCardEntity, bean, mLikeType));
                    });
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                timeLineCardEntity.setRequestLike(false);
                // Error code 202 is handled like a successful unlike, except the like count and
                // the likes list are not updated and the event's LikePhotoBean is built from the
                // card's photo id and gender.
                if (errorBean.error_code == 202) {
                    LikeEntity likeEntity = LikeUtil.subtractLike(getActivity(), timeLineCardEntity.getLikeEntity());
                    timeLineCardEntity.getTimelineBean().is_liked = false;
                    timeLineCardEntity.setLiked(false);
                    timeLineCardEntity.setLikeEntity(likeEntity);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                        TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, R.color.colorBlack);

                        EventBus.getDefault().post(new UnLikeMessageEvent(timeLineCardEntity, new LikePhotoBean(new LikeBean(timeLineCardEntity.getPhotoId()), true, timeLineCardEntity.getGender()), mLikeType));
                    });
                } else {
                    // Any other error shows the network error tip and puts back the filled icon,
                    // since dealLike had already shown the outline one.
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
                // On a transport failure the filled icon comes back and the flag is cleared so the
                // user can try again.
                new Handler(Looper.getMainLooper()).post(() -> {
                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                });
                timeLineCardEntity.setRequestLike(false);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Mirror of requestUnLikePhoto: a successful like stores the server's count, appends the
     * returned like and posts a LikeMessageEvent.
     */
    private void requestLikePhoto(final TimeLineCardEntity timeLineCardEntity) {
        PhotoController.likePhoto(timeLineCardEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
            @Override
            public void success(final LikePhotoBean bean, String response, long cursor, boolean isAllDone) {
                timeLineCardEntity.setRequestLike(false);
                if (TextUtil.isValidate(bean) && bean.status) {
                    timeLineCardEntity.getTimelineBean().is_liked = true;
                    timeLineCardEntity.getTimelineBean().likes_count = bean.likes_count;
                    // timeline_likes may be null on a card that has no likes yet, so it is created
                    // before the append.
                    if (timeLineCardEntity.getTimelineBean().timeline_likes == null)
                        timeLineCardEntity.getTimelineBean().timeline_likes = new ArrayList<>();
                    timeLineCardEntity.getTimelineBean().timeline_likes.add(bean.like);
                    timeLineCardEntity.setLiked(true);
                    timeLineCardEntity.setLikeEntity(LikeUtil.plusLike(getActivity(), timeLineCardEntity.getLikeEntity()));
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                        TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);

                        EventBus.getDefault().post(new LikeMessageEvent(timeLineCardEntity, bean, mLikeType));
                    });
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                timeLineCardEntity.setRequestLike(false);
                // Error code 201 is handled like a successful like, but without a new count or
                // list entry; the event gets a LikePhotoBean built from the card's photo id and
                // gender.
                if (errorBean.error_code == 201) {
                    LikeEntity likeEntity = LikeUtil.plusLike(getActivity(), timeLineCardEntity.getLikeEntity());
                    timeLineCardEntity.getTimelineBean().is_liked = true;
                    timeLineCardEntity.setLiked(true);
                    timeLineCardEntity.setLikeEntity(likeEntity);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                        TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);

                        EventBus.getDefault().post(new LikeMessageEvent(timeLineCardEntity, new LikePhotoBean(new LikeBean(timeLineCardEntity.getPhotoId()), true, timeLineCardEntity.getGender()), mLikeType));
                    });
                } else {
                    // Other errors revert the icon to the black outline, since dealLike had
                    // already shown it as liked.
                    new Handler(Looper.getMainLooper()).post(() ->{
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
               timeLineCardEntity.setRequestLike(false);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Colour resource for the liked icon tint.
     */
    private int mLikeSelectedColor = R.color.colorGold;

    /**
     * Tag taps read the tag at the clicked position from the adapter's list, which holds the
     * filtered tags set in bindOfficialTagsView.
     */
    @Override
    public void onItemClickListener(int position) {
        OfficialTagBean officialTagBean = mOfficialTagsAdapter.getOfficialTagBeanArrayList().get(position);
        // "promotes_at_last" tags open an article by its id; every other type opens the tag photo
        // list with the tag's value, type and both localised names.
        if ("promotes_at_last".equals(officialTagBean.getType())) {
            String articleId = officialTagBean.getArticle_id();
            IntentUtil.toArticleActivity(getActivity(), articleId);
        } else {
            String trueValue = officialTagBean.getTrueValue();
            String tag_type = officialTagBean.getType();
            String zh = officialTagBean.getZh();
            String en = officialTagBean.getEn();
            IntentUtil.toNewTagPhotosActivity(getActivity(), trueValue, tag_type, zh, en);
        }
    }


}
