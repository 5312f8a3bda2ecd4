/*
 * Glide target wrapper that turns network progress for its model's URL into four calls.
 * onLoadStarted registers the target with VideoListGlideModule.expect under toUrlString(model) and
 * reports connecting; the module's dispatcher then calls onProgress on the main thread, which maps
 * each report to connecting, downloading or downloaded. Ready, failed and cleared loads all go
 * through cleanup, which drops later reports, calls onDelivered and unregisters the URL. Progress
 * is heard only when toUrlString gives exactly the URL string the OkHttp request reports, query
 * included.
 */
package com.lanredor.academy.onetake.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * Wraps another target and reports the download progress of its model's URL, which
 * VideoListGlideModule measures on the network: onConnecting when the load starts, onDownloading
 * while bytes arrive, onDownloaded when all bytes are in and onDelivered when the load ends
 * (ready, failed or cleared). Every Target call is passed on to the wrapped target.
 *
 * @param <T> the model, whose String form is the URL being loaded
 * @param <Z> the resource type
 */
public abstract class ProgressTarget<T, Z> implements Target<Z>, VideoListGlideModule.UIProgressListener {

    protected final Target<Z> target;
    private T model;
    /**
     * True outside a running load, so reports that arrive before start or after cleanup are
     * dropped.
     */
    private boolean ignoreProgress = true;

    public ProgressTarget(Target<Z> target) {
        this(null, target);
    }

    public ProgressTarget(T model, Target<Z> target) {
        this.target = target;
        this.model = model;
    }

    public final T getModel() {
        return model;
    }

    /**
     * Sets the URL model to watch; any running load of this target is cleared first.
     */
    public final void setModel(T model) {
        // Clearing first ends the old load through onLoadCleared, which unregisters the old URL
        // before the model changes.
        Glide.clear(this);
        this.model = model;
    }

    /** The URL whose progress is watched. */
    protected String toUrlString(T model) {
        // Subclasses override this when the model's string form is not the URL being fetched.
        return String.valueOf(model);
    }

    @Override
    public float getGranualityPercentage() {
        // One percent: the dispatcher reports at most about once per whole percent, plus the first
        // and last reads.
        return 1.0f;
    }

    /** Releases this target's load, so a recycled view gets no progress for an old item. */
    public void clear() {
        Glide.clear(this);
    }

    @Override
    public void onProgress(long bytesRead, long expectedLength) {
        if (ignoreProgress) return;
        // Long.MAX_VALUE is the marker start sends, not a real length.
        if (expectedLength == Long.MAX_VALUE) {
            onConnecting();
        } else if (bytesRead == expectedLength) {
            // Reached on the final read, where the module sets bytesRead to the full length.
            onDownloaded();
        } else {
            onDownloading(bytesRead, expectedLength);
        }
    }

    protected abstract void onConnecting();

    protected abstract void onDownloading(long bytesRead, long expectedLength);

    protected abstract void onDownloaded();

    protected abstract void onDelivered();

    private void start() {
        // Registration comes before the flag is opened, so the first network report already finds
        // this target.
        VideoListGlideModule.expect(toUrlString(model), this);
        ignoreProgress = false;
        onProgress(0, Long.MAX_VALUE);
    }

    private void cleanup() {
        ignoreProgress = true;
        // The URL to forget is taken from the model as it was before onDelivered runs.
        T current = this.model;
        onDelivered();
        VideoListGlideModule.forget(toUrlString(current));
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        target.onLoadStarted(placeholder);
        // The wrapped target sees the placeholder first, then progress starts with a connecting
        // report.
        start();
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        // onDelivered runs before the wrapped target receives the resource.
        cleanup();
        target.onResourceReady(resource, animation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        cleanup();
        target.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        cleanup();
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
