/*
 * Stand-in for ShareSDK's WechatHandlerActivity: the activity WeChat would call back into; with no
 * WeChat client in the stand-in nothing arrives, so it closes at once. No network.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
