/*
 * Stand-in for BaseRecyclerViewAdapterHelper's OnItemDragListener: hears the drag of a row of a
 * BaseItemDraggableAdapter (positions are data positions, without the header).
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
