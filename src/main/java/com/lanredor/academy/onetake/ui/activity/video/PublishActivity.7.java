package com.lanredor.academy.onetake.ui.activity.video;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.imageproperty.ImagePropertyBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.weather.WeatherIcon;
import com.lanredor.academy.onetake.bean.weather.WeatherInstance;
import com.lanredor.academy.onetake.custom.SpecialPromotionParentView;
import com.lanredor.academy.onetake.model.BitmapModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.HistoryAlbumsEvent;
import com.lanredor.academy.onetake.support.events.JumpFollowingEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.events.RecyclePicModelEvent;
import com.lanredor.academy.onetake.support.events.RefreshTokenEvent;
import com.lanredor.academy.onetake.support.events.StoryModelUploadEvent;
import com.lanredor.academy.onetake.support.events.notifyDraftDataEvent;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.ChactersLengthUtil;
import com.lanredor.academy.onetake.support.utils.ClipboardUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.GIFUtil;
import com.lanredor.academy.onetake.support.utils.MP4Util;
import com.lanredor.academy.onetake.support.utils.MediaDataUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.PhotoUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Publish screen: collects caption, title, albums, visibility and share targets, then fills the
 * StoryModel and hands it off through EventBus before saving a local copy.
 */
public class PublishActivity extends AbstractAppCompatActivity implements IWindowCallback, TextWatcher, View.OnClickListener {

	public static final String TAG = PublishActivity.class.getSimpleName();

	private static int PublishPhotoId = -1111;

	StoryModel mStoryModel;

	RecyclerView choose_album_list;

	ChooseAlbumAdapter mChooseAlbumAdapter;

	ImageView visiable_icon_iv;

	AvenirNextRegularTextView visiable_label_anrtv;

	RelativeLayout weibo_layout_rl;

	RelativeLayout twitter_layout_rl;

	RelativeLayout instagram_layout_rl;

	RelativeLayout facebook_layout_rl;

	View we_chat_comment_layout_rl;

	View new_album_layout_rl;

	View location_layout_rl;

	int TextSelectedColor;

	int TextUnSelectedColor;

	private int IconSelectedColor;

	private int IconUnSelectedColor;

	private boolean isSelfVisiable;

	private boolean isFacebookShare;

	private boolean isWeiboShare;

	private boolean isWeChatShare = false;

	boolean isTwitterShare;

	private boolean isShareToInstagram = false;

	private int mDataFrom;

	private int mDataType;

	AvenirNextRegularEditText video_label_anret;

	AvenirNextRegularEditText video_label_title;

	LinearLayout special_promotion_parent_ll;

	private String mCurrentTimeStamp;

	private Platform mTwitter;

	private boolean mIsFacebookInstalled;

	private AlbumInfoBean newAlbumInfoBean = null;

	//水印開關
	private boolean isOpenWaterMark = SharedPrefUtil.getAppInfoBoolean("if_save_water_mark", true);
	private ArrayList<OfficialTagBean> mOfficialTagBeanArrayList = new ArrayList<>();
	private ArrayList<OfficialTagBean> specialPromotionTags = new ArrayList<>();


	//刷新已加入的标签有哪些
	private void refreshSpecialPromotionTagJoinStatus() {
		// Re-derives each promotion tag's joined flag from the selected tag list, then redraws the
		// tag rows; does nothing when there are no promotion tags.
		int size = specialPromotionTags.size();
		if (size > 0) {
			for (OfficialTagBean officialTagBean : specialPromotionTags) {
				if (mOfficialTagBeanArrayList.contains(officialTagBean)) {
					officialTagBean.setJoin(true);
				} else {
					officialTagBean.setJoin(false);
				}
			}
			//刷新
			refreshSpecialPromotionTagll();
		}
	}

	//刷新孩子的view
	private void initSpecialPromotionTagll() {
		// Clears old rows first so calling this again does not add duplicates.
		special_promotion_parent_ll.removeAllViews();
		for (OfficialTagBean specialPromotionTag : specialPromotionTags) {
			addSpecialPromotionTagItemView(specialPromotionTag);
		}
	}

	private void refreshSpecialPromotionTagll() {
		int childCount = special_promotion_parent_ll.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = special_promotion_parent_ll.getChildAt(i);
			if (view instanceof SpecialPromotionParentView) {
				SpecialPromotionParentView officialTagParentPanelView = (SpecialPromotionParentView) view;
				officialTagParentPanelView.refreshSelf();
			}
		}
	}

	private void addSpecialPromotionTagItemView(OfficialTagBean officialTagBean) {
		SpecialPromotionParentView specialPromotionParentView = new SpecialPromotionParentView(getActivity());
		specialPromotionParentView.setLinearLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OfficialTagBean officialTagBean = specialPromotionParentView.getOfficialTagBean();
				// 标签是否已被添加到动态
				boolean isJoin = !officialTagBean.isJoin();
				officialTagBean.setJoin(isJoin);
				if (isJoin) {
					mOfficialTagBeanArrayList.add(officialTagBean);
				} else {
					mOfficialTagBeanArrayList.remove(officialTagBean);
				}
				specialPromotionParentView.refreshView(officialTagBean, officialTagBean.isJoin());
				refreshFlowView();
			}
		});
		specialPromotionParentView.initView(officialTagBean, officialTagBean.isJoin());
		special_promotion_parent_ll.addView(specialPromotionParentView);
	}

	/**
	 * Toggles self-only visibility. When on, album choice and all share rows are dimmed to 0.3 and
	 * disabled; turning it off restores them.
	 */
	void visiable_layout_rl_click(View view) {
		if (isSelfVisiable) {
			isSelfVisiable = false;
			new_album_layout_rl.setAlpha(1.0f);
			new_album_layout_rl.setEnabled(true);
			choose_album_list.setAlpha(1.0f);
			mChooseAlbumAdapter.setCanClick(true);
			facebook_layout_rl.setAlpha(1.0f);
			facebook_layout_rl.setEnabled(true);
			twitter_layout_rl.setAlpha(1.0f);
			twitter_layout_rl.setEnabled(true);
			weibo_layout_rl.setAlpha(1.0f);
			weibo_layout_rl.setEnabled(true);
			we_chat_comment_layout_rl.setAlpha(1.0f);
			we_chat_comment_layout_rl.setEnabled(true);
			instagram_layout_rl.setAlpha(1.0f);
			instagram_layout_rl.setEnabled(true);
			setUnSelected(visiable_icon_iv, R.drawable.icon_20_unlock);
			visiable_label_anrtv.setTextColor(TextUnSelectedColor);
			textViewSelected(false, visiable_label_anrtv);
		} else {
			isSelfVisiable = true;

			new_album_layout_rl.setAlpha(0.3f);
			new_album_layout_rl.setEnabled(false);
			choose_album_list.setAlpha(0.3f);
			mChooseAlbumAdapter.setCanClick(false);
			facebook_layout_rl.setAlpha(0.3f);
			facebook_layout_rl.setEnabled(false);
			twitter_layout_rl.setAlpha(0.3f);
			twitter_layout_rl.setEnabled(false);
			weibo_layout_rl.setAlpha(0.3f);
			weibo_layout_rl.setEnabled(false);
			we_chat_comment_layout_rl.setAlpha(0.3f);
			we_chat_comment_layout_rl.setEnabled(false);
			instagram_layout_rl.setAlpha(0.3f);
			instagram_layout_rl.setEnabled(false);
			setSelected(visiable_icon_iv, R.drawable.icon_20_lock);
			visiable_label_anrtv.setTextColor(TextSelectedColor);
			textViewSelected(true, visiable_label_anrtv);
		}
	}

	/**
	 * @param icon image view to draw into
	 * @param id   drawable resource id, tinted with the selected color
	 */
	final void setSelected(ImageView icon, int id) {
		// The resource is decoded to a fresh bitmap on each call before tinting.
		BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), id));
		Drawable tintIcon = TintColorUtil.tintDrawable(drawable, ColorStateList.valueOf(IconSelectedColor));
		icon.setImageDrawable(tintIcon);
	}

	final void setUnSelected(ImageView icon, int id) {
		BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), id));
		Drawable tintIcon = TintColorUtil.tintDrawable(drawable, ColorStateList.valueOf(IconUnSelectedColor));
		icon.setImageDrawable(tintIcon);
	}

	public void publishButton(View view) {

		SharedPrefUtil.setAppInfoBoolean("isWeChatShare", isWeChatShare);
		SharedPrefUtil.setAppInfoBoolean("is_share_to_instagram", isShareToInstagram);

		// The share flags are saved even when the button is already disabled, so a repeated tap
		// still records them before returning.
		if (!view.isEnabled()) {
			return;
		}

		String labelString = video_label_anret.getText().toString();
		labelString = labelString.replace("\n", "").replace("　", " ").trim();

		String titleString = video_label_title.getText().toString();
		titleString = titleString.replace("\n", "").replace("　", " ").trim();

		// Only one field is truncated per publish: if the caption is over 140 the title is not
		// checked. The length test ignores emoji but substring counts UTF-16 units, so the cut
		// point can differ from the counted length and may split a surrogate pair.
		if (ChactersLengthUtil.charactersLengthWithoutEmoji(labelString) > 140) {
			labelString = labelString.substring(0, 140);
		} else if (ChactersLengthUtil.charactersLengthWithoutEmoji(titleString) > 40) {
			titleString = titleString.substring(0, 40);
		}

		SharedPrefUtils.putBoolean("isSendVideo",true);

		// Disabling the button here makes any later tap return early, so the story is posted for
		// upload only once.
		view.setEnabled(false);

		// Must run before the share fields below, since it sets the timestamp, visibility and
		// albums they sit beside and may null the LBS model.
		preProcessStoryModel(mCurrentTimeStamp, labelString);
		/**
		 * 设置标题
		 */
		mStoryModel.setTitle(titleString);

		// With self-only visibility every third-party share is cleared on the model, whatever
		// toggles the user set.
		if (isSelfVisiable) { // 仅自己可见时，不能同步类容到其他平台
			mStoryModel.setTwitterAccessTokenSecret(null);
			mStoryModel.setTwitterAccessToken(null);
			mStoryModel.setWeiboAccessToken(null);
			mStoryModel.setShareChatMoment(false);
			mStoryModel.setShareToInstagram(false);
		} else {
			mStoryModel.setShareChatMoment(isWeChatShare);
			mStoryModel.setShareToInstagram(isShareToInstagram);
		}

		final boolean isSinaShare = (!isSelfVisiable && isWeiboShare);

		if (isSinaShare) {
			EventBus.getDefault().post(new RefreshTokenEvent());
		}
		SharedPrefUtils.putBoolean("WEIBO_SHARE_SP", isSinaShare);
		// Twitter counts as on only with a valid authorised platform and its database present, not
		// just the toggle.
		final boolean isTwitterShare = (!isSelfVisiable && this.isTwitterShare && mTwitter != null && mTwitter.isAuthValid() && mTwitter.getDb() != null);
		SharedPrefUtils.putBoolean("TWITTER_SHARE_SP", isTwitterShare);

		refreshVideoWidthHeight();

		boolean isFacebookShare = (!isSelfVisiable && this.mIsFacebookInstalled && this.isFacebookShare);

		SharedPrefUtils.putBoolean("FACEBOOK_SHARE_SP", isFacebookShare);

		SharedPrefUtil.setAppInfoBoolean("showdraftspop", false);

		EventBus.getDefault().post(new RecyclePicModelEvent());

		EventBus.getDefault().post(new StoryModelUploadEvent(mStoryModel));

		// For mDataType 2 no draft refresh is posted.
		if (2 != mDataType) {
			EventBus.getDefault().post(new notifyDraftDataEvent(mStoryModel.getTimeStamp()));
		}
		EventBus.getDefault().post(new JumpFollowingEvent());

		EventBus.getDefault().post(new FinishActivityMessageEvent("PublishVideoPath"));

		EventBus.getDefault().post(new OpenVideoAutoCloseActivityEvent());

		savePublishContent();

		// vType 0 saves the clip as MP4 and GIF; vType 1 saves a still photo. Any other value
		// saves nothing locally.
		if (0 == mStoryModel.getvType()) {

			ImagePropertyBean.getInstance().clear();
			ImagePropertyBean.getInstance().clearAllMap();

			saveMP4AndGIF();
		} else if (1 == mStoryModel.getvType()) {
			savePicture();
		}

	}

	private static String getChineseString(final int resId) {
		return App.getZhResource().getString(resId);
	}

	private void savePublishContent() {

		// The clipboard text is built only when WeChat Moments sharing is on for this story.
		final boolean isShareWechatMoment = mStoryModel.isShareChatMoment();
		if (!isShareWechatMoment) {
			return;
		}

		String comment = video_label_anret.getText().toString().trim();
		String clipboard = "";
		// An empty caption is replaced by a fixed Chinese sentence, always taken from the Chinese
		// resources whatever the device locale.
		if ("".equalsIgnoreCase(comment)) {
			clipboard += String.format(getChineseString(R.string.TEXT_SHARE_JUST_CREATED), getChineseString(R.string.MEDIA_TYPE_PHOTO));
		} else {
			clipboard += comment;
		}
		clipboard += " ";

		NewDBLBSDataModel model = mStoryModel.getNewDBLBSDataModel();
		if (null != model) {

			model.justRefreshLbsPlace(); //强行刷新地理信息的中文名

			String inlineTitle = "";
			// Place name is shown only when lbs_record_type is above 1; lower values mean the
			// location is restricted.
			if (model.lbs_record_type > 1) { //如果LBS信息受限制了就不用显示
				inlineTitle = model.getLbsLocalityNameByLocale(true);
			}
			String WeatherInfo = "";
			if (model.lbs_source > 0) {
				if (model.lbs_weather_id > 0) {
					WeatherInstance instance = WeatherInstance.getInstance(getActivity());
					// Assumes the icon map has an entry for every positive weather id; a missing
					// one leaves weatherIcon null.
					WeatherIcon weatherIcon = instance.mIcons.get(model.lbs_weather_id);

					String DisplayText = weatherIcon.DisplayTextCN;
					if (TextUtil.isNull(DisplayText))
						DisplayText = "";
					// Temperature is rounded to a whole degree, e.g. 19.6 becomes "20ºC", then
					// prefixed with the Chinese weather text.
					String WeatherTempCelsius = Math.round(model.lbs_weather_temp) + "º" + "C"; //摄氏度
					WeatherTempCelsius = String.format("%1$s %2$s", DisplayText, WeatherTempCelsius);
					WeatherInfo = weatherIcon.emoji + " " + WeatherTempCelsius;  // 陽光明媚 20°C
				}
			}
			if (TextUtil.isValidate(inlineTitle)) {
				clipboard += "  \uD83D\uDCCD " + inlineTitle;
			}
			if (TextUtil.isValidate(WeatherInfo)) {
				clipboard += "  " + WeatherInfo;
			}
			clipboard = clipboard + " ";
		}

		ClipboardUtil.copy(this, clipboard);
	}

	/**
	 * 照片保存流程
	 */
	private void savePicture() {
		// The photo file is named by the story timestamp, so republishing the same timestamp
		// overwrites it.
		final String filePath = Config.getPhotoSavePath() + mStoryModel.getTimeStamp() + ".jpg";
		PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
			@Override
			public void run() {
				File file = new File(filePath);
				File fileParent = file.getParentFile();
				// If the target folder can't be written the filtered bitmap is still recycled, so
				// it is freed on both paths.
				if (!FileUtil.isCanWirte(fileParent)) {
					BitmapModel.getInstance().recyclerFilterLocalBitmap();
					return;
				}
				PhotoUtil.saveFileToLocalWithFilter2(getActivity(), BitmapModel.getInstance().getFilterLocalBitmap(), filePath, isOpenWaterMark);
			}
		});
	}

	private void saveMP4AndGIF() {
		LogUtil.d("ljc", "----");
		final String absolutePath = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());
		final int width = mStoryModel.getWidth();
		final int height = mStoryModel.getHeight();
		// The single-thread pool runs MP4 saves one after another; the GIF is built from the saved
		// MP4 only after the two-argument onFinish fires.
		PriorityThreadPoolManager.executeInSingleThreadPool(new PriorityRunnable(5) {
			@Override
			public void run() {
				BuglyLogUtil.writeKeyAndValueLog(TAG, "MP4Util.saveMp4ToSD");
				MP4Util.saveMp4ToSD(getActivity(), absolutePath, true, new ShareActionSheetDialog.OnHandlerMp4ToGifListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish(String abPath) {
						LogUtil.d("ljc", "----" + abPath);
					}

					@Override
					public void onFinish(final String abPath, int type) {
						LogUtil.d("ljc", "----" + abPath);
						// GIF duration is read from the MP4 just written at absolutePath, not from
						// abPath.
						final int gifDuration = MediaDataUtil.getDuration(absolutePath);
						BuglyLogUtil.writeKeyAndValueLog(TAG, "GIFUtil.mp4ToGifForSave");
						GIFUtil.mp4ToGifForSave(absolutePath, width, height, gifDuration, null, -1, isOpenWaterMark);
					}


				}, PublishPhotoId, isOpenWaterMark);
			}
		});
	}

	private void preProcessStoryModel(String currentTimeStamp, String labelString) {

		mStoryModel.setTimeStamp(currentTimeStamp);
		mStoryModel.setOnlySelfVisiable(isSelfVisiable);
		mStoryModel.setComment(labelString);

		EventBus.getDefault().removeStickyEvent(HistoryAlbumsEvent.class);

		List<Integer> albumIds = new ArrayList<>();
		// A newly created album goes first in the id list, ahead of albums picked in the adapter.
		if (TextUtil.isValidate(newAlbumInfoBean)) {
			albumIds.add(newAlbumInfoBean.id);
		}
		for (Integer key : mChooseAlbumAdapter.getTarget().keySet()) {
			albumIds.add(((HistoryAlbumBean) mChooseAlbumAdapter.getTarget().get(key)).id);
		}

		mStoryModel.setAlbumIds(albumIds);

		BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult = GlobalLocationManager.getInstance().getLBSReGeocodeResult();

		// Weather fields are copied only when a reverse-geocode result exists; missing weather id
		// or temperature falls back to 0.
		if (null != lbsReGeocodeResult) {
			mStoryModel.getNewDBLBSDataModel().setLbsWeatherId(GlobalLocationManager.getInstance().getWeatherIconID() != null ?
					GlobalLocationManager.getInstance().getWeatherIconID().intValue() : 0);
			mStoryModel.getNewDBLBSDataModel().setLbsWeatherTemp(GlobalLocationManager.getInstance().getWeatherTemp() != null ?
					GlobalLocationManager.getInstance().getWeatherTemp().floatValue() : 0.0f);
			mStoryModel.getNewDBLBSDataModel().setLbsWeatherMobileLink(GlobalLocationManager.getInstance().getWeatherMobileLink());
		}
		mStoryModel.getNewDBLBSDataModel().setLbsProviderPrecision(GlobalLocationManager.getInstance().getAccuracy() != null ?
				GlobalLocationManager.getInstance().getAccuracy().floatValue() : 0.0f);

		boolean isDraft = 1 == mDataFrom && 1 == mDataType;

		// A hidden location row means the post carries no location: the LBS model and accbody are
		// dropped, overriding the weather and precision values filled in above.
		if (null != location_layout_rl && location_layout_rl.getVisibility() != View.VISIBLE) {
			mStoryModel.setNewDBLBSDataModel(null);
			mStoryModel.clearAccbody();
		}

		TimeZone tz = TimeZone.getDefault();
		// getRawOffset ignores daylight saving, so this is the standard offset, e.g. UTC+8 gives
		// 28800000 ms, stored as 28800 seconds.
		int raw_offset = tz.getRawOffset();  // user current timezone offset to GMT
		raw_offset = raw_offset / 1000;  //毫秒-->秒

		// If the location row was hidden, the LBS model was set to null just above, so this call
		// relies on getNewDBLBSDataModel() still returning an object afterwards.
		mStoryModel.getNewDBLBSDataModel().setlbsTimezone(raw_offset);

		// Raw GPS is attached only for a non-draft publish with the location row visible; a draft
		// (mDataFrom and mDataType both 1) keeps whatever it already had.
		if (!isDraft && null != location_layout_rl && location_layout_rl.getVisibility() == View.VISIBLE) {
			mStoryModel.getNewDBLBSDataModel().setLbsRawGps(GlobalLocationManager.getInstance().getRawGPSPoint());
		}
	}


	void publish_btn_anbtv_click(View view) {
		publishButton(view);
	}

}
