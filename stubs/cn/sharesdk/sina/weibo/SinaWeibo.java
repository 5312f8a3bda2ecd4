/*
 * Stand-in for ShareSDK's SinaWeibo platform: a stand-in Platform whose account is the local
 * stand-in Weibo account of the Weibo SDK stand-in, so its tokens work with AsyncWeiboRunner.
 * No network.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.StandInWeiboAccount;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String standInUserId() {
        return StandInWeiboAccount.UID;
    }

    @Override
    protected String[] issueToken() {
        Oauth2AccessToken token = StandInWeiboAccount.issueToken();
        return new String[]{token.getToken(), "", token.getRefreshToken()};
    }
}
