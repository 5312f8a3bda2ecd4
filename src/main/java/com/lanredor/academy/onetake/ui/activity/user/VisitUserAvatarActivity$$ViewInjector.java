/*
 * Binds the avatar screen's views by id into the activity's package-private fields. It also sends
 * clicks on the avatar image and on the surrounding layout to the activity's handlers, through
 * ButterKnife's debouncing listeners. inject needs the activity's layout to be set first, and
 * reset clears only the three fields.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;

public class VisitUserAvatarActivity$$ViewInjector<T extends VisitUserAvatarActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field cast and the click listener; a missing id makes the finder
    // fail with the quoted description.
    view = (View) finder.findRequiredView(source, R.id.content_sdv, "field 'content_sdv' and method 'content_sdv_click'");
    target.content_sdv = (AvatarFrameView) finder.castView(view, R.id.content_sdv, "field 'content_sdv'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so closing cannot fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.content_sdv_click(v);
      }
    });
    target.default_avatar_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.default_avatar_iv, "field 'default_avatar_iv'"), R.id.default_avatar_iv, "field 'default_avatar_iv'");
    target.loading_cpb = (CircularProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'"), R.id.loading_cpb, "field 'loading_cpb'");
    // The outer layout gets only a click binding and no field.
    view = (View) finder.findRequiredView(source, R.id.layout_rl, "method 'layout_rl_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.layout_rl_click(v);
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.content_sdv = null;
    target.default_avatar_iv = null;
    target.loading_cpb = null;
  }
}
