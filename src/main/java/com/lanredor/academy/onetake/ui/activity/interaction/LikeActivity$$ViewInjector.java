/*
 * Binds five views of LikeActivity's layout to its package-private fields. inject looks up each
 * view by id in source through the ButterKnife Finder and casts it to the field's type, and reset
 * sets the same fields back to null.
 */
package com.lanredor.academy.onetake.ui.activity.interaction;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

public class LikeActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.interaction.LikeActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView rejects a view that is absent, and castView rejects one of the wrong
        // type; the quoted string names the field in that error.
        view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        target.fragment_title_amtv = (AvenirNextRegularTextView) finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        view = finder.findRequiredView(source, R.id.fragment_like_pagelistview, "field 'fragment_like_pagelistview'");
        target.fragment_like_pagelistview = (PageFooterListView) finder.castView(view, R.id.fragment_like_pagelistview, "field 'fragment_like_pagelistview'");
        view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = (CircularProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
        // The field empty_state_ltv is filled from the view with id empty_state_artv.
        view = finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_ltv'");
        target.empty_state_ltv = (AvenirNextRegularTextView) finder.castView(view, R.id.empty_state_artv, "field 'empty_state_ltv'");
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
        target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    }

    @Override
    public void reset(T target) {
        // Nulling every field drops the activity's references to the views.
        target.fragment_title_amtv = null;
        target.fragment_like_pagelistview = null;
        target.loading_cpb = null;
        target.empty_state_ltv = null;
        target.back_iv = null;
    }
}
