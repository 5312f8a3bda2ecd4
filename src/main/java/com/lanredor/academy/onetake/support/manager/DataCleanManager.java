/*
 * Measures and empties the app's cache folders by walking them recursively, and deletes extra
 * video files passed in by path. getFolderSize adds up the byte count, and getTotalCacheSize turns
 * it into a short label through getFormatSize.
 */
package com.lanredor.academy.onetake.support.manager;

import android.content.Context;

import com.lanredor.academy.onetake.support.utils.FileUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Size and clearing of the app's caches: the internal and external cache folders, plus cached
 * video files kept elsewhere.
 */
public class DataCleanManager {

    /** Size of the cache folders, e.g. "0K", "512K", "1.5M", "2.25G". */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable, and getFolderSize
        // counts that as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * Empties both cache folders and deletes the given cached video files (the map's values).
     */
    public static void clearAllCache(Context context, Map<String, String> videoFilePaths) {
        clearFolder(context.getCacheDir());
        clearFolder(context.getExternalCacheDir());
        if (videoFilePaths != null) {
            for (String path : videoFilePaths.values()) {
                if (path != null) FileUtil.deleteRecursively(new File(path));
            }
        }
    }

    private static void clearFolder(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        // Only the folder's contents are deleted; the cache folder itself stays in place.
        for (File child : children) FileUtil.deleteRecursively(child);
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    /** Bytes as K/M/G/T with up to two decimals; under 1K gives "0K". */
    public static String getFormatSize(double size) {
        double kilo = size / 1024;
        if (kilo < 1) return "0K";
        String[] units = {"K", "M", "G", "T"};
        double value = kilo;
        int unit = 0;
        // The loop stops at T, so very large sizes show as 1024T or more instead of running past
        // the unit table.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Example: 1536 bytes gives kilo 1.5 and prints "1.5K", while 1048576 bytes gives 1.00,
        // stripped to "1M". toPlainString keeps stripped values such as 100.00 from printing as
        // "1E+2".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
