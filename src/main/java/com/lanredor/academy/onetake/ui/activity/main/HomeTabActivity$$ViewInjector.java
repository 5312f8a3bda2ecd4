/*
 * Binds HomeTabActivity's views and click handlers from a view source, one field at a time. inject
 * looks up each id with findRequiredView, casts the result where the field needs a specific view
 * type, and stores it on the target. For clickable views it also installs a
 * DebouncingOnClickListener that calls the matching method on the target. The four bottom tabs'
 * containers, icons and labels are then gathered into three parallel arrays. reset clears the same
 * fields, so inject must run before any of them is read and reset is its teardown.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

/**
 * The type parameter lets one injector serve HomeTabActivity or any subclass, with target typed as
 * that subclass so its fields and click methods can be reached directly.
 */
public class HomeTabActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity>
    implements ButterKnife.Injector<T> {
  /**
   * source is where the views are searched and finder decides how to search it; a listed id that
   * is absent makes findRequiredView throw with the quoted description, so a layout missing any of
   * these ids fails here rather than later at first use.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    // Views assigned without castView are stored exactly as found, with no type conversion.
    target.home_tab_root_layout_rl = finder.findRequiredView(source, R.id.home_tab_root_layout_rl, "field 'home_tab_root_layout_rl'");
    // castView converts the found view to the field's type, so a mismatch between the layout's
    // view class and the field's type is reported here with the same description.
    target.tab_capture_iv = finder.castView(finder.findRequiredView(source, R.id.tab_capture_iv, "field 'tab_capture_iv'"), R.id.tab_capture_iv, "field 'tab_capture_iv'");
    target.notification_root_layout_rl = finder.findRequiredView(source, R.id.notification_root_layout_rl, "field 'notification_root_layout_rl'");
    target.notification_layout_ll = finder.findRequiredView(source, R.id.notification_layout_ll, "field 'notification_layout_ll'");
    // Each notification category, in the order like, comment, fork, mention and follow, gets three
    // bindings: its container, an image and a button.
    target.notification_like_rl = finder.findRequiredView(source, R.id.notification_like_rl, "field 'notification_like_rl'");
    target.notification_like_iv = finder.castView(finder.findRequiredView(source, R.id.notification_like_iv, "field 'notification_like_iv'"), R.id.notification_like_iv, "field 'notification_like_iv'");
    target.notification_like_ambtn = finder.castView(finder.findRequiredView(source, R.id.notification_like_ambtn, "field 'notification_like_ambtn'"), R.id.notification_like_ambtn, "field 'notification_like_ambtn'");
    target.notification_comment_rl = finder.findRequiredView(source, R.id.notification_comment_rl, "field 'notification_comment_rl'");
    target.notification_comment_iv = finder.castView(finder.findRequiredView(source, R.id.notification_comment_iv, "field 'notification_comment_iv'"), R.id.notification_comment_iv, "field 'notification_comment_iv'");
    target.notification_comment_ambtn = finder.castView(finder.findRequiredView(source, R.id.notification_comment_ambtn, "field 'notification_comment_ambtn'"), R.id.notification_comment_ambtn, "field 'notification_comment_ambtn'");
    target.notification_fork_rl = finder.findRequiredView(source, R.id.notification_fork_rl, "field 'notification_fork_rl'");
    target.notification_fork_iv = finder.castView(finder.findRequiredView(source, R.id.notification_fork_iv, "field 'notification_fork_iv'"), R.id.notification_fork_iv, "field 'notification_fork_iv'");
    target.notification_fork_ambtn = finder.castView(finder.findRequiredView(source, R.id.notification_fork_ambtn, "field 'notification_fork_ambtn'"), R.id.notification_fork_ambtn, "field 'notification_fork_ambtn'");
    target.notification_mention_rl = finder.findRequiredView(source, R.id.notification_mention_rl, "field 'notification_mention_rl'");
    target.notification_mention_iv = finder.castView(finder.findRequiredView(source, R.id.notification_mention_iv, "field 'notification_mention_iv'"), R.id.notification_mention_iv, "field 'notification_mention_iv'");
    target.notification_mention_ambtn = finder.castView(finder.findRequiredView(source, R.id.notification_mention_ambtn, "field 'notification_mention_ambtn'"), R.id.notification_mention_ambtn, "field 'notification_mention_ambtn'");
    target.notification_follow_rl = finder.findRequiredView(source, R.id.notification_follow_rl, "field 'notification_follow_rl'");
    target.notification_follow_iv = finder.castView(finder.findRequiredView(source, R.id.notification_follow_iv, "field 'notification_follow_iv'"), R.id.notification_follow_iv, "field 'notification_follow_iv'");
    target.notification_follow_ambtn = finder.castView(finder.findRequiredView(source, R.id.notification_follow_ambtn, "field 'notification_follow_ambtn'"), R.id.notification_follow_ambtn, "field 'notification_follow_ambtn'");
    target.notification_triangleimage = finder.castView(finder.findRequiredView(source, R.id.notification_triangleimage, "field 'notification_triangleimage'"), R.id.notification_triangleimage, "field 'notification_triangleimage'");
    target.album_select_bar_root_rl = finder.castView(finder.findRequiredView(source, R.id.album_select_bar_root_rl, "field 'album_select_bar_root_rl'"), R.id.album_select_bar_root_rl, "field 'album_select_bar_root_rl'");
    // One local is reused for every view that also receives a click listener, because the listener
    // must be set on the same view that was looked up for the field.
    View view;
    // The description names both the field and the click method, since one lookup serves both
    // bindings and either could be the reason the id is required.
    view = finder.findRequiredView(source, R.id.album_select_bar_close_iv, "field 'album_select_bar_close_iv' and method 'album_select_bar_close_iv_click'");
    target.album_select_bar_close_iv = finder.castView(view, R.id.album_select_bar_close_iv, "field 'album_select_bar_close_iv'");
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs on the
    // main thread, so rapid repeated taps do not call album_select_bar_close_iv_click several
    // times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.album_select_bar_close_iv_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.album_select_bar_add_rl, "field 'album_select_bar_add_rl' and method 'album_select_bar_add_rl_click'");
    // The add and save containers are kept uncast as plain views while still receiving their own
    // click handlers.
    target.album_select_bar_add_rl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.album_select_bar_add_rl_click(p0);
      }
    });
    target.album_select_bar_add_icon_iv = finder.castView(finder.findRequiredView(source, R.id.album_select_bar_add_icon_iv, "field 'album_select_bar_add_icon_iv'"), R.id.album_select_bar_add_icon_iv, "field 'album_select_bar_add_icon_iv'");
    // Progress views are stored uncast, like the containers that hold them.
    target.album_select_bar_add_progress = finder.findRequiredView(source, R.id.album_select_bar_add_progress, "field 'album_select_bar_add_progress'");
    target.album_select_bar_save_anrtv = finder.castView(finder.findRequiredView(source, R.id.album_select_bar_save_anrtv, "field 'album_select_bar_save_anrtv'"), R.id.album_select_bar_save_anrtv, "field 'album_select_bar_save_anrtv'");
    view = finder.findRequiredView(source, R.id.album_select_bar_save_rl, "field 'album_select_bar_save_rl' and method 'album_select_bar_save_rl_click'");
    target.album_select_bar_save_rl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.album_select_bar_save_rl_click(p0);
      }
    });
    target.album_select_bar_save_icon_iv = finder.castView(finder.findRequiredView(source, R.id.album_select_bar_save_icon_iv, "field 'album_select_bar_save_icon_iv'"), R.id.album_select_bar_save_icon_iv, "field 'album_select_bar_save_icon_iv'");
    target.album_select_bar_save_progress = finder.findRequiredView(source, R.id.album_select_bar_save_progress, "field 'album_select_bar_save_progress'");
    target.app_message_ll = finder.castView(finder.findRequiredView(source, R.id.app_message_ll, "field 'app_message_ll'"), R.id.app_message_ll, "field 'app_message_ll'");
    target.app_message_anrtv = finder.castView(finder.findRequiredView(source, R.id.app_message_anrtv, "field 'app_message_anrtv'"), R.id.app_message_anrtv, "field 'app_message_anrtv'");
    target.alert_discover_tv = finder.castView(finder.findRequiredView(source, R.id.alert_discover_tv, "field 'alert_discover_tv'"), R.id.alert_discover_tv, "field 'alert_discover_tv'");
    // The capture tab keeps its own field and handler, unlike the four tabs below, and it is not
    // part of the tab arrays.
    view = finder.findRequiredView(source, R.id.tab_capture_layout_rl, "field 'tab_capture_layout_rl' and method 'tab_capture_layout_rl_click'");
    target.tab_capture_layout_rl = finder.castView(view, R.id.tab_capture_layout_rl, "field 'tab_capture_layout_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tab_capture_layout_rl_click(p0);
      }
    });
    target.tab_capture_select_iv = finder.castView(finder.findRequiredView(source, R.id.tab_capture_select_iv, "field 'tab_capture_select_iv'"), R.id.tab_capture_select_iv, "field 'tab_capture_select_iv'");
    target.tab_capture_tv = finder.castView(finder.findRequiredView(source, R.id.tab_capture_tv, "field 'tab_capture_tv'"), R.id.tab_capture_tv, "field 'tab_capture_tv'");
    target.first_into_app_rl = finder.castView(finder.findRequiredView(source, R.id.first_into_app_rl, "field 'first_into_app_rl'"), R.id.first_into_app_rl, "field 'first_into_app_rl'");
    target.first_tv_rl = finder.castView(finder.findRequiredView(source, R.id.first_tv_rl, "field 'first_tv_rl'"), R.id.first_tv_rl, "field 'first_tv_rl'");
    target.first_close_iv = finder.castView(finder.findRequiredView(source, R.id.first_close_iv, "field 'first_close_iv'"), R.id.first_close_iv, "field 'first_close_iv'");
    target.first_title_tv = finder.castView(finder.findRequiredView(source, R.id.first_title_tv, "field 'first_title_tv'"), R.id.first_title_tv, "field 'first_title_tv'");
    target.alert_discover_rl = finder.castView(finder.findRequiredView(source, R.id.alert_discover_rl, "field 'alert_discover_rl'"), R.id.alert_discover_rl, "field 'alert_discover_rl'");
    // These four tab containers get click handlers only; the references to them are kept through
    // tab_layout_rls below rather than as single fields.
    view = finder.findRequiredView(source, R.id.tab_following_layout_rl, "method 'tab_following_layout_rl_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tab_following_layout_rl_click(p0);
      }
    });
    // Each remaining tab follows the same pattern: one lookup, then a debounced handler calling
    // the method named in the description.
    view = finder.findRequiredView(source, R.id.tab_explore_layout_rl, "method 'tab_explore_layout_rl_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tab_explore_layout_rl_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_notification_layout_rl, "method 'tab_notification_layout_rl_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tab_notification_layout_rl_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_me_layout_rl, "method 'tab_me_layout_rl_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tab_me_layout_rl_click(p0);
      }
    });
    // The containers are looked up a second time here, which sets no extra listener. Every array
    // lists the tabs in the order following, explore, notification and me, so index 1 is the
    // explore tab in tab_layout_rls, tab_icon_ivs and tab_text_tvs alike.
    target.tab_layout_rls = Finder.arrayOf(
        finder.findRequiredView(source, R.id.tab_following_layout_rl, "field 'tab_layout_rls'"), 
        finder.findRequiredView(source, R.id.tab_explore_layout_rl, "field 'tab_layout_rls'"), 
        finder.findRequiredView(source, R.id.tab_notification_layout_rl, "field 'tab_layout_rls'"), 
        finder.findRequiredView(source, R.id.tab_me_layout_rl, "field 'tab_layout_rls'"));
    // Tab icons, index for index with tab_layout_rls.
    target.tab_icon_ivs = Finder.arrayOf(
        finder.findRequiredView(source, R.id.tab_following_iv, "field 'tab_icon_ivs'"), 
        finder.findRequiredView(source, R.id.tab_explore_iv, "field 'tab_icon_ivs'"), 
        finder.findRequiredView(source, R.id.tab_notification_iv, "field 'tab_icon_ivs'"), 
        finder.findRequiredView(source, R.id.tab_me_iv, "field 'tab_icon_ivs'"));
    // Tab labels in the same order; changing the tab order means reordering all three arrays
    // together, or an index would point to different tabs in each.
    target.tab_text_tvs = Finder.arrayOf(
        finder.findRequiredView(source, R.id.tab_following_tv, "field 'tab_text_tvs'"), 
        finder.findRequiredView(source, R.id.tab_explore_tv, "field 'tab_text_tvs'"), 
        finder.findRequiredView(source, R.id.tab_notification_tv, "field 'tab_text_tvs'"), 
        finder.findRequiredView(source, R.id.tab_me_tv, "field 'tab_text_tvs'"));
  }

  /**
   * Nulls every field that inject set, the three arrays included, so the target keeps no view
   * references after teardown; the click listeners set on the views are not removed and still
   * refer to target.
   */
  @Override public void reset(T target) {
    target.home_tab_root_layout_rl = null;
    target.tab_capture_iv = null;
    target.notification_root_layout_rl = null;
    target.notification_layout_ll = null;
    target.notification_like_rl = null;
    target.notification_like_iv = null;
    target.notification_like_ambtn = null;
    target.notification_comment_rl = null;
    target.notification_comment_iv = null;
    target.notification_comment_ambtn = null;
    target.notification_fork_rl = null;
    target.notification_fork_iv = null;
    target.notification_fork_ambtn = null;
    target.notification_mention_rl = null;
    target.notification_mention_iv = null;
    target.notification_mention_ambtn = null;
    target.notification_follow_rl = null;
    target.notification_follow_iv = null;
    target.notification_follow_ambtn = null;
    target.notification_triangleimage = null;
    target.album_select_bar_root_rl = null;
    target.album_select_bar_close_iv = null;
    target.album_select_bar_add_rl = null;
    target.album_select_bar_add_icon_iv = null;
    target.album_select_bar_add_progress = null;
    target.album_select_bar_save_anrtv = null;
    target.album_select_bar_save_rl = null;
    target.album_select_bar_save_icon_iv = null;
    target.album_select_bar_save_progress = null;
    target.app_message_ll = null;
    target.app_message_anrtv = null;
    target.alert_discover_tv = null;
    target.tab_capture_layout_rl = null;
    target.tab_capture_select_iv = null;
    target.tab_capture_tv = null;
    target.first_into_app_rl = null;
    target.first_tv_rl = null;
    target.first_close_iv = null;
    target.first_title_tv = null;
    target.alert_discover_rl = null;
    // Clearing an array field drops only the array reference; the views it held are not touched.
    target.tab_layout_rls = null;
    target.tab_icon_ivs = null;
    target.tab_text_tvs = null;
  }
}
