/*
 * Tints drawables, and the views that hold them, with DrawableCompat. Every path goes through
 * mutate() and wrap(). mutate gives the drawable its own state, so the tint does not spread to
 * other drawables loaded from the same resource. wrap may return a different object, so callers
 * must use the returned drawable, which is why the view methods set it back on the view.
 */
package com.lanredor.academy.onetake.support.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tints drawables, either with a colour resource (when a context is given), a colour value or a
 * colour state list.
 */
public class TintColorUtil {

    public static Drawable tintDrawable(Context context, Drawable drawable, int colorResId) {
        if (drawable == null) return null;
        // context must not be null, since ContextCompat.getColor resolves the resource through it.
        return tint(drawable, ContextCompat.getColor(context, colorResId));
    }

    public static void tintDrawable(Context context, ImageView imageView, int colorResId) {
        if (imageView == null) return;
        tintDrawable(imageView, ContextCompat.getColor(context, colorResId));
    }

    public static void tintDrawable(ImageView imageView, int color) {
        if (imageView == null || imageView.getDrawable() == null) return;
        imageView.setImageDrawable(tint(imageView.getDrawable(), color));
    }

    /** A tinted copy of the drawable that follows the colour state list. */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        if (drawable == null) return null;
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        // setTintList lets the tint follow view states such as pressed or disabled.
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    /** Colours the text view's text and tints its compound drawables with a colour resource. */
    public static void tintDrawable(Context context, TextView textView, int colorResId) {
        if (textView == null) return;
        int color = ContextCompat.getColor(context, colorResId);
        textView.setTextColor(color);
        // The array always holds four entries, in the order left, top, right, bottom, with null
        // where there is no drawable.
        Drawable[] drawables = textView.getCompoundDrawables();
        boolean changed = false;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i] = tint(drawables[i], color);
                changed = true;
            }
        }
        // The drawables are set back only when at least one was tinted, in the same order
        // getCompoundDrawables returned them.
        if (changed) textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private static Drawable tint(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
