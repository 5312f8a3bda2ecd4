/*
 * Binds the views of a left-side session row to the fields of a LeftSessionViewHolder and later
 * unbinds them. inject looks up each child of source by resource ID and checks it is present. For
 * typed fields it casts the view to the field's type before storing it. reset sets the same fields
 * back to null. Code that reads these fields, such as the audio animation tick that recolours
 * mLeftListenerText and swaps mLeftListener's background, needs inject to have run and reset not
 * yet to have run.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class SessionAdapter$LeftSessionViewHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.SessionAdapter.LeftSessionViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is made against source, so the IDs resolve within whatever view or activity the
   * caller passes. The quoted text names the field in the exception ButterKnife raises when a
   * required view is missing or has the wrong type. A layout lacking any of these IDs therefore
   * fails here rather than later with a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.session_user_avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.session_user_avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.session_video_tvv, "field 'mLeftVideoView'");
    target.mLeftVideoView = finder.castView(view, R.id.session_video_tvv, "field 'mLeftVideoView'");
    view = finder.findRequiredView(source, R.id.session_preview_sdv, "field 'mLeftVideoPreview'");
    target.mLeftVideoPreview = finder.castView(view, R.id.session_preview_sdv, "field 'mLeftVideoPreview'");
    view = finder.findRequiredView(source, R.id.session_video_corner_ccv, "field 'mLeftVideoCircle'");
    target.mLeftVideoCircle = finder.castView(view, R.id.session_video_corner_ccv, "field 'mLeftVideoCircle'");
    view = finder.findRequiredView(source, R.id.session_left_content_tv, "field 'mLeftContent'");
    target.mLeftContent = finder.castView(view, R.id.session_left_content_tv, "field 'mLeftContent'");
    view = finder.findRequiredView(source, R.id.video_progress_cpb, "field 'mLeftVideoProgress'");
    target.mLeftVideoProgress = finder.castView(view, R.id.video_progress_cpb, "field 'mLeftVideoProgress'");
    view = finder.findRequiredView(source, R.id.session_video_layout_fl, "field 'mLeftVideoLayout'");
    target.mLeftVideoLayout = finder.castView(view, R.id.session_video_layout_fl, "field 'mLeftVideoLayout'");
    view = finder.findRequiredView(source, R.id.video_reset_iv, "field 'mResetButton'");
    target.mResetButton = finder.castView(view, R.id.video_reset_iv, "field 'mResetButton'");
    view = finder.findRequiredView(source, R.id.video_layout_rl, "field 'video_layout_rl'");
    target.video_layout_rl = finder.castView(view, R.id.video_layout_rl, "field 'video_layout_rl'");
    view = finder.findRequiredView(source, R.id.user_text_info_rl, "field 'mTextRootLl'");
    target.mTextRootLl = finder.castView(view, R.id.user_text_info_rl, "field 'mTextRootLl'");
    view = finder.findRequiredView(source, R.id.session_play_audio_rl, "field 'mLeftPlayAudio'");
    target.mLeftPlayAudio = finder.castView(view, R.id.session_play_audio_rl, "field 'mLeftPlayAudio'");
    view = finder.findRequiredView(source, R.id.session_listener_iv, "field 'mLeftListener'");
    target.mLeftListener = finder.castView(view, R.id.session_listener_iv, "field 'mLeftListener'");
    view = finder.findRequiredView(source, R.id.session_listener_tv, "field 'mLeftListenerText'");
    target.mLeftListenerText = finder.castView(view, R.id.session_listener_tv, "field 'mLeftListenerText'");
    view = finder.findRequiredView(source, R.id.session_video_duration_tv, "field 'mLeftVideoDuration'");
    target.mLeftVideoDuration = finder.castView(view, R.id.session_video_duration_tv, "field 'mLeftVideoDuration'");
    // The retry view is stored without castView, so mLeftVideoRetry is declared as a plain View
    // and any widget with this ID is accepted.
    view = finder.findRequiredView(source, R.id.session_video_retry, "field 'mLeftVideoRetry'");
    target.mLeftVideoRetry = view;
  }

  /**
   * Clears every field set by inject, in the same order, so the holder keeps no reference to the
   * views afterwards; reading a field after this gives null.
   */
  @Override public void reset(T target) {
    target.mAvatarView = null;
    target.mLeftVideoView = null;
    target.mLeftVideoPreview = null;
    target.mLeftVideoCircle = null;
    target.mLeftContent = null;
    target.mLeftVideoProgress = null;
    target.mLeftVideoLayout = null;
    target.mResetButton = null;
    target.video_layout_rl = null;
    target.mTextRootLl = null;
    target.mLeftPlayAudio = null;
    target.mLeftListener = null;
    target.mLeftListenerText = null;
    target.mLeftVideoDuration = null;
    target.mLeftVideoRetry = null;
  }
}
