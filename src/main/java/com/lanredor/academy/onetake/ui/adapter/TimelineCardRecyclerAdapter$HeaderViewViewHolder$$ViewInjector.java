/*
 * Binds the user header of a timeline card into TimelineCardRecyclerAdapter.HeaderViewViewHolder:
 * name, time, avatar, sync logo, the collect area with its loading and subscribe views, the
 * location text and the avatar-name-location container. inject uses required lookups with casts,
 * and reset nulls all nine fields. The follow callback in this package reads worth_collect_rl from
 * this holder, so it depends on inject having run.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class TimelineCardRecyclerAdapter$HeaderViewViewHolder$$ViewInjector<T extends TimelineCardRecyclerAdapter.HeaderViewViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
    view = finder.findRequiredView(source, R.id.user_time, "field 'user_time'");
    target.user_time = finder.castView(view, R.id.user_time, "field 'user_time'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'user_avatar'");
    target.user_avatar = finder.castView(view, R.id.user_avatar, "field 'user_avatar'");
    view = finder.findRequiredView(source, R.id.user_sync_logo, "field 'user_sync_logo'");
    target.user_sync_logo = finder.castView(view, R.id.user_sync_logo, "field 'user_sync_logo'");
    view = finder.findRequiredView(source, R.id.worth_collect_rl, "field 'worth_collect_rl'");
    target.worth_collect_rl = finder.castView(view, R.id.worth_collect_rl, "field 'worth_collect_rl'");
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    target.loading_pb = finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
    view = finder.findRequiredView(source, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'");
    target.worth_collect_subscribe_tv = finder.castView(view, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'");
    view = finder.findRequiredView(source, R.id.head_location_tv, "field 'head_location_tv'");
    target.head_location_tv = finder.castView(view, R.id.head_location_tv, "field 'head_location_tv'");
    // This is the only binding whose field name differs from its id: avatar_name_location_rl is
    // stored in mHeadRLayout, and the error text names the field rather than the id.
    view = finder.findRequiredView(source, R.id.avatar_name_location_rl, "field 'mHeadRLayout'");
    target.mHeadRLayout = finder.castView(view, R.id.avatar_name_location_rl, "field 'mHeadRLayout'");
  }

  /**
   * Clears all nine references, including mHeadRLayout.
   */
  @Override public void reset(T target) {
    target.user_name = null;
    target.user_time = null;
    target.user_avatar = null;
    target.user_sync_logo = null;
    target.worth_collect_rl = null;
    target.loading_pb = null;
    target.worth_collect_subscribe_tv = null;
    target.head_location_tv = null;
    target.mHeadRLayout = null;
  }
}
