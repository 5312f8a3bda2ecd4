/*
 * Binds the select title holder's single image view by id and clears it on reset; the lookup fails
 * with the quoted field description when the view is missing.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class DiscoverSelectTitleViewHolder$$ViewInjector<T extends DiscoverSelectTitleViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T holder, Object source)
  {
    holder.discover_select_title_iv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.discover_select_title_iv, "field 'discover_select_title_iv'"), R.id.discover_select_title_iv, "field 'discover_select_title_iv'"));
  }

  @Override
  public void reset(T holder)
  {
    holder.discover_select_title_iv = null;
  }
}
