/*
 * Builds Fresco's pipeline configuration and the drawee controllers for the app's image views.
 * getImagePipelineConfig wires in MyCacheKeyFactory, a fixed memory cache limit and two disk
 * caches under the app cache folder. The three get...PhotoConfig methods differ only in the flags
 * they pass to buildController: progressive rendering for main images, and for album thumbnails a
 * view-sized decode, embedded-thumbnail previews and the small-image disk cache.
 */
package com.lanredor.academy.onetake.fresco.configs.imagepipeline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.fresco.MyCacheKeyFactory;
import com.lanredor.academy.onetake.fresco.configs.ConfigConstants;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Image pipeline configuration and the drawee controllers the app's image views use.
 */
public class AppPhotoConfig {

    /**
     * Folder name of the main disk cache inside the app's cache directory.
     */
    private static final String DISK_CACHE_DIR = "image_cache";
    /**
     * Folder name of the small-image disk cache, used by requests that choose CacheChoice.SMALL.
     */
    private static final String SMALL_DISK_CACHE_DIR = "image_cache_small";

    /**
     * Pipeline config for Fresco.initialize: the app's cache key factory, a bitmap memory cache
     * sized by ConfigConstants and main and small disk caches in the app's cache folder.
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // The arguments are max total size, max entries, max eviction-queue size, max
        // eviction-queue entries and max single entry size; only the byte sizes are limited, every
        // count is left unbounded.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                ConfigConstants.MAX_MEMORY_CACHE_SIZE,
                Integer.MAX_VALUE,
                ConfigConstants.MAX_MEMORY_CACHE_SIZE,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        // The supplier always returns the same object, so the limits never change while the app
        // runs.
        Supplier<MemoryCacheParams> memorySupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return memoryCacheParams;
            }
        };
        DiskCacheConfig mainDiskCache = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(DISK_CACHE_DIR)
                .setMaxCacheSize(ConfigConstants.MAX_DISK_CACHE_SIZE)
                .build();
        DiskCacheConfig smallDiskCache = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(SMALL_DISK_CACHE_DIR)
                .setMaxCacheSize(ConfigConstants.MAX_DISK_CACHE_SIZE / 4)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(memorySupplier)
                .setCacheKeyFactory(MyCacheKeyFactory.getInstance())
                .setMainDiskCacheConfig(mainDiskCache)
                .setSmallImageDiskCacheConfig(smallDiskCache)
                .setDownsampleEnabled(true)
                .build();
    }

    /**
     * Network or local image with progressive rendering; animated images play automatically.
     * A null or empty url gives a controller with no request, which shows the placeholder.
     */
    public static DraweeController getMainPhotoConfig(String url, DraweeView<?> view, ControllerListener<? super ImageInfo> listener) {
        // Progressive on, album handling off.
        return buildController(url, view, listener, true, false);
    }

    /**
     * Animated webp (stickers, giphy) that plays on its own once loaded.
     */
    public static DraweeController getWebpPhotoConfig(String url, DraweeView<?> view, ControllerListener<? super ImageInfo> listener) {
        // Neither progressive nor album handling; animation still starts by itself because every
        // controller sets auto-play.
        return buildController(url, view, listener, false, false);
    }

    /**
     * Local album thumbnails: decoded at the view size, using the file's embedded thumbnail first.
     */
    public static DraweeController getAlbumPhotoConfig(String url, DraweeView<?> view, ControllerListener<? super ImageInfo> listener) {
        // Album handling on: embedded thumbnail preview, the small disk cache and a view-sized
        // decode.
        return buildController(url, view, listener, false, true);
    }

    private static DraweeController buildController(String url, DraweeView<?> view, ControllerListener<? super ImageInfo> listener,
                                                    boolean progressive, boolean album) {
        // Stays null for an empty url; a controller with no request shows only the placeholder.
        ImageRequest request = null;
        if (!TextUtils.isEmpty(url)) {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(progressive)
                    .setAutoRotateEnabled(true);
            if (album) {
                // Only album thumbnails are resized; other images keep the request that
                // PreDownloadUtil prefetches, so they hit the same bitmap cache entry.
                builder.setLocalThumbnailPreviewsEnabled(true);
                // Album thumbnails go to the small-image disk cache, so they do not push full-size
                // images out of the main cache.
                builder.setCacheChoice(ImageRequest.CacheChoice.SMALL);
                ResizeOptions resize = getResizeOptions(view);
                if (resize != null) builder.setResizeOptions(resize);
            }
            request = builder.build();
        }
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view != null ? view.getController() : null)
                .setControllerListener(listener)
                .setAutoPlayAnimations(true)
                .build();
    }

    /**
     * The view's laid-out or requested size, or null when neither is known yet.
     */
    private static ResizeOptions getResizeOptions(DraweeView<?> view) {
        // No view means no size to decode to, so the image is decoded at full size.
        if (view == null) return null;
        int w = view.getWidth();
        int h = view.getHeight();
        // Before layout the width and height are 0, so the layout params are tried next.
        if (w <= 0 || h <= 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                w = lp.width;
                h = lp.height;
            }
        }
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) also fail here: a view declared 80x80 dp in
        // pixels gives ResizeOptions for that size, while a wrap_content view gets null and a
        // full-size decode.
        if (w <= 0 || h <= 0) return null;
        return new ResizeOptions(w, h);
    }
}
