/*
 * Gives a UserBadgeAdapter.NearbyBadgeLoadingViewHolder its only view, the root that the holder
 * pads; inject throws if that id is missing, and reset clears the field.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class UserBadgeAdapter$NearbyBadgeLoadingViewHolder$$ViewInjector<T extends UserBadgeAdapter.NearbyBadgeLoadingViewHolder> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.badge_root_layout_rl = (View) finder.findRequiredView(source, R.id.badge_root_layout_rl, "field 'badge_root_layout_rl'");
    }

    public void reset(T target) {
        target.badge_root_layout_rl = null;
    }
}
