/*
 * Groups audio albums under a type string. It can be created from JSON with objectFromData, or
 * restored from a Parcel in the order writeToParcel uses: the type string first, then the typed
 * album list.
 */
package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AudioGenreBean implements Parcelable {

    private String type;
    private ArrayList<AudioAlbumBean> albums;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<AudioAlbumBean> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<AudioAlbumBean> albums) {
        this.albums = albums;
    }

    /**
     * Builds a fresh Gson on each call and maps the JSON directly onto the fields by name. A null
     * string yields null. Malformed JSON throws Gson's JsonSyntaxException, which is not caught
     * here, so callers must handle it.
     */
    public static AudioGenreBean objectFromData(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, AudioGenreBean.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type string precedes the album list, and the Parcel constructor must read them in
        // that same order. A null album list round-trips as null.
        dest.writeString(this.type);
        dest.writeTypedList(this.albums);
    }

    public AudioGenreBean() {
    }

    protected AudioGenreBean(Parcel in) {
        this.type = in.readString();
        // Albums are rebuilt through AudioAlbumBean's own creator, so that class defines how each
        // album is read.
        this.albums = in.createTypedArrayList(AudioAlbumBean.CREATOR);
    }

    public static final Parcelable.Creator<AudioGenreBean> CREATOR = new Parcelable.Creator<AudioGenreBean>() {
        @Override
        public AudioGenreBean createFromParcel(Parcel source) {
            return new AudioGenreBean(source);
        }

        @Override
        public AudioGenreBean[] newArray(int size) {
            return new AudioGenreBean[size];
        }
    };
}
