/*
 * A shared singleton that screens fill with the crop window's layout pixels and then ask to turn
 * into offsets within the video. Callers must set the local fields before calling
 * calculatorPercent or calculatorHorizontalPercent. Each method reads those fields only at call
 * time and stores its result in percent or horizontalPercent, so results are stale until the
 * method is called again.
 */
package com.lanredor.academy.onetake.model;

/**
 * Where the crop window sat over the video when the capture or selection was taken, so the
 * filter screen can crop the same area. The local* values are layout pixels; the percent
 * values are the window's offset as a share of the video size.
 */
public class CornerDistanceModel {

    private static CornerDistanceModel sInstance;

    public int captureModel;
    public boolean isVertical;
    public boolean isHorizontalAndSquare;

    public float localMovedY;
    public float localMovedX;
    public int localTopMargin;
    public int localLeftMargin;
    public int localTopHeight;
    public int localVideoWidth;
    public int localVideoHeight;
    public float localVideoPercent;
    public float localhorizontalVideoPercent;

    /** Vertical offset of the window top in the video, 0..1. */
    public float percent;
    /** Horizontal offset of the window left in the video, 0..1. */
    public float horizontalPercent;

    private CornerDistanceModel() {
    }

    public static synchronized CornerDistanceModel getInstance() {
        if (sInstance == null) {
            sInstance = new CornerDistanceModel();
        }
        return sInstance;
    }

    /**
     * From the top margin, the vertical move and the top bar height.
     */
    public void calculatorPercent() {
        // A zero or unset height would divide by zero, so the offset falls back to 0.
        if (localVideoHeight <= 0) {
            percent = 0;
            return;
        }
        // The int fields widen to float, so fractions are kept. Example: margin 100, moved 40, bar
        // 20 and height 400 give (100 - 40 + 20) / 400 = 0.2.
        percent = clamp((localTopMargin - localMovedY + localTopHeight) / localVideoHeight);
    }

    /**
     * From the left margin and the horizontal move.
     */
    public void calculatorHorizontalPercent() {
        if (localVideoWidth <= 0) {
            horizontalPercent = 0;
            return;
        }
        // Example: left margin 50, moved 150 and width 200 give -0.5, which clamp turns into 0.
        horizontalPercent = clamp((localLeftMargin - localMovedX) / localVideoWidth);
    }

    private static float clamp(float value) {
        return value < 0 ? 0 : (value > 1 ? 1 : value);
    }
}
