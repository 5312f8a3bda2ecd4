/*
 * Binds the views of a VideoCoverActivity layout to the activity's fields, and clears them again,
 * through ButterKnife's Injector interface. inject resolves each id through the given Finder
 * against source and stores the view on target, and reset nulls the same fields. Every lookup is
 * required, so inject needs the layout already in place; a missing id throws instead of leaving a
 * field null. No click listeners are installed here, so reset has only fields to clear.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * The bound T extends VideoCoverActivity lets this injector serve subclasses of the activity,
 * since it writes only fields they inherit.
 */
public class VideoCoverActivity$$ViewInjector<T extends VideoCoverActivity> implements ButterKnife.Injector<T> {
  /**
   * Each description string, such as "field 'cover_title_ctv'", goes into the exception
   * ButterKnife throws when the id is absent, so a broken layout names the field that could not be
   * bound.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // castView checks the found view against the field's type and throws with the same description
    // on a mismatch; lookups without castView assign the plain View, which compiles only where the
    // field accepts a View.
    target.cover_title_ctv = finder.castView(finder.findRequiredView(source, R.id.cover_title_ctv, "field 'cover_title_ctv'"), R.id.cover_title_ctv, "field 'cover_title_ctv'");
    // The field mSurfaceView is tied to the layout id filter_view, so renaming either the field or
    // the id means editing this line and its reset counterpart.
    target.mSurfaceView = finder.castView(finder.findRequiredView(source, R.id.filter_view, "field 'mSurfaceView'"), R.id.filter_view, "field 'mSurfaceView'");
    target.cover_bottom = finder.castView(finder.findRequiredView(source, R.id.cover_bottom, "field 'cover_bottom'"), R.id.cover_bottom, "field 'cover_bottom'");
    target.cover_line = finder.castView(finder.findRequiredView(source, R.id.cover_line, "field 'cover_line'"), R.id.cover_line, "field 'cover_line'");
    target.cover_time_ll = finder.castView(finder.findRequiredView(source, R.id.cover_time_ll, "field 'cover_time_ll'"), R.id.cover_time_ll, "field 'cover_time_ll'");
    target.cover_recyclerview = finder.castView(finder.findRequiredView(source, R.id.cover_recyclerview, "field 'cover_recyclerview'"), R.id.cover_recyclerview, "field 'cover_recyclerview'");
    target.cover_note_anutv = finder.castView(finder.findRequiredView(source, R.id.cover_note_anutv, "field 'cover_note_anutv'"), R.id.cover_note_anutv, "field 'cover_note_anutv'");
    target.cover_view = finder.findRequiredView(source, R.id.cover_view, "field 'cover_view'");
    target.cover_view2 = finder.findRequiredView(source, R.id.cover_view2, "field 'cover_view2'");
    target.text_draw_rl = finder.findRequiredView(source, R.id.text_draw_rl, "field 'text_draw_rl'");
    target.draw_text_view = finder.castView(finder.findRequiredView(source, R.id.draw_text_view, "field 'draw_text_view'"), R.id.draw_text_view, "field 'draw_text_view'");
    target.text_finger_iv = finder.castView(finder.findRequiredView(source, R.id.text_finger_iv, "field 'text_finger_iv'"), R.id.text_finger_iv, "field 'text_finger_iv'");
    target.gold_line_view = finder.findRequiredView(source, R.id.gold_line_view, "field 'gold_line_view'");
    target.cover_ll_add_text = finder.findRequiredView(source, R.id.cover_ll_add_text, "field 'cover_ll_add_text'");
    target.cover_ll_edit_addition = finder.findRequiredView(source, R.id.cover_ll_edit_addition, "field 'cover_ll_edit_addition'");
    target.cover_rl_edit_addition = finder.findRequiredView(source, R.id.cover_rl_edit_addition, "field 'cover_rl_edit_addition'");
    target.add_text_controller_title = finder.castView(finder.findRequiredView(source, R.id.add_text_controller_title, "field 'add_text_controller_title'"), R.id.add_text_controller_title, "field 'add_text_controller_title'");
    target.add_text_controller_subtitle = finder.castView(finder.findRequiredView(source, R.id.add_text_controller_subtitle, "field 'add_text_controller_subtitle'"), R.id.add_text_controller_subtitle, "field 'add_text_controller_subtitle'");
    target.add_text_controller_info = finder.castView(finder.findRequiredView(source, R.id.add_text_controller_info, "field 'add_text_controller_info'"), R.id.add_text_controller_info, "field 'add_text_controller_info'");
    target.add_text_controller_reset = finder.castView(finder.findRequiredView(source, R.id.add_text_controller_reset, "field 'add_text_controller_reset'"), R.id.add_text_controller_reset, "field 'add_text_controller_reset'");
    target.add_text_controller_chapter = finder.castView(finder.findRequiredView(source, R.id.add_text_controller_chapter, "field 'add_text_controller_chapter'"), R.id.add_text_controller_chapter, "field 'add_text_controller_chapter'");
    target.video_filter_add_text_vs = finder.castView(finder.findRequiredView(source, R.id.video_filter_add_text_vs, "field 'video_filter_add_text_vs'"), R.id.video_filter_add_text_vs, "field 'video_filter_add_text_vs'");
  }

  /**
   * Nulls the same 22 fields inject assigned, in the same order; a field added to inject but left
   * out here keeps its view referenced after reset.
   */
  @Override public void reset(T target) {
    target.cover_title_ctv = null;
    target.mSurfaceView = null;
    target.cover_bottom = null;
    target.cover_line = null;
    target.cover_time_ll = null;
    target.cover_recyclerview = null;
    target.cover_note_anutv = null;
    target.cover_view = null;
    target.cover_view2 = null;
    target.text_draw_rl = null;
    target.draw_text_view = null;
    target.text_finger_iv = null;
    target.gold_line_view = null;
    target.cover_ll_add_text = null;
    target.cover_ll_edit_addition = null;
    target.cover_rl_edit_addition = null;
    target.add_text_controller_title = null;
    target.add_text_controller_subtitle = null;
    target.add_text_controller_info = null;
    target.add_text_controller_reset = null;
    target.add_text_controller_chapter = null;
    target.video_filter_add_text_vs = null;
  }
}
