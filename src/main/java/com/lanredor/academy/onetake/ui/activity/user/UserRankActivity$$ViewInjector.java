/*
 * Binds UserRankActivity's title text view and back icon by id when ButterKnife.inject runs,
 * casting each to its field's type, and reset nulls both fields again. Both views are required, so
 * the layout must contain top_back_title and back_iv.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class UserRankActivity$$ViewInjector<T extends UserRankActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.top_back_title, "field 'top_back_title'");
        target.top_back_title = (TextView) finder.castView(view, R.id.top_back_title, "field 'top_back_title'");
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
        target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    }

    @Override public void reset(T target) {
        target.top_back_title = null;
        target.back_iv = null;
    }
}
