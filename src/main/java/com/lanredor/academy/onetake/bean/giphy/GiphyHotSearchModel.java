/*
 * Holds one hot-search entry, a display name plus a search keyword, and flattens it into an
 * Android Parcel so GiphyLibraryResponse can carry it in its hot_search list.
 */
package com.lanredor.academy.onetake.bean.giphy;

import android.os.Parcel;
import android.os.Parcelable;

public class GiphyHotSearchModel implements Parcelable {

    /**
     * name : Face Swap
     * keyword : INSTAGRAM
     */

    public String name;
    public String keyword;

    public GiphyHotSearchModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written name first, then keyword, and the Parcel constructor reads them
        // back in that same order, so both sides must change together.
        dest.writeString(this.name);
        dest.writeString(this.keyword);
    }

    protected GiphyHotSearchModel(Parcel in) {
        this.name = in.readString();
        this.keyword = in.readString();
    }

    public static final Parcelable.Creator<GiphyHotSearchModel> CREATOR = new Parcelable.Creator<GiphyHotSearchModel>() {
        @Override
        public GiphyHotSearchModel createFromParcel(Parcel source) {
            return new GiphyHotSearchModel(source);
        }

        @Override
        public GiphyHotSearchModel[] newArray(int size) {
            return new GiphyHotSearchModel[size];
        }
    };
}
