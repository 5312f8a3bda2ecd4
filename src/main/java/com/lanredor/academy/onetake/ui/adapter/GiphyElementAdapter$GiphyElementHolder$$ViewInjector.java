/*
 * Fills the three view fields of GiphyElementAdapter.GiphyElementHolder from its item view by
 * resource id, using ButterKnife's Finder, and clears them again on reset. inject looks up each
 * view as required and casts it to the field's type; reset sets each field to null so the holder
 * no longer holds its views.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class GiphyElementAdapter$GiphyElementHolder$$ViewInjector<T extends GiphyElementAdapter.GiphyElementHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup: if the id is not in the layout, ButterKnife fails with a message that
        // names this field.
        view = finder.findRequiredView(source, R.id.item_giphy_photo_sdv, "field 'item_giphy_photo_sdv'");
        target.item_giphy_photo_sdv = finder.castView(view, R.id.item_giphy_photo_sdv, "field 'item_giphy_photo_sdv'");
        view = finder.findRequiredView(source, R.id.item_giphy_icon_iv, "field 'item_giphy_icon_iv'");
        target.item_giphy_icon_iv = finder.castView(view, R.id.item_giphy_icon_iv, "field 'item_giphy_icon_iv'");
        view = finder.findRequiredView(source, R.id.item_giphy_text_anrtv, "field 'item_giphy_text_anrtv'");
        target.item_giphy_text_anrtv = finder.castView(view, R.id.item_giphy_text_anrtv, "field 'item_giphy_text_anrtv'");
    }

    @Override
    public void reset(T target) {
        // Clears every field set in inject, so the two methods must be changed together.
        target.item_giphy_photo_sdv = null;
        target.item_giphy_icon_iv = null;
        target.item_giphy_text_anrtv = null;
    }
}
