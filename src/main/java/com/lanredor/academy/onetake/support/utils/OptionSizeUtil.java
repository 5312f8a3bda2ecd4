/*
 * Picks a BitmapFactory inSampleSize from the size read by a bounds-only decode.
 * computeInitialSampleSize turns the pixel and side limits into a raw factor, and
 * computeSampleSize then rounds that factor up.
 */
package com.lanredor.academy.onetake.support.utils;

import android.graphics.BitmapFactory;

/**
 * inSampleSize for decoding a bitmap within a side length and/or pixel count.
 */
public class OptionSizeUtil {

    /**
     * @param options        options holding outWidth/outHeight from a bounds-only decode
     * @param minSideLength  wanted smaller side, or -1 for no limit
     * @param maxNumOfPixels wanted pixel count, or -1 for no limit
     * @return a power of two up to 8, then a multiple of 8
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            // Doubling finds the smallest power of two that is at least initialSize: 3 becomes 4
            // and 5 becomes 8.
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Above 8 the factor is rounded up to a multiple of 8: 13 becomes 16 and 17 becomes
            // 24.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // The smallest factor that brings the pixel count under the limit; a 4000×3000 image with
        // a 1 000 000-pixel limit needs ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // The largest factor that keeps both sides at least minSideLength; without a side limit it
        // is 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // When the pixel limit needs more shrinking than the side limit allows, the pixel limit
        // wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
