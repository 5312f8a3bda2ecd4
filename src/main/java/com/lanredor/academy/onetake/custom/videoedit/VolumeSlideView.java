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
 * with the volume text. The editor moves it; the PressCallback hears when the finger goes down
 * and up.
 */
public class VolumeSlideView extends View {

    public interface PressCallback {
        void onActionDown();

        void onActionUp(MotionEvent event);
    }

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private String mText = "";
    private PressCallback mPressCallback;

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
        mTextPaint.setColor(luminance > 0.6 ? Color.BLACK : Color.WHITE);
        invalidate();
    }

    public void setPressCallback(PressCallback pressCallback) {
        mPressCallback = pressCallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRect.set(0, 0, getWidth(), getHeight());
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mText, getWidth() / 2f, y, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mPressCallback != null) {
                    mPressCallback.onActionDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressCallback != null) {
                    mPressCallback.onActionUp(event);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
