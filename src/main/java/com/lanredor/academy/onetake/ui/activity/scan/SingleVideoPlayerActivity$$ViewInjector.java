/*
 * Binds the four view fields of SingleVideoPlayerActivity from the layout through the Finder and
 * attaches two debounced click handlers. inject must run after the activity's layout is set,
 * because every lookup is required and finds views in that layout. reset nulls the four fields
 * again so the activity no longer holds them.
 */
package com.lanredor.academy.onetake.ui.activity.scan;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.facebook.drawee.view.SimpleDraweeView;

public class SingleVideoPlayerActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.scan.SingleVideoPlayerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.player_video_layout_fl, "field 'player_video_layout_fl'");
    target.player_video_layout_fl = view;
    // One lookup serves both the field and the click handler, so the same view object is cast into
    // the field and also gets the listener.
    view = finder.findRequiredView(source, R.id.player_video_tvv, "field 'player_video_tvv' and method 'player_video_tvv_click'");
    target.player_video_tvv = finder.castView(view, R.id.player_video_tvv, "field 'player_video_tvv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.player_video_tvv_click();
        }
      });
    // These two views are used only as fields, so they are found and cast in one expression with
    // no listener.
    target.preview_sdv = finder.castView(finder.findRequiredView(source, R.id.preview_sdv, "field 'preview_sdv'"), R.id.preview_sdv, "field 'preview_sdv'");
    target.preview_iv = finder.castView(finder.findRequiredView(source, R.id.preview_iv, "field 'preview_iv'"), R.id.preview_iv, "field 'preview_iv'");
    // This view is needed only for its click, so no field is assigned.
    view = finder.findRequiredView(source, R.id.video_layout_rl, "method 'video_layout_rl_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.video_layout_rl_click();
        }
      });
  }
  /**
   * Only the fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.player_video_layout_fl = null;
    target.player_video_tvv = null;
    target.preview_sdv = null;
    target.preview_iv = null;
  }
}
