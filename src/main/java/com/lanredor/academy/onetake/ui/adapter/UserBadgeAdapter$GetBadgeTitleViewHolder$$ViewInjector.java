/*
 * Wires a UserBadgeAdapter.GetBadgeTitleViewHolder to its title layout: the root view, which the
 * holder pads, and the title text, cast to AvenirNextRegularTextView. Both ids are required, so
 * inject throws if either is absent, and reset nulls both fields.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class UserBadgeAdapter$GetBadgeTitleViewHolder$$ViewInjector<T extends UserBadgeAdapter.GetBadgeTitleViewHolder> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.badge_root_layout_rl = (View) finder.findRequiredView(source, R.id.badge_root_layout_rl, "field 'badge_root_layout_rl'");
        target.badge_title_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.badge_title_anrtv, "field 'badge_title_anrtv'"), R.id.badge_title_anrtv, "field 'badge_title_anrtv'");
    }

    public void reset(T target) {
        target.badge_root_layout_rl = null;
        target.badge_title_anrtv = null;
    }
}
