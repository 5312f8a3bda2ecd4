package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in Avenir Next Bold; the typeface is loaded from the assets once and shared.
 */
public class AvenirNextBoldTextView extends TextView {

    private static final String FONT_PATH = "fonts/AvenirNext-Bold.ttf";
    private static Typeface sTypeface;

    public AvenirNextBoldTextView(Context context) {
        this(context, null);
    }

    public AvenirNextBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvenirNextBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            Typeface typeface = getTypeface(context);
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }

    static synchronized Typeface getTypeface(Context context) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                // Missing asset: keep the default face, bolded.
                sTypeface = Typeface.DEFAULT_BOLD;
            }
        }
        return sTypeface;
    }
}
