/*
 * Binds the activity's views from the inflated layout to its package-visible fields through
 * ButterKnife's Finder, and resets them afterward. Each lookup uses findRequiredView, so a missing
 * id fails with the quoted field description instead of leaving a null field. The retry button is
 * the only view that gets a click handler, which forwards to retry_btn_iv_click on the activity.
 * reset clears every field bound here so the views can be released.
 */
package com.lanredor.academy.onetake.ui.activity.tag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;

public class NewRecommendPhotosActivity$$ViewInjector<T extends NewRecommendPhotosActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.back_iv = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.back_iv, "field 'back_iv'"), R.id.back_iv, "field 'back_iv'");
        target.top_back_title = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source,
                R.id.top_back_title, "field 'top_back_title'"), R.id.top_back_title, "field 'top_back_title'");
        // The field name and the layout id differ: this field is looked up by
        // R.id.pull_refresh_pcfl.
        target.timeline_sticky_header_listview_frame_pfl = (PtrOneTakeFrameLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.pull_refresh_pcfl,
                        "field 'timeline_sticky_header_listview_frame_pfl'"), R.id.pull_refresh_pcfl,
                "field 'timeline_sticky_header_listview_frame_pfl'");
        target.list_recyclerview = (NestedRecyclerView) finder.castView((View) finder.findRequiredView(source,
                R.id.list_recyclerview, "field 'list_recyclerview'"), R.id.list_recyclerview,
                "field 'list_recyclerview'");
        target.loading_cpb = (CircularProgressBar) finder.castView((View) finder
                .findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'"), R.id.loading_cpb,
                "field 'loading_cpb'");
        View view;
        // One lookup serves both the field and the click listener, so the description names both.
        view = (View) finder.findRequiredView(source, R.id.retry_btn_iv,
                "field 'retry_btn_iv' and method 'retry_btn_iv_click'");
        target.retry_btn_iv = (ImageView) finder.castView(view, R.id.retry_btn_iv, "field 'retry_btn_iv'");
        // The debouncing listener drops rapid repeat clicks, so one tap starts one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.retry_btn_iv_click(view);
            }
        });
        // This one is stored as a plain View, so no castView check is needed.
        target.nav_layout_rl = (View) finder.findRequiredView(source, R.id.nav_layout_rl,
                "field 'nav_layout_rl'");
        target.app_message_ll = (LinearLayout) finder.castView((View) finder.findRequiredView
                (source, R.id.app_message_ll, "field 'app_message_ll'"), R.id.app_message_ll, "field 'app_message_ll'");
        target.app_message_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source,
                R.id.app_message_anrtv, "field 'app_message_anrtv'"), R.id.app_message_anrtv,
                "field 'app_message_anrtv'");
    }

    @Override
    public void reset(T target) {
        target.back_iv = null;
        target.top_back_title = null;
        target.timeline_sticky_header_listview_frame_pfl = null;
        target.list_recyclerview = null;
        target.loading_cpb = null;
        target.retry_btn_iv = null;
        target.nav_layout_rl = null;
        target.app_message_ll = null;
        target.app_message_anrtv = null;
    }
}
