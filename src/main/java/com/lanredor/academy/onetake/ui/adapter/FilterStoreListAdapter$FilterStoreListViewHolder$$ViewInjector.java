/*
 * Binds the views of one filter store card row to the fields of FilterStoreListViewHolder for
 * ButterKnife. The holder's constructor calls ButterKnife.inject(this, itemView), which reaches
 * inject here. Each field is filled by looking up its id under the row view and casting the result
 * to the field's declared type. reset undoes that by clearing the same eleven fields. Adding a
 * field to the holder means adding a lookup here and a matching null below, with an id that exists
 * in the row layout.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The bound T lets this injector fill the holder or any subclass of it; ButterKnife finds the
 * injector by the holder's class name plus the $$ViewInjector suffix.
 */
public class FilterStoreListAdapter$FilterStoreListViewHolder$$ViewInjector<T extends FilterStoreListAdapter.FilterStoreListViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the source view, naming the field
        // from the description string, so a layout missing any of these ids fails when the holder
        // is created rather than later.
        target.adapter_filter_bg_iv = finder.castView((View) finder.findRequiredView(source, R.id.adapter_filter_bg_iv, "field 'adapter_filter_bg_iv'"), R.id.adapter_filter_bg_iv, "field 'adapter_filter_bg_iv'");
        // This field is a plain View, so the found view is assigned without castView.
        target.filter_store_card = (View) finder.findRequiredView(source, R.id.filter_store_card, "field 'filter_store_card'");
        target.adapter_store_filter_name_tv = finder.castView((View) finder.findRequiredView(source, R.id.adapter_store_filter_name_tv, "field 'adapter_store_filter_name_tv'"), R.id.adapter_store_filter_name_tv, "field 'adapter_store_filter_name_tv'");
        target.adapter_store_filter_desc_tv = finder.castView((View) finder.findRequiredView(source, R.id.adapter_store_filter_desc_tv, "field 'adapter_store_filter_desc_tv'"), R.id.adapter_store_filter_desc_tv, "field 'adapter_store_filter_desc_tv'");
        target.adapter_filter_price_rl_parent = finder.castView((View) finder.findRequiredView(source, R.id.adapter_filter_price_rl_parent, "field 'adapter_filter_price_rl_parent'"), R.id.adapter_filter_price_rl_parent, "field 'adapter_filter_price_rl_parent'");
        target.adapter_filter_price_rl = finder.castView((View) finder.findRequiredView(source, R.id.adapter_filter_price_rl, "field 'adapter_filter_price_rl'"), R.id.adapter_filter_price_rl, "field 'adapter_filter_price_rl'");
        target.adapter_store_price_parent = finder.castView((View) finder.findRequiredView(source, R.id.adapter_store_price_parent, "field 'adapter_store_price_parent'"), R.id.adapter_store_price_parent, "field 'adapter_store_price_parent'");
        target.adapter_filter_price_iv = finder.castView((View) finder.findRequiredView(source, R.id.adapter_filter_price_iv, "field 'adapter_filter_price_iv'"), R.id.adapter_filter_price_iv, "field 'adapter_filter_price_iv'");
        target.adapter_store_price_tv = finder.castView((View) finder.findRequiredView(source, R.id.adapter_store_price_tv, "field 'adapter_store_price_tv'"), R.id.adapter_store_price_tv, "field 'adapter_store_price_tv'");
        target.adapter_store_loading_cpb = finder.castView((View) finder.findRequiredView(source, R.id.adapter_store_loading_cpb, "field 'adapter_store_loading_cpb'"), R.id.adapter_store_loading_cpb, "field 'adapter_store_loading_cpb'");
        target.adapter_filter_progress_hpb = finder.castView((View) finder.findRequiredView(source, R.id.adapter_filter_progress_hpb, "field 'adapter_filter_progress_hpb'"), R.id.adapter_filter_progress_hpb, "field 'adapter_filter_progress_hpb'");
    }

    @Override
    public void reset(T target) {
        target.adapter_filter_bg_iv = null;
        target.filter_store_card = null;
        target.adapter_store_filter_name_tv = null;
        target.adapter_store_filter_desc_tv = null;
        target.adapter_filter_price_rl_parent = null;
        target.adapter_filter_price_rl = null;
        target.adapter_store_price_parent = null;
        target.adapter_filter_price_iv = null;
        target.adapter_store_price_tv = null;
        target.adapter_store_loading_cpb = null;
        target.adapter_filter_progress_hpb = null;
    }
}
