package com.lanredor.academy.onetake.ui.helper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoEditHelper {
    private final static String TAG = VideoEditHelper.class.getSimpleName();

    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44.0f);

    private ArrayList<VideoEditImageEntity> mImageEntities;
    private ArrayList<VideoEditImageEntity> mAudioEntities;

    // 当前选中音频在列表中的结束位置
    private int curSelectAudioEndPosition = -1;
    // 音频+模块的加宽
    private int AUDIO_ADD_WIDTH;
    // 视频的音乐按钮长度
    private int VIDEO_MUTE_BUTTON_WIDTH;
    // 视频的添加音乐宽度
    private int VIDEO_ADD_WIDTH;
    // 视频开头和结尾空余的
    private int VIDEO_START_AND_END_EMPTY_WIDTH;
    // 静音按钮offset需要加多出来一坨
    private int VIDEO_MUTE_LEFT_EMPTY_WIDTH;

    private VideoAudioPlaybackManager manager;

    private HashMap<LongVideosModel,int[] > mAudioModelsListHashMap;

    private float sumTime;

    private int screenWidth;
    // 添加音频相关的状态
    private boolean isMusicEdit;
    private LongVideosModel mCurSelectAudioModel;
    private ArrayList<Long> timeList = new ArrayList<>();

    private RecyclerView mAudioRecyclerView;


    private ChangeOtherCallback mChangeOtherCallback;

    /**
     * Rebuilds mAudioEntities from scratch for the given audio models, in timeline order. Leading
     * spacer, marker cell, then gaps and audio cells, then a trailing spacer. Each valid model's
     * first and last entity index is recorded in mAudioModelsListHashMap. Throughout, circle cover
     * type 1 marks a run's first cell, 2 its last cell, 3 a cell that is both, and 0 an inner
     * cell.
     */
    private void refreshAudioEntities(List<LongVideosModel> audioLongVideosModels) {
        mAudioEntities.clear();
        VideoEditImageEntity emptyStartEntity = new VideoEditImageEntity(278);
        if (isMusicEdit) {
            emptyStartEntity.setEmpty_type_width(VIDEO_MUTE_LEFT_EMPTY_WIDTH);
        } else {
            emptyStartEntity.setEmpty_type_width(VIDEO_START_AND_END_EMPTY_WIDTH);
        }

        // 非音乐编辑时，开头空白要加上视频时间线开头多出的宽度
        if (!isMusicEdit) {
            VideoEditImageEntity lastEntity = mImageEntities.get(0);
            if (lastEntity.getEmpty_type_width() > VIDEO_START_AND_END_EMPTY_WIDTH) {
                emptyStartEntity.setEmpty_type_width(emptyStartEntity.getEmpty_type_width() + lastEntity.getEmpty_type_width() - VIDEO_START_AND_END_EMPTY_WIDTH);
            }
        }
        mAudioEntities.add(emptyStartEntity);

        // 音频标志
        VideoEditImageEntity whiteEntity = new VideoEditImageEntity(278);
        if (isMusicEdit) {
            whiteEntity.setViewType(283);
            whiteEntity.setAudioMuteOn(manager.isAllAudioMute());
            whiteEntity.setEmpty_type_width(VIDEO_MUTE_BUTTON_WIDTH);
        }else {
            whiteEntity.setEmpty_type_width(VIDEO_ADD_WIDTH);
        }
        mAudioEntities.add(whiteEntity);

        int audioEndWidth = 0;
        boolean isJustSeeEmpty = false;

        // With no audio models the whole sumTime is filled with blank cells. Example: sumTime 2500
        // gives time 2.5 and timeInt 2, so one full unit plus a last cell of 1.5 units, 2.5 units
        // in all. Below 1000 ms timeInt is forced to 1, so 500 ms gives a single half-unit cell
        // with type 3.
        if (!TextUtil.isValidate(audioLongVideosModels)) {
            // 没有音频时用空白块铺满整段时长
            float time = div(sumTime,1000);
            int width = (int) (VideoEditModuleView.IMAGE_UNIT_WIDTH * time);
            int timeInt = (int) (sumTime / 1000);
            if (sumTime < 1000) {
                timeInt = 1;
            }
            for (int i = 0; i < timeInt ; i++) {

                VideoEditImageEntity imageEntity = new VideoEditImageEntity(288);
                imageEntity.setCircleCoverType(0);
                if (i == 0) {
                    imageEntity.setCircleCoverType(1);
                }
                if (i == timeInt -1) {

                    imageEntity.setCircleCoverType(2);
                    if (i == 0 ) {
                        imageEntity.setCircleCoverType(3);
                    }
                }

                if (i == timeInt - 1) {
                    imageEntity.setEmpty_type_width((int) ((time - i) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
                } else {
                    imageEntity.setEmpty_type_width(IMAGE_UNIT_WIDTH);
                }
                mAudioEntities.add(imageEntity);

            }

            checkClickAddAudioVisible(width);

        } else {

            int size = audioLongVideosModels.size();
            // This is read before the loop, so the trailing spacer logic already knows whether the
            // last model is a just-see entry, even if that model is skipped as invalid.
            isJustSeeEmpty = audioLongVideosModels.get(size - 1).isJustSeeForAudio();
            for (int i = 0; i < size; i++) {
                LongVideosModel longVideosModel = audioLongVideosModels.get(i);
                if (!longVideosModel.isAudioDataValid()) continue;



                long startTime = longVideosModel.getAudioStartTime();
                long duration = longVideosModel.getAudioDuration();
                long endTime = startTime + duration;
                // A just-see last model whose start lies past the whole duration is clamped to
                // sumTime. The local startTime and endTime keep the unclamped value for this pass.
                if (i == size - 1 && longVideosModel.isJustSeeForAudio()) {
                    isJustSeeEmpty = true;
                    if (startTime > sumTime) {
                        longVideosModel.setAudioStartTime((long) sumTime);
                    }
                }

                // The gap before this audio is measured from the end of the nearest earlier model
                // with valid data. If none exists, it is measured from zero. Invalid models in
                // between are skipped, not counted.
                long blackTime = 0;
                if (i == 0) {
                    blackTime = startTime;
                } else {
                    int preIndex = i - 1 ;
                    LongVideosModel preModel = audioLongVideosModels.get(preIndex);
                    while (!preModel.isAudioDataValid() && --preIndex >= 0) {
                        preModel = audioLongVideosModels.get(preIndex);
                    }
                    if (preModel.isAudioDataValid()) {
                        blackTime = startTime - (preModel.getAudioStartTime() + preModel.getAudioDuration());
                    } else {
                        blackTime = startTime;
                    }
                }
                // A just-see model never gets a gap before it.
                if (longVideosModel.isJustSeeForAudio()) {
                    blackTime = 0;
                }
                if (blackTime != 0) {
                    int bTimeInt = (int) (blackTime / 1000);
                    float bTimeFloat = div(blackTime, 1000);
                    float bTimeFloatWidth = IMAGE_UNIT_WIDTH * bTimeFloat;
                    if (i == 0 ) {
                        checkClickAddAudioVisible(bTimeFloatWidth);
                    }
                    if (blackTime < 1000) {
                        bTimeInt = 1;
                    }

                    // The first gap is drawn as whole-second cells plus a fractional last cell,
                    // like the empty timeline. Later gaps are laid out differently below.
                    if ( i == 0){

                        for (int k = 0; k < bTimeInt ; k++) {

                            VideoEditImageEntity bTimeEntity = new VideoEditImageEntity(288);
                            bTimeEntity.setCircleCoverType(0);
                            if (k == 0) {
                                bTimeEntity.setCircleCoverType(1);
                            }

                            if (k == bTimeInt - 1) {
                                bTimeEntity.setEmpty_type_width((int) ((bTimeFloat - k) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
                            } else {
                                bTimeEntity.setEmpty_type_width(IMAGE_UNIT_WIDTH);
                            }
                            mAudioEntities.add(bTimeEntity);

                        }
                    }else{

                        // A later gap narrower than one add area plus one unit becomes a single
                        // blank cell. A wider one starts with an AUDIO_ADD_WIDTH cell and is
                        // filled with unit cells. Any remainder of one unit or less is added to
                        // the last cell.
                        if (bTimeFloatWidth < AUDIO_ADD_WIDTH + IMAGE_UNIT_WIDTH) {
                            VideoEditImageEntity bTimeEntity = new VideoEditImageEntity(288);
                            bTimeEntity.setEmpty_type_width((int) bTimeFloatWidth);
                            bTimeEntity.setCircleCoverType(0);
                            mAudioEntities.add(bTimeEntity);
                        } else {

                            VideoEditImageEntity spaceEmpty = new VideoEditImageEntity(294);
                            if (!isMusicEdit) {
                                spaceEmpty.setViewType(288);
                            }
                            spaceEmpty.setEmpty_type_width(AUDIO_ADD_WIDTH);
                            mAudioEntities.add(spaceEmpty);

                            int remain = (int) (bTimeFloatWidth -  AUDIO_ADD_WIDTH);
                            while (remain > VideoEditModuleView.IMAGE_UNIT_WIDTH) {
                                VideoEditImageEntity spaceEmpty1 = new VideoEditImageEntity(288);
                                spaceEmpty1.setCircleCoverType(0);
                                spaceEmpty1.setEmpty_type_width(VideoEditModuleView.IMAGE_UNIT_WIDTH);
                                mAudioEntities.add(spaceEmpty1);
                                remain -= VideoEditModuleView.IMAGE_UNIT_WIDTH;
                            }

                            VideoEditImageEntity lastSpaceEmpty = mAudioEntities.get(mAudioEntities.size() - 1);
                            if (remain > 0) {
                                lastSpaceEmpty.setEmpty_type_width(lastSpaceEmpty.getEmpty_type_width() + remain);
                            }


                        }
                    }

                } else {
                    if (i == 0 ) {
                        checkClickAddAudioVisible(0);
                    }
                }


                // Colours alternate by index i, which still counts skipped invalid models. Two
                // visible neighbours can therefore share a colour.
                int color = 0;
                if (i % 2 == 0) {
                    color = ContextCompat.getColor(App.getContext(), R.color.colorAudioBlue);
                } else {
                    color = ContextCompat.getColor(App.getContext(), R.color.colorAudioGreen);
                }
                int[] entities = new int[2];
                // entities[0] is the index the first cell of this model will take. entities[1],
                // set below, is the index of its last cell.
                entities[0] = mAudioEntities.size();

                // Audio is split into cells of at most 1000 ms. A cell ends early at the next
                // boundary in timeList that falls inside its second. Each cell takes the volume
                // segment covering its own start time.
                if (!longVideosModel.isJustSeeForAudio()) {
                    long remainDuration = duration;
                    while (remainDuration > 0) {
                        VideoEditImageEntity entity = new VideoEditImageEntity(292);
                        entity.setLongVideosModel(longVideosModel);

                        entity.setCircleCoverType(0);

                        entity.setBgColor(color);
                        if (remainDuration == duration) {
                            entity.setCircleCoverType(1);
                        }


                        long duration1 = getAudioWaveViewDuration(startTime);
                        entity.setAudioVolume(getRelateAudioVolume(startTime, longVideosModel.getAudioVolumes()));
                        if (duration1 > remainDuration) {
                            duration1 = remainDuration;
                            if (entity.getCircleCoverType() == 1) {
                                entity.setCircleCoverType(3);
                            } else {
                                entity.setCircleCoverType(2);
                            }
                        }
                        entity.setEmpty_type_width((int) (div(duration1, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
                        entity.setAudioStartTime(startTime);
                        entity.setAudioDuration(duration1);
                        mAudioEntities.add(entity);
                        startTime += duration1;
                        remainDuration -= duration1;
                    }

                    // This ensures the last cell of the run is closed even when the loop never
                    // clipped duration1.
                    VideoEditImageEntity entity = mAudioEntities.get(mAudioEntities.size() - 1);
                    if (entity.getCircleCoverType() == 1) {
                        entity.setCircleCoverType(3);
                    } else if (entity.getCircleCoverType() == 0) {
                        entity.setCircleCoverType(2);
                    }

                    // 末尾不足500ms且音量相同的片段并入前一段
                    if (entity.getAudioDuration() < 500) {
                        int size1 = mAudioEntities.size();
                        if (size1 - 2 >= 0) {
                            VideoEditImageEntity preEntity = mAudioEntities.get(size1 - 2);
                            if (preEntity.getAudioVolume() == entity.getAudioVolume()) {
                                preEntity.setAudioDuration(preEntity.getAudioDuration() + entity.getAudioDuration());
                                preEntity.setEmpty_type_width((int) (div(preEntity.getAudioDuration(), 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
                                if (preEntity.getCircleCoverType() == 0) {
                                    preEntity.setCircleCoverType(entity.getCircleCoverType());
                                } else if (preEntity.getCircleCoverType() == 1) {
                                    preEntity.setCircleCoverType(3);
                                }
                                mAudioEntities.remove(size1 - 1);
                            }
                        }
                    }



                } else {
                    // A just-see model gets one cell. It holds a link to the model and the model
                    // holds a link back to it, so refreshAudioModelData can size it.
                    VideoEditImageEntity videoEditImageEntity = new VideoEditImageEntity(290);
                    videoEditImageEntity.setLongVideosModel(longVideosModel);
                    longVideosModel.setVideoEditImageEntity(videoEditImageEntity);
                    videoEditImageEntity.setCircleCoverType(0);
                    videoEditImageEntity.setBgColor(color);
                    refreshAudioModelData(longVideosModel, videoEditImageEntity, audioLongVideosModels, i);

                    mAudioEntities.add(videoEditImageEntity);

                }


                entities[1] = mAudioEntities.size() -1;

                LogUtil.d(TAG, String.format("start : %s , end : %s ", entities[0], entities[1]));
                mAudioModelsListHashMap.put(longVideosModel, entities);


                // The selected model's end index is re-synced here and the list is redrawn,
                // because indices shift whenever the entities are rebuilt.
                if (mCurSelectAudioModel != null && mCurSelectAudioModel == longVideosModel) {
                    if (curSelectAudioEndPosition != entities[1]) {
                        this.curSelectAudioEndPosition = entities[1];

                        mAudioRecyclerView.postInvalidate();
                    }
                }


                // The tail gap up to sumTime is added after the last model, or after the one
                // before it when the last is just-see. endTime is that model's own end.
                if (!isJustSeeEmpty && i == size - 1 || (isJustSeeEmpty && i == size - 2)) {
                    if (endTime != sumTime) {
                        int reimainInt = (int) (div(sumTime - endTime, 1000) * VideoEditModuleView.IMAGE_UNIT_WIDTH);
                        if (reimainInt < AUDIO_ADD_WIDTH + VideoEditModuleView.IMAGE_UNIT_WIDTH) {
                            if (!isJustSeeEmpty) {
                                VideoEditImageEntity spaceEmpty = new VideoEditImageEntity(294);
                                if (!isMusicEdit) {
                                    spaceEmpty.setViewType(288);
                                }
                                // When the tail is narrower than the add area, the cell is still
                                // AUDIO_ADD_WIDTH wide. The excess is kept in audioEndWidth so the
                                // trailing spacer shrinks by the same amount.
                                if (reimainInt < AUDIO_ADD_WIDTH) {
                                    audioEndWidth = AUDIO_ADD_WIDTH - reimainInt;
                                    spaceEmpty.setEmpty_type_width(AUDIO_ADD_WIDTH);
                                }else {
                                    spaceEmpty.setEmpty_type_width(reimainInt);
                                }
                                spaceEmpty.setCircleCoverType(2);
                                mAudioEntities.add(spaceEmpty);
                            }else {
                                VideoEditImageEntity spaceEmpty = new VideoEditImageEntity(288);
                                spaceEmpty.setEmpty_type_width(reimainInt);
                                spaceEmpty.setCircleCoverType(2);
                                mAudioEntities.add(spaceEmpty);
                            }

                        } else {

                            VideoEditImageEntity spaceEmpty = new VideoEditImageEntity(294);
                            if (!isMusicEdit) {
                                spaceEmpty.setViewType(288);
                            }
                            spaceEmpty.setEmpty_type_width(AUDIO_ADD_WIDTH);
                            mAudioEntities.add(spaceEmpty);

                            int remain = (int) (reimainInt -  AUDIO_ADD_WIDTH);
                            while (remain > VideoEditModuleView.IMAGE_UNIT_WIDTH) {
                                VideoEditImageEntity spaceEmpty1 = new VideoEditImageEntity(288);
                                spaceEmpty1.setCircleCoverType(0);
                                spaceEmpty1.setEmpty_type_width(VideoEditModuleView.IMAGE_UNIT_WIDTH);
                                mAudioEntities.add(spaceEmpty1);
                                remain -= VideoEditModuleView.IMAGE_UNIT_WIDTH;
                            }

                            VideoEditImageEntity lastSpaceEmpty = mAudioEntities.get(mAudioEntities.size() - 1);
                            if (remain > 0) {
                                lastSpaceEmpty.setEmpty_type_width(lastSpaceEmpty.getEmpty_type_width() + remain);
                            }
                            lastSpaceEmpty.setCircleCoverType(2);

                        }
                    } else {
                        // When the audio reaches exactly sumTime in music edit, an add cell of
                        // AUDIO_ADD_WIDTH is appended after closing the last cell. The trailing
                        // spacer is reduced by that width.
                        if (isMusicEdit && !isJustSeeEmpty) {
                            VideoEditImageEntity lastEntity = mAudioEntities.get(mAudioEntities.size() - 1);
                            if (lastEntity.getCircleCoverType() == 0) {
                                lastEntity.setCircleCoverType(2);
                            } else if (lastEntity.getCircleCoverType() == 1) {
                                lastEntity.setCircleCoverType(3);
                            }
                            VideoEditImageEntity addEntity = new VideoEditImageEntity(276);
                            addEntity.setWhite_area_type(0);
                            addEntity.setAdd_type_width(AUDIO_ADD_WIDTH);
                            mAudioEntities.add(addEntity);

                            audioEndWidth = AUDIO_ADD_WIDTH;
                        }
                    }



                }
            }
        }

        // The trailing spacer is half the screen width, so the timeline end can scroll to the
        // centre. Outside music edit it gets the same extra width as the video's last cell.
        if (!isJustSeeEmpty) {

            VideoEditImageEntity emptyEndEntity = new VideoEditImageEntity(278);
            int width = screenWidth / 2;
            if (getAudioLongVideoModels().size() > 0) {
                width -= audioEndWidth;
            }

            emptyEndEntity.setEmpty_type_width(width);
            if (!isMusicEdit) {
                VideoEditImageEntity lastEntity = mImageEntities.get(mImageEntities.size() - 1);
                if (lastEntity.getEmpty_type_width() > VIDEO_START_AND_END_EMPTY_WIDTH) {
                    emptyEndEntity.setEmpty_type_width(emptyEndEntity.getEmpty_type_width() + lastEntity.getEmpty_type_width() - VIDEO_START_AND_END_EMPTY_WIDTH);
                }
            }
            mAudioEntities.add(emptyEndEntity);

        }else {
            // With a just-see tail outside music edit, the last cell is dropped and replaced by
            // the usual trailing spacer.
            if (!isMusicEdit) {
                mAudioEntities.remove(mAudioEntities.size() - 1);
                VideoEditImageEntity emptyEndEntity = new VideoEditImageEntity(278);
                int width = screenWidth / 2;
                emptyEndEntity.setEmpty_type_width(width);
                if (!isMusicEdit) {
                    VideoEditImageEntity lastEntity = mImageEntities.get(mImageEntities.size() - 1);
                    if (lastEntity.getEmpty_type_width() > VIDEO_START_AND_END_EMPTY_WIDTH) {
                        emptyEndEntity.setEmpty_type_width(emptyEndEntity.getEmpty_type_width() + lastEntity.getEmpty_type_width() - VIDEO_START_AND_END_EMPTY_WIDTH);
                    }
                }
                mAudioEntities.add(emptyEndEntity);
            }
        }

    }

    /**
     * Rebuilds the track, then selects the first cell of the model at position. That model must
     * have valid audio data, or it has no entry in the map. The click is posted 50 ms later rather
     * than run at once.
     */
    public void refreshAudioViewAfterInsertOrReplace(int position, boolean isNeedAdvanceAudioVolumes) {
        refreshAudioView();
        LongVideosModel model = getAudioLongVideoModels().get(position);
        if (model == null) return;

        // When volumes are not being carried forward, every volume segment of the model is marked
        // as selected.
        if (!isNeedAdvanceAudioVolumes) {
            ArrayList<LongVideosModel.AudioVolume> audioVolumes = model.getAudioVolumes();
            if (TextUtil.isValidate(audioVolumes)) {
                for (LongVideosModel.AudioVolume volume : audioVolumes) {
                    volume.setSelected(true);
                }
            }
        }


        int[] ints = mAudioModelsListHashMap.get(model);
        int position1 = ints[0];

        mAudioRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dealAudioItemClick(null, position1);
            }
        }, 50);
    }

    /**
     * Returns the segment whose half-open range [start, end) holds startTime. It returns null when
     * there is none or the list is empty.
     */
    private LongVideosModel.AudioVolume getRelateAudioVolume(long startTime, List<LongVideosModel.AudioVolume> audioVolumes) {
        LongVideosModel.AudioVolume volume = null;

        if (TextUtil.isValidate(audioVolumes)) {
            for (LongVideosModel.AudioVolume audioVolume : audioVolumes) {
                if (startTime >= audioVolume.getStartTime() && startTime < audioVolume.getEndTime()) {
                    volume = audioVolume;
                    break;
                }
            }
        }
        return volume;
    }

    /**
     * Returns the distance to the first timeList entry strictly inside (startTime, startTime +
     * 1000), or 1000 when there is none. Example: startTime 2000 with 2400 in the list gives 400.
     */
    private long getAudioWaveViewDuration(long startTime) {
        if (TextUtil.isValidate(timeList)) {
            for (Long time : timeList) {
                if (startTime < time && startTime + 1000 > time) {
                    return time - startTime;
                }
            }
        }
        return 1000;
    }

    /**
     * The width of the blank space before the first audio is passed on so the callback can decide
     * whether the add hint fits. 0 means the audio starts at zero.
     */
    private void checkClickAddAudioVisible(float visibleWidth) {
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.checkAddTextVisible(visibleWidth);
        }
    }

    private void showClickAddAudio() {
        refreshAddMusicTvVisible(0);
    }

    /**
     * When the audio models have changed, volumes are recomputed against the video models before
     * the cells are rebuilt, because the cells read those volumes.
     */
    public void refreshAudioView(boolean isAudioDataModelsChanged) {
        // 重新计算音频和视频的对应关系
        if (isAudioDataModelsChanged) {
            refreshAudioAndVideoRelation();
        }

        refreshAudioView(getAudioLongVideoModels());


    }

    public void refreshAudioView() {
        refreshAudioView(true);

    }

    private void refreshAudioAndVideoRelation() {
        List<LongVideosModel> audioModels = getAudioLongVideoModels();
        // With no audio models there is nothing to relate, and the video list is not read.
        if (!TextUtil.isValidate(audioModels)) return;
        List<LongVideosModel> videoModels = getVideoLongVideosModels();
        int videoSize = videoModels.size();
        int audioSize = audioModels.size();
        for (int i = 0; i < audioSize; i++) {
            LongVideosModel audioModel = audioModels.get(i);
            refreshAudioModelVolumes(videoModels, videoSize, audioModel);
        }
    }

    private void refreshAudioModelVolumes(List<LongVideosModel> videoModels, int videoSize, LongVideosModel audioModel) {
        VideoModelHelper.refreshAudioModelVolumes(videoModels, videoSize, audioModel);
    }

}
