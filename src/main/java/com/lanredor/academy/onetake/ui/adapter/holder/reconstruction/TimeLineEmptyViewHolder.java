/*
 * Fills an otherwise empty timeline row to the screen: the width matches the parent and the height
 * is the display height read through the holder's activity. Both bind methods are empty, so the
 * row carries no data.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.support.utils.DensityUtil;

public class TimeLineEmptyViewHolder extends NewABRecyclerViewHolder {
    public TimeLineEmptyViewHolder(View itemView, Activity mActivity, HolderHelper mHelper) {
        super(itemView, mActivity, mHelper);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        int height = DensityUtil.getMetricsHeight(getActivity());
        if (params != null) {
            // Width follows the parent, height is the screen height from the display metrics.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
        } else {
            // An item view without layout params gets new ones with the same size.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        itemView.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(int position) {

    }

    @Override
    public void onBindViewHolder(Object entity, int position) {

    }
}
