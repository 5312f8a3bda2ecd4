package com.lanredor.academy.onetake.ui.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;
import com.lanredor.academy.onetake.ui.presenter.ITouchPresenter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoEditHelper {
    private static final String TAG = VideoEditHelper.class.getSimpleName();
    /**
     * Number of milliseconds in one second, used to convert between the two units.
     */
    public static final int TIME_UNIT_MS = 1000;

    public static final int VALUE_SCALE = 1;

    private static final float AUDIO_MUTE_INDICATOR_DEFAULT_BOTTOM_MARGIN = 4f;
    private static final int AUDIO_MUTE_INDICATOR_DEFAULT_HEIGHT = 44;

    /**
     * AUDIO_MUTE_INDICATOR_DEFAULT/CHANGE and HIDE/SHOW are two separate flag pairs. They share
     * the values 0 and 1, so keep them apart when comparing.
     */
    private static final int AUDIO_MUTE_INDICATOR_DEFAULT = 0;
    private static final int AUDIO_MUTE_INDICATOR_CHANGE = 1;

    private static final int AUDIO_MUTE_INDICATOR_HIDE = 0;
    private static final int AUDIO_MUTE_INDICATOR_SHOW = 1;


    /**
     * Width of one thumbnail cell in the timeline, fixed at 44dp and converted to pixels once when
     * the class loads.
     */
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44f);


    private static final int MISSING_FOOTAGE_IV_HALF_WIDTH = DensityUtil.dip2px(10);

    private static final int VOLUME_SLIDE_WIDTH = DensityUtil.dip2px(40);

    private static final int IMAGE_TYPE_FIRST_OFFSET = 2;
    private static final int IMAGE_TYPE_LAST_OFFSET = 2;


    /**
     * Built from the double 0.1, so it carries that double's exact binary value. Dividing 0.5 by
     * it at scale 0 with HALF_UP still gives 5, which is what EXPANSION_OF_AUTO_SCROLL ends up as.
     */
    public static final BigDecimal IMAGE_SLIDE_MIN_EXPANSION = new BigDecimal(0.1);
    // auto-scroll step expressed in units of the minimum slide expansion
    public static final int EXPANSION_OF_AUTO_SCROLL = BigDecimal.valueOf(0.5).divide(IMAGE_SLIDE_MIN_EXPANSION, 0, RoundingMode.HALF_UP).intValue();
    /**
     * Not final, so this minimum audio length can be changed at runtime.
     */
    public static int MIN_AUDIO_TIME_DURATION_MS = 2000;



    private boolean needCheckMissingFootage;
    private List<ImageView> missingFootageIvs;

    private ArrayList<VideoEditImageEntity> mTimesEntities;
    private ArrayList<VideoEditImageEntity> mImageEntities;
    private ArrayList<VideoEditImageEntity> mTextEntities;
    private ArrayList<VideoEditImageEntity> mAudioEntities;

    private VideoEditImageAdapter mVideoEditTimesAdapter;
    private VideoEditImageAdapter mVideoEditImageAdapter;
    private VideoEditImageAdapter mVideoEditTextAdapter;
    private VideoEditImageAdapter mVideoEditAudioAdapter;

    private LinearLayoutManager mTimesLayoutManager;
    private LinearLayoutManager mImagesLayoutManager;
    private LinearLayoutManager mTextLayoutManager;
    private LinearLayoutManager mAudioLayoutManager;

    private int mMaxScrollX;
    private int mTimesScrollX;
    private int mImagesScrollX;
    private int mAudioScrollX;
    private int mTextScrollX;
    private float sumTime = 0f;


    private ArrayList<Integer> needHideLeftArrowPos = new ArrayList<>();


    private HashMap<LongVideosModel, int[]> mModelListHashMap;
    private HashMap<LongVideosModel, int[]> mAudioModelsListHashMap;
    private LongVideosModel mCurSelectAudioModel;
    private LongVideosModel curSelectVideo;

    /**
     * -1 means no video range is selected. Positions start at 0, so -1 cannot clash with a real
     * one.
     */
    private int videoSelectStart = -1;
    private int videoSelectEnd = -1;

    private long beforeStartTime;
    private long beforeEndTime;
    /**
     * -1 marks that no slide duration has been recorded yet.
     */
    private long beforeSlideVideoDurationTime = -1L;



    private float selectedStartScrollX;
    private float selectedEndScrollX;
    private float audioSelectedStartScrollX;
    private float audioSelectedEndScrollX;

    private int mVideoMuteIndicatorHeight = DensityUtil.dip2px(30);
    private int mVideoMuteIndicatorBottomMargin = DensityUtil.dip2px(57);

    private int mAudioMuteIndicatorHeight = DensityUtil.dip2px(44);
    private int mAudioMuteIndicatorBottomMargin = DensityUtil.dip2px(4);

    private boolean isLongPressing;
    private LongVideosModel curTextVideoModel;

    private boolean isTextTouching;
    private boolean isTextSliding;
    private int lastInVisibleScrollX;

    private boolean isAudioSliding;
    private boolean isAudioChangeSliding;

    private boolean isMusicEdit;
    private boolean isTouch;

    int defaultVideoLineBottomMargin = DensityUtil.dip2px(86);
    /**
     * Sits half of a 35dp touch area below the 86dp line, so that area is centred on the line. At
     * density 2 this is 172 - 35 = 137 px.
     */
    int defaultVideoTouchBottomMargin = (int) (defaultVideoLineBottomMargin - DensityUtil.dip2px(35) * 1f / 2f);

    int defaultAudioLineBottomMargin = DensityUtil.dip2px(48);
    /**
     * Same centring as the video touch margin, but around the 48dp audio line. At density 2 this
     * is 96 - 35 = 61 px.
     */
    int defaultAudioTouchBottomMargin = (int) (defaultAudioLineBottomMargin - DensityUtil.dip2px(35) * 1f / 2f);

    private ITouchPresenter mTouchPresenter;

    private boolean isAutoScrolling;

    private boolean isSlideVideoAutoScrolling;

    private ArrayList<LongVideosModel.AudioVolume> curSelectedAudioVolumes = new ArrayList<>();
    /**
     * -1 means no audio model is selected.
     */
    int curSelectAudioModelPosition = -1;
    private int curSelectAudioEndPosition = -1;
    private boolean isAudioTouching;

    /**
     * -1 means no audio range is selected.
     */
    private int audioSelectStart = -1;
    private int audioSelectEnd = -1;

    private boolean isHavenInMusicEdit;

    private boolean isJumpToNearby;
    private boolean isSliding;
    private boolean contentHasChanged;

    private int insertPosition;

    private int lastNeedAutoScrollX;
    private int needResetOutScrollX;
    private int lastNeedScrollX;
}
