/*
 * Binds the five view fields of a UserFollowersActivity to views looked up by id in a source, and
 * clears them again. inject must run before the activity uses those fields, and reset sets each
 * field back to null.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

public class UserFollowersActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.user.UserFollowersActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field takes the same two steps: findRequiredView looks up the id in source, then castView
   * converts the view to the field's type. The quoted string names the field in the messages for a
   * missing view or a wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    target.fragment_title_amtv = finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    view = finder.findRequiredView(source, R.id.user_followers_listview, "field 'user_followers_listview'");
    target.user_followers_listview = finder.castView(view, R.id.user_followers_listview, "field 'user_followers_listview'");
    // The layout id empty_state_artv fills the field empty_state_ltv, so the id and the field name
    // differ here.
    view = finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_ltv'");
    target.empty_state_ltv = finder.castView(view, R.id.empty_state_artv, "field 'empty_state_ltv'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
  }

  @Override public void reset(T target) {
    target.fragment_title_amtv = null;
    target.user_followers_listview = null;
    target.empty_state_ltv = null;
    target.loading_cpb = null;
    target.back_iv = null;
  }
}
