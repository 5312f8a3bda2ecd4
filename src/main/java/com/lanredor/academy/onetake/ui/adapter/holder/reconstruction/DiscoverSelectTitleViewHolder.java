/*
 * Shows a fixed section title image for the discover list, picked once from the locale: the
 * Chinese artwork when LocaleUtil.isChinese is true, the English one otherwise. Views are injected
 * in the constructor, and both bind methods are empty, so nothing changes per position.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;

public class DiscoverSelectTitleViewHolder extends NewABRecyclerViewHolder {

    ImageView discover_select_title_iv;

    public DiscoverSelectTitleViewHolder(View itemView,Activity context, HolderHelper helper) {
        super(itemView,context, helper);
        ButterKnife.inject(this, itemView);

        if (LocaleUtil.isChinese()) {
            discover_select_title_iv.setImageResource(R.drawable.title_28_select_cn);
        }else{
            discover_select_title_iv.setImageResource(R.drawable.title_28_select_en);
        }

    }

    @Override
    public void onBindViewHolder(int position) {

    }

    @Override
    public void onBindViewHolder(Object data, int position) {

    }
}
