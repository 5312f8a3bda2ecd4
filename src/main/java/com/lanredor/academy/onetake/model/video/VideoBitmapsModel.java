/*
 * Keeps one shared, ordered list of pictures in a lazily created singleton. Each method locks that
 * instance, so adds, copies and clears from different threads never interleave.
 */
package com.lanredor.academy.onetake.model.video;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures taken for the long video being made, in taking order.
 */
public class VideoBitmapsModel {

    private static VideoBitmapsModel sModel;

    private final List<BitmapInfo> mBitmapInfos = new ArrayList<>();

    private VideoBitmapsModel() {
    }

    public static synchronized VideoBitmapsModel instancesModel() {
        if (sModel == null) {
            sModel = new VideoBitmapsModel();
        }
        return sModel;
    }

    public synchronized void setBitmap(BitmapInfo bitmapInfo) {
        // Null is ignored, so getBitmaps never yields a null entry.
        if (bitmapInfo != null) {
            mBitmapInfos.add(bitmapInfo);
        }
    }

    public synchronized List<BitmapInfo> getBitmaps() {
        // Returns a copy, so callers may iterate while pictures keep arriving.
        return new ArrayList<>(mBitmapInfos);
    }

    public synchronized void clear() {
        mBitmapInfos.clear();
    }
}
