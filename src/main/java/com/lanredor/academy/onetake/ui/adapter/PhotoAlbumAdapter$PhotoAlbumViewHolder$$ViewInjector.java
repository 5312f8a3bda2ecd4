/*
 * Connects the eleven view fields of PhotoAlbumViewHolder to a picture cell of the photo album and
 * clears them again. inject looks up each id under source through the ButterKnife Finder, in the
 * order the fields are listed. It stops at the first id that is missing or mistyped, which leaves
 * the later fields unset. reset nulls all eleven, so the holder no longer references the cell's
 * views through them.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;

/**
 * Binds the @InjectView fields of PhotoAlbumViewHolder by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class PhotoAlbumAdapter$PhotoAlbumViewHolder$$ViewInjector<T extends PhotoAlbumAdapter.PhotoAlbumViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The progress bar is the app's OneTakeProgressBar widget, so castView needs the view at
        // tag_image_circle_otpb to be of that class.
        target.tag_image_circle_otpb = (OneTakeProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.tag_image_circle_otpb, "field 'tag_image_circle_otpb'"), R.id.tag_image_circle_otpb, "field 'tag_image_circle_otpb'");
        // alpha_view and frame_back are bound as ImageViews here, while alpha_view_mul below is
        // bound as a plain View.
        target.alpha_view = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.alpha_view, "field 'alpha_view'"), R.id.alpha_view, "field 'alpha_view'");
        target.frame_back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.frame_back, "field 'frame_back'"), R.id.frame_back, "field 'frame_back'");
        target.video_thumbnail_sdv = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.video_thumbnail_sdv, "field 'video_thumbnail_sdv'"), R.id.video_thumbnail_sdv, "field 'video_thumbnail_sdv'");
        // From here on the fields are plain Views, except tv_multiple_num, which is cast to
        // TextView.
        target.video_info_layout_rl = (View) finder.findRequiredView(source, R.id.video_info_layout_rl, "field 'video_info_layout_rl'");
        target.rl_already_import = (View) finder.findRequiredView(source, R.id.rl_already_import, "field 'rl_already_import'");
        target.rl_multiple_select = (View) finder.findRequiredView(source, R.id.rl_multiple_select, "field 'rl_multiple_select'");
        target.ring_gold = (View) finder.findRequiredView(source, R.id.ring_gold, "field 'ring_gold'");
        target.alpha_view_mul = (View) finder.findRequiredView(source, R.id.alpha_view_mul, "field 'alpha_view_mul'");
        target.tv_multiple_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_multiple_num, "field 'tv_multiple_num'"), R.id.tv_multiple_num, "field 'tv_multiple_num'");
        target.multiple_select_view = (View) finder.findRequiredView(source, R.id.multiple_select_view, "field 'multiple_select_view'");
    }

    @Override
    public void reset(T target) {
        // Clears the fields in the order inject bound them, and the two lists must hold the same
        // set of fields.
        target.tag_image_circle_otpb = null;
        target.alpha_view = null;
        target.frame_back = null;
        target.video_thumbnail_sdv = null;
        target.video_info_layout_rl = null;
        target.rl_already_import = null;
        target.rl_multiple_select = null;
        target.ring_gold = null;
        target.alpha_view_mul = null;
        target.tv_multiple_num = null;
        target.multiple_select_view = null;
    }
}
