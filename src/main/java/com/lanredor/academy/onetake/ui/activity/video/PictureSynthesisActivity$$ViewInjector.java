/*
 * Binds the activity's view fields and click handlers to the views of an inflated layout by
 * resource id, and clears those fields again. inject looks up each id through the ButterKnife
 * Finder against the given source. Where a field is narrower than View, it casts the result. For
 * ids bound to a method, it attaches a DebouncingOnClickListener that passes the clicked view to
 * that activity method. reset undoes the field half of inject by nulling every field inject
 * assigned.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.LinearLayout.PressLinearLayout;
import com.lanredor.academy.onetake.widgets.RecyclerView.MineRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView2;

/**
 * The bound T lets the same injector serve PictureSynthesisActivity or any subclass of it, because
 * only fields and methods declared on the activity are touched.
 */
public class PictureSynthesisActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.video.PictureSynthesisActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup goes through findRequiredView, which throws when the id is absent from source.
     * The quoted description names the field or method so that the failure message points to the
     * binding that broke. The local view is reused, so each setOnClickListener applies to the view
     * found just before it.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.loading_next, "field 'loading_next'");
        target.loading_next = finder.castView(view, R.id.loading_next, "field 'loading_next'");
        view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = view;
        view = finder.findRequiredView(source, R.id.ll_preview, "field 'll_preview'");
        target.ll_preview = view;
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
        target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
        // tv_next is looked up once for both the field and the toFilterActivity click. The
        // listener therefore sits on the same view instance the field holds.
        view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'toFilterActivity'");
        target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.toFilterActivity(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_delete_or_cancel, "field 'll_delete_or_cancel'");
        target.ll_delete_or_cancel = view;
        // tv_cancel and tv_delete both forward to cancelOrDelete. That method tells them apart by
        // the clicked view's id, so these ids must stay distinct.
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'cancelOrDelete'");
        target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.cancelOrDelete(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'cancelOrDelete'");
        target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.cancelOrDelete(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_photo_count, "field 'tv_photo_count'");
        target.tv_photo_count = finder.castView(view, R.id.tv_photo_count, "field 'tv_photo_count'");
        view = finder.findRequiredView(source, R.id.rl_edit, "field 'rl_edit'");
        target.rl_edit = view;
        view = finder.findRequiredView(source, R.id.iv_background, "field 'iv_background'");
        target.iv_background = finder.castView(view, R.id.iv_background, "field 'iv_background'");
        view = finder.findRequiredView(source, R.id.nav_title_rl, "field 'nav_title_rl'");
        target.nav_title_rl = view;
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
        target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.back_iv_click(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.icon_iv, "field 'icon_iv'");
        target.icon_iv = finder.castView(view, R.id.icon_iv, "field 'icon_iv'");
        view = finder.findRequiredView(source, R.id.category_anrtv, "field 'category_anrtv'");
        target.category_anrtv = finder.castView(view, R.id.category_anrtv, "field 'category_anrtv'");
        view = finder.findRequiredView(source, R.id.video_grid_recyclerview, "field 'video_grid_recyclerview'");
        target.video_grid_recyclerview = finder.castView(view, R.id.video_grid_recyclerview, "field 'video_grid_recyclerview'");
        view = finder.findRequiredView(source, R.id.folder_grid_recyclerview, "field 'folder_grid_recyclerview'");
        target.folder_grid_recyclerview = finder.castView(view, R.id.folder_grid_recyclerview, "field 'folder_grid_recyclerview'");
        view = finder.findRequiredView(source, R.id.edit_recyclerview, "field 'edit_recyclerview'");
        target.edit_recyclerview = finder.castView(view, R.id.edit_recyclerview, "field 'edit_recyclerview'");
        // category_layout_rl has no field; it is located only to attach the click that toggles the
        // folder list. It still must exist in the layout, or inject throws.
        view = finder.findRequiredView(source, R.id.category_layout_rl, "method 'category_layout_rl_click'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.category_layout_rl_click(p0);
                    }
                });
        // Both swap icons share swap_click, which branches on the view id. Renaming either id in
        // the layout breaks that switch, not this binding.
        view = finder.findRequiredView(source, R.id.photo_swap_icon, "method 'swap_click'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.swap_click(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.video_swap_icon, "method 'swap_click'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.swap_click(p0);
                    }
                });
    }

    /**
     * Only the fields are nulled; the click listeners set in inject stay attached to the views.
     * After reset, any activity code that reads these fields sees null.
     */
    @Override public void reset(T target) {
        target.loading_next = null;
        target.loading_cpb = null;
        target.ll_preview = null;
        target.iv_delete = null;
        target.tv_next = null;
        target.ll_delete_or_cancel = null;
        target.tv_cancel = null;
        target.tv_delete = null;
        target.tv_photo_count = null;
        target.rl_edit = null;
        target.iv_background = null;
        target.nav_title_rl = null;
        target.back_iv = null;
        target.icon_iv = null;
        target.category_anrtv = null;
        target.video_grid_recyclerview = null;
        target.folder_grid_recyclerview = null;
        target.edit_recyclerview = null;
    }
}
