package com.sina.weibo.sdk;

public class WbSdk {
}
