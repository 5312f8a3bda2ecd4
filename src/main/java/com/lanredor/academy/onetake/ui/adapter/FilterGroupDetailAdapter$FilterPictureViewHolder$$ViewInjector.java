/*
 * Looks up the picture row's image view and caption view inside the given source and stores them
 * in the holder's two fields; reset sets both fields back to null.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class FilterGroupDetailAdapter$FilterPictureViewHolder$$ViewInjector<T extends FilterGroupDetailAdapter.FilterPictureViewHolder>  implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted field name only labels that
    // failure; castView then casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.filter_detail_picture_sdv, "field 'filterPictureView'");
    target.filterPictureView = (SimpleDraweeView) finder.castView(view, R.id.filter_detail_picture_sdv, "field 'filterPictureView'");
    view = finder.findRequiredView(source, R.id.fitler_detail_text_slv, "field 'filterTextStaicLayout'");
    target.filterTextStaicLayout = (AvenirNextRegularTextView) finder.castView(view, R.id.fitler_detail_text_slv, "field 'filterTextStaicLayout'");
  }

  @Override public void reset(T target) {
    target.filterPictureView = null;
    target.filterTextStaicLayout = null;
  }
}
