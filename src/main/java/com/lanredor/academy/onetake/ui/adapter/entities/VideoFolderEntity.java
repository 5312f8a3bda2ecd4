/*
 * Groups the media of one gallery folder for the picker lists. Some fields are public and read
 * directly, while the rest go through accessors. The counts are set separately from the lists, so
 * nothing here keeps videoCount equal to the size of the video list.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import java.util.List;

/**
 * A gallery folder in the video and picture pickers: name, path, cover and the media it holds.
 */
public class VideoFolderEntity {

    public String folderName;
    public String foldPath;
    public int videoCount;
    public int pictureCount;
    /**
     * The picture list is reached only through this public field; the class has no accessor for
     * it.
     */
    public List<AlbumPictureEntity> albumPictureEntities;
    private String thumbPath;
    private List<VideoAlbumEntity> videoAlbumEntityList;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public List<VideoAlbumEntity> getVideoAlbumEntityList() {
        return videoAlbumEntityList;
    }

    public void setVideoAlbumEntityList(List<VideoAlbumEntity> videoAlbumEntityList) {
        this.videoAlbumEntityList = videoAlbumEntityList;
    }
}
