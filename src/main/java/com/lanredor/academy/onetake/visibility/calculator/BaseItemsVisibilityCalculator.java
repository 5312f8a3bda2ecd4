/*
 * Base class for list visibility calculators. Each onScrolled first updates the shared scroll
 * direction by comparing the first visible position and the first child's top with the values kept
 * from the previous call. It then dispatches to onStateTouchScroll or onStateFling by scroll
 * state. Because the direction is updated first, subclasses reading mScrollDirection in those
 * hooks see it already reflect the current scroll.
 */
package com.lanredor.academy.onetake.visibility.calculator;

import android.support.v7.widget.RecyclerView;

import com.lanredor.academy.onetake.visibility.scroll.ItemsPositionGetter;

/**
 * Base of the visibility calculators: it tracks which way the list scrolls (from the first visible
 * position and the top of the first child) and sends each scroll to the hook for the current
 * scroll state. Idle is handled by onScrollStateIdle, which the list calls when scrolling stops.
 */
public abstract class BaseItemsVisibilityCalculator implements ListItemsVisibilityCalculator {

    public enum ScrollDirection {
        UP, DOWN
    }

    /**
     * Starts as UP and keeps its last value whenever a call cannot tell the direction.
     */
    protected ScrollDirection mScrollDirection = ScrollDirection.UP;

    /**
     * -1 until the first call, so the first scroll only records a baseline and changes no
     * direction.
     */
    private int mOldFirstVisiblePosition = -1;
    private int mOldTop;

    @Override
    public void onScrolled(ItemsPositionGetter itemsPositionGetter, int scrollState) {
        detectScrollDirection(itemsPositionGetter);
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                onStateTouchScroll(itemsPositionGetter, scrollState);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                onStateFling(itemsPositionGetter, scrollState);
                break;
            default:
                // Scrolled while idle (e.g. scrollToPosition): handled like a touch scroll.
                onStateTouchScroll(itemsPositionGetter, scrollState);
                break;
        }
    }

    private void detectScrollDirection(ItemsPositionGetter itemsPositionGetter) {
        int firstVisiblePosition = itemsPositionGetter.getFirstVisiblePosition();
        int top = 0;
        if (itemsPositionGetter.getChildCount() > 0 && itemsPositionGetter.getChildAt(0) != null) {
            top = itemsPositionGetter.getChildAt(0).getTop();
        }
        // A stored -1 skips the comparison; this happens on the first call or after the getter
        // reported no visible item. With the same first row, its top moving from 10 to 30 means UP
        // and to -5 means DOWN. An unchanged top keeps the old direction.
        if (mOldFirstVisiblePosition >= 0) {
            if (firstVisiblePosition == mOldFirstVisiblePosition) {
                if (top > mOldTop) {
                    mScrollDirection = ScrollDirection.UP;
                } else if (top < mOldTop) {
                    mScrollDirection = ScrollDirection.DOWN;
                }
            } else if (firstVisiblePosition < mOldFirstVisiblePosition) {
                mScrollDirection = ScrollDirection.UP;
            } else {
                mScrollDirection = ScrollDirection.DOWN;
            }
        }
        // Stored on every call, so the next call compares with this one.
        mOldFirstVisiblePosition = firstVisiblePosition;
        mOldTop = top;
    }

    public ScrollDirection getScrollDirection() {
        return mScrollDirection;
    }

    protected abstract void onStateTouchScroll(ItemsPositionGetter itemsPositionGetter, int state);

    protected abstract void onStateFling(ItemsPositionGetter itemsPositionGetter, int state);
}
