/*
 * Binds the four views that UserLikesActivity reads through its @InjectView fields. inject looks
 * up each required view by id in the source, casts it to the field's type and stores it on the
 * target; reset sets the same four fields back to null. inject runs from ButterKnife.inject, so
 * the layout must already be set and must contain every id, and the quoted description names the
 * field when a lookup or cast fails.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class UserLikesActivity$$ViewInjector<T extends UserLikesActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        target.fragment_title_amtv = (AvenirNextRegularTextView) finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        // The id like_photos_list_rlv is bound to the field mRecyclerView, so the id and the field
        // name differ here.
        view = finder.findRequiredView(source, R.id.like_photos_list_rlv, "field 'mRecyclerView'");
        target.mRecyclerView = (NestedRecyclerView) finder.castView(view, R.id.like_photos_list_rlv, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = (ProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
        target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    }

    @Override public void reset(T target) {
        target.fragment_title_amtv = null;
        target.mRecyclerView = null;
        target.loading_cpb = null;
        target.back_iv = null;
    }
}
