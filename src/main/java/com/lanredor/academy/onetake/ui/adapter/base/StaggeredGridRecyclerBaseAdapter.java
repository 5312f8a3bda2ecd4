/*
 * Lets a header or footer holder stretch across every column when the list uses a
 * StaggeredGridLayoutManager, and leaves all other holders and layout managers alone.
 */
package com.lanredor.academy.onetake.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Adapter base for lists that may sit in a StaggeredGridLayoutManager: a holder marked as a
 * header or footer item takes the full width of the grid when it is attached.
 */
public abstract class StaggeredGridRecyclerBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Marker for header holders, laid out across all spans. */
    public interface StaggeredGridLayoutHeaderItem {
    }

    /** Marker for footer holders, laid out across all spans. */
    public interface StaggeredGridLayoutFooterItem {
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders that implement one of the marker interfaces are widened; ordinary item
        // holders keep a single-span layout.
        if (holder instanceof StaggeredGridLayoutHeaderItem || holder instanceof StaggeredGridLayoutFooterItem) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Layout params from other layout managers are not
            // StaggeredGridLayoutManager.LayoutParams, so the setting is skipped for them.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
}
