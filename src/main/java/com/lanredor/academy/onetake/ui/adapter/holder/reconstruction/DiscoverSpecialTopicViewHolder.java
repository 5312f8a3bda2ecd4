/*
 * Binds one topic card of the discover feed in a RecyclerView. It sizes the item from the entity's
 * discover aspect ratio, fills a logo and up to four text blocks from the article meta, and sets
 * up either the long-video player or the texture-view short video with its preview.
 * onBindViewHolder fixes the order: image views first, because bindTextViews reads the logo's
 * visibility to choose top margins, then text, then video. Video binding keeps its Glide targets
 * in fields, so the next bind on this recycled holder can clear their callbacks first. The close
 * button removes the entity from the helper's shared data list and records its id as closed.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.discover.ArticleMeta;
import com.lanredor.academy.onetake.bean.discover.DiscoverBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.glide.VideoLoadTarget;
import com.lanredor.academy.onetake.glide.VideoProgressTarget;
import com.lanredor.academy.onetake.model.ActiveListManager;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZResizeTextureView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;
import java.io.InputStream;

public class DiscoverSpecialTopicViewHolder extends NewABRecyclerViewHolder {
    SimpleDraweeView preview_sdv;
    TextureVideoView player_video_tvv;
    JZVideoPlayerStandard long_video_player;
    View click_view;
    View article_banner_close;

    SimpleDraweeView three_minutes_icon;
    TextView three_minutes_author;
    TextView three_minutes_device;
    TextView three_minutes_desc;
    TextView three_minutes_bt;
    View ll_three_minutes_bt;
    View discover_special_topic_card;

    View video_layout_rl;
    /**
     * Screen width in pixels, read once in the constructor. It sets the item width and is the base
     * for both height calculations.
     */
    private final int mScreenWidth;
    /**
     * Fixed logo width of 210dp, converted to pixels. The logo height is scaled from it so the
     * logo keeps its aspect ratio.
     */
    private int mIconWidth;
    /**
     * The same helper passed to the superclass. Its getAllDatas list is the adapter's data, which
     * the close button edits in place.
     */
    private TimelineHolderHelper<TimeLineCardEntity> mHelper;
    /**
     * Targets from the latest short-video bind, kept so the next bind can clear their callbacks.
     * Both stay null until an item whose vtype is not 2 is bound.
     */
    VideoLoadTarget videoTarget;
    VideoProgressTarget progressTarget;

    public DiscoverSpecialTopicViewHolder(Activity activity, View itemView, TimelineHolderHelper<TimeLineCardEntity> helper) {
        super(itemView, activity, helper);
        this.mHelper = helper;
        mScreenWidth = DensityUtil.getMetricsWidth(getActivity());
        // Must run before the statements below, which all dereference injected fields.
        ButterKnife.inject(this, itemView);
        three_minutes_author.getPaint().setFakeBoldText(true);
        three_minutes_device.getPaint().setFakeBoldText(true);
        // The touch listener is set once per holder. The click listener on the same view is
        // replaced on every bind.
        article_banner_close.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        mIconWidth = DensityUtil.dip2px(210f);
        long_video_player.setShowLoadingAndBottomProgress(false);
        long_video_player.setScaleType(JZResizeTextureView.ScaleType.GIF);
    }

    @Override
    public void onBindViewHolder(final int position) {
        // Reads through the superclass's mHolderHelper and casts, where other methods use the
        // typed mHelper. In both cases the position indexes the shared data list.
        final TimeLineCardEntity timeLineCardEntity = (TimeLineCardEntity) mHolderHelper.getAllDatas().get(position);
        // A null entity or timeline bean returns early. The item keeps the size and content left
        // by an earlier bind.
        if (timeLineCardEntity == null) {
            return;
        }
        if (timeLineCardEntity.getTimelineBean() == null) {
            return;
        }

        double width_on_discover = timeLineCardEntity.getTimelineBean().width_on_discover;
        double height_on_discover = timeLineCardEntity.getTimelineBean().height_on_discover;
        // Keeps the discover aspect ratio at full screen width, then adds 10dp. Example: a screen
        // of 1080px with width_on_discover 16 and height_on_discover 9 gives 1080 / 1.777… =
        // 607.5, cast to 607, plus 10dp. A height_on_discover of 0 makes the ratio infinite, so
        // the image part becomes 0.
        int viewHeight = (int) (mScreenWidth * 1f / (width_on_discover * 1f / height_on_discover)) + DensityUtil.dip2px(10);
        ViewUtil.setViewWidthAndHeight(itemView, mScreenWidth, viewHeight);
        // Order matters here. bindImageViews sets the logo's visibility, and bindTextViews then
        // reads it to pick top margins.
        bindImageViews(timeLineCardEntity, position);
        bindTextViews(timeLineCardEntity, position);
        bindLongVideo(timeLineCardEntity, position);
        click_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read at click time, not at bind time. A null bean makes the click do
                // nothing.
                DiscoverBean discoverBean = timeLineCardEntity.getDiscoverBean();
                if (discoverBean == null) {
                    return;
                }
                IntentUtil.toArticleActivity(getActivity(), discoverBean.item);
            }
        });
        article_banner_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the holder's current adapter position rather than the bound position, since
                // earlier removals shift indexes. A negative value means the holder has no adapter
                // position, and the click is ignored.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition < 0) {
                    return;
                }
                // The entry is removed before the removal is notified, so the list size already
                // matches when the adapter handles the notification.
                mHelper.getAllDatas().remove(adapterPosition);
                mHelper.callNotifyItemRemoved(adapterPosition);
                if (timeLineCardEntity.getDiscoverBean() != null) {
                    // The id is saved only when a discover bean exists. The card leaves the list
                    // either way.
                    TimelineController.saveClosedDiscoverIdToCache(String.valueOf(timeLineCardEntity.getDiscoverBean().item_id));
                }
            }
        });

    }

    private void bindLongVideo(final TimeLineCardEntity timeLineCardEntity, final int position) {
        // The holder is reused for other items, so clearCallback is called on the targets left by
        // the previous bind before new ones replace them.
        if (null != videoTarget) {
            videoTarget.clearCallback();
        }
        if (null != progressTarget) {
            progressTarget.clearCallback();
        }
        int width = timeLineCardEntity.getTimelineBean().width;
        int height = timeLineCardEntity.getTimelineBean().height;
        final int vtype = timeLineCardEntity.getTimelineBean().vtype;
        final boolean isVtypeOne = vtype == 1;
        final String previewUrl = timeLineCardEntity.getTimelineBean().preview_url;
        String preview_ave_info = timeLineCardEntity.getTimelineBean().preview_ave_info;
        ViewUtil.setViewBgColor(preview_sdv, preview_ave_info);
        player_video_tvv.setContentWidth(width);
        player_video_tvv.setContentHeight(height);
        // vtype 1 uses the image-type URL and every other vtype uses the preview URL. Both are
        // derived from preview_url by ImageUtil.
        final String previewImageUrl = isVtypeOne ? ImageUtil.getImageTypeUrl(previewUrl) : ImageUtil.getPreviewUrl(previewUrl);

        // For vtype 2, the preview goes into the long player's thumbnail view and preview_sdv is
        // hidden. For any other vtype, it goes into preview_sdv, which is shown.
        final SimpleDraweeView draweeView = timeLineCardEntity.getTimelineBean().vtype == 2 ? long_video_player.thumbImageView : preview_sdv;
        if (timeLineCardEntity.getTimelineBean().vtype == 2) {
            preview_sdv.setVisibility(View.GONE);
        } else {
            draweeView.setVisibility(View.VISIBLE);
        }
        // The check is on the raw previewUrl, not the derived URL. Without a valid URL the
        // controller is set to null, so no image from an earlier item remains.
        if (TextUtil.isValidate(previewUrl)) {
            PreDownloadUtil.prefetchMainToBitmapCache(previewImageUrl);
            draweeView.setController(AppPhotoConfig.getMainPhotoConfig(previewImageUrl, draweeView, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // Records on the entity whether the preview loaded: true on the final image,
                    // false on failure.
                    timeLineCardEntity.setPreviewFinished(true);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    timeLineCardEntity.setPreviewFinished(false);
                    // Only vtype 1 clears the drawee on failure. Other types keep whatever the
                    // controller shows.
                    if (isVtypeOne) {
                        draweeView.setController(null);
                    }
                }
            }));
        } else {
            draweeView.setController(null);
        }

        // vtype 2 shows the long player and hides the texture view. The entity is still bound to
        // the texture view and preview. Its long-video binding gets only the player, with false.
        if (vtype == 2) {
            long_video_player.setVisibility(View.VISIBLE);
            player_video_tvv.setVisibility(View.GONE);
            timeLineCardEntity.bindView(player_video_tvv, preview_sdv);
            timeLineCardEntity.bindLongVideoView(null, null, null, null, long_video_player, false);
        } else {
            long_video_player.setVisibility(View.GONE);
            player_video_tvv.setVisibility(View.VISIBLE);
            // New targets tie the texture view and preview to this bind. The next bind clears them
            // through these fields.
            videoTarget = new VideoLoadTarget(player_video_tvv, preview_sdv);
            videoTarget.setDownloadAndPlayCallback(new VideoLoadTarget.DownloadAndPlayCallback() {
                @Override
                public void onDownloadFail() {
                    // A failed video download clears the preview image. A play failure does
                    // nothing.
                    preview_sdv.setController(null);
                }

                @Override
                public void onPlayFail() {
                }
            });

            progressTarget = new VideoProgressTarget(videoTarget, null, new VideoProgressTarget.OnVideoDownloadListener() {
                @Override
                public void onDownloadDelivered() {
                    // When the download is delivered, the preview is reloaded from the same
                    // derived URL with a listener that adds nothing. If the preview URL is not
                    // valid, the preview is cleared instead.
                    if (TextUtil.isValidate(previewUrl)) {
                        preview_sdv.setController(AppPhotoConfig.getMainPhotoConfig(previewImageUrl, preview_sdv, new BaseControllerListener<ImageInfo>()));
                    } else {
                        preview_sdv.setController(null);
                    }
                }

                @Override
                public void onDownloadConnecting() {
                }

                @Override
                public void onDownloadFailed() {
                }

                @Override
                public void onDownloading() {
                }
            });
            progressTarget.setPhotoID(timeLineCardEntity.getPhotoId());
            // The texture view's URI is reset before the new entity is bound to the load target,
            // so the URI set for an earlier item no longer remains on the view.
            player_video_tvv.setVideoURI(null);
            videoTarget.bind(mHelper.getAllDatas().get(position));
            progressTarget.setModel(timeLineCardEntity.getPhotoUrl());
            timeLineCardEntity.bindView(player_video_tvv, preview_sdv);

            // Fetches the photo URL through the OkHttp-backed loader as a File. Source data is
            // cached on disk, and the result goes to progressTarget, which wraps videoTarget.
            Glide.with(itemView.getContext()).using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                    .load(new CacheKeyGlideUrl(timeLineCardEntity.getPhotoUrl()))
                    .as(File.class)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(progressTarget);
        }


    }

    private void bindImageViews(TimeLineCardEntity timeLineCardEntity, int position) {
        DiscoverBean discoverBean = timeLineCardEntity.getDiscoverBean();
        // Each missing link in the chain from discoverBean to item to meta hides the logo and
        // stops. bindTextViews then sees the logo as gone.
        if (discoverBean == null) {
            three_minutes_icon.setVisibility(View.GONE);
            return;
        }
        TimelineBean item = discoverBean.item;
        if (item == null) {
            three_minutes_icon.setVisibility(View.GONE);
            return;
        }
        ArticleMeta meta = item.meta;
        if (meta == null) {
            three_minutes_icon.setVisibility(View.GONE);
            return;
        }
        // The click overlay's alpha comes from the cover's alpha_on_discover on every bind that
        // reaches meta.
        click_view.setAlpha(meta.cover.alpha_on_discover);
        String logo_url = meta.logo_url;
        if (!TextUtil.isValidate(logo_url)) {
            three_minutes_icon.setVisibility(View.GONE);
            return;
        }

        // The fixed suffix is appended only after the URL passes validation.
        logo_url += "-600";
        three_minutes_icon.setVisibility(View.VISIBLE);
        final ViewGroup.LayoutParams layoutParams = three_minutes_icon.getLayoutParams();
        layoutParams.width = mIconWidth;
        // First height estimate, from the meta's logo dimensions. Example: mIconWidth 630px with a
        // 600x200 logo gives 630 * 200 / 600 = 210px.
        layoutParams.height = (int) (mIconWidth * (float) meta.logo_height / (float) meta.logo_width);
        three_minutes_icon.setLayoutParams(layoutParams);
        BaseControllerListener<ImageInfo> imageInfoBaseControllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                if (imageInfo == null) return;
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                layoutParams.height = (int) (mIconWidth * (float) height / (float) width);
                three_minutes_icon.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed logo load only prints the stack trace. The icon stays visible at its
                // meta-based size.
                throwable.printStackTrace();
            }
        };
        three_minutes_icon.setController(AppPhotoConfig.getMainPhotoConfig(logo_url, three_minutes_icon, imageInfoBaseControllerListener));

    }

    private void bindTextViews(TimeLineCardEntity timeLineCardEntity, int position) {
        DiscoverBean discoverBean = timeLineCardEntity.getDiscoverBean();
        // Any missing link in the chain from discoverBean to item to meta hides all four text
        // blocks, as it hides the logo.
        if (discoverBean == null) {
            three_minutes_author.setVisibility(View.GONE);
            three_minutes_device.setVisibility(View.GONE);
            three_minutes_desc.setVisibility(View.GONE);
            ll_three_minutes_bt.setVisibility(View.GONE);
            return;
        }
        TimelineBean item = discoverBean.item;
        if (item == null) {
            three_minutes_author.setVisibility(View.GONE);
            three_minutes_device.setVisibility(View.GONE);
            three_minutes_desc.setVisibility(View.GONE);
            ll_three_minutes_bt.setVisibility(View.GONE);
            return;
        }
        ArticleMeta meta = item.meta;
        if (meta == null) {
            three_minutes_author.setVisibility(View.GONE);
            three_minutes_device.setVisibility(View.GONE);
            three_minutes_desc.setVisibility(View.GONE);
            ll_three_minutes_bt.setVisibility(View.GONE);
            return;
        }
        // Each block's top margin depends on which blocks above it are visible, so these checks
        // must run top to bottom.
        if (TextUtil.isValidate(meta.director_fmt_str)) {
            three_minutes_author.setVisibility(View.VISIBLE);
            // The {username} token is replaced with the user's screen name when logged in, and
            // with a fixed word otherwise.
            String author = App.isLogin() ? meta.director_fmt_str.replace("{username}", GlobalHelper.getUserScreenName()) : meta.director_fmt_str.replace("{username}", "你");
            three_minutes_author.setText(author);
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) three_minutes_author.getLayoutParams();
            // A 20dp gap below a visible logo, and none when the author is the first block.
            if (three_minutes_icon.getVisibility() == View.VISIBLE) {
                lp.topMargin = DensityUtil.dip2px(20);
            } else {
                lp.topMargin = 0;
            }
            three_minutes_author.setLayoutParams(lp);
        } else {
            three_minutes_author.setVisibility(View.GONE);
        }
        if (TextUtil.isValidate(meta.phone_model_fmt_str)) {
            three_minutes_device.setVisibility(View.VISIBLE);
            String device = meta.phone_model_fmt_str.replace("{phonemodel}", ActiveListManager.getInstance().getPhoneName());
            three_minutes_device.setText(device);
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) three_minutes_device.getLayoutParams();
            // 20dp when only the logo is above. 0 when nothing is above. 5dp in the remaining
            // cases, which are exactly those where the author is visible.
            if (three_minutes_icon.getVisibility() == View.VISIBLE && three_minutes_author.getVisibility() != View.VISIBLE) {
                lp.topMargin = DensityUtil.dip2px(20);
            } else if (three_minutes_icon.getVisibility() != View.VISIBLE && three_minutes_author.getVisibility() != View.VISIBLE) {
                lp.topMargin = 0;
            } else {
                lp.topMargin = DensityUtil.dip2px(5);
            }
        } else {
            three_minutes_device.setVisibility(View.GONE);
        }
        if (TextUtil.isValidate(meta.description_str)) {
            three_minutes_desc.setVisibility(View.VISIBLE);
            three_minutes_desc.setText(meta.description_str);
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) three_minutes_desc.getLayoutParams();
            // 20dp when any earlier block is visible, else 0, so the first visible block starts
            // flush.
            if (three_minutes_icon.getVisibility() == View.VISIBLE
                    || three_minutes_author.getVisibility() == View.VISIBLE
                    || three_minutes_device.getVisibility() == View.VISIBLE) {

                lp.topMargin = DensityUtil.dip2px(20);
            } else {
                lp.topMargin = 0;
            }
            three_minutes_desc.setLayoutParams(lp);
        } else {
            three_minutes_desc.setVisibility(View.GONE);
        }
        // The text goes on three_minutes_bt, while visibility and margin are set on its wrapper
        // ll_three_minutes_bt.
        if (TextUtil.isValidate(meta.link_text)) {
            ll_three_minutes_bt.setVisibility(View.VISIBLE);
            three_minutes_bt.setText(meta.link_text);
            // 20dp when any of the four blocks above is visible, else 0.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_three_minutes_bt.getLayoutParams();
            if (three_minutes_icon.getVisibility() == View.VISIBLE
                    || three_minutes_author.getVisibility() == View.VISIBLE
                    || three_minutes_device.getVisibility() == View.VISIBLE
                    || three_minutes_desc.getVisibility() == View.VISIBLE) {
                lp.topMargin = DensityUtil.dip2px(20);
            } else {
                lp.topMargin = 0;
            }
            ll_three_minutes_bt.setLayoutParams(lp);
        } else {
            ll_three_minutes_bt.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindViewHolder(Object t, int position) {
        // The passed object is ignored; the entity is looked up again by position.
        onBindViewHolder(position);
    }

    public JZVideoPlayerStandard getLongVideoPlayer() {
        return long_video_player;
    }

    /**
     * True only for vtype 2, the type bound to the long-video player. Returns false when the
     * entity or its bean fails TextUtil.isValidate.
     */
    public boolean isVideo(int position) {
        TimeLineCardEntity entity = mHelper.getAllDatas().get(position);
        if (TextUtil.isValidate(entity) && TextUtil.isValidate(entity.getTimelineBean())) {
            return entity.getTimelineBean().vtype == 2;
        }
        return false;
    }

    /**
     * Returns {-1, -1} when the entity or its bean fails validation, so callers can tell that no
     * size was computed.
     */
    public int[] getVideoWidthHeight(int position) {
        int[] widthHeight = new int[]{-1, -1};
        TimeLineCardEntity entity = mHelper.getAllDatas().get(position);
        if (TextUtil.isValidate(entity) && TextUtil.isValidate(entity.getTimelineBean())) {
            int width = entity.getTimelineBean().width;
            int height = entity.getTimelineBean().height;
            int viewWidth = mScreenWidth - DensityUtil.dip2px(20);//宽度最大为屏幕的宽度减去左右两边的内边距
            // width * 4.2 < height * 3 holds when height / width exceeds 1.4. Example: with
            // viewWidth 1020, a 720x1280 video gives 3024 < 3840, so the height is 1020 * 4/3 =
            // 1360. A 1280x720 video gives 5376 < 2160, false, so the height is 1020 * 720 / 1280
            // = 573.75, cast to 573.
            int viewHeight = width * 4.2 < height * 3 ? (int) (viewWidth * (4d / 3d)) : (int) (viewWidth * height * 1d / width);//过高的视频，高度取宽度的4/3
            widthHeight[0] = viewWidth;
            widthHeight[1] = viewHeight;
        }
        return widthHeight;
    }
}
