package com.lanredor.academy.onetake.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.weather.WeatherIcon;
import com.lanredor.academy.onetake.bean.weather.WeatherInstance;
import com.lanredor.academy.onetake.custom.DetailDrawableSpan;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.FrescoHelper;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.view.CustomProgressBar;
import com.lanredor.academy.onetake.model.DBLBSDataModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.KeyUtils;
import com.lanredor.academy.onetake.support.utils.LikeAnimationUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.TimeLineVolumeView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZMediaManager;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerManager;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements
        NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {

    private ShareActionSheetDialog mShareActionSheetDialog;

    private int screenWidth;
    private int mLikeSelectedColor = R.color.colorGold;

    private int mLeftSpacePadding;

    private OnSheetHeightListener mOnSheetHeightListener;

    public class SinglePhotoViewHolder extends HeaderViewViewHolder implements TimelineOfficialTagsAdapter.ItemClickListener{

        CardView single_photo_card;

        TimeLineCardEntity mTimeLineCardEntity;

        SimpleDraweeView preview_sdv;

        ImageView animator_like_iv;

        StaticLayoutView title_info_sld;

        TextureVideoView player_video_tvv;

        ImageView video_reset_iv;

        RecyclerView timeline_tags_rv;

        LinearLayout timeline_tags_ll;

        TimelineOfficialTagsAdapter mOfficialTagsAdapter;

        TimeLineVolumeView player_video_left_bottom_iv;

        RelativeLayout mLikeButtonRLayout, mShareButtonRLayout;

        ImageView mLikeImageVeiw;

        CustomProgressBar progressBarImage;

        LinearLayoutManager mLinearLayoutManager;

        View video_bottom_padding;

        View tags_top_padding;

        public SinglePhotoViewHolder(View itemView) {
            super(itemView);
            // The holder is stored as the view's tag so code holding only the item view can get
            // back to its holder.
            itemView.setTag(this);

            TintColorUtil.tintDrawable(getActivity(), animator_like_iv, R.color.colorWhite);

            TintColorUtil.tintDrawable(getActivity(), video_reset_iv, R.color.colorWhite);

            video_reset_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));



            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(App.getResource())
                    .setProgressBarImage(progressBarImage = new CustomProgressBar())
                    .build();
            preview_sdv.setHierarchy(hierarchy);

            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                    false);

            mOfficialTagsAdapter = new TimelineOfficialTagsAdapter(getActivity());

            // The tags adapter is set up before it is attached below, so the head item and padding
            // rules are in place before the first layout.
            mOfficialTagsAdapter.setNeedPaddingTopAndBottom(false);

            mOfficialTagsAdapter.setNeedAddHead(true);

            mOfficialTagsAdapter.setItemClickListener(this);

            timeline_tags_rv.setLayoutManager(mLinearLayoutManager);

            timeline_tags_rv.setAdapter(mOfficialTagsAdapter);

            timeline_tags_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    int position = parent.getChildAdapterPosition(view);

                    RecyclerView.Adapter adapter = parent.getAdapter();

                    int itemCount = adapter.getItemCount() ;

                    // Leaves no right gap after the last two items and a 2dp gap after every other
                    // item, so the tail of the row has no trailing spacing.
                    if (position != itemCount - 1 && position != itemCount - 2){
                        outRect.right = DensityUtil.dip2px(2f);
                    }
                }
            });

            player_video_tvv.setGif(true);
        }

        @Override
        public void onItemClickListener(int position) {

            OfficialTagBean oTagBean = mOfficialTagsAdapter.getOfficialTagBeanArrayList().get(position);
            // Tags of type "promotes_at_last" open an article by its id. All other tags open the
            // tag photo list using the tag's value, type and Chinese and English names.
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

            // mTimeLineCardEntity is updated on each bind because this holder is reused for
            // different positions.
            mTimeLineCardEntity = getCards().get(position);

            super.onBindViewHolder(mTimeLineCardEntity, position);

            bindContentPhotoViewData(mTimeLineCardEntity, position);

            bindInteractionViewData(mTimeLineCardEntity, position);

            //标签
            bindOfficialTagsView(mTimeLineCardEntity, position);

            bindTextViewData(mTimeLineCardEntity);
            //预加载
            PreDownloadUtil.preLoadSource(position, getCards(), getActivity());
        }

        private void bindTextViewData(TimeLineCardEntity timeLineCardEntity) {

            // Starts empty so a missing entity or bean falls through to the branch that hides the
            // title.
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

                // The layout width is the screen width minus the content margin on both sides, and
                // Giphy cards also subtract mLeftSpacePadding. For example, 1080 − 2×48 = 984 px.
                int titleTextWidth = (int) (screenWidth - App.getResource().getDimension(R.dimen.content_margin) * 2 -
                        (timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0));

                StaticLayout titleStaticLayout = StaticLayoutUtil.getSpace3StaticLayout(titleSpannableStringBuilder,
                        titleTextWidth);

                title_info_sld.setLayout(titleStaticLayout);

                title_info_sld.setVisibility(View.VISIBLE);

                title_info_sld.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

                title_info_sld.setOnClickListener(view -> {

                    // Stays 0 unless this card's video is the one playing now, in which case the
                    // picture screen receives the current playback position.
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
                // Without a title, the tag top padding replaces the bottom padding under the
                // video, and the title's listeners are removed so a recycled holder does not open
                // the previous card.
                tags_top_padding.setVisibility(View.VISIBLE);
                title_info_sld.setVisibility(View.GONE);
                title_info_sld.setOnTouchListener(null);
                video_bottom_padding.setVisibility(View.GONE);
                title_info_sld.setOnClickListener(null);
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                single_photo_card.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Drawable background = view.getBackground();
                            // With a background, the outline follows its shape at 0.85 alpha.
                            // Without one, a full-size rectangle with alpha 0 is used so no
                            // visible shadow is drawn.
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

        private void bindOfficialTagsView(TimeLineCardEntity timeLineCardEntity, int position) {

            // Visibility is reset first because holders are recycled and a previous card may have
            // hidden the row.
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
                            // At least one tag other than "usergenerate" is left, so the row is
                            // refilled with only those tags and stays visible.
                            mOfficialTagsAdapter.clearAndAddAll(false, tagBeenArrayList);
                        } else {
                            // Every official tag was "usergenerate", so the whole tag row is
                            // hidden rather than shown empty.
                            timeline_tags_ll.setVisibility(View.GONE);
                        }
                        // Returning here skips the final hide below, which is only for a null
                        // entity, a null bean, or a null or empty tag list.
                        return;
                    }
                }
            }
            // Reached only when there is no entity, no bean, or no official tags at all; the row
            // is hidden because it was made visible at the start.
            timeline_tags_ll.setVisibility(View.GONE);
        }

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

                // A like request for this card is already in flight, so further taps are ignored
                // until the flag is cleared elsewhere.
                if (timeLineCardEntity.isRequestLike()) {
                    return;
                }
                timeLineCardEntity.setRequestLike(true);

                // Unliking calls dealLike right away with 1; liking first shows the filled icon
                // and scale animation, then calls dealLike with 0 when the animation completes.
                if (timeLineCardEntity.isLiked()) {
                    dealLike(timeLineCardEntity, position, 1);
                } else {
                    // The icon is switched to the liked state before the request finishes, so the
                    // tap gives immediate feedback.
                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));

                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);

                    LikeAnimationUtil.showLikeScaleAnimation(mLikeButtonRLayout, () -> {
                        dealLike(timeLineCardEntity, position, 0);
                    });
                }
            });

            mShareButtonRLayout.setOnClickListener(view -> {
                shareAction(timeLineCardEntity);
            });
        }

        public View getPlayer_video_left_bottom_iv() {
            return player_video_left_bottom_iv;
        }

        private String[] getLocationAndWeatherText(TimeLineCardEntity timeLineCardEntity) {
            // The array always has six slots: [0] place and [1] weather in the current locale, [2]
            // and [3] the Chinese place and weather, [4] and [5] the English place and weather.
            // For a null entity every slot is null; otherwise each slot is at least an empty
            // string.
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
                    // Place names are filled in only when lbs_record_type is above 1; otherwise
                    // the place fields stay empty.
                    if (newDBLBSDataModel.lbs_record_type > 1) {
                        place = newDBLBSDataModel.getLbsPlace();
                        lbs_locality_cn = newDBLBSDataModel.getLbsLocalityNameByLocale(true);
                        lbs_locality_en = newDBLBSDataModel.getLbsLocalityNameByLocale(false);
                    }
                    // Weather text is built only when both lbs_source and lbs_weather_id are
                    // positive. The id is cast to int and used as the key into the icon table.
                    if (newDBLBSDataModel.lbs_source > 0 && newDBLBSDataModel.lbs_weather_id > 0) {
                        WeatherIcon weatherIcon = WeatherInstance.getInstance(getActivity()).mIcons.get((int) (newDBLBSDataModel.lbs_weather_id));

                        String displayTextlocality = LocaleUtil.isChinese() ? weatherIcon.DisplayTextCN : weatherIcon.DisplayTextEN;
                        displayTextlocality = TextUtil.isNull(displayTextlocality) ? "" : displayTextlocality;

                        String displayTextCN = weatherIcon.DisplayTextCN;
                        displayTextCN = TextUtil.isNull(displayTextCN) ? "" : displayTextCN;

                        String displayTextEN = weatherIcon.DisplayTextEN;
                        displayTextEN = TextUtil.isNull(displayTextEN) ? "" : displayTextEN;

                        // The temperature is rounded to a whole number, so a reading of 21.6
                        // becomes "21ºC" and the text reads "<description> 21ºC". The icon emoji
                        // is then added in front.
                        localeWeatherText = String.format("%1$s %2$s", displayTextlocality, Math.round(newDBLBSDataModel.lbs_weather_temp) + "º" + "C");
                        zhWeatherText = String.format("%1$s %2$s", displayTextCN, Math.round(newDBLBSDataModel.lbs_weather_temp) + "º" + "C");
                        enWeatherText = String.format("%1$s %2$s", displayTextEN, Math.round(newDBLBSDataModel.lbs_weather_temp) + "º" + "C");

                        localeWeatherText = weatherIcon.emoji + " " + localeWeatherText;
                        zhWeatherText = weatherIcon.emoji + " " + zhWeatherText;
                        enWeatherText = weatherIcon.emoji + " " + enWeatherText;
                    }
                } else if (TextUtil.isValidate(timelineBean.geo_json)) {
                    DBLBSDataModel dblbsDataModel = timelineBean.getDBLBSDataModel();

                    dblbsDataModel.justRefreshLbsPlace();
                    if (dblbsDataModel.lbs_record_type > 1) {
                        place = dblbsDataModel.getLbsPlace();
                        // The older geo_json model has a single place name, so it is used for both
                        // the Chinese and the English locality.
                        lbs_locality_cn = place;
                        lbs_locality_en = place;
                    }
                    if (dblbsDataModel.lbs_source > 0 && dblbsDataModel.lbs_weather_id > 0) {
                        WeatherIcon weatherIcon = WeatherInstance.getInstance(getActivity()).mIcons.get((int) (dblbsDataModel.lbs_weather_id));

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

            // Type 1 shares the preview image, so sharing stops if that image is not yet in the
            // Fresco cache. Every other type needs a local file path.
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
                    // For type 2, when the stored path no longer exists, a cached gif is looked
                    // for using the last URL segment turned into a cache key, with ".0" added to
                    // the name. If it is found, its path is saved back on the entity for later
                    // shares.
                    if (vtype == 2) {
                        // 使用 Glide 磁盘缓存中的 gif 文件
                        String gifPhotoUrl = timeLineCardEntity.getPhotoUrl();
                        String fileNameSubString = KeyUtils.getGlideCacheFileName(gifPhotoUrl.split("/")[gifPhotoUrl.split("/").length - 1]);
                        File gifFile = new File(getActivity().getCacheDir().getPath() + "/image_manager_disk_cache/" + fileNameSubString + ".0");
                        if (gifFile.exists()) {
                            videoPathShare = gifFile.getPath();
                            timeLineCardEntity.setVideoPath(videoPathShare);
                        }
                    } else {
                        // Any other non-image type with a missing file cannot be shared, so the
                        // method returns.
                        return;
                    }
                }
            }

            String sharePlace = "";
            String shareWeather = "";

            String[] descriptionString = getLocationAndWeatherText(timeLineCardEntity);
            String place = descriptionString[0];
            String weather = descriptionString[1];
            // Each share line is built as "  📍 place  weather " with two leading spaces per part
            // and one trailing space. Empty parts are dropped, so a card with nothing gives a
            // single space.
            sharePlace = TextUtil.isValidate(place) ? "  📍 " + place : "";

            shareWeather = TextUtil.isValidate(weather) ? "  " + weather : "";

            sharePlace = sharePlace + shareWeather + " ";

            String place_zh = descriptionString[2];
            String weather_zh = descriptionString[3];

            String place_en = descriptionString[4];
            String weather_en = descriptionString[5];

            // The locale text is kept in shareText before sharePlace is reused for the Chinese and
            // English variants.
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

            // The sheet height is the screen height minus the navigation offset from the listener,
            // or the full height when no listener is set.
            int navH = mOnSheetHeightListener!=null ? mOnSheetHeightListener.getNavLocation() : 0 ;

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

    }

}
