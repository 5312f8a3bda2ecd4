/*
 * Connects the two views of the picture-synthesis entry row, a text view and a right arrow image,
 * to PictureSynthesisEnterViewHolder through the ButterKnife Finder, and nulls them again in
 * reset.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the @InjectView fields of PictureSynthesisEnterViewHolder by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class GifAlbumAdapter$PictureSynthesisEnterViewHolder$$ViewInjector<T extends GifAlbumAdapter.PictureSynthesisEnterViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Both fields are narrower than View, so each found view also goes through castView before
        // it is assigned.
        target.enter_content_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.enter_content_tv, "field 'enter_content_tv'"), R.id.enter_content_tv, "field 'enter_content_tv'");
        target.enter_right_arrow_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.enter_right_arrow_iv, "field 'enter_right_arrow_iv'"), R.id.enter_right_arrow_iv, "field 'enter_right_arrow_iv'");
    }

    @Override
    public void reset(T target) {
        // Clears the same two fields that inject set, in the same order.
        target.enter_content_tv = null;
        target.enter_right_arrow_iv = null;
    }
}
