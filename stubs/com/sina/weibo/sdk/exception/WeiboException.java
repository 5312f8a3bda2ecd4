/*
 * Stand-in for the Sina Weibo SDK's WeiboException: the message carries the API's JSON error body.
 * No network.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
