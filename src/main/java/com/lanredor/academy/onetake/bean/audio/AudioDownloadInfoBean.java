/*
 * Extends the audio info bean with a list of tracks to download. It parcels by letting the parent
 * write and read its own fields first, then appending or consuming this class's list.
 */
package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AudioDownloadInfoBean extends AudioInfoBean implements Parcelable {

    /**
     * query列表时需要下载的tracks
     */
    private List<AudioTrackBean> included_audio_tracks;

    public List<AudioTrackBean> getIncluded_audio_tracks() {
        return included_audio_tracks;
    }

    public void setIncluded_audio_tracks(List<AudioTrackBean> included_audio_tracks) {
        this.included_audio_tracks = included_audio_tracks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, so the Parcel constructor's super(in) consumes them before this
        // class reads its list. Swapping the order on one side breaks the round trip.
        super.writeToParcel(dest,flags);
        dest.writeTypedList(this.included_audio_tracks);
    }

    /**
     * This creator builds AudioDownloadInfoBean, so unparcelling through it yields the same type.
     */
    public static final Parcelable.Creator<AudioDownloadInfoBean> CREATOR = new Parcelable.Creator<AudioDownloadInfoBean>() {
        @Override
        public AudioDownloadInfoBean createFromParcel(Parcel source) {
            return new AudioDownloadInfoBean(source);
        }

        @Override
        public AudioDownloadInfoBean[] newArray(int size) {
            return new AudioDownloadInfoBean[size];
        }
    };

    protected AudioDownloadInfoBean(Parcel in) {
        super(in);
        // A null track list was written as a null marker and comes back as null, not as an empty
        // list.
        this.included_audio_tracks = in.createTypedArrayList(AudioTrackBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
