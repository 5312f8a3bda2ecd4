/*
 * Wires the cover image and the name, subtitle and track-count text views of the music detail
 * header into the holder's package-private fields by resource id, and clears all four on reset.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.musicstore;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.facebook.drawee.view.SimpleDraweeView;

@SuppressWarnings("unchecked")
public class VideoMusicDetailHeadViewHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.holder.musicstore.VideoMusicDetailHeadViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The cover must be a SimpleDraweeView for the Fresco calls made at bind time; castView
        // throws with the quoted field name if the layout holds another type.
        view = finder.findRequiredView(source, R.id.music_detail_head_sdv, "field 'music_detail_head_sdv'");
        target.music_detail_head_sdv = (SimpleDraweeView) finder.castView(view, R.id.music_detail_head_sdv, "field 'music_detail_head_sdv'");
        view = finder.findRequiredView(source, R.id.music_detail_head_name_tv, "field 'music_detail_head_name_tv'");
        target.music_detail_head_name_tv = (TextView) finder.castView(view, R.id.music_detail_head_name_tv, "field 'music_detail_head_name_tv'");
        view = finder.findRequiredView(source, R.id.music_detail_head_country_tv, "field 'music_detail_head_country_tv'");
        target.music_detail_head_country_tv = (TextView) finder.castView(view, R.id.music_detail_head_country_tv, "field 'music_detail_head_country_tv'");
        view = finder.findRequiredView(source, R.id.music_detail_head_count_tv, "field 'music_detail_head_count_tv'");
        target.music_detail_head_count_tv = (TextView) finder.castView(view, R.id.music_detail_head_count_tv, "field 'music_detail_head_count_tv'");
    }

    @Override
    public void reset(T target) {
        // All four references must be injected again before the next bind uses them.
        target.music_detail_head_sdv = null;
        target.music_detail_head_name_tv = null;
        target.music_detail_head_country_tv = null;
        target.music_detail_head_count_tv = null;
    }
}
