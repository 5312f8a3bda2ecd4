/*
 * Wraps the reply to a settings update: a result flag and the PushNotificationBean settings that
 * came back. It is parsed from JSON or carried through a Parcel, with the settings nested inside.
 */
package com.lanredor.academy.onetake.bean.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class UpdatePushNotificationBean implements Parcelable{
    public boolean result;
    public PushNotificationBean settings;

    /**
     * Returns null with no callback on rejected input, and null after the callback on a
     * JsonSyntaxException.
     */
    public static UpdatePushNotificationBean parse(String json, IExceptionCallback exceptionCallback) {
        if (!TextUtil.isValidate(json)) return null;
        try {
            return JsonParserUtil.deserializeByJson(json, new TypeToken<UpdatePushNotificationBean>(){}.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
            return null;
        }
    }

    public static final Creator<UpdatePushNotificationBean> CREATOR = new Creator<UpdatePushNotificationBean>() {
        @Override
        public UpdatePushNotificationBean createFromParcel(Parcel in) {
            UpdatePushNotificationBean bean = new UpdatePushNotificationBean();
            // The flag travels as a one-element boolean array. readBooleanArray needs an array of
            // the written length, so it is sized 1 here to match writeToParcel.
            boolean [] result = new boolean[1];
            in.readBooleanArray(result);
            bean.result = result[0];
            // readParcelable needs a class loader that can find PushNotificationBean; a null
            // settings written by writeParcelable comes back as null.
            bean.settings = in.readParcelable(UpdatePushNotificationBean.class.getClassLoader());
            return bean;
        }

        @Override
        public UpdatePushNotificationBean[] newArray(int size) {
            return new UpdatePushNotificationBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{result});
        dest.writeParcelable(settings, flags);
    }
}
