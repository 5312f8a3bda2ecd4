/*
 * Carries a video's upload paths, pixel size and duration from one screen to another as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same seven fields in the same
 * order: four strings, two ints and a long. CREATOR lets Android rebuild the object and arrays of
 * it.
 */
package com.lanredor.academy.onetake.bean.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The files and size of a video being published, handed to the cover screen.
 */
public class VideoCoverInfo implements Parcelable {

    public String uploadVideoPath;
    public String uploadPreivewPath;
    public String uploadLongPath;
    public String uploadShortPath;
    public int videoWidth;
    public int videoHeight;
    /**
     * This is the only long field, so the reader must use readLong to match.
     */
    public long videoDuration;

    public VideoCoverInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written and read at the same position in both methods, or every
        // later read is shifted.
        dest.writeString(this.uploadVideoPath);
        dest.writeString(this.uploadPreivewPath);
        dest.writeString(this.uploadLongPath);
        dest.writeString(this.uploadShortPath);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeLong(this.videoDuration);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VideoCoverInfo(Parcel in) {
        this.uploadVideoPath = in.readString();
        this.uploadPreivewPath = in.readString();
        this.uploadLongPath = in.readString();
        this.uploadShortPath = in.readString();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.videoDuration = in.readLong();
    }

    public static final Creator<VideoCoverInfo> CREATOR = new Creator<VideoCoverInfo>() {
        @Override
        public VideoCoverInfo createFromParcel(Parcel source) {
            return new VideoCoverInfo(source);
        }

        @Override
        public VideoCoverInfo[] newArray(int size) {
            return new VideoCoverInfo[size];
        }
    };
}
