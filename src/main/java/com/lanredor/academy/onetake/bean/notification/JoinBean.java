/*
 * Describes a friend who joined, with name, gender code, a platform string and the screen name on
 * that platform. It moves between JSON, through parse, and a Parcel, through writeToParcel and
 * CREATOR.
 */
package com.lanredor.academy.onetake.bean.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class JoinBean implements Parcelable{
    public String friend_name;
    public String platform;
    public int friend_gender;
    public String platform_screen_name;

    /**
     * Platform strings that the platform field can be compared against; nothing in this class
     * checks platform against them.
     */
    public static String PLATFORM_WEIBO = "weibo";
    public static String PLATFORM_TWITTER = "twitter";
    public static String PLATFORM_PHONE = "phone";

    /**
     * Returns null both when TextUtil.isValidate rejects the input and after a
     * JsonSyntaxException; only the second case calls exceptionCallback.
     */
    public static JoinBean parse(String json, IExceptionCallback exceptionCallback) {
        if(!TextUtil.isValidate(json))return null;
        try {
            return JsonParserUtil.deserializeByJson(json, new TypeToken<JoinBean>(){}.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
            return null;

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friend_name);
        dest.writeString(platform);
        dest.writeInt(friend_gender);
        dest.writeString(platform_screen_name);
    }

    public static final Creator<JoinBean> CREATOR = new Creator<JoinBean>() {
        @Override
        public JoinBean createFromParcel(Parcel in) {
            // Fields are read string, string, int, string, the same sequence writeToParcel writes.
            JoinBean bean = new JoinBean();
            bean.friend_name = in.readString();
            bean.platform = in.readString();
            bean.friend_gender = in.readInt();
            bean.platform_screen_name = in.readString();
            return bean;
        }

        @Override
        public JoinBean[] newArray(int size) {
            return new JoinBean[size];
        }
    };
}
