/*
 * Holds a user's push notification preferences: an overall enabled int, nine per-kind setting
 * ints, and locale and type strings. It is read from JSON by parse and copied across a Parcel by
 * writeToParcel and CREATOR, whose sequences must agree field for field.
 * UpdatePushNotificationBean nests one of these as its settings and parcels it through
 * writeParcelable.
 */
package com.lanredor.academy.onetake.bean.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class PushNotificationBean implements Parcelable{
    public int notification_enabled;
    public int notification_like_setting;
    public int notification_comment_setting;
    public int notification_mention_setting;

    public int notification_fork_setting;
    public int notification_follow_setting;
    public int notification_join_setting;
    public int notification_system_setting;
    public int notification_invite_album_setting;
    public int notification_msg_setting;

    /**
     * Parceled with writeString and readString, which also carry null, so a missing locale or type
     * stays null after the round trip.
     */
    public String notification_locale;
    public String notification_type;

    /**
     * Returns null with no callback when TextUtil.isValidate rejects json, and null after calling
     * exceptionCallback on a JsonSyntaxException.
     */
    public static PushNotificationBean parse(String json, IExceptionCallback exceptionCallback) {
        if (!TextUtil.isValidate(json)) return null;
        try {
            return JsonParserUtil.deserializeByJson(json, new TypeToken<PushNotificationBean>(){}.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
            return null;
        }
    }

    public static final Creator<PushNotificationBean> CREATOR = new Creator<PushNotificationBean>() {
        @Override
        public PushNotificationBean createFromParcel(Parcel in) {
            // Builds an empty bean with the implicit constructor, then reads ten ints followed by
            // two strings, the same order writeToParcel uses.
            PushNotificationBean bean = new PushNotificationBean();
            bean.notification_enabled = in.readInt();
            bean.notification_like_setting = in.readInt();
            bean.notification_comment_setting = in.readInt();
            bean.notification_mention_setting = in.readInt();
            bean.notification_fork_setting = in.readInt();
            bean.notification_follow_setting = in.readInt();
            bean.notification_join_setting = in.readInt();
            bean.notification_system_setting = in.readInt();
            bean.notification_invite_album_setting = in.readInt();
            bean.notification_msg_setting = in.readInt();
            bean.notification_locale = in.readString();
            bean.notification_type = in.readString();
            return bean;
        }

        @Override
        public PushNotificationBean[] newArray(int size) {
            return new PushNotificationBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ten ints go first, then locale and type. A field added here needs the matching read
        // at the same spot in CREATOR, or every value after it is misread.
        dest.writeInt(notification_enabled);
        dest.writeInt(notification_like_setting);
        dest.writeInt(notification_comment_setting);
        dest.writeInt(notification_mention_setting);
        dest.writeInt(notification_fork_setting);
        dest.writeInt(notification_follow_setting);
        dest.writeInt(notification_join_setting);
        dest.writeInt(notification_system_setting);
        dest.writeInt(notification_invite_album_setting);
        dest.writeInt(notification_msg_setting);
        dest.writeString(notification_locale);
        dest.writeString(notification_type);
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not. A locale of en prints as
        // notification_locale='en', while a null locale prints as notification_locale='null'.
        return "PushNotificationBean{" +
                "notification_enabled=" + notification_enabled +
                ", notification_like_setting=" + notification_like_setting +
                ", notification_comment_setting=" + notification_comment_setting +
                ", notification_mention_setting=" + notification_mention_setting +
                ", notification_fork_setting=" + notification_fork_setting +
                ", notification_follow_setting=" + notification_follow_setting +
                ", notification_join_setting=" + notification_join_setting +
                ", notification_system_setting=" + notification_system_setting +
                ", notification_invite_album_setting=" + notification_invite_album_setting +
                ", notification_msg_setting=" + notification_msg_setting +
                ", notification_locale='" + notification_locale + '\'' +
                ", notification_type='" + notification_type + '\'' +
                '}';
    }
}
