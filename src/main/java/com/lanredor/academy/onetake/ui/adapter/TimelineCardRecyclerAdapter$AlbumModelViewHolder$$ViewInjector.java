/*
 * Binds the views of an album card layout into the fields of
 * TimelineCardRecyclerAdapter.AlbumModelViewHolder through ButterKnife's Injector contract. inject
 * looks up each view by resource id in source using the supplied Finder, casts it where the field
 * has a narrower type than View, and assigns it to the holder. reset sets the same twelve fields
 * back to null. inject has to run before the holder reads any of these fields.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;

public class TimelineCardRecyclerAdapter$AlbumModelViewHolder$$ViewInjector<T extends TimelineCardRecyclerAdapter.AlbumModelViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an error naming the quoted field when the id is absent from source,
    // so binding stops there instead of leaving that field silently null.
    view = finder.findRequiredView(source, R.id.user_name_anrtv, "field 'user_name_anrtv'");
    // castView converts the view to the field's declared type; a view of another class fails here
    // with the same field description.
    target.user_name_anrtv = finder.castView(view, R.id.user_name_anrtv, "field 'user_name_anrtv'");
    view = finder.findRequiredView(source, R.id.gallery_child_image_layout_gl, "field 'gallery_child_image_layout_gl'");
    // This field is typed as plain View, so the found view is stored without castView.
    target.gallery_child_image_layout_gl = view;
    view = finder.findRequiredView(source, R.id.gallery_child_image_layout_gl_bg, "field 'gallery_child_image_layout_gl_bg'");
    target.gallery_child_image_layout_gl_bg = view;
    view = finder.findRequiredView(source, R.id.album_label_layout_rl, "field 'album_label_layout_rl'");
    target.album_label_layout_rl = view;
    view = finder.findRequiredView(source, R.id.album_icon_iv, "field 'album_icon_iv'");
    target.album_icon_iv = finder.castView(view, R.id.album_icon_iv, "field 'album_icon_iv'");
    view = finder.findRequiredView(source, R.id.album_title_anrtv, "field 'album_title_anrtv'");
    target.album_title_anrtv = finder.castView(view, R.id.album_title_anrtv, "field 'album_title_anrtv'");
    view = finder.findRequiredView(source, R.id.album_label_anrtv, "field 'album_label_anrtv'");
    target.album_label_anrtv = finder.castView(view, R.id.album_label_anrtv, "field 'album_label_anrtv'");
    view = finder.findRequiredView(source, R.id.photos_count_label_anrtv, "field 'photos_count_label_anrtv'");
    target.photos_count_label_anrtv = finder.castView(view, R.id.photos_count_label_anrtv, "field 'photos_count_label_anrtv'");
    view = finder.findRequiredView(source, R.id.right_icon_iv, "field 'right_icon_iv'");
    target.right_icon_iv = finder.castView(view, R.id.right_icon_iv, "field 'right_icon_iv'");
    // The five avatar views are collected into one array in id order, so index 0 is
    // user_avatar_afv_1 and index 4 is user_avatar_afv_5. Each id is still required, so one
    // missing avatar fails the whole array.
    target.user_avatar_afvs = ButterKnife.Finder.arrayOf((AvatarFrameView) finder.findRequiredView(source, R.id.user_avatar_afv_1, "field 'user_avatar_afvs'"), (AvatarFrameView) finder.findRequiredView(source, R.id.user_avatar_afv_2, "field 'user_avatar_afvs'"), (AvatarFrameView) finder.findRequiredView(source, R.id.user_avatar_afv_3, "field 'user_avatar_afvs'"), (AvatarFrameView) finder.findRequiredView(source, R.id.user_avatar_afv_4, "field 'user_avatar_afvs'"), (AvatarFrameView) finder.findRequiredView(source, R.id.user_avatar_afv_5, "field 'user_avatar_afvs'"));
    // Four image slots, indexed 0 to 3, in the same order as their ids.
    target.gallery_child_image_fivs = ButterKnife.Finder.arrayOf((FrameImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_1, "field 'gallery_child_image_fivs'"), (FrameImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_2, "field 'gallery_child_image_fivs'"), (FrameImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_3, "field 'gallery_child_image_fivs'"), (FrameImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_4, "field 'gallery_child_image_fivs'"));
    // Each background runs parallel to gallery_child_image_fivs: index 2 here is fiv_3_bg, which
    // pairs with fiv_3 at index 2 there.
    target.gallery_child_image_fivs_bg = ButterKnife.Finder.arrayOf((ImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_1_bg, "field 'gallery_child_image_fivs_bg'"), (ImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_2_bg, "field 'gallery_child_image_fivs_bg'"), (ImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_3_bg, "field 'gallery_child_image_fivs_bg'"), (ImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_4_bg, "field 'gallery_child_image_fivs_bg'"));
  }

  /**
   * Clears every reference that inject set, arrays included, so the holder no longer retains the
   * views; it never reads source.
   */
  @Override public void reset(T target) {
    target.user_name_anrtv = null;
    target.gallery_child_image_layout_gl = null;
    target.gallery_child_image_layout_gl_bg = null;
    target.album_label_layout_rl = null;
    target.album_icon_iv = null;
    target.album_title_anrtv = null;
    target.album_label_anrtv = null;
    target.photos_count_label_anrtv = null;
    target.right_icon_iv = null;
    target.user_avatar_afvs = null;
    target.gallery_child_image_fivs = null;
    target.gallery_child_image_fivs_bg = null;
  }
}
