package com.lanredor.academy.onetake.ui.helper;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditImageHolder;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class VideoEditHelper {

    private static final String TAG = VideoEditHelper.class.getSimpleName();
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44f);
    /**
     * Built from the double 0.1, so it holds that double's exact binary value;
     * resetFirstEmptyViewWidth rounds the product to one decimal before using it, so the tiny
     * excess never reaches a pixel count.
     */
    public static final BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1);

    private int VIDEO_START_AND_END_EMPTY_WIDTH;
    private int screenWidth;
    private RecyclerView mImagesRecyclerView;

    private int mImagesScrollX;
    private int mMaxScrollX;
    private ArrayList<VideoEditImageEntity> mAudioEntities;
    private ArrayList<VideoEditImageEntity> mImageEntities;
    private ArrayList<VideoEditImageEntity> mTimesEntities;
    private ArrayList<VideoEditImageEntity> mTextEntities;

    private boolean isMusicEdit;
    private boolean isHavenInMusicEdit;
    private LongVideosModel curSelectVideo;

    private boolean isAudioSliding = false;
    private boolean isAutoScrolling = false;

    private VideoEditImageAdapter mVideoEditAudioAdapter;
    private VideoEditImageAdapter mVideoEditImageAdapter;
    private VideoEditImageAdapter mVideoEditTimesAdapter;
    private VideoEditImageAdapter mVideoEditTextAdapter;
    private boolean needCheckMissingFootage;
    private ChangeOtherCallback mChangeOtherCallback;
    private int needResetOutScrollX;
    private boolean needResetOutTextModel = false;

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
        return 2;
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
