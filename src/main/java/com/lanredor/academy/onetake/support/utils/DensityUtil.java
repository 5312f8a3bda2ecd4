/*
 * Converts between dp and pixels and reports screen, grid-cell and status-bar sizes. Every method
 * reads display metrics through getMetrics, which uses the given context's resources, or the
 * system resources when the context is null, so the no-context overloads always use the system
 * metrics.
 */
package com.lanredor.academy.onetake.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen sizes, from the system display metrics unless a context is given.
 */
public class DensityUtil {

    /** Width in dp of the layout the screens were designed for. */
    private static final float DESIGN_WIDTH_DP = 375f;

    /**
     * Read once when the class loads, from the system metrics; nothing in this class updates it
     * afterwards.
     */
    public static int mScreenHeight = getMetrics(null).heightPixels;

    private static DisplayMetrics getMetrics(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dpValue) {
        return dip2px(null, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = getMetrics(context).density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 25dp at density 1.5 is 37.5,
        // giving 38px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return px2dip(null, pxValue);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = getMetrics(context).density;
        // The same rounding the other way: 100px at density 3 is 33.3, giving 33dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getMetricsWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getMetricsHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    public static int getMetricsWidth(Activity activity) {
        return getMetricsWidth((Context) activity);
    }

    public static int getMetricsHeight(Activity activity) {
        return getMetricsHeight((Context) activity);
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension by name; when no id is found, 24dp
        // at the system density is used.
        return id > 0 ? res.getDimensionPixelSize(id) : dip2px(24);
    }

    public static int get50DP() {
        return dip2px(50);
    }

    public static int get55DP() {
        return dip2px(55);
    }

    /**
     * Screen width relative to the design width (1.0 on a 375dp wide screen).
     */
    public static double getLayoutScale() {
        DisplayMetrics dm = getMetrics(null);
        // A 1080px-wide screen at density 3 is 360dp wide, giving 360 / 375 = 0.96.
        return dm.widthPixels / dm.density / DESIGN_WIDTH_DP;
    }

    /**
     * Side of one square cell when the screen width is split into columns with a dp gap between them.
     */
    public static float getGridViewPhotoWidth(int columns, int spaceDp) {
        int width = getMetricsWidth((Context) null);
        // For example 1080px, 3 columns and a 2dp gap at density 3 give (1080 - 2 * 6) / 3 = 356px
        // per cell.
        return (width - (columns - 1) * dip2px(spaceDp)) / (float) columns;
    }
}
