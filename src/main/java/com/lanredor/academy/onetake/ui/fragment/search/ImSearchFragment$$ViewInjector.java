/*
 * Binds the views of the search layout to the fields of ImSearchFragment for Butter Knife. inject
 * looks each id up through the Finder as a required view, casts it to the field's type and stores
 * it in the target. reset clears the same four fields. The fragment calls ButterKnife.inject
 * before it touches any of these fields.
 */
package com.lanredor.academy.onetake.ui.fragment.search;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

public class ImSearchFragment$$ViewInjector<T extends ImSearchFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_search_result_search_users_pflistview, "field 'layout_search_result_search_users_pflistview'");
        target.layout_search_result_search_users_pflistview = (PageFooterListView) finder.castView(view, R.id.layout_search_result_search_users_pflistview, "field 'layout_search_result_search_users_pflistview'");
        view = finder.findRequiredView(source, R.id.search_location_no_data_anrtv, "field 'search_location_no_data_anrtv'");
        target.search_location_no_data_anrtv = (AvenirNextRegularTextView) finder.castView(view, R.id.search_location_no_data_anrtv, "field 'search_location_no_data_anrtv'");
        view = finder.findRequiredView(source, R.id.searching_location_ll, "field 'searching_location_ll'");
        // searching_location_ll is declared as a plain View, so no cast is needed here.
        target.searching_location_ll = view;
        view = finder.findRequiredView(source, R.id.retry_btn_iv, "field 'mRetryIamgeView'");
        target.mRetryIamgeView = (ImageView) finder.castView(view, R.id.retry_btn_iv, "field 'mRetryIamgeView'");
    }

    /**
     * Sets every injected field back to null, so the target no longer holds references to the
     * views.
     */
    @Override public void reset(T target) {
        target.layout_search_result_search_users_pflistview = null;
        target.search_location_no_data_anrtv = null;
        target.searching_location_ll = null;
        target.mRetryIamgeView = null;
    }
}
