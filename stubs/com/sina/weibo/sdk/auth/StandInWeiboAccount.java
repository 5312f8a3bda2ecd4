/*
 * The local stand-in Weibo account behind the Weibo SDK stand-ins (SsoHandler, AsyncWeiboRunner) and
 * ShareSDK's SinaWeibo: it issues tokens, remembers them, and answers the API calls the app makes
 * (users/show and the refresh_token grant) from local data. It has Weibo friends: the accounts it
 * follows and those following it (made-up uids; an app user whose account is bound to one of them
 * shows as a Weibo friend). No network.
 */
package com.sina.weibo.sdk.auth;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class StandInWeiboAccount {

    public static final String UID = "5000000001";
    public static final String SCREEN_NAME = "standin_weibo";
    /** Token lifetime in seconds (30 days). */
    public static final long EXPIRES_IN = 30L * 24 * 3600;

    /** Weibo accounts the stand-in account follows, and those following it: uid -> screen name. */
    public static final Map<String, String> FOLLOWING = new LinkedHashMap<>();
    public static final Map<String, String> FOLLOWERS = new LinkedHashMap<>();

    static {
        FOLLOWING.put("5000000002", "standin_weibo_friend");
        FOLLOWING.put("5000000003", "standin_weibo_mutual");
        FOLLOWERS.put("5000000003", "standin_weibo_mutual");
        FOLLOWERS.put("5000000004", "standin_weibo_fan");
    }

    private static final Set<String> TOKENS = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> REFRESH_TOKENS = Collections.synchronizedSet(new HashSet<String>());

    private StandInWeiboAccount() {
    }

    /** A new valid token for the account. */
    public static Oauth2AccessToken issueToken() {
        Oauth2AccessToken token = new Oauth2AccessToken("2.00" + UUID.randomUUID().toString().replace("-", ""),
                String.valueOf(EXPIRES_IN));
        token.setRefreshToken("2.00r" + UUID.randomUUID().toString().replace("-", ""));
        token.setUid(UID);
        TOKENS.add(token.getToken());
        REFRESH_TOKENS.add(token.getRefreshToken());
        return token;
    }

    public static boolean isIssuedToken(String token) {
        return token != null && TOKENS.contains(token);
    }

    public static boolean isIssuedRefreshToken(String refreshToken) {
        return refreshToken != null && REFRESH_TOKENS.contains(refreshToken);
    }

    /** The users/show answer for the account. */
    public static String userJson() {
        return userJson(UID, SCREEN_NAME);
    }

    /** The users/show answer for the account or one of its friends; null for another uid. */
    public static String userJson(String uid) {
        String name = UID.equals(uid) ? SCREEN_NAME : FOLLOWING.containsKey(uid) ? FOLLOWING.get(uid) : FOLLOWERS.get(uid);
        return name == null ? null : userJson(uid, name);
    }

    /** The friendships/friends/ids (or followers/ids) answer: {"ids": [...], "total_number": n}. */
    public static String idsJson(Map<String, String> accounts) {
        try {
            JSONObject json = new JSONObject();
            org.json.JSONArray ids = new org.json.JSONArray();
            for (String uid : accounts.keySet()) ids.put(Long.parseLong(uid));
            json.put("ids", ids);
            json.put("total_number", accounts.size());
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String userJson(String uid, String name) {
        try {
            JSONObject user = new JSONObject();
            user.put("id", Long.parseLong(uid));
            user.put("idstr", uid);
            user.put("screen_name", name);
            user.put("name", name);
            user.put("gender", "n");
            user.put("location", "");
            user.put("description", "");
            user.put("profile_image_url", "");
            user.put("avatar_large", "");
            user.put("avatar_hd", "");
            user.put("followers_count", 0);
            user.put("friends_count", 0);
            user.put("statuses_count", 0);
            user.put("lang", "zh-cn");
            return user.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The access_token answer for a newly issued token. */
    public static String tokenJson(Oauth2AccessToken token) {
        try {
            JSONObject json = new JSONObject();
            json.put("access_token", token.getToken());
            json.put("refresh_token", token.getRefreshToken());
            json.put("expires_in", EXPIRES_IN);
            json.put("uid", token.getUid());
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
