/*
 * CoordinatorLayout behavior that moves the child and the scrolling target up together while the
 * content is scrolled up, until the child has moved by its full measured height. A downward scroll
 * step larger than 10px moves both back by the whole distance in one step. moveSum records how far
 * they have moved so far, and the two flags record whether any move happened and whether the limit
 * was reached.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class GiphyResultsTopBehavier extends CoordinatorLayout.Behavior<View> {
    public static final String TAG = GiphyResultsTopBehavier.class.getSimpleName();
    /**
     * Pixels moved up so far, kept between 0 and the child's measured height.
     */
    private int  moveSum         = 0;
    //判断是否到最顶端，如果是就不再移动
    private boolean isMovedMax       = false;
    //判断是否曾经移动过，如果有，则在往下方滑动时也跟着往下移动
    private boolean hasMoveToTop = false;


    public GiphyResultsTopBehavier(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        // The height is read on every call, so the limit follows the child's current measurement.
        int height = child.getMeasuredHeight();
        if (dy > 0) {
            if (!isMovedMax) {
                moveSum = moveSum + dy;
                if (moveSum < height) {
                    // Both views are shifted by dy, but consumed is left untouched, so the
                    // scrolling view still receives the full scroll as well.
                    child.offsetTopAndBottom(-dy);
                    target.offsetTopAndBottom(-dy);
                    hasMoveToTop = true;
                    isMovedMax = false;

                } else {
                    // move only the remaining distance up to the full height
                    int offset = moveSum - dy;
                    // Example: with height 100, moveSum 90 and dy 20, moveSum becomes 110 and
                    // offset is 90, so both views move by 90 - 100 = -10, and moveSum is then
                    // capped at 100.
                    child.offsetTopAndBottom(offset - height);
                    target.offsetTopAndBottom(offset - height);
                    moveSum = height;

                    hasMoveToTop = true;
                    isMovedMax = true;
                }

            } else {
                // Once the full height is reached, further upward scrolling leaves the views where
                // they are.
                return;
            }

        }else{
            if(hasMoveToTop){
                // Downward steps of 10px or less, and dy of 0, leave the views moved.
                if(dy<-10){
                    // Moving by moveSum undoes the whole accumulated offset, and the state is
                    // reset so the next upward scroll starts from zero.
                    child.offsetTopAndBottom(moveSum);
                    target.offsetTopAndBottom(moveSum);
                    moveSum =0;
                    hasMoveToTop = false;
                    isMovedMax =false;
                }

            }

        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The child is made dependent on any RecyclerView in the same CoordinatorLayout.
        return dependency instanceof RecyclerView;
    }


    /**
     * 只响应纵向的嵌套滑动
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }


}
