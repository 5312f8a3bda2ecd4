/*
 * Reuses CircularProgressBar's animation unchanged and only swaps the colour and stroke hooks that
 * the base constructor reads.
 */
package com.lanredor.academy.onetake.widgets.CircularProgressBar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The app's small in-place loading spinner (buttons, avatar uploads): a thinner, white spinner
 * drawn over the control it stands for.
 */
public class OneTakeProgressBar extends CircularProgressBar {

    public OneTakeProgressBar(Context context) {
        this(context, null);
    }

    public OneTakeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneTakeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDefaultColor() {
        // A darker grey than the base spinner, with a 2dp stroke instead of 2.5dp; both are read
        // once, in the base constructor.
        return Color.rgb(0x66, 0x66, 0x66);
    }

    @Override
    protected float getDefaultStrokeWidth() {
        return 2f * getResources().getDisplayMetrics().density;
    }
}
