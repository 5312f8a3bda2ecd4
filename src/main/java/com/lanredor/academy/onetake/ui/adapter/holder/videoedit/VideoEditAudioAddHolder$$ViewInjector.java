/*
 * Binds the three views of a VideoEditAudioAddHolder from its item view by resource id, and clears
 * them again on reset.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class VideoEditAudioAddHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditAudioAddHolder> implements ButterKnife.Injector<T>{

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given field description when an id is absent, so a layout
    // missing any of these ids cannot be injected. castView then converts the found view to the
    // field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.music_bg_view, "field 'music_bg_view'");
    target.music_bg_view = view;
    view = finder.findRequiredView(source, R.id.music_bg_cover, "field 'music_bg_cover'");
    target.music_bg_cover = finder.castView(view, R.id.music_bg_cover, "field 'music_bg_cover'");
    view = finder.findRequiredView(source, R.id.music_add_fl, "field 'music_add_fl'");
    target.music_add_fl = finder.castView(view, R.id.music_add_fl, "field 'music_add_fl'");
  }

  @Override
  public void reset(T target) {
    target.music_bg_view = null;
    target.music_bg_cover = null;
    target.music_add_fl = null;
  }
}
