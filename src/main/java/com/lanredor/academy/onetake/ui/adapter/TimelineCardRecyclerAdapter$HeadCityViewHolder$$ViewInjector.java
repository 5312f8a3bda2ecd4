/*
 * Binds the city cell and its text view into TimelineCardRecyclerAdapter.HeadCityViewHolder
 * through required lookups and clears both fields in reset.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class TimelineCardRecyclerAdapter$HeadCityViewHolder$$ViewInjector<T extends TimelineCardRecyclerAdapter.HeadCityViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_cell_city, "field 'head_cell_city'");
    target.head_cell_city = finder.castView(view, R.id.head_cell_city, "field 'head_cell_city'");
    view = finder.findRequiredView(source, R.id.head_cell_city_tv, "field 'head_cell_city_tv'");
    target.head_cell_city_tv = finder.castView(view, R.id.head_cell_city_tv, "field 'head_cell_city_tv'");
  }

  @Override public void reset(T target) {
    target.head_cell_city = null;
    target.head_cell_city_tv = null;
  }
}
