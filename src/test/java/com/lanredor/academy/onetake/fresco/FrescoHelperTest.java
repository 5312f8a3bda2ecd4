package com.lanredor.academy.onetake.fresco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reads of the decoded image cache that the share buttons make before offering a photo. */
@RunWith(RobolectricTestRunner.class)
public class FrescoHelperTest {

    @Test
    public void aCachedBitmapIsFoundAndLeftFreeForTheCache() {
        String url = "http://127.0.0.1/p.jpg";
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        CountingMemoryCache<CacheKey, CloseableImage> cache = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache();
        // the photo on screen holds the cached bitmap while the share button reads it
        CloseableReference<CloseableImage> shown = cache.cache(MyCacheKeyFactory.getInstance().getBitmapCacheKey(ImageRequest.fromUri(url)),
                CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(bitmap, value -> { }, ImmutableQualityInfo.FULL_QUALITY, 0)));

        assertSame(bitmap, FrescoHelper.getBitmapFromFrescoCache(url, this));
        shown.close();
        // once the screen lets go, nothing the read took still holds it
        assertEquals(0, cache.getInUseCount());
    }
}
