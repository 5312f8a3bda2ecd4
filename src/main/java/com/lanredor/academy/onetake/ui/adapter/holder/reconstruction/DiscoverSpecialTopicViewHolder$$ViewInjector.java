/*
 * Binds the view fields of a DiscoverSpecialTopicViewHolder to the views of its layout, and clears
 * them again. inject looks up each layout id in the source through the ButterKnife finder. Where
 * the field has a narrower type than View, it casts the found view. reset nulls the same thirteen
 * fields, so the holder stops holding its views.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Generic over T, so one injector serves the holder class and any subclass of it. Fields are
 * assigned directly, so the holder's fields cannot be private.
 */
public class DiscoverSpecialTopicViewHolder$$ViewInjector<T extends DiscoverSpecialTopicViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required. findRequiredView fails with an exception carrying the quoted field
     * description if an id is absent from source. A layout missing any of these thirteen ids
     * therefore breaks binding when the holder's constructor injects.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for all lookups. Each found view is stored in its field
        // before the next lookup overwrites the variable.
        View view;
        view = (View) finder.findRequiredView(source, R.id.preview_sdv, "field 'preview_sdv'");
        // castView checks the view against the field's type. A layout element of the wrong class
        // is reported with this id and description, instead of failing later at first use.
        target.preview_sdv = (SimpleDraweeView) finder.castView(view, R.id.preview_sdv, "field 'preview_sdv'");
        view = (View) finder.findRequiredView(source, R.id.player_video_tvv, "field 'player_video_tvv'");
        target.player_video_tvv = (TextureVideoView) finder.castView(view, R.id.player_video_tvv, "field 'player_video_tvv'");
        view = (View) finder.findRequiredView(source, R.id.long_video_player, "field 'long_video_player'");
        target.long_video_player = (JZVideoPlayerStandard) finder.castView(view, R.id.long_video_player, "field 'long_video_player'");
        view = (View) finder.findRequiredView(source, R.id.click_view, "field 'click_view'");
        // Fields declared as plain View need no cast and take the found view as it is.
        target.click_view = view;
        view = (View) finder.findRequiredView(source, R.id.article_banner_close, "field 'article_banner_close'");
        target.article_banner_close = view;
        view = (View) finder.findRequiredView(source, R.id.three_minutes_icon, "field 'three_minutes_icon'");
        target.three_minutes_icon = (SimpleDraweeView) finder.castView(view, R.id.three_minutes_icon, "field 'three_minutes_icon'");
        view = (View) finder.findRequiredView(source, R.id.three_minutes_author, "field 'three_minutes_author'");
        target.three_minutes_author = (TextView) finder.castView(view, R.id.three_minutes_author, "field 'three_minutes_author'");
        view = (View) finder.findRequiredView(source, R.id.three_minutes_device, "field 'three_minutes_device'");
        target.three_minutes_device = (TextView) finder.castView(view, R.id.three_minutes_device, "field 'three_minutes_device'");
        view = (View) finder.findRequiredView(source, R.id.three_minutes_desc, "field 'three_minutes_desc'");
        target.three_minutes_desc = (TextView) finder.castView(view, R.id.three_minutes_desc, "field 'three_minutes_desc'");
        view = (View) finder.findRequiredView(source, R.id.three_minutes_bt, "field 'three_minutes_bt'");
        target.three_minutes_bt = (TextView) finder.castView(view, R.id.three_minutes_bt, "field 'three_minutes_bt'");
        view = (View) finder.findRequiredView(source, R.id.discover_special_topic_card, "field 'discover_special_topic_card'");
        target.discover_special_topic_card = view;
        view = (View) finder.findRequiredView(source, R.id.video_layout_rl, "field 'video_layout_rl'");
        target.video_layout_rl = view;
        view = (View) finder.findRequiredView(source, R.id.ll_three_minutes_bt, "field 'll_three_minutes_bt'");
        target.ll_three_minutes_bt = view;
    }

    /**
     * Nulls exactly the fields inject set, in the same order. Any use of them after this and
     * before another inject sees null.
     */
    @Override
    public void reset(T target) {
        target.preview_sdv = null;
        target.player_video_tvv = null;
        target.long_video_player = null;
        target.click_view = null;
        target.article_banner_close = null;
        target.three_minutes_icon = null;
        target.three_minutes_author = null;
        target.three_minutes_device = null;
        target.three_minutes_desc = null;
        target.three_minutes_bt = null;
        target.discover_special_topic_card = null;
        target.video_layout_rl = null;
        target.ll_three_minutes_bt = null;
    }
}
