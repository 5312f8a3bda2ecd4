/*
 * Binds SettingsPushActivity's views from a Finder source. inject looks up three required views by
 * resource id, casts them into the target's fields, and wires the back button to cancel_iv_click
 * through a debouncing click listener. reset clears those fields again. The string passed with
 * each id names the field or method in the message ButterKnife reports when that view is missing.
 */
package com.lanredor.academy.onetake.ui.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

public class SettingsPushActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.settings.SettingsPushActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at once if an id is absent, so the layout must contain all four
        // ids.
        view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
        view = finder.findRequiredView(source, R.id.top_back_title, "field 'top_back_title'");
        target.top_back_title = finder.castView(view, R.id.top_back_title, "field 'top_back_title'");
        view = finder.findRequiredView(source, R.id.push_listview, "field 'push_listview'");
        target.push_listview = finder.castView(view, R.id.push_listview, "field 'push_listview'");
        // back_iv is looked up only to attach the click listener; it is not stored on the target.
        view = finder.findRequiredView(source, R.id.back_iv, "method 'cancel_iv_click'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clicked
                    ) {
                        target.cancel_iv_click(clicked);
                    }
                });
    }

    /**
     * Nulls only the three fields; the click listener stays attached to the back view.
     */
    @Override
    public void reset(T target) {
        target.loading_cpb = null;
        target.top_back_title = null;
        target.push_listview = null;
    }
}
