/*
 * Copies views out of an inflated layout into the package-private fields of a
 * HeadCellContactViewHolder, looking each one up by its resource id. inject fills all thirteen
 * fields and reset sets the same thirteen back to null. The holder calls ButterKnife.inject in its
 * constructor, which runs this inject, so the fields are only usable after that call. Field names
 * and resource ids match one to one, so a field added to the holder needs a line in both methods.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Generic over the holder type so the same injector also serves subclasses of
 * HeadCellContactViewHolder.
 */
public class HeadCellContactViewHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.HeadCellContactViewHolder> implements butterknife.ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.head_cell_user = (android.view.View) finder.findRequiredView(source, R.id.head_cell_user, "field 'head_cell_user'");
    target.head_cell_contact = (android.view.View) finder.findRequiredView(source, R.id.head_cell_contact, "field 'head_cell_contact'");
    // castView casts the found view to the declared type of the target field, here ImageView, and
    // its field description is used in the error if the view has another type.
    target.discover_search_icon = finder.castView((android.view.View) finder.findRequiredView(source, R.id.discover_search_icon, "field 'discover_search_icon'"), R.id.discover_search_icon, "field 'discover_search_icon'");
    target.push_title = finder.castView((android.view.View) finder.findRequiredView(source, R.id.push_title, "field 'push_title'"), R.id.push_title, "field 'push_title'");
    target.discover_search_et = finder.castView((android.view.View) finder.findRequiredView(source, R.id.discover_search_et, "field 'discover_search_et'"), R.id.discover_search_et, "field 'discover_search_et'");
    target.discover_search_click_view = (android.view.View) finder.findRequiredView(source, R.id.discover_search_click_view, "field 'discover_search_click_view'");
    target.push_ra = finder.castView((android.view.View) finder.findRequiredView(source, R.id.push_ra, "field 'push_ra'"), R.id.push_ra, "field 'push_ra'");
    target.top_line_view = (android.view.View) finder.findRequiredView(source, R.id.top_line_view, "field 'top_line_view'");
    target.add_friend_right_iv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.add_friend_right_iv, "field 'add_friend_right_iv'"), R.id.add_friend_right_iv, "field 'add_friend_right_iv'");
    target.top_user_right_iv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.top_user_right_iv, "field 'top_user_right_iv'"), R.id.top_user_right_iv, "field 'top_user_right_iv'");
    target.head_iv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.head_iv, "field 'head_iv'"), R.id.head_iv, "field 'head_iv'");
    target.push_tv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.push_tv, "field 'push_tv'"), R.id.push_tv, "field 'push_tv'");
    target.head_cell_contact_ctl = finder.castView((android.view.View) finder.findRequiredView(source, R.id.head_cell_contact_ctl, "field 'head_cell_contact_ctl'"), R.id.head_cell_contact_ctl, "field 'head_cell_contact_ctl'");
  }

  @Override
  public void reset(T target) {
    // Releases every view reference taken in inject, in the same set of fields, so the holder
    // keeps no views after reset.
    target.head_cell_user = null;
    target.head_cell_contact = null;
    target.discover_search_icon = null;
    target.push_title = null;
    target.discover_search_et = null;
    target.discover_search_click_view = null;
    target.push_ra = null;
    target.top_line_view = null;
    target.add_friend_right_iv = null;
    target.top_user_right_iv = null;
    target.head_iv = null;
    target.push_tv = null;
    target.head_cell_contact_ctl = null;
  }
}
