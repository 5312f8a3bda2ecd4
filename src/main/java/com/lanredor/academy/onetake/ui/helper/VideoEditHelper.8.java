package com.lanredor.academy.onetake.ui.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.custom.videoedit.VolumeSlideView;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditTextHolder;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoEditHelper {
    private static final String TAG = VideoEditHelper.class.getSimpleName();
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44);
    public static final BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1);
    int defaultVideoLineBottomMargin = DensityUtil.dip2px(86);
    // 减去touchView高度的一半
    int defaultVideoTouchBottomMargin = (int) (
            defaultVideoLineBottomMargin - DensityUtil.dip2px(35) * 1f / 2);
    int defaultAudioLineBottomMargin = DensityUtil.dip2px(48);
    int defaultAudioTouchBottomMargin = (int) (
            defaultAudioLineBottomMargin - DensityUtil.dip2px(35) * 1f / 2);

    private VolumeSlideView videoVolumeTouch;
    private VolumeSlideView audioVolumeTouch;
    private View videoVolumeLine;
    private View audioVolumeLine;

    private RecyclerView mAudioRecyclerView;
    private ArrayList<VideoEditImageEntity> mAudioEntities;

    private ArrayList<VideoEditImageEntity> mImageEntities;
    private VideoEditImageAdapter mVideoEditImageAdapter;
    private boolean isJumpToNearby;
    private ChangeOtherCallback mChangeOtherCallback;
    private VideoAudioPlaybackManager manager;
    // RecyclerView相关
    private LinearLayoutManager mImagesLayoutManager;
    private int mImagesScrollX;
    /**
     * 时间文字view
     */
    private TextView videoDurationTv;
    private int screenWidth;
    private HashMap<LongVideosModel, int[]> mModelListHashMap;
    /**
     * true:音乐编辑, false:视频编辑
     */
    private boolean isMusicEdit;
    private LongVideosModel curSelectVideo;
    private LongVideosModel mCurSelectAudioModel;
    int curSelectAudioModelPosition = -1;
    private float videoVolumeSlideUnit, audioVolumeSlideUnit;

    //刷新拖动view,  参数为0到1
    private void setAudioVolumeTouchView(int lineWidth, int lineMarinLeft, int touchMarinLeft, float volume,
                                         int color) {
        // 注意: 因为10代表100%,所以乘以10
        float tempBottom = sub(1, volume) * 10 * audioVolumeSlideUnit;
        // tempBottom is how far the line drops below its default bottom margin. With a volume of
        // 0.5 and a slide unit of 6px, that is (1 − 0.5) × 10 × 6 = 30px, so the line margin
        // becomes 86dp − 30. At volume 1 the drop is 0, and at volume 0 it is 10 units.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) audioVolumeLine.getLayoutParams();
        if (lineWidth >= 0) layoutParams.width = lineWidth;

        if (lineMarinLeft >= 0) layoutParams.leftMargin = lineMarinLeft;

        layoutParams.bottomMargin = (int) (defaultAudioLineBottomMargin - tempBottom);
        audioVolumeLine.setLayoutParams(layoutParams);
        // The audio line is hidden whatever the volume, so only its layout is kept in step with
        // the touch view.
        audioVolumeLine.setVisibility(View.GONE);
        layoutParams = (FrameLayout.LayoutParams) audioVolumeTouch.getLayoutParams();
        // Only this exact sentinel leaves the touch view's left margin unchanged, so other
        // negative values are still applied. The refresh callers pass it to keep the current
        // horizontal position.
        if (touchMarinLeft != -2147483647) {

            layoutParams.leftMargin = touchMarinLeft;
        }

        layoutParams.bottomMargin = (int) (defaultAudioTouchBottomMargin - tempBottom);
        audioVolumeTouch.setLayoutParams(layoutParams);
        audioVolumeTouch.setVolumeTvText(getVolumeTextString(volume));
        // A color of -1 keeps the slide color that is already set.
        if (color != -1) {
            audioVolumeTouch.setVolumeSlideColor(color);
        }
    }

    private void setVideoVolumeTouchView(int lineWidth, int lineMarinLeft, int touchMarinLeft, float volume) {
        // 注意: 因为10代表100%,所以乘以10
        float tempBottom = sub(1, volume) * 10 * videoVolumeSlideUnit;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoVolumeLine.getLayoutParams();
        // A negative width or left margin, such as the refresh sentinel, keeps the current value.
        // The bottom margin is always recomputed from the volume.
        if (lineWidth >= 0) layoutParams.width = lineWidth;

        if (lineMarinLeft >= 0) layoutParams.leftMargin = lineMarinLeft;

        layoutParams.bottomMargin = (int) (defaultVideoLineBottomMargin - tempBottom);
        videoVolumeLine.setLayoutParams(layoutParams);
        // The line shows only for volumes strictly between 0 and 1. Exact float comparison is
        // used, so the volume must be set to exactly 0 or 1 to hide it.
        if (volume == 0 || volume == 1) videoVolumeLine.setVisibility(View.GONE);
        else videoVolumeLine.setVisibility(View.VISIBLE);

        layoutParams = (FrameLayout.LayoutParams) videoVolumeTouch.getLayoutParams();
        if (touchMarinLeft >= 0) layoutParams.leftMargin = touchMarinLeft;

        layoutParams.bottomMargin = (int) (defaultVideoTouchBottomMargin - tempBottom);
        videoVolumeTouch.setLayoutParams(layoutParams);
        videoVolumeTouch.setVolumeTvText(getVolumeTextString(volume));
    }

    public static String getVolumeTextString(float volume) {
        // The value is truncated, not rounded, so 0.999 shows as "99%". The pattern "%%" prints a
        // literal percent sign.
        return String.format("%s%%", (int) (volume * 100));
    }

    private void refreshVideoVolumeView(float volume) {
        // Passing the sentinel for every position argument changes only the vertical position and
        // the text, which follow the volume.
        setVideoVolumeTouchView(-2147483647, -2147483647, -2147483647, volume);
    }

    private void refreshAudioVolumeView(float volume) {
        setAudioVolumeTouchView(-2147483647, -2147483647, -2147483647, volume, -1);
    }

    private void dealImageTypeItemClick(int position) {
        // While text is in select mode, a click only clears that mode and does nothing else.
        if (clearIfIsInTextSelectModel()) return;

        VideoEditImageEntity videoEditImageEntity = mImageEntities.get(position);
        /** 点击video选中区域*/
        if (videoEditImageEntity.getViewType() == 274) {
            LongVideosModel longVideosModel = videoEditImageEntity.getLongVideosModel();
            // 如果点击同一个视频区域
            if (curSelectVideo == longVideosModel) {
                // Clicking the already selected video toggles the selection off and hides its
                // duration and volume views.
                clearCurSelectVideoAndAudio();
                hideDurationTvView();
                hideVideoVolumeTouchView();
            } else {
                // 先把之前选中的区域的状态重置为非选中
                if (curSelectVideo != null) {
                    // The old area is reset before curSelectVideo is replaced, because the map
                    // lookup needs the old model as its key.
                    int[] oldVideoPosX = mModelListHashMap.get(curSelectVideo);
                    restoreAreaUnSelected(oldVideoPosX);
                }
                curSelectVideo = longVideosModel;
                // The selected start and end X are measured before the duration text is
                // positioned, and before the area is marked selected.
                measureSelectedStartAndEndX();
                // 算出时长tv显示的位置
                findVideoDurationTvShowRect(curSelectVideo);
                // The volume slider is offered only when the mediaType is 0. For other types it is
                // hidden.
                if (longVideosModel.mediaType == 0) refreshVideoVolumeTouchView();

                else hideVideoVolumeTouchView();

                isJumpToNearby = jumpToNearbySelected();
                int[] newVideoPosX = mModelListHashMap.get(curSelectVideo);
                setAreaSelected(newVideoPosX);
                findMusicSelectedPosition();
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.onVideoSelectAreaShownOrHide(true,
                                                                      getVideoLongVideosModels().size() == 1,
                                                                      getCurSelectVideo());
                }
            }
        }
        // 点击添加区域
        else if (videoEditImageEntity.getViewType() == 276) {
            if (mChangeOtherCallback != null) {
                /** 如果在position 1 的menu上点击,插入position 为 0, 否则插入到最后*/
                int insertPos = position == 1 ? 0 : getVideoLongVideosModels().size();
                mChangeOtherCallback.onAddVideosClick(insertPos);
            }
        }
        //点击取消区域选中
        else if (videoEditImageEntity.getViewType() == 278) {
            clearIfExistSelect();
        }
        /**点击静音按钮 */
        else if (videoEditImageEntity.getViewType() == 275) {
            boolean isVideoMuteOn = dealVideoMuteClick(videoEditImageEntity);
            // Turning mute on drops the current video selection, so no volume slider stays shown
            // for a muted track.
            if (isVideoMuteOn) {
                clearCurSelectVideo();
            }
            refreshVisibleVideoItem();
            refreshVideoVolumeTouchView();
            mVideoEditImageAdapter.notifyItemChanged(position);

            if (mChangeOtherCallback != null) {
                // The mute text position is refreshed before the callback is notified, so the
                // listener sees the updated layout.
                refreshVideoMuteTvPos();
                mChangeOtherCallback.onVideoMuteClick(isVideoMuteOn, isMusicEdit);
            }
            onSwitchMute();

        }
    }

    /**
     * 处理视频的静音
     */
    private boolean dealVideoMuteClick(VideoEditImageEntity videoEditImageEntity) {
        boolean isVideoMuteOn = videoEditImageEntity.isVideoMuteOn();
        // The entity flag and the playback manager are both flipped to the same new state. The
        // return value is that new state: true means muted now.
        videoEditImageEntity.setVideoMuteOn(!isVideoMuteOn);
        manager.setAllVideoMute(!isVideoMuteOn);
        return (!isVideoMuteOn);
    }

    /**
     * 清除 音频volume的临时选择
     */
    private void clearMusicTempUiData() {
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        int size = audioLongVideoModels.size();
        for (int i = 0; i < size; i++) {
            LongVideosModel audioModel = audioLongVideoModels.get(i);
            clearAudioModelVolumesSelect(audioModel);
        }
    }

    /**
     * 只针对UI
     * 清除当前model的Selected标记
     */
    private void clearAudioModelVolumesSelect(LongVideosModel audioLongVideoModel) {
        // A null model or a null volume list is skipped without error.
        if (null == audioLongVideoModel) {
            return;
        }
        ArrayList<LongVideosModel.AudioVolume> audioVolumes = audioLongVideoModel.getAudioVolumes();
        if (null == audioVolumes) {
            return;
        }
        int length = audioVolumes.size();
        for (int i = 0; i < length; i++) {
            audioVolumes.get(i).setSelected(false);
        }
    }

    /**
     * 用于判断选中音乐区域
     */
    private void findMusicSelectedPosition() {
        if (null == curSelectVideo) {
            return;
        }
        // Selection flags left over from an earlier pick are cleared before new volumes are
        // marked.
        clearMusicTempUiData();
        List<LongVideosModel> videosModelList = getVideoLongVideosModels();
        int videoSelectedPos = videosModelList.indexOf(curSelectVideo);
        // startTime is the sum of the durations before the selected video. For durations 3000,
        // 2000 and 4000 with the third one selected, startTime is 5000 and endTime is 9000. This
        // relies on curSelectVideo being in the list, because indexOf returns -1 otherwise and
        // startTime then stays 0.
        long startTime = 0;
        for (int i = 0; i < videoSelectedPos; i++) {
            startTime += videosModelList.get(i).getCurrentDuration();
        }
        long endTime = startTime + curSelectVideo.getCurrentDuration();

        boolean isStartVolumeLocated = false; // 判断第一个volume是否已经定位
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        int length = audioLongVideoModels.size();
        LongVideosModel.AudioVolume oldVolume = null; //记录定位到的volume
        LongVideosModel.AudioVolume middleVolume = null; //记录定位到的volume
        for (int i = 0; i < length; i++) {
            LongVideosModel tmp = audioLongVideoModels.get(i);
            long tmpAMusicEndTime = tmp.getAudioStartTime() + tmp.getAudioDuration();
            // CASE1: audio的头在videos头之前, 尾巴在videos头之后
            if (tmp.getAudioStartTime() <= startTime && tmpAMusicEndTime > startTime) {
                mCurSelectAudioModel = tmp; // 选中audio model
                curSelectAudioModelPosition = i;
                refreshCurSelectAudioEndPos();

                ArrayList<LongVideosModel.AudioVolume> audioVolumes = tmp.getAudioVolumes(); // audio model 的 volume list
                // Only the first volume that lies wholly inside [startTime, endTime] is marked. If
                // none fits, oldVolume stays null.
                if (tmpAMusicEndTime >= endTime) { // 如果audio 的尾部超过了videos, 找到落在videos中的volume
                    for (int j = 0, tmpSize = audioVolumes.size(); j < tmpSize; j++) {
                        LongVideosModel.AudioVolume audioVolume = audioVolumes.get(j);
                        if (audioVolume.getStartTime() >= startTime && audioVolume.getEndTime() <= endTime) {
                            audioVolume.setSelected(true);
                            oldVolume = audioVolume;
                            break;
                        }
                    }
                } else { // 如果audio 的尾部没有超过videos, 最后一个为选中
                    // When the audio ends before the video range does, its last volume is taken.
                    // This assumes the volume list is not empty.
                    oldVolume = audioVolumes.get(audioVolumes.size() - 1);
                    oldVolume.setSelected(true);
                }
                middleVolume = oldVolume;

                isStartVolumeLocated = true;
            }
            // CASE2: audio 的头在videos的头和尾之间, 找到videos中的区域
            else if (tmp.getAudioStartTime() >= startTime && tmp.getAudioStartTime() < endTime) {
                boolean needLocate = false;
                if (!isStartVolumeLocated) {
                    mCurSelectAudioModel = tmp;
                    curSelectAudioModelPosition = i;
                    refreshCurSelectAudioEndPos();
                    isStartVolumeLocated = true;
                    needLocate = true;
                }
                ArrayList<LongVideosModel.AudioVolume> audioVolumes = tmp.getAudioVolumes();
                for (int j = 0, tmpSize = audioVolumes.size(); j < tmpSize; j++) {
                    LongVideosModel.AudioVolume audioVolume = audioVolumes.get(j);
                    // 判断audioVolume的尾不超过videos的尾时 (也就是找到中间的audio部分)
                    if (audioVolume.getEndTime() <= endTime) {
                        audioVolume.setSelected(true);
                        if (needLocate) {
                            oldVolume = audioVolume;
                            middleVolume = oldVolume;
                        }
                    }
                }
            }
            // audio的头已超过videos的尾,则退出循环
            else if (tmp.getAudioStartTime() > endTime) {
                // The audio list is taken as sorted by start time, so the scan stops at the first
                // audio starting after the range. An audio that starts exactly at endTime matches
                // no case and is skipped.
                break;
            }
        }
        refreshAudioSelectPos(mAudioEntities, oldVolume, middleVolume);
        // 刷新拖动volume的view
        refreshAudioVolumeTouchView();
        measureAudioSelectedStartAndEndX();
        updateAudioSlideView(curSelectAudioModelPosition);
        refreshVisibleAudioItem();
        //更新 editButton
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.refreshAudioEditButton();
        }
    }

    /**
     * 计算最终时长显示的位置
     */
    private void findVideoDurationTvShowRect(LongVideosModel curSelectVideo) {
        // The duration text is shown only in video edit mode, and only for a model that is both in
        // the list and in the position map. Otherwise it is hidden.
        if (curSelectVideo != null && !isMusicEdit) {
            int size = getVideoLongVideosModels().size();
            int indexOf = getVideoLongVideosModels().indexOf(curSelectVideo);
            if (indexOf < 0 || indexOf >= size) {
                hideDurationTvView();
                return;
            }
            int[] itemWidthList = mModelListHashMap.get(curSelectVideo);
            if (itemWidthList == null) {
                hideDurationTvView();
                return;
            }
            // Index 1 of the map entry is used as the adapter position of the model's first item.
            int startPositionIndex = itemWidthList[1];
            int lastVisiblePosition = mImagesLayoutManager.findLastVisibleItemPosition();
            // If the start item lies past the last visible position, the text is placed at the
            // screen's right edge.
            int leftDistanceToScreenLeft = screenWidth;
            //如果该item是可见的,则获取它距离屏幕左边的距离
            if (startPositionIndex <= lastVisiblePosition) {
                View view = mImagesLayoutManager.findViewByPosition(startPositionIndex);
                int[] location = new int[2];
                if (view == null) {
                    // A position that is reported visible but has no laid-out view leaves the text
                    // as it is.
                    return;
                }
                view.getLocationOnScreen(location);
                leftDistanceToScreenLeft = location[0];
            }
            refreshDurationTvPosition(leftDistanceToScreenLeft, curSelectVideo.getCurrentDuration());
            return;
        }
        hideDurationTvView();

    }

    /**
     * 隐藏时长tv
     */
    private void hideDurationTvView() {
        if (videoDurationTv == null) return;

        if (videoDurationTv.getVisibility() == View.VISIBLE) videoDurationTv.setVisibility(View.GONE);
    }

    private String getDurationString(long duration) {
        return String.format("%s\"", div(duration, 1000));
    }

    /**
     * 修改time的左边距
     */
    private void changeDurationTvLeftMargin(int imageWidth, long originDuration) {
        if (videoDurationTv == null) {
            return;
        }
        String durationString = getDurationString(originDuration);
        videoDurationTv.setText(durationString);
        // This adds 0.1 × unit width × imageWidth to the existing margin cumulatively, so calling
        // it again shifts the text further each time. With a 44dp unit of 132px and imageWidth 2,
        // the margin grows by about 26px.
        int leftMargin = IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(IMAGE_UNIT_WIDTH * imageWidth))
                .intValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoDurationTv.getLayoutParams();
        layoutParams.leftMargin += leftMargin;
        videoDurationTv.setLayoutParams(layoutParams);
    }

    /**
     * 修改time的左边距
     *
     *  startPosition    开始的位置
     *  duration         时长
     */
    private void refreshDurationTvPosition(int startPosition, long duration) {
        if (videoDurationTv == null) return;

        float div = div(duration, 1000);
        // The selected width is 44dp per second. A 2500ms clip gives 2.5 × unit width.
        int videoWidth = (int) (IMAGE_UNIT_WIDTH * div); //选中区域的宽度
        String textContent = getDurationString(duration);
        videoDurationTv.setText(textContent);
        int tvWidth = (int) videoDurationTv.getPaint().measureText(textContent);
        // The text sits left of the start, with a 10dp gap, only when the area is at least the
        // text width plus 20dp. Otherwise it sits 20dp to the right.
        boolean showOnLeft = (videoWidth >= tvWidth + DensityUtil.dip2px(20)); //为true,显示在startPosition的左边, 否则显示在右边
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoDurationTv.getLayoutParams();
        if (showOnLeft) {
            layoutParams.leftMargin = startPosition - DensityUtil.dip2px(10) - tvWidth;
        } else {
            layoutParams.leftMargin = startPosition + DensityUtil.dip2px(20);
        }
        videoDurationTv.setLayoutParams(layoutParams);
        // 显示tv
        if (videoDurationTv.getVisibility() != View.VISIBLE) videoDurationTv.setVisibility(View.VISIBLE);
    }

    /**
     * 把text绑定到其圈中心所在的video上,并记录相对开始时间
     */
    private void checkAndBindRelateTextModelAndVideoModel() {
        List<LongVideosModel> videosModelList = getVideoLongVideosModels();
        if (TextUtil.isNull(videosModelList)) {
            return;
        }
        List<LongVideosModel> textVideosModels = getTextVideosModels();
        if (TextUtil.isNull(textVideosModels)) {
            return;
        }
        int videosSize = videosModelList.size();
        int textSize = textVideosModels.size();

        long currEndTime = 0; //当前的videos的尾部时间
        long currStartTime = 0; //当前的videos的头部时间
        int textIndex = 0;
        for (int i = 0; i < videosSize; i++) {
            LongVideosModel currVideoModel = videosModelList.get(i);
            // A text binds to the video whose range [start, end] contains the text's circle
            // center. Texts are scanned in order from textIndex, so the text list must be sorted
            // by start time.
            currEndTime += currVideoModel.getCurrentDuration();

            for (int j = textIndex; j < textSize; j++) {
                LongVideosModel textModel = textVideosModels.get(j);
                long startTimeMs = textModel.getStartTimeMs();
                long centrePos = (long) (startTimeMs + VideoEditTextHolder.TEXT_CIRCLE_CENTER_PERCENT * 1000); //圈圈的中心位置
                // A center exactly on a shared boundary binds to the earlier video, because the
                // check against currEndTime comes first.
                if (centrePos > currEndTime) break; //超出当前videos的尾部,跳出
                else if (centrePos >= currStartTime) {
                    textModel.setPointToVideoModel(currVideoModel);
                    long relateStart = textModel.getStartTimeMs() - currStartTime;
                    textModel.setRelateStartTime(relateStart);
                    LogUtil.d(TAG,
                              String.format(" checkAndBindRelateTextModelAndVideoModel  relateStartTime : %s ",
                                            relateStart));
                    textIndex = j + 1;
                }
            }
            currStartTime += currVideoModel.getCurrentDuration();
        }
    }

    /**
     * 排序之后调用
     *
     * 按text绑定的video的新顺序重新计算text的开始时间,并重新排列text
     */
    public List<LongVideosModel> resetTextPosAfterOrder(List<LongVideosModel> newVideosModelList) {
        if (TextUtil.isNull(newVideosModelList)) return null;
        List<LongVideosModel> textVideosModels = getTextVideosModels();
        if (TextUtil.isNull(textVideosModels)) return null;
        LogUtil.d("videosModelList : " + newVideosModelList.toString());

        ArrayList<LongVideosModel> textAfterOrder = new ArrayList<>();
        int videoSize = newVideosModelList.size();
        int textSize = textVideosModels.size();

        long currEndTime = 0; //当前的videos的尾部时间
        for (int i = 0; i < videoSize; i++) {
            LongVideosModel videosModel = newVideosModelList.get(i);
            for (int j = 0; j < textSize; j++) {
                LongVideosModel textModel = textVideosModels.get(j);
                if (textModel.getPointToVideoModel() == videosModel) {
                    long startTimeMs = textModel.getStartTimeMs();
                    // A text's new start is the new start of its bound video plus its saved
                    // relative offset. Texts with no bound video, or bound to a video that is not
                    // in the new list, are dropped from the result.
                    long newStartTime = currEndTime + textModel.getRelateStartTime();
                    textModel.setStartTime(newStartTime);
                    long newStartMs = textModel.getStartTimeMs();
                    LogUtil.d(TAG,
                              String.format("resetTextPosAfterOrder time : %s , result : %s ",
                                            startTimeMs,
                                            newStartMs));
                    textAfterOrder.add(textModel);
                }
            }
            currEndTime += videosModel.getCurrentDuration();
        }
        int newSize = textAfterOrder.size();
        // When a text would run past the next text's start, it is trimmed. Starts at 1000 and 1500
        // with the first lasting 800 give that first text a duration of 500.
        for (int i = 0; i < newSize; i++) {
            LongVideosModel currText = textAfterOrder.get(i);
            if (i + 1 < newSize) {
                LongVideosModel nextText = textAfterOrder.get(i + 1);
                //判断当前text尾部是否重合下个text的头部,如果重合则剪裁当前text到下个text的头部
                if (currText.getStartTimeMs() + currText.getCurrentDurationValue() > nextText.getStartTimeMs()) {
                    long newDuration = nextText.getStartTimeMs() - currText.getStartTimeMs();
                    currText.setCurrentDuration(newDuration);
                }
            }
        }
        LogUtil.d(TAG, String.format("resetTextPosAfterOrder newSize : %s ", newSize));
        textVideosModels.clear();
        textVideosModels.addAll(textAfterOrder);
        // Binding is redone after the reorder, so the relative offsets match the new start times.
        removeInvalidTextModel();

        checkAndBindRelateTextModelAndVideoModel();
        refreshEndRelate();
        refreshCacheTextModels();
        refreshTextView(getTextVideosModels(), null, true);
        return getTextVideosModels();
    }

    /**
     * 删除圈中心落在第itemIndex个视频区域内的text
     *
     * return  1.被删除或在视频区域右边的text中最小的下标, 没有则为-1
     *         2.该视频的时长
     */
    private long[] deleteRelateTextModel(int itemIndex) {
        long[] returnValue = new long[2];
        returnValue[0] = -1;
        returnValue[1] = 0;
        List<LongVideosModel> getVideoModels = getVideoLongVideosModels();
        if (TextUtil.isNull(getVideoModels)) return returnValue;
        List<LongVideosModel> mTextVideosModel = getTextVideosModels();
        if (TextUtil.isNull(mTextVideosModel)) return returnValue;
        //被选择的视频区域的头部长度和尾部长度
        long videosStart = 0;
        long videosEnd = 0;
        long videoDuration = 0;
        // 先确定  videosStart 和   videosEnd 的值
        for (int i = 0; i <= itemIndex; i++) {
            LongVideosModel longVideosModel = getVideoModels.get(i);
            videosEnd += longVideosModel.getCurrentDuration();
            if (i == itemIndex) {
                videoDuration = longVideosModel.getCurrentDuration();
                videosStart = videosEnd - videoDuration;
            }
        }
        // 遍历text
        for (int j = mTextVideosModel.size() - 1; j >= 0; j--) {
            LongVideosModel textModel = mTextVideosModel.get(j);
            long startTimeMs = textModel.getStartTimeMs();
            long textEndTime = (long) (startTimeMs + VideoEditTextHolder.TEXT_CIRCLE_CENTER_PERCENT * 1000);
            if (textEndTime <= videosEnd) {
                if (textEndTime < videosStart) continue;
                mTextVideosModel.remove(j); //在视频区域内就删除
            }
            returnValue[0] = j;
        }
        returnValue[1] = videoDuration;
        return returnValue;
    }

    public void removeCurSelectAudio() {
        LongVideosModel curSelectAudioModel = getCurSelectAudioModel();
        if (null == curSelectAudioModel) {
            return;
        }
        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        audioLongVideoModels.remove(curSelectAudioModel);
        clearCurSelectAudioAndRefreshTouchView();
        refreshAudioEntities(audioLongVideoModels);
        refreshVisibleAudioItem();
        // The scroll is recalculated after layout, once the removed audio's items are gone from
        // the RecyclerView.
        mAudioRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                calculateExactlyAudioScrollX();
                relateScroll(mImagesScrollX, 0);
            }
        });

        //更新 editButton
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.refreshAudioEditButton();
        }
        callAudioChange();
        onSlideTouchUp();
    }

    /**
     * 停止该位置的音频还在获取波形的线程
     */
    public void cancelGetWaveRunnableByModelPos(int position) {
        int size = getAudioLongVideoModels().size();
        if (position < 0 || position >= size) {
            return;
        }
        LongVideosModel audioModel = getAudioLongVideoModels().get(position);
        // An out-of-range position, a null model or a null entity does nothing. The lookup index
        // into mAudioEntities may be -1.
        if (null == audioModel) {
            return;
        }
        VideoEditImageEntity videoEditImageEntity = audioModel.getVideoEditImageEntity();
        if (null == videoEditImageEntity) {
            return;
        }
        int findIndex = mAudioEntities.indexOf(videoEditImageEntity);
        cancelRunningGetWaveRunable(findIndex);
    }
}
