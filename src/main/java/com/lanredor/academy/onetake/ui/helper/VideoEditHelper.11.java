package com.lanredor.academy.onetake.ui.helper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.FilterView;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditImageHolder;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 底部素材编辑辅助类
 */

public class VideoEditHelper {
    private static final String TAG = VideoEditHelper.class.getSimpleName();

    //一秒的视频时间对应的实际长度
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44.0F);

    private static final int MISSING_FOOTAGE_IV_HALF_WIDTH = DensityUtil.dip2px(10.0F);

    //图片滑动的最小限制
    public static final BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1);


    private int VIDEO_HALF_SCREEN;

    private int VIDEO_MUTE_BUTTON_WIDTH;

    private int VIDEO_ADD_WIDTH;

    private int VIDEO_START_AND_END_EMPTY_WIDTH;

    private int VIDEO_MUTE_LEFT_EMPTY_WIDTH;

    private boolean isMusicEdit;

    private LinearLayoutManager mImagesLayoutManager;

    private ArrayList<VideoEditImageEntity> mImageEntities;

    //存放每个LongVideosModel在图片列表中的起止索引
    private HashMap<LongVideosModel, int[]> mModelListHashMap;

    private LongVideosModel curTextVideoModel;

    private float sumTime = 0;

    private boolean needCheckMissingFootage;

    private List<ImageView> missingFootageIvs;

    private RecyclerView mAudioRecyclerView;

    private VideoEditImageAdapter mVideoEditAudioAdapter;

    private LongVideosModel curSelectVideo;

    //需要隐藏左箭头的图片位置
    private ArrayList<Integer> needHideLeftArrowPos = new ArrayList<>();

    private int screenWidth;

    private int mImagesScrollX;

    private boolean isSlideVideoAutoScrolling;


    private VideoAudioPlaybackManager manager;

    private VideoEditImageAdapter mVideoEditImageAdapter;


    private ChangeOtherCallback mChangeOtherCallback;

    /**
     * 根据操作数据对总Image进行刷新,视频编辑图片刷新
     *
     * @param model                新添加或者截取后的对象
     * @param keepAudioRecyclesPos 是否保持音频列表位置不动，不重置到起点
     */
    public void refreshVideosView(List<LongVideosModel> model, boolean keepAudioRecyclesPos) {

        if (model == null) return;

        // Read before the map is cleared, so the old selection's index range can be restored after
        // the rebuild. A model marked for split replaces it below.
        int[] selectPos = null;
        //刷新之前，可能已经有了选中的Video，所以获取它的位置索引
        if (curSelectVideo != null)
            selectPos = mModelListHashMap.get(curSelectVideo);

        //清空后重新赋值
        mImageEntities.clear();
        mModelListHashMap.clear();
        needHideLeftArrowPos.clear();
        sumTime = 0;

        // The list always starts with a blank entity and a mute or add entity, so clip frames
        // begin at index 2.
        VideoEditImageEntity startEntity = new VideoEditImageEntity(278);
        startEntity.setWhite_area_type(0);

        if (isMusicEdit) {
            startEntity.setEmpty_type_width(VIDEO_MUTE_LEFT_EMPTY_WIDTH);
        } else {
            startEntity.setEmpty_type_width(VIDEO_START_AND_END_EMPTY_WIDTH);
        }

        mImageEntities.add(startEntity);

        if (isMusicEdit) {
            VideoEditImageEntity emptyEntity = new VideoEditImageEntity(275);
            emptyEntity.setWhite_area_type(0);
            emptyEntity.setAdd_type_width(VIDEO_MUTE_BUTTON_WIDTH);
            emptyEntity.setVideoMuteOn(manager.isAllVideoMute());
            mImageEntities.add(emptyEntity);
        } else {
            VideoEditImageEntity addEntity = new VideoEditImageEntity(276);
            addEntity.setWhite_area_type(0);
            addEntity.setAdd_type_width(VIDEO_ADD_WIDTH);
            mImageEntities.add(addEntity);
        }


        //添加/刷新所有视频
        for (int i = 0, len = model.size(); i < len; i++) {

            LongVideosModel curModel = model.get(i);
            int[] indexs = new int[2];
            sumTime += curModel.getCurrentDuration();
            long totalDuration = curModel.getTotalDuration();
            curModel.getStartTimeMs();
            long showStartTime = curModel.getShowStartTime();
            long currentDuration = curModel.getCurrentDuration();
            float totalValue = getVideoValue(totalDuration);
            float start = getVideoStartValue(showStartTime);
            float end = getVideoEndValue(showStartTime + currentDuration);

            // Index of the entity just before this model's frames (the add/mute slot or the
            // previous model's last frame). refreshMissingFootage adds one to reach the first
            // frame.
            indexs[0] = mImageEntities.size() - 1;
            int startInt = start == 0 ? (int) start : (int) start;
            int endInt = (int) (end + (1 - IMAGE_SLIDE_MIN_EXPANSION.floatValue()));
            // Frames run from floor(start) up to, but not including, end + 0.9 truncated, so any
            // tail of 0.1 s or more gets its own frame. Example: start 2.3, end 5.05 gives endInt
            // 5, frames 2..4; end 5.2 gives endInt 6.
            for (int j = startInt; j < endInt; j++) {

                VideoEditImageEntity entity = new VideoEditImageEntity(274);
                entity.setTimeIndex(j);
                entity.setCircleCoverType(0);
                //按整秒取图片时间
                long imageTime = ((startInt * 1000 + (j - startInt) * 1000) / 1000 * 1000);
                entity.setImageTime(imageTime);

                //如果是第一张图片中的一个
                if (j == startInt) {
                    entity.setCircleCoverType(1);

                    //设置加速或者变速效果图
                    if (curModel.getVideoSpeedUp() != FilterView.VideoSpeedup.NORMAL ||
                            curModel.getZoomStart() != 1 || curModel.getZoomEnd() != 1) {
                        entity.setShowEffectImage(true);
                    }

                    float showStart = sub(start, startInt);
                    if (showStart < 0) showStart = 0;

                    entity.setShowStart(showStart);

                    if (start == 0) {
                        // Hides the right arrow on the slot before the clip when the clip starts
                        // at zero, so it cannot be dragged further left.
                        mImageEntities.get(indexs[0]).setHideRightArrowImage(true);
                    } else {
                        mImageEntities.get(indexs[0]).setHideRightArrowImage(false);
                    }
                }

                //第一张显示不足一半时，与第二张合并
                if (j == startInt + 1) {
                    ArrayList<VideoEditImageEntity> list_temp = mImageEntities;
                    VideoEditImageEntity endEntity = list_temp.get(list_temp.size() - 1);
                    float showStart = endEntity.getShowStart();

                    // A first frame showing more than half its own width is folded into the next
                    // slot: the earlier entity takes index j and this second's image, and its
                    // showStart becomes negative. The new entity for j is never added.
                    if (showStart > 0.5f) {

                        showStart = sub(showStart, 1);
                        endEntity.setShowStart(showStart);
                        endEntity.setTimeIndex(j);
                        endEntity.setImageTime(imageTime);

                        // If the merged slot is also the last one, the merged entity must carry
                        // the end marker and showEnd, because the loop continues past the normal
                        // end handling.
                        if (j == endInt - 1) {
                            if (endEntity.getCircleCoverType() == 1) {
                                endEntity.setCircleCoverType(3);
                            } else {
                                endEntity.setCircleCoverType(2);
                            }
                            endEntity.setShowEnd(sub(end, endInt - 1));
                        }
                        LogUtil.d(TAG, String.format(" j : %s , showStart : %s , showEnd : %s , imageTime: %s ", j, endEntity.getShowStart(), endEntity.getShowEnd(), endEntity.getImageTime()));
                        continue;
                    }
                }

                //设置结束点数据
                if (j == endInt - 1) {

                    if (entity.getCircleCoverType() == 1) {
                        entity.setCircleCoverType(3);
                    } else {
                        entity.setCircleCoverType(2);
                    }

                    float showEnd = sub(end, endInt - 1);

                    // A last frame showing under half is not added. The previous entity becomes
                    // the end and stretches by one unit, so showEnd is 1 + fraction, e.g. 0.3
                    // gives 1.3.
                    if (showEnd < 0.5) {

                        //显示不足一半时，由上一张图片作为结束图片
                        ArrayList<VideoEditImageEntity> list_temp = mImageEntities;
                        int list_index = list_temp.size() - 1;
                        VideoEditImageEntity endEntity = list_temp.get(list_index);
                        endEntity.setShowEnd(showEnd + 1);

                        if (endEntity.getCircleCoverType() == 1) {
                            endEntity.setCircleCoverType(3);
                        } else {
                            endEntity.setCircleCoverType(2);
                        }

                        LogUtil.d(TAG, String.format(" j : %s , showStart : %s , showEnd : %s , imageTime: %s ", j, entity.getShowStart(), entity.getShowEnd(), endEntity.getImageTime()));
                        continue;
                    } else {
                        entity.setShowEnd(showEnd);
                    }
                }
                entity.setLongVideosModel(curModel);
                if(curModel.mediaType == 2){
                    entity.setImageTime(0);
                }
                mImageEntities.add(entity);
            }

            // Exclusive end: one past this model's last frame. The same index is where the left
            // arrow is hidden when the clip reaches its full length.
            indexs[1] = mImageEntities.size();

            if (end >= totalValue) {
                // Positions are applied only after the trailing add and end entities exist,
                // because indexs[1] of the last model points at one of them.
                needHideLeftArrowPos.add(indexs[1]);
            }

            mModelListHashMap.put(curModel, indexs);

            //标记为待选中的视频在刷新后被选中
            if (curModel.isSelectedForSplit()) {
                curModel.setSelectedForSplit(false);
                curSelectVideo = curModel;
                measureSelectedStartAndEndX();
                if (mChangeOtherCallback != null)
                    mChangeOtherCallback.onVideoSelectAreaShownOrHide(true, model.size() == 1, getCurSelectVideo());
                selectPos = indexs;
            }

            if (curModel.getVideoVolume() == 0) {
                refreshVideoHolderMute(curModel);
            }
        }

        // A trailing add entity exists only outside music edit. In music edit, the end blank is
        // half a screen wide instead.
        if (!isMusicEdit) {
            VideoEditImageEntity addEntity = new VideoEditImageEntity(276);
            addEntity.setWhite_area_type(0);
            addEntity.setAdd_type_width(VIDEO_ADD_WIDTH);
            mImageEntities.add(addEntity);
        }

        VideoEditImageEntity endEntity = new VideoEditImageEntity(278);
        endEntity.setWhite_area_type(0);
        if (!isMusicEdit) {
            endEntity.setEmpty_type_width(VIDEO_START_AND_END_EMPTY_WIDTH);
        } else {
            endEntity.setEmpty_type_width(VIDEO_HALF_SCREEN);
        }
        endEntity.setBgColor(ContextCompat.getColor(App.getContext(),R.color.colorGray));
        mImageEntities.add(endEntity);

        for (Integer i : needHideLeftArrowPos) {
            mImageEntities.get(i).setHideLeftArrowImage(true);
        }
        // Notify before restoring the selection and scroll bounds, which read positions in the
        // rebuilt list.
        mVideoEditImageAdapter.notifyDataSetChanged();

        //之前如果选中了一个视频的单独截取，在新的数据中恢复selectedarea
        if (selectPos != null) {
            setAreaSelected(selectPos);
        }


        // These follow the image list, so they run after it is fully rebuilt. The audio and text
        // bars are positioned against sumTime, which is only final here.
        calculateMaxScrollX();
        prepareNearbyJumpData();

        //刷新刻度
        refreshTimesView();

        //刷新音乐，截取或者拼接视频，可能会使得音乐的位置有所偏移，需要重新报告音乐条的位置
        refreshAudioView(!keepAudioRecyclesPos);

        //刷新文本
        refreshTextView(getTextVideosModels(), curTextVideoModel, true);

        if (needCheckMissingFootage)
            refreshMissingFootage();
    }

    private void refreshMissingFootage() {

        int firstVisibleItemPosition = mImagesLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mImagesLayoutManager.findLastVisibleItemPosition();
        Set<LongVideosModel> videosModels = mModelListHashMap.keySet();
        int ivCount = 0;
        // With no indicator views there is nothing to place, and the views already shown are left
        // unhidden.
        if (!TextUtil.isValidate(missingFootageIvs)) return;
        if (TextUtil.isValidate(videosModels)) {
            for (LongVideosModel videosModel : videosModels) {
                if (!videosModel.isVideoFileExist()) {

                    int[] position = mModelListHashMap.get(videosModel);
                    //取实际第一张和最后一张图片的位置，排除VideoMute和Add
                    int startIndex = position[0] + 1;
                    int endIndex = position[1] - 1;

                    // Only models whose frame range overlaps the visible range get an indicator.
                    // Each gets one view, taken in order from missingFootageIvs.
                    if (startIndex <= lastVisibleItemPosition && endIndex >= firstVisibleItemPosition) {
                        // When the pool is used up, the callback may grow it. If the pool cannot
                        // grow, this model is skipped.
                        if (ivCount >= missingFootageIvs.size()) {
                            if (mChangeOtherCallback == null) continue;
                            if (!mChangeOtherCallback.onNeedAddOneMissingFootageIv()) continue;
                        }
                        ImageView iv = missingFootageIvs.get(ivCount);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv.getLayoutParams();

                        int[] startLocation = new int[2];
                        int[] endLocation = new int[2];
                        int endX;
                        int startX;

                        // Each branch centres the indicator on the visible part of the clip. The
                        // offset of 5 dp on each side trims the frame padding, and subtracting the
                        // half width centres the view.
                        if (startIndex >= firstVisibleItemPosition && endIndex <= lastVisibleItemPosition) {
                            //起止都在可见范围内，取两者的中点
                            View startView = mImagesLayoutManager.findViewByPosition(startIndex);
                            if (startView == null) continue;
                            startView.getLocationOnScreen(startLocation);
                            startX = startLocation[0] + DensityUtil.dip2px(5);

                            View endView = mImagesLayoutManager.findViewByPosition(endIndex);
                            if (endView == null) continue;
                            endView.getLocationOnScreen(endLocation);
                            endX = endLocation[0] - DensityUtil.dip2px(5) + endView.getMeasuredWidth();
                            if (startX < 0) {
                                if (endX < screenWidth) {
                                    layoutParams.leftMargin = endX / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                                } else {
                                    layoutParams.leftMargin = screenWidth / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                                }
                            } else {
                                if (endX <= screenWidth) {
                                    layoutParams.leftMargin = startX + (endX - startX) / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                                } else {
                                    layoutParams.leftMargin = startX + (screenWidth - startX) / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                                }
                            }
                        } else if (startIndex <= firstVisibleItemPosition && endIndex <= lastVisibleItemPosition) {

                            View endView = mImagesLayoutManager.findViewByPosition(endIndex);
                            if (endView == null) continue;
                            endView.getLocationOnScreen(endLocation);
                            endX = endLocation[0] - DensityUtil.dip2px(5) + endView.getMeasuredWidth();

                            if (endX <= screenWidth) {
                                layoutParams.leftMargin = endX / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                            } else {
                                layoutParams.leftMargin = screenWidth / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                            }

                            // Keeps the indicator from passing the clip's right edge when the clip
                            // is mostly scrolled off to the left.
                            if (layoutParams.leftMargin + MISSING_FOOTAGE_IV_HALF_WIDTH * 2 > endX) {
                                layoutParams.leftMargin = endX - 2 * MISSING_FOOTAGE_IV_HALF_WIDTH;
                            }

                        } else if (startIndex >= firstVisibleItemPosition && endIndex > lastVisibleItemPosition) {

                            View startView = mImagesLayoutManager.findViewByPosition(startIndex);
                            if (startView == null) continue;
                            startView.getLocationOnScreen(startLocation);
                            startX = startLocation[0] + DensityUtil.dip2px(5);

                            int startMarginLeft;
                            if (startX < 0) {
                                startMarginLeft = (screenWidth) / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                            } else {
                                startMarginLeft = (screenWidth - startX) / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                            }

                            // Keeps at least 5 dp between the clip's start and the indicator.
                            if (startMarginLeft < DensityUtil.dip2px(5)) {
                                startMarginLeft = DensityUtil.dip2px(5);
                            }
                            if (startX >= 0)
                                startMarginLeft += startX;
                            layoutParams.leftMargin = startMarginLeft;

                        } else if (startIndex < firstVisibleItemPosition && endIndex > lastVisibleItemPosition) {
                            layoutParams.leftMargin = (screenWidth) / 2 - MISSING_FOOTAGE_IV_HALF_WIDTH;
                        } else {
                            LogUtil.d(TAG, "CHECK THE CASE");
                        }

                        iv.setLayoutParams(layoutParams);
                        iv.setVisibility(View.VISIBLE);
                        ivCount++;
                    }
                }
            }
            // Hides pooled views not used on this pass so that stale indicators disappear.
            for (; ivCount < missingFootageIvs.size(); ivCount++) {
                missingFootageIvs.get(ivCount).setVisibility(View.GONE);
            }
        }
    }

    private void refreshAudioModelData(LongVideosModel audioModel, VideoEditImageEntity audioEntity, List<LongVideosModel> audioModels, int i) {

        if (!TextUtil.isValidate(audioModels)) return;
        int audioCount = audioModels.size();

        long audioStartTimeMs = audioModel.getAudioStartTime();
        long duration = audioModel.getAudioDuration();
        long audioEndTimeMs = audioStartTimeMs + duration;

        // One second maps to IMAGE_UNIT_WIDTH pixels. For example, 2500 ms gives 2.5 units.
        audioEntity.setMusicWaveContentWidth((int) (div(duration, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH));

        if (i == 0) {
            if (audioStartTimeMs != 0) {
                audioEntity.setLeftWidth((int) (div(audioStartTimeMs, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
            } else {
                audioEntity.setLeftWidth(0);
            }
        } else {
            if (!audioModel.isJustSeeForAudio()) {
                //找到上一个有效的音频模型，然后比对上一个的结束位置和当前的开始位置：
                //1. 有相互覆盖的部分，当前音频紧接上一个，两者之间没有剩余空间
                //2. 存在空间，再设定Left Width
                //当找不到有效的上一个音频时，按开始时间设定Left Width

                int j = i - 1;
                LongVideosModel preModel = audioModels.get(j);
                while (!preModel.isAudioDataValid() && j > 0) {
                    j--;
                    preModel = audioModels.get(j);
                }

                if (preModel.isAudioDataValid()) {
                    long preModelEndTimeMs = preModel.getAudioStartTime() + preModel.getAudioDuration();
                    if (audioModel.getAudioStartTime() > preModelEndTimeMs) {
                        int width = (int) (div(audioModel.getAudioStartTime() - preModelEndTimeMs, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH);
                        audioEntity.setLeftWidth(width);
                    } else {
                        // An overlap is removed by moving this audio's start to the previous one's
                        // end. This changes the model, not just the layout.
                        audioModel.setAudioStartTime(preModelEndTimeMs);
                        audioEntity.setLeftWidth(0);
                    }
                } else {
                    if (audioStartTimeMs != 0) {
                        audioEntity.setLeftWidth((int) (div(audioStartTimeMs, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
                    } else {
                        audioEntity.setLeftWidth(0);
                    }
                }
            }
        }

        audioEntity.setMusicBgCoverWidth(audioEntity.getLeftWidth() + audioEntity.getMusicWaveContentWidth());

        // The last real audio entry pads to the end of the video: one unit plus spacing, plus the
        // gap sumTime − end in units. The background cover takes only the gap.
        if (!audioModel.isJustSeeForAudio() && i == audioCount - 1) {
            audioEntity.setRightWidth(IMAGE_UNIT_WIDTH + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE);

            if (!(audioEndTimeMs == sumTime)) {
                int width = (int) (div(sumTime - audioEndTimeMs, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH);
                audioEntity.setRightWidth(audioEntity.getRightWidth() + width);
            }
            audioEntity.setMusicBgCoverWidth(audioEntity.getMusicBgCoverWidth() + audioEntity.getRightWidth() - IMAGE_UNIT_WIDTH - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE);
        } else {
            // When the last entry is view-only, the entry before it pads to the end of the video
            // instead, without the extra unit.
            if (i == audioCount - 2) {
                if (audioModels.get(audioCount - 1).isJustSeeForAudio()) {
                    audioEntity.setRightWidth(0);

                    if (!(audioEndTimeMs == sumTime)) {
                        int width = (int) (div(sumTime - audioEndTimeMs, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH);
                        audioEntity.setRightWidth(audioEntity.getRightWidth() + width);
                    }
                    audioEntity.setMusicBgCoverWidth(audioEntity.getMusicBgCoverWidth() + audioEntity.getRightWidth());
                }
            }
        }

        audioEntity.setEmpty_type_width(audioEntity.getMusicWaveContentWidth() + audioEntity.getLeftWidth() + audioEntity.getRightWidth());
    }


    //音频编辑图片刷新
    private void refreshAudioView(List<LongVideosModel> audioModels) {

        refreshAudioEntities(audioModels);
        mVideoEditAudioAdapter.notifyDataSetChanged();
        // Scroll syncing is skipped while the video strip auto-scrolls. It is posted so that it
        // runs after the adapter's layout pass.
        if (!isSlideVideoAutoScrolling) {
            mAudioRecyclerView.post(() -> {
                calculateExactlyAudioScrollX();
                relateScroll(mImagesScrollX, 0);
            });
        }
    }
}
