/*
 * Holds a showcase entry: an id, a photo count, a publication time stored as a long, and a picture
 * URL. It is built from JSON by parse or rebuilt from a Parcel. parse returns null for input
 * TextUtil.isValidate rejects, and, after calling the callback, for JSON that raises
 * JsonSyntaxException. There is no Parcel constructor; CREATOR fills a fresh instance field by
 * field in the order writeToParcel writes them.
 */
package com.lanredor.academy.onetake.bean.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class ShowcasePhotoBean implements Parcelable {
    public int id;
    public int photos_count;
    /**
     * A long, so the JSON value must parse as a number for deserialization to fill it.
     */
    public long published_at;
    public String final_picture_url;

    public static ShowcasePhotoBean parse(String jsonString, IExceptionCallback iExceptionCallback) {
        ShowcasePhotoBean showcasePhotoBean = null;
        if(!TextUtil.isValidate(jsonString)) {
            return showcasePhotoBean;
        }

        try {
            // Only JsonSyntaxException is caught here, and the callback must be non-null when it
            // fires.
            showcasePhotoBean = JsonParserUtil.deserializeByJson(jsonString, new TypeToken<ShowcasePhotoBean>() { }.getType());
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return showcasePhotoBean;
    }
    public ShowcasePhotoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.photos_count);
        dest.writeLong(this.published_at);
        dest.writeString(this.final_picture_url);
    }

    public static final Creator<ShowcasePhotoBean> CREATOR = new Creator<ShowcasePhotoBean>() {
        @Override
        public ShowcasePhotoBean createFromParcel(Parcel source) {
            // Reads id, photos_count, published_at and final_picture_url in write order. Any
            // change to writeToParcel needs the same change here, or the long read would consume
            // the wrong bytes.
            ShowcasePhotoBean bean = new ShowcasePhotoBean();
            bean.id = source.readInt();
            bean.photos_count = source.readInt();
            bean.published_at = source.readLong();
            bean.final_picture_url = source.readString();
            return bean;
        }

        @Override
        public ShowcasePhotoBean[] newArray(int size) {
            return new ShowcasePhotoBean[size];
        }
    };
}
