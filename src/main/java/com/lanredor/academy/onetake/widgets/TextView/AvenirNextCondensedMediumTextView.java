/*
 * Text view that sets the typeface from FontsUtil.setAvenirNextCondensedMediumTypeFace() on itself
 * at construction. That call takes no Context, unlike the getTypeface calls in the other font
 * views. The shorter constructors chain down to the three-argument one.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanredor.academy.onetake.support.utils.FontsUtil;

/**
 * TextView in Avenir Next Condensed Medium (titles and filter names).
 */
public class AvenirNextCondensedMediumTextView extends TextView {

    public AvenirNextCondensedMediumTextView(Context context) {
        this(context, null);
    }

    public AvenirNextCondensedMediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvenirNextCondensedMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Skipped in the layout editor preview, where isInEditMode() is true and the default font
        // shows.
        if (!isInEditMode()) {
            setTypeface(FontsUtil.setAvenirNextCondensedMediumTypeFace());
        }
    }
}
