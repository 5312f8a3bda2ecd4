/*
 * Binds the activity's view fields to views in its layout by id and connects five of those views
 * to click handler methods on the activity. inject looks up each id through the finder, casts the
 * view to the field's declared type and stores it on the target. reset clears the same fourteen
 * fields. inject needs the layout to be set already, because every lookup is required.
 */
package com.lanredor.academy.onetake.ui.activity.material;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.viewGroup.FlowLayout2;

/**
 * The type bound lets this binder serve GiphyLibraryActivity or any subclass of it. It writes
 * package-private fields and calls package-private methods directly, so it has to stay in the same
 * package as the activity.
 */
public class GiphyLibraryActivity$$ViewInjector<T extends GiphyLibraryActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws an exception when an id is absent, and the message includes the
   * description string. A layout that lacks any of these ids therefore stops inject instead of
   * leaving a field null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is held in a local so that one instance receives both the field assignment
    // and the click listener.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // DebouncingOnClickListener ignores further clicks until the next frame after a handled click,
    // so a quick double tap reaches back_iv_click only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_icon_iv, "field 'search_icon_iv' and method 'search_icon_iv_click'");
    target.search_icon_iv = finder.castView(view, R.id.search_icon_iv, "field 'search_icon_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.search_icon_iv_click(p0);
        }
      });
    // Views that have no handler are looked up and cast in a single expression. castView throws,
    // quoting the field description, if the view does not match the field's type.
    target.search_nav_layout_rl = finder.castView(finder.findRequiredView(source, R.id.search_nav_layout_rl, "field 'search_nav_layout_rl'"), R.id.search_nav_layout_rl, "field 'search_nav_layout_rl'");
    target.nav_layout_rl = finder.castView(finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'"), R.id.nav_layout_rl, "field 'nav_layout_rl'");
    target.search_field_text_et = finder.castView(finder.findRequiredView(source, R.id.search_field_text_et, "field 'search_field_text_et'"), R.id.search_field_text_et, "field 'search_field_text_et'");
    view = finder.findRequiredView(source, R.id.cancel_btn_amtv, "field 'cancel_btn_amtv' and method 'cancel_btn_amtv_click'");
    target.cancel_btn_amtv = finder.castView(view, R.id.cancel_btn_amtv, "field 'cancel_btn_amtv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancel_btn_amtv_click(p0);
        }
      });
    target.giphy_photos_list_rlv = finder.castView(finder.findRequiredView(source, R.id.giphy_photos_list_rlv, "field 'giphy_photos_list_rlv'"), R.id.giphy_photos_list_rlv, "field 'giphy_photos_list_rlv'");
    target.giphy_search_photo_rl = finder.castView(finder.findRequiredView(source, R.id.giphy_search_photo_rl, "field 'giphy_search_photo_rl'"), R.id.giphy_search_photo_rl, "field 'giphy_search_photo_rl'");
    target.root_rl = finder.castView(finder.findRequiredView(source, R.id.root_rl, "field 'root_rl'"), R.id.root_rl, "field 'root_rl'");
    target.nav_bar_rl = finder.castView(finder.findRequiredView(source, R.id.nav_bar_rl, "field 'nav_bar_rl'"), R.id.nav_bar_rl, "field 'nav_bar_rl'");
    // loading_cpb is declared as a plain View, so it is stored without a cast.
    target.loading_cpb = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    view = finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retry_btn_iv' and method 'retry_btn_iv_click'");
    target.retry_btn_iv = finder.castView(view, R.id.retry_btn_iv, "field 'retry_btn_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.retry_btn_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.clear_text_iv, "field 'clear_text_iv' and method 'clear_text_iv_click'");
    target.clear_text_iv = finder.castView(view, R.id.clear_text_iv, "field 'clear_text_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clear_text_iv_click(p0);
        }
      });
    target.giphy_flow_layout = finder.castView(finder.findRequiredView(source, R.id.giphy_flow_layout, "field 'giphy_flow_layout'"), R.id.giphy_flow_layout, "field 'giphy_flow_layout'");
  }

  /**
   * Runs when the binding is torn down and nulls every field so the activity drops its references
   * to the view tree. It does not remove the click listeners that were set on the views.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.search_icon_iv = null;
    target.search_nav_layout_rl = null;
    target.nav_layout_rl = null;
    target.search_field_text_et = null;
    target.cancel_btn_amtv = null;
    target.giphy_photos_list_rlv = null;
    target.giphy_search_photo_rl = null;
    target.root_rl = null;
    target.nav_bar_rl = null;
    target.loading_cpb = null;
    target.retry_btn_iv = null;
    target.clear_text_iv = null;
    target.giphy_flow_layout = null;
  }
}
