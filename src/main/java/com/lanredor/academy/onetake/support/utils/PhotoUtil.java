/*
 * Writes a bitmap to a file path, and can first stamp a watermark on it (plus a play icon for
 * video stills). The two listener-based methods check the activity, the storage-write permission
 * and the bitmap on the caller's thread. They then do the drawing and writing as a priority-9 task
 * on PriorityThreadPoolManager and report through SavePhotoListener from that task. Both draw on
 * an ARGB_8888 copy, so the caller keeps ownership of the bitmap passed in.
 * saveFileToLocalWithFilter2 instead runs on the calling thread, writes a JPEG, and recycles the
 * input bitmap and clears shared BitmapModel and ImagePropertyBean state when it finishes.
 */
package com.lanredor.academy.onetake.support.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.imageproperty.ImagePropertyBean;
import com.lanredor.academy.onetake.model.BitmapModel;
import com.lanredor.academy.onetake.support.global.Constants;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;

import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {

    /**
     * Returns without calling the listener when the activity is null, when write permission is
     * missing, or when the bitmap is null. For missing permission it only starts a permission
     * request with Constants.REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_CODE, so the caller must
     * start the save again after the grant. Success or an IOException is reported to the listener
     * from the pool thread, not the UI thread.
     */
    public static void savePhotoToLocal(final Activity mActivity, final Bitmap bitmap, final String capturePath, final boolean isNeedAddWaterWarket, final boolean isSaveToLocal, final SavePhotoListener savePhotoListener){
        if (mActivity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constants.REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_CODE);
            return;
        }
        if(bitmap == null){
            return;
        }
        PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
            @Override
            public void run() {
                Bitmap bitmapWithPic = null;
                if(isNeedAddWaterWarket){
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    int screenSize = (w>h)?w:h;
                    // Watermark height is GIFUtil.addPicHeightProportion times the longer side, so
                    // it comes out the same in portrait and landscape. The width below keeps the
                    // watermark image's aspect ratio: a 200x50 resource with a computed height of
                    // 60 becomes 240x60.
                    float addPicHeightForCamera = GIFUtil.addPicHeightProportion * screenSize;
                    Bitmap mAddPicBitmap = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.watermark_cn);
                    int scale = mAddPicBitmap.getHeight();
                    float proportion = 1.0f * mAddPicBitmap.getWidth() / scale;
                    Bitmap resultBitmap = Bitmap.createScaledBitmap(mAddPicBitmap, (int) (addPicHeightForCamera * proportion), (int) (addPicHeightForCamera), false);
                    // Draws onto a mutable ARGB_8888 copy so the caller's bitmap is left
                    // untouched; the scaled watermark is not needed after this and is recycled.
                    bitmapWithPic = GIFUtil.getBitmapWithAddPic(bitmap.copy(Bitmap.Config.ARGB_8888, true),resultBitmap);
                    BitmapUtil.recycleBitmap(resultBitmap);
                }else{
                    bitmapWithPic = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                try {
                    // onSaveFinished fires before the media scan is requested, and the scan, which
                    // lets gallery apps index the file, only happens when isSaveToLocal is true.
                    BitmapUtil.saveBitmapToLocal(bitmapWithPic, capturePath);
                    if(savePhotoListener != null){
                        savePhotoListener.onSaveFinished(capturePath);
                    }
                    if (isSaveToLocal) MediaScannerConnection.scanFile(App.getContext(), new String[]{capturePath}, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    if(savePhotoListener != null){
                        savePhotoListener.onSaveFailed(capturePath);
                    }
                } finally {
                    // Recycles only the copy made above; the bitmap passed in stays owned by the
                    // caller.
                    BitmapUtil.recycleBitmap(bitmapWithPic);
                }
            }
        });
    }
    /**
     * Same flow as savePhotoToLocal, except each early exit (null activity, missing permission,
     * null bitmap) also calls onSaveFailed, on the caller's thread, so the listener hears back
     * even when no task is scheduled.
     */
    public static void saveVideoPhotoToLocal(final Activity mActivity, final Bitmap bitmap, final String capturePath, final boolean isNeedAddWaterWarket, final boolean isSaveToLocal, final SavePhotoListener savePhotoListener){
        if (mActivity == null) {
            if(savePhotoListener != null){
                savePhotoListener.onSaveFailed(capturePath);
            }
            return;
        }
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constants.REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_CODE);
            if(savePhotoListener != null){
                savePhotoListener.onSaveFailed(capturePath);
            }
            return;
        }
        if(bitmap == null){
            if(savePhotoListener != null){
                savePhotoListener.onSaveFailed(capturePath);
            }
            return;
        }
        PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
            @Override
            public void run() {
                Bitmap bitmapWithPic = null;
                if(isNeedAddWaterWarket){
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // The play icon is sized from the shorter side and is square, with both width
                    // and height set to GIFUtil.videoBtnProportion times that side; the watermark
                    // still scales from the longer side.
                    int screenSize2 = (w<h)?w:h;
                    int screenSize = (w>h)?w:h;
                    float addPicHeightForCamera = GIFUtil.addPicHeightProportion * screenSize;
                    Bitmap mAddPicBitmap = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.watermark_cn);
                    int scale = mAddPicBitmap.getHeight();
                    float proportion = 1.0f * mAddPicBitmap.getWidth() / scale;
                    Bitmap resultBitmap = Bitmap.createScaledBitmap(mAddPicBitmap, (int) (addPicHeightForCamera * proportion), (int) (addPicHeightForCamera), false);
                    Bitmap mVideoBtnBitmap = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.icon_50_video_play);
                    float widthForCamera = screenSize2 * GIFUtil.videoBtnProportion;
                    float heightForCamera = screenSize2 * GIFUtil.videoBtnProportion;
                    Bitmap resultBitmap1 = Bitmap.createScaledBitmap(mVideoBtnBitmap, (int) widthForCamera, (int) heightForCamera, false);
                    bitmapWithPic = GIFUtil.getBitmapWithAddPicAndVideoBtn(bitmap.copy(Bitmap.Config.ARGB_8888, true),resultBitmap, resultBitmap1);
                    BitmapUtil.recycleBitmap(resultBitmap);
                    BitmapUtil.recycleBitmap(resultBitmap1);
                }else{
                    bitmapWithPic = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                try {
                    BitmapUtil.saveBitmapToLocal(bitmapWithPic, capturePath);
                    if(savePhotoListener != null){
                        savePhotoListener.onSaveFinished(capturePath);
                    }
                    if (isSaveToLocal) MediaScannerConnection.scanFile(App.getContext(), new String[]{capturePath}, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    if(savePhotoListener != null){
                        savePhotoListener.onSaveFailed(capturePath);
                    }
                } finally {
                    BitmapUtil.recycleBitmap(bitmapWithPic);
                }
            }
        });
    }
    /**
     * Runs synchronously on the calling thread and takes ownership of mBitmap. It recycles mBitmap
     * in every outcome, together with the watermarked result, the filter bitmap held by
     * BitmapModel and the maps in ImagePropertyBean. Nothing reports success or failure to the
     * caller; IOException and OutOfMemoryError are only logged.
     */
    public static void saveFileToLocalWithFilter2(Activity mActivity, Bitmap mBitmap, String capturePath , boolean isNeedAddWaterWarket){
        Bitmap bitmapWithPic = null;
        // Cleanup in finally also runs on the early returns
        try {
            if (mActivity == null) {
                return;
            }
            if (ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Constants.REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_CODE);
                return;
            }
            if(mBitmap == null){
                return;
            }
            Bitmap resultBitmap;
            if(isNeedAddWaterWarket){
                int w = mBitmap.getWidth();
                int h = mBitmap.getHeight();
                int screenSize = (w>h)?w:h;
                float addPicHeightForCamera = GIFUtil.addPicHeightProportion * screenSize;
                Bitmap mAddPicBitmap = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.watermark_cn);
                int scale = mAddPicBitmap.getHeight();
                float proportion = 1.0f * mAddPicBitmap.getWidth() / scale;
                resultBitmap = Bitmap.createScaledBitmap(mAddPicBitmap, (int) (addPicHeightForCamera * proportion), (int) (addPicHeightForCamera), false);
                bitmapWithPic = GIFUtil.getBitmapWithAddPic(mBitmap,resultBitmap);
            }else{
                // Without a watermark the input itself is written, so bitmapWithPic and mBitmap
                // are the same object during the cleanup below.
                bitmapWithPic = mBitmap;
            }
            if(bitmapWithPic != null) {
                // Written as JPEG at quality 75 whatever the path's extension. EXIF data is then
                // reset on the written file, and the media scanner is asked to index it here
                // without any flag, unlike the listener-based methods.
                bitmapWithPic.compress(Bitmap.CompressFormat.JPEG, 75, new FileOutputStream(capturePath));
                ImagePropertyBean.getInstance().resetPictureExifInfo(capturePath);
                MediaScannerConnection.scanFile(App.getContext(), new String[]{capturePath}, null, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }finally {
            ImagePropertyBean.getInstance().clearAllMap();
            BitmapModel.getInstance().recyclerFilterLocalBitmap();
            BitmapUtil.recycleBitmap(bitmapWithPic);
            BitmapUtil.recycleBitmap(mBitmap);
            System.gc();
        }
    }
    /**
     * Both callbacks carry the capturePath given to the save call, so one listener can tell
     * several saves apart.
     */
    public interface SavePhotoListener{
        void onSaveFinished(String capturePath);
        void onSaveFailed(String capturePath);
    }
}
