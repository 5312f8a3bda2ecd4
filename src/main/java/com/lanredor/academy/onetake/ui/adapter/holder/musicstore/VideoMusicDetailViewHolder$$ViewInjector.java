/*
 * Binds the four widgets of a music detail row to the fields of a VideoMusicDetailViewHolder, and
 * clears them again. inject looks up each view by its id in the given source and casts it to the
 * type the field declares. reset sets the same four fields back to null, so the holder must not
 * touch them after reset until inject runs again.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.musicstore;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.Button.MusicDownloadButton;
import com.lanredor.academy.onetake.widgets.Button.MusicPlayerButton;

public class VideoMusicDetailViewHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.holder.musicstore.VideoMusicDetailViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent, and the string
        // names the field in that error; castView then converts the view to MusicPlayerButton.
        view = finder.findRequiredView(source, R.id.music_detail_player_btn, "field 'music_detail_player_btn'");
        target.music_detail_player_btn = finder.castView(view, R.id.music_detail_player_btn, "field 'music_detail_player_btn'");
        view = finder.findRequiredView(source, R.id.music_detail_song_name_tv, "field 'music_detail_song_name_tv'");
        target.music_detail_song_name_tv = finder.castView(view, R.id.music_detail_song_name_tv, "field 'music_detail_song_name_tv'");
        view = finder.findRequiredView(source, R.id.music_detail_song_info_tv, "field 'music_detail_song_info_tv'");
        target.music_detail_song_info_tv = finder.castView(view, R.id.music_detail_song_info_tv, "field 'music_detail_song_info_tv'");
        view = finder.findRequiredView(source, R.id.music_detail_download_btn, "field 'music_detail_download_btn'");
        target.music_detail_download_btn = finder.castView(view, R.id.music_detail_download_btn, "field 'music_detail_download_btn'");
    }

    @Override
    public void reset(T target) {
        target.music_detail_player_btn = null;
        target.music_detail_song_name_tv = null;
        target.music_detail_song_info_tv = null;
        target.music_detail_download_btn = null;
    }
}
