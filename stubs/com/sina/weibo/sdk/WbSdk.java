/*
 * Stand-in for the Sina Weibo SDK's WbSdk: the stand-in share handler takes messages with several
 * images, so multi-image sharing is always supported. No network.
 */
package com.sina.weibo.sdk;

import android.content.Context;

public class WbSdk {

    /**
     * Always true here, unlike the SDK, which checks the installed Weibo client.
     */
    public static boolean supportMultiImage(Context context) {
        return true;
    }
}
