/*
 * Binds the views of a PictureFragment layout to the fragment's fields through ButterKnife's
 * Injector contract, and clears them again. inject resolves each view id through the Finder
 * against source, casts it to the field's declared type and stores it on target. reset sets those
 * same fields back to null in the same order. The injector keeps no state of its own; everything
 * lives on the target, so inject must run before the fragment reads these fields, and after reset
 * they stay null until inject runs again.
 */
package com.lanredor.academy.onetake.ui.fragment.picture;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TimeLineVolumeView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PictureFragment$$ViewInjector <T extends PictureFragment> implements ButterKnife.Injector<T>{
  /**
   * Every assignment follows one pattern: findRequiredView resolves the id from source, and the
   * quoted field string is the label used in the failure message. Fields typed narrower than View
   * also pass through castView and an explicit cast. ButterKnife throws when an id is missing, and
   * a view of another type makes the cast fail. Because the steps run top to bottom, a failure
   * leaves the fields above it set and those below it unset. For example, a layout without
   * R.id.user_avatar stops inject after empty_view and nested_scroll_view are assigned.
   */
  @Override
  public void inject ( ButterKnife.Finder finder, T target, Object source ) {
    // Fields declared as plain View, such as empty_view, skip castView, since any found view
    // already fits the type; only the missing-id check applies to them.
    target.empty_view = (View) finder.findRequiredView ( source, R.id.empty_view, "field 'empty_view'" );
    // The view at this id must be a support-library NestedScrollView; a framework ScrollView here
    // would fail the cast.
    target.nested_scroll_view = (NestedScrollView) finder.castView ( (View) finder.findRequiredView ( source, R.id.nested_scroll_view, "field 'nested_scroll_view'" ), R.id
        .nested_scroll_view, "field 'nested_scroll_view'" );
    // user_avatar, user_name and similar fields use the app's own widget classes, so the layout
    // must declare those classes or their subclasses at these ids; a plain ImageView or TextView
    // there would fail.
    target.user_avatar = (AvatarFrameView) finder.castView ( (View) finder.findRequiredView ( source, R.id.user_avatar, "field 'user_avatar'" ), R.id.user_avatar, "field 'user_avatar'" );
    target.user_sync_logo = (ImageView) finder.castView ( (View) finder.findRequiredView ( source, R.id.user_sync_logo, "field 'user_sync_logo'" ), R.id.user_sync_logo, "field 'user_sync_logo'" );
    target.user_name = (AvenirNextRegularTextView) finder.castView ( (View) finder.findRequiredView ( source, R.id.user_name, "field 'user_name'" ), R.id.user_name, "field 'user_name'" );

    // Each lookup is independent of the others, so reordering these lines only changes which
    // fields are already set when an earlier lookup throws.
    target.location_iv = (ImageView) finder.castView ( (View) finder.findRequiredView ( source, R.id.location_iv, "field 'location_iv'" ), R.id.location_iv, "field 'location_iv'"  );
    // location_info_slv, like every StaticLayoutView field here, is cast to the app's
    // StaticLayoutView class, so any replacement widget in the layout must extend it.
    target.location_info_slv = (StaticLayoutView) finder.castView ( (View) finder.findRequiredView ( source, R.id.location_info_slv, "field 'location_info_slv'" ), R.id.location_info_slv, "field 'location_info_slv'"  );
    target.time_distance_ll = (LinearLayout) finder.castView ( (View) finder.findRequiredView ( source, R.id.time_distance_ll, "field 'time_distance_ll'" ), R.id.time_distance_ll, "field 'time_distance_ll'"  );
    target.user_time = (AvenirNextRegularTextView) finder.castView ( (View) finder.findRequiredView ( source, R.id.user_time, "field 'user_time'" ), R.id.user_time, "field 'user_time'" );
    target.location_distance_tv = (TextView) finder.castView ( (View) finder.findRequiredView ( source, R.id.location_distance_tv, "field 'location_distance_tv'" ), R.id.location_distance_tv, "field 'location_distance_tv'" );

    target.location_weather_empty_tv = (TextView) finder.castView ( (View) finder.findRequiredView ( source, R.id.location_weather_empty_tv, "field 'location_weather_empty_tv'" ), R.id.location_weather_empty_tv, "field 'location_weather_empty_tv'"  );
    target.location_weather_tv = (TextView) finder.castView ( (View) finder.findRequiredView ( source, R.id.location_weather_tv, "field 'location_weather_tv'" ), R.id.location_weather_tv, "field 'location_weather_tv'"  );
    target.location_time_tv = (TextView) finder.castView ( (View) finder.findRequiredView ( source, R.id.location_time_tv, "field 'location_time_tv'" ), R.id.location_time_tv, "field 'location_time_tv'"  );


    // The video container fields are typed as View, so any view class placed at video_layout_rl or
    // player_video_layout_fl passes without a type check.
    target.video_layout_rl = (View) finder.findRequiredView ( source, R.id.video_layout_rl, "field 'video_layout_rl'" );
    target.player_video_layout_fl = (View) finder.findRequiredView ( source, R.id.player_video_layout_fl, "field 'player_video_layout_fl'" );
    // Both player ids are required, so the layout must contain a TextureVideoView and a
    // JZVideoPlayerStandard at the same time, or inject throws here.
    target.player_video_tvv = (TextureVideoView) finder.castView ( (View) finder.findRequiredView ( source, R.id.player_video_tvv, "field 'player_video_tvv'" ), R.id
        .player_video_tvv, "field 'player_video_tvv'" );
    target.long_video_player = (JZVideoPlayerStandard) finder.castView ( (View) finder.findRequiredView ( source, R.id.long_video_player, "field 'long_video_player'" ), R.id
        .long_video_player, "field 'long_video_player'" );

    target.preview_sdv = (SimpleDraweeView) finder.castView ( (View) finder.findRequiredView ( source, R.id.preview_sdv, "field 'preview_sdv'" ), R.id.preview_sdv, "field 'preview_sdv'" );
    target.player_video_corner_ccv = (CircleCoverView) finder.castView ( (View) finder.findRequiredView ( source, R.id.player_video_corner_ccv, "field 'player_video_corner_ccv'" ), R.id
        .player_video_corner_ccv, "field 'player_video_corner_ccv'" );
    target.player_video_right_bottom_iv = (ImageView) finder.castView ( (View) finder.findRequiredView ( source, R.id.player_video_right_bottom_iv, "field 'player_video_right_bottom_iv'" ), R.id
        .player_video_right_bottom_iv, "field 'player_video_right_bottom_iv'" );
    target.photo_right_top_tv = (TextView) finder.castView ( (View) finder.findRequiredView ( source, R.id.photo_right_top_tv, "field 'photo_right_top_tv'" ), R.id.photo_right_top_tv, "field 'photo_right_top_tv'" );
    // video_progress_cpb must be the app's CircleProgressBar, while video_progress_pb further down
    // is bound as a plain View, so these two progress ids accept different widget types.
    target.video_progress_cpb = (CircleProgressBar) finder.castView ( (View) finder.findRequiredView ( source, R.id.video_progress_cpb, "field 'video_progress_cpb'" ), R.id.video_progress_cpb, "field 'video_progress_cpb'" );
    target.video_reset_iv = (ImageView) finder.castView ( (View) finder.findRequiredView ( source, R.id.video_reset_iv, "field 'video_reset_iv'" ), R.id.video_reset_iv, "field 'video_reset_iv'" );
    target.animator_like_iv = (ImageView) finder.castView ( (View) finder.findRequiredView ( source, R.id.animator_like_iv, "field 'animator_like_iv'" ), R.id.animator_like_iv, "field 'animator_like_iv'" );
    target.video_bottom_padding = (View) finder.findRequiredView ( source, R.id.video_bottom_padding, "field 'video_bottom_padding'" );
    target.title_info_sld = (StaticLayoutView) finder.castView ( (View) finder.findRequiredView ( source, R.id.title_info_sld, "field 'title_info_sld'" ), R.id.title_info_sld, "field 'title_info_sld'" );

    target.text_info_layout_fl = (View) finder.findRequiredView ( source, R.id.text_info_layout_fl, "field 'text_info_layout_fl'" );
    target.text_info_slv = (StaticLayoutView) finder.castView ( (View) finder.findRequiredView ( source, R.id.text_info_slv, "field 'text_info_slv'" ), R.id.text_info_slv, "field 'text_info_slv'" );
    target.video_bottom_middle_padding = (View) finder.findRequiredView ( source, R.id.video_bottom_middle_padding, "field 'video_bottom_middle_padding'" );
    target.album_layout_rl = (View) finder.findRequiredView ( source, R.id.album_layout_rl, "field 'album_layout_rl'" );
    target.album_iv = (ImageView) finder.castView ( (View) finder.findRequiredView ( source, R.id.album_iv, "field 'album_iv'" ), R.id.album_iv, "field 'album_iv'" );
    target.album_tv = (AvenirNextRegularTextView) finder.castView ( (View) finder.findRequiredView ( source, R.id.album_tv, "field 'album_tv'" ), R.id.album_tv, "field 'album_tv'" );
    target.like_layout_rl = (View) finder.findRequiredView ( source, R.id.like_layout_rl, "field 'like_layout_rl'" );

    // The comment area binds comment_slv_more on its own, separate from the three numbered comment
    // views that are collected into comment_slvs at the end.
    target.comment_layour_rl = (View) finder.findRequiredView ( source, R.id.comment_layour_rl, "field 'comment_layour_rl'" );
    target.comment_iv = (ImageView) finder.castView ( (View) finder.findRequiredView ( source, R.id.comment_iv, "field 'comment_iv'" ), R.id.comment_iv, "field 'comment_iv'" );
    target.comment_slv_more = (StaticLayoutView) finder.castView ( (View) finder.findRequiredView ( source, R.id.comment_slv_more, "field 'comment_slv_more'" ), R.id.comment_slv_more, "field 'comment_slv_more'" );
    target.likes_slv = (StaticLayoutView) finder.castView ( (View) finder.findRequiredView ( source, R.id.likes_slv, "field 'likes_slv'" ), R.id.likes_slv, "field 'likes_slv'" );
    target.likes_iv = (ImageView) finder.castView ( (View) finder.findRequiredView ( source, R.id.likes_iv, "field 'likes_iv'" ), R.id.likes_iv, "field 'likes_iv'" );

    // Within the interaction block the layout containers are bound as plain View, and only
    // icon_like_iv and more_iv must be ImageView instances.
    target.interaction_layout_ll = (View) finder.findRequiredView ( source, R.id.interaction_layout_ll, "field 'interaction_layout_ll'" );
    target.comment_button_layout_rl = (View) finder.findRequiredView ( source, R.id.comment_button_layout_rl, "field 'comment_button_layout_rl'" );
    target.like_button_layout_rl = (View) finder.findRequiredView ( source, R.id.like_button_layout_rl, "field 'like_button_layout_rl'" );
    target.icon_like_iv = (ImageView) finder.castView ( (View) finder.findRequiredView ( source, R.id.icon_like_iv, "field 'icon_like_iv'" ), R.id.icon_like_iv, "field 'icon_like_iv'" );

    target.share_button_layout_rl = (View) finder.findRequiredView ( source, R.id.share_button_layout_rl, "field 'share_button_layout_rl'" );
    target.more_iv = (ImageView) finder.castView ( (View) finder.findRequiredView ( source, R.id.more_iv, "field 'more_iv'" ), R.id.more_iv, "field 'more_iv'" );
    // worth_collect_rl is typed RelativeLayout, so this id needs a RelativeLayout or a subclass,
    // unlike the _rl containers above that are bound as plain View.
    target.worth_collect_rl = (RelativeLayout) finder.castView ( (View) finder.findRequiredView ( source, R.id.worth_collect_rl, "field 'worth_collect_rl'" ), R.id.worth_collect_rl, "field 'worth_collect_rl'" );
    target.loading_pb = (ProgressBar) finder.castView ( (View) finder.findRequiredView ( source, R.id.loading_pb, "field 'loading_pb'" ), R.id.loading_pb, "field 'loading_pb'" );
    target.worth_collect_subscribe_tv = (TextView) finder.castView ( (View) finder.findRequiredView ( source, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'" ), R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'" );

    target.bottom_info_layout_ll = (View) finder.findRequiredView ( source, R.id.bottom_info_layout_ll, "field 'bottom_info_layout_ll'" );
    target.timeline_tags_line = (View) finder.findRequiredView ( source, R.id.timeline_tags_line, "field 'timeline_tags_line'" );
    target.timeline_tags_ll = (LinearLayout) finder.castView ( (View) finder.findRequiredView ( source, R.id.timeline_tags_ll, "field 'timeline_tags_ll'" ), R.id.timeline_tags_ll, "field 'timeline_tags_ll'" );
    // timeline_tags_rv must be a support-library RecyclerView; a view of any other type at this id
    // makes the cast fail.
    target.timeline_tags_rv = (RecyclerView) finder.castView ( (View) finder.findRequiredView ( source, R.id.timeline_tags_rv, "field 'timeline_tags_rv'" ), R.id.timeline_tags_rv, "field 'timeline_tags_rv'" );
    // loading_cpb is stored as a plain View, whereas loading_pb above is a ProgressBar, so only
    // loading_pb is type-checked.
    target.loading_cpb = (View) finder.findRequiredView ( source, R.id.loading_cpb, "field 'loading_cpb'" );

    target.timeline_demal_line = (View) finder.findRequiredView ( source, R.id.timeline_demal_line, "field 'timeline_demal_line'" );
    // The timeline_demal group mixes a plain View divider with RelativeLayout, SimpleDraweeView
    // and AvenirNextRegularTextView fields, and each typed field must match its class in the
    // layout.
    target.timeline_demal_rl = (RelativeLayout) finder.castView ( (View) finder.findRequiredView ( source, R.id.timeline_demal_rl, "field 'timeline_demal_rl'" ), R.id.timeline_demal_rl, "field 'timeline_demal_rl'" );
    target.timeline_demal_sdv = (SimpleDraweeView) finder.castView ( (View) finder.findRequiredView ( source, R.id.timeline_demal_sdv, "field 'timeline_demal_sdv'" ), R.id.timeline_demal_sdv, "field 'timeline_demal_sdv'" );
    target.timeline_demal_tv = (AvenirNextRegularTextView) finder.castView ( (View) finder.findRequiredView ( source, R.id.timeline_demal_tv, "field 'timeline_demal_tv'" ), R.id.timeline_demal_tv, "field 'timeline_demal_tv'" );
    target.gray_line_view = (View) finder.findRequiredView ( source, R.id.gray_line_view, "field 'gray_line_view'" );

    target.instagram_button_ll = (LinearLayout) finder.castView ( (View) finder.findRequiredView ( source, R.id.instagram_button_ll, "field 'instagram_button_ll'" ), R.id.instagram_button_ll, "field 'instagram_button_ll'" );
    target.instagram_button_left_iv = (ImageView) finder.castView ( (View) finder.findRequiredView ( source, R.id.instagram_button_left_iv, "field 'instagram_button_left_iv'" ), R.id.instagram_button_left_iv, "field 'instagram_button_left_iv'" );
    target.instagram_button_right_tv = (TextView) finder.castView ( (View) finder.findRequiredView ( source, R.id.instagram_button_right_tv, "field 'instagram_button_right_tv'" ), R.id.instagram_button_right_tv, "field 'instagram_button_right_tv'" );
    // player_video_left_bottom_iv is typed TimeLineVolumeView, so the layout must place that
    // widget at this id; an ordinary ImageView there would fail the cast.
    target.player_video_left_bottom_iv = (TimeLineVolumeView) finder.castView ( (View) finder.findRequiredView ( source, R.id.player_video_left_bottom_iv, "field 'player_video_left_bottom_iv'" ), R.id.player_video_left_bottom_iv, "field 'player_video_left_bottom_iv'" );
    target.video_progress_pb = (View)finder.findRequiredView ( source, R.id.video_progress_pb, "field 'video_progress_pb'" );
    // The array takes its order from the ids: comment_slv_1 goes to index 0, comment_slv_2 to
    // index 1 and comment_slv_3 to index 2. All three lookups share the label field
    // 'comment_slvs', so a failure message names the array field rather than a numbered field.
    // These elements are cast directly to StaticLayoutView without going through castView.
    target.comment_slvs = ButterKnife.Finder.arrayOf ( new StaticLayoutView[]{ (StaticLayoutView) finder.findRequiredView ( source, R.id.comment_slv_1, "field 'comment_slvs'" ), (StaticLayoutView) finder.findRequiredView
        ( source, R.id.comment_slv_2, "field 'comment_slvs'" ), (StaticLayoutView) finder.findRequiredView ( source, R.id.comment_slv_3, "field 'comment_slvs'" ) } );
  }

  /**
   * Nulls every field that inject assigns, in the same order and including the comment_slvs array,
   * so the target drops its references into the view hierarchy. The fields read as null until the
   * next inject.
   */
  @Override
  public void reset ( T target ) {
    target.empty_view = null;
    target.nested_scroll_view = null;
    target.user_avatar = null;
    target.user_sync_logo = null;
    target.user_name = null;
    target.location_iv = null;
    target.location_info_slv = null;
    target.time_distance_ll = null;
    target.user_time = null;
    target.location_distance_tv = null;
    target.location_weather_empty_tv = null;
    target.location_weather_tv = null;
    target.location_time_tv = null;
    target.video_layout_rl = null;
    target.player_video_layout_fl = null;
    target.player_video_tvv = null;
    target.long_video_player = null;
    target.preview_sdv = null;
    target.player_video_corner_ccv = null;
    target.player_video_right_bottom_iv = null;
    target.photo_right_top_tv = null;
    target.video_progress_cpb = null;
    target.video_reset_iv = null;
    target.animator_like_iv = null;
    target.video_bottom_padding = null;
    target.title_info_sld = null;
    target.text_info_layout_fl = null;
    target.text_info_slv = null;
    target.video_bottom_middle_padding = null;
    target.album_layout_rl = null;
    target.album_iv = null;
    target.album_tv = null;
    target.like_layout_rl = null;
    target.comment_layour_rl = null;
    target.comment_iv = null;
    target.comment_slv_more = null;
    target.likes_slv = null;
    target.likes_iv = null;
    target.interaction_layout_ll = null;
    target.comment_button_layout_rl = null;
    target.like_button_layout_rl = null;
    target.icon_like_iv = null;
    target.share_button_layout_rl = null;
    target.more_iv = null;
    target.worth_collect_rl = null;
    target.loading_pb = null;
    target.worth_collect_subscribe_tv = null;
    target.bottom_info_layout_ll = null;
    target.timeline_tags_line = null;
    target.timeline_tags_ll = null;
    target.timeline_tags_rv = null;
    target.loading_cpb = null;
    target.timeline_demal_line = null;
    target.timeline_demal_rl = null;
    target.timeline_demal_sdv = null;
    target.timeline_demal_tv = null;
    target.gray_line_view = null;
    target.instagram_button_ll = null;
    target.instagram_button_left_iv = null;
    target.instagram_button_right_tv = null;
    target.player_video_left_bottom_iv = null;
    target.video_progress_pb = null;
    // Only the field reference is cleared; the array itself is not emptied, so anything else still
    // holding it keeps the three views.
    target.comment_slvs = null;
  }
}
