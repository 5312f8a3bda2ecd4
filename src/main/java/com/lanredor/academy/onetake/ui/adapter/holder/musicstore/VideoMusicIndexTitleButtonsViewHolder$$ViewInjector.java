/*
 * Binds the two button containers and their two labels in a title-buttons row to the fields of
 * VideoMusicIndexTitleButtonsViewHolder, and reset sets all four back to null. Each lookup goes by
 * id in the source and throws if the id is absent. The containers are assigned by a plain cast,
 * while the labels go through castView to TextView.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.musicstore;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class VideoMusicIndexTitleButtonsViewHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.holder.musicstore.VideoMusicIndexTitleButtonsViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        Object resource;
        resource = finder.findRequiredView(source, R.id.ll_music_store_download_bt, "field 'll_music_store_download_bt'");
        // A plain cast is enough because the field is typed View, which every found view is.
        target.ll_music_store_download_bt = (View) resource;
        resource = finder.findRequiredView(source, R.id.ll_music_store_my_bt, "field 'll_music_store_my_bt'");
        target.ll_music_store_my_bt = (View) resource;
        view = finder.findRequiredView(source, R.id.ll_music_store_my_tv, "field 'll_music_store_my_tv'");
        target.ll_music_store_my_tv = finder.castView(view, R.id.ll_music_store_my_tv, "field 'll_music_store_my_tv'");
        view = finder.findRequiredView(source, R.id.ll_music_store_download_tv, "field 'll_music_store_download_tv'");
        target.ll_music_store_download_tv = finder.castView(view, R.id.ll_music_store_download_tv, "field 'll_music_store_download_tv'");
    }

    @Override
    public void reset(T target) {
        target.ll_music_store_download_bt = null;
        target.ll_music_store_my_bt = null;
        target.ll_music_store_my_tv = null;
        target.ll_music_store_download_tv = null;
    }
}
