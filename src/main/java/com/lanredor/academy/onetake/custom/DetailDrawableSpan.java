/*
 * Renders a bold gold label, the localized video-details string, followed by a gold next-arrow
 * icon as one span, with 5 dp between them. getSize reports the combined width and reshapes the
 * line's font metrics around the icon height. draw places the icon after the measured text width,
 * centered between top and bottom, then draws the text with its baseline centered in the same
 * band.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.WaterMarkBitmapUtil;

public class DetailDrawableSpan extends DynamicDrawableSpan {

    private Context context;
    /**
     * Used only to measure the label in getSize; draw measures and paints with the paint it is
     * given.
     */
    private Paint mPaint;
    private String mStr;
    private Rect tempR;
    /**
     * Width last returned by getSize; tempR is a scratch rectangle reused by each text
     * measurement.
     */
    private int size = 0;

    public DetailDrawableSpan(Context context) {
        this.context = context;
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.colorGold));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setFakeBoldText(true);
        mPaint.setTextSize(DensityUtil.dip2px(14f));
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mStr = context.getResources().getString(R.string.TEXT_VIDEO_DETAILS);
        tempR = new Rect();
    }

    @Override
    public Drawable getDrawable() {
        Drawable d = App.getContext().getResources().getDrawable(R.drawable.icon_12_next);
        d.setColorFilter(Color.parseColor("#ae995a"), PorterDuff.Mode.SRC_IN);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.bottom - pfm.top;
            int drHeight = rect.bottom - rect.top;

            // With a 36 px icon and a 40 px font height, ascent and top become -28 and descent and
            // bottom become 8. That gives a 36 px band raised fontHeight/4 above the baseline.
            int centerY = drHeight / 2 - fontHeight / 4;
            int top = -(drHeight / 2 + fontHeight / 4);
            int bottom = centerY;

            fm.ascent = top;
            fm.top = fm.ascent;
            fm.bottom = bottom;
            fm.descent = bottom;
        }
        size = rect.right + WaterMarkBitmapUtil.getTextWidth(mStr, mPaint, tempR) + DensityUtil.dip2px(5f);
        return size;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end,
                     final float x, final int top, final int y, final int bottom, final Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        int transY;
        int textHeight = bottom - top;

        // draw image after the text
        transY = top + (textHeight - d.getBounds().bottom) / 2;
        // The icon's x is the label width plus 5 dp; with a band 60 px tall and a 36 px icon,
        // transY is top plus 12.
        canvas.translate(x + WaterMarkBitmapUtil.getTextWidth(mStr, paint, tempR) + DensityUtil.dip2px(5f), transY);
        d.draw(canvas);
        canvas.restore();

        // draw text before the image
        paint.setColor(context.getResources().getColor(R.color.colorGold));
        paint.setTextSize(DensityUtil.dip2px(14f));
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        // Centers the text box in the band: with a height of 60, top -40 and bottom 10, baseline
        // is (60 - 10 - 40) / 2 + 40 = 45.
        int baseline = (textHeight - pfm.bottom + pfm.top) / 2 - pfm.top;
        canvas.drawText(mStr, x, baseline + top, paint);
    }
}
