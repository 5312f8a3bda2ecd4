package com.lanredor.academy.onetake.ui.adapter;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.support.v4.view.GestureDetectorCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.fresco.view.CustomProgressBar;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.glide.VideoLoadTarget;
import com.lanredor.academy.onetake.glide.VideoProgressTarget;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LikeAnimationUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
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

public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements
    NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {

  private int screenWidth;

  private int mLeftSpacePadding;

  public class TimelineViewHolder extends ABRecyclerViewHolder
      implements TimelineOfficialTagsAdapter.ItemClickListener {

    View video_progress_pb;

    SimpleDraweeView preview_sdv;

    TextureVideoView player_video_tvv;

    CircleCoverView player_video_corner_ccv;

    TimeLineVolumeView player_video_left_bottom_iv;

    ImageView player_video_right_bottom_iv;

    ImageView video_reset_iv;

    CircleProgressBar video_progress_cpb;

    CustomProgressBar progressBarImage;

    TextView photo_right_top_tv;

    VideoLoadTarget videoTarget;

    VideoProgressTarget progressTarget;

    ImageView animator_like_iv;
    View video_layout_rl;

    JZVideoPlayerStandard long_video_player;




    private void bindContentPhotoViewData(final TimeLineCardEntity timeLineCardEntity,
        final int position) {

      timeLineCardEntity.setActivity(getActivity());
      // Holders are recycled, so callbacks from the previous card's download targets are cut off
      // first. Otherwise a late result could change this card's views.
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

      // Every overlay is reset to hidden before binding, because a recycled holder may still show
      // state from another card. The load callbacks below show them again when needed.
      player_video_right_bottom_iv.setVisibility(View.GONE);
      video_reset_iv.setVisibility(View.GONE);
      ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
      photo_right_top_tv.setVisibility(View.GONE);
      video_progress_cpb.setVisibility(View.GONE);
      // vtype selects one of three paths: 1 is a still image, 2 is a long video, and any other
      // value goes through the short-video Glide download path.
      int type = timeLineCardEntity.getTimelineBean().vtype;

      // vtype 2 is a long video, vtype 1 a still image
      if (type != 2) {
        preview_sdv.setVisibility(View.VISIBLE);
      }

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

      // Giphy cards are inset by the left padding, so the width used for the height calculation
      // must match the layout width set below.
      int appWidthFinal = screenWidth - (timeLineCardEntity.isGiphy() ?
          mLeftSpacePadding : 0);

      boolean isLess3_4;
      int newVideoWidth;
      // The card is capped at a 3:4 portrait box: when height exceeds 1.4 times the width (4.2w <
      // 3h), the height is clamped to 4/3 of the available width. For example, a 1080x1920 source
      // on a 1080 px screen gives 1440 px rather than 1920, and isLess3_4 marks the card as
      // cropped.
      if(4.2 * videoWidth < 3.0 * videoHeight){
        isLess3_4 = true;
        newVideoWidth = (int) (appWidthFinal * 1.3333333333333333);
      } else {
        isLess3_4 = false;
        // For shapes no taller than 1.4:1, the height follows the source aspect. A 1000x750 source
        // on a 1080 px screen gives 1080 * 750 / 1000 = 810. The multiply by 1.0 forces
        // floating-point division before the cast truncates.
        newVideoWidth = (int) (appWidthFinal * videoHeight * 1.0 / videoWidth);
      }

      LogUtil.d("newVideoWidth", String.format("position : %s , isLess3_4 : %s , newVideoWidth : %s , videoViewHeight : %s ", position,isLess3_4,appWidthFinal,newVideoWidth));

      // This must use the same inset as appWidthFinal, or the height computed above will not match
      // the box it is applied to.
      video_layout_rl.getLayoutParams().width = screenWidth
          - (timeLineCardEntity.isGiphy() ?
          mLeftSpacePadding
          : 0);
      video_layout_rl.getLayoutParams().height = newVideoWidth;

      // The one-pixel-wider content width is passed to the texture view as given. Its sizing uses
      // the width and height set here before updateTextureViewSize runs.
      player_video_tvv.setContentWidth(videoWidth + 1);
      player_video_tvv.setContentHeight(videoHeight);

      if (!isImageType) {
        player_video_tvv.updateTextureViewSize();
        player_video_tvv.requestLayout();
        player_video_tvv.invalidate();
      }

      // Reset rebinds the whole card with the same entity and position, restarting every load from
      // scratch.
      video_reset_iv.setOnClickListener(v -> bindContentPhotoViewData(timeLineCardEntity, position));

      String aveColor = timeLineCardEntity.getTimelineBean().preview_ave_info;

      /** 给preview set底色  **/

      ViewUtil.setViewBgColor(preview_sdv, aveColor);

      String cacheUrl = timeLineCardEntity.getTimelineBean().preview_url;
      String imageTypeUrl = isImageType ? ImageUtil.getImageTypeUrl(cacheUrl) :
          ImageUtil.getPreviewUrl(cacheUrl);

      // Long videos draw their preview into the player's own thumbnail view, and everything else
      // draws into preview_sdv. The failure callback clears whichever view was chosen.
      SimpleDraweeView thumbImageViewFinal = timeLineCardEntity.getTimelineBean().vtype == 2 ?
          long_video_player.thumbImageView :
          preview_sdv;

      // With no preview URL, the controller is cleared so a recycled view does not keep showing
      // another card's image.
      if (TextUtil.isValidate(cacheUrl)) {
        PreDownloadUtil.prefetchMainToBitmapCache(imageTypeUrl);

        BaseControllerListener controller = new BaseControllerListener<ImageInfo>() {
          @Override
          public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            timeLineCardEntity.setPreviewFinished(true);

            /**
             *  type为1，即静图型，显示大图
             */
            if (isImageType) {
              // Only cropped (taller than 3:4) images get the corner button that opens the full
              // single-player view, since the card shows only part of them.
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
              // Clearing the controller and showing reset lets a tap on reset retry through
              // bindContentPhotoViewData.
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

      // The detector is rebuilt on each bind so its listener captures the current position and
      // entity, not those of a recycled holder.
      GestureDetectorCompat gestureDetectorCompat =
          new GestureDetectorCompat(getActivity(),
              new LikeGestureListener(position, this, timeLineCardEntity));

      // Returning true consumes every touch so the detector receives the whole gesture stream for
      // taps and double taps.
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
          preview_sdv.setVisibility(View.GONE);
          this.long_video_player.setVisibility(View.VISIBLE);
          player_video_tvv.setVisibility(View.GONE);
          player_video_corner_ccv.setVisibility(View.GONE);

          this.long_video_player.setOnSurfaceClick(
              new JZVideoPlayerStandard.OnSurfaceClick() {

                @Override
                public void onNoWifiClick() {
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
                  // A child in the player's texture container means this player currently holds
                  // the playing surface. In that case the tap opens window fullscreen; otherwise
                  // playback is handed off to a floating window.
                  boolean hasFullScreen =
                      TimelineViewHolder.this.long_video_player.textureViewContainer
                          .getChildCount() > 0;
                  if (hasFullScreen) {
                    ArrayList<String> playUrls = new ArrayList<>();
                    if (TextUtil.isValidate(oldTimelineBean)
                        && TextUtil.isValidate(oldTimelineBean.sample_urls)) {
                      for (String suffix : oldTimelineBean.sample_urls) {
                        // Each sample URL gets the "/preview" suffix to form the play list passed
                        // to the fullscreen player.
                        playUrls.add(suffix + "/preview");
                      }
                    }
                    TimelineViewHolder.this.long_video_player.startWindowFullscreen(playUrls,
                        oldTimelineBean.story_id
                        , oldTimelineBean.id, timeLineCardEntity.mLongVideoPlayCountingCallBack);
                  } else {
                    // The neighbour is chosen by comparing with JZMediaManager.listPos. If the
                    // current list position is before this card, the previous card is used (-1);
                    // otherwise the next one is used (+1). position + appendNumber must be a valid
                    // index into getCards().
                    int appendNumber =
                        JZMediaManager.listPos
                        < position ? -1 : 1;

                    // This card is activated before the neighbour is deactivated, so the float
                    // window is created from this card while the neighbour's playback is torn
                    // down.
                    timeLineCardEntity.setActive(TimelineViewHolder.this.itemView, position, 0,
                        new Rect());
                    final TimeLineCardEntity nextTimeLineCardEntity =
                        getCards().get(position + appendNumber);
                    final TimelineBean nextTimelineBean =
                        nextTimeLineCardEntity.getTimelineBean();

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
                  // Liking requires a login. The like request is only sent after the animation
                  // finishes, and only when the card is not already liked.
                  if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(),
                        App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                  } else {
                    LikeAnimationUtil.showLikeAnimation(animator_like_iv, () -> {
                      if (!timeLineCardEntity.isLiked()) {
                        dealLike(timeLineCardEntity, position, 0);
                      }
                    });
                  }
                }
              });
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
                // This mirrors the onClick surface path. Keep both handlers in step when changing
                // the hand-off.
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
          // The entity receives the full card list so it can reach neighbouring cards during
          // long-video playback.
          timeLineCardEntity.setLists(getCards());
          timeLineCardEntity.bindView(player_video_tvv, preview_sdv);
          timeLineCardEntity
              .bindLongVideoView(player_video_left_bottom_iv,
                  player_video_right_bottom_iv,
                  video_progress_pb,
                  mFadeOutRunnable, this.long_video_player, isLess3_4);

          if (oldTimelineBean.has_audio == 1) {
            player_video_left_bottom_iv.setHasAudio(true);
          } else {
            player_video_left_bottom_iv.setHasAudio(false);
          }

          if (JZUtils.isWifiConnected(getActivity())) {
            player_video_left_bottom_iv.setVisibility(View.VISIBLE);
            // On Wi-Fi the volume icon is shown and then faded out after 3 seconds by
            // mFadeOutRunnable. Off Wi-Fi it is hidden entirely.
            player_video_left_bottom_iv.postDelayed(mFadeOutRunnable, 3000);
          } else {
            player_video_left_bottom_iv.setVisibility(View.GONE);
          }
        } else {
          // Short-video path: hide the long-video controls that a recycled holder may still be
          // showing, then switch to the texture view.
          if (player_video_left_bottom_iv.getVisibility() != View.GONE) {
            player_video_left_bottom_iv.setVisibility(View.GONE);
          }

          if (video_progress_pb.getVisibility() != View.GONE) {
            video_progress_pb.setVisibility(View.GONE);
          }
          this.long_video_player.setVisibility(View.GONE);
          player_video_tvv.setVisibility(View.VISIBLE);

          // New targets are created on each bind. The old ones were detached at the top of this
          // method, so only these targets drive the views.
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
                      if (video_reset_iv.getVisibility() == View.VISIBLE) {
                        video_reset_iv.setVisibility(View.GONE);
                      }
                      // While the download connects, the preview controller is cleared. It is set
                      // again in onDownloadDelivered once the file arrives.
                      preview_sdv.setController(null);
                      player_video_right_bottom_iv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadDelivered() {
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
          // The previous video URI is cleared before binding the new target, so the recycled
          // texture view does not keep playing the old clip.
          player_video_tvv.setVideoURI(null);

          videoTarget.bind(getCards().get(position));

          progressTarget.setModel(mainUrl);

          timeLineCardEntity.bindView(player_video_tvv, preview_sdv);

          // The video file is fetched through Glide's OkHttp loader as a raw File with source disk
          // caching, keyed by CacheKeyGlideUrl. Progress and completion arrive in progressTarget.
          Glide.with(getActivity())
              .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
              .load(new CacheKeyGlideUrl(mainUrl))
              .as(File.class)
              .diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .into(progressTarget);
        }
      } else {
        // Still-image path: every video view is hidden. The visibility checks skip redundant calls
        // when the view is already gone.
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

      // Runs for every type, after this card's own loads have been started.
      PreDownloadUtil.preLoadSource(position, getCards(), getActivity());
    }


    /**
     * Runs after the 3-second delay set in the long-video branch to fade the volume icon. It is a
     * field so the same instance is passed to the entity in bindLongVideoView.
     */
    public Runnable mFadeOutRunnable = new Runnable() {
      @Override
      public void run() {
        player_video_left_bottom_iv.doAnim();
      }
    };

  }

}
