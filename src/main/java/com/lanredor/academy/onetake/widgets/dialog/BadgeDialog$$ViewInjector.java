/*
 * Copies seven view references from a layout source into a BadgeDialog's package-visible fields,
 * and clears them again. inject looks up each view by resource id through ButterKnife's Finder and
 * casts it where the field is narrower than View. reset sets the same seven fields to null, so
 * inject must run before the fields are read, and reset undoes it.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BadgeDialog$$ViewInjector<T extends BadgeDialog> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field description travels with each lookup so that a missing id can be reported
    // against the field that needed it.
    target.triangleBgView = (View) finder.findRequiredView(source, R.id.medal_triangle_bg_view, "field 'triangleBgView'");
    target.mGrayView = (View) finder.findRequiredView(source, R.id.medal_gray_bg, "field 'mGrayView'");
    // castView checks the found view against the field's type, repeating the id and description
    // for its own error report.
    target.mMedalImageView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.medal_iv, "field 'mMedalImageView'"), R.id.medal_iv, "field 'mMedalImageView'");
    target.mContentRLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.medal_content_rl, "field 'mContentRLayout'"), R.id.medal_content_rl, "field 'mContentRLayout'");
    target.mGotItButton = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.medal_content_getit_tv, "field 'mGotItButton'"), R.id.medal_content_getit_tv, "field 'mGotItButton'");
    target.mMedalInfoTextView = (StaticLayoutView) finder.castView((View) finder.findRequiredView(source, R.id.medal_info_tv, "field 'mMedalInfoTextView'"), R.id.medal_info_tv, "field 'mMedalInfoTextView'");
    target.mMedalTitleTextView = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.medal_title_tv, "field 'mMedalTitleTextView'"), R.id.medal_title_tv, "field 'mMedalTitleTextView'");
  }

  @Override
  public void reset(T target) {
    // Dropping every reference lets the target stop holding views from a layout it no longer uses.
    target.triangleBgView = null;
    target.mGrayView = null;
    target.mMedalImageView = null;
    target.mContentRLayout = null;
    target.mGotItButton = null;
    target.mMedalInfoTextView = null;
    target.mMedalTitleTextView = null;
  }
}
