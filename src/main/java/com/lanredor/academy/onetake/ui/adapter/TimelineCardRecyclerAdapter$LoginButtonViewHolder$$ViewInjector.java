/*
 * Binds the login-or-register text and its layout onto LoginButtonViewHolder through the
 * ButterKnife Finder, and clears both in reset.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the sign-in block of a logged-out timeline (layout_login_button) onto the holder.
 */
public class TimelineCardRecyclerAdapter$LoginButtonViewHolder$$ViewInjector<T extends TimelineCardRecyclerAdapter.LoginButtonViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view in turn before castView hands it to the field. castView
    // takes its target type from the field it is assigned to.
    View view;
    view = finder.findRequiredView(source, R.id.layout_login_or_register_anrtv, "field 'layout_login_or_register_anrtv'");
    target.layout_login_or_register_anrtv = finder.castView(view, R.id.layout_login_or_register_anrtv, "field 'layout_login_or_register_anrtv'");
    view = finder.findRequiredView(source, R.id.layout_login_or_register_rl, "field 'layout_login_or_register_rl'");
    target.layout_login_or_register_rl = finder.castView(view, R.id.layout_login_or_register_rl, "field 'layout_login_or_register_rl'");
  }

  @Override public void reset(T target) {
    target.layout_login_or_register_anrtv = null;
    target.layout_login_or_register_rl = null;
  }
}
