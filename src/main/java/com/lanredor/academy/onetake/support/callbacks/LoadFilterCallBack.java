/*
 * Three no-argument hooks named for preparing, succeeding and finishing filter loading.
 */
package com.lanredor.academy.onetake.support.callbacks;

public interface LoadFilterCallBack {

    void prepare();

    void success();

    void finish();
}
