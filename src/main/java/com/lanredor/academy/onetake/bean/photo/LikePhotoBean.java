/*
 * Carries the result of a like action: a nested LikeBean, a status flag, the like count, whether
 * the item is liked, and the user's gender. parse fills it from JSON. In the parcel, like comes
 * first, then likes_count, then status and is_like packed into one two-element boolean array, then
 * user_gender. CREATOR reads these back field by field instead of through a constructor. equals
 * and hashCode use all five fields, so separate instances with equal values compare equal.
 */
package com.lanredor.academy.onetake.bean.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class LikePhotoBean implements Parcelable {

    public LikeBean like;
    public boolean status;
    public int likes_count;
    public boolean is_like;
    public int user_gender;

    public LikePhotoBean() {}
    /**
     * Leaves likes_count at 0 and is_like at false.
     */
    public LikePhotoBean(LikeBean like, boolean status, int user_gender) {
        this.like = like;
        this.status = status;
        this.user_gender = user_gender;
    }

    public static LikePhotoBean parse(String jsonString, IExceptionCallback iExceptionCallback) {
        LikePhotoBean bean = null;
        // Returns null without calling the callback when TextUtil.isNull holds for the input.
        // Malformed JSON calls the callback and also yields null.
        if (TextUtil.isNull(jsonString)) {
            return bean;
        }

        try {
            bean = JsonParserUtil.deserializeByJson(jsonString, new TypeToken<LikePhotoBean>() {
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
        // writeParcelable records the LikeBean's class along with its content, so a null like is
        // written and later read back as null.
        dest.writeParcelable(this.like, flags);
        dest.writeInt(this.likes_count);
        // status and is_like travel as one array, status at index 0 and is_like at index 1.
        dest.writeBooleanArray(new boolean[]{this.status, this.is_like});
        dest.writeInt(this.user_gender);
    }

    public static final Creator<LikePhotoBean> CREATOR = new Creator<LikePhotoBean>() {
        @Override
        public LikePhotoBean createFromParcel(Parcel source) {
            LikePhotoBean bean = new LikePhotoBean();
            // LikePhotoBean's class loader is used to locate the LikeBean creator.
            bean.like = source.readParcelable(LikePhotoBean.class.getClassLoader());
            bean.likes_count = source.readInt();

            // The array must have length 2 to match the written array. readBooleanArray fills it
            // in place.
            boolean [] status = new boolean[2];
            source.readBooleanArray(status);
            bean.status = status[0];
            bean.is_like = status[1];
            bean.user_gender = source.readInt();
            return bean;
        }

        @Override
        public LikePhotoBean[] newArray(int size) {
            return new LikePhotoBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a LikePhotoBean.
        if (o == null || getClass() != o.getClass()) return false;

        LikePhotoBean that = (LikePhotoBean) o;

        if (likes_count != that.likes_count) return false;
        if (status != that.status) return false;
        if (is_like != that.is_like) return false;
        if (user_gender != that.user_gender) return false;
        // Two null likes count as equal. Otherwise the result comes from LikeBean.equals.
        return like != null ? like.equals(that.like) : that.like == null;

    }

    @Override
    public int hashCode() {
        // Hash built with a multiplier of 31. For example, like null, likes_count 2, status true,
        // is_like false and user_gender 1 give 0, then 2, then 63, then 1953, then 60544.
        int result = like != null ? like.hashCode() : 0;
        result = 31 * result + likes_count;
        result = 31 * result + (status ? 1 : 0);
        result = 31 * result + (is_like ? 1 : 0);
        result = 31 * result + user_gender;
        return result;
    }
}
