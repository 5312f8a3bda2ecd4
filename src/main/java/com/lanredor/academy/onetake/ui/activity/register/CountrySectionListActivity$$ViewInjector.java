/*
 * Binds the country picker activity's views to its fields and connects two of them to its handler
 * methods. inject finds each required view by resource id, casts it to the field's type and stores
 * it on the target. The back icon gets a debounced click listener that calls back_iv_click, and
 * the search box gets a touch listener that calls search_country_et_touch. reset clears the same
 * five fields, so the target stops referring to those views.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.LetterListView;
import com.lanredor.academy.onetake.custom.PinnedSectionListView;

public class CountrySectionListActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.register.CountrySectionListActivity>  implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // One lookup serves both the field and the click binding, so the stored field and the listener
    // sit on the same View; the string names the field and method that this id feeds.
    View view = (View)finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
    target.back_iv = (ImageView)finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.back_iv_click(clickedView);
          }
        });
    view = (View)finder.findRequiredView(source, R.id.search_country_et, "field 'search_country_et' and method 'search_country_et_touch'");
    target.search_country_et = (EditText)finder.castView(view, R.id.search_country_et, "field 'search_country_et'");
    // The handler's result is returned unchanged; search_country_et_touch always returns false, so
    // the EditText still handles the touch itself.
    view.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View touchedView, MotionEvent event) {
            return target.search_country_et_touch(touchedView, event);
          }
        });
    // The last three views are only looked up and cast, with no listener attached here.
    target.country_section_listview = ((PinnedSectionListView)finder.castView((View)finder.findRequiredView(source, R.id.country_section_listview, "field 'country_section_listview'"), R.id.country_section_listview, "field 'country_section_listview'"));
    target.letter_listview = ((LetterListView)finder.castView((View)finder.findRequiredView(source, R.id.letter_listview, "field 'letter_listview'"), R.id.letter_listview, "field 'letter_listview'"));
    target.clear_text_iv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.clear_text_iv, "field 'clear_text_iv'"), R.id.clear_text_iv, "field 'clear_text_iv'"));
  }

  @Override
  public void reset(T target) {
    target.back_iv = null;
    target.search_country_et = null;
    target.country_section_listview = null;
    target.letter_listview = null;
    target.clear_text_iv = null;
  }
}
