/*
 * Turns a list of album pictures into a multi-frame OutputSurfaceArray whose frames all share one
 * size and aspect ratio. The constructor's initData classifies the list as all portrait, all
 * landscape or mixed (allPicState) and picks a common width/height ratio (finalScale).
 * getPictureFrames runs getPictureFrames2 in an EGL10Helper context, which sizes a pbuffer from
 * that ratio. For each index, awaitNewImage loads the picture from the LocalPictureModel cache or
 * its file, rotates it, centre-crops it to the ratio and scales it down. PictureOutputSurface2
 * then draws it and one frame is recorded. An IOException from any picture makes the whole result
 * null.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Environment;

import com.lanredor.academy.onetake.model.LocalPictureModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.OptionSizeUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.facebook.imagepipeline.core.DefaultExecutorSupplier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.ResourceTracker;

public class PictureDecoder2 {

    private String TAG = "PictureDecoder";
    private boolean VERBOSE = true;

    private List<AlbumPictureEntity> pictureBeanList;
    private Activity activity;
    private DefaultExecutorSupplier defaultExecutorSupplier;
    /**
     * 0 means all portrait, 1 all landscape and 2 mixed. It is set by initData and read by
     * getPictureFrames2 and awaitNewImage.
     */
    private int allPicState;
    /**
     * This is the width/height ratio that every frame is cropped to.
     */
    private float finalScale = 0.0f;
    private int picSize;
    private String lastPicPath;
    private int lastIndex;

    public PictureDecoder2(List<AlbumPictureEntity> list, Activity activity) {
        this.pictureBeanList = list;
        this.activity = activity;
        defaultExecutorSupplier = new DefaultExecutorSupplier(list.size());
        lastIndex = -1;
        lastPicPath = "";
        initData();
    }

    private void initData() {
        picSize = pictureBeanList.size();
        boolean hasPortrait = false;
        boolean hasLandScape = false;
        for (int i = 0; i < picSize; i++) {
            AlbumPictureEntity bean = pictureBeanList.get(i);
            // A square picture counts as landscape.
            if (bean.width < bean.height) {
                hasPortrait = true;
            } else {
                hasLandScape = true;
            }
        }

        // For an empty list neither flag is set, so allPicState keeps its default 0 and the clamp
        // below raises finalScale from 0.0 to 5/6.
        if (hasPortrait & !hasLandScape) {
            allPicState = 0;
        } else if (!hasPortrait & hasLandScape) {
            allPicState = 1;
        } else if (hasPortrait & hasLandScape) {
            allPicState = 2;
        }

        // Mixed lists use 1.0, giving square frames. All-portrait lists keep the largest ratio and
        // all-landscape lists the smallest, so each picture of that kind can be cropped to it by
        // its listed width and height. For example, portrait ratios 0.5625 and 0.75 give 0.75.
        for (int i = 0; i < picSize; i++) {
            AlbumPictureEntity bean = pictureBeanList.get(i);
            float ratio = bean.width * 1.0f / bean.height;
            if (allPicState == 2) {
                finalScale = 1.0f;
                break;
            }
            if (i == 0) {
                finalScale = ratio;
                continue;
            }
            switch (allPicState) {
                case 0:
                    finalScale = (ratio > finalScale) ? ratio : finalScale;
                    break;
                case 1:
                    finalScale = (ratio < finalScale) ? ratio : finalScale;
                    break;
            }
        }

        // Portrait ratios are raised to at least 5/6 and landscape ratios lowered to at most 16/9.
        // For example, 0.75 becomes about 0.833, and a lone 2.0 becomes about 1.778.
        switch (allPicState) {
            case 0:
                finalScale = (finalScale < 5 / 6.0f) ? 5 / 6.0f : finalScale;
                break;
            case 1:
                finalScale = (finalScale > 16 / 9.0f) ? 16 / 9.0f : finalScale;
                break;
        }

        LogUtil.d("miramira", "finalScale : " + finalScale);
    }

    public OutputSurfaceArray getPictureFrames() {
        OutputSurfaceArray outputSurfaceArray = EGL10Helper.withContext("getPictureFrames", eGL10Helper -> {
            try {
                return getPictureFrames2(eGL10Helper);
            } catch (IOException e) {
                return null;
            }
        });
        return outputSurfaceArray;
    }

    private OutputSurfaceArray getPictureFrames2(EGL10Helper eGL10Helper) throws IOException {
        int width = 0;
        int height = 0;
        int maxSupportHeight = 1000;
        // The longer side is set to 1000 and the other follows finalScale. For example, 0.75 gives
        // 750x1000, 1.25 gives 1000x800, and a mixed list gives 1000x1000.
        switch (allPicState) {
            case 0:
                width = (int) (maxSupportHeight * finalScale);
                height = maxSupportHeight;
                break;
            case 1:
                width = maxSupportHeight;
                height = (int) (maxSupportHeight / finalScale);
                break;
            case 2:
                width = maxSupportHeight;
                height = maxSupportHeight;
                break;
        }
        // If the area exceeds 1,000,000 pixels, both sides shrink by the square root of the excess
        // so the ratio holds. For example, 1200x1000 scales by about 0.913 to 1095x912.
        if (width * height > maxSupportHeight * maxSupportHeight) {
            double scale = Math.sqrt(1.0f * maxSupportHeight * maxSupportHeight / width / height);
            width = (int) (scale * width);
            height = (int) (scale * height);
        }

        // Integer halving and doubling rounds each side down to even, so 1095 becomes 1094.
        width = width / 2 * 2;
        height = height / 2 * 2;

        width += width % 2;
        height += height % 2;

        final int newWidth = width;
        final int newHeight = height;

        EGLSurface picSurface = eGL10Helper.createPBuffer(newWidth, newHeight);
        if (picSurface == null) {
            throw new RuntimeException("surface was null");
        }
        // Made current before the scissor, viewport and PictureOutputSurface2 setup, all of which
        // act on the current surface and context.
        eGL10Helper.makeCurrent(picSurface);

        OutputSurfaceArray outputSurfaceArray = new OutputSurfaceArray();
        // One pool slot is reserved per listed picture. A picture whose bitmap comes back null or
        // recycled adds no frame and does not advance the timestamp.
        outputSurfaceArray.allocatePool(pictureBeanList.size(), newWidth, newHeight);
        outputSurfaceArray.mCaptureWidth = newWidth;
        outputSurfaceArray.mCaptureHeight = newHeight;
        outputSurfaceArray.mCropWidth = newWidth;
        outputSurfaceArray.mCropHeight = newHeight;
        outputSurfaceArray.mFramerate = 10;

        GLES20.glScissor(0, 0, newWidth, newHeight);
        GLES20.glViewport(0, 0, newWidth, newHeight);

        final PictureOutputSurface2 outputSurface = new PictureOutputSurface2();

        long now = System.nanoTime();
        long presentationTimeNsec = now;

        for (int i = 0; i < picSize; i++) {
            Bitmap bitmap = awaitNewImage(i);
            if (bitmap == null || bitmap.isRecycled()) continue;

            // Restore the EGL surface and GL state before drawing.
            eGL10Helper.makeCurrent(picSurface);
            // Framebuffer 0 directs the draw to the pbuffer rather than to any framebuffer object
            // left bound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glScissor(0, 0, newWidth, newHeight);
            GLES20.glViewport(0, 0, newWidth, newHeight);
            outputSurface.drawBitmap(bitmap, newWidth, newHeight);

            outputSurfaceArray.createNewFrame(presentationTimeNsec);
            // Frames are stamped 100,000 ns apart, starting from the time taken before the loop.
            presentationTimeNsec += 100000;
        }
        outputSurface.release();
        eGL10Helper.destroySurface(picSurface);
        return outputSurfaceArray;
    }


    /**
     * Loads the picture at the given index, rotates it and crops it to the common aspect ratio.
     */
    public Bitmap awaitNewImage(int i) throws IOException {
        AlbumPictureEntity albumPictureEntity = pictureBeanList.get(i);
        String path = albumPictureEntity.getPath();
        int rotation = albumPictureEntity.oritation;
        Bitmap decodeFile = null;
        HashMap<String, Bitmap> hashMap = LocalPictureModel.getInstance().getPicHashMap();
        // A cached bitmap is reused by path. A missing key or a null value falls through to
        // decoding the file.
        if (hashMap.containsKey(path) && hashMap.get(path) != null) {
            decodeFile = hashMap.get(path);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions into options, so computeSampleSize can
            // choose inSampleSize before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = OptionSizeUtil.computeSampleSize(options, -1, 1000000);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inDither = false;
            options.inPurgeable = true;
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;

            if (outWidth > outHeight) {
                if (outWidth > 1000) {
                    options.outWidth = 1000;
                    options.outHeight = (int) (1000.0f / (outWidth * 1.0f / outHeight));
                }
            } else {
                if (outHeight > 1000) {
                    options.outHeight = 1000;
                    options.outWidth = (int) (outWidth * 1.0f / outHeight * 1000);
                }
            }

            // try-with-resources closes the stream after decoding. A missing file throws
            // FileNotFoundException, which propagates out of this method as an IOException.
            try (FileInputStream inputStream = new FileInputStream(path)) {
                decodeFile = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
            }
            LocalPictureModel.getInstance().savePicBitmap(path, decodeFile);
        }
        // The caller skips this picture when the result is null.
        if (decodeFile == null || decodeFile.isRecycled()) return null;

        // Rotation uses the entity's oritation field, so the crops below work on the rotated
        // dimensions.
        Bitmap bitmap = BitmapUtil.adjustPhotoRotation(decodeFile, rotation);
        int picWidth = bitmap.getWidth();
        int picHeight = bitmap.getHeight();

        LogUtil.d("miramira", "width : " + bitmap.getWidth() + " , height : " + bitmap.getHeight() + " , rotation : " + rotation);

        int x;
        int y;
        int newWidth;
        int newHeight;
        Bitmap showBitmap = bitmap;

        switch (allPicState) {
            // Portrait keeps the full width and uses a height of width/finalScale, centred
            // vertically. For example, 1080x1920 at finalScale 0.75 gives a 1080x1440 crop
            // starting at y 240.
            case 0:
                newWidth = picWidth;
                newHeight = (int) (picWidth / finalScale);
                x = 0;
                y = (int) ((picHeight - newHeight) * 1.0f / 2);
                if (x + newWidth > bitmap.getWidth()) {
                    x = bitmap.getWidth() - x;
                }
                // If the centred window would run past the bottom edge, it is moved up to end at
                // that edge.
                if (y + newHeight > bitmap.getHeight()) {
                    y = bitmap.getHeight() - newHeight;
                }
                LogUtil.d("miramira", "startY : " + y);
                showBitmap = Bitmap.createBitmap(bitmap, x, y, newWidth, newHeight);
                picWidth = showBitmap.getWidth();
                picHeight = showBitmap.getHeight();
                // Crops taller than 1000 are resized without filtering to 1000*finalScale by 1000,
                // and both sides are rounded down to even. For example, 3000x4000 at 0.75 becomes
                // 750x1000.
                if (picHeight > 1000) {
                    picWidth = (int) (1000.0f * finalScale);
                    picHeight = 1000;
                }
                showBitmap = Bitmap.createScaledBitmap(showBitmap, picWidth / 2 * 2, picHeight / 2 * 2, false);
                break;
            case 1:
                // Landscape keeps the full height and uses a width of height*finalScale, centred
                // horizontally. For example, 1920x1080 at 1.25 gives a 1350x1080 crop at x 285,
                // which is later shrunk to 1000x800.
                int newHeigh2t = picHeight;
                int newWidth2 = (int) (picHeight * finalScale);
                int startX = (int) ((picWidth - newWidth2) * 1.0f / 2);
                int startY = 0;
                if (startX + newWidth2 > bitmap.getWidth()) {
                    startX = bitmap.getWidth() - startX;
                }
                if (startY + newHeigh2t > bitmap.getHeight()) {
                    startY = bitmap.getHeight() - newHeigh2t;
                }
                LogUtil.d("jonaslind", "startX : " + startX + " , startY : " + startY +
                        " , newWidth : " + newWidth2 + " , newHeight : " + newHeigh2t +
                        " , x+width : " + (startX + newWidth2) +
                        " , picWidth" + bitmap.getWidth());
                showBitmap = Bitmap.createBitmap(bitmap, startX, startY, newWidth2, newHeigh2t);
                int newPicWidth = showBitmap.getWidth();
                int newPicHeight = showBitmap.getHeight();
                if (newPicWidth > 1000) {
                    newPicHeight = (int) (1000.0f / finalScale);
                    newPicWidth = 1000;
                }
                showBitmap = Bitmap.createScaledBitmap(showBitmap, newPicWidth / 2 * 2, newPicHeight / 2 * 2, false);
                break;
            case 2:
                // Mixed lists take the largest centred square, whose side is the shorter
                // dimension. For example, 4000x3000 gives a 3000x3000 crop at x 500, which is
                // later shrunk to 1000x1000 because finalScale is 1.0 here.
                x = 0;
                y = 0;
                newWidth = 0;
                newHeight = 0;
                if (picWidth > picHeight) {
                    newWidth = newHeight = picHeight;
                    x = (int) ((picWidth - newHeight) * 1.0f / 2);
                } else {
                    newWidth = newHeight = picWidth;
                    y = (int) ((picHeight - newWidth) * 1.0f / 2);
                }
                if (x + newHeight > bitmap.getWidth()) {
                    x = bitmap.getWidth() - x;
                }
                if (y + newWidth > bitmap.getHeight()) {
                    y = bitmap.getHeight() - newWidth;
                }
                showBitmap = Bitmap.createBitmap(bitmap,
                        x, y, newHeight, newWidth);
                picWidth = showBitmap.getWidth();
                picHeight = showBitmap.getHeight();
                if (picWidth > 1000) {
                    picHeight = (int) (1000 / finalScale);
                    picWidth = 1000;
                }
                showBitmap = Bitmap.createScaledBitmap(showBitmap, picWidth / 2 * 2, picHeight / 2 * 2, false);
                break;
        }
        return showBitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the external storage root, named by the current
     * millisecond time, deleting any file at that name first. An IOException is only printed.
     */
    private static void saveBitmapToLocal(Bitmap finalBitmap) {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "/mira" + System.currentTimeMillis() + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            try {
                out = new FileOutputStream(file);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws bitmaps to the current surface with a plain GPUImageFilter.
     */
    public static final class PictureOutputSurface2 {
        /**
         * Each 32-byte direct buffer holds eight floats, that is, four 2D vertices in native byte
         * order.
         */
        private FloatBuffer mGLCubeBuffer;
        private FloatBuffer mGLTextureBuffer;
        private GPUImageFilter mFilter;

        /**
         * mFilter.init() builds GL programs, so this must be constructed while a GL context is
         * current, as both getPictureFrames2 methods do after makeCurrent.
         */
        PictureOutputSurface2() {
            mGLCubeBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mGLTextureBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mFilter = new GPUImageFilter();
            mFilter.init();
        }

        /**
         * Releases the filter.
         */
        public void release() {
            mFilter.destroy();
        }


        /**
         * Uploads the bitmap as a texture and draws it to the current surface.
         */
        public void drawBitmap(Bitmap bitmap, int picWidth, int picHeight) {
            // Each call uploads a new texture from the bitmap and passes it to
            // ResourceTracker.freeTexture after the draw.
            int textureID = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, true);

            mFilter.onOutputSizeChanged(picWidth, picHeight);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
            // Clears to opaque magenta before the full-viewport quad is drawn over it.
            GLES20.glClearColor(1.0f, 0.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            mGLCubeBuffer.clear();
            // A clip-space quad spanning -1..1 in triangle-strip order (bottom-left, bottom-right,
            // top-left, top-right), with texture coordinates mapping the whole texture onto it
            // corner for corner.
            mGLCubeBuffer.put(new float[]{
                    -1.0f, -1.0f,
                    1.0f, -1.0f,
                    -1.0f, 1.0f,
                    1.0f, 1.0f
            }).position(0);
            mGLTextureBuffer.clear();
            mGLTextureBuffer.put(new float[]{
                    0.0f, 0.0f,
                    1.0f, 0.0f,
                    0.0f, 1.0f,
                    1.0f, 1.0f
            }).position(0);
            mFilter.onDraw(textureID, mGLCubeBuffer, mGLTextureBuffer);
            EGL10Helper.clearGLError("blit");
            ResourceTracker.freeTexture(textureID);
        }
    }
}
