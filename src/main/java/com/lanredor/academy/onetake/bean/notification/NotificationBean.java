/*
 * Holds one notification's sender, kind, time and the photo it concerns, and turns JSON text into
 * one bean or a list of them. Both parsers check the input with TextUtil, hand it to
 * JsonParserUtil with a Gson TypeToken, and turn a JsonSyntaxException into a null result. The
 * photo_* fields are what TimelineBean.toTimelineBean copies when a notification opens its photo.
 */
package com.lanredor.academy.onetake.bean.notification;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * One notification as the notification API returns it. notification_type picks the kind
 * (like, comment, follow, join ...); description holds the kind's own JSON.
 */
public class NotificationBean {

    public int id;
    public int notification_type;
    public String friend_screen_name;
    public String friend_avatar;
    public boolean is_following;
    public String description;
    public String created_at;
    public long published_at;
    public int photo_id;
    public int photo_vtype;
    public String photo_long_thumbnail;
    public int photo_width;
    public int photo_height;
    public int album_id;

    public NotificationBean() {
    }

    /**
     * Returns null for empty input or malformed JSON; the callback, if given, hears of the latter.
     */
    public static NotificationBean parse(String json, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            Type type = new TypeToken<NotificationBean>() {
            }.getType();
            return (NotificationBean) JsonParserUtil.deserializeByJson(json, type);
        } catch (JsonSyntaxException e) {
            if (iExceptionCallback != null) {
                iExceptionCallback.doException();
            }
            return null;
        }
    }

    /**
     * Parses a JSON array; null for empty input or malformed JSON.
     */
    public static List<NotificationBean> parseList(String json, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the full type List<NotificationBean> at
            // runtime, so the parser knows the element type that erasure would otherwise drop.
            Type type = new TypeToken<List<NotificationBean>>() {
            }.getType();
            return (List<NotificationBean>) JsonParserUtil.deserializeByJson(json, type);
        } catch (JsonSyntaxException e) {
            if (iExceptionCallback != null) {
                iExceptionCallback.doException();
            }
            return null;
        }
    }
}
