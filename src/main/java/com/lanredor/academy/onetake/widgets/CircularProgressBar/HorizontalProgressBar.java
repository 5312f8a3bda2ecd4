/*
 * Draws a two-colour bar split at a point proportional to the progress, recomputed on every onDraw
 * from the current width and padding. Progress is guarded by the instance lock and set with
 * postInvalidate, so a worker thread can report it. The colour and height setters call invalidate
 * and must run on the UI thread.
 */
package com.lanredor.academy.onetake.widgets.CircularProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flat horizontal progress bar: the reached part (left) and the rest (right) are drawn as two
 * bars with their own colour and height, centred vertically. Progress runs from 0 to 100.
 */
public class HorizontalProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    private float mReachedHeight;
    private float mUnReachedHeight;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Both bars default to 2dp, while the height setters below take a raw pixel value.
        mReachedHeight = 2f * density;
        mUnReachedHeight = 2f * density;
        mReachedPaint.setColor(Color.rgb(0xD4, 0xAF, 0x37));
        mUnReachedPaint.setColor(Color.argb(0x33, 0, 0, 0));
    }

    public synchronized void setProgress(int progress) {
        // Out-of-range values clamp, so 120 shows a full bar.
        mProgress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public void setReachedBarColor(int color) {
        mReachedPaint.setColor(color);
        invalidate();
    }

    public void setUnReachedBarColor(int color) {
        mUnReachedPaint.setColor(color);
        invalidate();
    }

    public void setReachedProgressBarHeight(int height) {
        mReachedHeight = height;
        invalidate();
    }

    public void setUnReachedProgressBarHeight(int height) {
        mUnReachedHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // This is the vertical centre of the whole view; top and bottom padding are ignored.
        float centerY = getHeight() / 2f;
        // Example: width 200, padding 10 on each side and progress 30 give left 10, right 190 and
        // reachedEnd 10 + 180 × 30 / 100 = 64.
        float reachedEnd = left + (right - left) * getProgress() / MAX;
        // Each part is skipped when it has zero length, so progress 0 draws only the rest bar and
        // 100 draws only the reached one.
        if (reachedEnd < right) {
            canvas.drawRect(reachedEnd, centerY - mUnReachedHeight / 2f, right, centerY + mUnReachedHeight / 2f, mUnReachedPaint);
        }
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - mReachedHeight / 2f, reachedEnd, centerY + mReachedHeight / 2f, mReachedPaint);
        }
    }
}
