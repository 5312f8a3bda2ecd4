/*
 * Draws twelve short arcs around a square on every frame, rotating them by uptime and giving each
 * dash a bright or faint alpha from the clamped progress. Each onDraw schedules the next one while
 * the view is visible, so the ring keeps animating without an Animator.
 */
package com.lanredor.academy.onetake.widgets.ProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring of dashes that turns while shown; setProgress(0..1) draws that share of the dashes bright,
 * the rest faint (0 is a plain turning spinner).
 */
public class DashSpinner extends View {

    private static final int DASHES = 12;
    private static final long PERIOD_MS = 1200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress;

    public DashSpinner(Context context) {
        this(context, null);
    }

    public DashSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2.5f * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by a full stroke width on each side so the round caps stay inside the view.
        float inset = mPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        if (size <= 0) {
            return;
        }
        mBounds.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        float rotation = 360f * (SystemClock.uptimeMillis() % PERIOD_MS) / PERIOD_MS;
        // Each slot is 30 degrees and each dash fills half of it, 15 degrees.
        float step = 360f / DASHES;
        // Example: progress 0.5 lights round(6.0) = 6 dashes and progress 0 lights 12 / 3 = 4; any
        // progress below about 0.042 rounds to 0 lit dashes.
        int lit = mProgress > 0 ? Math.round(mProgress * DASHES) : DASHES / 3;
        for (int i = 0; i < DASHES; i++) {
            // Alpha is set on the shared paint on each pass, so it replaces the colour's own
            // alpha.
            mPaint.setAlpha(i < lit ? 255 : 70);
            canvas.drawArc(mBounds, rotation + i * step - 90f, step * 0.5f, false, mPaint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
