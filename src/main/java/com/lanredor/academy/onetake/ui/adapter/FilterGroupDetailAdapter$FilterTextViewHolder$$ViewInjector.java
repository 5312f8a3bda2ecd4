/*
 * Binds the text row's single view, looked up by its id in the source, to the holder's
 * StaticLayoutView field, and clears that field on reset.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.StaticLayoutView;

public class FilterGroupDetailAdapter$FilterTextViewHolder$$ViewInjector<T extends FilterGroupDetailAdapter.FilterTextViewHolder>  implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fitler_detail_text_slv, "field 'filterTextStaicLayout'");
    // Here the id must name a StaticLayoutView in the text row layout, or the cast fails.
    target.filterTextStaicLayout = (StaticLayoutView) finder.castView(view, R.id.fitler_detail_text_slv, "field 'filterTextStaicLayout'");
  }

  @Override public void reset(T target) {
    target.filterTextStaicLayout = null;
  }
}
