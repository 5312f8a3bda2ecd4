/*
 * Stand-in for ShareSDK's Tumblr platform: a stand-in Platform under the name "Tumblr" (see Platform).
 * No network.
 */
package cn.sharesdk.tumblr;

import cn.sharesdk.framework.Platform;

public class Tumblr extends Platform {

    public static final String NAME = "Tumblr";

    @Override
    public String getName() {
        return NAME;
    }
}
