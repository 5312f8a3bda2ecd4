/*
 * Renders one in-memory bitmap into a single-frame OutputSurfaceArray. getPictureFrames runs
 * getPictureFrames2 inside an EGL10Helper context. That method derives an output size from the
 * bitmap, its source and its rotation, caps the size, makes it even, and draws into an off-screen
 * pbuffer of that size. Before drawing, awaitNewImage replaces localBitmap with a rotated copy.
 * After the frame is recorded, that copy is passed to BitmapUtil.recycleBitmap. A decoder built
 * with the list constructor has a null bitmap, so getPictureFrames2 returns null for it.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Environment;

import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.CheckUtil;
import com.lanredor.academy.onetake.support.utils.FilterViewUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PictureDecoder {
    /**
     * These are the values for pictureFrom. In both switches, any other value falls into the
     * back-camera branch, because the default label sits directly above it.
     */
    public static final int PICTURE_FROM_BACKCAMERA = 0;
    public static final int PICTURE_FROM_FRONTCAMERA = 1;
    public static final int PICTURE_FROM_LOCALFILE = 2;

    private String TAG = "PictureDecoder";
    private boolean VERBOSE = true;

    private Bitmap localBitmap;
    private int rotation;
    private int pictureFrom;

    /**
     * rotation is in degrees and is compared with 0, 180 and 270. pictureFrom decides how it is
     * read.
     */
    public PictureDecoder(Bitmap localBitmap,int pictureFrom,int rotation) {
        this.localBitmap = localBitmap;
        this.rotation = rotation;
        this.pictureFrom = pictureFrom;
    }

    /**
     * Both arguments are ignored and localBitmap stays null, so getPictureFrames2 returns null at
     * its first check.
     */
    public PictureDecoder(List<AlbumPictureEntity> list, Activity activity) {
    }

    public OutputSurfaceArray getPictureFrames() {
        OutputSurfaceArray outputSurfaceArray = EGL10Helper.withContext("getPictureFrames", eGL10Helper -> {
            return getPictureFrames2(eGL10Helper);
        });
        return outputSurfaceArray;
    }

    private OutputSurfaceArray getPictureFrames2(EGL10Helper eGL10Helper) {
        int newWidth = 0;
        int newHeight = 0;

        if (localBitmap == null) return null;

        // Camera sources swap width and height at rotation 0 or 180, and local files swap them at
        // 90 or 270. For example, a 4000x3000 camera bitmap at rotation 0 gives 3000x4000, while
        // the same local file keeps 4000x3000.
        switch (pictureFrom) {
            default:
            case PICTURE_FROM_BACKCAMERA:
                if (rotation == 0 || rotation == 180) {
                    newWidth = localBitmap.getHeight();
                    newHeight = localBitmap.getWidth();
                } else {
                    newWidth = localBitmap.getWidth();
                    newHeight = localBitmap.getHeight();
                }
                break;
            case PICTURE_FROM_FRONTCAMERA:
                if (rotation == 0 || rotation == 180) {
                    newWidth = localBitmap.getHeight();
                    newHeight = localBitmap.getWidth();
                } else {
                    newWidth = localBitmap.getWidth();
                    newHeight = localBitmap.getHeight();
                }
                break;
            case PICTURE_FROM_LOCALFILE:
                if (rotation == 0 || 180 == rotation) {
                    newWidth = localBitmap.getWidth();
                    newHeight = localBitmap.getHeight();
                } else {
                    newWidth = localBitmap.getHeight();
                    newHeight = localBitmap.getWidth();
                }
                break;
        }

        int maxSupportHeight = CheckUtil.getSupportMaxPictureSize();
        // Caps the longer side at the supported maximum and scales the other side by the same
        // factor. For example, 4000x3000 with a 1920 limit becomes 1920x1440.
        if (newWidth > maxSupportHeight && newWidth >= newHeight) {
            newHeight = (int) (newHeight * maxSupportHeight * 1.0f / newWidth);
            newWidth = maxSupportHeight;
        } else if (newHeight > maxSupportHeight) {
            newWidth = (int) (newWidth * maxSupportHeight * 1.0f / newHeight);
            newHeight = maxSupportHeight;
        }
        // Adding the remainder rounds an odd size up to even, so 1441 becomes 1442.
        newWidth += newWidth % 2;
        newHeight += newHeight % 2;
        int[] showWidthHeight = FilterViewUtils.getSupportWidthHeight(newWidth, newHeight, eGL10Helper);

        int width = showWidthHeight[0];
        int height = showWidthHeight[1];

        EGLSurface picSurface = eGL10Helper.createPBuffer(width, height);
        if (picSurface == null) {
            throw new RuntimeException("surface was null");
        }
        // The surface is made current first because the scissor, viewport and filter setup below
        // act on the current surface.
        eGL10Helper.makeCurrent(picSurface);

        OutputSurfaceArray outputSurfaceArray = new OutputSurfaceArray();
        outputSurfaceArray.allocatePool(1, width, height);
        outputSurfaceArray.mCaptureWidth = width;
        outputSurfaceArray.mCaptureHeight = height;
        outputSurfaceArray.mCropWidth = width;
        outputSurfaceArray.mCropHeight = height;
        outputSurfaceArray.mFramerate = 10;

        GLES20.glScissor(0, 0, width, height);
        GLES20.glViewport(0, 0, width, height);

        final PictureDecoder2.PictureOutputSurface2 outputSurface = new PictureDecoder2.PictureOutputSurface2();

        long now = System.nanoTime();
        long presentationTimeNsec = now;

        // Must run before drawBitmap, which draws whatever localBitmap holds at that point. The
        // argument is not read.
        awaitNewImage(0);

        // Restore the EGL surface and GL state before drawing.
        eGL10Helper.makeCurrent(picSurface);
        // Binding framebuffer 0 sends the draw to the pbuffer rather than to any framebuffer
        // object left bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glScissor(0, 0, width, height);
        GLES20.glViewport(0, 0, width, height);

        outputSurface.drawBitmap(localBitmap, width, height);
        outputSurfaceArray.createNewFrame(presentationTimeNsec);

        outputSurface.release();
        eGL10Helper.destroySurface(picSurface);

        // The rotated copy is recycled only after the draw has uploaded it.
        BitmapUtil.recycleBitmap(localBitmap);
        return outputSurfaceArray;
    }

    /**
     * Rotates the local bitmap according to its source and rotation.
     */
    public void awaitNewImage(int i) {

        // Turns the source rotation into the angle passed to adjustPhotoRotation. Back camera:
        // |rotation - 270|, e.g. 90 gives 180. Front camera: the back camera's angle turned the
        // other way, e.g. 90 gives -180. Local file: the file's own rotation, e.g. 180 gives 180.
        int rotate = 0;
        switch (pictureFrom) {
            default:
            case PICTURE_FROM_BACKCAMERA:
                rotate = Math.abs(rotation - 270);
                break;
            case PICTURE_FROM_FRONTCAMERA:
                rotate = -1 * (270 - rotation) % 360;
                break;
            case PICTURE_FROM_LOCALFILE:
                // A negative rotation is brought into range first, so -90 gives 270.
                rotate = Math.abs(rotation + 360) % 360;
                if (rotation == 270) {
                    rotate = 270;
                }
                break;
        }

        localBitmap = BitmapUtil.adjustPhotoRotation(localBitmap, rotate);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the external storage root, named by the current
     * millisecond time. Any file already at that name is deleted first. The stream is closed in
     * finally, and an IOException is only printed.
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
}
