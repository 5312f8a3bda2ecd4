/*
 * Wires the five views that CollectionDetailActivity reads as fields. inject looks up each id in
 * source through the finder, casts the view to the field's type and stores it on the target. reset
 * sets the same five fields back to null.
 */
package com.lanredor.academy.onetake.ui.activity.collection;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;

public class CollectionDetailActivity$$ViewInjector<T extends CollectionDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView makes each id mandatory, and the quoted text names the field when the
        // lookup fails. castView then converts the View to the field's declared type, which the
        // assignment infers.
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
        target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
        view = finder.findRequiredView(source, R.id.tab_me_title_settings_iv, "field 'tab_me_title_settings_iv'");
        target.tab_me_title_settings_iv = finder.castView(view, R.id.tab_me_title_settings_iv, "field 'tab_me_title_settings_iv'");
        view = finder.findRequiredView(source, R.id.tab_me_title_more_iv, "field 'tab_me_title_more_iv'");
        target.tab_me_title_more_iv = finder.castView(view, R.id.tab_me_title_more_iv, "field 'tab_me_title_more_iv'");
        view = finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
        target.pull_refresh_pcfl = finder.castView(view, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
        view = finder.findRequiredView(source, R.id.collection_detail_rv, "field 'collection_detail_rv'");
        target.collection_detail_rv = finder.castView(view, R.id.collection_detail_rv, "field 'collection_detail_rv'");
    }

    /**
     * Clears exactly the fields that inject filled, so the target keeps no references to views
     * from a layout that is gone.
     */
    @Override
    public void reset(T target) {
        target.back_iv = null;
        target.tab_me_title_settings_iv = null;
        target.tab_me_title_more_iv = null;
        target.pull_refresh_pcfl = null;
        target.collection_detail_rv = null;
    }
}
