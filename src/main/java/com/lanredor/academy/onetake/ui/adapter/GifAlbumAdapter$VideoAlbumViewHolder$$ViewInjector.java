/*
 * Connects VideoAlbumViewHolder's six view fields to a video cell of the album grid and clears
 * them again. inject finds each id under source through the ButterKnife Finder. The thumbnail,
 * icon and duration fields have specific types and go through castView, while the other three stay
 * plain Views. reset nulls the same six fields.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * Binds the @InjectView fields of VideoAlbumViewHolder by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class GifAlbumAdapter$VideoAlbumViewHolder$$ViewInjector<T extends GifAlbumAdapter.VideoAlbumViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The thumbnail is a Fresco SimpleDraweeView, so the layout must use that class at this id
        // or castView fails.
        target.video_thumbnail_sdv = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.video_thumbnail_sdv, "field 'video_thumbnail_sdv'"), R.id.video_thumbnail_sdv, "field 'video_thumbnail_sdv'");
        target.video_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.video_icon_iv, "field 'video_icon_iv'"), R.id.video_icon_iv, "field 'video_icon_iv'");
        target.video_duration_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.video_duration_anrtv, "field 'video_duration_anrtv'"), R.id.video_duration_anrtv, "field 'video_duration_anrtv'");
        // There is no cast check here, so any view type at these ids is accepted for the
        // View-typed fields.
        target.multiple_select_view = (View) finder.findRequiredView(source, R.id.multiple_select_view, "field 'multiple_select_view'");
        target.gradient_view = (View) finder.findRequiredView(source, R.id.gradient_view, "field 'gradient_view'");
        target.video_info_layout_rl = (View) finder.findRequiredView(source, R.id.video_info_layout_rl, "field 'video_info_layout_rl'");
    }

    @Override
    public void reset(T target) {
        // Every field set in inject is cleared here, so adding a binding means adding its null
        // here too.
        target.video_thumbnail_sdv = null;
        target.video_icon_iv = null;
        target.video_duration_anrtv = null;
        target.multiple_select_view = null;
        target.gradient_view = null;
        target.video_info_layout_rl = null;
    }
}
