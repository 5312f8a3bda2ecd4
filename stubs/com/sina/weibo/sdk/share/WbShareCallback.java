package com.sina.weibo.sdk.share;

public class WbShareCallback {
}
