/*
 * Binds SettingsActivity's title text view into its field and attaches a debounced click listener
 * to the back image that calls back_iv_click. The back image is found only to attach the listener
 * and is not stored, so reset clears just the title field.
 */
package com.lanredor.academy.onetake.ui.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class SettingsActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.settings.SettingsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    target.fragment_title_amtv = (AvenirNextRegularTextView) finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    // The back image is required only for the method binding, so no field receives it.
    view = (View) finder.findRequiredView(source, R.id.back_iv, "method 'back_iv_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.back_iv_click(clicked);
        }
      });
  }

  @Override public void reset(T target) {
    target.fragment_title_amtv = null;
  }
}
