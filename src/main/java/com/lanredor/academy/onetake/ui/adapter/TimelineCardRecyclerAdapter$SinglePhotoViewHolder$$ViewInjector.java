/*
 * Extends the header injector so that one call binds both the shared header views of a timeline
 * card and the views of a single photo or video card. inject first lets the superclass bind its
 * fields. It then looks up twenty-one more ids under source through the ButterKnife Finder,
 * keeping each in a reused local and passing it through castView to the field's type. reset
 * mirrors this, clearing the superclass fields first and then setting the same twenty-one fields
 * to null. Every id listed must exist in the card layout, or the bind throws at that id.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the Discover photo card's views (layout_discover_single_photo) onto the holder, after the
 * header views its superclass's injector binds. The like and share buttons and the like icon are
 * bound to the ids the timeline card uses for them.
 */
public class TimelineCardRecyclerAdapter$SinglePhotoViewHolder$$ViewInjector<T extends TimelineCardRecyclerAdapter.SinglePhotoViewHolder> extends TimelineCardRecyclerAdapter$HeaderViewViewHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Header fields are bound before any card field, so if a header id is missing, the exception
    // leaves every field below untouched.
    super.inject(finder, target, source);

    // Each lookup is stored in this local first, so that castView can check it against the same id
    // and field description used to find it.
    View view;
    view = finder.findRequiredView(source, R.id.avatar_name_parent_rl, "field 'avatar_name_parent_rl'");
    target.avatar_name_parent_rl = finder.castView(view, R.id.avatar_name_parent_rl, "field 'avatar_name_parent_rl'");
    view = finder.findRequiredView(source, R.id.single_photo_card, "field 'single_photo_card'");
    target.single_photo_card = finder.castView(view, R.id.single_photo_card, "field 'single_photo_card'");
    view = finder.findRequiredView(source, R.id.video_layout_rl, "field 'video_layout_rl'");
    target.video_layout_rl = finder.castView(view, R.id.video_layout_rl, "field 'video_layout_rl'");
    // preview_sdv, player_video_tvv and video_layout_rl use the same ids as the article card's
    // injector, so both layouts must define them under these names.
    view = finder.findRequiredView(source, R.id.preview_sdv, "field 'preview_sdv'");
    target.preview_sdv = finder.castView(view, R.id.preview_sdv, "field 'preview_sdv'");
    view = finder.findRequiredView(source, R.id.player_video_tvv, "field 'player_video_tvv'");
    target.player_video_tvv = finder.castView(view, R.id.player_video_tvv, "field 'player_video_tvv'");
    // The card layout must carry both player views, player_video_tvv and long_video_player, since
    // both are required here.
    view = finder.findRequiredView(source, R.id.long_video_player, "field 'long_video_player'");
    target.long_video_player = finder.castView(view, R.id.long_video_player, "field 'long_video_player'");
    view = finder.findRequiredView(source, R.id.player_video_left_bottom_iv, "field 'player_video_left_bottom_iv'");
    target.player_video_left_bottom_iv = finder.castView(view, R.id.player_video_left_bottom_iv, "field 'player_video_left_bottom_iv'");
    view = finder.findRequiredView(source, R.id.player_video_right_bottom_iv, "field 'player_video_right_bottom_iv'");
    target.player_video_right_bottom_iv = finder.castView(view, R.id.player_video_right_bottom_iv, "field 'player_video_right_bottom_iv'");
    view = finder.findRequiredView(source, R.id.animator_like_iv, "field 'animator_like_iv'");
    target.animator_like_iv = finder.castView(view, R.id.animator_like_iv, "field 'animator_like_iv'");
    view = finder.findRequiredView(source, R.id.video_reset_iv, "field 'video_reset_iv'");
    target.video_reset_iv = finder.castView(view, R.id.video_reset_iv, "field 'video_reset_iv'");
    // Two progress views are required, video_progress_cpb and video_progress_pb, and each is cast
    // to its own field's type.
    view = finder.findRequiredView(source, R.id.video_progress_cpb, "field 'video_progress_cpb'");
    target.video_progress_cpb = finder.castView(view, R.id.video_progress_cpb, "field 'video_progress_cpb'");
    view = finder.findRequiredView(source, R.id.video_progress_pb, "field 'video_progress_pb'");
    target.video_progress_pb = finder.castView(view, R.id.video_progress_pb, "field 'video_progress_pb'");
    view = finder.findRequiredView(source, R.id.photo_right_top_tv, "field 'photo_right_top_tv'");
    target.photo_right_top_tv = finder.castView(view, R.id.photo_right_top_tv, "field 'photo_right_top_tv'");
    view = finder.findRequiredView(source, R.id.video_bottom_padding, "field 'video_bottom_padding'");
    target.video_bottom_padding = finder.castView(view, R.id.video_bottom_padding, "field 'video_bottom_padding'");
    view = finder.findRequiredView(source, R.id.title_info_sld, "field 'title_info_sld'");
    target.title_info_sld = finder.castView(view, R.id.title_info_sld, "field 'title_info_sld'");
    view = finder.findRequiredView(source, R.id.tags_top_padding, "field 'tags_top_padding'");
    target.tags_top_padding = finder.castView(view, R.id.tags_top_padding, "field 'tags_top_padding'");
    view = finder.findRequiredView(source, R.id.timeline_tags_ll, "field 'timeline_tags_ll'");
    target.timeline_tags_ll = finder.castView(view, R.id.timeline_tags_ll, "field 'timeline_tags_ll'");
    view = finder.findRequiredView(source, R.id.timeline_tags_rv, "field 'timeline_tags_rv'");
    target.timeline_tags_rv = finder.castView(view, R.id.timeline_tags_rv, "field 'timeline_tags_rv'");
    // From here on the field names differ from the ids: like_button_layout_rl fills
    // mLikeButtonRLayout, icon_like_iv fills mLikeImageVeiw and share_button_layout_rl fills
    // mShareButtonRLayout. The quoted description carries the field name, so an error names the
    // field rather than the id.
    view = finder.findRequiredView(source, R.id.like_button_layout_rl, "field 'mLikeButtonRLayout'");
    target.mLikeButtonRLayout = finder.castView(view, R.id.like_button_layout_rl, "field 'mLikeButtonRLayout'");
    view = finder.findRequiredView(source, R.id.icon_like_iv, "field 'mLikeImageVeiw'");
    target.mLikeImageVeiw = finder.castView(view, R.id.icon_like_iv, "field 'mLikeImageVeiw'");
    view = finder.findRequiredView(source, R.id.share_button_layout_rl, "field 'mShareButtonRLayout'");
    target.mShareButtonRLayout = finder.castView(view, R.id.share_button_layout_rl, "field 'mShareButtonRLayout'");
  }

  @Override public void reset(T target) {
    // Header fields are cleared first, as in inject. The order does not change the result, since
    // each step only writes null.
    super.reset(target);

    target.avatar_name_parent_rl = null;
    target.single_photo_card = null;
    target.video_layout_rl = null;
    target.preview_sdv = null;
    target.player_video_tvv = null;
    target.long_video_player = null;
    target.player_video_left_bottom_iv = null;
    target.player_video_right_bottom_iv = null;
    target.animator_like_iv = null;
    target.video_reset_iv = null;
    target.video_progress_cpb = null;
    target.video_progress_pb = null;
    target.photo_right_top_tv = null;
    target.video_bottom_padding = null;
    target.title_info_sld = null;
    target.tags_top_padding = null;
    target.timeline_tags_ll = null;
    target.timeline_tags_rv = null;
    // The renamed fields are cleared under their field names, matching inject.
    target.mLikeButtonRLayout = null;
    target.mLikeImageVeiw = null;
    target.mShareButtonRLayout = null;
  }
}
