package com.lanredor.academy.onetake.widgets.Button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in Avenir Next Bold; the typeface is loaded from the assets once and shared.
 */
public class AvenirNextBoldButton extends Button {

    private static final String FONT_PATH = "fonts/AvenirNext-Bold.ttf";
    private static Typeface sTypeface;

    public AvenirNextBoldButton(Context context) {
        this(context, null);
    }

    public AvenirNextBoldButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AvenirNextBoldButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setTypeface(getTypeface(context));
        }
    }

    private static synchronized Typeface getTypeface(Context context) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                sTypeface = Typeface.DEFAULT_BOLD;
            }
        }
        return sTypeface;
    }
}
