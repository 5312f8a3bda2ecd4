package com.lanredor.academy.onetake.ui.helper;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.custom.videoedit.VolumeSlideView;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.WaterMarkBitmapUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditAudioEditHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditImageHolder;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoEditHelper {

    private static final String TAG = VideoEditHelper.class.getSimpleName();
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44);
    public static final BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1d);

    private boolean isHavenInMusicEdit;//进入过配乐

    private boolean isMusicEdit;

    private boolean needCheckMissingFootage;//需要检测素材是否丢失

    private int audioSelectStart = -1, audioSelectEnd = -1;//当前选中的音频起止下标
    private int videoSelectStart = -1, videoSelectEnd = -1;//当前选中的视频起止下标

    private ArrayList<Long> timeList = new ArrayList<>();
    private boolean needResetOutTextModel = false;

    private Context mContext;
    private VideoAudioPlaybackManager manager;

    private LinearLayoutManager mImagesLayoutManager;
    //视频
    private int VIDEO_HALF_SCREEN;
    private int VIDEO_MUTE_BUTTON_WIDTH;
    private int VIDEO_ADD_WIDTH;
    private int VIDEO_START_AND_END_EMPTY_WIDTH;
    private int VIDEO_MUTE_LEFT_EMPTY_WIDTH;

    //音频
    private int AUDIO_ADD_WIDTH;

    private int ALL_MUTE_TV_WIDTH;

    //视频
    private RecyclerView mImagesRecyclerView;
    private ArrayList<VideoEditImageEntity> mImageEntities;
    private HashMap<LongVideosModel, int[]> mModelListHashMap;

    //时间轴
    private RecyclerView mTimesRecyclerView;

    //音频
    private RecyclerView mAudioRecyclerView;
    private ArrayList<VideoEditImageEntity> mAudioEntities;
    private HashMap<LongVideosModel, int[]> mAudioModelsListHashMap;
    private LongVideosModel mCurSelectAudioModel;
    //text
    private RecyclerView mTextRecyclerView;
    private LongVideosModel curSelectVideo;
    private LongVideosModel curTextVideoModel;
    private TextView videoDurationTv;
    private View videoVolumeLine;
    private VolumeSlideView videoVolumeTouch;
    private View audioVolumeLine;
    private VolumeSlideView audioVolumeTouch;


    private FrameLayout mVideoEditMissingFootageFl;
    private View videoMuteIndicator, videoMuteIndicatorCover, audioMuteIndicator;
    private TextView audioMuteTv, videoMuteTv;

    private View leftTouchView, rightTouchView;

    private ChangeOtherCallback mChangeOtherCallback;

    private int screenWidth;

    private float videoVolumeSlideUnit;
    private float audioVolumeSlideUnit;

    /**
     * Without a playback manager these give a new empty list, so callers always get a list to
     * read.
     */
    private List<LongVideosModel> getVideoLongVideosModels() {
        if (manager != null) {
            return manager.getVideosModelList();
        } else {
            return new ArrayList<>();
        }
    }

    private List<LongVideosModel> getAudioLongVideoModels() {
        if (manager != null) {
            return manager.getMusicModelList();
        } else {
            return new ArrayList<>();
        }
    }

    private List<LongVideosModel> getTextVideosModels() {
        if (manager != null) {
            return manager.getTextModelList();
        } else {
            return new ArrayList<>();
        }
    }

    private List<ImageView> missingFootageIvs;

    public void setMissingFootageIvs(List<ImageView> missingFootageIvs) {
        this.missingFootageIvs = missingFootageIvs;
        needCheckMissingFootage = true;
    }

    public boolean isInTextSelectStatus() {
        return curTextVideoModel != null;
    }

    /**
     * With no selected video this gives 0, which cannot be told apart from a selection at index 0.
     */
    public int getCurSelectVideoPosition() {
        if (curSelectVideo != null) {
            return getVideoLongVideosModels().indexOf(curSelectVideo);
        }
        return 0;
    }

    public boolean isCanShowTextRV() {
        return getTextVideosModels() != null && getTextVideosModels().size() > 0;
    }

    private LongVideosModel getCurSelectVideo() {
        return curSelectVideo;
    }

    public VideoEditHelper(Context mContext, RecyclerView mImagesRecyclerView, RecyclerView mTimesRecyclerView, RecyclerView mAudioRecyclerView, RecyclerView mTextRecyclerView, TextView videoDurationTv,
                           View videoVolumeLine, VolumeSlideView videoVolumeTouch, View leftTouchView, View rightTouchView,
                           View audioVolumeLine, VolumeSlideView audioVolumeTouch,
                           int screenWidth, VideoAudioPlaybackManager manager, View videoMuteIndicator, View videoMuteIndicatorCover,
                           View audioMuteIndicator,
                           TextView videoMuteTv, TextView audioMuteTv,
                           FrameLayout mVideoEditMissingFootageFl,ChangeOtherCallback mChangeOtherCallback) {
        this.mContext = mContext;
        this.mImagesRecyclerView = mImagesRecyclerView;
        this.screenWidth = screenWidth;
        this.manager = manager;
        this.mChangeOtherCallback = mChangeOtherCallback;
        VIDEO_HALF_SCREEN = screenWidth / 2;

        // The half screen width puts the timeline's start and end at the screen centre; the empty
        // padding at each end is half the screen minus one image cell with its spacing.
        VIDEO_MUTE_BUTTON_WIDTH = DensityUtil.dip2px(59);
        //单元宽度+2*左右间距
        VIDEO_ADD_WIDTH = IMAGE_UNIT_WIDTH + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE * 2;
        VIDEO_START_AND_END_EMPTY_WIDTH = VIDEO_HALF_SCREEN - VIDEO_ADD_WIDTH;
        VIDEO_MUTE_LEFT_EMPTY_WIDTH = VIDEO_HALF_SCREEN - VIDEO_MUTE_BUTTON_WIDTH;
        // Audio cells add the spacing on one side only, unlike video cells.
        AUDIO_ADD_WIDTH = VideoEditModuleView.IMAGE_UNIT_WIDTH + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
        // The width of the mute label is measured from the text the view already shows.
        ALL_MUTE_TV_WIDTH = WaterMarkBitmapUtil.getTextWidth(videoMuteTv.getText().toString(), videoMuteTv.getPaint(), new Rect());
        // The image view is set up before the other recycler views and before the remaining views
        // are stored, so setup must not rely on fields assigned later in this constructor.
        initImagesView(screenWidth);
        this.mTimesRecyclerView = mTimesRecyclerView;
        initTimesView();
        this.mAudioRecyclerView = mAudioRecyclerView;
        initAudioView();
        this.mTextRecyclerView = mTextRecyclerView;
        initTextView();
        this.videoDurationTv = videoDurationTv;
        this.videoVolumeLine = videoVolumeLine;
        this.videoVolumeTouch = videoVolumeTouch;
        this.audioVolumeLine = audioVolumeLine;
        this.audioVolumeTouch = audioVolumeTouch;
        this.mVideoEditMissingFootageFl = mVideoEditMissingFootageFl;
        this.videoMuteIndicator = videoMuteIndicator;
        this.videoMuteIndicatorCover = videoMuteIndicatorCover;
        this.audioMuteIndicator = audioMuteIndicator;
        this.audioMuteTv = audioMuteTv;
        this.videoMuteTv = videoMuteTv;
        this.leftTouchView = leftTouchView;
        this.rightTouchView = rightTouchView;
        // One slide unit is a tenth of 28dp for video and a tenth of 44dp for audio, so dragging
        // across that height moves the volume by ten 0.1 steps, from silent to full.
        videoVolumeSlideUnit = DensityUtil.dip2px(28) * 1.0f / 10;
        videoVolumeTouch.setSLIDE_UNIT(videoVolumeSlideUnit);
        videoVolumeTouch.setPressCallback(new VolumeSlideView.PressCallback() {
            @Override
            public void onActionDown() {
                LogUtil.d(TAG, String.format("videoVolumeTouch onActionDown"));
                if (curSelectVideo == null) {
                    // Both indices at -1 mean no video range is selected, and the volume line
                    // refresh then does nothing.
                    videoSelectStart = -1;
                    videoSelectEnd = -1;
                    return;
                }
                int[] longVideosModelInts = mModelListHashMap.get(curSelectVideo);
                if (longVideosModelInts == null) {
                    videoSelectStart = -1;
                    videoSelectEnd = -1;
                    return;
                }
                // The stored pair for a model includes one extra position on each side, so the
                // model's own image cells run from the first index plus one to the second index
                // minus one.
                videoSelectStart = longVideosModelInts[0] + 1;
                videoSelectEnd = longVideosModelInts[1] - 1;
                // The range is narrowed to the cells currently on screen, because only visible
                // holders are refreshed while dragging.
                int startDisPlayPosition = mImagesLayoutManager.findFirstVisibleItemPosition();
                int endDisPlayPosition = mImagesLayoutManager.findLastVisibleItemPosition();
                if (videoSelectStart < startDisPlayPosition) {
                    videoSelectStart = startDisPlayPosition;
                }
                if (videoSelectEnd > endDisPlayPosition) {
                    videoSelectEnd = endDisPlayPosition;
                }
            }

            @Override
            public void onActionUp(MotionEvent event) {
                LogUtil.d(TAG, String.format("videoVolumeTouch onActionUp"));
                callAudioChange();
            }

            @Override
            public void onActionMove(MotionEvent event, int time) {
                LogUtil.d(TAG, String.format("videoVolumeTouch onActionMove time : %s ", time));
                // A zero step changes nothing, and with no selected video there is no model to
                // write the volume to.
                if (curSelectVideo == null || time==0) {
                    return;
                }
                if (!curSelectVideo.isHasEditVideoVolume()) {
                    curSelectVideo.setHasEditVideoVolume(true);
                }
                float videoVolume = curSelectVideo.getVideoVolume();
                // Each slide step moves the volume by 0.1 times the step count, done in BigDecimal
                // so repeated steps don't drift; e.g. volume 0.8 with time 3 gives 0.8 - 0.3 =
                // 0.5, and a positive time lowers the volume.
                float newVideoVolume = sub(BigDecimal.valueOf(videoVolume), IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(time)));
                // The result is clamped to the 0..1 range, so a long drag past either end stops at
                // mute or full volume.
                if (newVideoVolume < 0) {
                    newVideoVolume = 0;
                }
                if (newVideoVolume > 1) {
                    newVideoVolume = 1;
                }
                curSelectVideo.setVideoVolume(newVideoVolume);
                LogUtil.d(TAG, String.format("videoVolumeTouch onActionMove videoVolume : %s , newVideoVolume : %s ", videoVolume, newVideoVolume));
                refreshVideoVolumeView(newVideoVolume);
                // Reaching zero volume switches the selected video's cells to their mute display
                // straight away, while the finger is still down.
                if (newVideoVolume == 0) {
                    refreshCurSelectVideoHolderMute();
                }
                refreshImageHolderVolumeLine(newVideoVolume);
            }

            @Override
            public void onActionCancel(MotionEvent event) {
                LogUtil.d(TAG, String.format("videoVolumeTouch onActionCancel"));
            }
        });
        audioVolumeSlideUnit = DensityUtil.dip2px(44) * 1.0f / 10;
        audioVolumeTouch.setSLIDE_UNIT(audioVolumeSlideUnit);
        audioVolumeTouch.setPressCallback(new VolumeSlideView.PressCallback() {

            // Holds the volume at touch down so that touch up can tell whether the drag really
            // changed anything.
            private float downVolume = 1;

            @Override
            public void onActionDown() {
                LogUtil.d(TAG, String.format("videoVolumeTouch onActionDown"));
                downVolume = getCurSlideAudioVolume();
            }

            @Override
            public void onActionUp(MotionEvent event) {
                if (getCurSelectAudioModel() != null) {
                    getCurSelectAudioModel().cacheAudioData();
                }
                // The time span comes from the first and last selected audio cells, so
                // audioSelectStart and audioSelectEnd must be valid indices into mAudioEntities
                // before a touch ends.
                long startTime = mAudioEntities.get(audioSelectStart).getAudioVolume().getStartTime();
                long endTime = mAudioEntities.get(audioSelectEnd).getAudioVolume().getEndTime();
                float newVolume = getCurSlideAudioVolume();
                boolean isChange = true;
                // Lifting the finger at the same volume it started with is reported as no change.
                if (newVolume == downVolume) {
                    isChange = false;
                }
                // The indices are copied before any refresh, so the mute text is cleared on the
                // range as it was when the touch ended.
                int oldSelectStart = audioSelectStart;
                int oldSelectEnd = audioSelectEnd;
                // Zero volume marks the selected time span as a muted area; any other volume
                // removes the mute text from the range.
                if (newVolume == 0) {
                    refreshMuteVolumeAreaAndHolder(getCurSelectAudioModel(), startTime, endTime, audioSelectStart, audioSelectEnd);
                } else {
                    clearMuteTvShowStatus(oldSelectStart, oldSelectEnd);
                }
                refreshAudioMuteTv(getCurSelectAudioModel());
                onAudioVolumeTouchUp(mCurSelectAudioModel, audioSelectStart, startTime, endTime, newVolume, isChange);
            }

            @Override
            public void onActionMove(MotionEvent event, int time) {
                if (mCurSelectAudioModel == null || time==0) {
                    return;
                }
                float videoVolume = getCurSlideAudioVolume();
                float newVideoVolume = sub(BigDecimal.valueOf(videoVolume), IMAGE_SLIDE_MIN_EXPANSION.multiply(BigDecimal.valueOf(time)));
                if (newVideoVolume < 0) {
                    newVideoVolume = 0;
                }
                if (newVideoVolume > 1) {
                    newVideoVolume = 1;
                }
                setCurSlideAudioVolume(newVideoVolume);
                LogUtil.d(TAG, String.format("audioVolumeTouch onActionMove videoVolume : %s , newVideoVolume : %s ", videoVolume, newVideoVolume));
                refreshAudioVolumeView(newVideoVolume);
                refreshAudioHolderVolumeLine(newVideoVolume);
            }

            @Override
            public void onActionCancel(MotionEvent event) {
            }
        });
        refreshAudioMuteIndicator();
    }

    private void refreshMuteVolumeAreaAndHolder(LongVideosModel longVideosModel, long start, long end, int index, int endIndex) {
        VideoModelHelper.refreshMuteVolumeAreaAndHolder(longVideosModel, start, end, index, endIndex, getMuteTextWidth(), mAudioEntities);
    }

    private void refreshAudioMuteTv(LongVideosModel curSelectAudioModel) {
        if (curSelectAudioModel == null) {
            return;
        }
        // The model must already have an index pair in mAudioModelsListHashMap, or the array reads
        // below fail.
        int[] audioInts = mAudioModelsListHashMap.get(curSelectAudioModel);
        int startIndex = audioInts[0];
        int endIndex = audioInts[1];
        VideoModelHelper.refreshAudioMuteTv(curSelectAudioModel, mAudioEntities, startIndex, endIndex, getMuteTextWidth());
    }

    private float getCurSlideAudioVolume() {
        // The first selected cell stands for the whole range, since setCurSlideAudioVolume gives
        // every cell from start to end the same value.
        return mAudioEntities.get(audioSelectStart).getAudioVolume().getVolume();
    }

    private void setCurSlideAudioVolume(float newVolume) {
        // Both ends are inclusive, so a range of 4 to 6 updates three cells.
        for (int i = audioSelectStart; i <= audioSelectEnd; i++) {
            mAudioEntities.get(i).getAudioVolume().setVolume(newVolume);
        }
    }

    /**
     * The width of the mute label at 10dp text size, measured again on every call, tells the mute
     * helpers how much room the label needs.
     */
    private float getMuteTextWidth() {
        Paint textPaint = new Paint();
        textPaint.setTextSize(DensityUtil.dip2px(10));
        return textPaint.measureText(App.getResource().getString(R.string.TEXT_VIDEO_MUSIC_MUTE));
    }

    private void refreshAudioHolderMute(LongVideosModel longVideosModel, long time, int index, int endIndex) {
        VideoModelHelper.refreshAudioHolderMute(longVideosModel, time, index, endIndex, getMuteTextWidth(), mAudioEntities);
    }

    private void clearMuteTvShowStatus(int oldSelectStart, int oldSelectEnd) {
        VideoModelHelper.clearMuteTvShowStatus(oldSelectStart, oldSelectEnd, mAudioEntities);
    }

    private void refreshVideoHolderMute(LongVideosModel longVideosModel) {
        if (longVideosModel == null) {
            return;
        }
        int[] modelInts = mModelListHashMap.get(longVideosModel);
        // As with the volume slide, the first and last entries of the pair lie outside the model's
        // own cells, so both are moved inward by one.
        int index = modelInts[0] + 1;
        int endIndex = modelInts[1] - 1;
        VideoModelHelper.refreshVideoHolderMute(longVideosModel, index, endIndex, getMuteTextWidth(), mImageEntities);
    }

    private void refreshCurSelectVideoHolderMute() {
        refreshVideoHolderMute(curSelectVideo);
    }

    private void refreshImageHolderVolumeLine(float newVideoVolume) {
        // Both indices at -1 mean nothing is selected; holders that are off screen return null and
        // are skipped.
        if (videoSelectStart == -1 && videoSelectEnd == -1) {
            return;
        }
        for (int i = videoSelectStart; i <= videoSelectEnd; i++) {
            RecyclerView.ViewHolder viewHolder = mImagesRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null && viewHolder instanceof VideoEditImageHolder) {
                ((VideoEditImageHolder) viewHolder).refreshVideoVolumeLineView(newVideoVolume);
            }
        }
    }

    private void refreshAudioHolderVolumeLine(float newVideoVolume) {
        // Both indices at -1 mean no audio range is selected.
        if (audioSelectStart == -1 && audioSelectEnd == -1) {
            return;
        }
        for (int i = audioSelectStart; i <= audioSelectEnd; i++) {
            RecyclerView.ViewHolder viewHolder = mAudioRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null && viewHolder instanceof VideoEditAudioEditHolder) {
                ((VideoEditAudioEditHolder) viewHolder).refreshVideoVolumeLineView(newVideoVolume);
            }
        }
    }


    /**
     * Reports whether music editing has been entered at any time, not whether it is active now.
     */
    public boolean isMusicEdit() {
        return isHavenInMusicEdit;
    }

}
