/*
 * Binds the search result card holder's seven view fields to views found by id in a row layout,
 * and clears them again. inject looks up each id under the given source through ButterKnife's
 * Finder and casts the four fields that need a narrower type. reset nulls every field so the
 * holder stops referring to the row's views.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class ImSearchAdapter$CardViewHolder$$ViewInjector<T extends ImSearchAdapter.CardViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.user_card_ll, "field 'user_card_ll'");
    target.user_card_ll = view;
    view = (View) finder.findRequiredView(source, R.id.top_lightgray_line, "field 'top_lightgray_line'");
    target.top_lightgray_line = view;
    view = (View) finder.findRequiredView(source, R.id.bottom_lightgray_line, "field 'bottom_lightgray_line'");
    target.bottom_lightgray_line = view;
    view = (View) finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
    // findRequiredView fails when the id is absent from the source, and castView fails when the
    // found view is not of the field's type; the quoted text names the field in that error.
    target.header_avatar_sdv = (AvatarFrameView) finder.castView(view, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
    view = (View) finder.findRequiredView(source, R.id.header_screen_name_amtv, "field 'header_screen_name_rtv'");
    // The layout id here ends in amtv while the field and the error text use the rtv name, so
    // renaming either side must keep this pairing.
    target.header_screen_name_rtv = (AvenirNextRegularTextView) finder.castView(view, R.id.header_screen_name_amtv, "field 'header_screen_name_rtv'");
    view = (View) finder.findRequiredView(source, R.id.header_following_status_rl, "field 'header_following_status_rl'");
    target.header_following_status_rl = (RelativeLayout) finder.castView(view, R.id.header_following_status_rl, "field 'header_following_status_rl'");
    view = (View) finder.findRequiredView(source, R.id.header_following_iv, "field 'header_following_iv'");
    target.header_following_iv = (ImageView) finder.castView(view, R.id.header_following_iv, "field 'header_following_iv'");
  }

  @Override public void reset(T target) {
    target.user_card_ll = null;
    target.top_lightgray_line = null;
    target.bottom_lightgray_line = null;
    target.header_avatar_sdv = null;
    target.header_screen_name_rtv = null;
    target.header_following_status_rl = null;
    target.header_following_iv = null;
  }
}
