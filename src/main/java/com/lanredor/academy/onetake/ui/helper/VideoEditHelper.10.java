package com.lanredor.academy.onetake.ui.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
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
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44.0F);
    public static final BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1);
    private VideoEditImageAdapter mVideoEditImageAdapter;
    private RecyclerView mImagesRecyclerView;

    private LinearLayoutManager mImagesLayoutManager;
    private ArrayList<VideoEditImageEntity> mImageEntities;

    private VideoEditImageAdapter mVideoEditTextAdapter;
    private RecyclerView mTextRecyclerView;
    private LinearLayoutManager mTextLayoutManager;

    private int screenWidth;
    private int VIDEO_START_AND_END_EMPTY_WIDTH;
    private int mMaxScrollX;
    private LongVideosModel curTextVideoModel;
    private LongVideosModel curSelectVideo;
    private LongVideosModel mCurSelectAudioModel;
    private int mImagesScrollX;

    private boolean isSlideVideoAutoScrolling;
    private float sumTime = 0;

    private boolean isMusicEdit;
    private boolean needCheckMissingFootage;
    private ArrayList<VideoEditImageEntity> mTextEntities;

    private ChangeOtherCallback mChangeOtherCallback;

    private long beforeStartTime;
    private long beforeEndTime;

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

}
