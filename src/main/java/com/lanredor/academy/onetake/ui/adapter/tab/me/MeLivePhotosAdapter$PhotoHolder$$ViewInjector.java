/*
 * Binds the views of a MeLivePhotosAdapter.PhotoHolder by resource id. inject looks up each
 * required view in source through the Finder, casts the ones the holder keeps as typed widgets,
 * and stores them in the holder's fields. reset sets the same fields back to null. The string
 * passed with each id names the field for the Finder's error message when a view is absent or of
 * the wrong type.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Each field of the holder must have a matching id in the inflated cell layout, because every
 * lookup here uses findRequiredView.
 */
public class MeLivePhotosAdapter$PhotoHolder$$ViewInjector<T extends MeLivePhotosAdapter.PhotoHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every field is filled the same way: find the view by id, then cast it if the field has a
        // narrower type than View.
        view = finder.findRequiredView(source, R.id.gallery_child_image, "field 'gallery_child_image'");
        target.gallery_child_image = (FrameImageView) finder.castView(view, R.id.gallery_child_image, "field 'gallery_child_image'");
        view = finder.findRequiredView(source, R.id.gallery_child_image_bg, "field 'gallery_child_image_bg'");
        target.gallery_child_image_bg = (ImageView) finder.castView(view, R.id.gallery_child_image_bg, "field 'gallery_child_image_bg'");
        view = finder.findRequiredView(source, R.id.me_photo_cell, "field 'me_photo_cell'");
        target.me_photo_cell = (ImageView) finder.castView(view, R.id.me_photo_cell, "field 'me_photo_cell'");
        view = finder.findRequiredView(source, R.id.gallery_child_gold_frame, "field 'gallery_child_gold_frame'");
        // Fields declared as plain View are stored without castView.
        target.gallery_child_gold_frame = view;
        view = finder.findRequiredView(source, R.id.gallery_child_unclickable, "field 'gallery_child_unclickable'");
        target.gallery_child_unclickable = view;
        view = finder.findRequiredView(source, R.id.me_photo_cell_rl, "field 'me_photo_cell_rl'");
        target.me_photo_cell_rl = (RelativeLayout) finder.castView(view, R.id.me_photo_cell_rl, "field 'me_photo_cell_rl'");
        view = finder.findRequiredView(source, R.id.gallery_child_bt, "field 'gallery_child_bt'");
        target.gallery_child_bt = view;
        view = finder.findRequiredView(source, R.id.gallery_child_tv_duration, "field 'gallery_child_tv_duration'");
        target.gallery_child_tv_duration = (TextView) finder.castView(view, R.id.gallery_child_tv_duration, "field 'gallery_child_tv_duration'");
        view = finder.findRequiredView(source, R.id.gradient_view, "field 'gradient_view'");
        target.gradient_view = view;
        view = finder.findRequiredView(source, R.id.g_c_iv, "field 'g_c_iv'");
        target.g_c_iv = view;
    }

    /**
     * Clears every field that inject filled, so the holder no longer refers to the old views.
     */
    @Override
    public void reset(T target) {
        target.gallery_child_image = null;
        target.gallery_child_image_bg = null;
        target.me_photo_cell = null;
        target.gallery_child_gold_frame = null;
        target.gallery_child_unclickable = null;
        target.me_photo_cell_rl = null;
        target.gallery_child_bt = null;
        target.gallery_child_tv_duration = null;
        target.gradient_view = null;
        target.g_c_iv = null;
    }
}
