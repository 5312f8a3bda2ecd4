/*
 * Lazily created, process-wide holder that passes one frames object from one screen to the next,
 * with all access synchronized.
 */
package com.lanredor.academy.onetake.bean;

import com.lanredor.academy.onetake.VideoTools.OutputSurfaceArray;

/**
 * Hands the decoded or captured frames from the screen that made them to the filter screen,
 * which is too much data for an Intent.
 */
public class FramesHolder {

    private static FramesHolder sInstance;

    /**
     * Holds the last frames set, or null, until they are replaced.
     */
    private OutputSurfaceArray mFrames;

    private FramesHolder() {
    }

    public static synchronized FramesHolder getInstance() {
        if (sInstance == null) {
            sInstance = new FramesHolder();
        }
        return sInstance;
    }

    public synchronized void setFrames(OutputSurfaceArray frames) {
        mFrames = frames;
    }

    public synchronized OutputSurfaceArray getFrames() {
        return mFrames;
    }
}
