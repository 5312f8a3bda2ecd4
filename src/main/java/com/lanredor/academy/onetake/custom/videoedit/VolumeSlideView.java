/*
 * Draws a pill-shaped tag that fills the view, in the colour from setVolumeSlideColor, with
 * centred text from setVolumeTvText, and turns vertical drags into whole-step callbacks.
 * onTouchEvent keeps in mLastY the raw Y where the last whole step ended and reports only when the
 * finger is at least one slide unit away from it, so the remainder carries into the next move. No
 * volume value is held here: the view only reports steps and shows whatever text it is given.
 */
package com.lanredor.academy.onetake.custom.videoedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Handle the user drags up and down to change a clip's volume: a rounded tag in the clip's colour
 * with the volume text. The PressCallback hears the press, each move of whole slide units
 * (setSLIDE_UNIT) and the release.
 */
public class VolumeSlideView extends View {

    public interface PressCallback {
        void onActionDown();

        void onActionUp(MotionEvent event);

        /**
         * The finger moved by whole slide units since the last report: time is the number of
         * units, positive downwards.
         */
        void onActionMove(MotionEvent event, int time);

        void onActionCancel(MotionEvent event);
    }

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private String mText = "";
    private PressCallback mPressCallback;
    /**
     * Pixels per step, never below 1 because setSLIDE_UNIT clamps it; it is the divisor in
     * ACTION_MOVE.
     */
    private float mSlideUnit = 1f;
    /**
     * Raw screen Y of the last whole-step boundary, set on ACTION_DOWN and moved only by whole
     * units.
     */
    private float mLastY;

    public VolumeSlideView(Context context) {
        this(context, null);
    }

    public VolumeSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 10 scaled pixels, so the text follows the user's font-size setting.
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setVolumeTvText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setVolumeSlideColor(int color) {
        mBgPaint.setColor(color);
        // Dark text on light colours, white on dark ones.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // Example: pure red (255, 0, 0) gives 0.299, which is not above 0.6, so the text is white;
        // white (255, 255, 255) gives 1.0 and black text.
        mTextPaint.setColor(luminance > 0.6 ? Color.BLACK : Color.WHITE);
        invalidate();
    }

    /** Pixels the finger moves for one volume step. */
    public void setSLIDE_UNIT(float slideUnit) {
        // A unit of 0 or below would divide by zero or inflate the step count, so values under 1
        // become 1; setSLIDE_UNIT(0.5f) stores 1.
        mSlideUnit = Math.max(1f, slideUnit);
    }

    public void setPressCallback(PressCallback pressCallback) {
        mPressCallback = pressCallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRect.set(0, 0, getWidth(), getHeight());
        // Half the shorter side as corner radius gives fully rounded ends.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        // The baseline sits half the text's ascent-to-descent height below the middle, so the
        // glyphs are centred vertically rather than resting on the centre line.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mText, getWidth() / 2f, y, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw (screen) Y does not shift if the view itself moves during the drag.
                mLastY = event.getRawY();
                if (mPressCallback != null) {
                    mPressCallback.onActionDown();
                }
                // Returning true on DOWN is what makes the view receive the MOVE, UP and CANCEL
                // events that follow.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // The int cast truncates toward zero: with a unit of 10 and a delta of 25 this
                // gives 2, and a delta of -25 gives -2; a delta of 9 gives 0 and nothing is
                // reported.
                int steps = (int) ((event.getRawY() - mLastY) / mSlideUnit);
                if (steps != 0) {
                    // Advancing by whole units only keeps the remainder: after the 25-pixel move
                    // above mLastY moves by 20 and the leftover 5 counts toward the next step.
                    mLastY += steps * mSlideUnit;
                    if (mPressCallback != null) {
                        mPressCallback.onActionMove(event, steps);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mPressCallback != null) {
                    mPressCallback.onActionUp(event);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mPressCallback != null) {
                    mPressCallback.onActionCancel(event);
                }
                return true;
            default:
                // Other actions, such as extra pointers going down or up, get the default View
                // handling.
                return super.onTouchEvent(event);
        }
    }
}
