/*
 * Binds the header bar of the timeline list into TimelineCardRecyclerAdapter.HeaderBarViewHolder.
 * inject resolves seven required ids from source and casts each one except the nav layout. reset
 * nulls the same seven fields. A missing id throws an error naming its field.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class TimelineCardRecyclerAdapter$HeaderBarViewHolder$$ViewInjector<T extends TimelineCardRecyclerAdapter.HeaderBarViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
    // The nav container field is a plain View, so it skips castView.
    target.nav_layout_rl = view;
    view = finder.findRequiredView(source, R.id.tab_invite_code_amtv, "field 'tab_invite_code_amtv'");
    target.tab_invite_code_amtv = finder.castView(view, R.id.tab_invite_code_amtv, "field 'tab_invite_code_amtv'");
    view = finder.findRequiredView(source, R.id.timeline_chat_tv, "field 'timeline_chat_tv'");
    target.timeline_chat_tv = finder.castView(view, R.id.timeline_chat_tv, "field 'timeline_chat_tv'");
    view = finder.findRequiredView(source, R.id.tab_title, "field 'tab_title'");
    target.tab_title = finder.castView(view, R.id.tab_title, "field 'tab_title'");
    // The count parent, its icon and its text are bound as three separate fields, so code that
    // shows or hides the count reaches each one directly.
    view = finder.findRequiredView(source, R.id.timeline_chat_count_parent, "field 'timeline_chat_count_parent'");
    target.timeline_chat_count_parent = finder.castView(view, R.id.timeline_chat_count_parent, "field 'timeline_chat_count_parent'");
    view = finder.findRequiredView(source, R.id.timeline_chat_count_iv, "field 'timeline_chat_count_iv'");
    target.timeline_chat_count_iv = finder.castView(view, R.id.timeline_chat_count_iv, "field 'timeline_chat_count_iv'");
    view = finder.findRequiredView(source, R.id.timeline_chat_count_tv, "field 'timeline_chat_count_tv'");
    target.timeline_chat_count_tv = finder.castView(view, R.id.timeline_chat_count_tv, "field 'timeline_chat_count_tv'");
  }

  @Override public void reset(T target) {
    target.nav_layout_rl = null;
    target.tab_invite_code_amtv = null;
    target.timeline_chat_tv = null;
    target.tab_title = null;
    target.timeline_chat_count_parent = null;
    target.timeline_chat_count_iv = null;
    target.timeline_chat_count_tv = null;
  }
}
