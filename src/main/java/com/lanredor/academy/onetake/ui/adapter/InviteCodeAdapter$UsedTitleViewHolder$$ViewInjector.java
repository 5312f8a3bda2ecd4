/*
 * Binds the invite code title holder's empty_view and title_anrtv fields to views found by id in
 * the row, casting the title to AvenirNextRegularTextView, and nulls both in reset.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class InviteCodeAdapter$UsedTitleViewHolder$$ViewInjector<T extends InviteCodeAdapter.UsedTitleViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text if the id is absent.
    view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = view;
    view = (View) finder.findRequiredView(source, R.id.title_anrtv, "field 'title_anrtv'");
    target.title_anrtv = (AvenirNextRegularTextView) finder.castView(view, R.id.title_anrtv, "field 'title_anrtv'");
  }

  @Override public void reset(T target) {
    target.empty_view = null;
    target.title_anrtv = null;
  }
}
