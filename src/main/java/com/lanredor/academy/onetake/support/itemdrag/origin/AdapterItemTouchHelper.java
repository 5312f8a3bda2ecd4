/*
 * Receiver for the item touch callback's events: moves between adapter positions, completed moves
 * with drop coordinates, dismissals, drag start and end, per-frame drawing below and above
 * children, and the start of the settle animation.
 */
package com.lanredor.academy.onetake.support.itemdrag.origin;

import android.support.v7.widget.RecyclerView;

/**
 * @功能介绍 : Adapter条目Touch事件辅助类
 */

public interface AdapterItemTouchHelper {

    /**
     * position and position2 are the dragged and target adapter positions, and either can be
     * RecyclerView.NO_POSITION.
     */
    void onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target, int position, int position2);

    void onItemDismiss(int position);

    void onItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y);

    void onItemDragStart(RecyclerView.ViewHolder viewHolder);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder);

    void onDragItemDraw(RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive);

    void onDragItemDrawOver(RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive);

    void onDragItemStartRestore(RecyclerView recyclerView, int animationType, float animateDx, float animateDy);
}
