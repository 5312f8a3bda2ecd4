/*
 * Binds the invite-code screen's views into an InviteCodeActivity's fields and wires its two click
 * handlers, then clears those fields again on reset. inject looks up each id through the
 * ButterKnife Finder on the given source, casts the view to the field's type and assigns it
 * directly, which works because the activity's fields are package-private. The back image and the
 * retry image also get click listeners that forward to back_iv_click and reset_iv_click. The
 * activity calls ButterKnife.inject after setting its layout, so every id below must exist in that
 * layout.
 */
package com.lanredor.academy.onetake.ui.activity.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;

public class InviteCodeActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.settings.InviteCodeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the source; the description string names
    // the field and method for that error message.
    view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
    target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // The debouncing listener ignores repeat clicks that come in too quickly, so a double tap on
    // back triggers back_iv_click once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.back_iv_click(clicked);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
    target.pull_refresh_pcfl = (PtrOneTakeFrameLayout) finder.castView(view, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
    view = (View) finder.findRequiredView(source, R.id.list_recyclerview, "field 'list_recyclerview'");
    target.list_recyclerview = (RecyclerView) finder.castView(view, R.id.list_recyclerview, "field 'list_recyclerview'");
    view = (View) finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retry_btn_iv' and method 'reset_iv_click'");
    target.retry_btn_iv = (ImageView) finder.castView(view, R.id.retry_btn_iv, "field 'retry_btn_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.reset_iv_click(clicked);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    // The loading indicator is kept as a plain View, so it needs no cast.
    target.loading_cpb = view;
    view = (View) finder.findRequiredView(source, R.id.empty_message_state_artv, "field 'empty_message_state_artv'");
    target.empty_message_state_artv = (AvenirNextRegularTextView) finder.castView(view, R.id.empty_message_state_artv, "field 'empty_message_state_artv'");
  }

  /**
   * Nulls each field that inject assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.pull_refresh_pcfl = null;
    target.list_recyclerview = null;
    target.retry_btn_iv = null;
    target.loading_cpb = null;
    target.empty_message_state_artv = null;
  }
}
