/*
 * Binds the profile screen's layout views into PhoneProfileActivity's fields and routes four of
 * them to click handlers on the activity. inject looks up each id with findRequiredView, which
 * fails when the view is missing. It then stores the view, cast with castView to the field's
 * declared type, and for clickable views attaches a listener that forwards to the matching target
 * method. reset nulls the same 14 fields that inject assigns, so the activity keeps no references
 * to views after unbinding.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.RadioButton.AvenirNextRegularRadioButton;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * Generic over the activity type so the same binder also serves subclasses, whose inherited
 * package-private fields it assigns directly.
 */
public class PhoneProfileActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.register.PhoneProfileActivity> implements ButterKnife.Injector<T> {
  /**
   * Each description string names the field, and the method where there is one, so a failed lookup
   * or cast can report which binding broke.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.top_action, "field 'top_action' and method 'top_action_click'");
    target.top_action = finder.castView(view, R.id.top_action, "field 'top_action'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a fast double tap does not call top_action_click twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.top_action_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_back_title, "field 'top_back_title'");
    target.top_back_title = finder.castView(view, R.id.top_back_title, "field 'top_back_title'");
    view = finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv' and method 'header_avatar_sdv_click'");
    target.header_avatar_sdv = finder.castView(view, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.header_avatar_sdv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.header_avatar_loading_pb, "field 'header_avatar_loading_pb'");
    target.header_avatar_loading_pb = finder.castView(view, R.id.header_avatar_loading_pb, "field 'header_avatar_loading_pb'");
    view = finder.findRequiredView(source, R.id.gender_female_rb, "field 'gender_female_rb'");
    target.gender_female_rb = finder.castView(view, R.id.gender_female_rb, "field 'gender_female_rb'");
    view = finder.findRequiredView(source, R.id.gender_male_rb, "field 'gender_male_rb'");
    target.gender_male_rb = finder.castView(view, R.id.gender_male_rb, "field 'gender_male_rb'");
    view = finder.findRequiredView(source, R.id.bitrh_layout, "field 'bitrh_layout' and method 'bitrh_layout_click'");
    // No castView here because bitrh_layout is declared as a plain View on the activity.
    target.bitrh_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bitrh_layout_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bitrh_year, "field 'bitrh_year'");
    target.bitrh_year = finder.castView(view, R.id.bitrh_year, "field 'bitrh_year'");
    view = finder.findRequiredView(source, R.id.bitrh_month, "field 'bitrh_month'");
    target.bitrh_month = finder.castView(view, R.id.bitrh_month, "field 'bitrh_month'");
    view = finder.findRequiredView(source, R.id.bitrh_day, "field 'bitrh_day'");
    target.bitrh_day = finder.castView(view, R.id.bitrh_day, "field 'bitrh_day'");
    view = finder.findRequiredView(source, R.id.done_btn_rl, "field 'done_btn_rl' and method 'done_btn_rl_click'");
    // Same as bitrh_layout: done_btn_rl is a plain View, and its click goes to done_btn_rl_click,
    // which checks isEnabled itself.
    target.done_btn_rl = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.done_btn_rl_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.done_anrtv, "field 'done_anrtv'");
    target.done_anrtv = finder.castView(view, R.id.done_anrtv, "field 'done_anrtv'");
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    target.loading_pb = finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
  }

  /**
   * Must clear every field set in inject; a field added to inject but left out here would keep its
   * view reachable after reset.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.top_action = null;
    target.top_back_title = null;
    target.header_avatar_sdv = null;
    target.header_avatar_loading_pb = null;
    target.gender_female_rb = null;
    target.gender_male_rb = null;
    target.bitrh_layout = null;
    target.bitrh_year = null;
    target.bitrh_month = null;
    target.bitrh_day = null;
    target.done_btn_rl = null;
    target.done_anrtv = null;
    target.loading_pb = null;
  }
}
