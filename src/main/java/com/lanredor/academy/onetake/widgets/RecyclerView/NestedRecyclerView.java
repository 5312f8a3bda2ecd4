/*
 * Reports its top state to one INestedCallback each time that state can change: when the callback
 * is set, on each new touch, on every scroll step and when scrolling settles. showNav is separate:
 * it climbs the view tree to the nearest CoordinatorLayout and expands an AppBarLayout there.
 */
package com.lanredor.academy.onetake.widgets.RecyclerView;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * RecyclerView that sits inside a pull-to-refresh frame: after every touch and scroll it tells
 * its INestedCallback whether it is at its top, i.e. whether a pull may start the refresh.
 * showNav() brings back a collapsing navigation bar (an AppBarLayout in the same
 * CoordinatorLayout) that scrolled away with the list.
 */
public class NestedRecyclerView extends RecyclerView {

    public interface INestedCallback {
        void nestedCanPull(boolean isCanPull);
    }

    private INestedCallback mINestedCallback;

    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setINestedCallback(INestedCallback callback) {
        mINestedCallback = callback;
        // Reports the current state at once, so the callback does not wait for the first touch or
        // scroll.
        notifyCanPull();
    }

    /** True when the list cannot scroll further up. */
    public boolean isAtTop() {
        // An empty or unscrolled list counts as at the top.
        return !canScrollVertically(-1);
    }

    private void notifyCanPull() {
        if (mINestedCallback != null) {
            mINestedCallback.nestedCanPull(isAtTop());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reported on DOWN so the pull frame decides with a fresh value before the finger
            // moves.
            notifyCanPull();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        notifyCanPull();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            notifyCanPull();
        }
    }

    /**
     * Expands the AppBarLayout that shares this list's CoordinatorLayout, if there is one.
     */
    public void showNav() {
        View child = this;
        ViewParent parent = getParent();
        // Loops until the parent is not a ViewGroup, such as the view root or null, which ends the
        // search with nothing expanded.
        while (parent instanceof ViewGroup) {
            if (parent instanceof CoordinatorLayout) {
                CoordinatorLayout coordinator = (CoordinatorLayout) parent;
                for (int i = 0; i < coordinator.getChildCount(); i++) {
                    View sibling = coordinator.getChildAt(i);
                    // child is the coordinator's direct child that holds this list, so the list's
                    // own branch is skipped and the first other AppBarLayout is expanded with
                    // animation.
                    if (sibling != child && sibling instanceof AppBarLayout) {
                        ((AppBarLayout) sibling).setExpanded(true, true);
                        return;
                    }
                }
                // Stops at the nearest CoordinatorLayout even when it has no AppBarLayout; outer
                // ones are never searched.
                return;
            }
            child = (View) parent;
            parent = parent.getParent();
        }
    }
}
