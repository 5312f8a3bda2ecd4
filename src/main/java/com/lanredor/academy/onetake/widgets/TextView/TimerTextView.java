/*
 * Custom view that draws an elapsed time as "SS:TT" centred in itself, where TT counts 20 ms steps
 * from 0 to 49, and resizes its own layout params to fit the text. setTime splits milliseconds
 * into those two fields and calls drawString. drawString rebuilds the string, widens the view to a
 * three-digit-seconds template above 99 seconds and narrows it back below, then invalidates.
 * startTimer only starts a callback to OnTimerExcute that repeats every 20 ms, so the shown time
 * changes only when something calls setTime. stopTimer ends that loop and resets the display to
 * zero 200 ms later.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.support.utils.DensityUtil;

public class TimerTextView extends View {

    /**
     * Padding in dp added on each side of the measured text when the view sizes itself.
     */
    private static final int PADDING_DP = 5;

    public interface OnTimerExcute {

        void onTimerExcute();

    }

    private TextPaint mPaint;
    private OnTimerExcute onTimerExcute;

    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing queued copies first keeps a single instance pending, even if startTimer was
            // called more than once.
            removeCallbacks(mTimerRunnable);
            if(onTimerExcute != null) {
                onTimerExcute.onTimerExcute();
            }
            // The 20 ms repost interval matches the unit of currentMS, and the loop keeps going
            // until stopTimer removes it.
            postDelayed(mTimerRunnable, 20);
        }
    };

    /**
     * Size last written to the layout params. onDraw uses mWidth / 2 as the horizontal centre, and
     * initBaseLineY uses mHeight.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private Rect tempRect = new Rect();
    private String mDrawStr = "";

    /**
     * Number of 20 ms steps within the current second, from 0 to 49, shown after the colon.
     */
    private int currentMS = 0;
    private int currentS = 0;

    /**
     * Computed from mHeight on the first draw and then kept, so later height changes from
     * drawString do not move it.
     */
    private int baseLineY = 0;

    /**
     * True while the view is sized for the "000:00" template, so drawString rewrites the layout
     * params only when seconds cross the 99 boundary in either direction.
     */
    private boolean largeWidth = false;

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public TimerTextView(Context context) {
        this(context, null);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                15, getContext().getResources().getDisplayMetrics()));
        // With centre alignment, the x passed to drawText is the middle of the string, which is
        // why onDraw passes mWidth / 2.
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getCurrentText() {
        return mDrawStr;
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        // Runs only when the old width is 0, which is the first size assignment. The cast requires
        // the parent to be a RelativeLayout.
        if (old_w == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            // Both dimensions are the pixel bounds of the "00:00" template plus PADDING_DP,
            // converted to pixels, on each side.
            params.width = getTextX("00:00", mPaint, tempRect)
                    + DensityUtil.dip2px(PADDING_DP) * 2;
            params.height = getTextY("00:00", mPaint, tempRect)
                    + DensityUtil.dip2px(PADDING_DP) * 2;
            setLayoutParams(params);
            mHeight = params.height;
            mWidth = params.width;
            // Builds the first string now that mWidth and mHeight hold the new size.
            drawString();
        }
    }

    public void setTime(long ms) {
        // For example, 105,990 ms gives currentS 105 and currentMS 990 / 20 = 49, drawn as
        // "105:49", which also switches the view to the wide template.
        currentS = (int) (ms / 1000);
        currentMS = (int) ((ms % 1000) / 20);
        drawString();
    }

    public void startTimer() {
        // Posting instead of running directly puts the first tick on the UI thread's next loop.
        // The runnable removes queued copies, so a second call does not double the rate.
        post(mTimerRunnable);
    }

    public void stopTimer() {
        removeCallbacks(mTimerRunnable);
        // The display keeps the last value for 200 ms before showing "00:00". Any setTime made
        // within that window is overwritten by this reset.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setTime(0);
            }
        }, 200);
    }

    /**
     * Multiplies the field by 20 to match setTime, so 12,345 ms comes back as 12,340.
     */
    public int getDuration() {
        return currentMS * 20 + currentS * 1000;
    }

    private void drawString() {
        // Seconds are zero-padded to two digits, so 7 becomes "07:" while 105 stays "105:". The 20
        // ms steps are padded the same way.
        if (currentS < 10) {
            mDrawStr = "0" + currentS + ":";
        } else {
            mDrawStr = currentS + ":";
        }
        if (currentMS < 10) {
            mDrawStr += ("0" + currentMS);
        } else {
            mDrawStr += currentMS;
        }
        if (currentS > 99) {
            if (!largeWidth) {
                largeWidth = true;
                // This needs layout params to exist, which is only the case once the view has been
                // added to a parent.
                ViewGroup.LayoutParams params = this.getLayoutParams();
                params.width = getTextX("000:00", mPaint, tempRect)
                        + DensityUtil.dip2px(PADDING_DP) * 2;
                params.height = getTextY("000:00", mPaint, tempRect)
                        + DensityUtil.dip2px(PADDING_DP) * 2;
                setLayoutParams(params);
                mWidth = params.width;
                mHeight = params.height;
            }
        } else {
            if (largeWidth) {
                largeWidth = false;
                ViewGroup.LayoutParams params = this.getLayoutParams();
                params.width = getTextX("00:00", mPaint, tempRect)
                        + DensityUtil.dip2px(PADDING_DP) * 2;
                params.height = getTextY("00:00", mPaint, tempRect)
                        + DensityUtil.dip2px(PADDING_DP) * 2;
                setLayoutParams(params);
                mWidth = params.width;
                mHeight = params.height;
            }
        }
        // invalidate schedules onDraw to paint the new mDrawStr, and any layout param change above
        // has already requested a new layout.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (baseLineY == 0) {
            initBaseLineY();// 只算一次
        }

        canvas.drawText(mDrawStr, mWidth / 2,
                baseLineY, mPaint);
    }

    private void initBaseLineY() {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // top is negative and bottom positive relative to the baseline, so subtracting their
        // average from mHeight / 2 centres the glyph box vertically. For example, mHeight 60, top
        // -20 and bottom 6 give 30 + 10 - 3 = 37.
        baseLineY = (int) (mHeight / 2 - top / 2 - bottom / 2);//基线中间点的y轴计算公式
    }

    public void setOnTimerExcute(OnTimerExcute onTimerExcute) {
        this.onTimerExcute = onTimerExcute;
    }

    /**
     * Measures the tight bounds of the drawn glyphs, which can differ from the advance width that
     * measureText returns. The shared Rect passed in is overwritten.
     */
    private int getTextX(String mTipText, Paint mPaint, Rect mBounds) {
        mPaint.getTextBounds(mTipText, 0, mTipText.length(), mBounds);
        return mBounds.width();
    }

    /**
     * Returns the glyph height of this particular string, not the font's full ascent-to-descent
     * height.
     */
    private int getTextY(String mTipText, Paint mPaint, Rect mBounds) {
        mPaint.getTextBounds(mTipText, 0, mTipText.length(), mBounds);
        return mBounds.height();
    }

}
