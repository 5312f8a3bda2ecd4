package com.lanredor.academy.onetake.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.callbacks.ValueAnimatorCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class VideoEditHelper {

    private static final String TAG = VideoEditHelper.class.getSimpleName();

    /**
     * Width in pixels of one timeline unit, worked out once from 44 dp at class load.
     */
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44f);

    /**
     * The smallest step a slide can change a clip by, as a fraction of one IMAGE_UNIT_WIDTH. It is
     * built from a double, so the value held is the exact binary value closest to 0.1, not the
     * decimal 0.1.
     */
    public static final BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1);

    /**
     * Steps per auto-scroll tick: 0.5 divided by the 0.1 step, rounded half-up to a whole number,
     * gives 5.
     */
    public static final int EXPANSION_OF_AUTO_SCROLL = BigDecimal.valueOf(0.5).divide(IMAGE_SLIDE_MIN_EXPANSION, 0, RoundingMode.HALF_UP).intValue();

    private boolean isHavenInMusicEdit = false;

    private boolean isMusicEdit = false;
    private boolean needCheckMissingFootage;
    private boolean isJumpToNearby = false;

    private LongVideosModel curSelectVideo;
    private LongVideosModel curTextVideoModel;

    /**
     * -1 means no audio item is selected.
     */
    int curSelectAudioModelPosition = -1;
    // 是否处于拖动状态
    private boolean isAudioSliding = false;

    private float sumTime = 0;

    private boolean isAudioChangeSliding = false;
    /**
     * 是否已经有拖动视频发生
     */
    private boolean isSliding = false;
    private boolean isSlideVideoAutoScrolling;
    private boolean contentHasChanged = false;
    /**
     * -1 means no duration was recorded at the start of the current right-edge slide.
     */
    private long beforeSlideVideoDurationTime = -1L;
    private Context mContext;
    private LinearLayoutManager mTextLayoutManager;
    private VideoEditImageAdapter mVideoEditTextAdapter;
    private VideoEditImageAdapter mVideoEditImageAdapter;
    private VideoEditImageAdapter mVideoEditTimesAdapter;
    private VideoEditImageAdapter mVideoEditAudioAdapter;
    private int screenWidth;
    private int VIDEO_START_AND_END_EMPTY_WIDTH;
    private ArrayList<VideoEditImageEntity> mTextEntities;
    private ArrayList<VideoEditImageEntity> mImageEntities;
    private ArrayList<VideoEditImageEntity> mTimesEntities;
    private ArrayList<VideoEditImageEntity> mAudioEntities;
    private RecyclerView mTextRecyclerView;
    private RecyclerView mImagesRecyclerView;
    private RecyclerView mAudioRecyclerView;
    private int mTextScrollX;
    private int mImagesScrollX;
    private int mAudioScrollX;
    private VideoAudioPlaybackManager manager;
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
    };


}
