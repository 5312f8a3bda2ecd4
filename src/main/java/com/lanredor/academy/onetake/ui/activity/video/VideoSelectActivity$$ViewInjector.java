/*
 * Wires a VideoSelectActivity to its layout: inject resolves each id against source, stores the
 * view on target, and installs click handlers on three of them that call back into the activity.
 * The handlers extend ButterKnife's DebouncingOnClickListener, which ignores a quick repeated
 * click, so a double tap on back or next reaches the activity once. Every lookup is required, so a
 * missing id or wrong view type throws during inject. reset clears the fields but leaves the
 * listeners on their views, each still holding target.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

public class VideoSelectActivity$$ViewInjector<T extends VideoSelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused as scratch for each lookup that also gets a listener, so the cast field and
    // setOnClickListener act on the same object.
    View view;
    target.nav_title_rl = finder.findRequiredView(source, R.id.nav_title_rl, "field 'nav_title_rl'");
    // The description names both the field and back_iv_click, so a missing back_iv id is reported
    // against both bindings at once.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // target is final so the anonymous listener can capture it; the listener keeps the activity
    // reachable for as long as the view is.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view p0 is passed through unchanged, so back_iv_click receives the same
        // object stored in back_iv.
        target.back_iv_click(p0);
      }
    });
    target.next_anrtv = finder.castView(finder.findRequiredView(source, R.id.next_anrtv, "field 'next_anrtv'"), R.id.next_anrtv, "field 'next_anrtv'");
    target.filter_preparing = finder.castView(finder.findRequiredView(source, R.id.filter_preparing, "field 'filter_preparing'"), R.id.filter_preparing, "field 'filter_preparing'");
    target.textureVideoView = finder.castView(finder.findRequiredView(source, R.id.textureVideoView, "field 'textureVideoView'"), R.id.textureVideoView, "field 'textureVideoView'");
    target.preview_blur_iv = finder.castView(finder.findRequiredView(source, R.id.preview_blur_iv, "field 'preview_blur_iv'"), R.id.preview_blur_iv, "field 'preview_blur_iv'");
    target.filter_loop_preview_ll = finder.castView(finder.findRequiredView(source, R.id.filter_loop_preview_ll, "field 'filter_loop_preview_ll'"), R.id.filter_loop_preview_ll, "field 'filter_loop_preview_ll'");
    target.filter_loop_slider = finder.findRequiredView(source, R.id.filter_loop_slider, "field 'filter_loop_slider'");
    target.surface_up_view = finder.findRequiredView(source, R.id.surface_up_view, "field 'surface_up_view'");
    target.filter_loop_slider_move = finder.findRequiredView(source, R.id.filter_loop_slider_move, "field 'filter_loop_slider_move'");
    target.surface_rl = finder.castView(finder.findRequiredView(source, R.id.surface_rl, "field 'surface_rl'"), R.id.surface_rl, "field 'surface_rl'");
    target.filter_loop_root_rl = finder.castView(finder.findRequiredView(source, R.id.filter_loop_root_rl, "field 'filter_loop_root_rl'"), R.id.filter_loop_root_rl, "field 'filter_loop_root_rl'");
    target.filter_loop_background = finder.findRequiredView(source, R.id.filter_loop_background, "field 'filter_loop_background'");
    target.filter_down_preview_ll = finder.castView(finder.findRequiredView(source, R.id.filter_down_preview_ll, "field 'filter_down_preview_ll'"), R.id.filter_down_preview_ll, "field 'filter_down_preview_ll'");
    // Clicks on filter_loop_toggle_ll go to changeVideoSquareOrOther, a handler whose name does
    // not follow the field's.
    view = finder.findRequiredView(source, R.id.filter_loop_toggle_ll, "field 'filter_loop_toggle_ll' and method 'changeVideoSquareOrOther'");
    target.filter_loop_toggle_ll = finder.castView(view, R.id.filter_loop_toggle_ll, "field 'filter_loop_toggle_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeVideoSquareOrOther(p0);
      }
    });
    target.surface_left = finder.findRequiredView(source, R.id.surface_left, "field 'surface_left'");
    target.surface_top = finder.findRequiredView(source, R.id.surface_top, "field 'surface_top'");
    target.surface_right = finder.findRequiredView(source, R.id.surface_right, "field 'surface_right'");
    target.surface_bottom = finder.findRequiredView(source, R.id.surface_bottom, "field 'surface_bottom'");
    target.change_video_square_iv = finder.castView(finder.findRequiredView(source, R.id.change_video_square_iv, "field 'change_video_square_iv'"), R.id.change_video_square_iv, "field 'change_video_square_iv'");
    target.loading_pb = finder.castView(finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'"), R.id.loading_pb, "field 'loading_pb'");
    // Clicks for the next step go to next_anrtv_rl; next_anrtv, bound earlier, gets no listener
    // here.
    view = finder.findRequiredView(source, R.id.next_anrtv_rl, "field 'next_anrtv_rl' and method 'next_anrtv_rl_click'");
    target.next_anrtv_rl = finder.castView(view, R.id.next_anrtv_rl, "field 'next_anrtv_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next_anrtv_rl_click(p0);
      }
    });
    target.circle_cover_view = finder.castView(finder.findRequiredView(source, R.id.circle_cover_view, "field 'circle_cover_view'"), R.id.circle_cover_view, "field 'circle_cover_view'");
    target.circle_cover_view2 = finder.castView(finder.findRequiredView(source, R.id.circle_cover_view2, "field 'circle_cover_view2'"), R.id.circle_cover_view2, "field 'circle_cover_view2'");
  }

  /**
   * Nulls all 24 bound fields, but the three click listeners stay installed on their views and
   * keep referring to target.
   */
  @Override public void reset(T target) {
    target.nav_title_rl = null;
    target.back_iv = null;
    target.next_anrtv = null;
    target.filter_preparing = null;
    target.textureVideoView = null;
    target.preview_blur_iv = null;
    target.filter_loop_preview_ll = null;
    target.filter_loop_slider = null;
    target.surface_up_view = null;
    target.filter_loop_slider_move = null;
    target.surface_rl = null;
    target.filter_loop_root_rl = null;
    target.filter_loop_background = null;
    target.filter_down_preview_ll = null;
    target.filter_loop_toggle_ll = null;
    target.surface_left = null;
    target.surface_top = null;
    target.surface_right = null;
    target.surface_bottom = null;
    target.change_video_square_iv = null;
    target.loading_pb = null;
    target.next_anrtv_rl = null;
    target.circle_cover_view = null;
    target.circle_cover_view2 = null;
  }
}
