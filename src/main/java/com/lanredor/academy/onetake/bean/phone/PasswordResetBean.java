/*
 * Holds the reply to a password reset request: a token string and two boolean flags. parse fills
 * it from JSON, and the class can be passed between Android components as a Parcelable. In the
 * parcel the token comes first, then one byte per flag, and the protected constructor that CREATOR
 * calls reads them back in that order.
 */
package com.lanredor.academy.onetake.bean.phone;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class PasswordResetBean implements Parcelable {
    public String token;
    public boolean use_external_sms_service;
    public boolean use_telesign;

    /**
     * Returns null, without calling the callback, when TextUtil.isValidate rejects the input. On
     * JsonSyntaxException it calls the callback, which must then be non-null, and still returns
     * null. Other exceptions propagate to the caller.
     */
    public static PasswordResetBean parse(String jsonString, IExceptionCallback iExceptionCallback) {
        PasswordResetBean bean = null;
        if (!TextUtil.isValidate(jsonString)) {
            return bean;
        }

        try {
            bean = JsonParserUtil.deserializeByJson(jsonString, new TypeToken<PasswordResetBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        // Each flag is stored as a byte, 1 for true and 0 for false.
        dest.writeByte(this.use_external_sms_service ? (byte) 1 : (byte) 0);
        dest.writeByte(this.use_telesign ? (byte) 1 : (byte) 0);
    }

    public PasswordResetBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping the two byte reads would silently
     * exchange the flags.
     */
    protected PasswordResetBean(Parcel in) {
        this.token = in.readString();
        this.use_external_sms_service = in.readByte() != 0;
        this.use_telesign = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PasswordResetBean> CREATOR = new Parcelable.Creator<PasswordResetBean>() {
        @Override
        public PasswordResetBean createFromParcel(Parcel source) {
            return new PasswordResetBean(source);
        }

        @Override
        public PasswordResetBean[] newArray(int size) {
            return new PasswordResetBean[size];
        }
    };
}
