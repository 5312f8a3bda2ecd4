/*
 * A HorizontalScrollView that by default does not scroll itself. Instead it forwards single-finger
 * touches, rebuilt from raw x with a fixed y, to a registered RecyclerView. Calling
 * setCanTouch(true) lets the next event through to normal scrolling.
 */
package com.lanredor.academy.onetake.widgets.longvideo;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class LongVideoWaveScrollView extends HorizontalScrollView {

    private RecyclerView recyclerView;

    public LongVideoWaveScrollView(Context context) {
        super(context);
    }

    public LongVideoWaveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongVideoWaveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private boolean canTouch = false;

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (canTouch) {
            // The flag resets on use, so it must be set again before each event that should scroll
            // this view directly.
            canTouch = false;
            return super.onTouchEvent(ev);
        }

        if (recyclerView != null) {
            if (ev.getPointerCount() <= 1) {
                MotionEvent event = MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        ev.getAction(), ev.getRawX(), 100, 0);
                recyclerView.onTouchEvent(event);
            }
        }

        // Returning false reports the event as not consumed.
        return false;
    }
}
