package com.lanredor.academy.onetake.ui.helper;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the time-strip layout in step with a list of video, text and audio models. Each cell in
 * mImageEntities covers at most one second of one video model and is IMAGE_UNIT_WIDTH pixels wide.
 * Its showStart and showEnd are fractions of that unit.
 */
public class VideoEditHelper {
    private static final String TAG = VideoEditHelper.class.getSimpleName();
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44f);
    /**
     * One slide step is 0.1 second, so a step count n becomes n * 100 ms wherever it is multiplied
     * by 1000 below. Callers round the results to one decimal place with setScale(1).
     */
    public static final BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1);
    private int mImagesScrollX;
    private int mMaxScrollX;
    private HashMap<LongVideosModel, int[]> mModelListHashMap;
    private int screenWidth;
    private ChangeOtherCallback mChangeOtherCallback;
    private int VIDEO_START_AND_END_EMPTY_WIDTH;
    private float sumTime = 0f;
    private VideoEditImageAdapter mVideoEditImageAdapter;
    private VideoEditImageAdapter mVideoEditTimesAdapter;
    private ArrayList<VideoEditImageEntity> mImageEntities;
    private ArrayList<VideoEditImageEntity> mTimesEntities;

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

        int increaseBoolean;
        if (time > 0) {
            increaseBoolean = longVideosModel.addCurrentDuration(time);
            if (increaseBoolean == 0) {
                return increaseBoolean;
            }
            // process audio data
            long changeTime = (long) (IMAGE_SLIDE_MIN_EXPANSION.floatValue() * 1000 * increaseBoolean);
            changeRelateAudioData(currentStartTimeMs, changeTime);
            addSumTime(increaseBoolean);
            changeOtherStartTime(true, currentStartTimeMs, changeTime, longVideosModel);
            refreshOtherView();
            // The model and totals are updated before the cells. addEndTime may split cells and
            // renumber the ranges of later models.
            addEndTime(position, increaseBoolean, videoEditImageEntity, longVideosModel, showValue);
        } else {
            increaseBoolean = longVideosModel.reduceCurrentDuration(time, true);
            if (increaseBoolean == 0) {
                return increaseBoolean;
            }
            long changeTime = (long) (IMAGE_SLIDE_MIN_EXPANSION.floatValue() * 1000 * increaseBoolean);
            changeRelateAudioData(currentStartTimeMs, changeTime);
            reduceSumTime(increaseBoolean);
            changeOtherStartTime(true, currentStartTimeMs, changeTime, longVideosModel);
            refreshOtherView();
            reduceEndTime(position, increaseBoolean, videoEditImageEntity, longVideosModel, showValue, needCut);
        }
        changeDurationTvLeftMargin(increaseBoolean, longVideosModel.getCurrentDuration());

        LogUtil.d(TAG, String.format("dealRightPosition end  position : %s , time : %s ", position, increaseBoolean));
        mChangeOtherCallback.videoTimeChange();
        return increaseBoolean;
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
}
