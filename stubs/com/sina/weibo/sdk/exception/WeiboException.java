package com.sina.weibo.sdk.exception;

public class WeiboException {
}
