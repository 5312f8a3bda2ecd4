/*
 * Reads, writes, copies and deletes files by path, reporting failure through a null or false
 * result and a log line rather than an exception. File2byte and byte2File do the byte work under
 * the text helpers, and every writer creates missing parent folders before opening its stream. The
 * filter part keeps three collections held by App in step with the download folder. Deleting a
 * group clears its folder, then removes matching entries under each collection's own lock, and
 * saveMemoryFilterJsonToLocal writes a snapshot of one list as JSON. The bitmap helpers recycle
 * any input they replace.
 */
package com.lanredor.academy.onetake.support.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.support.debug.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * File reading, writing, copying and deleting, and the saved list of downloaded filter groups.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /** The whole file as text; null when it cannot be read. */
    public static String readFile(String path, Charset charset) {
        // Goes through File2byte, so a missing path, a folder or a read error all come back as
        // null.
        byte[] bytes = File2byte(path);
        return bytes == null ? null : new String(bytes, charset);
    }

    /** Writes text as UTF-8, replacing the file and creating parent folders. */
    public static boolean writeInfoToFile(String path, String info) {
        if (path == null || info == null) return false;
        // The charset is fixed as UTF-8, so reading this file back with readFile needs
        // StandardCharsets.UTF_8 to get the same text.
        return byte2File(info.getBytes(StandardCharsets.UTF_8), path);
    }

    /** The file's bytes; null when it cannot be read. */
    public static byte[] File2byte(String path) {
        if (path == null) return null;
        File file = new File(path);
        // isFile rejects both missing paths and folders, so either case returns null before any
        // stream is opened.
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            // The buffer starts at the file's length, at least 32 bytes, so a file that does not
            // change while it is read fills it without regrowing.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, file.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            // Read errors are logged with the path and swallowed, so callers only see null.
            LogUtil.e(TAG, "read " + path + " : " + e.getMessage());
            return null;
        }
    }

    /** Writes the bytes to the path, replacing the file and creating parent folders. */
    public static boolean byte2File(byte[] bytes, String path) {
        if (bytes == null || path == null) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if the folder still cannot be made, the
        // FileOutputStream below throws and the method returns false.
        if (parent != null && !parent.exists()) parent.mkdirs();
        // FileOutputStream truncates an existing file, so old contents are replaced rather than
        // appended to.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "write " + path + " : " + e.getMessage());
            return false;
        }
    }

    public static boolean copyFile(String fromPath, String toPath) {
        if (fromPath == null || toPath == null) return false;
        return copyFile(new File(fromPath), new File(toPath));
    }

    public static boolean copyFile(File from, String toPath) {
        if (from == null || toPath == null) return false;
        return copyFile(from, new File(toPath));
    }

    /** Copies a file, creating the target's folders; false when the source is missing or on error. */
    public static boolean copyFile(File from, File to) {
        if (from == null || to == null || !from.isFile()) return false;
        // Opening the output stream on the source itself would truncate it before anything is
        // read, so the same absolute path counts as a finished copy.
        if (from.getAbsolutePath().equals(to.getAbsolutePath())) return true;
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        // Both streams are closed even when the copy fails midway, but a partly written target
        // stays on disk.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "copy " + from + " : " + e.getMessage());
            return false;
        }
    }

    /** Deletes a file (or a folder with everything in it). */
    public static boolean deleteFile(String path) {
        if (path == null) return false;
        return deleteRecursively(new File(path));
    }

    /** Deletes a folder with everything in it. */
    public static boolean deleteDirectory(String path) {
        // Same as deleteFile, which already removes folders together with their contents.
        return deleteFile(path);
    }

    public static boolean deleteRecursively(File file) {
        // A missing path gives false, the same result as a delete that failed.
        if (file == null || !file.exists()) return false;
        // listFiles is null for a plain file, so a file goes straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            // Children go first because File.delete removes only empty folders; their results are
            // ignored, and a child that stays makes the final delete return false.
            for (File child : children) deleteRecursively(child);
        }
        return file.delete();
    }

    /** Whether the folder exists (or can be made) and can be written. */
    public static boolean isCanWirte(File dir) {
        if (dir == null) return false;
        // mkdirs is tried only for a missing path; a path that exists as a file fails the
        // isDirectory check below.
        if (!dir.exists() && !dir.mkdirs()) return false;
        return dir.isDirectory() && dir.canWrite();
    }

    /**
     * Writes the bitmap as JPEG at the given quality, optionally recycling it afterwards.
     */
    public static boolean writeJPGFileToDisk(String path, Bitmap bitmap, int quality, boolean recycle) {
        if (path == null || bitmap == null || bitmap.isRecycled()) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        boolean ok;
        try (OutputStream out = new FileOutputStream(file)) {
            // The result of compress becomes the method's result; quality is passed on unchanged.
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "write jpg " + path + " : " + e.getMessage());
            ok = false;
        }
        // Recycling also happens on failure, so with recycle set the caller must not use the
        // bitmap again, whatever the result.
        if (recycle) bitmap.recycle();
        return ok;
    }

    /**
     * The crop result rotated by the view's rotation (degrees) and scaled to outputWidth wide.
     * The input bitmap is recycled when a new one is made.
     */
    public static Bitmap handlerDropBitmap(Bitmap bitmap, int outputWidth, float rotation) {
        // A null or zero-width bitmap is returned unchanged, and nothing is recycled.
        if (bitmap == null || bitmap.getWidth() <= 0) return bitmap;
        Matrix matrix = new Matrix();
        // Whole turns are skipped: 720 and -360 both leave the matrix unrotated.
        if (rotation % 360 != 0) matrix.postRotate(rotation);
        android.graphics.RectF bounds = new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Mapping the rectangle through the rotation gives the rotated bounds, so the scale uses
        // the width after rotating: a 1000x600 bitmap turned 90 degrees is 600 wide, and
        // outputWidth 300 gives scale 0.5 and a 300x500 result.
        matrix.mapRect(bounds);
        // With outputWidth 0 or less the bitmap is only rotated.
        if (outputWidth > 0 && bounds.width() > 0) {
            float scale = outputWidth / bounds.width();
            matrix.postScale(scale, scale);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the same object when the matrix changes nothing, so the input
        // is recycled only when a different bitmap came back.
        if (result != bitmap) bitmap.recycle();
        return result;
    }

    /** Whether a downloaded filter group has its lookup (.dat) files on disk. */
    public static boolean filterFileInLocal(int filterId) {
        // A group counts as present when its folder holds at least one regular file ending in
        // .dat; subfolders and other files do not count.
        File dir = new File(Config.getFiltersDownloadPath(filterId));
        File[] files = dir.listFiles();
        // listFiles is null when the folder is missing, which reads as not downloaded.
        if (files == null) return false;
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".dat")) return true;
        }
        return false;
    }

    /**
     * Removes a downloaded filter group: its folder, and its entries in the in-memory lists.
     */
    public static void deleteLocalFilterGroupFileByFilterId(int filterId) {
        // The folder goes first and its result is ignored, so list entries are removed even if
        // files stay on disk.
        deleteRecursively(new File(Config.getFiltersDownloadPath(filterId)));
        // Each collection is locked on itself and walked with an explicit Iterator so entries can
        // be removed mid-walk; other code changing these collections has to lock the same objects.
        synchronized (App.jsonGroupInfoList2) {
            Iterator<FilterInfo> it = App.jsonGroupInfoList2.iterator();
            while (it.hasNext()) {
                // Every entry here with the id is removed, without the isDownloadFromStore check
                // the other two collections use.
                if (it.next().filter_id == filterId) it.remove();
            }
        }
        synchronized (App.mFilterInfos) {
            Iterator<FilterInfo> it = App.mFilterInfos.iterator();
            while (it.hasNext()) {
                FilterInfo info = it.next();
                // Only store downloads are dropped, so a built-in filter sharing the id stays.
                if (info.isDownloadFromStore && info.filter_id == filterId) it.remove();
            }
        }
        synchronized (App.mFilterMap) {
            // Removing through values().iterator() drops the whole key-value pair from the map.
            Iterator<FilterInfo> it = App.mFilterMap.values().iterator();
            while (it.hasNext()) {
                FilterInfo info = it.next();
                if (info.isDownloadFromStore && info.filter_id == filterId) it.remove();
            }
        }
    }

    /**
     * Saves App.jsonGroupInfoList2 (the downloaded groups) as JSON, which App reads back at start.
     * Loaded GPU filters (gpuimage classes) are left out.
     */
    public static boolean saveMemoryFilterJsonToLocal() {
        List<FilterInfo> groups;
        synchronized (App.jsonGroupInfoList2) {
            // The list is copied under the lock and serialised outside it, so Gson never walks a
            // list another thread is changing.
            groups = new ArrayList<>(App.jsonGroupInfoList2);
        }
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Fields whose declared type is in the gpuimage package are left out of the JSON.
                return f.getDeclaredClass().getName().startsWith("jp.co.cyberagent.android.gpuimage");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        // False when the file cannot be written; the in-memory list is the same either way.
        return writeInfoToFile(Config.getMemoryFilterJsonPath(), gson.toJson(groups));
    }
}
