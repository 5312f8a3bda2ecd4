/*
 * Holds an avatar token and an upload URL, built from JSON by parse and carried as a Parcelable
 * whose CREATOR fills a default instance field by field. getAvatar_token substitutes an empty
 * string for a token that TextUtil.isNull flags.
 */
package com.lanredor.academy.onetake.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class UserAvatarBean implements Parcelable {

    private String avatar_token;

    public String upload_url;

    /**
     * The TextUtil.isValidate check runs before the try, so rejected input returns null without
     * touching the callback; only a JsonSyntaxException triggers doException, after which null is
     * returned as well.
     */
    public static UserAvatarBean parse(String json, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            UserAvatarBean showGumConfigBean = JsonParserUtil.deserializeByJson(json, new TypeToken<UserAvatarBean>() {
            }.getType());
            return showGumConfigBean;
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
            return null;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The token is written first, then the URL; createFromParcel reads them back in this same
        // order.
        dest.writeString(this.avatar_token);
        dest.writeString(this.upload_url);
    }

    public static final Parcelable.Creator<UserAvatarBean> CREATOR = new Parcelable.Creator<UserAvatarBean>() {
        @Override
        public UserAvatarBean createFromParcel(Parcel source) {

            UserAvatarBean userAvatarBean = new UserAvatarBean();
            userAvatarBean.avatar_token = source.readString();
            userAvatarBean.upload_url = source.readString();
            return userAvatarBean;

        }

        @Override
        public UserAvatarBean[] newArray(int size) {
            return new UserAvatarBean[size];
        }
    };

    public String getAvatar_token() {
        // Returns "" whenever TextUtil.isNull flags the stored token, so callers can use the
        // result without their own check.
        return TextUtil.isNull(avatar_token) ? "" : avatar_token;
    }

    public void setAvatar_token(String avatar_token) {
        this.avatar_token = avatar_token;
    }
}
