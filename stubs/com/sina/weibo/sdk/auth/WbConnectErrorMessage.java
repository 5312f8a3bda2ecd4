package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
