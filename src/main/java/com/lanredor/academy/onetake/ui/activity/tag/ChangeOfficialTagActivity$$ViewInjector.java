/*
 * Binds the views of ChangeOfficialTagActivity's layout to its package-visible fields and clears
 * them again. inject looks up each id through the ButterKnife Finder, which requires the view to
 * be present. Where the field has a narrower type than View, it casts the view to that type, and
 * it wires one debounced click handler. reset nulls the same thirteen fields that inject assigns.
 */
package com.lanredor.academy.onetake.ui.activity.tag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

public class ChangeOfficialTagActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.tag.ChangeOfficialTagActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description of the field, and of the method where there is one; the
    // Finder puts it in its error message when the id is missing.
    view = finder.findRequiredView(source, R.id.change_describe_parent_rl, "field 'mParentRelativeLayout'");
    target.mParentRelativeLayout = finder.castView(view, R.id.change_describe_parent_rl, "field 'mParentRelativeLayout'");
    view = finder.findRequiredView(source, R.id.official_tag_function_bar, "field 'official_tag_function_bar'");
    target.official_tag_function_bar = finder.castView(view, R.id.official_tag_function_bar, "field 'official_tag_function_bar'");
    view = finder.findRequiredView(source, R.id.official_tag_function_text_num, "field 'official_tag_function_text_num'");
    target.official_tag_function_text_num = finder.castView(view, R.id.official_tag_function_text_num, "field 'official_tag_function_text_num'");
    view = finder.findRequiredView(source, R.id.official_tag_function_finish, "field 'official_tag_function_finish'");
    target.official_tag_function_finish = finder.castView(view, R.id.official_tag_function_finish, "field 'official_tag_function_finish'");
    view = finder.findRequiredView(source, R.id.official_tag_flow_layout, "field 'official_tag_flow_layout'");
    target.official_tag_flow_layout = finder.castView(view, R.id.official_tag_flow_layout, "field 'official_tag_flow_layout'");
    view = finder.findRequiredView(source, R.id.official_tag_function_ll, "field 'official_tag_function_ll'");
    target.official_tag_function_ll = finder.castView(view, R.id.official_tag_function_ll, "field 'official_tag_function_ll'");
    // The background view is both stored and made clickable, with taps forwarded to
    // publish_function_bg_click.
    view = finder.findRequiredView(source, R.id.official_tag_function_bg, "field 'official_tag_function_bg' and method 'publish_function_bg_click'");
    // No castView here, because the field is declared as a plain View; tag_loading_cpb and
    // flow_content are stored the same way.
    target.official_tag_function_bg = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one burst of taps triggers the
    // finish path once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.publish_function_bg_click(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tag_loading_cpb, "field 'tag_loading_cpb'");
    target.tag_loading_cpb = view;
    view = finder.findRequiredView(source, R.id.scroll_flow, "field 'scroll_flow'");
    target.scroll_flow = finder.castView(view, R.id.scroll_flow, "field 'scroll_flow'");
    view = finder.findRequiredView(source, R.id.flow_content, "field 'flow_content'");
    target.flow_content = view;
    view = finder.findRequiredView(source, R.id.net_flow, "field 'net_flow'");
    target.net_flow = finder.castView(view, R.id.net_flow, "field 'net_flow'");
    view = finder.findRequiredView(source, R.id.local_flow, "field 'local_flow'");
    target.local_flow = finder.castView(view, R.id.local_flow, "field 'local_flow'");
    view = finder.findRequiredView(source, R.id.location_flow, "field 'location_flow'");
    target.location_flow = finder.castView(view, R.id.location_flow, "field 'location_flow'");
  }

  /**
   * Drops every view reference set by inject so the activity no longer holds them; the click
   * listener stays attached to the view itself.
   */
  @Override
  public void reset(T target) {
    target.mParentRelativeLayout = null;
    target.official_tag_function_bar = null;
    target.official_tag_function_text_num = null;
    target.official_tag_function_finish = null;
    target.official_tag_flow_layout = null;
    target.official_tag_function_ll = null;
    target.official_tag_function_bg = null;
    target.tag_loading_cpb = null;
    target.scroll_flow = null;
    target.flow_content = null;
    target.net_flow = null;
    target.local_flow = null;
    target.location_flow = null;
  }
}
