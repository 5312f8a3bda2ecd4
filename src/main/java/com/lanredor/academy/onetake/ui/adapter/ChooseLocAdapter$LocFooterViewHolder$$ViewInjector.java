/*
 * Binds the loading footer row's single progress bar into its holder on inject and sets it back to
 * null on reset.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class ChooseLocAdapter$LocFooterViewHolder$$ViewInjector<T extends ChooseLocAdapter.LocFooterViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, if the inflated footer layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    target.loading_pb = finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
  }

  @Override public void reset(T target) {
    target.loading_pb = null;
  }
}
