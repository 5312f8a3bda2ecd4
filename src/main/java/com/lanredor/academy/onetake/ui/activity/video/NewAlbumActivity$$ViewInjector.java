/*
 * Binds the views of the album screen into the fields of a NewAlbumActivity and sends their clicks
 * and touches to its handler methods, in ButterKnife's injector form. inject looks up each
 * required view by resource id in the given source, casts it to the field's type and stores it,
 * then attaches a listener that forwards events to the target. reset nulls those same fields. The
 * activity reaches this class through ButterKnife.inject(this), so the fields can be used only
 * after that call, once setContentView has supplied the layout.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

public class NewAlbumActivity$$ViewInjector<T extends NewAlbumActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup goes through findRequiredView, which fails when the id is missing from the
     * layout; the quoted text names the field or method for that failure message. The one local
     * view is reused for every id, so each listener must be attached before the next lookup
     * overwrites it.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.nav_bar_rl, "field 'nav_bar_rl'");
        target.nav_bar_rl = (RelativeLayout) finder.castView(view, R.id.nav_bar_rl, "field 'nav_bar_rl'");
        view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_btn_iv' and method 'back_btn_iv_click'");
        target.back_btn_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_btn_iv'");
        // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession,
        // so a double tap on back reaches back_btn_iv_click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back_btn_iv_click(p0);
            }
        });
        // Views that are only shown or hidden are stored as plain View, with no cast.
        view = (View) finder.findRequiredView(source, R.id.line_view, "field 'line_view'");
        target.line_view = view;
        view = (View) finder.findRequiredView(source, R.id.new_album_save_anrtv, "field 'new_album_save_anrtv' and method 'new_album_save_anrtv_click'");
        target.new_album_save_anrtv = (AvenirNextRegularTextView) finder.castView(view, R.id.new_album_save_anrtv, "field 'new_album_save_anrtv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.new_album_save_anrtv_click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
        target.loading_pb = (ProgressBar) finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
        view = (View) finder.findRequiredView(source, R.id.new_album_title_anrtv, "field 'new_album_title_anrtv'");
        target.new_album_title_anrtv = (AvenirNextRegularTextView) finder.castView(view, R.id.new_album_title_anrtv, "field 'new_album_title_anrtv'");
        view = (View) finder.findRequiredView(source, R.id.album_notice_artv, "field 'album_notice_artv'");
        target.album_notice_artv = (AvenirNextRegularTextView) finder.castView(view, R.id.album_notice_artv, "field 'album_notice_artv'");
        // The edit fields get plain touch listeners, not debounced click listeners, so the
        // target's handler sees every MotionEvent and decides whether to consume it.
        view = (View) finder.findRequiredView(source, R.id.new_album_name_anret, "field 'new_album_name_anret' and method 'new_album_name_anret_touch'");
        target.new_album_name_anret = (AvenirNextRegularEditText) finder.castView(view, R.id.new_album_name_anret, "field 'new_album_name_anret'");
        // The target's boolean goes straight back to the framework; both touch handlers return
        // false, so the EditText still takes focus and places the cursor.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View p0, MotionEvent p1) {
                return target.new_album_name_anret_touch(p0, p1);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.new_album_add_anret, "field 'new_album_add_anret' and method 'new_album_add_anret_touch'");
        target.new_album_add_anret = (AvenirNextRegularEditText) finder.castView(view, R.id.new_album_add_anret, "field 'new_album_add_anret'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View p0, MotionEvent p1) {
                return target.new_album_add_anret_touch(p0, p1);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.clear_text_iv, "field 'clear_text_iv' and method 'clear_text_iv_click'");
        target.clear_text_iv = (ImageView) finder.castView(view, R.id.clear_text_iv, "field 'clear_text_iv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clear_text_iv_click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.new_album_add_line_view, "field 'new_album_add_line_view'");
        target.new_album_add_line_view = view;
        view = (View) finder.findRequiredView(source, R.id.new_album_cooperator_pflv, "field 'new_album_cooperator_pflv'");
        target.new_album_cooperator_pflv = (PageFooterListView) finder.castView(view, R.id.new_album_cooperator_pflv, "field 'new_album_cooperator_pflv'");
        view = (View) finder.findRequiredView(source, R.id.new_album_search_pflv, "field 'new_album_search_pflv'");
        target.new_album_search_pflv = (PageFooterListView) finder.castView(view, R.id.new_album_search_pflv, "field 'new_album_search_pflv'");
        view = (View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = (CircularProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
        view = (View) finder.findRequiredView(source, R.id.searching_location_ll, "field 'searching_location_ll'");
        target.searching_location_ll = view;
        view = (View) finder.findRequiredView(source, R.id.search_location_no_data_anrtv, "field 'search_location_no_data_anrtv'");
        target.search_location_no_data_anrtv = (AvenirNextRegularTextView) finder.castView(view, R.id.search_location_no_data_anrtv, "field 'search_location_no_data_anrtv'");
        // The root layout is looked up only to attach a click listener; no field is assigned, so
        // reset has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.new_album_root_rl, "method 'new_album_root_rl_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.new_album_root_rl_click(p0);
            }
        });
    }

    /**
     * Drops the view references stored by inject. It removes no listeners, so the views still
     * forward events to the target.
     */
    @Override public void reset(T target) {
        target.nav_bar_rl = null;
        target.back_btn_iv = null;
        target.line_view = null;
        target.new_album_save_anrtv = null;
        target.loading_pb = null;
        target.new_album_title_anrtv = null;
        target.album_notice_artv = null;
        target.new_album_name_anret = null;
        target.new_album_add_anret = null;
        target.clear_text_iv = null;
        target.new_album_add_line_view = null;
        target.new_album_cooperator_pflv = null;
        target.new_album_search_pflv = null;
        target.loading_cpb = null;
        target.searching_location_ll = null;
        target.search_location_no_data_anrtv = null;
    }
}
