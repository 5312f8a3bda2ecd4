/*
 * Stand-in for ShareSDK's Facebook platform: a stand-in Platform under the name "Facebook" (see Platform).
 * No network.
 */
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    @Override
    public String getName() {
        return NAME;
    }
}
