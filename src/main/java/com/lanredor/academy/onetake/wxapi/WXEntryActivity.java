/*
 * Adds nothing of its own; all behaviour comes from ShareSDK's WechatHandlerActivity.
 */
package com.lanredor.academy.onetake.wxapi;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {}
