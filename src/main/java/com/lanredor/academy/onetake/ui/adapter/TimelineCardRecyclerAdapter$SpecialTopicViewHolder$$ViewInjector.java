/*
 * Binds the nine views of an article card onto SpecialTopicViewHolder: the user avatar and name,
 * the title and subtitle, a click area, a right icon, and a video preview with its player and
 * layout. The ButterKnife Finder finds each view under source, and castView converts it to its
 * field's type. reset clears all nine.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the Discover article card (layout_special_topic) onto the holder; each field is bound
 * to the id of its name.
 */
public class TimelineCardRecyclerAdapter$SpecialTopicViewHolder$$ViewInjector<T extends TimelineCardRecyclerAdapter.SpecialTopicViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The local is reused for every lookup. An id missing from layout_special_topic throws at that
    // lookup and leaves the fields after it unset.
    View view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'user_avatar'");
    target.user_avatar = finder.castView(view, R.id.user_avatar, "field 'user_avatar'");
    view = finder.findRequiredView(source, R.id.user_name_anrtv, "field 'user_name_anrtv'");
    target.user_name_anrtv = finder.castView(view, R.id.user_name_anrtv, "field 'user_name_anrtv'");
    view = finder.findRequiredView(source, R.id.article_title_anrtv, "field 'article_title_anrtv'");
    target.article_title_anrtv = finder.castView(view, R.id.article_title_anrtv, "field 'article_title_anrtv'");
    view = finder.findRequiredView(source, R.id.article_subtitle_anrtv, "field 'article_subtitle_anrtv'");
    target.article_subtitle_anrtv = finder.castView(view, R.id.article_subtitle_anrtv, "field 'article_subtitle_anrtv'");
    view = finder.findRequiredView(source, R.id.click_view, "field 'click_view'");
    target.click_view = finder.castView(view, R.id.click_view, "field 'click_view'");
    view = finder.findRequiredView(source, R.id.right_icon_iv, "field 'right_icon_iv'");
    target.right_icon_iv = finder.castView(view, R.id.right_icon_iv, "field 'right_icon_iv'");
    // player_video_tvv, preview_sdv and video_layout_rl share their ids and field names with the
    // single photo card's bindings.
    view = finder.findRequiredView(source, R.id.player_video_tvv, "field 'player_video_tvv'");
    target.player_video_tvv = finder.castView(view, R.id.player_video_tvv, "field 'player_video_tvv'");
    view = finder.findRequiredView(source, R.id.preview_sdv, "field 'preview_sdv'");
    target.preview_sdv = finder.castView(view, R.id.preview_sdv, "field 'preview_sdv'");
    view = finder.findRequiredView(source, R.id.video_layout_rl, "field 'video_layout_rl'");
    target.video_layout_rl = finder.castView(view, R.id.video_layout_rl, "field 'video_layout_rl'");
  }

  @Override public void reset(T target) {
    // Clears exactly the nine fields inject set, since this class has no superclass bindings to
    // clear.
    target.user_avatar = null;
    target.user_name_anrtv = null;
    target.article_title_anrtv = null;
    target.article_subtitle_anrtv = null;
    target.click_view = null;
    target.right_icon_iv = null;
    target.player_video_tvv = null;
    target.preview_sdv = null;
    target.video_layout_rl = null;
  }
}
