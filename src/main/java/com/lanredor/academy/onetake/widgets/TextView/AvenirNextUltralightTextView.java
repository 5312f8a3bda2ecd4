/*
 * Text view that sets FontsUtil's ULTRA_LIGHT typeface once, when it is constructed. The shorter
 * constructors pass null attributes and style 0, so every path ends in the three-argument one.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanredor.academy.onetake.support.utils.FontsUtil;

/**
 * TextView in Avenir Next Ultra Light.
 */
public class AvenirNextUltralightTextView extends TextView {

    public AvenirNextUltralightTextView(Context context) {
        this(context, null);
    }

    public AvenirNextUltralightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvenirNextUltralightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // While isInEditMode() is true (the layout editor preview), FontsUtil is not called and
        // the default font shows.
        if (!isInEditMode()) {
            setTypeface(FontsUtil.getTypeface(context, FontsUtil.ULTRA_LIGHT));
        }
    }
}
