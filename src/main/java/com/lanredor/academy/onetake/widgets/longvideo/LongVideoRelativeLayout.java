/*
 * A container that turns each single-finger touch it receives into a synthetic event and feeds it
 * to a registered RecyclerView and, if one is set, a HorizontalScrollView, so both follow the
 * finger horizontally. The container then handles the original event itself. No event is forwarded
 * unless the RecyclerView has been set.
 */
package com.lanredor.academy.onetake.widgets.longvideo;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

public class LongVideoRelativeLayout extends RelativeLayout {

    private RecyclerView recyclerView;
    private HorizontalScrollView horizontalScrollView;

    public LongVideoRelativeLayout(Context context) {
        super(context);
    }

    public LongVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongVideoRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHorizontalScrollView(HorizontalScrollView horizontalScrollView) {
        this.horizontalScrollView = horizontalScrollView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        if (recyclerView != null) {
            if (ev.getPointerCount() <= 1) {
                // Only the action and the raw screen x are kept. y is fixed at 100 and meta state
                // at 0, and both timestamps are the current time, so the targets see no vertical
                // movement. For example, a move at rawX 320 arrives as (320, 100).
                MotionEvent event = MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        ev.getAction(), ev.getRawX(), 100, 0);
                // The scroll view gets its own copy; the list receives the synthetic event itself.
                if (horizontalScrollView != null) {
                    MotionEvent event2 = MotionEvent.obtain(event);
                    horizontalScrollView.onTouchEvent(event2);
                }
                recyclerView.onTouchEvent(event);
            }
        }

        return super.onTouchEvent(ev);
    }
}
