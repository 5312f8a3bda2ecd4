/*
 * Looks up each view of a suggested-user card layout by resource id and stores it in the matching
 * CardViewHolder field, and can clear those fields again. The CardViewHolder constructor calls
 * ButterKnife.inject, which runs inject here once for each inflated row. getView then reads these
 * fields on every bind. Single views go straight into fields. Six groups of three ids are packed
 * into arrays, and the adapter depends on the order of the slots in each array.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextBoldTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * Parameterised on the holder type, so the same binding code serves CardViewHolder and any
 * subclass of it. It keeps no state of its own, and every result lands in the target's fields.
 */
public class SuggestUserAdapter$CardViewHolder$$ViewInjector<T extends SuggestUserAdapter.CardViewHolder>
    implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids fails here
   * with an error naming the quoted field. Without that, a null field would only surface later in
   * getView. The source is the row view passed to ButterKnife.inject by the holder.
   */
  @Override public void inject(ButterKnife.Finder finder,
      final T target, Object source) {
    // The first three lookups are assigned as plain View with no castView check, so a widget of
    // any type with this id is accepted.
    target.top_lightgray_line = (View) finder.findRequiredView(source, R.id
        .top_lightgray_line, "field 'top_lightgray_line'");
    target.bottem_lightgray_line = (View) finder.findRequiredView(source, R.id
        .bottem_lightgray_line, "field 'bottem_lightgray_line'");
    target.user_rank_ll = (View) finder.findRequiredView(source, R.id.user_rank_ll,
        "field 'user_rank_ll'");
    // castView wraps the cast, so a found view of the wrong type is reported together with this id
    // and field name.
    target.user_rank_num = (AvenirNextRegularTextView) finder.castView(finder
        .findRequiredView(source, R.id.user_rank_num, "field 'user_rank_num'"), R.id.user_rank_num, "field 'user_rank_num'");
    target.user_rank_num_far = (AvenirNextRegularTextView) finder.castView(finder
        .findRequiredView(source, R.id.user_rank_num_far, "field 'user_rank_num_far'"), R.id
        .user_rank_num_far, "field 'user_rank_num_far'");
    target.user_rank_iv = (ImageView) finder.castView(finder.findRequiredView
        (source, R.id.user_rank_iv, "field 'user_rank_iv'"), R.id.user_rank_iv, "field " +
        "'user_rank_iv'");
    target.user_rank_change = (AvenirNextRegularTextView) finder.castView(finder
        .findRequiredView(source, R.id.user_rank_change, "field 'user_rank_change'"), R.id
        .user_rank_change, "field 'user_rank_change'");
    target.header_avatar_sdv = (AvatarFrameView) finder.castView(finder
        .findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv'"), R.id
        .header_avatar_sdv, "field 'header_avatar_sdv'");
    target.header_screen_name_anbtv = (AvenirNextBoldTextView) finder.castView(finder
        .findRequiredView(source, R.id.header_screen_name_anbtv, "field 'header_screen_name_anbtv'"), R
        .id.header_screen_name_anbtv, "field 'header_screen_name_anbtv'");
    target.suggest_from_anrtv = (AvenirNextRegularTextView) finder.castView(finder
        .findRequiredView(source, R.id.suggest_from_anrtv, "field 'suggest_from_anrtv'"), R.id
        .suggest_from_anrtv, "field 'suggest_from_anrtv'");
    target.no_instrest_iv = (ImageView) finder.castView(finder
        .findRequiredView(source, R.id.no_instrest_iv, "field 'no_instrest_iv'"), R.id
        .no_instrest_iv, "field 'no_instrest_iv'");
    target.gallery_child_image_layout_gl = (GridLayout) finder.castView(finder
        .findRequiredView(source, R.id.gallery_child_image_layout_gl, "field " +
            "'gallery_child_image_layout_gl'"), R.id.gallery_child_image_layout_gl, "field " +
        "'gallery_child_image_layout_gl'");
    target.user_follow_parent_rl = (RelativeLayout) finder.castView(finder
        .findRequiredView(source, R.id.user_follow_parent_rl, "field 'user_follow_parent_rl'"), R
        .id.user_follow_parent_rl, "field 'user_follow_parent_rl'");
    target.worth_collect_rl = (RelativeLayout) finder.castView(finder
        .findRequiredView(source, R.id.worth_collect_rl, "field 'worth_collect_rl'"), R.id
        .worth_collect_rl, "field 'worth_collect_rl'");
    target.loading_pb = (ProgressBar) finder.castView(finder
        .findRequiredView(source, R.id.loading_pb, "field 'loading_pb'"), R.id.loading_pb, "field " +
        "'loading_pb'");
    target.worth_collect_subscribe_tv = (TextView) finder.castView(finder
        .findRequiredView(source, R.id.worth_collect_subscribe_tv, "field " +
            "'worth_collect_subscribe_tv'"), R.id.worth_collect_subscribe_tv, "field " +
        "'worth_collect_subscribe_tv'");
    target.gallery_child_image_layout_gl_bg = (GridLayout) finder.castView(finder
        .findRequiredView(source, R.id.gallery_child_image_layout_gl_bg, "field " +
            "'gallery_child_image_layout_gl_bg'"), R.id.gallery_child_image_layout_gl_bg, "field " +
        "'gallery_child_image_layout_gl_bg'");
    // The ids are passed in the order 1, 2, 3, so slot k of each array holds the view with suffix
    // k+1. getView indexes all six arrays with the same k. A thumbnail's image, background, play
    // badge, gradient, duration text and frame only stay matched while this order is kept in every
    // array.
    target.gallery_child_image_fivs = ButterKnife.Finder.arrayOf(finder.findRequiredView(source, R
        .id.gallery_child_image_fiv_1, "field 'gallery_child_image_fivs'"), finder.findRequiredView
        (source, R.id.gallery_child_image_fiv_2, "field 'gallery_child_image_fivs'"), finder
        .findRequiredView(source, R.id.gallery_child_image_fiv_3, "field " +
            "'gallery_child_image_fivs'"));
    target.gallery_child_image_fivs_bg = ButterKnife.Finder.arrayOf(finder.findRequiredView
        (source, R.id.gallery_child_image_fiv_1_bg, "field 'gallery_child_image_fivs_bg'"), finder
        .findRequiredView(source, R.id.gallery_child_image_fiv_2_bg, "field " +
            "'gallery_child_image_fivs_bg'"), finder.findRequiredView(source, R.id
        .gallery_child_image_fiv_3_bg, "field 'gallery_child_image_fivs_bg'"));
    target.gallery_child_bts = ButterKnife.Finder.arrayOf(finder.findRequiredView(source, R.id
        .gallery_child_bt_1, "field 'gallery_child_bts'"), finder.findRequiredView(source, R.id
        .gallery_child_bt_2, "field 'gallery_child_bts'"), finder.findRequiredView(source, R.id
        .gallery_child_bt_3, "field 'gallery_child_bts'"));
    target.gradient_views = ButterKnife.Finder.arrayOf(finder.findRequiredView(source, R.id
        .gradient_view_1, "field 'gradient_views'"), finder.findRequiredView(source, R.id
        .gradient_view_2, "field 'gradient_views'"), finder.findRequiredView(source, R.id
        .gradient_view_3, "field 'gradient_views'"));
    target.gallery_child_tv_durations = ButterKnife.Finder.arrayOf(finder.findRequiredView(source,
        R.id.gallery_child_tv_duration_1, "field 'gallery_child_tv_durations'"), finder
        .findRequiredView(source, R.id.gallery_child_tv_duration_2, "field " +
            "'gallery_child_tv_durations'"), finder.findRequiredView(source, R.id
        .gallery_child_tv_duration_3, "field 'gallery_child_tv_durations'"));
    target.gallery_fls = ButterKnife.Finder.arrayOf(finder.findRequiredView(source, R.id
        .gallery_fl_1, "field 'gallery_fls'"), finder.findRequiredView(source, R.id.gallery_fl_2,
        "field 'gallery_fls'"), finder.findRequiredView(source, R.id.gallery_fl_3, "field " +
        "'gallery_fls'"));
    // This array is filled from the gallery_v_bt ids, so the layout must define those ids even
    // though the field is named gallery_b_bts.
    target.gallery_b_bts = ButterKnife.Finder.arrayOf(finder.findRequiredView(source, R.id
        .gallery_v_bt_1, "field 'gallery_b_bts'"), finder.findRequiredView(source, R.id
        .gallery_v_bt_2, "field 'gallery_b_bts'"), finder.findRequiredView(source, R.id
        .gallery_v_bt_3, "field 'gallery_b_bts'"));
  }

  /**
   * Clears every reference that inject set, including the six arrays, so the holder no longer
   * refers to the row's views. Any later use of these fields through the holder would find null.
   */
  @Override public void reset(T target) {
    target.top_lightgray_line = null;
    target.bottem_lightgray_line = null;
    target.user_rank_ll = null;
    target.user_rank_num = null;
    target.user_rank_num_far = null;
    target.user_rank_iv = null;
    target.user_rank_change = null;
    target.header_avatar_sdv = null;
    target.header_screen_name_anbtv = null;
    target.suggest_from_anrtv = null;
    target.no_instrest_iv = null;
    target.gallery_child_image_layout_gl = null;
    target.user_follow_parent_rl = null;
    target.worth_collect_rl = null;
    target.loading_pb = null;
    target.worth_collect_subscribe_tv = null;
    target.gallery_child_image_layout_gl_bg = null;
    target.gallery_child_image_fivs = null;
    target.gallery_child_image_fivs_bg = null;
    target.gallery_child_bts = null;
    target.gradient_views = null;
    target.gallery_child_tv_durations = null;
    target.gallery_fls = null;
    target.gallery_b_bts = null;
  }
}
