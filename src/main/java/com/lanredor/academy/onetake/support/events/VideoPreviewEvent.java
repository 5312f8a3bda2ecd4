/*
 * Carries one long value, videoProgressTag, in a public mutable field set by the constructor.
 */
package com.lanredor.academy.onetake.support.events;

public class VideoPreviewEvent {

    public long videoProgressTag;

    public VideoPreviewEvent(long videoProgressTag) {
        this.videoProgressTag = videoProgressTag;
    }

}
