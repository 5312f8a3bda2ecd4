/*
 * Filters touches in dispatchTouchEvent: a gesture that begins in the top band is refused, and
 * while dragging, every event asks the parents again not to intercept.
 */
package com.lanredor.academy.onetake.widgets.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * RecyclerView for the drag-to-reorder strips (picture synthesis, filter order). setHeight gives
 * the height of the empty band above the strip's items (their spacer, sized alike): a touch that
 * starts there goes to the views below; while an item is being dragged (setDraging(true)) the
 * parents may not take the touch stream away.
 */
public class MineRecyclerView extends RecyclerView {

    private int mPassHeight;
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
        // The default of 0 passes nothing on, since a DOWN inside the view never has y below 0.
        mPassHeight = height;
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false for the DOWN means this list and its children get none of the gesture,
        // so the parent offers it to the views below. Example: with height 120, a DOWN at y 80 is
        // passed on and one at y 150 is handled.
        if (!mDraging && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < mPassHeight) {
            return false;
        }
        if (mDraging && getParent() != null) {
            // Repeated on every event because a ViewGroup clears this flag whenever a new gesture
            // starts.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
