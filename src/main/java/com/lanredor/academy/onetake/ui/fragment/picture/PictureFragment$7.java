/*
 * Callback whose outcome drives the follow state of the fragment's current timeline card and
 * notifies others over EventBus. A valid result with status true marks the card clicked-follow and
 * posts a FollowMessageEvent with its avatar URL and screen name. Error codes are handled on the
 * main looper. Transport failures post a HandlerTimelineFollowEvent and show a network error tip.
 */
package com.lanredor.academy.onetake.ui.fragment.picture;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.events.HandlerTimelineFollowEvent;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import de.greenrobot.event.EventBus;

class PictureFragment$7 extends IControllerCallback<AffirmBean> {
  final PictureFragment this$0;

  PictureFragment$7 ( PictureFragment this$0 ) {
    this.this$0 = this$0;
  }

  public void success ( final AffirmBean result, final String url, final long requestTime, final boolean
      isFromCache ) {
    // A result that fails TextUtil.isValidate or carries status false is dropped silently; no
    // event is posted and the card is left unchanged.
    if ( TextUtil.isValidate(result) ) {
      if ( result.status ) {
        //更新前端内存
        this$0.timeLineCardEntity.setClickFollow ( true );
        EventBus.getDefault ().post ( new FollowMessageEvent ( true, this$0
            .timeLineCardEntity.getAvatarUrl (), this$0.timeLineCardEntity.getScreenName ()) );

      }
    }
  }

  public void error ( final ErrorBean error ) {
    super.error ( error );

    // super.error runs on the calling thread, but the branch below is posted to the main looper,
    // so the card update, events and tip run later on the UI thread.
    new Handler ( Looper.getMainLooper() ).post (()->{
        // Code 203 repeats the success path exactly, so the UI ends in the followed state. Every
        // other code, 1004 included, posts HandlerTimelineFollowEvent with 2 and shows the tip for
        // this error.
        if (error.error_code == 203){
          // follow已经关注，
          this$0.timeLineCardEntity.setClickFollow ( true );

          EventBus.getDefault ().post ( new FollowMessageEvent ( true, this$0
              .timeLineCardEntity.getAvatarUrl (), this$0.timeLineCardEntity.getScreenName ()) );
        }else if (error.error_code == 1004){
          EventBus.getDefault ().post (new HandlerTimelineFollowEvent(2, this$0.timeLineCardEntity.getScreenName ()));
          ErrorMsgUtil.NetErrorTip ( this$0.getActivity (), error );
        }else{
          EventBus.getDefault ().post (new HandlerTimelineFollowEvent(2, this$0.timeLineCardEntity.getScreenName ()));
          ErrorMsgUtil.NetErrorTip ( this$0.getActivity (), error );
        }
    });

  }

  @Override
  public void failure ( VolleyError volleyError ) {
    super.failure ( volleyError );
    // Unlike error, this runs on the calling thread and shows the tip without an ErrorBean. It
    // posts the same HandlerTimelineFollowEvent with 2 as the non-203 error branches.
    EventBus.getDefault ().post (new HandlerTimelineFollowEvent(2, this$0.timeLineCardEntity.getScreenName ()));
    ErrorMsgUtil.NetErrorTip ( this$0.getActivity () );
  }
}
