/*
 * Carries one int videoDuration in a public field set by the constructor.
 */
package com.lanredor.academy.onetake.support.events;

public class VideoDurationEvent {

    public int videoDuration;

    public VideoDurationEvent(int videoDuration) {
        this.videoDuration = videoDuration;
    }
}
