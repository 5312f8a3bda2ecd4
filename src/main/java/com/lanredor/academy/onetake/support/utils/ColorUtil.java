/*
 * Replaces only the alpha of an ARGB colour and keeps its red, green and blue.
 */
package com.lanredor.academy.onetake.support.utils;

import android.graphics.Color;

/**
 * Colour arithmetic.
 */
public class ColorUtil {

    /**
     * The colour with its alpha replaced by alpha (0..1), e.g. (WHITE, 0.7f) gives 0xB3FFFFFF.
     */
    public static int colorWithAlphaComponent(int color, float alpha) {
        // Out-of-range alpha is clamped: 1.5f gives 255, and 0.5f gives round(127.5) = 128, that
        // is 0x80.
        float clamped = Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Math.round(clamped * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
