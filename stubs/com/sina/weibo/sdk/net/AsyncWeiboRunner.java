/*
 * Stand-in for the Sina Weibo SDK's AsyncWeiboRunner: answers the Weibo API calls from the local
 * StandInWeiboAccount instead of the network: users/show for the account, one of its friends or one
 * of its tokens, friendships/friends/ids and friendships/followers/ids for one of its tokens, and
 * the refresh_token grant for one of its refresh tokens; anything else fails with the API's JSON
 * error body. Answers reach the listener on the main thread. No network.
 */
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.StandInWeiboAccount;
import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncWeiboRunner(Context context) {
    }

    /**
     * The httpMethod argument is ignored here, unlike the SDK's runner, which sends the request
     * over HTTP with that method.
     */
    public void requestAsync(final String url, final WeiboParameters params, final String httpMethod,
                             final RequestListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String answer;
                String error = null;
                if (url != null && url.endsWith("/2/users/show.json")) {
                    String known = StandInWeiboAccount.userJson(params.get("uid"));
                    boolean ours = known != null || StandInWeiboAccount.isIssuedToken(params.get("access_token"));
                    answer = known != null ? known : ours ? StandInWeiboAccount.userJson() : null;
                    if (!ours) {
                        error = "{\"error\":\"User does not exists!\",\"error_code\":20003,\"request\":\"/2/users/show.json\"}";
                    }
                } else if (url != null && url.contains("/2/friendships/")
                        && StandInWeiboAccount.isIssuedToken(params.get("access_token"))) {
                    answer = StandInWeiboAccount.idsJson(url.endsWith("/followers/ids.json")
                            ? StandInWeiboAccount.FOLLOWERS : StandInWeiboAccount.FOLLOWING);
                } else if (url != null && url.endsWith("/oauth2/access_token")
                        && "refresh_token".equals(params.get("grant_type"))) {
                    boolean ours = StandInWeiboAccount.isIssuedRefreshToken(params.get("refresh_token"));
                    answer = ours ? StandInWeiboAccount.tokenJson(StandInWeiboAccount.issueToken()) : null;
                    if (!ours) {
                        error = "{\"error\":\"expired_token\",\"error_code\":21327,\"request\":\"/oauth2/access_token\"}";
                    }
                } else {
                    answer = null;
                    error = "{\"error\":\"not available in the stand-in\",\"error_code\":10014}";
                }
                if (listener == null) {
                    return;
                }
                if (answer != null) {
                    listener.onComplete(answer);
                } else {
                    listener.onWeiboException(new WeiboException(error));
                }
            }
        });
    }
}
