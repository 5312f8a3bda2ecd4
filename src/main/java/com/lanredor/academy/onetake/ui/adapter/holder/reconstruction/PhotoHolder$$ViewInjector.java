/*
 * Binds the six view fields of a PhotoHolder to views found by resource id in the given source,
 * and nulls them in reset. Each lookup is required, so a missing id makes injection fail with the
 * field named in the message.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;

public class PhotoHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.PhotoHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gallery_child_image, "field 'gallery_child_image'");
        target.gallery_child_image = finder.castView(view, R.id.gallery_child_image, "field 'gallery_child_image'");
        view = finder.findRequiredView(source, R.id.gallery_child_image_bg, "field 'gallery_child_image_bg'");
        target.gallery_child_image_bg = finder.castView(view, R.id.gallery_child_image_bg, "field 'gallery_child_image_bg'");
        view = finder.findRequiredView(source, R.id.me_photo_cell, "field 'me_photo_cell'");
        target.me_photo_cell = finder.castView(view, R.id.me_photo_cell, "field 'me_photo_cell'");
        view = finder.findRequiredView(source, R.id.gallery_child_bt, "field 'gallery_child_bt'");
        // gallery_child_bt and gradient_view are plain View fields, so the found view is assigned
        // without castView.
        target.gallery_child_bt = view;
        view = finder.findRequiredView(source, R.id.gallery_child_tv_duration, "field 'gallery_child_tv_duration'");
        target.gallery_child_tv_duration = finder.castView(view, R.id.gallery_child_tv_duration, "field 'gallery_child_tv_duration'");
        view = finder.findRequiredView(source, R.id.gradient_view, "field 'gradient_view'");
        target.gradient_view = view;
    }

    @Override
    public void reset(T target) {
        // reset clears exactly the fields that inject set, dropping the holder's references to its
        // views.
        target.gallery_child_image = null;
        target.gallery_child_image_bg = null;
        target.me_photo_cell = null;
        target.gallery_child_bt = null;
        target.gallery_child_tv_duration = null;
        target.gradient_view = null;
    }
}
