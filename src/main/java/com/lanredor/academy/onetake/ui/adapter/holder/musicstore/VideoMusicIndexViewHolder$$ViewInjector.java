/*
 * Wires the four views of a VideoMusicIndexViewHolder to its fields and releases them again.
 * inject finds each id under the given source, where the ButterKnife finder throws with the quoted
 * field text if a view is missing, then casts the view to the field's type. reset sets the same
 * four fields back to null.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.musicstore;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoMusicIndexViewHolder$$ViewInjector<T extends VideoMusicIndexViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.music_index_img_sdv, "field 'music_index_img_sdv'");
    target.music_index_img_sdv = finder.castView(view, R.id.music_index_img_sdv, "field 'music_index_img_sdv'");
    view = finder.findRequiredView(source, R.id.music_index_name_tv, "field 'music_index_name_tv'");
    target.music_index_name_tv = finder.castView(view, R.id.music_index_name_tv, "field 'music_index_name_tv'");
    view = finder.findRequiredView(source, R.id.music_index_country_tv, "field 'music_index_country_tv'");
    target.music_index_country_tv = finder.castView(view, R.id.music_index_country_tv, "field 'music_index_country_tv'");
    view = finder.findRequiredView(source, R.id.music_index_count_tv, "field 'music_index_count_tv'");
    target.music_index_count_tv = finder.castView(view, R.id.music_index_count_tv, "field 'music_index_count_tv'");
  }

  /**
   * Must cover every field that inject assigns, so that a reset holder keeps no references to the
   * old views.
   */
  @Override public void reset(T target) {
    target.music_index_img_sdv = null;
    target.music_index_name_tv = null;
    target.music_index_country_tv = null;
    target.music_index_count_tv = null;
  }
}
