package com.lanredor.academy.onetake.widgets.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * RecyclerView for the drag-to-reorder strips (picture synthesis, filter order). setHeight fixes
 * the height it measures to; while an item is being dragged (setDraging(true)) the parents may
 * not take the touch stream away.
 */
public class MineRecyclerView extends RecyclerView {

    private int mFixedHeight = -1;
    private boolean mDraging;

    public MineRecyclerView(Context context) {
        super(context);
    }

    public MineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeight(int height) {
        mFixedHeight = height;
        requestLayout();
    }

    public void setDraging(boolean draging) {
        mDraging = draging;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(draging);
        }
    }

    public boolean isDraging() {
        return mDraging;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mFixedHeight >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(mFixedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDraging && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
