/*
 * Binds LongVideoSelectActivity's 23 view fields from the inflated layout. inject looks up each id
 * with findRequiredView, which fails when the id is missing, and castView checks each found view
 * against the field's type. The quoted strings name the field only for those error messages. reset
 * sets the same 23 fields back to null. Unlike the drafts binder, no click listeners are attached
 * here.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.FilterView;
import com.lanredor.academy.onetake.widgets.Button.VideoPlayerButton;
import com.lanredor.academy.onetake.widgets.LinearLayout.BottomImageCenterTextLayout;
import com.lanredor.academy.onetake.widgets.longvideo.GestureRecyclerView;
import com.lanredor.academy.onetake.widgets.title.LocalVideoTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

public class LongVideoSelectActivity$$ViewInjector<T extends LongVideoSelectActivity> implements ButterKnife.Injector<T> {
    /**
     * Lookups run in the order shown; the first missing id stops injection, so fields before it
     * are set and fields after it stay unset.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The field mSurfaceView is bound to the filter_surfaceview id, so the field name and id
        // differ, and renaming either side must keep this pair in step.
        target.mSurfaceView = (FilterView) finder.castView((View) finder.findRequiredView(source, R.id.filter_surfaceview, "field 'mSurfaceView'"), R.id.filter_surfaceview, "field 'mSurfaceView'");
        target.long_video_title = (LocalVideoTitleView) finder.castView((View) finder.findRequiredView(source, R.id.long_video_title, "field 'long_video_title'"), R.id.long_video_title, "field 'long_video_title'");
        target.select_area_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_area_ll, "field 'select_area_ll'"), R.id.select_area_ll, "field 'select_area_ll'");
        // recyclerview is cast to GestureRecyclerView, so the layout must declare that widget
        // class under this id or castView fails.
        target.recyclerview = (GestureRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
        target.video_opt_area = (VideoPlayerButton) finder.castView((View) finder.findRequiredView(source, R.id.video_opt_area, "field 'video_opt_area'"), R.id.video_opt_area, "field 'video_opt_area'");
        target.add_area_control_container = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.add_area_control_container, "field 'add_area_control_container'"), R.id.add_area_control_container, "field 'add_area_control_container'");
        // Fields typed as plain View skip castView, since any view that is found already fits the
        // field.
        target.select_limit_area = (View) finder.findRequiredView(source, R.id.select_limit_area, "field 'select_limit_area'");
        target.ll_time_container = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_time_container, "field 'll_time_container'"), R.id.ll_time_container, "field 'll_time_container'");
        target.preview_sdv = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.preview_sdv, "field 'preview_sdv'"), R.id.preview_sdv, "field 'preview_sdv'");
        // The three mode options share the BottomImageCenterTextLayout type and are bound to
        // separate ids, so each keeps its own field.
        target.mode_select_three = (BottomImageCenterTextLayout) finder.castView((View) finder.findRequiredView(source, R.id.mode_select_three, "field 'mode_select_three'"), R.id.mode_select_three, "field 'mode_select_three'");
        target.mode_select_six = (BottomImageCenterTextLayout) finder.castView((View) finder.findRequiredView(source, R.id.mode_select_six, "field 'mode_select_six'"), R.id.mode_select_six, "field 'mode_select_six'");
        target.mode_select_free = (BottomImageCenterTextLayout) finder.castView((View) finder.findRequiredView(source, R.id.mode_select_free, "field 'mode_select_free'"), R.id.mode_select_free, "field 'mode_select_free'");
        target.tv_add_select_area = (View) finder.findRequiredView(source, R.id.tv_add_select_area, "field 'tv_add_select_area'");
        target.bottom_scroll = (HorizontalScrollView) finder.castView((View) finder.findRequiredView(source, R.id.bottom_scroll, "field 'bottom_scroll'"), R.id.bottom_scroll, "field 'bottom_scroll'");
        target.fl_indicator_container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_indicator_container, "field 'fl_indicator_container'"), R.id.fl_indicator_container, "field 'fl_indicator_container'");
        target.tv_border_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_border_time, "field 'tv_border_time'"), R.id.tv_border_time, "field 'tv_border_time'");
        // The move view and the current indicator are plain Views bound directly, with no type
        // check beyond the lookup.
        target.v_long_video_move = (View) finder.findRequiredView(source, R.id.v_long_video_move, "field 'v_long_video_move'");
        target.v_current_indicator = (View) finder.findRequiredView(source, R.id.v_current_indicator, "field 'v_current_indicator'");
        target.surface_click_view = (View) finder.findRequiredView(source, R.id.surface_click_view, "field 'surface_click_view'");
        target.shelter_view = (View) finder.findRequiredView(source, R.id.shelter_view, "field 'shelter_view'");
        target.rl_drag_hint = (View) finder.findRequiredView(source, R.id.rl_drag_hint, "field 'rl_drag_hint'");
        target.tv_drag_hint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_drag_hint, "field 'tv_drag_hint'"), R.id.tv_drag_hint, "field 'tv_drag_hint'");
        target.ll_mode_picker = (View) finder.findRequiredView(source, R.id.ll_mode_picker, "field 'll_mode_picker'");
    }

    /**
     * Nulling every field drops the activity's references to the view tree once it is unbound; a
     * field added to inject needs a matching line here.
     */
    @Override public void reset(T target) {
        target.mSurfaceView = null;
        target.long_video_title = null;
        target.select_area_ll = null;
        target.recyclerview = null;
        target.video_opt_area = null;
        target.add_area_control_container = null;
        target.select_limit_area = null;
        target.ll_time_container = null;
        target.preview_sdv = null;
        target.mode_select_three = null;
        target.mode_select_six = null;
        target.mode_select_free = null;
        target.tv_add_select_area = null;
        target.bottom_scroll = null;
        target.fl_indicator_container = null;
        target.tv_border_time = null;
        target.v_long_video_move = null;
        target.v_current_indicator = null;
        target.surface_click_view = null;
        target.shelter_view = null;
        target.rl_drag_hint = null;
        target.tv_drag_hint = null;
        target.ll_mode_picker = null;
    }
}
