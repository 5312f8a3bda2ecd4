/*
 * Stands in for its text range with a drawn play icon, mSize pixels square and aligned to the
 * baseline. getDrawable builds a new icon each call, and its bounds give the span its width. draw
 * paints the optional pressed background first, then lets DynamicDrawableSpan draw the icon over
 * it.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Inline "video link" icon (a red rounded play button) put before a YouTube link in a caption.
 * While touchDown is set a light gray background is drawn behind it; callers toggle it and redraw.
 */
public class YoutubeDrawableSpan extends DynamicDrawableSpan {

    private final int mSize;
    private boolean touchDown = false;

    public YoutubeDrawableSpan(Context context) {
        super(ALIGN_BASELINE);
        // 15 dp in pixels; for example, density 3 gives 45 px.
        mSize = (int) (15 * context.getResources().getDisplayMetrics().density);
    }

    public void setTouchDown(boolean down) {
        touchDown = down;
    }

    @Override
    public Drawable getDrawable() {
        PlayIconDrawable d = new PlayIconDrawable();
        // DynamicDrawableSpan takes the space the span occupies from these bounds.
        d.setBounds(0, 0, mSize, mSize);
        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (touchDown) {
            Paint bg = new Paint();
            bg.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
            // The gray covers the full line height from top to bottom but only the icon's width. A
            // new Paint is made on each pressed draw.
            canvas.drawRect(x, top, x + mSize, bottom, bg);
        }
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }

    private static class PlayIconDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mTriangle = new Path();
        private final RectF mRect = new RectF();

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            float left = getBounds().left;
            // The red body is the middle 70% of the height, from 15% to 85%. With 45 px, it starts
            // at 6.75 and is 31.5 tall.
            float top = getBounds().top + h * 0.15f;
            mRect.set(left, top, left + w, top + h * 0.7f);
            mPaint.setColor(Color.rgb(0xE6, 0x21, 0x17));
            canvas.drawRoundRect(mRect, h * 0.18f, h * 0.18f, mPaint);
            mTriangle.reset();
            // The triangle's y values are offsets from the body top at 20%, 35% and 50% of h. The
            // point sits at 35%, the body's vertical middle, and the triangle runs from 40% to 68%
            // of the width.
            mTriangle.moveTo(left + w * 0.4f, top + h * 0.2f);
            mTriangle.lineTo(left + w * 0.68f, top + h * 0.35f);
            mTriangle.lineTo(left + w * 0.4f, top + h * 0.5f);
            mTriangle.close();
            mPaint.setColor(Color.WHITE);
            canvas.drawPath(mTriangle, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The rounded corners and the bands above and below the body leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
