/*
 * Bitmap helpers built on BitmapFactory, Matrix and Canvas. The file decoders share one pattern: a
 * bounds-only pass reads the image size, a power-of-two subsample is chosen from it, and a second
 * pass decodes at that reduced size before exact scaling or cropping. The file decoders recycle
 * every intermediate bitmap they create, so their callers own only the result; helpers that take a
 * bitmap leave the input to the caller. compressBitmap1200 also draws a watermark through GIFUtil.
 */
package com.lanredor.academy.onetake.support.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoding, scaling, cropping, rotating, saving and freeing bitmaps.
 */
public class BitmapUtil {

    public static final int COMPRESS_MAX_SIDE = 1200;
    public static final int JPEG_QUALITY = 90;

    public static Bitmap getBitmapFromResource(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * Decodes a file subsampled so its width is not far above targetWidth, then scales it down to
     * targetWidth (keeping the aspect ratio). Null when the file cannot be decoded.
     */
    public static Bitmap getBitmapFromFile(String path, int targetWidth) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing file, or one that is not an image, leaves the bounds at 0 or -1, and null is
        // returned without a second decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        // A height limit of 0 means only the width bounds the subsample: a 4000 px wide photo with
        // targetWidth 900 gets sample 4 and decodes 1000 px wide.
        options.inSampleSize = sampleSizeFor(options.outWidth, options.outHeight, targetWidth, 0);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A targetWidth of 0 or less, or a decode already no wider than the target, returns the
        // decoded bitmap unscaled.
        if (bitmap == null || targetWidth <= 0 || bitmap.getWidth() <= targetWidth) return bitmap;
        // Keeps the aspect ratio, never going below 1 px: 1000 x 750 scaled to 900 wide gives a
        // height of 675.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) targetWidth / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, height, true);
        // createScaledBitmap may return the same object when no scaling is needed, so the source
        // is recycled only when a new bitmap was made.
        if (scaled != bitmap) bitmap.recycle();
        return scaled;
    }

    /**
     * Decodes a file scaled to cover width x height and crops the centre to exactly that size.
     */
    public static Bitmap getTargetWidthHeightCropCenterBitmap(String path, int width, int height) {
        if (path == null || width <= 0 || height <= 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        // Both sides bound the subsample, so the decode still covers width x height: 3000 x 2000
        // for 400 x 400 gives sample 4, a 750 x 500 decode.
        options.inSampleSize = sampleSizeFor(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        // cropCenter always draws into a new bitmap, so the decoded one is freed afterwards.
        Bitmap result = cropCenter(bitmap, width, height);
        if (result != bitmap) bitmap.recycle();
        return result;
    }

    /** Scales to cover width x height, then cuts the centre out. */
    public static Bitmap cropCenter(Bitmap bitmap, int width, int height) {
        // The larger of the two ratios makes the image cover the target: a 750 x 500 source for
        // 400 x 400 scales by 0.8 to 600 x 400.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // Always ARGB_8888 whatever the source config, so transparency is kept.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Centres the scaled image, so the overflow is cut equally from both sides: (400 - 600) /
        // 2 moves it 100 px to the left.
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        // FILTER_BITMAP_FLAG gives smoothed scaling instead of nearest-neighbour sampling.
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** Largest power of two that keeps both sides at or above the wanted ones (0 = no limit). */
    static int sampleSizeFor(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        // Doubling stops before either limited side would fall below its wanted size; an image
        // already smaller than the target gets 1.
        while ((reqWidth <= 0 || width / (sample * 2) >= reqWidth)
                && (reqHeight <= 0 || height / (sample * 2) >= reqHeight)
                && (reqWidth > 0 || reqHeight > 0)) {
            sample *= 2;
        }
        return sample;
    }

    /** A copy scaled to exactly targetWidth x targetHeight; null for null. */
    public static Bitmap squareScaleBitmap(Bitmap bitmap, float targetWidth, float targetHeight) {
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        // Each axis has its own factor, so the aspect ratio is not kept: 200 x 100 to 50 x 50
        // scales by 0.25 and 0.5.
        matrix.postScale(targetWidth / bitmap.getWidth(), targetHeight / bitmap.getHeight());
        // The input bitmap is left for the caller to recycle.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap squareScaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        // Converting to float first keeps the divisions above from becoming integer divisions,
        // which would give 0 for any downscale.
        return squareScaleBitmap(bitmap, (float) targetWidth, (float) targetHeight);
    }

    /** Bitmap.createBitmap, giving null instead of throwing on a bad region or lack of memory. */
    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        if (source == null) return null;
        try {
            return Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
        } catch (IllegalArgumentException | OutOfMemoryError e) {
            return null;
        }
    }

    /** A copy rotated clockwise by degrees; the same bitmap for 0. */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
        // Any multiple of 360, including -360 or 720, returns the input itself, so a caller that
        // gets the same object back must not recycle it as a spare.
        if (bitmap == null || degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 or 270 degrees the result's width and height swap; createBitmap places the
        // rotated bounds back at the origin.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes a JPEG file with its longer side at most 1200 px, with the watermark in the lower
     * right corner when asked.
     */
    public static Bitmap compressBitmap1200(String path, boolean addWaterMark) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= COMPRESS_MAX_SIDE) sample *= 2;
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        // Decoded mutable so the watermark can usually be drawn onto it without a copy.
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        // Subsampling leaves the longer side between 1200 and 2399 px when it started above 1200,
        // so an exact scale brings it to 1200: 1250 becomes 1200 with a factor of 0.96.
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > COMPRESS_MAX_SIDE) {
            float scale = COMPRESS_MAX_SIDE / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        if (!addWaterMark) return bitmap;
        Bitmap mark = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.watermark_cn);
        if (mark == null) return bitmap;
        // The watermark's height is a fixed share, GIFUtil.addPicHeightProportion, of the
        // picture's longer side.
        float markHeight = GIFUtil.addPicHeightProportion * Math.max(bitmap.getWidth(), bitmap.getHeight());
        float proportion = mark.getWidth() / (float) mark.getHeight();
        // The width follows the watermark's own aspect ratio; both sides are at least 1 px, so
        // createScaledBitmap never gets a zero size.
        Bitmap scaledMark = Bitmap.createScaledBitmap(mark, Math.max(1, (int) (markHeight * proportion)), Math.max(1, (int) markHeight), true);
        // A bitmap returned by createScaledBitmap may be immutable, so in that case a mutable
        // ARGB_8888 copy is drawn on.
        Bitmap mutable = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap result = GIFUtil.getBitmapWithAddPic(mutable, scaledMark);
        // The original is freed only when a copy replaced it, since otherwise it is the very
        // bitmap handed to GIFUtil.
        if (mutable != bitmap) bitmap.recycle();
        // recycleBitmap skips a bitmap already recycled, which covers createScaledBitmap returning
        // the mark itself.
        recycleBitmap(mark);
        recycleBitmap(scaledMark);
        return result;
    }

    /** Writes the bitmap as JPEG (PNG for a path ending in .png), creating parent folders. */
    public static void saveBitmapToLocal(Bitmap bitmap, String path) throws IOException {
        // Missing input is reported as an IOException, like a write failure, so callers handle a
        // single exception type.
        if (bitmap == null || path == null) throw new IOException("nothing to save");
        File file = new File(path);
        File parent = file.getParentFile();
        // Folders are created only when absent, and failing to create them stops before any file
        // is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
        // Any other extension, or none, gives JPEG; toLowerCase makes ".PNG" match too.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies to JPEG, while PNG is lossless and ignores it; a false return
            // from compress becomes an IOException, and try-with-resources closes the stream on
            // every path.
            if (!bitmap.compress(format, JPEG_QUALITY, out)) throw new IOException("compress failed: " + path);
            out.flush();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Does nothing for null or an already recycled bitmap, so releasing the same bitmap twice
        // raises no error.
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    /** Clears the image view and frees the bitmap it showed. */
    public static void release(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        // The view is cleared before the bitmap is recycled, so it never draws a recycled bitmap.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            // Other kinds of drawable are removed from the view but not freed here.
            recycleBitmap(((BitmapDrawable) drawable).getBitmap());
        }
    }
}
