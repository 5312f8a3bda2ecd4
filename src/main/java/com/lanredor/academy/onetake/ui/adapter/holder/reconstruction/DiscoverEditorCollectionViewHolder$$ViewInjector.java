/*
 * Binds the editor collection holder's four view fields from its item view by id, and clears them
 * again on reset.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoverEditorCollectionViewHolder$$ViewInjector<T extends DiscoverEditorCollectionViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T holder, Object source)
  {
    // Each lookup is required, so a missing id fails with the quoted field description; tv_see_all
    // stays a plain View because only its click listener is used.
    holder.tv_see_all = ((View)finder.findRequiredView(source, R.id.tv_see_all, "field 'tv_see_all'"));
    holder.tv_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'"));
    holder.iv_ad_icon = ((SimpleDraweeView)finder.castView((View)finder.findRequiredView(source, R.id.iv_ad_icon, "field 'iv_ad_icon'"), R.id.iv_ad_icon, "field 'iv_ad_icon'"));
    holder.discover_editor_collection = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.discover_editor_collection, "field 'discover_editor_collection'"), R.id.discover_editor_collection, "field 'discover_editor_collection'"));
  }

  @Override
  public void reset(T holder)
  {
    // Nulling every field drops the holder's references to the old views.
    holder.tv_see_all = null;
    holder.tv_title = null;
    holder.iv_ad_icon = null;
    holder.discover_editor_collection = null;
  }
}
