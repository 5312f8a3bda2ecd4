/*
 * Connects each view field of ScanPictureActivity to its layout id through ButterKnife's Finder,
 * and clears those fields again. inject must run after the layout is set, because every lookup is
 * required and fails when an id is missing. reset nulls the same nine fields so the activity stops
 * holding its views.
 */
package com.lanredor.academy.onetake.ui.activity.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;

public class ScanPictureActivity$$ViewInjector<T extends ScanPictureActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is found by id, cast to the field's type and stored on the target. The quoted string
   * names the field in the error raised when the id is missing or has the wrong view type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = (View) finder.findRequiredView(source, R.id.top_back_title, "field 'top_back_title'");
    target.top_back_title = (AvenirNextRegularTextView) finder.castView(view, R.id.top_back_title, "field 'top_back_title'");
    view = (View) finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'timeline_sticky_header_listview_frame_pfl'");
    target.timeline_sticky_header_listview_frame_pfl = (PtrOneTakeFrameLayout) finder.castView(view, R.id.pull_refresh_pcfl, "field 'timeline_sticky_header_listview_frame_pfl'");
    view = (View) finder.findRequiredView(source, R.id.list_recyclerview, "field 'list_recyclerview'");
    target.list_recyclerview = (NestedRecyclerView) finder.castView(view, R.id.list_recyclerview, "field 'list_recyclerview'");
    view = (View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = (CircularProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
    // The retry image gets both a field and a click handler. DebouncingOnClickListener filters
    // repeated clicks before it forwards a click to retry_btn_iv_click on the activity.
    view = (View) finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retry_btn_iv' and method 'retry_btn_iv_click'");
    target.retry_btn_iv = (ImageView) finder.castView(view, R.id.retry_btn_iv, "field 'retry_btn_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.retry_btn_iv_click(p0);
        }
      });
    // nav_layout_rl is declared as a plain View, so the found view is stored without the castView
    // step.
    target.nav_layout_rl = (View) finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
    view = (View) finder.findRequiredView(source, R.id.app_message_ll, "field 'app_message_ll'");
    target.app_message_ll = (LinearLayout) finder.castView(view, R.id.app_message_ll, "field 'app_message_ll'");
    view = (View) finder.findRequiredView(source, R.id.app_message_anrtv, "field 'app_message_anrtv'");
    target.app_message_anrtv = (AvenirNextRegularTextView) finder.castView(view, R.id.app_message_anrtv, "field 'app_message_anrtv'");
  }

  /**
   * Nulls every field that inject set, nine in all. The click listener attached to the retry image
   * is not touched here.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.top_back_title = null;
    target.timeline_sticky_header_listview_frame_pfl = null;
    target.list_recyclerview = null;
    target.loading_cpb = null;
    target.retry_btn_iv = null;
    target.nav_layout_rl = null;
    target.app_message_ll = null;
    target.app_message_anrtv = null;
  }
}
