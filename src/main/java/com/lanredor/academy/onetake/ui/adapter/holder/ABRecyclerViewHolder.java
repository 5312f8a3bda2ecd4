/*
 * Abstract base for RecyclerView holders that bind from a position alone; the constructor logs the
 * concrete class name and whether the item view already has a parent.
 */
package com.lanredor.academy.onetake.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanredor.academy.onetake.support.debug.LogUtil;

public abstract class ABRecyclerViewHolder extends RecyclerView.ViewHolder {

    public abstract void onBindViewHolder(final int position);

    public ABRecyclerViewHolder(View itemView) {
        super(itemView);

        LogUtil.d("Adapter", "Class Name:" + this.getClass().getSimpleName() + ", (itemView.getParent() != null):" + (itemView.getParent() != null));
    }

    /**
     * Empty lifecycle hooks that subclasses may override to react when the host resumes or stops.
     */
    public void onResume() {

    }

    public void onStop() {

    }

}
