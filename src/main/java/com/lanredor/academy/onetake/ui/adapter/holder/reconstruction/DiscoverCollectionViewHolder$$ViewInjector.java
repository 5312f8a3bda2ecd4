/*
 * Looks up the title image and the horizontal list by id in the source and assigns them to the
 * holder's fields; a missing id makes findRequiredView fail. reset sets both fields back to null
 * so the holder no longer holds the views.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class DiscoverCollectionViewHolder$$ViewInjector<T extends DiscoverCollectionViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.discover_collection_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.discover_collection_iv, "field 'discover_collection_iv'"), R.id.discover_collection_iv, "field 'discover_collection_iv'");
    target.discover_collection_rv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.discover_collection_rv, "field 'discover_collection_rv'"), R.id.discover_collection_rv, "field 'discover_collection_rv'");
  }

  public void reset(T target) {
    target.discover_collection_iv = null;
    target.discover_collection_rv = null;
  }
}
