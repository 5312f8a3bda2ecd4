/*
 * Holds the camera-neutral part of the capture pipeline: orientation, data type, the capture
 * listener, the enums and callback interface shared with concrete controllers, and the size
 * selection they run on camera-reported sizes. Subclasses implement the abstract camera operations
 * and call pickCaptureSize once per opened camera, which fills mPreviewSize and mPictureSize from
 * the sorted, size-capped lists. The exposure-state, AE/AF/AWB lock and recording hooks here do
 * nothing unless a subclass overrides them.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import com.lanredor.academy.onetake.bean.CameraSize;
import com.lanredor.academy.onetake.support.utils.CheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class CameraController {

    public static final float RECT_COEFFICIENT = 1.0f;

    protected int sOrientation;
    protected CameraView2.CaptureListener sCaptureListener;
    protected int mDataType = 0;
    protected int sCurrentZoom = 1;

    public CameraSize mPreviewSize;
    public CameraSize mPictureSize;


    /**
     * Always returns a CameraController1 built from the given handler and callbacks, so this
     * factory never produces the CameraController2 below.
     */
    public static CameraController create(Handler handler, CameraCallbacks callbacks) {
        return new CameraController1(handler, callbacks);
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    public void setCurrentOrientation(int orientation) {
        sOrientation = orientation;
    }

    /**
     * Only 0 maps to FRONT; any other value, including negatives, maps to BACK.
     */
    public static CameraName intToCameraName(int camera) {
        return camera == 0 ? CameraName.FRONT : CameraName.BACK;
    }

    public static CameraName nextCameraName(CameraName cameraName) {
        return cameraName == CameraName.FRONT ? CameraName.BACK : CameraName.FRONT;
    }

    public abstract void takeSinglePicture();

    public abstract void setFlashMode(FlashMode flashMode);


    public abstract int[] getExposureRange();

    public abstract void setExposure(int exposure);

    public void setExposureState(boolean state) {

    }

    public boolean getExposureState() {
        return false;
    }

    public abstract boolean isExposureLocked();


    public abstract void setFocusPoint(float x, float y, int exposureSize, int viewWidth, int viewHeight, int previewWidth, int previewHeight);


    public abstract boolean haveFocusPoint();


    //锁定焦点白平衡曝光
    public void lockAFAEAWB(){}

    public abstract void lockExposure();

    public abstract void unlockExposure();

    /**
     * 设置变焦倍数
     *
     * @param percent 当前缩放百分比
     */
    public abstract void setZoomByRatio(int percent);


    public abstract List<Integer> getCameraZoomRatio();

    public abstract void resume();

    public abstract void pause();

    public abstract void releaseCamera();

    /**
     * start capture
     * The "initCamera" function contains the camera initialization process
     *
     * @param cameraName   which camera use , front or back
     * @param captureModel which model capture
     */
    public abstract void initCamera(CameraName cameraName, int captureModel);


    public void setCaptureListener(CameraView2.CaptureListener captureListener) {
        sCaptureListener = captureListener;
    }

    public abstract int getVideoOrientation();



    public enum FlashMode {
        OFF, ON, TORCH
    }

    public enum CameraName {
        FRONT, BACK
    }


    private interface Predicate<T> {
        boolean test(T t);
    }

    public void startRecordThread(String videoFrameSavePath, boolean isFlip, int facing, int h264BitRate) {

    }

    public void stopRecordSave() {

    }


    public interface CameraCallbacks {
        /**
         * In CameraController2, pw/ph carry the preview texture size, sw/sh the still texture
         * size, rotation the sensor orientation, and the flag is true only for a front-facing
         * lens.
         */
        void onCameraOpened(CameraName camera, int pw, int ph, int sw, int sh, int rotation, boolean isFlipHorizontal);

        void onCameraClosed();

        void onCameraFailed(String message);

        void onStillPicture(OESTexture sp);

        void onPreviewPicture(OESTexture pp);

        void startRecordingVideo();

        void recordSuccess();

        void onBitmapPicture(Bitmap rotate);

        void noVideoCouldStop();
    }


    public abstract Rect calculateTapArea(float x, float y, int left, int top, int width, int height);

    /**
     * Example: clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0; if min > max, a value above
     * max returns max because that test runs first.
     */
    public int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }

    /**
     * Returns a new list holding the matching elements in their original order; the input list is
     * left unchanged.
     */
    static <T> ArrayList<T> filter(List<T> list, Predicate<T> predicate) {
        ArrayList<T> result = new ArrayList<T>();
        for (T t : list)
            if (predicate.test(t)) result.add(t);
        return result;
    }


    /**
     * Chooses the still size and the preview size for a capture model; both input lists are sorted
     * in place with CameraSize's own ordering, so callers see them reordered.
     */
    void pickCaptureSize(int cameraDisplayModel, List<CameraSize> previewCameraSizeList, List<CameraSize> pictureCameraSizeList) {

        Collections.sort(previewCameraSizeList);
        Collections.sort(pictureCameraSizeList);

        // Sizes with either side above this limit are dropped from both lists before any choice is
        // made.
        final int maxSupportSize = CheckUtil.getSupportMaxPictureSize();

        Predicate<CameraSize> filter =
                new Predicate<CameraSize>() {
                    @Override
                    public boolean test(CameraSize s) {
                        return s.width <= maxSupportSize && s.height <= maxSupportSize;
                    }
                };


        List<CameraSize> supportMaxSize = filter(previewCameraSizeList, filter);
        List<CameraSize> pictureSupportList = filter(pictureCameraSizeList, filter);

        // The first remaining picture size in sorted order becomes the still size; if no picture
        // size passes the cap, get(0) throws IndexOutOfBoundsException.
        mPictureSize = pictureSupportList.get(0);

        int maxPixels = 2280960; //1920*1188
        float targetRatio = 16.0f / 9.0f;
        // Model 3 aims at 4:3 under a smaller pixel cap; models 4 and 5 follow the still size's
        // ratio and drop to a smaller cap unless that ratio is above 1.7; every other model keeps
        // 16:9 with the default cap.
        switch (cameraDisplayModel) {
            case 3:
                maxPixels = 1088640;
                targetRatio = 4.0f / 3.0f;
                break;
            case 4:
            case 5:
                targetRatio = mPictureSize.ratio;
                if (!(targetRatio > 1.7f)) {
                    maxPixels = 1710720;
                }
                break;
            default:
                break;
        }

        // Takes the first preview size, in sorted order, within the pixel cap and within 0.1 of
        // the target ratio: for a 16:9 target (about 1.778) a ratio of 1.70 passes (gap 0.078) and
        // 1.6 fails. With no match the first capped size is kept, and an empty capped preview list
        // throws here.
        CameraSize previewSize = supportMaxSize.get(0);
        for (CameraSize size : supportMaxSize) {
            if (size.pixes <= maxPixels && Math.abs(targetRatio - size.ratio) <= 0.1) {
                previewSize = size;
                break;
            }
        }

        mPreviewSize = previewSize;

        // Data type 2 makes the still output use the chosen preview size, replacing the still size
        // picked above.
        if (mDataType == 2) {
            mPictureSize = mPreviewSize;
        }

    }


}
