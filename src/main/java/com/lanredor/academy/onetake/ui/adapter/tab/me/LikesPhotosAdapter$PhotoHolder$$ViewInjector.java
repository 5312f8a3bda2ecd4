/*
 * Binds the nine view fields of a LikesPhotosAdapter.PhotoHolder to views looked up by id under a
 * source, and clears them again. inject fetches each id as a required view and casts it when the
 * field is narrower than View. reset nulls the same nine fields so the holder stops referencing
 * its views.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * T is bounded to PhotoHolder so inject can write the holder's package-private fields directly.
 */
public class LikesPhotosAdapter$PhotoHolder$$ViewInjector<T extends LikesPhotosAdapter.PhotoHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is absent under source, and castView throws when the
        // view is not the field's type; both put the quoted field description in the message.
        target.gallery_child_image = (FrameImageView) finder.castView((View) finder.findRequiredView(source, R.id.gallery_child_image, "field 'gallery_child_image'"), R.id.gallery_child_image, "field 'gallery_child_image'");
        target.gallery_child_image_bg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.gallery_child_image_bg, "field 'gallery_child_image_bg'"), R.id.gallery_child_image_bg, "field 'gallery_child_image_bg'");
        target.me_photo_cell = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.me_photo_cell, "field 'me_photo_cell'"), R.id.me_photo_cell, "field 'me_photo_cell'");
        // Fields typed as plain View need no castView step.
        target.gallery_child_gold_frame = (View) finder.findRequiredView(source, R.id.gallery_child_gold_frame, "field 'gallery_child_gold_frame'");
        target.gallery_child_unclickable = (View) finder.findRequiredView(source, R.id.gallery_child_unclickable, "field 'gallery_child_unclickable'");
        target.me_photo_cell_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.me_photo_cell_rl, "field 'me_photo_cell_rl'"), R.id.me_photo_cell_rl, "field 'me_photo_cell_rl'");
        target.gallery_child_bt = (View) finder.findRequiredView(source, R.id.gallery_child_bt, "field 'gallery_child_bt'");
        target.gallery_child_tv_duration = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gallery_child_tv_duration, "field 'gallery_child_tv_duration'"), R.id.gallery_child_tv_duration, "field 'gallery_child_tv_duration'");
        target.gradient_view = (View) finder.findRequiredView(source, R.id.gradient_view, "field 'gradient_view'");

    }

    @Override
    public void reset(T target) {
        // Each field assigned in inject is nulled here, so a field added to inject needs a
        // matching line.
        target.gallery_child_image = null;
        target.gallery_child_image_bg = null;
        target.me_photo_cell = null;
        target.gallery_child_gold_frame = null;
        target.gallery_child_unclickable = null;
        target.me_photo_cell_rl = null;
        target.gallery_child_bt = null;
        target.gallery_child_tv_duration = null;
        target.gradient_view = null;
    }
}
