/*
 * Glide module that replaces the GlideUrl-to-InputStream loader with an OkHttp one and reports
 * download progress per URL. A network interceptor wraps every response body in
 * ProgressResponseBody, whose reads call the shared DISPATCHER with the running byte count. The
 * dispatcher looks up the listener registered through expect for that URL, throttles by the
 * listener's granularity and posts the report to the main thread, forgetting the URL once all
 * bytes are read. getCacheOnlyLoader offers a second loader with the same ids but no network, for
 * cache lookups.
 */
package com.lanredor.academy.onetake.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.module.GlideModule;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Loads Glide URLs through OkHttp and measures each download, so a ProgressTarget registered for
 * the URL with expect() hears its progress on the main thread.
 */
public class VideoListGlideModule implements GlideModule {

    /** Receives progress on the main thread. */
    public interface UIProgressListener {
        void onProgress(long bytesRead, long expectedLength);

        /** Minimum change, in percent of the length, between two reports. */
        float getGranualityPercentage();
    }

    /**
     * The client, loader and cache-only loader are each created once, lazily, under the class
     * lock.
     */
    private static OkHttpClient sClient;
    private static StreamModelLoader<GlideUrl> sLoader;
    private static StreamModelLoader<GlideUrl> sCacheOnlyLoader;

    /**
     * No builder options are changed.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // After this registration every GlideUrl stream load goes through OkHttp and so reports
        // progress.
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                // Each factory build returns the one shared loader.
                return getOkHttpUrlLoader();
            }

            @Override
            public void teardown() {
            }
        });
    }

    /**
     * The OkHttp loader with progress reporting; the cache key of each download is the model's
     * getCacheKey().
     */
    public static synchronized StreamModelLoader<GlideUrl> getOkHttpUrlLoader() {
        if (sLoader == null) {
            final OkHttpClient client = getClient();
            sLoader = new StreamModelLoader<GlideUrl>() {
                @Override
                public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                    // A fresh fetcher per load, since each holds its own call and stream.
                    return new OkHttpStreamFetcher(client, model);
                }
            };
        }
        return sLoader;
    }

    /**
     * A loader that never goes to the network: a load through it only succeeds from Glide's
     * source disk cache, which is shared with getOkHttpUrlLoader for the same cache key.
     */
    public static synchronized StreamModelLoader<GlideUrl> getCacheOnlyLoader() {
        if (sCacheOnlyLoader == null) {
            sCacheOnlyLoader = new StreamModelLoader<GlideUrl>() {
                @Override
                public DataFetcher<InputStream> getResourceFetcher(final GlideUrl model, int width, int height) {
                    return new DataFetcher<InputStream>() {
                        @Override
                        public InputStream loadData(Priority priority) throws Exception {
                            // Always fails, so a load through this loader succeeds only when Glide
                            // finds the data in its source cache.
                            throw new IOException("not in cache: " + model.getCacheKey());
                        }

                        @Override
                        public void cleanup() {
                        }

                        @Override
                        public String getId() {
                            // The same id the OkHttp fetcher gives for this model, so both loaders
                            // address the same disk cache entry.
                            return model.getCacheKey();
                        }

                        @Override
                        public void cancel() {
                        }
                    };
                }
            };
        }
        return sCacheOnlyLoader;
    }

    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
            // 15 s to connect and 30 s between reads; a stall beyond either fails the load.
            sClient.setConnectTimeout(15, TimeUnit.SECONDS);
            sClient.setReadTimeout(30, TimeUnit.SECONDS);
            // A network interceptor runs for each network request, so the wrapped body is what the
            // fetcher reads; the url reported is that request's full string, which is the key
            // listeners must be registered under.
            sClient.networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    return response.newBuilder()
                            .body(new ProgressResponseBody(request.urlString(), response.body(), DISPATCHER))
                            .build();
                }
            });
        }
        return sClient;
    }

    /**
     * Registers listener for url, replacing any listener already there.
     */
    public static void expect(String url, UIProgressListener listener) {
        DISPATCHER.expect(url, listener);
    }

    /**
     * Drops the listener and the stored progress for url.
     */
    public static void forget(String url) {
        DISPATCHER.forget(url);
    }

    private interface ResponseProgressListener {
        void update(String url, long bytesRead, long contentLength);
    }

    /**
     * One dispatcher shared by all bodies and all ProgressTargets.
     */
    private static final DispatchingProgressListener DISPATCHER = new DispatchingProgressListener();

    private static final class DispatchingProgressListener implements ResponseProgressListener {
        /**
         * Listeners and the last reported bucket are keyed by the full URL string; both maps are
         * guarded by this object's lock.
         */
        private final Map<String, UIProgressListener> listeners = new HashMap<>();
        private final Map<String, Long> progresses = new HashMap<>();
        private Handler handler;

        synchronized void forget(String url) {
            listeners.remove(url);
            progresses.remove(url);
        }

        synchronized void expect(String url, UIProgressListener listener) {
            listeners.put(url, listener);
        }

        private synchronized Handler handler() {
            // Created on first use; reports are always posted to the main looper.
            if (handler == null) handler = new Handler(Looper.getMainLooper());
            return handler;
        }

        @Override
        public void update(String url, final long bytesRead, final long contentLength) {
            final UIProgressListener listener;
            // Lookup and throttling happen under the lock; the post happens outside it.
            synchronized (this) {
                listener = listeners.get(url);
                if (listener == null) return;
                // Once the byte count reaches the length the URL is unregistered, but this final
                // report is still sent through the listener already fetched.
                if (contentLength <= bytesRead) {
                    forget(url);
                }
                // After forget the stored bucket is gone, but the last read still passes because
                // needsDispatch always lets total == current through.
                if (!needsDispatch(url, bytesRead, contentLength, listener.getGranualityPercentage())) {
                    return;
                }
            }
            handler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(bytesRead, contentLength);
                }
            });
        }

        /** True when progress moved by at least the granularity since the last report. */
        private boolean needsDispatch(String key, long current, long total, float granularity) {
            // The first read, the last read and a granularity of 0 are always reported.
            if (granularity == 0 || current == 0 || total == current) {
                return true;
            }
            float percent = 100f * current / total;
            // Example with granularity 1 and total 1000: 234 bytes is 23.4 % and bucket 23; 239
            // bytes is still bucket 23 and is skipped; 240 bytes is bucket 24 and is reported.
            long currentProgress = (long) (percent / granularity);
            Long lastProgress = progresses.get(key);
            if (lastProgress == null || currentProgress != lastProgress) {
                progresses.put(key, currentProgress);
                return true;
            }
            return false;
        }
    }

    private static final class ProgressResponseBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private final ResponseProgressListener listener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(String url, ResponseBody body, ResponseProgressListener listener) {
            this.url = url;
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() throws IOException {
            // The buffered source is built once, so repeated calls share one read position and one
            // byte count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(body.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // Running total for this body; each read adds to it.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    long fullLength = body.contentLength();
                    // At end of stream the total is set to the full length, so the last update has
                    // bytesRead equal to contentLength and ends the URL's tracking.
                    if (bytesRead == -1) {
                        totalBytesRead = fullLength;
                    } else {
                        totalBytesRead += bytesRead;
                    }
                    // Called on the thread that reads the body, not the main thread; the
                    // dispatcher handles the hand-off.
                    listener.update(url, totalBytesRead, fullLength);
                    return bytesRead;
                }
            };
        }
    }

    private static final class OkHttpStreamFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        private InputStream stream;
        private ResponseBody responseBody;
        private volatile Call call;

        OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            // The request uses the full URL, query included, and the model's headers; only the
            // cache id drops the query.
            Request.Builder builder = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            // The call is published through a volatile field so cancel on another thread sees it.
            call = client.newCall(builder.build());
            Response response = call.execute();
            responseBody = response.body();
            // The body is stored before this check, so cleanup still closes it when a non-success
            // status throws.
            if (!response.isSuccessful()) {
                throw new IOException("Request failed with code: " + response.code());
            }
            stream = responseBody.byteStream();
            return stream;
        }

        @Override
        public void cleanup() {
            // Stream and body are closed separately so a failure closing one does not skip the
            // other; errors are ignored.
            try {
                if (stream != null) stream.close();
            } catch (IOException ignored) {
            }
            try {
                if (responseBody != null) responseBody.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public String getId() {
            // For a CacheKeyGlideUrl this is the query-free key, so later loads with a different
            // query hit the same cache entry.
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
            // The volatile field is read once; before loadData has started it is null and nothing
            // is cancelled.
            Call c = call;
            if (c != null) c.cancel();
        }
    }
}
