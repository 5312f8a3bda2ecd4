/*
 * Binds the views of ChooseLocActivity's layout to its fields and connects its click and touch
 * handlers. inject looks up each id through the Finder and casts the view where the field is
 * narrower than View. It then attaches a listener that forwards to the matching activity method,
 * and reset clears the fields again. Every lookup uses findRequiredView, so a layout missing any
 * of these ids makes inject throw instead of leaving a field null.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

public class ChooseLocActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.video.ChooseLocActivity> implements ButterKnife.Injector<T> {
    /**
     * The one local view variable is reused for every lookup. Each listener captures target rather
     * than view, so it keeps calling the bound activity after view moves on.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
        target.nav_layout_rl = view;
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_btn_iv' and method 'back_btn_iv_click'");
        target.back_btn_iv = finder.castView(view, R.id.back_iv, "field 'back_btn_iv'");
        // DebouncingOnClickListener suppresses repeated clicks that come in quick succession, so a
        // burst of taps on the back icon reaches back_btn_iv_click once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View v
                ) {
                    target.back_btn_iv_click(v);
                }
            });
        view = finder.findRequiredView(source, R.id.search_icon_iv, "field 'search_icon_iv' and method 'search_icon_iv_click'");
        target.search_icon_iv = finder.castView(view, R.id.search_icon_iv, "field 'search_icon_iv'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View v
                ) {
                    target.search_icon_iv_click(v);
                }
            });
        view = finder.findRequiredView(source, R.id.search_nav_layout_rl, "field 'search_nav_layout_rl'");
        target.search_nav_layout_rl = view;
        view = finder.findRequiredView(source, R.id.search_location_et, "field 'search_location_et' and method 'search_location_et_touch'");
        target.search_location_et = finder.castView(view, R.id.search_location_et, "field 'search_location_et'");
        // A plain OnTouchListener is used here rather than a debounced one, and its return value
        // comes from search_location_et_touch. That method returns false, so the EditText still
        // handles the touch itself.
        view.setOnTouchListener(
            new android.view.View.OnTouchListener() {
                @Override public boolean onTouch(
                    android.view.View v,
                    android.view.MotionEvent event
                ) {
                    return target.search_location_et_touch(v, event);
                }
            });
        view = finder.findRequiredView(source, R.id.clear_text_iv, "field 'clear_text_iv' and method 'clear_text_iv_click'");
        target.clear_text_iv = finder.castView(view, R.id.clear_text_iv, "field 'clear_text_iv'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View v
                ) {
                    target.clear_text_iv_click(v);
                }
            });
        view = finder.findRequiredView(source, R.id.location_no_data_anrtv, "field 'location_no_data_anrtv'");
        target.location_no_data_anrtv = finder.castView(view, R.id.location_no_data_anrtv, "field 'location_no_data_anrtv'");
        view = finder.findRequiredView(source, R.id.search_location_no_data_anrtv, "field 'search_location_no_data_anrtv'");
        target.search_location_no_data_anrtv = finder.castView(view, R.id.search_location_no_data_anrtv, "field 'search_location_no_data_anrtv'");
        view = finder.findRequiredView(source, R.id.searching_location_ll, "field 'searching_location_ll'");
        target.searching_location_ll = view;
        view = finder.findRequiredView(source, R.id.choose_loc_rv, "field 'choose_loc_rv'");
        target.choose_loc_rv = finder.castView(view, R.id.choose_loc_rv, "field 'choose_loc_rv'");
        view = finder.findRequiredView(source, R.id.search_loc_rv, "field 'search_loc_rv'");
        target.search_loc_rv = finder.castView(view, R.id.search_loc_rv, "field 'search_loc_rv'");
        // cancel_btn_amtv is bound only for its click method and has no field, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.cancel_btn_amtv, "method 'cancel_btn_amtv_click'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View v
                ) {
                    target.cancel_btn_amtv_click(v);
                }
            });
    }

    /**
     * Only the fields set by inject are nulled. The listeners stay attached to their views.
     */
    @Override public void reset(T target) {
        target.nav_layout_rl = null;
        target.back_btn_iv = null;
        target.search_icon_iv = null;
        target.search_nav_layout_rl = null;
        target.search_location_et = null;
        target.clear_text_iv = null;
        target.location_no_data_anrtv = null;
        target.search_location_no_data_anrtv = null;
        target.searching_location_ll = null;
        target.choose_loc_rv = null;
        target.search_loc_rv = null;
    }
}
