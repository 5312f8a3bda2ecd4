package com.lanredor.academy.onetake.ui.helper;
import android.support.v7.widget.RecyclerView;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditTextHolder;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoEditHelper {

    private static final String TAG = VideoEditHelper.class.getSimpleName();

    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44.0F);

    public static final BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1);

    // 显示文字用到的长视频模型
    private LongVideosModel curTextVideoModel;

    // 图片显示数据
    private ArrayList<VideoEditImageEntity> mImageEntities;

    private RecyclerView mImagesRecyclerView;

    // x坐标移动的距离
    private int mImagesScrollX;

    private float sumTime = 0;

    // 视频模型对应的列表位置
    private HashMap<LongVideosModel, int[]> mModelListHashMap;

    private VideoEditImageAdapter mVideoEditImageAdapter;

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

}
