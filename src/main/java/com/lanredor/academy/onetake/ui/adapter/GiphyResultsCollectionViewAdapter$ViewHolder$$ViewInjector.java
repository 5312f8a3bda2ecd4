/*
 * Fills the simpleDraweeView and imageView fields of GiphyResultsCollectionViewAdapter.ViewHolder
 * from its item view by resource id, using ButterKnife's Finder, and sets both back to null on
 * reset. Each lookup is required, so a layout missing either id fails with a message naming the
 * field.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GiphyResultsCollectionViewAdapter$ViewHolder$$ViewInjector<T extends GiphyResultsCollectionViewAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.giphy_results_collection_item_sdv, "field 'simpleDraweeView'");
        target.simpleDraweeView = finder.castView(view, R.id.giphy_results_collection_item_sdv, "field 'simpleDraweeView'");
        view = finder.findRequiredView(source, R.id.giphy_results_collection_item_iv, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.giphy_results_collection_item_iv, "field 'imageView'");
    }

    @Override
    public void reset(T target) {
        // Clears exactly the fields set in inject, so the two methods must be kept in step.
        target.simpleDraweeView = null;
        target.imageView = null;
    }
}
