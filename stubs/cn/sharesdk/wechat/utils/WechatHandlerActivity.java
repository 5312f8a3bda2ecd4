package cn.sharesdk.wechat.utils;

public class WechatHandlerActivity {
}
