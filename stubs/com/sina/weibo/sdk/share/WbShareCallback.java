/*
 * Stand-in for the Sina Weibo SDK's WbShareCallback: hears the outcome of a share through the
 * stand-in WbShareHandler. No network.
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
