/*
 * The hooks other than onError and onResponse have empty defaults, so a caller overrides only what
 * it needs. OkHttpRequest posts every call through one main-thread Handler, in the order they are
 * made, and onAfter follows either outcome.
 */
package com.lanredor.academy.onetake.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Callback of an OkHttpRequest, called on the main thread: onBefore, then inProgress while the
 * body arrives, then onResponse or onError, then onAfter.
 */
public abstract class ResultCallback<T> {

    public void onBefore(Request request) {
    }

    /** Bytes received so far and the total (-1 when the server gives no length). */
    public void inProgress(long progress, long total) {
    }

    public void onAfter() {
    }

    public abstract void onError(Request request, Exception e);

    /** The result (for a download, the file path), the response and the body's bytes. */
    public abstract void onResponse(T response, Response extraResponse, byte[] bytes);
}
