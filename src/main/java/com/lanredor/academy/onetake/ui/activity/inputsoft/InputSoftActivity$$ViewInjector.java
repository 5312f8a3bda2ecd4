/*
 * Binds the input activity's views and listeners to its fields. inject looks up six required views
 * in source through the finder, casts each to its field type and stores it on the target. For
 * three of them it also attaches listeners that forward events to the target's handler methods.
 * reset nulls the same six fields, so the target no longer holds the views.
 */
package com.lanredor.academy.onetake.ui.activity.inputsoft;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class InputSoftActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.inputsoft.InputSoftActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view with id content_layout_rl is stored in root_layout_rl; findRequiredView fails with
    // the given description text if no such view exists in source.
    view = (View) finder.findRequiredView(source, R.id.content_layout_rl, "field 'root_layout_rl' and method 'root_layout_rl_click'");
    target.root_layout_rl = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after another, so a quick double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.root_layout_rl_click(p0);
      }
    });
    target.fragment_comment_input_layout_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_comment_input_layout_rl, "field 'fragment_comment_input_layout_rl'"), R.id.fragment_comment_input_layout_rl, "field 'fragment_comment_input_layout_rl'");
    view = (View) finder.findRequiredView(source, R.id.fragment_comment_edit_et, "field 'fragment_comment_edit_et' and method 'fragment_comment_edit_et_touch'");
    target.fragment_comment_edit_et = (AvenirNextRegularEditText) finder.castView(view, R.id.fragment_comment_edit_et, "field 'fragment_comment_edit_et'");
    // The target's return value is handed back to the view, so the handler decides whether the
    // touch is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.fragment_comment_edit_et_touch(p0, p1);
      }
    });
    // The submit button's clicks go to fragment_comment_submit_lbtn_click; the method name differs
    // from the field name.
    view = (View) finder.findRequiredView(source, R.id.fragment_comment_submit_ambtn, "field 'fragment_comment_submit_ambtn' and method 'fragment_comment_submit_lbtn_click'");
    target.fragment_comment_submit_ambtn = (AvenirNextRegularButton) finder.castView(view, R.id.fragment_comment_submit_ambtn, "field 'fragment_comment_submit_ambtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fragment_comment_submit_lbtn_click(p0);
      }
    });
    target.fragment_comment_text_num_ltv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_comment_text_num_ltv, "field 'fragment_comment_text_num_ltv'"), R.id.fragment_comment_text_num_ltv, "field 'fragment_comment_text_num_ltv'");
    target.user_mention_framelayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_mention_framelayout, "field 'user_mention_framelayout'"), R.id.user_mention_framelayout, "field 'user_mention_framelayout'");
  }

  @Override 
  public void reset(T target) {
    target.root_layout_rl = null;
    target.fragment_comment_input_layout_rl = null;
    target.fragment_comment_edit_et = null;
    target.fragment_comment_submit_ambtn = null;
    target.fragment_comment_text_num_ltv = null;
    target.user_mention_framelayout = null;
  }
}
