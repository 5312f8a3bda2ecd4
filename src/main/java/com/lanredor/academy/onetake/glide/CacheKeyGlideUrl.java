/*
 * A GlideUrl whose disk cache key drops the query while its request still uses the full URL;
 * LoadLocalCatchFileTask uses it to look up the same key a download stored.
 */
package com.lanredor.academy.onetake.glide;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * GlideUrl whose cache key is the URL without its query, so a video downloaded through a signed or
 * time-stamped URL is found again in the disk cache under any later query.
 */
public class CacheKeyGlideUrl extends GlideUrl {

    private final String mCacheKey;

    public CacheKeyGlideUrl(String url) {
        super(url);
        int query = url.indexOf('?');
        mCacheKey = query >= 0 ? url.substring(0, query) : url;
    }

    @Override
    public String getCacheKey() {
        return mCacheKey;
    }
}
