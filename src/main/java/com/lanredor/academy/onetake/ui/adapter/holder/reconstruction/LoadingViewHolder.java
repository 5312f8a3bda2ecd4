/*
 * Row holder that only shows a circular progress bar, which ButterKnife binds in the constructor.
 * Both bind overloads are empty, so the row looks the same at every position and for any bound
 * object.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;

public class LoadingViewHolder extends NewABRecyclerViewHolder {

    /**
     * Package-private so that the generated injector in this package can assign it and reset it.
     */
    CircularProgressBar loading_cpb;

    public LoadingViewHolder(View itemView, Activity activity, HolderHelper holderHelper) {
        super(itemView, activity, holderHelper);
        ButterKnife.inject(this, itemView);
    }


    @Override
    public void onBindViewHolder(int position) {

    }

    @Override
    public void onBindViewHolder(Object object, int position) {

    }
}
