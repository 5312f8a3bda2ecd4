/*
 * Top-level result of a Giphy library request, holding a list of elements and a list of hot-search
 * entries. Gson builds it from JSON whose results and hot_search keys map onto the two lists by
 * field name. Parcelable support flattens both lists into a Parcel and rebuilds them through each
 * element type's CREATOR.
 */
package com.lanredor.academy.onetake.bean.giphy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class GiphyLibraryResponse implements Parcelable{


    /**
     * results : [{"name":"instagram","category_name":"phone love","data":[...]}]
     * hot_search : [{"name":"Face Swap","keyword":"INSTAGRAM"},{"name":"Brushstroke","keyword":"Brush Stroke Filter"},{"name":"Lofi Filter","keyword":"Filters"},{"name":"Rim Shot","keyword":"airhorn"}]
     */

    public List<GiphyElementModel> results;
    public List<GiphyHotSearchModel> hot_search;

    public static GiphyLibraryResponse objectFromData(String str) {

        // A new Gson instance is made on each call, and keys missing from the JSON leave the
        // matching list null.
        return new Gson().fromJson(str, GiphyLibraryResponse.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each typed list is written with its length first, and a null list is recorded as null,
        // so createTypedArrayList gives back null for it; the read order in the Parcel constructor
        // must stay results, then hot_search.
        dest.writeTypedList(this.results);
        dest.writeTypedList(this.hot_search);
    }

    public GiphyLibraryResponse() {
    }

    protected GiphyLibraryResponse(Parcel in) {
        this.results = in.createTypedArrayList(GiphyElementModel.CREATOR);
        this.hot_search = in.createTypedArrayList(GiphyHotSearchModel.CREATOR);
    }

    public static final Parcelable.Creator<GiphyLibraryResponse> CREATOR = new Parcelable.Creator<GiphyLibraryResponse>() {
        @Override
        public GiphyLibraryResponse createFromParcel(Parcel source) {
            return new GiphyLibraryResponse(source);
        }

        @Override
        public GiphyLibraryResponse[] newArray(int size) {
            return new GiphyLibraryResponse[size];
        }
    };
}
