/*
 * Handles the reply to a block request from IMSessionActivity, which may be tied to a confirmation
 * dialog. On success it notifies the dialog and sets the block flag, the chat bean and the local
 * table to blocked. It then posts a blocked message to the UI thread if an activity remains. On an
 * error or a failure exactly one notice appears: the dialog's failed state when a dialog was
 * given, otherwise the network error tip.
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
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;

class IMSessionActivity$28 extends IControllerCallback<ResultBean> {
    final /* synthetic */ IMSessionActivity this$0;
    /**
     * Null when the request was made without a dialog; each use checks it before calling it.
     */
    final /* synthetic */ IOSAlertDialog val$alertDialog;

    IMSessionActivity$28(IMSessionActivity this$0, IOSAlertDialog iOSAlertDialog) {
        this.this$0 = this$0;
        this.val$alertDialog = iOSAlertDialog;
    }

    public void success(ResultBean resultBean, String endCursor, long totalCount, boolean hasNextPage) {
        super.success(resultBean, endCursor, totalCount, hasNextPage);
        if (this.val$alertDialog != null) {
            this.val$alertDialog.onSuccess();
        }
        // The flag, the chat bean and the local table follow the server whether or not an
        // activity is left.
        this.this$0.isBlock = true;
        this.this$0.mIMChatBean.setBlock(true);
        // Here 1 marks the user as blocked, the counterpart of the 0 written on unblock.
        IMUserDbTask.updateUserIsBlocked(this.this$0.userId, 1);
        if (this.this$0.getActivity() != null) {
            this.this$0.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    AppMessage.makeSuccessText(IMSessionActivity$28.this.this$0.getActivity(), IMSessionActivity$28.this.this$0.getActivity().getString(R.string.ALERT_BLOCKED)).show();
                }
            });
        }
    }

    public void error(ErrorBean error) {
        super.error(error);
        if (this.val$alertDialog != null) {
            this.val$alertDialog.onFailed();
        } else {
            ErrorMsgUtil.NetErrorTip(this.this$0.getActivity());
        }
    }

    /**
     * A network failure takes the same dialog-or-tip path as a server error.
     */
    public void failure(VolleyError volleyError) {
        super.failure(volleyError);
        if (this.val$alertDialog != null) {
            this.val$alertDialog.onFailed();
        } else {
            ErrorMsgUtil.NetErrorTip(this.this$0.getActivity());
        }
    }
}
