/*
 * Event holding progress values for four stages, indexed by the FLAG constants, together with the
 * activity that sent it.
 */
package com.lanredor.academy.onetake.support.events;

public class DownLoadAndSaveEvent {
    public static int FLAG_0 = 0;
    public static int FLAG_1 = 1;
    public static int FLAG_2 = 2;
    public static int FLAG_3 = 3;
    public String mActivityFrom;

    /**
     * Holds one slot per flag, 0 to 3; untouched slots stay 0.0f.
     */
    public float mProgress[] = new float[4];

    public DownLoadAndSaveEvent() {
    }

    /**
     * A flag outside 0..3 throws ArrayIndexOutOfBoundsException. Each call overwrites the sending
     * activity and returns this, so calls can be chained.
     */
    public DownLoadAndSaveEvent setProgress(int flag, float progress, String activityFrom) {

        mProgress[flag] = progress;

        mActivityFrom = activityFrom;
        return this;
    }
}
