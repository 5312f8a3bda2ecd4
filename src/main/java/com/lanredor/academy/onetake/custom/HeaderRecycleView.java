/*
 * Puts a RecyclerView adapter inside a private WrapperAdapter that places header views before the
 * inner rows and footer views after them. The wrapper maps view types and positions both ways:
 * headers and footers get reserved negative types, and inner positions are shifted by the header
 * count. An observer forwards the inner adapter's change notices with the same shift. onScrolled
 * watches for the last inner row to appear while scrolling down. It then sets mLoadingMore and
 * calls the LoadMoreListener. The caller ends the load with notifyMoreFinish or
 * setLoadingMore(false).
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views around its adapter and "load more" at the end. The
 * adapter given to setAdapter is wrapped; getAdapter() returns the wrapper, whose positions count
 * the headers (changes notified on the wrapped adapter are passed on, shifted). When the user
 * scrolls to the last row while auto load-more is on and nothing loads, the LoadMoreListener is
 * called; notifyMoreFinish(hasMore) ends that load and keeps auto load-more on only if more can
 * come.
 */
public class HeaderRecycleView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Header i gets view type -10000 + i and footer j gets -20000 + j. An inner view type inside
     * either range would be taken for a header or footer in onCreateViewHolder.
     */
    private static final int TYPE_HEADER_BASE = -10000;
    private static final int TYPE_FOOTER_BASE = -20000;

    /**
     * The header and footer lists outlive setAdapter, so they carry over to a new adapter.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private Adapter mInnerAdapter;
    private WrapperAdapter mWrapperAdapter;
    private LoadMoreListener mLoadMoreListener;
    private boolean mAutoLoadMoreEnable = true;
    private boolean mLoadingMore;
    /**
     * Only stored, returned and cleared by notifyMoreFinish; onScrolled does not read it.
     */
    private boolean mHasFailed;
    /**
     * Only stored and returned; nothing else in this class reads it.
     */
    private boolean mNutPro2;

    public HeaderRecycleView(Context context) {
        this(context, null);
    }

    public HeaderRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mInnerAdapter = adapter;
        // With a null adapter there is no wrapper, and headers and footers added meanwhile show
        // only once an adapter is set.
        mWrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(mWrapperAdapter);
    }

    public Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View view) {
        // Null and duplicate views are ignored. A new header shifts every position, so the whole
        // list is refreshed.
        if (view != null && !mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
            if (mWrapperAdapter != null) {
                mWrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    public void addFooterView(View view) {
        if (view != null && !mFooterViews.contains(view)) {
            mFooterViews.add(view);
            if (mWrapperAdapter != null) {
                mWrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        mAutoLoadMoreEnable = enable;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /** Whether the last load failed (a scroll to the end then tries again). */
    public void setHasFailed(boolean hasFailed) {
        mHasFailed = hasFailed;
    }

    public boolean isHasFailed() {
        return mHasFailed;
    }

    /** Whether the first row is the promotion header (a placeholder in the list). */
    public void setNutPro2(boolean nutPro2) {
        mNutPro2 = nutPro2;
    }

    public boolean isNutPro2() {
        return mNutPro2;
    }

    /**
     * Ends the running load.
     *
     * @param hasMore whether scrolling to the end should load again
     */
    public void notifyMoreFinish(boolean hasMore) {
        // Passing false keeps onScrolled from firing again until setAutoLoadMoreEnable(true) is
        // called.
        mAutoLoadMoreEnable = hasMore;
        mLoadingMore = false;
        mHasFailed = false;
        if (mWrapperAdapter != null) {
            mWrapperAdapter.notifyDataSetChanged();
        }
    }

    public int getFirstVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
            // The smallest first position over all spans is used; an empty span array gives
            // NO_POSITION.
            int min = Integer.MAX_VALUE;
            for (int p : positions) {
                min = Math.min(min, p);
            }
            return min == Integer.MAX_VALUE ? NO_POSITION : min;
        }
        return NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            // The largest last position over all spans is used, starting from NO_POSITION.
            int max = NO_POSITION;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return NO_POSITION;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only downward scrolls (dy > 0) count, and nothing fires while a load is running or auto
        // load-more is off.
        if (mLoadMoreListener == null || mLoadingMore || !mAutoLoadMoreEnable || dy <= 0 || mWrapperAdapter == null) {
            return;
        }
        int last = getLastVisiblePosition();
        // The threshold is the last inner row. Example: 2 headers, 10 items and 1 footer give 13
        // rows, so the trigger fires at position 11. mLoadingMore is set before the call, so
        // further scroll events do not fire again.
        if (last >= mWrapperAdapter.getItemCount() - 1 - mFooterViews.size()) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Marks header and footer rows so onBindViewHolder leaves them unbound.
     */
    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapperAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        @SuppressWarnings("unchecked")
        WrapperAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Inner positions are shifted by the current header count. Moves become a full
            // refresh.
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The total is headers, then inner rows, then footers, in that order of positions.
            return mHeaderViews.size() + mAdapter.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            if (position < headers) {
                // Example with 2 headers and 5 inner rows: position 1 gives -9999, position 8
                // gives footer 1 (-19999), and position 4 gives inner row 2.
                return TYPE_HEADER_BASE + position;
            }
            int inner = mAdapter.getItemCount();
            if (position >= headers + inner) {
                return TYPE_FOOTER_BASE + (position - headers - inner);
            }
            return mAdapter.getItemViewType(position - headers);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                // The stored View itself becomes the itemView, so it is first removed from any
                // parent, since a View can have only one.
                return new FixedViewHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER_BASE)));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
                return new FixedViewHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER_BASE)));
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof FixedViewHolder) {
                return;
            }
            // Inner rows are bound at their inner position, which is the list position minus the
            // header count.
            mAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }
}
