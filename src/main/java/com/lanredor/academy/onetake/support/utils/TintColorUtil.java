package com.lanredor.academy.onetake.support.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

/**
 * Tints drawables, either with a colour resource (when a context is given) or a colour value.
 */
public class TintColorUtil {

    public static Drawable tintDrawable(Context context, Drawable drawable, int colorResId) {
        if (drawable == null) return null;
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

    private static Drawable tint(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
