/*
 * Draws a rotating arc whose length grows and shrinks, driven only by uptime elapsed since
 * construction. Each onDraw computes the angle and sweep from the clock and, while shown, asks for
 * the next frame, so the loop keeps itself going. onVisibilityChanged restarts the loop after it
 * has stopped. Colour and stroke come from overridable hooks read in the constructor.
 */
package com.lanredor.academy.onetake.widgets.CircularProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate loading spinner: an arc that turns and grows/shrinks while the view is shown.
 * It only animates while visible and attached, so a hidden spinner costs nothing.
 */
public class CircularProgressBar extends View {

    private static final long ROTATION_PERIOD_MS = 1000;
    private static final long SWEEP_PERIOD_MS = 1400;
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 280f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private long mStartTime;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // These hooks run from the constructor, so a subclass override runs before that subclass's
        // own fields are initialised.
        mPaint.setColor(getDefaultColor());
        mPaint.setStrokeWidth(getDefaultStrokeWidth());
        mStartTime = SystemClock.uptimeMillis();
    }

    protected int getDefaultColor() {
        return Color.rgb(0x92, 0x92, 0x92);
    }

    protected float getDefaultStrokeWidth() {
        return 2.5f * getResources().getDisplayMetrics().density;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 32dp; resolveSize honours an exact size from the parent and caps the preferred
        // size at an AT_MOST limit.
        int preferred = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = mPaint.getStrokeWidth() / 2f + 1;
        // Uses the largest square inside the padding, centred along the free axis, then insets it
        // by half the stroke plus 1px so the stroke stays in bounds.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns before scheduling a frame, so no animation loop runs while the padding and
        // stroke leave no room to draw.
        if (mBounds.width() <= 0) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        // Example: 700ms elapsed gives rotation 252 degrees and phase pi, so the sweep is 20 + 260
        // × 2 / 2 = 280; at 0 or 1400ms the sweep is back at 20.
        float rotation = 360f * (elapsed % ROTATION_PERIOD_MS) / ROTATION_PERIOD_MS;
        // The sweep grows then shrinks once per period, following a cosine.
        double phase = 2 * Math.PI * (elapsed % SWEEP_PERIOD_MS) / SWEEP_PERIOD_MS;
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * (float) (1 - Math.cos(phase)) / 2f;
        canvas.drawArc(mBounds, rotation - 90f, sweep, false, mPaint);
        // Only a shown view in a shown window schedules the next frame; otherwise the loop ends
        // here.
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restarts the frame loop that onDraw stopped while the view was hidden.
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
