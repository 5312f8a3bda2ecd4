/*
 * Base of the callbacks RequestManager calls: only onSuccess must be written, while error and
 * onFailure default to a debug log, so a caller may ignore failures.
 */
package com.lanredor.academy.onetake.http.request;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;

/**
 * Callback of one request sent through RequestManager: onSuccess gets the parsed body
 * (JSONObject, JSONArray or String); error gets the error the server answered with;
 * onFailure gets a transport failure or an unreadable reply.
 */
public abstract class RequestCallback<T> {

    private static final String TAG = "RequestCallback";

    public abstract void onSuccess(T result);

    public void error(ErrorBean errorBean) {
        LogUtil.d(TAG, "server error");
    }

    public void onFailure(VolleyError volleyError) {
        LogUtil.d(TAG, "request failed: " + volleyError);
    }
}
