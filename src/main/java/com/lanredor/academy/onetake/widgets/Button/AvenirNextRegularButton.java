/*
 * Button that has FontsUtil apply the regular font to it when built, so layouts can use it in
 * place of Button.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.lanredor.academy.onetake.support.utils.FontsUtil;

/**
 * Button in Avenir Next Regular.
 */
public class AvenirNextRegularButton extends Button {

    public AvenirNextRegularButton(Context context) {
        this(context, null);
    }

    public AvenirNextRegularButton(Context context, AttributeSet attrs) {
        // Chains with the platform button style so the usual button background and text look stay
        // when inflated from XML.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AvenirNextRegularButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Not applied in layout editor previews, which show the default typeface instead.
        if (!isInEditMode()) {
            FontsUtil.applyARegularFont(context, this);
        }
    }
}
