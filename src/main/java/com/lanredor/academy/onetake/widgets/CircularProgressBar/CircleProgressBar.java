/*
 * Draws a ring progress indicator from two paints built once in the constructor, a bounding square
 * recomputed in onSizeChanged, and a clamped progress value. Callers change progress with
 * setProgress, which redraws. Layout must run before the first draw so that mBounds is set.
 */
package com.lanredor.academy.onetake.widgets.CircularProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Determinate ring for downloads: a faint full circle with an arc over it for the progress,
 * 0 to 100, clockwise from the top.
 */
public class CircleProgressBar extends View {

    private static final float MAX = 100f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke is 2dp in px, for example 4px at density 2, and both paints share it.
        float stroke = 2f * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.argb(0x4D, 0xFF, 0xFF, 0xFF));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets by half the stroke plus 1px so the stroke, which is centred on the oval, stays
        // inside the square. Example: stroke 4, w 100, h 60 gives size 60, left 20, top 0 and
        // bounds (23, 3, 77, 57). Padding is not taken into account.
        float inset = mProgressPaint.getStrokeWidth() / 2f + 1;
        float size = Math.min(w, h);
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        mBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(mBounds, mTrackPaint);
        if (mProgress > 0) {
            // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives 90 degrees.
            canvas.drawArc(mBounds, -90f, 360f * mProgress / MAX, false, mProgressPaint);
        }
    }
}
