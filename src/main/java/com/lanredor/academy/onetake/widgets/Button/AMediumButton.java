/*
 * A plain Button whose one- and two-argument constructors both chain to the three-argument one.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AMediumButton extends Button {

    public AMediumButton(Context context) {
        this(context, null);
    }

    public AMediumButton(Context context, AttributeSet attrs) {
        // Passing the platform buttonStyle attribute keeps the standard button look when neither
        // XML nor code supplies a style.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AMediumButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
