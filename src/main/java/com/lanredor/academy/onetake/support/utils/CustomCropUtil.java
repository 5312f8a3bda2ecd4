/*
 * Computes a square crop centered on a bitmap and shifted by the given offsets. It returns the
 * crop's absolute position and size, plus fractions of the bitmap size. The offset parameters
 * arrive as Y before X.
 */
package com.lanredor.academy.onetake.support.utils;

public class CustomCropUtil {
    /**
     * 获取裁剪百分比
     * data[bitmapCropLeft, bitmapCropTop, bitmapCropRight, bitmapCropBottom, left, top, right, bottom];
     * data[4~7] 是相对bitmap宽高的百分比
     * data[0~1] 是裁剪区域起点的绝对坐标，data[2~3] 是裁剪区域的宽高
     */
    public static float[] getCropPercent(float bitmapWidth, float bitmapHeight, float bitmapCropY, float bitmapCropX) {
        // 自定义裁剪 裁剪结果宽高比是1
        float cropWidth = bitmapWidth;
        float cropHeight = bitmapHeight;

        // The square's side is the shorter dimension: a 400x300 bitmap gives a 300x300 crop.
        if (bitmapWidth / bitmapHeight < 1) cropHeight = cropWidth / 1;
        else cropWidth = 1 * cropHeight;

        float bitmapCropLeft = bitmapWidth / 2 - cropWidth / 2 + bitmapCropX;
        float bitmapCropTop = bitmapHeight / 2 - cropHeight / 2 + bitmapCropY;
        // Subtracting the left edge makes data[2] the crop width: for 400x300 with X=0, 350 - 50 =
        // 300.
        float bitmapCropRight = bitmapWidth / 2 + cropWidth / 2 + bitmapCropX - bitmapCropLeft;
        float bitmapCropBottom = bitmapHeight / 2 + cropHeight / 2 + bitmapCropY - bitmapCropTop;

        // The offset is taken out again, so the left and top fractions describe the unshifted
        // crop: 50/400 = 0.125 and 0/300 = 0 in the 400x300 case.
        float left = (bitmapCropLeft - bitmapCropX) / bitmapWidth;
        float top = (bitmapCropTop - bitmapCropY) / bitmapHeight;
        float right = bitmapCropRight / bitmapWidth;
        float bottom = bitmapCropBottom / bitmapHeight;

        return new float[]{bitmapCropLeft, bitmapCropTop, bitmapCropRight, bitmapCropBottom, left, top, right, bottom};
    }
}
