/*
 * Stand-in for ShareSDK's Twitter platform: a stand-in Platform under the name "Twitter" (see Platform).
 * No network.
 */
package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {

    public static final String NAME = "Twitter";

    @Override
    public String getName() {
        return NAME;
    }
}
