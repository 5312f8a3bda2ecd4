/*
 * Butter Knife binding that looks up the count text view and the image view by id and assigns them
 * to the marker view's fields; reset clears both.
 */
package com.lanredor.academy.onetake.widgets.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

// Generated code from Butter Knife. Do not modify!
public class PhotoCollectionMarkerView$$ViewInjector<T extends com.lanredor.academy.onetake.widgets.map.PhotoCollectionMarkerView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and its error names the field given here.
    view = finder.findRequiredView(source, R.id.photo_collection_marker_count_tv, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.photo_collection_marker_count_tv, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.photo_collection_marker_iv, "field 'mIv'");
    target.mIv = finder.castView(view, R.id.photo_collection_marker_iv, "field 'mIv'");
  }

  @Override public void reset(T target) {
    target.mTvCount = null;
    target.mIv = null;
  }
}
