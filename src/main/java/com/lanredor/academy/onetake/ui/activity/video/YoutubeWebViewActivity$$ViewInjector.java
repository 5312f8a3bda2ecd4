/*
 * Binds the nine views of a YoutubeWebViewActivity layout to the activity's fields and nulls them
 * again in reset. The field webView takes the layout id wv, the only field here whose name differs
 * from its id. No listeners are set here; the activity attaches its own click handler to tv_done,
 * jump, wv_share, wv_back and wv_forward in initializeViews, which therefore has to run after
 * inject has filled those fields.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class YoutubeWebViewActivity$$ViewInjector<T extends YoutubeWebViewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tv_done = finder.findRequiredView(source, R.id.tv_done, "field 'tv_done'");
    target.tv_url = finder.castView(finder.findRequiredView(source, R.id.tv_url, "field 'tv_url'"), R.id.tv_url, "field 'tv_url'");
    target.webView = finder.castView(finder.findRequiredView(source, R.id.wv, "field 'webView'"), R.id.wv, "field 'webView'");
    target.pro_view = finder.findRequiredView(source, R.id.pro_view, "field 'pro_view'");
    target.root = finder.castView(finder.findRequiredView(source, R.id.root, "field 'root'"), R.id.root, "field 'root'");
    target.jump = finder.findRequiredView(source, R.id.jump, "field 'jump'");
    target.wv_back = finder.castView(finder.findRequiredView(source, R.id.wv_back, "field 'wv_back'"), R.id.wv_back, "field 'wv_back'");
    target.wv_forward = finder.castView(finder.findRequiredView(source, R.id.wv_forward, "field 'wv_forward'"), R.id.wv_forward, "field 'wv_forward'");
    target.wv_share = finder.findRequiredView(source, R.id.wv_share, "field 'wv_share'");
  }

  /**
   * Clears the same nine fields inject set, leaving the views and any listeners the activity
   * attached untouched.
   */
  @Override public void reset(T target) {
    target.tv_done = null;
    target.tv_url = null;
    target.webView = null;
    target.pro_view = null;
    target.root = null;
    target.jump = null;
    target.wv_back = null;
    target.wv_forward = null;
    target.wv_share = null;
  }
}
