/*
 * TextView subclass whose constructors chain down to the three-argument one and pass everything
 * unchanged to TextView; it adds no behavior of its own.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AMediumTextView extends TextView {
    public AMediumTextView(Context context) {
        this(context, null);
    }

    public AMediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
