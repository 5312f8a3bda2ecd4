/*
 * Generated ButterKnife binder for SetFilterOrderActivity. inject looks up the reorder list and
 * the back button by id and assigns them to the activity's package-visible fields; reset sets both
 * fields back to null.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.RecyclerView.MineRecyclerView;

public class SetFilterOrderActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.video.SetFilterOrderActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is missing from the inflated layout, so the layout must
   * contain both views before ButterKnife.inject runs.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.collectRecyclerView = (com.lanredor.academy.onetake.widgets.RecyclerView.MineRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.collect_recyclerview, "field 'collectRecyclerView'"), R.id.collect_recyclerview, "field 'collectRecyclerView'");
    target.ivBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.filter_store_back_iv, "field 'ivBack'"), R.id.filter_store_back_iv, "field 'ivBack'");
  }

  @Override public void reset(T target) {
    target.collectRecyclerView = null;
    target.ivBack = null;
  }
}
