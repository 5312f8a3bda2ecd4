/*
 * Reports free storage space in bytes through a lazily created singleton. On API 26 and later,
 * getAvailableSize first refreshes the set of persisted URI grants. It then rebuilds per-volume
 * statistics from StorageManager and StorageStatsManager into a shared map and reads the free
 * space from it. On older releases it asks StatFs about the external storage directory directly.
 * releaseUriPermission gives back only the grants recorded by the last getAvailableSize call.
 */
package com.lanredor.academy.onetake.support.utils;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.system.Os;
import android.system.StructStatVfs;

import com.lanredor.academy.onetake.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class StorageUtil {
    /**
     * Created on the first getInstance call and never reset.
     */
    private static StorageUtil mStorageUtil;

    // 持有持久化路径权限
    private HashSet<Uri> mStorageVolumePathsWeHaveAccessTo = new HashSet<>();
    /**
     * Replaced on each getVolumeStats call with the platform's current volume list.
     */
    private List<StorageVolume> mStorageVolumes = new ArrayList<>();

    private StorageManager mStorageManager;
    /**
     * Every put uses the same fixed key, so each volume overwrites the previous one and the map
     * holds at most one entry. The map is never cleared, so a failed refresh leaves the earlier
     * stats in place.
     */
    private HashMap<String, VolumeStats> mStorageVolumesByPath = new HashMap<>();

    private StorageUtil() {

    }

    /**
     * Takes the class lock on every call so two threads cannot both see null and create separate
     * instances.
     */
    public static StorageUtil getInstance() {
        synchronized (StorageUtil.class) {
            if (mStorageUtil == null) {
                mStorageUtil = new StorageUtil();
            }
        }
        return mStorageUtil;
    }

    /**
     * Returns free bytes, or 0 if anything throws, since the exception is caught and size keeps
     * its initial value. On the API 26+ path the loop leaves size at the value of the last map
     * entry visited, which with a single entry is its free space.
     */
    public long getAvailableSize() {
        long size = 0;
        try {
            if (isGreaterO()) {
                // Refreshes the grants later used by releaseUriPermission; the stats do not depend
                // on it.
                getAccessibleVolumes();
                getVolumeStats();
                for (VolumeStats volumeStats : mStorageVolumesByPath.values()) {
                    size = volumeStats.mFreeSpace;
                }
            } else {
                String path = Environment.getExternalStorageDirectory().getPath();
                StatFs statFs = new StatFs(path);
                long blockSize = statFs.getBlockSizeLong();
                long availableBlocks = statFs.getAvailableBlocksLong();
                // For example, 1,000,000 available blocks of 4096 bytes give 4,096,000,000 bytes;
                // the product is computed in long.
                long left = availableBlocks * blockSize;
                size = left;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // 获取持久化的路径权限
    private void getAccessibleVolumes() {
        List<UriPermission> persistedUriPermissions = App.getContext().getContentResolver().getPersistedUriPermissions();
        // Cleared first so grants dropped since the last call leave the set.
        mStorageVolumePathsWeHaveAccessTo.clear();
        for (UriPermission permission : persistedUriPermissions) {
            mStorageVolumePathsWeHaveAccessTo.add(permission.getUri());
        }
    }

    // 获取大小和剩余空间等
    private void getVolumeStats() {
        try {
            mStorageManager = (StorageManager) App.getContext().getSystemService(Context.STORAGE_SERVICE);
            if (mStorageManager == null) {
                return;
            }
            mStorageVolumes = mStorageManager.getStorageVolumes();
            for (StorageVolume storageVolume : mStorageVolumes) {

                long totalSpace;
                long freeSpace;
                if (storageVolume.isPrimary()) {     // 内置存储器
                    UUID internalUuid = StorageManager.UUID_DEFAULT;
                    StorageStatsManager statsManager = (StorageStatsManager) App.getContext().getSystemService(Context.STORAGE_STATS_SERVICE);
                    // A missing stats service ends the whole scan rather than skipping this
                    // volume.
                    if (statsManager == null) {
                        return;
                    }
                    // UUID_DEFAULT selects the primary shared storage volume.
                    totalSpace = statsManager.getTotalBytes(internalUuid);
                    freeSpace = statsManager.getFreeBytes(internalUuid);
                } else {                             // 其他存储器
                    String storageVolumePath = "android.os.storage.extra.STORAGE_VOLUME";
                    // Os.statvfs throws ErrnoException when the path cannot be queried; the outer
                    // catch then ends the loop, so later volumes are skipped.
                    StructStatVfs statVfs = Os.statvfs(storageVolumePath);
                    long blockSize = statVfs.f_bsize;
                    // Total uses f_blocks (all blocks), while free uses f_bavail (blocks available
                    // to unprivileged callers).
                    totalSpace = blockSize * statVfs.f_blocks;
                    freeSpace = blockSize * statVfs.f_bavail;
                }
                mStorageVolumesByPath.put("android.os.storage.extra.STORAGE_VOLUME",
                        new VolumeStats(storageVolume, totalSpace, freeSpace));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Iterates the set filled by the last getAccessibleVolumes call and does not clear it. If
     * getAvailableSize never ran on API 26+, the set is empty and nothing is released.
     */
    public void releaseUriPermission() {
        if (isGreaterO()) {
            for (Uri uri : mStorageVolumePathsWeHaveAccessTo) {
                App.getContext().getContentResolver().releasePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                );
            }
        }
    }

    /**
     * True on API 26 (O) and later.
     */
    public boolean isGreaterO() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * As a non-static inner class, each instance keeps a reference to the StorageUtil that created
     * it. Its fields are package-visible and read directly by getAvailableSize.
     */
    class VolumeStats {
        StorageVolume mStorageVolume;
        long mTotalSpace;
        long mFreeSpace;

        private VolumeStats(StorageVolume volume, long totalSpace, long freeSpace) {
            this.mStorageVolume = volume;
            this.mTotalSpace = totalSpace;
            this.mFreeSpace = freeSpace;
        }
    }
}
