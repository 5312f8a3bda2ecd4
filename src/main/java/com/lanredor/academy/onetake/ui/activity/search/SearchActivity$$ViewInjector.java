/*
 * Binds SearchActivity's view fields and listener methods to the views of the inflated layout.
 * inject finds each required view by id in the source, casts it to the field's declared type and
 * assigns it. It then attaches listeners that forward touch and click events to the activity's
 * package-private handler methods. reset sets the six field references back to null; the listeners
 * stay on the views.
 */
package com.lanredor.academy.onetake.ui.activity.search;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

public class SearchActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.search.SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id instead of returning null, and the description string
    // names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
    target.nav_layout_rl = view;
    view = finder.findRequiredView(source, R.id.search_nav_layout_rl, "field 'search_nav_layout_rl'");
    target.search_nav_layout_rl = view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.search_field_text_et, "field 'search_field_text_et' and method 'search_field_text_et_touch'");
    target.search_field_text_et = finder.castView(view, R.id.search_field_text_et, "field 'search_field_text_et'");
    // The handler's boolean is passed straight back, so when search_field_text_et_touch returns
    // false the EditText still handles the touch itself.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(
          View v,
          MotionEvent event
        ) {
          return target.search_field_text_et_touch(v, event);
        }
      });
    view = finder.findRequiredView(source, R.id.clear_text_iv, "field 'clear_text_iv' and method 'clear_text_iv_click'");
    target.clear_text_iv = finder.castView(view, R.id.clear_text_iv, "field 'clear_text_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clear_text_iv_click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.content_viewpager, "field 'content_viewpager'");
    target.content_viewpager = finder.castView(view, R.id.content_viewpager, "field 'content_viewpager'");
    // search_icon_iv and cancel_btn_amtv only get click handlers and no field holds them, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.search_icon_iv, "method 'search_icon_iv_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.search_icon_iv_click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_btn_amtv, "method 'cancel_btn_amtv_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.cancel_btn_amtv_click(v);
        }
      });
  }

  @Override public void reset(T target) {
    target.nav_layout_rl = null;
    target.search_nav_layout_rl = null;
    target.back_iv = null;
    target.search_field_text_et = null;
    target.clear_text_iv = null;
    target.content_viewpager = null;
  }
}
