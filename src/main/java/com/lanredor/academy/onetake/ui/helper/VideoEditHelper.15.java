package com.lanredor.academy.onetake.ui.helper;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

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
     * 图片播放的最小时间间隔，暂定100ms
     */
    public final static BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1);

    private float sumTime = 0;
    private ArrayList<VideoEditImageEntity> mImageEntities;
    private ArrayList<VideoEditImageEntity> mTextEntities;

    //记录相关时间
    private ArrayList<Long> timeList = new ArrayList<>();

    private LongVideosModel curTextVideoModel;
    private ChangeOtherCallback mChangeOtherCallback;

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

}
