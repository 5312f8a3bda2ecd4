/*
 * Draws a ring-shaped progress indicator driven by the drawable level, with level 10000 treated as
 * finished. onLevelChange stores the level and converts it to a whole percent. draw then paints a
 * faint full ring and a brighter arc that starts at the top and sweeps that share of the circle.
 * Stroke widths come from dimension resources and the ring radius from a fixed 80 dp diameter, all
 * read once in the static initializer. Nothing is drawn when needShow is false, at level 10000, or
 * at level 0 while hide-when-zero is on.
 */
package com.lanredor.academy.onetake.fresco.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.facebook.drawee.drawable.DrawableUtils;

public class CustomProgressBar extends Drawable{

    private static int instanceCount;
    /**
     * Built once when the class loads, so every instance shares one tag ending in 1.
     */
    private static final String TAG = CustomProgressBar.class.getName() + ++instanceCount;

    private static final float strokeWidth;
    private static final float backgroundStrokeWidth;
    private static final int color;
    private static final int backgroundColor;
    private static final float roundRadius;
    /**
     * At -90 degrees the arc starts at the top of the ring.
     */
    private static final int startAngle = -90;

    private float progress = 0;                        //进度条百分比
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLevel = 0;
    private boolean mHideWhenZero = true;
    private RectF rectF;
    private boolean needShow = true;

    static {
        strokeWidth = App.getResource().getDimension(R.dimen.default_filter_store_stroke_width);
        backgroundStrokeWidth = App.getResource().getDimension(R.dimen.default_filter_store_background_stroke_width);
        color = Color.argb(204, 255, 255, 255);
        backgroundColor = Color.argb(76, 255, 255, 255);
        roundRadius = DensityUtil.dip2px(80) / 2;
    }

    public CustomProgressBar(){
        init();
    }

    public void setNeedShow(boolean needShow){
        this.needShow = needShow;
    }

    public void setHideWhenZero(boolean hideWhenZero) {
        mHideWhenZero = hideWhenZero;
    }

    private void init(){
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected boolean onLevelChange(int level) {
        LogUtil.d(TAG, "level : " + level);
        mLevel = level;
        if (mLevel == 0){
            rectF = null;
        }
        // Integer division gives a whole percent, so level 2550 becomes 25 and the arc grows in 1
        // percent steps.
        progress = level/100;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Opacity follows whichever color draw last set on the shared paint, which is the arc
        // color after any draw.
        return DrawableUtils.getOpacityFromColor(mPaint.getColor());
    }

    @Override
    public void draw(Canvas canvas) {
        if (!needShow){
            return;
        }
        if (mHideWhenZero && (mLevel == 0)) {
            return;
        }
        if (mLevel == 10000) {
            return;
        }
        getDrawArea();
        drawOval(canvas, backgroundColor);
        // Turns the percent into sweep degrees, so 25 percent gives 90.
        float angle = progress * 360 / 100;
        drawArc(canvas, color, angle);
    }

    private void drawOval(Canvas canvas, int strokeColor){
        mPaint.setColor(strokeColor);
        canvas.drawOval(rectF, mPaint);
    }

    private void drawArc(Canvas canvas, int strokeColor, float angle){
        mPaint.setColor(strokeColor);
        canvas.drawArc(rectF, startAngle, angle, false, mPaint);
    }

    /**
     * The rectangle is reused across draws and recomputed from the current bounds on every call.
     */
    private void getDrawArea(){
        if (rectF == null){
            rectF = new RectF();
        }
        Rect bounds = getBounds();
        int left = bounds.left;
        int right = bounds.right;
        int top = bounds.top;
        int bottom = bounds.bottom;
        // The center is taken as half the bounds' width and height.
        float cx = (right - left) / 2;
        float cy = (bottom - top) / 2;

        float leftPos   = cx - roundRadius;
        float topPos    = cy - roundRadius;
        float rightPos  = cx + roundRadius;
        float bottomPos = cy + roundRadius;

        float width     = rightPos - leftPos;
        float height    = bottomPos - topPos;

        float w = Math.min(width, height);

        float target = strokeWidth > backgroundStrokeWidth ? strokeWidth : backgroundStrokeWidth;

        // Insets the square by half the wider of the two strokes on each side, so both the
        // background ring and the arc stay inside the box of side 2 × roundRadius.
        rectF.set(leftPos + target /2,
                topPos + target / 2,
                leftPos + w - target / 2,
                topPos + w - target / 2);
    }
}
