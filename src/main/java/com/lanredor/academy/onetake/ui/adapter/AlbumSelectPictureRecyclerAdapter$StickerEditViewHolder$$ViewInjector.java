/*
 * Binds the three image views of an album picture cell to the holder's fields through ButterKnife,
 * and clears them again on reset.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class AlbumSelectPictureRecyclerAdapter$StickerEditViewHolder$$ViewInjector<T extends AlbumSelectPictureRecyclerAdapter.StickerEditViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id in the source and cast to ImageView; findRequiredView fails with
   * the quoted field name when the id is absent from the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_picture_iv, "field 'album_picture_iv'");
    target.album_picture_iv = (ImageView) finder.castView(view, R.id.album_picture_iv, "field 'album_picture_iv'");
    view = finder.findRequiredView(source, R.id.selected_backgroup_iv, "field 'selected_backgroup_iv'");
    target.selected_backgroup_iv = (ImageView) finder.castView(view, R.id.selected_backgroup_iv, "field 'selected_backgroup_iv'");
    view = finder.findRequiredView(source, R.id.selected_yellow_frame_iv, "field 'selected_yellow_frame_iv'");
    target.selected_yellow_frame_iv = (ImageView) finder.castView(view, R.id.selected_yellow_frame_iv, "field 'selected_yellow_frame_iv'");
  }

  /**
   * Nulling the fields drops the holder's references to its views.
   */
  @Override public void reset(T target) {
    target.album_picture_iv = null;
    target.selected_backgroup_iv = null;
    target.selected_yellow_frame_iv = null;
  }
}
