/*
 * Stand-in for the XG push SDK's XGPushRegisterResult: the device token of a registration, made by
 * the stand-in XGPushBaseReceiver from a broadcast. No network.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
