/*
 * Binds each view in CommentActivity's layout to the matching field of the target, finding it by
 * resource id in source and casting it to the field's type. Two of these bindings also attach
 * listeners. A touch listener on the comment field forwards to
 * target.fragment_comment_edit_et_touch, and a debouncing click listener on the submit button
 * calls target.fragment_comment_submit_lbtn_click. inject must run after the layout is set, and
 * reset clears the same eleven fields.
 */
package com.lanredor.academy.onetake.ui.activity.interaction;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

public class CommentActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.interaction.CommentActivity>
    implements ButterKnife.Injector<T>
{
  /**
   * findRequiredView stops with an error naming the quoted field when an id is absent, so a layout
   * missing any of these views fails at that binding instead of leaving a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_root_layout_rl, "field 'comment_root_layout_rl'");
    target.comment_root_layout_rl = view;
    view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    target.fragment_title_amtv = finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    view = finder.findRequiredView(source, R.id.fragment_comment_pageheaderlistview, "field 'fragment_comment_pageheaderlistview'");
    target.fragment_comment_pageheaderlistview = finder.castView(view, R.id.fragment_comment_pageheaderlistview, "field 'fragment_comment_pageheaderlistview'");
    view = finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_ltv'");
    target.empty_state_ltv = finder.castView(view, R.id.empty_state_artv, "field 'empty_state_ltv'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
    view = finder.findRequiredView(source, R.id.fragment_comment_input_layout_rl, "field 'fragment_comment_input_layout_rl'");
    target.fragment_comment_input_layout_rl = finder.castView(view, R.id.fragment_comment_input_layout_rl, "field 'fragment_comment_input_layout_rl'");
    view = finder.findRequiredView(source, R.id.fragment_comment_edit_et, "field 'fragment_comment_edit_et' and method 'fragment_comment_edit_et_touch'");
    target.fragment_comment_edit_et = finder.castView(view, R.id.fragment_comment_edit_et, "field 'fragment_comment_edit_et'");
    // The touch result comes straight from the target, which returns false, so the field still
    // gets the event for its own focus and cursor handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
        View p0,
        MotionEvent p1
      ) {
        return target.fragment_comment_edit_et_touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_comment_submit_ambtn, "field 'fragment_comment_submit_ambtn' and method 'fragment_comment_submit_lbtn_click'");
    target.fragment_comment_submit_ambtn = finder.castView(view, R.id.fragment_comment_submit_ambtn, "field 'fragment_comment_submit_ambtn'");
    // DebouncingOnClickListener ignores a click that follows too closely on the last one, so a
    // quick double tap reaches the submit handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.fragment_comment_submit_lbtn_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_comment_text_num_ltv, "field 'fragment_comment_text_num_ltv'");
    target.fragment_comment_text_num_ltv = finder.castView(view, R.id.fragment_comment_text_num_ltv, "field 'fragment_comment_text_num_ltv'");
    view = finder.findRequiredView(source, R.id.user_mention_framelayout, "field 'user_mention_framelayout'");
    target.user_mention_framelayout = finder.castView(view, R.id.user_mention_framelayout, "field 'user_mention_framelayout'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
  }

  /**
   * Nulls every field inject set; the listeners already attached to the views are left in place.
   */
  @Override public void reset(T target) {
    target.comment_root_layout_rl = null;
    target.fragment_title_amtv = null;
    target.fragment_comment_pageheaderlistview = null;
    target.empty_state_ltv = null;
    target.loading_cpb = null;
    target.fragment_comment_input_layout_rl = null;
    target.fragment_comment_edit_et = null;
    target.fragment_comment_submit_ambtn = null;
    target.fragment_comment_text_num_ltv = null;
    target.user_mention_framelayout = null;
    target.back_iv = null;
  }
}
