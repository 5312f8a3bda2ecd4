/*
 * Album summary that can be passed between Android components as a Parcelable or deserialised from
 * a JSON list. The Parcel constructor and writeToParcel move id, name, user_size and photos_count
 * in the same fixed order; loading is not parcelled and comes back false. parseList turns a JSON
 * string into a list, or returns null for null-like text or bad JSON.
 */
package com.lanredor.academy.onetake.ui.activity.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class HistoryAlbumBean implements Serializable,Parcelable {

    public int id;
    public String name;
    public int user_size;
    public int photos_count;
    public boolean loading;

    public HistoryAlbumBean(int id, String name,int user_size) {
        this.id = id;
        this.name = name;
        this.user_size = user_size;
    }
    /**
     * photos_count is left at 0 when the three-argument constructor is used.
     */
    public HistoryAlbumBean(int id, String name,int user_size,int photos_count) {
        this.id = id;
        this.name = name;
        this.user_size = user_size;
        this.photos_count = photos_count;
    }

    /**
     * The read order must match writeToParcel exactly, since Parcel fields are positional.
     */
    protected HistoryAlbumBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        user_size = in.readInt();
        photos_count = in.readInt();
    }

    public static final Creator<HistoryAlbumBean> CREATOR = new Creator<HistoryAlbumBean>() {
        @Override
        public HistoryAlbumBean createFromParcel(Parcel in) {
            return new HistoryAlbumBean(in);
        }

        @Override
        public HistoryAlbumBean[] newArray(int size) {
            return new HistoryAlbumBean[size];
        }
    };

    /**
     * On a JsonSyntaxException the callback is invoked before null is returned, so
     * iExceptionCallback must be non-null when malformed input is possible.
     */
    public static List<HistoryAlbumBean> parseList(String listString, IExceptionCallback iExceptionCallback) {
        if(TextUtil.isNull(listString)) return null ;
        List<HistoryAlbumBean> deserialize;
        try {
            // The cast is unchecked; the TypeToken is what makes the parser produce
            // HistoryAlbumBean elements.
            deserialize = (List<HistoryAlbumBean>) JsonParserUtil.deserializeByJson(listString, new TypeToken<List<HistoryAlbumBean>>() {}.getType());
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
            deserialize = null;
        }
        return deserialize ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing this order or adding a field requires the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(user_size);
        dest.writeInt(photos_count);
    }
}
