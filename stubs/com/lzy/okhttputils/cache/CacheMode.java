package com.lzy.okhttputils.cache;

public class CacheMode {
}
