/*
 * Base class for download listeners: a subclass must implement onSuccess and onFailure, while the
 * start, both progress, image and after hooks default to empty bodies, so a subclass overrides
 * only the stages it needs.
 */
package com.lanredor.academy.onetake.support.callbacks;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public abstract class IDownloadCallback {

    public void onStart(){}
    public void onProgress(long total, long current) {}
    public void onProgress(float progress){}
    public void onImageSuccess(String key, Response response, byte[] data){}
    public void onImageFailure(Request request, Exception e){}

    public abstract void onFailure(Request request, Exception e);
    public abstract void onSuccess(String key, Response response, byte[] data);
    public void onAfter(){}
}
