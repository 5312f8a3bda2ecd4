package com.lanredor.academy.onetake.ui.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.callbacks.ValueAnimatorCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditImageHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditMusicEditHolder;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoEditHelper {

    private static final String TAG = VideoEditHelper.class.getSimpleName();

    private LongVideosModel curSelectVideo;
    private LongVideosModel curTextVideoModel;
    private RecyclerView mImagesRecyclerView;
    private RecyclerView mAudioRecyclerView;
    private int mImagesScrollX;
    private LinearLayoutManager mImagesLayoutManager;
    private VideoEditImageAdapter mVideoEditImageAdapter;
    private HashMap<LongVideosModel, int[]> mModelListHashMap;
    private ArrayList<VideoEditImageEntity> mImageEntities;  // 长视频的缩略图数据实体集合
    private int mMaxScrollX;
    private int screenWidth;
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44.0F);  //1s占的滚动尺寸

    private ChangeOtherCallback mChangeOtherCallback;
    private boolean isMusicEdit;

    private int insertPosition;
    private boolean needCheckMissingFootage;

    int curSelectAudioModelPosition = -1;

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

    private boolean isAutoScrolling = false;
    private int lastNeedAutoScrollX;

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

    private float sumTime = 0.0f;

    private boolean needResetOutTextModel = false;
    private int needResetOutScrollX;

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


    private float selectedStartScrollX;
    private float selectedEndScrollX;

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


    private float audioSelectedStartScrollX;
    private float audioSelectedEndScrollX;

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

}
