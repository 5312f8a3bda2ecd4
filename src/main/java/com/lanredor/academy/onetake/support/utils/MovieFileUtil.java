/*
 * Builds the file paths of a story from its time stamp and creates the story folder and its jpg
 * subfolder as a side effect of each lookup. Every story path goes through getTimeStampDir, so
 * asking for any such path makes sure its parent folder exists. Only the avatar path, which lies
 * in the thumbnails folder, creates no folder.
 */
package com.lanredor.academy.onetake.support.utils;

import com.lanredor.academy.onetake.Config;

import java.io.File;

/**
 * Paths of a story's files, all in a folder named after its time stamp under the drafts folder:
 * the video, the numbered frame JPGs (in "jpg"), and the long thumbnails. Avatars go to the
 * thumbnails folder.
 */
public class MovieFileUtil {

    public static final String JPG_DIR = "jpg";

    private static String mkdirs(String path) {
        File dir = new File(path);
        // The result of mkdirs is ignored, so a folder that cannot be created still returns its
        // path, and the failure only shows when a file is written there.
        if (!dir.exists()) dir.mkdirs();
        return path;
    }

    /** The story folder, ending in '/'. */
    public static String getTimeStampDir(String timeStamp) {
        return mkdirs(Config.getDraftsPath() + timeStamp) + "/";
    }

    /** The folder of the story's frame JPGs, ending in '/'. */
    public static String getJPGDir(String timeStamp) {
        return mkdirs(getTimeStampDir(timeStamp) + JPG_DIR) + "/";
    }

    public static String getJPGFilePathWithIndex(String timeStamp, int index) {
        // Index 3 of story 1500 gives <drafts path>1500/jpg/3.jpg; indexes are not zero-padded, so
        // a plain text sort puts 10.jpg before 2.jpg.
        return getJPGDir(timeStamp) + index + ".jpg";
    }

    public static String getOutputMediaFile(String timeStamp) {
        return getTimeStampDir(timeStamp) + timeStamp + ".mp4";
    }

    public static String getLongThumbnailFilePath(String timeStamp) {
        return getTimeStampDir(timeStamp) + "long_thumbnail.jpg";
    }

    public static String getMoreShortLongThumbnailFilePath(String timeStamp) {
        return getTimeStampDir(timeStamp) + "more_short_long_thumbnail.jpg";
    }

    public static String getOutputAvatarFile(String timeStamp) {
        // Unlike the story paths, this one does not create its folder.
        return Config.getThumbnailPath() + "avatar_" + timeStamp + ".jpg";
    }
}
