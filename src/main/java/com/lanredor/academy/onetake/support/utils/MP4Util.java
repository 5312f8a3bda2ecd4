/*
 * Copies an existing MP4 into the app's video save folder and reports the outcome both as the
 * return value and through the listener. When a listener is given, onStart is always followed by
 * exactly one onFinish. It can also ask the media scanner to index the copy so the file appears in
 * the gallery.
 */
package com.lanredor.academy.onetake.support.utils;

import android.app.Activity;
import android.media.MediaScannerConnection;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;

import java.io.File;

/**
 * Saving a video into the public video folder.
 */
public class MP4Util {

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 0;

    /**
     * Copies the video into the video folder as "&lt;photoId&gt;.mp4" (a time stamp when photoId is
     * 0 or less) and reports onFinish(path, RESULT_SUCCESS) or onFinish(null, RESULT_FAILED).
     * The file is copied as it is; the watermark flag is recorded by the caller's GIF step.
     *
     * @param scanToGallery add the saved file to the gallery
     */
    public static String saveMp4ToSD(Activity activity, String mp4Path, boolean scanToGallery,
                                     ShareActionSheetDialog.OnHandlerMp4ToGifListener listener, int photoId, boolean addWaterMark) {
        if (listener != null) listener.onStart();
        // Naming by photoId makes saving the same photo twice target the same path, while the time
        // stamp fallback gives a new name on each call.
        String name = (photoId > 0 ? String.valueOf(photoId) : String.valueOf(System.currentTimeMillis())) + ".mp4";
        String target = Config.getVideoSavePath() + name;
        // Short-circuits: a null path, or a path that is not a regular file, fails without trying
        // the copy.
        boolean ok = mp4Path != null && new File(mp4Path).isFile() && FileUtil.copyFile(mp4Path, target);
        if (!ok) {
            if (listener != null) listener.onFinish(null, RESULT_FAILED);
            return null;
        }
        // scanFile works asynchronously and is given no callback, so the file may not be in the
        // gallery yet when onFinish runs.
        if (scanToGallery) MediaScannerConnection.scanFile(App.getContext(), new String[]{target}, null, null);
        if (listener != null) listener.onFinish(target, RESULT_SUCCESS);
        return target;
    }
}
