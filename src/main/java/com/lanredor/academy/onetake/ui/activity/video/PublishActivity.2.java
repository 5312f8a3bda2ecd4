package com.lanredor.academy.onetake.ui.activity.video;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.MscvModel;
import com.lanredor.academy.onetake.model.PublishTagModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.ValueAnimatorCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.OfficialTagListEvent;
import com.lanredor.academy.onetake.support.events.PublishDraftEvent;
import com.lanredor.academy.onetake.support.interfaces.PublishEditTextCallBack;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.LongVideoUtils;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends AbstractAppCompatActivity implements IWindowCallback, TextWatcher, View.OnClickListener {

    List<HistoryAlbumBean> chooseAlbum;
    RelativeLayout.LayoutParams mLayoutParams, mLayoutParams2, mMentionLayoutParams,
            mListViewLayoutParams;
    private int mRelativeHeight, mParentHeight, mLastHeightDifferece, mEditTextHeight,
            mTitleHeight;

    Animation alphaAnimation;

    @InjectView(R.id.player_video_tvv)
    TextureVideoView player_video_tvv;
    private String mCurrentTimeStamp;

    private boolean hasVideoLocation = false;

    private boolean mCanHide = true;
    private boolean hasAudio;

    private boolean isGetIntentData;

    private boolean isOnlySelfVisiable;

    //1 拍照, 2 录视频
    private int mDataType;

    private int mShareType;

    private long mCreationDate;

    private long mVideoDuration = 0L;

    private long progressTag;

    private boolean isRun;

    private String tagTitle;

    private String mTextContent;

    private long mSelectedAlbum;

    private List<Integer> mDraftList;

    private DraftModel mDraftModel;

    StoryModel mStoryModel;

    /**
     * editText中打标签的光标开始位置
     */
    public int tagStart = -1;

    /**
     * editText中打标签的光标结束位置
     */
    private int tagEnd = -1;

    private int mDataFrom;

    @InjectView(R.id.ptlv_title)
    PublishTextLineView ptlv_title;

    @InjectView(R.id.ptlv_desc)
    PublishTextLineView ptlv_desc;

    /**
     * 发布视频的进度条
     */
    @InjectView(R.id.publish_progress_hpb)
    HorizontalProgressBar publish_progress_hpb;

    @InjectView(R.id.we_chat_comment_layout_rl)
    View we_chat_comment_layout_rl;

    @InjectView(R.id.instagram_layout_rl)
    RelativeLayout instagram_layout_rl;

    @InjectView(R.id.publish_btn_anbtv)
    AvenirNextRegularTextView publish_btn_anbtv;

    @InjectView(R.id.longvideo_progress_anbtr)
    AvenirNextRegularTextView longvideo_progress_anbtr;

    @InjectView(R.id.publish_function_one_listview)
    PageFooterListView publish_function_one_listview;

    @InjectView(R.id.publish_function_one_ll)
    RelativeLayout publish_function_one_ll;

    @InjectView(R.id.publish_function_two_ll)
    View publish_function_two_ll;

    @InjectView(R.id.user_following_plistview)
    PageFooterListView user_following_plistview;

    @InjectView(R.id.title_anrtv)
    AvenirNextRegularTextView title_anrtv;

    @InjectView(R.id.choose_album_layout_rl)
    ViewGroup choose_album_layout_rl;

    @InjectView(R.id.choose_album_layout_empty)
    View choose_album_layout_empty;

    @InjectView(R.id.new_album_layout_rl)
    View new_album_layout_rl;

    @InjectView(R.id.line_below_album_chooser)
    View line_below_album_chooser;

    @InjectView(R.id.draft_btn_rl)
    View draft_btn_rl;

    @InjectView(R.id.draft_line_view)
    View draft_line_view;

    @InjectView(R.id.save_video_success_ll)
    View save_video_success_ll;

    @InjectView(R.id.save_video_success_tv)
    AvenirNextRegularTextView save_video_success_tv;

    @InjectView(R.id.video_label_anret)
    AvenirNextRegularEditText video_label_anret;

    @InjectView(R.id.video_label_title)
    AvenirNextRegularEditText video_label_title;

    //视频数据
    private ArrayList<LongVideosModel> longVideosModels;

    //长视频顶部bar
    @InjectView(R.id.video_top_bar)
    View video_top_bar;

    //图文顶部bar
    @InjectView(R.id.nav_bar_rl)
    RelativeLayout nav_bar_rl;

    //最外层,用来判断软键盘状态
    @InjectView(R.id.parent_relative_layout)
    RelativeLayout mParentRelativeLayout;

    @Override
    protected void getIntentData() {
        Intent publishIntent = getIntent();

        // Early returns here and at the missing bundle leave isGetIntentData false and the
        // StoryModel unset.
        if (publishIntent == null) {
            return;

        }

        mDataFrom = publishIntent.getIntExtra("data_from", -1);
        mDataType = publishIntent.getIntExtra("data_type", -1);
        //图文部分需要分享的内容
        mShareType = mDataType;
        // Type 3 is folded into type 0 before anything else reads it. After this, both the stored
        // type and the share type treat it as the GIF case, so the later GIF hint, layout and
        // StoryModel logic never see a 3.
        if(mDataType==3){
            mDataType = 0;
            mShareType = mDataType;
        }
        hasAudio = publishIntent.getBooleanExtra("has_audio", false);

        Bundle intentDataBundle = publishIntent.getBundleExtra("BundleIntent");

        if (intentDataBundle == null) {

            return;

        }
        mVideoDuration = publishIntent.getLongExtra("video_duration", 0);

        isGetIntentData = true;
        int cameraTypeIntend = publishIntent.getIntExtra("CameraTypeIntent", 0);

        mCurrentTimeStamp = publishIntent.getStringExtra("TimeStampIntent");

        // Without the extra, the creation date is the current time in whole seconds, not
        // milliseconds.
        mCreationDate = publishIntent.getLongExtra("intent_key_creation_date", System.currentTimeMillis() / 1000);

        progressTag = intentDataBundle.getLong("videoprogresstag", -1);

        hasVideoLocation = intentDataBundle.getBoolean("HasVideoLocationContent", false);

        if (mDataType == 2) {
            longVideosModels = publishIntent.getParcelableArrayListExtra("long_videomodel_list");
            // Only long videos (type 2) read a location from their clips. This can overwrite the
            // HasVideoLocationContent flag taken from the bundle just above.
            getVideoLocation();
        }

        tagTitle = intentDataBundle.getString("TagNameBundle");

        mTextContent = intentDataBundle.getString("TextContent");

        mSelectedAlbum = intentDataBundle.getLong("SelectedAlbum", 0l);

        // Draft path (data_from 3). The draft comes from a sticky PublishDraftEvent, not from the
        // intent, so the StoryModel, album ids, visibility, timestamp and comment all come from
        // the draft.
        if (3 == mDataFrom) {

            PublishDraftEvent publishDraftEvent = EventBus.getDefault().getStickyEvent(PublishDraftEvent.class);

            if (publishDraftEvent != null) {
                mDraftModel = publishDraftEvent.getDraftModel();
                mStoryModel = mDraftModel.getStoryModel();
                if (mStoryModel != null) {

                    List<Integer> albumList = mStoryModel.getAlbumIds();
                    mDraftList = albumList;
                    isOnlySelfVisiable = mStoryModel.isOnlySelfVisiable();

                    mCurrentTimeStamp = mDraftModel.getTimeStamp();

                    String text = mStoryModel.getComment();
                    if (!TextUtils.isEmpty(text)) {
                        mTextContent = text;
                    }

                    // A reopened draft is marked as source 5, unless its source is 4, which is
                    // kept as is.
                    if (mStoryModel.getVideoSource() != 4)
                        mStoryModel.setVideoSource(5);

                }
            }

            // The sticky event is removed whether or not it was found. A later publish launch then
            // cannot pick up the same draft again.
            EventBus.getDefault().removeStickyEvent(PublishDraftEvent.class);
        } else {
            // For non-draft launches, both data_from and data_type must be present. Otherwise the
            // method returns before a StoryModel is built, and mStoryModel stays null.
            if (-1 == mDataFrom || -1 == mDataType) return;
        }

        // A new StoryModel is built only when no draft supplied one. Draft stories keep their own
        // size, tags, camera type and creation date.
        if (mStoryModel == null) {
            mStoryModel = new StoryModel();
            if (TextUtil.isValidate(tagTitle)) {
                List<String> list = new ArrayList<>();
                list.add(tagTitle);
                mStoryModel.setTagList(list);
            }
            mStoryModel.setVideoSource(mDataFrom, mDataType);
            mStoryModel.setHasVideoLocation(hasVideoLocation);
            mStoryModel.setTimeStamp(mCurrentTimeStamp);
            // Intent camera value 0 maps to story camera type 2. Any other value maps to 1.
            mStoryModel.setCameraType(cameraTypeIntend == 0 ? 2 : 1);
            // Missing size extras default to a 1080 x 1920 portrait frame.
            int width = publishIntent.getIntExtra("VideoWidthIntent", 1080);
            int height = publishIntent.getIntExtra("VideoHeightIntent", 1920);
            mStoryModel.setWidth(width);
            mStoryModel.setHeight(height);
            mStoryModel.setvType(mDataType);
            mStoryModel.setCreation_date(mCreationDate);
        }

        mStoryModel.setHas_audio(hasAudio);

        // For photos (type 1), the creation date is set again here so that it also applies to
        // drafts. For long videos (type 2), the upload info string is attached instead.
        if (1 == mDataType)
            mStoryModel.setCreation_date(mCreationDate);
        else if (mDataType == 2) {//长视频

            String longVideoInfo=publishIntent.getStringExtra("upload_video_info");
            mStoryModel.setVideoInfo(longVideoInfo);
        }

    }

    /**
     * 获取视频经纬度
     */
    private void getVideoLocation() {
        if (longVideosModels != null) {
            String locationOfVideo = LongVideoUtils.getVideoLocationByVideoModel(longVideosModels);

            // Logs the raw location string before parsing, including empty or null values.
            BuglyLogUtil.writeKeyAndValueLog("VideoLocation", String.format("location : %s", locationOfVideo));
            // 判断位置信息是否为空
            if (!"".equals(locationOfVideo)) {
                // 处理位置信息的字符串
                if (locationOfVideo != null) {
                    // 去掉开头的+
                    if (locationOfVideo.startsWith("+"))
                        locationOfVideo = locationOfVideo.substring(1);

                    // A leading "+" was stripped first, so "+a+b" splits into latitude a and
                    // longitude b. Fewer than two parts counts as no location.
                    String[] split = locationOfVideo.split("\\+");
                    // 不能切割成至少两个，说明当前数据不合法
                    if (split.length >= 2) {
                        // 去掉其中的/
                        try {
                            String latitude = split[0].replace("/", "");
                            String longitude = split[1].replace("/", "");

                            // Double.valueOf throws NumberFormatException for non-numeric parts.
                            // That case falls into the same no-location handling as the other
                            // branches.
                            LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude));
                            GlobalLocationManager.getInstance().startLocation(latLonPoint);

                            hasVideoLocation = true;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();

                            BuglyLogUtil.writeKeyAndValueLog("VideoLocation", String.format("error : %s", e.getMessage()));
                            // No-location handling, repeated in every failure branch: locate
                            // without a point, clear the GPS recommended tag list, and post
                            // OfficialTagListEvent(-2) so listeners know no GPS tags exist.
                            GlobalLocationManager.getInstance().startLocationWithout(null);
                            MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
                            EventBus.getDefault().post(new OfficialTagListEvent(-2));

                            hasVideoLocation = false;
                        }
                    } else {
                        GlobalLocationManager.getInstance().startLocationWithout(null);
                        MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
                        EventBus.getDefault().post(new OfficialTagListEvent(-2));

                        hasVideoLocation = false;
                    }
                } else {
                    GlobalLocationManager.getInstance().startLocationWithout(null);
                    MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
                    EventBus.getDefault().post(new OfficialTagListEvent(-2));

                    hasVideoLocation = false;
                }
            } else {
                GlobalLocationManager.getInstance().startLocationWithout(null);
                MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
                EventBus.getDefault().post(new OfficialTagListEvent(-2));

                hasVideoLocation = false;
            }
        }

    }

    /**
     * 根据软键盘高度调整功能区域的高度
     */
    private void checkHeightDifference() {
        mParentHeight = mParentRelativeLayout.getHeight();
        mLayoutParams = (RelativeLayout.LayoutParams) publish_function_one_ll.getLayoutParams();
        mLayoutParams2 = (RelativeLayout.LayoutParams) publish_function_two_ll.getLayoutParams();
        mMentionLayoutParams = (RelativeLayout.LayoutParams) user_following_plistview.getLayoutParams();
        mListViewLayoutParams = (RelativeLayout.LayoutParams) publish_function_one_listview.getLayoutParams();

        Rect rect = new Rect();
        mParentRelativeLayout.getWindowVisibleDisplayFrame(rect);
        int parentHeight = mParentRelativeLayout.getHeight();
        // 软键盘占用的高度
        int heightDifference = parentHeight - (rect.bottom - rect.top);

        if (mDataType != 2) {
            // mTitleHeight is filled asynchronously by a layout listener. It can still be 0 on the
            // first pass.
            nav_bar_rl.getViewTreeObserver().addOnGlobalLayoutListener(() -> mTitleHeight = nav_bar_rl.getHeight());
        } else {
            video_top_bar.getViewTreeObserver().addOnGlobalLayoutListener(() -> mTitleHeight = video_top_bar.getHeight());
        }

        // The keyboard counts as shown only when it takes more than a third of the layout. In the
        // example, 720 is greater than 640. Smaller differences, such as status or navigation
        // bars, are treated as hidden.
        if (heightDifference > parentHeight / 3 && heightDifference != mLastHeightDifferece) {
            // 软键盘弹出
            mRelativeHeight = mParentHeight - heightDifference - mEditTextHeight - mTitleHeight;
        } else if (heightDifference != mLastHeightDifferece) {
            mRelativeHeight = mParentHeight - mEditTextHeight - mTitleHeight;
            // The keyboard has just closed while mCanHide is false, so it is toggled back open.
            if (!mCanHide) {
                InputMethodManagerUtil.toggleSoftInput(getActivity());
            }
        } else {
            mRelativeHeight = mParentHeight - mEditTextHeight - mTitleHeight;
        }

        // Layout params are reapplied only when the height really changed. mLastHeightDifferece is
        // updated only here, so repeated layout passes with the same keyboard state do nothing.
        if (mLayoutParams.height != mRelativeHeight) {
            mLayoutParams.height = mRelativeHeight;
            mLayoutParams2.height = mRelativeHeight;
            mListViewLayoutParams.height = mRelativeHeight;
            mMentionLayoutParams.height = mRelativeHeight;
            publish_function_one_ll.setLayoutParams(mLayoutParams);
            publish_function_two_ll.setLayoutParams(mLayoutParams2);
            user_following_plistview.setLayoutParams(mMentionLayoutParams);
            publish_function_one_listview.setLayoutParams(mListViewLayoutParams);
            mLastHeightDifferece = heightDifference;
            LogUtil.d("infoinfo", String.format("checkHeightDifference  mRelativeHeight : %s , mParentHeight : %s , heightDifference : %s , mEditTextHeight : %s , mTitleHeight : %s ",
                    mRelativeHeight, mParentHeight, heightDifference, mEditTextHeight, mTitleHeight));
        }
    }

    private void startSaveVideoSuccessAnimation() {
        final RelativeLayout.LayoutParams saveParams = (RelativeLayout.LayoutParams) save_video_success_ll.getLayoutParams();
        AnimationUtil.setValueAnimator(true, new ValueAnimatorCallback() {
            @Override
            public void startCallback() {

            }

            @Override
            public void updateCallback(float fractionPercent) {
                int height = save_video_success_tv.getHeight();
                // Slides the banner up by 75 dp plus the text height, scaled by animation
                // progress. For example, at 3x density with 60 px of text, 225 + 60 = 285, so the
                // top margin is -142 at half progress.
                saveParams.topMargin = (int) (-((DensityUtil.dip2px(75) + height) * fractionPercent));
                save_video_success_ll.setLayoutParams(saveParams);
            }

            @Override
            public void endCallback() {
                // The banner stays for 4 seconds before saveVideoRunnable runs.
                mHandler.postDelayed(saveVideoRunnable, 4000);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("data_from", mDataFrom);
        outState.putInt("data_type", mDataType);

        outState.putSerializable("save_info_storymodel", mStoryModel);

        outState.putString("save_info_mcurrenttimestamp", mCurrentTimeStamp);

        super.onSaveInstanceState(outState);
    }

    /**
     * 恢复数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Missing restored values default to 0, not the -1 used for the intent.
            mDataFrom = savedInstanceState.getInt("data_from", 0);
            mDataType = savedInstanceState.getInt("data_type", 0);
            //图文部分需要分享的内容
            mShareType = mDataType;
            if(mDataType==3){
                mDataType = 0;
                mShareType = mDataType;
            }
            hasAudio = savedInstanceState.getBoolean("has_audio", false);
            /**
             * 视频
             */
            if (mDataType == 2) {
                longvideo_progress_anbtr.setVisibility(View.VISIBLE);
                publish_btn_anbtv.setVisibility(View.GONE);
            } else {
                publish_btn_anbtv.setVisibility(View.VISIBLE);
                longvideo_progress_anbtr.setVisibility(View.GONE);
            }

            mStoryModel = (StoryModel) (savedInstanceState.getSerializable("save_info_storymodel"));

            mCurrentTimeStamp = savedInstanceState.getString("save_info_mcurrenttimestamp");

            // The output file is located from the restored StoryModel timestamp. If it exists, the
            // media is finished, so playback restarts and the publish button is shown ready with
            // progress at 100.
            String outputMediaFile = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());
            File file = new File(outputMediaFile);
            if (file.exists()) {
                player_video_tvv.setVideoPath(outputMediaFile);
                player_video_tvv.start();

                // The draft button appears only for media from source 0 that is not a photo.
                boolean isAlbum = mDataFrom == 0 && 1 != mDataType;
                if (isAlbum) {
                    draft_btn_rl.setVisibility(View.VISIBLE);
                    startAlphaAnimation(draft_btn_rl);
                    draft_line_view.setVisibility(View.VISIBLE);
                    startAlphaAnimation(draft_line_view);
                }

                publish_progress_hpb.setProgress(100);
                publish_btn_anbtv.setEnabled(true);
                publish_btn_anbtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                publish_btn_anbtv.setText(getResources().getString(R.string.BUTTON_PUBLISH));
                publish_btn_anbtv.setBackgroundResource(R.color.colorGold);
                startAlphaAnimation(publish_btn_anbtv);
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_publish);
        ButterKnife.inject(this);
        App.RegisterEventBus(PublishActivity.this);

        if (mDataType == 2) {
            longvideo_progress_anbtr.setVisibility(View.VISIBLE);
            publish_btn_anbtv.setVisibility(View.GONE);
        } else {
            publish_btn_anbtv.setVisibility(View.VISIBLE);
            longvideo_progress_anbtr.setVisibility(View.GONE);
        }

        // 114 dp is reserved for the description box when sizing the function area.
        mEditTextHeight = DensityUtil.dip2px(this, 114);

        // The hint follows the share type: GIF wording for 0, photo wording for 1, video wording
        // for 2.
        if (mShareType == 0)
            video_label_anret.setHint(String.format(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_GIF), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF)));
        else if (mShareType == 1)
            video_label_anret.setHint(String.format(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_GIF), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO)));
        else if (mShareType == 2)
            video_label_anret.setHint(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_VIDEO));

        // Tag cursor tracking is wired only for non-long-video posts. The cursor range is also
        // copied into the shared PublishTagModel.
        if (2 != mDataType) {

            video_label_anret.setPublishEditTextCallBack(new PublishEditTextCallBack() {
                @Override
                public void execute(int start, int end) {
                    tagStart = start;
                    tagEnd = end;
                    PublishTagModel.getInstance().setStartAndEndCursor(start, end);
                    // isRun acts as a one-shot flag. The function layout opens on the first
                    // callback after the flag is set, then the flag is cleared.
                    if (isRun) {
                        isRun = false;
                        showFunctionLayout();
                    }

                }
            });

        }
        title_anrtv.getPaint().setFakeBoldText(true);

        if (chooseAlbum == null) {
            chooseAlbum = new ArrayList<>();
        }

        choose_album_layout_rl.setVisibility(View.GONE);
        new_album_layout_rl.setVisibility(View.GONE);
        choose_album_layout_empty.setVisibility(View.GONE);
        line_below_album_chooser.setVisibility(View.GONE);

        if (1 == mDataType) {

            // The WeChat and Instagram share rows appear only for photos, and only when those apps
            // are installed.
            if (App.getProgramNameByPackageName("com.tencent.mm") != null) {
                we_chat_comment_layout_rl.setVisibility(View.VISIBLE);
            } else {
                we_chat_comment_layout_rl.setVisibility(View.GONE);
            }

            if (App.getProgramNameByPackageName("com.instagram.android") != null) {
                instagram_layout_rl.setVisibility(View.VISIBLE);
            } else {
                instagram_layout_rl.setVisibility(View.GONE);

            }
        }

        initializeAnimation();
    }

    private void showChooseAlbumLayout() {
        choose_album_layout_rl.setVisibility(View.VISIBLE);

        choose_album_layout_empty.setVisibility(View.GONE);
        int size = chooseAlbum.size();
        //把选择专辑放到第1位
        for (int i = 0; i < size; i++) {
            HistoryAlbumBean albumBean = chooseAlbum.get(i);
            // Moves the album matching mSelectedAlbum to the front of the list.
            if (albumBean.id == mSelectedAlbum) {
                chooseAlbum.remove(i);
                chooseAlbum.add(0, albumBean);
            }

        }

    }

    private void hideChooseAlbumLayout() {
        choose_album_layout_rl.setVisibility(View.GONE);
        choose_album_layout_empty.setVisibility(View.VISIBLE);

    }

    private void initializeAnimation() {

        //淡入淡出动画  0 - 1 为显示
        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held back key act once. Encoders are aborted on every back
        // press, before the keyboard is dismissed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            App.abortEncoders();
            if (!mCanHide) {
                InputMethodManagerUtil.hideSoftInput(getActivity());

                // For long videos, hiding the keyboard also hides cursors, moves them to the end,
                // and hides each counter unless it is over its limit.
                if (mDataType == 2) {
                    video_label_anret.setCursorVisible(false);
                    if (video_label_anret.getText().length() != 0) {
                        video_label_anret.setSelection(video_label_anret.length()); //移动光标到最后一位
                    }
                    video_label_title.setCursorVisible(false);
                    if (video_label_title.getText().length() != 0) {
                        video_label_title.setSelection(video_label_title.length()); //移动光标到最后一位
                    }

                    if (!ptlv_title.isOffLimit()) {
                        ptlv_title.setTvVisibility(View.INVISIBLE);
                    }

                    if (!ptlv_desc.isOffLimit()) {
                        ptlv_desc.setTvVisibility(View.INVISIBLE);
                    }
                }

            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 触摸edittext外面
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //视频edittext 外面
        if (mDataType == 2) {
            // Only long-video screens react. On touch down, when isClickEt reports true, the
            // keyboard and cursors are dismissed the same way as on back. The event is always
            // passed on afterwards.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (isClickEt(ev)) {
                    InputMethodManagerUtil.hideSoftInput(getActivity());
                    if (mDataType == 2) {
                        video_label_anret.setCursorVisible(false);
                        if (video_label_anret.getText().length() != 0) {
                            video_label_anret.setSelection(video_label_anret.length()); //移动光标到最后一位
                        }
                        video_label_title.setCursorVisible(false);
                        if (video_label_title.getText().length() != 0) {
                            video_label_title.setSelection(video_label_title.length()); //移动光标到最后一位
                        }

                        if (!ptlv_title.isOffLimit()) {
                            ptlv_title.setTvVisibility(View.INVISIBLE);
                        }

                        if (!ptlv_desc.isOffLimit()) {
                            ptlv_desc.setTvVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

}
