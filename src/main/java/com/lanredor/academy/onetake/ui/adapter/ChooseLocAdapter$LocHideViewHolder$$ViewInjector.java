/*
 * Binds the hidden-location row's views and its root click into the holder. The root view is kept
 * in a field and also gets a click listener. The icon and both labels are looked up and cast to
 * their field types. reset nulls all four fields but leaves the click listener on the view.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

public class ChooseLocAdapter$LocHideViewHolder$$ViewInjector<T extends ChooseLocAdapter.LocHideViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.layout_root_rl, "field 'layout_root_rl' and method 'layout_root_rl_click'");
    target.layout_root_rl = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap sends at most one click to
    // the holder's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.layout_root_rl_click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'icon_iv'");
    target.icon_iv = finder.castView(view, R.id.icon_iv, "field 'icon_iv'");
    view = finder.findRequiredView(source, R.id.label_anrtv, "field 'label_anrtv'");
    target.label_anrtv = finder.castView(view, R.id.label_anrtv, "field 'label_anrtv'");
    view = finder.findRequiredView(source, R.id.sub_label_anrtv, "field 'sub_label_anrtv'");
    target.sub_label_anrtv = finder.castView(view, R.id.sub_label_anrtv, "field 'sub_label_anrtv'");
  }

  @Override public void reset(T target) {
    target.layout_root_rl = null;
    target.icon_iv = null;
    target.label_anrtv = null;
    target.sub_label_anrtv = null;
  }
}
