/*
 * Stand-in for the Sina Weibo SDK's WbAuthListener: hears the outcome of a stand-in SsoHandler
 * authorisation on the main thread. No network.
 */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
