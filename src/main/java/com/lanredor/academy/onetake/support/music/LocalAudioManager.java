/*
 * Lists the audio files on the device's external storage for the music picker and hands them out
 * as VideoMusicEntity items. getLocalAudioList either returns the list cached from an earlier load
 * or starts a CursorLoader on the activity's LoaderManager. When the cursor arrives, it is read on
 * a PriorityThreadPoolManager thread into a new list, which replaces the shared volatile list.
 * That list is then passed to the most recently registered OnLoadFinish. getInstance must run
 * first, because it creates both the empty list and the loader callbacks.
 */
package com.lanredor.academy.onetake.support.music;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.StaleDataException;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.audio.AudioAlbumBean;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;
import com.facebook.common.media.MediaUtils;

import java.util.ArrayList;

public class LocalAudioManager {
    private static LocalAudioManager instance;

    private static final int LOAD_AUDIO_ID = 3;

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback;

    private volatile ArrayList<VideoMusicEntity> mLocalVideoMusicEntities;

    private OnLoadFinish onLoadFinish;

    private LocalAudioManager() {
    }

    /**
     * The first call creates the instance and its loader callbacks; later calls return the same
     * object.
     */
    public static LocalAudioManager getInstance() {
        if (instance == null) {
            synchronized (LocalAudioManager.class) {
                instance = new LocalAudioManager();
                instance.initLoader();
            }
        }
        return instance;
    }

    private void initLoader() {
        mLocalVideoMusicEntities = new ArrayList<>();
        mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
            // Set when the loader is created; the row loop stops early if it is false.
            private boolean mCanLoadData;
            private final String[] AUDIO_PROJECTION = new String[]{
                    MediaStore.Audio.Media.DATE_ADDED,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.ALBUM_ID
            };

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                switch (id) {
                    case LOAD_AUDIO_ID:
                        mCanLoadData = true;
                        // Asks for every audio row on external storage, newest first, because
                        // AUDIO_PROJECTION[0] is DATE_ADDED and the sort is DESC.
                        return new CursorLoader(App.getContext(), MediaStore.Audio.Media
                                .EXTERNAL_CONTENT_URI,
                                AUDIO_PROJECTION, null, null, AUDIO_PROJECTION[0] + " DESC");
                    default:
                        break;
                }
                return null;
            }

            @Override
            public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
                // Turning rows into beans happens on a pool thread rather than the loader's
                // callback thread, so OnLoadFinish is also called from that pool thread.
                PriorityThreadPoolManager.execute(new PriorityRunnable(6) {
                    @Override
                    public void run() {
                        // A null, closed or empty cursor skips the read, so the listener gets the
                        // previous list, which is empty if no load has succeeded.
                        if (null != cursor && !cursor.isClosed() && cursor.moveToFirst()) {
                            // Each load fills a fresh list so a reload does not leave duplicates
                            // and a list already handed out is never changed.
                            final ArrayList<VideoMusicEntity> entities = new ArrayList<>();
                            try {
                                int mediaIndexTitle = cursor.getColumnIndexOrThrow(AUDIO_PROJECTION[3]);
                                int mediaIndexAlbum = cursor.getColumnIndexOrThrow(AUDIO_PROJECTION[4]);
                                int mediaIndexArtist = cursor.getColumnIndexOrThrow(AUDIO_PROJECTION[5]);
                                int mediaIndexSize = cursor.getColumnIndexOrThrow(AUDIO_PROJECTION[7]);
                                int mediaIndexAlbumId = cursor.getColumnIndexOrThrow(AUDIO_PROJECTION[8]);
                                int mediaIndexData = cursor.getColumnIndexOrThrow(AUDIO_PROJECTION[1]);
                                int mediaIndexDuration = cursor.getColumnIndexOrThrow(AUDIO_PROJECTION[6]);
                                int mediaIndexID = cursor.getColumnIndexOrThrow(AUDIO_PROJECTION[2]);
                                do {
                                    if (!mCanLoadData) {
                                        return;
                                    }
                                    // The loader owns the cursor and can close it while this
                                    // thread is still reading, so each group of reads checks first
                                    // and keeps the rows gathered so far.
                                    if (cursor.isClosed()) {
                                        break;
                                    }
                                    // MediaStore durations are in milliseconds, so they are stored
                                    // as whole seconds; for example, 215400 ms becomes 215.
                                    long duration = cursor.getLong(mediaIndexDuration)/1000;
                                    if (cursor.isClosed()) {
                                        break;
                                    }
                                    String data = cursor.getString(mediaIndexData);
                                    // Rows with no path, or whose path yields no audio/ MIME type
                                    // from MediaUtils.extractMime, are skipped.
                                    if (TextUtils.isEmpty(data) || !LocalAudioManager.this.isAudio(MediaUtils.extractMime(data))) {
                                        continue;
                                    }
                                    if (cursor.isClosed()) {
                                        break;
                                    }
                                    String title = cursor.getString(mediaIndexTitle);
                                    String album = cursor.getString(mediaIndexAlbum);
                                    String artist = cursor.getString(mediaIndexArtist);
                                    int size = cursor.getInt(mediaIndexSize);
                                    int albumId = cursor.getInt(mediaIndexAlbumId);
                                    int id = cursor.getInt(mediaIndexID);
                                    VideoMusicEntity musicEntity = new VideoMusicEntity(272);
                                    AudioTrackBean audioTrackBean = new AudioTrackBean();
                                    audioTrackBean.setTitle(title);
                                    audioTrackBean.setTitle_en(title);
                                    // Local files are marked as purchased and local, and their
                                    // path serves as both the full URL and the trial URL.
                                    audioTrackBean.setPurchased(true);
                                    audioTrackBean.setFull_url(data);
                                    audioTrackBean.setLocal(true);
                                    audioTrackBean.setPerformer(artist);
                                    audioTrackBean.setPerformer_en(artist);
                                    audioTrackBean.setDuration(String.valueOf(duration));
                                    audioTrackBean.setFull_size(size);
                                    audioTrackBean.setTrial_url(data);
                                    // The id stored is the negated MediaStore id, so media row 42
                                    // becomes -42.
                                    audioTrackBean.setId(-id);
                                    musicEntity.setAudioTrackBean(audioTrackBean);
                                    AudioAlbumBean audioAlbumBean = new AudioAlbumBean();
                                    audioAlbumBean.setId(albumId);
                                    audioAlbumBean.setTitle(album);
                                    // The album bean's secondary title holds the track's artist.
                                    audioAlbumBean.setTitle_s(artist);
                                    musicEntity.setAudioAlbumBean(audioAlbumBean);
                                    entities.add(musicEntity);
                                } while (!cursor.isClosed() && cursor.moveToNext());
                            } catch (StaleDataException e) {
                                e.printStackTrace();
                            }
                            // Assigning the whole list at once means a reader sees either the old
                            // list or the finished new one.
                            mLocalVideoMusicEntities = entities;
                        }
                        if (onLoadFinish != null) {
                            onLoadFinish.onLoadFinish(mLocalVideoMusicEntities);
                        }
                    }
                });
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        };
    }

    /**
     * Only the listener from the latest call is kept, so an earlier caller still waiting on a load
     * will not hear about it.
     */
    public void getLocalAudioList(Activity activity, OnLoadFinish onLoadFinish) {
        this.onLoadFinish = onLoadFinish;
        // When the cached list passes TextUtil.isValidate, it is delivered at once on the caller's
        // thread with no reload.
        if (TextUtil.isValidate(mLocalVideoMusicEntities)) {
            onLoadFinish.onLoadFinish(mLocalVideoMusicEntities);
        } else {
            // LoaderManager reuses an existing loader with this id, and it redelivers that
            // loader's data if it already has some.
            activity.getLoaderManager().initLoader(LOAD_AUDIO_ID, null, mLoaderCallback);
        }
    }

    private boolean isAudio(String mime) {
        return mime != null && mime.startsWith("audio/");
    }

    public interface OnLoadFinish {
        void onLoadFinish(ArrayList<VideoMusicEntity> mediaBeanArrayList);
    }
}
