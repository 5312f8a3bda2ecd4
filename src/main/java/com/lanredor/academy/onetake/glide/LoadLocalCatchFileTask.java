/*
 * Background lookup of one URL in Glide's source disk cache. doInBackground loads a
 * CacheKeyGlideUrl through the cache-only loader, whose fetcher always fails, so Glide can only
 * answer from a cached file stored under the same query-free key. Any failure becomes null, and
 * onPostExecute hands the file or null to the callback on the main thread.
 */
package com.lanredor.academy.onetake.glide;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Looks up a video URL in Glide's source disk cache without downloading and hands the cached file,
 * or null when the URL is not cached, to the callback on the main thread.
 */
public class LoadLocalCatchFileTask extends AsyncTask<String, Void, File> {

    /**
     * The weak reference does not keep the context alive; if it has been collected the lookup
     * returns null.
     */
    private final WeakReference<Context> mContext;
    private final LoadLocalFileCallback mCallback;

    public LoadLocalCatchFileTask(Context context, LoadLocalFileCallback callback) {
        mContext = new WeakReference<>(context);
        mCallback = callback;
    }

    @Override
    protected File doInBackground(String... urls) {
        Context context = mContext.get();
        // Only the first URL is used; a missing context or an empty URL gives null without
        // touching Glide.
        if (context == null || urls == null || urls.length == 0 || TextUtils.isEmpty(urls[0])) {
            return null;
        }
        try {
            // get() blocks until the lookup ends, which is fine on this background thread.
            File file = Glide.with(context.getApplicationContext())
                    .using(VideoListGlideModule.getCacheOnlyLoader(), InputStream.class)
                    .load(new CacheKeyGlideUrl(urls[0]))
                    .as(File.class)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            // A cache entry whose file no longer exists also counts as not cached.
            return file != null && file.exists() ? file : null;
        } catch (Exception e) {
            // not cached (the cache-only loader refuses the network) or interrupted
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (mCallback != null) {
            // Runs on the main thread; null means the URL is not in the cache.
            mCallback.doJob(file);
        }
    }
}
