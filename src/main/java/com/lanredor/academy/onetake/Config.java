/*
 * Works out the API base URL from three layered sources and returns absolute paths of the app's
 * working folders, creating each folder the first time it is asked for. All folder paths derive
 * from getRootPath, which dereferences App's context, so those methods need App.onCreate to have
 * run; getBaseUrl alone tolerates a missing context. Some path methods end in "/" and others do
 * not, and callers append file names to match.
 */
package com.lanredor.academy.onetake;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * App settings: the API base URL and the local folders the app keeps its files in.
 * <p>
 * The base URL is a setting, looked up in this order: the system property {@link #PROP_BASE_URL},
 * the SharedPreferences entry {@link #PREF_KEY_BASE_URL} in {@link #PREF_NAME}, then
 * {@link #DEFAULT_BASE_URL}, a loopback address where a local API stand-in answers.
 */
public class Config {

    public static final String PROP_BASE_URL = "onetake.api.base_url";
    public static final String PREF_NAME = "config";
    public static final String PREF_KEY_BASE_URL = "api_base_url";
    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:" + DEFAULT_PORT + "/";

    /** Folder names of the app's own exported videos; the gallery loader skips them. */
    public static final String EnglishVideoFileName = "OnetakeVideos";
    public static final String ChineseVideoFileName = "Onetake视频";

    /** Asset with the list of fonts offered for video text. */
    public static final String APP_FONTS_JSON_ASSETS_PATH = "fonts/fonts.json";

    /** The API base URL, always ending with "/". */
    public static String getBaseUrl() {
        // The system property is checked first, so it overrides any saved preference.
        String url = System.getProperty(PROP_BASE_URL);
        if (url == null || url.isEmpty()) {
            Context context = App.getContext();
            // Before App.onCreate the context is null and the preference step is skipped, leaving
            // the property or the default.
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                url = sp.getString(PREF_KEY_BASE_URL, null);
            }
        }
        if (url == null || url.isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** Upload host (Qiniu form and block protocol): the "upload" path of the API base URL. */
    public static String getUploadUrl() {
        return getBaseUrl() + "upload";
    }

    /** Root of the app's files: the external files folder, else the internal one. */
    private static String getRootPath() {
        Context context = App.getContext();
        // getExternalFilesDir returns null when external storage is unavailable, which triggers
        // the internal fallback.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath();
    }

    /** Makes the folder if needed and returns its path, with no trailing "/". */
    private static String dir(String relative) {
        File file = new File(getRootPath(), relative);
        if (!file.exists()) {
            // The result of mkdirs is not checked, so the path is returned even if the folder
            // could not be made.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /** Folder of one downloaded filter group (its .json list and .dat lookup tables), no trailing "/". */
    public static String getFiltersDownloadPath(int filterId) {
        return dir("filters/" + filterId);
    }

    /** JSON file that keeps the downloaded filter groups (App.jsonGroupInfoList2) across restarts. */
    public static String getMemoryFilterJsonPath() {
        // Makes the parent folder so a writer can create groups.json without creating the folder
        // first.
        dir("filters");
        return new File(getRootPath(), "filters/groups.json").getAbsolutePath();
    }

    public static String getAudiosDownloadPath() {
        return dir("audios");
    }

    /** Downloaded font file for a language, name and type (extension). */
    public static String getFontFile(String language, String filename, String fonttype) {
        // Example: ("en", "Avenir", "ttf") gives <root>/fonts/en/Avenir.ttf; only the language
        // folder is created, not the file.
        return dir("fonts/" + language) + "/" + filename + "." + fonttype;
    }

    public static String getLongVideoRecordPath() {
        return dir("long_video");
    }

    public static String getPhotoSavePath() {
        // The trailing "/" lets callers append a file name directly.
        return dir("photos") + "/";
    }

    /** A single file that share screens overwrite with the picture they share. */
    public static String getPhotoCachePath() {
        return dir("cache") + "/share_photo.jpg";
    }

    public static String getVideoSavePath() {
        // Always uses the English folder name, whatever the language.
        return dir(EnglishVideoFileName) + "/";
    }

    public static String getDraftsPath() {
        return dir("drafts") + "/";
    }

    public static String getThumbnailPath() {
        return dir("thumbnails") + "/";
    }

    public static String getAlbumCoverSavePath() {
        return dir("album_covers") + "/";
    }

    public static String getTimelineBannerCachePath() {
        return dir("banner/timeline") + "/";
    }

    public static String getDiscoverBannerCachePath() {
        return dir("banner/discover") + "/";
    }
}
