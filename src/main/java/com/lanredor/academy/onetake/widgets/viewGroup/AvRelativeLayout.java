/*
 * A RelativeLayout that, while canScroll is false, claims every touch for itself. During a drag it
 * also picks a direction on the first move and uses it to decide whether the parent may intercept.
 * Horizontal drags are kept from the parent, and vertical drags are left to it. When canScroll is
 * true, both touch methods simply defer to RelativeLayout.
 */
package com.lanredor.academy.onetake.widgets.viewGroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class AvRelativeLayout extends RelativeLayout {

    /**
     * Starts false, so direction tracking and touch consumption are active from construction.
     */
    private boolean canScroll  = false;

    /**
     * At most one of these is set per gesture; both are cleared on DOWN, UP and CANCEL.
     */
    private boolean isHMove = false;
    private boolean isVMove = false;

    private int downX;
    private int downY;

    public AvRelativeLayout(Context context) {
        super(context);
    }

    public AvRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AvRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In scrolling mode no direction is tracked and the parent's interception is never changed
        // here.
        if (isCanScroll()){
            return super.dispatchTouchEvent(ev);
        }else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts with the parent allowed to intercept again, clearing any
                    // hold left by the previous drag.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    isHMove = false;
                    isVMove = false;

                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();

                    // The first MOVE only picks the direction, and ties go horizontal. For
                    // example, DOWN at (100,100) and MOVE at (110,104) give disX 10 and disY 4, so
                    // the drag is horizontal. Only later MOVEs actually set the parent's
                    // interception.
                    if (!isHMove && !isVMove) {
                        int disY = Math.abs(y - downY);
                        int disX = Math.abs(x - downX);
                        if (disY > disX) {
                            isVMove = true;
                        } else {
                            isHMove = true;
                        }
                    } else {
                        // true for a horizontal drag keeps the parent from stealing it; false for
                        // a vertical drag lets the parent intercept.
                        getParent().requestDisallowInterceptTouchEvent(isHMove);
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    isHMove = false;
                    isVMove = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_UP:
                    isHMove = false;
                    isVMove = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            // Children receive every event after the bookkeeping, whatever the direction.
            return super.dispatchTouchEvent(ev);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScroll){
            return super.onTouchEvent(event);
        }else {
            // Returning true claims events that no child handled, so they do not fall through to
            // the parent's onTouchEvent.
            return true;
        }
    }

}
