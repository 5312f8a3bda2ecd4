/*
 * Stand-in for ShareSDK's Wechat platform: a stand-in Platform under the name "Wechat" (see Platform).
 * No network.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
