/*
 * Backs a RecyclerView feed of timeline card entities for a photo list opened from either a tag or
 * a location. getItemViewType turns each entity's photo type into a view type, and onCreateHolder
 * builds the matching holder, with this adapter passed in as its HolderHelper. shareAction gathers
 * location and weather captions and opens a share sheet. The sheet's callbacks record a share
 * type, which onResume later reads and clears. Like and unlike events arriving through the app
 * event bus update the matching entity in place and refresh only that row. Construction registers
 * the adapter on the bus and creates a Timer that all grid holders share, so release must be
 * called when the adapter is discarded.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.discover;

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
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.LoadingViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.MapHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.PhotoHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.SinglePhotoViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.TitleHolder;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.lanredor.academy.onetake.widgets.dialog.ShareCropDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class NearByPhotosAdapter extends RecyclerBaseAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.HolderHelper<TimeLineCardEntity> {

    /**
     * View types picked by getItemViewType from an entity's photo type; TYPE_HEADER and
     * TYPE_FOOTER come from the base adapter.
     */
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_GRID = 4;
    public static final int TYPE_LOADING = 5;
    public static final int TYPE_BIGPHOTO = 6;
    public static final int TYPE_MAP = 7;
    /**
     * Supplies the navigation offset that shareAction subtracts from the screen height when sizing
     * the share sheet.
     */
    private TimelineCardRecyclerAdapter.OnSheetHeightListener mOnSheetHeightListener;
    /**
     * Handed to both the grid holders and the map holder.
     */
    private String fromText;
    private String mTagName;
    /**
     * One Timer created per adapter and given to every PhotoHolder; release purges and cancels it.
     */
    private Timer mTimer;
    private View.OnClickListener mTitleOnClickListener;
    private int mLikeType;
    /**
     * Both stay null when the tag constructor is used, and mDistance stays 0.
     */
    private String mLat;
    private String mLng;
    private int mDistance;
    private ShareActionSheetDialog mShareActionSheetDialog;
    /**
     * Share type codes. mCurrentShareType holds whichever confirm callback fired last, so onResume
     * can reset that target's sheet view when the screen comes back.
     */
    private static int QQShareType = 3;
    private static int WeiboShareType = 2;
    private static int WechatShareType = 1;
    private static int WechatMomentsShareType = 4;
    private static int NoShareType = 0;
    private int mCurrentShareType = NoShareType;
    private int mLikeSelectedColor = R.color.colorGold;

    /**
     * Read only inside onCreateHolder, so it must be set before title holders are created; holders
     * that already exist keep the old listener.
     */
    public void setTitleOnClickListener(View.OnClickListener listener) {
        this.mTitleOnClickListener = listener;
    }

    /**
     * The stored listener is notified on crop clicks in the share sheet and on crop dialog
     * dismissal; the field is declared further down, which the anonymous classes can still reach
     * at run time.
     */
    public void setOnDialogCropListener(ShareActionSheetDialog.OnDialogCropListener listener) {
        this.mOnDialogCropListener = listener;
    }

    /**
     * Callbacks from the share sheet. Only the QQ, Wechat and WechatMoments confirm clicks record
     * a share type, and the crop click is forwarded.
     */
    private ShareActionSheetDialog.OnShareSheetItemClickListener shareSheetItemClickListener = new ShareActionSheetDialog.OnShareSheetItemClickListener() {

        @Override
        public void onDeleteClick(String mPhotoId) {

        }

        @Override
        public void onShareWeiboConfirmClick() {

        }

        @Override
        public void onShareQQConfirmClick() {
            // Remembered so that onResume can reset the QQ view once the user returns to the
            // screen.
            mCurrentShareType = QQShareType;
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
        public void onShareCropClick() {
            // The crop listener is optional, so it is null-checked before the call is forwarded.
            if (mOnDialogCropListener != null) {
                mOnDialogCropListener.onShareCropShow();
            }
        }

        @Override
        public void onCloseClick() {

        }

    };
    private ShareActionSheetDialog.OnDialogCropListener mOnDialogCropListener;

    /**
     * Without this listener, the share sheet's height is the full screen height.
     */
    public void setOnSheetHeightListener(TimelineCardRecyclerAdapter.OnSheetHeightListener listener) {
        mOnSheetHeightListener = listener;
    }


    /**
     * Callbacks from the crop dialog; only dismissal is passed on, to the same optional crop
     * listener.
     */
    private ShareCropDialog.OnShareCropClickListener shareWechatClickListener = new ShareCropDialog.OnShareCropClickListener() {

        @Override
        public void onShareCropConfirmClick(boolean isAtUser, float rotation, String caption, boolean isAddName) {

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
    /**
     * Set to "FromTag" or "FromLocation" by the constructor that is used, then passed to every
     * grid holder.
     */
    private String mTypeFrom;

    /**
     * Tag-feed constructor: location fields stay unset, and the event bus is registered through
     * init.
     */
    public NearByPhotosAdapter(Activity context, List<TimeLineCardEntity> list, String fromText, String tagName) {
        super(context, list);
        this.fromText = fromText;
        this.mTagName = tagName;
        mTypeFrom = "FromTag";
        // Created here, before any holder exists, because onCreateHolder hands it to every grid
        // holder.
        mTimer = new Timer();
        init();
    }

    /**
     * Location-feed constructor: mTagName stays null, and lat, lng and distance go to the grid and
     * map holders.
     */
    public NearByPhotosAdapter(Activity context, List<TimeLineCardEntity> list, String fromText, String lat, String lng, int distance) {
        super(context, list);
        this.fromText = fromText;
        this.mLat = lat;
        this.mLng = lng;
        this.mDistance = distance;
        mTypeFrom = "FromLocation";
        mTimer = new Timer();
        init();
    }

    /**
     * Registration lets the onEventMainThread handlers receive like and unlike events; release
     * unregisters.
     */
    private void init() {
        App.RegisterEventBus(this);
    }

    /**
     * Field initializers run after super(context, list) and before the constructor body, so
     * getActivity reads the activity passed in. The value is the width of one of three columns
     * after 19 dp is removed; with a 1080 px screen and dip2px(19) returning 57, it is (1080 - 57)
     * / 3 = 341.0.
     */
    private float mItemWidth = (DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(19)) / 3f;

    /**
     * Meant to be called from the host's resume. For the recorded type, it clears that target's
     * state through the static clearWechatWeiboQiuQiu with a key string, and if the sheet is still
     * showing it reverts that target's view. Resetting to NoShareType afterwards makes this run
     * once per share.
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
            mCurrentShareType = NoShareType;
        }
    }

    /**
     * The header takes position 0 and the footer the last position; every other position is
     * shifted by the header count, so with a header, position 3 reads list index 2.
     */
    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        if (hasHeader()) {
            if (position == 0) {
                return TYPE_HEADER;
            }
        }

        if (hasFooter()) {
            if (position == count - 1) {
                return TYPE_FOOTER;
            }
        }

        int realPosition = position - getHeaderCount();
        TimeLineCardEntity bean = getList().get(realPosition);
        // Photo type 2 maps to title, 5 to loading, 220 to big photo and 6 to map; any other type,
        // or a null entity, falls through to a grid cell.
        if (bean != null && bean.getPhotoType() == 2) {
            return TYPE_TITLE;
        } else if (bean != null && bean.getPhotoType() == 5) {
            return TYPE_LOADING;
        } else if (bean != null && bean.getPhotoType() == 220) {
            return TYPE_BIGPHOTO;
        } else if (bean != null && bean.getPhotoType() == 6) {
            return TYPE_MAP;
        }
        return TYPE_GRID;
    }

    /**
     * Checks dialogIsShow, while onResume checks isShow; both are asked of the same sheet
     * instance.
     */
    public boolean isDialogShow() {
        return mShareActionSheetDialog != null && mShareActionSheetDialog.dialogIsShow();
    }

    /**
     * Forwards only while the sheet is showing, so calls made with no sheet or a closed sheet do
     * nothing.
     */
    public void permissionClickView() {
        if (isDialogShow()) {
            mShareActionSheetDialog.permissionClickView();
        }
    }

    private View getItemView(int id) {
        return View.inflate(getActivity(), id, null);
    }

    /**
     * Every holder receives this adapter as its HolderHelper. The grid holder is configured
     * through a chain that passes the tag, location, distance and source tag, with an empty tag
     * type. An unrecognised view type returns null.
     */
    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(View.inflate(getActivity(), R.layout.layout_item_found_photo_title, null), getActivity(), this, mTitleOnClickListener);
        } else if (viewType == TYPE_GRID) {
            return new PhotoHolder(View.inflate(getActivity(), R.layout.layout_item_me_photos2, null), getActivity(), this, mTimer, mItemWidth)
                    .setFromText(fromText)
                    .setTagName(mTagName)
                    .setTagType("")
                    .setLatAndLng(mLat, mLng)
                    .setDistance(mDistance)
                    .setTypeFrom(mTypeFrom);
        } else if (viewType == TYPE_LOADING) {
            return new LoadingViewHolder(View.inflate(getActivity(), R.layout.layout_item_loading, null), getActivity(), this);
        } else if (viewType == TYPE_BIGPHOTO) {
            return new SinglePhotoViewHolder(getItemView(R.layout.layout_discover_single_photo2), getActivity(), this);
        } else if (viewType == TYPE_MAP) {
            return new MapHolder(View.inflate(getActivity(), R.layout.layout_location_photo_header, null), getActivity(), this, fromText, mLat, mLng);
        }
        return null;
    }

    /**
     * Newer holders receive the entity and position; older ABRecyclerViewHolder types receive only
     * the position and fetch their own data.
     */
    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, TimeLineCardEntity data, int position) {
        if(holder instanceof NewABRecyclerViewHolder)
        {
            ((NewABRecyclerViewHolder)holder).onBindViewHolder(data,position);
        }else{
            holder.onBindViewHolder(position);
        }
    }

    /**
     * HolderHelper callback that gives holders the adapter's list as getList returns it.
     */
    @Override
    public List<TimeLineCardEntity> getAllDatas() {
        return getList();
    }

    /**
     * Returns six strings: 0 is the place, 1 the weather in the current locale, 2 the Chinese
     * place, 3 the Chinese weather, 4 the other-locale place and 5 the English weather. A null
     * entity returns the array with all six slots null; otherwise any slot left unfilled stays an
     * empty string.
     */
    private String[] getLocationAndWeatherText(TimeLineCardEntity entity) {
        String zhLocation = "";
        String otherLocation = "";
        String weatherShowText = "";// emoji + weather in the current locale
        String zhText = "";// emoji + Chinese weather
        String otherText = "";// emoji + English weather
        String showText = "";// place name
        String[] zhOranother = new String[6];
        if (TextUtil.isNull(entity)) {
            return zhOranother;
        }

        TimelineBean timelineBean = entity.getTimelineBean();
        if (TextUtil.isValidate(timelineBean)) {
            // geo_new takes priority; geo_json is used only when geo_new fails the validity check.
            if (TextUtil.isValidate(timelineBean.geo_new)) {
                NewDBLBSDataModel lbsDataModel = timelineBean.getNewDBLBSDataModel();
                // Refreshes the place before any place getter runs.
                lbsDataModel.justRefreshLbsPlace();
                // A place is filled in only when lbs_record_type is above 1, so lower types leave
                // all three location slots empty.
                if (lbsDataModel.lbs_record_type > 1) {
                    showText = lbsDataModel.getLbsPlace();
                    zhLocation = lbsDataModel.getLbsLocalityNameByLocale(true);
                    otherLocation = lbsDataModel.getLbsLocalityNameByLocale(false);
                }
                // Weather is added only when both lbs_source and lbs_weather_id are positive;
                // otherwise the weather slots stay empty.
                if (lbsDataModel.lbs_source > 0 && lbsDataModel.lbs_weather_id > 0) {
                    WeatherInstance weatherInstance = WeatherInstance.getInstance(getActivity());
                    WeatherIcon weatherIcon = weatherInstance.mIcons.get(lbsDataModel.lbs_weather_id);
                    // The current-locale text picks the CN or EN display text according to
                    // LocaleUtil.isChinese.
                    String weatherText = LocaleUtil.isChinese() ? weatherIcon.DisplayTextCN : weatherIcon.DisplayTextEN;
                    String zhWeatherText = weatherIcon.DisplayTextCN;
                    String otherWeatherText = weatherIcon.DisplayTextEN;

                    // Null display texts become empty strings, because String.format would
                    // otherwise print "null".
                    weatherText = TextUtil.isNull(weatherText) ? "" : weatherText;
                    zhWeatherText = TextUtil.isNull(zhWeatherText) ? "" : zhWeatherText;
                    otherWeatherText = TextUtil.isNull(otherWeatherText) ? "" : otherWeatherText;
                    // The temperature is rounded to a whole number and given a fixed unit suffix.
                    // For example, text "X" and temperature 23.6 give "X 24" followed by the
                    // suffix, and the icon's emoji plus a space is then put in front.
                    java.lang.String weatherTextFormat = String.format("%1$s %2$s", weatherText, (Math.round(lbsDataModel.lbs_weather_temp) + "\u00baC"));
                    java.lang.String zhWeatherTextFormat = String.format("%1$s %2$s", zhWeatherText, (Math.round(lbsDataModel.lbs_weather_temp) + "\u00baC"));
                    java.lang.String otherWeatherTextFormat = String.format("%1$s %2$s", otherWeatherText, (Math.round(lbsDataModel.lbs_weather_temp) + "\u00baC"));
                    weatherShowText = weatherIcon.emoji + " " + weatherTextFormat;
                    zhText = weatherIcon.emoji + " " + zhWeatherTextFormat;
                    otherText = weatherIcon.emoji + " " + otherWeatherTextFormat;
                }
            } else {
                if (TextUtil.isValidate(timelineBean.geo_json)) {
                    // Older geo_json model: it has no per-locale names, so the Chinese and other
                    // location slots both copy showText.
                    DBLBSDataModel lbsDataModel = timelineBean.getDBLBSDataModel();
                    lbsDataModel.justRefreshLbsPlace();
                    if (lbsDataModel.lbs_record_type > 1) {
                        showText = lbsDataModel.getLbsPlace();
                    }
                    // Copied even when empty, so slots 2 and 4 equal slot 0 on this path.
                    zhLocation = showText;
                    otherLocation = showText;
                    if (lbsDataModel.lbs_source > 0 && lbsDataModel.lbs_weather_id > 0) {
                        WeatherInstance weatherInstance = WeatherInstance.getInstance(getActivity());
                        WeatherIcon weatherIcon = weatherInstance.mIcons.get(lbsDataModel.lbs_weather_id);
                        String weatherText = LocaleUtil.isChinese() ? weatherIcon.DisplayTextCN : weatherIcon.DisplayTextEN;
                        String zhWeatherText = weatherIcon.DisplayTextCN;
                        String otherWeatherText = weatherIcon.DisplayTextEN;

                        weatherText = TextUtil.isNull(weatherText) ? "" : weatherText;
                        zhWeatherText = TextUtil.isNull(zhWeatherText) ? "" : zhWeatherText;
                        otherWeatherText = TextUtil.isNull(otherWeatherText) ? "" : otherWeatherText;
                        java.lang.String weatherTextFormat = String.format("%1$s %2$s", weatherText, (Math.round(lbsDataModel.lbs_weather_temp) + "\u00baC"));
                        java.lang.String zhWeatherTextFormat = String.format("%1$s %2$s", zhWeatherText, (Math.round(lbsDataModel.lbs_weather_temp) + "\u00baC"));
                        java.lang.String otherWeatherTextFormat = String.format("%1$s %2$s", otherWeatherText, (Math.round(lbsDataModel.lbs_weather_temp) + "\u00baC"));
                        weatherShowText = weatherIcon.emoji + " " + weatherTextFormat;
                        zhText = weatherIcon.emoji + " " + zhWeatherTextFormat;
                        otherText = weatherIcon.emoji + " " + otherWeatherTextFormat;
                    }
                }
            }

        }
        zhOranother[0] = showText;
        zhOranother[1] = weatherShowText;
        zhOranother[2] = zhLocation;
        zhOranother[3] = zhText;
        zhOranother[4] = otherLocation;
        zhOranother[5] = otherText;
        return zhOranother;
    }

    /**
     * HolderHelper callback. It returns silently unless the entity and its TimelineBean exist. For
     * vtype 1, the preview bitmap must already be in the Fresco cache; for any other vtype, the
     * local video file must exist.
     */
    @Override
    public void shareAction(TimeLineCardEntity bean, int duration) {
        if (TextUtil.isNull(bean)) {
            return;
        }

        TimelineBean timelineBean = bean.getTimelineBean();
        if (TextUtil.isNull(timelineBean)) {
            return;
        }

        int vType = timelineBean.vtype;
        String preViewUrl = timelineBean.preview_url;
        String videoPath = bean.getVideoPath();
        if (vType == 1) {
            if (FrescoHelper.getBitmapFromFrescoCache(ImageUtil.getImageTypeUrl(preViewUrl), this) == null) {
                return;
            }
        } else {
            //存视频，但是没本地视频路径就跳出函数
            if (TextUtil.isNull(videoPath)) {
                return;
            }

            File videoFile = new File(videoPath);
            if (!videoFile.exists()) {
                return;
            }
        }

        // Captions come from the shared six-slot array; their order is fixed by
        // getLocationAndWeatherText.
        String[] locationAndWeather = getLocationAndWeatherText(bean);

        String showText = locationAndWeather[0];// place name
        String weatherShowText = locationAndWeather[1];// weather in the current locale
        String zhLocation = locationAndWeather[2];// Chinese place name
        String zhText = locationAndWeather[3];// Chinese weather
        String otherLocation = locationAndWeather[4];// non-Chinese place name
        String otherText = locationAndWeather[5];// English weather

        // Three captions are built the same way. Each present part starts with two spaces, a place
        // part also gets a fixed marker symbol, and a single space always closes the caption.
        // Empty place and weather therefore give " ", while place "P" and weather "W" give two
        // spaces, the marker, " P", two spaces, "W" and a trailing space.
        String weiboshowText = "";
        String weiBoZhtext = "";
        String weiBoOtherText = "";
        if (TextUtil.isValidate(showText)) {
            weiboshowText += "  ";
            weiboshowText += "\uD83D\uDCCD ";
            weiboshowText += showText;
        }
        if (TextUtil.isValidate(weatherShowText)) {
            weiboshowText += "  ";
            weiboshowText += weatherShowText;
        }
        weiboshowText += " ";


        if (TextUtil.isValidate(zhLocation)) {
            weiBoZhtext += "  ";
            weiBoZhtext += "\uD83D\uDCCD ";
            weiBoZhtext += zhLocation;
        }
        if (TextUtil.isValidate(zhText)) {
            weiBoZhtext += "  ";
            weiBoZhtext += zhText;
        }
        weiBoZhtext += " ";


        if (TextUtil.isValidate(otherLocation)) {
            weiBoOtherText += "  ";
            weiBoOtherText += "\uD83D\uDCCD ";
            weiBoOtherText += otherLocation;
        }
        if (TextUtil.isValidate(otherText)) {
            weiBoOtherText += "  ";
            weiBoOtherText += otherText;
        }
        weiBoOtherText += " ";
        LogUtil.d("videoPath", "video path : " + bean.getVideoPath());

        // Stays 0 without a sheet height listener, so the sheet then uses the full screen height.
        int navHeight = 0;
        if (mOnSheetHeightListener != null) {
            navHeight = mOnSheetHeightListener.getNavLocation();
        }
        // Giphy entries get an empty location caption, and a null text becomes an empty string.
        // The sheet receives the photo id and only_self_visible, plus the video path and size, so
        // it can act on the video file directly.
        mShareActionSheetDialog = new ShareActionSheetDialog(getActivity()).
                setShareInfo(bean.isGiphy(),
                        bean.getTimelineBean().text != null ? bean.getTimelineBean().text : "",
                        bean.getScreenName(),
                        bean.getTimelineBean().user_twitter_name,
                        bean.getTimelineBean().user_weibo_name,
                        bean.isGiphy() ? "" : weiboshowText, bean.getTimelineBean().web_url, bean.getTimelineBean().preview_url, bean.getTimelineBean().title).
                setShareType(bean.getTimelineBean().vtype).
                builder(DensityUtil.getMetricsHeight(getActivity()) - navHeight, false, bean.getPhotoId(), bean.getTimelineBean().only_self_visible)
                .setZhEnOtherText(weiBoZhtext, weiBoOtherText)
                .setOfficialTags(timelineBean.ots)
                .setFullScreen(false)
                .setVideoFilePath(bean.getVideoPath())
                .setVideoWidth(bean.getTimelineBean().width)
                .setVideoHeight(bean.getTimelineBean().height)
                .setDuration(duration)
                .setOnShareSheetItemClickListener(shareSheetItemClickListener)
                .setOnShareCropClickListener(shareWechatClickListener);
        // Kept in a field so onResume, isDialogShow and permissionClickView can reach it; each new
        // share replaces the reference.
        mShareActionSheetDialog.show();
    }

    /**
     * Call this when the adapter is discarded. A cancelled Timer accepts no new tasks, so holders
     * must not schedule on it afterwards. Unregistering sits inside the null check, which both
     * constructors satisfy by creating the timer.
     */
    public void release() {
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            App.UnregisterEventBus(this);
        }
    }

    /**
     * No header or footer content is bound by this adapter.
     */
    @Override
    protected void onBindFooterView(View view) {

    }

    @Override
    protected void onBindHeaderView(View view) {

    }

    /**
     * Runs for like events delivered by the bus registered in init, and passes the event's entity
     * and like result to likePhoto.
     */
    public void onEventMainThread(LikeMessageEvent mLikeEvent) {
        TimeLineCardEntity cardEntity = mLikeEvent.getTimeLineCardEntity();
        LikePhotoBean likeBean = mLikeEvent.getLikePhotoBean();
        likePhoto(cardEntity, likeBean);
    }

    /**
     * Scans the list for the first entity whose photo id equals the like's photo_id, then copies
     * over every non-null part of the event's entity. A null like in the event means no row ever
     * matches.
     */
    private void likePhoto(TimeLineCardEntity entity, LikePhotoBean photobean) {
        int itemCount = getList().size();
        for (int i = 0; i < itemCount; i++) {
            TimeLineCardEntity bean = getList().get(i);
            LikeBean likeBean = photobean.like;
            if (likeBean == null) {
                continue;
            }

            // Ids are compared with ==; only the first match is updated, because the loop breaks
            // after it.
            if (bean.getPhotoId() == likeBean.photo_id) {
                if (entity != null) {
                    if (entity.getCommentEntityList() != null) {
                        bean.setCommentEntityList(entity.getCommentEntityList());
                    }
                    if (entity.getTimelineBean() != null) {
                        bean.setTimelineBean(entity.getTimelineBean());
                    }

                    if (entity.getLikeEntity() != null) {
                        bean.setLikeEntity(entity.getLikeEntity());
                    }

                    if (entity.getMoreLayout() != null) {
                        bean.setMoreLayout(entity.getMoreLayout());
                    }

                    // Liked and giphy flags are copied from the event entity even when its other
                    // parts were null.
                    bean.setLiked(entity.isLiked());
                    bean.setGiphy(entity.isGiphy());
                }

                // The count, the is_liked flag and the liker list change only when status is true;
                // otherwise the row is just refreshed with the copied data.
                if (photobean.status) {
                    LikeEntity likeEntity = bean.getLikeEntity();
                    likeEntity = LikeUtil.plusLike(getActivity(), likeEntity);
                    TimelineBean timelineBean = bean.getTimelineBean();
                    // Without a TimelineBean, the method returns before notifyItemChanged, so the
                    // row is not redrawn.
                    if (timelineBean == null) {
                        return;
                    }
                    timelineBean.is_liked = true;
                    if (timelineBean.timeline_likes == null) {
                        timelineBean.timeline_likes = new ArrayList<>();
                    }
                    List<LikeBean> like = timelineBean.timeline_likes;
                    // contains relies on LikeBean equality, so a like that is already present is
                    // not added twice.
                    if (!like.contains(likeBean)) {
                        like.add(likeBean);
                    }

                    bean.setLiked(true);
                    // The ten-like flag and an available width of screen width minus 45 dp decide
                    // the likes text layout. For example, 1080 px minus dip2px(45) = 135 gives 945
                    // px.
                    boolean isEnough = likeEntity.isEnoughTen();
                    int screenWidth = DensityUtil.getMetricsWidth(getActivity());
                    int maxWidth = screenWidth - DensityUtil.dip2px(45);
                    StaticLayout layout = StaticLayoutUtil.getDefaultStaticLayout(getMoreLikeSpannable(bean, likeEntity, isEnough), maxWidth);
                    likeEntity.setLayout(layout);
                    bean.setLikeEntity(likeEntity);
                }
                // Only the changed row is rebound, not the whole list.
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Runs for unlike events delivered by the same bus and passes the event's parts to
     * unlikePhoto.
     */
    public void onEventMainThread(UnLikeMessageEvent mLikeEvent) {
        TimeLineCardEntity cardEntity = mLikeEvent.getTimeLineCardEntity();
        LikePhotoBean likeBean = mLikeEvent.getLikePhotoBean();
        unlikePhoto(cardEntity, likeBean);
    }

    /**
     * Mirror of likePhoto. It needs a valid result and like, matches by photo id, copies non-null
     * parts of the outer entity, and when status is true it decrements the count and drops the
     * user's like.
     */
    public void unlikePhoto(TimeLineCardEntity outerEntity, LikePhotoBean photobean) {

        if (TextUtil.isValidate(photobean) && TextUtil.isValidate(photobean.like)) {

            int itemCount = getList().size();
            for (int i = 0; i < itemCount; i++) {
                TimeLineCardEntity innerEntity = getList().get(i);
                if (innerEntity.getPhotoId() == photobean.like.photo_id) {
                    if (outerEntity != null) {
                        if (outerEntity.getCommentEntityList() != null) {
                            innerEntity.setCommentEntityList(outerEntity.getCommentEntityList());
                        }
                        if (outerEntity.getTimelineBean() != null) {
                            innerEntity.setTimelineBean(outerEntity.getTimelineBean());
                        }

                        if (outerEntity.getLikeEntity() != null) {
                            innerEntity.setLikeEntity(outerEntity.getLikeEntity());
                        }

                        if (outerEntity.getMoreLayout() != null) {
                            innerEntity.setMoreLayout(outerEntity.getMoreLayout());
                        }

                        innerEntity.setLiked(outerEntity.isLiked());
                        innerEntity.setGiphy(outerEntity.isGiphy());
                    }
                    if (photobean.status) {
                        LikeEntity likeEntity = innerEntity.getLikeEntity();
                        likeEntity = LikeUtil.subtractLike(getActivity(), likeEntity);
                        innerEntity.getTimelineBean().is_liked = false;
                        List<LikeBean> like = innerEntity.getTimelineBean().timeline_likes;
                        if (TextUtil.isValidate(like)) {
                            // An explicit iterator lets the matching like be removed during
                            // traversal without a ConcurrentModificationException.
                            Iterator<LikeBean> item = like.iterator();
                            while (item.hasNext()) {
                                LikeBean timeline_likes = item.next();
                                if (timeline_likes == null)
                                    continue;
                                if (timeline_likes.user_screen_name == null)
                                    continue;
                                // Likes are matched by user_screen_name rather than by equality;
                                // null entries and null names are skipped, and only the first
                                // match is removed.
                                if (photobean.like != null && timeline_likes.user_screen_name.equals(photobean.like.user_screen_name)) {
                                    item.remove();
                                    break;
                                }
                            }
                        }
                        innerEntity.setLiked(false);
                        // The likes text layout is rebuilt the same way as in likePhoto, so the
                        // row reflects the lower count.
                        boolean isEnough = likeEntity.isEnoughTen();
                        int screenWidth = DensityUtil.getMetricsWidth(getActivity());
                        int maxWidth = screenWidth - DensityUtil.dip2px(45);
                        StaticLayout layout = StaticLayoutUtil.getDefaultStaticLayout(getMoreLikeSpannable(innerEntity, likeEntity, isEnough), maxWidth);
                        likeEntity.setLayout(layout);
                        innerEntity.setLikeEntity(likeEntity);
                    }
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Builds the likes text through SpannedUtil, using this adapter's activity.
     */
    private Spannable getMoreLikeSpannable(TimeLineCardEntity entity, LikeEntity likeEntity, boolean isEnough) {
        return SpannedUtil.getMoreLikeSpannable(getActivity(), entity, likeEntity, isEnough);
    }
}
