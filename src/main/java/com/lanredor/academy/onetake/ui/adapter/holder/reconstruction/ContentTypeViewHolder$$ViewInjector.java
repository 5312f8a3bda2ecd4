/*
 * Finds the content type bar by its id in the source and assigns it to the holder's
 * head_cell_contact_ctl field; findRequiredView fails if the id is absent, and reset clears the
 * field again.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.LinearLayout.ContentTypeLayout;

public class ContentTypeViewHolder$$ViewInjector<T extends ContentTypeViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.head_cell_contact_ctl = (ContentTypeLayout) finder.castView((View) finder.findRequiredView(source, R.id.head_cell_contact_ctl, "field 'head_cell_contact_ctl'"), R.id.head_cell_contact_ctl, "field 'head_cell_contact_ctl'");
  }

  public void reset(T target) {
    target.head_cell_contact_ctl = null;
  }
}
