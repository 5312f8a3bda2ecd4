/*
 * Binds six view fields of SearchUsersFragment to their layout ids and wires the retry image's
 * click to loadDataByRetryImageView. inject must run before the fragment touches any of these
 * fields, and reset clears the same six fields again.
 */
package com.lanredor.academy.onetake.ui.fragment.search;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

public class SearchUsersFragment$$ViewInjector<T extends SearchUsersFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up in source through the finder by id. The string names the field for the
   * error that findRequiredView raises when the id is missing. castView then converts the view to
   * the field's declared type, which ties the layout's widget classes to the fragment's field
   * types.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_suggest_user_listview, "field 'fragment_suggest_user_listview'");
    target.fragment_suggest_user_listview = finder.castView(view, R.id.fragment_suggest_user_listview, "field 'fragment_suggest_user_listview'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
    view = finder.findRequiredView(source, R.id.layout_search_result_search_users_pflistview, "field 'layout_search_result_search_users_pflistview'");
    target.layout_search_result_search_users_pflistview = finder.castView(view, R.id.layout_search_result_search_users_pflistview, "field 'layout_search_result_search_users_pflistview'");
    view = finder.findRequiredView(source, R.id.search_location_no_data_anrtv, "field 'search_location_no_data_anrtv'");
    target.search_location_no_data_anrtv = finder.castView(view, R.id.search_location_no_data_anrtv, "field 'search_location_no_data_anrtv'");
    // searching_location_ll is declared as a plain View, so the found view is assigned without
    // going through castView.
    target.searching_location_ll = (View) finder.findRequiredView(source, R.id.searching_location_ll, "field 'searching_location_ll'");
    view = finder.findRequiredView(source, R.id.retry_btn_iv, "field 'mRetryIamgeView' and method 'loadDataByRetryImageView'");
    target.mRetryIamgeView = finder.castView(view, R.id.retry_btn_iv, "field 'mRetryIamgeView'");
    // The retry view gets a debouncing listener that forwards the clicked view to
    // loadDataByRetryImageView, so rapid repeated taps do not start several reloads at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loadDataByRetryImageView(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here. The click listener set in inject stays attached to the retry
   * view itself.
   */
  @Override public void reset(T target) {
    target.fragment_suggest_user_listview = null;
    target.loading_cpb = null;
    target.layout_search_result_search_users_pflistview = null;
    target.search_location_no_data_anrtv = null;
    target.searching_location_ll = null;
    target.mRetryIamgeView = null;
  }
}
