package com.lanredor.academy.onetake.ui.helper;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditImageHolder;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helper for the video edit screen. It keeps the image strip's scroll offset, the audio scroll and
 * the centre-line indicators in step. One second of footage takes IMAGE_UNIT_WIDTH pixels of
 * strip.
 */
public class VideoEditHelper {  //视频编辑页的辅助类
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44.0f);
    public static final BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1);//100ms
    private Context mContext;
    private int mImagesScrollX;
    private int mMaxScrollX;
    // 插入位置
    private int insertPosition;
    // 视频中心偏移量
    private int VIDEO_HALF_SCREEN;
    // 音频的滑动距离
    private int mAudioScrollX;

    // 画面是否自动滑动
    private boolean isSlideVideoAutoScrolling;
    // 上一次对齐时需要滑动的距离
    private int lastNeedScrollX;
    //记录跳转
    private boolean isJumpToNearby;
    private boolean isTouch = false;

    private int mVideoMuteIndicatorHeight = DensityUtil.dip2px(30.0f);
    private int mVideoMuteIndicatorBottomMargin = DensityUtil.dip2px(57.0f);
    //音频静音标记
    private int mAudioMuteIndicatorHeight = DensityUtil.dip2px(44.0f);
    private int mAudioMuteIndicatorBottomMargin = DensityUtil.dip2px(4.0f);
    private boolean isAutoScrolling = false;
    private boolean isSliding = false;
    private HashMap<LongVideosModel, int[]> mModelListHashMap;
    private ArrayList<VideoEditImageEntity> mImageEntities;
    private VideoEditImageAdapter mVideoEditImageAdapter;
    private LinearLayoutManager mImagesLayoutManager;

    private RecyclerView mImagesRecyclerView;

    private boolean needResetOutTextModel = false;//滑动停止时是否需要重置作用域
    private int needResetOutScrollX;//重置作用域时使用的scrollX

    private ChangeOtherCallback mChangeOtherCallback;
    private boolean isMusicEdit;

    //滑动时需要校验缺失素材
    private boolean needCheckMissingFootage;
    // videoMute
    private View videoMuteIndicator;
    private View videoMuteIndicatorCover;
    private View audioMuteIndicator;
    private VideoAudioPlaybackManager manager;
    private TextView videoMuteTv;
    private int ALL_MUTE_TV_WIDTH;

    private LongVideosModel curSelectVideo;

    private int screenWidth;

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
        if (arr[0] == 1) {
            if (arr[1] == 0) {
                //未靠近音频边缘，恢复默认高度
                if (mAudioMuteIndicatorHeight != DensityUtil.dip2px(44f)) {
                    mAudioMuteIndicatorHeight = DensityUtil.dip2px(44f);
                    mAudioMuteIndicatorBottomMargin = DensityUtil.dip2px(4f);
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
        arr[0] = 0;
        arr[1] = 0;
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
                    arr[1] = 1;
                    arr[2] = getAudioLineHeightByOffset(differL);
                    // The bottom margin grows by half the height lost, which keeps the line's
                    // vertical centre where the full 44 dp line sits.
                    arr[3] = DensityUtil.dip2px(4f) + (DensityUtil.dip2px(44f) - arr[2]) / 2;
                } else if (differR <= radius) {
                    arr[1] = 1;
                    arr[2] = getAudioLineHeightByOffset(differR);
                    arr[3] = DensityUtil.dip2px(4f) + (DensityUtil.dip2px(44f) - arr[2]) / 2;
                }

                arr[0] = 1;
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
}
