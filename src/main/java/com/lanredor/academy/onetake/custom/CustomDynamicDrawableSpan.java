/*
 * Draws an inline gold-tinted search icon as a text span. When a caller marks it touched through
 * setTouchDown, it fills a light gray rectangle behind the icon before drawing the icon.
 */
package com.lanredor.academy.onetake.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;

public class CustomDynamicDrawableSpan extends DynamicDrawableSpan {

    /**
     * Read only in draw, so a change shows on the next redraw of the text.
     */
    private boolean touchDown = false;

    public CustomDynamicDrawableSpan(int verticalAlignment) {
        super(verticalAlignment);
    }

    public void setTouchDown(boolean down) {
        touchDown = down;
    }

    @Override
    public Drawable getDrawable() {
        Drawable d = App.getContext().getResources().getDrawable(R.drawable.icon_15_search);
        d = TintColorUtil.tintDrawable(App.getContext(), d, R.color.colorGold);
        // Insets the image 5 pixels on every side, so a 30 by 30 icon gets bounds 5,5 to 25,25 and
        // draws 20 pixels wide.
        d.setBounds(5, 5, d.getIntrinsicWidth() - 5,
                d.getIntrinsicHeight() - 5);
        return d;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end,
                     final float x, final int top, final int y, final int bottom, final Paint paint) {
        // highlight background while touched
        if (touchDown) {
            // Saving before clipping keeps the clip on the gray fill only, so the icon drawn next
            // is not cut off.
            canvas.save();
            canvas.clipRect(new Rect((int) x, top, (int) (y + x), bottom));
            canvas.drawColor(App.getContext().getResources().getColor(R.color.colorLightGray));
            canvas.restore();
        }

        // draw image
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        LogUtil.d("DynamicDrawableSpan", " start : " + start + " end : " + end + " x : " + x + " top : " + top + " y : " + y + " bottom : " + bottom);
    }
}
