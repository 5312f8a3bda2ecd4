package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
