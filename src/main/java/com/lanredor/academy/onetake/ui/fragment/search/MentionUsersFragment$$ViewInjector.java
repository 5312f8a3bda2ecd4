/*
 * Binds the three views that MentionUsersFragment uses, found by resource id in the source view,
 * and clears them again in reset. The list and text views are cast to their widget types, and the
 * loading container stays a plain View. inject has to run before the fragment reads these fields,
 * and after reset they are null again.
 */
package com.lanredor.academy.onetake.ui.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

public class MentionUsersFragment$$ViewInjector<T extends MentionUsersFragment> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails inject when the id is absent, so a layout without any of these views
    // stops here instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.layout_search_result_search_users_pflistview, "field 'layout_search_result_search_users_pflistview'");
    target.layout_search_result_search_users_pflistview = (PageFooterListView) finder.castView(view, R.id.layout_search_result_search_users_pflistview, "field 'layout_search_result_search_users_pflistview'");
    view = finder.findRequiredView(source, R.id.search_location_no_data_anrtv, "field 'search_location_no_data_anrtv'");
    target.search_location_no_data_anrtv = (AvenirNextRegularTextView) finder.castView(view, R.id.search_location_no_data_anrtv, "field 'search_location_no_data_anrtv'");
    view = finder.findRequiredView(source, R.id.searching_location_ll, "field 'searching_location_ll'");
    target.searching_location_ll = view;
  }

  @Override 
  public void reset(T target) {
    target.layout_search_result_search_users_pflistview = null;
    target.search_location_no_data_anrtv = null;
    target.searching_location_ll = null;
  }
}
