/*
 * Callbacks through which a share flow reports an error, completion or cancellation.
 */
package com.lanredor.academy.onetake.support.weibo;

public interface ShareWeiboCallback {
    void onShareError(boolean isFitstShare);
    void onShareComplete();
    void onShareCancel();
}
