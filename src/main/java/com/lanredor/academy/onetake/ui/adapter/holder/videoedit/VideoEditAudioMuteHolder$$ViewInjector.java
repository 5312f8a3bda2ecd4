/*
 * Sets and clears the mute holder's single icon field. It has no superclass injector, so nothing
 * else on the holder is bound here.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the holder's mute icon from the item view; the lookup is required.
 */
public class VideoEditAudioMuteHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditAudioMuteHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_edit_audio_mute_iv, "field 'video_edit_audio_mute_iv'");
    // castView checks the found view against the field's type.
    target.video_edit_audio_mute_iv = finder.castView(view, R.id.video_edit_audio_mute_iv, "field 'video_edit_audio_mute_iv'");
  }

  @Override
  public void reset(T target) {
    target.video_edit_audio_mute_iv = null;
  }
}
