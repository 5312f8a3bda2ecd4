package com.lanredor.academy.onetake.ui.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;
import com.lanredor.academy.onetake.ui.presenter.ITouchPresenter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import com.lanredor.academy.onetake.support.callbacks.ValueAnimatorCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.videoedit.VolumeSlideView;
import com.lanredor.academy.onetake.support.utils.WaterMarkBitmapUtil;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditAudioEditHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditImageHolder;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.ViewGroup;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditTextHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NormalBaseAdapter;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditMusicEditHolder;
import com.lanredor.academy.onetake.ui.presenter.TouchPresenterImpl;
import android.support.v4.content.ContextCompat;
import com.lanredor.academy.onetake.VideoTools.FilterView;
import java.util.Set;
import java.util.Iterator;

/**
 * 常规的形态
 * timeText1  ---   timeText2      startTime getStartTime
 * timeText3  --------------                                    duration getCurrentDuration
 * <p>
 * 经过一次移动的形态
 * timeText1     cacheStartTime2(realTime)                   ->增加用户感知usageStartTime usageDuration
 * timeText3  --                                             ->增加用户感知usageStartTime usageDuration
 * <p>
 * 经过一次移动后再次移动的形态
 * timeText1     cacheStartTime2(newUsageTime)                   ->增加用户感知usageStartTime usageDuration
 * timeText3  --                                             ->增加用户感知usageStartTime usageDuration
 */
public class VideoEditHelper {

    private static final String TAG = VideoEditHelper.class.getSimpleName();
    /**
     * Number of milliseconds in one second, used to convert between the two units.
     */
    public static final int TIME_UNIT_MS = 1000;

    public static final int VALUE_SCALE = 1;

    private static final float AUDIO_MUTE_INDICATOR_DEFAULT_BOTTOM_MARGIN = 4f;
    private static final int AUDIO_MUTE_INDICATOR_DEFAULT_HEIGHT = 44;

    /**
     * AUDIO_MUTE_INDICATOR_DEFAULT/CHANGE and HIDE/SHOW are two separate flag pairs. They share
     * the values 0 and 1, so keep them apart when comparing.
     */
    private static final int AUDIO_MUTE_INDICATOR_DEFAULT = 0;
    private static final int AUDIO_MUTE_INDICATOR_CHANGE = 1;

    private static final int AUDIO_MUTE_INDICATOR_HIDE = 0;
    private static final int AUDIO_MUTE_INDICATOR_SHOW = 1;
    /**
     * One second of timeline in pixels: 44 dp, so 44 px at density 1 and 132 px at density 3.
     */
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44.0F);

    private static final int MISSING_FOOTAGE_IV_HALF_WIDTH = DensityUtil.dip2px(10.0F);//每张图片的宽度
    private static final int VOLUME_SLIDE_WIDTH = DensityUtil.dip2px(40.0F);

    private static final int IMAGE_TYPE_FIRST_OFFSET = 2;
    private static final int IMAGE_TYPE_LAST_OFFSET = 2;
    public static final BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1d);

    /**
     * Steps per auto-scroll tick: 0.5 divided by the 0.1 step, rounded half-up to a whole number,
     * gives 5.
     */
    public static final int EXPANSION_OF_AUTO_SCROLL = BigDecimal.valueOf(0.5).divide(IMAGE_SLIDE_MIN_EXPANSION, 0, RoundingMode.HALF_UP).intValue();
    /**
     * Not final, so this minimum audio length can be changed at runtime.
     */
    public static int MIN_AUDIO_TIME_DURATION_MS = 2000;

    //滑动时需要校验缺失素材
    private boolean needCheckMissingFootage;

    private List<ImageView> missingFootageIvs;

    private ArrayList<VideoEditImageEntity> mTimesEntities;

    //暂存所有的recyclerview 的数据
    private ArrayList<VideoEditImageEntity> mImageEntities;
    private ArrayList<VideoEditImageEntity> mTextEntities;


    /////////////////////各种Entities

    private ArrayList<VideoEditImageEntity> mAudioEntities;

    private VideoEditImageAdapter mVideoEditTimesAdapter;

    private VideoEditImageAdapter mVideoEditImageAdapter;

    private VideoEditImageAdapter mVideoEditTextAdapter;


    ////////////////////各种Adapter

    private VideoEditImageAdapter mVideoEditAudioAdapter;

    private LinearLayoutManager mTimesLayoutManager;
    // RecyclerView相关
    private LinearLayoutManager mImagesLayoutManager;
    private LinearLayoutManager mTextLayoutManager;
    private LinearLayoutManager mAudioLayoutManager;  // 长视频的缩略图数据实体集合
    private int mMaxScrollX;
    private int mTimesScrollX;

    //分别标记 图片、时间线、文字、音频 滑动的距离（ps：时间线和文字的总距离 应该和图片的滑动相同）
    private int mImagesScrollX;


    ///////////////各种ScrollX
    private int mAudioScrollX;
    private int mTextScrollX;

    private float sumTime = 0.0f;

    //需要隐藏左箭头的图片位置
    private ArrayList<Integer> needHideLeftArrowPos = new ArrayList<>();
    /**
     * Maps each model to an int pair {start, end} of item positions. The add and reduce methods
     * change the stored array in place.
     */
    private HashMap<LongVideosModel, int[]> mModelListHashMap;

    private HashMap<LongVideosModel, int[]> mAudioModelsListHashMap;

    /**
     * 当前选中的音频
     */
    private LongVideosModel mCurSelectAudioModel;
    // 将所有video片段放进一个 list中，进行颜色区域标记
    private LongVideosModel curSelectVideo;

    /**
     * -1 means no video range is selected. Positions start at 0, so -1 cannot clash with a real
     * one.
     */
    private int videoSelectStart = -1;
    private int videoSelectEnd = -1;

    private long beforeStartTime;
    private long beforeEndTime;
    /**
     * -1 means no duration was recorded at the start of the current right-edge slide.
     */
    private long beforeSlideVideoDurationTime = -1L;



    private float selectedStartScrollX;
    private float selectedEndScrollX;


    private float audioSelectedStartScrollX;
    private float audioSelectedEndScrollX;

    private int mVideoMuteIndicatorHeight = DensityUtil.dip2px(30.0f);
    private int mVideoMuteIndicatorBottomMargin = DensityUtil.dip2px(57.0F);
    //音频静音标记
    private int mAudioMuteIndicatorHeight = DensityUtil.dip2px(AUDIO_MUTE_INDICATOR_DEFAULT_HEIGHT);
    private int mAudioMuteIndicatorBottomMargin = DensityUtil.dip2px(AUDIO_MUTE_INDICATOR_DEFAULT_BOTTOM_MARGIN);

    private boolean isLongPressing;

    // 显示文字用到的长视频模型
    private LongVideosModel curTextVideoModel;
    private boolean isTextTouching = false;
    private boolean isTextSliding = false;
    private int lastInVisibleScrollX = 0;
    // 是否处于拖动状态
    private boolean isAudioSliding = false;

    private boolean isAudioChangeSliding = false;

    private boolean isMusicEdit = false;
    private boolean isTouch = false;

    int defaultVideoLineBottomMargin = DensityUtil.dip2px(86);
    /**
     * Sits half of a 35dp touch area below the 86dp line, so that area is centred on the line. At
     * density 2 this is 172 - 35 = 137 px.
     */
    int defaultVideoTouchBottomMargin = (int) (defaultVideoLineBottomMargin - DensityUtil.dip2px(35) * 1f / 2f);

    int defaultAudioLineBottomMargin = DensityUtil.dip2px(48);
    /**
     * Same centring as the video touch margin, but around the 48dp audio line. At density 2 this
     * is 96 - 35 = 61 px.
     */
    int defaultAudioTouchBottomMargin = (int) (defaultAudioLineBottomMargin - DensityUtil.dip2px(35) * 1f / 2f);

    private ITouchPresenter mTouchPresenter;

    private boolean isAutoScrolling = false;

    // 画面是否自动滑动
    private boolean isSlideVideoAutoScrolling;

    private ArrayList<LongVideosModel.AudioVolume> curSelectedAudioVolumes = new ArrayList<>();

    /**
     * 选中的音频在getAudioLongVideoModels()中的position
     */
    int curSelectAudioModelPosition = -1;


    /**
     * 音频结束位置
     */
    private int curSelectAudioEndPosition = -1;


    private boolean isAudioTouching = false;

    /**
     * -1 means no audio range is selected.
     */
    private int audioSelectStart = -1;//标记一起选中的Audio 起点位置
    private int audioSelectEnd = -1;

    private boolean isHavenInMusicEdit = false;
    private boolean isJumpToNearby = false;
    /**
     * 是否已经有拖动视频发生
     */
    private boolean isSliding = false;
    private boolean contentHasChanged = false;
    // 插入位置
    private int insertPosition;

    private int lastNeedAutoScrollX;//滑动停止时是否需要重置作用域
    private int needResetOutScrollX;
    // 上一次对齐时需要滑动的距离
    private int lastNeedScrollX;//100ms
    private Context mContext;

    private int screenWidth;
    // 视频开头和结尾空余的
    private int VIDEO_START_AND_END_EMPTY_WIDTH;
    //text
    private RecyclerView mTextRecyclerView;

    //视频
    private RecyclerView mImagesRecyclerView;


    ///////////////////////////////////////各种RV
    private RecyclerView mAudioRecyclerView;


    private VideoAudioPlaybackManager manager;//重置作用域时使用的scrollX

    private ChangeOtherCallback mChangeOtherCallback;
    /**
     * Handles every drag, auto-scroll and click on the video, text and audio rows. Each gesture
     * resets contentHasChanged at start, sets it on the first step that moves something, and calls
     * onSlideTouchUp at the end only if it was set.
     */
    private SlideVideoAreaCallback mSlideVideoAreaCallback = new SlideVideoAreaCallback() {

        @Override
        public void onShowSlideText() {

            mChangeOtherCallback.onShowSlideText();
        }

        @Override
        public void onHideSlideText() {

            mChangeOtherCallback.onHideSlideText();
        }

        @Override
        public void onStartSlideVideoRight(int position) {
            isSliding = true;
            isAudioChangeSliding = true;
            contentHasChanged = false;
            refreshCacheTextModels();
            refreshCacheAudioTextModels();
            // The duration at slide start is recorded so the end handler can measure how much the
            // last clip grew. Audio and text caches are refreshed first so the slide works from
            // the current data.
            LongVideosModel longVideosModel = mImageEntities.get(position).getLongVideosModel();
            if (longVideosModel != null) {
                beforeSlideVideoDurationTime = longVideosModel.getCurrentDuration();
            } else {
                beforeSlideVideoDurationTime = -1L;
            }
        }

        @Override
        public void onSlideVideoRight(int position, int offset) {
            int ret = dealRightPosition(position, offset, false);

            // The out-of-range text is only re-checked when the slide really moved the clip.
            if (ret != 0) {
                refreshOutCurTextModel(mTextScrollX);
            }
            // contentHasChanged stays set for the whole gesture once any step changes something.
            // The end handler uses it to decide on touch-up.
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
        }

        @Override
        public void onSlideVideoRightEnd(int position) {
            isJumpToNearby = true;
            isSlideVideoAutoScrolling = false;
            isAudioChangeSliding = false;
            measureSelectedStartAndEndX();

            // 查找时长是否发生了变化
            LongVideosModel longVideosModel = mImageEntities.get(position).getLongVideosModel();
            boolean durationTvVisibleChangeOrRemoveOrContentChanged = false;
            // The audio fill-in below only runs when the slid clip is the last video and its
            // length was recorded at slide start; -1 means there was no model to record.
            if (getVideoLongVideosModels().get(getVideoLongVideosModels().size() - 1) == longVideosModel && beforeSlideVideoDurationTime != -1) {
                long changeTime = longVideosModel.getCurrentDuration() - beforeSlideVideoDurationTime;
                // Only a growth of more than 2000 ms counts. The trailing preview-only audio item
                // becomes a real item only if it starts after the previous audio ends, and then it
                // takes the added time as its length.
                if (changeTime > 2000) {
                    int audioSize = getAudioLongVideoModels().size();
                    if (audioSize > 0) {
                        LongVideosModel justAudio = getAudioLongVideoModels().get(audioSize - 1);
                        if (justAudio.isJustSeeForAudio()) {
                            int audioBeforePos = audioSize - 2;
                            if (audioBeforePos >= 0) {
                                LongVideosModel audioBefore = getAudioLongVideoModels().get(audioBeforePos);
                                // A gap between the previous audio's end and the preview item's
                                // start is needed. Without it the converted item would overlap the
                                // audio before it.
                                if (justAudio.getAudioStartTime() > audioBefore.getAudioStartTime() + audioBefore.getAudioDuration()) {
                                    justAudio.setJustSeeForAudio(false);
                                    justAudio.setAudioDuration(changeTime);
                                    durationTvVisibleChangeOrRemoveOrContentChanged = true;
                                }
                            }
                        }
                    }
                }
            }

            // Invalid audio is always removed. The audio view is rebuilt only if something
            // changed.
            boolean audioRemoved = removeInvalidAudioModel();
            if (durationTvVisibleChangeOrRemoveOrContentChanged || audioRemoved) {
                refreshAudioView();
            }

            // The video change is reported before the touch-up, and before invalid text is
            // removed.
            callVideoChangeAfterSlide(-1, longVideosModel);
            if (contentHasChanged) {
                onSlideTouchUp();
                contentHasChanged = false;
            }
            removeInvalidTextModelAndRefresh();
            int image_end_ent_pos = mImageEntities.size() - 1;
            VideoEditImageEntity image_end_ent = mImageEntities.get(image_end_ent_pos);
            // An end spacer wider than its resting width means the slide left extra room. Animate
            // it back to VIDEO_START_AND_END_EMPTY_WIDTH and keep the other rows' end spacers in
            // step, then fix the scroll position when the animation ends.
            if (image_end_ent.getEmpty_type_width() > VIDEO_START_AND_END_EMPTY_WIDTH) {
                int img_width = image_end_ent.getEmpty_type_width() - VIDEO_START_AND_END_EMPTY_WIDTH;
                int times_end_ent_pos = mTimesEntities.size() - 1;
                VideoEditImageEntity times_end_ent = mTimesEntities.get(times_end_ent_pos);
                int audio_end_ent_pos = mAudioEntities.size() - 1;
                VideoEditImageEntity audio_end_ent = mAudioEntities.get(audio_end_ent_pos);
                VideoEditImageEntity text_end_ent = null;
                if (mTextEntities != null && mTextEntities.size() > 0) {
                    text_end_ent = mTextEntities.get(mTextEntities.size() - 1);
                }
                final VideoEditImageEntity final_text_end_ent = text_end_ent;
                AnimationUtil.setValueAnimator(false, new ValueAnimatorCallback() {
                    @Override
                    public void startCallback() {

                    }

                    @Override
                    public void updateCallback(float fraction) {
                        findVideoDurationTvShowRect(curSelectVideo);
                        if (needCheckMissingFootage) {
                            refreshMissingFootage();
                        }
                        // At each frame the spacer is the resting width plus the extra width
                        // scaled by the animator fraction. The times, text and audio rows get half
                        // a screen plus the same extra, so all rows keep the same end.
                        int image_empty_type_width = VIDEO_START_AND_END_EMPTY_WIDTH + (int) (img_width * fraction);
                        image_end_ent.setEmpty_type_width(image_empty_type_width);
                        int time_empty_type_width = screenWidth / 2 + image_end_ent.getEmpty_type_width() - VIDEO_START_AND_END_EMPTY_WIDTH;
                        times_end_ent.setEmpty_type_width(time_empty_type_width);
                        LogUtil.d(TAG, String.format("onSlideVideoRightEnd image_empty_type_width : %s , time_empty_type_width : %s ", image_empty_type_width, time_empty_type_width));
                        if (final_text_end_ent != null) {
                            final_text_end_ent.setEmpty_type_width(time_empty_type_width);
                        }
                        audio_end_ent.setEmpty_type_width(time_empty_type_width);
                        if (mTextEntities != null && mTextEntities.size() > 0) {
                            mVideoEditTextAdapter.notifyItemChanged(mTextEntities.size() - 1);
                        }
                        mVideoEditAudioAdapter.notifyItemChanged(audio_end_ent_pos);
                        mVideoEditImageAdapter.notifyItemChanged(image_end_ent_pos);
                        mVideoEditTimesAdapter.notifyItemChanged(times_end_ent_pos);
                    }

                    @Override
                    public void endCallback() {
                        // The scroll correction waits for the animation to end, so the final
                        // spacer widths are the ones used.
                        dealScrollXWhenSlideEnd(position, true);
                    }
                });
            } else {
                dealScrollXWhenSlideEnd(position, true);
            }
            // This is cleared as soon as the animation starts, not when it ends, so the end
            // callback runs with isSliding already false.
            isSliding = false;
        }

        @Override
        public void onSlideVideoRightAutoScrollToLeft(int position) {
            int ret = dealRightPosition(position, EXPANSION_OF_AUTO_SCROLL, true);

            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            // Turns the steps actually applied into pixels, rounded half-up: with ret = 5 and a
            // unit width of 88 px, 0.1 × 5 × 88 = 44 px. The scroll follows the change actually
            // made, not the change asked for, so the list stays still once the slide is clamped
            // and ret is 0.
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();

            LogUtil.d(TAG, String.format("onSlideVideoRightAutoScrollToLeft position : %s , needScrollX : %s ", position, needScrollX));
            if (needScrollX != 0) {
                // Only this direction recomputes the exact scroll offset before scrolling. The
                // other right-edge auto-scroll does not.
                calculateExactlyScrollX();

                mImagesRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void onSlideVideoRightAutoScrollToRight(int position) {

            // Marks that an auto-scroll is running. Only the right-edge slide end clears it.
            if (!isSlideVideoAutoScrolling) {
                isSlideVideoAutoScrolling = true;
            }
            int ret = dealRightPosition(position, -EXPANSION_OF_AUTO_SCROLL, true);

            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();

            LogUtil.d(TAG, String.format("onSlideVideoRightAutoScrollToRight position : %s , needScrollX : %s ", position, needScrollX));
            if (needScrollX != 0) {
                mImagesRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void onStartSlideVideoLeft(int position) {
            isSliding = true;
            isAudioChangeSliding = true;
            contentHasChanged = false;
            refreshCacheTextModels();
        }

        @Override
        public void onSlideVideoLeft(int position, int offset) {
            int ret = 0;
            ret = dealLeftPosition(position, offset);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
        }

        @Override
        public void onSlideVideoLeftEnd(int position) {
            isJumpToNearby = true;
            isAudioChangeSliding = false;
            measureSelectedStartAndEndX();

            boolean audioRemoved = removeInvalidAudioModel();
            if (audioRemoved) {
                refreshAudioView();
            }

            LongVideosModel longVideosModel = mImageEntities.get(position).getLongVideosModel();
            callVideoChangeAfterSlide(-1, longVideosModel);

            if (contentHasChanged) {
                onSlideTouchUp();
                contentHasChanged = false;
            }

            removeInvalidTextModelAndRefresh();

            VideoEditImageEntity image_start_ent = mImageEntities.get(0);
            // Same as the right end, but for the leading spacer. The "add music" label moves by
            // the same left margin so it stays lined up with the first clip.
            if (image_start_ent.getEmpty_type_width() > VIDEO_START_AND_END_EMPTY_WIDTH) {
                int img_width = image_start_ent.getEmpty_type_width() - VIDEO_START_AND_END_EMPTY_WIDTH;
                VideoEditImageEntity text_start_ent = null;
                // mTextEntities is not null-checked here as it is in the right-end handler, so it
                // must be set before a left slide ends.
                if (mTextEntities.size() > 0) {
                    text_start_ent = mTextEntities.get(0);
                }
                VideoEditImageEntity times_start_ent = mTimesEntities.get(0);
                VideoEditImageEntity audio_start_ent = mAudioEntities.get(0);
                final VideoEditImageEntity final_text_start_ent = text_start_ent;
                AnimationUtil.setValueAnimator(false, new ValueAnimatorCallback() {
                    @Override
                    public void startCallback() {

                    }

                    @Override
                    public void updateCallback(float fraction) {
                        findVideoDurationTvShowRect(curSelectVideo);
                        if (needCheckMissingFootage) {
                            refreshMissingFootage();
                        }
                        int image_empty_type_width = VIDEO_START_AND_END_EMPTY_WIDTH + (int) (img_width * fraction);
                        image_start_ent.setEmpty_type_width(image_empty_type_width);
                        int margin_Left = image_start_ent.getEmpty_type_width() - VIDEO_START_AND_END_EMPTY_WIDTH;
                        int time_empty_type_width = screenWidth / 2 + margin_Left;
                        times_start_ent.setEmpty_type_width(time_empty_type_width);
                        if (final_text_start_ent != null) {
                            final_text_start_ent.setEmpty_type_width(time_empty_type_width);
                        }
                        // The audio row's leading spacer copies the image spacer width, not the
                        // half-screen width used by the times and text rows.
                        audio_start_ent.setEmpty_type_width(image_start_ent.getEmpty_type_width());
                        LogUtil.d(TAG, String.format("onSlideVideoLeftEnd image_empty_type_width : %s , time_empty_type_width : %s ", image_empty_type_width, time_empty_type_width));
                        if (final_text_start_ent != null) {
                            mVideoEditTextAdapter.notifyItemChanged(0);
                        }
                        mVideoEditImageAdapter.notifyItemChanged(0);
                        mVideoEditTimesAdapter.notifyItemChanged(0);
                        mVideoEditAudioAdapter.notifyItemChanged(0);
                        if (mChangeOtherCallback != null) {
                            mChangeOtherCallback.addVideoAddMusicTvLeftMargin(margin_Left);
                        }
                    }

                    @Override
                    public void endCallback() {
                        dealScrollXWhenSlideEnd(position, false);
                    }
                });
            } else {
                dealScrollXWhenSlideEnd(position, false);
            }
            isSliding = false;
        }

        @Override
        public void onSlideVideoLeftAutoScrollToLeft(int position) {

            // The scroll offset is recomputed before the clip changes, so the next scroll works
            // from the real position rather than a cached one.
            calculateExactlyScrollX();

            int ret = dealLeftPosition(position, EXPANSION_OF_AUTO_SCROLL);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();

            if (needScrollX != 0) {
                mImagesRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void onSlideVideoLeftAutoScrollToRight(int position) {

            calculateExactlyScrollX();

            int ret = dealLeftPosition(position, -EXPANSION_OF_AUTO_SCROLL);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();

            if (needScrollX != 0) {
                mImagesRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void onTextEditClick(int position) {
            if (!checkTextPositionIsValid(position)) {
                return;
            }
            LongVideosModel longVideosModel = mTextEntities.get(position).getLongVideosModel();
            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.onVideoEditTextClick(longVideosModel);
            }
        }

        @Override
        public void onTextDeleteClick(int position) {
            if (!checkTextPositionIsValid(position)) {
                return;
            }
            LongVideosModel longVideosModel = mTextEntities.get(position).getLongVideosModel();
            List<LongVideosModel> textVideosModels = getTextVideosModels();
            // The text model is removed from the list that getTextVideosModels returns, and the
            // view is rebuilt from it.
            textVideosModels.remove(longVideosModel);
            refreshTextView(textVideosModels, null, true);

            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.refreshBottomCoverViewVisibility(false);
            }

            onSlideTouchUp();
        }

        @Override
        public void onSlideTextLeftStart(int position) {
            contentHasChanged = false;
            prepareNearbyJumpData();

            if (!checkTextPositionIsValid(position)) return;
            LongVideosModel longVideosModel = mTextEntities.get(position).getLongVideosModel();
            // The text's start time is saved as its usage start when the drag begins and again
            // when it ends. The slide code can then work from that baseline.
            longVideosModel.setUsageStartTime(longVideosModel.getStartTimeMs());
        }

        @Override
        public void onSlideTextLeft(int position, int time) {
            LogUtil.d(TAG, String.format("onSlideTextLeft position : %s , time : %s ", position, time));
            int ret = dealSlideTextLeft(position, time);

            if (ret != 0) {
                refreshOutCurTextModel(mTextScrollX);
            }
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
        }

        @Override
        public void onSlideTextLeftEnd(int position) {
            if (!checkTextPositionIsValid(position)) return;
            LongVideosModel longVideosModel = mTextEntities.get(position).getLongVideosModel();
            longVideosModel.setUsageStartTime(longVideosModel.getStartTimeMs());

            refreshEndRelateAndRefresh();

            if (contentHasChanged) {
                onSlideTouchUp();
                contentHasChanged = false;
            }
        }

        @Override
        public void onSlideTextLeftAutoScrollToLeft(int position) {

            int ret = dealSlideTextLeft(position, EXPANSION_OF_AUTO_SCROLL);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();

            if (needScrollX != 0) {
                mImagesRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void onSlideTextLeftAutoScrollToRight(int position) {

            int ret = dealSlideTextLeft(position, -EXPANSION_OF_AUTO_SCROLL);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();

            if (needScrollX != 0) {
                mImagesRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void onSlideTextRightStart(int position) {
            contentHasChanged = false;
            prepareNearbyJumpData();

            if (!checkTextPositionIsValid(position)) return;
            LongVideosModel longVideosModel = mTextEntities.get(position).getLongVideosModel();
            // As with the left edge, the current duration is saved as the baseline at both start
            // and end of a right-edge drag.
            longVideosModel.setUsageDurationValue(longVideosModel.getCurrentDurationValue());
        }

        @Override
        public void onSlideTextRight(int position, int time) {
            LogUtil.d(TAG, String.format("onSlideTextRight position : %s , time : %s ", position, time));
            int ret = dealSlideTextRight(position, time);

            if (ret != 0) {
                refreshOutCurTextModel(mTextScrollX);
            }
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
        }

        @Override
        public void onSlideTextRightEnd(int position) {
            if (!checkTextPositionIsValid(position)) return;
            LongVideosModel longVideosModel = mTextEntities.get(position).getLongVideosModel();
            longVideosModel.setUsageDurationValue(longVideosModel.getCurrentDurationValue());

            refreshEndRelateAndRefresh();

            if (contentHasChanged) {
                onSlideTouchUp();
                contentHasChanged = false;
            }
        }

        @Override
        public void onSlideTextRightAutoScrollToLeft(int position) {

            int ret = dealSlideTextRight(position, EXPANSION_OF_AUTO_SCROLL);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
            LogUtil.d(TAG, String.format("onSlideTextRightAutoScrollToLeft time : %s , needScrollX : %s ", ret, needScrollX));
            if (needScrollX != 0) {
                mImagesRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void onSlideTextRightAutoScrollToRight(int position) {

            int ret = dealSlideTextRight(position, -EXPANSION_OF_AUTO_SCROLL);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();

            if (needScrollX != 0) {
                mImagesRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void onSlideTextContentStart(int position) {
            contentHasChanged = false;
            prepareNearbyJumpData();
        }

        @Override
        public void onSlideTextContent(int position, int time) {
            if (!checkTextPositionIsValid(position)) return;
            // While a text item is selected, only that item's content can be dragged. Drags on
            // other rows are ignored.
            if (curTextVideoModel != null && mTextEntities.get(position).getLongVideosModel() != curTextVideoModel) {
                return;
            }
            int ret = dealSlideTextContent(position, time, false);

            if (ret != 0) {
                refreshOutCurTextModel(mTextScrollX);
            }
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
        }

        @Override
        public void onSlideTextContentEnd(int position) {

            refreshEndRelateAndRefresh();

            if (contentHasChanged) {
                onSlideTouchUp();
                contentHasChanged = false;
            }
        }

        @Override
        public void onSlideTextContentAutoScrollToLeft(int position) {
            if (!checkTextPositionIsValid(position)) return;
            calculateExactlyTextScrollX();

            int ret = dealSlideTextContent(position, EXPANSION_OF_AUTO_SCROLL, true);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
            LogUtil.d(TAG, String.format("onSlideTextContentAutoScrollToLeft time : %s , needScrollX : %s ", ret, needScrollX));
            if (needScrollX != 0) {
                mImagesRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void onSlideTextContentAutoScrollToRight(int position) {

            if (!checkTextPositionIsValid(position)) return;
            calculateExactlyTextScrollX();
            // 获取移动之前的第一个可见的 item position
            int firstVisibleItemPosition = mTextLayoutManager.findFirstVisibleItemPosition();
            // Read before the content moves. Once the item shifts, the first visible position can
            // change.
            boolean isTopPosition = (firstVisibleItemPosition != -1 && firstVisibleItemPosition == position);

            int ret = dealSlideTextContent(position, -EXPANSION_OF_AUTO_SCROLL, true);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
            LogUtil.d(TAG, String.format("onSlideTextContentAutoScrollToRight time : %s , needScrollX : %s ", ret, needScrollX));
            if (needScrollX != 0) {
                // 如果是第一个可见的 item，先纠正滑动，再延迟滑动
                if (isTopPosition) {
                    // When the dragged item is the first visible row, the image scroll is held
                    // back until after the next layout pass. The text offset is then recomputed
                    // and the rows are synced before the images scroll.
                    mTextRecyclerView.post(() -> {
                        calculateExactlyTextScrollX();
                        relateScroll(mImagesScrollX, 0);
                        mImagesRecyclerView.scrollBy(needScrollX, 0);
                    });
                } else {
                    mImagesRecyclerView.scrollBy(needScrollX, 0);
                }
            }
        }

        @Override
        public void setLongPressingStatus(boolean isLongPressed) {
            setLongPressing(isLongPressed);
        }

        @Override
        public boolean isMusicEdit() {

            return isMusicEdit;
        }

        @Override
        public boolean isHavenInMusicEdit() {

            return isHavenInMusicEdit;
        }

        @Override
        public void onStartSlideAudioLeft(int position) {

            cacheAudioModelsData();
            prepareNearbyJumpData();
            LongVideosModel model = getAudioLongVideoModels().get(position);
            // The index is not range-checked here, unlike in onStartSlideAudioRight. An
            // out-of-range position throws before the null check is reached.
            if (model == null) return;
            model.setUsageStartTime(model.getAudioStartTime());
            isAudioChangeSliding = true;
            isAudioSliding = true;

            contentHasChanged = false;
        }

        @Override
        public void onSlideAudioLeft(int position, int offset) {

            int ret = dealSlideAudioLeft(position, offset);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            LongVideosModel model = getAudioLongVideoModels().get(position);
            if (model == null) return;

            // Sliding the left edge of the first audio item moves the "add music" view, so it is
            // refreshed.
            if (position == 0) {
                refreshAddMusicView();
            }
        }

        @Override
        public void onSlideAudioLeftEnd(int position) {

            isAudioChangeSliding = false;
            isAudioSliding = false;
            // 修改结束的时候，记录所有的数据
            cacheAudioModelsData();

            // Invalid audio items are removed before the view is rebuilt and the selection is
            // measured, so the measurements match the rebuilt list.
            removeInvalidAudioModel();
            refreshAudioView();
            measureAudioSelectedStartAndEndX();
            updateAudioSlideView(position);

            callAudioChange();
            if (contentHasChanged) {
                onSlideTouchUp();
                contentHasChanged = false;
            }
        }

        @Override
        public void onSlideAudioLeftAutoScrollToLeft(int position) {

            int ret = dealSlideAudioLeft(position, EXPANSION_OF_AUTO_SCROLL);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();

            if (needScrollX != 0) {
                mAudioRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void onSlideAudioLeftAutoScrollToRight(int position) {

            int ret = dealSlideAudioLeft(position, -EXPANSION_OF_AUTO_SCROLL);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();

            if (needScrollX != 0) {
                mAudioRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void onStartSlideAudioRight(int position) {

            cacheAudioModelsData();
            prepareNearbyJumpData();
            // A position outside the audio list ends the handler early. The cache and nearby-jump
            // data have already been refreshed by then.
            if (position < 0 || position >= getAudioLongVideoModels().size()) {
                return;
            }
            LongVideosModel model = getAudioLongVideoModels().get(position);
            if (model == null) return;
            model.setUsageDurationValue(model.getAudioDuration());
            isAudioChangeSliding = true;
            isAudioSliding = true;

            contentHasChanged = false;
        }

        @Override
        public void onSlideAudioRight(int position, int offset) {

            int ret = dealSlideAudioRight(position, offset);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
        }

        @Override
        public void onSlideAudioRightEnd(int position) {

            isAudioChangeSliding = false;
            isAudioSliding = false;

            // 滑动结束，记录所有的数据
            cacheAudioModelsData();

            removeInvalidAudioModel();
            refreshAudioView();
            measureAudioSelectedStartAndEndX();
            updateAudioSlideView(position);

            callAudioChange();
            if (contentHasChanged) {
                onSlideTouchUp();
                contentHasChanged = false;
            }
        }

        @Override
        public void onSlideAudioRightAutoScrollToLeft(int position) {

            int ret = dealSlideAudioRight(position, EXPANSION_OF_AUTO_SCROLL);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
            LogUtil.d(TAG, String.format("onSlideAudioRightAutoScrollToLeft time : %s , needScrollX : %s ", ret, needScrollX));
            if (needScrollX != 0) {
                mAudioRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void onSlideAudioRightAutoScrollToRight(int position) {

            int ret = dealSlideAudioRight(position, -EXPANSION_OF_AUTO_SCROLL);
            if (!contentHasChanged && ret != 0) {
                contentHasChanged = true;
            }
            int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(ret))
                    .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();

            if (needScrollX != 0) {
                mAudioRecyclerView.scrollBy(needScrollX, 0);
            }
        }

        @Override
        public void changeChildDrawingOrder(int position) {

            onAudioItemClick(position);
        }

        @Override
        public int getAudioCurSelectPos() {

            return curSelectAudioModelPosition;
        }

        @Override
        public LongVideosModel getCurSelectAudioModel() {

            return VideoEditHelper.this.getCurSelectAudioModel();
        }

        @Override
        public void onEditAudioEmptyClick(int position) {

            VideoEditImageEntity entity = mAudioEntities.get(position);
            if (entity == null) return;

            // Only an empty item of this view type opens add-music. Any other type is ignored.
            if (288 == entity.getViewType()) {
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.onAddMusicClick(-1);
                }
            }
        }

        @Override
        public boolean checkAddTextVisible(int index) {
            if (mChangeOtherCallback != null) {
                return mChangeOtherCallback.checkAddTextVisible(index);
            }
            return false;
        }

        @Override
        public void onRightAddMusicClick(int position) {
            if (!checkListPositionIsValid(mAudioEntities, position)) return;
            LongVideosModel model = mAudioEntities.get(position).getLongVideosModel();
            if (model == null) return;

            // A new track is placed after the clicked one. If the model is not in the list,
            // indexOf gives -1 and the index becomes 0.
            int indexOf = getAudioLongVideoModels().indexOf(model);
            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.onAddMusicClick(indexOf + 1);
            }
        }


        @Override
        public void onLeftAddMusicClick(int position) {
            if (!checkListPositionIsValid(mAudioEntities, position)) return;
            LongVideosModel model = mAudioEntities.get(position).getLongVideosModel();
            if (model == null) return;
            int indexOf = getAudioLongVideoModels().indexOf(model);
            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.onAddMusicClick(indexOf);
            }
        }

        @Override
        public int getCurAudioScrollX() {

            return mAudioScrollX;
        }

        @Override
        public long getVideoSumTime() {

            // sumTime is a float and is cut down to whole milliseconds, not rounded.
            return Float.valueOf(sumTime).longValue();
        }

        @Override
        public void onAudioMuteClick(boolean isMute) {
            manager.setAllAudioMute(isMute);
            refreshAudioMuteTvPos();
            if (isMute) {
                // If clearing the selection does not refresh the items, the visible ones are
                // refreshed here, so every path redraws them once.
                boolean result = clearCurAudioSelected();
                if (!result) {
                    // 刷新所有的可视控件
                    refreshVisibleAudioItem();
                }
            } else {
                // 刷新所有的可视控件
                refreshVisibleAudioItem();
            }
            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.onAudioMuteClick(isMute, isMusicEdit);
            }
            onSwitchMute();
        }

        @Override
        public Activity getActivity() {
            // Returns null when the helper was built with a non-Activity context.
            if (mContext instanceof Activity) {
                return (Activity) mContext;
            }
            return null;
        }

        @Override
        public boolean isAudioSliding() {

            // This returns the change-sliding flag, not isAudioSliding. The two are set and
            // cleared together in the audio handlers, but the video slides set only the first one.
            return isAudioChangeSliding;
        }

        @Override
        public boolean hasJustSeeAudioItem() {

            List<LongVideosModel> models = getAudioLongVideoModels();
            // This is true only when the audio list is not empty and its last item is the
            // preview-only one.
            return TextUtil.isValidate(models) && models.get(models.size() - 1).isJustSeeForAudio();
        }

        @Override
        public void callChangeAudio(int audioRecyclerViewItemPosition, long selectedStartXTime, long selectedEndXTime, float value, boolean isReset) {

            boolean needRefreshSelected = false;
            if (audioRecyclerViewItemPosition < 0 || audioRecyclerViewItemPosition >= mAudioEntities.size())
                return;
            // A zero-length range or a zero value skips the video volume step. Only a video whose
            // start and end both exactly match the selected range gets the volume. The loop stops
            // once the range ends before a clip's start.
            if (selectedStartXTime != selectedEndXTime && value != 0) {
                // 找到与选中区间完全对应的视频
                long sumTime = 0;
                List<LongVideosModel> videos = getVideoLongVideosModels();
                for (LongVideosModel model : videos) {
                    long endTime = sumTime + model.getCurrentDuration();
                    if (sumTime == selectedStartXTime && endTime == selectedEndXTime) {
                        model.setAudioVolume(value);
                    } else if (selectedEndXTime < sumTime) {
                        break;
                    }
                    sumTime = endTime;
                }
            }


            LongVideosModel audioModel = mAudioEntities.get(audioRecyclerViewItemPosition).getLongVideosModel();
            if (audioModel != null) {
                ArrayList<LongVideosModel.AudioVolume> audioVolumes = audioModel.getAudioVolumes();
                if (TextUtil.isValidate(audioVolumes)) {
                    // 检查当前的音量区间是否全为0
                    boolean isCurOtherZero = true;
                    for (LongVideosModel.AudioVolume volume : audioVolumes) {
                        if (volume.getVolume() != 0) {
                            isCurOtherZero = false;
                            break;
                        }
                    }
                    // If every volume range of the track is 0, the track is removed. This never
                    // happens when it is the only track, and never when there are exactly two
                    // tracks and the second is the preview-only one.
                    if (isCurOtherZero) {
                        int num = getAudioLongVideoModels().size();
                        if (num > 1) {
                            if (num != 2 || !getAudioLongVideoModels().get(num - 1).isJustSeeForAudio()) {
                                // 移除当前的音轨因为所有的音量区间都为0
                                getAudioLongVideoModels().remove(audioModel);
                                // 移除音轨之后，重置音轨
                                clearCurSelectAudioAndRefreshTouchView();
                                needRefreshSelected = true;
                            }
                        }
                    } else {
                        // A silent first range is cut off. The track starts at that range's end
                        // and loses its length. The next range becomes selected. This assumes
                        // another range is still left after the removal.
                        LongVideosModel.AudioVolume first = audioVolumes.get(0);
                        if (first.getVolume() == 0) {
                            long startTime = first.getEndTime();
                            long subTime = first.getDuration();
                            // 更新时间段
                            audioModel.setAudioStartTime(startTime);
                            long currentTime = audioModel.getAudioDuration();
                            audioModel.setAudioDuration(currentTime - subTime);
                            // 移除前面的
                            audioVolumes.remove(first);
                            LongVideosModel.AudioVolume firstEntity = audioVolumes.get(0);
                            // 设置UI的选中状态
                            firstEntity.setSelected(true);
                            refreshAudioSelectPos(mAudioEntities, firstEntity, firstEntity);
                            needRefreshSelected = true;
                        }
                        // A silent last range only shortens the track. The start time stays the
                        // same.
                        LongVideosModel.AudioVolume last = audioVolumes.get(audioVolumes.size() - 1);
                        if (last.getVolume() == 0) {
                            long subTime = last.getDuration();
                            long currentTime = audioModel.getAudioDuration();
                            // 更新时间段
                            audioModel.setAudioDuration(currentTime - subTime);
                            // 移除后面的
                            audioVolumes.remove(last);
                            needRefreshSelected = true;
                        }
                    }
                    // The audio row is rebuilt and measured again only when the track or its
                    // ranges actually changed.
                    if (needRefreshSelected) {
                        // 区间发生变化的时候才变化
                        removeInvalidAudioModel();
                        refreshAudioView(getAudioLongVideoModels());
                        measureAudioSelectedStartAndEndX();
                        updateAudioSlideView(curSelectAudioModelPosition);
                        refreshAudioSelectPos();
                    }
                }
            }

            callAudioChange();
            // isReset marks the end of a gesture, so only then is the touch-up handling run.
            if (isReset) {
                onSlideTouchUp();
            }
        }
    };//当前选中的视频起止下标

    private ArrayList<Long> timeList = new ArrayList<>();

    private boolean needResetOutTextModel = false;
    // 视频中心偏移量
    private int VIDEO_HALF_SCREEN;
    // 视频的音乐按钮长度
    private int VIDEO_MUTE_BUTTON_WIDTH;
    // 视频的添加音乐宽度
    private int VIDEO_ADD_WIDTH;
    // 静音按钮offset需要加多出来一坨
    private int VIDEO_MUTE_LEFT_EMPTY_WIDTH;
    // 音频+模块的加宽
    private int AUDIO_ADD_WIDTH;
    //关闭声音的宽度
    private int ALL_MUTE_TV_WIDTH;

    //时间轴
    private RecyclerView mTimesRecyclerView;
    /**
     * 时间文字view
     */
    private TextView videoDurationTv;
    private View videoVolumeLine;

    private VolumeSlideView videoVolumeTouch;
    private View audioVolumeLine;

    // added for audio module
    private VolumeSlideView audioVolumeTouch;


    private FrameLayout mVideoEditMissingFootageFl;

    private float videoVolumeSlideUnit;
    private float audioVolumeSlideUnit;

    /**
     * Without a playback manager these give a new empty list, so callers always get a list to
     * read.
     */
    private List<LongVideosModel> getVideoLongVideosModels() {
        if (manager != null) {
            return manager.getVideosModelList();
        } else {
            return new ArrayList<>();
        }
    }

    private List<LongVideosModel> getAudioLongVideoModels() {
        if (manager != null) {
            return manager.getMusicModelList();
        } else {
            return new ArrayList<>();
        }
    }

    private List<LongVideosModel> getTextVideosModels() {
        if (manager != null) {
            return manager.getTextModelList();
        } else {
            return new ArrayList<>();
        }
    }

    public void setMissingFootageIvs(List<ImageView> missingFootageIvs) {
        this.missingFootageIvs = missingFootageIvs;
        needCheckMissingFootage = true;
    }

    public boolean isInTextSelectStatus() {
        return curTextVideoModel != null;
    }

    /**
     * With no selected video this gives 0, which cannot be told apart from a selection at index 0.
     */
    public int getCurSelectVideoPosition() {
        if (curSelectVideo != null) {
            return getVideoLongVideosModels().indexOf(curSelectVideo);
        }
        return 0;
    }

    public boolean isCanShowTextRV() {
        return getTextVideosModels() != null && getTextVideosModels().size() > 0;
    }

    private LongVideosModel getCurSelectVideo() {
        return curSelectVideo;
    }

    public VideoEditHelper(Context mContext, RecyclerView mImagesRecyclerView, RecyclerView mTimesRecyclerView, RecyclerView mAudioRecyclerView, RecyclerView mTextRecyclerView, TextView videoDurationTv,
                           View videoVolumeLine, VolumeSlideView videoVolumeTouch, View leftTouchView, View rightTouchView,
                           View audioVolumeLine, VolumeSlideView audioVolumeTouch,
                           int screenWidth, VideoAudioPlaybackManager manager, View videoMuteIndicator, View videoMuteIndicatorCover,
                           View audioMuteIndicator,
                           TextView videoMuteTv, TextView audioMuteTv,
                           FrameLayout mVideoEditMissingFootageFl,ChangeOtherCallback mChangeOtherCallback) {
        this.mContext = mContext;
        this.mImagesRecyclerView = mImagesRecyclerView;
        this.screenWidth = screenWidth;
        this.manager = manager;
        this.mChangeOtherCallback = mChangeOtherCallback;
        VIDEO_HALF_SCREEN = screenWidth / 2;

        // The half screen width puts the timeline's start and end at the screen centre; the empty
        // padding at each end is half the screen minus one image cell with its spacing.
        VIDEO_MUTE_BUTTON_WIDTH = DensityUtil.dip2px(59);
        //单元宽度+2*左右间距
        VIDEO_ADD_WIDTH = IMAGE_UNIT_WIDTH + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE * 2;
        VIDEO_START_AND_END_EMPTY_WIDTH = VIDEO_HALF_SCREEN - VIDEO_ADD_WIDTH;
        VIDEO_MUTE_LEFT_EMPTY_WIDTH = VIDEO_HALF_SCREEN - VIDEO_MUTE_BUTTON_WIDTH;
        // Audio cells add the spacing on one side only, unlike video cells.
        AUDIO_ADD_WIDTH = VideoEditModuleView.IMAGE_UNIT_WIDTH + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
        // The width of the mute label is measured from the text the view already shows.
        ALL_MUTE_TV_WIDTH = WaterMarkBitmapUtil.getTextWidth(videoMuteTv.getText().toString(), videoMuteTv.getPaint(), new Rect());
        // The image view is set up before the other recycler views and before the remaining views
        // are stored, so setup must not rely on fields assigned later in this constructor.
        initImagesView(screenWidth);
        this.mTimesRecyclerView = mTimesRecyclerView;
        initTimesView();
        this.mAudioRecyclerView = mAudioRecyclerView;
        initAudioView();
        this.mTextRecyclerView = mTextRecyclerView;
        initTextView();
        this.videoDurationTv = videoDurationTv;
        this.videoVolumeLine = videoVolumeLine;
        this.videoVolumeTouch = videoVolumeTouch;
        this.audioVolumeLine = audioVolumeLine;
        this.audioVolumeTouch = audioVolumeTouch;
        this.mVideoEditMissingFootageFl = mVideoEditMissingFootageFl;
        this.videoMuteIndicator = videoMuteIndicator;
        this.videoMuteIndicatorCover = videoMuteIndicatorCover;
        this.audioMuteIndicator = audioMuteIndicator;
        this.audioMuteTv = audioMuteTv;
        this.videoMuteTv = videoMuteTv;
        this.leftTouchView = leftTouchView;
        this.rightTouchView = rightTouchView;
        // One slide unit is a tenth of 28dp for video and a tenth of 44dp for audio, so dragging
        // across that height moves the volume by ten 0.1 steps, from silent to full.
        videoVolumeSlideUnit = DensityUtil.dip2px(28) * 1.0f / 10;
        videoVolumeTouch.setSLIDE_UNIT(videoVolumeSlideUnit);
        videoVolumeTouch.setPressCallback(new VolumeSlideView.PressCallback() {
            @Override
            public void onActionDown() {
                LogUtil.d(TAG, String.format("videoVolumeTouch onActionDown"));
                if (curSelectVideo == null) {
                    // Both indices at -1 mean no video range is selected, and the volume line
                    // refresh then does nothing.
                    videoSelectStart = -1;
                    videoSelectEnd = -1;
                    return;
                }
                int[] longVideosModelInts = mModelListHashMap.get(curSelectVideo);
                if (longVideosModelInts == null) {
                    videoSelectStart = -1;
                    videoSelectEnd = -1;
                    return;
                }
                // The stored pair for a model includes one extra position on each side, so the
                // model's own image cells run from the first index plus one to the second index
                // minus one.
                videoSelectStart = longVideosModelInts[0] + 1;
                videoSelectEnd = longVideosModelInts[1] - 1;
                // The range is narrowed to the cells currently on screen, because only visible
                // holders are refreshed while dragging.
                int startDisPlayPosition = mImagesLayoutManager.findFirstVisibleItemPosition();
                int endDisPlayPosition = mImagesLayoutManager.findLastVisibleItemPosition();
                if (videoSelectStart < startDisPlayPosition) {
                    videoSelectStart = startDisPlayPosition;
                }
                if (videoSelectEnd > endDisPlayPosition) {
                    videoSelectEnd = endDisPlayPosition;
                }
            }

            @Override
            public void onActionUp(MotionEvent event) {
                LogUtil.d(TAG, String.format("videoVolumeTouch onActionUp"));
                callAudioChange();
            }

            @Override
            public void onActionMove(MotionEvent event, int time) {
                LogUtil.d(TAG, String.format("videoVolumeTouch onActionMove time : %s ", time));
                // A zero step changes nothing, and with no selected video there is no model to
                // write the volume to.
                if (curSelectVideo == null || time==0) {
                    return;
                }
                if (!curSelectVideo.isHasEditVideoVolume()) {
                    curSelectVideo.setHasEditVideoVolume(true);
                }
                float videoVolume = curSelectVideo.getVideoVolume();
                // Each slide step moves the volume by 0.1 times the step count, done in BigDecimal
                // so repeated steps don't drift; e.g. volume 0.8 with time 3 gives 0.8 - 0.3 =
                // 0.5, and a positive time lowers the volume.
                float newVideoVolume = sub(BigDecimal.valueOf(videoVolume), IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(time)));
                // The result is clamped to the 0..1 range, so a long drag past either end stops at
                // mute or full volume.
                if (newVideoVolume < 0) {
                    newVideoVolume = 0;
                }
                if (newVideoVolume > 1) {
                    newVideoVolume = 1;
                }
                curSelectVideo.setVideoVolume(newVideoVolume);
                LogUtil.d(TAG, String.format("videoVolumeTouch onActionMove videoVolume : %s , newVideoVolume : %s ", videoVolume, newVideoVolume));
                refreshVideoVolumeView(newVideoVolume);
                // Reaching zero volume switches the selected video's cells to their mute display
                // straight away, while the finger is still down.
                if (newVideoVolume == 0) {
                    refreshCurSelectVideoHolderMute();
                }
                refreshImageHolderVolumeLine(newVideoVolume);
            }

            @Override
            public void onActionCancel(MotionEvent event) {
                LogUtil.d(TAG, String.format("videoVolumeTouch onActionCancel"));
            }
        });
        audioVolumeSlideUnit = DensityUtil.dip2px(44) * 1.0f / 10;
        audioVolumeTouch.setSLIDE_UNIT(audioVolumeSlideUnit);
        audioVolumeTouch.setPressCallback(new VolumeSlideView.PressCallback() {

            // Holds the volume at touch down so that touch up can tell whether the drag really
            // changed anything.
            private float downVolume = 1;

            @Override
            public void onActionDown() {
                LogUtil.d(TAG, String.format("videoVolumeTouch onActionDown"));
                downVolume = getCurSlideAudioVolume();
            }

            @Override
            public void onActionUp(MotionEvent event) {
                if (getCurSelectAudioModel() != null) {
                    getCurSelectAudioModel().cacheAudioData();
                }
                // The time span comes from the first and last selected audio cells, so
                // audioSelectStart and audioSelectEnd must be valid indices into mAudioEntities
                // before a touch ends.
                long startTime = mAudioEntities.get(audioSelectStart).getAudioVolume().getStartTime();
                long endTime = mAudioEntities.get(audioSelectEnd).getAudioVolume().getEndTime();
                float newVolume = getCurSlideAudioVolume();
                boolean isChange = true;
                // Lifting the finger at the same volume it started with is reported as no change.
                if (newVolume == downVolume) {
                    isChange = false;
                }
                // The indices are copied before any refresh, so the mute text is cleared on the
                // range as it was when the touch ended.
                int oldSelectStart = audioSelectStart;
                int oldSelectEnd = audioSelectEnd;
                // Zero volume marks the selected time span as a muted area; any other volume
                // removes the mute text from the range.
                if (newVolume == 0) {
                    refreshMuteVolumeAreaAndHolder(getCurSelectAudioModel(), startTime, endTime, audioSelectStart, audioSelectEnd);
                } else {
                    clearMuteTvShowStatus(oldSelectStart, oldSelectEnd);
                }
                refreshAudioMuteTv(getCurSelectAudioModel());
                onAudioVolumeTouchUp(mCurSelectAudioModel, audioSelectStart, startTime, endTime, newVolume, isChange);
            }

            @Override
            public void onActionMove(MotionEvent event, int time) {
                if (mCurSelectAudioModel == null || time==0) {
                    return;
                }
                float videoVolume = getCurSlideAudioVolume();
                float newVideoVolume = sub(BigDecimal.valueOf(videoVolume), IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(time)));
                if (newVideoVolume < 0) {
                    newVideoVolume = 0;
                }
                if (newVideoVolume > 1) {
                    newVideoVolume = 1;
                }
                setCurSlideAudioVolume(newVideoVolume);
                LogUtil.d(TAG, String.format("audioVolumeTouch onActionMove videoVolume : %s , newVideoVolume : %s ", videoVolume, newVideoVolume));
                refreshAudioVolumeView(newVideoVolume);
                refreshAudioHolderVolumeLine(newVideoVolume);
            }

            @Override
            public void onActionCancel(MotionEvent event) {
            }
        });
        refreshAudioMuteIndicator();
    }

    private void refreshMuteVolumeAreaAndHolder(LongVideosModel longVideosModel, long start, long end, int index, int endIndex) {
        VideoModelHelper.refreshMuteVolumeAreaAndHolder(longVideosModel, start, end, index, endIndex, getMuteTextWidth(), mAudioEntities);
    }

    private void refreshAudioMuteTv(LongVideosModel curSelectAudioModel) {
        if (curSelectAudioModel == null) {
            return;
        }
        // The model must already have an index pair in mAudioModelsListHashMap, or the array reads
        // below fail.
        int[] audioInts = mAudioModelsListHashMap.get(curSelectAudioModel);
        int startIndex = audioInts[0];
        int endIndex = audioInts[1];
        VideoModelHelper.refreshAudioMuteTv(curSelectAudioModel, mAudioEntities, startIndex, endIndex, getMuteTextWidth());
    }

    private float getCurSlideAudioVolume() {
        // The first selected cell stands for the whole range, since setCurSlideAudioVolume gives
        // every cell from start to end the same value.
        return mAudioEntities.get(audioSelectStart).getAudioVolume().getVolume();
    }

    private void setCurSlideAudioVolume(float newVolume) {
        // Both ends are inclusive, so a range of 4 to 6 updates three cells.
        for (int i = audioSelectStart; i <= audioSelectEnd; i++) {
            mAudioEntities.get(i).getAudioVolume().setVolume(newVolume);
        }
    }

    /**
     * The width of the mute label at 10dp text size, measured again on every call, tells the mute
     * helpers how much room the label needs.
     */
    private float getMuteTextWidth() {
        Paint textPaint = new Paint();
        textPaint.setTextSize(DensityUtil.dip2px(10));
        return textPaint.measureText(App.getResource().getString(R.string.TEXT_VIDEO_MUSIC_MUTE));
    }

    private void refreshAudioHolderMute(LongVideosModel longVideosModel, long time, int index, int endIndex) {
        VideoModelHelper.refreshAudioHolderMute(longVideosModel, time, index, endIndex, getMuteTextWidth(), mAudioEntities);
    }

    private void clearMuteTvShowStatus(int oldSelectStart, int oldSelectEnd) {
        VideoModelHelper.clearMuteTvShowStatus(oldSelectStart, oldSelectEnd, mAudioEntities);
    }

    private void refreshVideoHolderMute(LongVideosModel longVideosModel) {
        if (longVideosModel == null) {
            return;
        }
        int[] modelInts = mModelListHashMap.get(longVideosModel);
        // As with the volume slide, the first and last entries of the pair lie outside the model's
        // own cells, so both are moved inward by one.
        int index = modelInts[0] + 1;
        int endIndex = modelInts[1] - 1;
        VideoModelHelper.refreshVideoHolderMute(longVideosModel, index, endIndex, getMuteTextWidth(), mImageEntities);
    }

    private void refreshCurSelectVideoHolderMute() {
        refreshVideoHolderMute(curSelectVideo);
    }

    private void refreshImageHolderVolumeLine(float newVideoVolume) {
        // Both indices at -1 mean nothing is selected; holders that are off screen return null and
        // are skipped.
        if (videoSelectStart == -1 && videoSelectEnd == -1) {
            return;
        }
        for (int i = videoSelectStart; i <= videoSelectEnd; i++) {
            RecyclerView.ViewHolder viewHolder = mImagesRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null && viewHolder instanceof VideoEditImageHolder) {
                ((VideoEditImageHolder) viewHolder).refreshVideoVolumeLineView(newVideoVolume);
            }
        }
    }

    private void refreshAudioHolderVolumeLine(float newVideoVolume) {
        // Both indices at -1 mean no audio range is selected.
        if (audioSelectStart == -1 && audioSelectEnd == -1) {
            return;
        }
        for (int i = audioSelectStart; i <= audioSelectEnd; i++) {
            RecyclerView.ViewHolder viewHolder = mAudioRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null && viewHolder instanceof VideoEditAudioEditHolder) {
                ((VideoEditAudioEditHolder) viewHolder).refreshVideoVolumeLineView(newVideoVolume);
            }
        }
    }


    /**
     * Reports whether music editing has been entered at any time, not whether it is active now.
     */
    public boolean isMusicEdit() {
        return isHavenInMusicEdit;
    }
    // videoMute
    private View videoMuteIndicator;
    private View videoMuteIndicatorCover;
    private View audioMuteIndicator;

    private TextView audioMuteTv;
    private TextView videoMuteTv;

    public void onSwitchTabClick(boolean isMusic) {
        isMusicEdit = isMusic;
        isHavenInMusicEdit = isMusic;
        if (mChangeOtherCallback != null) {
            refreshVideoMuteTvPos();
            refreshAudioMuteTvPos();

            mChangeOtherCallback.onVideoMuteClick(manager.isAllVideoMute(), isMusicEdit);
            mChangeOtherCallback.onAudioMuteClick(manager.isAllAudioMute(), isMusicEdit);
        }
        // The layout params are modified in place and then reapplied below. The video mute
        // indicator, its cover and the mute text views are only adjusted in music mode and are
        // never reapplied here, so their new values take effect only when those views are next
        // laid out.
        FrameLayout.LayoutParams timesPrams = (FrameLayout.LayoutParams) mTimesRecyclerView.getLayoutParams();
        FrameLayout.LayoutParams imagesPrams = (FrameLayout.LayoutParams) mImagesRecyclerView.getLayoutParams();
        FrameLayout.LayoutParams audioPrams = (FrameLayout.LayoutParams) mAudioRecyclerView.getLayoutParams();
        FrameLayout.LayoutParams missfootPrams = (FrameLayout.LayoutParams) mVideoEditMissingFootageFl.getLayoutParams();
        FrameLayout.LayoutParams muteIndicatorParams = (FrameLayout.LayoutParams) videoMuteIndicator.getLayoutParams();
        FrameLayout.LayoutParams coverViewParams = (FrameLayout.LayoutParams) videoMuteIndicatorCover.getLayoutParams();

        FrameLayout.LayoutParams mAudioMuteIndicatorParams = (FrameLayout.LayoutParams) audioMuteIndicator.getLayoutParams();
        FrameLayout.LayoutParams videoMuteTvParams = (FrameLayout.LayoutParams) videoMuteTv.getLayoutParams();
        FrameLayout.LayoutParams audioMuteTvParams = (FrameLayout.LayoutParams) audioMuteTv.getLayoutParams();

        if (isMusicEdit) {
            timesPrams.topMargin = DensityUtil.dip2px(10);
            imagesPrams.height = DensityUtil.dip2px(36);
            imagesPrams.bottomMargin = DensityUtil.dip2px(54);
            audioPrams.height = DensityUtil.dip2px(52);
            audioMuteTvParams.height = DensityUtil.dip2px(52);
            missfootPrams.height = DensityUtil.dip2px(36);
            missfootPrams.bottomMargin = DensityUtil.dip2px(54);

            muteIndicatorParams.height = mVideoMuteIndicatorHeight;
            muteIndicatorParams.bottomMargin = mVideoMuteIndicatorBottomMargin;
            coverViewParams.height = mVideoMuteIndicatorHeight;
            coverViewParams.bottomMargin = mVideoMuteIndicatorBottomMargin;

            mAudioMuteIndicatorParams.height = mAudioMuteIndicatorHeight;
            mAudioMuteIndicatorParams.bottomMargin = mAudioMuteIndicatorBottomMargin;
            videoMuteTvParams.height = DensityUtil.dip2px(36);
            videoMuteTvParams.bottomMargin = DensityUtil.dip2px(54);
            hideDurationTvView();
        } else {
            timesPrams.topMargin = DensityUtil.dip2px(15);
            imagesPrams.height = DensityUtil.dip2px(52);
            imagesPrams.bottomMargin = DensityUtil.dip2px(30);
            audioPrams.height = DensityUtil.dip2px(28);
            missfootPrams.height = DensityUtil.dip2px(52);
            missfootPrams.bottomMargin = DensityUtil.dip2px(30);

            // In video mode, the duration label position depends on the new item sizes, so it is
            // measured after the next layout pass.
            mImagesRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    findVideoDurationTvShowRect(curSelectVideo);
                }
            });
        }
        mTimesRecyclerView.setLayoutParams(timesPrams);
        mImagesRecyclerView.setLayoutParams(imagesPrams);
        mAudioRecyclerView.setLayoutParams(audioPrams);
        mVideoEditMissingFootageFl.setLayoutParams(missfootPrams);
        audioMuteIndicator.setLayoutParams(mAudioMuteIndicatorParams);

        refreshVideosView(getVideoLongVideosModels());
        refreshAddMusicView(mAudioScrollX);
        refreshVideoVolumeTouchView();
        refreshAudioVolumeTouchView();
        refreshAudioMuteIndicator();
        // Positions and scroll sync are recomputed after layout so they use the resized rows.
        mImagesRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshAudioSelectPos();
                calculateExactlyScrollX();
                relateScroll(mImagesScrollX, 0);
            }
        });
    }

    // 刷新音乐
    private void refreshVisibleAudioItem() {
        VideoModelHelper.refreshVisibleRecyclerView(mAudioLayoutManager,
                mVideoEditAudioAdapter,
                3,
                mAudioEntities.size());
    }

    /**
     * 文字置顶其他的取消置顶
     */
    private void changeOtherUnSelected() {
        if (TextUtil.isNull(mTextEntities)) {
            return;
        }
        for (VideoEditImageEntity entity : mTextEntities) {
            if (entity.isPin()) {
                entity.setPin(false);
            }
        }
    }


    private void setLongPressing(boolean isLongPressing) {
        this.isLongPressing = isLongPressing;
    }

    // 如果当前文字模式再次轻点位置 清除选中
    private boolean clearIfIsInTextSelectModel() {
        if (curTextVideoModel == null) {
            return false;
        }
        curTextVideoModel = null;
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.refreshBottomCoverViewVisibility(false);
        }
        changeOtherUnSelected();
        refreshEndRelate();
        int firstPosition = mTextLayoutManager.findFirstVisibleItemPosition();
        int endPosition = mTextLayoutManager.findLastVisibleItemPosition();
        // The refresh range is widened by one item on each side, clamped to 0 and to the last
        // index, so neighbours of the visible items also redraw their pin state. For visible items
        // 3..6 in a list of 10, items 2..7 are notified (count 6).
        int refreshFirstPosition = firstPosition - 1;
        refreshFirstPosition = refreshFirstPosition < 0 ? firstPosition : refreshFirstPosition;
        int refreshEndPosition = endPosition + 1;
        // If the visible range already ends at the last index, the end is left as it is, which
        // keeps the count inside the adapter's bounds.
        refreshEndPosition = refreshEndPosition > mTextEntities.size() - 1 ? endPosition : refreshEndPosition;
        mVideoEditTextAdapter.notifyItemRangeChanged(refreshFirstPosition, (refreshEndPosition - refreshFirstPosition + 1));
        refreshTextRecyclerViewHeight(false);
        return true;
    }

    private void initTextView() {
        mTextEntities = new ArrayList<>();
        mVideoEditTextAdapter = new VideoEditImageAdapter(mContext, mTextEntities, manager, mSlideVideoAreaCallback);
        mVideoEditTextAdapter.setOnItemClickListener((view, position) -> {
            if (!checkTextPositionIsValid(position)) {
                return;
            }
            LogUtil.d(TAG, String.format("textItemClick position : %s ", position));
            VideoEditImageEntity entity = mTextEntities.get(position);
            // 286: text item view type
            if (entity.getViewType() != 286) {
                if (clearIfIsInTextSelectModel()) {
                    return;
                }
                clearIfExistSelect();
                return;
            }
            boolean isPrevSelect = entity.isPin();
            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.refreshBottomCoverViewVisibility(!isPrevSelect);
            }
            // Only one text may be pinned at a time, so every other text is unpinned before the
            // tapped one is toggled.
            changeOtherUnSelected();
            entity.setPin(!isPrevSelect);
            int firstPosition = mTextLayoutManager.findFirstVisibleItemPosition();
            int endPosition = mTextLayoutManager.findLastVisibleItemPosition();
            int refreshFirstPosition = firstPosition - 1;
            refreshFirstPosition = refreshFirstPosition < 0 ? firstPosition : refreshFirstPosition;
            int refreshEndPosition = endPosition + 1;
            refreshEndPosition = refreshEndPosition > mTextEntities.size() - 1 ? endPosition : refreshEndPosition;
            VideoEditTextHolder textHolder = (VideoEditTextHolder) mTextRecyclerView.getChildViewHolder(view);
            // When deselecting, the range notify and the height shrink wait for the holder's
            // closing animation to finish; running them earlier would rebind the holder
            // mid-animation.
            if (isPrevSelect) {
                curTextVideoModel = null;
                textHolder.finalAnimation();
                // The lambdas need effectively final copies of the computed range.
                int finalRefreshFirstPosition = refreshFirstPosition;
                int finalRefreshEndPosition = refreshEndPosition;
                textHolder.setAnimationEndListener(() -> {
                    mVideoEditTextAdapter.notifyItemRangeChanged(finalRefreshFirstPosition, (finalRefreshEndPosition - finalRefreshFirstPosition + 1));
                    refreshTextRecyclerViewHeight(false);
                });
            } else {
                // When selecting, the list is grown before the animation starts so the expanded
                // item has room to draw.
                refreshTextRecyclerViewHeight(true);
                curTextVideoModel = entity.getLongVideosModel();
                textHolder.beginAnimation();
                int finalRefreshFirstPosition1 = refreshFirstPosition;
                int finalRefreshEndPosition1 = refreshEndPosition;
                textHolder.setAnimationEndListener(() -> mVideoEditTextAdapter
                        .notifyItemRangeChanged(finalRefreshFirstPosition1, (finalRefreshEndPosition1 - finalRefreshFirstPosition1 + 1)));
            }
        });
        // Returning false lets the RecyclerView still handle the touch. Only a MOVE marks the list
        // as user-sliding, which stops auto scrolling and pauses playback.
        mTextRecyclerView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    isTextTouching = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mChangeOtherCallback != null) {
                        mChangeOtherCallback.callSetVideoPause();
                    }
                    isTextSliding = true;
                    isAutoScrolling = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isTextTouching = false;
                    break;
            }
            return false;
        });
        mTextLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mTextRecyclerView.setLayoutManager(mTextLayoutManager);
        mTextRecyclerView.setAdapter(mVideoEditTextAdapter);
        ((SimpleItemAnimator) mTextRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mTextRecyclerView.setItemAnimator(null);
        mTextRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Sliding ends only when scrolling is idle and no finger is down, so a fling
                    // that settles under a held finger still counts as a user slide.
                    if (!isTextTouching) {
                        isTextSliding = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // During a long press the list moves for item dragging, not timeline scrolling, so
                // the offset is frozen. Otherwise it is clamped to 0..mMaxScrollX, and only user
                // slides drive the other tracks through relateScroll.
                if (!isLongPressing) {
                    mTextScrollX += dx;
                    if (mTextScrollX > mMaxScrollX) {
                        mTextScrollX = mMaxScrollX;
                    } else if (mTextScrollX < 0) {
                        mTextScrollX = 0;
                    }
                    if (isTextSliding) {
                        relateScroll(mTextScrollX, dx);
                    }
                }
                refreshOutCurTextModel(mTextScrollX);
                refreshCurTextModelSelected(mTextScrollX);
            }
        });
    }

    // 隐藏列表拖动不显示隐藏列
    public void refreshTextViewWhenInVisible(double relativeWidth) {
        // This skips work before layout has produced a scroll range, when the fraction is outside
        // 0..1, and when there are no texts.
        if (mMaxScrollX == 0) {
            return;
        }
        if (relativeWidth < 0 || relativeWidth > 1) {
            return;
        }
        if (TextUtil.isNull(getTextVideosModels())) {
            return;
        }
        int textScrollX = (int) (mMaxScrollX * relativeWidth);
        // The same scroll offset as last time is not reported again.
        if (textScrollX == lastInVisibleScrollX) {
            return;
        }
        refreshOutCurTextModel(textScrollX);
        lastInVisibleScrollX = textScrollX;
    }

    // 是否显示当前选中
    private void refreshCurTextModelSelected(int imageScrollX) {
        if (curTextVideoModel == null) {
            return;
        }
        // The timeline maps IMAGE_UNIT_WIDTH pixels to one second, so scroll pixels divided by the
        // unit width times 1000 gives milliseconds. The centre time adds half the screen width
        // because the playhead sits at the middle of the screen; with a 1080 px screen, 132 px
        // unit and scroll 0, the centre time is 540/132*1000, about 4090 ms.
        long centerCurrentTime = (long) ((div(screenWidth / 2 + imageScrollX, IMAGE_UNIT_WIDTH)) * 1000.0f);
        long leftCurrentTime = (long) ((div(imageScrollX - screenWidth / 2, IMAGE_UNIT_WIDTH)) * 1000.0f);
        // The selection is dropped when the playhead is before the selected text's start, or when
        // even the left screen edge has passed its end, so the text is only deselected once it has
        // scrolled fully off the left side.
        if (centerCurrentTime < curTextVideoModel.getStartTimeMs()
                || leftCurrentTime > (curTextVideoModel.getStartTimeMs() + curTextVideoModel.getCurrentDurationValue())) {
            refreshEndRelate();
            refreshTextView(getTextVideosModels(), null, true);
            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.refreshCuTextModel(null, true);
                mChangeOtherCallback.refreshBottomCoverViewVisibility(false);
            }
        }
    }

    private void refreshOutCurTextModel(int imageScrollX) {
        // Here the raw scroll offset is converted without the half-screen shift, so scrollX 264
        // with a 132 px unit gives 2000 ms.
        long currentTime = (long) ((div(imageScrollX, IMAGE_UNIT_WIDTH)) * 1000.0f);
        List<LongVideosModel> textVideosModels = getTextVideosModels();
        // hasTexts is true when the text list has entries; the else branch handles the case with
        // no texts.
        boolean hasTexts = TextUtil.isValidate(textVideosModels);
        if (hasTexts) {
            int size = textVideosModels.size();
            LongVideosModel first = textVideosModels.get(0);
            long totalTime = first.getStartTimeMs();
            if (currentTime < totalTime) {
                if (mChangeOtherCallback != null) {
                    // The flag passed with a null model is true only when at least one second of
                    // free space lies ahead before the first text starts; a gap under 1000 ms
                    // reports false.
                    mChangeOtherCallback.refreshCuTextModel(null, totalTime - currentTime < 1000 ? false : true);
                }
                return;
            }
            int endIndex = size - 1;
            LongVideosModel lastVideoModel = textVideosModels.get(endIndex);
            totalTime = lastVideoModel.getStartTimeMs() + lastVideoModel.getCurrentDurationValue();
            if (currentTime > totalTime) {
                if (mChangeOtherCallback != null) {
                    // After the last text, the free space is measured up to sumTime, the total
                    // timeline length, using the same one-second threshold.
                    mChangeOtherCallback.refreshCuTextModel(null, sumTime - totalTime < 1000 ? false : true);
                }
                return;
            }

            // This loop assumes the text models are ordered by start time. A time inside a model
            // selects it (start inclusive, end exclusive); a time in the gap before the next model
            // reports null plus whether that gap is at least one second.
            for (int i = 0; i < size; i++) {
                LongVideosModel videoModel = textVideosModels.get(i);
                long nextStartTime = videoModel.getStartTimeMs() + videoModel.getCurrentDurationValue();

                if (currentTime >= videoModel.getStartTimeMs() && currentTime < nextStartTime) {
                    if (mChangeOtherCallback != null) {
                        mChangeOtherCallback.refreshCuTextModel(videoModel, false);
                    }
                    return;
                } else if (currentTime >= nextStartTime && i + 1 < size) {
                    LongVideosModel nextVideoModel = textVideosModels.get(i + 1);
                    if (currentTime >= nextStartTime && currentTime < nextVideoModel.getStartTimeMs()) {
                        if (mChangeOtherCallback != null) {
                            mChangeOtherCallback.refreshCuTextModel(null, nextVideoModel.getStartTimeMs() - currentTime < 1000 ? false : true);
                        }
                        return;
                    }
                }
            }
        } else {
            // With no texts, the whole timeline is free, so the flag depends only on whether the
            // total length reaches one second.
            if (sumTime < 1000) {
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.refreshCuTextModel(null, false);
                }
            } else {
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.refreshCuTextModel(null, true);
                }
            }
        }
    }

    /**
     * 刷新文字列表高度
     */
    private void refreshTextRecyclerViewHeight(boolean canEdit) {
        boolean prevLongPressing = hasLongPressing();
        boolean needRefresh = false;
        ViewGroup.LayoutParams textParams = mTextRecyclerView.getLayoutParams();
        if (canEdit) {
            if (prevLongPressing) {
                // There are four heights: editing or collapsed, each with a taller variant while
                // any text is being long-pressed. Layout params are reapplied only when the height
                // actually changes, to avoid needless layout passes.
                if (textParams.height != VideoEditTextHolder.ITEM_SLIDE_HEIGHT) {
                    textParams.height = VideoEditTextHolder.ITEM_SLIDE_HEIGHT;
                    needRefresh = true;
                }
            } else {
                if (textParams.height != VideoEditTextHolder.ITEM_EDIT_HEIGHT) {
                    textParams.height = VideoEditTextHolder.ITEM_EDIT_HEIGHT;
                    needRefresh = true;
                }
            }
        } else {
            if (prevLongPressing) {
                if (textParams.height != VideoEditTextHolder.ITEM_MIN_SLIDE_HEIGHT) {
                    textParams.height = VideoEditTextHolder.ITEM_MIN_SLIDE_HEIGHT;
                    needRefresh = true;
                }
            } else {
                if (textParams.height != VideoEditTextHolder.ITEM_MIN_HEIGHT) {
                    textParams.height = VideoEditTextHolder.ITEM_MIN_HEIGHT;
                    needRefresh = true;
                }
            }
        }
        if (needRefresh) {
            mTextRecyclerView.setLayoutParams(textParams);
        }
        if (mChangeOtherCallback != null) {
            // The edit tabs are hidden while a text is in edit mode.
            mChangeOtherCallback.callVideoEditSwitchTabsVisibility(!canEdit);
        }
    }

    private boolean hasLongPressing() {
        if (TextUtil.isNull(mTextEntities)) {
            return false;
        }

        // This is true if any text entity's model is in the long-press state.
        for (VideoEditImageEntity entity : mTextEntities) {
            if (entity.getLongVideosModel() != null && entity.getLongVideosModel().isLongPressing()) {
                return true;
            }
        }
        return false;
    }

    public LongVideosModel getCurSelectAudioModel() {
        return mCurSelectAudioModel;
    }


    private void initAudioView() {
        mAudioEntities = new ArrayList<>();
        mVideoEditAudioAdapter = new VideoEditImageAdapter(mContext, mAudioEntities, manager, mSlideVideoAreaCallback);
        mAudioLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mAudioRecyclerView.setLayoutManager(mAudioLayoutManager);
        mAudioRecyclerView.setAdapter(mVideoEditAudioAdapter);
        mVideoEditAudioAdapter.setOnItemClickListener(new NormalBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dealAudioItemClick(view, position);
            }
        });
        mAudioModelsListHashMap = new HashMap<>();

        // Change animations are switched off and then the animator is removed entirely, so
        // rebinding items while scrolling does not animate.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mAudioRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mAudioRecyclerView.setItemAnimator(null);

        mAudioRecyclerView.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                // Reorders drawing so the child holding curSelectAudioEndPosition is drawn last,
                // on top of its neighbours. When that item is off screen the natural order i is
                // kept.
                int firstVisiablePos = mAudioLayoutManager.findFirstVisibleItemPosition();
                int finalIndex = -1;
                if (curSelectAudioEndPosition - firstVisiablePos < 0) {
                    return i;
                }
                if (curSelectAudioEndPosition - firstVisiablePos >= childCount) {
                    return i;
                }

                // Example: childCount 5, end item at visible offset 2 gives the order 0,1,3,4,2.
                // Children after the end item move up one slot and the end item takes the last
                // slot.
                if (i == childCount - 1) {
                    finalIndex = curSelectAudioEndPosition - firstVisiablePos;
                } else if (i >= curSelectAudioEndPosition - firstVisiablePos) {
                    finalIndex = i + 1;
                } else {
                    finalIndex = i;
                }
                return finalIndex;
            }
        });
        mAudioRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Always returns false so the RecyclerView still gets the event and scrolls. The
                // listener only records touch and slide state.
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isAudioTouching = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mChangeOtherCallback != null) {
                            // Any drag on the audio track pauses video playback and cancels
                            // auto-scroll, so the manual scroll takes over.
                            mChangeOtherCallback.callSetVideoPause();
                        }
                        isAudioSliding = true;
                        isAutoScrolling = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        isAudioTouching = false;
                        break;
                }
                return false;
            }
        });
        mAudioRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll offset is accumulated from dx rather than read from the view, so it
                // is clamped to 0..mMaxScrollX to keep it from drifting past the ends.
                mAudioScrollX += dx;

                if (mAudioScrollX > mMaxScrollX) {
                    mAudioScrollX = mMaxScrollX;
                } else if (mAudioScrollX < 0) {
                    mAudioScrollX = 0;
                }
                // Other tracks are moved only when the user drags this track. Programmatic scrolls
                // do not set isAudioSliding, so they are not echoed back.
                if (isAudioSliding) {
                    relateScroll(mAudioScrollX, dx);
                }

                // The selection is dropped only on plain scrolling. Jumps, slides and
                // volume-change drags may legitimately move the center out of the selected area.
                if (mCurSelectAudioModel != null && !isJumpToNearby && !isSliding && !isAudioChangeSliding) {
                    //滚出音量设置区域时取消选择
                    if (!checkAudioCenterIsInSelectedArea(mAudioScrollX)) {
                        clearCurAudioSelected();
                    }
                }

                refreshAddMusicView(mAudioScrollX);
                refreshAudioMuteTvPos();
                if (mCurSelectAudioModel != null) {
                    updateAudioSlideView(TouchPresenterImpl.INVALIDATEPOSITION);
                }
                refreshAudioVolumeTouchView();
                refreshAudioMuteIndicator();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The sliding flag lasts until the fling fully stops, so the momentum after
                // ACTION_UP still drives relateScroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isAudioSliding) {
                        isAudioSliding = false;
                    }
                }
            }
        });
    }


    /**
     * 刷新音频音量选择的区域
     *
     * @param position 选中音量的position
     */
    private void refreshMusicAudioSelectedArea(int position) {
        // Positions index mAudioEntities. An out-of-range position, a model without volumes or a
        // volume not found in the model leaves the selection unchanged.
        List<VideoEditImageEntity> list = mAudioEntities;
        int size = list.size();
        if (position < 0 || position >= size) {
            return;
        }
        VideoEditImageEntity videoEditImageEntity = list.get(position);
        LongVideosModel longVideosModel = videoEditImageEntity.getLongVideosModel();
        LongVideosModel.AudioVolume audioVolume = videoEditImageEntity.getAudioVolume();
        ArrayList<LongVideosModel.AudioVolume> audioVolumes = longVideosModel.getAudioVolumes();
        if (TextUtil.isNull(audioVolumes)) {
            return;
        }
        int size1 = audioVolumes.size();
        int index = audioVolumes.indexOf(audioVolume);
        if (index < 0 || index >= size1) {
            return;
        }
        LongVideosModel.AudioVolume selectVolume = audioVolumes.get(index);
        if (selectVolume == null) {
            return;
        }
        // The selection is rebuilt from scratch: every volume of the model is cleared first, then
        // one contiguous run is marked.
        for (LongVideosModel.AudioVolume temp : audioVolumes
        ) {
            temp.setSelected(false);
        }
        selectVolume.setSelected(true);

        //开始位置
        LongVideosModel.AudioVolume startVolume = selectVolume;
        // Extends the run left over neighbours with exactly the same volume value, and stops at
        // the first differing one. Example: volumes [50,80,80,80,30] with index 2 selected gives
        // the run 1..3.
        int index1 = index - 1;
        for (int i = index1; i >= 0; i--) {
            LongVideosModel.AudioVolume temp = audioVolumes.get(i);
            if (temp.getVolume() == selectVolume.getVolume()) {
                startVolume = temp;
                startVolume.setSelected(true);
            } else {
                break;
            }
        }

        //终点位置
        LongVideosModel.AudioVolume endVolume = selectVolume;
        int index2 = index + 1;
        for (int i = index2; i < size1; i++) {
            LongVideosModel.AudioVolume temp = audioVolumes.get(i);
            if (temp.getVolume() == selectVolume.getVolume()) {
                endVolume = temp;
                endVolume.setSelected(true);
            } else {
                break;
            }
        }
        refreshAudioSelectPos(list, startVolume, endVolume);
    }

    /**
     * 拿到当前选中的音量开始和结束位置
     */
    private void refreshAudioSelectPos() {
        if (mCurSelectAudioModel == null) {
            audioSelectStart = -1;
            audioSelectEnd = -1;
            refreshAudioVolumeTouchView();
            return;
        }

        //从当前model找到所有选中的数据
        int[] modelPositions = mAudioModelsListHashMap.get(mCurSelectAudioModel);
        // Both refreshAudioSelectPos overloads expect mAudioModelsListHashMap to hold a {start,
        // end} entity range for the current model. A missing entry throws here.
        int start = modelPositions[0];
        int end = modelPositions[1];
        // Start and end are seeded crosswise, so if no selected entity is found, start stays
        // greater than end. The check below turns that into -1/-1.
        audioSelectStart = end;
        audioSelectEnd = start;
        for (int i = start; i <= end; i++) {
            VideoEditImageEntity videoEditImageEntity = mAudioEntities.get(i);
            LongVideosModel.AudioVolume audioVolume = videoEditImageEntity.getAudioVolume();
            if (audioVolume == null) {
                continue;
            }
            if (audioVolume.isSelected()) {
                if (i < audioSelectStart) {
                    audioSelectStart = i;
                }
                if (i > audioSelectEnd) {
                    audioSelectEnd = i;
                }
            }
        }
        LogUtil.d(TAG, String.format("refreshAudioSelectPos audioSelectStart : %s , audioSelectEnd : %s ", audioSelectStart, audioSelectEnd));
        if (audioSelectStart > audioSelectEnd) {
            //没有找到选中的音量
            audioSelectStart = -1;
            audioSelectEnd = -1;
            refreshAudioVolumeTouchView();
            return;
        }
        refreshAudioVolumeTouchView();
    }

    /**
     * Maps the first and last selected volumes back to entity positions inside the model's range.
     * If a volume is not found, the range bound stays as it was.
     */
    private void refreshAudioSelectPos(List<VideoEditImageEntity> videoEditImageEntityList, LongVideosModel.AudioVolume startVolume, LongVideosModel.AudioVolume endVolume) {
        if (startVolume == null || endVolume == null) {
            audioSelectStart = -1;
            audioSelectEnd = -1;
            return;
        }
        //从mAudioEntities找到对应的开始位置和结束位置
        int[] positions = mAudioModelsListHashMap.get(mCurSelectAudioModel);
        int first = positions[0];
        int end = positions[1];
        LogUtil.d(TAG, String.format("first : %s ,end : %s ", first, end));
        for (int i = first; i <= end; i++) {
            VideoEditImageEntity videoEditImageEntity = videoEditImageEntityList.get(i);
            if (videoEditImageEntity.getAudioVolume() == startVolume) {
                first = i;
                break;
            }
        }
        // The backward search stops at the found start, so end is never below start.
        for (int i = end; i >= first; i--) {
            VideoEditImageEntity videoEditImageEntity = videoEditImageEntityList.get(i);
            if (videoEditImageEntity.getAudioVolume() == endVolume) {
                end = i;
                break;
            }
        }
        audioSelectStart = first;
        audioSelectEnd = end;
        LogUtil.d(TAG, String.format("audioSelectStart : %s ,audioSelectEnd : %s ", audioSelectStart, audioSelectEnd));
    }

    /**
     * 拿到当前选中的音量开始和结束位置，并刷新音量调节部分
     */
    private void refreshAudioVolumeSelectPostAndRefreshVolumeTouch() {
        // Passing null volumes only resets the selection to -1/-1. The list argument is not used
        // on that path.
        refreshAudioSelectPos(mImageEntities, null, null);
        refreshAudioVolumeTouchView();
    }


    /**
     * 音频的点击事件
     *
     * @param view
     * @param position
     */
    private void dealAudioItemClick(View view, int position) {
        if (position < 0 || position >= mAudioEntities.size()) {
            return;
        }
        VideoEditImageEntity videoEditImageEntity = mAudioEntities.get(position);
        // View types 290 and 292 are the audio items that open volume editing. 288 is the empty
        // area before any audio, 294 is the gap after an audio, and 276 is the trailing add slot.
        if (290 == videoEditImageEntity.getViewType()
                || 292 == videoEditImageEntity.getViewType()) {
            //首次进入音量编辑时才执行跳转动画
            boolean jumpToMusicEdit = false;
            if (!isMusicEdit) {
                isMusicEdit = true;
                jumpToMusicEdit = true;
            }

            // Order matters here. The positions must be refreshed before the selected area is
            // computed, because that work reads the map entry of the new current model.
            mCurSelectAudioModel = videoEditImageEntity.getLongVideosModel();
            refreshCurSelectAudioPosData();
            refreshMusicAudioSelectedArea(position);
            refreshAudioVolumeTouchView();
            refreshVisibleAudioItem();
            measureAudioSelectedStartAndEndX();

            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.refreshAudioEditButton();
            }
            updateAudioSlideView(curSelectAudioModelPosition);
            clearSelectVideoIfIsntInSelectVideoArea();
            if (jumpToMusicEdit) {
                // Unlike the other callback uses, this call has no null check, so a callback must
                // be set once the first edit entry happens.
                mChangeOtherCallback.animationJumpToMusicEdit();
            }
        } else if (288 == videoEditImageEntity.getViewType()) {
            if (TextUtil.isNull(getAudioLongVideoModels())) {
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.onAddMusicClick(-1);
                }
            } else {
                //点击在第一个音频之前
                int[] modelPositions = mAudioModelsListHashMap.get(getAudioLongVideoModels().get(0));
                int firstStart = modelPositions[0];
                if (position < firstStart) {
                    if (mChangeOtherCallback != null) {
                        mChangeOtherCallback.onAddMusicClick(0);
                    }
                }
            }
        } else if (294 == videoEditImageEntity.getViewType()) {
            //在前一个音频之后添加
            int index = position - 1;
            if (index >= 0) {
                LongVideosModel longVideosModel = mAudioEntities.get(index).getLongVideosModel();
                // The insert index is one past the audio owning the preceding entity. If that
                // model is not in the list, indexOf gives -1 and the insert index is 0.
                int toIndex = getAudioLongVideoModels().indexOf(longVideosModel);
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.onAddMusicClick(toIndex + 1);
                }
            }
        } else if (276 == videoEditImageEntity.getViewType()) {
            //在末尾添加
            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.onAddMusicClick(getAudioLongVideoModels().size());
            }
        }
    }

    private void refreshCurSelectAudioPosData() {
        if (getCurSelectAudioModel() == null) {
            curSelectAudioModelPosition = -1;
            curSelectAudioEndPosition = -1;
            return;
        }
        // Stores the model index in the audio model list; the end position comes from the entity
        // range map. Both are -1 when nothing is selected.
        curSelectAudioModelPosition = getAudioLongVideoModels().indexOf(getCurSelectAudioModel());
        refreshCurSelectAudioEndPos();
    }

    /**
     * 更新音频end的数据
     */
    private void refreshCurSelectAudioEndPos() {
        if (getCurSelectAudioModel() == null) {
            curSelectAudioEndPosition = -1;
            return;
        }
        int[] modelPositions = mAudioModelsListHashMap.get(getCurSelectAudioModel());
        // If the model has no range entry, the previous end position is kept.
        if (modelPositions != null) {
            curSelectAudioEndPosition = modelPositions[1];
        }
    }

    private void refreshAddMusicTvVisible(int visible) {
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.refreshVideoAddMusicTvVisible(visible);
        }
    }

    public void refreshAddMusicView() {
        refreshAddMusicView(mAudioScrollX);
    }

    private void refreshAddMusicView(int scrollX) {
        List<LongVideosModel> videosModels = getVideoLongVideosModels();
        if (videosModels.size() == 0) {
            //没有视频，隐藏音效按钮
            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.refreshVideoAddMusicTvVisible(View.INVISIBLE);
            }
            return;
        }

        int virtualScreenWidth = DensityUtil.dip2px(15);
        int halfScreenWidth = screenWidth / 2;

        //中心点的偏移量
        int centerPointX = halfScreenWidth - scrollX + virtualScreenWidth;//中心点距离最左边偏移多少
        if (centerPointX < virtualScreenWidth) {
            centerPointX = virtualScreenWidth;
        }


        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        //下面处理 当“添加音乐”与“缩略图”产生重叠时，整体向左移动
        if (audioLongVideoModels.size() > 0) {
            //拿到第一个音乐的开始位置
            LongVideosModel model = audioLongVideoModels.get(0);

            //拿到第一个音乐区域的起点X，和“添加音乐”的宽度
            int firstAudioViewStart = (int) (model.getAudioStartTime() * 1.0f / 1000 * IMAGE_UNIT_WIDTH);
            // This line calls mChangeOtherCallback without a null check.
            int addMusicWidth = mChangeOtherCallback.getVideoAddMusicTvWidth() + DensityUtil.dip2px(25);//“添加音乐”的宽度，包括间距

            //滑过第一个音乐起点后，剩余空间小于“添加音乐”的宽度时向左移动
            int addMusicStartX = scrollX - firstAudioViewStart;
            if (addMusicStartX > 0) {
                int marginToRecyclerLeft = halfScreenWidth - addMusicStartX;
                // When the space left between the screen center and the first audio is narrower
                // than the button plus spacing, the button shifts left by the shortfall.
                if (marginToRecyclerLeft < addMusicWidth) {
                    centerPointX += marginToRecyclerLeft - addMusicWidth;
                }

            }
        }

        //处理当前状态
        int marginTop = DensityUtil.dip2px(28);
        if (isMusicEdit) {
            marginTop = DensityUtil.dip2px(52);
        }


        //拿到第一个类型，看一下是否有前空白
        VideoEditImageEntity videoEditImageEntity = mImageEntities.get(0);
        int empty_type_width = videoEditImageEntity.getEmpty_type_width();
        if (empty_type_width > VIDEO_START_AND_END_EMPTY_WIDTH) {
            //之前需要补齐的宽度
            int video_start_and_end_empty_need_width = empty_type_width - VIDEO_START_AND_END_EMPTY_WIDTH;
            centerPointX = video_start_and_end_empty_need_width + (halfScreenWidth + DensityUtil.dip2px(15));
        }


        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.refreshVideoAddMusicTv(centerPointX, marginTop);
        }
    }

    /**
     * 刷新音量调节区域的线
     */
    private void refreshAudioCenterLineView() {
        int firstVisiablePosition = mAudioLayoutManager.findFirstVisibleItemPosition();
        int lastVisiablePosition = mAudioLayoutManager.findLastVisibleItemPosition();

        for (int i = firstVisiablePosition; i <= lastVisiablePosition; i++) {
            RecyclerView.ViewHolder viewHolder = mAudioRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null && viewHolder instanceof VideoEditMusicEditHolder) {
                VideoEditMusicEditHolder videoEditMusicEditHolder = (VideoEditMusicEditHolder) viewHolder;
                videoEditMusicEditHolder.refreshCenterLineView();
            }
        }
    }

    /**
     * 刷新音量调节需要涂黑的区域
     */
    private void refreshAudioSelectView() {
        if (curSelectAudioModelPosition == -1) {
            return;
        }
        // curSelectAudioModelPosition is an index into the model list, yet it is used here as an
        // adapter position.
        RecyclerView.ViewHolder viewHolder = mAudioRecyclerView.findViewHolderForAdapterPosition(curSelectAudioModelPosition);
        if (viewHolder != null && viewHolder instanceof VideoEditMusicEditHolder) {
            VideoEditMusicEditHolder holder = (VideoEditMusicEditHolder) viewHolder;
            LongVideosModel currentAudioLongVideosModel = getCurSelectAudioModel();
            holder.refreshMusicVolumeSlideView(currentAudioLongVideosModel);
        }
    }


    private void initTimesView() {
        mTimesEntities = new ArrayList<>();
        mVideoEditTimesAdapter = new VideoEditImageAdapter(mContext, mTimesEntities, manager, mSlideVideoAreaCallback);
        mTimesLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mTimesRecyclerView.setLayoutManager(mTimesLayoutManager);
        mTimesRecyclerView.setAdapter(mVideoEditTimesAdapter);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mTimesRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mTimesRecyclerView.setItemAnimator(null);

        // Always consumes touches, so the times track cannot be scrolled by hand and only follows
        // scrolls made in code.
        mTimesRecyclerView.setOnTouchListener((v, event) -> {
            return true;
        });
        mTimesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mTimesScrollX += dx;

                if (mTimesScrollX > mMaxScrollX) {
                    mTimesScrollX = mMaxScrollX;
                } else if (mTimesScrollX < 0) {
                    mTimesScrollX = 0;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void callVideoSeekTo(int pos) {
        // Converts a pixel offset to a 0..1 fraction of the full scroll range. Example: 300 of
        // 1200 gives 0.25. If mMaxScrollX is 0, the result is NaN or infinity.
        float percent = pos * 1.0f / mMaxScrollX;
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.setVideoSeekTo(percent);
        }
    }

    private void initImagesView(int screenWidth) {
        mImageEntities = new ArrayList<>();
        // initAdapter
        mVideoEditImageAdapter = new VideoEditImageAdapter(mContext, mImageEntities, manager, mSlideVideoAreaCallback);

        mVideoEditImageAdapter.setOnItemClickListener((view, position) -> {
            dealImageTypeItemClick(position);
        });

        mImagesLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL,
                false);
        mImagesRecyclerView.setLayoutManager(mImagesLayoutManager);
        mImagesRecyclerView.setAdapter(mVideoEditImageAdapter);
        ((SimpleItemAnimator) mImagesRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mImagesRecyclerView.setItemAnimator(null);
        mModelListHashMap = new HashMap<>();
        mImagesRecyclerView.setOnTouchListener((view, motionEvent) -> {
            int action = motionEvent.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.callSetVideoPause();
                }
                isAutoScrolling = false;
            }
            return false;
        });
        mImagesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //对齐
                    int nowScrollerX = mImagesScrollX;
                    // This is the snap step in pixels, one tenth of a unit width. At density 3 the
                    // unit is 132 px, so the step is 13.2 px, which is 100 ms of footage.
                    float minSecond = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(1, RoundingMode.HALF_UP).floatValue();
                    // This is how far the offset sits past the last step boundary. With a step of
                    // 13.2 and an offset of 400, 400 % 13.2 is 4.0, so the strip snaps back by 4
                    // px.
                    float moreSecond = BigDecimal.valueOf(nowScrollerX % minSecond).setScale(1, RoundingMode.HALF_UP).floatValue();
                    // A remainder within 1 px of either boundary counts as aligned. Only the
                    // aligned branch finishes the scroll: it syncs the audio and resets the text
                    // scope.
                    if (moreSecond > 1 && moreSecond < minSecond - 1) {
                        int needScrollX;
                        // The strip snaps to the nearer boundary. Under half a step it scrolls
                        // back by the remainder; otherwise it scrolls forward by what is left of
                        // the step.
                        if (moreSecond < minSecond / 2) {
                            needScrollX = -BigDecimal.valueOf(moreSecond).setScale(0, RoundingMode.HALF_UP).intValue();
                        } else {
                            needScrollX = BigDecimal.valueOf(minSecond - moreSecond).setScale(0, RoundingMode.HALF_UP).intValue();
                        }
                        // If a small correction repeats the previous one, the strip stops here.
                        // Without this, a rounding remainder could restart smoothScrollBy forever
                        // and never reach the aligned branch.
                        if (needScrollX == lastNeedScrollX && needScrollX <= 5) {
                            return;
                        }
                        lastNeedScrollX = needScrollX;
                        mImagesRecyclerView.smoothScrollBy(needScrollX, 0);
                    } else {
                        isJumpToNearby = false;
                        calculateExactlyScrollX();
                        // 音频滚动
                        relateScroll(mImagesScrollX, 0);
                        if (needResetOutTextModel) {
                            needResetOutTextModel = false;
                            refreshOutCurTextModel(needResetOutScrollX);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the strip scrolls itself, dx is not added, so mImagesScrollX keeps
                // whatever value the auto scroll set. Audio is not dragged along in that case
                // either.
                if (!isSlideVideoAutoScrolling) {
                    mImagesScrollX += dx;
                }
                // 处理滑动溢出的情况
                if (mImagesScrollX > mMaxScrollX) {
                    mImagesScrollX = mMaxScrollX;
                } else if (mImagesScrollX < 0) {
                    mImagesScrollX = 0;
                }

                if (!isSlideVideoAutoScrolling) {
                    // 音频联动滑动
                    relateScroll(mImagesScrollX, dx);
                }

                int visibleImagesSliderWidth = mImagesScrollX - getLeftUnNeedWidth();
                // The visible part of the overview bar covers up to half a screen to the right of
                // the centre. Near the end it covers only what remains of the strip.
                int visibleImagesSliderScroll = mMaxScrollX - mImagesScrollX > screenWidth / 2 ? screenWidth / 2 : mMaxScrollX - mImagesScrollX;
                if (visibleImagesSliderScroll < 0) {
                    visibleImagesSliderScroll = 0;
                }
                if (visibleImagesSliderWidth > 0) {
                    visibleImagesSliderScroll += screenWidth / 2;
                } else {
                    visibleImagesSliderScroll += mImagesScrollX;
                }

                // Both results are scaled from strip pixels to screen width. They give the
                // overview bar's thumb width and its left margin.
                int allImagesSliderWidth = (int) ((float) visibleImagesSliderScroll * 1.0f / mMaxScrollX * screenWidth);
                if (visibleImagesSliderWidth < 0) {
                    visibleImagesSliderWidth = 0;
                }
                int allImagesSliderScroll = mMaxScrollX;
                int visibleImagesSliderMargin = (int) ((double) visibleImagesSliderWidth * 1.0 / allImagesSliderScroll * screenWidth);
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.setVideoSlideBarWidthMargin(allImagesSliderWidth, visibleImagesSliderMargin);
                }

                List<LongVideosModel> models = getVideoLongVideosModels();
                int count = models.size();
                // With no clips there is nothing to locate, so seeking, split buttons and
                // indicators all stay unchanged.
                if (count <= 0) {
                    return;
                }

                LongVideosModel curCenterModel = null;

                int curStartScroll = 0;
                int nextStartScroll = 0;

                long curDurationL = 0;
                long curDurationLNeed = 0;
                long curDurationLScroll = 0;
                long curDurationR = 0;
                long curDurationRScroll = 0;

                boolean curIsInGap = false;
                boolean isAwayFromEdge = true;
                // The order matters here. The first boundary wins, then the last, then the loop
                // over inner boundaries. insertPosition is only updated when the centre lies on a
                // boundary.
                if (isInCenterArea(mImagesScrollX, 0)) {
                    insertPosition = 0;
                    curCenterModel = models.get(0);
                    curIsInGap = false;
                } else if (isInCenterArea(mImagesScrollX, mMaxScrollX)) {
                    insertPosition = count;
                    curStartScroll = mMaxScrollX;
                    curCenterModel = models.get(count - 1);
                    curIsInGap = false;
                } else {
                    int totalSize = 0;
                    // 未落在任何片段的边界上时，视为在片段内部
                    curIsInGap = true;
                    for (int i = 0; i < count; i++) {
                        LongVideosModel model = models.get(i);
                        curCenterModel = model;
                        // Clip durations are in milliseconds and are turned into pixels. A 1500 ms
                        // clip adds 1.5 unit widths to the running end offset.
                        nextStartScroll += model.getCurrentDuration() * 1.0f / 1000.0f * VideoEditModuleView.IMAGE_UNIT_WIDTH;
                        if (isInCenterArea(mImagesScrollX, nextStartScroll)) {
                            curStartScroll = nextStartScroll;
                            curIsInGap = false;
                            insertPosition = i + 1;
                            break;
                        } else if (mImagesScrollX > nextStartScroll - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE) {
                            totalSize += model.getCurrentDuration();
                            curStartScroll = nextStartScroll;
                        } else {
                            //此时，中心位置对应的时间
                            float visibleDuration = div(mImagesScrollX, IMAGE_UNIT_WIDTH) * 1000;
                            //此时，滑块所在的绝对值时间
                            float centerDurationAbsoluteValue = mImagesScrollX * 1.0f / IMAGE_UNIT_WIDTH * 1000;
                            // These are the durations left and right of the centre inside the
                            // current clip. The L/R values use the rounded div result, and the
                            // Scroll values use the exact ratio.
                            curDurationL = (long) visibleDuration - totalSize;
                            curDurationR = model.getCurrentDuration() - curDurationL;

                            curDurationLScroll = (long) (centerDurationAbsoluteValue - totalSize);
                            curDurationRScroll = model.getCurrentDuration() - curDurationLScroll;
                            curIsInGap = true;
                            break;
                        }
                    }
                }

                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.onVideoModelChange(curCenterModel);
                }

                if (curIsInGap) {
                    // Within 500 ms of either clip edge the centre is not away from the edge. The
                    // indicator line then shrinks according to the distance on the nearer side.
                    if (curDurationL < 500 || curDurationR < 500) {
                        isAwayFromEdge = false;
                        curDurationLNeed = curDurationL < 500 ? curDurationLScroll : curDurationRScroll;
                    }
                    refreshVideoMuteIndicatorHeight(isAwayFromEdge, curDurationLNeed);
                }

                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.setSplitBtnVisible(curIsInGap, isAwayFromEdge, isMusicEdit);
                }

                //设置 画面
                if (curIsInGap) {
                    if (isAutoScrolling == false) {
                        callVideoSeekTo(mImagesScrollX);
                    }
                } else {
                    int seekTo;

                    if (isAutoScrolling == false) {
                        // On a boundary, seeking uses the frame just inside a neighbouring clip,
                        // one LEFT_OR_RIGHT_SPACE away. Exactly on the boundary, the scroll
                        // direction picks the side: moving right gives the left clip, otherwise
                        // the right one.
                        if (mImagesScrollX >= curStartScroll) {
                            if (mImagesScrollX > curStartScroll) {
                                seekTo = curStartScroll + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
                            } else {
                                if (dx > 0) {
                                    seekTo = curStartScroll - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
                                } else {
                                    seekTo = curStartScroll + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
                                }
                            }
                        } else {
                            seekTo = curStartScroll - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
                        }
                        // A seek offset one spacing outside the strip is clamped back into range.
                        if (seekTo > mMaxScrollX) {
                            seekTo = mMaxScrollX;
                        }
                        if (seekTo < 0) {
                            seekTo = 0;
                        }
                        callVideoSeekTo(seekTo);
                        refreshOutCurTextModel(seekTo);
                    }
                }

                // The selection is dropped once the centre leaves the selected clip. This happens
                // only when no slide is running, and either the scroll is not a jump to a nearby
                // position or the user is touching.
                if ((curSelectVideo != null && isJumpToNearby == false && isSliding == false) || (curSelectVideo != null && isTouch && isSliding == false)) {
                    if (!checkCenterIsInSelectedArea(mImagesScrollX)) {
                        clearCurSelectVideo();
                        refreshVisibleVideoItem();
                    }
                }
                findVideoDurationTvShowRect(curSelectVideo);
                refreshVideoVolumeTouchView();
                if (needCheckMissingFootage) {
                    refreshMissingFootage();
                }
                refreshVideoMuteTvPos();
            }
        });
    }

    /**
     * 刷新音频静音标记
     */
    private void refreshAudioMuteIndicator() {
        if (!isMusicEdit) {
            audioMuteIndicator.setVisibility(View.GONE);
            return;
        }
        int[] arr = checkAudioMuteIndicatorVisibility();
        if (arr[0] == AUDIO_MUTE_INDICATOR_SHOW) {
            if (arr[1] == AUDIO_MUTE_INDICATOR_DEFAULT) {
                //未靠近音频边缘，恢复默认高度
                if (mAudioMuteIndicatorHeight != DensityUtil.dip2px(AUDIO_MUTE_INDICATOR_DEFAULT_HEIGHT)) {
                    mAudioMuteIndicatorHeight = DensityUtil.dip2px(AUDIO_MUTE_INDICATOR_DEFAULT_HEIGHT);
                    mAudioMuteIndicatorBottomMargin = DensityUtil.dip2px(AUDIO_MUTE_INDICATOR_DEFAULT_BOTTOM_MARGIN);
                    resetAudioMuteIndicatorLP();
                }
            } else {
                mAudioMuteIndicatorHeight = arr[2];
                mAudioMuteIndicatorBottomMargin = arr[3];
                resetAudioMuteIndicatorLP();
            }
            audioMuteIndicator.setVisibility(View.VISIBLE);
        } else {
            audioMuteIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * [0]:0==>不显示;1==>显示
     * [1]:1==>中心靠近音频边缘，需要调整高度;0==>默认高度
     * [2]:lineHeight，当[1]=1时才有效
     * [3]:lineMarginBottom，当[1]=1时才有效
     * 当[0]=1时，其他属性才有效
     */
    private int[] checkAudioMuteIndicatorVisibility() {
        // Index 0 defaults to hidden, so callers ignore indexes 2 and 3 unless 0 and 1 are set.
        int[] arr = new int[4];
        arr[0] = AUDIO_MUTE_INDICATOR_HIDE;
        arr[1] = AUDIO_MUTE_INDICATOR_DEFAULT;
        List<LongVideosModel> models = getAudioLongVideoModels();
        if (TextUtil.isValidate(models)) {
            int existedAudioModelPos = -1;
            // No break is used, so when several audio clips contain the centre, the last one wins.
            for (int i = 0; i < models.size(); i++) {
                LongVideosModel audioModel = models.get(i);
                if (isAudioModelContainCenter(audioModel)) {
                    existedAudioModelPos = i;
                }
            }
            if (existedAudioModelPos != -1) {
                LongVideosModel audioModel = models.get(existedAudioModelPos);

                // The audio clip's left edge in screen pixels comes from its start time converted
                // like video, shifted by half a screen and a 3 dp inset, then offset by the audio
                // scroll.
                int audioLeft = (int) ((audioModel.getAudioStartTime() * 1.0f / 1000.0f) * IMAGE_UNIT_WIDTH) + VIDEO_HALF_SCREEN + DensityUtil.dip2px(3f) - mAudioScrollX;

                // The width is 6 dp shorter, which matches the 3 dp inset on each side.
                int audioWidth = (int) ((audioModel.getAudioDuration() * 1.0f / 1000.0f) * IMAGE_UNIT_WIDTH) - DensityUtil.dip2px(6f);
                int audioRight = audioLeft + audioWidth;
                //判断距离左右边缘的距离
                int differL = VIDEO_HALF_SCREEN - audioLeft;
                int differR = audioRight - VIDEO_HALF_SCREEN;

                // The line shortens only when the centre is within half a unit width of the clip's
                // left or right edge.
                int radius = (int) (IMAGE_UNIT_WIDTH * 0.50f);


                if (differL <= radius) {
                    arr[1] = AUDIO_MUTE_INDICATOR_CHANGE;
                    arr[2] = getAudioLineHeightByOffset(differL);
                    // The bottom margin grows by half the height lost, which keeps the line's
                    // vertical centre where the full 44 dp line sits.
                    arr[3] = DensityUtil.dip2px(AUDIO_MUTE_INDICATOR_DEFAULT_BOTTOM_MARGIN) + (DensityUtil.dip2px(AUDIO_MUTE_INDICATOR_DEFAULT_HEIGHT) - arr[2]) / 2;
                } else if (differR <= radius) {
                    arr[1] = AUDIO_MUTE_INDICATOR_CHANGE;
                    arr[2] = getAudioLineHeightByOffset(differR);
                    arr[3] = DensityUtil.dip2px(AUDIO_MUTE_INDICATOR_DEFAULT_BOTTOM_MARGIN) + (DensityUtil.dip2px(AUDIO_MUTE_INDICATOR_DEFAULT_HEIGHT) - arr[2]) / 2;
                }

                arr[0] = AUDIO_MUTE_INDICATOR_SHOW;
            }
        }
        return arr;
    }

    /**
     * The offset is in pixels. At 0.5 dp or less the line is 34 dp, at 5 dp or more it is 44 dp,
     * and in between it rises with the offset, capped at 44 dp.
     */
    private int getAudioLineHeightByOffset(int offset) {
        int lineHeight;
        if (offset <= DensityUtil.dip2px(0.5f)) {
            lineHeight = DensityUtil.dip2px(34f);
        } else if (offset >= DensityUtil.dip2px(5f)) {
            lineHeight = DensityUtil.dip2px(44f);
        } else {
            lineHeight = DensityUtil.dip2px(34f) + DensityUtil.dip2px(10 * offset / DensityUtil.dip2px(5f)) + 2;
            if (lineHeight > DensityUtil.dip2px(44f)) {
                lineHeight = DensityUtil.dip2px(44f);
            }
        }
        return lineHeight;
    }

    private boolean isAudioModelContainCenter(LongVideosModel audioModel) {
        int audioLeft = (int) ((audioModel.getAudioStartTime() * 1.0f / 1000.0f) * IMAGE_UNIT_WIDTH) + VIDEO_HALF_SCREEN + DensityUtil.dip2px(3f) - mAudioScrollX;
        int audioWidth = (int) ((audioModel.getAudioDuration() * 1.0f / 1000.0f) * IMAGE_UNIT_WIDTH) - DensityUtil.dip2px(6f);
        int audioRight = audioLeft + audioWidth;
        // The left edge is inclusive and the right edge is exclusive, so a centre exactly on a
        // shared edge belongs to only the later clip.
        if (audioLeft <= VIDEO_HALF_SCREEN && audioRight > VIDEO_HALF_SCREEN) {
            return true;
        }
        return false;
    }

    /**
     * 重新设置音频静音标记的LayoutParams
     */
    private void resetAudioMuteIndicatorLP() {
        FrameLayout.LayoutParams audioMuteIndicatorLP = (FrameLayout.LayoutParams) audioMuteIndicator.getLayoutParams();
        audioMuteIndicatorLP.height = mAudioMuteIndicatorHeight;
        audioMuteIndicatorLP.bottomMargin = mAudioMuteIndicatorBottomMargin;
        audioMuteIndicator.setLayoutParams(audioMuteIndicatorLP);
    }

    private void refreshVideoMuteIndicatorHeight(boolean keepDefaultHeight, long lineDuration) {
        if (keepDefaultHeight) {
            // Layout params are reapplied only when the height actually changes. This avoids a
            // layout pass on every scroll frame.
            if (mVideoMuteIndicatorHeight != DensityUtil.dip2px(30f)) {
                mVideoMuteIndicatorHeight = DensityUtil.dip2px(30f);
                mVideoMuteIndicatorBottomMargin = DensityUtil.dip2px(57f);
                refreshVideoMuteIndicator();
            }
        } else {
            int height = getLineHeightByOffset(lineDuration);
            //设置高度
            mVideoMuteIndicatorHeight = height;
            //设置margin
            mVideoMuteIndicatorBottomMargin = DensityUtil.dip2px(57f) + (DensityUtil.dip2px(30f) - mVideoMuteIndicatorHeight) / 2;
            refreshVideoMuteIndicator();
        }
    }

    private void refreshVideoMuteIndicator() {
        FrameLayout.LayoutParams videoMuteIndicatorLP = (FrameLayout.LayoutParams) videoMuteIndicator.getLayoutParams();
        // The indicator and its cover always get the same height and margin, so the cover stays on
        // top of the line.
        FrameLayout.LayoutParams videoMuteIndicatorCoverLP = (FrameLayout.LayoutParams) videoMuteIndicatorCover.getLayoutParams();
        videoMuteIndicatorLP.height = mVideoMuteIndicatorHeight;
        videoMuteIndicatorCoverLP.height = mVideoMuteIndicatorHeight;
        videoMuteIndicatorLP.bottomMargin = mVideoMuteIndicatorBottomMargin;
        videoMuteIndicatorCoverLP.bottomMargin = mVideoMuteIndicatorBottomMargin;
        videoMuteIndicator.setLayoutParams(videoMuteIndicatorLP);
        videoMuteIndicatorCover.setLayoutParams(videoMuteIndicatorCoverLP);
    }

    private void refreshVideoCenterLineColor(int colorValue) {
        if (videoMuteIndicatorCover != null) {
            videoMuteIndicatorCover.setBackgroundColor(colorValue);
        }
    }

    private int getLineHeightByOffset(long lineDuration) {
        // The duration in milliseconds becomes a pixel distance from the clip edge. At 3 dp or
        // less the line is 20 dp, at 5 dp or more it is 30 dp.
        int width = (int) (IMAGE_UNIT_WIDTH * (lineDuration * 1.0f / 1000));
        int lineHeight;
        if (width <= DensityUtil.dip2px(3f)) {
            lineHeight = DensityUtil.dip2px(20f);
        } else if (width >= DensityUtil.dip2px(5f)) {
            lineHeight = DensityUtil.dip2px(30f);
        } else {
            lineHeight = DensityUtil.dip2px(20f) + DensityUtil.dip2px(10 * width / DensityUtil.dip2px(5f) - 2);
        }
        return lineHeight;
    }

    //视频全静音
    private void refreshVideoMuteTvPos() {
        boolean isAllMute = manager.isAllVideoMute();
        if (isAllMute) {
            int lastRight = getImagesRecyclerLastItemRight();
            // The text is centred over the part of the strip that is on screen. Item edges are
            // clamped to 0..screenWidth before centring the fixed-width label.
            if (lastRight >= screenWidth) {
                lastRight = screenWidth;
            }
            int firstLeft = getImagesRecyclerFirstItemLeft();
            if (firstLeft <= 0) {
                firstLeft = 0;
            }
            int residueWidth = lastRight - firstLeft;
            FrameLayout.LayoutParams videoMuteTvLP = (FrameLayout.LayoutParams) videoMuteTv.getLayoutParams();
            videoMuteTvLP.leftMargin = firstLeft + (residueWidth - ALL_MUTE_TV_WIDTH) / 2;
            videoMuteTv.setLayoutParams(videoMuteTvLP);
        }
    }

    //图片的滚动，时间线、文字、音频滚动的距离和图片到最左侧的距离不一样，距离图片第一个item最左侧位置的滚动距离
    //需要通过实际的计算的出来
    private int getImagesRecyclerFirstItemLeft() {
        //图片list 第一个可见子View的position
        int firstVisibleItemPosition = mImagesLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition < 0) {
            return 0;
        }
        // The real first clip is off screen once the first visible position has passed it, so the
        // left edge is taken as 0.
        if (firstVisibleItemPosition <= getImagesRecyclerRealFirstItemPos()) {
            // This dereferences the view directly; the real first item must be laid out whenever
            // it is at or after the first visible position.
            return mImagesLayoutManager.findViewByPosition(getImagesRecyclerRealFirstItemPos()).getLeft();
        } else {
            return 0;
        }
    }

    private int getImagesRecyclerLastItemRight() {
        int lastVisibleItemPosition = mImagesLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition < 0) {
            return 0;
        }
        // When the last real clip is not yet visible, its right edge is treated as the screen
        // edge.
        if (lastVisibleItemPosition >= getImagesRecyclerRealLastItemPos()) {
            return mImagesLayoutManager.findViewByPosition(getImagesRecyclerRealLastItemPos()).getRight();
        } else {
            return screenWidth;
        }
    }

    //图片的真正最后一条视频的位置
    private int getImagesRecyclerRealLastItemPos() {
        // The list ends with one non-clip entry, so the last real clip sits at
        // size() - IMAGE_TYPE_LAST_OFFSET; with fewer than two entries this is negative.
        return mImageEntities.size() - IMAGE_TYPE_LAST_OFFSET;
    }

    //刷新是否静音的Tv
    private void refreshAudioMuteTvPos() {
        // The label is only positioned while all audio is muted and at least one audio model
        // exists.
        if (!manager.isAllAudioMute()) {
            return;
        }
        if (!TextUtil.isValidate(getAudioLongVideoModels())) {
            return;
        }
        int lastPosiotn = getAudioRecyclerLastItemRight();
        int recyclerWidth = 0;
        // Both edges are clamped to the screen so the mute label is centred over the visible part
        // of the audio only.
        if (lastPosiotn > screenWidth) {
            lastPosiotn = screenWidth;
        }
        int firstPosiotn = getAudioRecyclerFirstItemLeft();
        if (firstPosiotn < 0) {
            firstPosiotn = 0;
        }

        recyclerWidth = lastPosiotn - firstPosiotn;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) audioMuteTv.getLayoutParams();
        // Centres the label: edges 100 and 500 with a 200 px label give a left margin of 100 +
        // (400 - 200) / 2 = 300.
        layoutParams.leftMargin = firstPosiotn + (recyclerWidth - ALL_MUTE_TV_WIDTH) / 2;
        audioMuteTv.setLayoutParams(layoutParams);
    }

    //音频列表显示区域的first position 在view的显示位置   left
    private int getAudioRecyclerFirstItemLeft() {
        int fromX = 0;
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        if (TextUtil.isValidate(audioLongVideoModels)) {
            LongVideosModel longVideosModel = audioLongVideoModels.get(0);
            if (null != longVideosModel) {
                // Audio start time is in milliseconds and one image unit is one second, so 2500 ms
                // with a 44 dp unit gives 110 dp, shifted by the audio scroll and the half-screen
                // offset that centres time zero.
                int x = (int) (longVideosModel.getAudioStartTime() * IMAGE_UNIT_WIDTH / 1000) - mAudioScrollX + VIDEO_HALF_SCREEN;
                fromX = x >= 0 ? x : 0;
            }
        }
        return fromX;
    }

    //音频列表显示区域的last position 的view的显示位置 right
    private int getAudioRecyclerLastItemRight() {
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        if (TextUtil.isValidate(audioLongVideoModels)) {
            LongVideosModel longVideosModel = audioLongVideoModels.get(audioLongVideoModels.size() - 1);
            if (null != longVideosModel) {
                // The right edge uses start plus duration of the last audio model, clamped to the
                // screen width; an empty audio list yields 0.
                int x = (int) ((longVideosModel.getAudioStartTime() + longVideosModel.getAudioDuration()) * IMAGE_UNIT_WIDTH / 1000) - mAudioScrollX + VIDEO_HALF_SCREEN;
                return x >= screenWidth ? screenWidth : x;
            }
        }
        return 0;
    }

    //根据第一个可见view的position 得到长度
    private int getTrueNeedScrollX(int firstVisibleItemPosition) {
        int trueNeedScrollX = 0;
        for (int i = 0; i < firstVisibleItemPosition; i++) {
            VideoEditImageEntity videoEditImageEntity = mImageEntities.get(i);

            if (videoEditImageEntity.getViewType() == 274) {
                // Clip items are as wide as their shown span times the unit width, e.g. 0.5 to 3.0
                // gives 2.5 units.
                trueNeedScrollX += (int) ((videoEditImageEntity.getShowEnd() - videoEditImageEntity.getShowStart()) * IMAGE_UNIT_WIDTH);
            } else if (videoEditImageEntity.getViewType() == 276) {
                trueNeedScrollX += videoEditImageEntity.getAdd_type_width();
            } else if (videoEditImageEntity.getViewType() == 278) {
                trueNeedScrollX += videoEditImageEntity.getEmpty_type_width();
            } else if (videoEditImageEntity.getViewType() == 275) {
                trueNeedScrollX += VIDEO_MUTE_BUTTON_WIDTH;
            }

        }
        return trueNeedScrollX;
    }

    //根据第一个可见view的position 得到left  right
    private void calculateExactlyScrollX() {
        //计算出图片scroll 距离真实state
        int firstVisibleItemPosition = mImagesLayoutManager.findFirstVisibleItemPosition();
        View firstVisibleItemView = mImagesLayoutManager.findViewByPosition(firstVisibleItemPosition);
        if (firstVisibleItemView == null) return;
        int[] location = new int[2];
        firstVisibleItemView.getLocationOnScreen(location);
        int firstInX = location[0];
        int firstInY = location[1];

        int trueNeedScrollX = getTrueNeedScrollX(firstVisibleItemPosition);
        // Subtracting the on-screen x of the first visible item turns the summed width into the
        // true scroll distance; a partly scrolled-off item has a negative x and adds to it.
        trueNeedScrollX -= firstInX;
        if (mImagesScrollX != trueNeedScrollX) {
            mImagesScrollX = trueNeedScrollX;
        }
        calculateExactlyTimeScrollX();
        calculateExactlyTextScrollX();
        calculateExactlyAudioScrollX();
    }

    /**
     * The audio list uses the first completely visible item, and only empty-type widths count
     * toward its offset.
     */
    private void calculateExactlyAudioScrollX() {
        int firstCompletelyVisibleItemPosition = mAudioLayoutManager.findFirstCompletelyVisibleItemPosition();

        View firstVisibleItemView = mAudioLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
        if (firstVisibleItemView == null) return;
        int[] location = new int[2];
        firstVisibleItemView.getLocationOnScreen(location);
        int firstInX = location[0];
        int firstInY = location[1];

        int scrollXSection = 0;
        for (int i = 0; i < firstCompletelyVisibleItemPosition; i++) {
            scrollXSection += mAudioEntities.get(i).getEmpty_type_width();
        }
        scrollXSection -= firstInX;

        if (mAudioScrollX != scrollXSection) {
            mAudioScrollX = scrollXSection;
        }
    }

    private void calculateExactlyTextScrollX() {
        // A hidden text list has no laid-out children, so its stored offset is left unchanged.
        if (mTextRecyclerView.getVisibility() != View.VISIBLE) return;
        int firstVisibleItemPosition = mTextLayoutManager.findFirstVisibleItemPosition();
        View firstVisibleItemView = mTextLayoutManager.findViewByPosition(firstVisibleItemPosition);
        if (firstVisibleItemView == null) return;
        int[] location = new int[2];
        firstVisibleItemView.getLocationOnScreen(location);
        int firstInX = location[0];
        int firstInY = location[1];

        int scrollXSection = 0;

        for (int i = 0; i < firstVisibleItemPosition; i++) {
            scrollXSection += mTextEntities.get(i).getEmpty_type_width();
        }

        scrollXSection -= firstInX;
        if (mTextScrollX != scrollXSection) {
            mTextScrollX = scrollXSection;
        }
    }

    private void calculateExactlyTimeScrollX() {
        int firstCompletelyVisibleItemPosition = mTimesLayoutManager.findFirstCompletelyVisibleItemPosition();
        View firstVisibleItemView = mTimesLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
        if (firstVisibleItemView == null) return;
        int[] location = new int[2];
        firstVisibleItemView.getLocationOnScreen(location);
        int firstInX = location[0];
        int firstInY = location[1];

        int scrollXSection = 0;
        for (int i = 0; i < firstCompletelyVisibleItemPosition; i++) {
            VideoEditImageEntity videoEditImageEntity = mTimesEntities.get(i);

            if (videoEditImageEntity.getViewType() == 278) {
                scrollXSection += videoEditImageEntity.getEmpty_type_width();
            } else if (videoEditImageEntity.getViewType() == 280) {
                // The time item at index 1 is only half a unit wide, so the ticks line up with the
                // centre of the first image unit.
                if (i == 1) {
                    scrollXSection += (IMAGE_UNIT_WIDTH / 2);
                } else {
                    scrollXSection += IMAGE_UNIT_WIDTH;
                }
            }

        }
        scrollXSection -= firstInX;

        if (mTimesScrollX != scrollXSection) {
            mTimesScrollX = scrollXSection;
        }
    }

    /**
     * Scrolls every list by its own difference to the target, so lists that drifted apart are
     * brought back to the same offset.
     */
    private void relateScroll(int trueNeedScrollX, int addType) {
        if (mImagesScrollX != trueNeedScrollX) {
            mImagesRecyclerView.scrollBy(trueNeedScrollX - mImagesScrollX, 0);
        }
        if (mTimesScrollX != trueNeedScrollX) {
            mTimesRecyclerView.scrollBy(trueNeedScrollX - mTimesScrollX, 0);
        }

        if (mAudioRecyclerView.getVisibility() == View.VISIBLE) {
            if (mAudioScrollX != trueNeedScrollX) {
                mAudioRecyclerView.scrollBy(trueNeedScrollX - mAudioScrollX, 0);
            }
        }

        if (mTextRecyclerView.getVisibility() == View.VISIBLE) {
            if (mTextScrollX != trueNeedScrollX) {
                // scrollBy during a layout pass is not allowed, so the text list is skipped for
                // this round; this returns last, after the other lists have moved.
                if (mTextRecyclerView.isComputingLayout()) return;
                mTextRecyclerView.scrollBy(trueNeedScrollX - mTextScrollX, 0);
            }
        }
    }

    /**
     * Returns true only when a video selection existed; otherwise any audio selection is cleared
     * and false is returned.
     */
    public boolean clearIfExistSelect() {
        if (null != curSelectVideo) {
            clearCurSelectVideoAndAudio();
            return true;
        } else {
            clearCurAudioSelected();
            return false;
        }
    }

    /**
     * Returns false without touching the UI when no audio is selected.
     */
    public boolean clearCurAudioSelected() {
        if (null == getCurSelectAudioModel()) {
            return false;
        }
        clearMusicTempUiData();
        mCurSelectAudioModel = null;
        //刷新当前正在显示的音乐item
        refreshVisibleAudioItem();
        if (null != mChangeOtherCallback) {
            mChangeOtherCallback.refreshAudioEditButton();
        }
        hideAudioSlideView();
        hideAudioVolumeTouchView();
        return true;
    }

    private void clearCurSelectVideo() {
        if (curSelectVideo == null) return;
        // The area is read before the selection is nulled, because the map is keyed by the
        // selected model.
        int[] areaPosition = mModelListHashMap.get(curSelectVideo);
        curSelectVideo = null;
        hideDurationTvView();
        hideVideoVolumeTouchView();
        // Without a recorded area, the views are hidden but no area is restored and no callback
        // fires.
        if (areaPosition == null) return;

        //先还原所有区域
        restoreAreaUnSelected(areaPosition);
        if (null != mChangeOtherCallback)
            mChangeOtherCallback.onVideoSelectAreaShownOrHide(false, getVideoLongVideosModels().size() == 1, getCurSelectVideo());
    }

    private void clearCurSelectVideoAndAudio() {
        // With no video selected this only clears the audio selection.
        if (curSelectVideo == null){
            clearCurAudioSelected();
            return;
        };
        int[] areaPosition = mModelListHashMap.get(curSelectVideo);
        curSelectVideo = null;
        hideDurationTvView();
        hideVideoVolumeTouchView();
        if (areaPosition == null) return;

        restoreAreaUnSelected(areaPosition);
        refreshVisibleVideoItem();
        if (null != mChangeOtherCallback)
            mChangeOtherCallback.onVideoSelectAreaShownOrHide(false, getVideoLongVideosModels().size() == 1, getCurSelectVideo());
        clearCurAudioSelected();
    }

    // for audio module

    private void hideAudioVolumeTouchView() {
        if (audioVolumeLine.getVisibility() == View.VISIBLE)
            audioVolumeLine.setVisibility(View.GONE);
        if (audioVolumeTouch.getVisibility() == View.VISIBLE)
            audioVolumeTouch.setVisibility(View.GONE);
    }

    private void showAudioVolumeTouchView() {
        if (audioVolumeLine.getVisibility() != View.VISIBLE)
            audioVolumeLine.setVisibility(View.VISIBLE);
        if (audioVolumeTouch.getVisibility() != View.VISIBLE)
            audioVolumeTouch.setVisibility(View.VISIBLE);
    }

    private void hideVideoVolumeTouchView() {
        if (videoVolumeLine.getVisibility() == View.VISIBLE)
            videoVolumeLine.setVisibility(View.GONE);
        if (videoVolumeTouch.getVisibility() == View.VISIBLE)
            videoVolumeTouch.setVisibility(View.GONE);
    }

    private void showVideoVolumeTouchView() {
        if (videoVolumeLine.getVisibility() != View.VISIBLE)
            videoVolumeLine.setVisibility(View.VISIBLE);
        if (videoVolumeTouch.getVisibility() != View.VISIBLE)
            videoVolumeTouch.setVisibility(View.VISIBLE);
    }

    private void refreshVideoVolumeTouchView() {
        int startX = 0;
        int endX = 0;
        // 选中区域在屏幕上的左右边界（不含两侧间距）
        int startLeft = 0;
        int endRight = 0;

        // The volume line is only for a selected model of media type 0 in music edit mode while
        // video audio is not fully muted.
        if (null == curSelectVideo || curSelectVideo.mediaType != 0 || !isMusicEdit || manager.isAllVideoMute()) {
            hideVideoVolumeTouchView();
            return;
        }

        int totalCount = getVideoLongVideosModels().size();

        int currentIndex = getVideoLongVideosModels().indexOf(curSelectVideo);
        if (currentIndex < 0 || currentIndex >= totalCount) {
            hideVideoVolumeTouchView();
            return;
        }

        // 根据最左与最右确认移动
        int[] curSelectVideoPositions = mModelListHashMap.get(curSelectVideo);
        if (null == curSelectVideoPositions) {
            hideVideoVolumeTouchView();
            return;
        }
        // The stored pair brackets the clip with one item on each side, so the inner positions are
        // one step in.
        int start = curSelectVideoPositions[0] + 1;
        int end = curSelectVideoPositions[1] - 1;

        int lastVisibleItemPosition = mImagesLayoutManager.findLastVisibleItemPosition();

        //计算起点时间
        if (start < mImagesLayoutManager.findFirstVisibleItemPosition()) {
            startX = 0;
            startLeft = 0;
        } else {
            View startView = mImagesLayoutManager.findViewByPosition(start);
            // If the item is not laid out the views are left as they were rather than hidden.
            if (null == startView) return;
            int[] startLocation = new int[2];
            startView.getLocationOnScreen(startLocation);
            startLeft = startLocation[0];

            //求 line的起点
            startX = startLeft + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
            if (startX < 0) {
                startX = 0;
            }
            if (startLeft < 0) {
                startLeft = 0;
            }
        }

        //计算终点时间
        if (end > lastVisibleItemPosition) {
            endX = screenWidth;
            endRight = screenWidth;
        } else {
            View endView = mImagesLayoutManager.findViewByPosition(end);
            if (null == endView) return;
            int endLeft = 0;
            int[] endLocation = new int[2];
            endView.getLocationOnScreen(endLocation);
            endLeft = endLocation[0];
            endRight = endLeft + endView.getWidth();

            if (endRight > screenWidth) {
                endX = screenWidth;
                endRight = screenWidth;
            } else {
                endX = endRight - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
            }
        }

        int lineLength = endX - startX;
        int lineLeftMargin = startX;
        int areaWidth = endRight - startLeft;
        // The slider is centred over the area: 100 to 500 with a 40 px slider gives 200 + 100 - 20
        // = 280.
        int touchSlideMargin = areaWidth / 2 + startLeft - VOLUME_SLIDE_WIDTH / 2;

        //显示
        showVideoVolumeTouchView();
        LogUtil.d(TAG, String.format("startX : %s , endX : %s , lineWidth : %s , lineLeftMargin : %s , touchLeftMargin : %s  , mImageScrollX : %s ",
                startLeft, endRight, areaWidth,
                lineLeftMargin, touchSlideMargin, mImagesScrollX));
        setVideoVolumeTouchView(lineLength, lineLeftMargin, touchSlideMargin, curSelectVideo.getVideoVolume());
    }

    private void refreshAudioVolumeTouchView() {
        if (null == getCurSelectAudioModel() || getCurSelectAudioModel().isJustSeeForAudio() || !isMusicEdit || manager.isAllAudioMute()) {
            hideAudioVolumeTouchView();
            return;
        }

        int totalCount = getAudioLongVideoModels().size();

        int currentIndex = getAudioLongVideoModels().indexOf(getCurSelectAudioModel());
        if (currentIndex < 0 || currentIndex >= totalCount) {
            hideAudioVolumeTouchView();
            return;
        }

        // Positions -1 on both ends mean no grouped audio range is selected.
        if (audioSelectStart == -1 && audioSelectEnd == -1) {
            hideAudioVolumeTouchView();
            return;
        }

        int start = audioSelectStart;
        int end = audioSelectEnd;

        // The volume of the first item in the range is used for the slider when present, else the
        // model's own volume.
        LongVideosModel.AudioVolume audioVolumeForLock = mAudioEntities.get(start).getAudioVolume();

        int lastVisibleItemPosition = mAudioLayoutManager.findLastVisibleItemPosition();
        int firstVisibleItemPosition = mAudioLayoutManager.findFirstVisibleItemPosition();

        LogUtil.d(TAG, String.format("start : %s , end : %s , firstVisibleItemPosition : %s , lastVisibleItemPosition : %s , mAudioScrollX : %s ",
                start, end, firstVisibleItemPosition, lastVisibleItemPosition, mAudioScrollX));

        LongVideosModel.AudioVolume startAudioVolume = mAudioEntities.get(audioSelectStart).getAudioVolume();
        LongVideosModel.AudioVolume endAudioVolume = mAudioEntities.get(audioSelectEnd).getAudioVolume();
        if (startAudioVolume == null|| endAudioVolume == null) {
            hideAudioVolumeTouchView();
            return;
        }

        long left = startAudioVolume.getStartTime();
        long right = endAudioVolume.getEndTime();

        // Milliseconds become pixels through the unit width, then shift by the scroll and half the
        // screen because time zero is at the centre.
        int leftPx = (int) (div(left, 1000f) * IMAGE_UNIT_WIDTH - mAudioScrollX + screenWidth / 2);
        int rightPx = (int) (div(right, 1000f) * IMAGE_UNIT_WIDTH - mAudioScrollX + screenWidth / 2);
        // Both edges are clamped to [0, screenWidth] so the line never leaves the screen.
        int lineLeftMargin = leftPx < 0 ? 0 : (leftPx > screenWidth ? screenWidth : leftPx);
        int lineRightMargin = rightPx < 0 ? 0 : (rightPx > screenWidth ? screenWidth : rightPx);

        int lineWidth = lineRightMargin - lineLeftMargin;
        int touchSlideMargin = lineLeftMargin + lineWidth / 2 - VOLUME_SLIDE_WIDTH / 2;
        // When the visible line is narrower than the slider and clipped at one screen edge, the
        // slider is pushed inward from that edge so it stays fully on screen.
        if (lineWidth < VOLUME_SLIDE_WIDTH) {
            if (lineLeftMargin == 0) {
                touchSlideMargin = lineRightMargin - VOLUME_SLIDE_WIDTH - 1;
            } else if (lineRightMargin == screenWidth) {
                touchSlideMargin = lineLeftMargin + 1;
            }
        }

        LogUtil.d(TAG, String.format("startX : %s , endX : %s , lineWidth : %s , lineLeftMargin : %s , touchLeftMargin : %s , mAudioScrollX : %s ",
                lineLeftMargin, lineRightMargin, lineWidth,
                lineLeftMargin, touchSlideMargin, mAudioScrollX));
        showAudioVolumeTouchView();
        setAudioVolumeTouchView(lineWidth, lineLeftMargin, touchSlideMargin,
                audioVolumeForLock != null ? audioVolumeForLock.getVolume() : mCurSelectAudioModel.getAudioVolume(),
                currentIndex % 2 == 0 ? ContextCompat.getColor(App.getContext(), R.color.colorAudioBlue) : ContextCompat.getColor(App.getContext(), R.color.colorAudioGreen)
        );
    }

    //刷新拖动view,  参数为0到1
    private void setAudioVolumeTouchView(int lineWidth, int lineMarinLeft, int touchMarinLeft, float volume,
                                         int color) {
        // 注意: 因为10代表100%,所以乘以10
        float tempBottom = sub(1, volume) * 10 * audioVolumeSlideUnit;
        // tempBottom is how far the line drops below its default bottom margin. With a volume of
        // 0.5 and a slide unit of 6px, that is (1 − 0.5) × 10 × 6 = 30px, so the line margin
        // becomes 86dp − 30. At volume 1 the drop is 0, and at volume 0 it is 10 units.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) audioVolumeLine.getLayoutParams();
        if (lineWidth >= 0) layoutParams.width = lineWidth;

        if (lineMarinLeft >= 0) layoutParams.leftMargin = lineMarinLeft;

        layoutParams.bottomMargin = (int) (defaultAudioLineBottomMargin - tempBottom);
        audioVolumeLine.setLayoutParams(layoutParams);
        // The audio line is hidden whatever the volume, so only its layout is kept in step with
        // the touch view.
        audioVolumeLine.setVisibility(View.GONE);
        layoutParams = (FrameLayout.LayoutParams) audioVolumeTouch.getLayoutParams();
        // Only this exact sentinel leaves the touch view's left margin unchanged, so other
        // negative values are still applied. The refresh callers pass it to keep the current
        // horizontal position.
        if (touchMarinLeft != -2147483647) {

            layoutParams.leftMargin = touchMarinLeft;
        }

        layoutParams.bottomMargin = (int) (defaultAudioTouchBottomMargin - tempBottom);
        audioVolumeTouch.setLayoutParams(layoutParams);
        audioVolumeTouch.setVolumeTvText(getVolumeTextString(volume));
        // A color of -1 keeps the slide color that is already set.
        if (color != -1) {
            audioVolumeTouch.setVolumeSlideColor(color);
        }
    }

    private void setVideoVolumeTouchView(int lineWidth, int lineMarinLeft, int touchMarinLeft, float volume) {
        // 注意: 因为10代表100%,所以乘以10
        float tempBottom = sub(1, volume) * 10 * videoVolumeSlideUnit;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoVolumeLine.getLayoutParams();
        // A negative width or left margin, such as the refresh sentinel, keeps the current value.
        // The bottom margin is always recomputed from the volume.
        if (lineWidth >= 0) layoutParams.width = lineWidth;

        if (lineMarinLeft >= 0) layoutParams.leftMargin = lineMarinLeft;

        layoutParams.bottomMargin = (int) (defaultVideoLineBottomMargin - tempBottom);
        videoVolumeLine.setLayoutParams(layoutParams);
        // The line shows only for volumes strictly between 0 and 1. Exact float comparison is
        // used, so the volume must be set to exactly 0 or 1 to hide it.
        if (volume == 0 || volume == 1) videoVolumeLine.setVisibility(View.GONE);
        else videoVolumeLine.setVisibility(View.VISIBLE);

        layoutParams = (FrameLayout.LayoutParams) videoVolumeTouch.getLayoutParams();
        if (touchMarinLeft >= 0) layoutParams.leftMargin = touchMarinLeft;

        layoutParams.bottomMargin = (int) (defaultVideoTouchBottomMargin - tempBottom);
        videoVolumeTouch.setLayoutParams(layoutParams);
        videoVolumeTouch.setVolumeTvText(getVolumeTextString(volume));
    }

    public static String getVolumeTextString(float volume) {
        // The value is truncated, not rounded, so 0.999 shows as "99%". The pattern "%%" prints a
        // literal percent sign.
        return String.format("%s%%", (int) (volume * 100));
    }

    private void refreshVideoVolumeView(float volume) {
        // Passing the sentinel for every position argument changes only the vertical position and
        // the text, which follow the volume.
        setVideoVolumeTouchView(-2147483647, -2147483647, -2147483647, volume);
    }

    private void refreshAudioVolumeView(float volume) {
        setAudioVolumeTouchView(-2147483647, -2147483647, -2147483647, volume, -1);
    }

    private void dealImageTypeItemClick(int position) {
        // While text is in select mode, a click only clears that mode and does nothing else.
        if (clearIfIsInTextSelectModel()) return;

        VideoEditImageEntity videoEditImageEntity = mImageEntities.get(position);
        /** 点击video选中区域*/
        if (videoEditImageEntity.getViewType() == 274) {
            LongVideosModel longVideosModel = videoEditImageEntity.getLongVideosModel();
            // 如果点击同一个视频区域
            if (curSelectVideo == longVideosModel) {
                // Clicking the already selected video toggles the selection off and hides its
                // duration and volume views.
                clearCurSelectVideoAndAudio();
                hideDurationTvView();
                hideVideoVolumeTouchView();
            } else {
                // 先把之前选中的区域的状态重置为非选中
                if (curSelectVideo != null) {
                    // The old area is reset before curSelectVideo is replaced, because the map
                    // lookup needs the old model as its key.
                    int[] oldVideoPosX = mModelListHashMap.get(curSelectVideo);
                    restoreAreaUnSelected(oldVideoPosX);
                }
                curSelectVideo = longVideosModel;
                // The selected start and end X are measured before the duration text is
                // positioned, and before the area is marked selected.
                measureSelectedStartAndEndX();
                // 算出时长tv显示的位置
                findVideoDurationTvShowRect(curSelectVideo);
                // The volume slider is offered only when the mediaType is 0. For other types it is
                // hidden.
                if (longVideosModel.mediaType == 0) refreshVideoVolumeTouchView();

                else hideVideoVolumeTouchView();

                isJumpToNearby = jumpToNearbySelected();
                int[] newVideoPosX = mModelListHashMap.get(curSelectVideo);
                setAreaSelected(newVideoPosX);
                findMusicSelectedPosition();
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.onVideoSelectAreaShownOrHide(true,
                                                                      getVideoLongVideosModels().size() == 1,
                                                                      getCurSelectVideo());
                }
            }
        }
        // 点击添加区域
        else if (videoEditImageEntity.getViewType() == 276) {
            if (mChangeOtherCallback != null) {
                /** 如果在position 1 的menu上点击,插入position 为 0, 否则插入到最后*/
                int insertPos = position == 1 ? 0 : getVideoLongVideosModels().size();
                mChangeOtherCallback.onAddVideosClick(insertPos);
            }
        }
        //点击取消区域选中
        else if (videoEditImageEntity.getViewType() == 278) {
            clearIfExistSelect();
        }
        /**点击静音按钮 */
        else if (videoEditImageEntity.getViewType() == 275) {
            boolean isVideoMuteOn = dealVideoMuteClick(videoEditImageEntity);
            // Turning mute on drops the current video selection, so no volume slider stays shown
            // for a muted track.
            if (isVideoMuteOn) {
                clearCurSelectVideo();
            }
            refreshVisibleVideoItem();
            refreshVideoVolumeTouchView();
            mVideoEditImageAdapter.notifyItemChanged(position);

            if (mChangeOtherCallback != null) {
                // The mute text position is refreshed before the callback is notified, so the
                // listener sees the updated layout.
                refreshVideoMuteTvPos();
                mChangeOtherCallback.onVideoMuteClick(isVideoMuteOn, isMusicEdit);
            }
            onSwitchMute();

        }
    }

    /**
     * 处理视频的静音
     */
    private boolean dealVideoMuteClick(VideoEditImageEntity videoEditImageEntity) {
        boolean isVideoMuteOn = videoEditImageEntity.isVideoMuteOn();
        // The entity flag and the playback manager are both flipped to the same new state. The
        // return value is that new state: true means muted now.
        videoEditImageEntity.setVideoMuteOn(!isVideoMuteOn);
        manager.setAllVideoMute(!isVideoMuteOn);
        return (!isVideoMuteOn);
    }

    /**
     * 清除 音频volume的临时选择
     */
    private void clearMusicTempUiData() {
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        int size = audioLongVideoModels.size();
        for (int i = 0; i < size; i++) {
            LongVideosModel audioModel = audioLongVideoModels.get(i);
            clearAudioModelVolumesSelect(audioModel);
        }
    }

    /**
     * 只针对UI
     * 清除当前model的Selected标记
     */
    private void clearAudioModelVolumesSelect(LongVideosModel audioLongVideoModel) {
        // A null model or a null volume list is skipped without error.
        if (null == audioLongVideoModel) {
            return;
        }
        ArrayList<LongVideosModel.AudioVolume> audioVolumes = audioLongVideoModel.getAudioVolumes();
        if (null == audioVolumes) {
            return;
        }
        int length = audioVolumes.size();
        for (int i = 0; i < length; i++) {
            audioVolumes.get(i).setSelected(false);
        }
    }

    /**
     * 用于判断选中音乐区域
     */
    private void findMusicSelectedPosition() {
        if (null == curSelectVideo) {
            return;
        }
        // Selection flags left over from an earlier pick are cleared before new volumes are
        // marked.
        clearMusicTempUiData();
        List<LongVideosModel> videosModelList = getVideoLongVideosModels();
        int videoSelectedPos = videosModelList.indexOf(curSelectVideo);
        // startTime is the sum of the durations before the selected video. For durations 3000,
        // 2000 and 4000 with the third one selected, startTime is 5000 and endTime is 9000. This
        // relies on curSelectVideo being in the list, because indexOf returns -1 otherwise and
        // startTime then stays 0.
        long startTime = 0;
        for (int i = 0; i < videoSelectedPos; i++) {
            startTime += videosModelList.get(i).getCurrentDuration();
        }
        long endTime = startTime + curSelectVideo.getCurrentDuration();

        boolean isStartVolumeLocated = false; // 判断第一个volume是否已经定位
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        int length = audioLongVideoModels.size();
        LongVideosModel.AudioVolume oldVolume = null; //记录定位到的volume
        LongVideosModel.AudioVolume middleVolume = null; //记录定位到的volume
        for (int i = 0; i < length; i++) {
            LongVideosModel tmp = audioLongVideoModels.get(i);
            long tmpAMusicEndTime = tmp.getAudioStartTime() + tmp.getAudioDuration();
            // CASE1: audio的头在videos头之前, 尾巴在videos头之后
            if (tmp.getAudioStartTime() <= startTime && tmpAMusicEndTime > startTime) {
                mCurSelectAudioModel = tmp; // 选中audio model
                curSelectAudioModelPosition = i;
                refreshCurSelectAudioEndPos();

                ArrayList<LongVideosModel.AudioVolume> audioVolumes = tmp.getAudioVolumes(); // audio model 的 volume list
                // Only the first volume that lies wholly inside [startTime, endTime] is marked. If
                // none fits, oldVolume stays null.
                if (tmpAMusicEndTime >= endTime) { // 如果audio 的尾部超过了videos, 找到落在videos中的volume
                    for (int j = 0, tmpSize = audioVolumes.size(); j < tmpSize; j++) {
                        LongVideosModel.AudioVolume audioVolume = audioVolumes.get(j);
                        if (audioVolume.getStartTime() >= startTime && audioVolume.getEndTime() <= endTime) {
                            audioVolume.setSelected(true);
                            oldVolume = audioVolume;
                            break;
                        }
                    }
                } else { // 如果audio 的尾部没有超过videos, 最后一个为选中
                    // When the audio ends before the video range does, its last volume is taken.
                    // This assumes the volume list is not empty.
                    oldVolume = audioVolumes.get(audioVolumes.size() - 1);
                    oldVolume.setSelected(true);
                }
                middleVolume = oldVolume;

                isStartVolumeLocated = true;
            }
            // CASE2: audio 的头在videos的头和尾之间, 找到videos中的区域
            else if (tmp.getAudioStartTime() >= startTime && tmp.getAudioStartTime() < endTime) {
                boolean needLocate = false;
                if (!isStartVolumeLocated) {
                    mCurSelectAudioModel = tmp;
                    curSelectAudioModelPosition = i;
                    refreshCurSelectAudioEndPos();
                    isStartVolumeLocated = true;
                    needLocate = true;
                }
                ArrayList<LongVideosModel.AudioVolume> audioVolumes = tmp.getAudioVolumes();
                for (int j = 0, tmpSize = audioVolumes.size(); j < tmpSize; j++) {
                    LongVideosModel.AudioVolume audioVolume = audioVolumes.get(j);
                    // 判断audioVolume的尾不超过videos的尾时 (也就是找到中间的audio部分)
                    if (audioVolume.getEndTime() <= endTime) {
                        audioVolume.setSelected(true);
                        if (needLocate) {
                            oldVolume = audioVolume;
                            middleVolume = oldVolume;
                        }
                    }
                }
            }
            // audio的头已超过videos的尾,则退出循环
            else if (tmp.getAudioStartTime() > endTime) {
                // The audio list is taken as sorted by start time, so the scan stops at the first
                // audio starting after the range. An audio that starts exactly at endTime matches
                // no case and is skipped.
                break;
            }
        }
        refreshAudioSelectPos(mAudioEntities, oldVolume, middleVolume);
        // 刷新拖动volume的view
        refreshAudioVolumeTouchView();
        measureAudioSelectedStartAndEndX();
        updateAudioSlideView(curSelectAudioModelPosition);
        refreshVisibleAudioItem();
        //更新 editButton
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.refreshAudioEditButton();
        }
    }

    /**
     * 计算最终时长显示的位置
     */
    private void findVideoDurationTvShowRect(LongVideosModel curSelectVideo) {
        // The duration text is shown only in video edit mode, and only for a model that is both in
        // the list and in the position map. Otherwise it is hidden.
        if (curSelectVideo != null && !isMusicEdit) {
            int size = getVideoLongVideosModels().size();
            int indexOf = getVideoLongVideosModels().indexOf(curSelectVideo);
            if (indexOf < 0 || indexOf >= size) {
                hideDurationTvView();
                return;
            }
            int[] itemWidthList = mModelListHashMap.get(curSelectVideo);
            if (itemWidthList == null) {
                hideDurationTvView();
                return;
            }
            // Index 1 of the map entry is used as the adapter position of the model's first item.
            int startPositionIndex = itemWidthList[1];
            int lastVisiblePosition = mImagesLayoutManager.findLastVisibleItemPosition();
            // If the start item lies past the last visible position, the text is placed at the
            // screen's right edge.
            int leftDistanceToScreenLeft = screenWidth;
            //如果该item是可见的,则获取它距离屏幕左边的距离
            if (startPositionIndex <= lastVisiblePosition) {
                View view = mImagesLayoutManager.findViewByPosition(startPositionIndex);
                int[] location = new int[2];
                if (view == null) {
                    // A position that is reported visible but has no laid-out view leaves the text
                    // as it is.
                    return;
                }
                view.getLocationOnScreen(location);
                leftDistanceToScreenLeft = location[0];
            }
            refreshDurationTvPosition(leftDistanceToScreenLeft, curSelectVideo.getCurrentDuration());
            return;
        }
        hideDurationTvView();

    }

    /**
     * 隐藏时长tv
     */
    private void hideDurationTvView() {
        if (videoDurationTv == null) return;

        if (videoDurationTv.getVisibility() == View.VISIBLE) videoDurationTv.setVisibility(View.GONE);
    }

    private String getDurationString(long duration) {
        return String.format("%s\"", div(duration, 1000));
    }

    /**
     * 修改time的左边距
     */
    private void changeDurationTvLeftMargin(int imageWidth, long originDuration) {
        if (videoDurationTv == null) {
            return;
        }
        String durationString = getDurationString(originDuration);
        videoDurationTv.setText(durationString);
        // This adds 0.1 × unit width × imageWidth to the existing margin cumulatively, so calling
        // it again shifts the text further each time. With a 44dp unit of 132px and imageWidth 2,
        // the margin grows by about 26px.
        int leftMargin = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH * imageWidth))
                .intValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoDurationTv.getLayoutParams();
        layoutParams.leftMargin += leftMargin;
        videoDurationTv.setLayoutParams(layoutParams);
    }

    /**
     * 修改time的左边距
     *
     *  startPosition    开始的位置
     *  duration         时长
     */
    private void refreshDurationTvPosition(int startPosition, long duration) {
        if (videoDurationTv == null) return;

        float div = div(duration, 1000);
        // The selected width is 44dp per second. A 2500ms clip gives 2.5 × unit width.
        int videoWidth = (int) (IMAGE_UNIT_WIDTH * div); //选中区域的宽度
        String textContent = getDurationString(duration);
        videoDurationTv.setText(textContent);
        int tvWidth = (int) videoDurationTv.getPaint().measureText(textContent);
        // The text sits left of the start, with a 10dp gap, only when the area is at least the
        // text width plus 20dp. Otherwise it sits 20dp to the right.
        boolean showOnLeft = (videoWidth >= tvWidth + DensityUtil.dip2px(20)); //为true,显示在startPosition的左边, 否则显示在右边
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoDurationTv.getLayoutParams();
        if (showOnLeft) {
            layoutParams.leftMargin = startPosition - DensityUtil.dip2px(10) - tvWidth;
        } else {
            layoutParams.leftMargin = startPosition + DensityUtil.dip2px(20);
        }
        videoDurationTv.setLayoutParams(layoutParams);
        // 显示tv
        if (videoDurationTv.getVisibility() != View.VISIBLE) videoDurationTv.setVisibility(View.VISIBLE);
    }

    /**
     * 把text绑定到其圈中心所在的video上,并记录相对开始时间
     */
    private void checkAndBindRelateTextModelAndVideoModel() {
        List<LongVideosModel> videosModelList = getVideoLongVideosModels();
        if (TextUtil.isNull(videosModelList)) {
            return;
        }
        List<LongVideosModel> textVideosModels = getTextVideosModels();
        if (TextUtil.isNull(textVideosModels)) {
            return;
        }
        int videosSize = videosModelList.size();
        int textSize = textVideosModels.size();

        long currEndTime = 0; //当前的videos的尾部时间
        long currStartTime = 0; //当前的videos的头部时间
        int textIndex = 0;
        for (int i = 0; i < videosSize; i++) {
            LongVideosModel currVideoModel = videosModelList.get(i);
            // A text binds to the video whose range [start, end] contains the text's circle
            // center. Texts are scanned in order from textIndex, so the text list must be sorted
            // by start time.
            currEndTime += currVideoModel.getCurrentDuration();

            for (int j = textIndex; j < textSize; j++) {
                LongVideosModel textModel = textVideosModels.get(j);
                long startTimeMs = textModel.getStartTimeMs();
                long centrePos = (long) (startTimeMs + VideoEditTextHolder.TEXT_CIRCLE_CENTER_PERCENT * 1000); //圈圈的中心位置
                // A center exactly on a shared boundary binds to the earlier video, because the
                // check against currEndTime comes first.
                if (centrePos > currEndTime) break; //超出当前videos的尾部,跳出
                else if (centrePos >= currStartTime) {
                    textModel.setPointToVideoModel(currVideoModel);
                    long relateStart = textModel.getStartTimeMs() - currStartTime;
                    textModel.setRelateStartTime(relateStart);
                    LogUtil.d(TAG,
                              String.format(" checkAndBindRelateTextModelAndVideoModel  relateStartTime : %s ",
                                            relateStart));
                    textIndex = j + 1;
                }
            }
            currStartTime += currVideoModel.getCurrentDuration();
        }
    }

    /**
     * 排序之后调用
     *
     * 按text绑定的video的新顺序重新计算text的开始时间,并重新排列text
     */
    public List<LongVideosModel> resetTextPosAfterOrder(List<LongVideosModel> newVideosModelList) {
        if (TextUtil.isNull(newVideosModelList)) return null;
        List<LongVideosModel> textVideosModels = getTextVideosModels();
        if (TextUtil.isNull(textVideosModels)) return null;
        LogUtil.d("videosModelList : " + newVideosModelList.toString());

        ArrayList<LongVideosModel> textAfterOrder = new ArrayList<>();
        int videoSize = newVideosModelList.size();
        int textSize = textVideosModels.size();

        long currEndTime = 0; //当前的videos的尾部时间
        for (int i = 0; i < videoSize; i++) {
            LongVideosModel videosModel = newVideosModelList.get(i);
            for (int j = 0; j < textSize; j++) {
                LongVideosModel textModel = textVideosModels.get(j);
                if (textModel.getPointToVideoModel() == videosModel) {
                    long startTimeMs = textModel.getStartTimeMs();
                    // A text's new start is the new start of its bound video plus its saved
                    // relative offset. Texts with no bound video, or bound to a video that is not
                    // in the new list, are dropped from the result.
                    long newStartTime = currEndTime + textModel.getRelateStartTime();
                    textModel.setStartTime(newStartTime);
                    long newStartMs = textModel.getStartTimeMs();
                    LogUtil.d(TAG,
                              String.format("resetTextPosAfterOrder time : %s , result : %s ",
                                            startTimeMs,
                                            newStartMs));
                    textAfterOrder.add(textModel);
                }
            }
            currEndTime += videosModel.getCurrentDuration();
        }
        int newSize = textAfterOrder.size();
        // When a text would run past the next text's start, it is trimmed. Starts at 1000 and 1500
        // with the first lasting 800 give that first text a duration of 500.
        for (int i = 0; i < newSize; i++) {
            LongVideosModel currText = textAfterOrder.get(i);
            if (i + 1 < newSize) {
                LongVideosModel nextText = textAfterOrder.get(i + 1);
                //判断当前text尾部是否重合下个text的头部,如果重合则剪裁当前text到下个text的头部
                if (currText.getStartTimeMs() + currText.getCurrentDurationValue() > nextText.getStartTimeMs()) {
                    long newDuration = nextText.getStartTimeMs() - currText.getStartTimeMs();
                    currText.setCurrentDuration(newDuration);
                }
            }
        }
        LogUtil.d(TAG, String.format("resetTextPosAfterOrder newSize : %s ", newSize));
        textVideosModels.clear();
        textVideosModels.addAll(textAfterOrder);
        // Binding is redone after the reorder, so the relative offsets match the new start times.
        removeInvalidTextModel();

        checkAndBindRelateTextModelAndVideoModel();
        refreshEndRelate();
        refreshCacheTextModels();
        refreshTextView(getTextVideosModels(), null, true);
        return getTextVideosModels();
    }

    /**
     * 删除圈中心落在第itemIndex个视频区域内的text
     *
     * return  1.被删除或在视频区域右边的text中最小的下标, 没有则为-1
     *         2.该视频的时长
     */
    private long[] deleteRelateTextModel(int itemIndex) {
        long[] returnValue = new long[2];
        returnValue[0] = -1;
        returnValue[1] = 0;
        List<LongVideosModel> getVideoModels = getVideoLongVideosModels();
        if (TextUtil.isNull(getVideoModels)) return returnValue;
        List<LongVideosModel> mTextVideosModel = getTextVideosModels();
        if (TextUtil.isNull(mTextVideosModel)) return returnValue;
        //被选择的视频区域的头部长度和尾部长度
        long videosStart = 0;
        long videosEnd = 0;
        long videoDuration = 0;
        // 先确定  videosStart 和   videosEnd 的值
        for (int i = 0; i <= itemIndex; i++) {
            LongVideosModel longVideosModel = getVideoModels.get(i);
            videosEnd += longVideosModel.getCurrentDuration();
            if (i == itemIndex) {
                videoDuration = longVideosModel.getCurrentDuration();
                videosStart = videosEnd - videoDuration;
            }
        }
        // 遍历text
        for (int j = mTextVideosModel.size() - 1; j >= 0; j--) {
            LongVideosModel textModel = mTextVideosModel.get(j);
            long startTimeMs = textModel.getStartTimeMs();
            long textEndTime = (long) (startTimeMs + VideoEditTextHolder.TEXT_CIRCLE_CENTER_PERCENT * 1000);
            if (textEndTime <= videosEnd) {
                if (textEndTime < videosStart) continue;
                mTextVideosModel.remove(j); //在视频区域内就删除
            }
            returnValue[0] = j;
        }
        returnValue[1] = videoDuration;
        return returnValue;
    }

    public void removeCurSelectAudio() {
        LongVideosModel curSelectAudioModel = getCurSelectAudioModel();
        if (null == curSelectAudioModel) {
            return;
        }
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        audioLongVideoModels.remove(curSelectAudioModel);
        clearCurSelectAudioAndRefreshTouchView();
        refreshAudioEntities(audioLongVideoModels);
        refreshVisibleAudioItem();
        // The scroll is recalculated after layout, once the removed audio's items are gone from
        // the RecyclerView.
        mAudioRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                calculateExactlyAudioScrollX();
                relateScroll(mImagesScrollX, 0);
            }
        });

        //更新 editButton
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.refreshAudioEditButton();
        }
        callAudioChange();
        onSlideTouchUp();
    }

    /**
     * 停止该位置的音频还在获取波形的线程
     */
    public void cancelGetWaveRunnableByModelPos(int position) {
        int size = getAudioLongVideoModels().size();
        if (position < 0 || position >= size) {
            return;
        }
        LongVideosModel audioModel = getAudioLongVideoModels().get(position);
        // An out-of-range position, a null model or a null entity does nothing. The lookup index
        // into mAudioEntities may be -1.
        if (null == audioModel) {
            return;
        }
        VideoEditImageEntity videoEditImageEntity = audioModel.getVideoEditImageEntity();
        if (null == videoEditImageEntity) {
            return;
        }
        int findIndex = mAudioEntities.indexOf(videoEditImageEntity);
        cancelRunningGetWaveRunable(findIndex);
    }

    private void cancelRunningGetWaveRunable(int position) {
        RecyclerView.ViewHolder viewHolder = mAudioRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof VideoEditMusicEditHolder) {
            ((VideoEditMusicEditHolder) viewHolder).cancelAllRunningRunable();
        }
    }

    public void removeCurSelectVideo() {

        if (curSelectVideo != null) {
            int indexOfV = getVideoLongVideosModels().indexOf(curSelectVideo);

            long[] removeTextFirstAndDuration = deleteRelateTextModel(indexOfV);
            int firstTextIndex = (int) removeTextFirstAndDuration[0];
            long deleteDuration = removeTextFirstAndDuration[1];

            LogUtil.d(TAG, String.format("removeCurSelectVideo firstTextIndex : %s , deleteDuration : %s ",
                    firstTextIndex, deleteDuration));

            int[] ints = mModelListHashMap.get(curSelectVideo);
            // Both boundary entries of the removed clip have their white area cleared before the
            // entries between them are dropped.
            mImageEntities.get(ints[0]).setWhite_area_type(0);
            mImageEntities.get(ints[1]).setWhite_area_type(0);

            int startIndex = ints[0];
            int endIndex = ints[1];

            int lastIndex = endIndex - 1;

            // Removing from the highest index down keeps the lower indices still to be removed
            // from shifting. The entries at startIndex and endIndex themselves are kept.
            for (int i = lastIndex; i > startIndex; i--) {
                mImageEntities.remove(i);
            }

            int indexy = startIndex + 1;

            // This is the number of image entries just removed. Every later clip's stored index
            // range is shifted back by this amount.
            int lenRelate = lastIndex - startIndex;

            int size = getVideoLongVideosModels().size();

            // Only clips after the removed one have ranges that move, so nothing is shifted when
            // the last clip is removed.
            if (indexOfV < size - 1) {

                for (int i = indexOfV + 1; i < size; i++) {
                    LongVideosModel model = getVideoLongVideosModels().get(i);
                    reduceVideoModelArea(model, lenRelate);
                }

            }

            getVideoLongVideosModels().remove(curSelectVideo);

            long deleteVideoDuration = curSelectVideo.getCurrentDuration();

            float oldSumTime = sumTime;

            sumTime = oldSumTime - deleteVideoDuration;

            calculateMaxScrollX();

            int firstVisibleItemPosition = mImagesLayoutManager.findFirstVisibleItemPosition();

            int lastVisibleItemPosition = mImagesLayoutManager.findLastVisibleItemPosition();

            // The placeholder width covers only the part of the removed range that is on screen.
            // This keeps the shrink animation from having to span off-screen thumbnails.
            startIndex = startIndex > firstVisibleItemPosition ? startIndex : firstVisibleItemPosition;

            endIndex = endIndex < lastVisibleItemPosition ? endIndex : lastVisibleItemPosition;

            // This placeholder fills the gap at indexy and is animated from full width down to
            // zero. It is removed again in endCallback, so indexy must stay valid until then.
            VideoEditImageEntity videoEditModuleEntity = new VideoEditImageEntity(278);

            int empty_type_width = (endIndex - startIndex + 1) * VideoEditModuleView.IMAGE_UNIT_WIDTH;

            videoEditModuleEntity.setEmpty_type_width(empty_type_width);

            mImageEntities.add(indexy, videoEditModuleEntity);

            // The key is removed only after its range has been read above. The reference is
            // cleared right after, so no later step can read the range.
            if (mModelListHashMap != null) {
                if (mModelListHashMap.containsKey(curSelectVideo)) {
                    mModelListHashMap.remove(curSelectVideo);
                }
            }

            curSelectVideo = null;

            mVideoEditImageAdapter.notifyItemRangeChanged(startIndex, endIndex - startIndex + 1);

            List<LongVideosModel> cacheVideoModels = getTextVideosModels();
            refreshTextView(cacheVideoModels, curTextVideoModel, true);

            List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
            if (TextUtil.isValidate(audioLongVideoModels)) {
                int audioLen = audioLongVideoModels.size();

                // The float total length is truncated to whole milliseconds so it can be compared
                // with the long audio times.
                long sumVTimeInteger = Float.valueOf(sumTime).longValue();

                boolean needCheckAndRefreshSelectAndTime = false;

                // This walks the audio models from the last one backwards. Models flagged
                // isJustSeeForAudio are skipped. Any model that runs past the new total length is
                // trimmed to end at it, and a model left with negative duration is dropped. The
                // walk stops at the first model that already fits, because earlier ones end
                // sooner.
                while (deleteVideoDuration > 0 && audioLen >= 0) {
                    int aIndex = audioLen - 1;
                    if (aIndex >= 0) {
                        LongVideosModel targetM = audioLongVideoModels.get(aIndex);

                        if (targetM.isJustSeeForAudio()) {
                            audioLen = aIndex;
                        } else {
                            if (targetM.getAudioStartTime() + targetM.getAudioDuration() > sumVTimeInteger) {

                                needCheckAndRefreshSelectAndTime = true;

                                targetM.setAudioDuration(sumVTimeInteger - targetM.getAudioStartTime());

                                long audioModelDuration = targetM.getAudioDuration();
                                if (audioModelDuration < 0) {
                                    audioLen = aIndex;
                                    audioLongVideoModels.remove(targetM);
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }


                // Selection and volume state are refreshed only when at least one audio model was
                // trimmed or removed.
                if (needCheckAndRefreshSelectAndTime) {

                    removeInvalidAudioModel();

                    refreshAudioVolumeSelectPostAndRefreshVolumeTouch();

                }

            }

            AnimationUtil.setValueAnimator(false, new ValueAnimatorCallback() {
                @Override
                public void startCallback() {

                }

                @Override
                public void updateCallback(float currentValue) {
                    videoEditModuleEntity.setEmpty_type_width((int) (empty_type_width * currentValue));
                    mVideoEditImageAdapter.notifyItemChanged(indexy);

                    // This offset moves from deleteDuration toward 0 as currentValue approaches 1,
                    // so the following text slides back gradually. For example, a 3000 ms delete
                    // at currentValue 0.5 gives 1500.
                    long targetReduceTime = deleteDuration - (long) (deleteDuration * currentValue);

                    reduceStartTimeFromTextIndexAndRefresh(firstTextIndex, targetReduceTime);
                }

                @Override
                public void endCallback() {

                    // This removes the placeholder inserted at indexy once the animation ends.
                    mImageEntities.remove(indexy);
                    mVideoEditImageAdapter.notifyItemRemoved(indexy);

                    List<LongVideosModel> cacheTextVideoModels = getTextVideosModels();

                    if (cacheTextVideoModels != null) {
                        int size = cacheTextVideoModels.size();
                        if (size > 0) {
                            // Text models are scanned from the end, and the scan stops at the
                            // first one that ends within the new total. Each overhanging model is
                            // cut to end at sumTime. It is dropped if its start is negative or
                            // under 1000 ms of it is left.
                            for (int i = size - 1; i >= 0; i--) {
                                LongVideosModel longVideosModel = cacheTextVideoModels.get(i);

                                boolean needRemove = longVideosModel.getStartTimeMs() + longVideosModel.getCurrentDurationValue() > sumTime;

                                if (needRemove) {
                                    long newDurationTime = (long) (sumTime - longVideosModel.getStartTimeMs());

                                    longVideosModel.setCurrentDuration(newDurationTime);

                                    if (longVideosModel.getStartTimeMs() < 0 || longVideosModel.getCurrentDurationValue() < 1000) {
                                        cacheTextVideoModels.remove(i);
                                    }

                                } else {
                                    break;
                                }
                            }
                        }
                    }

                    checkAndBindRelateTextModelAndVideoModel();

                    refreshCacheTextModels();

                    refreshEndRelate();

                    refreshTextView(cacheTextVideoModels, curTextVideoModel, true);

                    refreshTimesView();

                    // This is computed after the removal, so it gives the start time of the clip
                    // that now occupies the removed clip's slot.
                    long needPlayTime = getNeedPlayTime(indexOfV, getVideoLongVideosModels());

                    refreshAudioView();

                    if (needCheckMissingFootage) {
                        refreshMissingFootage();
                    }

                    // The millisecond play time is scaled by 1000 before it is passed on.
                    callVideoChange(needPlayTime * 1000);

                    mChangeOtherCallback.videoTimeChange();

                    // Posted so the scroll runs after the RecyclerView has laid out the removal.
                    mImagesRecyclerView.post(() -> {
                        calculateExactlyScrollX();
                        scrollToRelatePosAfterRemove(indexy);
                    });
                }
            });
        }
    }

    /**
     * Returns the summed durations of the models before indexOfV. For example, durations 2000,
     * 3000 and 1000 with index 2 give 5000. It returns 0 for a null or empty list.
     */
    public static long getNeedPlayTime(int indexOfV, List<LongVideosModel> videoLongVideosModels) {
        boolean validate = TextUtil.isValidate(videoLongVideosModels);

        long needPlayTime = 0;

        if (validate) {
            for (int i = 0; i < indexOfV; i++) {
                LongVideosModel longVideosModel = videoLongVideosModels.get(i);
                needPlayTime += longVideosModel.getCurrentDuration();
            }
        }
        return needPlayTime;
    }

    /**
     * Each start time is recomputed from the cached start, not the current one. Repeated animation
     * frames therefore do not add up the offset.
     */
    private void reduceStartTimeFromTextIndexAndRefresh(int firstTextIndex, long targetReduceTime) {

        List<LongVideosModel> cacheTextVideoModels = getTextVideosModels();
        if (cacheTextVideoModels == null) return;

        int size = cacheTextVideoModels.size();
        // An out-of-range index, including a negative one from deleteRelateTextModel, leaves the
        // text untouched.
        if (firstTextIndex < 0 || firstTextIndex >= size) return;

        for (int i = firstTextIndex; i < size; i++) {
            LongVideosModel model = cacheTextVideoModels.get(i);

            long cacheStartTime = model.getCacheStartTime();
            model.setStartTime(cacheStartTime - targetReduceTime);

            // Only the first shifted model can overlap its predecessor. In that case the
            // predecessor is shortened so it ends where this model starts.
            if (i == firstTextIndex) {
                int indexLast = i - 1;
                if (indexLast >= 0) {
                    LongVideosModel lastModel = cacheTextVideoModels.get(indexLast);
                    if (lastModel.getStartTimeMs() + lastModel.getCurrentDurationValue() > model.getStartTimeMs()) {
                        lastModel.setCurrentDuration(model.getStartTimeMs() - lastModel.getStartTimeMs());
                    }
                }
            }

            LogUtil.d(TAG, String.format("reduceStartTimeFromTextIndexAndRefresh i : %s , cacheStartTime : %s , startTime : %s ", i,
                    model.getCacheStartTime(), model.getStartTimeMs()));
        }

        // The view is not refreshed when the offset is zero.
        if (targetReduceTime != 0) {
            refreshTextView(cacheTextVideoModels, curTextVideoModel, false);
        }

    }

    public void scrollToRelatePosAfterReorder(int position) {

        if (getVideoLongVideosModels() == null) return;

        int size = getVideoLongVideosModels().size();
        if (position >= 0 && position < size) {
            LongVideosModel model = getVideoLongVideosModels().get(position);
            // The scroll target is the first entry after the clip's starting boundary entry.
            int relatePosition = mModelListHashMap.get(model)[0] + 1;

            mImagesRecyclerView.post(() -> {
                isAutoScrolling = true;
                calculateExactlyScrollX();
                scrollToRelatePosAfterRemove(relatePosition);
            });
        }
    }

    private void scrollToRelatePosAfterRemove(int relatePosition) {
        int trueNeedScrollX = getTrueNeedScrollX(relatePosition);

        // Subtracting half the screen width puts the target position at the screen center. The
        // result is clamped at 0 below.
        int needSmoothScrollX = trueNeedScrollX - getLeftUnNeedWidth();

        int newScrollX = needSmoothScrollX;

        if (newScrollX < 0) {
            newScrollX = 0;
        }

        int distanceFromNow = newScrollX - mImagesScrollX;

        mImagesRecyclerView.smoothScrollBy(distanceFromNow, 0);

        // smoothScrollBy with a zero distance produces no scroll callback, so the dependent views
        // are synced directly.
        if (distanceFromNow == 0) {
            relateScroll(mImagesScrollX, 0);
        }
    }

    private int getLeftUnNeedWidth() {
        return (screenWidth / 2);
    }

    public void setViewScrollTo(double percent) {
        // Nothing scrolls until there is a scrollable width.
        if (mMaxScrollX == 0) return;

        isAutoScrolling = true;

        // percent is clamped to [0, 1] before it is mapped onto mMaxScrollX.
        if (percent < 0) percent = 0;
        percent = percent > 1 ? 1 : percent;

        double needScrollX = mMaxScrollX * percent;
        if (lastNeedAutoScrollX == needScrollX) return;

        double distance = needScrollX - mImagesScrollX;

        mImagesRecyclerView.scrollBy((int) distance, 0);

        lastNeedAutoScrollX = (int) distance;
    }

    /**
     * IMAGE_UNIT_WIDTH pixels equal one second. For example, a scroll of 2.5 units gives 2500 ms.
     */
    public long getCurrentCenterTime() {
        return (long) (1000 * div(mImagesScrollX, IMAGE_UNIT_WIDTH));
    }

    /**
     * Returns the summed durations before startPosition, or -1 when the list is null or the
     * position is out of range.
     */
    public long getTextStartTimeAfterInsertBlack(int startPosition) {
        List<LongVideosModel> videosModels = getVideoLongVideosModels();
        if (videosModels != null) {
            int size = videosModels.size();
            if (startPosition >= 0 && startPosition < size) {
                long time = 0;
                for (int i = 0; i < startPosition; i++) {
                    time += videosModels.get(i).getCurrentDuration();
                }
                return time;
            }
        }

        return -1;
    }

    /**
     * Returns the cumulative end fraction of each clip. For example, durations 1000 and 3000 with
     * sumTime 4000 give 0.25 and 1.0. Float division gives a non-finite value if sumTime is 0.
     */
    public float[] getLongVideosModelsTime() {
        int size = getVideoLongVideosModels().size();

        float[] process = new float[size];

        long curTime = 0;

        for (int i = 0; i < size; i++) {

            LongVideosModel videosModel = getVideoLongVideosModels().get(i);

            curTime += videosModel.getCurrentDuration();

            float processF = curTime / sumTime;

            process[i] = processF;
        }
        return process;
    }

    /**
     * Computes the selected clip's pixel span as [start, firstPosition]. When the scroll center is
     * outside that span, it smooth-scrolls toward the nearer edge and returns true. The seek
     * target is placed LEFT_OR_RIGHT_SPACE inside the clip and clamped to [0, mMaxScrollX].
     */
    private boolean jumpToNearbySelected() {

        List<LongVideosModel> videoLongVideosModels = getVideoLongVideosModels();

        int indexOfSelected = videoLongVideosModels.indexOf(curSelectVideo);

        int firstPosition = 0;
        float start = 0;
        float end = 0;

        for (int i = 0; i <= indexOfSelected; i++) {

            end = videoLongVideosModels.get(i).getCurrentDuration() * 1f / 1000 * IMAGE_UNIT_WIDTH;

            // The running position is truncated to int at each step, so firstPosition can fall
            // short of the exact float sum.
            firstPosition = (int) (firstPosition + end);
        }

        start = firstPosition - end;

        boolean inCenter = mImagesScrollX <= firstPosition && mImagesScrollX >= start;

        LogUtil.d(TAG, String.format("jumpToNearbySelected mImagesScrollX : %s , firstPosition : %s , start : %s ", mImagesScrollX, firstPosition, start));

        if (inCenter) {

            boolean needResetScrollX;

            if (Math.abs(mImagesScrollX - firstPosition) < Math.abs(mImagesScrollX - start)) {
                needResetScrollX = true;
            } else {
                needResetScrollX = false;
            }

            // When the center is already inside the span but within LEFT_OR_RIGHT_SPACE of the
            // nearer edge, only a seek moves it inward, and no scroll happens.
            boolean isInCenterArea = isInCenterArea(mImagesScrollX, needResetScrollX ? firstPosition : (int) start);

            if (isInCenterArea) {

                int needSeekX = needResetScrollX ? mImagesScrollX - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE : mImagesScrollX + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;

                if (needSeekX > mMaxScrollX) {
                    needSeekX = mMaxScrollX;
                }

                if (needSeekX < 0) {
                    needSeekX = 0;
                }

                callVideoSeekTo(needSeekX);

                refreshOutCurTextModel(needSeekX);
            }

        } else {

            int scrollX = mImagesScrollX;

            int needResetScorllX = firstPosition - scrollX;

            int needHelpScroll = (int) (scrollX - start);

            int absNeedResetScorllX = Math.abs(needResetScorllX);
            int absNeedHelpScroll = Math.abs(needHelpScroll);

            int needScrollX;

            if (absNeedResetScorllX > absNeedHelpScroll) {
                needResetScorllX = -needHelpScroll;
                needScrollX = mImagesScrollX + needResetScorllX + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
            } else {
                needScrollX = mImagesScrollX + needResetScorllX - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
            }

            if (needScrollX > mMaxScrollX) {
                needScrollX = mMaxScrollX;
            }

            if (needScrollX < 0) {
                needScrollX = 0;
            }

            callVideoSeekTo(needScrollX);

            // The text model update is deferred until the smooth scroll finishes, at
            // needResetOutScrollX.
            needResetOutTextModel = true;
            needResetOutScrollX = needScrollX;
            isAutoScrolling = true;
            mImagesRecyclerView.smoothScrollBy(needResetScorllX, 0);

            return true;
        }

        return false;
    }

    /**
     * The end is the cumulative pixel width up to and including the selected clip. The start is
     * that end minus the clip's own width.
     */
    private void measureSelectedStartAndEndX() {
        if (curSelectVideo == null) return;

        selectedEndScrollX = 0;

        List<LongVideosModel> videoLongVideosModels = getVideoLongVideosModels();

        int indexOfSelected = videoLongVideosModels.indexOf(curSelectVideo);

        float end = 0;

        for (int i = 0; i <= indexOfSelected; i++) {

            end = videoLongVideosModels.get(i).getCurrentDuration() * 1f / 1000 * VideoEditModuleView.IMAGE_UNIT_WIDTH;

            selectedEndScrollX += end;
        }

        selectedStartScrollX = selectedEndScrollX - end;

        LogUtil.d(TAG, String.format("measureSelectedStartAndEndX  selectedStartScrollX : %s , selectedEndScrollX : %s ",
                selectedStartScrollX, selectedEndScrollX));

    }

    private void measureAudioSelectedStartAndEndX() {

        if (curSelectAudioModelPosition == -1) return;

        audioSelectedEndScrollX = 0;

        LongVideosModel curSelectAudioModel = getCurSelectAudioModel();

        if (curSelectAudioModel == null) return;

        long audioStartTime = curSelectAudioModel.getAudioStartTime();
        // Audio times in milliseconds convert to pixels at IMAGE_UNIT_WIDTH per second. For
        // example, 1500 ms maps to 1.5 units.
        audioSelectedStartScrollX = audioStartTime * 1F / 1000 * VideoEditModuleView.IMAGE_UNIT_WIDTH;

        long audioEndTime = audioStartTime + curSelectAudioModel.getAudioDuration();

        audioSelectedEndScrollX = audioEndTime * 1F / 1000 * VideoEditModuleView.IMAGE_UNIT_WIDTH;
    }

    private boolean checkCenterIsInSelectedArea(int scrollX) {
        if (curSelectVideo == null) return false;

        LogUtil.d(TAG, String.format("checkCenterIsInSelectedArea  selectedStartScrollX : %s , selectedEndScrollX : %s , scrollX : %s , ",
                selectedStartScrollX, selectedEndScrollX, scrollX));

        // Both edges count as inside the selected area.
        return scrollX >= selectedStartScrollX && scrollX <= selectedEndScrollX;
    }

    private boolean checkAudioCenterIsInSelectedArea(int scrollX) {
        if (curSelectAudioModelPosition == -1) return false;

        return scrollX >= audioSelectedStartScrollX && scrollX <= audioSelectedEndScrollX;
    }

    public int getInsertPosition() {
        return insertPosition;
    }

    public void splitCurrentCenter() {

        // The split time is derived from the scroll center, 1000 ms per IMAGE_UNIT_WIDTH pixels,
        // and truncated to whole milliseconds.
        float originSplitTime = 1000 * div(mImagesScrollX, IMAGE_UNIT_WIDTH);

        long splitTime = (long) originSplitTime;

        List<LongVideosModel> videoLongVideosModels = getVideoLongVideosModels();
        int size = videoLongVideosModels.size();

        LogUtil.d(TAG, String.format("splitCurrentCenter originSplitTime : %s , splitTime : %s , size : %s ", originSplitTime, splitTime, size));

        int startTime = 0;

        LongVideosModel needInsertModel = null;

        int insertIndex = 0;

        for (int i = 0; i < size; i++) {

            LongVideosModel longVideosModel = videoLongVideosModels.get(i);

            // The comparison is strict, so a center exactly on a clip boundary splits nothing.
            if (splitTime > startTime && splitTime < (startTime + longVideosModel.getCurrentDuration())) {
                // The new model holds the part before the split and is inserted before the
                // original. The original keeps the remainder, and its start time is advanced by
                // the new part's duration.
                needInsertModel = longVideosModel.splitModel();

                insertIndex = i;

                long splitCurDuration = (splitTime - startTime);
                needInsertModel.setDurationShowValue(splitCurDuration);
                needInsertModel.setAudioVolumes(longVideosModel.getAudioVolumes());

                long newStartTime = longVideosModel.getStartTimeMs() + needInsertModel.getCurrentDuration();
                long currentDuration = longVideosModel.getCurrentDuration() - splitCurDuration;
                LogUtil.d(TAG, String.format("splitCurrentCenter splitCurDuration : %s , newStartTime : %s , currentDuration : %s ",
                        splitCurDuration, newStartTime, currentDuration));

                // both parts must be at least 500 ms long
                boolean needSplit = splitCurDuration < 500 || currentDuration < 500;
                // Returning here skips every later refresh and callback, so the model list stays
                // unchanged.
                if (needSplit) return;

                longVideosModel.setDurationShowValue(currentDuration);
                longVideosModel.setStartTime(newStartTime);

                if (curSelectVideo != null) {
                    curSelectVideo = null;
                }

                break;
            }

            startTime += longVideosModel.getCurrentDuration();
        }


        // When no clip contains the split time, nothing is inserted, but the callbacks and
        // refreshes below still run.
        if (needInsertModel != null) {
            videoLongVideosModels.add(insertIndex, needInsertModel);
            refreshEndRelate();
            refreshVideosView(videoLongVideosModels);
        }

        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.setSplitBtnVisible(false, false, isMusicEdit);

            mChangeOtherCallback.onVideoSelectAreaShownOrHide(false, videoLongVideosModels.size() == 1, getCurSelectVideo());
        }
        findVideoDurationTvShowRect(curSelectVideo);

        if (needCheckMissingFootage) {
            refreshMissingFootage();
        }

        refreshCacheTextModels();

        refreshAudioAndVideoRelation();

        callVideoChangeAfterSplit(-1);
    }

    /**
     * Both bounds are exclusive, so a distance of exactly LEFT_OR_RIGHT_SPACE counts as outside.
     */
    private boolean isInCenterArea(int scrollX, int centerScrollX) {
        return scrollX > centerScrollX - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE && scrollX < centerScrollX + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
    }

    /**
     * Clears the highlight that setAreaSelected put on [start, end]. Unlike setAreaSelected, the
     * indices are not range-checked here, so they must be valid for mImageEntities.
     */
    private void restoreAreaUnSelected(int[] area) {
        if (area == null || area.length != 2) {
            return;
        }
        int start = area[0];
        int end = area[1];
        mImageEntities.get(start).setWhite_area_type(0);
        mImageEntities.get(end).setWhite_area_type(0);
        for (int m = start + 1; m < end; m++) {
            VideoEditImageEntity cur = mImageEntities.get(m);
            cur.setWhite_area_type(0);
            cur.setInnerCircleCoverType(0);
        }
    }

    /**
     * Marks start as type 3, end as type 2 and every entity between them as type 1. Indices out of
     * range are ignored. The first inner entity gets cover type 1 and the last gets 2, or 3 when
     * it is also the first inner entity.
     */
    private void setAreaSelected(int[] area) {
        if (area == null || area.length != 2) {
            return;
        }
        int size = mImageEntities.size();
        int start = area[0];
        int end = area[1];
        if (start < 0 || start >= size || end < 0 || end >= size) {
            return;
        }
        mImageEntities.get(start).setWhite_area_type(3);
        mImageEntities.get(end).setWhite_area_type(2);

        for (int m = start + 1; m < end; m++) {
            mImageEntities.get(m).setWhite_area_type(1);
            if (m == start + 1) {
                mImageEntities.get(m).setInnerCircleCoverType(1);
            }
            if (m == end - 1) {
                int innerCoverType = mImageEntities.get(m).getInnerCircleCoverType();
                if (innerCoverType == 1) {
                    mImageEntities.get(m).setInnerCircleCoverType(3);
                } else if (innerCoverType == 0) {
                    mImageEntities.get(m).setInnerCircleCoverType(2);
                }
            }
        }
        refreshVisibleVideoItem();
    }

    private void refreshVisibleVideoItem() {
        VideoModelHelper.refreshVisibleRecyclerView(mImagesLayoutManager, mVideoEditImageAdapter, 4, mImageEntities.size());
    }

    public float getSumTime() {
        return sumTime;
    }

    /**
     * Each position changes sumTime by IMAGE_SLIDE_MIN_EXPANSION seconds in ms. BigDecimal(0.1) is
     * not exactly 0.1, so floatValue()*1000 is about 100 per position; 3 positions add about 300.
     * This adds to sumTime just like addSumTime, so a reduction needs a negative positionSize.
     */
    private void reduceSumTime(int positionSize) {
        if (positionSize == 0) {
            return;
        }
        float timeDiff = positionSize * (IMAGE_SLIDE_MIN_EXPANSION.floatValue() * 1000);
        sumTime += timeDiff;
        calculateMaxScrollX();
        LogUtil.d(TAG, String.format("reduceSumTime sumTime : %s , mMaxScrollX : %s ", sumTime, mMaxScrollX));
    }


    private void refreshOtherView() {
        refreshTimesView();
        refreshAudioView();
        refreshTextView(getTextVideosModels(), curTextVideoModel, false);
        if (needCheckMissingFootage) {
            refreshMissingFootage();
        }
    }

    /**
     * Same step as reduceSumTime; mMaxScrollX is recalculated right away so the scroll range
     * follows the new total time.
     */
    private void addSumTime(int positionSize) {
        if (positionSize == 0) {
            return;
        }
        float timeDiff = positionSize * (IMAGE_SLIDE_MIN_EXPANSION.floatValue() * 1000);
        sumTime += timeDiff;
        calculateMaxScrollX();
        LogUtil.d(TAG, String.format("reduceSumTime sumTime : %s , mMaxScrollX : %s ", sumTime, mMaxScrollX));
    }

    /**
     * Stores where modifyModel sits on the timeline before an edit; for durations 2000, 3000 and
     * index 1, start is 2000 and end is 2000 plus its duration. The model must be in the list, or
     * index -1 makes get() throw.
     */
    public void recordVideoEditModelData(LongVideosModel modifyModel) {
        List<LongVideosModel> videoModels = getVideoLongVideosModels();
        int index = videoModels.indexOf(modifyModel);
        long before = 0;
        if (index != 0) {
            for (int m = 0; m < index; m++) {
                before += videoModels.get(m).getCurrentDuration();
            }
        }
        LongVideosModel videosModel = videoModels.get(index);
        this.beforeStartTime = before;
        this.beforeEndTime = before + videosModel.getCurrentDuration();
        LogUtil.d(TAG, String.format("recordVideoEditModelData beforeStartTime : %s , beforeEndTime : %s "
                , beforeStartTime, beforeEndTime));
    }

    /**
     * The audio is rescaled with the span recorded before the edit, so recordVideoEditModelData
     * must run first. curSelectVideo is cleared before findVideoDurationTvShowRect, so that call
     * gets null whenever a video was selected.
     */
    public void refreshForVideoEditConfirm() {
        if (curSelectVideo != null) {
            refreshAudioDurationAfterVideoSpeedSet(beforeStartTime, beforeEndTime, curSelectVideo.getCurrentDuration());
            removeInvalidAudioModel(VideoModelHelper.getVideosSumTime(getVideoLongVideosModels()));

            curSelectVideo.setSelectedForSplit(true);
            curSelectVideo = null;
        }
        resetTextPosAfterOrder(getVideoLongVideosModels());
        refreshVideosView(getVideoLongVideosModels());
        findVideoDurationTvShowRect(curSelectVideo);
        if (needCheckMissingFootage) {
            refreshMissingFootage();
        }
        callAudioChange();
        // Posted so the exact scroll offset is calculated after the refreshed views are laid out.
        mImagesRecyclerView.post(() -> {
            calculateExactlyScrollX();
            relateScroll(mImagesScrollX, 0);
        });
    }

    private void refreshAudioDurationAfterVideoSpeedSet(long beforeStartTime, long beforeEndTime, long currentDuration) {
        VideoModelHelper.refreshAudioDurationAfterVideoSpeedSet(beforeStartTime, beforeEndTime, currentDuration,
                getAudioLongVideoModels());
    }

    private void refreshTextView(List<LongVideosModel> textLongVideosModels, LongVideosModel curSelectTextModel, boolean needLoadAll) {
        refreshTextView(textLongVideosModels, curSelectTextModel, needLoadAll, true, -1, 0, false, false, false);
    }

    public void refreshTextView(List<LongVideosModel> textLongVideosModels, LongVideosModel curSelectTextModel, boolean needLoadAll,
                                boolean needRefreshRecyclerViewHeight, int curLongPressingPos,
                                int offsetY, boolean isNeedAutoVerticalScroll, boolean loadRelation,
                                boolean isAutoScrolling) {
        // Returns before touching mTextEntities, so a null list keeps the previous text row and
        // adapter state unchanged.
        if (textLongVideosModels == null) {
            return;
        }
        VideoModelHelper.removeInvalidTextModelLowLevel(textLongVideosModels);
        curTextVideoModel = curSelectTextModel;
        mTextEntities.clear();
        // The empty branch and the filled branch both read mImageEntities.get(0) and the last
        // image entity, so the image row must hold at least one entry before this runs.
        if (!TextUtil.isValidate(textLongVideosModels)) {
            int empty_type_width1 = mImageEntities.get(0).getEmpty_type_width();
            VideoEditImageEntity emptyImageEntity = new VideoEditImageEntity(278);
            emptyImageEntity.setEmpty_type_width(screenWidth / 2);
            // The start padding is half the screen, widened by however much the first image
            // entity's padding exceeds VIDEO_START_AND_END_EMPTY_WIDTH, so the text row lines up
            // with the image row.
            if (empty_type_width1 > VIDEO_START_AND_END_EMPTY_WIDTH) {
                emptyImageEntity.setEmpty_type_width(emptyImageEntity.getEmpty_type_width() + empty_type_width1 - VIDEO_START_AND_END_EMPTY_WIDTH);
            }
            mTextEntities.add(emptyImageEntity);

            // one empty unit per started second of the total duration
            int page = (int) (sumTime / 1000);
            if (sumTime % 1000 > 0) {
                page++;
            }
            for (int m = 0; m < page; m++) {
                VideoEditImageEntity imageEntity = new VideoEditImageEntity(278);
                imageEntity.setEmpty_type_width(IMAGE_UNIT_WIDTH);
                mTextEntities.add(imageEntity);
            }

            int empty_type_width = mImageEntities.get(mImageEntities.size() - 1).getEmpty_type_width();
            VideoEditImageEntity emptyImageEntity1 = new VideoEditImageEntity(278);
            emptyImageEntity1.setEmpty_type_width(screenWidth / 2);
            if (empty_type_width > VIDEO_START_AND_END_EMPTY_WIDTH) {
                emptyImageEntity1.setEmpty_type_width(emptyImageEntity1.getEmpty_type_width() + empty_type_width - VIDEO_START_AND_END_EMPTY_WIDTH);
            }
            mTextEntities.add(emptyImageEntity1);

            if (isMusicEdit) {
                mTextRecyclerView.setVisibility(View.GONE);
            } else {
                mTextRecyclerView.setVisibility(View.VISIBLE);
            }
            // With no texts there is nothing to pin, and the height and a full adapter reload are
            // forced because the entity list was rebuilt from scratch.
            curSelectTextModel = null;
            needRefreshRecyclerViewHeight = true;
            needLoadAll = true;
        } else {
            if (loadRelation) {
                checkAndBindRelateTextModelAndVideoModel();
                refreshEndRelate();
                refreshCacheTextModels();
            }
            int textSize = textLongVideosModels.size();
            int empty_type_width1 = mImageEntities.get(0).getEmpty_type_width();
            VideoEditImageEntity emptyImageEntity = new VideoEditImageEntity(278);
            emptyImageEntity.setEmpty_type_width(screenWidth / 2);
            if (empty_type_width1 > VIDEO_START_AND_END_EMPTY_WIDTH) {
                emptyImageEntity.setEmpty_type_width(emptyImageEntity.getEmpty_type_width() + empty_type_width1 - VIDEO_START_AND_END_EMPTY_WIDTH);
            }
            mTextEntities.add(emptyImageEntity);

            int totalWith = 0;
            for (int m = 0; m < textSize; m++) {
                LongVideosModel textVideosModel = textLongVideosModels.get(m);
                long startTime = textVideosModel.getStartTimeMs();
                // A text model starting at time 0 gets its left edge marked; 0 becomes 1, and a
                // right-only 2 becomes 3.
                if (startTime == 0) {
                    if (textVideosModel.getCircleCoverType() == 0) {
                        textVideosModel.setCircleCoverType(1);
                    } else if (textVideosModel.getCircleCoverType() == 2) {
                        textVideosModel.setCircleCoverType(3);
                    }
                }
                long entValue = startTime + textVideosModel.getCurrentDurationValue();
                //添加第一个空闲View不管咋地都要有
                if (m == 0) {
                    VideoEditImageEntity emptyNumEntity;
                    if (startTime > 0) {//有空闲时间
                        emptyNumEntity = new VideoEditImageEntity(278);
                        // Width is IMAGE_UNIT_WIDTH per second of leading gap, rounded half up;
                        // with a 44dp unit of, say, 132px and startTime 1500, this gives 132 * 1.5
                        // = 198px.
                        int empty_type_width = BigDecimal.valueOf(IMAGE_UNIT_WIDTH).multiply(BigDecimal.valueOf(div(startTime, 1000))).setScale(0, RoundingMode.HALF_UP).intValue();
                        totalWith += empty_type_width;
                        emptyNumEntity.setEmpty_type_width(empty_type_width);
                        LogUtil.d(TAG, String.format("refreshTextView  i == 0   empty_type_width : %s , startTime : %s , duration : %s "
                                , empty_type_width, startTime, textVideosModel.getCurrentDurationValue()));
                    } else {//没有
                        emptyNumEntity = new VideoEditImageEntity(278);
                        emptyNumEntity.setEmpty_type_width(0);
                    }
                    mTextEntities.add(emptyNumEntity);
                }
                //整row 只接收右部分
                if (m == textSize - 1 && entValue == sumTime) {
                    if (textVideosModel.getCircleCoverType() == 0) {
                        textVideosModel.setCircleCoverType(2);
                    } else if (textVideosModel.getCircleCoverType() == 1) {
                        textVideosModel.setCircleCoverType(3);
                    }
                }
                //添加Text
                VideoEditImageEntity textImageEntity = new VideoEditImageEntity(286);
                if (textVideosModel.isHideForSpecial()) {
                    textImageEntity.setViewType(278);
                }
                // Text shorter than one second, and hidden text, is shown with the empty view type
                // 278 instead of 286, though it still keeps its model and, unless hidden, its
                // computed width.
                if (textVideosModel.getCurrentDurationValue() < 1000) {
                    textImageEntity.setViewType(278);
                }
                int width = BigDecimal.valueOf(IMAGE_UNIT_WIDTH).multiply(BigDecimal.valueOf(div(textVideosModel.getCurrentDurationValue(), 1000))).setScale(0, RoundingMode.HALF_UP).intValue();
                // Clamped so a negative duration value cannot produce a negative width or pull
                // totalWith down.
                if (width < 0) {
                    width = 0;
                }
                totalWith += width;
                LogUtil.d(TAG, String.format("refreshTextView  i == %s   width : %s , startTime : %s , duration : %s "
                        , m, width, startTime, textVideosModel.getCurrentDurationValue()));
                textImageEntity.setEmpty_type_width(width);
                if (textVideosModel.isHideForSpecial()) {
                    textImageEntity.setEmpty_type_width(0);
                }
                textImageEntity.setLongVideosModel(textVideosModel);
                if (textVideosModel == curSelectTextModel) {
                    textImageEntity.setPin(true);
                }
                mTextEntities.add(textImageEntity);
                //空洞条
                if (m < textSize - 1) {
                    int tmp = m;
                    LongVideosModel nexTextVideosModel = textLongVideosModels.get(tmp + 1);
                    // Skips forward past hidden text models to find the next visible one; if every
                    // remaining model is hidden, the loop stops on the last one and the check
                    // below skips the gap entity.
                    while (nexTextVideosModel.isHideForSpecial() && tmp + 1 < textSize) {
                        tmp++;
                        nexTextVideosModel = textLongVideosModels.get(tmp);
                    }
                    if (nexTextVideosModel.isHideForSpecial()) {
                        continue;
                    }
                    //整row两部分
                    if ((textVideosModel.getStartTimeMs() + textVideosModel.getCurrentDurationValue())
                            == nexTextVideosModel.getStartTimeMs()) {
                        if (textVideosModel.getCircleCoverType() == 0) {
                            textVideosModel.setCircleCoverType(2);
                        } else if (textVideosModel.getCircleCoverType() == 1) {
                            textVideosModel.setCircleCoverType(3);
                        }
                        nexTextVideosModel.setCircleCoverType(1);
                    }
                    // The gap is measured to the next visible text, so time covered by hidden
                    // texts in between counts as empty space. A zero or negative gap still adds a
                    // zero-width entity, keeping one gap slot after every non-final text.
                    long emptyDistance = nexTextVideosModel.getStartTimeMs() - entValue;
                    VideoEditImageEntity emptyImageEntity1;
                    if (emptyDistance > 0) {
                        emptyImageEntity1 = new VideoEditImageEntity(278);
                        int empty_type_width = BigDecimal.valueOf(IMAGE_UNIT_WIDTH).multiply(BigDecimal.valueOf(div(emptyDistance, 1000))).setScale(0, RoundingMode.HALF_UP).intValue();
                        totalWith += empty_type_width;
                        emptyImageEntity1.setEmpty_type_width(empty_type_width);
                        LogUtil.d(TAG, String.format("refreshTextView  i == %s  ,  empty_type_width : %s , emptyDistance : %s "
                                , m, empty_type_width, emptyDistance));
                    } else {
                        emptyImageEntity1 = new VideoEditImageEntity(278);
                        emptyImageEntity1.setEmpty_type_width(0);
                    }
                    mTextEntities.add(emptyImageEntity1);
                }
            }
            //手机屏幕没有占满
            if (totalWith < mMaxScrollX) {
                VideoEditImageEntity textImageEntity = new VideoEditImageEntity(278);
                textImageEntity.setEmpty_type_width(mMaxScrollX - totalWith);
                LogUtil.d(TAG, String.format("refreshTextView  end   width : %s ", mMaxScrollX - totalWith));
                mTextEntities.add(textImageEntity);
            }

            int empty_type_width2 = mImageEntities.get(mImageEntities.size() - 1).getEmpty_type_width();
            VideoEditImageEntity emptyImageEntity2 = new VideoEditImageEntity(278);
            emptyImageEntity2.setEmpty_type_width(screenWidth / 2);
            if (empty_type_width2 > VIDEO_START_AND_END_EMPTY_WIDTH) {
                emptyImageEntity2.setEmpty_type_width(emptyImageEntity2.getEmpty_type_width() + empty_type_width2 - VIDEO_START_AND_END_EMPTY_WIDTH);
            }
            mTextEntities.add(emptyImageEntity2);
            if (isMusicEdit) {
                mTextRecyclerView.setVisibility(View.GONE);
            } else {
                mTextRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        // This runs on both branches, so relating text to video happens again even when
        // loadRelation already did it above.
        checkAndBindRelateTextModelAndVideoModel();
        if (needRefreshRecyclerViewHeight) {
            refreshTextRecyclerViewHeight(curSelectTextModel != null);
        }
        if (needLoadAll) {
            mVideoEditTextAdapter.notifyDataSetChanged();
        } else {
            int firstVisibleItemPosition = mTextLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = mTextLayoutManager.findLastVisibleItemPosition();
            // Refreshes the visible items plus two on each side, clamped to the list bounds; for
            // example, visible 0..5 in a list of 6 gives range 0..5.
            int needStart = firstVisibleItemPosition - 2;
            while (needStart < 0) {
                needStart++;
            }
            int needEnd = lastVisibleItemPosition + 2;
            int size = mTextEntities.size();
            while (needEnd >= size)
                needEnd--;
            LogUtil.d(TAG, String.format("refreshTextView firstVisibleItemPosition : %s , needStart : %s " +
                            ", lastVisibleItemPosition : %s , needEnd : %s , isAutoScrolling : %s ,curLongPressingPos : %s ",
                    firstVisibleItemPosition, needStart,
                    lastVisibleItemPosition, needEnd, isAutoScrolling, curLongPressingPos));
            // Notifying the adapter while RecyclerView is computing layout throws, so the partial
            // refresh is skipped and the method returns before the scroll sync below.
            if (mTextRecyclerView.isComputingLayout()) {
                return;
            }
            mVideoEditTextAdapter.notifyItemRangeChanged(needStart, needEnd - needStart + 1);
        }
        // Scroll sync is posted so it runs after the new layout is measured; it is skipped during
        // a video auto scroll.
        if (!isSlideVideoAutoScrolling) {
            mTextRecyclerView.post(() -> {
                calculateExactlyTextScrollX();
                relateScroll(mImagesScrollX, 0);
            });
        }
    }

    public void clearCurSelectVideoModel() {
        curSelectVideo = null;
        //隐藏时间View
        hideDurationTvView();
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.onVideoSelectAreaShownOrHide(false, false, getCurSelectVideo());
        }
    }

    /**
     * Does nothing when no audio is selected; otherwise the volume selection is cleared while the
     * model is still reachable, and only then is the field nulled.
     */
    public void clearCurSelectAudioModel() {
        if (getCurSelectAudioModel() == null) {
            return;
        }
        clearAudioModelVolumesSelect(getCurSelectAudioModel());
        mCurSelectAudioModel = null;
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.refreshAudioEditButton();
        }
        hideAudioSlideView();
        //隐藏音量View
        hideAudioVolumeTouchView();
    }

    public void hideVolumeSlideView() {
        hideVideoVolumeTouchView();
        hideAudioVolumeTouchView();
    }

    public void refreshVideosView(List<LongVideosModel> videosModels) {
        refreshVideosView(videosModels, false);
    }

    /**
     * 根据操作数据对总Image进行刷新,视频编辑图片刷新
     *
     * @param model                新添加或者截取后的对象
     * @param keepAudioRecyclesPos 是否保持音频列表位置不动，不重置到起点
     */
    public void refreshVideosView(List<LongVideosModel> model, boolean keepAudioRecyclesPos) {

        if (model == null) return;

        // Read before the map is cleared, so the old selection's index range can be restored after
        // the rebuild. A model marked for split replaces it below.
        int[] selectPos = null;
        //刷新之前，可能已经有了选中的Video，所以获取它的位置索引
        if (curSelectVideo != null)
            selectPos = mModelListHashMap.get(curSelectVideo);

        //清空后重新赋值
        mImageEntities.clear();
        mModelListHashMap.clear();
        needHideLeftArrowPos.clear();
        sumTime = 0;

        // The list always starts with a blank entity and a mute or add entity, so clip frames
        // begin at index 2.
        VideoEditImageEntity startEntity = new VideoEditImageEntity(278);
        startEntity.setWhite_area_type(0);

        if (isMusicEdit) {
            startEntity.setEmpty_type_width(VIDEO_MUTE_LEFT_EMPTY_WIDTH);
        } else {
            startEntity.setEmpty_type_width(VIDEO_START_AND_END_EMPTY_WIDTH);
        }

        mImageEntities.add(startEntity);

        if (isMusicEdit) {
            VideoEditImageEntity emptyEntity = new VideoEditImageEntity(275);
            emptyEntity.setWhite_area_type(0);
            emptyEntity.setAdd_type_width(VIDEO_MUTE_BUTTON_WIDTH);
            emptyEntity.setVideoMuteOn(manager.isAllVideoMute());
            mImageEntities.add(emptyEntity);
        } else {
            VideoEditImageEntity addEntity = new VideoEditImageEntity(276);
            addEntity.setWhite_area_type(0);
            addEntity.setAdd_type_width(VIDEO_ADD_WIDTH);
            mImageEntities.add(addEntity);
        }


        //添加/刷新所有视频
        for (int i = 0, len = model.size(); i < len; i++) {

            LongVideosModel curModel = model.get(i);
            int[] indexs = new int[2];
            sumTime += curModel.getCurrentDuration();
            long totalDuration = curModel.getTotalDuration();
            curModel.getStartTimeMs();
            long showStartTime = curModel.getShowStartTime();
            long currentDuration = curModel.getCurrentDuration();
            float totalValue = getVideoValue(totalDuration);
            float start = getVideoStartValue(showStartTime);
            float end = getVideoEndValue(showStartTime + currentDuration);

            // Index of the entity just before this model's frames (the add/mute slot or the
            // previous model's last frame). refreshMissingFootage adds one to reach the first
            // frame.
            indexs[0] = mImageEntities.size() - 1;
            int startInt = start == 0 ? (int) start : (int) start;
            int endInt = (int) (end + (1 - IMAGE_SLIDE_MIN_EXPANSION.floatValue()));
            // Frames run from floor(start) up to, but not including, end + 0.9 truncated, so any
            // tail of 0.1 s or more gets its own frame. Example: start 2.3, end 5.05 gives endInt
            // 5, frames 2..4; end 5.2 gives endInt 6.
            for (int j = startInt; j < endInt; j++) {

                VideoEditImageEntity entity = new VideoEditImageEntity(274);
                entity.setTimeIndex(j);
                entity.setCircleCoverType(0);
                //按整秒取图片时间
                long imageTime = ((startInt * 1000 + (j - startInt) * 1000) / 1000 * 1000);
                entity.setImageTime(imageTime);

                //如果是第一张图片中的一个
                if (j == startInt) {
                    entity.setCircleCoverType(1);

                    //设置加速或者变速效果图
                    if (curModel.getVideoSpeedUp() != FilterView.VideoSpeedup.NORMAL ||
                            curModel.getZoomStart() != 1 || curModel.getZoomEnd() != 1) {
                        entity.setShowEffectImage(true);
                    }

                    float showStart = sub(start, startInt);
                    if (showStart < 0) showStart = 0;

                    entity.setShowStart(showStart);

                    if (start == 0) {
                        // Hides the right arrow on the slot before the clip when the clip starts
                        // at zero, so it cannot be dragged further left.
                        mImageEntities.get(indexs[0]).setHideRightArrowImage(true);
                    } else {
                        mImageEntities.get(indexs[0]).setHideRightArrowImage(false);
                    }
                }

                //第一张显示不足一半时，与第二张合并
                if (j == startInt + 1) {
                    ArrayList<VideoEditImageEntity> list_temp = mImageEntities;
                    VideoEditImageEntity endEntity = list_temp.get(list_temp.size() - 1);
                    float showStart = endEntity.getShowStart();

                    // A first frame showing more than half its own width is folded into the next
                    // slot: the earlier entity takes index j and this second's image, and its
                    // showStart becomes negative. The new entity for j is never added.
                    if (showStart > 0.5f) {

                        showStart = sub(showStart, 1);
                        endEntity.setShowStart(showStart);
                        endEntity.setTimeIndex(j);
                        endEntity.setImageTime(imageTime);

                        // If the merged slot is also the last one, the merged entity must carry
                        // the end marker and showEnd, because the loop continues past the normal
                        // end handling.
                        if (j == endInt - 1) {
                            if (endEntity.getCircleCoverType() == 1) {
                                endEntity.setCircleCoverType(3);
                            } else {
                                endEntity.setCircleCoverType(2);
                            }
                            endEntity.setShowEnd(sub(end, endInt - 1));
                        }
                        LogUtil.d(TAG, String.format(" j : %s , showStart : %s , showEnd : %s , imageTime: %s ", j, endEntity.getShowStart(), endEntity.getShowEnd(), endEntity.getImageTime()));
                        continue;
                    }
                }

                //设置结束点数据
                if (j == endInt - 1) {

                    if (entity.getCircleCoverType() == 1) {
                        entity.setCircleCoverType(3);
                    } else {
                        entity.setCircleCoverType(2);
                    }

                    float showEnd = sub(end, endInt - 1);

                    // A last frame showing under half is not added. The previous entity becomes
                    // the end and stretches by one unit, so showEnd is 1 + fraction, e.g. 0.3
                    // gives 1.3.
                    if (showEnd < 0.5) {

                        //显示不足一半时，由上一张图片作为结束图片
                        ArrayList<VideoEditImageEntity> list_temp = mImageEntities;
                        int list_index = list_temp.size() - 1;
                        VideoEditImageEntity endEntity = list_temp.get(list_index);
                        endEntity.setShowEnd(showEnd + 1);

                        if (endEntity.getCircleCoverType() == 1) {
                            endEntity.setCircleCoverType(3);
                        } else {
                            endEntity.setCircleCoverType(2);
                        }

                        LogUtil.d(TAG, String.format(" j : %s , showStart : %s , showEnd : %s , imageTime: %s ", j, entity.getShowStart(), entity.getShowEnd(), endEntity.getImageTime()));
                        continue;
                    } else {
                        entity.setShowEnd(showEnd);
                    }
                }
                entity.setLongVideosModel(curModel);
                if(curModel.mediaType == 2){
                    entity.setImageTime(0);
                }
                mImageEntities.add(entity);
            }

            // Exclusive end: one past this model's last frame. The same index is where the left
            // arrow is hidden when the clip reaches its full length.
            indexs[1] = mImageEntities.size();

            if (end >= totalValue) {
                // Positions are applied only after the trailing add and end entities exist,
                // because indexs[1] of the last model points at one of them.
                needHideLeftArrowPos.add(indexs[1]);
            }

            mModelListHashMap.put(curModel, indexs);

            //标记为待选中的视频在刷新后被选中
            if (curModel.isSelectedForSplit()) {
                curModel.setSelectedForSplit(false);
                curSelectVideo = curModel;
                measureSelectedStartAndEndX();
                if (mChangeOtherCallback != null)
                    mChangeOtherCallback.onVideoSelectAreaShownOrHide(true, model.size() == 1, getCurSelectVideo());
                selectPos = indexs;
            }

            if (curModel.getVideoVolume() == 0) {
                refreshVideoHolderMute(curModel);
            }
        }

        // A trailing add entity exists only outside music edit. In music edit, the end blank is
        // half a screen wide instead.
        if (!isMusicEdit) {
            VideoEditImageEntity addEntity = new VideoEditImageEntity(276);
            addEntity.setWhite_area_type(0);
            addEntity.setAdd_type_width(VIDEO_ADD_WIDTH);
            mImageEntities.add(addEntity);
        }

        VideoEditImageEntity endEntity = new VideoEditImageEntity(278);
        endEntity.setWhite_area_type(0);
        if (!isMusicEdit) {
            endEntity.setEmpty_type_width(VIDEO_START_AND_END_EMPTY_WIDTH);
        } else {
            endEntity.setEmpty_type_width(VIDEO_HALF_SCREEN);
        }
        endEntity.setBgColor(ContextCompat.getColor(App.getContext(),R.color.colorGray));
        mImageEntities.add(endEntity);

        for (Integer i : needHideLeftArrowPos) {
            mImageEntities.get(i).setHideLeftArrowImage(true);
        }
        // Notify before restoring the selection and scroll bounds, which read positions in the
        // rebuilt list.
        mVideoEditImageAdapter.notifyDataSetChanged();

        //之前如果选中了一个视频的单独截取，在新的数据中恢复selectedarea
        if (selectPos != null) {
            setAreaSelected(selectPos);
        }


        // These follow the image list, so they run after it is fully rebuilt. The audio and text
        // bars are positioned against sumTime, which is only final here.
        calculateMaxScrollX();
        prepareNearbyJumpData();

        //刷新刻度
        refreshTimesView();

        //刷新音乐，截取或者拼接视频，可能会使得音乐的位置有所偏移，需要重新报告音乐条的位置
        refreshAudioView(!keepAudioRecyclesPos);

        //刷新文本
        refreshTextView(getTextVideosModels(), curTextVideoModel, true);

        if (needCheckMissingFootage)
            refreshMissingFootage();
    }

    private void refreshMissingFootage() {

        int firstVisibleItemPosition = mImagesLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mImagesLayoutManager.findLastVisibleItemPosition();
        Set<LongVideosModel> videosModels = mModelListHashMap.keySet();
        int ivCount = 0;
        // With no indicator views there is nothing to place, and the views already shown are left
        // unhidden.
        if (!TextUtil.isValidate(missingFootageIvs)) return;
        if (TextUtil.isValidate(videosModels)) {
            for (LongVideosModel videosModel : videosModels) {
                if (!videosModel.isVideoFileExist()) {

                    int[] position = mModelListHashMap.get(videosModel);
                    //取实际第一张和最后一张图片的位置，排除VideoMute和Add
                    int startIndex = position[0] + 1;
                    int endIndex = position[1] - 1;

                    // Only models whose frame range overlaps the visible range get an indicator.
                    // Each gets one view, taken in order from missingFootageIvs.
                    if (startIndex <= lastVisibleItemPosition && endIndex >= firstVisibleItemPosition) {
                        // When the pool is used up, the callback may grow it. If the pool cannot
                        // grow, this model is skipped.
                        if (ivCount >= missingFootageIvs.size()) {
                            if (mChangeOtherCallback == null) continue;
                            if (!mChangeOtherCallback.onNeedAddOneMissingFootageIv()) continue;
                        }
                        ImageView iv = missingFootageIvs.get(ivCount);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv.getLayoutParams();

                        int[] startLocation = new int[2];
                        int[] endLocation = new int[2];
                        int endX;
                        int startX;

                        // Each branch centres the indicator on the visible part of the clip. The
                        // offset of 5 dp on each side trims the frame padding, and subtracting the
                        // half width centres the view.
                        if (startIndex >= firstVisibleItemPosition && endIndex <= lastVisibleItemPosition) {
                            //起止都在可见范围内，取两者的中点
                            View startView = mImagesLayoutManager.findViewByPosition(startIndex);
                            if (startView == null) continue;
                            startView.getLocationOnScreen(startLocation);
                            startX = startLocation[0] + DensityUtil.dip2px(5);

                            View endView = mImagesLayoutManager.findViewByPosition(endIndex);
                            if (endView == null) continue;
                            endView.getLocationOnScreen(endLocation);
                            endX = endLocation[0] - DensityUtil.dip2px(5) + endView.getMeasuredWidth();
                            if (startX < 0) {
                                if (endX < screenWidth) {
                                    layoutParams.leftMargin = endX / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                                } else {
                                    layoutParams.leftMargin = screenWidth / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                                }
                            } else {
                                if (endX <= screenWidth) {
                                    layoutParams.leftMargin = startX + (endX - startX) / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                                } else {
                                    layoutParams.leftMargin = startX + (screenWidth - startX) / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                                }
                            }
                        } else if (startIndex <= firstVisibleItemPosition && endIndex <= lastVisibleItemPosition) {

                            View endView = mImagesLayoutManager.findViewByPosition(endIndex);
                            if (endView == null) continue;
                            endView.getLocationOnScreen(endLocation);
                            endX = endLocation[0] - DensityUtil.dip2px(5) + endView.getMeasuredWidth();

                            if (endX <= screenWidth) {
                                layoutParams.leftMargin = endX / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                            } else {
                                layoutParams.leftMargin = screenWidth / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                            }

                            // Keeps the indicator from passing the clip's right edge when the clip
                            // is mostly scrolled off to the left.
                            if (layoutParams.leftMargin + MISSING_FOOTAGE_IV_HALF_WIDTH * 2 > endX) {
                                layoutParams.leftMargin = endX - 2 * MISSING_FOOTAGE_IV_HALF_WIDTH;
                            }

                        } else if (startIndex >= firstVisibleItemPosition && endIndex > lastVisibleItemPosition) {

                            View startView = mImagesLayoutManager.findViewByPosition(startIndex);
                            if (startView == null) continue;
                            startView.getLocationOnScreen(startLocation);
                            startX = startLocation[0] + DensityUtil.dip2px(5);

                            int startMarginLeft;
                            if (startX < 0) {
                                startMarginLeft = (screenWidth) / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                            } else {
                                startMarginLeft = (screenWidth - startX) / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                            }

                            // Keeps at least 5 dp between the clip's start and the indicator.
                            if (startMarginLeft < DensityUtil.dip2px(5)) {
                                startMarginLeft = DensityUtil.dip2px(5);
                            }
                            if (startX >= 0)
                                startMarginLeft += startX;
                            layoutParams.leftMargin = startMarginLeft;

                        } else if (startIndex < firstVisibleItemPosition && endIndex > lastVisibleItemPosition) {
                            layoutParams.leftMargin = (screenWidth) / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                        } else {
                            LogUtil.d(TAG, "CHECK THE CASE");
                        }

                        iv.setLayoutParams(layoutParams);
                        iv.setVisibility(View.VISIBLE);
                        ivCount++;
                    }
                }
            }
            // Hides pooled views not used on this pass so that stale indicators disappear.
            for (; ivCount < missingFootageIvs.size(); ivCount++) {
                missingFootageIvs.get(ivCount).setVisibility(View.GONE);
            }
        }
    }

    private void refreshAudioModelData(LongVideosModel audioModel, VideoEditImageEntity audioEntity, List<LongVideosModel> audioModels, int i) {

        if (!TextUtil.isValidate(audioModels)) return;
        int audioCount = audioModels.size();

        long audioStartTimeMs = audioModel.getAudioStartTime();
        long duration = audioModel.getAudioDuration();
        long audioEndTimeMs = audioStartTimeMs + duration;

        // One second maps to IMAGE_UNIT_WIDTH pixels. For example, 2500 ms gives 2.5 units.
        audioEntity.setMusicWaveContentWidth((int) (div(duration, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH));

        if (i == 0) {
            if (audioStartTimeMs != 0) {
                audioEntity.setLeftWidth((int) (div(audioStartTimeMs, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
            } else {
                audioEntity.setLeftWidth(0);
            }
        } else {
            if (!audioModel.isJustSeeForAudio()) {
                //找到上一个有效的音频模型，然后比对上一个的结束位置和当前的开始位置：
                //1. 有相互覆盖的部分，当前音频紧接上一个，两者之间没有剩余空间
                //2. 存在空间，再设定Left Width
                //当找不到有效的上一个音频时，按开始时间设定Left Width

                int j = i - 1;
                LongVideosModel preModel = audioModels.get(j);
                while (!preModel.isAudioDataValid() && j > 0) {
                    j--;
                    preModel = audioModels.get(j);
                }

                if (preModel.isAudioDataValid()) {
                    long preModelEndTimeMs = preModel.getAudioStartTime() + preModel.getAudioDuration();
                    if (audioModel.getAudioStartTime() > preModelEndTimeMs) {
                        int width = (int) (div(audioModel.getAudioStartTime() - preModelEndTimeMs, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH);
                        audioEntity.setLeftWidth(width);
                    } else {
                        // An overlap is removed by moving this audio's start to the previous one's
                        // end. This changes the model, not just the layout.
                        audioModel.setAudioStartTime(preModelEndTimeMs);
                        audioEntity.setLeftWidth(0);
                    }
                } else {
                    if (audioStartTimeMs != 0) {
                        audioEntity.setLeftWidth((int) (div(audioStartTimeMs, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
                    } else {
                        audioEntity.setLeftWidth(0);
                    }
                }
            }
        }

        audioEntity.setMusicBgCoverWidth(audioEntity.getLeftWidth() + audioEntity.getMusicWaveContentWidth());

        // The last real audio entry pads to the end of the video: one unit plus spacing, plus the
        // gap sumTime − end in units. The background cover takes only the gap.
        if (!audioModel.isJustSeeForAudio() && i == audioCount - 1) {
            audioEntity.setRightWidth(IMAGE_UNIT_WIDTH + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE);

            if (!(audioEndTimeMs == sumTime)) {
                int width = (int) (div(sumTime - audioEndTimeMs, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH);
                audioEntity.setRightWidth(audioEntity.getRightWidth() + width);
            }
            audioEntity.setMusicBgCoverWidth(audioEntity.getMusicBgCoverWidth() + audioEntity.getRightWidth() - IMAGE_UNIT_WIDTH - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE);
        } else {
            // When the last entry is view-only, the entry before it pads to the end of the video
            // instead, without the extra unit.
            if (i == audioCount - 2) {
                if (audioModels.get(audioCount - 1).isJustSeeForAudio()) {
                    audioEntity.setRightWidth(0);

                    if (!(audioEndTimeMs == sumTime)) {
                        int width = (int) (div(sumTime - audioEndTimeMs, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH);
                        audioEntity.setRightWidth(audioEntity.getRightWidth() + width);
                    }
                    audioEntity.setMusicBgCoverWidth(audioEntity.getMusicBgCoverWidth() + audioEntity.getRightWidth());
                }
            }
        }

        audioEntity.setEmpty_type_width(audioEntity.getMusicWaveContentWidth() + audioEntity.getLeftWidth() + audioEntity.getRightWidth());
    }


    //音频编辑图片刷新
    private void refreshAudioView(List<LongVideosModel> audioModels) {

        refreshAudioEntities(audioModels);
        mVideoEditAudioAdapter.notifyDataSetChanged();
        // Scroll syncing is skipped while the video strip auto-scrolls. It is posted so that it
        // runs after the adapter's layout pass.
        if (!isSlideVideoAutoScrolling) {
            mAudioRecyclerView.post(() -> {
                calculateExactlyAudioScrollX();
                relateScroll(mImagesScrollX, 0);
            });
        }
    }

    /**
     * Rebuilds mAudioEntities from scratch for the given audio models, in timeline order. Leading
     * spacer, marker cell, then gaps and audio cells, then a trailing spacer. Each valid model's
     * first and last entity index is recorded in mAudioModelsListHashMap. Throughout, circle cover
     * type 1 marks a run's first cell, 2 its last cell, 3 a cell that is both, and 0 an inner
     * cell.
     */
    private void refreshAudioEntities(List<LongVideosModel> audioLongVideosModels) {
        mAudioEntities.clear();
        VideoEditImageEntity emptyStartEntity = new VideoEditImageEntity(278);
        if (isMusicEdit) {
            emptyStartEntity.setEmpty_type_width(VIDEO_MUTE_LEFT_EMPTY_WIDTH);
        } else {
            emptyStartEntity.setEmpty_type_width(VIDEO_START_AND_END_EMPTY_WIDTH);
        }

        // 非音乐编辑时，开头空白要加上视频时间线开头多出的宽度
        if (!isMusicEdit) {
            VideoEditImageEntity lastEntity = mImageEntities.get(0);
            if (lastEntity.getEmpty_type_width() > VIDEO_START_AND_END_EMPTY_WIDTH) {
                emptyStartEntity.setEmpty_type_width(emptyStartEntity.getEmpty_type_width() + lastEntity.getEmpty_type_width() - VIDEO_START_AND_END_EMPTY_WIDTH);
            }
        }
        mAudioEntities.add(emptyStartEntity);

        // 音频标志
        VideoEditImageEntity whiteEntity = new VideoEditImageEntity(278);
        if (isMusicEdit) {
            whiteEntity.setViewType(283);
            whiteEntity.setAudioMuteOn(manager.isAllAudioMute());
            whiteEntity.setEmpty_type_width(VIDEO_MUTE_BUTTON_WIDTH);
        }else {
            whiteEntity.setEmpty_type_width(VIDEO_ADD_WIDTH);
        }
        mAudioEntities.add(whiteEntity);

        int audioEndWidth = 0;
        boolean isJustSeeEmpty = false;

        // With no audio models the whole sumTime is filled with blank cells. Example: sumTime 2500
        // gives time 2.5 and timeInt 2, so one full unit plus a last cell of 1.5 units, 2.5 units
        // in all. Below 1000 ms timeInt is forced to 1, so 500 ms gives a single half-unit cell
        // with type 3.
        if (!TextUtil.isValidate(audioLongVideosModels)) {
            // 没有音频时用空白块铺满整段时长
            float time = div(sumTime,1000);
            int width = (int) (VideoEditModuleView.IMAGE_UNIT_WIDTH * time);
            int timeInt = (int) (sumTime / 1000);
            if (sumTime < 1000) {
                timeInt = 1;
            }
            for (int i = 0; i < timeInt ; i++) {

                VideoEditImageEntity imageEntity = new VideoEditImageEntity(288);
                imageEntity.setCircleCoverType(0);
                if (i == 0) {
                    imageEntity.setCircleCoverType(1);
                }
                if (i == timeInt -1) {

                    imageEntity.setCircleCoverType(2);
                    if (i == 0 ) {
                        imageEntity.setCircleCoverType(3);
                    }
                }

                if (i == timeInt - 1) {
                    imageEntity.setEmpty_type_width((int) ((time - i) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
                } else {
                    imageEntity.setEmpty_type_width(IMAGE_UNIT_WIDTH);
                }
                mAudioEntities.add(imageEntity);

            }

            checkClickAddAudioVisible(width);

        } else {

            int size = audioLongVideosModels.size();
            // This is read before the loop, so the trailing spacer logic already knows whether the
            // last model is a just-see entry, even if that model is skipped as invalid.
            isJustSeeEmpty = audioLongVideosModels.get(size - 1).isJustSeeForAudio();
            for (int i = 0; i < size; i++) {
                LongVideosModel longVideosModel = audioLongVideosModels.get(i);
                if (!longVideosModel.isAudioDataValid()) continue;



                long startTime = longVideosModel.getAudioStartTime();
                long duration = longVideosModel.getAudioDuration();
                long endTime = startTime + duration;
                // A just-see last model whose start lies past the whole duration is clamped to
                // sumTime. The local startTime and endTime keep the unclamped value for this pass.
                if (i == size - 1 && longVideosModel.isJustSeeForAudio()) {
                    isJustSeeEmpty = true;
                    if (startTime > sumTime) {
                        longVideosModel.setAudioStartTime((long) sumTime);
                    }
                }

                // The gap before this audio is measured from the end of the nearest earlier model
                // with valid data. If none exists, it is measured from zero. Invalid models in
                // between are skipped, not counted.
                long blackTime = 0;
                if (i == 0) {
                    blackTime = startTime;
                } else {
                    int preIndex = i - 1 ;
                    LongVideosModel preModel = audioLongVideosModels.get(preIndex);
                    while (!preModel.isAudioDataValid() && --preIndex >= 0) {
                        preModel = audioLongVideosModels.get(preIndex);
                    }
                    if (preModel.isAudioDataValid()) {
                        blackTime = startTime - (preModel.getAudioStartTime() + preModel.getAudioDuration());
                    } else {
                        blackTime = startTime;
                    }
                }
                // A just-see model never gets a gap before it.
                if (longVideosModel.isJustSeeForAudio()) {
                    blackTime = 0;
                }
                if (blackTime != 0) {
                    int bTimeInt = (int) (blackTime / 1000);
                    float bTimeFloat = div(blackTime, 1000);
                    float bTimeFloatWidth = IMAGE_UNIT_WIDTH * bTimeFloat;
                    if (i == 0 ) {
                        checkClickAddAudioVisible(bTimeFloatWidth);
                    }
                    if (blackTime < 1000) {
                        bTimeInt = 1;
                    }

                    // The first gap is drawn as whole-second cells plus a fractional last cell,
                    // like the empty timeline. Later gaps are laid out differently below.
                    if ( i == 0){

                        for (int k = 0; k < bTimeInt ; k++) {

                            VideoEditImageEntity bTimeEntity = new VideoEditImageEntity(288);
                            bTimeEntity.setCircleCoverType(0);
                            if (k == 0) {
                                bTimeEntity.setCircleCoverType(1);
                            }

                            if (k == bTimeInt - 1) {
                                bTimeEntity.setEmpty_type_width((int) ((bTimeFloat - k) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
                            } else {
                                bTimeEntity.setEmpty_type_width(IMAGE_UNIT_WIDTH);
                            }
                            mAudioEntities.add(bTimeEntity);

                        }
                    }else{

                        // A later gap narrower than one add area plus one unit becomes a single
                        // blank cell. A wider one starts with an AUDIO_ADD_WIDTH cell and is
                        // filled with unit cells. Any remainder of one unit or less is added to
                        // the last cell.
                        if (bTimeFloatWidth < AUDIO_ADD_WIDTH + IMAGE_UNIT_WIDTH) {
                            VideoEditImageEntity bTimeEntity = new VideoEditImageEntity(288);
                            bTimeEntity.setEmpty_type_width((int) bTimeFloatWidth);
                            bTimeEntity.setCircleCoverType(0);
                            mAudioEntities.add(bTimeEntity);
                        } else {

                            VideoEditImageEntity spaceEmpty = new VideoEditImageEntity(294);
                            if (!isMusicEdit) {
                                spaceEmpty.setViewType(288);
                            }
                            spaceEmpty.setEmpty_type_width(AUDIO_ADD_WIDTH);
                            mAudioEntities.add(spaceEmpty);

                            int remain = (int) (bTimeFloatWidth -  AUDIO_ADD_WIDTH);
                            while (remain > VideoEditModuleView.IMAGE_UNIT_WIDTH) {
                                VideoEditImageEntity spaceEmpty1 = new VideoEditImageEntity(288);
                                spaceEmpty1.setCircleCoverType(0);
                                spaceEmpty1.setEmpty_type_width(VideoEditModuleView.IMAGE_UNIT_WIDTH);
                                mAudioEntities.add(spaceEmpty1);
                                remain -= VideoEditModuleView.IMAGE_UNIT_WIDTH;
                            }

                            VideoEditImageEntity lastSpaceEmpty = mAudioEntities.get(mAudioEntities.size() - 1);
                            if (remain > 0) {
                                lastSpaceEmpty.setEmpty_type_width(lastSpaceEmpty.getEmpty_type_width() + remain);
                            }


                        }
                    }

                } else {
                    if (i == 0 ) {
                        checkClickAddAudioVisible(0);
                    }
                }


                // Colours alternate by index i, which still counts skipped invalid models. Two
                // visible neighbours can therefore share a colour.
                int color = 0;
                if (i % 2 == 0) {
                    color = ContextCompat.getColor(App.getContext(), R.color.colorAudioBlue);
                } else {
                    color = ContextCompat.getColor(App.getContext(), R.color.colorAudioGreen);
                }
                int[] entities = new int[2];
                // entities[0] is the index the first cell of this model will take. entities[1],
                // set below, is the index of its last cell.
                entities[0] = mAudioEntities.size();

                // Audio is split into cells of at most 1000 ms. A cell ends early at the next
                // boundary in timeList that falls inside its second. Each cell takes the volume
                // segment covering its own start time.
                if (!longVideosModel.isJustSeeForAudio()) {
                    long remainDuration = duration;
                    while (remainDuration > 0) {
                        VideoEditImageEntity entity = new VideoEditImageEntity(292);
                        entity.setLongVideosModel(longVideosModel);

                        entity.setCircleCoverType(0);

                        entity.setBgColor(color);
                        if (remainDuration == duration) {
                            entity.setCircleCoverType(1);
                        }


                        long duration1 = getAudioWaveViewDuration(startTime);
                        entity.setAudioVolume(getRelateAudioVolume(startTime, longVideosModel.getAudioVolumes()));
                        if (duration1 > remainDuration) {
                            duration1 = remainDuration;
                            if (entity.getCircleCoverType() == 1) {
                                entity.setCircleCoverType(3);
                            } else {
                                entity.setCircleCoverType(2);
                            }
                        }
                        entity.setEmpty_type_width((int) (div(duration1, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
                        entity.setAudioStartTime(startTime);
                        entity.setAudioDuration(duration1);
                        mAudioEntities.add(entity);
                        startTime += duration1;
                        remainDuration -= duration1;
                    }

                    // This ensures the last cell of the run is closed even when the loop never
                    // clipped duration1.
                    VideoEditImageEntity entity = mAudioEntities.get(mAudioEntities.size() - 1);
                    if (entity.getCircleCoverType() == 1) {
                        entity.setCircleCoverType(3);
                    } else if (entity.getCircleCoverType() == 0) {
                        entity.setCircleCoverType(2);
                    }

                    // 末尾不足500ms且音量相同的片段并入前一段
                    if (entity.getAudioDuration() < 500) {
                        int size1 = mAudioEntities.size();
                        if (size1 - 2 >= 0) {
                            VideoEditImageEntity preEntity = mAudioEntities.get(size1 - 2);
                            if (preEntity.getAudioVolume() == entity.getAudioVolume()) {
                                preEntity.setAudioDuration(preEntity.getAudioDuration() + entity.getAudioDuration());
                                preEntity.setEmpty_type_width((int) (div(preEntity.getAudioDuration(), 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
                                if (preEntity.getCircleCoverType() == 0) {
                                    preEntity.setCircleCoverType(entity.getCircleCoverType());
                                } else if (preEntity.getCircleCoverType() == 1) {
                                    preEntity.setCircleCoverType(3);
                                }
                                mAudioEntities.remove(size1 - 1);
                            }
                        }
                    }



                } else {
                    // A just-see model gets one cell. It holds a link to the model and the model
                    // holds a link back to it, so refreshAudioModelData can size it.
                    VideoEditImageEntity videoEditImageEntity = new VideoEditImageEntity(290);
                    videoEditImageEntity.setLongVideosModel(longVideosModel);
                    longVideosModel.setVideoEditImageEntity(videoEditImageEntity);
                    videoEditImageEntity.setCircleCoverType(0);
                    videoEditImageEntity.setBgColor(color);
                    refreshAudioModelData(longVideosModel, videoEditImageEntity, audioLongVideosModels, i);

                    mAudioEntities.add(videoEditImageEntity);

                }


                entities[1] = mAudioEntities.size() -1;

                LogUtil.d(TAG, String.format("start : %s , end : %s ", entities[0], entities[1]));
                mAudioModelsListHashMap.put(longVideosModel, entities);


                // The selected model's end index is re-synced here and the list is redrawn,
                // because indices shift whenever the entities are rebuilt.
                if (mCurSelectAudioModel != null && mCurSelectAudioModel == longVideosModel) {
                    if (curSelectAudioEndPosition != entities[1]) {
                        this.curSelectAudioEndPosition = entities[1];

                        mAudioRecyclerView.postInvalidate();
                    }
                }


                // The tail gap up to sumTime is added after the last model, or after the one
                // before it when the last is just-see. endTime is that model's own end.
                if (!isJustSeeEmpty && i == size - 1 || (isJustSeeEmpty && i == size - 2)) {
                    if (endTime != sumTime) {
                        int reimainInt = (int) (div(sumTime - endTime, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH);
                        if (reimainInt < AUDIO_ADD_WIDTH + VideoEditModuleView.IMAGE_UNIT_WIDTH) {
                            if (!isJustSeeEmpty) {
                                VideoEditImageEntity spaceEmpty = new VideoEditImageEntity(294);
                                if (!isMusicEdit) {
                                    spaceEmpty.setViewType(288);
                                }
                                // When the tail is narrower than the add area, the cell is still
                                // AUDIO_ADD_WIDTH wide. The excess is kept in audioEndWidth so the
                                // trailing spacer shrinks by the same amount.
                                if (reimainInt < AUDIO_ADD_WIDTH) {
                                    audioEndWidth = AUDIO_ADD_WIDTH - reimainInt;
                                    spaceEmpty.setEmpty_type_width(AUDIO_ADD_WIDTH);
                                }else {
                                    spaceEmpty.setEmpty_type_width(reimainInt);
                                }
                                spaceEmpty.setCircleCoverType(2);
                                mAudioEntities.add(spaceEmpty);
                            }else {
                                VideoEditImageEntity spaceEmpty = new VideoEditImageEntity(288);
                                spaceEmpty.setEmpty_type_width(reimainInt);
                                spaceEmpty.setCircleCoverType(2);
                                mAudioEntities.add(spaceEmpty);
                            }

                        } else {

                            VideoEditImageEntity spaceEmpty = new VideoEditImageEntity(294);
                            if (!isMusicEdit) {
                                spaceEmpty.setViewType(288);
                            }
                            spaceEmpty.setEmpty_type_width(AUDIO_ADD_WIDTH);
                            mAudioEntities.add(spaceEmpty);

                            int remain = reimainInt -  AUDIO_ADD_WIDTH;
                            while (remain > VideoEditModuleView.IMAGE_UNIT_WIDTH) {
                                VideoEditImageEntity spaceEmpty1 = new VideoEditImageEntity(288);
                                spaceEmpty1.setCircleCoverType(0);
                                spaceEmpty1.setEmpty_type_width(VideoEditModuleView.IMAGE_UNIT_WIDTH);
                                mAudioEntities.add(spaceEmpty1);
                                remain -= VideoEditModuleView.IMAGE_UNIT_WIDTH;
                            }

                            VideoEditImageEntity lastSpaceEmpty = mAudioEntities.get(mAudioEntities.size() - 1);
                            if (remain > 0) {
                                lastSpaceEmpty.setEmpty_type_width(lastSpaceEmpty.getEmpty_type_width() + remain);
                            }
                            lastSpaceEmpty.setCircleCoverType(2);

                        }
                    } else {
                        // When the audio reaches exactly sumTime in music edit, an add cell of
                        // AUDIO_ADD_WIDTH is appended after closing the last cell. The trailing
                        // spacer is reduced by that width.
                        if (isMusicEdit && !isJustSeeEmpty) {
                            VideoEditImageEntity lastEntity = mAudioEntities.get(mAudioEntities.size() - 1);
                            if (lastEntity.getCircleCoverType() == 0) {
                                lastEntity.setCircleCoverType(2);
                            } else if (lastEntity.getCircleCoverType() == 1) {
                                lastEntity.setCircleCoverType(3);
                            }
                            VideoEditImageEntity addEntity = new VideoEditImageEntity(276);
                            addEntity.setWhite_area_type(0);
                            addEntity.setAdd_type_width(AUDIO_ADD_WIDTH);
                            mAudioEntities.add(addEntity);

                            audioEndWidth = AUDIO_ADD_WIDTH;
                        }
                    }



                }
            }
        }

        // The trailing spacer is half the screen width, so the timeline end can scroll to the
        // centre. Outside music edit it gets the same extra width as the video's last cell.
        if (!isJustSeeEmpty) {

            VideoEditImageEntity emptyEndEntity = new VideoEditImageEntity(278);
            int width = screenWidth / 2;
            if (getAudioLongVideoModels().size() > 0) {
                width -= audioEndWidth;
            }

            emptyEndEntity.setEmpty_type_width(width);
            if (!isMusicEdit) {
                VideoEditImageEntity lastEntity = mImageEntities.get(mImageEntities.size() - 1);
                if (lastEntity.getEmpty_type_width() > VIDEO_START_AND_END_EMPTY_WIDTH) {
                    emptyEndEntity.setEmpty_type_width(emptyEndEntity.getEmpty_type_width() + lastEntity.getEmpty_type_width() - VIDEO_START_AND_END_EMPTY_WIDTH);
                }
            }
            mAudioEntities.add(emptyEndEntity);

        }else {
            // With a just-see tail outside music edit, the last cell is dropped and replaced by
            // the usual trailing spacer.
            if (!isMusicEdit) {
                mAudioEntities.remove(mAudioEntities.size() - 1);
                VideoEditImageEntity emptyEndEntity = new VideoEditImageEntity(278);
                int width = screenWidth / 2;
                emptyEndEntity.setEmpty_type_width(width);
                if (!isMusicEdit) {
                    VideoEditImageEntity lastEntity = mImageEntities.get(mImageEntities.size() - 1);
                    if (lastEntity.getEmpty_type_width() > VIDEO_START_AND_END_EMPTY_WIDTH) {
                        emptyEndEntity.setEmpty_type_width(emptyEndEntity.getEmpty_type_width() + lastEntity.getEmpty_type_width() - VIDEO_START_AND_END_EMPTY_WIDTH);
                    }
                }
                mAudioEntities.add(emptyEndEntity);
            }
        }

    }

    /**
     * Rebuilds the track, then selects the first cell of the model at position. That model must
     * have valid audio data, or it has no entry in the map. The click is posted 50 ms later rather
     * than run at once.
     */
    public void refreshAudioViewAfterInsertOrReplace(int position, boolean isNeedAdvanceAudioVolumes) {
        refreshAudioView();
        LongVideosModel model = getAudioLongVideoModels().get(position);
        if (model == null) return;

        // When volumes are not being carried forward, every volume segment of the model is marked
        // as selected.
        if (!isNeedAdvanceAudioVolumes) {
            ArrayList<LongVideosModel.AudioVolume> audioVolumes = model.getAudioVolumes();
            if (TextUtil.isValidate(audioVolumes)) {
                for (LongVideosModel.AudioVolume volume : audioVolumes) {
                    volume.setSelected(true);
                }
            }
        }


        int[] ints = mAudioModelsListHashMap.get(model);
        int position1 = ints[0];

        mAudioRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dealAudioItemClick(null, position1);
            }
        }, 50);
    }

    /**
     * Returns the segment whose half-open range [start, end) holds startTime. It returns null when
     * there is none or the list is empty.
     */
    private LongVideosModel.AudioVolume getRelateAudioVolume(long startTime, List<LongVideosModel.AudioVolume> audioVolumes) {
        LongVideosModel.AudioVolume volume = null;

        if (TextUtil.isValidate(audioVolumes)) {
            for (LongVideosModel.AudioVolume audioVolume : audioVolumes) {
                if (startTime >= audioVolume.getStartTime() && startTime < audioVolume.getEndTime()) {
                    volume = audioVolume;
                    break;
                }
            }
        }
        return volume;
    }

    /**
     * Returns the distance to the first timeList entry strictly inside (startTime, startTime +
     * 1000), or 1000 when there is none. Example: startTime 2000 with 2400 in the list gives 400.
     */
    private long getAudioWaveViewDuration(long startTime) {
        if (TextUtil.isValidate(timeList)) {
            for (Long time : timeList) {
                if (startTime < time && startTime + 1000 > time) {
                    return time - startTime;
                }
            }
        }
        return 1000;
    }

    /**
     * The width of the blank space before the first audio is passed on so the callback can decide
     * whether the add hint fits. 0 means the audio starts at zero.
     */
    private void checkClickAddAudioVisible(float visibleWidth) {
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.checkAddTextVisible(visibleWidth);
        }
    }

    private void showClickAddAudio() {
        refreshAddMusicTvVisible(0);
    }

    /**
     * When the audio models have changed, volumes are recomputed against the video models before
     * the cells are rebuilt, because the cells read those volumes.
     */
    public void refreshAudioView(boolean isAudioDataModelsChanged) {
        // 重新计算音频和视频的对应关系
        if (isAudioDataModelsChanged) {
            refreshAudioAndVideoRelation();
        }

        refreshAudioView(getAudioLongVideoModels());


    }

    public void refreshAudioView() {
        refreshAudioView(true);

    }

    private void refreshAudioAndVideoRelation() {
        List<LongVideosModel> audioModels = getAudioLongVideoModels();
        // With no audio models there is nothing to relate, and the video list is not read.
        if (!TextUtil.isValidate(audioModels)) return;
        List<LongVideosModel> videoModels = getVideoLongVideosModels();
        int videoSize = videoModels.size();
        int audioSize = audioModels.size();
        for (int i = 0; i < audioSize; i++) {
            LongVideosModel audioModel = audioModels.get(i);
            refreshAudioModelVolumes(videoModels, videoSize, audioModel);
        }
    }

    private void refreshAudioModelVolumes(List<LongVideosModel> videoModels, int videoSize, LongVideosModel audioModel) {
        VideoModelHelper.refreshAudioModelVolumes(videoModels, videoSize, audioModel);
    }

    /**
     * Rebuilds the ruler row from sumTime and the first and last image cells, so mImageEntities
     * must not be empty. Each edge pad is half the screen wide, plus whatever the matching image
     * cell has beyond VIDEO_START_AND_END_EMPTY_WIDTH, so both rows end at the same scroll
     * position.
     */
    private void refreshTimesView() {
        mTimesEntities.clear();
        int empty_type_width = mImageEntities.get(0).getEmpty_type_width();
        VideoEditImageEntity videoEditImageEntity = new VideoEditImageEntity(278);
        videoEditImageEntity.setEmpty_type_width(screenWidth / 2);
        if (empty_type_width > VIDEO_START_AND_END_EMPTY_WIDTH) {
            videoEditImageEntity.setEmpty_type_width(videoEditImageEntity.getEmpty_type_width() + empty_type_width - VIDEO_START_AND_END_EMPTY_WIDTH);
        }
        mTimesEntities.add(videoEditImageEntity);

        // The loop adds labels 0..sec inclusive, so there is always at least one label, even when
        // sumTime is 0.
        int sec = (int) (sumTime / 1000);
        // 每一整秒一个时间文字 , 至少一个
        for (int i = 0; i <= sec; i++) {
            VideoEditImageEntity entity = new VideoEditImageEntity(280);
            entity.setShowTimeText(i);
            mTimesEntities.add(entity);
        }
        // A filler is added only for the part of the last second past its half. For example,
        // sumTime 5700 gives labels 0 to 5 and subSec 0.2, so the filler is 0.2 units wide. With
        // 5300, subSec is negative and no filler is added.
        double subSec = (sumTime % 1000) * 1.0 / 1000 - 0.5;
        if (subSec > 0) {
            VideoEditImageEntity entity = new VideoEditImageEntity(278);
            entity.setEmpty_type_width((int) (IMAGE_UNIT_WIDTH * subSec));
            mTimesEntities.add(entity);
        }
        VideoEditImageEntity end = new VideoEditImageEntity(278);
        end.setEmpty_type_width(screenWidth / 2);
        int end_empty_type_width = mImageEntities.get(mImageEntities.size() - 1).getEmpty_type_width();
        if (end_empty_type_width > VIDEO_START_AND_END_EMPTY_WIDTH) {
            end.setEmpty_type_width(end.getEmpty_type_width() + end_empty_type_width - VIDEO_START_AND_END_EMPTY_WIDTH);
        }
        mTimesEntities.add(end);
        mVideoEditTimesAdapter.notifyDataSetChanged();
    }

    private void calculateMaxScrollX() {
        // One second is one unit. For example, 2500 ms gives 2.5 * IMAGE_UNIT_WIDTH, truncated to
        // int.
        mMaxScrollX = (int) (sumTime / 1000 * IMAGE_UNIT_WIDTH);
    }

    private float getVideoStartValue(long duration) {
        return div(duration * 1f, 1000f);
    }

    private float getVideoValue(long duration) {
        // Unlike the start and end variants, this one rounds down through divDOWN, so a partial
        // second is never counted as reached.
        return divDOWN(duration * 1f, 1000f);
    }

    private float getVideoEndValue(long duration) {
        return div(duration * 1f, 1000f);
    }

    public void changeTextDurationAfterInsert(int position, long duration) {
        changeTextDurationAfterInsert(position, duration, false);
    }

    /**
     * 插入之后会触发的 : 只处理最后一个音频
     */
    public void changeAudioDurationAfterInsert(long duration) {
        LogUtil.d(TAG, String.format("changeAudioDurationAfterInsert changeTime : %s ", duration));
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        if (TextUtil.isNull(audioLongVideoModels)) {
            return;
        }
        LongVideosModel longVideosModel = audioLongVideoModels.get(audioLongVideoModels.size() - 1);
        if (longVideosModel.isJustSeeForAudio()) {
            longVideosModel.setJustSeeForAudio(false);
            longVideosModel.setAudioDuration(duration);
        } else {
            if (longVideosModel.getAudioStartTime() + longVideosModel.getAudioDuration() == sumTime) {
                longVideosModel.setAudioDuration(longVideosModel.getAudioDuration() + duration);
            }
        }
    }

    /**
     * insert 之后会触发的 : 只处理 text
     * 这个端点时间有可能更改 , 更改了时间重新排列模型之间的关系
     *
     * @param needCut    是否需要截断
     */
    public void changeTextDurationAfterInsert(int position, long changeTime, boolean needCut) {
        LogUtil.d(TAG, String.format("changeTextDurationAfterInsert insertPosition : %s , changeTime : %s , needCut : %s ", position, changeTime, needCut));

        List<LongVideosModel> longVideosModels = getVideoLongVideosModels();
        // An empty video list still passes this check. The position range check that follows then
        // returns.
        if (longVideosModels == null) {
            return;
        }
        List<LongVideosModel> textVideosModels = getTextVideosModels();
        if (TextUtil.isNull(textVideosModels)) {
            return;
        }
        int size = longVideosModels.size();
        if (position < 0 || position >= size) {
            return;
        }
        long endTime = 0;
        for (int p = 0; p < position; p++) {
            endTime += longVideosModels.get(p).getCurrentDuration();
        }

        int startPos = -1;
        int textCount = textVideosModels.size();
        for (int p = 0; p < textCount; p++) {
            LongVideosModel longVideosModel = textVideosModels.get(p);
            // A text that straddles the insert point is trimmed to end there, but only when
            // needCut is set. A leftover under one second becomes 0 rather than a sliver.
            if (longVideosModel.getStartTimeMs() < endTime && longVideosModel.getStartTimeMs() + longVideosModel.getCurrentDurationValue() > endTime) {
                // a.在区间内的
                // a1:需不需要处理 前一个的时长
                // -- 处理前一个的时长
                if (needCut) {
                    long currentEndTime = endTime - longVideosModel.getStartTimeMs();
                    if (currentEndTime < 1000) {
                        currentEndTime = 0;
                    }
                    longVideosModel.setCurrentDuration(currentEndTime);
                }
            } else if (longVideosModel.getStartTimeMs() >= endTime) {
                // b.端点在 区间之前
                // b1:与前一个不需要处理。
                startPos = p;
                break;
            }
        }
        LogUtil.d(TAG, String.format("changeTextDurationAfterInsert endTime : %s , startPos : %s , textVideosModels : %s ", endTime, startPos, textVideosModels.toString()));

        // This runs after the scan and before the shift, so any text whose duration was set to 0
        // above is handed to VideoModelHelper.removeInvalidTextModel first.
        removeInvalidTextModel();

        if (startPos != -1) {
            changeAfterTextDuration(startPos, changeTime);
        }
        refreshCacheTextModels();
        LogUtil.d(TAG, String.format("changeTextDurationAfterInsert  startPos : %s , textVideosModels : %s ", startPos, textVideosModels.toString()));
    }

    private void removeInvalidTextModel() {
        VideoModelHelper.removeInvalidTextModel(getTextVideosModels());
    }

    private void changeAfterTextDuration(int startPos, long changeTime) {
        List<LongVideosModel> textVideosModels = getTextVideosModels();
        if (textVideosModels == null) {
            return;
        }
        int size = textVideosModels.size();
        if (startPos < 0 || startPos >= size) {
            return;
        }
        // Shifts every text from startPos to the end of the list by the same amount. A negative
        // changeTime moves them earlier.
        for (int p = startPos; p < size; p++) {
            LongVideosModel longVideosModel = textVideosModels.get(p);
            longVideosModel.setStartTime(longVideosModel.getStartTimeMs() + changeTime);
        }
    }

    /**
     * Handles a drag of the right edge of the cell at position. The return value is the number of
     * 0.1 s steps that were applied, and 0 means the model refused and nothing else changed.
     */
    private int dealRightPosition(int position, int time, boolean needCut) {
        LogUtil.d(TAG, String.format("dealRightPosition start  position : %s , time : %s ", position, time));
        VideoEditImageEntity videoEditImageEntity = mImageEntities.get(position);
        LongVideosModel longVideosModel = videoEditImageEntity.getLongVideosModel();
        if (longVideosModel == null) {
            return 0;
        }
        float startValue = videoEditImageEntity.getShowStart();
        float showValue = videoEditImageEntity.getShowEnd();
        LogUtil.d(TAG, String.format("showStartAndEnd showStart : %s , showEnd : %s ", startValue, showValue));
        List<LongVideosModel> models = getVideoLongVideosModels();
        int modelIndex = models.indexOf(longVideosModel);
        // 到当前片段结束为止的时间
        long currentStartTimeMs = 0;
        // The loop is inclusive of modelIndex, so this is the end time of the dragged clip before
        // its change. Audio and the other tracks are shifted from this point.
        for (int i = 0; i <= modelIndex; i++) {
            currentStartTimeMs += models.get(i).getCurrentDuration();
        }

        int appliedSteps;
        if (time > 0) {
            appliedSteps = longVideosModel.addCurrentDuration(time);
            if (appliedSteps == 0) {
                return appliedSteps;
            }
            // process audio data
            long changeTime = (long) (IMAGE_SLIDE_MIN_EXPANSION.floatValue() * 1000 * appliedSteps);
            changeRelateAudioData(currentStartTimeMs, changeTime);
            addSumTime(appliedSteps);
            changeOtherStartTime(true, currentStartTimeMs, changeTime, longVideosModel);
            refreshOtherView();
            // The model and totals are updated before the cells. addEndTime may split cells and
            // renumber the ranges of later models.
            addEndTime(position, appliedSteps, videoEditImageEntity, longVideosModel, showValue);
        } else {
            appliedSteps = longVideosModel.reduceCurrentDuration(time, true);
            if (appliedSteps == 0) {
                return appliedSteps;
            }
            long changeTime = (long) (IMAGE_SLIDE_MIN_EXPANSION.floatValue() * 1000 * appliedSteps);
            changeRelateAudioData(currentStartTimeMs, changeTime);
            reduceSumTime(appliedSteps);
            changeOtherStartTime(true, currentStartTimeMs, changeTime, longVideosModel);
            refreshOtherView();
            reduceEndTime(position, appliedSteps, videoEditImageEntity, longVideosModel, showValue, needCut);
        }
        changeDurationTvLeftMargin(appliedSteps, longVideosModel.getCurrentDuration());

        LogUtil.d(TAG, String.format("dealRightPosition end  position : %s , time : %s ", position, appliedSteps));
        mChangeOtherCallback.videoTimeChange();
        return appliedSteps;
    }

    /**
     * 该方法只处理 : 加 减 均只处理 音频.
     */
    private void changeRelateAudioData(long currentStartTimeMs, long changeDuration) {
        VideoModelHelper.changeRelateAudioData(currentStartTimeMs,changeDuration,getAudioLongVideoModels());
    }

    /**
     * finalYuan is the cell's showEnd before the change. The new end is rounded to one decimal
     * place. For example, 0.9 plus 3 steps gives 1.2, and that case starts the right-side
     * animation.
     */
    private void addEndTime(int position, int changeTime, VideoEditImageEntity videoEditImageEntity, LongVideosModel longVideosModel, float finalYuan) {
        float newEnd = new BigDecimal(finalYuan).add(IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(changeTime))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        videoEditImageEntity.setShowEnd(newEnd);
        // 展示肯定是右边。
        if (finalYuan <= 1f && newEnd > 1f && newEnd < 1.5) {
            // 右边需要展示动画 、
            // 不需要 cancel cholder 的动画
            videoEditImageEntity.setRightNeedShowAnim(true);
        }
        // At 1.5 or above, the cell is split into whole-second cells.
        if (newEnd >= 1.5f) {
            checkEndIsValid(position, videoEditImageEntity, longVideosModel);
        } else {
            if (newEnd < 0.5f) {
                // 左边画刷 , 达到最小值
                float showStartValue = videoEditImageEntity.getShowStart();
                if (showStartValue < 1f) {
                    // These branches read position + 1, so a cell is assumed to exist after the
                    // dragged one.
                    if (longVideosModel.isCanSlideRight()) {
                        mImageEntities.get(position + 1).setHideLeftArrowImage(false);
                    } else {
                        mImageEntities.get(position + 1).setHideLeftArrowImage(true);
                    }
                    mVideoEditImageAdapter.notifyItemChanged(position + 1);
                    // mModelListHashMap maps each model to {first cell index, cell count}, and
                    // only the first cell is refreshed through ints[0].
                    int[] ints = mModelListHashMap.get(longVideosModel);
                    int modelStartPos = ints[0];
                    mVideoEditImageAdapter.notifyItemChanged(modelStartPos);
                    mVideoEditImageAdapter.notifyItemChanged(position);
                } else if (showStartValue == 1f) {
                    // The cell has shrunk under half a unit and starts on a whole unit, so it is
                    // folded into the previous cell of the same model. That cell's end becomes 1 +
                    // newEnd. Later models lose one cell, so their stored index ranges shift down.
                    mImageEntities.remove(position);
                    mVideoEditImageAdapter.notifyItemRemoved(position);
                    int[] ints = mModelListHashMap.get(longVideosModel);
                    ints[1] -= 1;
                    mModelListHashMap.put(longVideosModel, ints);


                    List<LongVideosModel> models = getVideoLongVideosModels();
                    // 在删除元素之后
                    int modelIndex = models.indexOf(longVideosModel);
                    for (int i = modelIndex + 1; i < models.size(); i++) {
                        reduceVideoModelArea(models.get(i));
                    }
                    VideoEditImageEntity videoEditImageEntity1 = mImageEntities.get(position - 1);
                    videoEditImageEntity1.setShowEnd(add(1f, newEnd));
                    videoEditImageEntity1.setInnerCircleCoverType(2);
                    videoEditImageEntity1.setWhite_area_type(1);
                    videoEditImageEntity1.setCircleCoverType(2);
                    videoEditImageEntity1.setHideRightArrowImage(videoEditImageEntity.isHideRightArrowImage());
                    videoEditImageEntity1.setHideLeftArrowImage(videoEditImageEntity.isHideLeftArrowImage());
                    mVideoEditImageAdapter.notifyItemChanged(position - 1);
                }
            } else {
                // 右边画刷 : 因为 新位置 变化 , 肯定是右边。
                if (longVideosModel.isCanSlideRight()) {
                    mImageEntities.get(position + 1).setHideLeftArrowImage(false);
                } else {
                    mImageEntities.get(position + 1).setHideLeftArrowImage(true);
                }
                mVideoEditImageAdapter.notifyItemChanged(position + 1);
                int[] ints = mModelListHashMap.get(longVideosModel);
                int modelStartPos = ints[0];
                mVideoEditImageAdapter.notifyItemChanged(modelStartPos);
                mVideoEditImageAdapter.notifyItemChanged(position);
            }
        }

    }

    /**
     * Recursively splits an end of 1.5 or more. The cell is capped at 1 and a new cell is inserted
     * after it with end - 1. For example, 2.7 becomes 1, then 1 again, then 0.7. Each inserted
     * cell also adds 1 to the model's count and shifts every later model's range.
     */
    private void checkEndIsValid(int position, VideoEditImageEntity videoEditImageEntity, LongVideosModel longVideosModel) {
        float newEnd = videoEditImageEntity.getShowEnd();
        if (newEnd >= 1.5f) {
            //相当于中间加了一个
            videoEditImageEntity.setShowEnd(1f);
            mVideoEditImageAdapter.notifyItemChanged(position);
            if (longVideosModel.isCanSlideRight()) {
                mImageEntities.get(position + 1).setHideLeftArrowImage(false);
            } else {
                mImageEntities.get(position + 1).setHideLeftArrowImage(true);
            }
            mVideoEditImageAdapter.notifyItemChanged(position + 1);
            int[] ints = mModelListHashMap.get(longVideosModel);
            int modelStartPos = ints[0];
            mVideoEditImageAdapter.notifyItemChanged(modelStartPos);
            int circleType = videoEditImageEntity.getCircleCoverType();
            // Cover types 3 and 2 are turned into 1 and 0 here. The reduce path turns 0 and 1 back
            // into 2 and 3.
            if (circleType == 3) {
                videoEditImageEntity.setCircleCoverType(1);
            } else if (circleType == 2) {
                videoEditImageEntity.setCircleCoverType(0);
            }
            int circleTypeInner = videoEditImageEntity.getInnerCircleCoverType();
            if (circleTypeInner == 3) {
                videoEditImageEntity.setInnerCircleCoverType(1);
            } else if (circleTypeInner == 2) {
                videoEditImageEntity.setInnerCircleCoverType(0);
            }
            int timeIndex1 = videoEditImageEntity.getTimeIndex();
            long imageTime = videoEditImageEntity.getImageTime();
            VideoEditImageEntity videoEditImageEntity1 = new VideoEditImageEntity(274);
            videoEditImageEntity1.setWhite_area_type(1);
            videoEditImageEntity1.setCircleCoverType(2);
            videoEditImageEntity1.setLongVideosModel(longVideosModel);
            videoEditImageEntity1.setTimeIndex(timeIndex1 + 1);
            // The new cell is the next second of the same model, so its timeIndex goes up by 1 and
            // its imageTime by 1000 ms.
            videoEditImageEntity1.setImageTime(imageTime + 1000);
            videoEditImageEntity1.setHideRightArrowImage(videoEditImageEntity.isHideRightArrowImage());
            videoEditImageEntity1.setHideLeftArrowImage(videoEditImageEntity.isHideLeftArrowImage());
            videoEditImageEntity1.setInnerCircleCoverType(2);
            videoEditImageEntity1.setShowEnd(sub(newEnd, 1f));
            mImageEntities.add(position + 1, videoEditImageEntity1);
            mVideoEditImageAdapter.notifyItemInserted(position + 1);
            int[] ints1 = mModelListHashMap.get(longVideosModel);
            ints1[1] += 1;
            mModelListHashMap.put(longVideosModel, ints1);
            List<LongVideosModel> models = getVideoLongVideosModels();
            int modelIndex = models.indexOf(longVideosModel);
            for (int i = modelIndex + 1; i < models.size(); i++) {
                addVideoModelArea(models.get(i));
            }
            checkEndIsValid(position + 1, videoEditImageEntity1, longVideosModel);
        }
    }

    /**
     * changeTime is a negative step count here.
     */
    private void reduceEndTime(int position, int changeTime, VideoEditImageEntity videoEditImageEntity, LongVideosModel longVideosModel, float finalYuan, boolean needCut) {
        videoEditImageEntity.setShowEnd(new BigDecimal(finalYuan).add(IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(changeTime))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        // 左边画刷
        float newEnd = videoEditImageEntity.getShowEnd();
        if (newEnd >= 0.5f) {
            // 右边画刷 : 因为 新位置 变化 , 肯定是右边。
            if (longVideosModel.isCanSlideRight()) {
                mImageEntities.get(position + 1).setHideLeftArrowImage(false);
            } else {
                mImageEntities.get(position + 1).setHideLeftArrowImage(true);
            }
            mVideoEditImageAdapter.notifyItemChanged(position + 1);
            int[] ints = mModelListHashMap.get(longVideosModel);
            int modelStartPos = ints[0];
            mVideoEditImageAdapter.notifyItemChanged(modelStartPos);
            mVideoEditImageAdapter.notifyItemChanged(position);
            // 一个完整的 删减 不需要刷新 , 但是遇到一个完整的删减自动变成了 刷觉效果 .
            if (!needCut) {
                // needScrollX is the pixel length of the cut, and it is negative. If the cut would
                // scroll past mMaxScrollX, the overshoot is turned back into steps and the end
                // padding grows instead. For example, with a unit of 132 px, changeTime -5, scroll
                // 1000 and max 980, the result is -66 - 20 = -86 px, which is -6.5 steps and
                // rounds HALF_UP to -7. changeEndEmptyViewWidth then gets 7.
                int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(changeTime)).setScale(1, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).intValue();
                if (mImagesScrollX - needScrollX >= mMaxScrollX) {
                    // 说明 删减会直接触底
                    int finalNeedScrollX = needScrollX - (mImagesScrollX - mMaxScrollX);
                    int finalChangeTime = BigDecimal.valueOf(finalNeedScrollX).divide(IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)), 0, RoundingMode.HALF_UP).intValue();
                    LogUtil.d(TAG, String.format("reduceEndTime mImagesScrollX : %s , needScrollX : %s , mMaxScrollX : %s , finalNeedScrollX : %s , finalChangeTime : %s ", mImagesScrollX, needScrollX, mMaxScrollX, finalNeedScrollX, finalChangeTime));
                    changeEndEmptyViewWidth(-finalChangeTime);
                }
            }
        } else {
            // 右边画刷 。
            float startValue = videoEditImageEntity.getShowStart();
            // The cell has dropped below half a unit and begins at 0, so it merges into the cell
            // before it, which gets end 1 + newEnd. position - 1 must exist, and it must belong to
            // the same model.
            if (startValue == 0) {

                if (longVideosModel.isCanSlideRight()) {
                    mImageEntities.get(position + 1).setHideLeftArrowImage(false);
                } else {
                    mImageEntities.get(position + 1).setHideLeftArrowImage(true);
                }
                mVideoEditImageAdapter.notifyItemChanged(position + 1);
                int[] ints = mModelListHashMap.get(longVideosModel);
                int modelStartPos = ints[0];
                mVideoEditImageAdapter.notifyItemChanged(modelStartPos);
                VideoEditImageEntity entity = mImageEntities.get(position - 1);
                entity.setShowEnd(add(1f, newEnd));
                entity.setHideLeftArrowImage(videoEditImageEntity.isHideLeftArrowImage());
                entity.setHideRightArrowImage(videoEditImageEntity.isHideRightArrowImage());

                if (entity.getCircleCoverType() == 0) {
                    entity.setCircleCoverType(2);
                } else if (entity.getCircleCoverType() == 1) {
                    entity.setCircleCoverType(3);
                }

                int innerCircle = entity.getInnerCircleCoverType();
                if (innerCircle == 0) {
                    entity.setInnerCircleCoverType(2);
                } else if (innerCircle == 1) {
                    entity.setInnerCircleCoverType(3);
                }

                mVideoEditImageAdapter.notifyItemChanged(position - 1);
                // The previous cell is notified before this cell is removed, so its index is still
                // valid. After the removal, later models' ranges shift down by one.
                mImageEntities.remove(position);
                mVideoEditImageAdapter.notifyItemRemoved(position);


                int[] ints1 = mModelListHashMap.get(longVideosModel);
                ints1[1] -= 1;
                mModelListHashMap.put(longVideosModel, ints1);


                List<LongVideosModel> models = getVideoLongVideosModels();
                // 在删除元素之后
                int modelIndex = models.indexOf(longVideosModel);
                for (int i = modelIndex + 1; i < models.size(); i++) {
                    reduceVideoModelArea(models.get(i));
                }
            } else {
                // 右边
                if (longVideosModel.isCanSlideRight()) {
                    mImageEntities.get(position + 1).setHideLeftArrowImage(false);
                } else {
                    mImageEntities.get(position + 1).setHideLeftArrowImage(true);
                }
                mVideoEditImageAdapter.notifyItemChanged(position + 1);
                int[] ints = mModelListHashMap.get(longVideosModel);
                int modelStartPos = ints[0];
                mVideoEditImageAdapter.notifyItemChanged(modelStartPos);
                mVideoEditImageAdapter.notifyItemChanged(position);
                // 一个完整的 删减 不需要刷新 , 但是遇到一个完整的删减自动变成了 画刷效果 .
                if (!needCut) {
                    int needScrollX = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(changeTime)).setScale(1, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).intValue();
                    if (mImagesScrollX - needScrollX >= mMaxScrollX) {
                        // 说明 删减会直接触底
                        int finalNeedScrollX = needScrollX - (mImagesScrollX - mMaxScrollX);
                        int finalChangeTime = BigDecimal.valueOf(finalNeedScrollX).divide(IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)), 0, RoundingMode.HALF_UP).intValue();
                        LogUtil.d(TAG, String.format("reduceEndTime mImagesScrollX : %s , needScrollX : %s , mMaxScrollX : %s , finalNeedScrollX : %s , finalChangeTime : %s ", mImagesScrollX, needScrollX, mMaxScrollX, finalNeedScrollX, finalChangeTime));
                        changeEndEmptyViewWidth(-finalChangeTime);
                    }
                }
            }
        }
    }
    private View leftTouchView;
    private View rightTouchView;

    /**
     * Widens the trailing empty item of every track by the slid amount, so the end of the timeline
     * stays reachable while a clip grows. With changeTime 5 and a 44 px unit, the image track
     * gains 0.5 * 44 = 22 px over VIDEO_START_AND_END_EMPTY_WIDTH. Assumes the image, times and
     * audio lists are not empty, because the last item is read without a check.
     */
    private void changeEndEmptyViewWidth(int changeTime) {
        int lastImagePosition = mImageEntities.size() - 1;
        VideoEditImageEntity lastImageEntity = mImageEntities.get(lastImagePosition);
        // Rounds half up to whole pixels. A negative changeTime shrinks the padding below the base
        // width.
        int emptyTypeWidth = VIDEO_START_AND_END_EMPTY_WIDTH + IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(changeTime))
                .multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        LogUtil.d(TAG, String.format("changeEndEmptyViewWidth changeTime : %s , empty_type_width : %s ", changeTime, emptyTypeWidth));
        lastImageEntity.setEmpty_type_width(emptyTypeWidth);
        mVideoEditImageAdapter.notifyItemChanged(lastImagePosition);

        int lastTimesPosition = mTimesEntities.size() - 1;
        VideoEditImageEntity lastTimesEntity = mTimesEntities.get(lastTimesPosition);
        // the other tracks get half the screen plus the extra width added to the image track
        int otherEmptyWidth = screenWidth / 2 + (lastImageEntity.getEmpty_type_width() - VIDEO_START_AND_END_EMPTY_WIDTH);
        lastTimesEntity.setEmpty_type_width(otherEmptyWidth);
        mVideoEditTimesAdapter.notifyItemChanged(lastTimesPosition);

        // The text track may be absent or empty, so it is the only track that is checked.
        if (mTextEntities != null && mTextEntities.size() > 0) {
            int lastTextPosition = mTextEntities.size() - 1;
            mTextEntities.get(lastTextPosition).setEmpty_type_width(otherEmptyWidth);
            mVideoEditTextAdapter.notifyItemChanged(lastTextPosition);
        }

        int lastAudioPosition = mAudioEntities.size() - 1;
        mAudioEntities.get(lastAudioPosition).setEmpty_type_width(otherEmptyWidth);
        mVideoEditAudioAdapter.notifyItemChanged(lastAudioPosition);
    }

    // shifts the model's item range one position to the right
    private void addVideoModelArea(LongVideosModel longVideosModel) {
        int[] area = mModelListHashMap.get(longVideosModel);
        int start = area[0];
        int end = area[1];
        area[0] = start + 1;
        area[1] = end + 1;
        mModelListHashMap.put(longVideosModel, area);
    }

    private void reduceVideoModelArea(LongVideosModel longVideosModel) {
        reduceVideoModelArea(longVideosModel, 1);
    }

    // shifts the model's item range to the left by the given count
    private void reduceVideoModelArea(LongVideosModel longVideosModel, int count) {
        int[] area = mModelListHashMap.get(longVideosModel);
        int start = area[0];
        int end = area[1];
        area[0] = start - count;
        area[1] = end - count;
        mModelListHashMap.put(longVideosModel, area);
    }

    /**
     * Snaps the image track to the right or left edge of the clip at position once a slide ends.
     */
    private void dealScrollXWhenSlideEnd(int position, boolean isRight) {
        calculateExactlyScrollX();
        LogUtil.d(TAG, String.format("dealScrollXWhenSlideEnd position : %s , isRight : %s ", position, isRight));
        LongVideosModel longVideosModel = mImageEntities.get(position).getLongVideosModel();
        List<LongVideosModel> videoLongVideosModels = getVideoLongVideosModels();
        int modelIndex = videoLongVideosModels.indexOf(longVideosModel);
        float modelWidth = 0.0F;
        int modelEndX = 0;
        // modelEndX is the clip's right edge in pixels: the sum of all widths up to and including
        // it. modelWidth keeps the clip's own width. For example, clips of 2000 and 1500 ms with a
        // 44 px unit end at 88 + 66 = 154 px, and the clip's width is 66.
        for (int i = 0; i <= modelIndex; i++) {
            modelWidth = videoLongVideosModels.get(i).getCurrentDuration() * 1.0F / 1000.0F
                    * VideoEditModuleView.IMAGE_UNIT_WIDTH;
            modelEndX = (int) (modelEndX + modelWidth);
        }
        int imagesScrollX = mImagesScrollX;
        int rightOffset = modelEndX - imagesScrollX;
        // Distance from the clip's left edge (modelEndX - modelWidth) to the current scroll.
        int leftOffset = (int) (imagesScrollX - (modelEndX - modelWidth));
        if (isRight) {
            // When the track is already aligned no scroll follows, so the jump flag is cleared
            // here instead.
            if (rightOffset == 0) {
                isJumpToNearby = false;
                return;
            }
            mImagesRecyclerView.smoothScrollBy(rightOffset, 0);
        } else {
            if (leftOffset == 0) {
                isJumpToNearby = false;
                return;
            }
            mImagesRecyclerView.smoothScrollBy(-leftOffset, 0);
        }
        // The mute refresh runs only after a scroll was started; the aligned cases return earlier.
        if (position >= 0 && position < mImageEntities.size()) {
            refreshVideoMuteTvPosAfterSlide(position);
        }
    }

    private void refreshVideoMuteTvPosAfterSlide(int position) {
        LongVideosModel longVideosModel = mImageEntities.get(position).getLongVideosModel();
        if (longVideosModel == null) {
            return;
        }
        if (longVideosModel.getVideoVolume() == 0.0F) {
            // Posted so it runs after the adapter and scroll updates. The position and volume are
            // checked again because the list may have changed by then.
            mImagesRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (position >= 0 && position < mImageEntities.size()) {
                        LongVideosModel currentModel = mImageEntities.get(position).getLongVideosModel();
                        if (currentModel == null) {
                            return;
                        }
                        if (currentModel.getVideoVolume() == 0.0F) {
                            refreshVideoHolderMute(currentModel);
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies a volume change to an audio range. Whole-range zero-volume parts are then trimmed
     * from the selected audio clip, or the clip is removed when everything is muted. Nothing
     * happens when audioSelectPosition is out of range.
     */
    public void onAudioVolumeTouchUp(LongVideosModel longVideosModel, int audioSelectPosition, long startTime, long endTime, float volume, boolean isFromSlideTouch) {
        LongVideosModel audioLongVideoModel;
        int audioDataSize = mAudioEntities.size();
        if (audioSelectPosition >= 0 && audioSelectPosition < audioDataSize) {
            // Also writes the volume onto the video clip whose bounds exactly match [startTime,
            // endTime]. The loop stops once clips start after endTime.
            if (startTime != endTime && volume != 0.0f) {
                List<LongVideosModel> videoLongVideosModels = getVideoLongVideosModels();
                long videoStart = 0;
                for (LongVideosModel videoLongVideosModel : videoLongVideosModels) {
                    long modelDuration = videoLongVideosModel.getCurrentDuration();
                    long videoEnd = videoStart + modelDuration;
                    if (videoStart == startTime && videoEnd == endTime) {
                        videoLongVideosModel.setAudioVolume(volume);
                    } else if (endTime < videoStart) {
                        break;
                    }
                    videoStart = videoEnd;
                }
            }
            VideoEditImageEntity videoEditImageEntity = mAudioEntities.get(audioSelectPosition);
            audioLongVideoModel = videoEditImageEntity.getLongVideosModel();
            if (audioLongVideoModel != null) {
                boolean needRefresh = false;
                ArrayList<LongVideosModel.AudioVolume> audioVolumes = audioLongVideoModel.getAudioVolumes();
                if (TextUtil.isValidate(audioVolumes)) {
                    boolean allIsZero = true;
                    Iterator<LongVideosModel.AudioVolume> iterator = audioVolumes.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getVolume() != 0) {
                            allIsZero = false;
                            break;
                        }
                    }
                    if (allIsZero) {
                        int totalAudioCount = getAudioLongVideoModels().size();
                        // A fully muted clip is removed only when another audio model remains.
                        // With exactly two models, the clip is removed only when the last one is
                        // not a view-only (isJustSeeForAudio) model.
                        if (totalAudioCount > 1) {
                            if (totalAudioCount == 2) {
                                LongVideosModel lastModel = getAudioLongVideoModels().get(totalAudioCount - 1);
                                boolean isJustNecessaryAudio = lastModel.isJustSeeForAudio();
                                if (!isJustNecessaryAudio) {
                                    needRefresh = true;
                                    getAudioLongVideoModels().remove(audioLongVideoModel);
                                    clearCurSelectAudioAndRefreshTouchView();
                                }
                            } else {
                                needRefresh = true;
                                getAudioLongVideoModels().remove(audioLongVideoModel);
                                clearCurSelectAudioAndRefreshTouchView();
                            }
                        }
                    } else {
                        // A muted leading part moves the clip start to that part's end time and
                        // shortens the duration by the part's length. The next part then becomes
                        // the selection.
                        LongVideosModel.AudioVolume firstAudioVolume = audioVolumes.get(0);
                        if (firstAudioVolume.getVolume() == 0) {
                            needRefresh = true;
                            long startTimeMs = firstAudioVolume.getEndTime();
                            long startOffsetTime = firstAudioVolume.getDuration();
                            audioLongVideoModel.setAudioStartTime(startTimeMs);
                            audioLongVideoModel.setAudioDuration(audioLongVideoModel.getAudioDuration() - startOffsetTime);
                            audioVolumes.remove(firstAudioVolume);

                            // Assumes at least one part is left after the removal. This holds
                            // because not every part is zero.
                            LongVideosModel.AudioVolume first = audioVolumes.get(0);
                            first.setSelected(true);
                            refreshAudioSelectPos(mAudioEntities, first, first);
                        }
                        // A muted trailing part only shortens the duration; the start is
                        // unchanged.
                        LongVideosModel.AudioVolume lastAudioVolume = audioVolumes.get(audioVolumes.size() - 1);
                        if (lastAudioVolume.getVolume() == 0) {
                            needRefresh = true;
                            long endOffsetTime = lastAudioVolume.getDuration();
                            audioLongVideoModel.setAudioDuration(audioLongVideoModel.getAudioDuration() - endOffsetTime);
                            audioVolumes.remove(lastAudioVolume);
                        }
                    }
                    if (needRefresh) {
                        removeInvalidAudioModel();
                        refreshAudioEntities(getAudioLongVideoModels());
                        refreshAudioMuteTv(getCurSelectAudioModel());
                        mVideoEditAudioAdapter.notifyDataSetChanged();
                        // Scroll correction is deferred to after layout and skipped during
                        // auto-scroll, so it does not fight the running scroll.
                        if (!isSlideVideoAutoScrolling) {
                            mAudioRecyclerView.post(() -> {
                                calculateExactlyAudioScrollX();
                                relateScroll(mImagesScrollX, 0);
                            });
                        }
                        measureAudioSelectedStartAndEndX();
                        updateAudioSlideView(curSelectAudioModelPosition);
                        refreshAudioSelectPos();
                    }
                }
            }
            callAudioChange();
            // A drag that ends also saves the draft through the callback, if one is set.
            if (isFromSlideTouch) {
                onSlideTouchUp();
            }
        }
    }

    private void clearCurSelectAudioAndRefreshTouchView() {
        mCurSelectAudioModel = null;
        refreshCurSelectAudioPosData();
        refreshAudioVolumeTouchView();
    }


    private void onSlideTouchUp() {
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.onVideoEditSaveToDraft();
        }
    }

    /**
     * Clears the selected video when the selected audio parts lie outside its time span. Returns
     * early when nothing is selected.
     */
    private void clearSelectVideoIfIsntInSelectVideoArea() {
        if (curSelectVideo == null) {
            return;
        }
        LongVideosModel curSelectAudioModel = getCurSelectAudioModel();
        if (curSelectAudioModel == null) {
            return;
        }
        ArrayList<LongVideosModel.AudioVolume> audioVolumes = curSelectAudioModel.getAudioVolumes();
        List<LongVideosModel.AudioVolume> selectedVolumes = new ArrayList<>();
        for (LongVideosModel.AudioVolume audioVolume : audioVolumes) {
            if (audioVolume.isSelected()) {
                selectedVolumes.add(audioVolume);
            }
        }
        if (TextUtil.isValidate(selectedVolumes)) {
            LongVideosModel.AudioVolume firstSelected = selectedVolumes.get(0);
            LongVideosModel.AudioVolume lastSelected = selectedVolumes.get(selectedVolumes.size() - 1);
            long selectStartTime = firstSelected.getStartTime();
            long selectEndTime = lastSelected.getEndTime();
            int curSelectVideoPosition = getCurSelectVideoPosition();
            List<LongVideosModel> videoLongVideosModels = getVideoLongVideosModels();
            long videoEnd = 0L;
            long videoStart = 0L;
            // After the loop, videoStart and videoEnd are the bounds in ms of the selected video.
            // For example, clips of 3000 and 2000 ms with the second one selected give 3000 to
            // 5000.
            for (int i = 0; i <= curSelectVideoPosition; i++) {
                LongVideosModel videoLongVideosModel = videoLongVideosModels.get(i);
                videoEnd += videoLongVideosModel.getCurrentDuration();
                videoStart = videoEnd - videoLongVideosModel.getCurrentDuration();
            }
            // the selected audio range doesn't overlap the selected video
            if (selectStartTime >= videoEnd || selectEndTime <= videoStart) {
                clearCurSelectVideo();
                refreshVisibleVideoItem();
            }
        }
    }

    private void hideAudioSlideView() {
        initTouchPresenter();
        mTouchPresenter.hideTouchView();
    }

    private void updateAudioSlideView(int selectedTextPosition) {
        initTouchPresenter();
        if (getCurSelectAudioModel() == null || getCurSelectAudioModel().isJustSeeForAudio()) {
            hideAudioSlideView();
        } else {
            if (isMusicEdit) {
                mTouchPresenter.refreshTouchViewPos(getCurSelectAudioModel(), mAudioScrollX, mMaxScrollX, sumTime, screenWidth, selectedTextPosition);
            } else {
                mTouchPresenter.hideTouchView();
            }
        }
    }

    /**
     * Creates the presenter lazily, only once, so the touch views must be set before the first
     * call.
     */
    private void initTouchPresenter() {
        if (mTouchPresenter != null) {
            return;
        }
        mTouchPresenter = new TouchPresenterImpl(leftTouchView, rightTouchView, mSlideVideoAreaCallback);
    }

    private boolean removeInvalidAudioModel(long totalDuration) {
        return VideoModelHelper.removeInvalidAudioModel(getAudioLongVideoModels(), totalDuration);
    }

    private boolean removeInvalidAudioModel() {
        return VideoModelHelper.removeInvalidAudioModel(getAudioLongVideoModels(), sumTime);
    }

    /**
     * Moves the end of the selected audio clip by changeTime steps of 100 ms. The end snaps
     * through checkNearbyNumber and is clamped to the video total when growing, or to
     * MIN_AUDIO_TIME_DURATION_MS when shrinking. Returns the applied change in steps. For example,
     * a gain of 350 ms gives 350 / 100 = 3, with the remainder dropped.
     */
    private int dealSlideAudioRight(int selectedAudioPosition, int changeTime) {
        if (selectedAudioPosition < 0 || selectedAudioPosition >= getAudioLongVideoModels().size()) {
            return 0;
        }
        LongVideosModel longVideosModel = getAudioLongVideoModels().get(selectedAudioPosition);
        if (longVideosModel == null) {
            return 0;
        }
        int listSize = getAudioLongVideoModels().size();
        int currentSelectedIndex = getAudioLongVideoModels().indexOf(longVideosModel);
        long oldDuration = longVideosModel.getAudioDuration();
        // 截短音频(通过拖拽音频尾部时 右边滑块)
        longVideosModel.setUsageDurationValue(longVideosModel.getUsageDurationValue() + IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(changeTime * 1000)).intValue());
        longVideosModel.setAudioDuration(checkNearbyNumber(longVideosModel.getUsageDurationValue() + longVideosModel.getStartTimeMs()) - longVideosModel.getStartTimeMs());

        // A local copy of the total duration, used for the clamp.
        float sumTime = this.sumTime;
        if (changeTime > 0) {
            // 超过视频时长时, 音乐的时长改为到视频结尾
            if (longVideosModel.getAudioStartTime() + longVideosModel.getAudioDuration() >= sumTime) {
                longVideosModel.setAudioDuration((long) (sumTime - longVideosModel.getAudioStartTime()));
                longVideosModel.setUsageDurationValue(longVideosModel.getAudioDuration());
            }
        } else if (changeTime < 0) {
            // 确保音乐的最短时长
            if (longVideosModel.getAudioDuration() <= MIN_AUDIO_TIME_DURATION_MS) {
                longVideosModel.setAudioDuration(MIN_AUDIO_TIME_DURATION_MS);
                longVideosModel.setUsageDurationValue(longVideosModel.getAudioDuration());
            }
        }
        long audioDuration = longVideosModel.getAudioDuration();
        long endTime = longVideosModel.getAudioStartTime() + longVideosModel.getAudioDuration();
        // Pushes the following clips until one is view-only, or until one already starts at its
        // cached start. A clip that overlaps the new end starts there instead. When the new end
        // passes the clip's cached end, the clip drops to zero duration at that end. A clip that
        // was pushed earlier is restored toward its cached start when room is freed.
        for (int i = currentSelectedIndex + 1; i < listSize; i++) {
            LongVideosModel nextLongVideosModel = getAudioLongVideoModels().get(i);
            if (nextLongVideosModel.isJustSeeForAudio()) {
                break;
            }
            long audioStartTime = nextLongVideosModel.getAudioStartTime();
            long modelStartTime = nextLongVideosModel.getAudioCacheStartTime();
            long modelEndTime = nextLongVideosModel.getAudioCacheDuration() + modelStartTime;
            if (endTime > audioStartTime) {
                nextLongVideosModel.setAudioStartTime(endTime);
                nextLongVideosModel.setAudioDuration(modelEndTime - endTime);
                if (endTime > modelEndTime) {
                    nextLongVideosModel.setAudioStartTime(modelEndTime);
                    nextLongVideosModel.setAudioDuration(0);
                }
            } else if (modelStartTime == audioStartTime) {
                break;
            } else {
                if (endTime < modelStartTime) {
                    nextLongVideosModel.setAudioStartTime(modelStartTime);
                    nextLongVideosModel.setAudioDuration(modelEndTime - modelStartTime);
                } else {
                    nextLongVideosModel.setAudioStartTime(endTime);
                    nextLongVideosModel.setAudioDuration(modelEndTime - endTime);
                    if (endTime > modelEndTime) {
                        nextLongVideosModel.setAudioStartTime(modelEndTime);
                        nextLongVideosModel.setAudioDuration(0);
                    }
                }
            }
        }
        List<LongVideosModel> videoLongVideosModels = getVideoLongVideosModels();
        refreshAudioModelVolumes(videoLongVideosModels, videoLongVideosModels.size(), longVideosModel);
        refreshAudioEntities(getAudioLongVideoModels());
        refreshAudioMuteIndicator();
        refreshAudioSelectPos();
        refreshVisibleAudioItem();
        return (int) ((audioDuration - oldDuration) / IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(1000)).intValue());
    }

    private void cacheAudioModelsData() {
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        if (TextUtil.isValidate(audioLongVideoModels)) {
            for (LongVideosModel audioLongVideoModel : audioLongVideoModels) {
                audioLongVideoModel.cacheAudioData();
            }
        }
    }

    private void clearAudioModelsCacheVolumes() {
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        if (TextUtil.isValidate(audioLongVideoModels)) {
            for (LongVideosModel audioLongVideoModel : audioLongVideoModels) {
                clearAudioModelCacheVolumes(audioLongVideoModel);
            }
        }
    }

    private void clearAudioModelCacheVolumes(LongVideosModel longVideosModel) {
        if (longVideosModel == null) {
            return;
        }
        longVideosModel.clearAudioVolumesCache();
    }

    /**
     * Moves the start of the selected audio clip by changeTime steps. When growing it keeps at
     * least MIN_AUDIO_TIME_DURATION_MS, and the start never goes below 0. Returns the start shift
     * in steps of 100 ms.
     */
    private int dealSlideAudioLeft(int selectedAudioPosition, int changeTime) {
        if (selectedAudioPosition < 0 || selectedAudioPosition >= getAudioLongVideoModels().size()) {
            return 0;
        }
        if (changeTime == 0) {
            return 0;
        }
        LongVideosModel longVideosModel = getAudioLongVideoModels().get(selectedAudioPosition);
        if (longVideosModel == null) {
            return 0;
        }
        int currentSelectedIndex = getAudioLongVideoModels().indexOf(longVideosModel);
        long audioStartTime1 = longVideosModel.getAudioStartTime();
        long usageStartValue = longVideosModel.getUsageStartTime();
        long oldDuration1 = longVideosModel.getAudioDuration();
        // 截短音频(通过拖拽音频头部 左边滑块)
        long usageStartAfterSlide = usageStartValue + IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(changeTime * 1000)).intValue();
        longVideosModel.setUsageStartTime(usageStartAfterSlide);
        long audioStartTimeAfterSlide = checkNearbyNumber(usageStartAfterSlide);
        // Measured from the snapped start, so the duration and start change by the same amount and
        // the end stays fixed.
        long changedDuration = audioStartTimeAfterSlide - audioStartTime1;

        if (changeTime > 0) {
            longVideosModel.setAudioDuration(oldDuration1 - changedDuration);
            if (longVideosModel.getAudioDuration() < MIN_AUDIO_TIME_DURATION_MS) {
                longVideosModel.setAudioDuration(MIN_AUDIO_TIME_DURATION_MS);
                // For example, a 5000 ms clip gets at most 3000 ms cut from its start.
                changedDuration = oldDuration1 - MIN_AUDIO_TIME_DURATION_MS;
                longVideosModel.setUsageStartTime(audioStartTime1 + changedDuration);
            }
            longVideosModel.setAudioStartTime(audioStartTime1 + changedDuration);
        } else if (changeTime < 0) {
            // 当此时 最终计算的值 <= 0 时, 起始位就设置为 0
            if (audioStartTimeAfterSlide <= 0) {
                changedDuration = 0 - audioStartTime1;
                longVideosModel.setUsageStartTime(audioStartTime1 + changedDuration);
            }
            longVideosModel.setAudioStartTime(audioStartTime1 + changedDuration);
            longVideosModel.setAudioDuration(oldDuration1 - changedDuration);
        }
        LogUtil.d(TAG, String.format("audioStartTime : %s , audioDuration : %s ", longVideosModel.getAudioStartTime(), longVideosModel.getAudioDuration()));
        // Trims the earlier clips back to the new start. A clip that starts after the new start
        // becomes zero length. Clips that were cut before regrow up to their cached duration, and
        // the loop stops at the first one that was never cut.
        for (int i = currentSelectedIndex - 1; i >= 0; i--) {
            LongVideosModel previousLongVideosModel = getAudioLongVideoModels().get(i);
            long audioStartTime = previousLongVideosModel.getAudioStartTime();
            long audioDuration = previousLongVideosModel.getAudioDuration();
            long audioEndTime = audioStartTime + audioDuration;
            long modelDuration = previousLongVideosModel.getAudioCacheDuration();
            if (longVideosModel.getAudioStartTime() < audioEndTime) {
                if (longVideosModel.getAudioStartTime() < audioStartTime) {
                    previousLongVideosModel.setAudioDuration(0);
                } else {
                    previousLongVideosModel.setAudioDuration(longVideosModel.getAudioStartTime() - audioStartTime);
                }
            } else if (audioDuration == modelDuration) {
                break;
            } else {
                if ((longVideosModel.getAudioStartTime() - audioStartTime) <= modelDuration) {
                    previousLongVideosModel.setAudioDuration(longVideosModel.getAudioStartTime() - audioStartTime);
                } else {
                    previousLongVideosModel.setAudioDuration(modelDuration);
                }
            }
        }
        List<LongVideosModel> videoLongVideosModels = getVideoLongVideosModels();
        refreshAudioModelVolumes(videoLongVideosModels, videoLongVideosModels.size(), longVideosModel);
        refreshAudioEntities(getAudioLongVideoModels());
        refreshVisibleAudioItem();
        // Only the first audio clip changes where the add-music view sits.
        if (selectedAudioPosition == 0) {
            refreshAddMusicView(mAudioScrollX);
        }
        refreshAudioMuteIndicator();
        refreshAudioSelectPos();
        return (int) ((longVideosModel.getAudioStartTime() - audioStartTime1) / IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(1000)).intValue());
    }

    private boolean checkListPositionIsValid(List<VideoEditImageEntity> list, int position) {
        if (list != null) {
            int size = list.size();
            if (position >= 0 && position < size) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测文字下标是否可用
     *
     * @param checkPosition
     * @return
     */
    private boolean checkTextPositionIsValid(int checkPosition) {
        if (mTextEntities != null) {
            int textSize = mTextEntities.size();
            if (checkPosition >= 0 && checkPosition < textSize) {
                return true;
            }
        }
        return false;
    }

    private int dealSlideTextContent(int textPosition, int moveSteps, boolean isUp) {
        if (!checkTextPositionIsValid(textPosition)) {
            return 0;
        }
        VideoEditImageEntity videoEditTextEntity = mTextEntities.get(textPosition);
        LongVideosModel curTextVideosModel = videoEditTextEntity.getLongVideosModel();
        if (curTextVideosModel == null) {
            return 0;
        }
        long beforStartTime = curTextVideosModel.getStartTimeMs();
        List<LongVideosModel> textVideosModels = getTextVideosModels();
        int textViewSize = textVideosModels.size();

        int curPosition = textVideosModels.indexOf(curTextVideosModel);

        LongVideosModel prevTextVideosModel = null;
        LongVideosModel nextTextVideosModel = null;

        long duration = curTextVideosModel.getCurrentDurationValue();
        // One step is IMAGE_SLIDE_MIN_EXPANSION seconds scaled to ms; because the constant is
        // built from the double 0.1, its exact value is slightly above 0.1, so intValue()
        // truncation still gives 100 per step, e.g. moveSteps 3 gives 300 ms.
        long timeChange = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(moveSteps * 1000)).intValue();

        boolean checkCircleState = false;

        if (curPosition > 0) {
            prevTextVideosModel = textVideosModels.get(curPosition - 1);
        }

        if (curPosition < textViewSize - 1) {
            nextTextVideosModel = textVideosModels.get(curPosition + 1);
        }

        // usageStartTime keeps the unsnapped position the user has dragged to, while startTime is
        // the snapped one; accumulating on usageStartTime lets a drag escape a 200 ms snap zone
        // instead of sticking to the boundary.
        long realStartTime = curTextVideosModel.getUsageStartTime() + timeChange;

        curTextVideosModel.setUsageStartTime(realStartTime);
        curTextVideosModel.setStartTime(checkNearbyNumber(realStartTime));

        if (moveSteps > 0) {
            long maxStartTime = (long) sumTime;

            if (nextTextVideosModel != null) {
                maxStartTime = nextTextVideosModel.getStartTimeMs();
            }

            // Moving right may not push the text past the start of the next text, or past sumTime
            // for the last one; on a hit the start is pinned to end exactly there.
            if ((curTextVideosModel.getStartTimeMs() + duration) >= maxStartTime) {
                curTextVideosModel.setStartTime(maxStartTime - duration);
                //同步usageStartTime
                curTextVideosModel.setUsageStartTime(curTextVideosModel.getStartTimeMs());

                // Circle cover types as used here: 0 free, 1 touching the previous item, 2
                // touching the next item, 3 touching both. Each clamp sets the own side and adds
                // the matching side on the neighbour.
                curTextVideosModel.setCircleCoverType(2);

                if (nextTextVideosModel != null) {
                    int curNextCircleType = nextTextVideosModel.getCircleCoverType();
                    if (curNextCircleType == 2) {
                        nextTextVideosModel.setCircleCoverType(3);
                    } else if (curNextCircleType == 0) {
                        nextTextVideosModel.setCircleCoverType(1);
                    }
                }
            } else {
                // Moving away right frees this text and removes the "touches next" bit from the
                // previous text, turning 2 into 0 and 3 into 1.
                curTextVideosModel.setCircleCoverType(0);

                if (prevTextVideosModel != null) {
                    int curPrevCircleType = prevTextVideosModel.getCircleCoverType();
                    if (curPrevCircleType == 2) {
                        prevTextVideosModel.setCircleCoverType(0);
                    } else if (curPrevCircleType == 3) {
                        prevTextVideosModel.setCircleCoverType(1);
                    }
                }
            }
        } else if (moveSteps < 0) {
            long minStartTime = 0;

            if (prevTextVideosModel != null) {
                minStartTime = prevTextVideosModel.getStartTimeMs() + prevTextVideosModel.getCurrentDurationValue();
            }

            // Moving left stops at the end of the previous text, or at 0 for the first one;
            // checkCircleState tells refreshTextView that a clamp happened.
            if (curTextVideosModel.getStartTimeMs() <= minStartTime) {
                checkCircleState = true;
                LogUtil.d(TAG, String.format("minValue : %s ", minStartTime));
                curTextVideosModel.setStartTime(minStartTime);
                //同步usageStartTime
                curTextVideosModel.setUsageStartTime(curTextVideosModel.getStartTimeMs());

                curTextVideosModel.setCircleCoverType(1);

                if (prevTextVideosModel != null) {
                    int curPrevCircleType = prevTextVideosModel.getCircleCoverType();
                    if (curPrevCircleType == 1) {
                        prevTextVideosModel.setCircleCoverType(3);
                    } else if (curPrevCircleType == 0) {
                        prevTextVideosModel.setCircleCoverType(2);
                    }
                }
            } else {
                // Moving away left removes the "touches previous" bit from the next text, turning
                // 3 into 2 and 1 into 0.
                curTextVideosModel.setCircleCoverType(0);

                if (nextTextVideosModel != null) {
                    int curNextCircleType = nextTextVideosModel.getCircleCoverType();
                    if (curNextCircleType == 3) {
                        nextTextVideosModel.setCircleCoverType(2);
                    } else if (curNextCircleType == 1) {
                        nextTextVideosModel.setCircleCoverType(0);
                    }
                }
            }
        }

        // The returned step count is recomputed from the actual start change after snapping and
        // clamping, so callers learn how far the text really moved; integer division drops partial
        // steps, e.g. 250 ms gives 2.
        long addTime = curTextVideosModel.getStartTimeMs() - beforStartTime;
        long realTimeChange = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(1000)).intValue();

        moveSteps = (int) (addTime / realTimeChange);

        LogUtil.d(TAG, String.format("onSlideTextContent startTime : %s ", curTextVideosModel.getStartTimeMs()));

        // The field curTextVideoModel is passed here, not the local model just edited.
        refreshTextView(textVideosModels, curTextVideoModel, false, false, textPosition, moveSteps, checkCircleState, false, isUp);

        return moveSteps;
    }

    private int dealSlideTextRight(int textPosition, int moveSteps) {
        LogUtil.d(TAG, String.format("dealSlideTextRight position : %s , time : %s ", textPosition, moveSteps));

        if (!checkTextPositionIsValid(textPosition)) {
            return 0;
        }

        VideoEditImageEntity videoEditTextEntity = mTextEntities.get(textPosition);
        LongVideosModel curTextVideosModel = videoEditTextEntity.getLongVideosModel();

        long beforDuration = curTextVideosModel.getCurrentDurationValue();
        List<LongVideosModel> textVideosModels = getTextVideosModels();
        int textViewSize = textVideosModels.size();

        int curPosition = textVideosModels.indexOf(curTextVideosModel);

        int timeChange = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(moveSteps * 1000)).intValue();
        // The right edge works like the start: usageDuration holds the raw dragged length and only
        // the end point start+duration is snapped to a video boundary.
        long duration = curTextVideosModel.getUsageDurationValue() + timeChange;

        curTextVideosModel.setUsageDurationValue(duration);

        curTextVideosModel.setCurrentDuration(checkNearbyNumber(duration + curTextVideosModel.getStartTimeMs()) - curTextVideosModel.getStartTimeMs());

        float maxValue = sumTime;

        if (curPosition < textViewSize - 1) {
            LongVideosModel nextTextVideosModel = textVideosModels.get(curPosition + 1);
            maxValue = nextTextVideosModel.getStartTimeMs();
        }

        if (moveSteps > 0) {
            // Growing may not reach past the next text's start or past sumTime; on a hit the text
            // touches its right neighbour, so bit 2 is added to this text and bit 1 to the next.
            if ((curTextVideosModel.getStartTimeMs() + curTextVideosModel.getCurrentDurationValue()) >= maxValue) {
                curTextVideosModel.setCurrentDuration((long) (maxValue - curTextVideosModel.getStartTimeMs()));
                //同步usageDuration
                curTextVideosModel.setUsageDurationValue(curTextVideosModel.getCurrentDurationValue());
                int curCircleType = curTextVideosModel.getCircleCoverType();

                if (curCircleType == 0) {
                    curTextVideosModel.setCircleCoverType(2);
                } else if (curCircleType == 1) {
                    curTextVideosModel.setCircleCoverType(3);
                }

                if (curPosition < textViewSize - 1) {
                    LongVideosModel nextTextVideoModel = textVideosModels.get(curPosition + 1);
                    if (nextTextVideoModel != null) {
                        int curNextCircleType = nextTextVideoModel.getCircleCoverType();
                        if (curNextCircleType == 2) {
                            nextTextVideoModel.setCircleCoverType(3);
                        } else if (curNextCircleType == 0) {
                            nextTextVideoModel.setCircleCoverType(1);
                        }
                    }
                }
            }
        } else if (moveSteps < 0) {
            // A text never shrinks below 1000 ms; shrinking always drops the "touches next" state
            // on both sides.
            if (curTextVideosModel.getCurrentDurationValue() <= 1000) {
                curTextVideosModel.setCurrentDuration(1000);
                //同步usageDuration
                curTextVideosModel.setUsageDurationValue(curTextVideosModel.getCurrentDurationValue());
            }

            int curCircleType = curTextVideosModel.getCircleCoverType();

            if (curCircleType == 2) {
                // Both 2 and 3 are reset to 0 here, so a left-touch state of 3 is also cleared.
                curTextVideosModel.setCircleCoverType(0);
            } else if (curCircleType == 3) {
                curTextVideosModel.setCircleCoverType(0);
            }

            if (curPosition < textViewSize - 1) {
                LongVideosModel nextTextVideoModel = textVideosModels.get(curPosition + 1);
                if (nextTextVideoModel != null) {
                    int curNextCircleType = nextTextVideoModel.getCircleCoverType();
                    if (curNextCircleType == 3) {
                        nextTextVideoModel.setCircleCoverType(2);
                    } else if (curNextCircleType == 1) {
                        nextTextVideoModel.setCircleCoverType(0);
                    }
                }
            }
        }

        long addDuration = curTextVideosModel.getCurrentDurationValue() - beforDuration;
        long realTimeChange = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(1000)).intValue();

        moveSteps = (int) (addDuration / realTimeChange);

        refreshTextView(textVideosModels, curTextVideosModel, false);

        return moveSteps;
    }


    /**
     * 文字数据的更新
     *
     * @param textPosition
     * @param moveSteps
     * @return
     */
    private int dealSlideTextLeft(int textPosition, int moveSteps) {
        if (!checkTextPositionIsValid(textPosition)) {
            return 0;
        }

        VideoEditImageEntity videoEditTextEntity = mTextEntities.get(textPosition);
        LongVideosModel curTextVideosModel = videoEditTextEntity.getLongVideosModel();

        long beforStartTime = curTextVideosModel.getStartTimeMs();
        List<LongVideosModel> textVideosModels = getTextVideosModels();
        int curPosition = textVideosModels.indexOf(curTextVideosModel);

        LongVideosModel preTextModel = null;

        long duration = curTextVideosModel.getCurrentDurationValue();
        long timeChange = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(moveSteps * 1000)).intValue();

        long realStartTime = curTextVideosModel.getUsageStartTime() + timeChange;
        curTextVideosModel.setUsageStartTime(realStartTime);

        // Only the snapped value is used for the edge; usageStartTime keeps the raw one.
        realStartTime = checkNearbyNumber(realStartTime);

        long diffTime = realStartTime - curTextVideosModel.getStartTimeMs();
        long minStartTime = 0;

        if (curPosition > 0) {
            preTextModel = textVideosModels.get(curPosition - 1);
            minStartTime = preTextModel.getStartTimeMs() + preTextModel.getCurrentDurationValue();
        }

        if (moveSteps > 0) {
            // Dragging the left edge right shortens the text by the same amount so its end stays
            // fixed.
            curTextVideosModel.setCurrentDuration(duration - diffTime);

            // At the 1000 ms minimum the start is moved only as far as keeps 1000 ms, and
            // usageStartTime is reset to that start so later drags continue from it.
            if (curTextVideosModel.getCurrentDurationValue() <= 1000) {
                curTextVideosModel.setCurrentDuration(1000);
                diffTime = duration - 1000;
                curTextVideosModel.setUsageStartTime(curTextVideosModel.getStartTimeMs() + diffTime);
            }

            int curCircleType = curTextVideosModel.getCircleCoverType();

            if (curCircleType == 3) {
                curTextVideosModel.setCircleCoverType(2);
            } else if (curCircleType == 1) {
                curTextVideosModel.setCircleCoverType(0);
            }

            if (curPosition > 0) {
                LongVideosModel prevTextVideosModel = textVideosModels.get(curPosition - 1);
                if (prevTextVideosModel != null) {
                    int curPrevCircleType = prevTextVideosModel.getCircleCoverType();
                    if (curPrevCircleType == 3) {
                        prevTextVideosModel.setCircleCoverType(1);
                    } else if (curPrevCircleType == 2) {
                        prevTextVideosModel.setCircleCoverType(0);
                    }
                }
            }

            // startTime is changed last because the duration and state checks above still read the
            // old start.
            curTextVideosModel.setStartTime(curTextVideosModel.getStartTimeMs() + diffTime);
        } else if (moveSteps < 0) {
            // Dragging left stops at the previous text's end (or 0), turning on the "touches
            // previous" bit here and the "touches next" bit on the previous text.
            if (realStartTime <= minStartTime) {
                diffTime = minStartTime - curTextVideosModel.getStartTimeMs();
                curTextVideosModel.setUsageStartTime(curTextVideosModel.getStartTimeMs() + diffTime);
                int curCircleType = curTextVideosModel.getCircleCoverType();

                if (curCircleType == 2) {
                    curTextVideosModel.setCircleCoverType(3);
                } else if (curCircleType == 0) {
                    curTextVideosModel.setCircleCoverType(1);
                }

                if (curPosition > 0) {
                    LongVideosModel prevTextVideosModel = textVideosModels.get(curPosition - 1);
                    if (prevTextVideosModel != null) {
                        int curPrevCircleType = prevTextVideosModel.getCircleCoverType();
                        if (curPrevCircleType == 1) {
                            prevTextVideosModel.setCircleCoverType(3);
                        } else if (curPrevCircleType == 0) {
                            prevTextVideosModel.setCircleCoverType(2);
                        }
                    }
                }
            }

            curTextVideosModel.setStartTime(curTextVideosModel.getStartTimeMs() + diffTime);
            // Start and duration change by the same diffTime, keeping the end point fixed.
            curTextVideosModel.setCurrentDuration(duration - diffTime);
        }

        long addTime = curTextVideosModel.getStartTimeMs() - beforStartTime;
        long realTimeChange = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(1000)).intValue();

        moveSteps = (int) (addTime / realTimeChange);

        refreshTextView(textVideosModels, curTextVideosModel, false);

        return moveSteps;
    }

    /**
     * 刷新所有文字的结束关联状态
     */
    private void refreshEndRelate() {
        // Any text whose end no longer falls on a video end is unlinked on both sides, so a stale
        // link is never kept one way only.
        for (LongVideosModel model : getTextVideosModels()) {
            if (!refreshEndRelate(model)) {
                if (model.getEndRelateTextModel() != null) {
                    model.getEndRelateTextModel().setEndRelateTextModel(null);
                    model.setEndRelateTextModel(null);
                }
            }
        }
    }

    /**
     * 刷新所有文字的关联状态并刷新展示
     */
    private void refreshEndRelateAndRefresh() {
        checkAndBindRelateTextModelAndVideoModel();
        refreshEndRelate();

        refreshCacheTextModels();
        refreshTextView(getTextVideosModels(), curTextVideoModel, false);
    }

    /**
     * 刷新结束关系
     */
    private boolean refreshEndRelate(LongVideosModel curTextModel) {
        //获取到停留视频得结束部分时间
        long startTime = 0;
        long minDuration = curTextModel.getCurrentDurationValue();
        long minStartTime = curTextModel.getStartTimeMs();
        minDuration += minStartTime;
        List<LongVideosModel> videoSimpleModels = getVideoLongVideosModels();
        long endTime = 0;
        for (LongVideosModel model : videoSimpleModels) {
            endTime = endTime + model.getCurrentDuration();
            // The match is exact in ms, which is why the text edges snap to the boundaries in
            // timeList.
            if (minDuration == endTime) {
                if (minStartTime >= startTime) {
                    model.setEndRelateTextModel(curTextModel);
                    curTextModel.setEndRelateTextModel(model);
                    return true;
                }
            }
            startTime = startTime + model.getCurrentDuration();
        }
        return false;
    }

    /**
     * 距离视频分界时间200ms以内时吸附到该分界时间
     */
    private long checkNearbyNumber(long checkValue) {
        for (Long nearbyTime : timeList) {
            // The first boundary within ±200 ms wins, e.g. 4850 with a boundary at 5000 becomes
            // 5000; a value with no boundary nearby is returned as is, and an empty timeList never
            // snaps.
            if (checkValue >= (nearbyTime - 200) && checkValue <= (nearbyTime + 200)) {
                return nearbyTime;
            }
        }
        return checkValue;
    }

    /**
     * 准备靠近数据，当slide之前，初始化
     */
    private void prepareNearbyJumpData() {
        timeList.clear();
        List<LongVideosModel> videoSimpleModels = getVideoLongVideosModels();
        if (TextUtil.isNull(videoSimpleModels)) {
            return;
        }
        // This local sumTime hides the field of the same name, which stays unchanged here.
        long sumTime = 0;
        timeList.add(0l);
        for (LongVideosModel model : videoSimpleModels) {
            sumTime = sumTime + model.getCurrentDuration();
            timeList.add(sumTime);
        }
        LogUtil.d(TAG, String.format("timeList size : %s , timeList.toString : %s", timeList.size(), timeList.toString()));
    }

    /**
     * 声音预览相关的缓存数据
     */
    private void refreshCacheAudioTextModels() {
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        if (audioLongVideoModels == null) {
            return;
        }
        for (LongVideosModel model : audioLongVideoModels) {
            model.setCacheStartTime(model.getAudioStartTime());
            model.setCacheDuration(model.getCacheDuration());
        }
    }

    /**
     * 视频文字预览相关的缓存数据
     */
    private void refreshCacheTextModels() {
        List<LongVideosModel> textVideoModels = getTextVideosModels();
        if (textVideoModels == null) {
            return;
        }
        for (LongVideosModel model : textVideoModels) {
            model.cacheTextRelateData();
        }
    }

    /**
     * 统一处理左侧滑动的方案
     *
     * @param position
     * @param moveSteps
     * @return
     */
    private int dealLeftPosition(int position, int moveSteps) {
        LogUtil.d(TAG, String.format("dealLeftPosition start  position : %s , time : %s ", position, moveSteps));
        VideoEditImageEntity imageEntity = mImageEntities.get(position);
        LongVideosModel longVideosModel = imageEntity.getLongVideosModel();

        if (longVideosModel == null) {
            return 0;
        }

        long minValue = longVideosModel.getStartTimeMs();
        // A clip whose start is already at 0 cannot be extended further left.
        if (minValue <= 0 && moveSteps < 0) {
            return 0;
        }
        int changeSteps = 0;
        float showStart = imageEntity.getShowStart();
        float showEnd = imageEntity.getShowEnd();
        LogUtil.d(TAG, String.format("showStartAndEnd showStart : %s , showEnd : %s ", showStart, showEnd));
        List<LongVideosModel> videoSimpleModels = getVideoLongVideosModels();
        int curTimeIndex = videoSimpleModels.indexOf(longVideosModel);
        long relateVideoStartTime = 0;//对应相关联的视频和音乐得分时间

        // relateVideoStartTime is the timeline position where this clip begins, the sum of
        // durations of all clips before it.
        for (int i = 0; i < curTimeIndex; i++) {
            relateVideoStartTime = relateVideoStartTime + videoSimpleModels.get(i).getCurrentDuration();
        }

        if (moveSteps > 0) {
            // The model reports how many steps it really applied, which may be fewer than asked;
            // zero means nothing changed and nothing else is touched.
            changeSteps = longVideosModel.addStartTime(moveSteps, true);

            if (changeSteps == 0) {
                return changeSteps;
            }
            //时间逻辑处理
            reduceSumTime(-changeSteps);
            // Converts the applied steps to ms with a float product, e.g. 3 steps gives about 300;
            // the sign follows changeSteps.
            long addTime = (long) (IMAGE_SLIDE_MIN_EXPANSION.floatValue() * 1000.0F * changeSteps);

            //相关视频和音频的时间数据处理
            refreshRelateAudioData(relateVideoStartTime, addTime);
            // Later clips and audio shift by the opposite of the change to the clip, so the rest
            // of the timeline stays aligned with it.
            changeOtherStartTime(false, relateVideoStartTime, -addTime, longVideosModel);
            //相关视频与文字的时间处理
            refreshOtherView();
            addStartTime(position, changeSteps, imageEntity, longVideosModel, showStart, showEnd);
        } else {
            changeSteps = longVideosModel.reduceStartTime(moveSteps);
            if (changeSteps == 0) {
                return changeSteps;
            }
            //时间逻辑处理
            addSumTime(-changeSteps);
            long addTime = (long) (IMAGE_SLIDE_MIN_EXPANSION.floatValue() * 1000.0F * changeSteps);

            //相关音频的时间数据处理
            refreshRelateAudioData(relateVideoStartTime, addTime);

            changeOtherStartTime(false, relateVideoStartTime, -addTime, longVideosModel);
            refreshOtherView();
            reduceStartTime(position, changeSteps, imageEntity, longVideosModel, showStart);
        }
        LogUtil.d(TAG, String.format("dealLeftPosition end  position : %s , time : %s ", position, changeSteps));

        // Called for both directions after the data is updated; mChangeOtherCallback must be set
        // before any slide.
        mChangeOtherCallback.videoTimeChange();
        return changeSteps;
    }

    /**
     * 根据相关的视频开始时间和长视频时间处理相关音频的时间
     *
     * @param relateTimeStart    关联视频的开始时间
     * @param removeDurationTime 移除的时间
     */
    private void refreshRelateAudioData(long relateTimeStart, long removeDurationTime) {
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();

        if (!TextUtil.isValidate(audioLongVideoModels)) {
            return;
        }

        int audioSize = audioLongVideoModels.size();
        int audioPosition = -1;
        // Finds the audio that covers the clip start and shortens it by the removed time, or else
        // the last audio before the clip; every audio after that one is then shifted by the same
        // amount.
        for (int i = 0; i < audioSize; i++) {
            LongVideosModel endRelateVideoModel = audioLongVideoModels.get(i);
            long audioStartTime = endRelateVideoModel.getAudioStartTime();
            long audioEndTime = endRelateVideoModel.getAudioStartTime() + endRelateVideoModel.getAudioDuration();
            //判断是否在中间
            if (relateTimeStart >= audioStartTime && relateTimeStart <= audioEndTime) {
                endRelateVideoModel.setAudioDuration(endRelateVideoModel.getAudioDuration() - removeDurationTime);
                audioPosition = i;
                break;
            } else {
                if (audioStartTime > relateTimeStart) {
                    // If the first audio already starts after the clip, this gives -1 and nothing
                    // is shifted.
                    audioPosition = i - 1;
                    break;
                }
            }
        }
        // Also -1 when every audio ends before the clip start, since the loop finds no match.
        if (audioPosition == -1) {
            return;
        }
        for (int i = audioPosition + 1; i < audioSize; i++) {
            LongVideosModel endRelateVideoModel = audioLongVideoModels.get(i);
            long audioStartTime = endRelateVideoModel.getAudioStartTime();
            endRelateVideoModel.setAudioStartTime(audioStartTime - removeDurationTime);
        }
    }

    private void changeOtherStartTimeWhenSlideEnd(long thanTimeValue, long changeTime, LongVideosModel model) {
        LogUtil.d(TAG, String.format("changeOtherStartTimeWhenSlideEnd thanTimeValue : %s , changeTime : %s ",
                thanTimeValue, changeTime));
        List<LongVideosModel> mTextModels = getTextVideosModels();
        if (mTextModels == null)
            return;
        // 最后一个尾部文字需要特殊处理
        LongVideosModel end_model = model.getEndRelateTextModel();
        if (end_model != null) {
            end_model.setCurrentDuration(end_model.getCurrentDurationValue() + changeTime);
            // 加上文字偏移时间之后 - 判断如果这个文字会超越视频的长度
            LongVideosModel last_video = end_model.getEndRelateTextModel();
            // Caps the tail text so its relative start plus duration does not run past the related
            // video's length.
            if (last_video != null && (end_model.getRelateStartTime() + end_model.getCurrentDurationValue() > last_video.getCurrentDuration())) {
                end_model.setCurrentDuration(last_video.getCurrentDuration() - end_model.getRelateStartTime());
            }
            // A tail text shorter than 1000 ms is raised to 1000 ms and unlinked from its video on
            // both sides, so the video no longer drives its length.
            if (end_model.getCurrentDurationValue() < 1000) {
                end_model.setCurrentDuration(1000);
                if (end_model.getEndRelateTextModel() != null) {
                    LongVideosModel last_video2 = end_model.getEndRelateTextModel();
                    if (last_video2 != null)
                        last_video2.setEndRelateTextModel(null);
                    end_model.setEndRelateTextModel(null);
                }
            }
        }

        int size = mTextModels.size();
        for (int i = 0; i < size; i++) {
            LongVideosModel textVideoModel = mTextModels.get(i);
            LogUtil.d(TAG, String.format("changeOtherStartTimeWhenSlideEnd model.getStartTimeMs() : %s , thanTimeValue : %s ",
                    textVideoModel.getStartTimeMs(), thanTimeValue));
            // 在改变的时间点之后的文字
            if (textVideoModel.getStartTimeMs() >= thanTimeValue) {

                // 如果这个文字本身被隐藏，则不需要改变时间
                if (!textVideoModel.isHideForSpecial()) {
                    // 1. 时间点移动
                    textVideoModel.setStartTime(textVideoModel.getStartTimeMs() + changeTime);
                    textVideoModel.setCacheStartTime(textVideoModel.getStartTimeMs());
                    // 这个是视频图片指针指向这个文字时，需要特殊处理文字的时间
                    if (textVideoModel.getPointToVideoModel() == model) {
                        // Relative start is measured inside the pointed-to video, so it moves too.
                        // A negative value means the text now falls before that video and is
                        // hidden.
                        textVideoModel.setRelateStartTime(textVideoModel.getRelateStartTime() + changeTime);
                        if (textVideoModel.getRelateStartTime() < 0) {
                            textVideoModel.setHideForSpecial(true);
                        } else {
                            textVideoModel.setHideForSpecial(false);
                        }
                    }

                    // 2. 设置上一个文字的时间长度，防止后者超越前者
                    int lastPosition = i - 1;
                    if (lastPosition >= 0) {
                        long thisStart = textVideoModel.getStartTimeMs();
                        LongVideosModel lastTextVideoModel = mTextModels.get(lastPosition);
                        if (lastTextVideoModel.getStartTimeMs() + lastTextVideoModel.getCurrentDurationValue() > thisStart) {
                            lastTextVideoModel.setCurrentDuration(thisStart - lastTextVideoModel.getStartTimeMs());
                        } else {
                            // 有可能当前textVideoModel的startTime超越了第一个文字动画播放时长
                            if (lastTextVideoModel.getCurrentDurationValue() <= lastTextVideoModel.getCacheDuration() && lastTextVideoModel.getEndRelateTextModel() == null) {
                                lastTextVideoModel.setCurrentDuration(thisStart - lastTextVideoModel.getStartTimeMs());
                                if (lastTextVideoModel.getCurrentDurationValue() > lastTextVideoModel.getCacheDuration())
                                    lastTextVideoModel.setCurrentDuration(lastTextVideoModel.getCacheDuration());
                            }
                        }
                    }

                }

            } else if (textVideoModel.getStartTimeMs() + (long) (VideoEditTextHolder.TEXT_CIRCLE_CENTER_PERCENT * 1000.0F) >= thanTimeValue) {
                textVideoModel.setHideForSpecial(true);
                if (textVideoModel.getEndRelateTextModel() == model) {
                    textVideoModel.setEndRelateTextModel(null);
                    if (model.getEndRelateTextModel() == textVideoModel)
                        model.setEndRelateTextModel(null);
                }
            } else {
                textVideoModel.setHideForSpecial(false);
                // 如果文字结束时间超出了总时长
                if (textVideoModel.getStartTimeMs() + textVideoModel.getCurrentDurationValue() >= sumTime) {
                    textVideoModel.setCurrentDuration((long) (sumTime - textVideoModel.getStartTimeMs()));
                    if (textVideoModel.getCurrentDurationValue() < 1000)
                        textVideoModel.setHideForSpecial(true);
                } else {
                    // An earlier text that was shortened is restored to its cached length, but
                    // never past the changed point.
                    if ((textVideoModel.getStartTimeMs() + textVideoModel.getCurrentDurationValue()) < thanTimeValue && textVideoModel.getCurrentDurationValue() != textVideoModel.getCacheDuration() && textVideoModel.getEndRelateTextModel() != model) {
                        textVideoModel.setCurrentDuration(textVideoModel.getCacheDuration());
                        if (textVideoModel.getStartTimeMs() + textVideoModel.getCurrentDurationValue() > thanTimeValue) {
                            textVideoModel.setCurrentDuration(thanTimeValue - textVideoModel.getStartTimeMs());
                            if (textVideoModel.getCurrentDurationValue() < 1000)
                                textVideoModel.setHideForSpecial(true);
                        }
                    }
                }
            }
        }
    }

    private void changeOtherStartTimeWhenSlideStart(long thanTimeValue, long changeTime, LongVideosModel model) {
        LogUtil.d(TAG, String.format("changeOtherStartTimeWhenSlideStart thanTimeValue : %s , changeTime : %s ",
                thanTimeValue, changeTime));
        List<LongVideosModel> mTextModels = getTextVideosModels();
        if (mTextModels == null)
            return;


        int size = mTextModels.size();
        for (int i = 0; i < size; i++) {

            LongVideosModel textVideoModel = mTextModels.get(i);

            // 文字时间点加上圆心偏移后在改变的时间点之后，需要移动文字
            if (textVideoModel.getStartTimeMs() + (long) (VideoEditTextHolder.TEXT_CIRCLE_CENTER_PERCENT * 1000.0F) > thanTimeValue) {
                // 1. 时间点移动
                textVideoModel.setStartTime(textVideoModel.getStartTimeMs() + changeTime);
                // 这个是视频图片指针指向这个文字时，需要特殊处理文字的时间
                if (textVideoModel.getPointToVideoModel() == model) {
                    textVideoModel.setRelateStartTime(textVideoModel.getRelateStartTime() + changeTime);
                    if (textVideoModel.getRelateStartTime() <= -(long) (VideoEditTextHolder.TEXT_CIRCLE_CENTER_PERCENT * 1000.0F)) {
                        textVideoModel.setHideForSpecial(true);
                    } else {
                        textVideoModel.setHideForSpecial(false);
                    }
                }

                // 2. 设置上一个文字的时间长度，防止后者超越前者
                int lastPosition = i - 1;
                if (lastPosition >= 0) {

                    long thisStart = textVideoModel.getStartTimeMs();

                    // 上一个文字被隐藏时，需要选择上上个文字
                    if (!textVideoModel.isHideForSpecial()) {
                        LongVideosModel lastTextVideoModel = mTextModels.get(lastPosition);
                        if (lastTextVideoModel.isHideForSpecial()) {
                            // Skips one hidden neighbour only. If index 0 is hidden and is the
                            // only earlier text, it is still used as the previous one.
                            lastPosition--;
                            if (lastPosition >= 0) {
                                lastTextVideoModel = mTextModels.get(lastPosition);
                            }
                        }

                        if (lastTextVideoModel.getStartTimeMs() + lastTextVideoModel.getCurrentDurationValue() > thisStart) {
                            lastTextVideoModel.setCurrentDuration(thisStart - lastTextVideoModel.getStartTimeMs());
                        } else {
                            // 有可能当前textVideoModel的startTime超越了第一个文字动画播放时长
                            if (lastTextVideoModel.getCurrentDurationValue() <= lastTextVideoModel.getCacheDuration()) {
                                lastTextVideoModel.setCurrentDuration(thisStart - lastTextVideoModel.getStartTimeMs());

                                if (lastTextVideoModel.getCurrentDurationValue() > lastTextVideoModel.getCacheDuration())
                                    lastTextVideoModel.setCurrentDuration(lastTextVideoModel.getCacheDuration());
                            }
                        }
                    }
                }

            } else {
                // 如果这个文字本身被隐藏，文字长度则不需要改变
                if (textVideoModel.isHideForSpecial()) {
                    // 1. 时间点移动
                    textVideoModel.setStartTime(textVideoModel.getStartTimeMs() + changeTime);
                    // 这个是视频图片指针指向这个文字时，需要特殊处理文字的时间
                    if (textVideoModel.getPointToVideoModel() == model) {
                        textVideoModel.setRelateStartTime(textVideoModel.getRelateStartTime() + changeTime);
                        if (textVideoModel.getRelateStartTime() <= -(long) (VideoEditTextHolder.TEXT_CIRCLE_CENTER_PERCENT * 1000.0F)) {
                            textVideoModel.setHideForSpecial(true);
                        } else {
                            textVideoModel.setHideForSpecial(false);
                        }
                    }
                } else {
                    // Texts before the changed point that are still visible get their cached
                    // length back.
                    if (textVideoModel.getCurrentDurationValue() != textVideoModel.getCacheDuration())
                        textVideoModel.setCurrentDuration(textVideoModel.getCacheDuration());
                }
            }
        }
    }

    private void changeOtherStartTime(boolean slideEnd, long thanTimeValue, long changeTime, LongVideosModel model) {
        if (slideEnd) {
            changeOtherStartTimeWhenSlideEnd(thanTimeValue, changeTime, model);
        } else {
            changeOtherStartTimeWhenSlideStart(thanTimeValue, changeTime, model);
        }
    }

    // 删除无效的文字并刷新文字显示
    private void removeInvalidTextModelAndRefresh() {
        // 删除无效的文字时间模型
        removeInvalidTextModel();
        refreshTextView(getTextVideosModels(), curTextVideoModel, true);
    }

    private void reduceStartTime(int curPosition, int time, VideoEditImageEntity curEntity, LongVideosModel model, float start) {

        // 1. 根据原有时间添加时间差 1 0.1(秒)
        float changeStart = BigDecimal.valueOf(start).add(IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(time))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        LogUtil.d(TAG, String.format("reduceStartTime start : %s ", changeStart));
        // 2. 设置时间差
        curEntity.setShowStart(changeStart);
        // The left animation is flagged only when the start moves from zero or above into (-0.5,
        // 0), so a start that is already negative does not trigger it again.
        if (start >= 0 && changeStart < 0 && changeStart > -0.5) {
            curEntity.setLeftNeedShowAnim(true);
        }
        boolean needSetShowEndZero = false;
        // A start of -0.5 or below means the slide has crossed half a frame, so a white filler
        // frame is inserted in front and the current frame's start is reset to 0.
        if (curEntity.getShowStart() <= -0.5) {
            needSetShowEndZero = true;
        }
        // endChange is the distance the start moved, in seconds, and drives the panel scroll. When
        // a filler is inserted it is the whole old start, because the visible start snaps to 0.
        float endChange = start - (needSetShowEndZero ? 0 : curEntity.getShowStart());


        if (needSetShowEndZero)
            curEntity.setShowStart(0f);

        // 2.1 设置需要左移或者右移的视频帧
        if (model.isCanSlideLeft()) {
            // Assumes curPosition is at least 1, so the slot before the current frame exists and
            // holds the arrow image for this model.
            mImageEntities.get(curPosition - 1).setHideRightArrowImage(false);
        } else {
            mImageEntities.get(curPosition - 1).setHideRightArrowImage(true);
        }
        mVideoEditImageAdapter.notifyItemChanged(curPosition - 1);

        int[] listPosition = mModelListHashMap.get(model);
        int firstVideoPosition = listPosition[1];
        mVideoEditImageAdapter.notifyItemChanged(firstVideoPosition);


        // 3. 通知adapter更新
        mVideoEditImageAdapter.notifyItemChanged(curPosition);

        // 4. 整体框子面板向左移动
        BigDecimal bigDecimalUnit = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(endChange * 10));
        float changUnitDp = bigDecimalUnit.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // Converts seconds to pixels with one frame width per second, e.g. 0.3 s times the 44 dp
        // unit gives 13.2 dp.
        int firstScrollX = (int) (IMAGE_UNIT_WIDTH * changUnitDp);
        LogUtil.d(TAG, String.format("reduceStartTime time : %s , firstScrollX : %s , reducedStart : %s ", time, firstScrollX, endChange));
        mImagesRecyclerView.scrollBy(firstScrollX, 0);

        // 5. 如果开始时间小于等于-0.5，则插入一个白色的框子
        if (needSetShowEndZero) {
            // 1) 碎片的时长
            int tempTime = (int) (start * 10) + time;
            LogUtil.d(TAG, String.format("reduceStartTime tempTime : %s ", tempTime));

            // 2) 设置需要左移或者右移的视频帧
            if (model.isCanSlideLeft()) {
                mImageEntities.get(curPosition - 1).setHideRightArrowImage(false);
            } else {
                mImageEntities.get(curPosition - 1).setHideRightArrowImage(true);
            }
            mVideoEditImageAdapter.notifyItemChanged(curPosition - 1);

            // 3) 修改空白面板想要更新的图片状态
            int coverType = curEntity.getCircleCoverType();
            // Cover types 3 and 1 become 2 and 0 on the frame that stops being first. The added
            // filler takes type 1, so the marker moves to the new first frame.
            if (coverType == 3) {
                curEntity.setCircleCoverType(2);
            } else if (coverType == 1) {
                curEntity.setCircleCoverType(0);
            }
            int innerCoverType = curEntity.getInnerCircleCoverType();
            if (innerCoverType == 3) {
                curEntity.setInnerCircleCoverType(2);
            } else if (innerCoverType == 1) {
                curEntity.setInnerCircleCoverType(0);
            }
            boolean showEffect = curEntity.isShowEffectImage();
            curEntity.setShowEffectImage(false);
            // a. 需要马上更新原先的空白item
            mVideoEditImageAdapter.notifyItemChanged(curPosition);


            // 4) 从上一张视频帧中分割一个空白部分
            // a. 设置时间
            int tempEntityTime = curEntity.getTimeIndex();
            long imageTime = curEntity.getImageTime();
            VideoEditImageEntity newImageEntity = new VideoEditImageEntity(274);
            newImageEntity.setWhite_area_type(1);
            newImageEntity.setCircleCoverType(1);
            newImageEntity.setLongVideosModel(model);
            newImageEntity.setTimeIndex(tempEntityTime - 1);
            // The filler stands one frame before the current one, so its time index is one lower
            // and its image time is 1000 ms earlier.
            newImageEntity.setImageTime(imageTime - 1000);
            newImageEntity.setHideRightArrowImage(curEntity.isHideRightArrowImage());
            newImageEntity.setHideLeftArrowImage(curEntity.isHideLeftArrowImage());
            newImageEntity.setInnerCircleCoverType(1);
            // The filler's start is 1 plus the remainder, so with tempTime -6 it shows from 0.4 to
            // 1.0, covering the 0.6 seconds moved past the frame edge.
            changeStart = new BigDecimal(1).add(IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(tempTime))).floatValue();
            newImageEntity.setShowStart(changeStart);
            newImageEntity.setShowEnd(1.0F);
            newImageEntity.setShowEffectImage(showEffect);
            // b. 将这个数据对象插入进入
            mImageEntities.add(curPosition, newImageEntity);
            mVideoEditImageAdapter.notifyItemInserted(curPosition);

            LogUtil.d(TAG, String.format("reduceStartTime newImageEntity.start : %s ", newImageEntity.getShowStart()));
            // 更新这个视频的占位
            listPosition[1] = listPosition[1] + 1;
            mModelListHashMap.put(model, listPosition);

            // 之后的视频都需要更新占位框的大小
            List<LongVideosModel> models = getVideoLongVideosModels();
            int size = models.size();
            int modelIndex = models.indexOf(model);
            for (int i = modelIndex + 1; i < size; i++) {
                addVideoModelArea(models.get(i));
            }
            // 5) 整体框子面板向右移动
            BigDecimal bigDecimalTempUnit = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(-tempTime));
            float changTempUnitDp = bigDecimalTempUnit.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            int secondScrollX = (int) (IMAGE_UNIT_WIDTH * changTempUnitDp);
            LogUtil.d(TAG, String.format("reduceStartTime tempTime : %s , secondScrollX : %s ", tempTime, secondScrollX));
            mImagesRecyclerView.scrollBy(secondScrollX, 0);
        }
    }


    private void addStartTime(int curPosition, int time, VideoEditImageEntity curEntity, LongVideosModel model, float start, float end) {

        // 1. 根据原有时间添加时间差 -1 0.1(秒)
        float changeStart = new BigDecimal(start).add(IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(time))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        LogUtil.d(TAG, String.format("addStartTime start : %s , end : %s ", changeStart, curEntity.getShowEnd()));
        // 2. 设置时间差
        curEntity.setShowStart(changeStart);

        // 3. 当开始时间大于等于结束时间时，需要删除一个空白的item
        List<LongVideosModel> models = getVideoLongVideosModels();
        // Once the start reaches the end, the current (filler) frame has no width left, so it is
        // removed and the next real frame becomes the first.
        if (curEntity.getShowStart() >= curEntity.getShowEnd()) {

            // 1) 碎片的时长
            int tempTime = (int) (end * 10) - (int) (start * 10) - time;
            LogUtil.d(TAG, String.format("addStartTime tempTime : %s ", tempTime));

            // 2) 设置需要左移或者右移的视频帧
            int[] listPosition = mModelListHashMap.get(model);
            int firstVideoPosition = listPosition[1];
            if (model.isCanSlideLeft()) {
                mImageEntities.get(curPosition - 1).setHideRightArrowImage(false);
            } else {
                mImageEntities.get(curPosition - 1).setHideRightArrowImage(true);
            }
            mVideoEditImageAdapter.notifyItemChanged(curPosition - 1);
            mVideoEditImageAdapter.notifyItemChanged(firstVideoPosition);

            // 3) 修改空白面板删除到真实视频帧
            VideoEditImageEntity nextEntity = mImageEntities.get(curPosition + 1);
            nextEntity.setHideLeftArrowImage(curEntity.isHideLeftArrowImage());
            nextEntity.setHideRightArrowImage(curEntity.isHideRightArrowImage());
            int coverType = nextEntity.getCircleCoverType();
            // The mirror of the insert path: types 0 and 2 become 1 and 3, so the first-frame
            // marker moves onto the frame that now leads.
            if (coverType == 0) {
                nextEntity.setCircleCoverType(1);
            } else if (coverType == 2) {
                nextEntity.setCircleCoverType(3);
            }
            int innerCoverType = nextEntity.getInnerCircleCoverType();
            if (innerCoverType == 0) {
                nextEntity.setInnerCircleCoverType(1);
            } else if (innerCoverType == 2) {
                nextEntity.setInnerCircleCoverType(3);
            }
            nextEntity.setShowEffectImage(curEntity.isShowEffectImage());
            // a.直接删除这个无用的数据
            mImageEntities.remove(curPosition);
            mVideoEditImageAdapter.notifyItemRemoved(curPosition);

            // 更新这个视频的占位
            listPosition[1] = firstVideoPosition - 1;
            mModelListHashMap.put(model, listPosition);

            // 之后的视频都需要更新占位框的大小
            int size = models.size();
            int modelIndex = models.indexOf(model);
            for (int i = modelIndex + 1; i < size; i++) {
                reduceVideoModelArea(models.get(i));
            }

            // 5) 整倍时长取整
            int timeShow = BigDecimal.valueOf((end - start) / IMAGE_SLIDE_MIN_EXPANSION.floatValue()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

            // When the list is not scrolled, scrollBy has no room to move left, so the leading
            // empty view is resized instead.
            if (mImagesScrollX > 0) {
                // 6) 向右移动，x为负数
                BigDecimal bigDecimalUnit = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(timeShow));
                float changUnitDp = bigDecimalUnit.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                int firstScrollX = -(int) (IMAGE_UNIT_WIDTH * changUnitDp);
                LogUtil.d(TAG, String.format("addStartTime firstScrollX : %s , changeTime : %s ", firstScrollX, timeShow));
                mImagesRecyclerView.scrollBy(firstScrollX, 0);
            } else {
                // 7) 如果在视频0点开始的部分
                resetFirstEmptyViewWidth(timeShow);
            }

            // 超出的时间需要对当前位置的面板再进行一次添加时间
            if (tempTime < 0) {
                curEntity = mImageEntities.get(curPosition);
                addStartTime(curPosition, -tempTime, curEntity, model, curEntity.getShowStart(), curEntity.getShowEnd());
            }
        } else {
            // 2) 设置需要左移或者右移的视频帧
            if (model.isCanSlideLeft()) {
                mImageEntities.get(curPosition - 1).setHideRightArrowImage(false);
            } else {
                mImageEntities.get(curPosition - 1).setHideRightArrowImage(true);
            }
            mVideoEditImageAdapter.notifyItemChanged(curPosition - 1);

            int[] listPosition = mModelListHashMap.get(model);
            int firstVideoPosition = listPosition[1];
            mVideoEditImageAdapter.notifyItemChanged(firstVideoPosition);
            // A start past 0.5 on a full frame (end 1.0) hands the rest of the frame to the next
            // entry and drops the current one, so the removal in this path happens before the 0.5
            // threshold is crossed.
            if (changeStart > 0.5 && curEntity.getShowEnd() == 1.0F) {
                VideoEditImageEntity nextEntity = mImageEntities.get(curPosition + 1);
                // The next frame takes the overflow past 1.0 as its own start, e.g. 1.3 becomes
                // 0.3.
                nextEntity.setShowStart(VideoEditHelper.sub(changeStart, 1.0F));
                nextEntity.setHideLeftArrowImage(curEntity.isHideLeftArrowImage());
                nextEntity.setHideRightArrowImage(curEntity.isHideRightArrowImage());
                int coverType = nextEntity.getCircleCoverType();
                if (coverType == 0) {
                    nextEntity.setCircleCoverType(1);
                } else if (coverType == 2) {
                    nextEntity.setCircleCoverType(3);
                }
                int innerCoverType = nextEntity.getInnerCircleCoverType();
                if (innerCoverType == 0) {
                    nextEntity.setInnerCircleCoverType(1);
                } else if (innerCoverType == 2) {
                    nextEntity.setInnerCircleCoverType(3);
                }
                nextEntity.setShowEffectImage(curEntity.isShowEffectImage());
                mVideoEditImageAdapter.notifyItemChanged(curPosition + 1);
                mImageEntities.remove(curPosition);
                mVideoEditImageAdapter.notifyItemRemoved(curPosition);
                listPosition[1] = firstVideoPosition - 1;
                mModelListHashMap.put(model, listPosition);
                // 之后的视频都需要更新占位框的大小
                int size = models.size();
                int modelIndex = models.indexOf(model);
                for (int i = modelIndex + 1; i < size; i++) {
                    reduceVideoModelArea(models.get(i));
                }
            }
            // 3. 通知adapter更新
            mVideoEditImageAdapter.notifyItemChanged(curPosition);

            if (mImagesScrollX > 0) {
                // 4. 整体框子面板向右移动，x为负数
                BigDecimal bigDecimalUnit = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(time));
                float changUnitDp = bigDecimalUnit.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                int secondScrollX = -(int) (IMAGE_UNIT_WIDTH * changUnitDp);
                LogUtil.d(TAG, String.format("addStartTime secondScrollX : %s , time : %s ", secondScrollX, time));
                mImagesRecyclerView.scrollBy(secondScrollX, 0);
            } else {
                // 7) 如果在视频0点开始的部分
                resetFirstEmptyViewWidth(time);
            }
        }
    }

    /**
     * Widens or shrinks the leading empty cell of every track by the same amount, so the image,
     * audio, timeline and text rows stay aligned. The image, times and audio lists must each hold
     * at least one entity; the text list may be null or empty.
     */
    private void resetFirstEmptyViewWidth(int number) {
        VideoEditImageEntity firstEntity = mImageEntities.get(0);
        int empty_type_width = firstEntity.getEmpty_type_width();

        // number is scaled by 0.1 units and rounded to one decimal, then the float product is
        // truncated by the int cast. For example, with a unit of 132 px and number 3: 0.1 * 3 =
        // 0.3, 132 * 0.3 = 39.6, so 39 px is added. A negative number shrinks the leading space.
        empty_type_width += (int) (IMAGE_UNIT_WIDTH * IMAGE_SLIDE_MIN_EXPANSION
                .multiply(BigDecimal.valueOf(number))
                .setScale(1, RoundingMode.HALF_UP).floatValue());

        LogUtil.d(TAG, String.format("resetFirstEmptyViewWidth  empty_type_width : %s , number : %s",
                empty_type_width, number));

        firstEntity.setEmpty_type_width(empty_type_width);

        VideoEditImageEntity firstTimesEntity = mTimesEntities.get(0);
        // Only the part beyond the fixed start space is carried over. The timeline and text rows
        // start from half the screen width instead of that fixed space.
        int leftWidth = firstEntity.getEmpty_type_width() - VIDEO_START_AND_END_EMPTY_WIDTH;
        int leftAndRightWidth = screenWidth / 2 + leftWidth;
        firstTimesEntity.setEmpty_type_width(leftAndRightWidth);

        VideoEditImageEntity firstAudioEntity = mAudioEntities.get(0);
        // The audio row copies the image row's width exactly, not the half-screen form.
        firstAudioEntity.setEmpty_type_width(firstEntity.getEmpty_type_width());

        VideoEditImageEntity firstTextEntity = null;
        if (mTextEntities != null && (mTextEntities.size() > 0)) {
            firstTextEntity = mTextEntities.get(0);
            firstTextEntity.setEmpty_type_width(leftAndRightWidth);
        }

        mVideoEditAudioAdapter.notifyItemChanged(0);
        mVideoEditImageAdapter.notifyItemChanged(0);
        if (firstTextEntity != null) {
            mVideoEditTextAdapter.notifyItemChanged(0);
        }
        mVideoEditTimesAdapter.notifyDataSetChanged();//时间轴的第一个和最后一个按键位置也需要随之刷新

        // These run after all widths are set, because they measure positions from the updated
        // first cells.
        findVideoDurationTvShowRect(curSelectVideo);
        if (needCheckMissingFootage) {
            refreshMissingFootage();
        }
        if (mChangeOtherCallback != null) {
            // Passes only the added part, so the label shifts by the same amount as the tracks.
            mChangeOtherCallback.addVideoAddMusicTvLeftMargin(leftWidth);
        }
    }

    public interface SlideVideoAreaCallback {

        void onEditAudioEmptyClick(int pos);

        void onAudioMuteClick(boolean needMute);

        void onStartSlideVideoLeft(int pos);

        void onSlideVideoLeft(int pos, int offsetStartMoveX);

        void onSlideVideoLeftEnd(int pos);

        void onSlideVideoLeftAutoScrollToLeft(int pos);

        void onSlideVideoLeftAutoScrollToRight(int pos);

        void onStartSlideVideoRight(int pos);

        void onSlideVideoRight(int pos, int offsetStartMoveX);

        void onSlideVideoRightEnd(int pos);

        void onSlideVideoRightAutoScrollToLeft(int pos);

        void onSlideVideoRightAutoScrollToRight(int pos);

        void onSlideTextContent(int pos, int offsetStartMoveX);

        void onSlideTextContentAutoScrollToLeft(int pos);

        void onSlideTextContentAutoScrollToRight(int pos);

        void onShowSlideText();

        void onHideSlideText();

        void onSlideTextLeft(int pos, int offsetStartMoveX);

        void onSlideTextRight(int pos, int offsetStartMoveX);

        void onSlideTextLeftStart(int pos);

        void onSlideTextLeftAutoScrollToLeft(int pos);

        void onSlideTextRightAutoScrollToLeft(int pos);

        void onSlideTextRightStart(int pos);

        void onSlideTextLeftAutoScrollToRight(int pos);

        void onSlideTextRightAutoScrollToRight(int pos);

        void onSlideTextRightEnd(int pos);

        void onSlideTextContentEnd(int pos);

        void onSlideTextContentStart(int pos);

        void onSlideTextLeftEnd(int pos);

        boolean checkAddTextVisible(int width);

        void onTextDeleteClick(int startTime);

        void onTextEditClick(int pos);

        void onSlideAudioLeft(int ItemPos, int offsetStartMoveX);

        void onSlideAudioLeftAutoScrollToRight(int pos);

        void onSlideAudioLeftAutoScrollToLeft(int pos);

        void onSlideAudioLeftEnd(int pos);

        void onStartSlideAudioLeft(int pos);

        void onSlideAudioRight(int ItemPos, int offsetStartMoveX);

        void onSlideAudioRightAutoScrollToRight(int pos);

        void onSlideAudioRightAutoScrollToLeft(int pos);

        void onSlideAudioRightEnd(int pos);

        void callChangeAudio(int itemPos, long start_time, long end_time, float x, boolean needChangeSelect);

        void onLeftAddMusicClick(int pos);

        void onRightAddMusicClick(int pos);

        void setLongPressingStatus(boolean longPressingStatus);

        void onStartSlideAudioRight(int pos);

        LongVideosModel getCurSelectAudioModel();

        int getAudioCurSelectPos();

        int getCurAudioScrollX();

        void changeChildDrawingOrder(int type);

        boolean isHavenInMusicEdit();

        boolean isMusicEdit();

        boolean hasJustSeeAudioItem();

        long getVideoSumTime();

        boolean isAudioSliding();

        Activity getActivity();

    }

    private int getImagesRecyclerRealFirstItemPos() {
        return IMAGE_TYPE_FIRST_OFFSET;
    }

    //根据时间关系配置recycler的处理逻辑
    private void partVideosCurrentDuration(int type) {
        List<LongVideosModel> videos = getVideoLongVideosModels();

        if (videos == null) {
            return;
        }

        int videoSize = videos.size();
        int offsetMove = 0, baseWidth = 0;
        int onTouchPos = 0;

        for (; onTouchPos < videoSize; onTouchPos++) {
            LongVideosModel longVideosModel = videos.get(onTouchPos);
            // A clip's width is its duration in ms times the unit width divided by 1000. For
            // example, 2500 ms * 132 px / 1000 = 330 px.
            int videoShowWidth = (int) (longVideosModel.getCurrentDuration() * IMAGE_UNIT_WIDTH / 1000L);

            // baseWidth is the left edge of the current clip. A scroll within LEFT_OR_RIGHT_SPACE
            // of that edge counts as standing on the boundary and goes to the else branch below.
            if (mImagesScrollX <= baseWidth - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE
                    || mImagesScrollX >= VideoEditImageHolder.LEFT_OR_RIGHT_SPACE + baseWidth) {
                if (mImagesScrollX <= VideoEditImageHolder.LEFT_OR_RIGHT_SPACE + baseWidth) {
                    baseWidth += videoShowWidth;
                } else if (mImagesScrollX >= baseWidth + videoShowWidth) {
                    baseWidth += videoShowWidth;
                } else {
                    // Scroll lies inside this clip, away from both ends. Type 1 targets its right
                    // edge; any other type keeps its left edge.
                    if (type == 1) {
                        baseWidth += videoShowWidth;
                    }
                    offsetMove = baseWidth - mImagesScrollX;
                    break;
                }
            } else {
                // Standing on a boundary: type 1 skips to the clip's end, and type 2 steps back
                // over the previous clip so the move is not zero.
                if (type == 1) {
                    baseWidth += videoShowWidth;
                } else if (type == 2) {
                    if (onTouchPos - 1 >= 0) {
                        baseWidth -= (int) (videos.get(onTouchPos - 1).getCurrentDuration() * IMAGE_UNIT_WIDTH / 1000L);
                    }
                }
                offsetMove = baseWidth - mImagesScrollX;
                break;
            }

        }

        // The loop passed every clip without breaking, so baseWidth is the total track width. Only
        // a scroll near or before that end still gets a target; otherwise offsetMove stays 0.
        if (onTouchPos == videoSize) {
            if (mImagesScrollX > baseWidth - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE
                    && mImagesScrollX < VideoEditImageHolder.LEFT_OR_RIGHT_SPACE + baseWidth) {
                if (type == 2) {
                    if (onTouchPos - 1 >= 0) {
                        baseWidth -= (int) (videos.get(onTouchPos - 1).getCurrentDuration() * IMAGE_UNIT_WIDTH / 1000L);
                    }
                }
                offsetMove = baseWidth - mImagesScrollX;
            } else if (mImagesScrollX <= baseWidth - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE) {
                if (type == 2) {
                    if (onTouchPos - 1 >= 0) {
                        baseWidth -= (int) (videos.get(onTouchPos - 1).getCurrentDuration() * IMAGE_UNIT_WIDTH / 1000L);
                    }
                }
                offsetMove = baseWidth - mImagesScrollX;
            }
        }

        int realScrollX = mImagesScrollX + offsetMove;

        // A move longer than one screen jumps instantly by everything except the last screen
        // width, then animates that last screen, so the animation is never longer than one screen.
        if (offsetMove > screenWidth) {
            mImagesRecyclerView.scrollBy(offsetMove - screenWidth, 0);
            mImagesRecyclerView.smoothScrollBy(screenWidth, 0);
        } else if (offsetMove < -screenWidth)
        {
            mImagesRecyclerView.scrollBy(offsetMove + screenWidth, 0);
            mImagesRecyclerView.smoothScrollBy(-screenWidth, 0);
        } else {
            mImagesRecyclerView.smoothScrollBy(offsetMove, 0);
        }

        // The seek position is pushed just past the boundary in the direction of travel, then
        // clamped to the range 0 to mMaxScrollX.
        if (type == 1) {
            realScrollX += VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
        } else if (type == 2) {

            realScrollX -= VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
        }

        if (realScrollX > mMaxScrollX) {
            realScrollX = mMaxScrollX;
        }
        if (realScrollX < 0) {
            realScrollX = 0;
        }


        callVideoSeekTo(realScrollX);
        needResetOutScrollX = realScrollX;
        needResetOutTextModel = true;
    }

    public void refreshSlideTouchView() {
        refreshVideoVolumeTouchView();
        refreshAudioVolumeTouchView();
    }

    public void getModelCurrentDuration(int type) {
        // type 1 moves to the next clip boundary, type 2 to the previous one
        isAutoScrolling = true;
        partVideosCurrentDuration(type);
    }

    private void callAudioChange() {
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.callAudioChange();
        }
    }

    private void onAudioItemClick(int currentRealPos) {
    }

    private void callVideoChange(long seekTime) {
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.callVideoChange(seekTime);
        }
    }

    private void onSwitchMute() {
    }

    private void callVideoChangeAfterSplit(long leftSlidePointTime) {
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.callVideoChangeAfterSplit(leftSlidePointTime);
        }
    }

    private void callVideoChangeAfterSlide(long seekTime, LongVideosModel curVideoModel) {
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.callVideoChangeAfterSlide(seekTime, curVideoModel);
        }
    }

    public interface ChangeOtherCallback {
        void videoTimeChange();

        void onAudioMuteClick(boolean needMute, boolean needChange);

        void onVideoMuteClick(boolean needMute, boolean needChange);

        void onShowSlideText();

        void onHideSlideText();

        void onVideoSelectAreaShownOrHide(boolean shown, boolean isAddCaptionText, LongVideosModel curVideoModel);

        void onVideoEditSaveToDraft();

        void callSetVideoPause();

        void onAddVideosClick(int pos);

        void onAddMusicClick(int pos);

        void setSplitBtnVisible(boolean visible, boolean needRecalculateParams, boolean isSplit);

        void refreshVideoAddMusicTv(int startMarginLeft, int availableWidth);

        void setVideoSlideBarWidthMargin(int startMarginLeft, int enableWidth);

        void openVideoMusicStore();

        boolean checkAddTextVisible(float availableWidth);

        void callVideoEditSwitchTabsVisibility(boolean showSwitch);

        void onVideoEditTextClick(LongVideosModel curVideoModel);

        void onVideoModelChange(LongVideosModel curVideoModel);

        void callVideoChange(long seekTime);

        void callVideoChangeAfterSplit(long leftSlidePointTime);

        void callVideoChangeAfterSlide(long seekTime, LongVideosModel curVideoModel);

        void callAudioChange();

        void refreshAudioEditButton();

        void setVideoSeekTo(float seekTime);

        void refreshCuTextModel(LongVideosModel leftSelectVideoModel, boolean show);

        void refreshBottomCoverViewVisibility(boolean show);

        void animationJumpToMusicEdit();

        int getVideoAddMusicTvWidth();

        void addVideoAddMusicTvLeftMargin(int addLeft);

        void refreshVideoAddMusicTvVisible(int visibility);

        boolean onNeedAddOneMissingFootageIv();
    }

    //精度处理的方法
    public static float add(float v1, float v2) {
        // BigDecimal.valueOf widens each float to a double and uses that double's shortest decimal
        // form. For example, 0.1f becomes 0.10000000149011612.
        return add(BigDecimal.valueOf(v1), BigDecimal.valueOf(v2));
    }

    public static float add(BigDecimal b1, BigDecimal b2) {
        return b1.add(b2).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float sub(float v1, float v2) {
        return sub(BigDecimal.valueOf(v1), BigDecimal.valueOf(v2));
    }

    public static float sub(BigDecimal b1, BigDecimal b2) {
        return b1.subtract(b2).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float mul(float v1, float v2) {
        return mul(BigDecimal.valueOf(v1), BigDecimal.valueOf(v2));
    }

    public static float mul(BigDecimal b1, BigDecimal b2) {
        return b1.multiply(b2).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float div(float v1, float v2) {
        return div(BigDecimal.valueOf(v1), BigDecimal.valueOf(v2));
    }

    public static float div(BigDecimal b1, BigDecimal b2) {
        // The quotient first keeps the scale of b1 and is then rescaled to one decimal. For
        // example, div(1f, 3f): 1.0 / 3.0 gives 0.3. A zero divisor throws ArithmeticException.
        return b1.divide(b2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private static float divDOWN(float v1, float v2) {
        return divDOWN(BigDecimal.valueOf(v1), BigDecimal.valueOf(v2));
    }

    private static float divDOWN(BigDecimal b1, BigDecimal b2) {
        // Same as div except for the final one-decimal rounding, where exact halves round down.
        // The first division already rounds half up at the scale of b1.
        return b1.divide(b2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();
    }
}
