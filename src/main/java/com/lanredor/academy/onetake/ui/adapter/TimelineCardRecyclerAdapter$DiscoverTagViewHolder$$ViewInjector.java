/*
 * Binds the views of a discover-tag card into TimelineCardRecyclerAdapter.DiscoverTagViewHolder.
 * inject resolves each id from source with the Finder, casting typed fields and storing layout
 * containers as plain View. reset nulls all ten bound fields. As with the other holders, inject
 * must finish before the holder uses these fields.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;

public class TimelineCardRecyclerAdapter$DiscoverTagViewHolder$$ViewInjector<T extends TimelineCardRecyclerAdapter.DiscoverTagViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws an error naming the quoted field, and fields assigned before it stay
    // set.
    view = finder.findRequiredView(source, R.id.tag_title_label_andbtv, "field 'tag_title_label_andbtv'");
    target.tag_title_label_andbtv = finder.castView(view, R.id.tag_title_label_andbtv, "field 'tag_title_label_andbtv'");
    view = finder.findRequiredView(source, R.id.tag_subtitle_label_anrtv, "field 'tag_subtitle_label_anrtv'");
    target.tag_subtitle_label_anrtv = finder.castView(view, R.id.tag_subtitle_label_anrtv, "field 'tag_subtitle_label_anrtv'");
    view = finder.findRequiredView(source, R.id.photos_layout_ll, "field 'photos_layout_ll'");
    // The layout containers are stored uncast because their fields are declared as View.
    target.photos_layout_ll = view;
    view = finder.findRequiredView(source, R.id.photos_layout_ll_bg, "field 'photos_layout_ll_bg'");
    target.photos_layout_ll_bg = view;
    view = finder.findRequiredView(source, R.id.join_count_layout_rl, "field 'join_count_layout_rl'");
    target.join_count_layout_rl = view;
    view = finder.findRequiredView(source, R.id.join_count_icon_iv, "field 'join_count_icon_iv'");
    target.join_count_icon_iv = finder.castView(view, R.id.join_count_icon_iv, "field 'join_count_icon_iv'");
    view = finder.findRequiredView(source, R.id.join_count_label_anrtv, "field 'join_count_label_anrtv'");
    target.join_count_label_anrtv = finder.castView(view, R.id.join_count_label_anrtv, "field 'join_count_label_anrtv'");
    view = finder.findRequiredView(source, R.id.camera_btn_iv, "field 'camera_btn_iv'");
    target.camera_btn_iv = finder.castView(view, R.id.camera_btn_iv, "field 'camera_btn_iv'");
    // This card has three gallery slots instead of four, so the array has length 3 and index 0 is
    // gallery_child_image_fiv_1.
    target.gallery_child_image_fivs = ButterKnife.Finder.arrayOf((FrameImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_1, "field 'gallery_child_image_fivs'"), (FrameImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_2, "field 'gallery_child_image_fivs'"), (FrameImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_3, "field 'gallery_child_image_fivs'"));
    // The backgrounds are kept in the same index order as the slots above, so fiv_n and fiv_n_bg
    // share index n-1.
    target.gallery_child_image_fivs_bg = ButterKnife.Finder.arrayOf((ImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_1_bg, "field 'gallery_child_image_fivs_bg'"), (ImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_2_bg, "field 'gallery_child_image_fivs_bg'"), (ImageView) finder.findRequiredView(source, R.id.gallery_child_image_fiv_3_bg, "field 'gallery_child_image_fivs_bg'"));
  }

  /**
   * Drops each reference inject stored so the views can be released with the holder.
   */
  @Override public void reset(T target) {
    target.tag_title_label_andbtv = null;
    target.tag_subtitle_label_anrtv = null;
    target.photos_layout_ll = null;
    target.photos_layout_ll_bg = null;
    target.join_count_layout_rl = null;
    target.join_count_icon_iv = null;
    target.join_count_label_anrtv = null;
    target.camera_btn_iv = null;
    target.gallery_child_image_fivs = null;
    target.gallery_child_image_fivs_bg = null;
  }
}
