/*
 * Stand-in for the XG push SDK's XGIOperateCallback: the result of an XGPushManager call (for
 * registerPush, data is the device token). No network.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
