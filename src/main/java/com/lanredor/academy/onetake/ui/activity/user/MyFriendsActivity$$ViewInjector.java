/*
 * Binds the four view fields of MyFriendsActivity from its layout and clears them again. inject
 * looks up each id with findRequiredView, which throws with the field named in its message when
 * the id is absent, then castView converts the view to the field's declared type. reset sets the
 * same four fields back to null.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class MyFriendsActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.user.MyFriendsActivity> implements ButterKnife.Injector<T> {
  /**
   * For an activity, source is the activity itself, so the lookups search its content view and can
   * only succeed after setContentView.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    target.fragment_title_amtv = finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.my_friend_lv, "field 'my_friend_lv'");
    target.my_friend_lv = finder.castView(view, R.id.my_friend_lv, "field 'my_friend_lv'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
  }

  /**
   * Clears exactly the fields inject set, so the activity no longer holds these views.
   */
  @Override public void reset(T target) {
    target.fragment_title_amtv = null;
    target.back_iv = null;
    target.my_friend_lv = null;
    target.loading_cpb = null;
  }
}
