/*
 * Text view whose font FontsUtil.applyARegularFont sets at construction. The view itself is handed
 * to that call, unlike the getTypeface calls of the sibling font views. Every constructor chains
 * into the three-argument one.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanredor.academy.onetake.support.utils.FontsUtil;

/**
 * TextView in Avenir Next Regular, the app's body font.
 */
public class AvenirNextRegularTextView extends TextView {

    public AvenirNextRegularTextView(Context context) {
        this(context, null);
    }

    public AvenirNextRegularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvenirNextRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The call is skipped in the layout editor preview, so the default font shows there.
        if (!isInEditMode()) {
            FontsUtil.applyARegularFont(context, this);
        }
    }
}
