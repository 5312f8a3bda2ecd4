/*
 * Registers itself as its own scroll listener and keeps the paging state in the LoadingFooter,
 * which the caller moves through setFooterState when a page arrives or the data ends. onScroll
 * first counts rows without headers and footers, to skip lists with no data. It then uses the full
 * count, footer included, to decide whether the end is near.
 */
package com.lanredor.academy.onetake.widgets.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.View;

/**
 * ListView that asks its listener for the next page when the user scrolls near the end, and shows
 * a LoadingFooter while that page loads. Loading and TheOver block new requests; TheEnd blocks
 * them until the list has been scrolled away from its end, then re-arms to Idle.
 */
public class PageFooterListView extends ListView implements AbsListView.OnScrollListener {

    /** How many rows before the end a load is started. */
    private static final int PRELOAD_ROWS = 2;

    private LoadingFooter mLoadingFooter;
    private OnLoadNextListener mLoadNextListener;
    private AbsListView.OnScrollListener mOnPageScrollListener;
    private boolean mFooterAdded;

    public PageFooterListView(Context context) {
        this(context, null);
    }

    public PageFooterListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PageFooterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLoadingFooter = new LoadingFooter(context);
        // Paging depends on this registration; calling setOnScrollListener later replaces it and
        // stops paging, so extra listeners have to go through setOnPageScrollListener.
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer must be added before the adapter so the list wraps it.
        if (!mFooterAdded) {
            // The null data and false flag make the footer row unselectable; mFooterAdded keeps
            // repeated setAdapter calls from adding it twice.
            addFooterView(mLoadingFooter.getView(), null, false);
            mFooterAdded = true;
        }
        super.setAdapter(adapter);
    }

    public void setLoadNextListener(OnLoadNextListener listener) {
        mLoadNextListener = listener;
    }

    /**
     * Extra scroll listener; the list keeps its own for paging and forwards every call.
     */
    public void setOnPageScrollListener(AbsListView.OnScrollListener listener) {
        mOnPageScrollListener = listener;
    }

    public LoadingFooter.State getFooterState() {
        return mLoadingFooter.getState();
    }

    public void setFooterState(LoadingFooter.State state) {
        mLoadingFooter.setState(state);
    }

    public View getLoadingFooterView() {
        return mLoadingFooter.getView();
    }

    /**
     * Takes the loading footer out of the list for good.
     */
    public void removeFooter() {
        if (mFooterAdded) {
            removeFooterView(mLoadingFooter.getView());
            // Clearing the flag means a later setAdapter adds the footer again.
            mFooterAdded = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnPageScrollListener != null) {
            mOnPageScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnPageScrollListener != null) {
            mOnPageScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // totalItemCount includes header and footer rows, so a list with no data still counts the
        // footer; this check keeps that case from starting a load.
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (dataCount <= 0) {
            return;
        }
        // For example, first visible row 10 with 8 rows showing out of 20: 18 >= 18, so the end
        // counts as near.
        boolean nearEnd = firstVisibleItem + visibleItemCount >= totalItemCount - PRELOAD_ROWS;
        LoadingFooter.State state = mLoadingFooter.getState();
        // TheEnd holds until the list is scrolled away from the end, so the same end position
        // cannot start two loads in a row.
        if (state == LoadingFooter.State.TheEnd) {
            if (!nearEnd) {
                mLoadingFooter.setState(LoadingFooter.State.Idle);
            }
            return;
        }
        if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheOver) {
            return;
        }
        // visibleItemCount < totalItemCount skips lists that already fit on screen; the footer
        // turns Loading before onLoadNext, so scroll calls made during it are already held back.
        if (nearEnd && visibleItemCount < totalItemCount && mLoadNextListener != null) {
            mLoadingFooter.setState(LoadingFooter.State.Loading);
            mLoadNextListener.onLoadNext();
        }
    }
}
