/*
 * Supplies a linear layout manager whose smooth scrolls can be switched to a slower, fixed
 * per-pixel pace. Each call to smoothScrollToPosition builds a new scroller that reads the speed
 * flag when it works out its timing. The flag starts as fast, and setSpeed changes it for later
 * scrolls.
 */
package com.lanredor.academy.onetake.widgets;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.lanredor.academy.onetake.support.utils.DensityUtil;

public class SlowSpeedLayoutManager extends LinearLayoutManager {
    /**
     * True keeps LinearSmoothScroller's default speed, and false uses MILLISECONDS_PER_INCH
     * instead.
     */
    private boolean isSpeedFast = true;

    public SlowSpeedLayoutManager(Context context) {
        super(context);
    }

    public SlowSpeedLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SlowSpeedLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction to the target comes from LinearLayoutManager's own vector, so
                // orientation and reverse layout are still respected.
                return SlowSpeedLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                if (!isSpeedFast) {
                    // The fixed value is divided by screen density, so the time spent per pixel is
                    // smaller on denser screens.
                    return MILLISECONDS_PER_INCH / displayMetrics.density;
                }
                return super.calculateSpeedPerPixel(displayMetrics);
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * The value is computed once, when the class loads, from the pixel size DensityUtil gives for
     * 75dp.
     */
    public static float MILLISECONDS_PER_INCH = (500) / DensityUtil.dip2px(75.0F);//75dp  500ms

    public void setSpeed(boolean speedFast) {
        isSpeedFast = speedFast;
    }
}
