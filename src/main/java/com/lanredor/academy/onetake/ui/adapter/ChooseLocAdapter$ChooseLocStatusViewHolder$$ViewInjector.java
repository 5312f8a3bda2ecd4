/*
 * Binds the three child views of a choose-location status row into its holder, and clears them
 * again. inject looks up each view by id in the source and casts it to the type of the holder's
 * field. reset sets every bound field back to null so the holder no longer keeps those views.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class ChooseLocAdapter$ChooseLocStatusViewHolder$$ViewInjector<T extends ChooseLocAdapter.ChooseLocStatusViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a missing view or a wrong view type gives an
    // error that says which field failed.
    view = finder.findRequiredView(source, R.id.choose_status_anrtv, "field 'choose_status_anrtv'");
    target.choose_status_anrtv = finder.castView(view, R.id.choose_status_anrtv, "field 'choose_status_anrtv'");
    view = finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retry_btn_iv'");
    target.retry_btn_iv = finder.castView(view, R.id.retry_btn_iv, "field 'retry_btn_iv'");
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    target.loading_pb = finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
  }

  @Override public void reset(T target) {
    target.choose_status_anrtv = null;
    target.retry_btn_iv = null;
    target.loading_pb = null;
  }
}
