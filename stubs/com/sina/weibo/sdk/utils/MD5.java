package com.sina.weibo.sdk.utils;

public class MD5 {
}
