/*
 * Binds the search screen's seven views into ImSearchActivity's package-private fields and
 * attaches two listeners, using ButterKnife's Finder to look up each id under the given source.
 * inject must run before the activity reads any of those fields, and reset sets all seven back to
 * null. findRequiredView fails with an error when an id is missing, and the description string
 * names the field, and the method where there is one, for that error.
 */
package com.lanredor.academy.onetake.ui.activity.im;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class ImSearchActivity$$ViewInjector<T extends ImSearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up first and then cast to the field's declared type. The shared local
    // view holds the latest lookup, so any listener set up after it attaches to that same view.
    view = finder.findRequiredView(source, R.id.discover_search_et, "field 'discover_search_et'");
    target.discover_search_et = finder.castView(view, R.id.discover_search_et, "field 'discover_search_et'");
    view = finder.findRequiredView(source, R.id.cancel_btn_amtv, "field 'cancel_btn_amtv'");
    target.cancel_btn_amtv = finder.castView(view, R.id.cancel_btn_amtv, "field 'cancel_btn_amtv'");
    view = finder.findRequiredView(source, R.id.discover_search_icon, "field 'discover_search_icon'");
    target.discover_search_icon = finder.castView(view, R.id.discover_search_icon, "field 'discover_search_icon'");
    view = finder.findRequiredView(source, R.id.search_field_text_et, "field 'search_field_text_et' and method 'search_field_text_et_touch'");
    target.search_field_text_et = finder.castView(view, R.id.search_field_text_et, "field 'search_field_text_et'");
    // The touch listener returns whatever search_field_text_et_touch returns, so a false result
    // leaves the event for the EditText's own handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
        View p0,
        MotionEvent p1
      ) {
        return target.search_field_text_et_touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.search_edit_rl, "field 'search_edit_rl'");
    target.search_edit_rl = finder.castView(view, R.id.search_edit_rl, "field 'search_edit_rl'");
    view = finder.findRequiredView(source, R.id.clear_text_iv, "field 'clear_text_iv' and method 'clear_text_iv_click'");
    target.clear_text_iv = finder.castView(view, R.id.clear_text_iv, "field 'clear_text_iv'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, then passes the tapped view on to clear_text_iv_click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clear_text_iv_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content_viewpager, "field 'content_viewpager'");
    target.content_viewpager = finder.castView(view, R.id.content_viewpager, "field 'content_viewpager'");
  }

  /**
   * reset clears only the fields; the listeners set in inject stay attached to their views.
   */
  @Override public void reset(T target) {
    target.discover_search_et = null;
    target.cancel_btn_amtv = null;
    target.discover_search_icon = null;
    target.search_field_text_et = null;
    target.search_edit_rl = null;
    target.clear_text_iv = null;
    target.content_viewpager = null;
  }
}
