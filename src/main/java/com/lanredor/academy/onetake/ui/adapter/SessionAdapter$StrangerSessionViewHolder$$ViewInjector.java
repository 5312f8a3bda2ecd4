/*
 * Binds the single label of a stranger session row into StrangerSessionViewHolder.mStrangerTv and
 * nulls it on reset. inject raises an exception naming the field if the ID is absent or the view
 * cannot be cast.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class SessionAdapter$StrangerSessionViewHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.SessionAdapter.StrangerSessionViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.session_stranger_tv, "field 'mStrangerTv'");
    target.mStrangerTv = finder.castView(view, R.id.session_stranger_tv, "field 'mStrangerTv'");
  }

  @Override public void reset(T target) {
    target.mStrangerTv = null;
  }
}
