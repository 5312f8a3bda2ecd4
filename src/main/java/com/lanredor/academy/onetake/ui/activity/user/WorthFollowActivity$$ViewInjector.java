/*
 * Binds four required views of the activity's layout into the activity's fields and clears them
 * again. inject looks each one up by id through the ButterKnife finder, then casts it to the
 * field's type. reset nulls the same four fields.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class WorthFollowActivity$$ViewInjector<T extends WorthFollowActivity> implements ButterKnife.Injector<T> {
	/**
	 * Each findRequiredView/castView pair fills one field of the target from the views under
	 * source. The string names the field, for use in the finder's error message when the view is
	 * missing or has the wrong type.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
		target.fragment_title_amtv = (AvenirNextRegularTextView) finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
		view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
		target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
		view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
		target.loading_cpb = (CircularProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
		view = finder.findRequiredView(source, R.id.worth_follow_rv, "field 'worth_follow_rv'");
		target.worth_follow_rv = (NestedRecyclerView) finder.castView(view, R.id.worth_follow_rv, "field 'worth_follow_rv'");
	}

	/**
	 * Clears exactly the four fields that inject sets, so the target keeps no references to views.
	 */
	@Override public void reset(T target) {
		target.fragment_title_amtv = null;
		target.back_iv = null;
		target.loading_cpb = null;
		target.worth_follow_rv = null;
	}
}
