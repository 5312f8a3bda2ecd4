/*
 * Binds the four views of TitleHolder by id into its package-visible fields, and sets them back to
 * null on reset.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class TitleHolder$$ViewInjector<T extends TitleHolder>  implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails at once if the id is missing from the inflated row, so all four
		// ids must exist in that layout.
		view = finder.findRequiredView(source, R.id.top_line_view, "field 'top_line_view'");
		target.top_line_view = view;
		view = finder.findRequiredView(source, R.id.top_add_line_view, "field 'top_add_line_view'");
		target.top_add_line_view = view;
		view = finder.findRequiredView(source, R.id.gallery_child_title_iv, "field 'gallery_child_title_iv'");
		// Only the title image is cast, because the other three fields are plain views.
		target.gallery_child_title_iv = finder.castView(view, R.id.gallery_child_title_iv, "field 'gallery_child_title_iv'");
		view = finder.findRequiredView(source, R.id.show_all_tv, "field 'show_all_tv'");
		target.show_all_tv = view;
	}

	@Override public void reset(T target) {
		target.top_line_view = null;
		target.top_add_line_view = null;
		target.gallery_child_title_iv = null;
		target.show_all_tv = null;
	}
}
