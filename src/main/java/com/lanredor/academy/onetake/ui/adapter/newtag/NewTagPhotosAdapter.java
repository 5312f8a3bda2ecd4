/*
 * Adapter for a tag's photo list that maps each entity's view type to a holder, supplies those
 * holders with the backing list and shared state, and drives a share sheet. Holders call back into
 * it through the holder-helper interface: getAllDatas() for the data and shareAction() to open the
 * share dialog. shareAction() builds place and weather captions from the entity's location model
 * and records which channel was confirmed. onResume() uses that record to restore the sheet. Like
 * and unlike events arrive through the event bus registered in the constructor, patch the matching
 * entity in place and rebind its row. release() ends that registration and stops the shared timer.
 */
package com.lanredor.academy.onetake.ui.adapter.newtag;

import android.app.Activity;
import android.text.Spannable;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.photo.LikePhotoBean;
import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.weather.WeatherIcon;
import com.lanredor.academy.onetake.bean.weather.WeatherInstance;
import com.lanredor.academy.onetake.fresco.FrescoHelper;
import com.lanredor.academy.onetake.model.DBLBSDataModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.LikeMessageEvent;
import com.lanredor.academy.onetake.support.events.UnLikeMessageEvent;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.LikeUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.base.RecyclerBaseAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.FooterViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.HeaderViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.LoadingViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewTagHeaderViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.PhotoHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.SinglePhotoViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.TitleHolder;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.lanredor.academy.onetake.widgets.dialog.ShareCropDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Holders created here get this adapter as their helper, so the share and data callbacks below are
 * shared by every row type.
 */
public class NewTagPhotosAdapter extends RecyclerBaseAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.HolderHelper<TimeLineCardEntity> {
    /**
     * Share channel codes stored in mCurrentShareType; 0 means no share is pending, and onResume()
     * compares against the other four.
     */
    private static int NoShareType = 0;
    private static int WechatShareType = 1;
    private static int WeiboShareType = 2;
    private static int QQShareType = 3;
    private static int WechatMomentsShareType = 4;
    /**
     * Set by the sheet listener when a share is confirmed and read once by onResume(), which
     * resets it to NoShareType after handling it.
     */
    private int mCurrentShareType = NoShareType;
    private View.OnClickListener mTitleOnClickListener;
    /**
     * Holds the most recently shown sheet so onResume() can revert its channel view; it is
     * replaced on every shareAction() call.
     */
    private ShareActionSheetDialog mShareActionSheetDialog;
    /**
     * Records the chosen channel so the return to this screen can be handled in onResume(); the
     * Weibo, delete and close callbacks leave the state untouched.
     */
    private ShareActionSheetDialog.OnShareSheetItemClickListener shareSheetItemClickListener = new ShareActionSheetDialog.OnShareSheetItemClickListener() {
        @Override
        public void onShareWeiboConfirmClick() {
        }

        @Override
        public void onShareWechatConfirmClick() {
            mCurrentShareType = WechatShareType;
        }

        @Override
        public void onShareWechatMomentsConfirmClick() {
            mCurrentShareType = WechatMomentsShareType;
        }

        @Override
        public void onShareQQConfirmClick() {
            mCurrentShareType = QQShareType;
        }

        // Opening the crop step is delegated to mOnDialogCropListener; nothing happens when it is
        // null.
        @Override
        public void onShareCropClick() {
            if (mOnDialogCropListener != null) {
                mOnDialogCropListener.onShareCropShow();
            }
        }

        @Override
        public void onDeleteClick(String delete) {
        }

        @Override
        public void onCloseClick() {
        }
    };

    /**
     * Of the crop dialog callbacks, only dismissal has an effect, and it is forwarded to the same
     * crop listener as onShareCropClick().
     */
    private ShareCropDialog.OnShareCropClickListener shareWechatClickListener = new ShareCropDialog.OnShareCropClickListener() {
        @Override
        public void onShareCropConfirmClick(boolean isOriginal, float photoMax, String cropPhotoPath, boolean isGif) {

        }

        @Override
        public void onShareCropCancelClick() {
        }

        @Override
        public void onShareCropDismiss() {
            if (mOnDialogCropListener != null) {
                mOnDialogCropListener.onShareCropDismiss();
            }
        }
    };

    private ShareActionSheetDialog.OnDialogCropListener mOnDialogCropListener;
    /**
     * When non-null, its nav location is subtracted from the screen height to size the share
     * sheet; when null the full height is used.
     */
    private TimelineCardRecyclerAdapter.OnSheetHeightListener mOnSheetHeightListener;

    public void setTitleOnClickListener(View.OnClickListener titleOnClickListener) {
        mTitleOnClickListener = titleOnClickListener;
    }

    /**
     * One timer shared by every PhotoHolder this adapter creates; release() purges and cancels it.
     */
    private Timer mTimer = new Timer();
    /**
     * Tag name and type plus the two display names; the header holder receives all four and
     * PhotoHolder receives the tag and type.
     */
    private String mTag, mTagType, mZh, mEn;
    /**
     * Width in pixels of one cell in a three-column grid, computed once in the constructor and
     * handed to each PhotoHolder.
     */
    private float mItemWidth;

    /**
     * Stores the tag fields before any holder is created, because onCreateHolder() passes them
     * into the header and photo holders.
     */
    public NewTagPhotosAdapter(Activity context, List<TimeLineCardEntity> timeLineCardEntities, String tag, String tagType, String zh, String en) {
        super(context, timeLineCardEntities);
        mTag = tag;
        mTagType = tagType;
        mZh = zh;
        mEn = en;

        // The screen width minus 20dp of total margin, split three ways; for example a 1080px
        // screen where dip2px(20) gives 60 yields (1080 - 60) / 3 = 340px.
        mItemWidth = (DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(20)) / 3f;

        // Registers for like and unlike events for the adapter's whole life; release() must be
        // called to undo it.
        init();
    }

    private void init() {
        App.RegisterEventBus(this);
    }

    /**
     * Newer holders bind from the entity and position directly, while older holders get only the
     * position.
     */
    @Override
    protected void onBindItemView(ABRecyclerViewHolder viewHolder, TimeLineCardEntity data, int positon) {
        if (viewHolder instanceof NewABRecyclerViewHolder) {
            ((NewABRecyclerViewHolder) viewHolder).onBindViewHolder(data, positon);
        } else {
            viewHolder.onBindViewHolder(positon);
        }
    }

    @Override
    protected void onBindHeaderView(View headerView) {
    }

    @Override
    protected void onBindFooterView(View footerView) {
    }

    /**
     * The two branches resolve entity rows the same way. The second one first claims position 0
     * for the header and the last position for the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // The last adapter position; the footer occupies it when one is present.
        int footPos = getItemCount() - 1;
        if (!hasHeader() && !hasFooter()) {
            // Converts the adapter position to a list index by skipping the header rows.
            TimeLineCardEntity entity = getList().get(position - getHeaderCount());
            if (entity != null) {
                // A view type of 0 is returned as 0, so in effect the entity's own view type is
                // always returned.
                if (entity.getViewType() == 0)
                    return 0;
                else
                    return entity.getViewType();
            }
            // A null entity gets type -1, which no case in onCreateHolder() handles.
            return -1;
        } else {
            // The header and footer types must not collide with any entity view type handled in
            // onCreateHolder().
            if (hasHeader() && position == 0) {// 头部
                return TYPE_HEADER;
            } else if (hasFooter() && position == footPos) {// 底部
                return TYPE_FOOTER;
            }
            TimeLineCardEntity entity = getList().get(position - getHeaderCount());
            if (entity != null) {
                if (entity.getViewType() == 0)
                    return 0;
                else
                    return entity.getViewType();
            }
            return -1;
        }
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int type) {
        // The header and footer types only count when that view is present. If one is missing,
        // TYPE_HEADER or TYPE_FOOTER drops through to the entity types below.
        if (hasHeader() && type == TYPE_HEADER) {
            return new HeaderViewHolder(getHeaderView());
        } else if (hasFooter() && type == TYPE_FOOTER) {
            return new FooterViewHolder(getFooterView());
        }
        // Each entity view type is tied to one layout and holder class: 248 tag header, 5 loading
        // row, 6 single photo, 4 grid photo, 3 section title.
        if (type == 248) {
            return new NewTagHeaderViewHolder(getItemView(R.layout.component_tag_detail_header), getActivity(), this, mZh, mEn, mTag, mTagType);
        } else if (type == 5) {
            return new LoadingViewHolder(getItemView(R.layout.layout_item_loading2), getActivity(), this);
        } else if (type == 6) {
            return new SinglePhotoViewHolder(getItemView(R.layout.layout_discover_single_photo2), getActivity(), this);
        } else if (type == 4) {
            // Grid cells share the adapter's timer and cell width and are tagged with this
            // screen's tag name and type, with "FromNewTag" as their source.
            return new PhotoHolder(View.inflate(getActivity(), R.layout.layout_item_me_photos2, null), getActivity(), this, mTimer, mItemWidth)
                    .setFromText(mTag)
                    .setTagName(mTag)
                    .setTagType(mTagType)
                    .setTypeFrom("FromNewTag");
        } else if (type == 3) {
            return new TitleHolder(getItemView(R.layout.layout_item_found_photo_title), getActivity(), this, mTitleOnClickListener);
        }
        // Any other type, including 0 and -1 from getItemViewType(), gets no holder.
        return null;
    }

    /**
     * Inflates without a parent, so the root view's layout params come from the holder or
     * RecyclerView rather than from the parent.
     */
    private View getItemView(int layoutId) {
        return View.inflate(getActivity(), layoutId, null);
    }

    /**
     * Gives holders the live backing list, so changes they make show up in the adapter.
     */
    @Override
    public List<TimeLineCardEntity> getAllDatas() {
        return getList();
    }

    /**
     * Call when the screen resumes after a share. It clears the stored state for the confirmed
     * channel and, if the sheet is still showing, reverts that channel's view.
     */
    public void onResume() {
        if (mCurrentShareType != NoShareType) {
            if (mCurrentShareType == WechatShareType) {
                ShareActionSheetDialog.clearWechatWeiboQiuQiu("wechat");
                if (mShareActionSheetDialog != null && mShareActionSheetDialog.isShow()) {
                    mShareActionSheetDialog.wechatViewRever();
                }
            } else if (mCurrentShareType == QQShareType) {
                ShareActionSheetDialog.clearWechatWeiboQiuQiu("qq");
                if (mShareActionSheetDialog != null && mShareActionSheetDialog.isShow()) {
                    mShareActionSheetDialog.qqViewRever();
                }
            } else if (mCurrentShareType == WeiboShareType) {
                ShareActionSheetDialog.clearWechatWeiboQiuQiu("weibo");
                if (mShareActionSheetDialog != null && mShareActionSheetDialog.isShow()) {
                    mShareActionSheetDialog.weiboViewRever();
                }
            } else if (mCurrentShareType == WechatMomentsShareType) {
                ShareActionSheetDialog.clearWechatWeiboQiuQiu("wechatmoments");
                if (mShareActionSheetDialog != null && mShareActionSheetDialog.isShow()) {
                    mShareActionSheetDialog.wechatMomentsViewRever();
                }
            }
            // Reset so a later resume with no new share does nothing.
            mCurrentShareType = NoShareType;
        }
    }

    /**
     * The timer field is set at construction and never cleared here, so each call cancels the
     * timer and unregisters from the event bus.
     */
    public void release() {
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            App.UnregisterEventBus(this);
        }
    }

    /**
     * Opens the share sheet for one entity; value is passed through as the duration. It returns
     * silently when the entity or its timeline bean is null or when the media is not ready
     * locally.
     */
    @Override
    public void shareAction(TimeLineCardEntity timeLineCardEntity, int value) {
        if (TextUtil.isNull(timeLineCardEntity)) return;

        final TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
        if (TextUtil.isNull(timelineBean)) return;

        final int vtype = timelineBean.vtype;
        final String preview_url_string = timelineBean.preview_url;
        final String videoFilePath = timeLineCardEntity.getVideoPath();

        // Images can be shared only once their preview bitmap is in the Fresco cache. Any other
        // vtype needs an existing local video file.
        if (vtype == 1 /* 图 */) {
            if (null == FrescoHelper.getBitmapFromFrescoCache(ImageUtil.getImageTypeUrl(preview_url_string), this)) {
                return;
            }
        } else {
            if (TextUtil.isNull(videoFilePath) || !(new File(videoFilePath)).exists())
                return;
        }

        // Index order: 0 and 1 are place and weather in the current locale, 2 and 3 in Chinese, 4
        // and 5 in English.
        String[] textPair = getLocationAndWeatherText(timeLineCardEntity);
        String lbsName = textPair[0];
        String lbsText = textPair[1];

        String finalText = "";
        // Each part is added only when non-empty. For example, place "Paris" with no weather gives
        // "  📍 Paris ", and with neither part the result is just " ".
        if (TextUtil.isValidate(lbsName)) {
            finalText += "  📍 " + lbsName;
        }
        if (TextUtil.isValidate(lbsText)) {
            finalText += "  " + lbsText;
        }
        finalText += " ";


        String ZhText = textPair[2];
        String ZhLBSText = textPair[3];

        String EnText = textPair[4];
        String EnLBSText = textPair[5];
        // The Chinese and English captions follow the same pattern, so the sheet can offer text in
        // either language whatever the device locale.
        String ZhFinalText = "";
        String EnFinalText = "";
        if (TextUtil.isValidate(ZhText)) {
            ZhFinalText += "  📍 " + ZhText;
        }
        if (TextUtil.isValidate(ZhLBSText)) {
            ZhFinalText += "  " + ZhLBSText;
        }

        ZhFinalText += " ";

        if (TextUtil.isValidate(EnText)) {
            EnFinalText += "  📍 " + EnText;
        }
        if (TextUtil.isValidate(EnLBSText)) {
            EnFinalText += "  " + EnLBSText;
        }
        EnFinalText += " ";

        LogUtil.d("videoPath", "video path : " + timeLineCardEntity.getVideoPath());
        // Stays 0 when no height listener is set, giving the sheet the full screen height.
        int navHeight = 0;
        if (mOnSheetHeightListener != null) {
            navHeight = mOnSheetHeightListener.getNavLocation();
        }

        // Giphy entries get an empty location caption in place of finalText; the Chinese and
        // English captions are still attached. A null post text becomes "".
        mShareActionSheetDialog = new ShareActionSheetDialog(getActivity()).setShareInfo(
                timeLineCardEntity.isGiphy(),
                (null != timeLineCardEntity.getTimelineBean().text ? timeLineCardEntity.getTimelineBean().text : ""),
                timeLineCardEntity.getScreenName(),
                timeLineCardEntity.getTimelineBean().user_twitter_name,
                timeLineCardEntity.getTimelineBean().user_weibo_name,
                timeLineCardEntity.isGiphy() ? "" : finalText,
                timeLineCardEntity.getTimelineBean().web_url,
                timeLineCardEntity.getTimelineBean().preview_url,
                timeLineCardEntity.getTimelineBean().title)
                .setShareType(vtype)
                .builder(DensityUtil.getMetricsHeight(getActivity()) - navHeight, false, timeLineCardEntity.getPhotoId(), timeLineCardEntity.getTimelineBean().only_self_visible)
                .setZhEnOtherText(ZhFinalText, EnFinalText)
                .setOfficialTags(timelineBean.ots)
                .setFullScreen(false)
                .setVideoFilePath(timeLineCardEntity.getVideoPath())
                .setVideoWidth(timeLineCardEntity.getTimelineBean().width)
                .setVideoHeight(timeLineCardEntity.getTimelineBean().height)
                .setDuration(value)
                .setOnShareSheetItemClickListener(shareSheetItemClickListener)
                .setOnShareCropClickListener(shareWechatClickListener);

        // The dialog is kept in mShareActionSheetDialog before showing, so onResume() can still
        // reach it after the user returns from the share target.
        mShareActionSheetDialog.show();
    }

    /**
     * Builds the six location and weather strings used by shareAction(). Unset parts stay "",
     * except that a null entity returns the array with all six slots null.
     */
    private String[] getLocationAndWeatherText(TimeLineCardEntity listEntity) {
        String lbsPlace = "";
        String lbsWeatherText = "";

        String ZhlbsPlace = "";
        String ZhLbsWeatherText = "";

        String EnlbsPlace = "";
        String EnlbsWeatherText = "";

        String[] result = new String[6];

        if (TextUtil.isNull(listEntity)) {
            return result;
        }

        TimelineBean timelineBean = listEntity.getTimelineBean();

        if (TextUtil.isValidate(timelineBean)) {
            // When both fields are present, the newer geo_new model wins over geo_json.
            if (TextUtil.isValidate(timelineBean.geo_new)) {
                final NewDBLBSDataModel dblbsDataModel = timelineBean.getNewDBLBSDataModel();
                // Refreshed before reading, so the place getters below see current values.
                dblbsDataModel.justRefreshLbsPlace();
                // A place name is used only when the record type is above 1; lower types
                // contribute weather at most.
                if (dblbsDataModel.lbs_record_type > 1) {
                    lbsPlace = dblbsDataModel.getLbsPlace();
                    ZhlbsPlace = dblbsDataModel.getLbsLocalityNameByLocale(true);
                    EnlbsPlace = dblbsDataModel.getLbsLocalityNameByLocale(false);
                }
                // Weather text requires both a positive source and a positive weather id. The id
                // is the key for looking up the icon in the WeatherInstance table.
                if (dblbsDataModel.lbs_source > 0 && dblbsDataModel.lbs_weather_id > 0) {
                    final WeatherIcon weatherIcon = WeatherInstance.getInstance(getActivity()).mIcons.get(dblbsDataModel.lbs_weather_id);
                    // The generic string follows the device locale, while the zh and en strings
                    // are always the fixed Chinese and English texts.
                    final String locale = LocaleUtil.isChinese() ? weatherIcon.DisplayTextCN : weatherIcon.DisplayTextEN;
                    final String zh = weatherIcon.DisplayTextCN;
                    final String en = weatherIcon.DisplayTextEN;
                    // A null description becomes "", so the text then starts with the space before
                    // the temperature.
                    final String lbsWeatherDescString = TextUtil.isNull(locale) ? "" : locale;
                    final String lbsWeatherDescZhString = TextUtil.isNull(zh) ? "" : zh;
                    final String lbsWeatherDescEnString = TextUtil.isNull(en) ? "" : en;

                    // The temperature is rounded to the nearest whole degree, so 21.6 gives "22ºC"
                    // and the weather string reads emoji, space, description, space, "22ºC".
                    final String temp = lbsWeatherDescString + " " + Math.round(dblbsDataModel.lbs_weather_temp) + "ºC";
                    final String tempZhString = lbsWeatherDescZhString + " " + Math.round(dblbsDataModel.lbs_weather_temp) + "ºC";
                    final String tempEnString = lbsWeatherDescEnString + " " + Math.round(dblbsDataModel.lbs_weather_temp) + "ºC";

                    lbsWeatherText = weatherIcon.emoji + " " + temp;
                    ZhLbsWeatherText = weatherIcon.emoji + " " + tempZhString;
                    EnlbsWeatherText = weatherIcon.emoji + " " + tempEnString;
                }
            } else if (TextUtil.isValidate(timelineBean.geo_json)) {
                // Legacy location model, read only when geo_new is not valid; its weather part
                // works the same as the branch above.
                final DBLBSDataModel dblbsDataModel = timelineBean.getDBLBSDataModel();
                dblbsDataModel.justRefreshLbsPlace();
                if (dblbsDataModel.lbs_record_type > 1) {
                    lbsPlace = dblbsDataModel.getLbsPlace();
                }
                // the old model has no localized names, so both locales use the same place
                ZhlbsPlace = lbsPlace;
                EnlbsPlace = lbsPlace;
                if (dblbsDataModel.lbs_source > 0 && dblbsDataModel.lbs_weather_id > 0) {
                    final WeatherIcon weatherIcon = WeatherInstance.getInstance(getActivity()).mIcons.get(dblbsDataModel.lbs_weather_id);
                    final String locale = LocaleUtil.isChinese() ? weatherIcon.DisplayTextCN : weatherIcon.DisplayTextEN;
                    final String zh = weatherIcon.DisplayTextCN;
                    final String en = weatherIcon.DisplayTextEN;
                    final String lbsWeatherDescString = TextUtil.isNull(locale) ? "" : locale;
                    final String lbsWeatherDescZhString = TextUtil.isNull(zh) ? "" : zh;
                    final String lbsWeatherDescEnString = TextUtil.isNull(en) ? "" : en;

                    final String temp = lbsWeatherDescString + " " + Math.round(dblbsDataModel.lbs_weather_temp) + "ºC";
                    final String tempZhString = lbsWeatherDescZhString + " " + Math.round(dblbsDataModel.lbs_weather_temp) + "ºC";
                    final String tempEnString = lbsWeatherDescEnString + " " + Math.round(dblbsDataModel.lbs_weather_temp) + "ºC";

                    lbsWeatherText = weatherIcon.emoji + " " + temp;
                    ZhLbsWeatherText = weatherIcon.emoji + " " + tempZhString;
                    EnlbsWeatherText = weatherIcon.emoji + " " + tempEnString;
                }
            }
        }
        // Callers read these slots by position, so the order must match the reads in
        // shareAction().
        result[0] = lbsPlace;
        result[1] = lbsWeatherText;
        result[2] = ZhlbsPlace;
        result[3] = ZhLbsWeatherText;
        result[4] = EnlbsPlace;
        result[5] = EnlbsWeatherText;
        return result;
    }

    /**
     * Handler for like events from the bus registered in init(); it applies the event to the list
     * on the main thread.
     */
    public void onEventMainThread(LikeMessageEvent event) {
        likePhoto(event.getTimeLineCardEntity(), event.getLikePhotoBean());
    }

    /**
     * Finds the first list entry with the liked photo's id and copies in the event entity's
     * non-null parts. On a successful like it bumps the count, records the liker and rebuilds the
     * text layout before rebinding the row.
     */
    private void likePhoto(TimeLineCardEntity timeLineCardEntity, LikePhotoBean likePhotoBean) {
        final int size = getList().size();
        for (int i = 0; i < size; i++) {
            TimeLineCardEntity listEntity = getList().get(i);
            // Without a like bean there is no photo id to match, so every row is skipped and
            // nothing changes.
            LikeBean likeBean = likePhotoBean.like;
            if (likeBean == null) {
                continue;
            }
            if (listEntity.getPhotoId() == likeBean.photo_id) {
                // The copy happens before the count changes, so plusLike() works on the event's
                // like entity when one was supplied.
                if (timeLineCardEntity != null) {
                    if (timeLineCardEntity.getCommentEntityList() != null) {
                        listEntity.setCommentEntityList(timeLineCardEntity.getCommentEntityList());
                    }
                    if (timeLineCardEntity.getTimelineBean() != null) {
                        listEntity.setTimelineBean(timeLineCardEntity.getTimelineBean());
                    }
                    if (timeLineCardEntity.getLikeEntity() != null) {
                        listEntity.setLikeEntity(timeLineCardEntity.getLikeEntity());
                    }
                    if (timeLineCardEntity.getMoreLayout() != null) {
                        listEntity.setMoreLayout(timeLineCardEntity.getMoreLayout());
                    }
                    listEntity.setLiked(timeLineCardEntity.isLiked());
                    listEntity.setGiphy(timeLineCardEntity.isGiphy());
                }
                // When status is false, only the copied fields are applied before the row is
                // rebound.
                if (likePhotoBean.status) {
                    final LikeEntity likeEntity = LikeUtil.plusLike(getActivity(), listEntity.getLikeEntity());
                    TimelineBean timelineBean = listEntity.getTimelineBean();
                    if (timelineBean == null) {
                        // With no timeline bean, the method leaves without rebinding, although the
                        // fields copied above remain in place.
                        return;
                    }
                    timelineBean.is_liked = true;
                    if (timelineBean.timeline_likes == null) {
                        timelineBean.timeline_likes = new ArrayList<>();
                    }
                    List<LikeBean> tl = timelineBean.timeline_likes;
                    // contains() relies on LikeBean equality, so a like already listed is not
                    // added twice.
                    if (!tl.contains(likeBean)) {
                        tl.add(likeBean);
                    }
                    listEntity.setLiked(true);
                    final boolean enoughTenOfLikeCount = likeEntity.isEnoughTen();
                    // The like text wraps at the screen width minus 45dp, and the prebuilt
                    // StaticLayout is stored on the like entity for the holder to draw.
                    final int layoutWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45);
                    final Spannable spannable = getMoreLikeSpannable(listEntity, likeEntity, enoughTenOfLikeCount);

                    final StaticLayout layout = StaticLayoutUtil.getDefaultStaticLayout(spannable, layoutWidth);
                    likeEntity.setLayout(layout);
                    listEntity.setLikeEntity(likeEntity);
                }
                // Uses the list index as the item position and stops at the first match, so only
                // one row per photo id is updated.
                notifyItemChanged(i);
                break;
            }
        }
    }

    private Spannable getMoreLikeSpannable(TimeLineCardEntity timeLineCardEntity, LikeEntity likeEntity, boolean isEnoughTen) {
        return SpannedUtil.getMoreLikeSpannable(getActivity(), timeLineCardEntity, likeEntity, isEnoughTen);
    }

    /**
     * Handler for unlike events, the counterpart of the like handler above.
     */
    public void onEventMainThread(UnLikeMessageEvent event) {
        unlikePhoto(event.getTimeLineCardEntity(), event.getLikePhotoBean());
    }

    /**
     * Mirror of likePhoto(). It ignores events without a valid bean or like and, on success,
     * lowers the count and removes the user's entry from the likers list.
     */
    public void unlikePhoto(TimeLineCardEntity timeLineCardEntity, LikePhotoBean likePhotoBean) {
        if (!TextUtil.isValidate(likePhotoBean) || !TextUtil.isValidate(likePhotoBean.like))
            return;
        final int size = getList().size();
        for (int i = 0; i < size; i++) {
            TimeLineCardEntity listEntity = getList().get(i);
            // Photo ids are compared with ==, so they match by value only if they are primitives.
            if (listEntity.getPhotoId() == likePhotoBean.like.photo_id) {
                if (timeLineCardEntity != null) {
                    if (timeLineCardEntity.getCommentEntityList() != null) {
                        listEntity.setCommentEntityList(timeLineCardEntity.getCommentEntityList());
                    }
                    if (timeLineCardEntity.getTimelineBean() != null) {
                        listEntity.setTimelineBean(timeLineCardEntity.getTimelineBean());
                    }
                    if (timeLineCardEntity.getLikeEntity() != null) {
                        listEntity.setLikeEntity(timeLineCardEntity.getLikeEntity());
                    }
                    if (timeLineCardEntity.getMoreLayout() != null) {
                        listEntity.setMoreLayout(timeLineCardEntity.getMoreLayout());
                    }
                    listEntity.setLiked(timeLineCardEntity.isLiked());
                    listEntity.setGiphy(timeLineCardEntity.isGiphy());
                }

                // As with likes, a false status applies only the copied fields before the row is
                // rebound.
                if (likePhotoBean.status) {
                    LikeEntity likeEntity = LikeUtil.subtractLike(getActivity(), listEntity.getLikeEntity());
                    listEntity.getTimelineBean().is_liked = false;
                    List<LikeBean> tl = listEntity.getTimelineBean().timeline_likes;
                    if (TextUtil.isValidate(tl)) {
                        // Matches the liker by screen name rather than by LikeBean equality and
                        // removes only the first match.
                        for (LikeBean lb : tl) {
                            if (lb == null) continue;
                            if (lb.user_screen_name == null) continue;
                            if (likePhotoBean.like == null) continue;
                            if (lb.user_screen_name.equals(likePhotoBean.like.user_screen_name)) {
                                // The loop breaks right after removal because continuing a
                                // for-each after a remove throws ConcurrentModificationException.
                                tl.remove(lb);
                                break;
                            }
                        }
                    }
                    listEntity.setLiked(false);

                    // Recomputes the like text layout with the lowered count at the same width as
                    // in likePhoto().
                    final boolean enoughTenOfLikeCount = likeEntity.isEnoughTen();
                    final int layoutWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45);
                    final Spannable spannable = getMoreLikeSpannable(listEntity, likeEntity, enoughTenOfLikeCount);

                    final StaticLayout layout = StaticLayoutUtil.getDefaultStaticLayout(spannable, layoutWidth);
                    likeEntity.setLayout(layout);
                    listEntity.setLikeEntity(likeEntity);
                }
                // Rebinds the changed row and returns, so at most one row is updated per event.
                notifyItemChanged(i);
                return;
            }
        }
    }
}
