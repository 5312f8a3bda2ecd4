/*
 * Carries an invite to an album: the friend's name, the album name and an int gender code. It is
 * built from JSON by parse or from a Parcel by CREATOR.
 */
package com.lanredor.academy.onetake.bean.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class InviteBean implements Parcelable {
    public String friend_name;
    public String album_name;
    public int friend_gender;

    /**
     * Yields null when TextUtil.isValidate rejects the input, without touching the callback. On a
     * JsonSyntaxException it calls the callback, then yields null.
     */
    public static InviteBean parse(String json, IExceptionCallback exceptionCallback) {
        if (!TextUtil.isValidate(json)) return null;
        try {
            return JsonParserUtil.deserializeByJson(json, new TypeToken<InviteBean>(){}.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
            return null;
        }
    }

    /**
     * Builds the bean with the implicit no-argument constructor and fills its public fields
     * directly.
     */
    public static final Creator<InviteBean> CREATOR = new Creator<InviteBean>() {
        @Override
        public InviteBean createFromParcel(Parcel in) {
            InviteBean bean = new InviteBean();
            bean.friend_name = in.readString();
            bean.album_name = in.readString();
            // friend_gender is read third with readInt, matching its writeInt after the two
            // strings in writeToParcel.
            bean.friend_gender = in.readInt();
            return bean;
        }

        @Override
        public InviteBean[] newArray(int size) {
            return new InviteBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friend_name);
        dest.writeString(album_name);
        dest.writeInt(friend_gender);
    }
}
