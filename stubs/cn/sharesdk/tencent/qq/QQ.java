/*
 * Stand-in for ShareSDK's QQ platform: a stand-in Platform under the name "QQ" (see Platform).
 * No network.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
