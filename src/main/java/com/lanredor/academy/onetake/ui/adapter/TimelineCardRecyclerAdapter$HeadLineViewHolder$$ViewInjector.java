/*
 * Binds the loading progress view and the retry button of a head line row into
 * TimelineCardRecyclerAdapter.HeadLineViewHolder, then clears both in reset.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class TimelineCardRecyclerAdapter$HeadLineViewHolder$$ViewInjector<T extends TimelineCardRecyclerAdapter.HeadLineViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
    view = finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retry_btn_iv'");
    target.retry_btn_iv = finder.castView(view, R.id.retry_btn_iv, "field 'retry_btn_iv'");
  }

  @Override public void reset(T target) {
    target.loading_cpb = null;
    target.retry_btn_iv = null;
  }
}
