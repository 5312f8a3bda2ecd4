/*
 * Carries a controller request's outcome back to its caller through overridable hooks: the five
 * success forms do nothing by default, and error and failure only write a debug line through
 * LogUtil, which is itself silent when LogUtil.isDebug is false. A subclass overrides just the
 * forms its request produces, and a caller that must show errors has to override error or failure
 * as well.
 */
package com.lanredor.academy.onetake.support.callbacks;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;

/**
 * Result of a controller call. Callers override only the forms they need: success with the parsed
 * value, the raw response, a cursor and whether the list is complete; error for an error the server
 * sent; failure for a transport or parse failure.
 */
public abstract class IControllerCallback<T> {

    private static final String TAG = "IControllerCallback";

    public void success(T t, String response, long cursor, boolean isAllDone) {
    }

    /** The same, with the content type the request asked for. */
    public void success(T t, String response, long cursor, boolean isAllDone, int contentType) {
    }

    /** Two lists at once (e.g. suggested users with and without social accounts) and the user they belong to. */
    public void success(T first, T second, UserBean userBean, String response, long cursor, boolean isAllDone) {
    }

    /** Push settings: the entries, whether the update succeeded and the overall switch state. */
    public void successWithPush(T t, boolean result, boolean isOpen) {
    }

    /** Push settings: the entries, whether the update succeeded and the notification type. */
    public void successWithPush(T t, boolean result, String type) {
    }

    public void error(ErrorBean errorBean) {
        LogUtil.d(TAG, "server error");
    }

    /**
     * The error is concatenated into the message, so a null error logs the text null rather than
     * throwing.
     */
    public void failure(VolleyError volleyError) {
        LogUtil.d(TAG, "request failed: " + volleyError);
    }
}
