/*
 * Adds no fields to AudioInfoBean, so its parcel holds only the base fields; it needs its own
 * CREATOR because the abstract base cannot be instantiated and Android looks the field up on the
 * concrete class.
 */
package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An album in the music store index.
 */
public class AudioAlbumBean extends AudioInfoBean {


    public AudioAlbumBean() {
    }

    public AudioAlbumBean(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AudioAlbumBean> CREATOR = new Parcelable.Creator<AudioAlbumBean>() {
        @Override
        public AudioAlbumBean createFromParcel(Parcel source) {
            return new AudioAlbumBean(source);
        }

        @Override
        public AudioAlbumBean[] newArray(int size) {
            return new AudioAlbumBean[size];
        }
    };
}
