/*
 * Text view that sets FontsUtil's BOLD typeface on itself once, at construction. The one- and
 * two-argument constructors pass null attributes and a zero style, so every path ends in the
 * three-argument one.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanredor.academy.onetake.support.utils.FontsUtil;

/**
 * TextView in Avenir Next Bold.
 */
public class AvenirNextBoldTextView extends TextView {

    public AvenirNextBoldTextView(Context context) {
        this(context, null);
    }

    public AvenirNextBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvenirNextBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview isInEditMode() is true, so FontsUtil is not called and the
        // platform default font shows.
        if (!isInEditMode()) {
            setTypeface(FontsUtil.getTypeface(context, FontsUtil.BOLD));
        }
    }
}
