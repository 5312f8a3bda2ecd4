/*
 * Binds seven views of the medal screen's layout onto the matching package-visible fields of a
 * FollowMedalActivity or subclass, and clears them again. inject looks up each id through the
 * ButterKnife finder, which fails with an exception that names the quoted field when the view is
 * absent. castView then converts the view to the field's declared type. reset nulls the same seven
 * fields so the activity stops holding its views.
 */
package com.lanredor.academy.onetake.ui.activity.medal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class FollowMedalActivity$$ViewInjector<T extends FollowMedalActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The two plain View fields need no cast, so they use findRequiredView alone; the other
        // five go through castView.
        target.triangleBgView = finder.findRequiredView(source, R.id.medal_triangle_bg_view, "field 'triangleBgView'");
        target.mGrayView = finder.findRequiredView(source, R.id.medal_gray_bg, "field 'mGrayView'");
        target.mMedalImageView = finder.castView(finder.findRequiredView(source, R.id.medal_iv, "field 'mMedalImageView'"), R.id.medal_iv, "field 'mMedalImageView'");
        target.mContentRLayout = finder.castView(finder.findRequiredView(source, R.id.medal_content_rl, "field 'mContentRLayout'"), R.id.medal_content_rl, "field 'mContentRLayout'");
        target.mGotItButton = finder.castView(finder.findRequiredView(source, R.id.medal_content_getit_tv, "field 'mGotItButton'"), R.id.medal_content_getit_tv, "field 'mGotItButton'");
        target.mMedalInfoTextView = finder.castView(finder.findRequiredView(source, R.id.medal_info_tv, "field 'mMedalInfoTextView'"), R.id.medal_info_tv, "field 'mMedalInfoTextView'");
        target.mMedalTitleTextView = finder.castView(finder.findRequiredView(source, R.id.medal_title_tv, "field 'mMedalTitleTextView'"), R.id.medal_title_tv, "field 'mMedalTitleTextView'");
    }

    @Override
    public void reset(T target) {
        target.triangleBgView = null;
        target.mGrayView = null;
        target.mMedalImageView = null;
        target.mContentRLayout = null;
        target.mGotItButton = null;
        target.mMedalInfoTextView = null;
        target.mMedalTitleTextView = null;
    }
}
