/*
 * Draws a translucent full circle inset by the stroke width. When the name from setNowValue is
 * found in the list from setData, it then draws a white, round-capped arc clockwise from the top,
 * whose length is the share of steps up to and including that one. Either setter redraws the view.
 * The value is matched with equals against the list, so a name not in it shows only the faint
 * ring.
 */
package com.lanredor.academy.onetake.widgets.VideoText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring behind a text-tool button that shows where the current value sits among its steps: a faint
 * full ring and a bright arc up to the current step.
 */
public class RingBackgroundView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    /**
     * The caller's list is held as given, not copied.
     */
    private List<String> mData = new ArrayList<>();
    private String mNowValue;

    public RingBackgroundView(Context context) {
        this(context, null);
    }

    public RingBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 2 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.argb(0x4D, 0xFF, 0xFF, 0xFF));
        mValuePaint.setStyle(Paint.Style.STROKE);
        mValuePaint.setStrokeWidth(stroke);
        mValuePaint.setStrokeCap(Paint.Cap.ROUND);
        mValuePaint.setColor(Color.WHITE);
    }

    /** The step names, in order. */
    public void setData(List<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        invalidate();
    }

    /** The current step, by name. */
    public void setNowValue(String value) {
        mNowValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mValuePaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // A centred square on the shorter side, shrunk by the stroke width on every side so the
        // stroke is not cut off at the view's edges.
        mBounds.set((getWidth() - size) / 2f + inset, (getHeight() - size) / 2f + inset,
                (getWidth() + size) / 2f - inset, (getHeight() + size) / 2f - inset);
        canvas.drawOval(mBounds, mTrackPaint);
        // indexOf returns the first match, so a name listed twice fills the arc only up to its
        // first place.
        int index = mNowValue == null ? -1 : mData.indexOf(mNowValue);
        if (index >= 0 && mData.size() > 0) {
            // Counting index + 1 means the first step already shows an arc: with 4 steps, index 0
            // sweeps 90° and index 3 the full 360°.
            float sweep = 360f * (index + 1) / mData.size();
            // An angle of -90° is the top of the ring, and a positive sweep runs clockwise.
            canvas.drawArc(mBounds, -90f, sweep, false, mValuePaint);
        }
    }
}
