/*
 * Binds the title row's one text view from the source into the holder's titleTextView, and sets
 * that field back to null on reset.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class FilterGroupDetailAdapter$FilterTitleViewHolder$$ViewInjector<T extends FilterGroupDetailAdapter.FilterTitleViewHolder>  implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here, with the quoted field name in the error.
    view = finder.findRequiredView(source, R.id.filter_detail_title_atv, "field 'titleTextView'");
    target.titleTextView = (AvenirNextRegularTextView) finder.castView(view, R.id.filter_detail_title_atv, "field 'titleTextView'");
  }

  @Override public void reset(T target) {
    target.titleTextView = null;
  }
}
