/*
 * Watches each gesture as it passes down: the DOWN position is stored, and every MOVE compares its
 * offset from there to decide whether to claim the gesture from the parents.
 */
package com.lanredor.academy.onetake.widgets.RelativeLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Horizontal strip of the video picker (the loop slider): once a touch moves more sideways than
 * up or down, the parents may not take it over, so a vertical scroller around it does not steal
 * the slide.
 */
public class VideoSelectHorizontal extends RelativeLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public VideoSelectHorizontal(Context context) {
        this(context, null);
    }

    public VideoSelectHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSelectHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Slop is the platform's scaled distance a finger may drift before a move counts as a
        // drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Example: with slop 8, dx 20 and dy 5 claim the gesture, while dx 6 does not. The
                // request lasts until the next gesture starts, when ViewGroup clears it.
                if (dx > mTouchSlop && dx > dy && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so the children still get the whole gesture.
        return super.dispatchTouchEvent(ev);
    }
}
