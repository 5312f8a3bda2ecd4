/*
 * Looks up each view of DiscoverTabFragment by id in `source` through the ButterKnife Finder and
 * stores it in the matching field of `target`; `reset` sets those same fields back to null.
 * `findRequiredView` fails with the quoted field description when the id is missing from the
 * layout. `castView` converts the view to the field's declared type.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class DiscoverTabFragment$$ViewInjector<T extends DiscoverTabFragment> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `nav_layout_rl` and `discover_search_click_view` are declared as plain View, so the found
    // view is stored without `castView`.
    view = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
    target.nav_layout_rl = view;
    view = finder.findRequiredView(source, R.id.tab_title, "field 'tab_title'");
    target.tab_title = finder.castView(view, R.id.tab_title, "field 'tab_title'");
    // The view with id `pull_refresh_pcfl` is bound to the field
    // `timeline_sticky_header_listview_frame_pfl`, so the id and the field name differ here.
    view = finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'timeline_sticky_header_listview_frame_pfl'");
    target.timeline_sticky_header_listview_frame_pfl = finder.castView(view, R.id.pull_refresh_pcfl, "field 'timeline_sticky_header_listview_frame_pfl'");
    view = finder.findRequiredView(source, R.id.list_recyclerview, "field 'list_recyclerview'");
    target.list_recyclerview = finder.castView(view, R.id.list_recyclerview, "field 'list_recyclerview'");
    view = finder.findRequiredView(source, R.id.discover_searach_icon, "field 'discover_searach_icon'");
    target.discover_searach_icon = finder.castView(view, R.id.discover_searach_icon, "field 'discover_searach_icon'");
    view = finder.findRequiredView(source, R.id.discover_search_et, "field 'discover_search_et'");
    target.discover_search_et = finder.castView(view, R.id.discover_search_et, "field 'discover_search_et'");
    view = finder.findRequiredView(source, R.id.discover_search_rl, "field 'discover_search_rl'");
    target.discover_search_rl = finder.castView(view, R.id.discover_search_rl, "field 'discover_search_rl'");
    view = finder.findRequiredView(source, R.id.discover_search_click_view, "field 'discover_search_click_view'");
    target.discover_search_click_view = view;
    view = finder.findRequiredView(source, R.id.item_collection_ll, "field 'item_collection_ll'");
    target.item_collection_ll = finder.castView(view, R.id.item_collection_ll, "field 'item_collection_ll'");
  }

  /**
   * This clears the same nine fields that `inject` sets, which lets the views be collected while
   * the fragment object lives on.
   */
  @Override public void reset(T target) {
    target.nav_layout_rl = null;
    target.tab_title = null;
    target.timeline_sticky_header_listview_frame_pfl = null;
    target.list_recyclerview = null;
    target.discover_searach_icon = null;
    target.discover_search_et = null;
    target.discover_search_rl = null;
    target.discover_search_click_view = null;
    target.item_collection_ll = null;
  }
}
