package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in Avenir Next Ultra Light; the typeface is loaded from the assets once and shared.
 */
public class AvenirNextUltralightTextView extends TextView {

    private static final String FONT_PATH = "fonts/AvenirNext-UltraLight.ttf";
    private static Typeface sTypeface;

    public AvenirNextUltralightTextView(Context context) {
        this(context, null);
    }

    public AvenirNextUltralightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvenirNextUltralightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
                sTypeface = Typeface.DEFAULT;
            }
        }
        return sTypeface;
    }
}
