/*
 * Binds the activity's view fields and its back-button click handler from the inflated layout.
 * inject looks up each required view by id, casts it to the field's type and stores it on the
 * target, then attaches a debouncing click listener to the back button that forwards the clicked
 * view to back_iv_click. reset nulls the four view fields and does not touch the click listener.
 */
package com.lanredor.academy.onetake.ui.activity.scan;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

public class ScanPhotosActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.scan.ScanPhotosActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the description string when the id is absent from the source, so a
    // layout lacking any of these ids stops injection.
    view = finder.findRequiredView(source, R.id.top_back_title, "field 'top_back_title'");
    target.top_back_title = finder.castView(view, R.id.top_back_title, "field 'top_back_title'");
    view = finder.findRequiredView(source, R.id.location_photos_list_rlv, "field 'location_photos_list_rlv'");
    target.location_photos_list_rlv = finder.castView(view, R.id.location_photos_list_rlv, "field 'location_photos_list_rlv'");
    view = finder.findRequiredView(source, R.id.app_message_ll, "field 'app_message_ll'");
    target.app_message_ll = finder.castView(view, R.id.app_message_ll, "field 'app_message_ll'");
    view = finder.findRequiredView(source, R.id.app_message_anrtv, "field 'app_message_anrtv'");
    target.app_message_anrtv = finder.castView(view, R.id.app_message_anrtv, "field 'app_message_anrtv'");
    view = finder.findRequiredView(source, R.id.back_iv, "method 'back_iv_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.back_iv_click(clicked);
        }
      });
  }

  @Override public void reset(T target) {
    target.top_back_title = null;
    target.location_photos_list_rlv = null;
    target.app_message_ll = null;
    target.app_message_anrtv = null;
  }
}
