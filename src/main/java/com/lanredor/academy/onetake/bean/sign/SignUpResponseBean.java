/*
 * Holds the result of a sign-up request: the signed-up user and an avatar token. parse builds it
 * from a JSON response string, and writeToParcel with CREATOR moves it between components, writing
 * the nested user as a Parcelable followed by the token string.
 */
package com.lanredor.academy.onetake.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 用于注册操作的返回 需要记录的内容
 */

public class SignUpResponseBean implements Parcelable{
    public SignResponseUserBean user;
    public String avatar_token;

    /**
     * Returns null when TextUtil.isValidate rejects result, and also after calling
     * iExceptionCallback.doException on malformed JSON; other exceptions propagate.
     */
    public static SignUpResponseBean parse(String result, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(result)) {
            return null;
        }

        Type objectType = new TypeToken<SignUpResponseBean>() {
        }.getType();

        SignUpResponseBean signUpResponseBean = null;
        try {
            signUpResponseBean = JsonParserUtil.deserializeByJson(result, objectType);
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return signUpResponseBean;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the user's class name before its fields so readParcelable can
        // rebuild it, and a null user comes back as null.
        dest.writeParcelable(user, flags);
        dest.writeString(avatar_token);
    }

    public static final Parcelable.Creator<SignUpResponseBean> CREATOR = new Parcelable.Creator<SignUpResponseBean>() {
        @Override
        public SignUpResponseBean createFromParcel(Parcel source) {
            SignUpResponseBean bean = new SignUpResponseBean();
            bean.user =source.readParcelable(SignUpResponseBean.class.getClassLoader());
            bean.avatar_token = source.readString();
            return bean;
        }

        @Override
        public SignUpResponseBean[] newArray(int size) {
            return new SignUpResponseBean[size];
        }
    };
}
