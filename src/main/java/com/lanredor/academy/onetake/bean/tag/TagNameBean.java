/*
 * Holds a tag's name, English name, descriptions and join count, and can be rebuilt from a Parcel
 * or from JSON. writeToParcel and the Parcel constructor handle the four strings and then the int
 * in one fixed order, and parse deserializes JSON through JsonParserUtil.
 */
package com.lanredor.academy.onetake.bean.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class TagNameBean implements Parcelable {
    public String name;
    public String name_en;
    public String tag_description;
    public String tag_description_en;
    public int join_count;

    /**
     * Fields stay null and join_count 0 until set.
     */
    public TagNameBean() {
    }

    public TagNameBean(String name) {
        this.name = name;
    }

    /**
     * Reads must follow the exact order writeToParcel writes, or values land in the wrong fields.
     */
    protected TagNameBean(Parcel in) {
        name = in.readString();
        name_en = in.readString();
        tag_description = in.readString();
        tag_description_en = in.readString();
        join_count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(name_en);
        dest.writeString(tag_description);
        dest.writeString(tag_description_en);
        dest.writeInt(join_count);
    }

    public static final Creator<TagNameBean> CREATOR = new Creator<TagNameBean>() {
        @Override
        public TagNameBean createFromParcel(Parcel in) {
            return new TagNameBean(in);
        }

        @Override
        public TagNameBean[] newArray(int size) {
            return new TagNameBean[size];
        }
    };

    /**
     * Returns null for input TextUtil.isValidate rejects; on malformed JSON it calls the callback,
     * which must then be non-null, and returns null.
     */
    public static TagNameBean parse(String input, IExceptionCallback exceptionCallback) {
        if (!TextUtil.isValidate(input)) return null;
        TagNameBean tagNameBean = null;
        try {
            tagNameBean = JsonParserUtil.deserializeByJson(input, new TypeToken<TagNameBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return tagNameBean;
    }
}
