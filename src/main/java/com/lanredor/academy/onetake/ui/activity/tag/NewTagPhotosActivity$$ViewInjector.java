/*
 * Binds the activity's four view fields from its inflated layout and later clears them. inject
 * looks up each id through the finder and casts the view to the field's type. reset nulls the same
 * four fields, so both methods must change together whenever an annotated field is added or
 * removed.
 */
package com.lanredor.academy.onetake.ui.activity.tag;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class NewTagPhotosActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.tag.NewTagPhotosActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the finder's error when a required view is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.top_back_title, "field 'top_back_title'");
    target.top_back_title = finder.castView(view, R.id.top_back_title, "field 'top_back_title'");
    view = finder.findRequiredView(source, R.id.new_tag_recycler, "field 'new_tag_recycler'");
    target.new_tag_recycler = finder.castView(view, R.id.new_tag_recycler, "field 'new_tag_recycler'");
    view = finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retry_btn_iv'");
    target.retry_btn_iv = finder.castView(view, R.id.retry_btn_iv, "field 'retry_btn_iv'");
  }

  /**
   * Drops the view references that inject set, one for one.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.top_back_title = null;
    target.new_tag_recycler = null;
    target.retry_btn_iv = null;
  }
}
