/*
 * Binds the progress view and message view of the loading row into a LoadingLostMessageViewHolder
 * and clears them again. inject fails with an exception naming the field if either ID is missing
 * or has the wrong type; reset nulls both fields.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class SessionAdapter$LoadingLostMessageViewHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.SessionAdapter.LoadingLostMessageViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    target.loading_pb = finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
    view = finder.findRequiredView(source, R.id.loading_msg, "field 'loading_msg'");
    target.loading_msg = finder.castView(view, R.id.loading_msg, "field 'loading_msg'");
  }

  @Override public void reset(T target) {
    target.loading_pb = null;
    target.loading_msg = null;
  }
}
