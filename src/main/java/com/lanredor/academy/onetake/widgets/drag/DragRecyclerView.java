/*
 * A RecyclerView that lets the panel host close the panel when the user pulls down at the list's
 * top while the panel is open. It also declines upward drags that start near the panel area while
 * the panel is closed, so the list does not consume them. The host sets the panel state through
 * setIsOpenState, and scroll offsets go to an optional ScrollViewListener.
 */
package com.lanredor.academy.onetake.widgets.drag;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lanredor.academy.onetake.support.utils.DensityUtil;

public class DragRecyclerView extends RecyclerView{

    private static final String TAG = DragRecyclerView.class.getSimpleName();
    private final static double CurrentLayoutScale = DensityUtil.getLayoutScale();
    /**
     * Implemented by the panel host; this class only ever calls ScrollDown.
     */
    public interface IScroll {
        void ScrollDown();
        void ScrollUp();
    }

    private ScrollViewListener scrollViewListener;
    /**
     * Screen width in pixels; with Current44Dp it bounds the touch zone checked on upward moves.
     */
    private int mScreenWidth = DensityUtil.getMetricsWidth(getContext());
    private int Current44Dp =  DensityUtil.dip2px((float) (44* CurrentLayoutScale));
    /**
     * Minimum movement in pixels before an upward move counts, taken from the system's scaled
     * touch slop in the constructor.
     */
    private int mTouchSlop;

    /**
     * Only setIsOpenState changes it; the host updates it from its open and close paths.
     */
    private boolean isOpenState = false;//面板的状态，是open还是close

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setIScroll(IScroll iScroll){
        this.iScroll = iScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    private IScroll iScroll;
    private int mLastY;//上一次touchRecylerView的Y坐标

    /**
     * 向下拉且列表已到顶、面板处于open状态时，通知关闭面板
     * 向上拉超过一定距离、触点在面板区域内且面板未open时，不处理事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                mLastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                // 0 means no previous position, so the first MOVE after UP or CANCEL only records
                // y and dy is never taken from a stale value; a real touch exactly at y 0 is
                // treated the same way.
                if (mLastY == 0) {
                    mLastY = y;
                    break;
                }
                int dy = y - mLastY;
                if (dy > 0 && isTop()) {//recylerView向下滑已经到顶了
                    if (iScroll != null && isOpenState) {
                        iScroll.ScrollDown();
                    }
                } else if(dy < 0) {
                    // event.getY() is relative to this view. For example, with a 1080 px screen
                    // width and a 132 px Current44Dp, an upward move larger than the slop with y
                    // below 1344 is refused while the panel is closed.
                    if (Math.abs(dy) > mTouchSlop && y < mScreenWidth + Current44Dp * 2){
                        if (!isOpenState) {
                            return false;
                        }
                    }
                }
                // Updated on every move, so dy is only the step since the previous event and not
                // the distance from DOWN.
                mLastY = y;
                break;
            default:
        }
        // Every path except the refused upward move reaches normal RecyclerView scrolling,
        // including the pull-down that triggered ScrollDown.
        return super.onTouchEvent(event);

    }

    public void setIsOpenState(boolean isOpenState) {
        this.isOpenState = isOpenState;
    }

    /**
     * The list is at its top when the first completely visible item is position 0. For linear and
     * grid managers an empty list yields -1, so it is not at top, and any other manager type gives
     * false.
     */
    private boolean isTop() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager subclass, so both branches run the same
        // query.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            int i = manager.findFirstCompletelyVisibleItemPosition();
            return i == 0;
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int i = manager.findFirstCompletelyVisibleItemPosition();
            return i == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] arr = new int[manager.getSpanCount()];
            manager.findFirstCompletelyVisibleItemPositions(arr);
            // A staggered grid is at top when the smallest first-completely-visible position
            // across its spans is below 4; for example, spans reporting {2, 5} give 2, which
            // counts as top.
            int top = findMin(arr);
            return top < 4;
        }
        return false;
    }

    /**
     * Returns the smallest value in arr and needs at least one element, since arr[0] is read
     * first.
     */
    private int findMin(int[] arr) {
        int min = arr[0];
        for (int value : arr) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

}
