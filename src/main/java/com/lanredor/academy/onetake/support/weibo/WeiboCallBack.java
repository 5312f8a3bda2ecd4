/*
 * Receives a Weibo sign-in outcome: on success the access token, user id and parsed user,
 * otherwise a failure signal.
 */
package com.lanredor.academy.onetake.support.weibo;

import com.lanredor.academy.onetake.bean.user.User;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public interface WeiboCallBack {

    void weiboSignInSuccess(Oauth2AccessToken oauth2AccessToken, String uid, User user);

    void weiboSignInFail();

    void weiboSingInWrong();
}
