/*
 * Models one like on a photo and converts it between JSON (parse, parseList) and an Android
 * Parcel; it also defines value equality. The parse methods return null when TextUtil.isValidate
 * rejects the text, or after calling the callback when a JsonSyntaxException occurs. equals and
 * hashCode cover the same eleven fields, so two beans holding the same values are equal and hash
 * alike. Every field is public and mutable, so a bean must not be changed while it sits in a
 * hash-based collection.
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

public class LikeBean implements Parcelable, Serializable, Cloneable {

    public int id;
    public int user_id;
    public int photo_id;
    public String user_avatar;
    public String user_screen_name;
    public String updated_at;
    public String created_at;
    public boolean is_following;
    public boolean be_followed;
    public long published_at;
    public int user_gender;

    public LikeBean() {
    }

    /**
     * Sets only photo_id; the other fields stay 0, null or false, and all of them still take part
     * in equals.
     */
    public LikeBean(int photo_id) {
        this.photo_id = photo_id;
    }

    public static LikeBean parse(String result, IExceptionCallback callback) {
        if (!TextUtil.isValidate(result)) {
            return null;
        }

        LikeBean dataBean = null;
        try {
            Type typeOfT = new TypeToken<LikeBean>() {}.getType();
            dataBean = JsonParserUtil.deserializeByJson(result, typeOfT);
        } catch (JsonSyntaxException exception) {
            callback.doException();
        }

        return dataBean;
    }

    public static List<LikeBean> parseList(String result, IExceptionCallback callback) {
        if (!TextUtil.isValidate(result)) {
            return null;
        }

        List<LikeBean> dataList = null;
        try {
            Type typeOfT = new TypeToken<List<LikeBean>>() {}.getType();
            dataList = JsonParserUtil.deserializeByJson(result, typeOfT);
        } catch (JsonSyntaxException exception) {
            // The callback is invoked unchecked, so it must be non-null whenever malformed text
            // can arrive; the method then returns null.
            callback.doException();
        }

        return dataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor step for step. user_gender is written last, after
        // published_at, not at its place among the field declarations.
        dest.writeInt(this.id);
        dest.writeInt(this.user_id);
        dest.writeInt(this.photo_id);
        dest.writeString(this.user_avatar);
        dest.writeString(this.user_screen_name);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeByte(is_following ? (byte) 1 : (byte) 0);
        dest.writeByte(be_followed ? (byte) 1 : (byte) 0);
        dest.writeLong(published_at);
        dest.writeInt(this.user_gender);
    }

    protected LikeBean(Parcel in) {
        this.id = in.readInt();
        this.user_id = in.readInt();
        this.photo_id = in.readInt();
        this.user_avatar = in.readString();
        this.user_screen_name = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.is_following = in.readByte() != 0;
        this.be_followed = in.readByte() != 0;
        this.published_at = in.readLong();
        this.user_gender = in.readInt();
    }

    public static final Creator<LikeBean> CREATOR = new Creator<LikeBean>() {
        public LikeBean createFromParcel(Parcel source) {
            return new LikeBean(source);
        }

        public LikeBean[] newArray(int size) {
            return new LikeBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // LikeBean.
        if (o == null || getClass() != o.getClass()) return false;

        LikeBean likeBean = (LikeBean) o;

        if (id != likeBean.id) return false;
        if (user_id != likeBean.user_id) return false;
        if (photo_id != likeBean.photo_id) return false;
        if (user_gender != likeBean.user_gender) return false;
        if (is_following != likeBean.is_following) return false;
        if (be_followed != likeBean.be_followed) return false;
        if (published_at != likeBean.published_at) return false;
        // Strings are compared null-safely: two nulls match, but a null and a non-null value do
        // not.
        if (user_avatar != null ? !user_avatar.equals(likeBean.user_avatar) : likeBean.user_avatar != null)
            return false;
        if (user_screen_name != null ? !user_screen_name.equals(likeBean.user_screen_name) : likeBean.user_screen_name != null)
            return false;
        if (created_at != null ? !created_at.equals(likeBean.created_at) : likeBean.created_at != null)
            return false;
        // Returns true only when updated_at also matches under the same null-safe rule.
        return !(updated_at != null ? !updated_at.equals(likeBean.updated_at) : likeBean.updated_at != null);

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold over exactly the fields that equals compares, so equal
        // beans always get equal hashes. The field order differs from equals, which has no effect
        // on that rule.
        int result = id;
        result = 31 * result + user_id;
        result = 31 * result + photo_id;
        result = 31 * result + (user_avatar != null ? user_avatar.hashCode() : 0);
        result = 31 * result + (user_screen_name != null ? user_screen_name.hashCode() : 0);
        result = 31 * result + user_gender;
        result = 31 * result + (created_at != null ? created_at.hashCode() : 0);
        result = 31 * result + (updated_at != null ? updated_at.hashCode() : 0);
        result = 31 * result + (is_following ? 1 : 0);
        result = 31 * result + (be_followed ? 1 : 0);
        // Folds the 64-bit value into 32 bits by XOR of its halves. For published_at 0x100000002
        // the high half is 1, 0x100000002 ^ 1 gives 0x100000003, and the int cast keeps 3.
        result = 31 * result + (int) (published_at ^ (published_at >>> 32));
        return result;
    }
}
