/*
 * Binds the location-info row's icon and labels into the holder and routes root clicks to the
 * holder's handler. Here the root view is not kept in a field. It is fetched only so a click
 * listener can be attached to it. reset therefore nulls just the three view fields.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

public class ChooseLocAdapter$LocInfoViewHolder$$ViewInjector<T extends ChooseLocAdapter.LocInfoViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'icon_iv'");
    target.icon_iv = finder.castView(view, R.id.icon_iv, "field 'icon_iv'");
    view = finder.findRequiredView(source, R.id.label_anrtv, "field 'label_anrtv'");
    target.label_anrtv = finder.castView(view, R.id.label_anrtv, "field 'label_anrtv'");
    view = finder.findRequiredView(source, R.id.sub_label_anrtv, "field 'sub_label_anrtv'");
    target.sub_label_anrtv = finder.castView(view, R.id.sub_label_anrtv, "field 'sub_label_anrtv'");
    // No field is assigned here, so the root view is found only to attach the click listener.
    view = finder.findRequiredView(source, R.id.layout_root_rl, "method 'layout_root_rl_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.layout_root_rl_click(clicked);
      }
    });
  }

  @Override public void reset(T target) {
    target.icon_iv = null;
    target.label_anrtv = null;
    target.sub_label_anrtv = null;
  }
}
