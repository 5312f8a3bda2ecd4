package com.lanredor.academy.onetake.ui.activity.video;

import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.custom.AddRemoveTagButton;
import com.lanredor.academy.onetake.custom.FlowLayout;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.custom.TextTabButton;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.MscvModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.LoadTagsFinishEvent;
import com.lanredor.academy.onetake.support.events.OfficialTagListEvent;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.manager.UserTagManager;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.PublishTagEntity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZUtils;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends AbstractAppCompatActivity implements IWindowCallback, TextWatcher, View.OnClickListener {
    public final static String TAG = PublishActivity.class.getSimpleName();
    LinearLayout official_tag_ll;
    AvRelativeLayout publish_function_ll;
    RelativeLayout publish_function_one_ll;
    View publish_function_two_ll;
    View bottom_empty_view;
    View publish_function_bg;
    View iv_play_button;

    ImageView giphy_retry_iv;
    FlowLayout official_tag_flow_layout;
    View flow_label_rl;
    AvenirNextRegularTextView location_label_anrtv;
    ImageView location_icon_iv;

    int TextUnSelectedColor;
    int TextSelectedColor;
    private int IconUnSelectedColor;
    private int IconSelectedColor;

    public String NoLocation;
    String singnature;

    private String jpgFilePathWithIndex;
    private String videoTypePath;
    private int videoWidth;
    private int videoHeight;
    private int mDataFrom;
    private String mCurrentPlaceAddressName = "";
    private String mCurrentLocName;
    private DraftModel mDraftModel;

    StoryModel mStoryModel;

    boolean isScrollToEmpty = false;

    private int bottom_empty_view_height_for_click_official_tag;

    private ArrayList<OfficialTagBean> mNetTagBeanArrayList = new ArrayList<>();
    private ArrayList<OfficialTagBean> mLocationTagBeanArrayList = new ArrayList<>();
    private ArrayList<OfficialTagBean> mLocalTagBeanArrayList = new ArrayList<>();
    private boolean localHistoryTagFinished = false;
    private boolean netTagFinished = false;
    private boolean onOfficialTagClick = false;
    boolean mscvHavResult;
    boolean gpsHavResult;
    boolean mscvTagAdded;
    boolean gpsTagAdded;

    public static boolean isLoadTagsFinish = false;
    private ArrayList<OfficialTagBean> mOfficialTagBeanArrayList = new ArrayList<OfficialTagBean>();
    ImageTagButton mImageTagButton;
    TextTabButton mTextTabButton;
    private ArrayList<OfficialTagBean> specialPromotionTags = new ArrayList<>();

    /**
     * Collects the net tags whose type is "promotes_at_last" into specialPromotionTags and then
     * refreshes the promotion strip. The list is cleared first, so calling this again rebuilds it
     * rather than appending duplicates.
     */
    private void initSpecialPromotionTagViewOnInitView() {
        specialPromotionTags.clear();
        for (OfficialTagBean bean : mNetTagBeanArrayList) {
            if ("promotes_at_last".equals(bean.getType())) {
                specialPromotionTags.add(bean);
            }
        }
        refreshSpecialPromotionTagHsv();
    }

    /**
     * Builds the recommended-tag row. The image button always comes first in the flow layout, and
     * tag buttons are appended after it in list order.
     */
    private void initOfficialTagViewOnInitView() {
        official_tag_ll.getLayoutParams().width = DensityUtil.getMetricsWidth(this);
        official_tag_flow_layout.getLayoutParams().width = DensityUtil.getMetricsWidth(this);
        mImageTagButton = new ImageTagButton(getActivity());
        mTextTabButton = new TextTabButton(getActivity());
        mTextTabButton.setVideo(true);
        official_tag_flow_layout.addView(mImageTagButton);

        List<OfficialTagBean> netTagBeanArrayList = MscvModel.getInstance().getNetTagBeanArrayList();
        // A null list means the net tags have not arrived yet. netTagFinished then stays false
        // until an OfficialTagListEvent of type 4 sets it.
        if (netTagBeanArrayList != null) {
            mNetTagBeanArrayList.clear();
            mNetTagBeanArrayList.addAll(netTagBeanArrayList);
            netTagFinished = true;
        }

        // data coming from a draft
        if (3 == mDataFrom) {
            ArrayList<OfficialTagBean> ots = mStoryModel.getOts();
            if (ots != null) {
                LogUtil.d("DraftOts", ots.toString());
                mOfficialTagBeanArrayList.addAll(ots);
            }

            if (mDraftModel != null) {
                MscvModel mscvModel = mDraftModel.getMscvModel();
                if (mscvModel != null) {
                    if (mOfficialTagBeanArrayList.size() == 0) {// 当有输入且含有推荐，则推荐不显示出来
                        List<OfficialTagBean> gpsRecTagList = mscvModel.getGpsRecTagList();
                        List<OfficialTagBean> mscvRecTagList = mscvModel.getMscvRecTagList();
                        if (gpsRecTagList != null) {
                            mOfficialTagBeanArrayList.addAll(gpsRecTagList);
                        }
                        if (mscvRecTagList != null) {
                            mOfficialTagBeanArrayList.addAll(mscvRecTagList);
                        }
                    }
                }
            }
            gpsHavResult = true;
            gpsTagAdded = true;
            mscvHavResult = true;
            mscvTagAdded = true;
        } else {
            List<OfficialTagBean> mscvRecTagList = MscvModel.getInstance().getMscvRecTagList();
            List<OfficialTagBean> gpsRecTagList = MscvModel.getInstance().getGpsRecTagList();
            List<OfficialTagBean> exifTagsList = MscvModel.getInstance().getExifTagsList();

            // A null list from MscvModel means that recommendation is still pending. A non-null
            // list, even an empty one, counts as a result.
            mscvHavResult = (mscvRecTagList != null);
            gpsHavResult = (gpsRecTagList != null);

            if (mscvHavResult || gpsHavResult) {
                mOfficialTagBeanArrayList.clear();
                if (mscvHavResult) {
                    LogUtil.d("ChangeOfficialTagActivity", String.format("mscvRecTagList :  %s ", mscvRecTagList.toString()));
                    mOfficialTagBeanArrayList.addAll(mscvRecTagList);
                    mscvTagAdded = true;
                }
                if (exifTagsList != null) {
                    mOfficialTagBeanArrayList.addAll(exifTagsList);
                }
                // GPS tags go into both the displayed list and the location list. The location
                // list is what checkTagAllFinished and ChangeOfficialTagActivity receive as
                // location tags.
                if (gpsHavResult) {
                    LogUtil.d("ChangeOfficialTagActivity", String.format("gpsRecTagList :  %s ", gpsRecTagList.toString()));
                    mOfficialTagBeanArrayList.addAll(gpsRecTagList);
                    mLocationTagBeanArrayList.addAll(gpsRecTagList);
                    gpsTagAdded = true;
                }
            }
            LogUtil.d("URL", String.format("mscvRecTagList==null , %b , gpsRecTagList==null , %b ", mscvRecTagList == null, gpsRecTagList == null));
            mStoryModel.setRecbody(MscvModel.getInstance().getMscvResultObject());
            mStoryModel.setGzhcnbody(MscvModel.getInstance().getGMapGeoCoding("zh-CN"));
            mStoryModel.setGenbody(MscvModel.getInstance().getGMapGeoCoding("en"));
            mStoryModel.setAmapbody(MscvModel.getInstance().getAMapGeoCoding());
            mStoryModel.setAccbody(MscvModel.getInstance().getAccuMapGeoCoding());
            mStoryModel.setLatlngradius(MscvModel.getInstance().getLatlngRadius());
        }
        // When neither result is in, the progress spinner and guessing text are shown. When both
        // are in, the spinner hides and a hint is shown only if no tag was added. When just one is
        // in, the spinner keeps running until the other arrives.
        if (!mscvHavResult && !gpsHavResult) {
            mImageTagButton.showCircleProgressBar();
            mTextTabButton.setText(getString(R.string.TEXT_GUESSING_HASHTAGS));
            official_tag_flow_layout.addView(mTextTabButton);
        } else if (mscvHavResult && gpsHavResult) {
            mImageTagButton.hideCircleProgressBar();
            if (!haveAddTag()) {
                mTextTabButton.setText(getString(R.string.TEXT_HASHTAGS_AND_CATEGORIES));
                official_tag_flow_layout.addView(mTextTabButton);
            } else {
                flow_label_rl.setVisibility(View.GONE);
            }
        } else {
            mImageTagButton.showCircleProgressBar();
        }

        // Only the first button has its left margin cleared, so the row lines up with the image
        // button's edge.
        int size = mOfficialTagBeanArrayList.size();
        for (int i = 0; i < size; i++) {
            OfficialTagBean bean = mOfficialTagBeanArrayList.get(i);
            addTagButtonView(bean, i);
        }

        // Runs after layout. If the measured width is narrower than the screen width minus 20dp,
        // the flow layout is widened to that width. For example, on a 1080px screen with a density
        // of 3, the minimum width is 1080 - 60 = 1020px.
        official_tag_ll.post(new Runnable() {
            @Override
            public void run() {
                int width = official_tag_flow_layout.getWidth();
                LogUtil.d(TAG, String.format("official_tag_flow_layout  1 width : %s ", width));
                if (width < (DensityUtil.getMetricsWidth(PublishActivity.this) - DensityUtil.dip2px(20))) {
                    ViewGroup.LayoutParams layoutParams = official_tag_flow_layout.getLayoutParams();
                    layoutParams.width = DensityUtil.getMetricsWidth(PublishActivity.this) - DensityUtil.dip2px(20);
                    official_tag_flow_layout.setLayoutParams(layoutParams);
                }
            }
        });
        // The story model keeps a reference to the same list, so later additions in
        // onEventMainThread are also seen by the story model.
        mStoryModel.setOts(mOfficialTagBeanArrayList);
        initializeEmptyView();
        getLocalHistorytags();
        official_tag_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the user opens the tag editor, onOfficialTagClick stops late recommendation
                // events from appending to the list the user is editing. The bottom spacer is
                // enlarged so the page can scroll to it on return.
                onOfficialTagClick = true;
                ViewGroup.LayoutParams layoutParams = bottom_empty_view.getLayoutParams();
                layoutParams.height = bottom_empty_view_height_for_click_official_tag;
                bottom_empty_view.setLayoutParams(layoutParams);
                isScrollToEmpty = true;
                IntentUtil.toChangeOfficialTagActivityForResults(getActivity(), mOfficialTagBeanArrayList, mNetTagBeanArrayList,
                        mLocationTagBeanArrayList, mLocalTagBeanArrayList);
            }
        });
    }

    /**
     * Loads every stored user tag on a pool thread at priority 5. An empty name is passed as the
     * filter argument. The results are wrapped as OfficialTagBeans holding only a value. The list
     * and flag are then updated on the UI thread, whether or not any tags were found, so
     * checkTagAllFinished always gets its local-history signal.
     */
    private void getLocalHistorytags() {
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                List<PublishTagEntity> list = UserTagManager.loadUserTagWithTagname("");
                LogUtil.d(TAG, list.size() + "==local List'size");
                if (list.size() > 0) {
                    ArrayList<OfficialTagBean> officialTagBeen = new ArrayList<>();
                    for (PublishTagEntity publishTagEntity : list) {
                        String tagName = publishTagEntity.getTagName();
                        OfficialTagBean officialTagBean = new OfficialTagBean();
                        officialTagBean.setValue(tagName);
                        officialTagBeen.add(officialTagBean);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            localHistoryTagFinished = true;
                            mLocalTagBeanArrayList.addAll(officialTagBeen);
                            checkTagAllFinished();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            localHistoryTagFinished = true;
                            checkTagAllFinished();
                        }
                    });
                }
            }
        });
    }

    /**
     * The finish event is posted only when net tags, local history and GPS tags are all settled.
     * MSCV results are not required. The call can come from several paths, so the event may be
     * posted more than once.
     */
    private void checkTagAllFinished() {
        if (netTagFinished && localHistoryTagFinished && gpsHavResult && gpsTagAdded) {
            isLoadTagsFinish = true;
            LoadTagsFinishEvent event = new LoadTagsFinishEvent(mNetTagBeanArrayList, mLocalTagBeanArrayList, mLocationTagBeanArrayList);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Receives the recommended tag results (image recognition, location and net tags).
     */
    public void onEventMainThread(OfficialTagListEvent event) {
        if (event.getRecommnedTagType() == 1) {
            List<OfficialTagBean> mscvRecTagList = MscvModel.getInstance().getMscvRecTagList();
            mscvHavResult = true;
            LogUtil.d("ChangeOfficialTagActivity", String.format("mscvRecTagList :  %s ", mscvRecTagList.toString()));
            // If every recommended tag is already present, for example from the initial load, the
            // tags are only marked as added. Otherwise they are appended once, and only if the
            // user has not opened the tag editor.
            if (mOfficialTagBeanArrayList.containsAll(mscvRecTagList)) {
                mscvTagAdded = true;
            } else if (!onOfficialTagClick && !mscvTagAdded) {
                mOfficialTagBeanArrayList.addAll(mscvRecTagList);
                mscvTagAdded = true;
            }
        } else if (event.getRecommnedTagType() == 2) {
            List<OfficialTagBean> gpsRecTagList = MscvModel.getInstance().getGpsRecTagList();
            gpsHavResult = true;
            LogUtil.d("ChangeOfficialTagActivity", String.format("gpsRecTagList :  %s ", gpsRecTagList.toString()));
            // GPS tags are compared against and added to the location list only. Unlike the
            // initial load, the displayed tag list is not changed here.
            if (mLocationTagBeanArrayList.containsAll(gpsRecTagList)) {
                gpsTagAdded = true;
            } else if (!onOfficialTagClick && !gpsTagAdded) {
                mLocationTagBeanArrayList.addAll(gpsRecTagList);
                gpsTagAdded = true;
            }
            checkTagAllFinished();
        } else if (event.getRecommnedTagType() == -1) {
            mscvHavResult = true;
            mscvTagAdded = true;
        } else if (event.getRecommnedTagType() == -2) {
            gpsHavResult = true;
            gpsTagAdded = true;
            checkTagAllFinished();
        } else if (event.getRecommnedTagType() == 4) {
            netTagFinished = true;
            mNetTagBeanArrayList.clear();
            mNetTagBeanArrayList.addAll(MscvModel.getInstance().getNetTagBeanArrayList());
            checkTagAllFinished();
        }
        // The flow view is refreshed fully only once both sources have reported and been added.
        // Until then refreshFlowView(false) is used.
        if (mscvHavResult && gpsHavResult && mscvTagAdded && gpsTagAdded) {
            refreshFlowView();
            LogUtil.d("ChangeOfficialTagActivity", "mImageTagButton.hideCircleProgressBar()");
        } else {
            refreshFlowView(false);
        }
    }

    private void addTagButtonView(OfficialTagBean bean, int i) {
        AddRemoveTagButton addRemoveTagButton = official_tag_flow_layout.addTagButtonViewSingleLine(bean, true);
        // addTagButtonViewSingleLine may return null. In that case no margin is adjusted.
        if (null != addRemoveTagButton && 0 == i) {
            addRemoveTagButton.clearLeftMargin();
        }
    }

    private void setGoneTagOrMentionList() {
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        publish_function_bg.setVisibility(View.VISIBLE);
        publish_function_bg.setAlpha(0.7f);
        publish_function_one_ll.setVisibility(View.GONE);
        publish_function_two_ll.setVisibility(View.GONE);
    }

    /**
     * Records the current location into the story model before updating the label. The name is
     * taken from the reverse-geocode preview only when it is valid, and the place address name is
     * reset to empty.
     */
    private void locationHandler() {
        recordInStoryModel();

        BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult = GlobalLocationManager.getInstance().getLBSReGeocodeResult();
        if (lbsReGeocodeResult != null) {
            String previewStr = lbsReGeocodeResult.getPreviewStr();
            if (TextUtil.isValidate(previewStr)) {
                mCurrentLocName = previewStr;
            }
        }

        mCurrentPlaceAddressName = "";
        setLocationLabel();
    }

    /**
     * mCurrentLocName must not be null here, since equals is called on it. Matching NoLocation is
     * what selects the unselected text and icon colours.
     */
    private void setLocationLabel() {
        location_label_anrtv.setText(mCurrentLocName);
        location_label_anrtv.setTextColor(mCurrentLocName.equals(NoLocation) ? TextUnSelectedColor : TextSelectedColor);
        TintColorUtil.tintDrawable(location_icon_iv, mCurrentLocName.equals(NoLocation) ? IconUnSelectedColor : IconSelectedColor);
    }

    private void setLocationLabelForNoPosition() {
        Resources resources = getResources();
        mCurrentLocName = resources.getString(R.string.BUTTON_GET_LOCATION_INFO);
        location_label_anrtv.setText(mCurrentLocName);
        location_label_anrtv.setTextColor(TextUnSelectedColor);
        TintColorUtil.tintDrawable(location_icon_iv, IconUnSelectedColor);
    }

    private void recordInStoryModel() {
        GlobalLocationManager instance = GlobalLocationManager.getInstance();
        BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult = instance.getLBSReGeocodeResult();
        NewDBLBSDataModel newDBLBSDataModel = mStoryModel.getNewDBLBSDataModel();
        newDBLBSDataModel.setLbsRawGps(instance.getRawGPSPoint());
        if (lbsReGeocodeResult != null) {
            newDBLBSDataModel.lbs_locality_name = lbsReGeocodeResult.getPreviewStr();
            newDBLBSDataModel.setNewDBLBSData(lbsReGeocodeResult);
        }
        // A valid locality name sets record type 2; otherwise it is 0.
        if (TextUtil.isValidate(newDBLBSDataModel.lbs_locality_name)) {
            newDBLBSDataModel.lbs_record_type = 2;
        } else {
            newDBLBSDataModel.lbs_record_type = 0;
        }
        mStoryModel.setNewDBLBSDataModel(newDBLBSDataModel);
    }

    void fl_long_video_container_click(View view) {
        // Full-screen playback starts only when a video path exists and the play button is
        // visible. JZUtils.toFullScreen is set before startFullscreen is called.
        if (TextUtil.isValidate(videoTypePath) && iv_play_button.getVisibility() == View.VISIBLE) {
            JZUtils.toFullScreen = true;
            Point point = new Point();
            point.x = videoWidth;
            point.y = videoHeight;
            JZVideoPlayer.startFullscreen(this, 0, jpgFilePathWithIndex, singnature, JZVideoPlayerStandard.class, point, videoTypePath);
        }
    }

    void back_btn_iv_click(View view) {
        onBackPressed();
    }

    void back_btn_video_click(View view) {
        onBackPressed();
    }

    void publish_giphy_root_rl_click() {
        if (giphy_retry_iv.getVisibility() == View.VISIBLE) {
        }
    }

    void draft_btn_iv_click(View v) {
        saveDraft();
    }
}
