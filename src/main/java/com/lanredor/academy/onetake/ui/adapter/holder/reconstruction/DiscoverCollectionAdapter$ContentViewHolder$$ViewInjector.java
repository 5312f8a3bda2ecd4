/*
 * Binds the seven view fields of a ContentViewHolder to the views with matching ids under a source
 * view, and clears them again. inject looks each id up with findRequiredView, which fails when the
 * view is absent, and reset nulls the same fields so the holder stops referencing those views.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class DiscoverCollectionAdapter$ContentViewHolder$$ViewInjector<T extends DiscoverCollectionAdapter.ContentViewHolder> implements ButterKnife.Injector<T> {
  /**
   * ContentViewHolder's constructor reaches this through ButterKnife.inject and reads
   * content_layout_bottom right after, so that field must be set here. Fields declared narrower
   * than View go through castView; the two plain View fields take the found view as is.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discover_collection_back1, "field 'discover_collection_back1'");
    target.discover_collection_back1 = view;
    view = finder.findRequiredView(source, R.id.discover_collection_back2, "field 'discover_collection_back2'");
    target.discover_collection_back2 = view;
    view = finder.findRequiredView(source, R.id.content_layout_bottom, "field 'content_layout_bottom'");
    target.content_layout_bottom = (LinearLayout) finder.castView(view, R.id.content_layout_bottom, "field 'content_layout_bottom'");
    view = finder.findRequiredView(source, R.id.collection_title, "field 'collection_title'");
    target.collection_title = (TextView) finder.castView(view, R.id.collection_title, "field 'collection_title'");
    view = finder.findRequiredView(source, R.id.collection_yellow_point, "field 'collection_yellow_point'");
    target.collection_yellow_point = (ImageView) finder.castView(view, R.id.collection_yellow_point, "field 'collection_yellow_point'");
    view = finder.findRequiredView(source, R.id.collection_s_title, "field 'collection_s_title'");
    target.collection_s_title = (TextView) finder.castView(view, R.id.collection_s_title, "field 'collection_s_title'");
    view = finder.findRequiredView(source, R.id.collection_unread_count_tv, "field 'collection_unread_count_tv'");
    target.collection_unread_count_tv = (TextView) finder.castView(view, R.id.collection_unread_count_tv, "field 'collection_unread_count_tv'");
  }

  /**
   * Undoes inject one field at a time, covering the same seven fields it set.
   */
  @Override public void reset(T target) {
    target.discover_collection_back1 = null;
    target.discover_collection_back2 = null;
    target.content_layout_bottom = null;
    target.collection_title = null;
    target.collection_yellow_point = null;
    target.collection_s_title = null;
    target.collection_unread_count_tv = null;
  }
}
