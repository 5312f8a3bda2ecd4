/*
 * Holds two process-wide drawables, built from color resources, for use as image placeholder and
 * error images.
 */
package com.lanredor.academy.onetake.fresco;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.lanredor.academy.onetake.R;

public class Drawables {

    public static Drawable sPlaceholderDrawable;
    public static Drawable sErrorDrawable;

    /**
     * Sets each drawable only while it is null, so later calls keep the first values.
     */
    public static void init(Resources resources) {

        if (sPlaceholderDrawable == null) {
            sPlaceholderDrawable = resources.getDrawable(R.color.colorWhite);
        }

        if (sErrorDrawable == null) {
            sErrorDrawable = resources.getDrawable(R.color.colorLighterGray);
        }
    }

    private Drawables() {
    }
}
