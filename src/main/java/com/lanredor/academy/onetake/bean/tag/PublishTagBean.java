/*
 * Represents a tag with its name, cover and participation count; it is built from JSON, passed
 * through Android Parcels and sorted. parse and parseList deserialize through JsonParserUtil, the
 * Parcel constructor and CREATOR rebuild an instance in the same field order writeToParcel uses,
 * and compareTo orders tags by count from highest to lowest.
 */
package com.lanredor.academy.onetake.bean.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PublishTagBean implements Parcelable, Comparable<PublishTagBean> {
    public String name;
    public String cover;
    public int participate_count;

    /**
     * Count starts at -1 rather than 0, and since equals compares counts, this bean does not equal
     * one with the same name and a count of 0.
     */
    public PublishTagBean(String name) {
        this.name = name;
        participate_count = -1;
    }

    public PublishTagBean(String name, int participate_count, String cover) {
        this.name = name;
        this.participate_count = participate_count;
        this.cover = cover;
    }

    /**
     * Returns null without touching the callback when TextUtil.isValidate rejects the input; on
     * malformed JSON it calls the callback and still returns null, so callers must null-check the
     * result either way.
     */
    public static PublishTagBean parse(String input, IExceptionCallback exceptionCallback) {
        if (!TextUtil.isValidate(input)) return null;
        PublishTagBean publishTagBean = null;
        try {
            publishTagBean = JsonParserUtil.deserializeByJson(input, new TypeToken<PublishTagBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return publishTagBean;
    }

    public static List<PublishTagBean> parseList(String input, IExceptionCallback exceptionCallback) {
        if (!TextUtil.isValidate(input)) return null;
        List<PublishTagBean> publishTagBeanList = null;
        try {
            // The anonymous TypeToken subclass keeps the List<PublishTagBean> element type at
            // runtime, which a plain List.class could not carry.
            publishTagBeanList = JsonParserUtil.deserializeByJson(input, new TypeToken<List<PublishTagBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return publishTagBeanList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(this.participate_count);
        dest.writeString(cover);
    }

    protected PublishTagBean(Parcel in) {
        this.name = in.readString();
        this.participate_count = in.readInt();
        this.cover = in.readString();
    }

    public static final Creator<PublishTagBean> CREATOR = new Creator<PublishTagBean>() {
        @Override
        public PublishTagBean createFromParcel(Parcel source) {
            return new PublishTagBean(source);
        }

        @Override
        public PublishTagBean[] newArray(int size) {
            return new PublishTagBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PublishTagBean that = (PublishTagBean) o;

        if (participate_count != that.participate_count) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return cover != null ? cover.equals(that.cover) : that.cover == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + participate_count;
        result = 31 * result + (cover != null ? cover.hashCode() : 0);
        return result;
    }

    /**
     * Returns another's count minus this one, so higher counts sort first: this at 5 and another
     * at 12 gives 7, placing this after another.
     */
    @Override
    public int compareTo(PublishTagBean another) {
        return another.participate_count - participate_count;
    }
}
