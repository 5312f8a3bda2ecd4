/*
 * Binds the views of one suggested-user row into a SuggestUsersViewHolder and later clears them
 * again, through ButterKnife's Injector contract. inject looks up each required view by resource
 * id in the given source and stores it on the holder, casting it first when the holder field is
 * narrower than View. reset sets each of those fields back to null. The holder's constructor calls
 * ButterKnife.inject on its item view before it touches any of these fields, so that call must
 * come first. Each group of three numbered ids is packed into an array in order, and the holder
 * pairs index k across those arrays as one thumbnail cell.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;

/**
 * Writes straight into the holder's package-visible fields, so this class must stay in the
 * holder's package and use the holder's exact field names.
 */
public class SuggestUsersViewHolder$$ViewInjector<T extends SuggestUsersViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every view is looked up eagerly, and findRequiredView throws when an id is absent from source.
   * The quoted text names the holder field in that failure message, so a layout that lacks any of
   * these ids stops binding at the first missing one.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields declared as plain View need no cast, so the found view is assigned as it is.
    view = finder.findRequiredView(source, R.id.top_lightgray_line, "field 'top_lightgray_line'");
    target.top_lightgray_line = view;
    view = finder.findRequiredView(source, R.id.bottem_lightgray_line, "field 'bottem_lightgray_line'");
    target.bottem_lightgray_line = view;
    view = finder.findRequiredView(source, R.id.user_rank_ll, "field 'user_rank_ll'");
    target.user_rank_ll = view;
    view = finder.findRequiredView(source, R.id.user_rank_num, "field 'user_rank_num'");
    // castView converts the found view to the field's declared type, here a text view subclass. If
    // the layout holds a view of another type under this id, it throws with the same field
    // description.
    target.user_rank_num = finder.castView(view, R.id.user_rank_num, "field 'user_rank_num'");
    view = finder.findRequiredView(source, R.id.user_rank_num_far, "field 'user_rank_num_far'");
    target.user_rank_num_far = finder.castView(view, R.id.user_rank_num_far, "field 'user_rank_num_far'");
    view = finder.findRequiredView(source, R.id.user_rank_iv, "field 'user_rank_iv'");
    target.user_rank_iv = finder.castView(view, R.id.user_rank_iv, "field 'user_rank_iv'");
    view = finder.findRequiredView(source, R.id.user_rank_change, "field 'user_rank_change'");
    target.user_rank_change = finder.castView(view, R.id.user_rank_change, "field 'user_rank_change'");
    view = finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
    target.header_avatar_sdv = finder.castView(view, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
    view = finder.findRequiredView(source, R.id.header_screen_name_anbtv, "field 'header_screen_name_anbtv'");
    target.header_screen_name_anbtv = finder.castView(view, R.id.header_screen_name_anbtv, "field 'header_screen_name_anbtv'");
    view = finder.findRequiredView(source, R.id.suggest_from_anrtv, "field 'suggest_from_anrtv'");
    target.suggest_from_anrtv = finder.castView(view, R.id.suggest_from_anrtv, "field 'suggest_from_anrtv'");
    view = finder.findRequiredView(source, R.id.no_instrest_iv, "field 'no_instrest_iv'");
    target.no_instrest_iv = finder.castView(view, R.id.no_instrest_iv, "field 'no_instrest_iv'");
    view = finder.findRequiredView(source, R.id.gallery_child_image_layout_gl, "field 'gallery_child_image_layout_gl'");
    target.gallery_child_image_layout_gl = finder.castView(view, R.id.gallery_child_image_layout_gl, "field 'gallery_child_image_layout_gl'");
    view = finder.findRequiredView(source, R.id.gallery_child_image_layout_gl_bg, "field 'gallery_child_image_layout_gl_bg'");
    target.gallery_child_image_layout_gl_bg = finder.castView(view, R.id.gallery_child_image_layout_gl_bg, "field 'gallery_child_image_layout_gl_bg'");
    view = finder.findRequiredView(source, R.id.worth_collect_rl, "field 'worth_collect_rl'");
    target.worth_collect_rl = finder.castView(view, R.id.worth_collect_rl, "field 'worth_collect_rl'");
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    target.loading_pb = finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
    view = finder.findRequiredView(source, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'");
    target.worth_collect_subscribe_tv = finder.castView(view, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'");
    // Array fields are filled from three ids in a fixed order, so index 0 holds the _1 view, index
    // 1 the _2 view and index 2 the _3 view. The holder loops over exactly three cells and uses
    // the same index across these arrays, for example pairing thumbnail 1 with its background,
    // duration label and button views.
    target.gallery_child_image_fivs = ButterKnife.Finder.arrayOf(finder.<FrameImageView>findRequiredView(source, R.id.gallery_child_image_fiv_1, "field 'gallery_child_image_fivs'"), finder.<FrameImageView>findRequiredView(source, R.id.gallery_child_image_fiv_2, "field 'gallery_child_image_fivs'"), finder.<FrameImageView>findRequiredView(source, R.id.gallery_child_image_fiv_3, "field 'gallery_child_image_fivs'"));
    target.gallery_child_image_fivs_bg = ButterKnife.Finder.arrayOf(finder.<ImageView>findRequiredView(source, R.id.gallery_child_image_fiv_1_bg, "field 'gallery_child_image_fivs_bg'"), finder.<ImageView>findRequiredView(source, R.id.gallery_child_image_fiv_2_bg, "field 'gallery_child_image_fivs_bg'"), finder.<ImageView>findRequiredView(source, R.id.gallery_child_image_fiv_3_bg, "field 'gallery_child_image_fivs_bg'"));
    target.gallery_child_bts = ButterKnife.Finder.arrayOf(finder.<View>findRequiredView(source, R.id.gallery_child_bt_1, "field 'gallery_child_bts'"), finder.<View>findRequiredView(source, R.id.gallery_child_bt_2, "field 'gallery_child_bts'"), finder.<View>findRequiredView(source, R.id.gallery_child_bt_3, "field 'gallery_child_bts'"));
    target.gradient_views = ButterKnife.Finder.arrayOf(finder.<View>findRequiredView(source, R.id.gradient_view_1, "field 'gradient_views'"), finder.<View>findRequiredView(source, R.id.gradient_view_2, "field 'gradient_views'"), finder.<View>findRequiredView(source, R.id.gradient_view_3, "field 'gradient_views'"));
    target.gallery_child_tv_durations = ButterKnife.Finder.arrayOf(finder.<TextView>findRequiredView(source, R.id.gallery_child_tv_duration_1, "field 'gallery_child_tv_durations'"), finder.<TextView>findRequiredView(source, R.id.gallery_child_tv_duration_2, "field 'gallery_child_tv_durations'"), finder.<TextView>findRequiredView(source, R.id.gallery_child_tv_duration_3, "field 'gallery_child_tv_durations'"));
    target.gallery_fls = ButterKnife.Finder.arrayOf(finder.<View>findRequiredView(source, R.id.gallery_fl_1, "field 'gallery_fls'"), finder.<View>findRequiredView(source, R.id.gallery_fl_2, "field 'gallery_fls'"), finder.<View>findRequiredView(source, R.id.gallery_fl_3, "field 'gallery_fls'"));
    target.gallery_b_bts = ButterKnife.Finder.arrayOf(finder.<View>findRequiredView(source, R.id.gallery_v_bt_1, "field 'gallery_b_bts'"), finder.<View>findRequiredView(source, R.id.gallery_v_bt_2, "field 'gallery_b_bts'"), finder.<View>findRequiredView(source, R.id.gallery_v_bt_3, "field 'gallery_b_bts'"));
  }

  /**
   * Drops every reference that inject set, so an unbound holder keeps no views alive. A field
   * added to inject needs a matching null assignment here.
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
    target.gallery_child_image_layout_gl_bg = null;
    target.worth_collect_rl = null;
    target.loading_pb = null;
    target.worth_collect_subscribe_tv = null;
    target.gallery_child_image_fivs = null;
    target.gallery_child_image_fivs_bg = null;
    target.gallery_child_bts = null;
    target.gradient_views = null;
    target.gallery_child_tv_durations = null;
    target.gallery_fls = null;
    target.gallery_b_bts = null;
  }
}
