/*
 * Looks up the album selection bar's views in a source by resource ID and stores them in a
 * UserActivity's package-private fields, casting each to its field type. The close icon, add
 * container and save container also get debouncing click listeners that forward to the activity's
 * matching click methods. inject must run after the layout holding these IDs is in place, and
 * reset nulls every field that inject assigned.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * Typed on T extends UserActivity, so it binds any subclass that keeps these field and method
 * names.
 */
public class UserActivity$$ViewInjector<T extends UserActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so an ID missing from the source fails at once
   * with the quoted description instead of leaving a null field; target is final so the listeners
   * below can capture it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.album_select_bar_root_rl = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.album_select_bar_root_rl, "field 'album_select_bar_root_rl'"), R.id.album_select_bar_root_rl, "field 'album_select_bar_root_rl'");
    View view;
    // The description names both the field and the click method because this one view feeds both;
    // the local view is reused for each view that needs a listener.
    view = finder.findRequiredView(source, R.id.album_select_bar_close_iv, "field 'album_select_bar_close_iv' and method 'album_select_bar_close_iv_click'");
    target.album_select_bar_close_iv = (ImageView) finder.castView(view, R.id.album_select_bar_close_iv, "field 'album_select_bar_close_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.album_select_bar_close_iv_click(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.album_select_bar_add_rl, "field 'album_select_bar_add_rl' and method 'album_select_bar_add_rl_click'");
    // The field is declared as a plain View, so the result is stored without castView.
    target.album_select_bar_add_rl = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.album_select_bar_add_rl_click(clicked);
        }
      });
    target.album_select_bar_add_icon_iv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.album_select_bar_add_icon_iv, "field 'album_select_bar_add_icon_iv'"), R.id.album_select_bar_add_icon_iv, "field 'album_select_bar_add_icon_iv'");
    target.album_select_bar_add_progress = (View) finder.findRequiredView(source, R.id.album_select_bar_add_progress, "field 'album_select_bar_add_progress'");
    view = finder.findRequiredView(source, R.id.album_select_bar_save_rl, "field 'album_select_bar_save_rl' and method 'album_select_bar_save_rl_click'");
    target.album_select_bar_save_rl = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.album_select_bar_save_rl_click(clicked);
        }
      });
    target.album_select_bar_save_icon_iv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.album_select_bar_save_icon_iv, "field 'album_select_bar_save_icon_iv'"), R.id.album_select_bar_save_icon_iv, "field 'album_select_bar_save_icon_iv'");
    target.album_select_bar_save_anrtv = (AvenirNextRegularTextView) finder.castView(finder.findRequiredView(source, R.id.album_select_bar_save_anrtv, "field 'album_select_bar_save_anrtv'"), R.id.album_select_bar_save_anrtv, "field 'album_select_bar_save_anrtv'");
    target.album_select_bar_save_progress = (View) finder.findRequiredView(source, R.id.album_select_bar_save_progress, "field 'album_select_bar_save_progress'");
  }

  /**
   * Clears exactly the nine fields set by inject; the click listeners remain attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.album_select_bar_root_rl = null;
    target.album_select_bar_close_iv = null;
    target.album_select_bar_add_rl = null;
    target.album_select_bar_add_icon_iv = null;
    target.album_select_bar_add_progress = null;
    target.album_select_bar_save_rl = null;
    target.album_select_bar_save_icon_iv = null;
    target.album_select_bar_save_anrtv = null;
    target.album_select_bar_save_progress = null;
  }
}
