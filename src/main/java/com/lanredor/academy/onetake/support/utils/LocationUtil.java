/*
 * Reads a view's position through getLocationOnScreen and returns its top or bottom y in screen
 * pixels; a null view gives 0.
 */
package com.lanredor.academy.onetake.support.utils;

import android.view.View;

/**
 * Vertical positions of views on the screen.
 */
public class LocationUtil {

    /** The y of the view's bottom edge on the screen. */
    public static int getYLocationOnScreen(View view) {
        return getYLocationOnScreen(view, true);
    }

    /**
     * @param withHeight true for the bottom edge, false for the top edge
     */
    public static int getYLocationOnScreen(View view, boolean withHeight) {
        if (view == null) return 0;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // location[1] is the top y; adding the height gives the bottom, so a top of 300 and a
        // height of 120 give 420.
        return withHeight ? location[1] + view.getHeight() : location[1];
    }
}
