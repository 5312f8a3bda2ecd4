/*
 * Binds the settings screen's views to the fields of a SettingsFragment and routes clicks on its
 * rows to the fragment's handler methods. ButterKnife calls inject with the fragment and its root
 * view once that view exists, and calls reset when the bindings should be dropped. inject resolves
 * every view by resource id, fills twenty fields and attaches eleven click listeners, some on
 * views it also stores. reset nulls exactly those twenty fields and does not detach any listener.
 */
package com.lanredor.academy.onetake.ui.fragment.setting;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * The bound on T lets the same injector serve SettingsFragment or any subclass of it. The handler
 * methods and fields it touches are package-private, so this class must stay in the fragment's
 * package.
 */
public class SettingsFragment$$ViewInjector<T extends com.lanredor.academy.onetake.ui.fragment.setting.SettingsFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup fails at once if the layout lacks the id, so a missing or renamed view surfaces
   * when the screen opens rather than later as a null field. The quoted description strings only
   * feed those error messages.
   */
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView locates the view under source, and castView then converts it to the field's
    // declared type. If the id is bound to a different widget class in the layout, ButterKnife
    // reports that using the same description text.
    target.edit_profile_right_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.edit_profile_right_icon_iv, "field 'edit_profile_right_icon_iv'"), R.id.edit_profile_right_icon_iv, "field 'edit_profile_right_icon_iv'");
    target.change_password_right_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.change_password_right_icon_iv, "field 'change_password_right_icon_iv'"), R.id.change_password_right_icon_iv, "field 'change_password_right_icon_iv'");
    target.push_right_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.push_right_icon_iv, "field 'push_right_icon_iv'"), R.id.push_right_icon_iv, "field 'push_right_icon_iv'");
    target.clear_right_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.clear_right_icon_iv, "field 'clear_right_icon_iv'"), R.id.clear_right_icon_iv, "field 'clear_right_icon_iv'");
    target.change_filters_order_right_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.change_filters_order_right_icon_iv, "field 'change_filters_order_right_icon_iv'"), R.id.change_filters_order_right_icon_iv, "field 'change_filters_order_right_icon_iv'");
    target.feedback_right_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.feedback_right_icon_iv, "field 'feedback_right_icon_iv'"), R.id.feedback_right_icon_iv, "field 'feedback_right_icon_iv'");
    target.terms_right_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.terms_right_icon_iv, "field 'terms_right_icon_iv'"), R.id.terms_right_icon_iv, "field 'terms_right_icon_iv'");
    target.privacy_right_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.privacy_right_icon_iv, "field 'privacy_right_icon_iv'"), R.id.privacy_right_icon_iv, "field 'privacy_right_icon_iv'");
    // The cast target is the app's custom text view, so the layout must declare this id with that
    // exact class or a subclass of it.
    target.cache_size_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.cache_size_anrtv, "field 'cache_size_anrtv'"), R.id.cache_size_anrtv, "field 'cache_size_anrtv'");
    target.loading_pb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'"), R.id.loading_pb, "field 'loading_pb'");
    target.cancel_loading_pb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.cancel_loading_pb, "field 'cancel_loading_pb'"), R.id.cancel_loading_pb, "field 'cancel_loading_pb'");
    target.save_controll_switch = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.save_controll_switch, "field 'save_controll_switch'"), R.id.save_controll_switch, "field 'save_controll_switch'");
    target.save_water_mark_switch = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.save_water_mark_switch, "field 'save_water_mark_switch'"), R.id.save_water_mark_switch, "field 'save_water_mark_switch'");
    // One local is reused for every view that needs a listener, and each block reassigns it before
    // use. A block must therefore attach its listener before the next lookup overwrites the local.
    View view;
    // The description names both the field and the handler because this one view serves both. An
    // error message then points at both bindings.
    view = (View) finder.findRequiredView(source, R.id.settings_change_filters_order, "field 'settings_change_filters_order' and method 'settings_change_filters_order_layout_click'");
    target.settings_change_filters_order = (RelativeLayout) finder.castView(view, R.id.settings_change_filters_order, "field 'settings_change_filters_order'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // dispatched, so a fast double tap opens the target screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The clicked view is passed straight through. The fragment's handler ignores it, so any
          // View works here.
          target.settings_change_filters_order_layout_click(
            p0
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.settings_change_password, "field 'settings_change_password' and method 'settings_change_password_click'");
    // No castView is needed because the field is declared as plain View.
    target.settings_change_password = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.settings_change_password_click(
            p0
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.settings_invite_code_layout, "field 'settings_invite_code_layout' and method 'settings_invite_code_layout_click'");
    target.settings_invite_code_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.settings_invite_code_layout_click(
            p0
          );
        }
      });
    // The two divider views around the invite-code row are stored only so the fragment can hide
    // them. They get no listener.
    target.invite_code_above_line_view = (View) finder.findRequiredView(source, R.id.invite_code_above_line_view, "field 'invite_code_above_line_view'");
    target.invite_code_right_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.invite_code_right_icon_iv, "field 'invite_code_right_icon_iv'"), R.id.invite_code_right_icon_iv, "field 'invite_code_right_icon_iv'");
    target.invite_code_below_line_view = (View) finder.findRequiredView(source, R.id.invite_code_below_line_view, "field 'invite_code_below_line_view'");
    target.tv_version_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_version_name, "field 'tv_version_name'"), R.id.tv_version_name, "field 'tv_version_name'");
    // This view and those bound after it get only a click listener and no field. reset therefore
    // has nothing of theirs to clear.
    view = (View) finder.findRequiredView(source, R.id.settings_edit_profile_layout, "method 'settings_edit_profile_layout_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.settings_edit_profile_layout_click(
            p0
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.settings_push_layout, "method 'settings_push_layout_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.settings_push_layout_click(
            p0
          );
        }
      });
    // The feedback row's id does not follow the name of its handler, so renaming either side means
    // updating the id, the method name and the description string together.
    view = (View) finder.findRequiredView(source, R.id.settings_feedback_layout, "method 'settings_submit_feedback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.settings_submit_feedback(
            p0
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.settings_terms_layout, "method 'settings_terms'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.settings_terms(
            p0
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.settings_privacy_layout, "method 'settings_privacy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.settings_privacy(
            p0
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.settings_cache_clear_layout, "method 'settings_cache_clear_layout_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.settings_cache_clear_layout_click(
            p0
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.settings_log_out_layout, "method 'settings_log_out_layout_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.settings_log_out_layout_click(
            p0
          );
        }
      });
    // The account-cancel row comes last. Its handler in the fragment opens the confirmation dialog
    // that leads to the cancel request.
    view = (View) finder.findRequiredView(source, R.id.settings_cancel_layout, "method 'settings_cancel_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.settings_cancel_click(
            p0
          );
        }
      });
  }

  /**
   * Clears every field that inject assigned, in the same order, so the fragment stops referring to
   * the old view tree. Listeners stay on the views, and views bound only for clicks are not
   * touched.
   */
  @Override
  public void reset(T target) {
    target.edit_profile_right_icon_iv = null;
    target.change_password_right_icon_iv = null;
    target.push_right_icon_iv = null;
    target.clear_right_icon_iv = null;
    target.change_filters_order_right_icon_iv = null;
    target.feedback_right_icon_iv = null;
    target.terms_right_icon_iv = null;
    target.privacy_right_icon_iv = null;
    target.cache_size_anrtv = null;
    target.loading_pb = null;
    target.cancel_loading_pb = null;
    target.save_controll_switch = null;
    target.save_water_mark_switch = null;
    target.settings_change_filters_order = null;
    target.settings_change_password = null;
    target.settings_invite_code_layout = null;
    target.invite_code_above_line_view = null;
    target.invite_code_right_icon_iv = null;
    target.invite_code_below_line_view = null;
    target.tv_version_name = null;
  }
}
