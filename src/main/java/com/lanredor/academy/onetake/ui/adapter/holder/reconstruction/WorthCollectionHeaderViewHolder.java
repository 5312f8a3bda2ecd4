/*
 * Header row of the WorthCollection list that only holds its item view; both bind methods are
 * empty.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.view.View;

public class WorthCollectionHeaderViewHolder extends NewABRecyclerViewHolder {
    public WorthCollectionHeaderViewHolder(View itemView, Activity mActivity, HolderHelper mHelper) {
        super(itemView, mActivity, mHelper);
    }

    @Override
    public void onBindViewHolder(int position) {
    }

    @Override
    public void onBindViewHolder(Object entity, int position) {

    }
}
