/*
 * Binds the three view fields of NearbyBadgesActivity and wires up its back button. inject looks
 * up each id with findRequiredView, which throws with the field named when the id is missing, and
 * casts each view to its field type. The back view also gets a DebouncingOnClickListener that
 * forwards clicks to back_iv_click and drops quick repeat clicks. reset nulls the three fields.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

public class NearbyBadgesActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.user.NearbyBadgesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // The listener calls back_iv_click on the target from this class, so that method must stay
    // visible within the package.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.back_iv_click(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.top_back_title, "field 'top_back_title'");
    target.top_back_title = finder.castView(view, R.id.top_back_title, "field 'top_back_title'");
    view = finder.findRequiredView(source, R.id.list_recyclerview, "field 'list_recyclerview'");
    target.list_recyclerview = finder.castView(view, R.id.list_recyclerview, "field 'list_recyclerview'");
  }

  /**
   * Only the fields are cleared; the click listener stays set on the view.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.top_back_title = null;
    target.list_recyclerview = null;
  }
}
