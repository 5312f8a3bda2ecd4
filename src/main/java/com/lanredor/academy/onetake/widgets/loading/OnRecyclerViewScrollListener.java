/*
 * Keeps its own footer state in mState. onScrolled moves it to Loading and then calls onState and
 * onLoadMore. Only the caller moves it back, through setLoadingFooterViewState, once the page is
 * in; until then no further load starts. Subclasses override onLoadMore and onState, which do
 * nothing here.
 */
package com.lanredor.academy.onetake.widgets.loading;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Paging scroll listener for a RecyclerView: when the user scrolls down to within a few rows of
 * the end it moves to Loading and calls onLoadMore(). It stays quiet while a page is loading, when
 * everything is loaded (TheOver), and while the list holds fewer rows than one full page
 * (setCurrentTotalItemCount), since a short list has no next page. Every scroll call is also
 * handed to an optional extra listener.
 */
public abstract class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener implements OnLoadingMoreListener {

    private LoadingFooterView.State mState = LoadingFooterView.State.Idle;
    private int mCurrentTotalItemCount;
    private final int mPreloadCount;
    private boolean mIsFromMeTabFragment;
    private RecyclerView.OnScrollListener mOnScrollListener;

    public OnRecyclerViewScrollListener() {
        this(1);
    }

    /**
     * @param preloadCount how many rows before the end loading starts
     */
    protected OnRecyclerViewScrollListener(int preloadCount) {
        // Values below 1 become 1, the same as the no-argument constructor; with 1, loading starts
        // once the last row is visible.
        mPreloadCount = Math.max(1, preloadCount);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public void setCurrentTotalItemCount(int count) {
        // onScrolled starts nothing while the layout manager holds fewer items than this count;
        // the default of 0 never blocks.
        mCurrentTotalItemCount = count;
    }

    public int getCurrentTotalItemCount() {
        return mCurrentTotalItemCount;
    }

    /**
     * While set, scrolling made by the screen itself (not the user) starts no load.
     */
    public void setIsFromMeTabFragment(boolean isFromMeTabFragment) {
        // onScrolled returns early whenever this flag is set, whatever caused the scroll.
        mIsFromMeTabFragment = isFromMeTabFragment;
    }

    public LoadingFooterView.State getLoadingFooterViewState() {
        return mState;
    }

    public void setLoadingFooterViewState(LoadingFooterView.State state) {
        mState = state;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The extra listener gets every call before any paging check, including upward scrolls and
        // calls made while loading.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrolled(recyclerView, dx, dy);
        }
        // RecyclerView also reports dy of 0 after layout passes, so only a real downward scroll
        // can start a load.
        if (dy <= 0 || mIsFromMeTabFragment) {
            return;
        }
        if (mState == LoadingFooterView.State.Loading || mState == LoadingFooterView.State.TheOver) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        // For example, with the count set to 20, a list of 15 items never starts a load.
        if (itemCount < mCurrentTotalItemCount) {
            return;
        }
        int last = findLastVisibleItemPosition(layoutManager);
        // For example, with 30 items and a preload count of 3, the load starts once row 27 or a
        // later row is visible.
        if (last >= itemCount - mPreloadCount) {
            // The state changes before the callbacks, so scroll events during onLoadMore are
            // already stopped by the Loading check.
            mState = LoadingFooterView.State.Loading;
            onState(mState);
            onLoadMore();
        }
    }

    private static int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span, and the largest is used; passing
            // null lets the manager allocate the array.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onState(LoadingFooterView.State state) {
    }
}
