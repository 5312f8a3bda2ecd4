/*
 * Binds every injected view field of UserInfoHeadView to its view in the inflated layout, and
 * clears those fields again. inject looks up each id under the source object through the
 * ButterKnife finder. It converts the view to the field's declared type and stores it directly in
 * the target's package-private field. reset sets the same fields back to null.
 * UserInfoHeadView.init calls ButterKnife.inject(this) right after inflating its layout, so every
 * id looked up here must exist in that layout by then. Both methods cover the same fields, so a
 * field added to one needs a matching line in the other.
 */
package com.lanredor.academy.onetake.widgets.View;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Typed on T, which is UserInfoHeadView or a subclass, so the assignments below reach that class's
 * fields directly. It sits in the same package because those fields have no access modifier.
 */
public class UserInfoHeadView$$ViewInjector<T extends com.lanredor.academy.onetake.widgets.View.UserInfoHeadView> implements ButterKnife.Injector<T> {
    /**
     * Runs the lookups in field order. findRequiredView does not return null for a missing id; it
     * fails with an error carrying the quoted field description. A layout that lacks one of these
     * ids therefore stops injection at that line, and the fields after it stay unset.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Each pair of lines finds the view and
        // converts or stores it before the next lookup overwrites the variable.
        View view;
        view = finder.findRequiredView(source, R.id.user_info_head_parent_rl, "field 'user_info_head_parent_rl'");
        // castView converts the found view to the field's type. If the widget at this id in the
        // layout is of another class, the cast fails with an error naming the field instead of
        // storing a view of the wrong type.
        target.user_info_head_parent_rl = finder.castView(view, R.id.user_info_head_parent_rl, "field 'user_info_head_parent_rl'");
        view = finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
        target.header_avatar_sdv = finder.castView(view, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
        view = finder.findRequiredView(source, R.id.header_avatar_image_back2, "field 'header_avatar_image_back2'");
        // header_avatar_image_back2 is declared as a plain View, so the found view is stored
        // without castView. The same holds for every bare assignment in this method.
        target.header_avatar_image_back2 = view;
        view = finder.findRequiredView(source, R.id.header_avatar_image_back1, "field 'header_avatar_image_back1'");
        target.header_avatar_image_back1 = view;
        view = finder.findRequiredView(source, R.id.header_avatar_image_sdv, "field 'header_avatar_image_sdv'");
        target.header_avatar_image_sdv = finder.castView(view, R.id.header_avatar_image_sdv, "field 'header_avatar_image_sdv'");
        view = finder.findRequiredView(source, R.id.header_avatar_loading_pb, "field 'header_avatar_loading_pb'");
        target.header_avatar_loading_pb = finder.castView(view, R.id.header_avatar_loading_pb, "field 'header_avatar_loading_pb'");
        view = finder.findRequiredView(source, R.id.header_screen_name_amtv, "field 'header_screen_name_amtv'");
        target.header_screen_name_amtv = finder.castView(view, R.id.header_screen_name_amtv, "field 'header_screen_name_amtv'");
        view = finder.findRequiredView(source, R.id.user_signature_artv, "field 'user_signature_artv'");
        target.user_signature_artv = finder.castView(view, R.id.user_signature_artv, "field 'user_signature_artv'");
        view = finder.findRequiredView(source, R.id.user_coypright_artv, "field 'user_coypright_artv'");
        target.user_coypright_artv = finder.castView(view, R.id.user_coypright_artv, "field 'user_coypright_artv'");
        view = finder.findRequiredView(source, R.id.user_sync_logo, "field 'user_sync_logo'");
        target.user_sync_logo = finder.castView(view, R.id.user_sync_logo, "field 'user_sync_logo'");
        view = finder.findRequiredView(source, R.id.user_center_parent_ll, "field 'user_center_parent_ll'");
        target.user_center_parent_ll = finder.castView(view, R.id.user_center_parent_ll, "field 'user_center_parent_ll'");
        view = finder.findRequiredView(source, R.id.user_follow_parent_rl, "field 'user_follow_parent_rl'");
        target.user_follow_parent_rl = finder.castView(view, R.id.user_follow_parent_rl, "field 'user_follow_parent_rl'");
        view = finder.findRequiredView(source, R.id.user_following_layout_ll, "field 'user_following_layout_ll'");
        target.user_following_layout_ll = finder.castView(view, R.id.user_following_layout_ll, "field 'user_following_layout_ll'");
        // Here the id and the field name differ: the view with id user_follow_progress is stored
        // in layout_loading, which showFollowLoading and hideFollowLoading toggle. The description
        // string uses the field name, so errors point at the field.
        view = finder.findRequiredView(source, R.id.user_follow_progress, "field 'layout_loading'");
        target.layout_loading = view;
        view = finder.findRequiredView(source, R.id.user_following_num_amtv, "field 'user_following_num_amtv'");
        target.user_following_num_amtv = finder.castView(view, R.id.user_following_num_amtv, "field 'user_following_num_amtv'");
        view = finder.findRequiredView(source, R.id.user_follower_layout_ll, "field 'user_follower_layout_ll'");
        target.user_follower_layout_ll = finder.castView(view, R.id.user_follower_layout_ll, "field 'user_follower_layout_ll'");
        view = finder.findRequiredView(source, R.id.user_follower_num_amtv, "field 'user_follower_num_amtv'");
        target.user_follower_num_amtv = finder.castView(view, R.id.user_follower_num_amtv, "field 'user_follower_num_amtv'");
        view = finder.findRequiredView(source, R.id.user_following_anrtv, "field 'user_following_anrtv'");
        target.user_following_anrtv = finder.castView(view, R.id.user_following_anrtv, "field 'user_following_anrtv'");
        view = finder.findRequiredView(source, R.id.user_follower_anrtv, "field 'user_follower_anrtv'");
        target.user_follower_anrtv = finder.castView(view, R.id.user_follower_anrtv, "field 'user_follower_anrtv'");
        view = finder.findRequiredView(source, R.id.user_photos_layout_ll, "field 'user_photos_layout_ll'");
        target.user_photos_layout_ll = finder.castView(view, R.id.user_photos_layout_ll, "field 'user_photos_layout_ll'");
        view = finder.findRequiredView(source, R.id.user_picture_anrtv, "field 'user_picture_anrtv'");
        target.user_picture_anrtv = finder.castView(view, R.id.user_picture_anrtv, "field 'user_picture_anrtv'");
        view = finder.findRequiredView(source, R.id.user_picture_num_amtv, "field 'user_picture_num_amtv'");
        target.user_picture_num_amtv = finder.castView(view, R.id.user_picture_num_amtv, "field 'user_picture_num_amtv'");
        view = finder.findRequiredView(source, R.id.user_likes_layout_rl, "field 'user_likes_layout_rl'");
        target.user_likes_layout_rl = finder.castView(view, R.id.user_likes_layout_rl, "field 'user_likes_layout_rl'");
        // view_liking is another plain View. UserInfoHeadView always sets its visibility together
        // with user_likes_layout_rl.
        view = finder.findRequiredView(source, R.id.view_liking, "field 'view_liking'");
        target.view_liking = view;
        view = finder.findRequiredView(source, R.id.user_commend_num_amtv, "field 'user_commend_num_amtv'");
        target.user_commend_num_amtv = finder.castView(view, R.id.user_commend_num_amtv, "field 'user_commend_num_amtv'");
        view = finder.findRequiredView(source, R.id.user_info_map_parent_rl, "field 'user_info_map_parent_rl'");
        target.user_info_map_parent_rl = finder.castView(view, R.id.user_info_map_parent_rl, "field 'user_info_map_parent_rl'");
        // user_info_mapview is cast to MapView. init calls getMap on it straight after injection,
        // so it has to be bound by then.
        view = finder.findRequiredView(source, R.id.user_info_mapview, "field 'user_info_mapview'");
        target.user_info_mapview = finder.castView(view, R.id.user_info_mapview, "field 'user_info_mapview'");
        view = finder.findRequiredView(source, R.id.user_info_cover_view, "field 'user_info_cover_view'");
        target.user_info_cover_view = finder.castView(view, R.id.user_info_cover_view, "field 'user_info_cover_view'");
        view = finder.findRequiredView(source, R.id.user_info_travel_antv, "field 'user_info_travel_antv'");
        target.user_info_travel_antv = finder.castView(view, R.id.user_info_travel_antv, "field 'user_info_travel_antv'");
        view = finder.findRequiredView(source, R.id.header_user_chat_ll, "field 'header_user_chat_ll'");
        target.header_user_chat_ll = finder.castView(view, R.id.header_user_chat_ll, "field 'header_user_chat_ll'");
        view = finder.findRequiredView(source, R.id.user_chat_btn_anrtv, "field 'user_chat_btn_anrtv'");
        target.user_chat_btn_anrtv = finder.castView(view, R.id.user_chat_btn_anrtv, "field 'user_chat_btn_anrtv'");
        view = finder.findRequiredView(source, R.id.user_follow_rl, "field 'user_follow_rl'");
        target.user_follow_rl = finder.castView(view, R.id.user_follow_rl, "field 'user_follow_rl'");
        view = finder.findRequiredView(source, R.id.user_follow_btn_rl, "field 'user_follow_btn_rl'");
        target.user_follow_btn_rl = finder.castView(view, R.id.user_follow_btn_rl, "field 'user_follow_btn_rl'");
        view = finder.findRequiredView(source, R.id.user_follow_btn_iv, "field 'user_follow_btn_iv'");
        target.user_follow_btn_iv = finder.castView(view, R.id.user_follow_btn_iv, "field 'user_follow_btn_iv'");
        view = finder.findRequiredView(source, R.id.user_follow_btn_anrtv, "field 'user_follow_btn_anrtv'");
        target.user_follow_btn_anrtv = finder.castView(view, R.id.user_follow_btn_anrtv, "field 'user_follow_btn_anrtv'");
        view = finder.findRequiredView(source, R.id.user_info_loading_pb, "field 'user_info_loading_pb'");
        target.user_info_loading_pb = finder.castView(view, R.id.user_info_loading_pb, "field 'user_info_loading_pb'");
        view = finder.findRequiredView(source, R.id.user_info_retry_btn_iv, "field 'user_info_retry_btn_iv'");
        target.user_info_retry_btn_iv = finder.castView(view, R.id.user_info_retry_btn_iv, "field 'user_info_retry_btn_iv'");
        view = finder.findRequiredView(source, R.id.photo_no_data_anrtv, "field 'photo_no_data_anrtv'");
        target.photo_no_data_anrtv = finder.castView(view, R.id.photo_no_data_anrtv, "field 'photo_no_data_anrtv'");
        view = finder.findRequiredView(source, R.id.user_info_content_type_layout, "field 'user_info_content_type_layout'");
        target.user_info_content_type_layout = finder.castView(view, R.id.user_info_content_type_layout, "field 'user_info_content_type_layout'");
        // This is the last lookup. v_user_following_layout is hidden together with the following
        // counter by hideUserFollowing.
        view = finder.findRequiredView(source, R.id.v_user_following_layout, "field 'v_user_following_layout'");
        target.v_user_following_layout = view;
    }

    /**
     * Drops every reference that inject set, in the same order, so the target no longer holds its
     * child views. After this, any UserInfoHeadView method that reads these fields would see null.
     */
    @Override
    public void reset(T target) {
        target.user_info_head_parent_rl = null;
        target.header_avatar_sdv = null;
        target.header_avatar_image_back2 = null;
        target.header_avatar_image_back1 = null;
        target.header_avatar_image_sdv = null;
        target.header_avatar_loading_pb = null;
        target.header_screen_name_amtv = null;
        target.user_signature_artv = null;
        target.user_coypright_artv = null;
        target.user_sync_logo = null;
        target.user_center_parent_ll = null;
        target.user_follow_parent_rl = null;
        target.user_following_layout_ll = null;
        target.layout_loading = null;
        target.user_following_num_amtv = null;
        target.user_follower_layout_ll = null;
        target.user_follower_num_amtv = null;
        target.user_following_anrtv = null;
        target.user_follower_anrtv = null;
        target.user_photos_layout_ll = null;
        target.user_picture_anrtv = null;
        target.user_picture_num_amtv = null;
        target.user_likes_layout_rl = null;
        target.view_liking = null;
        target.user_commend_num_amtv = null;
        target.user_info_map_parent_rl = null;
        target.user_info_mapview = null;
        target.user_info_cover_view = null;
        target.user_info_travel_antv = null;
        target.header_user_chat_ll = null;
        target.user_chat_btn_anrtv = null;
        target.user_follow_rl = null;
        target.user_follow_btn_rl = null;
        target.user_follow_btn_iv = null;
        target.user_follow_btn_anrtv = null;
        target.user_info_loading_pb = null;
        target.user_info_retry_btn_iv = null;
        target.photo_no_data_anrtv = null;
        target.user_info_content_type_layout = null;
        target.v_user_following_layout = null;
    }
}
