/*
 * Behaves as a plain RelativeLayout except for touch handling.
 */
package com.lanredor.academy.onetake.widgets.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The bar a DragVerticalLayout drags: it keeps every touch that starts on it, so the whole
 * gesture reaches the parent's drag helper even where the bar has no clickable child.
 */
public class DragRelativeLayout extends RelativeLayout {

    public DragRelativeLayout(Context context) {
        super(context);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs so clicks and pressed state work as usual, but its result is ignored;
        // returning true keeps the move and up events of the gesture coming to this view after the
        // down event.
        super.onTouchEvent(event);
        return true;
    }
}
