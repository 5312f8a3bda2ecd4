/*
 * Talks to the music store API through one RequestManager and turns its replies into beans for the
 * caller's IControllerCallback. Object replies go through ObjectCallback, which parses with
 * JsonParserUtil and reports a reply that fails to parse as a failure; the album info array is
 * handled the same way inline. downloadAudio fetches a track file with OkHttp. It keeps the
 * track's state and percentage in the AudioDownloadModel singleton and posts each change on the
 * default EventBus. It records the track through AudioTrackTask only once the file has arrived.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.bean.audio.AudioDetailBean;
import com.lanredor.academy.onetake.bean.audio.AudioDownloadInfoBean;
import com.lanredor.academy.onetake.bean.audio.AudioIndexBean;
import com.lanredor.academy.onetake.bean.audio.AudioPurchaseBean;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.http.okhttp.callback.ResultCallback;
import com.lanredor.academy.onetake.http.okhttp.request.OkHttpRequest;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.http.request.RequestManager;
import com.lanredor.academy.onetake.model.AudioDownloadModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.task.AudioTrackTask;
import com.lanredor.academy.onetake.support.events.audio.AudiosDownloadEvent;
import com.lanredor.academy.onetake.support.helper.UrlHelper;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Music store: the store index, an album's tracks, buying an album and downloading tracks into
 * Config.getAudiosDownloadPath(). Download state goes to AudioDownloadModel and each step is
 * posted as an AudiosDownloadEvent (progress 0..100, -1 on failure).
 */
public class AudioStoreController {

    /**
     * Shared by every method here; it is static so requests need no instance.
     */
    private static final RequestManager sRequestManager = new RequestManager();

    /** A downloaded track is stored under its track id. */
    public static String getAudioFileName(AudioTrackBean audioTrackBean) {
        // The id as a decimal string with no extension: track 42 is stored as the file "42".
        return String.valueOf(audioTrackBean.getId());
    }

    public static void getAudioStoreIndex(final IControllerCallback<AudioIndexBean> callback) {
        sRequestManager.sendGetObjectRequest(UrlHelper.audio_store_index_path_get(), new ObjectCallback<>(AudioIndexBean.class, callback));
    }

    public static void getAudioDetail(int albumId, int page, final IControllerCallback<AudioDetailBean> callback) {
        sRequestManager.sendGetObjectRequest(UrlHelper.audio_album_detail_path_get(albumId, page), new ObjectCallback<>(AudioDetailBean.class, callback));
    }

    public static void purchaseAudio(int audioId, final IControllerCallback<AudioPurchaseBean> callback) {
        // The body is null; the request carries nothing but the id in the path.
        sRequestManager.sendPostObjectRequest(UrlHelper.audio_purchase_path_post(audioId), null, new ObjectCallback<>(AudioPurchaseBean.class, callback));
    }

    /** trackIdsFragment: "&track_ids[]=1&track_ids[]=2"; the reply lists the albums with their tracks. */
    public static void getAlbumInfo(String trackIdsFragment, final IControllerCallback<List<AudioDownloadInfoBean>> callback) {
        sRequestManager.sendGetArrayRequest(UrlHelper.audio_albums_info_path_get(trackIdsFragment), new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                // On a parse failure the lambda reports a failure and parseList returns null, so
                // success is skipped; the callback hears exactly one of the two.
                List<AudioDownloadInfoBean> list = JsonParserUtil.parseList(result.toString(), new TypeToken<List<AudioDownloadInfoBean>>() {
                }.getType(), () -> {
                    if (callback != null) callback.failure(new VolleyError());
                });
                if (list != null && callback != null) callback.success(list, result.toString(), 0, true);
            }

            @Override
            public void error(ErrorBean errorBean) {
                // super is called first so RequestCallback's own handling runs before the caller
                // hears of the error.
                super.error(errorBean);
                if (callback != null) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) callback.failure(volleyError);
            }
        });
    }

    /** Downloads a track's full_url; on success the track is recorded with its album. */
    public static void downloadAudio(final AudioDetailBean audioDetailBean, final AudioTrackBean audioTrackBean) {
        final int audioId = audioTrackBean.getId();
        final AudioDownloadModel model = AudioDownloadModel.getInstance();
        final String url = audioTrackBean.getFull_url();
        // A track with no full_url fails at once: the state becomes DownloadFailed and -1 is
        // posted, just as when the download itself errors.
        if (TextUtil.isNull(url)) {
            model.setDownloadState(audioId, AudioDownloadModel.DownloadFailed);
            EventBus.getDefault().post(new AudiosDownloadEvent(audioId, -1));
            return;
        }
        final String fileName = getAudioFileName(audioTrackBean);
        // The file is named after the track id inside the audio download folder, so a second
        // download of the same track writes to the same path.
        String dest = new File(Config.getAudiosDownloadPath(), fileName).getAbsolutePath();
        // DownloadRequesting marks the track before the request starts; onBefore then moves it to
        // Downloading.
        model.setDownloadState(audioId, AudioDownloadModel.DownloadRequesting);
        new OkHttpRequest.Builder().url(url).destFilePath(dest).download(new ResultCallback<String>() {
            @Override
            public void onBefore(Request request) {
                model.setDownloadState(audioId, AudioDownloadModel.Downloading);
                model.setDownloadProgress(audioId, 0);
                EventBus.getDefault().post(new AudiosDownloadEvent(audioId, 0));
            }

            @Override
            public void inProgress(long progress, long total) {
                // A total of zero or less means the size is unknown; skipping that case also
                // avoids dividing by zero.
                if (total <= 0) return;
                // Multiplying before dividing keeps small fractions: 2,500 of 10,000 bytes gives
                // 25.
                int percent = (int) (progress * 100 / total);
                // An event goes out only when the whole percentage changes, so many small chunks
                // post at most one event per percent. 100 is held back until onResponse has
                // recorded the track.
                if (percent != model.getDownloadProgress(audioId) && percent < 100) {
                    model.setDownloadProgress(audioId, percent);
                    EventBus.getDefault().post(new AudiosDownloadEvent(audioId, percent));
                }
            }

            @Override
            public void onResponse(String path, Response extraResponse, byte[] bytes) {
                // The track is recorded with its album and its file name is added to the model
                // before the state turns Downloaded and 100 is posted.
                AudioTrackTask.addAudioTrack(audioDetailBean, audioTrackBean);
                model.addDownloadedFileName(fileName);
                model.setDownloadProgress(audioId, 100);
                model.setDownloadState(audioId, AudioDownloadModel.Downloaded);
                EventBus.getDefault().post(new AudiosDownloadEvent(audioId, 100));
            }

            @Override
            public void onError(Request request, Exception e) {
                // Sets DownloadFailed and posts -1; the last progress value stays in the model.
                model.setDownloadState(audioId, AudioDownloadModel.DownloadFailed);
                EventBus.getDefault().post(new AudiosDownloadEvent(audioId, -1));
            }
        });
    }

    /** Parses an object reply into clazz and hands it on; a reply that does not parse is a failure. */
    private static class ObjectCallback<T> extends RequestCallback<JSONObject> {
        private final Class<T> clazz;
        private final IControllerCallback<T> callback;

        ObjectCallback(Class<T> clazz, IControllerCallback<T> callback) {
            this.clazz = clazz;
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject result) {
            // The reply is turned back into text so Gson can read it into clazz. A reply that does
            // not fit calls failure and leaves bean null, so success is not called.
            T bean = JsonParserUtil.parse(result.toString(), clazz, () -> {
                if (callback != null) callback.failure(new VolleyError());
            });
            if (bean != null && callback != null) callback.success(bean, result.toString(), 0, true);
        }

        @Override
        public void error(ErrorBean errorBean) {
            super.error(errorBean);
            if (callback != null) callback.error(errorBean);
        }

        @Override
        public void onFailure(VolleyError volleyError) {
            super.onFailure(volleyError);
            if (callback != null) callback.failure(volleyError);
        }
    }
}
