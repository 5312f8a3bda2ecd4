/*
 * Binds the views of a right-side session row to a RightSessionViewHolder and later unbinds them.
 * inject looks up each view by ID in source and requires it to exist. It casts typed fields to
 * their declared types before storing them. reset nulls all 25 fields in the same order. The row
 * has separate text and video areas, each with its own root, progress bar, retry icon and error
 * text, plus the audio listening views that the animation tick updates. Those ticks therefore need
 * inject to have run and reset not yet to have run.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class SessionAdapter$RightSessionViewHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.SessionAdapter.RightSessionViewHolder> implements ButterKnife.Injector<T> {
  /**
   * A missing ID or a view of the wrong type raises an exception whose message names the quoted
   * field. A layout change that drops one of these IDs therefore fails at bind time rather than
   * leaving a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root view is kept as a plain View with no cast, as are mVideoRetry, mViewEmptyBg and
    // mViewSessionView below, so any widget type with these IDs is accepted.
    view = finder.findRequiredView(source, R.id.adapter_right_root, "field 'adapter_right_root'");
    target.adapter_right_root = view;
    // Several IDs here, such as session_video_tvv, session_preview_sdv and session_listener_iv,
    // are also looked up by the left-side holder; each holder finds them inside the source it is
    // given.
    view = finder.findRequiredView(source, R.id.session_video_tvv, "field 'mRightVideoView'");
    target.mRightVideoView = finder.castView(view, R.id.session_video_tvv, "field 'mRightVideoView'");
    view = finder.findRequiredView(source, R.id.session_video_progressbar_hpb, "field 'session_video_progressbar_hpb'");
    target.session_video_progressbar_hpb = finder.castView(view, R.id.session_video_progressbar_hpb, "field 'session_video_progressbar_hpb'");
    view = finder.findRequiredView(source, R.id.session_preview_sdv, "field 'mRightVideoPreview'");
    target.mRightVideoPreview = finder.castView(view, R.id.session_preview_sdv, "field 'mRightVideoPreview'");
    view = finder.findRequiredView(source, R.id.session_video_corner_ccv, "field 'mRightVideoCircle'");
    target.mRightVideoCircle = finder.castView(view, R.id.session_video_corner_ccv, "field 'mRightVideoCircle'");
    view = finder.findRequiredView(source, R.id.session_right_content_tv, "field 'mRightContent'");
    target.mRightContent = finder.castView(view, R.id.session_right_content_tv, "field 'mRightContent'");
    view = finder.findRequiredView(source, R.id.video_progress_cpb, "field 'mRightVideoProgress'");
    target.mRightVideoProgress = finder.castView(view, R.id.video_progress_cpb, "field 'mRightVideoProgress'");
    view = finder.findRequiredView(source, R.id.session_video_layout_fl, "field 'mRightVideoLayout'");
    target.mRightVideoLayout = finder.castView(view, R.id.session_video_layout_fl, "field 'mRightVideoLayout'");
    view = finder.findRequiredView(source, R.id.video_reset_iv, "field 'mResetButton'");
    target.mResetButton = finder.castView(view, R.id.video_reset_iv, "field 'mResetButton'");
    view = finder.findRequiredView(source, R.id.video_layout_rl, "field 'video_layout_rl'");
    target.video_layout_rl = finder.castView(view, R.id.video_layout_rl, "field 'video_layout_rl'");
    // The text area and the video area each get their own retry icon, progress bar, error text and
    // root below, so the two areas can show progress, errors and retry independently.
    view = finder.findRequiredView(source, R.id.session_right_retry_icon, "field 'mMsgRetryIcon'");
    target.mMsgRetryIcon = finder.castView(view, R.id.session_right_retry_icon, "field 'mMsgRetryIcon'");
    view = finder.findRequiredView(source, R.id.session_right_retry_video_icon, "field 'mVideoRetryIcon'");
    target.mVideoRetryIcon = finder.castView(view, R.id.session_right_retry_video_icon, "field 'mVideoRetryIcon'");
    view = finder.findRequiredView(source, R.id.session_msg_progressbar, "field 'mMsgProgressBar'");
    target.mMsgProgressBar = finder.castView(view, R.id.session_msg_progressbar, "field 'mMsgProgressBar'");
    view = finder.findRequiredView(source, R.id.session_video_progressbar, "field 'mVideoProgressBar'");
    target.mVideoProgressBar = finder.castView(view, R.id.session_video_progressbar, "field 'mVideoProgressBar'");
    view = finder.findRequiredView(source, R.id.session_error_text_message, "field 'mErrorTextMessageTv'");
    target.mErrorTextMessageTv = finder.castView(view, R.id.session_error_text_message, "field 'mErrorTextMessageTv'");
    view = finder.findRequiredView(source, R.id.session_error_video_message, "field 'mErrorVideoMessageTv'");
    target.mErrorVideoMessageTv = finder.castView(view, R.id.session_error_video_message, "field 'mErrorVideoMessageTv'");
    view = finder.findRequiredView(source, R.id.msg_root_ll, "field 'mMsgRootLl'");
    target.mMsgRootLl = finder.castView(view, R.id.msg_root_ll, "field 'mMsgRootLl'");
    view = finder.findRequiredView(source, R.id.video_root_ll, "field 'mVideoRootLl'");
    target.mVideoRootLl = finder.castView(view, R.id.video_root_ll, "field 'mVideoRootLl'");
    view = finder.findRequiredView(source, R.id.session_video_retry, "field 'mVideoRetry'");
    target.mVideoRetry = view;
    // These three audio views are the ones the RightSessionViewHolder animation tick recolours and
    // restyles, so they must be bound before that timer starts firing.
    view = finder.findRequiredView(source, R.id.session_play_audio_rl, "field 'mRightPlayAudio'");
    target.mRightPlayAudio = finder.castView(view, R.id.session_play_audio_rl, "field 'mRightPlayAudio'");
    view = finder.findRequiredView(source, R.id.session_listener_iv, "field 'mRightListener'");
    target.mRightListener = finder.castView(view, R.id.session_listener_iv, "field 'mRightListener'");
    view = finder.findRequiredView(source, R.id.session_listener_tv, "field 'mRightListenerText'");
    target.mRightListenerText = finder.castView(view, R.id.session_listener_tv, "field 'mRightListenerText'");
    view = finder.findRequiredView(source, R.id.session_video_duration_tv, "field 'mRightVideoDuration'");
    target.mRightVideoDuration = finder.castView(view, R.id.session_video_duration_tv, "field 'mRightVideoDuration'");
    view = finder.findRequiredView(source, R.id.view_empty_bg, "field 'mViewEmptyBg'");
    target.mViewEmptyBg = view;
    view = finder.findRequiredView(source, R.id.video_session_view, "field 'mViewSessionView'");
    target.mViewSessionView = view;
  }

  /**
   * Clears exactly the fields inject set, leaving the holder with no view references; any code
   * reading them afterwards, including the animation tick, sees null.
   */
  @Override public void reset(T target) {
    target.adapter_right_root = null;
    target.mRightVideoView = null;
    target.session_video_progressbar_hpb = null;
    target.mRightVideoPreview = null;
    target.mRightVideoCircle = null;
    target.mRightContent = null;
    target.mRightVideoProgress = null;
    target.mRightVideoLayout = null;
    target.mResetButton = null;
    target.video_layout_rl = null;
    target.mMsgRetryIcon = null;
    target.mVideoRetryIcon = null;
    target.mMsgProgressBar = null;
    target.mVideoProgressBar = null;
    target.mErrorTextMessageTv = null;
    target.mErrorVideoMessageTv = null;
    target.mMsgRootLl = null;
    target.mVideoRootLl = null;
    target.mVideoRetry = null;
    target.mRightPlayAudio = null;
    target.mRightListener = null;
    target.mRightListenerText = null;
    target.mRightVideoDuration = null;
    target.mViewEmptyBg = null;
    target.mViewSessionView = null;
  }
}
