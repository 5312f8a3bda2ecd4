/*
 * ButterKnife injector for the article video row: inject looks up fifteen views by id in source
 * and assigns them to the holder, and reset sets the same fifteen to null. Fields typed as plain
 * View skip castView and accept any view class; the others are cast and fail at inject if the
 * layout declares a different class. The row binds both a TextureVideoView and a
 * JZVideoPlayerStandard, and because every lookup is required, the layout must hold both ids
 * whichever one is shown.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.TimeLineVolumeView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;

/**
 * Binds the @InjectView fields of VideoHolder by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class ArticleAdapter$VideoHolder$$ViewInjector<T extends ArticleAdapter.VideoHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // player_video_layout_fl, video_layout_rl and video_progress_pb are stored as plain View
        // without castView, so their class in the layout can change freely.
        target.player_video_layout_fl = (View) finder.findRequiredView(source, R.id.player_video_layout_fl, "field 'player_video_layout_fl'");
        target.player_video_tvv = (TextureVideoView) finder.castView((View) finder.findRequiredView(source, R.id.player_video_tvv, "field 'player_video_tvv'"), R.id.player_video_tvv, "field 'player_video_tvv'");
        target.long_video_player = (JZVideoPlayerStandard) finder.castView((View) finder.findRequiredView(source, R.id.long_video_player, "field 'long_video_player'"), R.id.long_video_player, "field 'long_video_player'");
        target.preview_sdv = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.preview_sdv, "field 'preview_sdv'"), R.id.preview_sdv, "field 'preview_sdv'");
        target.video_layout_rl = (View) finder.findRequiredView(source, R.id.video_layout_rl, "field 'video_layout_rl'");
        // Despite the _iv name, this field is bound as a TimeLineVolumeView; castView requires
        // that class, or a subclass, at this id.
        target.player_video_left_bottom_iv = (TimeLineVolumeView) finder.castView((View) finder.findRequiredView(source, R.id.player_video_left_bottom_iv, "field 'player_video_left_bottom_iv'"), R.id.player_video_left_bottom_iv, "field 'player_video_left_bottom_iv'");
        target.player_video_right_bottom_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.player_video_right_bottom_iv, "field 'player_video_right_bottom_iv'"), R.id.player_video_right_bottom_iv, "field 'player_video_right_bottom_iv'");
        target.video_progress_pb = (View) finder.findRequiredView(source, R.id.video_progress_pb, "field 'video_progress_pb'");
        target.article_video_author_slv = (StaticLayoutView) finder.castView((View) finder.findRequiredView(source, R.id.article_video_author_slv, "field 'article_video_author_slv'"), R.id.article_video_author_slv, "field 'article_video_author_slv'");
        target.animator_like_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.animator_like_iv, "field 'animator_like_iv'"), R.id.animator_like_iv, "field 'animator_like_iv'");
        target.video_progress_cpb = (CircleProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.video_progress_cpb, "field 'video_progress_cpb'"), R.id.video_progress_cpb, "field 'video_progress_cpb'");
        target.photo_right_top_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.photo_right_top_tv, "field 'photo_right_top_tv'"), R.id.photo_right_top_tv, "field 'photo_right_top_tv'");
        // The tag RecyclerView and its LinearLayout are both required, so a layout that drops the
        // tag strip fails here at bind time.
        target.timeline_tags_rv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.timeline_tags_rv, "field 'timeline_tags_rv'"), R.id.timeline_tags_rv, "field 'timeline_tags_rv'");
        target.timeline_tags_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.timeline_tags_ll, "field 'timeline_tags_ll'"), R.id.timeline_tags_ll, "field 'timeline_tags_ll'");
        target.video_reset_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.video_reset_iv, "field 'video_reset_iv'"), R.id.video_reset_iv, "field 'video_reset_iv'");
    }

    @Override
    public void reset(T target) {
        // Clears the same fifteen fields in the same order as inject; keep the two lists equal
        // when adding or removing a view.
        target.player_video_layout_fl = null;
        target.player_video_tvv = null;
        target.long_video_player = null;
        target.preview_sdv = null;
        target.video_layout_rl = null;
        target.player_video_left_bottom_iv = null;
        target.player_video_right_bottom_iv = null;
        target.video_progress_pb = null;
        target.article_video_author_slv = null;
        target.animator_like_iv = null;
        target.video_progress_cpb = null;
        target.photo_right_top_tv = null;
        target.timeline_tags_rv = null;
        target.timeline_tags_ll = null;
        target.video_reset_iv = null;
    }
}
