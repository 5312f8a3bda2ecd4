/*
 * Button that sets its typeface to the bold font from FontsUtil when built, so layouts can use it
 * in place of Button.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.lanredor.academy.onetake.support.utils.FontsUtil;

/**
 * Button in Avenir Next Bold.
 */
public class AvenirNextBoldButton extends Button {

    public AvenirNextBoldButton(Context context) {
        this(context, null);
    }

    public AvenirNextBoldButton(Context context, AttributeSet attrs) {
        // Chains with the platform button style so the usual button background and text look stay
        // when inflated from XML.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AvenirNextBoldButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Not applied in layout editor previews, which show the default typeface instead.
        if (!isInEditMode()) {
            setTypeface(FontsUtil.getTypeface(context, FontsUtil.BOLD));
        }
    }
}
