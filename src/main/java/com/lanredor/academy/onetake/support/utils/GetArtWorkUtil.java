/*
 * Resolves an album's cover to a local image file path, answering from an in-memory map when it
 * can and otherwise querying the media store on a pooled background thread. getInstance creates
 * the single instance and seeds the map by listing the cover save directory, so covers saved in
 * earlier runs are found by album id, since each cover is saved with its id as the file name. On a
 * miss, getAlbumArt reads the album-art path, decodes it, writes the bitmap into the save
 * directory and records it in the map before calling back. An empty string passed to the callback
 * means no cover was found; after clear, getCoverPath returns without calling back.
 */
package com.lanredor.academy.onetake.support.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetArtWorkUtil {
    /**
     * Created lazily by getInstance and shared by every caller, together with its map.
     */
    private static GetArtWorkUtil instance;
    /**
     * Album id, which is also the saved file's name, mapped to that file's absolute path; clear
     * sets it to null.
     */
    private Map<String, String> map = new HashMap<>();

    private GetArtWorkUtil() {
    }

    public static GetArtWorkUtil getInstance() {
        if (instance == null) {
            synchronized (GetArtWorkUtil.class) {
                instance = new GetArtWorkUtil();
                String savePath = Config.getAlbumCoverSavePath();
                File savePathFile = new File(savePath);
                if (savePathFile.exists() && savePathFile.isDirectory()) {
                    File[] files = savePathFile.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            // The file name becomes the key, so a cover saved as <save dir>/42
                            // answers later requests for id "42".
                            instance.map.put(file.getName(), file.getAbsolutePath());
                        }
                    }
                }
            }
        }
        return instance;
    }

    public interface OnGetArtWork {
        void onGetArtWork(String path);
    }

    public void getCoverPath(final Context context, final String _id, final OnGetArtWork onGetArtWork) {
        if (map != null) {
            // A hit calls back at once on the caller's thread; a miss calls back later on a pool
            // thread.
            if (map.containsKey(_id)) {
                if (onGetArtWork != null) {
                    onGetArtWork.onGetArtWork(map.get(_id));
                }
            } else {
                // The content query, decode and file write run off the calling thread so they do
                // not block it.
                PriorityThreadPoolManager.execute(new PriorityRunnable(6) {
                    @Override
                    public void run() {
                        getAlbumArt(context, _id, onGetArtWork);
                    }
                });
            }
        }
    }

    // Looks up the album art of the given album id in the media store and caches a copy locally
    private void getAlbumArt(Context context, String _id, OnGetArtWork onGetArtWork) {
        String[] projection = new String[]{
                MediaStore.Audio.Albums.ALBUM_ART
        };
        String selection = null;
        String[] selectionArgs = null;
        Cursor cur = context.getContentResolver().query(
                Uri.parse("content://media/external/audio/albums/" + _id),
                projection, selection, selectionArgs, null);
        String result = null;
        if (cur != null && !cur.isClosed()) {
            if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
                // Moves the cursor from before the first row onto the first row; only the first
                // row's value is used.
                cur.moveToNext();
                result = cur.getString(0);
            }
            cur.close();
        }
        if (result != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(result);
            String path = "";
            if (bitmap != null) {
                try {
                    // Save dir plus id gives the same key format that getInstance seeds from the
                    // directory listing.
                    path = Config.getAlbumCoverSavePath() + _id;
                    BitmapUtil.saveBitmapToLocal(bitmap, path);
                    // Reads the field once, so the null check and the put use the same map even if
                    // clear sets the field to null in between.
                    Map<String, String> cache = map;
                    if (cache != null) {
                        cache.put(_id, path);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (onGetArtWork != null) {
                    onGetArtWork.onGetArtWork(path);
                }
            } else {
                if (onGetArtWork != null) {
                    onGetArtWork.onGetArtWork("");
                }
            }
        } else {
            if (onGetArtWork != null) {
                onGetArtWork.onGetArtWork("");
            }
        }
    }

    private void setArtwork(Context context, String path, String _id, OnGetArtWork onGetArtWork) {
        Uri uri = Uri.parse(path);
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(context, uri);
        byte[] art = metaRetriever.getEmbeddedPicture();// 出参为byte数组类型
        if (art != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
            if (bitmap != null) {
                String str = "";
                try {
                    str = Config.getAlbumCoverSavePath() + _id;
                    BitmapUtil.saveBitmapToLocal(bitmap, str);
                    map.put(_id, str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (onGetArtWork != null) {
                    onGetArtWork.onGetArtWork(str);
                }
            }
        }

    }

    /**
     * Only the map is dropped; the singleton stays in place, and getAlbumArt then skips caching.
     */
    public void clear() {
        if (map != null) {
            map.clear();
            map = null;
        }
    }
}
