/*
 * A RecyclerView that copies each single-finger touch to a second, registered RecyclerView so both
 * lists scroll together, unless mini mode is on. The peer receives a copy made with
 * MotionEvent.obtain, and this view then handles the original event as usual through the
 * superclass.
 */
package com.lanredor.academy.onetake.widgets.longvideo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GestureRecyclerView extends RecyclerView {

    private RecyclerView horizontalScrollView;
    /**
     * When true, no events are forwarded to the peer and this list scrolls on its own.
     */
    private boolean mini = false;

    public GestureRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public GestureRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

    }

    public void setMini(boolean mini) {
        this.mini = mini;
    }

    public void setHorizontalScrollView(RecyclerView horizontalScrollView) {
        this.horizontalScrollView = horizontalScrollView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();

        if (!mini) {
            // Multi-touch events are not mirrored, so pinch gestures reach only this view.
            if (event.getPointerCount() <= 1) {
                if (horizontalScrollView != null) {
                    MotionEvent event2 = MotionEvent.obtain(event);
                    horizontalScrollView.onTouchEvent(event2);
                }
            }
        }

        return super.onTouchEvent(event);
    }
}
