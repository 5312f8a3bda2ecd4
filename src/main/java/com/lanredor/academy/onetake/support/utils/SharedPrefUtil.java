/*
 * Names the app's settings and gives each a getter and setter over SharedPrefUtils, fixing the
 * value a missing setting reads as. Most methods take their key from the caller, so a value must
 * be read with the same key it was written with. The first-launch flags and the per-day SMS
 * counter build their keys here. Defaults differ from setting to setting: false, true, empty text,
 * 0 or -1.
 */
package com.lanredor.academy.onetake.support.utils;

/**
 * Named app settings and flags; stored through {@link SharedPrefUtils}.
 */
public class SharedPrefUtil {

    /**
     * These flags are only ever stored as false; a missing key means the user has not yet seen the
     * screen, which is why their getters default to true.
     */
    private static final String FIRST_INTO_APP_DISCOVER = "first_into_app_discover";
    private static final String FIRST_INTO_ONETAKE = "first_into_onetake";
    /**
     * Joined with a yyyy-MM-dd date from SMSUtil, so each day has its own key and each new day
     * starts counting from 0.
     */
    private static final String SEND_MESSAGE_NUMBER_PREFIX = "send_message_number_";

    public static void setAppInfoBoolean(String key, boolean value) {
        SharedPrefUtils.putBoolean(key, value);
    }

    /** False when never set. */
    public static boolean getAppInfoBoolean(String key) {
        return SharedPrefUtils.getBoolean(key, false);
    }

    public static boolean getAppInfoBoolean(String key, boolean defValue) {
        return SharedPrefUtils.getBoolean(key, defValue);
    }

    public static void setAppInfoString(String key, String value) {
        SharedPrefUtils.putString(key, value);
    }

    /** Empty text when never set. */
    public static String getAppInfoString(String key) {
        return SharedPrefUtils.getString(key, "");
    }

    /**
     * Tokens are stored as plain preference strings under the caller's key, like any other string.
     */
    public static void setTwitterAccessToken(String key, String token) {
        SharedPrefUtils.putString(key, token);
    }

    public static String getTwitterAccessToken(String key) {
        return SharedPrefUtils.getString(key, "");
    }

    public static void setTwitterSecretToken(String key, String token) {
        SharedPrefUtils.putString(key, token);
    }

    public static String getTwitterSecretToken(String key) {
        return SharedPrefUtils.getString(key, "");
    }

    /** Number of verification messages sent on the given day (0 when none). */
    public static int getSendMessageNumber(String date) {
        return SharedPrefUtils.getInt(SEND_MESSAGE_NUMBER_PREFIX + date, 0);
    }

    /**
     * Overwrites the count; to add one, read it with getSendMessageNumber and write back the sum.
     */
    public static void setSendMessageNumber(String date, int number) {
        SharedPrefUtils.putInt(SEND_MESSAGE_NUMBER_PREFIX + date, number);
    }

    /** Marks the discover tab as seen; {@link #getFirstInfoOrDiscover()} is false from then on. */
    public static void setFirstIntoAppDiscover() {
        SharedPrefUtils.putBoolean(FIRST_INTO_APP_DISCOVER, false);
    }

    /** True until {@link #setFirstIntoAppDiscover()} is called. */
    public static boolean getFirstInfoOrDiscover() {
        return SharedPrefUtils.getBoolean(FIRST_INTO_APP_DISCOVER, true);
    }

    /** Marks the first launch as done; {@link #getFirstIntoOnetake()} is false from then on. */
    public static void setFirstIntoOnetake() {
        SharedPrefUtils.putBoolean(FIRST_INTO_ONETAKE, false);
    }

    /** True until {@link #setFirstIntoOnetake()} is called. */
    public static boolean getFirstIntoOnetake() {
        return SharedPrefUtils.getBoolean(FIRST_INTO_ONETAKE, true);
    }

    public static void setFeedBackInfo(String key, String info) {
        SharedPrefUtils.putString(key, info);
    }

    /**
     * Unlike getAppInfoString, here the caller chooses the default.
     */
    public static String getFeedBackInfo(String key, String defValue) {
        return SharedPrefUtils.getString(key, defValue);
    }

    public static void setSharePopPhotoId(String key, int photoId) {
        // Shares the one preference file with every other setting, so the key must not clash with
        // a key that holds another type.
        SharedPrefUtils.putInt(key, photoId);
    }

    /** 0 when never set. */
    public static int getSharePopPhotoId(String key) {
        return SharedPrefUtils.getInt(key, 0);
    }

    public static void setIsShowSharePop(String key, boolean show) {
        SharedPrefUtils.putBoolean(key, show);
    }

    /** True when never set. */
    public static boolean getIsShowSharePop(String key) {
        return SharedPrefUtils.getBoolean(key, true);
    }

    public static void setIsNeedToRefreshToken(String key, boolean need) {
        SharedPrefUtils.putBoolean(key, need);
    }

    /** False when never set. */
    public static boolean getIsNeedToRefreshToken(String key) {
        return SharedPrefUtils.getBoolean(key, false);
    }

    public static void setFilterSpeedId(String key, int speedId) {
        SharedPrefUtils.putInt(key, speedId);
    }

    /** -1 (none chosen) when never set. */
    public static int getFilterSpeedId(String key) {
        return SharedPrefUtils.getInt(key, -1);
    }
}
