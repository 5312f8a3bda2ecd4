/*
 * Public-field event with two constructors that fill different sets of fields, so which fields
 * hold data depends on the constructor used. Only mProgressFrom is set by both, which makes it the
 * field a receiver can always read to tell the two forms apart.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;

/**
 * Progress of saving the video for publishing. mProgressFrom names the step ("longPic" for the
 * long video, "videocover" for the cover text); videoProgressTag ties the event to one save.
 */
public class VideoSavingEvent {

    public long videoProgressTag;
    public int mProgress;
    public String mProgressFrom;
    public VideoBean videoBean;
    public VideoCoverInfo coverInfo;
    public LongVideosModel coverTextModel;

    /**
     * The saved video file and its size.
     */
    public static class VideoBean {
        public String videoPath;
        public int videoWidth;
        public int videoHeight;

        public VideoBean(String videoPath, int videoWidth, int videoHeight) {
            this.videoPath = videoPath;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }
    }

    /**
     * Cover-text form: videoProgressTag and mProgress stay 0, and videoBean and coverInfo stay
     * null.
     */
    public VideoSavingEvent(String progressFrom, LongVideosModel coverTextModel) {
        this.mProgressFrom = progressFrom;
        this.coverTextModel = coverTextModel;
    }

    /**
     * Progress form: coverTextModel stays null, and videoBean and coverInfo are kept as passed,
     * null included.
     */
    public VideoSavingEvent(long videoProgressTag, int progress, String progressFrom, VideoBean videoBean,
                            VideoCoverInfo coverInfo) {
        this.videoProgressTag = videoProgressTag;
        this.mProgress = progress;
        this.mProgressFrom = progressFrom;
        this.videoBean = videoBean;
        this.coverInfo = coverInfo;
    }
}
