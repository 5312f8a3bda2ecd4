/*
 * Fills a rect from the left edge to a point proportional to mValue / mMax, recomputed in onDraw.
 */
package com.lanredor.academy.onetake.widgets.ProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recording progress of the chat camera: a bar that fills from the left. setValueByTime takes the
 * share of the longest clip already recorded (0 to 1).
 */
public class IMCameraProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMax = 100;
    private float mValue;

    public IMCameraProgressBar(Context context) {
        this(context, null);
    }

    public IMCameraProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMCameraProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.rgb(0xD4, 0xAF, 0x37));
    }

    public void setMax(int max) {
        // Kept at 1 or more, so onDraw never divides by zero.
        mMax = Math.max(1, max);
        invalidate();
    }

    public void setValue(float value) {
        mValue = Math.max(0, Math.min(mMax, value));
        // postInvalidate lets a recording timer on another thread report progress.
        postInvalidate();
    }

    /** @param fraction recorded share of the longest clip, 0 to 1 */
    public void setValueByTime(float fraction) {
        // Example: fraction 0.25 with max 100 gives value 25, which fills 100px of a 400px view;
        // fractions above 1 clamp to the max.
        setValue(fraction * mMax);
    }

    public float getValue() {
        return mValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right = getWidth() * mValue / mMax;
        // Nothing is drawn at value 0, leaving the bar empty.
        if (right > 0) {
            canvas.drawRect(0, 0, right, getHeight(), mPaint);
        }
    }
}
