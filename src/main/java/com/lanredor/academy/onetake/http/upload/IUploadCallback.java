/*
 * Upload listener using the Qiniu ResponseInfo type: hooks for per-key progress, success with a
 * JSON response, and failure.
 */
package com.lanredor.academy.onetake.http.upload;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface IUploadCallback {
    public void progress(String key, double percent);

    public void success(String key, ResponseInfo info, JSONObject response);

    public void failure(ResponseInfo info);
}
