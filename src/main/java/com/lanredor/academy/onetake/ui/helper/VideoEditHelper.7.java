package com.lanredor.academy.onetake.ui.helper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.custom.videoedit.VolumeSlideView;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditImageHolder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoEditHelper {
    private static final String TAG = VideoEditHelper.class.getSimpleName();

    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44.0F);//每张图片的宽度
    private static final int VOLUME_SLIDE_WIDTH = DensityUtil.dip2px(40.0F);

    private VideoAudioPlaybackManager manager;
    private RecyclerView mImagesRecyclerView;
    private RecyclerView mTimesRecyclerView;
    private RecyclerView mTextRecyclerView;
    private RecyclerView mAudioRecyclerView;

    //暂存所有的recyclerview 的数据
    private ArrayList<VideoEditImageEntity> mImageEntities;
    private ArrayList<VideoEditImageEntity> mTimesEntities;
    private ArrayList<VideoEditImageEntity> mTextEntities;
    private ArrayList<VideoEditImageEntity> mAudioEntities;

    private int audioSelectStart = -1;//标记一起选中的Audio 起点位置
    private int audioSelectEnd = -1;//标记一起选中的Audio 终点位置

    private LongVideosModel mCurSelectAudioModel;//全局标记当前操作的音频片段

    private LinearLayoutManager mImagesLayoutManager;
    private LinearLayoutManager mTimesLayoutManager;
    private LinearLayoutManager mTextLayoutManager;
    private LinearLayoutManager mAudioLayoutManager;

    //分别标记 图片、时间线、文字、音频 滑动的距离（ps：时间线和文字的总距离 应该和图片的滑动相同）
    private int mImagesScrollX;
    private int mTimesScrollX;
    private int mTextScrollX;
    private int mAudioScrollX;

    private int screenWidth;
    private int VIDEO_HALF_SCREEN;
    //静音按钮的宽度
    private int VIDEO_MUTE_BUTTON_WIDTH;
    //关闭声音的宽度
    private int ALL_MUTE_TV_WIDTH;

    private boolean isMusicEdit;//标记当前的编辑框是否是音乐编辑
    private HashMap<LongVideosModel, int[]> mModelListHashMap;
    // 将所有video片段放进一个 list中，进行颜色区域标记
    private LongVideosModel curSelectVideo;

    //通知外部刷新的回调
    private ChangeOtherCallback mChangeOtherCallback;

    // added for audio module
    private VolumeSlideView audioVolumeTouch;
    private View audioVolumeLine;
    private VolumeSlideView videoVolumeTouch;
    private View videoVolumeLine;

    private TextView audioMuteTv;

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
        // The list ends with one non-clip entry, so the last real clip sits at size() - 2; with
        // fewer than two entries this is negative.
        return mImageEntities.size() - 2;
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
}
