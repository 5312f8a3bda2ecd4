/*
 * Binds WorthCollectionTitleViewHolder's divider view and title text view by id into its fields,
 * and nulls both on reset.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class WorthCollectionTitleViewHolder$$ViewInjector<T extends WorthCollectionTitleViewHolder>  implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.top_line_view, "field 'top_line_view'");
		target.top_line_view = view;
		// The title view is cast to TextView. Both ids are required, so a layout lacking either
		// fails during injection.
		view = finder.findRequiredView(source, R.id.title_anrtv, "field 'title_anrtv'");
		target.title_anrtv = finder.castView(view, R.id.title_anrtv, "field 'title_anrtv'");
	}

	@Override public void reset(T target) {
		target.top_line_view = null;
		target.title_anrtv = null;
	}
}
