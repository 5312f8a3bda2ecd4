/*
 * Draws mCount evenly spaced dots on a horizontal line between the paddings, with a larger white
 * knob on the dot at currentPosition. setHintText sets the step count and the choice together,
 * clamped into range. A touch down, move or up snaps to the dot nearest in x. Each change of step
 * redraws the view and calls the listener inherited from VTBaseView, so a slide reports every step
 * it crosses.
 */
package com.lanredor.academy.onetake.widgets.VTContainerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Slider over a number of steps (text size, letter or line spacing): a line with a dot per step
 * and a knob on the chosen one. Tapping or sliding chooses the nearest step and reports its index
 * to the OnChooseChangeListener.
 */
public class TextSizeView extends VTBaseView {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never below 1, since setHintText clamps it, so the loops always draw and test at least one
     * dot.
     */
    private int mCount = 1;

    public TextSizeView(Context context) {
        super(context);
    }

    public TextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    protected void init(AttributeSet attrs) {
        init();
    }

    @Override
    protected void init() {
        mLinePaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mKnobPaint.setColor(Color.WHITE);
    }

    /** Shows count steps with the one at selected chosen. */
    public void setHintText(int count, int selected) {
        // A count of 0 or less becomes 1 step, and selected is clamped to 0..mCount-1, so
        // setHintText(5, 9) chooses step 4.
        mCount = Math.max(1, count);
        currentPosition = Math.max(0, Math.min(mCount - 1, selected));
        invalidate();
    }

    private float stepX(int index) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // Steps spread evenly from the left padding edge to the right one: with paddings of 20,
        // width 420 and 5 steps, step 2 sits at 20 + 380 * 2 / 4 = 210. A single step sits in the
        // middle.
        return mCount <= 1 ? (left + right) / 2f : left + (right - left) * index / (mCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        canvas.drawLine(stepX(0), cy, stepX(mCount - 1), cy, mLinePaint);
        for (int i = 0; i < mCount; i++) {
            // Each step gets a 2dp dot, drawn with the translucent line paint.
            canvas.drawCircle(stepX(i), cy, 2 * density, mLinePaint);
        }
        // The 7dp knob is drawn last, so it covers the dot under it.
        canvas.drawCircle(stepX(currentPosition), cy, 7 * density, mKnobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Linear scan for the step nearest in x. On a tie the lower index wins, because
                // only a strictly smaller distance replaces it.
                int nearest = 0;
                float best = Float.MAX_VALUE;
                for (int i = 0; i < mCount; i++) {
                    float d = Math.abs(event.getX() - stepX(i));
                    if (d < best) {
                        best = d;
                        nearest = i;
                    }
                }
                // Only a change of step redraws the view and calls the listener, so moving within
                // one step reports nothing.
                if (nearest != currentPosition) {
                    currentPosition = nearest;
                    invalidate();
                    if (mListener != null) {
                        mListener.change(nearest);
                    }
                }
                return true;
            default:
                // Other actions are consumed too; returning true for ACTION_DOWN is what keeps the
                // later moves and the up coming.
                return true;
        }
    }
}
