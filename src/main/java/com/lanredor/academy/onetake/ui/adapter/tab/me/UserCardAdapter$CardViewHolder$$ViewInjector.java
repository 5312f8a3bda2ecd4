/*
 * Looks up by id the nine views of a user card in the inflated item and stores them in the
 * CardViewHolder's fields, casting each to the field's type. These include the avatar frame, the
 * screen name, the collect or subscribe label, a progress bar, divider lines and the sync logo.
 * reset clears all nine fields again.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * Binds the @InjectView fields of CardViewHolder by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class UserCardAdapter$CardViewHolder$$ViewInjector<T extends UserCardAdapter.CardViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's type, so the layout must use
        // AvatarFrameView for this id, and AvenirNextRegularTextView for the next one, or inject
        // fails.
        target.header_avatar_sdv = (AvatarFrameView) finder.castView((View) finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv'"), R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
        target.header_screen_name_rtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.header_screen_name_rtv, "field 'header_screen_name_rtv'"), R.id.header_screen_name_rtv, "field 'header_screen_name_rtv'");
        target.worth_collect_subscribe_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'"), R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'");
        target.loading_pb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'"), R.id.loading_pb, "field 'loading_pb'");
        target.worth_collect_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.worth_collect_rl, "field 'worth_collect_rl'"), R.id.worth_collect_rl, "field 'worth_collect_rl'");
        // The two divider lines and the card container are plain View fields, so they are stored
        // without a cast check.
        target.top_lightgray_line = (View) finder.findRequiredView(source, R.id.top_lightgray_line, "field 'top_lightgray_line'");
        target.bottom_lightgray_line = (View) finder.findRequiredView(source, R.id.bottom_lightgray_line, "field 'bottom_lightgray_line'");
        target.user_card_ll = (View) finder.findRequiredView(source, R.id.user_card_ll, "field 'user_card_ll'");
        target.user_sync_logo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_sync_logo, "field 'user_sync_logo'"), R.id.user_sync_logo, "field 'user_sync_logo'");
    }

    /**
     * Nulls each field bound in inject, in the same order, so the holder keeps no view after
     * unbinding.
     */
    @Override
    public void reset(T target) {
        target.header_avatar_sdv = null;
        target.header_screen_name_rtv = null;
        target.worth_collect_subscribe_tv = null;
        target.loading_pb = null;
        target.worth_collect_rl = null;
        target.top_lightgray_line = null;
        target.bottom_lightgray_line = null;
        target.user_card_ll = null;
        target.user_sync_logo = null;
    }
}
