/*
 * Footer holder that shows its view as inflated, binds nothing, and carries the staggered-grid
 * adapter's footer item interface as its type marker.
 */
package com.lanredor.academy.onetake.ui.adapter.holder;

import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.base.StaggeredGridRecyclerBaseAdapter;

public class FooterViewHolder extends ABRecyclerViewHolder implements StaggeredGridRecyclerBaseAdapter.StaggeredGridLayoutFooterItem {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(int position) {

    }

}
