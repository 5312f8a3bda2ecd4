/*
 * Stand-in for ShareSDK's WechatMoments platform: a stand-in Platform under the name "WechatMoments" (see Platform).
 * No network.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
