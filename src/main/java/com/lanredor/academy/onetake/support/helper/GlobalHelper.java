/*
 * Keeps the signed-in user's profile, token and a few settings in one private SharedPreferences
 * file behind static getters and setters. Each call looks the preferences up again through
 * App.getContext(), so the app context must exist before any of them runs. Writes go through
 * apply(), which updates the shared in-memory copy at once and saves to disk in the background, so
 * a read right after a set already sees the new value. Missing ints read as 0 and the hide flag as
 * false, and clear() wipes every key together.
 */
package com.lanredor.academy.onetake.support.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanredor.academy.onetake.App;

/**
 * The signed-in user's own data, kept in shared preferences so it survives restarts.
 */
public class GlobalHelper {

    public static final String PREF_NAME = "global_user_info";

    /** Maximum length in seconds of a long video when the server has not sent one. */
    public static final int DEFAULT_LONG_VIDEO_DURATION = 60;

    private static final String KEY_SCREEN_NAME = "user_screen_name";
    private static final String KEY_ACCESS_TOKEN = "user_access_token";
    private static final String KEY_ID = "user_id";
    private static final String KEY_GENDER = "user_gender";
    private static final String KEY_AVATAR = "user_avatar";
    private static final String KEY_BIRTHDAY = "user_birthday";
    private static final String KEY_SIGNATURE = "user_signature";
    private static final String KEY_PHONE = "user_phone_number";
    private static final String KEY_EMAIL = "user_email";
    private static final String KEY_WEIBO_NAME = "user_weibo_name_when_share";
    private static final String KEY_TWITTER_NAME = "user_twitter_name_when_share";
    private static final String KEY_LONG_VIDEO_DURATION = "user_long_video_duration";
    private static final String KEY_HIDE_ADDRESS_BOOK_VIEW = "user_hide_search_person_address_book_access_view";

    /**
     * Not cached in a field; the platform hands back the same instance for the same file name, so
     * each lookup is cheap.
     */
    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // Never returns null: SharedPreferences treats putString with null as removing the key, so
        // setUserAvatar(null) followed by getUserAvatar() gives the default.
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply() returns at once and reports no disk error; later reads in this process see the
        // value immediately.
        prefs().edit().putString(key, value).apply();
    }

    public static String getUserScreenName() {
        return getString(KEY_SCREEN_NAME);
    }

    public static void setUserScreenName(String screenName) {
        putString(KEY_SCREEN_NAME, screenName);
    }

    public static String getUserAccessToken() {
        return getString(KEY_ACCESS_TOKEN);
    }

    public static void setUserAccessToken(String accessToken) {
        putString(KEY_ACCESS_TOKEN, accessToken);
    }

    public static int getUserId() {
        // Gives 0 both when no id was ever stored and after clear().
        return prefs().getInt(KEY_ID, 0);
    }

    public static void setUserId(int id) {
        prefs().edit().putInt(KEY_ID, id).apply();
    }

    public static int getUserGender() {
        return prefs().getInt(KEY_GENDER, 0);
    }

    public static void setUserUserGender(int gender) {
        prefs().edit().putInt(KEY_GENDER, gender).apply();
    }

    public static String getUserAvatar() {
        return getString(KEY_AVATAR);
    }

    public static void setUserAvatar(String avatar) {
        putString(KEY_AVATAR, avatar);
    }

    public static String getUserBirthDay() {
        return getString(KEY_BIRTHDAY);
    }

    public static void setUserBirthDay(String birthDay) {
        putString(KEY_BIRTHDAY, birthDay);
    }

    public static String getUserSignature() {
        return getString(KEY_SIGNATURE);
    }

    public static void setUserSignature(String signature) {
        putString(KEY_SIGNATURE, signature);
    }

    public static String getUserPhoneNumber() {
        return getString(KEY_PHONE);
    }

    public static void setUserPhoneNumber(String phoneNumber) {
        putString(KEY_PHONE, phoneNumber);
    }

    public static String getUserEmail() {
        return getString(KEY_EMAIL);
    }

    public static void setUserEmail(String email) {
        putString(KEY_EMAIL, email);
    }

    public static String getUserWeiboNameWhenShare() {
        return getString(KEY_WEIBO_NAME);
    }

    public static void setUserWeiboNameWhenShare(String name) {
        putString(KEY_WEIBO_NAME, name);
    }

    public static String getUserTwitterNameWhenShare() {
        return getString(KEY_TWITTER_NAME);
    }

    public static void setUserTwitterNameWhenShare(String name) {
        putString(KEY_TWITTER_NAME, name);
    }

    /**
     * Seconds; a stored value of zero or less gives the default.
     */
    public static int getUserLongVideoDuration() {
        int duration = prefs().getInt(KEY_LONG_VIDEO_DURATION, 0);
        // A stored 90 gives 90, while a stored 0, a stored -5 or no stored value at all gives 60.
        return duration > 0 ? duration : DEFAULT_LONG_VIDEO_DURATION;
    }

    public static void setUserLongVideoDuration(int seconds) {
        // No range check: a zero or negative value is stored as given and replaced by the default
        // only when read back.
        prefs().edit().putInt(KEY_LONG_VIDEO_DURATION, seconds).apply();
    }

    public static boolean getUserIsHieddeSearchPersonAddressBookAccessView() {
        // False when never set and after clear().
        return prefs().getBoolean(KEY_HIDE_ADDRESS_BOOK_VIEW, false);
    }

    public static void setUserIsHieddeSearchPersonAddressBookAccessView(boolean hide) {
        prefs().edit().putBoolean(KEY_HIDE_ADDRESS_BOOK_VIEW, hide).apply();
    }

    /**
     * Forgets everything stored about the user (on logout).
     */
    public static void clear() {
        // Removes every key in the file, the long video duration and the hide flag included, not
        // only the profile fields; like the setters it writes through apply().
        prefs().edit().clear().apply();
    }
}
