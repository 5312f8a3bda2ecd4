package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
}
