/*
 * Holds a bitmap with a start time, a duration and an alpha value; the two constructors differ
 * only in whether alpha is given or left at 1.0.
 */
package com.lanredor.academy.onetake.model;

import android.graphics.Bitmap;

public class LongVideoBitmapModel {

    public Bitmap bitmap;
    public long startTime;
    public long durationTime;
    public float bitmapAlpha;

    /**
     * Leaves the alpha at 1.0, fully opaque.
     */
    public LongVideoBitmapModel(Bitmap mBitmap, long mStartTime, long mDurationTime) {
        bitmap = mBitmap;
        startTime = mStartTime;
        durationTime = mDurationTime;
        bitmapAlpha = 1.0f;
    }

    public LongVideoBitmapModel(Bitmap mBitmap, long mStartTime, long mDurationTime, float nBitmapAlpha) {
        bitmap = mBitmap;
        startTime = mStartTime;
        durationTime = mDurationTime;
        bitmapAlpha = nBitmapAlpha;
    }

}
