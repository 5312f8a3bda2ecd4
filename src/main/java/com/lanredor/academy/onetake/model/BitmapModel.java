/*
 * Holds a single Bitmap in a lazily created singleton so one part of the app can store it and
 * another can read it; recyclerFilterLocalBitmap recycles it through BitmapUtil and drops the
 * reference, after which the getter returns null.
 */
package com.lanredor.academy.onetake.model;

import android.graphics.Bitmap;

import com.lanredor.academy.onetake.support.utils.BitmapUtil;

public class BitmapModel {
    private static BitmapModel bitmapModel;
    private Bitmap mFilterLocalBitmap;

    public static BitmapModel getInstance() {
        if (bitmapModel == null) {
            bitmapModel = new BitmapModel();
        }
        return bitmapModel;
    }

    private BitmapModel() {
    }

    public void setFilterLocalBitmap(Bitmap mFilterLocalBitmap) {
        this.mFilterLocalBitmap = mFilterLocalBitmap;
    }

    public Bitmap getFilterLocalBitmap() {
        return mFilterLocalBitmap;
    }

    public void recyclerFilterLocalBitmap() {
        BitmapUtil.recycleBitmap(mFilterLocalBitmap);
        mFilterLocalBitmap = null;
    }
}
