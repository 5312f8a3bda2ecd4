package com.lanredor.academy.onetake.ui.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.discover.ArticleMeta;
import com.lanredor.academy.onetake.bean.discover.DiscoverBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.fresco.view.CustomProgressBar;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.glide.VideoLoadTarget;
import com.lanredor.academy.onetake.glide.VideoProgressTarget;
import com.lanredor.academy.onetake.support.events.HandlerTimelineFollowEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TimeLineVolumeView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;

import okhttp3.Call;

public class TimelineCardRecyclerAdapter extends
        BaseRecyclerAdapter<TimeLineCardEntity> implements
        NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {

    private int screenWidth;
    private int mLeftSpacePadding;

    /**
     * Holder for the card header: author avatar, name, location, sync logo and the follow button
     * with its loading spinner. Subclasses reuse these bindings.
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
            user_avatar.setTag("user_avatar");
            user_name.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange());
            worth_collect_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        }

        /**
         * The avatar frame animation only starts once an image has been set. A holder without a
         * drawable is left alone.
         */
        public void onResume() {
            super.onResume();
            if (user_avatar.getDrawable() != null) {
                user_avatar.startFrameAnim();
            }
        }

        /**
         * Mirrors onResume and only stops an animation that could have been started.
         */
        public void onStop() {
            super.onStop();
            if (user_avatar.getDrawable() != null) {
                user_avatar.stopFrameAnim();
            }
        }

        /**
         * Left empty on purpose. This holder needs the entity, so binding goes through the
         * overload that takes a TimeLineCardEntity.
         */
        @Override
        public void onBindViewHolder(int position) {

        }

        public void onBindViewHolder(final TimeLineCardEntity timeLineCardEntity, int position) {
            bindUserInfo(timeLineCardEntity, position);
            bindHeaderViewData(timeLineCardEntity, position);
        }

        /**
         * Same as the normal bind, but with the plain-name user info variant. That variant has no
         * location, bold span or sync logo.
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
            // Gender falls back to 1 when the entity has no TimelineBean.
            int gender = 1;
            TimelineBean timelineBeanTemp = timeLineCardEntity.getTimelineBean();
            if (timelineBeanTemp != null) {
                gender = timelineBeanTemp.user_gender;
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                // The tag is set to the URL only when one exists. The else branch leaves whatever
                // tag the view already had.
                user_avatar.setImageUrl(avatarUrl, gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
                user_avatar.setTag(avatarUrl);
            } else {
                user_avatar.setImageUrl(null, gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
            }
            user_time.setVisibility(View.GONE);
        }

        /**
         * Runs in a post so both views have been measured before the margin is computed. Reading
         * the widths during bind could return 0.
         */
        private void reLocationLoadingPb() {
            loading_pb.post(new Runnable() {
                @Override
                public void run() {
                    int measuredWidthFollow = worth_collect_subscribe_tv.getMeasuredWidth();
                    int measuredWidthLoad = loading_pb.getMeasuredWidth();
                    // This centres the spinner under the follow label. For example, a label 80px
                    // wide and a spinner 24px wide give 40 - 12 = 28px of left margin.
                    int leftMargin = measuredWidthFollow / 2 - measuredWidthLoad / 2;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loading_pb
                            .getLayoutParams();
                    layoutParams.leftMargin = leftMargin;
                    loading_pb.setLayoutParams(layoutParams);
                }
            });

        }

        private void bindUserInfo(final TimeLineCardEntity timeLineCardEntity, int position) {
            reLocationLoadingPb();
            user_name.setText(SpannedUtil.getBoldSpan(timeLineCardEntity.getScreenName()));
            user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.toUserActivity(getActivity(), timeLineCardEntity.getScreenName());
                }
            });
            // Holders are recycled, so the location is reset on every bind. Otherwise a card
            // without an address would keep the previous card's text.
            locationText = "";

            DensityUtil.getMetricsWidth(getActivity());
            DensityUtil.dip2px(getActivity(), 109.0f);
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
                // The sync logo is shown only when bot_src is exactly "instagram". A null bean or
                // any other source hides it.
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
            boolean isFollowing = false;
            TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
            if (timelineBean != null) {
                isFollowing = timelineBean.is_following;
            }
            // While a follow request is in flight, the spinner replaces the label. This keeps the
            // state visible even after the row is rebound.
            if (timeLineCardEntity.isFollowingLoadingVisible()) {
                worth_collect_rl.setVisibility(View.VISIBLE);
                loading_pb.setVisibility(View.VISIBLE);
                worth_collect_subscribe_tv.setVisibility(View.GONE);
            } else {
                loading_pb.setVisibility(View.GONE);
                // The follow button appears only when logged in and not already following. The
                // card must also have no screen name, or one that differs from the current user's
                // own. This keeps users from following themselves.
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
            // The logged-out check runs after the branch above and always wins. The listener is
            // cleared so a recycled row does not keep a handler from an earlier bind.
            if (!App.isLogin()) {
                worth_collect_rl.setVisibility(View.GONE);
                worth_collect_rl.setOnClickListener(null);
            } else {
                worth_collect_rl.setOnClickListener(v -> {
                    // Taps are ignored while a request is pending, which prevents duplicate follow
                    // calls.
                    if (timeLineCardEntity.isFollowingLoadingVisible()) {
                        return;
                    }
                    // The login state is checked again at click time, because it can change after
                    // the row was bound.
                    if (!App.isLogin()) {
                        AppMessage.makeAlertText(getActivity(),
                                App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                        return;
                    } else {
                        // State 1 is posted before the network call starts, so other cards by the
                        // same user can update at once. The callbacks below post the final state.
                        EventBus.getDefault().post(new HandlerTimelineFollowEvent(1, timeLineCardEntity.getScreenName()));
                        UserController.followUser(timeLineCardEntity.getScreenName(),
                                                  timeLineCardEntity.getAvatarUrl(),
                                                  timeLineCardEntity.getGender(),
                                                  timeLineCardEntity.getTimelineBean().bot_src,
                                                  new StringCallback() {
                                                      @Override
                                                      public void onError(Call call, Exception e, int id) {
                                                          // On failure the label is restored and DEFAULT is
                                                          // broadcast, undoing the earlier state-1 event.
                                                          loading_pb.setVisibility(View.GONE);
                                                          worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                                          EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.DEFAULT, timeLineCardEntity.getScreenName()));
                                                      }

                                                      @Override
                                                      public void onResponse(String response, int id) {
                                                          // On success FOLLOWED is broadcast and the whole
                                                          // button area is hidden, because the user is now
                                                          // being followed.
                                                          EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.FOLLOWED, timeLineCardEntity.getScreenName()));
                                                          loading_pb.setVisibility(View.GONE);
                                                          worth_collect_rl.setVisibility(View.GONE);
                                                      }
                                                  });
                    }
                });
            }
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


    }

    /**
     * Holder for a discover special-topic card: a looping preview video with its cover image,
     * author info and article title and subtitle.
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

            // Title and subtitle are fixed at 80% of the screen width. For example, on a 1080px
            // screen that is 864px.
            article_title_anrtv.getLayoutParams().width = (int) (screenWidth * 0.8f);
            article_subtitle_anrtv.getLayoutParams().width = (int) (screenWidth * 0.8f);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Unlike the header holder, this one reads its entity from getCards() by position.
            TimeLineCardEntity cardEntity = getCards().get(position);
            bindContentPhotoViewData(cardEntity, position);
            bindInfoViewData(cardEntity, position);
            preLoadSource(position);
        }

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

            // The alpha is applied only when a bean exists. Otherwise a recycled view keeps the
            // alpha from its previous bind.
            if (TextUtil.isValidate(timelineBeanTemp)) {
                click_view.setAlpha(timelineBeanTemp.alpha_on_discover);
            }

            final DiscoverBean discoverBean = cardEntity.getDiscoverBean();
            if (discoverBean != null) {
                TimelineBean timelineBean = discoverBean.item;
                // These early returns skip the title, subtitle and gravity updates. They also skip
                // the click listener set at the end of this method.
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
                // Multi-line entries are left aligned. Single-line ones are centred.
                if (cardEntity.isMultiLine()) {
                    article_title_anrtv.setGravity(Gravity.LEFT);
                    article_subtitle_anrtv.setGravity(Gravity.LEFT);
                } else {
                    article_title_anrtv.setGravity(Gravity.CENTER_HORIZONTAL);
                    article_subtitle_anrtv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else {
                // Without a DiscoverBean, the texts are blanked so a recycled row shows no stale
                // article.
                article_title_anrtv.setText("");
                article_subtitle_anrtv.setText("");
            }
            // discoverBean is captured here and may be null when this listener is set.
            click_view.setOnClickListener(view -> IntentUtil.toArticleActivity(getActivity(), discoverBean.item));
        }

        private void bindContentPhotoViewData(TimeLineCardEntity cardEntity, int position) {
            final String previewUrl = cardEntity.getTimelineBean().preview_url;

            // The video path is stored as the tag so the container can later be matched to the
            // clip it shows.
            video_layout_rl.setTag(cardEntity.getVideoPath());

            int timeline_width = cardEntity.getTimelineBean().width;
            int timeline_hegiht = cardEntity.getTimelineBean().height;
            double discover_width = cardEntity.getTimelineBean().width_on_discover;
            double discover_height = cardEntity.getTimelineBean().height_on_discover;

            int container_padding = DensityUtil.dip2px(10.0f);

            video_layout_rl.getLayoutParams().width = screenWidth;
            // The height keeps the discover aspect ratio for the inner area and adds the padding
            // back on top and bottom. For example, screenWidth 1080, 10dp = 30px, and a 3:4
            // discover size give (1080 - 60) * 4 / 3 + 60 = 1420px.
            video_layout_rl.getLayoutParams().height =
                    (int) ((double) (screenWidth - container_padding * 2) * discover_height / discover_width + container_padding * 2);

            player_video_tvv.setContentWidth(timeline_width + 1);
            player_video_tvv.setContentHeight(timeline_hegiht);
            player_video_tvv.updateTextureViewSize();

            // The layout params were changed in place, so a layout pass has to be requested for
            // them to take effect.
            video_layout_rl.requestLayout();
            video_layout_rl.invalidate();

            // The average colour fills the preview background while the image is still loading.
            String avgColorStr = cardEntity.getTimelineBean().preview_ave_info;
            ViewUtil.setViewBgColor(preview_sdv, avgColorStr);

            if (TextUtil.isValidate(previewUrl)) {
                // The bitmap cache is warmed first, and then the controller points at the same
                // preview URL.
                PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getPreviewUrl(previewUrl));
                DraweeController mainDraweeController = AppPhotoConfig.getMainPhotoConfig(ImageUtil.getPreviewUrl(previewUrl),
                                                                                          preview_sdv,
                                                                                          new BaseControllerListener<ImageInfo>());
                preview_sdv.setController(mainDraweeController);
            } else {
                // With no preview URL the controller is cleared, so the previous card's image does
                // not remain.
                preview_sdv.setController(null);
            }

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

            // The previous clip's URI is cleared before the new target is bound, so a recycled
            // view does not keep playing the old video.
            player_video_tvv.setVideoURI(null);

            videoTarget.bind(getCards().get(position));
            progressTarget.setModel(cardEntity.getPhotoUrl());

            cardEntity.bindView(player_video_tvv, preview_sdv);
            // The video is fetched as a File with SOURCE disk caching, so the raw download is
            // reused across binds. CacheKeyGlideUrl supplies the cache key for the photo URL.
            Glide.with(itemView.getContext())
                    .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                    .load(new CacheKeyGlideUrl(cardEntity.getPhotoUrl()))
                    .as(File.class)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(progressTarget);
        }
    }

    /**
     * Single photo or video card. It reuses the header bindings and adds video playback, tags,
     * like and share controls.
     */
    public class SinglePhotoViewHolder extends HeaderViewViewHolder implements TimelineOfficialTagsAdapter.ItemClickListener {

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

        /**
         * Posted to hide the top-right badge after a delay.
         */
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
         * Posted to run the volume icon's animation.
         */
        private Runnable mFadeOutRunnable = new Runnable() {
            @Override
            public void run() {
                player_video_left_bottom_iv.doAnim();
            }
        };
        VideoLoadTarget videoTarget;
        VideoProgressTarget progressTarget;
        RelativeLayout mShareButtonRLayout;
        RelativeLayout mLikeButtonRLayout;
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
         * Returns {-1, -1} when the entity or its bean is missing. Callers must treat a negative
         * size as unknown.
         */
        public int[] getVideoWidthHeight(int position){
            int[] widthHeight = {-1,-1};
            TimeLineCardEntity timelineTemp = getCards().get(position);
            if(TextUtil.isValidate(timelineTemp) && TextUtil.isValidate(timelineTemp.getTimelineBean())){
                int currentItemWidth = timelineTemp.getTimelineBean().width;
                int currentItemHeight = timelineTemp.getTimelineBean().height;
                // The width leaves a 10dp margin on each side. Giphy cards also give up
                // mLeftSpacePadding.
                int selectedWidth = screenWidth - DensityUtil.dip2px(20.0f)
                        - (timelineTemp.isGiphy()?mLeftSpacePadding:0);
                int selectedHeight;
                // taller than 3:4.2 is capped at 3:4
                if ((double) currentItemWidth * 4.2
                        < (double) currentItemHeight * 3.0) {
                    selectedHeight = (int) (selectedWidth * (4.0 / 3.0));
                } else {
                    // Otherwise the original aspect ratio is kept. For example, a 1080x720 item at
                    // a width of 1020 gives 720 * 1020 / 1080 = 680.
                    selectedHeight = (int) ((double) (currentItemHeight * selectedWidth)
                            * 1.0
                            / (double) (currentItemWidth));
                }

                widthHeight[0] = selectedWidth;
                widthHeight[1] = selectedHeight;
            }
            return widthHeight;
        }

        public boolean isVideo(int position){
            TimeLineCardEntity timelineTemp = getCards().get(position);
            if(TextUtil.isValidate(timelineTemp) && TextUtil.isValidate(timelineTemp.getTimelineBean())) {
                // True only when vtype equals 2. A missing entity or bean counts as not a video.
                return timelineTemp.getTimelineBean().vtype == 2;
            }
            return false;
        }
    }
}
