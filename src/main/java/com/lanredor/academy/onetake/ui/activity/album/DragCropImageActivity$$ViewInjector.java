/*
 * Binds the crop activity's layout views to its fields and attaches click handlers to three of
 * them. inject looks up each id in source through the finder, casts the view to the field's type
 * where the field is not a plain View, and stores it on target. reset nulls the same fourteen
 * fields that inject filled, so the activity keeps no references to its old view tree.
 */
package com.lanredor.academy.onetake.ui.activity.album;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

/**
 * Injector for DragCropImageActivity and its subclasses; it writes the package-private view fields
 * and calls the package-private click methods directly.
 */
public class DragCropImageActivity$$ViewInjector<T extends DragCropImageActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView throws when the id is absent from source, so the layout must contain
   * every id listed here. The description string only labels that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drag_vertical_layout, "field 'drag_vertical_layout'");
    target.drag_vertical_layout = finder.castView(view, R.id.drag_vertical_layout, "field 'drag_vertical_layout'");
    view = finder.findRequiredView(source, R.id.above_layout_rl, "field 'above_layout_rl'");
    target.above_layout_rl = finder.castView(view, R.id.above_layout_rl, "field 'above_layout_rl'");
    view = finder.findRequiredView(source, R.id.below_layout_drl, "field 'below_layout_drl'");
    target.below_layout_drl = finder.castView(view, R.id.below_layout_drl, "field 'below_layout_drl'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls back_iv_click only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.crop_single_photoview, "field 'crop_single_photoview'");
    target.crop_single_photoview = finder.castView(view, R.id.crop_single_photoview, "field 'crop_single_photoview'");
    view = finder.findRequiredView(source, R.id.square_layout_rl, "field 'square_layout_rl'");
    // square_layout_rl, nav_layout_rl, up_view and down_view are declared as View, so the found
    // view is stored without a cast.
    target.square_layout_rl = view;
    view = finder.findRequiredView(source, R.id.frame_iv, "field 'frame_iv'");
    target.frame_iv = finder.castView(view, R.id.frame_iv, "field 'frame_iv'");
    view = finder.findRequiredView(source, R.id.float_iv, "field 'float_iv'");
    target.float_iv = finder.castView(view, R.id.float_iv, "field 'float_iv'");
    view = finder.findRequiredView(source, R.id.photo_grid_drv, "field 'photo_grid_drv'");
    target.photo_grid_drv = finder.castView(view, R.id.photo_grid_drv, "field 'photo_grid_drv'");
    view = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
    target.nav_layout_rl = view;
    view = finder.findRequiredView(source, R.id.next_artv, "field 'next_artv' and method 'next_artv_click'");
    target.next_artv = finder.castView(view, R.id.next_artv, "field 'next_artv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.next_artv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.category_ambtn, "field 'category_ambtn' and method 'category_ambtn_click'");
    target.category_ambtn = finder.castView(view, R.id.category_ambtn, "field 'category_ambtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.category_ambtn_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.up_view, "field 'up_view'");
    target.up_view = view;
    view = finder.findRequiredView(source, R.id.down_view, "field 'down_view'");
    target.down_view = view;
  }

  /**
   * Clears every field set in inject. Views must be injected again before the activity touches
   * them after this call.
   */
  @Override public void reset(T target) {
    target.drag_vertical_layout = null;
    target.above_layout_rl = null;
    target.below_layout_drl = null;
    target.back_iv = null;
    target.crop_single_photoview = null;
    target.square_layout_rl = null;
    target.frame_iv = null;
    target.float_iv = null;
    target.photo_grid_drv = null;
    target.nav_layout_rl = null;
    target.next_artv = null;
    target.category_ambtn = null;
    target.up_view = null;
    target.down_view = null;
  }
}
