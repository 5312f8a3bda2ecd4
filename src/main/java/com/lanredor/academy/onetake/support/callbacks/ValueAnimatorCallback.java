/*
 * Three animation hooks: start, each update with a float value, and end.
 */
package com.lanredor.academy.onetake.support.callbacks;

public interface ValueAnimatorCallback {

    /**
     * 动画开始的回调函数
     */
    void startCallback();

    /**
     * 动画更新的回调函数
     */
    void updateCallback(float v);

    /**
     * 动画结束后的回调函数
     */
    void endCallback();
}
