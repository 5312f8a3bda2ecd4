/*
 * Binds the activity's view fields to views looked up by resource id and attaches click handlers
 * to two of them. inject fetches each view through ButterKnife's Finder as a required view and
 * casts it where the field's type needs it. The back and retry views also get debounced click
 * listeners that forward to back_click and retry_click on the target. reset sets every field that
 * inject filled back to null, so the target stops holding the views.
 */
package com.lanredor.academy.onetake.ui.activity.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.TextureMapView;
import com.lanredor.academy.onetake.R;

public class PhotoCollectionMapViewActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.collection.PhotoCollectionMapViewActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout, and castView then checks
        // the view's type. The description string only appears in those failure messages.
        target.photo_collection_map_view = (TextureMapView) finder.castView((View) finder.findRequiredView(source, R.id.photo_collection_map_view, "field 'photo_collection_map_view'"), R.id.photo_collection_map_view, "field 'photo_collection_map_view'");
        target.photo_collection_screen_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.photo_collection_screen_name, "field 'photo_collection_screen_name'"), R.id.photo_collection_screen_name, "field 'photo_collection_screen_name'");
        (view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_click'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.back_click(p0);
            }
        });
        target.back_iv = view;
        target.photo_collection_requesting = (View) finder.findRequiredView(source, R.id.photo_collection_requesting, "field 'photo_collection_requesting'");
        (view = (View) finder.findRequiredView(source, R.id.photo_collection_retry, "field 'photo_collection_retry' and method 'retry_click'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.retry_click(p0);
            }
        });
        target.photo_collection_retry = (ImageView) finder.castView(view, R.id.photo_collection_retry, "field 'photo_collection_retry'");
        target.photo_collection_retry_blur = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.photo_collection_retry_blur, "field 'photo_collection_retry_blur'"), R.id.photo_collection_retry_blur, "field 'photo_collection_retry_blur'");
        target.back_iv_blur = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_iv_blur, "field 'back_iv_blur'"), R.id.back_iv_blur, "field 'back_iv_blur'");
    }

    /**
     * Clears exactly the seven fields assigned in inject; the click listeners stay attached to
     * their views.
     */
    public void reset(T target) {
        target.photo_collection_map_view = null;
        target.photo_collection_screen_name = null;
        target.back_iv = null;
        target.photo_collection_requesting = null;
        target.photo_collection_retry = null;
        target.photo_collection_retry_blur = null;
        target.back_iv_blur = null;
    }
}
