/*
 * Finds the newest qualifying video and then the newest qualifying photo in the device media store
 * through the support LoaderManager, keeping each result in a list on a shared singleton.
 * getLocalVideo must run first: it stores a weak reference to the activity and starts the video
 * loader, whose callback scans rows on a worker thread and, on the UI thread, calls
 * getLocalPhoto(null), which reuses that reference to start the photo loader. The photo callback
 * keeps the first usable picture and posts a DraftAddEvent("-1") on EventBus. Callers then read
 * the results through getVideoAlbumEntity and getAlbumPictureEntity, which return null while
 * nothing has been found.
 */
package com.lanredor.academy.onetake;

import android.database.Cursor;
import android.database.StaleDataException;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.DraftAddEvent;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.facebook.common.media.MediaUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoaderHelper {
    private static final String TAG = LoaderHelper.class.getSimpleName();
    /**
     * Filled on the photo callback's worker thread; the scan stops after its first add, so each
     * load adds at most one entry, and getLocalPhoto clears the list before loading.
     */
    private List<AlbumPictureEntity> albumPictureEntities = new ArrayList<>();
    /**
     * Filled on the video callback's worker thread, with at most one entry per load, and cleared
     * by getLocalVideo.
     */
    private List<VideoAlbumEntity> allVideoAlbumEntityList = new ArrayList<>();
    /**
     * Created on the first getLoaderHelper call and shared afterwards, so both loader callbacks
     * write into the same lists.
     */
    private static LoaderHelper sLoaderHelper;
    /**
     * Weak, so the helper does not keep the activity alive; once the activity is collected,
     * getLocalPhoto(null) returns without loading anything.
     */
    private WeakReference<FragmentActivity> mActivityWeakReference;
    /**
     * Parent folder names whose videos are skipped; the match is exact and case-sensitive, which
     * is why "PHHHOTO" and "Phhhoto" are both listed.
     */
    public static final String[]PATH_FILTER = {
            //去除视频库中Boomerang文件夹下的内容
            "Boomerang",
            //去除视频库中PHHHOTO文件夹下的内容
            "PHHHOTO",
            //去除视频库中Phhhoto文件夹下的内容
            "Phhhoto",
            //去除视频库中DSCO videos文件夹下的内容
            "DSCO videos",
            //去除系统视频库中的ImgPlay文件夹下的内容
            "imgPlay"
    };

    private LoaderHelper() {
    }

    public static LoaderHelper getLoaderHelper() {
        if (sLoaderHelper == null) {
            sLoaderHelper = new LoaderHelper();
        }
        return sLoaderHelper;
    }

    /**
     * Returns the newest photo found by the last photo load, or null when none was found or the
     * load has not finished yet.
     */
    public AlbumPictureEntity getAlbumPictureEntity() {
        LogUtil.d(TAG, "getAlbumPictureEntity");

        if (albumPictureEntities.size() == 0) {
            return null;
        }
        LogUtil.d(TAG, "getAlbumPictureEntity  :   " + albumPictureEntities.get(0).toString());

        return albumPictureEntities.get(0);
    }

    /**
     * Returns the newest video found by the last video load, or null when none qualified or the
     * scan is still running.
     */
    public VideoAlbumEntity getVideoAlbumEntity() {


        LogUtil.d(TAG, "getVideoAlbumEntity");
        if (allVideoAlbumEntityList.size() == 0) {
            return null;
        }
        LogUtil.d(TAG, "getVideoAlbumEntity  :   " + allVideoAlbumEntityList.get(0).toString());

        return allVideoAlbumEntityList.get(0);
    }

    /**
     * Loader ids given to the LoaderManager; each callback's onCreateLoader picks its query by
     * comparing the id against these values.
     */
    private static final int LOADER_ALL = 100;// 获取所有视频
    private static final int LOADER_CATEGORY = 200;// 获取所有视频&制定路径筛选
    private static final int LOADER_ALL_PIC = 300;// 获取所有照片

    /**
     * Second step of the chain, also reached from the video callback with a null activity.
     */
    public void getLocalPhoto(FragmentActivity activity) {
        LogUtil.d(TAG, "getLocalPhoto");

        // A null argument falls back to the activity that getLocalVideo stored.
        if (activity == null) {
            if (mActivityWeakReference != null) {
                activity = mActivityWeakReference.get();
            }
        }

        if (activity == null) {
            return;
        }
        albumPictureEntities.clear();
        // 加载所有图片
        activity.getSupportLoaderManager().destroyLoader(LOADER_ALL);
        // The video loader is destroyed first so only one of the two media loaders stays
        // registered with the activity.
        activity.getSupportLoaderManager().initLoader(LOADER_ALL_PIC, null, mPictureLoaderCallback);
    }

    //获取所有视频
    public void getLocalVideo(FragmentActivity activity) {
        // First step of the chain; a null activity ends it here and leaves the stored reference
        // unchanged.
        LogUtil.d(TAG, "getLocalVideo");

        if (activity == null) {
            return;
        }
        mActivityWeakReference = new WeakReference<FragmentActivity>(activity);

        allVideoAlbumEntityList.clear();
        // 加载所有视频
        activity.getSupportLoaderManager().destroyLoader(LOADER_ALL_PIC);
        // The photo loader is destroyed and the video loader started with the same activity, so
        // the two loaders never run side by side.
        activity.getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback);
    }

    //把视频的Loader回调对象编写完毕
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        private final String[] VideoThumbColumns = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID
        };

        // Columns are read back by position: 0 path, 1 name, 2 date added, 3 duration, 4 width, 5
        // height.
        private final String[] VIDEO_PROJECTION = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID
        };

        // Sorts by date added, newest first, so the first row that passes every filter is the
        // newest video; the path-filtered query matches any path containing bundle's "path" value,
        // so that id needs a non-null bundle.
        @Override
        public Loader<Cursor> onCreateLoader(int type, Bundle bundle) {
            CursorLoader cursorLoader = null;

            if (type == LOADER_ALL) {
                // 获取所有视频
                cursorLoader = new CursorLoader(
                        App.getContext(),
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        VIDEO_PROJECTION, null, null,
                        VIDEO_PROJECTION[2] + " DESC");
            } else if (type == LOADER_CATEGORY) {
                // 获取指定路径筛选
                cursorLoader = new CursorLoader(
                        App.getContext(),
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        VIDEO_PROJECTION,
                        VIDEO_PROJECTION[0] + " like ?",
                        new String[]{"%" + bundle.getString("path") + "%"},
                        VIDEO_PROJECTION[2] + " DESC");
            }
            // Any other id yields null.
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
            // The cursor is scanned off the UI thread, and every result is passed back through
            // App.runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if ((null != cursor) && (!cursor.isClosed())) {
                        if (cursor.moveToFirst()) {
                            try {
                                // The repeated isClosed checks end the scan early if the cursor is
                                // closed while the worker thread is reading it.
                                do {
                                    if (cursor.isClosed()) {
                                        break;
                                    }
                                    //视频持续时间
                                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[3]));
                                    // Media store durations are in milliseconds, so clips shorter
                                    // than two seconds are skipped; a 1500 ms clip fails and a
                                    // 2000 ms clip passes.
                                    if (duration >= 2 * 1000) {
                                        if (!cursor.isClosed()) {

                                            String path = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[0]));

                                            if (path != null && path.length() != 0) {
                                                File file = new File(path);
                                                //检查文件是否存在
                                                if (file.exists()) {
                                                    //文件父目录名称
                                                    String videoFileName = file.getParentFile().getName();
                                                    //过滤格式和目录文件夹
                                                    boolean isIgnore = false;
                                                    // Rejects any path containing "mkv" anywhere, not
                                                    // only as the extension.
                                                    if (!path.contains("mkv")) {
                                                        // Videos whose parent folder is named
                                                        // Config.ChineseVideoFileName or
                                                        // Config.EnglishVideoFileName are skipped.
                                                        if (!videoFileName.equals(Config.ChineseVideoFileName) && !videoFileName.equals(Config.EnglishVideoFileName)) {
                                                            for (String pathFilter : PATH_FILTER) {
                                                                if (pathFilter.equals(videoFileName)) {
                                                                    isIgnore = true;
                                                                    break;
                                                                }
                                                            }
                                                            // The MIME type is derived from the path, and only
                                                            // video types pass.
                                                            if (!isIgnore && MediaUtils.isVideo(MediaUtils.extractMime(path))) {
                                                                if (!cursor.isClosed()) {
                                                                    String title = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[1]));
                                                                    long date = cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[2]));
                                                                    int width = cursor.getInt(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[4]));
                                                                    int height = cursor.getInt(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[5]));

                                                                    LogUtil.d("dbg", date);
                                                                    // Below Android M, a clip whose shorter side is 2000
                                                                    // or more is skipped: 3840x2160 fails on its height
                                                                    // of 2160, while 1920x1080 passes.
                                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                                                        //过滤像素大于2000*2000的原始视频
                                                                        if (((width >= height) && (height >= 2000)) || ((height >= width) && (width >= 2000))) {
                                                                            // Inside the do-while, continue jumps to
                                                                            // cursor.moveToNext(), so the scan moves on to the
                                                                            // next row.
                                                                            continue;
                                                                        }
                                                                    }
                                                                    // Expected thumbnail name, for example
                                                                    // thumbnail_1920_1080_1000_5000.jpg for a 1920x1080
                                                                    // clip added at 1000 with a duration of 5000.
                                                                    String thumbnailFilePath = Config.getThumbnailPath() + "thumbnail_" + width + "_" + height + "_" + date + "_" + duration + ".jpg";
                                                                    File videoThumbnailFile = new File(thumbnailFilePath);
                                                                    boolean isExist = videoThumbnailFile.exists();
                                                                    // A missing thumbnail leaves an empty first
                                                                    // argument, while the second argument still carries
                                                                    // the expected path.
                                                                    if (!isExist) {
                                                                        thumbnailFilePath = "";
                                                                    }
                                                                    VideoAlbumEntity videoAlbumEntity = new VideoAlbumEntity();
                                                                    videoAlbumEntity.setVideoPath(path);
                                                                    videoAlbumEntity.setVideoName(title);
                                                                    videoAlbumEntity.setVideoDataTime(date);
                                                                    LogUtil.d("dbg", videoAlbumEntity.getVideoDataTime());
                                                                    videoAlbumEntity.setVideoDuration(duration);
                                                                    videoAlbumEntity.setVideoWidth(width);
                                                                    videoAlbumEntity.setVideoHeight(height);
                                                                    videoAlbumEntity.setVideoThumbnailPath(thumbnailFilePath, Config.getThumbnailPath() + "thumbnail_" + width + "_" + height + "_" + date + "_" + duration + ".jpg");

                                                                    allVideoAlbumEntityList.add(videoAlbumEntity);
                                                                    LogUtil.d(TAG, "onLoadFinished : " + videoAlbumEntity.toString());

                                                                    // Finding a video starts the photo step; the check
                                                                    // in the finally block then sees a non-empty list
                                                                    // and does not start it a second time.
                                                                    App.runOnUiThread(() -> {
                                                                        LoaderHelper.getLoaderHelper().getLocalPhoto(null);
                                                                    });
                                                                    // Only the newest qualifying video is kept.
                                                                    break;
                                                                } else {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                } while (cursor.moveToNext());
                            } catch (StaleDataException exception) {
                                // A StaleDataException ends the scan; the finally block still
                                // closes the cursor and continues the chain.
                                exception.printStackTrace();
                            } finally {
                                // Closes the cursor unless something else already closed it.
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }

                                // When no row qualified, the photo step still starts, so the photo
                                // load does not depend on a video being found.
                                App.runOnUiThread(() -> {
                                    if (allVideoAlbumEntityList.size() <= 0) {
                                        LoaderHelper.getLoaderHelper().getLocalPhoto(null);
                                    }
                                });
                            }
                        } else {
                            // An empty cursor also moves the chain on to photos; a null or already
                            // closed cursor ends it with nothing loaded.
                            App.runOnUiThread(() -> {
                                if (allVideoAlbumEntityList.size() <= 0) {
                                    LoaderHelper.getLoaderHelper().getLocalPhoto(null);
                                }
                            });
                        }
                    }
                }
            }).start();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    //把Picture的 Loader 回调对象编写完毕;
    private LoaderManager.LoaderCallbacks<Cursor> mPictureLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Read back by position: 0 path, 1 name, 2 date added, 3 width, 4 height.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,// 全路径
                MediaStore.Images.Media.DISPLAY_NAME,// 图片名
                MediaStore.Images.Media.DATE_ADDED,// 图片被加入库的时间
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media._ID
        };

        // Same sort order as the video query, newest first, so the first usable row is the newest
        // picture.
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = null;
            if (id == LOADER_ALL_PIC)
                cursorLoader = new CursorLoader(
                        App.getContext(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, null, null,
                        IMAGE_PROJECTION[2] + " DESC");
            else if (id == LOADER_CATEGORY) {
                cursorLoader = new CursorLoader(
                        App.getContext(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, IMAGE_PROJECTION[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"}, IMAGE_PROJECTION[2] + " DESC");
            }
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
            // Scans rows on a worker thread so file existence checks do not run on the UI thread.
            new Thread(){
                @Override
                public void run() {
                    if (data != null && !data.isClosed()) {
                        // A cursor with no rows skips the scan and goes straight to the
                        // empty-result event.
                        if (data.getCount() > 0) {
                            try {
                                if (data.moveToFirst()) {
                                    do {
                                        if (data.isClosed()) {
                                            break;
                                        }
                                        String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                                        // Rejects null paths, GIFs, PNGs and files missing on
                                        // disk.
                                        boolean isAviteFile = checkPhotoFilePathIsValid(path);
                                        if (isAviteFile) {
                                            String title = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                                            long create = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                                            int width = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                                            int height = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                                            LogUtil.d("dbg", create);
                                            // Rows with a zero width or height are skipped;
                                            // continue still advances, because it jumps to the
                                            // loop condition.
                                            if (width == 0 || height == 0) {
                                                continue;
                                            }

                                            AlbumPictureEntity albumPictureEntity = new AlbumPictureEntity(path, title, create, width, height);
                                            LogUtil.d(TAG, "onLoadFinished : " + albumPictureEntity.toString());

                                            albumPictureEntities.add(albumPictureEntity);
                                            // Posted from the worker thread as soon as a picture
                                            // is kept.
                                            EventBus.getDefault().post(new DraftAddEvent("-1"));

                                            // Only the newest usable picture is kept.
                                            break;
                                        }

                                    } while (!data.isClosed() && data.moveToNext());
                                }
                            } catch (StaleDataException exception) {
                                exception.printStackTrace();
                            } finally {
                                // The empty-result event here is posted only when this block is
                                // the one that closes the cursor.
                                if (!data.isClosed()) {
                                    data.close();
                                    App.runOnUiThread(() -> {
                                        if (albumPictureEntities.size() <= 0) {
                                            EventBus.getDefault().post(new DraftAddEvent("-1"));
                                        }
                                    });
                                }
                            }
                        } else {
                            // An empty photo cursor still posts the event, so listeners hear back
                            // even when there is no picture.
                            App.runOnUiThread(() -> {
                                if (albumPictureEntities.size() <= 0) {
                                    EventBus.getDefault().post(new DraftAddEvent("-1"));
                                }
                            });
                        }
                    }
                }
            }.start();

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * The checks are case-sensitive and differ in scope: ".gif" is rejected anywhere in the path,
     * while ".png" is rejected only as the ending, so "a.PNG" reaches the existence check.
     */
    public static boolean checkPhotoFilePathIsValid(String photoFilePath) {
        if (photoFilePath == null) {
            return false;
        } else if (photoFilePath.contains(".gif")) {//判断是不是一个Gif图，如果是就直接返回false
            return false;
        } else if (photoFilePath.endsWith(".png")) {
            return false;
        } else {
            File file = new File(photoFilePath);
            // Rows whose file has been deleted from disk are rejected.
            return file.exists();
        }
    }
}
