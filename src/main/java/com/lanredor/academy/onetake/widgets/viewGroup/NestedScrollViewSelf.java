/*
 * A NestedScrollView whose scrolling can be switched off through setCanScroll. When it is off,
 * touches reaching onTouchEvent are consumed without scrolling.
 */
package com.lanredor.academy.onetake.widgets.viewGroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestedScrollViewSelf extends NestedScrollView {

    /**
     * Starts true, so the view scrolls like a plain NestedScrollView until it is disabled.
     */
    private boolean canScroll = true;

    public NestedScrollViewSelf(Context context) {
        super(context);
    }

    public NestedScrollViewSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewSelf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (canScroll)
            return super.onTouchEvent(motionEvent);
        // Asking the parent not to intercept also keeps enclosing scrollers from moving while this
        // view is locked.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

}
