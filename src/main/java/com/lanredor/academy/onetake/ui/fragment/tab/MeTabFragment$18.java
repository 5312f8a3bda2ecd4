/*
 * Handles the reply to an unblock request made for the fragment's userId. On success it clears
 * isBlock, shows the unblocked message on the UI thread if the fragment still has an activity, and
 * writes 0 to the stored blocked flag for that user. Server errors and network failures both show
 * the generic network error tip.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.error.ResultBean;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.task.IMUserDbTask;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;

/**
 * this$0 is the fragment whose state and user id the callbacks read and update.
 */
class MeTabFragment$18 extends IControllerCallback<ResultBean> {
    final MeTabFragment this$0;

    MeTabFragment$18(MeTabFragment this$0) {
        this.this$0 = this$0;
    }

    public void success(ResultBean data, String _requestUrl, long _requestCode, boolean _cacheFlag) {
        super.success(data, _requestUrl, _requestCode, _cacheFlag);
        this.this$0.isBlock = false;
        // getActivity() is null once the fragment has left its activity, so the message is
        // skipped; the database update below still runs.
        if (this.this$0.getActivity() != null) {
            this.this$0.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    AppMessage.makeSuccessText(MeTabFragment$18.this.this$0.getActivity(), MeTabFragment$18.this.this$0.getString(R.string.ALERT_UNBLOCKED)).show();
                }
            });
        }
        // 0 is the unblocked value here, matching the 1 that the block callback writes.
        IMUserDbTask.updateUserIsBlocked(this.this$0.userId, 0);
    }

    /**
     * error and failure end in the same tip and leave isBlock unchanged.
     */
    public void error(ErrorBean error) {
        super.error(error);
        ErrorMsgUtil.NetErrorTip(this.this$0.getActivity());
    }

    public void failure(VolleyError error) {
        super.failure(error);
        ErrorMsgUtil.NetErrorTip(this.this$0.getActivity());
    }
}
