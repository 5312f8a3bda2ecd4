/*
 * Binds the widgets of a VideoAlbumActivity layout to the activity's fields and wires their click
 * handlers, using ButterKnife's Finder to look each id up in the given source. inject must run
 * after the layout exists, because every lookup is required and fails when an id is absent or its
 * view has another type. Eight views get debounced listeners that call back into the activity.
 * reset later drops every field reference, so the activity must not read these fields after reset
 * unless inject runs again.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.LinearLayout.PressLinearLayout;
import com.lanredor.academy.onetake.widgets.RecyclerView.MineRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView2;

/**
 * Generic over VideoAlbumActivity and its subclasses, so one binder fills the fields declared on
 * VideoAlbumActivity for any of them.
 */
public class VideoAlbumActivity$$ViewInjector<T extends VideoAlbumActivity> implements ButterKnife.Injector<T> {
    @Override // butterknife.ButterKnife.Injector
    public void inject(ButterKnife.Finder finder, T t, Object source) {
        // castView checks the found view against the field's declared type and fails with the
        // given description if the layout holds a different class.
        t.loading_next = (ProgressBar) finder.castView(finder.findRequiredView(source, R.id.loading_next, "field 'loading_next'"), R.id.loading_next, "field 'loading_next'");
        // Fields like this one are typed as plain View, so the lookup alone is enough and no cast
        // check runs.
        t.loading_cpb = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        t.ll_preview = finder.findRequiredView(source, R.id.ll_preview, "field 'll_preview'");
        t.iv_delete = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'"), R.id.iv_delete, "field 'iv_delete'");
        t.tv_next = (AvenirNextRegularTextView2) finder.castView(finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'"), R.id.tv_next, "field 'tv_next'");
        t.ll_delete_or_cancel = finder.findRequiredView(source, R.id.ll_delete_or_cancel, "field 'll_delete_or_cancel'");
        // The view is kept in a local so the same object can be stored in the field and given a
        // listener; the message names the method too, since a missing view would break both.
        View view = (View) finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'cancelOrDelete'");
        t.tv_cancel = (AvenirNextRegularTextView2) finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
        // DebouncingOnClickListener drops repeat clicks that land before the main thread
        // re-enables clicking, which keeps a quick double tap from running cancelOrDelete twice.
        view.setOnClickListener(new DebouncingOnClickListener() { // from class: com.lanredor.academy.onetake.ui.activity.video.VideoAlbumActivity$$ViewInjector.1
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.cancelOrDelete(view);
            }
        });
        // tv_delete shares cancelOrDelete with tv_cancel, so that method has to tell the two apart
        // by the view it receives.
        View view2 = (View) finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'cancelOrDelete'");
        t.tv_delete = (PressLinearLayout) finder.castView(view2, R.id.tv_delete, "field 'tv_delete'");
        view2.setOnClickListener(new DebouncingOnClickListener() { // from class: com.lanredor.academy.onetake.ui.activity.video.VideoAlbumActivity$$ViewInjector.2
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.cancelOrDelete(view);
            }
        });
        t.tv_photo_count = (AvenirNextRegularTextView) finder.castView(finder.findRequiredView(source, R.id.tv_photo_count, "field 'tv_photo_count'"), R.id.tv_photo_count, "field 'tv_photo_count'");
        t.rl_edit = finder.findRequiredView(source, R.id.rl_edit, "field 'rl_edit'");
        t.iv_background = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_background, "field 'iv_background'"), R.id.iv_background, "field 'iv_background'");
        // The video and photo tab parents both route to swap_click; the handler must work out
        // which tab was chosen from the clicked view.
        View view3 = (View) finder.findRequiredView(source, R.id.video_swap_icon_parent, "field 'video_swap_icon_parent' and method 'swap_click'");
        t.video_swap_icon_parent = (RelativeLayout) finder.castView(view3, R.id.video_swap_icon_parent, "field 'video_swap_icon_parent'");
        view3.setOnClickListener(new DebouncingOnClickListener() { // from class: com.lanredor.academy.onetake.ui.activity.video.VideoAlbumActivity$$ViewInjector.3
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.swap_click(view);
            }
        });
        t.video_swap_icon = (AvenirNextRegularTextView) finder.castView(finder.findRequiredView(source, R.id.video_swap_icon, "field 'video_swap_icon'"), R.id.video_swap_icon, "field 'video_swap_icon'");
        t.video_swap_icon_bottom = (ImageView) finder.castView(finder.findRequiredView(source, R.id.video_swap_icon_bottom, "field 'video_swap_icon_bottom'"), R.id.video_swap_icon_bottom, "field 'video_swap_icon_bottom'");
        // Same pattern as the video tab above: the field gets the view and the same swap_click
        // handler is attached to it.
        View view4 = (View) finder.findRequiredView(source, R.id.photo_swap_icon_parent, "field 'photo_swap_icon_parent' and method 'swap_click'");
        t.photo_swap_icon_parent = (RelativeLayout) finder.castView(view4, R.id.photo_swap_icon_parent, "field 'photo_swap_icon_parent'");
        view4.setOnClickListener(new DebouncingOnClickListener() { // from class: com.lanredor.academy.onetake.ui.activity.video.VideoAlbumActivity$$ViewInjector.4
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.swap_click(view);
            }
        });
        t.photo_swap_icon = (AvenirNextRegularTextView) finder.castView(finder.findRequiredView(source, R.id.photo_swap_icon, "field 'photo_swap_icon'"), R.id.photo_swap_icon, "field 'photo_swap_icon'");
        t.photo_swap_icon_bottom = (ImageView) finder.castView(finder.findRequiredView(source, R.id.photo_swap_icon_bottom, "field 'photo_swap_icon_bottom'"), R.id.photo_swap_icon_bottom, "field 'photo_swap_icon_bottom'");
        // The drafts tab has its own handler, show_drafts, and does not go through swap_click.
        View view5 = (View) finder.findRequiredView(source, R.id.draft_swap_icon_parent, "field 'draft_swap_icon_parent' and method 'show_drafts'");
        t.draft_swap_icon_parent = (RelativeLayout) finder.castView(view5, R.id.draft_swap_icon_parent, "field 'draft_swap_icon_parent'");
        view5.setOnClickListener(new DebouncingOnClickListener() { // from class: com.lanredor.academy.onetake.ui.activity.video.VideoAlbumActivity$$ViewInjector.5
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.show_drafts(view);
            }
        });
        t.draft_swap_icon = (AvenirNextRegularTextView) finder.castView(finder.findRequiredView(source, R.id.draft_swap_icon, "field 'draft_swap_icon'"), R.id.draft_swap_icon, "field 'draft_swap_icon'");
        t.draft_swap_icon_bottom = (ImageView) finder.castView(finder.findRequiredView(source, R.id.draft_swap_icon_bottom, "field 'draft_swap_icon_bottom'"), R.id.draft_swap_icon_bottom, "field 'draft_swap_icon_bottom'");
        t.nav_title_rl = finder.findRequiredView(source, R.id.nav_title_rl, "field 'nav_title_rl'");
        // back_iv_click receives the tapped back icon as its argument.
        View view6 = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
        t.back_iv = (ImageView) finder.castView(view6, R.id.back_iv, "field 'back_iv'");
        view6.setOnClickListener(new DebouncingOnClickListener() { // from class: com.lanredor.academy.onetake.ui.activity.video.VideoAlbumActivity$$ViewInjector.6
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.back_iv_click(view);
            }
        });
        t.icon_iv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.icon_iv, "field 'icon_iv'"), R.id.icon_iv, "field 'icon_iv'");
        // Tapping the category row calls category_layout_rl_click with the row itself as the view.
        View view7 = (View) finder.findRequiredView(source, R.id.category_layout_rl, "field 'category_layout_rl' and method 'category_layout_rl_click'");
        t.category_layout_rl = (RelativeLayout) finder.castView(view7, R.id.category_layout_rl, "field 'category_layout_rl'");
        view7.setOnClickListener(new DebouncingOnClickListener() { // from class: com.lanredor.academy.onetake.ui.activity.video.VideoAlbumActivity$$ViewInjector.7
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.category_layout_rl_click(view);
            }
        });
        t.category_anrtv = (AvenirNextRegularTextView) finder.castView(finder.findRequiredView(source, R.id.category_anrtv, "field 'category_anrtv'"), R.id.category_anrtv, "field 'category_anrtv'");
        t.choose_ll = finder.findRequiredView(source, R.id.choose_ll, "field 'choose_ll'");
        t.drafts_anrtv = (AvenirNextRegularTextView) finder.castView(finder.findRequiredView(source, R.id.drafts_anrtv, "field 'drafts_anrtv'"), R.id.drafts_anrtv, "field 'drafts_anrtv'");
        // draft_select_click takes no argument, so the listener below ignores the view it is
        // handed.
        View view8 = (View) finder.findRequiredView(source, R.id.select_anrtv, "field 'select_anrtv' and method 'draft_select_click'");
        t.select_anrtv = (AvenirNextRegularTextView) finder.castView(view8, R.id.select_anrtv, "field 'select_anrtv'");
        view8.setOnClickListener(new DebouncingOnClickListener() { // from class: com.lanredor.academy.onetake.ui.activity.video.VideoAlbumActivity$$ViewInjector.8
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.draft_select_click();
            }
        });
        // Two plain RecyclerView fields and one MineRecyclerView follow; the cast for
        // edit_recyclerview fails if the layout gives that id a different class.
        t.video_grid_recyclerview = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.video_grid_recyclerview, "field 'video_grid_recyclerview'"), R.id.video_grid_recyclerview, "field 'video_grid_recyclerview'");
        t.folder_grid_recyclerview = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.folder_grid_recyclerview, "field 'folder_grid_recyclerview'"), R.id.folder_grid_recyclerview, "field 'folder_grid_recyclerview'");
        t.edit_recyclerview = (MineRecyclerView) finder.castView(finder.findRequiredView(source, R.id.edit_recyclerview, "field 'edit_recyclerview'"), R.id.edit_recyclerview, "field 'edit_recyclerview'");
        // Field name and id differ here: mTvNoData is filled from R.id.mesage_no_data_tv, so
        // renaming either side means editing this line.
        t.mTvNoData = (AvenirNextRegularTextView) finder.castView(finder.findRequiredView(source, R.id.mesage_no_data_tv, "field 'mTvNoData'"), R.id.mesage_no_data_tv, "field 'mTvNoData'");
        t.video_grid_container = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.video_grid_container, "field 'video_grid_container'"), R.id.video_grid_container, "field 'video_grid_container'");
        t.drafts_container = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.drafts_container, "field 'drafts_container'"), R.id.drafts_container, "field 'drafts_container'");
    }

    @Override // butterknife.ButterKnife.Injector
    public void reset(T t) {
        t.loading_next = null;
        t.loading_cpb = null;
        t.ll_preview = null;
        t.iv_delete = null;
        t.tv_next = null;
        t.ll_delete_or_cancel = null;
        t.tv_cancel = null;
        t.tv_delete = null;
        t.tv_photo_count = null;
        t.rl_edit = null;
        t.iv_background = null;
        t.video_swap_icon_parent = null;
        t.video_swap_icon = null;
        t.video_swap_icon_bottom = null;
        t.photo_swap_icon_parent = null;
        t.photo_swap_icon = null;
        t.photo_swap_icon_bottom = null;
        t.draft_swap_icon_parent = null;
        t.draft_swap_icon = null;
        t.draft_swap_icon_bottom = null;
        t.nav_title_rl = null;
        t.back_iv = null;
        t.icon_iv = null;
        t.category_layout_rl = null;
        t.category_anrtv = null;
        t.choose_ll = null;
        t.drafts_anrtv = null;
        t.select_anrtv = null;
        t.video_grid_recyclerview = null;
        t.folder_grid_recyclerview = null;
        t.edit_recyclerview = null;
        t.mTvNoData = null;
        t.video_grid_container = null;
        t.drafts_container = null;
    }
}
