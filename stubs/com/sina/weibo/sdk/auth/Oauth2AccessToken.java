/*
 * Stand-in for the Sina Weibo SDK's Oauth2AccessToken: token, refresh token, uid and absolute expiry
 * time (ms); valid while the token is set and the expiry lies ahead. No network.
 */
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Oauth2AccessToken {

    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public Oauth2AccessToken(String accessToken, String expiresIn) {
        this.token = accessToken;
        setExpiresIn(expiresIn);
    }

    /** Reads access_token, expires_in, refresh_token and uid from a JSON answer; null if unparsable. */
    public static Oauth2AccessToken parseAccessToken(String responseJson) {
        if (TextUtils.isEmpty(responseJson) || responseJson.indexOf('{') < 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(responseJson);
            Oauth2AccessToken token = new Oauth2AccessToken(json.optString("access_token"), json.optString("expires_in"));
            token.setRefreshToken(json.optString("refresh_token"));
            token.setUid(json.optString("uid"));
            return token;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** Seconds from now, as text; empty or "0" leaves the expiry unchanged. */
    public void setExpiresIn(String expiresIn) {
        if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
            try {
                setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L);
            } catch (NumberFormatException e) {
                // not a number: the expiry stays as it was
            }
        }
    }

    @Override
    public String toString() {
        return "uid: " + uid + ", access_token: " + token + ", refresh_token: " + refreshToken + ", expires_in: " + expiresTime;
    }
}
