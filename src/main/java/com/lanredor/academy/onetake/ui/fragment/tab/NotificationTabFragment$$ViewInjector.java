/*
 * Binds the fragment's eight view fields to views found by id in the given source, and routes
 * clicks on the login-or-register button and the retry icon to the fragment's two handler methods.
 * inject must run before the fragment touches these fields, and reset nulls the same eight fields
 * again.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class NotificationTabFragment$$ViewInjector<T extends com.lanredor.academy.onetake.ui.fragment.tab.NotificationTabFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The local is reused for the two views that need both a field and a click listener, so
        // each of them is looked up only once.
        View view;
        // findRequiredView fails when the id is missing, and the description names the field and
        // the method in that failure.
        view = finder.findRequiredView(source, R.id.layout_login_or_register_lb, "field 'layout_login_or_register_lb' and method 'layout_login_or_register_lb_click'");
        target.layout_login_or_register_lb = finder.castView(view, R.id.layout_login_or_register_lb, "field 'layout_login_or_register_lb'");
        // ButterKnife's debouncing listener drops a click that comes right after another, then
        // hands the clicked view to the fragment's method.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.layout_login_or_register_lb_click(p0);
                    }
                }
        );
        target.pull_refresh_pcfl = finder.castView((View) finder
                .findRequiredView(source, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'"), R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
        target.tab_me_title_amtv = finder.castView((View) finder
                .findRequiredView(source, R.id.tab_me_title_amtv, "field 'tab_me_title_amtv'"), R.id.tab_me_title_amtv, "field 'tab_me_title_amtv'");
        target.list_recyclerview = finder.castView((View) finder
                .findRequiredView(source, R.id.list_recyclerview, "field 'list_recyclerview'"), R.id.list_recyclerview, "field 'list_recyclerview'");
        target.loading_cpb = finder.castView((View) finder
                .findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'"), R.id.loading_cpb, "field 'loading_cpb'");
        view = finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retry_btn_iv' and method 'retry_btn_iv'");
        target.retry_btn_iv = finder.castView(view, R.id.retry_btn_iv, "field 'retry_btn_iv'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.retry_btn_iv(p0);
                    }
                }
        );
        target.empty_message_state_artv = finder.castView((View) finder
                .findRequiredView(source, R.id.empty_message_state_artv, "field 'empty_message_state_artv'"), R.id.empty_message_state_artv, "field 'empty_message_state_artv'");
        // This field is declared as a plain View, so it is assigned without castView.
        target.layout_login_or_register_rl = (View) finder
                .findRequiredView(source, R.id.layout_login_or_register_rl, "field 'layout_login_or_register_rl'");
    }

    @Override
    public void reset(T target) {
        // Clears every field that inject set, in the same order, so the fragment stops holding the
        // views.
        target.layout_login_or_register_lb = null;
        target.pull_refresh_pcfl = null;
        target.tab_me_title_amtv = null;
        target.list_recyclerview = null;
        target.loading_cpb = null;
        target.retry_btn_iv = null;
        target.empty_message_state_artv = null;
        target.layout_login_or_register_rl = null;
    }
}
