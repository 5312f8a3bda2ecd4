/*
 * Stand-in for ShareSDK's Instagram platform: a stand-in Platform under the name "Instagram" (see Platform).
 * No network.
 */
package cn.sharesdk.instagram;

import cn.sharesdk.framework.Platform;

public class Instagram extends Platform {

    public static final String NAME = "Instagram";

    @Override
    public String getName() {
        return NAME;
    }
}
