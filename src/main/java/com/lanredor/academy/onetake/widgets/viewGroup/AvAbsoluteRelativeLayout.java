/*
 * Swallows touches over its area: onTouchEvent reports every event as handled, so once a touch
 * reaches this layout it keeps the whole gesture and no view behind it gets any part of it.
 */
package com.lanredor.academy.onetake.widgets.viewGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout laid over other content (e.g. a function bar): it takes every touch that lands
 * on it, so nothing underneath reacts through it.
 */
public class AvAbsoluteRelativeLayout extends RelativeLayout {

    public AvAbsoluteRelativeLayout(Context context) {
        super(context);
    }

    public AvAbsoluteRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvAbsoluteRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs, so pressed state and click listeners keep working; its result is
        // ignored.
        super.onTouchEvent(event);
        return true;
    }
}
