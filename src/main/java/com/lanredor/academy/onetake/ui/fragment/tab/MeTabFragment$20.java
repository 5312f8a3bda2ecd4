/*
 * Handles the reply to a report request, optionally tied to a confirmation dialog. Success tells
 * the dialog it succeeded and, if the fragment still has an activity, shows the reported message
 * on the UI thread. Error and failure tell the dialog it failed, or show the generic network tip
 * when there is no dialog. No fragment field or stored data is changed.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.error.ResultBean;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;

class MeTabFragment$20 extends IControllerCallback<ResultBean> {
    final IOSAlertDialog val$alertDialog;
    final MeTabFragment this$0;

    MeTabFragment$20(MeTabFragment this$0, IOSAlertDialog iOSAlertDialog) {
        this.this$0 = this$0;
        this.val$alertDialog = iOSAlertDialog;
    }

    public void success(ResultBean data, String _requestUrl, long _requestCode, boolean _cacheFlag) {
        super.success(data, _requestUrl, _requestCode, _cacheFlag);
        // The dialog is notified first and on the calling thread, before the message is posted to
        // the UI thread.
        if (this.val$alertDialog != null) {
            this.val$alertDialog.onSuccess();
        }
        // Without an attached activity there is nowhere to show the message, so it is skipped.
        if (this.this$0.getActivity() != null) {
            this.this$0.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    AppMessage.makeSuccessText(MeTabFragment$20.this.this$0.getActivity(), MeTabFragment$20.this.this$0.getActivity().getString(R.string.ALERT_REPORTED)).show();
                }
            });
        }
    }

    public void error(ErrorBean error) {
        super.error(error);
        // Exactly one failure signal is shown: the dialog's failed state if a dialog exists,
        // otherwise the tip.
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
