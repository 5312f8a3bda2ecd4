/*
 * Binds the filter cell's label, divider line, icon and clickable container to the holder's fields
 * through ButterKnife, and clears them on reset.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextCondensedMediumTextView;

public class CaptureFilterAdapter$ContentViewHolder$$ViewInjector<T extends CaptureFilterAdapter.ContentViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required and names its field, so a layout lacking any of the four ids fails
   * during inject rather than later at bind.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_capture_filter_tv, "field 'item_capture_filter_tv'");
    target.item_capture_filter_tv = (AvenirNextCondensedMediumTextView) finder.castView(view, R.id.item_capture_filter_tv, "field 'item_capture_filter_tv'");
    view = finder.findRequiredView(source, R.id.item_capture_filter_line_view, "field 'item_capture_filter_line_view'");
    // The field is declared as a plain View, so the found view is assigned without castView.
    target.item_capture_filter_line_view = view;
    view = finder.findRequiredView(source, R.id.item_capture_filter_iv, "field 'item_capture_filter_iv'");
    target.item_capture_filter_iv = (ImageView) finder.castView(view, R.id.item_capture_filter_iv, "field 'item_capture_filter_iv'");
    view = finder.findRequiredView(source, R.id.capture_filter_name_tv, "field 'capture_filter_name_tv'");
    target.capture_filter_name_tv = (RelativeLayout) finder.castView(view, R.id.capture_filter_name_tv, "field 'capture_filter_name_tv'");
  }

  /**
   * Setting all four fields to null releases the holder's view references.
   */
  @Override public void reset(T target) {
    target.item_capture_filter_tv = null;
    target.item_capture_filter_line_view = null;
    target.item_capture_filter_iv = null;
    target.capture_filter_name_tv = null;
  }
}
