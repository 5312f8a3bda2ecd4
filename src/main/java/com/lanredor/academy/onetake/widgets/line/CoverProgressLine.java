/*
 * Draws two rectangles filling the view's height: a translucent white track across the full width
 * and an opaque white bar from the left edge out to the progress share.
 */
package com.lanredor.academy.onetake.widgets.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin line under the cover picker's frame strip, with the part up to the chosen frame brighter.
 */
public class CoverProgressLine extends View {

    private final Paint mTrackPaint = new Paint();
    private final Paint mProgressPaint = new Paint();
    private float mProgress;

    public CoverProgressLine(Context context) {
        this(context, null);
    }

    public CoverProgressLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverProgressLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(Color.argb(0x4D, 0xFF, 0xFF, 0xFF));
        mProgressPaint.setColor(Color.WHITE);
    }

    /** Share of the strip before the chosen frame, 0 to 1. */
    public void setProgress(float progress) {
        // Out-of-range values are clamped, e.g. 1.3 becomes 1 and -0.2 becomes 0, then a redraw is
        // requested.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mTrackPaint);
        // Drawn after the track so it covers it; at progress 0.25 on a 400 px wide view it spans 0
        // to 100 px.
        canvas.drawRect(0, 0, getWidth() * mProgress, getHeight(), mProgressPaint);
    }
}
