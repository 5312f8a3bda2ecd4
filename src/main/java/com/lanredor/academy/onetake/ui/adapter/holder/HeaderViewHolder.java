/*
 * Header holder that shows its view as inflated, binds nothing, and carries the staggered-grid
 * adapter's header item interface as its type marker.
 */
package com.lanredor.academy.onetake.ui.adapter.holder;

import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.base.StaggeredGridRecyclerBaseAdapter;

public class HeaderViewHolder extends ABRecyclerViewHolder implements StaggeredGridRecyclerBaseAdapter.StaggeredGridLayoutHeaderItem {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(int position) {

    }

}
