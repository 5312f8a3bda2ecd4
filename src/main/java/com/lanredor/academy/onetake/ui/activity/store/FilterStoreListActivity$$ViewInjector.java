/*
 * Binds the activity's views from its layout into the activity's package-visible fields, wires the
 * back button to the activity's onBack, and clears those fields again. inject has to run after the
 * layout is set and before any code reads the fields; reset nulls the same eight fields so the
 * target stops holding the old views.
 */
package com.lanredor.academy.onetake.ui.activity.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.HeaderRecycleView;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.MoneyAnimTextView;

public class FilterStoreListActivity$$ViewInjector<T extends FilterStoreListActivity> implements ButterKnife.Injector<T> {

    /**
     * Each view is found by id in the source through the finder and then cast to the field's type.
     * The description strings name the field (and the method for the back view), so a missing or
     * wrongly typed view can be reported against it.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The back view is looked up once and used twice: it is cast into mBackIv and also given
        // the click listener below.
        view = (View) finder.findRequiredView(source, R.id.filter_store_back_iv, "field 'mBackIv' and method 'onBack'");
        target.mBackIv = (ImageView) finder.castView(view, R.id.filter_store_back_iv, "field 'mBackIv'");
        // The click goes through ButterKnife's debouncing listener, which forwards it to the
        // activity's onBack with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });

        // The remaining views get only a field and no listener here; the activity attaches its own
        // touch and click listeners in initializeViews.
        target.filter_store_diamond_parent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.filter_store_diamond_parent, "field 'filter_store_diamond_parent'"), R.id.filter_store_diamond_parent, "field 'filter_store_diamond_parent'");
        target.mUserDiamondCountTv = (MoneyAnimTextView) finder.castView((View) finder.findRequiredView(source, R.id.filter_store_user_diamond_count, "field 'mUserDiamondCountTv'"), R.id.filter_store_user_diamond_count, "field 'mUserDiamondCountTv'");
        target.mDiamondIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.filter_store_diamond_iv, "field 'mDiamondIv'"), R.id.filter_store_diamond_iv, "field 'mDiamondIv'");
        target.price_bottom_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.price_bottom_ll, "field 'price_bottom_ll'"), R.id.price_bottom_ll, "field 'price_bottom_ll'");
        target.mFilterStoreRecyclerView = (HeaderRecycleView) finder.castView((View) finder.findRequiredView(source, R.id.filter_store_list_recyclerview, "field 'mFilterStoreRecyclerView'"), R.id.filter_store_list_recyclerview, "field 'mFilterStoreRecyclerView'");
        target.loading_cpb = (CircularProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'"), R.id.loading_cpb, "field 'loading_cpb'");
        target.retry_btn_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retry_btn_iv'"), R.id.retry_btn_iv, "field 'retry_btn_iv'");
    }

    /**
     * Nulls every field that inject assigned. The click listener set on the back view is not
     * removed here.
     */
    @Override
    public void reset(T target) {
        target.mBackIv = null;
        target.filter_store_diamond_parent = null;
        target.mUserDiamondCountTv = null;
        target.mDiamondIv = null;
        target.price_bottom_ll = null;
        target.mFilterStoreRecyclerView = null;
        target.loading_cpb = null;

        target.retry_btn_iv = null;
    }
}
