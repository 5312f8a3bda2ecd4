/*
 * Keeps copies of video files in a "share" folder under the configured video save path and maps
 * each source path to its copy so later lookups can reuse it. copyFile makes an .mp4 copy and
 * records it; checkCache returns the recorded copy only while that file still exists, else an
 * empty string. clearCache deletes the folder and empties the map on a pool thread. One shared
 * instance is reached through getInstance.
 */
package com.lanredor.academy.onetake.support.share;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareImageManager {
    private Map<String, String> map = new HashMap<>();
    /**
     * Volatile so double-checked locking in getInstance never publishes a partly built instance.
     */
    private static volatile ShareImageManager instance;

    private ShareImageManager() {
    }

    public static ShareImageManager getInstance() {
        if (instance == null) {
            synchronized (ShareImageManager.class) {
                if (instance == null) {
                    instance = new ShareImageManager();
                }
            }
        }
        return instance;
    }

    public void addCache(String source, String destination) {
        if (map != null) {
            map.put(source, destination);
        }
    }

    // 检测是否有缓存
    public String checkCache(String source) {
        if (map != null && map.size() > 0) {
            if (map.containsKey(source)) {
                String destination = map.get(source);
                File file = new File(destination);
                // If the copy was deleted, "" is returned but the stale entry stays in the map.
                if (file.exists()) {
                    return destination;
                }
            }
        }
        return "";
    }

    public String getShareDirPath() {
        String path = Config.getVideoSavePath() + "share/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public String copyFile(String oldPath) {
        // The nanoTime name keeps repeated copies of one source distinct; the latest copy
        // overwrites the earlier mapping.
        String path = getShareDirPath() + String.valueOf(System.nanoTime()) + ".mp4";

        FileUtil.copyFile(oldPath, path);
        // Success is judged by the destination existing afterwards; otherwise nothing is cached
        // and "" is returned.
        if (new File(path).exists()) {
            addCache(oldPath, path);
            return path;
        }
        return "";
    }

    // 清空备份
    public void clearCache() {
        // Runs asynchronously at priority 1, so clearCache returns before deletion and an
        // immediate checkCache may still find entries.
        PriorityThreadPoolManager.execute(new PriorityRunnable(1) {
            @Override
            public void run() {
                String path = getShareDirPath();
                FileUtil.deleteDirectory(path);
                if (map != null && map.size() > 0) {
                    map.clear();
                }
            }
        });
    }

}
