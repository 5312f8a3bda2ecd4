/*
 * Handles the reply to an unblock request made from IMSessionActivity. On success it clears the
 * block flag and posts an unblocked message when an activity is still attached. It then marks the
 * chat bean unblocked and writes 0 to the user's blocked value in the local table. A server error
 * or a network failure only shows the network error tip.
 */
package com.lanredor.academy.onetake.ui.activity.im;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.error.ResultBean;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.task.IMUserDbTask;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;

class IMSessionActivity$27 extends IControllerCallback<ResultBean> {
    final /* synthetic */ IMSessionActivity this$0;

    IMSessionActivity$27(IMSessionActivity this$0) {
        this.this$0 = this$0;
    }

    public void success(ResultBean resultBean, String endCursor, long totalCount, boolean hasNextPage) {
        super.success(resultBean, endCursor, totalCount, hasNextPage);
        // The flag is cleared before the activity check, so it changes even when no message can be
        // shown.
        this.this$0.isBlock = false;
        if (this.this$0.getActivity() != null) {
            this.this$0.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    AppMessage.makeSuccessText(IMSessionActivity$27.this.this$0.getActivity(), IMSessionActivity$27.this.this$0.getString(R.string.ALERT_UNBLOCKED)).show();
                }
            });
        }
        this.this$0.mIMChatBean.setBlock(false);
        // Here 0 means unblocked, the counterpart of the 1 written by the block callback.
        IMUserDbTask.updateUserIsBlocked(this.this$0.userId, 0);
    }

    public void error(ErrorBean error) {
        super.error(error);
        ErrorMsgUtil.NetErrorTip(this.this$0.getActivity());
    }

    public void failure(VolleyError volleyError) {
        super.failure(volleyError);
        ErrorMsgUtil.NetErrorTip(this.this$0.getActivity());
    }
}
