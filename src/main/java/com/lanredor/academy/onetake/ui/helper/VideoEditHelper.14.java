package com.lanredor.academy.onetake.ui.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;
import com.lanredor.academy.onetake.ui.presenter.ITouchPresenter;
import com.lanredor.academy.onetake.ui.presenter.TouchPresenterImpl;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the timeline tracks (images, times, text and audio) in step. Widths follow one scale: one
 * IMAGE_UNIT_WIDTH of track per second of video.
 */
public class VideoEditHelper {
    private static final String TAG = VideoEditHelper.class.getSimpleName();
    /**
     * One second of timeline in pixels: 44 dp, so 44 px at density 1 and 132 px at density 3.
     */
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44.0F);
    /**
     * One slide step is a tenth of a second. A changeTime of n steps moves a bound by n * 100 ms,
     * and by n tenths of IMAGE_UNIT_WIDTH on screen.
     */
    public static final BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1);
    /**
     * Shortest length an audio clip may be trimmed to by either handle.
     */
    public static int MIN_AUDIO_TIME_DURATION_MS = 2000;
    private ITouchPresenter mTouchPresenter;
    private ChangeOtherCallback mChangeOtherCallback;
    private VideoEditImageAdapter mVideoEditTextAdapter;
    private ArrayList<VideoEditImageEntity> mTextEntities;
    private RecyclerView mAudioRecyclerView;
    private int mAudioScrollX;
    private boolean isMusicEdit;
    private VideoEditImageAdapter mVideoEditAudioAdapter;
    private ArrayList<VideoEditImageEntity> mAudioEntities;
    private View leftTouchView;
    private View rightTouchView;
    /**
     * Maps each model to an int pair {start, end} of item positions. The add and reduce methods
     * change the stored array in place.
     */
    private HashMap<LongVideosModel, int[]> mModelListHashMap;
    private LongVideosModel mCurSelectAudioModel;
    private boolean isJumpToNearby;
    /**
     * -1 means no audio model is selected.
     */
    int curSelectAudioModelPosition = -1;
    private int mMaxScrollX;
    private RecyclerView mImagesRecyclerView;
    private int mImagesScrollX;
    private LongVideosModel curSelectVideo;
    private boolean isSlideVideoAutoScrolling;
    private ArrayList<VideoEditImageEntity> mImageEntities;
    private ArrayList<VideoEditImageEntity> mTimesEntities;
    private VideoEditImageAdapter mVideoEditImageAdapter;
    private VideoEditImageAdapter mVideoEditTimesAdapter;
    private float sumTime = 0.0F;
    private int screenWidth;
    private int VIDEO_START_AND_END_EMPTY_WIDTH;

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
        LongVideosModel longVideosModel = (LongVideosModel) getAudioLongVideoModels().get(selectedAudioPosition);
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
            LongVideosModel nextLongVideosModel = (LongVideosModel) getAudioLongVideoModels().get(i);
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
        LongVideosModel longVideosModel = (LongVideosModel) getAudioLongVideoModels().get(selectedAudioPosition);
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
            LongVideosModel previousLongVideosModel = (LongVideosModel) getAudioLongVideoModels().get(i);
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

}
