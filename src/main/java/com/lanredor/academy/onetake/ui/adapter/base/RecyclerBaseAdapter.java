/*
 * Places an optional header and footer around a data list in one RecyclerView. The header and
 * footer exist only while their views are set. The count, view type, holder creation and binding
 * methods all check hasHeader and hasFooter, so the position mapping follows whichever views are
 * set at the time of each call. Item holders come from the subclass's onCreateHolder and are bound
 * with the element at the shifted index.
 */
package com.lanredor.academy.onetake.ui.adapter.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.FooterViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.HeaderViewHolder;

import java.util.List;

/**
 * Adapter over a list with an optional header view (position 0, view type 10) and footer view
 * (last position, view type 11). Item rows are bound with their list index, which is the adapter
 * position less getHeaderCount().
 */
public abstract class RecyclerBaseAdapter<T> extends StaggeredGridRecyclerBaseAdapter<ABRecyclerViewHolder> {

    /**
     * Item rows report type 0 here, so these values must differ from 0 and from any type a
     * subclass returns. Subclasses that need several item layouts must override getItemViewType.
     */
    public static final int TYPE_HEADER = 10;
    public static final int TYPE_FOOTER = 11;

    private Activity mActivity;
    private List<T> mList;
    private View mHeaderView;
    private View mFooterView;

    public RecyclerBaseAdapter(Activity activity, List<T> list) {
        mActivity = activity;
        mList = list;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** Inflates a row layout into the list (not attached yet). */
    protected View inflateView(int layoutId, ViewGroup parent) {
        return android.view.LayoutInflater.from(mActivity).inflate(layoutId, parent, false);
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list;
    }

    public void addAll(List<T> list) {
        // Appends in place only when both lists exist; a null argument or a null held list is
        // ignored.
        if (list != null && mList != null) {
            mList.addAll(list);
        }
    }

    public void removeAll() {
        if (mList != null) {
            mList.clear();
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    public boolean hasHeader() {
        return mHeaderView != null;
    }

    public boolean hasFooter() {
        return mFooterView != null;
    }

    public int getHeaderCount() {
        return hasHeader() ? 1 : 0;
    }

    public int getFooterCount() {
        return hasFooter() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return (mList == null ? 0 : mList.size()) + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        // With a header and a footer around three items, the footer sits at position 4; without
        // the header it would be at position 3.
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This also checks hasHeader, so a header type requested after the header view was cleared
        // falls through to onCreateHolder.
        if (viewType == TYPE_HEADER && hasHeader()) {
            // Each new header holder wraps the same view object, which is why that view is first
            // removed from any earlier parent.
            return new HeaderViewHolder(detach(mHeaderView));
        }
        if (viewType == TYPE_FOOTER && hasFooter()) {
            return new FooterViewHolder(detach(mFooterView));
        }
        return onCreateHolder(parent, viewType);
    }

    /** A header or footer view may still hang in an old parent (e.g. after the list was rebuilt). */
    private static View detach(View view) {
        // A View can have only one parent, and Android throws IllegalStateException when a view
        // still attached to another ViewGroup is added again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        if (hasHeader() && position == 0) {
            onBindHeaderView(holder.itemView);
            return;
        }
        if (hasFooter() && position == getItemCount() - 1) {
            onBindFooterView(holder.itemView);
            return;
        }
        // For example, with a header, position 2 is list index 1, which is also the position
        // passed to onBindItemView.
        int index = position - getHeaderCount();
        onBindItemView(holder, mList.get(index), index);
    }

    public abstract ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemView(ABRecyclerViewHolder holder, T data, int position);

    protected void onBindHeaderView(View headerView) {
    }

    protected void onBindFooterView(View footerView) {
    }
}
