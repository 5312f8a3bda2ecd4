/*
 * Applies the app font to a standard RadioButton once, at construction.
 */
package com.lanredor.academy.onetake.widgets.RadioButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lanredor.academy.onetake.support.utils.FontsUtil;

/**
 * RadioButton in Avenir Next Regular.
 */
public class AvenirNextRegularRadioButton extends RadioButton {

    public AvenirNextRegularRadioButton(Context context) {
        this(context, null);
    }

    public AvenirNextRegularRadioButton(Context context, AttributeSet attrs) {
        // radioButtonStyle keeps the platform button drawable, which passing 0 would drop.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public AvenirNextRegularRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Font loading is skipped in the layout editor preview.
        if (!isInEditMode()) {
            FontsUtil.applyARegularFont(context, this);
        }
    }
}
