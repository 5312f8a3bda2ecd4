package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.support.v4.view.GestureDetectorCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.fresco.view.CustomProgressBar;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.glide.VideoLoadTarget;
import com.lanredor.academy.onetake.glide.VideoProgressTarget;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LikeAnimationUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.TimeLineVolumeView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZMediaManager;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZUtils;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity>
        implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {

    private int screenWidth;

    public class SinglePhotoViewHolder extends HeaderViewViewHolder implements TimelineOfficialTagsAdapter
            .ItemClickListener {
        SimpleDraweeView preview_sdv;
        RelativeLayout avatar_name_parent_rl;
        ImageView player_video_right_bottom_iv;
        View video_layout_rl;
        TextureVideoView player_video_tvv;
        TimeLineVolumeView player_video_left_bottom_iv;

        ImageView video_reset_iv;
        View video_progress_pb;

        CircleProgressBar video_progress_cpb;

        CustomProgressBar progressBarImage;

        TextView photo_right_top_tv;

        JZVideoPlayerStandard long_video_player;

        VideoLoadTarget videoTarget;
        VideoProgressTarget progressTarget;

        TimeLineCardEntity mTimeLineCardEntity;

        private boolean hasAudio = false;

        ImageView animator_like_iv;

        private Runnable mFadeOutRunnable = new Runnable() {
            @Override
            public void run() {
                player_video_left_bottom_iv.doAnim();
            }
        };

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

            // The top margin depends on the previous card's view type. It is adjusted only from
            // position 2 on, so rows 0 and 1 keep whatever margin the layout or an earlier binding
            // left.
            if (groupPosition > 1) {
                TimeLineCardEntity previousTimelineCardEntity = getCards().get(groupPosition - 1);
                layoutParams1 = (LinearLayout.LayoutParams) avatar_name_parent_rl.getLayoutParams();
                if (previousTimelineCardEntity.getViewType() == 239) {
                    layoutParams1.topMargin = DensityUtil.dip2px(15.0F);
                } else {
                    layoutParams1.topMargin = DensityUtil.dip2px(25.0F);
                }
            }

            // The holder is recycled, so callbacks from the previous row's video download are
            // detached first. Otherwise a late load or progress event could write into views that
            // now show another card.
            if (videoTarget != null) {
                videoTarget.clearCallback();
            }
            if (progressTarget != null) {
                progressTarget.clearCallback();
            }

            final TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();

            timeLineCardEntity.setActivity(getActivity());

            if (TextUtil.isValidate(timelineBean)) {
                if (long_video_player != null) {
                    long_video_player.setHasAudio(timelineBean.has_audio);
                }
            }

            preview_sdv.setVisibility(View.VISIBLE);
            player_video_right_bottom_iv.setVisibility(View.GONE);
            video_reset_iv.setVisibility(View.GONE);
            video_progress_pb.setVisibility(View.GONE);

            ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
            photo_right_top_tv.setVisibility(View.GONE);

            video_progress_cpb.setVisibility(View.GONE);
            // vtype selects the branch: 1 is a photo, 2 uses the long video player, and any other
            // value plays through the TextureVideoView.
            int vtype = timeLineCardEntity.getTimelineBean().vtype;
            final boolean isPhoto = vtype == 1;
            // For photos, the image progress bar stays visible even at zero progress. For video it
            // is hidden at zero, because the circular bar reports the download instead.
            if (isPhoto) {
                progressBarImage.setNeedShow(true);
                progressBarImage.setHideWhenZero(false);
            } else {
                progressBarImage.setNeedShow(false);
                progressBarImage.setHideWhenZero(true);

                ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
                photo_right_top_tv.setVisibility(View.GONE);
            }

            // The video path is stored as the container tag so other code can match this view to
            // its card.
            video_layout_rl.setTag(timeLineCardEntity.getVideoPath());

            timelineWidth = timeLineCardEntity.getTimelineBean().width;
            timelineHeight = timeLineCardEntity.getTimelineBean().height;
            final int i = screenWidth;
            lp_height = i - DensityUtil.dip2px(20.0F);
            Xvalue = timelineWidth;
            Yvalue = timelineHeight;
            // 比 3:4.2 更长的内容按 3:4 显示
            if (4.2 * Xvalue < 3 * Yvalue) {
                // Content taller than 3:4.2 is clamped to a 3:4 box. For example, if lp_height is
                // 1000 px, a 1000×1500 item gives 4200 < 4500, so the box is (int)(1000 × 4/3) =
                // 1333 px and it counts as a long photo. If the width is 0 and the height is
                // positive, this branch is taken too, so the division below never sees a zero
                // width.
                lp_width = (int) ((double) lp_height * (4.0 / 3.0));
                isLongPhoto = true;
            } else {
                // Otherwise the box keeps the content's aspect ratio. For example, 1000×750 with
                // lp_height 1000 gives 750 px. If both sides are 0, 0/0.0 is NaN and the int cast
                // yields 0.
                lp_width = (int) (lp_height * timelineHeight / (double) timelineWidth);
                isLongPhoto = false;
            }

            video_layout_rl.getLayoutParams().width = i;
            // lp_width is used as the container's height and the full screen width as its width.
            // isLongPhoto, decided above, later controls whether the full-screen button appears.
            video_layout_rl.getLayoutParams().height = lp_width;

            player_video_tvv.setContentWidth(timelineWidth);
            player_video_tvv.setContentHeight(timelineHeight);

            // Only video needs the texture resized to the new content size and a fresh layout
            // pass. Photos rely on the drawee view alone.
            if (!isPhoto) {
                player_video_tvv.updateTextureViewSize();
                video_layout_rl.requestLayout();
                video_layout_rl.invalidate();
            }

            // Retry re-runs the whole bind for the same card and position, which also resets every
            // visibility changed on failure.
            video_reset_iv.setOnClickListener(v -> bindContentPhotoViewData(timeLineCardEntity, groupPosition));

            String timeLinePreInfoString = timeLineCardEntity.getTimelineBean().preview_ave_info;
            ViewUtil.setViewBgColor(preview_sdv, timeLinePreInfoString);

            String finalURL = timeLineCardEntity.getTimelineBean().preview_url;
            // Photos load an image-type URL, while videos load a preview frame derived from the
            // same preview_url.
            String previewURL = isPhoto ? ImageUtil.getImageTypeUrl(finalURL) : ImageUtil.getPreviewUrl(finalURL);

            // Long videos show their preview in the player's own thumbnail view. Every other type
            // uses preview_sdv.
            SimpleDraweeView simpleDraweeView = timeLineCardEntity.getTimelineBean().vtype == 2 ? long_video_player
                    .thumbImageView : preview_sdv;

            if (TextUtil.isValidate(finalURL)) {
                // The preview is prefetched into the bitmap cache before the controller is
                // attached.
                PreDownloadUtil.prefetchMainToBitmapCache(previewURL);
                // These copies are captured by the listener lambdas below.
                int finalTimelineHeight = timelineHeight;
                int finalTimelineWidth = timelineWidth;
                int finalVtype = vtype;
                BaseControllerListener<ImageInfo> baseControllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // The flag is set on mTimeLineCardEntity, the holder field, while
                        // onFailure clears it on the card passed in. The two are only the same
                        // object if the field was assigned to this card.
                        mTimeLineCardEntity.setPreviewFinished(true);
                        if (isPhoto) {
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
                        if (isPhoto) {
                            // The failed controller is dropped so the retry icon sits on an empty
                            // view instead of a broken image.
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
            // One detector per bind is shared by all three surfaces, so a like gesture behaves the
            // same on photo, short video and long video.
            LikeGestureListener listener = new LikeGestureListener(groupPosition, this, timeLineCardEntity);
            GestureDetectorCompat mDetector = new GestureDetectorCompat(context, listener);

            // Returning true consumes every event. This keeps the detector fed the full down/up
            // sequence it needs to recognise taps and double taps.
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
                    long_video_player.setVisibility(View.VISIBLE);
                    player_video_tvv.setVisibility(View.GONE);

                    // This listener is replaced a few lines below, so the later full-screen
                    // handler is the one that stays attached.
                    player_video_right_bottom_iv.setOnClickListener((view) -> long_video_player.performClick());
                    timeLineCardEntity.bindView(player_video_tvv, preview_sdv);
                    timeLineCardEntity.bindLongVideoView(player_video_left_bottom_iv, null, video_progress_pb,
                            mFadeOutRunnable, long_video_player, isLongPhoto);
                    long_video_player.setOnSurfaceClick(new JZVideoPlayerStandard.OnSurfaceClick() {

                        @Override
                        public void onNoWifiClick() {
                            if (long_video_player != null) {
                                // The flag is set before startFullscreen so the player opens in
                                // full-screen mode. The current time serves as the title argument.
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
                            // A child in the texture container means this player is already
                            // showing video, so the tap opens the window full screen. Otherwise
                            // playback is handed over from the neighbouring card.
                            if (long_video_player.textureViewContainer.getChildCount() > 0) {
                                List<String> urls = new ArrayList<>();
                                if (TextUtil.isValidate(timelineBean.sample_urls)) {
                                    for (String url : timelineBean.sample_urls) {
                                        // Each sample URL gets the "/preview" suffix before it is
                                        // passed to the full-screen player.
                                        urls.add(url + "/preview");
                                    }
                                }
                                long_video_player.startWindowFullscreen(urls, timelineBean.story_id, timelineBean.id,
                                        timeLineCardEntity.mLongVideoPlayCountingCallBack);
                            } else {
                                // The neighbour card is taken on the side facing
                                // JZMediaManager.listPos: the one above when this row lies below
                                // it, otherwise the one below. getCards() must hold an entry at
                                // groupPosition + index, or get() throws.
                                int index = groupPosition > JZMediaManager.listPos ? -1 : 1;

                                // This card is activated before its neighbour is deactivated, and
                                // the float is created with the neighbour's sample_urls.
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
                                // The like is sent only after the animation completes and only if
                                // the card is not liked yet. Repeated double taps replay the
                                // animation without liking twice.
                                LikeAnimationUtil.showLikeAnimation(animator_like_iv, () -> {

                                    if (!timeLineCardEntity.isLiked()) {
                                        dealLike(timeLineCardEntity, groupPosition, 0);
                                    }

                                });
                            }
                        }
                    });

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
                                // This mirrors the surface onClick handler, except that the
                                // neighbour is looked up before this card is activated.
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

                    // The volume icon follows the audio flag set on the player earlier from
                    // has_audio.
                    hasAudio = long_video_player.isHasAudio();
                    if (hasAudio) {
                        player_video_left_bottom_iv.setHasAudio(true);
                    } else {
                        player_video_left_bottom_iv.setHasAudio(false);
                    }

                    if (JZUtils.isWifiConnected(getActivity())) {
                        player_video_left_bottom_iv.setVisibility(View.VISIBLE);
                        // On Wi-Fi the volume icon shows and fades after 3000 ms. The same
                        // runnable instance is posted each time, so it can be found and removed by
                        // reference.
                        player_video_left_bottom_iv.postDelayed(mFadeOutRunnable, 3000);
                    } else {
                        player_video_left_bottom_iv.setVisibility(View.GONE);
                    }

                    player_video_right_bottom_iv.setVisibility(View.GONE);
                } else {
                    if (player_video_left_bottom_iv.getVisibility() != View.GONE)
                        player_video_left_bottom_iv.setVisibility(View.GONE);
                    if (video_progress_pb.getVisibility() != View.GONE)
                        video_progress_pb.setVisibility(View.GONE);

                    long_video_player.setVisibility(View.GONE);
                    player_video_tvv.setVisibility(View.VISIBLE);
                    // New targets are created on every bind. The old ones had their callbacks
                    // cleared at the top.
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
                                    // When a new download starts, the retry icon and any earlier
                                    // preview are cleared.
                                    if (video_reset_iv.getVisibility() == View.VISIBLE) {
                                        video_reset_iv.setVisibility(View.GONE);
                                    }
                                    preview_sdv.setController(null);
                                    player_video_right_bottom_iv.setVisibility(View.GONE);
                                }

                                @Override
                                public void onDownloadDelivered() {
                                    // After delivery, the preview image is restored, or cleared if
                                    // there is no preview URL.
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
                    progressTarget.setPhotoID(timeLineCardEntity.getPhotoId());

                    // The previous URI is cleared before the target binds, so the recycled view
                    // does not keep playing the old clip.
                    player_video_tvv.setVideoURI(null);
                    videoTarget.bind(getCards().get(groupPosition));
                    progressTarget.setModel(timeLineCardEntity.getPhotoUrl());
                    timeLineCardEntity.bindView(player_video_tvv, preview_sdv);
                    // Glide fetches the raw video file through the OkHttp loader. SOURCE caching
                    // keeps the original bytes on disk, and progressTarget reports progress and
                    // hands the file to videoTarget.
                    Glide.with(itemView.getContext())
                            .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                            .load(new CacheKeyGlideUrl(timeLineCardEntity.getPhotoUrl()))
                            .as(File.class)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(progressTarget);
                }
            } else {
                // For photos, all video views are hidden. Each is checked first, so only views not
                // already GONE get a visibility call.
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
    }
}
