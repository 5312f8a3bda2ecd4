/*
 * Holds everything one editor-strip cell needs in order to draw. The code that lays out the strip
 * sets these values and the holders read them on bind; the class only stores values and computes
 * nothing. The only constructor passes the view type to BaseEntity, so every cell is made for one
 * strip kind and then filled with setters. Frame holders read showStart, showEnd, imageTime,
 * circleCoverType and the clip. The music holder reads the three widths, the empty width, the
 * colour and the volume segment.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;

/**
 * One cell of the long-video editor strips (frames, music, text and the spacer, add and mute
 * cells), by view type. Frame cells show the part showStart..showEnd (seconds within the cell)
 * of the frame at imageTime of their clip; music cells carry the clip's placement, widths and
 * the volume segment they show; circleCoverType and innerCircleCoverType round the first and
 * last cell of a clip.
 */
public class VideoEditImageEntity extends BaseEntity {

    /**
     * The clip this cell belongs to. The frame holder uses it with imageTime as the key of the
     * frame it requests, and reads the clip's volume from it.
     */
    private LongVideosModel longVideosModel;
    private int timeIndex;
    /**
     * Time of the frame to show. A frame holder reloads the picture only when this value or the
     * clip differs from its last bind.
     */
    private long imageTime;
    /**
     * The frame cell's width is (showEnd - showStart) * IMAGE_UNIT_WIDTH. For example, 0.25 to 1.0
     * gives three quarters of a unit. A zero or reversed span still gets 1 pixel.
     */
    private float showStart;
    private float showEnd;
    /**
     * The frame holder reads 1 as a rounded left end, 2 as a rounded right end and 3 as both; any
     * other value gives square ends.
     */
    private int circleCoverType;
    private int innerCircleCoverType;
    private int white_area_type;
    private int showTimeText;
    /**
     * The music holder falls back to this width when left, wave and right widths sum to zero or
     * less.
     */
    private int empty_type_width;
    private int add_type_width;
    /**
     * leftWidth, musicWaveContentWidth and rightWidth are summed by the music holder into its cell
     * width; for example, 10 + 80 + 10 gives 100 pixels.
     */
    private int leftWidth;
    private int rightWidth;
    private int musicBgCoverWidth;
    private int musicWaveContentWidth;
    /**
     * 0 means no colour. The music holder then leaves the view's background unchanged.
     */
    private int bgColor;
    private long audioStartTime;
    private long audioDuration;
    /**
     * The music holder places its volume line from this segment's getVolume(). When this is null
     * the line stays where it was.
     */
    private LongVideosModel.AudioVolume audioVolume;
    private boolean audioMuteOn;
    private boolean videoMuteOn;
    private boolean hideLeftArrowImage;
    private boolean hideRightArrowImage;
    private boolean leftNeedShowAnim;
    private boolean rightNeedShowAnim;
    private boolean showEffectImage;
    private boolean pin;
    private boolean muteTextShow;

    public LongVideosModel getLongVideosModel() {
        return longVideosModel;
    }

    public void setLongVideosModel(LongVideosModel longVideosModel) {
        this.longVideosModel = longVideosModel;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public long getImageTime() {
        return imageTime;
    }

    public void setImageTime(long imageTime) {
        this.imageTime = imageTime;
    }

    public float getShowStart() {
        return showStart;
    }

    public void setShowStart(float showStart) {
        this.showStart = showStart;
    }

    public float getShowEnd() {
        return showEnd;
    }

    public void setShowEnd(float showEnd) {
        this.showEnd = showEnd;
    }

    public int getCircleCoverType() {
        return circleCoverType;
    }

    public void setCircleCoverType(int circleCoverType) {
        this.circleCoverType = circleCoverType;
    }

    public int getInnerCircleCoverType() {
        return innerCircleCoverType;
    }

    public void setInnerCircleCoverType(int innerCircleCoverType) {
        this.innerCircleCoverType = innerCircleCoverType;
    }

    public int getWhite_area_type() {
        return white_area_type;
    }

    public void setWhite_area_type(int white_area_type) {
        this.white_area_type = white_area_type;
    }

    public int getShowTimeText() {
        return showTimeText;
    }

    public void setShowTimeText(int showTimeText) {
        this.showTimeText = showTimeText;
    }

    public int getEmpty_type_width() {
        return empty_type_width;
    }

    public void setEmpty_type_width(int empty_type_width) {
        this.empty_type_width = empty_type_width;
    }

    public int getAdd_type_width() {
        return add_type_width;
    }

    public void setAdd_type_width(int add_type_width) {
        this.add_type_width = add_type_width;
    }

    public int getLeftWidth() {
        return leftWidth;
    }

    public void setLeftWidth(int leftWidth) {
        this.leftWidth = leftWidth;
    }

    public int getRightWidth() {
        return rightWidth;
    }

    public void setRightWidth(int rightWidth) {
        this.rightWidth = rightWidth;
    }

    public int getMusicBgCoverWidth() {
        return musicBgCoverWidth;
    }

    public void setMusicBgCoverWidth(int musicBgCoverWidth) {
        this.musicBgCoverWidth = musicBgCoverWidth;
    }

    public int getMusicWaveContentWidth() {
        return musicWaveContentWidth;
    }

    public void setMusicWaveContentWidth(int musicWaveContentWidth) {
        this.musicWaveContentWidth = musicWaveContentWidth;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public long getAudioStartTime() {
        return audioStartTime;
    }

    public void setAudioStartTime(long audioStartTime) {
        this.audioStartTime = audioStartTime;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public LongVideosModel.AudioVolume getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(LongVideosModel.AudioVolume audioVolume) {
        this.audioVolume = audioVolume;
    }

    public boolean isAudioMuteOn() {
        return audioMuteOn;
    }

    public void setAudioMuteOn(boolean audioMuteOn) {
        this.audioMuteOn = audioMuteOn;
    }

    public boolean isVideoMuteOn() {
        return videoMuteOn;
    }

    public void setVideoMuteOn(boolean videoMuteOn) {
        this.videoMuteOn = videoMuteOn;
    }

    public boolean isHideLeftArrowImage() {
        return hideLeftArrowImage;
    }

    public void setHideLeftArrowImage(boolean hideLeftArrowImage) {
        this.hideLeftArrowImage = hideLeftArrowImage;
    }

    public boolean isHideRightArrowImage() {
        return hideRightArrowImage;
    }

    public void setHideRightArrowImage(boolean hideRightArrowImage) {
        this.hideRightArrowImage = hideRightArrowImage;
    }

    public boolean isLeftNeedShowAnim() {
        return leftNeedShowAnim;
    }

    public void setLeftNeedShowAnim(boolean leftNeedShowAnim) {
        this.leftNeedShowAnim = leftNeedShowAnim;
    }

    public boolean isRightNeedShowAnim() {
        return rightNeedShowAnim;
    }

    public void setRightNeedShowAnim(boolean rightNeedShowAnim) {
        this.rightNeedShowAnim = rightNeedShowAnim;
    }

    public boolean isShowEffectImage() {
        return showEffectImage;
    }

    public void setShowEffectImage(boolean showEffectImage) {
        this.showEffectImage = showEffectImage;
    }

    public boolean isPin() {
        return pin;
    }

    public void setPin(boolean pin) {
        this.pin = pin;
    }

    /** Whether this cell carries the "mute" label of the silent run it starts (set by VideoModelHelper). */
    public boolean isMuteTextShow() {
        return muteTextShow;
    }

    public void setMuteTextShow(boolean muteTextShow) {
        this.muteTextShow = muteTextShow;
    }

    /**
     * The view type is the only required value and goes to BaseEntity. All other fields start at
     * zero, false or null until set.
     */
    public VideoEditImageEntity(int viewType) {
        super(viewType);
    }
}
