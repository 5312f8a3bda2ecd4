/*
 * Binds the views of the filter screen's layout to fields of a FilterActivity and later clears
 * them. inject looks up each resource id in the given source through the ButterKnife Finder, casts
 * the result where the field needs a narrower type, and assigns it straight to the activity's
 * field. reset writes null to the same fields, so the activity drops its references to the view
 * hierarchy. inject must run after the layout holding these ids exists in the source, and the
 * fields are only reliable between a completed inject and the following reset.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.FilterView;

/**
 * ButterKnife finds this injector by the target class's name plus the "$$ViewInjector" suffix, so
 * renaming FilterActivity or moving it to another package breaks the link. The bound on T lets the
 * injector also serve subclasses of FilterActivity. The fields are assigned directly, not by
 * reflection, so they must stay visible from this package.
 */
public class FilterActivity$$ViewInjector<T extends FilterActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup goes through the finder, which hides whether source is an Activity, a View or a
     * Dialog. For an activity, source is the activity itself. The assignments run one at a time in
     * the order written. If a lookup fails, the exception leaves the fields above it already set
     * and the ones below it untouched. A half-bound target should therefore not be used after
     * inject throws.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws an IllegalStateException naming the id and the description
        // string when the id is absent. castView turns a wrong view type into an exception that
        // carries the same description, not a bare ClassCastException. The explicit FilterView
        // cast only fixes the generic type that castView returns. If the view under
        // filter_surfaceview is any other class, the failure happens here, during binding, and not
        // later during rendering.
        target.mSurfaceView = (FilterView) finder.castView(finder.findRequiredView(source, R.id.filter_surfaceview, "field 'mSurfaceView'"), R.id.filter_surfaceview, "field 'mSurfaceView'");
        // castView is left out here because the field accepts the plain View that findRequiredView
        // returns. Any widget type carrying below_surface will bind without a type check. Changing
        // this field to a narrower type requires wrapping the lookup in castView as on the line
        // above.
        target.below_surface = finder.findRequiredView(source, R.id.below_surface, "field 'below_surface'");
        // The quoted description is used only in exception messages. It is kept equal to the field
        // name so a missing id points at the right field. If a field is renamed, its description
        // string here should change with it. Otherwise binding still works, but the error reports
        // the wrong field.
        target.filter_select_mode_global_rl = finder.findRequiredView(source, R.id.filter_select_mode_global_rl, "field 'filter_select_mode_global_rl'");
        target.filter_select_mode_current_rl = finder.findRequiredView(source, R.id.filter_select_mode_current_rl, "field 'filter_select_mode_current_rl'");
        // The global-mode and current-mode groups each bind a container, a text view and an image.
        // Only the text views go through castView. The rl and iv fields keep the general View
        // type, so they accept whatever view the layout puts under those ids.
        target.filter_select_mode_global_tv = finder.castView(finder.findRequiredView(source, R.id.filter_select_mode_global_tv, "field 'filter_select_mode_global_tv'"), R.id.filter_select_mode_global_tv, "field 'filter_select_mode_global_tv'");
        target.filter_select_mode_global_iv = finder.findRequiredView(source, R.id.filter_select_mode_global_iv, "field 'filter_select_mode_global_iv'");
        target.filter_select_mode_current_tv = finder.castView(finder.findRequiredView(source, R.id.filter_select_mode_current_tv, "field 'filter_select_mode_current_tv'"), R.id.filter_select_mode_current_tv, "field 'filter_select_mode_current_tv'");
        target.filter_select_mode_current_iv = finder.findRequiredView(source, R.id.filter_select_mode_current_iv, "field 'filter_select_mode_current_iv'");
        // The id and description are passed to castView a second time only so that a type mismatch
        // can be reported together with the field it was meant for. The lookup itself happens
        // once.
        target.video_filter_add_text_vs = finder.castView(finder.findRequiredView(source, R.id.video_filter_add_text_vs, "field 'video_filter_add_text_vs'"), R.id.video_filter_add_text_vs, "field 'video_filter_add_text_vs'");
        target.surface_click_view = finder.findRequiredView(source, R.id.surface_click_view, "field 'surface_click_view'");
        target.audio_trim_vs = finder.castView(finder.findRequiredView(source, R.id.audio_trim_vs, "field 'audio_trim_vs'"), R.id.audio_trim_vs, "field 'audio_trim_vs'");
        target.filter_alpha_view = finder.findRequiredView(source, R.id.filter_alpha_view, "field 'filter_alpha_view'");
        // This field and the list on the next line are both cast, so each must match its declared
        // field type in the layout. A layout change that swaps either widget class fails at
        // binding time here.
        target.iv_recyclerview_cache = finder.castView(finder.findRequiredView(source, R.id.iv_recyclerview_cache, "field 'iv_recyclerview_cache'"), R.id.iv_recyclerview_cache, "field 'iv_recyclerview_cache'");
        target.filter_list_recyclerview = finder.castView(finder.findRequiredView(source, R.id.filter_list_recyclerview, "field 'filter_list_recyclerview'"), R.id.filter_list_recyclerview, "field 'filter_list_recyclerview'");
        // Field names need not match ids. mTvSave is filled from R.id.filter_save, and the
        // description names the field, not the id. When searching the layout for what a field
        // holds, follow the R.id constant, not the field name.
        target.mTvSave = finder.castView(finder.findRequiredView(source, R.id.filter_save, "field 'mTvSave'"), R.id.filter_save, "field 'mTvSave'");
        // mIvBack is bound from R.id.back_iv and kept as an uncast View. Any clickable view type
        // under that id will do.
        target.mIvBack = finder.findRequiredView(source, R.id.back_iv, "field 'mIvBack'");
        target.save_bottom_effect = finder.castView(finder.findRequiredView(source, R.id.save_bottom_effect, "field 'save_bottom_effect'"), R.id.save_bottom_effect, "field 'save_bottom_effect'");
        target.filter_title_bar = finder.findRequiredView(source, R.id.filter_title_bar, "field 'filter_title_bar'");
        target.filter_effect_root_ll = finder.findRequiredView(source, R.id.filter_effect_root_ll, "field 'filter_effect_root_ll'");
        target.filter_filter_root_rl = finder.castView(finder.findRequiredView(source, R.id.filter_filter_root_rl, "field 'filter_filter_root_rl'"), R.id.filter_filter_root_rl, "field 'filter_filter_root_rl'");
        target.filter_rule_ll = finder.findRequiredView(source, R.id.filter_rule_ll, "field 'filter_rule_ll'");
        target.filter_stablize_rl = finder.findRequiredView(source, R.id.filter_stablize_rl, "field 'filter_stablize_rl'");
        // filter_stablize_cpb is bound with a type check, while the other filter_stablize_* views
        // on nearby lines are plain Views. If code on the activity side calls type-specific
        // methods on one of those plain fields, that field must first be switched to castView
        // here.
        target.filter_stablize_cpb = finder.castView(finder.findRequiredView(source, R.id.filter_stablize_cpb, "field 'filter_stablize_cpb'"), R.id.filter_stablize_cpb, "field 'filter_stablize_cpb'");
        target.filter_loop_root_rl = finder.findRequiredView(source, R.id.filter_loop_root_rl, "field 'filter_loop_root_rl'");
        target.custom_crop_View = finder.castView(finder.findRequiredView(source, R.id.custom_crop_View, "field 'custom_crop_View'"), R.id.custom_crop_View, "field 'custom_crop_View'");
        target.filter_tab_ll = finder.findRequiredView(source, R.id.filter_tab_ll, "field 'filter_tab_ll'");
        target.filter_stablize_ll = finder.findRequiredView(source, R.id.filter_stablize_ll, "field 'filter_stablize_ll'");
        target.filter_max_click_view = finder.findRequiredView(source, R.id.filter_max_click_view, "field 'filter_max_click_view'");
        target.filter_beauty_anim = finder.findRequiredView(source, R.id.filter_beauty_anim, "field 'filter_beauty_anim'");
        target.capture_filter_name_rl = finder.castView(finder.findRequiredView(source, R.id.capture_filter_name_rl, "field 'capture_filter_name_rl'"), R.id.capture_filter_name_rl, "field 'capture_filter_name_rl'");
        target.capture_filter_group_name_tv = finder.castView(finder.findRequiredView(source, R.id.capture_filter_group_name_tv, "field 'capture_filter_group_name_tv'"), R.id.capture_filter_group_name_tv, "field 'capture_filter_group_name_tv'");
        target.capture_filter_name_tv = finder.castView(finder.findRequiredView(source, R.id.capture_filter_name_tv, "field 'capture_filter_name_tv'"), R.id.capture_filter_name_tv, "field 'capture_filter_name_tv'");
        // The rotation control binds three separate views: a container, a text view and an image.
        // Each id must exist in the layout even when the rotation feature is hidden, because
        // findRequiredView allows no missing view.
        target.filter_effect_rotation_rotate90 = finder.findRequiredView(source, R.id.filter_effect_rotation_rotate90, "field 'filter_effect_rotation_rotate90'");
        target.filter_effect_rotation_rotate90_tv = finder.castView(finder.findRequiredView(source, R.id.filter_effect_rotation_rotate90_tv, "field 'filter_effect_rotation_rotate90_tv'"), R.id.filter_effect_rotation_rotate90_tv, "field 'filter_effect_rotation_rotate90_tv'");
        target.filter_effect_leak_detail = finder.findRequiredView(source, R.id.filter_effect_leak_detail, "field 'filter_effect_leak_detail'");
        target.filter_stablize_ra = finder.findRequiredView(source, R.id.filter_stablize_ra, "field 'filter_stablize_ra'");
        // The five leak views bind one after another with separate ids. If any one of them is
        // taken out of the layout, binding stops at that line. Every field after it then stays
        // unassigned.
        target.filter_effect_leak1 = finder.castView(finder.findRequiredView(source, R.id.filter_effect_leak1, "field 'filter_effect_leak1'"), R.id.filter_effect_leak1, "field 'filter_effect_leak1'");
        target.filter_effect_leak2 = finder.castView(finder.findRequiredView(source, R.id.filter_effect_leak2, "field 'filter_effect_leak2'"), R.id.filter_effect_leak2, "field 'filter_effect_leak2'");
        target.filter_effect_leak3 = finder.castView(finder.findRequiredView(source, R.id.filter_effect_leak3, "field 'filter_effect_leak3'"), R.id.filter_effect_leak3, "field 'filter_effect_leak3'");
        target.filter_effect_leak4 = finder.castView(finder.findRequiredView(source, R.id.filter_effect_leak4, "field 'filter_effect_leak4'"), R.id.filter_effect_leak4, "field 'filter_effect_leak4'");
        target.filter_effect_leak5 = finder.castView(finder.findRequiredView(source, R.id.filter_effect_leak5, "field 'filter_effect_leak5'"), R.id.filter_effect_leak5, "field 'filter_effect_leak5'");
        target.filter_effect_rotation_rotate90_iv = finder.castView(finder.findRequiredView(source, R.id.filter_effect_rotation_rotate90_iv, "field 'filter_effect_rotation_rotate90_iv'"), R.id.filter_effect_rotation_rotate90_iv, "field 'filter_effect_rotation_rotate90_iv'");
        // The icons along the bottom tabs are all cast. The move point on the line below is a
        // separate view, so moving it does not change the icons' bindings.
        target.filter_filter_icon_bottom = finder.castView(finder.findRequiredView(source, R.id.filter_filter_icon_bottom, "field 'filter_filter_icon_bottom'"), R.id.filter_filter_icon_bottom, "field 'filter_filter_icon_bottom'");
        target.filter_effect_icon_bottom = finder.castView(finder.findRequiredView(source, R.id.filter_effect_icon_bottom, "field 'filter_effect_icon_bottom'"), R.id.filter_effect_icon_bottom, "field 'filter_effect_icon_bottom'");
        target.filter_edit_icon_bottom = finder.castView(finder.findRequiredView(source, R.id.filter_edit_icon_bottom, "field 'filter_edit_icon_bottom'"), R.id.filter_edit_icon_bottom, "field 'filter_edit_icon_bottom'");
        target.filter_bottom_tab_move_point = finder.castView(finder.findRequiredView(source, R.id.filter_bottom_tab_move_point, "field 'filter_bottom_tab_move_point'"), R.id.filter_bottom_tab_move_point, "field 'filter_bottom_tab_move_point'");
        target.filter_tag_filter_iv = finder.castView(finder.findRequiredView(source, R.id.filter_tag_filter_iv, "field 'filter_tag_filter_iv'"), R.id.filter_tag_filter_iv, "field 'filter_tag_filter_iv'");
        target.filter_tag_effect_iv = finder.castView(finder.findRequiredView(source, R.id.filter_tag_effect_iv, "field 'filter_tag_effect_iv'"), R.id.filter_tag_effect_iv, "field 'filter_tag_effect_iv'");
        target.filter_tag_loop_iv = finder.castView(finder.findRequiredView(source, R.id.filter_tag_loop_iv, "field 'filter_tag_loop_iv'"), R.id.filter_tag_loop_iv, "field 'filter_tag_loop_iv'");
        // The fields from here down to the music split are each bound and cast from an id of the
        // same name. Changing the class of any of these layout elements needs a matching change to
        // the field's declared type in the activity, or castView throws.
        target.filter_view_stub = finder.castView(finder.findRequiredView(source, R.id.filter_view_stub, "field 'filter_view_stub'"), R.id.filter_view_stub, "field 'filter_view_stub'");
        target.filter_ruler_view_stub = finder.castView(finder.findRequiredView(source, R.id.filter_ruler_view_stub, "field 'filter_ruler_view_stub'"), R.id.filter_ruler_view_stub, "field 'filter_ruler_view_stub'");
        target.filter_crop_ccav_vs = finder.castView(finder.findRequiredView(source, R.id.filter_crop_ccav_vs, "field 'filter_crop_ccav_vs'"), R.id.filter_crop_ccav_vs, "field 'filter_crop_ccav_vs'");
        target.mirror_seek_bar_vs = finder.castView(finder.findRequiredView(source, R.id.mirror_seek_bar_vs, "field 'mirror_seek_bar_vs'"), R.id.mirror_seek_bar_vs, "field 'mirror_seek_bar_vs'");
        target.video_edit_parent_new_view_stub = finder.castView(finder.findRequiredView(source, R.id.video_edit_parent_new_view_stub, "field 'video_edit_parent_new_view_stub'"), R.id.video_edit_parent_new_view_stub, "field 'video_edit_parent_new_view_stub'");
        target.video_edit_text_parent_vs = finder.castView(finder.findRequiredView(source, R.id.video_edit_text_parent_vs, "field 'video_edit_text_parent_vs'"), R.id.video_edit_text_parent_vs, "field 'video_edit_text_parent_vs'");
        target.video_music_view_stub = finder.castView(finder.findRequiredView(source, R.id.video_music_view_stub, "field 'video_music_view_stub'"), R.id.video_music_view_stub, "field 'video_music_view_stub'");
        target.video_music_split_vs = finder.castView(finder.findRequiredView(source, R.id.video_music_split_vs, "field 'video_music_split_vs'"), R.id.video_music_split_vs, "field 'video_music_split_vs'");
        target.video_edit_add_vs = finder.castView(finder.findRequiredView(source, R.id.video_edit_add_vs, "field 'video_edit_add_vs'"), R.id.video_edit_add_vs, "field 'video_edit_add_vs'");
        target.video_edit_add_type_tv = finder.castView(finder.findRequiredView(source, R.id.video_edit_add_type_tv, "field 'video_edit_add_type_tv'"), R.id.video_edit_add_type_tv, "field 'video_edit_add_type_tv'");
        target.video_music_name_vs = finder.castView(finder.findRequiredView(source, R.id.video_music_name_vs, "field 'video_music_name_vs'"), R.id.video_music_name_vs, "field 'video_music_name_vs'");
        target.video_edit_remove_vs = finder.castView(finder.findRequiredView(source, R.id.video_edit_remove_vs, "field 'video_edit_remove_vs'"), R.id.video_edit_remove_vs, "field 'video_edit_remove_vs'");
        // text_move_left_right has no suffix in its name, so its id is the only clue to which
        // layout element it is. Look up that R.id in the layout to find its type.
        target.text_move_left_right = finder.castView(finder.findRequiredView(source, R.id.text_move_left_right, "field 'text_move_left_right'"), R.id.text_move_left_right, "field 'text_move_left_right'");
        target.video_add_text_control_vs = finder.castView(finder.findRequiredView(source, R.id.video_add_text_control_vs, "field 'video_add_text_control_vs'"), R.id.video_add_text_control_vs, "field 'video_add_text_control_vs'");
        // The slide bar is kept as a plain View, but its background view on the next line is cast.
        // The two can change class independently of each other.
        target.video_time_slide_bar = finder.findRequiredView(source, R.id.video_time_slide_bar, "field 'video_time_slide_bar'");
        target.video_time_slide_bar_backgroud_view = finder.castView(finder.findRequiredView(source, R.id.video_time_slide_bar_backgroud_view, "field 'video_time_slide_bar_backgroud_view'"), R.id.video_time_slide_bar_backgroud_view, "field 'video_time_slide_bar_backgroud_view'");
        // The cover view, the center line parent and the center area form the middle of the tab
        // strip. All three are plain Views and bind in this fixed order.
        target.filter_tab_bottom_cover_view = finder.findRequiredView(source, R.id.filter_tab_bottom_cover_view, "field 'filter_tab_bottom_cover_view'");
        target.filter_tab_center_line_parent = finder.findRequiredView(source, R.id.filter_tab_center_line_parent, "field 'filter_tab_center_line_parent'");
        target.filter_tab_center_area = finder.findRequiredView(source, R.id.filter_tab_center_area, "field 'filter_tab_center_area'");
        target.order_video_vs = finder.castView(finder.findRequiredView(source, R.id.order_video_vs, "field 'order_video_vs'"), R.id.order_video_vs, "field 'order_video_vs'");
        target.video_edit_effects_vs = finder.castView(finder.findRequiredView(source, R.id.video_edit_effects_vs, "field 'video_edit_effects_vs'"), R.id.video_edit_effects_vs, "field 'video_edit_effects_vs'");
        target.specific_combination_stub = finder.castView(finder.findRequiredView(source, R.id.specific_combination_stub, "field 'specific_combination_stub'"), R.id.specific_combination_stub, "field 'specific_combination_stub'");
        target.filter_loop_preview_ll = finder.castView(finder.findRequiredView(source, R.id.filter_loop_preview_ll, "field 'filter_loop_preview_ll'"), R.id.filter_loop_preview_ll, "field 'filter_loop_preview_ll'");
        target.filter_loop_toggle_ll = finder.findRequiredView(source, R.id.filter_loop_toggle_ll, "field 'filter_loop_toggle_ll'");
        // The loop toggle binds a plain container and then two cast children. The children's ids
        // must stay unique in the whole layout, because the finder returns the first match it
        // finds.
        target.filter_loop_toggle_img = finder.castView(finder.findRequiredView(source, R.id.filter_loop_toggle_img, "field 'filter_loop_toggle_img'"), R.id.filter_loop_toggle_img, "field 'filter_loop_toggle_img'");
        target.filter_loop_toggle_ancrt = finder.castView(finder.findRequiredView(source, R.id.filter_loop_toggle_ancrt, "field 'filter_loop_toggle_ancrt'"), R.id.filter_loop_toggle_ancrt, "field 'filter_loop_toggle_ancrt'");
        target.filter_stablize_iv = finder.castView(finder.findRequiredView(source, R.id.filter_stablize_iv, "field 'filter_stablize_iv'"), R.id.filter_stablize_iv, "field 'filter_stablize_iv'");
        // The unloop group and the loop group each bind a root or slider container and a gesture
        // view without casts. The paired fields must stay in step with ids that exist in the same
        // inflated layout.
        target.filter_unloop_root_rl = finder.findRequiredView(source, R.id.filter_unloop_root_rl, "field 'filter_unloop_root_rl'");
        target.filter_unloop_gesture = finder.findRequiredView(source, R.id.filter_unloop_gesture, "field 'filter_unloop_gesture'");
        target.filter_loop_gesture = finder.findRequiredView(source, R.id.filter_loop_gesture, "field 'filter_loop_gesture'");
        target.filter_unloop_slider_root_rl = finder.findRequiredView(source, R.id.filter_unloop_slider_root_rl, "field 'filter_unloop_slider_root_rl'");
        // The tag containers for filter, effect, loop and music are all cast. Only music binds its
        // icon next to its container. The other tags' icons are bound further up.
        target.stack_frame_switch_rl = finder.castView(finder.findRequiredView(source, R.id.stack_frame_switch_rl, "field 'stack_frame_switch_rl'"), R.id.stack_frame_switch_rl, "field 'stack_frame_switch_rl'");
        target.filter_tag_filter_rl = finder.castView(finder.findRequiredView(source, R.id.filter_tag_filter_rl, "field 'filter_tag_filter_rl'"), R.id.filter_tag_filter_rl, "field 'filter_tag_filter_rl'");
        target.filter_tag_effect_rl = finder.castView(finder.findRequiredView(source, R.id.filter_tag_effect_rl, "field 'filter_tag_effect_rl'"), R.id.filter_tag_effect_rl, "field 'filter_tag_effect_rl'");
        target.filter_tag_loop_rl = finder.castView(finder.findRequiredView(source, R.id.filter_tag_loop_rl, "field 'filter_tag_loop_rl'"), R.id.filter_tag_loop_rl, "field 'filter_tag_loop_rl'");
        target.filter_tag_music_rl = finder.castView(finder.findRequiredView(source, R.id.filter_tag_music_rl, "field 'filter_tag_music_rl'"), R.id.filter_tag_music_rl, "field 'filter_tag_music_rl'");
        target.filter_tag_music_iv = finder.castView(finder.findRequiredView(source, R.id.filter_tag_music_iv, "field 'filter_tag_music_iv'"), R.id.filter_tag_music_iv, "field 'filter_tag_music_iv'");
        target.filter_music_icon_bottom = finder.castView(finder.findRequiredView(source, R.id.filter_music_icon_bottom, "field 'filter_music_icon_bottom'"), R.id.filter_music_icon_bottom, "field 'filter_music_icon_bottom'");
        // The three title views are cast. If the title layout is shared through an include, the
        // included ids must still be reachable from source for these lookups to succeed.
        target.title_preview = finder.castView(finder.findRequiredView(source, R.id.title_preview, "field 'title_preview'"), R.id.title_preview, "field 'title_preview'");
        target.title_alert_out_time = finder.castView(finder.findRequiredView(source, R.id.title_alert_out_time, "field 'title_alert_out_time'"), R.id.title_alert_out_time, "field 'title_alert_out_time'");
        target.title_add_text = finder.castView(finder.findRequiredView(source, R.id.title_add_text, "field 'title_add_text'"), R.id.title_add_text, "field 'title_add_text'");
        target.filter_loop_slider_root_rl = finder.findRequiredView(source, R.id.filter_loop_slider_root_rl, "field 'filter_loop_slider_root_rl'");
        // filter_loop_slider_root_rll is a separate id from filter_loop_slider_root_rl on the line
        // above. The two fields differ only by the final letter, so check which R.id a change is
        // meant for.
        target.filter_loop_slider_root_rll = finder.findRequiredView(source, R.id.filter_loop_slider_root_rll, "field 'filter_loop_slider_root_rll'");
        target.filter_tab_like_filter_ll = finder.findRequiredView(source, R.id.filter_tab_like_filter_ll, "field 'filter_tab_like_filter_ll'");
        target.filter_group_name_rv = finder.castView(finder.findRequiredView(source, R.id.filter_group_name_rv, "field 'filter_group_name_rv'"), R.id.filter_group_name_rv, "field 'filter_group_name_rv'");
        target.filter_select_mode_rl = finder.findRequiredView(source, R.id.filter_select_mode_rl, "field 'filter_select_mode_rl'");
        // player_rl is the only player-related container bound here, and it is cast. The surface
        // view itself was bound first, at the top of inject.
        target.player_rl = finder.castView(finder.findRequiredView(source, R.id.player_rl, "field 'player_rl'"), R.id.player_rl, "field 'player_rl'");
        target.filter_current_clip_iv = finder.findRequiredView(source, R.id.filter_current_clip_iv, "field 'filter_current_clip_iv'");
        target.filter_missing_file_hint_rl = finder.findRequiredView(source, R.id.filter_missing_file_hint_rl, "field 'filter_missing_file_hint_rl'");
        target.video_music_volume_vs = finder.castView(finder.findRequiredView(source, R.id.video_music_volume_vs, "field 'video_music_volume_vs'"), R.id.video_music_volume_vs, "field 'video_music_volume_vs'");
        // This is the last lookup. Only after it returns is every field set, so code that reads
        // these fields must run after inject has completed.
        target.title_bg_view = finder.findRequiredView(source, R.id.title_bg_view, "field 'title_bg_view'");
    }

    /**
     * Writes null to every field that inject set, dropping the activity's references to the views.
     * After this, any read of these fields throws a NullPointerException until inject runs again.
     * reset never touches the finder or the source, so it works even after the layout is gone.
     */
    @Override public void reset(T target) {
        // The nulling follows the same field order as inject, which makes it easy to check that
        // each binding has a matching clear. A field added to inject without a line here would
        // keep its view after reset.
        target.mSurfaceView = null;
        target.below_surface = null;
        target.filter_select_mode_global_rl = null;
        target.filter_select_mode_current_rl = null;
        target.filter_select_mode_global_tv = null;
        target.filter_select_mode_global_iv = null;
        target.filter_select_mode_current_tv = null;
        target.filter_select_mode_current_iv = null;
        target.video_filter_add_text_vs = null;
        target.surface_click_view = null;
        target.audio_trim_vs = null;
        target.filter_alpha_view = null;
        target.iv_recyclerview_cache = null;
        target.filter_list_recyclerview = null;
        target.mTvSave = null;
        target.mIvBack = null;
        target.save_bottom_effect = null;
        target.filter_title_bar = null;
        target.filter_effect_root_ll = null;
        target.filter_filter_root_rl = null;
        target.filter_rule_ll = null;
        target.filter_stablize_rl = null;
        target.filter_stablize_cpb = null;
        target.filter_loop_root_rl = null;
        target.custom_crop_View = null;
        target.filter_tab_ll = null;
        target.filter_stablize_ll = null;
        target.filter_max_click_view = null;
        target.filter_beauty_anim = null;
        target.capture_filter_name_rl = null;
        target.capture_filter_group_name_tv = null;
        target.capture_filter_name_tv = null;
        target.filter_effect_rotation_rotate90 = null;
        target.filter_effect_rotation_rotate90_tv = null;
        target.filter_effect_leak_detail = null;
        target.filter_stablize_ra = null;
        target.filter_effect_leak1 = null;
        target.filter_effect_leak2 = null;
        target.filter_effect_leak3 = null;
        target.filter_effect_leak4 = null;
        target.filter_effect_leak5 = null;
        target.filter_effect_rotation_rotate90_iv = null;
        target.filter_filter_icon_bottom = null;
        target.filter_effect_icon_bottom = null;
        target.filter_edit_icon_bottom = null;
        target.filter_bottom_tab_move_point = null;
        target.filter_tag_filter_iv = null;
        target.filter_tag_effect_iv = null;
        target.filter_tag_loop_iv = null;
        target.filter_view_stub = null;
        target.filter_ruler_view_stub = null;
        target.filter_crop_ccav_vs = null;
        target.mirror_seek_bar_vs = null;
        target.video_edit_parent_new_view_stub = null;
        target.video_edit_text_parent_vs = null;
        target.video_music_view_stub = null;
        target.video_music_split_vs = null;
        target.video_edit_add_vs = null;
        target.video_edit_add_type_tv = null;
        target.video_music_name_vs = null;
        target.video_edit_remove_vs = null;
        target.text_move_left_right = null;
        target.video_add_text_control_vs = null;
        // The slide bar and its background view are cleared separately. Both must be re-bound
        // through inject before use, even though only one of them was cast.
        target.video_time_slide_bar = null;
        target.video_time_slide_bar_backgroud_view = null;
        target.filter_tab_bottom_cover_view = null;
        target.filter_tab_center_line_parent = null;
        target.filter_tab_center_area = null;
        target.order_video_vs = null;
        target.video_edit_effects_vs = null;
        target.specific_combination_stub = null;
        target.filter_loop_preview_ll = null;
        target.filter_loop_toggle_ll = null;
        target.filter_loop_toggle_img = null;
        target.filter_loop_toggle_ancrt = null;
        target.filter_stablize_iv = null;
        target.filter_unloop_root_rl = null;
        target.filter_unloop_gesture = null;
        target.filter_loop_gesture = null;
        target.filter_unloop_slider_root_rl = null;
        target.stack_frame_switch_rl = null;
        target.filter_tag_filter_rl = null;
        target.filter_tag_effect_rl = null;
        target.filter_tag_loop_rl = null;
        target.filter_tag_music_rl = null;
        target.filter_tag_music_iv = null;
        target.filter_music_icon_bottom = null;
        target.title_preview = null;
        target.title_alert_out_time = null;
        target.title_add_text = null;
        target.filter_loop_slider_root_rl = null;
        target.filter_loop_slider_root_rll = null;
        target.filter_tab_like_filter_ll = null;
        target.filter_group_name_rv = null;
        target.filter_select_mode_rl = null;
        target.player_rl = null;
        target.filter_current_clip_iv = null;
        target.filter_missing_file_hint_rl = null;
        target.video_music_volume_vs = null;
        // Clearing this last field completes reset, and no field bound in inject is left holding
        // its view.
        target.title_bg_view = null;
    }
}
