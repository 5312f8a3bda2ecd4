/*
 * Carries one gallery video's path, name, time, length, size, thumbnail and location between
 * screens. The fields are filled through setters, and the thumbnail setter is the only one with
 * logic. The Parcelable methods write and read the fields in one fixed order, so the copy built
 * from an Intent matches the sender's.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.io.File;

/**
 * One video of the device gallery, handed to the video screens in an Intent.
 */
public class VideoAlbumEntity extends BaseEntity implements Parcelable {

    private String videoPath;
    private String videoName;
    private long videoDataTime;
    private long videoDuration; // milliseconds
    private int videoWidth;
    private int videoHeight;
    private String videoThumbnailPath;
    private String videoLocation;

    /**
     * Used when an entity is built field by field; every field starts at null or zero.
     */
    public VideoAlbumEntity() {
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getVideoDataTime() {
        return videoDataTime;
    }

    public void setVideoDataTime(long videoDataTime) {
        this.videoDataTime = videoDataTime;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    /**
     * Uses the media store thumbnail when there is one, else the app's own thumbnail file if it
     * was already made; otherwise no thumbnail, and the video itself is shown.
     */
    public void setVideoThumbnailPath(String mediaThumbnailPath, String appThumbnailPath) {
        // TextUtil.isValidate decides what counts as a usable path. A media store path is taken
        // without checking that the file exists.
        if (TextUtil.isValidate(mediaThumbnailPath)) {
            videoThumbnailPath = mediaThumbnailPath;
        } else if (TextUtil.isValidate(appThumbnailPath) && new File(appThumbnailPath).exists()) {
            videoThumbnailPath = appThumbnailPath;
        } else {
            // Set explicitly, so a reused entity does not keep a thumbnail from an earlier call.
            videoThumbnailPath = null;
        }
    }

    public String getVideoLocation() {
        return videoLocation;
    }

    public void setVideoLocation(String videoLocation) {
        this.videoLocation = videoLocation;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoPath);
        dest.writeString(this.videoName);
        dest.writeLong(this.videoDataTime);
        dest.writeLong(this.videoDuration);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeString(this.videoThumbnailPath);
        dest.writeString(this.videoLocation);
    }

    /**
     * Reads in the same order that writeToParcel wrote. It is protected, so outside code builds an
     * entity from a Parcel through CREATOR.
     */
    protected VideoAlbumEntity(Parcel in) {
        this.videoPath = in.readString();
        this.videoName = in.readString();
        this.videoDataTime = in.readLong();
        this.videoDuration = in.readLong();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.videoThumbnailPath = in.readString();
        this.videoLocation = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild the entity, and arrays of it, from a Parcel.
     */
    public static final Creator<VideoAlbumEntity> CREATOR = new Creator<VideoAlbumEntity>() {
        @Override
        public VideoAlbumEntity createFromParcel(Parcel source) {
            return new VideoAlbumEntity(source);
        }

        @Override
        public VideoAlbumEntity[] newArray(int size) {
            return new VideoAlbumEntity[size];
        }
    };
}
