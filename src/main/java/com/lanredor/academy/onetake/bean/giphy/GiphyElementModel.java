/*
 * Carries one Giphy library entry, a category or the favourites entry, between Android components
 * as four strings. writeToParcel and the Parcel constructor handle name, cover_url, keyword and
 * type in the same order. The parcel holds no field names, so any change has to keep both sides
 * aligned.
 */
package com.lanredor.academy.onetake.bean.giphy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Giphy library entry: a category or the user's favourite ("fav" type) with its keyword
 * and cover picture.
 */
public class GiphyElementModel implements Parcelable {

    public String name;
    public String cover_url;
    public String keyword;
    public String type;

    public GiphyElementModel() {
    }

    /**
     * Sets all four fields at once; the empty constructor leaves every field null until it is
     * filled from outside.
     */
    public GiphyElementModel(String name, String cover_url, String keyword, String type) {
        this.name = name;
        this.cover_url = cover_url;
        this.keyword = keyword;
        this.type = type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.cover_url);
        dest.writeString(this.keyword);
        dest.writeString(this.type);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GiphyElementModel(Parcel in) {
        this.name = in.readString();
        this.cover_url = in.readString();
        this.keyword = in.readString();
        this.type = in.readString();
    }

    public static final Creator<GiphyElementModel> CREATOR = new Creator<GiphyElementModel>() {
        @Override
        public GiphyElementModel createFromParcel(Parcel source) {
            return new GiphyElementModel(source);
        }

        @Override
        public GiphyElementModel[] newArray(int size) {
            return new GiphyElementModel[size];
        }
    };
}
