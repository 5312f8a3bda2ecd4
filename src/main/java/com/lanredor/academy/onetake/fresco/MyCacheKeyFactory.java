/*
 * Fresco cache key factory that strips the query and fragment from image URLs before keying, so
 * both the encoded (disk) key and the bitmap (memory) key depend only on the URL's path part.
 * getEncodedCacheKey builds the disk key directly from getImageName, while getCacheKeySourceUri
 * feeds the stripped URI into the default factory's bitmap and post-processed keys. One shared
 * instance comes from getInstance.
 */
package com.lanredor.academy.onetake.fresco;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Cache keys that ignore the query of an image URL, so signed or time-stamped URLs of the same
 * image share one memory and disk cache entry. The disk key is the image name from getImageName.
 */
public class MyCacheKeyFactory extends DefaultCacheKeyFactory {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static MyCacheKeyFactory sInstance;

    protected MyCacheKeyFactory() {
    }

    /**
     * Synchronized so two threads asking at once cannot create two instances.
     */
    public static synchronized MyCacheKeyFactory getInstance() {
        if (sInstance == null) {
            sInstance = new MyCacheKeyFactory();
        }
        return sInstance;
    }

    /**
     * Shortcut for callers that have no caller context.
     */
    public CacheKey getBitmapCacheKey(ImageRequest request) {
        return getBitmapCacheKey(request, null);
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request, Object callerContext) {
        // Disk entries are keyed by the stripped URL string, so "x.jpg?t=1" and "x.jpg?t=2" share
        // one file.
        return new SimpleCacheKey(getImageName(request.getSourceUri().toString()));
    }

    @Override
    protected Uri getCacheKeySourceUri(Uri sourceUri) {
        // The default factory builds its bitmap keys from this URI, so memory entries ignore the
        // query too.
        return Uri.parse(getImageName(sourceUri.toString()));
    }

    /**
     * The URL without its query and fragment, e.g. "http://a.b/x/y.jpg-300?t=1" gives
     * "http://a.b/x/y.jpg-300". Null or empty input gives "".
     */
    public String getImageName(String url) {
        if (TextUtils.isEmpty(url)) return "";
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) end = query;
        int fragment = url.indexOf('#');
        // A '#' counts only before the query: "a#b?c" cuts at '#' to "a", while "a?b#c" already
        // ends at '?' and gives "a".
        if (fragment >= 0 && fragment < end) end = fragment;
        return url.substring(0, end);
    }
}
