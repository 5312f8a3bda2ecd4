package com.sina.weibo.sdk.net;

public class RequestListener {
}
