/*
 * A preset FlowLayout that spaces children and rows 10dp apart whichever constructor is used,
 * since the shorter constructors chain to the three-argument one.
 */
package com.lanredor.academy.onetake.widgets.viewGroup;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FlowLayout for the GIF library's hot words: chips 10dp apart, lines 10dp apart.
 */
public class FlowLayout2 extends FlowLayout {

    public FlowLayout2(Context context) {
        this(context, null);
    }

    public FlowLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts dp to pixels, truncated: a density of 2.0 gives 20 px.
        int space = (int) (10 * getResources().getDisplayMetrics().density);
        setChildSpace(space);
        setLineSpace(space);
    }
}
