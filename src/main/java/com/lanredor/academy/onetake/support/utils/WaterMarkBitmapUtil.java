/*
 * Measures text for bitmap drawing through Paint.getTextBounds, filling the caller's Rect when one
 * is given so it can be reused, and returns 0 for null text or paint.
 */
package com.lanredor.academy.onetake.support.utils;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Text measuring for drawing text on bitmaps.
 */
public class WaterMarkBitmapUtil {

    /** Width of the text's bounds with this paint; the bounds are left in rect. */
    public static int getTextWidth(String text, Paint paint, Rect rect) {
        if (text == null || paint == null) return 0;
        // A passed rect is overwritten with the bounds; the bounds' left and top may be offset
        // from zero.
        Rect bounds = rect != null ? rect : new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /** Height of the text's bounds with this paint; the bounds are left in rect. */
    public static int getTextHeight(String text, Paint paint, Rect rect) {
        if (text == null || paint == null) return 0;
        // Same as getTextWidth, but returns the height of the bounds.
        Rect bounds = rect != null ? rect : new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
