/*
 * Stand-in for ShareSDK's PlatformDb: the signed-in account of one platform (token, secret, expiry,
 * user id and name, plus free keys), shared by every instance of that platform in the process.
 * No network.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final String platformName;
    /**
     * Kept in memory only, so a sign-in lasts until the process ends, whereas ShareSDK's
     * PlatformDb keeps the account in the app's local storage across restarts.
     */
    private final Map<String, String> values = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public String getToken() {
        return get("token");
    }

    public String getTokenSecret() {
        return get("secret");
    }

    /** Lifetime of the token in seconds. */
    public long getExpiresIn() {
        String v = get("expiresIn");
        return v == null ? 0 : Long.parseLong(v);
    }

    /** Absolute expiry time in ms. */
    public long getExpiresTime() {
        String v = get("expiresTime");
        return v == null ? 0 : Long.parseLong(v);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** True while a token is stored and has not expired. */
    public boolean isValid() {
        String token = getToken();
        return token != null && token.length() > 0 && System.currentTimeMillis() < getExpiresTime();
    }

    public synchronized void removeAccount() {
        values.clear();
    }
}
