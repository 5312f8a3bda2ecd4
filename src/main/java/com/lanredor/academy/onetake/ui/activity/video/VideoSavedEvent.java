/*
 * Plain event holder with public, mutable fields that the one constructor fills; receivers read
 * videoProgressTag and mFilterId straight off the object.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Posted when the video for publishing has been saved. videoProgressTag ties the event to one
 * save (as in VideoSavingEvent); mFilterId is the filter the saved video was rendered with.
 */
public class VideoSavedEvent {

    public long videoProgressTag;
    public String mFilterId;

    public VideoSavedEvent(long videoProgressTag, String filterId) {
        this.videoProgressTag = videoProgressTag;
        this.mFilterId = filterId;
    }
}
