/*
 * Copies four views from the activity's layout into the matching AddFriendsActivity fields, and
 * clears them again in reset. Each view is found with findRequiredView and cast to the field's
 * type. The other view fields of the activity are filled later by its own header code.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class AddFriendsActivity$$ViewInjector<T extends AddFriendsActivity> implements ButterKnife.Injector<T> {
  /**
   * Each of the four lookups in this method uses findRequiredView, so a layout without any one of
   * these ids fails here rather than leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    target.fragment_title_amtv = finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
    view = finder.findRequiredView(source, R.id.add_friend_lv, "field 'add_friend_lv'");
    target.add_friend_lv = finder.castView(view, R.id.add_friend_lv, "field 'add_friend_lv'");
  }

  /**
   * Nulls the same four fields that inject set, so the views are no longer held through the
   * activity after unbinding.
   */
  @Override public void reset(T target) {
    target.fragment_title_amtv = null;
    target.back_iv = null;
    target.loading_cpb = null;
    target.add_friend_lv = null;
  }
}
