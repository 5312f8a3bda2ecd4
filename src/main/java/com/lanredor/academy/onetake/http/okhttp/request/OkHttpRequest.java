/*
 * Builder collects the URL and the destination, and download() builds the request and starts it at
 * once. One static client and one main-thread Handler serve every download. OkHttp runs the call
 * on its own thread, where the body is read and written, and each callback step is posted to the
 * main thread. The Handler runs posts in order, so every inProgress arrives before the final
 * onResponse or onError.
 */
package com.lanredor.academy.onetake.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.lanredor.academy.onetake.http.okhttp.callback.ResultCallback;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file download over OkHttp: GETs the URL, writes the body to destFilePath (through a temporary
 * file, so a broken download leaves no partial file) and reports progress and the result on the
 * main thread.
 */
public class OkHttpRequest {

    /**
     * Shared by every download, so connections and threads are reused instead of being made per
     * file.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String mUrl;
    private final String mDestFilePath;

    private OkHttpRequest(Builder builder) {
        mUrl = builder.url;
        mDestFilePath = builder.destFilePath;
    }

    public static class Builder {
        private String url;
        private String destFilePath;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder destFilePath(String destFilePath) {
            this.destFilePath = destFilePath;
            return this;
        }

        /** Starts the download; the callback gets destFilePath on success. */
        public OkHttpRequest download(ResultCallback<String> callback) {
            OkHttpRequest request = new OkHttpRequest(this);
            request.startDownload(callback);
            return request;
        }
    }

    private void startDownload(final ResultCallback<String> callback) {
        final Request request = new Request.Builder().url(mUrl).build();
        // Posted before the call is enqueued, so onBefore reaches the main queue ahead of any
        // progress or result post.
        sMainHandler.post(() -> callback.onBefore(request));
        Call call = sClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                deliverError(callback, failed, e);
            }

            @Override
            public void onResponse(Response response) {
                // A non-2xx status is reported without reading the body, e.g. a 404 gives the
                // error "HTTP 404 for " followed by the URL.
                if (!response.isSuccessful()) {
                    deliverError(callback, request, new IOException("HTTP " + response.code() + " for " + mUrl));
                    return;
                }
                File dest = new File(mDestFilePath);
                File parent = dest.getParentFile();
                // If mkdirs fails, the FileOutputStream below throws and the download takes the
                // error path.
                if (parent != null && !parent.exists()) parent.mkdirs();
                // The temporary file sits next to the destination, e.g. video.mp4 becomes
                // video.mp4.part, so the rename stays within one directory.
                File tmp = new File(mDestFilePath + ".part");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                    final long total = response.body().contentLength();
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        // Every chunk is also kept in memory, because onResponse hands the whole
                        // body to the caller as bytes.
                        bytes.write(buffer, 0, n);
                        done += n;
                        // One post per read: a 20000-byte body read in 8192-byte chunks reports
                        // 8192, 16384 and then 20000.
                        final long progress = done;
                        sMainHandler.post(() -> callback.inProgress(progress, total));
                    }
                } catch (IOException e) {
                    // try-with-resources has closed both streams before this catch runs, so the
                    // partial file is no longer held open when it is deleted.
                    tmp.delete();
                    deliverError(callback, request, e);
                    return;
                }
                // An existing file at the destination is removed first, so the rename does not run
                // into it.
                if (dest.exists()) dest.delete();
                if (!tmp.renameTo(dest)) {
                    tmp.delete();
                    deliverError(callback, request, new IOException("cannot write " + mDestFilePath));
                    return;
                }
                final byte[] data = bytes.toByteArray();
                // onResponse and onAfter share one Runnable, so onAfter always directly follows
                // the result.
                sMainHandler.post(() -> {
                    callback.onResponse(mDestFilePath, response, data);
                    callback.onAfter();
                });
            }
        });
    }

    /**
     * Every error path goes through here, which pairs each onError with its onAfter on the main
     * thread.
     */
    private static void deliverError(final ResultCallback<String> callback, final Request request, final Exception e) {
        sMainHandler.post(() -> {
            callback.onError(request, e);
            callback.onAfter();
        });
    }
}
