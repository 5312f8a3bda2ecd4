/*
 * Fills the three views of a UserBadgeAdapter.NearbyBadgeTitleViewHolder: the root, the title text
 * and line_view. The holder later casts the layout params of the title and of line_view to
 * RelativeLayout.LayoutParams, so the views found here must sit inside a RelativeLayout. Missing
 * ids make inject throw, and reset nulls all three.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class UserBadgeAdapter$NearbyBadgeTitleViewHolder$$ViewInjector<T extends UserBadgeAdapter.NearbyBadgeTitleViewHolder> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.badge_root_layout_rl = (View) finder.findRequiredView(source, R.id.badge_root_layout_rl, "field 'badge_root_layout_rl'");
        target.badge_title_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.badge_title_anrtv, "field 'badge_title_anrtv'"), R.id.badge_title_anrtv, "field 'badge_title_anrtv'");
        target.line_view = (View) finder.findRequiredView(source, R.id.line_view, "field 'line_view'");
    }

    public void reset(T target) {
        target.badge_root_layout_rl = null;
        target.badge_title_anrtv = null;
        target.line_view = null;
    }
}
