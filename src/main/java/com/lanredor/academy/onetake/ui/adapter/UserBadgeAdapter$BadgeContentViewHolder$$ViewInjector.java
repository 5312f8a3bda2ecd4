/*
 * Connects the seven views of a UserBadgeAdapter.BadgeContentViewHolder to the inflated badge
 * cell. Three entries are kept as plain View because the holder only resizes and pads them, while
 * the image and text entries also go through castView to their widget types. Every id is required,
 * so a cell layout missing one makes inject throw, naming the field. reset sets all seven fields
 * back to null.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserBadgeAdapter$BadgeContentViewHolder$$ViewInjector<T extends UserBadgeAdapter.BadgeContentViewHolder> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // A plain View field needs no castView, so the result of findRequiredView is stored as it
        // is.
        target.badge_root_layout_rl = (View) finder.findRequiredView(source, R.id.badge_root_layout_rl, "field 'badge_root_layout_rl'");
        target.badge_photo_layout_rl = (View) finder.findRequiredView(source, R.id.badge_photo_layout_rl, "field 'badge_photo_layout_rl'");
        target.badge_sdv = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.badge_sdv, "field 'badge_sdv'"), R.id.badge_sdv, "field 'badge_sdv'");
        target.badge_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.badge_iv, "field 'badge_iv'"), R.id.badge_iv, "field 'badge_iv'");
        target.badge_amount_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.badge_amount_anrtv, "field 'badge_amount_anrtv'"), R.id.badge_amount_anrtv, "field 'badge_amount_anrtv'");
        target.badge_name_layout_rl = (View) finder.findRequiredView(source, R.id.badge_name_layout_rl, "field 'badge_name_layout_rl'");
        target.badge_name_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.badge_name_anrtv, "field 'badge_name_anrtv'"), R.id.badge_name_anrtv, "field 'badge_name_anrtv'");
    }

    /**
     * Clearing every field drops the holder's references to the old view tree.
     */
    public void reset(T target) {
        target.badge_root_layout_rl = null;
        target.badge_photo_layout_rl = null;
        target.badge_sdv = null;
        target.badge_iv = null;
        target.badge_amount_anrtv = null;
        target.badge_name_layout_rl = null;
        target.badge_name_anrtv = null;
    }
}
