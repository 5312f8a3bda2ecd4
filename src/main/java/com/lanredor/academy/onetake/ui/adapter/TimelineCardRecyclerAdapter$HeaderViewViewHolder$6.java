/*
 * Callback for a follow request started from a timeline card header; it keeps the header holder
 * and the card entity so it can report results for that card. On success with a valid bean whose
 * status is true, it broadcasts a FollowMessageEvent with the entity's avatar URL and screen name,
 * then changes the collect area's visibility on the main thread. On a server error, the work runs
 * on the main thread: code 203 is treated like a successful follow, and every other code posts
 * HandlerTimelineFollowEvent(2, name) and shows an error tip. A transport failure does the same as
 * the non-203 errors, but on the calling thread.
 */
package com.lanredor.academy.onetake.ui.adapter;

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
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

import de.greenrobot.event.EventBus;

class TimelineCardRecyclerAdapter$HeaderViewViewHolder$6 extends IControllerCallback<AffirmBean> {
    /**
     * The holder is used to reach worth_collect_rl and, through owner, the Activity for error
     * tips.
     */
    final TimelineCardRecyclerAdapter.HeaderViewViewHolder headerViewHolder;
    final TimeLineCardEntity timeLineCardEntity;

    TimelineCardRecyclerAdapter$HeaderViewViewHolder$6(TimelineCardRecyclerAdapter.HeaderViewViewHolder headerViewViewHolder, TimeLineCardEntity timeLineCardEntity) {
        this.headerViewHolder = headerViewViewHolder;
        this.timeLineCardEntity = timeLineCardEntity;
    }

    @Override
    public void success(AffirmBean affirmBean, String node, long code, boolean consumed) {
        // A bean that fails TextUtil.isValidate, or has status false, falls through with no event
        // and no UI change.
        if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
            EventBus.getDefault().post(new FollowMessageEvent(true, this.timeLineCardEntity.getAvatarUrl(), this.timeLineCardEntity.getScreenName()));
            // View changes are posted to the main Looper because this callback may run off the UI
            // thread; the event above is posted before the change, on the calling thread.
            new Handler(Looper.getMainLooper()).post(() -> this.headerViewHolder.worth_collect_rl.setVisibility(8));
        }
    }

    @Override
    public void error(ErrorBean error) {
        // The superclass handling runs first, and then this class adds its own handling on the
        // main thread.
        super.error(error);
        new Handler(Looper.getMainLooper()).post(() -> {
            // Code 203 posts the same FollowMessageEvent as success but does not change the
            // collect area's visibility.
            if (error.error_code == 203) {
                EventBus.getDefault().post(new FollowMessageEvent(true, this.timeLineCardEntity.getAvatarUrl(), this.timeLineCardEntity.getScreenName()));
            } else if (error.error_code == 1004) {
                EventBus.getDefault().post(new HandlerTimelineFollowEvent(2, this.timeLineCardEntity.getScreenName()));
                ErrorMsgUtil.NetErrorTip(((TimelineCardRecyclerAdapter.HeaderViewViewHolder) this.headerViewHolder).owner.getActivity(), error);
            } else {
                EventBus.getDefault().post(new HandlerTimelineFollowEvent(2, this.timeLineCardEntity.getScreenName()));
                ErrorMsgUtil.NetErrorTip(((TimelineCardRecyclerAdapter.HeaderViewViewHolder) this.headerViewHolder).owner.getActivity(), error);
            }
        });
    }

    @Override
    public void failure(VolleyError error) {
        super.failure(error);
        // Unlike error, this runs directly on the calling thread, and it uses the NetErrorTip
        // overload that takes only the Activity, not an error object.
        EventBus.getDefault().post(new HandlerTimelineFollowEvent(2, this.timeLineCardEntity.getScreenName()));
        ErrorMsgUtil.NetErrorTip(((TimelineCardRecyclerAdapter.HeaderViewViewHolder) this.headerViewHolder).owner.getActivity());
    }
}
