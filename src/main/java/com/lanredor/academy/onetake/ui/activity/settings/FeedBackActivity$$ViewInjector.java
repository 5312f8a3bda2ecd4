/*
 * Connects the view fields of a FeedBackActivity to the views in its layout, and later releases
 * them. inject looks up each resource id in the given source through the Finder, which requires
 * the view to exist and casts it to the field's type. The quoted field name is passed along so the
 * Finder can say which field failed. reset sets the same twelve fields back to null. inject
 * therefore has to run after the layout is set and before the activity reads any of these fields.
 * reset must not be followed by view access until inject runs again.
 */
package com.lanredor.academy.onetake.ui.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class FeedBackActivity$$ViewInjector<T extends FeedBackActivity> implements ButterKnife.Injector<T> {
  /**
   * Each line uses the same pattern: findRequiredView fetches the view by id, then castView
   * converts it to the declared field type. A missing id or a wrong type stops injection at that
   * field, so the fields after it stay unassigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitleTextView = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'mTitleTextView'"), R.id.fragment_title_amtv, "field 'mTitleTextView'");
    target.mTypeRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.feedback_type_rl, "field 'mTypeRelativeLayout'"), R.id.feedback_type_rl, "field 'mTypeRelativeLayout'");
    target.mTypeTextView = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.feedback_type_rl_tv, "field 'mTypeTextView'"), R.id.feedback_type_rl_tv, "field 'mTypeTextView'");
    target.mSubmitTitleTextView = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.feedback_submit_title_tv, "field 'mSubmitTitleTextView'"), R.id.feedback_submit_title_tv, "field 'mSubmitTitleTextView'");
    target.mContentEditText = (AvenirNextRegularEditText) finder.castView((View) finder.findRequiredView(source, R.id.feedback_content_et, "field 'mContentEditText'"), R.id.feedback_content_et, "field 'mContentEditText'");
    target.mBackImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_iv, "field 'mBackImageView'"), R.id.back_iv, "field 'mBackImageView'");
    target.mParentLinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.feedback_parent_ll, "field 'mParentLinearLayout'"), R.id.feedback_parent_ll, "field 'mParentLinearLayout'");
    target.feedback_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.feedback_ll, "field 'feedback_ll'"), R.id.feedback_ll, "field 'feedback_ll'");
    target.feedback_scroll_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.feedback_scroll_rl, "field 'feedback_scroll_rl'"), R.id.feedback_scroll_rl, "field 'feedback_scroll_rl'");
    target.mSubmitButtonRL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.feedback_submit_button_rl, "field 'mSubmitButtonRL'"), R.id.feedback_submit_button_rl, "field 'mSubmitButtonRL'");
    // The id is used exactly as it is spelled in the layout resources, so a rename on either side
    // has to change both.
    target.mProgressBar = (OneTakeProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.feedback_submit_titile_pb, "field 'mProgressBar'"), R.id.feedback_submit_titile_pb, "field 'mProgressBar'");
    target.feedback_right_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.feedback_right_iv, "field 'feedback_right_iv'"), R.id.feedback_right_iv, "field 'feedback_right_iv'");
  }

  /**
   * Clearing every reference lets the target drop its views once the layout is gone. Any activity
   * code that runs after this must expect these fields to be null.
   */
  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mTypeRelativeLayout = null;
    target.mTypeTextView = null;
    target.mSubmitTitleTextView = null;
    target.mContentEditText = null;
    target.mBackImageView = null;
    target.mParentLinearLayout = null;
    target.feedback_ll = null;
    target.feedback_scroll_rl = null;
    target.mSubmitButtonRL = null;
    target.mProgressBar = null;
    target.feedback_right_iv = null;
  }
}
