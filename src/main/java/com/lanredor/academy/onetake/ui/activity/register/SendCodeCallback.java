/*
 * Handles the controller's reply to a verification-code request. On success it moves the activity
 * to the next step, and on an error or a network failure it reports the problem in the dialog if
 * one was given, or as a network tip otherwise. Each of the three outcomes sets activity.hasClick
 * back to false.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.utils.SMSUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;

class SendCodeCallback extends IControllerCallback<AffirmBean> {
    final PhoneSignActivity activity;
    final IOSAlertDialog alertDialog;
    final String phoneNumber;
    final String areaCode;

    SendCodeCallback(PhoneSignActivity activity, IOSAlertDialog alertDialog, String phoneNumber, String areaCode) {
        this.activity = activity;
        this.alertDialog = alertDialog;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
    }

    @Override
    public void success(AffirmBean affirmBean, String response, long cursor, boolean isAllDone) {
        //验证码发送成功
        if (alertDialog != null) alertDialog.onSuccess();
        String info = SMSUtil.getCurrentDate();
        int count = SharedPrefUtil.getSendMessageNumber(info);
        // Reads the count stored under the date string and writes it back plus one; the prefix ++
        // matters, since count++ would store the old value. Example: a stored 2 becomes 3.
        SharedPrefUtil.setSendMessageNumber(info, ++count);
        activity.toNextIntent(phoneNumber, areaCode);
        activity.hasClick = false;
    }
    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        if (alertDialog != null) alertDialog.onSMSFailed();
            else ErrorMsgUtil.NetErrorTip(activity.getActivity(), errorBean);
        activity.hasClick = false;
    }
    @Override
    public void failure(VolleyError error) {
        super.failure(error);
        if (alertDialog != null) alertDialog.onSMSFailed();
            else ErrorMsgUtil.NetErrorTip(activity.getActivity());
        activity.hasClick = false;
    }


}
