/*
 * Stand-in for the AMap map SDK's BitmapDescriptor: the bitmap a marker of the stand-in map draws.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /** Drops the bitmap reference. */
    public void recycle() {
        // The SDK's recycle() also recycles the Bitmap itself, while this stub leaves the Bitmap
        // untouched.
        bitmap = null;
    }
}
