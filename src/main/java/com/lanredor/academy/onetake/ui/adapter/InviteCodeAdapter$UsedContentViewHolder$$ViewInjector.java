/*
 * Binds the invite code row holder's five view fields to views found by id and nulls them in
 * reset. Two fields are cast to AvenirNextRegularTextView, and the rest are kept as plain View.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class InviteCodeAdapter$UsedContentViewHolder$$ViewInjector<T extends InviteCodeAdapter.UsedContentViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id and field are spelled invote, unlike the other invite ids, and must match the layout
    // and holder as written.
    view = (View) finder.findRequiredView(source, R.id.invote_code_layout_rl, "field 'invote_code_layout_rl'");
    target.invote_code_layout_rl = view;
    view = (View) finder.findRequiredView(source, R.id.invite_code_anrtv, "field 'invite_code_anrtv'");
    target.invite_code_anrtv = (AvenirNextRegularTextView) finder.castView(view, R.id.invite_code_anrtv, "field 'invite_code_anrtv'");
    view = (View) finder.findRequiredView(source, R.id.right_btn_anrtv, "field 'right_btn_anrtv'");
    target.right_btn_anrtv = (AvenirNextRegularTextView) finder.castView(view, R.id.right_btn_anrtv, "field 'right_btn_anrtv'");
    view = (View) finder.findRequiredView(source, R.id.top_line_view, "field 'top_line_view'");
    target.top_line_view = view;
    view = (View) finder.findRequiredView(source, R.id.bottom_line_view, "field 'bottom_line_view'");
    target.bottom_line_view = view;
  }

  /**
   * After reset, the holder's view fields are null, so binding it again needs a fresh inject.
   */
  @Override public void reset(T target) {
    target.invote_code_layout_rl = null;
    target.invite_code_anrtv = null;
    target.right_btn_anrtv = null;
    target.top_line_view = null;
    target.bottom_line_view = null;
  }
}
