/*
 * Binds the four views of a video folder row onto VideoFolderViewHolder: the thumbnail, the folder
 * name, the video count and the row layout. inject finds each id under source through the
 * ButterKnife Finder, and reset clears the same four fields.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * Binds the view fields of VideoFolderViewHolder to the ids of the same name. findRequiredView
 * throws if an id is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class VideoFolderAdapter$VideoFolderViewHolder$$ViewInjector<T extends VideoFolderAdapter.VideoFolderViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The thumbnail field is typed ImageView, so any ImageView subclass at this id passes
        // castView.
        target.folder_thumbnail_sdv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.folder_thumbnail_sdv, "field 'folder_thumbnail_sdv'"), R.id.folder_thumbnail_sdv, "field 'folder_thumbnail_sdv'");
        // The name and count views must be the app's AvenirNextRegularTextView rather than a plain
        // TextView, or castView fails.
        target.folder_name_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.folder_name_anrtv, "field 'folder_name_anrtv'"), R.id.folder_name_anrtv, "field 'folder_name_anrtv'");
        target.video_count_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.video_count_anrtv, "field 'video_count_anrtv'"), R.id.video_count_anrtv, "field 'video_count_anrtv'");
        // The row layout is taken as a plain View, without a cast check.
        target.folder_item_layout_rl = (View) finder.findRequiredView(source, R.id.folder_item_layout_rl, "field 'folder_item_layout_rl'");
    }

    @Override
    public void reset(T target) {
        target.folder_thumbnail_sdv = null;
        target.folder_name_anrtv = null;
        target.video_count_anrtv = null;
        target.folder_item_layout_rl = null;
    }
}
