/*
 * Holds one array of levels set through setOriginData and draws it across the full width on each
 * onDraw. Every setter calls invalidate so the change shows on the next frame. drawLevels is
 * shared with subclasses, which draw other arrays into parts of the width with their own gain,
 * using the same paint.
 */
package com.lanredor.academy.onetake.widgets.AudioWave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a piece of a sound track from its levels (0 to 1, evenly spaced over the width). Draw
 * types: 1 bars from the bottom, 2 a line, 3 bars mirrored around the middle.
 */
public class AudioWaveView extends View {

    public static final int DRAW_TYPE_BOTTOM = 1;
    public static final int DRAW_TYPE_LINE = 2;
    public static final int DRAW_TYPE_MIRROR = 3;

    /**
     * Shared with subclasses. Its 1dp stroke width, set in the constructor, is the bar and line
     * width for every draw type.
     */
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] mData;
    /**
     * Any value other than 1 or 2 draws as mirrored bars.
     */
    private int mWaveDrawType = DRAW_TYPE_MIRROR;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setWaveDrawType(int waveDrawType) {
        mWaveDrawType = waveDrawType;
        invalidate();
    }

    public void setWaveColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setOriginData(float[] data) {
        mData = data;
        invalidate();
    }

    public void clearDrawCanvas() {
        mData = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLevels(canvas, mData, 0, getWidth(), 1f, mWaveDrawType);
    }

    /** Draws the levels between the x positions from and to, scaled by gain. */
    protected void drawLevels(Canvas canvas, float[] data, float from, float to, float gain, int drawType) {
        // Nothing is drawn when there are no levels or the range is empty, which also avoids
        // dividing by a zero length.
        if (data == null || data.length == 0 || to <= from) {
            return;
        }
        float height = getHeight();
        // Each level gets an equal slot and is drawn at the slot's centre. Example: from 0 to 100
        // with 4 levels gives step 25 and x at 12.5, 37.5, 62.5 and 87.5.
        float step = (to - from) / data.length;
        float lastX = from;
        float lastY = height;
        for (int i = 0; i < data.length; i++) {
            // Gain is applied before clamping, so a level of 0.6 with gain 2 is drawn at full
            // height.
            float level = Math.max(0f, Math.min(1f, data[i] * gain));
            float x = from + i * step + step / 2f;
            switch (drawType) {
                case DRAW_TYPE_BOTTOM:
                    canvas.drawLine(x, height, x, height - level * height, mPaint);
                    break;
                case DRAW_TYPE_LINE: {
                    float y = height - level * height;
                    // The first point only sets the start of the line; each later point joins the
                    // previous one.
                    if (i > 0) {
                        canvas.drawLine(lastX, lastY, x, y, mPaint);
                    }
                    lastX = x;
                    lastY = y;
                    break;
                }
                default: {
                    float half = level * height / 2f;
                    canvas.drawLine(x, height / 2f - half, x, height / 2f + half, mPaint);
                    break;
                }
            }
        }
    }
}
