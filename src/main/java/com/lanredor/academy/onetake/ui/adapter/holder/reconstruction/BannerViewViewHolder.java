/*
 * Binds a timeline banner card that plays a video over a preview image, with an optional title, a
 * logo and a close button. onBindViewHolder takes the entity at the given position from the
 * helper's list and sizes the card to the screen width at the banner's aspect ratio. It then hands
 * off to bindLogoView and bindVideoView. bindVideoView first detaches callbacks from the previous
 * bind's targets, then shows the preview and lets Glide download the video file into a progress
 * target that feeds a video load target. Closing a banner removes it from the shared list,
 * notifies the adapter and caches its id.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.glide.VideoLoadTarget;
import com.lanredor.academy.onetake.glide.VideoProgressTarget;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.widgets.VideoView.ScalableTextureView;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;
import java.io.InputStream;

public class BannerViewViewHolder extends NewABRecyclerViewHolder {

    /**
     * Entity of the latest bind. The click listeners read this field when clicked, not when they
     * are created.
     */
    TimeLineCardEntity timeLineCardEntity;
    /**
     * Kept across binds so the next bindVideoView can clear their callbacks before replacing them.
     */
    VideoLoadTarget videoTarget;
    VideoProgressTarget progressTarget;

    TextureVideoView player_video_tvv;
    SimpleDraweeView timeline_banner_content_sdv;
    ImageView timeline_banner_close_iv;
    TextView timeline_banner_title;
    SimpleDraweeView timeline_banner_logo;
    View click_view;
    View ll_banner_title;

    /**
     * Fixed logo height in pixels; the logo width is derived from it once the image arrives.
     */
    private int mLogoHeight;

    private TimelineHolderHelper<TimeLineCardEntity> mHelper;

    public BannerViewViewHolder(View itemView, Activity activity, TimelineHolderHelper<TimeLineCardEntity> helper) {
        super(itemView, activity, helper);
        mHelper = helper;
        ButterKnife.inject(this, itemView);
        mLogoHeight = DensityUtil.dip2px(33);
        // The scale type is set once here, since each bind changes only the content size.
        player_video_tvv.setScaleType(ScalableTextureView.ScaleType.BANNER);
        timeline_banner_close_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
    }

    @Override
    public void onBindViewHolder(int position) {
        timeLineCardEntity = mHelper.getAllDatas().get(position);
        if (timeLineCardEntity == null)
            return;
        int screenWidth = DensityUtil.getMetricsWidth(getActivity());
        float bannerWidth = timeLineCardEntity.getBanner_width();
        float bannerHeight = timeLineCardEntity.getBanner_height();
        // Height keeps the banner's aspect ratio at full screen width. A 1080 px screen with a 750
        // x 300 banner gives 1080 / 2.5 = 432 px. A banner height of 0 makes the ratio infinite
        // and the height 0.
        int screenHeight = (int) ((1.0f * screenWidth) / (bannerWidth * 1.0f / bannerHeight));
        ViewUtil.setViewWidthAndHeight(itemView, screenWidth, screenHeight);
        float bannerAlpha = timeLineCardEntity.getBanner_alpha();
        // The banner's alpha is applied to click_view only, not to the whole card.
        click_view.setAlpha(bannerAlpha);
        String bannerTitle = timeLineCardEntity.getBanner_title();
        if (TextUtil.isValidate(bannerTitle)) {
            ll_banner_title.setVisibility(View.VISIBLE);
            timeline_banner_title.setText(timeLineCardEntity.getBanner_title());
        } else {
            ll_banner_title.setVisibility(View.GONE);
        }
        bindLogoView(timeLineCardEntity);
        bindVideoView(timeLineCardEntity, position);
        // The listener reads the article id from the field at click time, so it follows the entity
        // of the latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineBean postsBean = new TimelineBean();
                String timeLineCardEntityArticleId = timeLineCardEntity.getBanner_article_id();
                postsBean.article_id = timeLineCardEntityArticleId;
                IntentUtil.toArticleActivity(getActivity(), postsBean);
            }
        });

        timeline_banner_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A negative position means the holder is not currently tied to an adapter item,
                // so nothing is removed.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition < 0) {
                    return;
                }
                // The list is changed before notifying, so the adapter's item count already
                // matches the removal.
                mHelper.getAllDatas().remove(adapterPosition);
                mHelper.callNotifyItemRemoved(adapterPosition);

                //存到缓存
                TimelineController.saveClosedBannerIdToCache(timeLineCardEntity.getBanner_uniq_id());
            }
        });

        // At adapter position 1 the close button gets a 5 dp top margin, and at any other position
        // a -5 dp top margin. Both cases keep a -5 dp right margin. The cast requires the button's
        // parent to be a FrameLayout.
        if (getAdapterPosition() == 1){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timeline_banner_close_iv.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 5),DensityUtil.dip2px(getActivity(), -5),0);
            timeline_banner_close_iv.setLayoutParams(layoutParams);
        }else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timeline_banner_close_iv.getLayoutParams();
            layoutParams.setMargins(0,DensityUtil.dip2px(getActivity(), -5),DensityUtil.dip2px(getActivity(), -5),0);
            timeline_banner_close_iv.setLayoutParams(layoutParams);
        }
    }

    private void bindVideoView(final TimeLineCardEntity timeLineCardEntity, int position) {
        // Clearing the old targets' callbacks stops a download begun for an earlier bind from
        // updating these reused views.
        if (videoTarget != null) {
            videoTarget.clearCallback();
        }

        if (progressTarget != null) {
            progressTarget.clearCallback();
        }


        final String previewUrl = timeLineCardEntity.getBanner_cover_url();

        String timeline_banner_content_sdv_Color = timeLineCardEntity.getBanner_preview_ave_info();
        ViewUtil.setViewBgColor(timeline_banner_content_sdv, timeline_banner_content_sdv_Color);
        // The texture view is resized to the video's own dimensions before any frame arrives.
        player_video_tvv.setContentWidth(timeLineCardEntity.getBanner_video_width());
        player_video_tvv.setContentHeight(timeLineCardEntity.getBanner_video_height());
        player_video_tvv.updateTextureViewSize();
        player_video_tvv.requestLayout();
        player_video_tvv.invalidate();

        String cachePhotoUri = ImageUtil.getPreviewUrl(previewUrl);
        // The preview is prefetched into the bitmap cache and then shown. On success the entity's
        // preview is marked finished; on failure it is marked unfinished and the controller is
        // cleared. Without a cover URL the image is simply cleared.
        if (TextUtil.isValidate(previewUrl)) {
            PreDownloadUtil.prefetchMainToBitmapCache(cachePhotoUri);
            timeline_banner_content_sdv.setController(AppPhotoConfig.getMainPhotoConfig(
                    cachePhotoUri, timeline_banner_content_sdv, new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            super.onFinalImageSet(id, imageInfo, anim);
                            timeLineCardEntity.setPreviewFinished(true);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);

                            timeLineCardEntity.setPreviewFinished(false);
                            timeline_banner_content_sdv.setController(null);
                        }
                    }));

        } else {
            timeline_banner_content_sdv.setController(null);
        }


        // New targets are made on every bind, and onDownloadFail clears the preview image.
        videoTarget = new VideoLoadTarget(player_video_tvv, timeline_banner_content_sdv);
        videoTarget.setDownloadAndPlayCallback(new VideoLoadTarget.DownloadAndPlayCallback() {


            @Override
            public void onPlayFail() {

            }

            @Override
            public void onDownloadFail() {
                timeline_banner_content_sdv.setController(null);
            }
        });
        // When the video file is delivered, the preview is set again from the same cached URI, or
        // cleared if there is no cover URL.
        progressTarget = new VideoProgressTarget(videoTarget, null, new VideoProgressTarget.OnVideoDownloadListener() {
            @Override
            public void onDownloadDelivered() {

                if (TextUtil.isValidate(previewUrl)) {
                    timeline_banner_content_sdv.setController(AppPhotoConfig.getMainPhotoConfig(
                            cachePhotoUri, timeline_banner_content_sdv, new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                    super.onFinalImageSet(id, imageInfo, anim);
                                }
                            }));
                } else {
                    timeline_banner_content_sdv.setController(null);
                }

            }

            @Override
            public void onDownloading() {

            }

            @Override
            public void onDownloadConnecting() {

            }

            @Override
            public void onDownloadFailed() {

            }
        });

        progressTarget.setPhotoID(timeLineCardEntity.getBanner_photo_id());

        player_video_tvv.setVideoURI(null);

        videoTarget.bind(mHelper.getAllDatas().get(position));
        progressTarget.setModel(timeLineCardEntity.getBanner_gif_url());
        timeLineCardEntity.bindView(player_video_tvv,timeline_banner_content_sdv);
        // Glide fetches banner_gif_url as a raw stream through the module's URL loader and caches
        // the source on disk. It hands the resulting File to progressTarget, and CacheKeyGlideUrl
        // supplies the cache key.
        Glide.with(itemView.getContext())
                .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                .load(new CacheKeyGlideUrl(timeLineCardEntity.getBanner_gif_url()))
                .as(File.class)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(progressTarget);
    }

    private void bindLogoView(TimeLineCardEntity entity) {

        String logoUrl = entity.getBanner_logo_url();
        final ViewGroup.LayoutParams layoutParams = timeline_banner_logo.getLayoutParams();
        // The logo keeps its image's aspect ratio at mLogoHeight, so a 200 x 100 image with a 99
        // px height gets a 198 px width. A null ImageInfo leaves the layout unchanged.
        BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                layoutParams.height = mLogoHeight;
                layoutParams.width = (int) ((float) (mLogoHeight * width) / height);

                timeline_banner_logo.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }

        };
        timeline_banner_logo.setController(AppPhotoConfig.getMainPhotoConfig(logoUrl + "-300", timeline_banner_logo, listener));
    }

    /**
     * Delegates to the position-only bind; the bean argument is not used.
     */
    @Override
    public void onBindViewHolder(Object beanObject, int position) {
        this.onBindViewHolder(position);
    }
}
