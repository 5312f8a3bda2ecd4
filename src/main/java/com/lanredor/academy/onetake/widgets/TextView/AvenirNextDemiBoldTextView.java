/*
 * Text view that gets FontsUtil.getTypeface(context, FontsUtil.BOLD), the same call the bold text
 * view makes, so both show the same typeface. The one- and two-argument constructors chain into
 * the three-argument one, which sets the font.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanredor.academy.onetake.support.utils.FontsUtil;

/**
 * TextView for emphasised labels (tag titles): Avenir Next in its heavy cut (the app ships the
 * Bold font for it).
 */
public class AvenirNextDemiBoldTextView extends TextView {

    public AvenirNextDemiBoldTextView(Context context) {
        this(context, null);
    }

    public AvenirNextDemiBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvenirNextDemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The font is left at the platform default in the layout editor preview, where
        // isInEditMode() is true.
        if (!isInEditMode()) {
            setTypeface(FontsUtil.getTypeface(context, FontsUtil.BOLD));
        }
    }
}
