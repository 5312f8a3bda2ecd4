package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
