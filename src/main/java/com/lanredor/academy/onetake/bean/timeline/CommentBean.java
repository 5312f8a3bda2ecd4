/*
 * Models one comment and converts it between three forms: JSON text through parse and parseList,
 * an Android Parcel through writeToParcel and the Parcel constructor, and a debug string through
 * toString. Both parse methods follow one pattern: reject input that TextUtil.isValidate refuses,
 * deserialize with a Gson TypeToken, and on a JsonSyntaxException call the callback and return
 * null. A Parcel holds values by position, not by name, so the Parcel writer and reader must keep
 * the same field order.
 */
package com.lanredor.academy.onetake.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class CommentBean implements Parcelable, Serializable, Cloneable {

    public int id;
    public int user_id;
    public int photo_id;
    public int comment_to_id;
    public String text;
    public int user_gender;
    public String comment_to_avatar;
    public String comment_to_screen_name;
    public String updated_at;
    public String created_at;
    public long published_at;
    public String user_avatar;
    public String user_screen_name;
    public boolean is_following;
    public boolean be_followed;
    public boolean is_secret;
    public boolean has_more;

    /**
     * Declared explicitly because the protected Parcel constructor would otherwise remove the
     * implicit no-argument constructor.
     */
    public CommentBean() {
    }

    public static CommentBean parse(String result, IExceptionCallback callback) {
        if (!TextUtil.isValidate(result)) {
            return null;
        }

        CommentBean dataBean = null;
        try {
            Type typeOfT = new TypeToken<CommentBean>() {}.getType();
            dataBean = JsonParserUtil.deserializeByJson(result, typeOfT);
        } catch (JsonSyntaxException exception) {
            // The callback is called without a null check, so it must be non-null whenever the
            // text can be malformed; null is returned after it runs.
            callback.doException();
        }

        return dataBean;
    }

    public static List<CommentBean> parseList(String result, IExceptionCallback callback) {
        if (!TextUtil.isValidate(result)) {
            return null;
        }

        List<CommentBean> dataList = null;
        try {
            // The anonymous TypeToken subclass keeps the List<CommentBean> element type that
            // erasure would otherwise drop, so the parser can build CommentBean elements.
            Type typeOfT = new TypeToken<List<CommentBean>>() {}.getType();
            dataList = JsonParserUtil.deserializeByJson(result, typeOfT);
        } catch (JsonSyntaxException exception) {
            callback.doException();
        }

        return dataList;
    }

    @Override
    public String toString() {
        // Prints every field except has_more, so two beans that differ only in that field print
        // the same.
        return "CommentBean{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", photo_id=" + photo_id +
                ", comment_to_id=" + comment_to_id +
                ", text='" + text + '\'' +
                ", user_gender=" + user_gender +
                ", comment_to_avatar='" + comment_to_avatar + '\'' +
                ", comment_to_screen_name='" + comment_to_screen_name + '\'' +
                ", user_avatar='" + user_avatar + '\'' +
                ", user_screen_name='" + user_screen_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", is_following=" + is_following +
                ", be_followed=" + be_followed +
                ", is_secret=" + is_secret +
                ", published_at=" + published_at +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, and the Parcel constructor reads in exactly this order. A
        // new field must be inserted at the same position in both.
        dest.writeInt(this.id);
        dest.writeInt(this.user_id);
        dest.writeInt(this.photo_id);
        dest.writeInt(this.comment_to_id);
        dest.writeString(this.text);
        dest.writeInt(this.user_gender);
        dest.writeString(this.comment_to_avatar);
        dest.writeString(this.comment_to_screen_name);
        dest.writeString(this.user_avatar);
        dest.writeString(this.user_screen_name);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(is_following ? (byte) 1 : (byte) 0);
        dest.writeByte(be_followed ? (byte) 1 : (byte) 0);
        dest.writeByte(is_secret ? (byte) 1 : (byte) 0);
        dest.writeLong(published_at);
        dest.writeByte(has_more ? (byte) 1 : (byte) 0);
    }

    /**
     * Reached through CREATOR when a Parcel is unmarshalled. Each read consumes the next value, so
     * one mismatch with writeToParcel shifts every later field.
     */
    protected CommentBean(Parcel in) {
        this.id = in.readInt();
        this.user_id = in.readInt();
        this.photo_id = in.readInt();
        this.comment_to_id = in.readInt();
        this.text = in.readString();
        this.user_gender = in.readInt();
        this.comment_to_avatar = in.readString();
        this.comment_to_screen_name = in.readString();
        this.user_avatar = in.readString();
        this.user_screen_name = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.is_following = in.readByte() != 0;
        this.be_followed = in.readByte() != 0;
        this.is_secret = in.readByte() != 0;
        this.published_at = in.readLong();
        this.has_more = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild CommentBean instances and arrays from a
     * Parcel.
     */
    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };
}
