/*
 * Binds the layout's views to FollowingTabFragment fields and wires the retry button's click, then
 * clears those fields again. inject looks up each view by id in source through the ButterKnife
 * Finder, casts it to the field's type and stores it on target. reset nulls the same ten fields.
 * Code in the fragment can rely on these fields only between a call to inject and the next call to
 * reset.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;

public class FollowingTabFragment$$ViewInjector<T extends FollowingTabFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every
    // view listed here must exist in the layout. nav_layout_rl is kept as a plain View and needs
    // no cast.
    target.nav_layout_rl = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
    target.tab_invite_code_amtv = ((AvenirNextRegularTextView) finder.castView(finder.findRequiredView(source, R.id.tab_invite_code_amtv, "field 'tab_invite_code_amtv'"), R.id.tab_invite_code_amtv, "field 'tab_invite_code_amtv'"));
    target.tab_title = ((ImageView) finder.castView(finder.findRequiredView(source, R.id.tab_title, "field 'tab_title'"), R.id.tab_title, "field 'tab_title'"));
    target.timeline_chat_count_parent = ((RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.timeline_chat_count_parent, "field 'timeline_chat_count_parent'"), R.id.timeline_chat_count_parent, "field 'timeline_chat_count_parent'"));
    target.timeline_chat_count_iv = ((ImageView) finder.castView(finder.findRequiredView(source, R.id.timeline_chat_count_iv, "field 'timeline_chat_count_iv'"), R.id.timeline_chat_count_iv, "field 'timeline_chat_count_iv'"));
    target.timeline_chat_count_tv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.timeline_chat_count_tv, "field 'timeline_chat_count_tv'"), R.id.timeline_chat_count_tv, "field 'timeline_chat_count_tv'"));
    // The field name differs from the id: this field is bound to R.id.pull_refresh_pcfl, so
    // renaming that id in the layout means changing it here as well.
    target.timeline_sticky_header_listview_frame_pfl = ((PtrOneTakeFrameLayout) finder.castView(finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'timeline_sticky_header_listview_frame_pfl'"), R.id.pull_refresh_pcfl, "field 'timeline_sticky_header_listview_frame_pfl'"));
    target.list_recyclerview = ((NestedRecyclerView) finder.castView(finder.findRequiredView(source, R.id.list_recyclerview, "field 'list_recyclerview'"), R.id.list_recyclerview, "field 'list_recyclerview'"));
    // The retry view is looked up once and used for both the field and the click listener. The
    // description names both bindings, so a missing id reports both.
    view = finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retry_btn_iv' and method 'retry_btn_iv_click'");
    target.retry_btn_iv = ((ImageView) finder.castView(view, R.id.retry_btn_iv, "field 'retry_btn_iv'"));
    // DebouncingOnClickListener passes clicks to doClick, and doClick forwards the clicked view to
    // the fragment's retry_btn_iv_click. The listener keeps a reference to this target instance.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.retry_btn_iv_click(clicked);
        }
      });
    target.loading_cpb = ((ProgressBar) finder.castView(finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'"), R.id.loading_cpb, "field 'loading_cpb'"));
  }

  /**
   * Nulls every field that inject set. The click listener set on the retry view is not removed
   * here.
   */
  @Override public void reset(T target) {
    target.nav_layout_rl = null;
    target.tab_invite_code_amtv = null;
    target.tab_title = null;
    target.timeline_chat_count_parent = null;
    target.timeline_chat_count_iv = null;
    target.timeline_chat_count_tv = null;
    target.timeline_sticky_header_listview_frame_pfl = null;
    target.list_recyclerview = null;
    target.retry_btn_iv = null;
    target.loading_cpb = null;
  }
}
