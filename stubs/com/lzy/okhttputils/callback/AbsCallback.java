/*
 * Stand-in for okhttputils' AbsCallback (com.lzy): the steps of a request run by the stand-in
 * BaseRequest. parseNetworkResponse runs on okhttp's thread, every other step on the main thread.
 */
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }

    public void parseNetworkFail(Call call, IOException e) {
    }

    /** Never called: the stand-in keeps no cache. */
    public void onCacheSuccess(T t, Call call) {
    }

    /** Never called: the stand-in keeps no cache. */
    public void onCacheError(Call call, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
