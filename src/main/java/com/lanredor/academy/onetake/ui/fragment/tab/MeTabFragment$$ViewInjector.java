/*
 * Binds the views of a MeTabFragment to its fields and click handlers through the ButterKnife
 * Injector contract. inject resolves each id against the source with the Finder, narrows the
 * result to the field's declared widget type and stores it on the target, wiring three of those
 * views to click methods on the same target. reset later nulls every field inject set, so the two
 * calls form a pair around the fragment's view lifetime. Any field read before inject or after
 * reset is null.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;

/**
 * Generic over the fragment type so that a subclass of MeTabFragment can be injected through the
 * same code; it keeps no state of its own, and every result is written into the target.
 */
public class MeTabFragment$$ViewInjector<T extends com.lanredor.academy.onetake.ui.fragment.tab.MeTabFragment> implements ButterKnife.Injector<T> {

    /**
     * Each findRequiredView call throws if the id is absent from the source, so a layout without
     * all 18 ids fails here and never half-binds; the description text names the field and method
     * and shows up in that error.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The local view is reused for every lookup, so each listener must be attached right after
        // its own lookup and before view is reassigned.
        view = (View) finder.findRequiredView(source, R.id.layout_login_or_register_lb, "field 'layout_login_or_register_lb' and method 'layout_login_or_register_lb_click'");
        // castView narrows the found View to the field's widget type and reports the field name if
        // the layout holds a different class under that id.
        target.layout_login_or_register_lb = (AvenirNextRegularButton) finder.castView(view, R.id.layout_login_or_register_lb, "field 'layout_login_or_register_lb'");
        // DebouncingOnClickListener drops a further click that arrives before the main thread has
        // re-enabled it, so rapid taps reach the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clicked
            ) {
                target.layout_login_or_register_lb_click(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tab_me_title_settings_iv, "field 'tab_me_title_settings_iv' and method 'tab_me_title_settings_iv'");
        // Stored without castView because the value is already a View; the same holds for
        // location_title_layout, photo_scroll_forbidden_view and layout_login_or_register_rl.
        target.tab_me_title_settings_iv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clicked
            ) {
                target.tab_me_title_settings_iv(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tab_me_title_amtv, "field 'tab_me_title_amtv'");
        target.tab_me_title_amtv = (AvenirNextRegularTextView) finder.castView(view, R.id.tab_me_title_amtv, "field 'tab_me_title_amtv'");
        view = (View) finder.findRequiredView(source, R.id.tab_me_title_amtv2, "field 'tab_me_title_amtv2'");
        target.tab_me_title_amtv2 = (AvenirNextRegularTextView) finder.castView(view, R.id.tab_me_title_amtv2, "field 'tab_me_title_amtv2'");
        view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
        target.back_iv = (android.widget.ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
        view = (View) finder.findRequiredView(source, R.id.location_title_layout, "field 'location_title_layout'");
        target.location_title_layout = view;
        view = (View) finder.findRequiredView(source, R.id.tab_me_title_more_iv, "field 'tab_me_title_more_iv'");
        target.tab_me_title_more_iv = (android.widget.ImageView) finder.castView(view, R.id.tab_me_title_more_iv, "field 'tab_me_title_more_iv'");
        view = (View) finder.findRequiredView(source, R.id.story_photos_list_rlv, "field 'story_photos_list_rlv'");
        target.story_photos_list_rlv = (NestedRecyclerView) finder.castView(view, R.id.story_photos_list_rlv, "field 'story_photos_list_rlv'");
        view = (View) finder.findRequiredView(source, R.id.photo_scroll_forbidden_view, "field 'photo_scroll_forbidden_view'");
        target.photo_scroll_forbidden_view = view;
        view = (View) finder.findRequiredView(source, R.id.layout_login_or_register_rl, "field 'layout_login_or_register_rl'");
        target.layout_login_or_register_rl = view;
        view = (View) finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_artv'");
        target.empty_state_artv = (AvenirNextRegularTextView) finder.castView(view, R.id.empty_state_artv, "field 'empty_state_artv'");
        view = (View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = (CircularProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
        // Third and last clickable view; its handler is the target's retry method, called with the
        // clicked view.
        view = (View) finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retry_btn_iv' and method 'retry_btn_iv_click'");
        target.retry_btn_iv = (android.widget.ImageView) finder.castView(view, R.id.retry_btn_iv, "field 'retry_btn_iv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clicked
            ) {
                target.retry_btn_iv_click(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.download_progress_hpb, "field 'download_progress_hpb'");
        target.download_progress_hpb = (HorizontalProgressBar) finder.castView(view, R.id.download_progress_hpb, "field 'download_progress_hpb'");
        view = (View) finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
        target.pull_refresh_pcfl = (PtrOneTakeFrameLayout) finder.castView(view, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
        // The last three lookups use the plain platform LinearLayout, ImageView and TextView
        // classes rather than the app's own widget classes.
        view = (View) finder.findRequiredView(source, R.id.instagram_button_ll, "field 'instagram_button_ll'");
        target.instagram_button_ll = (LinearLayout) finder.castView(view, R.id.instagram_button_ll, "field 'instagram_button_ll'");
        view = (View) finder.findRequiredView(source, R.id.instagram_button_left_iv, "field 'instagram_button_left_iv'");
        target.instagram_button_left_iv = (ImageView) finder.castView(view, R.id.instagram_button_left_iv, "field 'instagram_button_left_iv'");
        view = (View) finder.findRequiredView(source, R.id.instagram_button_right_tv, "field 'instagram_button_right_tv'");
        target.instagram_button_right_tv = (TextView) finder.castView(view, R.id.instagram_button_right_tv, "field 'instagram_button_right_tv'");
    }

    /**
     * Nulls the same 18 fields that inject sets, in the same order, so that the target stops
     * holding the views. Listeners set on the views are not removed here.
     */
    @Override
    public void reset(T target) {
        target.layout_login_or_register_lb = null;
        target.tab_me_title_settings_iv = null;
        target.tab_me_title_amtv = null;
        target.tab_me_title_amtv2 = null;
        target.back_iv = null;
        target.location_title_layout = null;
        target.tab_me_title_more_iv = null;
        target.story_photos_list_rlv = null;
        target.photo_scroll_forbidden_view = null;
        target.layout_login_or_register_rl = null;
        target.empty_state_artv = null;
        target.loading_cpb = null;
        target.retry_btn_iv = null;
        target.download_progress_hpb = null;
        target.pull_refresh_pcfl = null;
        target.instagram_button_ll = null;
        target.instagram_button_left_iv = null;
        target.instagram_button_right_tv = null;
    }
}
