/*
 * Binds the two cells of a head row and the line between them into
 * TimelineCardRecyclerAdapter.HeadCellViewHolder, then nulls them again in reset.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class TimelineCardRecyclerAdapter$HeadCellViewHolder$$ViewInjector<T extends TimelineCardRecyclerAdapter.HeadCellViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_cell_nearby, "field 'head_cell_nearby'");
    target.head_cell_nearby = finder.castView(view, R.id.head_cell_nearby, "field 'head_cell_nearby'");
    view = finder.findRequiredView(source, R.id.head_cell_nearby_line, "field 'head_cell_nearby_line'");
    // The line is stored as plain View, with no cast.
    target.head_cell_nearby_line = view;
    view = finder.findRequiredView(source, R.id.head_cell_user, "field 'head_cell_user'");
    target.head_cell_user = finder.castView(view, R.id.head_cell_user, "field 'head_cell_user'");
  }

  @Override public void reset(T target) {
    target.head_cell_nearby = null;
    target.head_cell_nearby_line = null;
    target.head_cell_user = null;
  }
}
