/*
 * A plain bean with a no-argument constructor and getter/setter pairs. DraftModel saves it as
 * filter.json and uses a new one, with fps 0 and duration 0, when that file is absent.
 */
package com.lanredor.academy.onetake.model;

/**
 * Frame rate and length (ms) of the clip a draft was filtered from, kept with the draft.
 */
public class FilterModel {

    private int fps;
    private long duration;

    public FilterModel() {
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
