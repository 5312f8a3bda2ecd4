/*
 * Handles the reply to a block request for the fragment's userId, optionally tied to a
 * confirmation dialog. On success it tells the dialog it succeeded, sets isBlock and shows the
 * blocked message on the UI thread when an activity is attached, then stores 1 as the user's
 * blocked flag. On error or failure the dialog is told it failed; only when there is no dialog is
 * the generic network tip shown instead.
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
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;

class MeTabFragment$19 extends IControllerCallback<ResultBean> {
    /**
     * May be null, in which case the callbacks fall back to the fragment-level messages.
     */
    final IOSAlertDialog val$alertDialog;
    final MeTabFragment this$0;

    MeTabFragment$19(MeTabFragment this$0, IOSAlertDialog iOSAlertDialog) {
        this.this$0 = this$0;
        this.val$alertDialog = iOSAlertDialog;
    }

    public void success(ResultBean data, String _requestUrl, long _requestCode, boolean _cacheFlag) {
        super.success(data, _requestUrl, _requestCode, _cacheFlag);
        if (this.val$alertDialog != null) {
            this.val$alertDialog.onSuccess();
        }
        if (this.this$0.getActivity() != null) {
            this.this$0.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Here isBlock is set inside the UI runnable, so it stays unchanged if the
                    // fragment has no activity, although the database row below is still updated.
                    MeTabFragment$19.this.this$0.isBlock = true;
                    AppMessage.makeSuccessText(MeTabFragment$19.this.this$0.getActivity(), MeTabFragment$19.this.this$0.getActivity().getString(R.string.ALERT_BLOCKED)).show();
                }
            });
        }
        // 1 marks the user as blocked in the local store.
        IMUserDbTask.updateUserIsBlocked(this.this$0.userId, 1);
    }

    public void error(ErrorBean error) {
        super.error(error);
        // The dialog and the network tip are alternatives, so the user sees exactly one failure
        // signal.
        if (this.val$alertDialog != null) {
            this.val$alertDialog.onFailed();
        } else {
            ErrorMsgUtil.NetErrorTip(this.this$0.getActivity());
        }
    }

    public void failure(VolleyError error) {
        super.failure(error);
        if (this.val$alertDialog != null) {
            this.val$alertDialog.onFailed();
        } else {
            ErrorMsgUtil.NetErrorTip(this.this$0.getActivity());
        }
    }
}
