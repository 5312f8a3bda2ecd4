/*
 * Assembles the JSON body for registering a device for push notifications and saving its
 * preferences. getSettingsMap or getSettingsEnableMap builds an inner settings map. getParams
 * takes such a map and wraps it with the device token, an optional delete flag and a bundle id.
 * Every member is static and the constructor is private, so the class serves only as a set of
 * helpers.
 */
package com.lanredor.academy.onetake.http.params;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.support.utils.JsonUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class PushNotificationParams {

    /**
     * Bundle ids that getParams sends as bundle_id.
     */
    public static final String Xiaomi = "com.lanredor.academy.onetake.android.xiaomi";
    public static final String XiaomiBeta = "com.lanredor.academy.onetake.android.xiaomi.beta";

    public static final String XG = "com.lanredor.academy.onetake.android.xg";
    public static final String XGBeta = "com.lanredor.academy.onetake.android.xg.beta";

    /**
     * Request keys: token, delete_token and bundle_id sit at the top level, and the settings keys
     * used by the map builders go inside the nested notification_settings map.
     */
    private static final String token_str = "android_device_token_pair";
    private static final String settings_str = "notification_settings";
    private static final String delete_token_str = "delete_token";
    private static final String enabled_str = "notification_enabled";
    private static final String like_str = "notification_like_setting";
    private static final String comment_str = "notification_comment_setting";
    private static final String mention_str = "notification_mention_setting";
    private static final String invite_str = "notification_invite_album_setting";
    private static final String follow_str = "notification_follow_setting";
    private static final String join_str = "notification_join_setting";
    private static final String bundle_id_str = "bundle_id";
    private static final String locale_str = "notification_locale";
    private static final String notification_type = "notification_type";
    private static final String im_str = "notification_msg_setting";
    private static final String system_str = "notification_system_setting";
    private static final String fork_str = "notification_fork_setting";

    private PushNotificationParams() {
    }

    public static String getParams(Map<String, Object> settingsMap, String token, boolean deleteToken) {
        Map<String, Object> paramsMap = new HashMap<>();

        // The token is added only when TextUtil.isValidate accepts it; otherwise the key is absent
        // rather than empty.
        if (TextUtil.isValidate(token)) {
            paramsMap.put(token_str, token);
        }

        // delete_token is sent only as true; when false the key is omitted rather than sent as
        // false.
        if (deleteToken) {
            paramsMap.put(delete_token_str, true);
        }

        String bundle_id;
        // The bundle id depends only on App.isMIUI(): MIUI devices report the Xiaomi id, and all
        // others report the XG id.
        if (App.isMIUI()) {
            bundle_id = App.Debug ? Xiaomi : Xiaomi;
        } else {
            bundle_id = App.Debug ? XG : XG;
        }

        paramsMap.put(bundle_id_str, bundle_id);

        paramsMap.put(settings_str, settingsMap);

        String json = JsonUtil.mapToJsonString(paramsMap);
        return json;
    }

    public static Map<String, Object> getSettingsMap(String token,
                                                     int likeCheck,
                                                     int commentCheck,
                                                     int mentionCheck,
                                                     int inviteCheck,
                                                     int followCheck,
                                                     int joinCheck,
                                                     int imCheck) {
        Map<String, Object> settingMap = new HashMap<>();

        // The first argument goes under the notification_type key.
        settingMap.put(notification_type, token);
        // Notifications are always marked enabled here, and the seven check values are passed
        // through unchanged as ints.
        settingMap.put(enabled_str, 1);

        settingMap.put(like_str, likeCheck);
        settingMap.put(comment_str, commentCheck);
        settingMap.put(mention_str, mentionCheck);
        settingMap.put(invite_str, inviteCheck);
        settingMap.put(follow_str, followCheck);
        settingMap.put(join_str, joinCheck);
        settingMap.put(im_str, imCheck);

        // Any locale that LocaleUtil does not report as Chinese falls back to "en".
        String localeStr = LocaleUtil.isChinese() ? "cn" : "en";
        settingMap.put(locale_str, localeStr);

        return settingMap;
    }

    /**
     * Minimal settings with only the enabled flag and the locale, and no per-category values.
     */
    public static Map<String, Object> getSettingsEnableMap() {
        Map<String, Object> settingMap = new HashMap<>();

        settingMap.put(enabled_str, 1);

        String localeStr = LocaleUtil.isChinese() ? "cn" : "en";
        settingMap.put(locale_str, localeStr);

        return settingMap;
    }

}
