/*
 * Binds the single title TextView of a music heading row to VideoMusicIndexTitleViewHolder by id,
 * throwing if the id is absent. reset sets the field back to null, so the holder must not use it
 * afterwards until inject runs again.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.musicstore;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class VideoMusicIndexTitleViewHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.holder.musicstore.VideoMusicIndexTitleViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.music_index_title_tv, "field 'music_index_title_tv'");
        target.music_index_title_tv = finder.castView(view, R.id.music_index_title_tv, "field 'music_index_title_tv'");
    }

    @Override
    public void reset(T target) {
        target.music_index_title_tv = null;
    }
}
