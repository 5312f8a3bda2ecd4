/*
 * Describes a badge: its type, amount, image URL, Chinese and English reason and name texts, and
 * display state fields. parse builds it from JSON, and it travels between components as a
 * Parcelable. writeToParcel and the protected constructor share one field layout: three ints, five
 * strings, two ints, then one byte for has_badge. parse returns null for input TextUtil.isValidate
 * rejects, and for JSON that raises JsonSyntaxException, in which case it first calls the
 * callback.
 */
package com.lanredor.academy.onetake.bean.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class BadgeBean implements Parcelable {

    public int id;
    public int badge_type;
    public int amount;
    public String image_url;
    public String reason_cn;
    public String reason_en;
    public String name_cn;
    public String name_en;
    public int isUser; // 0 其他用户 1本人
    public int needToGone; //0 正常处理 1. 显示get按钮 2. 隐藏
    public boolean has_badge; // 代表BadgeStatistics 接口中的has_xxxx

    /**
     * The TypeToken subclass keeps the concrete type for deserialization. Only JsonSyntaxException
     * is caught, and the callback must be non-null when it fires.
     */
    public static BadgeBean parse(String json, IExceptionCallback iExceptionCallback) {

        BadgeBean bean = null;
        if (!TextUtil.isValidate(json)) {
            return bean;
        }

        try {
            bean = JsonParserUtil.deserializeByJson(json, new TypeToken<BadgeBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return bean;
    }

    public BadgeBean() {
    }

    /**
     * Mirrors writeToParcel field for field. Moving or adding a field in one method without the
     * other shifts every later read, so for example name_cn would receive reason_en's text.
     */
    protected BadgeBean(Parcel in) {
        this.id = in.readInt();
        this.badge_type = in.readInt();
        this.amount = in.readInt();
        this.image_url = in.readString();
        this.reason_cn = in.readString();
        this.reason_en = in.readString();
        this.name_cn = in.readString();
        this.name_en = in.readString();
        this.isUser = in.readInt();
        this.needToGone = in.readInt();
        // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
        this.has_badge = in.readByte() != 0;
    }

    public static final Creator<BadgeBean> CREATOR = new Creator<BadgeBean>() {
        @Override
        public BadgeBean createFromParcel(Parcel in) {
            return new BadgeBean(in);
        }

        @Override
        public BadgeBean[] newArray(int size) {
            return new BadgeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.badge_type);
        dest.writeInt(this.amount);
        dest.writeString(this.image_url);
        dest.writeString(this.reason_cn);
        dest.writeString(this.reason_en);
        dest.writeString(this.name_cn);
        dest.writeString(this.name_en);
        dest.writeInt(this.isUser);
        dest.writeInt(this.needToGone);
        dest.writeByte(this.has_badge ? (byte) 1 : (byte) 0);
    }
}
