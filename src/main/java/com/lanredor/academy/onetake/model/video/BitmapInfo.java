/*
 * Pairs a saved picture's file path with its bitmap, both fixed at construction; VideoBitmapsModel
 * collects these pairs in order.
 */
package com.lanredor.academy.onetake.model.video;

import android.graphics.Bitmap;

/**
 * A picture taken by the camera: the file it was saved to and the bitmap itself.
 */
public class BitmapInfo {

    private String path;
    private Bitmap bitmap;

    public BitmapInfo(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
