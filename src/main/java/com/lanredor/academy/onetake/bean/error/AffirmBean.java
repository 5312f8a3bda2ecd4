/*
 * Holds a server's affirmation reply: a status flag, SMS, telesign and invite-code switches, and
 * an optional badge. parse reads JSON into it, and the Parcel writer and reader carry it between
 * Android components.
 */
package com.lanredor.academy.onetake.bean.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.timeline.TimeLineBadgeBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AffirmBean implements Parcelable {

    public boolean status;
    public boolean use_external_sms_service;
    public TimeLineBadgeBean badge;
    public boolean use_telesign;
    public boolean use_invite_code;

    /**
     * Builds a result locally with just the status set; every other flag stays false and the badge
     * stays null.
     */
    public AffirmBean(boolean status) {
        this.status = status;
    }

    public AffirmBean() {
    }

    /**
     * Returns null when TextUtil.isValidate rejects the text or when Gson throws
     * JsonSyntaxException. In the second case the callback runs first, with no null check, so
     * callers must pass a non-null callback whenever the text can be malformed.
     */
    public static AffirmBean parse(String json, IExceptionCallback iExceptionCallback) {

        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            // An anonymous TypeToken subclass captures AffirmBean as a reflective Type for the
            // deserializer, and the result is cast back.
            Type type = new TypeToken<AffirmBean>() {
            }.getType();
            return (AffirmBean) JsonParserUtil.deserializeByJson(json, type);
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
        // Each boolean is stored as one byte, 1 for true and 0 for false. The reader turns any
        // non-zero byte back into true, so the four flags and the badge must be read in exactly
        // this order.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeByte(this.use_external_sms_service ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.badge, flags);
        dest.writeByte(this.use_telesign ? (byte) 1 : (byte) 0);
        dest.writeByte(this.use_invite_code ? (byte) 1 : (byte) 0);
    }

    protected AffirmBean(Parcel in) {
        this.status = in.readByte() != 0;
        this.use_external_sms_service = in.readByte() != 0;
        // The badge is read with TimeLineBadgeBean's class loader so its own CREATOR can be found;
        // a null badge written by writeParcelable reads back as null.
        this.badge = in.readParcelable(TimeLineBadgeBean.class.getClassLoader());
        this.use_telesign = in.readByte() != 0;
        this.use_invite_code = in.readByte() != 0;
    }

    public static final Creator<AffirmBean> CREATOR = new Creator<AffirmBean>() {
        @Override
        public AffirmBean createFromParcel(Parcel source) {
            return new AffirmBean(source);
        }

        @Override
        public AffirmBean[] newArray(int size) {
            return new AffirmBean[size];
        }
    };
}
