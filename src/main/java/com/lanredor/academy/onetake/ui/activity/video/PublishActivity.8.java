package com.lanredor.academy.onetake.ui.activity.video;

import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.model.MscvModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.IMentionCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.ChooseLocClickEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.ReLocationEvent;
import com.lanredor.academy.onetake.support.events.VideoPreviewEvent;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.share.ShareImageManager;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.ChactersLengthUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.MentionUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.videoeditimage.ImageCacheUtils;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends AbstractAppCompatActivity implements IWindowCallback, TextWatcher, View.OnClickListener {

    AvenirNextRegularTextView publish_btn_anbtv;

    RelativeLayout publish_function_one_ll;
    View publish_function_two_ll;
    View publish_loading_pb_fl;
    HorizontalProgressBar publish_progress_hpb;

    TextView publish_function_text_num;
    TextView publish_function_finish;
    AvRelativeLayout publish_function_ll;

    ImageView preview_sdv;

    ImageView play_iv;
    ImageView pause_iv;
    FrameLayout pause_resume_button;

    SimpleDraweeView video_preview_sdv;
    LinearLayout ll_cover;
    PublishTextLineView ptlv_desc;
    TextureVideoView player_video_tvv;
    private int videoHeight;
    private int videoWidth;
    private String jpgFilePathWithIndex;
    private String videoTypePath;
    private ImageCacheUtils imageCacheUtils;
    private LongVideosModel mCoverTextModel;
    private VideoCoverInfo coverInfo;

    ImageView player_video_right_bottom_iv;

    View draft_btn_rl;
    View draft_line_view;

    boolean isLess3_4;
    String singnature;
    StoryModel mStoryModel;
    private int mDataFrom;
    private int mDataType;
    private String mCurrentLocName;
    private BasePOIResponse.LBSPOIModel mLBSPOIModel;

    private String mCurrentPlaceAddressName = "";
    private ArrayList<OfficialTagBean> mLocationTagBeanArrayList = new ArrayList<>();
    private boolean mCanHide = true;

    private long mVideoDuration = 0;
    private ArrayList<OfficialTagBean> mOfficialTagBeanArrayList = new ArrayList<>();

    private String mVideoPath = "";

    private long progressTag;

    AvenirNextRegularEditText video_label_anret;
    AvenirNextRegularTextView longvideo_progress_anbtr;

    private long lastEventTime = 0;
    private boolean hasRecorderTime = false;
    private int isDeleteMention = 0;

    public void onEventMainThread(VideoSavingEvent event) {
        // Applies only events for the current save (matching progressTag) that move the bar
        // forward. Stale or out-of-order events never move it back.
        if (publish_progress_hpb.getProgress() < event.mProgress && event.videoProgressTag == progressTag) {
            if (mVideoDuration != 0) {
                // The timer starts at the first event whose progress is 20 or more. That event and
                // every earlier one set the "preparing" text. Later events also pass through the
                // else branch, so "preparing" stays visible until at least 2 s have passed since
                // the timer started.
                if (event.mProgress >= 20 && !hasRecorderTime) {
                    hasRecorderTime = true;
                    lastEventTime = System.currentTimeMillis();
                } else {
                    longvideo_progress_anbtr.setText(getResources().getString(R.string.TEXT_PREPARING));
                }
                if (hasRecorderTime) {
                    long time = System.currentTimeMillis();
                    // Waits 2 s after the timer starts, so the rate is measured over a span long
                    // enough to be meaningful.
                    if (time - lastEventTime >= 2000) {
                        int process = event.mProgress - 20;
                        // Estimates the remaining seconds from the rate measured since progress
                        // first reached 20. For example, if 10 s passed while progress went from
                        // 20 to 60, the rate is 10000 / 40 = 250 ms per point, and 40 points
                        // remain, so ceil(250 * 40 / 1000) = 10 s, shown as "00:10".
                        float v = (time - lastEventTime) * 1.f / process * (100 - event.mProgress) / 1000;
                        int ceil = (int) Math.ceil(v);
                        String minutes = String.valueOf(ceil / 60);
                        String seconds = String.valueOf(ceil % 60);
                        if (seconds.length() == 1) {
                            seconds = "0" + seconds;
                        }
                        if (seconds.length() > 2) {
                            seconds = seconds.substring(0, 2);
                        }
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        longvideo_progress_anbtr.setText(String.format(getResources().getString(R.string.BUTTON_REMAINING_TIME) + "  %s:%s", minutes, seconds));
                    }
                }
            }
            publish_progress_hpb.setProgress(event.mProgress);
        }
        // A longPic result is handled only when mDataType is 2 and the tag matches the current
        // save.
        if (event.videoProgressTag == progressTag && event.mProgressFrom.equals("longPic") && mDataType == 2) {
            VideoSavingEvent.VideoBean videoBean = event.videoBean;
            int videoWidth = videoBean.videoWidth;
            int videoHeight = videoBean.videoHeight;
            String videoPath = videoBean.videoPath;
            File file = new File(videoPath);
            coverInfo = event.coverInfo;
            String uploadVideoPath = event.coverInfo.uploadVideoPath;
            File coverFile = new File(uploadVideoPath);
            // A value of 0 is PackageManager.PERMISSION_GRANTED. The share copy is made only when
            // the cover file exists and storage write access has been granted.
            if (coverFile.exists() && ContextCompat.checkSelfPermission(getActivity(),
                    "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                String str = ShareImageManager.getInstance().getShareDirPath() + "/" + coverFile.getName();
                // The publish button stays unclickable while the file is copied on a pool thread.
                // It becomes clickable again only after the copy finishes and the share path has
                // been updated.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        publish_btn_anbtv.setClickable(false);
                    }
                });
                PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
                    @Override
                    public void run() {
                        FileUtil.copyFile(file, str);

                        // This assignment runs on the pool thread after the copy finishes. It can
                        // therefore come after the main-thread assignment below and replace it
                        // with the copy's path.
                        mStoryModel.setVideoSharePath(str);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                publish_btn_anbtv.setClickable(true);
                            }
                        });
                    }
                });
            }
            LogUtil.e("PlayerEncodeVideo", String.format("videoFile : %s, exit : %s", file.getAbsolutePath(), file.exists()));
            // The preview, the cached frames and the cover entry are set up only when the encoded
            // file exists.
            if (file.exists()) {
                mStoryModel.setVideoSharePath(videoPath);
                videoTypePath = videoPath;
                this.videoHeight = videoHeight;
                this.videoWidth = videoWidth;
                loadImageUseGlide(jpgFilePathWithIndex, singnature, video_preview_sdv);
                imageCacheUtils = new ImageCacheUtils();
                // Preloads frames over the whole video duration, presumably for cover selection.
                imageCacheUtils.preloadByPath(videoPath, mVideoDuration);
                ll_cover.setVisibility(View.VISIBLE);
                ll_cover.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            }
        }
        if (event.mProgressFrom.equals("videocover")) {
            // A new timestamp signature makes the image loader treat the cover at the same path as
            // a new image, so an edited cover is shown instead of a cached one.
            singnature = String.valueOf(System.currentTimeMillis());
            loadImageUseGlide2(jpgFilePathWithIndex, singnature, video_preview_sdv);
            mCoverTextModel = event.coverTextModel;
        }
    }


    public void onEventMainThread(VideoPreviewEvent event) {
        String uuid = String.valueOf(System.currentTimeMillis());
        singnature = uuid;
        jpgFilePathWithIndex = MovieFileUtil.getJPGFilePathWithIndex(mStoryModel.getTimeStamp(), 0);
        String outputMediaFile = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());

        // Type 1 shows only a still image. Type 2 only records the output path and does not play
        // it here. Other types play the encoded file inline, and only when the event belongs to
        // the current save.
        if (mDataType == 1) {
            publish_loading_pb_fl.setVisibility(View.GONE);
            loadImageUseGlide(jpgFilePathWithIndex, singnature, preview_sdv);
            preview_sdv.setVisibility(View.VISIBLE);
        } else {
            if (event.videoProgressTag == progressTag) {

                //长视频的路径
                if (mDataType == 2) {
                    mVideoPath = outputMediaFile;
                } else {
                    player_video_tvv.setVisibility(View.VISIBLE);
                    /**
                     * set video view size
                     */
                    player_video_tvv.updateTextureViewSize();
                    player_video_tvv.requestLayout();
                    player_video_tvv.invalidate();
                    LogUtil.d("huangweijie", "videopath : " + outputMediaFile);
                    player_video_tvv.setVideoPath(outputMediaFile);
                    player_video_tvv.start();
                }
            }
        }
        String path = String.format("%1$s%2$s", "file://", jpgFilePathWithIndex);
        // The full-screen button is offered only when isLess3_4 is set.
        if (isLess3_4) {

            player_video_right_bottom_iv.setVisibility(View.VISIBLE);
            player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            player_video_right_bottom_iv.setOnClickListener(view -> {
                IntentUtil.toSingleVideoPlayerActivity(getActivity(), -1, outputMediaFile, path, mStoryModel
                        .getWidth(), mStoryModel.getHeight(), mDataType == 1 ? 1 : 2, "come_from_publish", singnature);
            });
        } else {
            player_video_right_bottom_iv.setVisibility(View.GONE);
        }
        // Type 2 starts in the playing state, so the pause control is shown and the play control
        // is hidden.
        if (mDataType == 2) {
            pause_resume_button.setVisibility(View.VISIBLE);
            pause_iv.setVisibility(View.VISIBLE);
            play_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the current animation first lets the fade restart from the beginning when it is
     * triggered again.
     */
    private void startAlphaAnimation(View view) {
        view.clearAnimation();
        view.startAnimation(alphaAnimation);
    }


    public void onEventMainThread(VideoSavedEvent event) {
        if (event.videoProgressTag == progressTag) {
            // The draft option is revealed only when both mDataFrom and mDataType are 0.
            if (mDataFrom == 0 && 0 == mDataType) {
                draft_btn_rl.setVisibility(View.VISIBLE);
                startAlphaAnimation(draft_btn_rl);
                draft_line_view.setVisibility(View.VISIBLE);
                startAlphaAnimation(draft_line_view);
            }
            publish_progress_hpb.setProgress(100);
            publish_btn_anbtv.setVisibility(View.VISIBLE);
            publish_btn_anbtv.setEnabled(true);

            publish_btn_anbtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            publish_btn_anbtv.setText(getResources().getString(R.string.BUTTON_PUBLISH));
            publish_btn_anbtv.setBackgroundResource(R.color.colorGold);
            longvideo_progress_anbtr.setVisibility(View.GONE);
            startAlphaAnimation(publish_btn_anbtv);

            mStoryModel.setFilterID(event.mFilterId);
            // For type 1, a missing signature or JPG path is filled in here. This covers a saved
            // event that arrives before any preview event set them. The image is loaded only if
            // the preview is not already visible.
            if (mDataType == 1) {

                if (TextUtil.isNull(singnature)) {
                    singnature = String.valueOf(System.currentTimeMillis());
                }
                if (TextUtil.isNull(jpgFilePathWithIndex)) {
                    jpgFilePathWithIndex = MovieFileUtil.getJPGFilePathWithIndex(mStoryModel.getTimeStamp(), 0);
                }
                if (preview_sdv.getVisibility() != View.VISIBLE) {
                    publish_loading_pb_fl.setVisibility(View.GONE);
                    loadImageUseGlide(jpgFilePathWithIndex, singnature, preview_sdv);
                    preview_sdv.setVisibility(View.VISIBLE);
                }
                setExif();
            }

        }


    }


    Animation alphaAnimation;

    public void onEventMainThread(FinishActivityMessageEvent event) {
        LogUtil.d("SAVE_PUBLISH", "FinishActivityMessageEvent");
        if (event.getActivityPath().equals("PublishVideoPath")) {
            // mCanHide is false while the text is over 140 characters. In that state, closing is
            // refused with an alert.
            if (!mCanHide) {
                AppMessage.makeAlertTextHigherNoStatusBarChange(getActivity(), getString(R.string.ALERT_140_CHARS)).show();
            } else {
                // A back request first collapses the open editing panel. Only a second request
                // finishes the activity.
                if (publish_function_ll.getVisibility() == View.VISIBLE) {
                    hideFunctionLayout();
                } else {
                    finish();
                    // Unregistering right after finish stops any events still in flight from
                    // reaching this finished screen.
                    App.UnregisterEventBus(this);
                    overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
                }
            }
        } else if (event.getActivityPath().equals("SaveVideoDraftPath")) {
            finish();
            App.UnregisterEventBus(this);
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    public void onEventMainThread(ReLocationEvent event) {
        locationHandler();
    }


    public void onEventMainThread(ChooseLocClickEvent event) {

        mCurrentLocName = event.getLocLabel();
        setLocationLabel();

        //隐身不记录
        if (event.getSectionType() == 0) {
            removeGpsTags();
            mLBSPOIModel = null;
            // Each branch edits the model's existing location object in place and then sets it
            // again. A null object from the story would throw here.
            NewDBLBSDataModel newDBLBSDataModel = mStoryModel.getNewDBLBSDataModel();
            newDBLBSDataModel.lbs_record_type = 1;
            mCurrentPlaceAddressName = "";
            mStoryModel.setNewDBLBSDataModel(newDBLBSDataModel);

        } else if (event.getSectionType() == 1) {
            restoreGpsTags();

            mLBSPOIModel = null;
            GlobalLocationManager globalLocationManager = GlobalLocationManager.getInstance();
            NewDBLBSDataModel newDBLBSDataModel = mStoryModel.getNewDBLBSDataModel();
            newDBLBSDataModel.setLbsRawGps(globalLocationManager.getRawGPSPoint());
            newDBLBSDataModel.lbs_record_type = 2;
            newDBLBSDataModel.lbs_locality_name = mCurrentLocName;
            newDBLBSDataModel.lbs_locality_name_en = event.getLbs_locality_name_en();
            newDBLBSDataModel.lbs_locality_name_chs = event.getLbs_locality_name_chs();
            mCurrentPlaceAddressName = "";
            mStoryModel.setNewDBLBSDataModel(newDBLBSDataModel);

        } else if (event.getSectionType() == 2) {
            restoreGpsTags();

            // The chosen place is always copied into the location data. mLBSPOIModel is kept only
            // for search results, so in other cases the story receives null.
            if (event.isSearchResult()) {
                this.mLBSPOIModel = event.getLbspoiModel();
            } else {
                this.mLBSPOIModel = null;
            }
            BasePOIResponse.LBSPOIModel lbspoiModel = event.getLbspoiModel();
            NewDBLBSDataModel newDBLBSDataModel = mStoryModel.getNewDBLBSDataModel();
            newDBLBSDataModel.lbs_record_type = 3;
            newDBLBSDataModel.lbs_place_name = lbspoiModel.lbs_place_name;
            newDBLBSDataModel.lbs_place_id = lbspoiModel.lbs_place_id;
            newDBLBSDataModel.lbs_place_types = lbspoiModel.lbs_place_types;
            newDBLBSDataModel.lbs_place_gps = lbspoiModel.lbs_place_gps;
            mCurrentPlaceAddressName = lbspoiModel.lbs_place_detailAddress;
            mStoryModel.setNewDBLBSDataModel(newDBLBSDataModel);
        }
        mStoryModel.setLbsPOIModel(mLBSPOIModel);
    }

    /**
     * Removing before adding keeps the location list free of duplicate GPS tags when this runs
     * repeatedly. The tags are also taken out of the official list, so each tag appears in only
     * one of the two lists.
     */
    private void restoreGpsTags() {
        List<OfficialTagBean> gpsRecTagList = MscvModel.getInstance().getGpsRecTagList();
        boolean b = mLocationTagBeanArrayList.containsAll(gpsRecTagList);
        boolean b1 = mLocationTagBeanArrayList.removeAll(gpsRecTagList);
        boolean added = mLocationTagBeanArrayList.addAll(gpsRecTagList);
        mOfficialTagBeanArrayList.removeAll(gpsRecTagList);
        LogUtil.d("removeGpsTags", "containsAll : " + b + "  removeAll : " + b1 + "  addAll : " + added);
        refreshFlowView();
    }

    /**
     * Hiding the location removes the GPS recommended tags from both lists.
     */
    private void removeGpsTags() {
        List<OfficialTagBean> gpsRecTagList = MscvModel.getInstance().getGpsRecTagList();
        boolean b = mOfficialTagBeanArrayList.removeAll(gpsRecTagList);
        mLocationTagBeanArrayList.removeAll(gpsRecTagList);
        LogUtil.d("removeGpsTags", "removeAll : " + b);
        refreshFlowView();
    }


    /**
     * Restores the labels from a story's saved location data using the record types set in
     * ChooseLocClickEvent. The raw GPS point is refreshed first in every case. Any other record
     * type only refreshes the label.
     */
    private void processLbsData(StoryModel storyModel) {
        if (storyModel != null && storyModel.getNewDBLBSDataModel() != null) {
            GlobalLocationManager globalLocationManager = GlobalLocationManager.getInstance();
            NewDBLBSDataModel newDBLBSDataModel = storyModel.getNewDBLBSDataModel();
            newDBLBSDataModel.setLbsRawGps(globalLocationManager.getRawGPSPoint());
            if (newDBLBSDataModel.lbs_record_type == 1) {
                mLBSPOIModel = null;
                mCurrentPlaceAddressName = "";
                mCurrentLocName = getString(R.string.BUTTON_INVISIBLE_LOCATION);
            } else if (newDBLBSDataModel.lbs_record_type == 2) {
                mLBSPOIModel = null;
                mCurrentPlaceAddressName = "";
                mCurrentLocName = newDBLBSDataModel.lbs_locality_name;
            } else if (newDBLBSDataModel.lbs_record_type == 3) {
                // For type 3, the detail address falls back to "" when the story has no POI model.
                mLBSPOIModel = mStoryModel.getLbsPOIModel();
                mCurrentPlaceAddressName = mLBSPOIModel != null ? mLBSPOIModel.lbs_place_detailAddress : "";
                mCurrentLocName = newDBLBSDataModel.lbs_place_name;
            }
            setLocationLabel();
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.d("hwj", "" + s.toString());
        LogUtil.d("infoinfo", String.format("s : %s , start : %s , before : %s , count : %s ", s, start, before, count));
        // The 140-character limit is counted without emoji. The count always covers the whole
        // field, not just the changed range.
        int themeLengths = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_anret.getText().toString());
        int result = 140 - themeLengths;
        if (result >= 0) {
            // The inline description view gets the counter only when it is visible and mDataType
            // is 2. Otherwise the panel counter and its finish button are used.
            if (ptlv_desc.getVisibility() == View.VISIBLE && mDataType == 2) {
                ptlv_desc.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), result));
                mCanHide = true;
            } else {
                publish_function_text_num.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), result));
                publish_function_finish.setAlpha(1);
                publish_function_finish.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                mCanHide = true;
            }
        } else {
            if (ptlv_desc.getVisibility() == View.VISIBLE && mDataType == 2) {
                ptlv_desc.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(result)));
            } else {
                publish_function_text_num.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(result)));
                // When over the limit, the finish button is dimmed and its touch feedback removed.
                // mCanHide is cleared only on this path.
                publish_function_finish.setAlpha((float) 0.4);
                publish_function_finish.setOnTouchListener(null);
                mCanHide = false;
            }

        }
        if (themeLengths >= 0 && themeLengths <= 140) {
            if (ptlv_desc.getVisibility() == View.VISIBLE && mDataType == 2) {
                ptlv_desc.setTvColor(getResources().getColor(R.color.color92));
                ptlv_desc.setOffLimit(false);
            } else {
                publish_function_text_num.setTextColor(getResources().getColor(R.color.colorLightGray));
            }
        } else if (themeLengths < 0 || themeLengths > 140) {
            if (ptlv_desc.getVisibility() == View.VISIBLE && mDataType == 2) {
                ptlv_desc.setTvColor(getResources().getColor(R.color.colorAlert));
                ptlv_desc.setOffLimit(false);
            } else {
                publish_function_text_num.setTextColor(getResources().getColor(R.color.colorAlert));
            }
        }
        // This handles a single-character deletion in the panel for type 2. If the text before the
        // deletion ended in '#' or '@', as flagged in beforeTextChanged, the panel is reset and
        // the mention and tag parsing below is skipped.
        if (ptlv_desc.getVisibility() != View.VISIBLE && mDataType == 2 && before == 1) {
            if (isDeleteMention == 1) {
                returnInitUInew(publish_function_one_ll);
                return;
            } else if (isDeleteMention == 3) {
                returnInitUInew(publish_function_two_ll);
                return;
            }
        }

        MentionUtil.inputGetMention(s.toString(), new IMentionCallback() {
            @Override
            public void Visiblity(String text) {
            }

            @Override
            public void append(String text) {
            }

            @Override
            public void setText(String text) {

            }

            @Override
            public void Gone() {
            }
        });

        MentionUtil.inputGetTag(s.toString(), video_label_anret.getSelectionEnd(), new IMentionCallback() {
            @Override
            public void Visiblity(String text) {
            }

            @Override
            public void append(String text) {
            }

            @Override
            public void setText(String text) {

            }

            @Override
            public void Gone() {
            }
        });

        // A single typed newline closes the panel instead of being kept. Pasted text has all its
        // newlines stripped. The setText call triggers this watcher again, and the cursor is moved
        // to the end.
        if (count == 1) {
            String substring = s.toString().substring(start, start + 1);
            if ("\n".equals(substring)) {
                hideFunctionLayout();
            }
        } else if (count > 1) {
            String s1 = s.toString();
            if (s1.contains("\n")) {
                s1 = s1.replace("\n", "");
                video_label_anret.setText(s1);
                video_label_anret.setSelection(video_label_anret.getText().length());
            }

        }

    }

    int length;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        // The parameter named before here is the number of characters being replaced, and count is
        // the number of characters inserted. A flag is set only for a pure deletion, and only when
        // the text currently ends in '@', the full-width '＠', or '#'. A value of 3 means '@' and 1
        // means '#'.
        if (s == null || count != 0 || s.length() <= 0) {
            isDeleteMention = 0;
        } else if ('@' == s.charAt(s.length() - 1) || '＠' == s.charAt(s.length() - 1)) {
            isDeleteMention = 3;
        } else if ('#' == s.charAt(s.length() - 1)) {
            isDeleteMention = 1;
        } else {
            isDeleteMention = 0;
        }
    }

}
