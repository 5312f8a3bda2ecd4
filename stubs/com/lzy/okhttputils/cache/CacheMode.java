/*
 * Stand-in for okhttputils' CacheMode: the stand-in keeps no response cache, so every mode requests
 * from the network through okhttp.
 */
package com.lzy.okhttputils.cache;

/**
 * The library has further cache-reading modes.
 */
public enum CacheMode {
    DEFAULT, NO_CACHE
}
