/*
 * Stand-in for the Sina Weibo SDK's WeiboParameters: the parameters of a request to the stand-in
 * AsyncWeiboRunner. No network.
 */
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

public class WeiboParameters {

    private final String appKey;
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    /** The value as text, or null. */
    public String get(String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }
}
