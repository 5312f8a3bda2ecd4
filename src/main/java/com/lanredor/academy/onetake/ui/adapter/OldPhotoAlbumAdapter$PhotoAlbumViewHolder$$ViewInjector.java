/*
 * Binds the three view fields of the photo album holder by id, casting the two image views to
 * ImageView, and reset sets them back to null.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class OldPhotoAlbumAdapter$PhotoAlbumViewHolder$$ViewInjector<T extends OldPhotoAlbumAdapter.PhotoAlbumViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // This field is a plain View, so the found view is assigned without a cast.
        target.video_info_layout_rl = (View) finder.findRequiredView(
                source, R.id.video_info_layout_rl, "field 'video_info_layout_rl'");
        target.video_thumbnail_sdv = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.video_thumbnail_sdv, "field 'video_thumbnail_sdv'"), R.id.video_thumbnail_sdv, "field 'video_thumbnail_sdv'");
        target.frame_back = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.frame_back, "field 'frame_back'"), R.id.frame_back, "field 'frame_back'");
    }

    @Override
    public void reset(T target) {
        target.video_info_layout_rl = null;
        target.video_thumbnail_sdv = null;
        target.frame_back = null;
    }
}
