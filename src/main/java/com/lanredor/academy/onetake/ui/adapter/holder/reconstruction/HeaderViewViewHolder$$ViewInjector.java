/*
 * ButterKnife view injector for HeaderViewViewHolder: inject looks up each required view by its
 * resource id in source, casts it to the field's type and stores it on the holder, and reset sets
 * every one of those fields back to null. ButterKnife.inject in the holder's constructor runs
 * inject before the holder touches any view, so the fields are non-null from then on. A missing id
 * makes findRequiredView throw, and a view of the wrong class makes castView throw; the quoted
 * field names appear only in those failure messages.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class HeaderViewViewHolder$$ViewInjector<T extends HeaderViewViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Eleven views are bound, one per statement, and reset clears the same eleven fields, so a
     * view added to one method must be added to the other as well.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.avatar_name_parent_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.avatar_name_parent_rl, "field 'avatar_name_parent_rl'"), R.id.avatar_name_parent_rl, "field 'avatar_name_parent_rl'");
        target.user_name = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.user_name, "field 'user_name'"), R.id.user_name, "field 'user_name'");
        target.recoment_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.recoment_icon, "field 'recoment_icon'"), R.id.recoment_icon, "field 'recoment_icon'");
        target.user_time = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.user_time, "field 'user_time'"), R.id.user_time, "field 'user_time'");
        target.user_avatar = (AvatarFrameView) finder.castView((View) finder.findRequiredView(source, R.id.user_avatar, "field 'user_avatar'"), R.id.user_avatar, "field 'user_avatar'");
        target.user_sync_logo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_sync_logo, "field 'user_sync_logo'"), R.id.user_sync_logo, "field 'user_sync_logo'");
        target.worth_collect_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.worth_collect_rl, "field 'worth_collect_rl'"), R.id.worth_collect_rl, "field 'worth_collect_rl'");
        target.loading_pb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'"), R.id.loading_pb, "field 'loading_pb'");
        target.worth_collect_subscribe_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'"), R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'");
        target.head_location_tv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.head_location_tv, "field 'head_location_tv'"), R.id.head_location_tv, "field 'head_location_tv'");
        // The field name and the layout id differ here: mHeadRLayout is filled from
        // R.id.avatar_name_location_rl, so searching the layout for the field name finds nothing.
        target.mHeadRLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.avatar_name_location_rl, "field 'mHeadRLayout'"), R.id.avatar_name_location_rl, "field 'mHeadRLayout'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the holder's references to the views; any later use of them
        // before another inject fails with a NullPointerException.
        target.avatar_name_parent_rl = null;
        target.user_name = null;
        target.recoment_icon = null;
        target.user_time = null;
        target.user_avatar = null;
        target.user_sync_logo = null;
        target.worth_collect_rl = null;
        target.loading_pb = null;
        target.worth_collect_subscribe_tv = null;
        target.head_location_tv = null;
        target.mHeadRLayout = null;
    }
}
