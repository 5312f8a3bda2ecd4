/*
 * A ListView that asks its owner for earlier items when the user scrolls back to the top, using a
 * LoadingHeader's state as a latch. The header starts in TheEnd, and scrolling down to position 2
 * or beyond moves it to Idle. From Idle, reaching the top can fire onLoadPrev, which first sets
 * Loading so that later scroll callbacks do nothing until the owner calls setHeaderState. The
 * class itself does not add the header view; owners take it from getLoadingHeaderView.
 */
package com.lanredor.academy.onetake.widgets.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanredor.academy.onetake.support.interfaces.OnSizeChangedListener;

public class PageHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private static boolean DEBUG = true;

    private static final String LOG_TAG = "PageListView";

    private LoadingHeader mLoadingHeader;
    private OnLoadPrevListener mLoadPrevListener;

    private OnSizeChangedListener mOnSizeChangedListener;

    /**
     * The size is forwarded after super, so the listener runs once the view's own size handling is
     * done.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(mOnSizeChangedListener != null){
            mOnSizeChangedListener.onSizeChanged(w,h,oldw, oldh);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener l){
        mOnSizeChangedListener = l;
    }
    public PageHeaderListView(Context context) {
        this(context, null);
    }

    public PageHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLoadingHeader = new LoadingHeader(getContext());
        // Starting in TheEnd stops onScroll from firing while the list first sits at its top.
        mLoadingHeader.setState(LoadingHeader.State.TheEnd);
        // The list is its own scroll listener. A later setOnScrollListener call replaces it and
        // stops all header loading.
        setOnScrollListener(this);
    }

    public void setLoadPrevListener(OnLoadPrevListener listener) {
        mLoadPrevListener = listener;
    }

    /**
     * Loading is driven by onScroll alone, so scroll-state changes need no handling.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // In TheEnd the only move is to Idle, once the first visible position reaches 2. The user
        // must therefore scroll away from the top before a load is armed, and positions count
        // header views too.
        if(mLoadingHeader.getState() == LoadingHeader.State.TheEnd) {
            if(firstVisibleItem >= 2) {
                mLoadingHeader.setState(LoadingHeader.State.Idle);
            }
            return;
        } else {
            // Example: with 20 items, 8 on screen and firstVisibleItem 0, every test passes. With
            // 5 or fewer items, or when all items fit on screen, nothing fires.
            if(mLoadingHeader.getState() != LoadingHeader.State.Loading
                    && mLoadingHeader.getState() != LoadingHeader.State.TheOver
                    && firstVisibleItem < 1
                    && totalItemCount > 5
                    && visibleItemCount != totalItemCount
                    && totalItemCount != 0 && totalItemCount != getHeaderViewsCount() + getFooterViewsCount()) {
                // Without a listener the state stays unchanged, so this check repeats on every
                // scroll event at the top.
                if(mLoadPrevListener != null) {
                    // Loading is set before the callback, so scroll events raised while onLoadPrev
                    // runs fail the state test.
                    mLoadingHeader.setState(LoadingHeader.State.Loading);
                    mLoadPrevListener.onLoadPrev();
                }
            }
        }
    }

    public View getLoadingHeaderView() {
        return mLoadingHeader.getView();
    }

    /**
     * TheEnd also detaches the header view from the list. onScroll then moves back to Idle only
     * after the user scrolls to position 2 or beyond.
     */
    public void setHeaderState(LoadingHeader.State state) {
        if(state == LoadingHeader.State.TheEnd) {
            removeHeaderView(mLoadingHeader.getView());
        }
        mLoadingHeader.setState(state);
    }


}
