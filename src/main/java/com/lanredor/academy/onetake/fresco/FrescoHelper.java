/*
 * Static helpers over the Fresco image pipeline: a synchronous read of an already decoded bitmap,
 * a lookup of the disk-cache file for a URL, and a background fetch that reports to a listener on
 * the UI thread. Each method builds an ImageRequest from the URL string. They share no state
 * beyond Fresco's global pipeline, which must be initialised before any of them is called.
 */
package com.lanredor.academy.onetake.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

public class FrescoHelper {


    /**
     * Returns a bitmap only if the pipeline has one at once, as from its memory cache, since
     * getResult is read right after the fetch starts; a pending fetch, an empty URL or a
     * non-static image gives null.
     */
    public static Bitmap getBitmapFromFrescoCache(String imageUrl, Object requestContaint) {
        if (TextUtils.isEmpty(imageUrl)) return null;
        ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, requestContaint);
        CloseableReference<CloseableImage> imageReference = dataSource.getResult();
        try {
            if (imageReference != null) {
                CloseableImage image = imageReference.get();
                if (image != null && image instanceof CloseableStaticBitmap) {
                    CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                    // The bitmap stays owned by the cache: the reference and the data source are
                    // closed on return, so the bitmap is only good while the cache keeps it.
                    return closeableStaticBitmap.getUnderlyingBitmap();
                }
            }
            return null;
        } finally {
            CloseableReference.closeSafely(imageReference);
            dataSource.close();
        }
    }


    /**
     * Reads the main disk cache with a key built from MyCacheKeyFactory's image name for the
     * source URI; the other two keys are only logged. Returns null when no entry exists.
     */
    public static String getFilePathFromFrescoCache(String url) {
        ImageRequest mRequest = ImageRequest.fromUri(url);
        String bitmapCacheKey = MyCacheKeyFactory.getInstance().getBitmapCacheKey(mRequest).toString();
        String simpleCacheKey = new SimpleCacheKey(url).toString();
        SimpleCacheKey cacheKey = new SimpleCacheKey(MyCacheKeyFactory.getInstance().getImageName(mRequest.getSourceUri().toString()));
        LogUtil.d("saveBitmapToLocal", String.format("bitmapCacheKey : %s , simpleCacheKey : %s , cacheKey : %s ", bitmapCacheKey, simpleCacheKey, cacheKey.toString()));
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainDiskStorageCache().getResource(cacheKey);
        String filePath = null;
        if (resource != null) {
            File localFile = resource.getFile();
            LogUtil.d("saveBitmapToLocal", "fresco filepath : " + localFile.toString());
            filePath = localFile.getPath();
        }

        return filePath;
    }

    /**
     * Callbacks for preDownloadBitmap; each gets back the URL string it was given.
     */
    public interface BitmapListener {
        void onSuccess(String url);

        void onFailed(String url);
    }

    /**
     * Starts a decode fetch and reports the outcome on the UI thread; a null listener is allowed
     * and just skips the callbacks.
     */
    public static void preDownloadBitmap(final String url, Context context, final BitmapListener listener) {
        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(url));
        //获取 DataSource 然后订阅 ,并在 onNewResultImpl 中通知下载完成
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {


            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Intermediate results, such as progressive previews, are skipped, so onSuccess
                // fires only once the fetch has finished.
                if (!dataSource.isFinished()) {
                    return;
                }
                if (bitmap != null) {
                    LogUtil.d("DiscoverCollectionAdapter", String.format("url : %s  ,  width : %s , height : %s ", url, bitmap.getWidth(), bitmap.getHeight()));
                }
                if (listener != null) {
                    listener.onSuccess(url);
                }

            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    listener.onFailed(url);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

}
