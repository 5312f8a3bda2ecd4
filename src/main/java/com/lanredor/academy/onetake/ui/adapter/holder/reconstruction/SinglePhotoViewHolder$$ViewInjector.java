/*
 * Fills the photo card holder's view fields from an inflated view and clears them again on reset.
 * inject runs the header injector first, so the header fields are set before the card's own. Every
 * lookup is required, so a layout missing any of these ids fails at inject instead of leaving a
 * field null. reset clears the same fields after the superclass has cleared its own.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the photo card's views (layout_discover_single_photo2) onto the holder, after the header
 * views its superclass's injector binds. The like and share buttons and the like icon are bound
 * to the ids the timeline card uses for them.
 */
public class SinglePhotoViewHolder$$ViewInjector<T extends SinglePhotoViewHolder> extends HeaderViewViewHolder$$ViewInjector<T> {
  /**
   * source is what the finder searches for the ids. The quoted strings only name the field in the
   * error that a failed lookup raises.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Each pair finds the view by id and then casts it to the field's declared type, so a view of
    // the wrong class fails in castView.
    view = finder.findRequiredView(source, R.id.animator_like_iv, "field 'animator_like_iv'");
    target.animator_like_iv = finder.castView(view, R.id.animator_like_iv, "field 'animator_like_iv'");
    view = finder.findRequiredView(source, R.id.like_button_layout_rl, "field 'mLikeButtonRLayout'");
    target.mLikeButtonRLayout = finder.castView(view, R.id.like_button_layout_rl, "field 'mLikeButtonRLayout'");
    view = finder.findRequiredView(source, R.id.icon_like_iv, "field 'mLikeImageVeiw'");
    target.mLikeImageVeiw = finder.castView(view, R.id.icon_like_iv, "field 'mLikeImageVeiw'");
    view = finder.findRequiredView(source, R.id.share_button_layout_rl, "field 'mShareButtonRLayout'");
    target.mShareButtonRLayout = finder.castView(view, R.id.share_button_layout_rl, "field 'mShareButtonRLayout'");
    view = finder.findRequiredView(source, R.id.photo_right_top_tv, "field 'photo_right_top_tv'");
    target.photo_right_top_tv = finder.castView(view, R.id.photo_right_top_tv, "field 'photo_right_top_tv'");
    view = finder.findRequiredView(source, R.id.player_video_right_bottom_iv, "field 'player_video_right_bottom_iv'");
    target.player_video_right_bottom_iv = finder.castView(view, R.id.player_video_right_bottom_iv, "field 'player_video_right_bottom_iv'");
    view = finder.findRequiredView(source, R.id.player_video_tvv, "field 'player_video_tvv'");
    target.player_video_tvv = finder.castView(view, R.id.player_video_tvv, "field 'player_video_tvv'");
    view = finder.findRequiredView(source, R.id.preview_sdv, "field 'preview_sdv'");
    target.preview_sdv = finder.castView(view, R.id.preview_sdv, "field 'preview_sdv'");
    view = finder.findRequiredView(source, R.id.timeline_tags_ll, "field 'timeline_tags_ll'");
    target.timeline_tags_ll = finder.castView(view, R.id.timeline_tags_ll, "field 'timeline_tags_ll'");
    view = finder.findRequiredView(source, R.id.timeline_tags_rv, "field 'timeline_tags_rv'");
    target.timeline_tags_rv = finder.castView(view, R.id.timeline_tags_rv, "field 'timeline_tags_rv'");
    view = finder.findRequiredView(source, R.id.video_layout_rl, "field 'video_layout_rl'");
    target.video_layout_rl = finder.castView(view, R.id.video_layout_rl, "field 'video_layout_rl'");
    view = finder.findRequiredView(source, R.id.video_progress_cpb, "field 'video_progress_cpb'");
    target.video_progress_cpb = finder.castView(view, R.id.video_progress_cpb, "field 'video_progress_cpb'");
    view = finder.findRequiredView(source, R.id.video_reset_iv, "field 'video_reset_iv'");
    target.video_reset_iv = finder.castView(view, R.id.video_reset_iv, "field 'video_reset_iv'");
  }

  @Override public void reset(T target) {
    // Nulling the fields drops the holder's references to the views once it is unbound.
    super.reset(target);

    target.animator_like_iv = null;
    target.mLikeButtonRLayout = null;
    target.mLikeImageVeiw = null;
    target.mShareButtonRLayout = null;
    target.photo_right_top_tv = null;
    target.player_video_right_bottom_iv = null;
    target.player_video_tvv = null;
    target.preview_sdv = null;
    target.timeline_tags_ll = null;
    target.timeline_tags_rv = null;
    target.video_layout_rl = null;
    target.video_progress_cpb = null;
    target.video_reset_iv = null;
  }
}
