/*
 * Copies references to the five views UserFollowingActivity uses from a view source into its
 * package-visible fields, and clears them again. inject resolves each id with findRequiredView,
 * which fails at once when the view is absent, then castView checks the view against the field's
 * type. The quoted field names only label those failures. reset sets the same fields back to null,
 * so the activity holds no view references after it is released.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

public class UserFollowingActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.user.UserFollowingActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.fragment_title_amtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'"), R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        target.user_following_plistview = (PageFooterListView) finder.castView((View) finder.findRequiredView(source, R.id.user_following_plistview, "field 'user_following_plistview'"), R.id.user_following_plistview, "field 'user_following_plistview'");
        // The empty-state field is filled from the view with id empty_state_artv, while its label
        // names the field empty_state_ltv.
        target.empty_state_ltv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_ltv'"), R.id.empty_state_artv, "field 'empty_state_ltv'");
        target.loading_cpb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'"), R.id.loading_cpb, "field 'loading_cpb'");
        target.back_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'"), R.id.back_iv, "field 'back_iv'");
    }

    @Override
    public void reset(T target) {
        target.fragment_title_amtv = null;
        target.user_following_plistview = null;
        target.empty_state_ltv = null;
        target.loading_cpb = null;
        target.back_iv = null;
    }
}
