/*
 * Binds the badges screen's views onto a UserBadgesActivity and wires up its back button. inject
 * looks up each required view by id in the given source, casts it to the field's type and stores
 * it on the target; the back image also gets a click listener that forwards to back_iv_click.
 * reset nulls the same four fields so the target no longer holds the views.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class UserBadgesActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.user.UserBadgesActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and the click method; findRequiredView uses
        // it when the id is missing from the source.
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
        target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // The listener is attached to the same view object stored in back_iv, so taps on the back
        // image reach the activity's handler.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override public void doClick(
                android.view.View clickedView
              ) {
                target.back_iv_click(clickedView);
              }
            });
        view = finder.findRequiredView(source, R.id.top_back_title, "field 'top_back_title'");
        target.top_back_title = (AvenirNextRegularTextView) finder.castView(view, R.id.top_back_title, "field 'top_back_title'");
        view = finder.findRequiredView(source, R.id.list_recyclerview, "field 'list_recyclerview'");
        target.list_recyclerview = (RecyclerView) finder.castView(view, R.id.list_recyclerview, "field 'list_recyclerview'");
        view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        // loading_cpb is declared as a plain View, so no cast is needed.
        target.loading_cpb = view;
    }

    @Override public void reset(T target) {
        target.back_iv = null;
        target.top_back_title = null;
        target.list_recyclerview = null;
        target.loading_cpb = null;
    }
}
