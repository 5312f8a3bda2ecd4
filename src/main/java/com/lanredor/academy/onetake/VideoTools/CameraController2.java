/*
 * Runs one camera through the camera2 API and feeds its frames to two OESTexture outputs.
 * initCamera releases any previous camera and opens a new one; onOpened sizes and creates the
 * preview and still textures and a capture session; onConfigured builds a preview and a still
 * request builder, reports sizes to CameraCallbacks and starts a repeating preview request. Each
 * setting method edits mRequestBuilder (and sometimes mStillRequestBuilder) and then calls
 * restartCapture to reissue the repeating request, so those methods need onConfigured to have run
 * first. Frames arriving on either texture are forwarded to the callbacks, and completed still
 * captures are turned into EXIF data.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.CameraEXIFBean;
import com.lanredor.academy.onetake.bean.CameraSize;
import com.lanredor.academy.onetake.bean.imageproperty.ImagePropertyBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint({"NewApi", "NewApi", "NewApi", "NewApi"})
public class CameraController2 extends CameraController {

    private static final String TAG = "CameraController2";
    // Receives open, close and frame notifications; releaseCamera calls it without a null check,
    // so the constructor must supply it.
    CameraController.CameraCallbacks mCallbacks = null;
    private String mCameraId;
    // Passed to openCamera and to every capture call, so device and capture callbacks run on this
    // handler's thread; the session state callback is registered with no handler.
    private Handler mHandler;
    private CameraCaptureSession mCaptureSession;
    private CameraController.CameraName mActiveCamera = CameraController.CameraName.BACK;
    private CameraDevice mCameraDevice;
    private CaptureRequest.Builder mRequestBuilder;
    private CaptureRequest.Builder mStillRequestBuilder;
    private CameraCharacteristics mCameraCharacteristics;
    private CameraController.FlashMode mFlashMode = CameraController.FlashMode.OFF;

    private boolean mHaveFocusPoint = false;
    private boolean mExposureLocked = false;
    private int mCaptureModel = 0;


    // Both textures are created in createCameraPreviewSession at the chosen sizes and destroyed in
    // releaseCamera; the preview one is the target of mRequestBuilder, the still one of
    // mStillRequestBuilder.
    OESTexture mPreviewSurface;
    OESTexture mStillSurface;

    CameraController2(Handler handler, CameraController.CameraCallbacks cb) {
        mHandler = handler;
        mCallbacks = cb;
    }

    // Fires on each new preview frame and passes the preview texture object to the callbacks.
    SurfaceTexture.OnFrameAvailableListener mPreviewFrameAvailable = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            mCallbacks.onPreviewPicture(mPreviewSurface);
        }
    };
    SurfaceTexture.OnFrameAvailableListener mStillFrameAvailable = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            mCallbacks.onStillPicture(mStillSurface);
        }
    };

    // Because releaseCamera runs first, a second call (for example when switching cameras) tears
    // down the old session, device and textures and fires onCameraClosed before the next camera is
    // opened.
    @Override
    public void initCamera(CameraName cameraName, int captureModel) {
        releaseCamera();
        mCaptureModel = captureModel;
        CameraManager mCameraManager = (CameraManager) App.getContext().getSystemService(Context.CAMERA_SERVICE);
        mActiveCamera = cameraName;

        // Access and permission errors are only printed; the open result arrives later through
        // mCameraDeviceStateCallback on mHandler.
        try {
            String[] cameraIdList = mCameraManager.getCameraIdList();
            // The id is picked by enum position, so FRONT uses the first listed id and BACK the
            // second; a device listing one id makes BACK throw ArrayIndexOutOfBoundsException,
            // which neither catch handles.
            mCameraId = cameraIdList[cameraName.ordinal()];
            mCameraCharacteristics = mCameraManager.getCameraCharacteristics(mCameraId);
            mCameraManager.openCamera(mCameraId, mCameraDeviceStateCallback, mHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // Closes the session before the device and both before the textures they write into, nulling
    // each field so a repeated call is harmless; onCameraClosed fires even when nothing was open.
    @Override
    public void releaseCamera() {
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mPreviewSurface != null) {
            mPreviewSurface.destroy();
            mPreviewSurface = null;
        }
        if (mStillSurface != null) {
            mStillSurface.destroy();
            mStillSurface = null;
        }
        mCallbacks.onCameraClosed();
    }

    // Opening is asynchronous: only onOpened continues the setup, while disconnect or error close
    // the device and clear the field, leaving the session and textures for releaseCamera.
    final CameraDevice.StateCallback mCameraDeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            mCameraDevice = cameraDevice;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            cameraDevice.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int i) {
            Log.e(TAG, String.format("CAMERA ERROR:%d", i));
            cameraDevice.close();
            mCameraDevice = null;
        }
    };

    final CameraCaptureSession.StateCallback mCameraSessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession cameraCaptureSession) {
            try {
                mCaptureSession = cameraCaptureSession;
                // The still builder targets only the still texture and the preview builder only
                // the preview texture, so repeating preview requests never write into the still
                // texture.
                mStillRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                mStillRequestBuilder.addTarget(mStillSurface.getSurface());
                mRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                mRequestBuilder.addTarget(mPreviewSurface.getSurface());
                // With percent 0 the crop is the whole active array; when the sensor allows any
                // digital zoom this sets that crop and already starts a repeating request, which
                // restartCapture below replaces once AWB, AE and AF are set.
                setZoomByRatio(0);
                mRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
                mRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                mRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                mRequestBuilder.setTag("OPEN_CAMERA");

                // Sizes come from the textures, rotation from SENSOR_ORIENTATION, and the last
                // argument is true only when the lens faces front.
                mCallbacks.onCameraOpened(
                        mActiveCamera,
                        mPreviewSurface.mWidth,
                        mPreviewSurface.mHeight,
                        mStillSurface.mWidth,
                        mStillSurface.mHeight,
                        mCameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION),
                        mCameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT);

                restartCapture();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
            Log.e(TAG, String.format("CAMERA CONFIGURE FAILED"));
        }
    };

    // Preview results are only logged: the autofocus state of each frame, or NULL when the result
    // lacks it.
    final CameraCaptureSession.CaptureCallback mCameraSessionPreviewCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureResult captureResult) {
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
            Integer integer = totalCaptureResult.get(CaptureResult.CONTROL_AF_STATE);
            if (integer != null) {
                LogUtil.d("cameraLockState", "" + integer);
            } else {
                LogUtil.d("cameraLockState", "NULL");
            }
        }
    };

    final CameraCaptureSession.CaptureCallback mCameraSessionStillCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureResult captureResult) {
        }

        // Each completed still capture overwrites the shared ImagePropertyBean data: flash counts
        // as on for ON and TORCH, pixelXDimension takes the picture height and pixelYDimension the
        // width, then every non-null result key is stored by name with its string form.
        @Override
        public void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
            CameraEXIFBean cameraEXIFBean = new CameraEXIFBean();
            cameraEXIFBean.flashIsOn = mFlashMode != FlashMode.OFF;
            cameraEXIFBean.maxApertureAndFNumber = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
            cameraEXIFBean.pixelXDimension = mPictureSize.height;
            cameraEXIFBean.pixelYDimension = mPictureSize.width;
            ImagePropertyBean.getInstance().setNormalEXIFinfo(cameraEXIFBean);

            List<CaptureResult.Key<?>> keys = totalCaptureResult.getKeys();
            for (CaptureResult.Key<?> key : keys) {
                Object result = totalCaptureResult.get(key);
                if (result != null) {
                    LogUtil.a(key.getName() + " : " + result.toString());
                    ImagePropertyBean.getInstance().setCameraInfoToEXIFmap(key, result.toString());
                }
            }
        }
    };

    // Needs mCameraDevice from onOpened; sizes are picked first so both textures are created at
    // the chosen sizes, and the session is built over exactly those two surfaces. A
    // CameraAccessException is only logged and no session follows.
    private void createCameraPreviewSession() {
        try {
            pickCaptureSize();
            mPreviewSurface = new OESTexture(mPreviewSize.width, mPreviewSize.height, mPreviewFrameAvailable);
            mStillSurface = new OESTexture(mPictureSize.width, mPictureSize.height, mStillFrameAvailable);
            mCameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface.getSurface(), mStillSurface.getSurface()), mCameraSessionStateCallback, null);
        } catch (CameraAccessException e) {
            Log.e("mr", "createCameraPreviewSession");
        }
    }

    // Both lists get separate CameraSize objects for the same SurfaceTexture output sizes, since
    // the base method sorts and filters each list on its own; mCaptureModel selects the size
    // rules.
    void pickCaptureSize() {
        StreamConfigurationMap map = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map.getOutputSizes(SurfaceTexture.class);

        List<CameraSize> previewCameraSizeList = new ArrayList<>();
        List<CameraSize> pictureCameraSizeList = new ArrayList<>();

        for (Size s : sizes) {
            previewCameraSizeList.add(new CameraSize(s.getWidth(), s.getHeight()));
            pictureCameraSizeList.add(new CameraSize(s.getWidth(), s.getHeight()));
        }

        pickCaptureSize(mCaptureModel, previewCameraSizeList, pictureCameraSizeList);
    }

    // mRequestBuilder must exist, because the request is built before the session check; with no
    // session the call returns without starting anything. setRepeatingRequest replaces any earlier
    // repeating request, which is how every setter applies its change.
    void restartCapture() {
        try {
            CaptureRequest request = mRequestBuilder.build();
            if (mCaptureSession == null)
                return;
            mCaptureSession.setRepeatingRequest(request, mCameraSessionPreviewCaptureCallback, mHandler);
        } catch (CameraAccessException e) {
            Log.e("mr", "createCaptureSession");
        }
    }

    // True when the camera accepts at least one AF metering region; setFocusPoint sets AF regions
    // only then, and the AE check below works the same way for AE regions.
    private boolean isMeteringAreaAFSupported() {
        return mCameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1;
    }

    private boolean isMeteringAreaAESupported() {
        return mCameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) >= 1;
    }


    // Every mode keeps AE on without auto-flash; the preview uses the torch only for TORCH, while
    // the still request uses SINGLE for ON and TORCH for TORCH. Only the preview is restarted, so
    // still settings take effect at the next takeSinglePicture.
    @Override
    public void setFlashMode(FlashMode flashMode) {
        switch (flashMode) {
            case OFF:
                mRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                mRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                mStillRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                restartCapture();
                break;
            case ON:
                mRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                mRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                mStillRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                restartCapture();

                break;
            case TORCH:
                mRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                mRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                mStillRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                restartCapture();

                break;
        }
    }

    // Returns {lower, upper} of the AE compensation range in compensation steps; setExposure
    // expects a value inside it.
    @Override
    public int[] getExposureRange() {
        Range<Integer> exposureCompensationRange = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        return new int[]{exposureCompensationRange.getLower(), exposureCompensationRange.getUpper()};
    }

    @Override
    public void setExposure(int exposure) {
        // The compensation index goes into the repeating preview request only, not into the still
        // builder.
        mRequestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposure);
        restartCapture();
    }


    @Override
    public boolean isExposureLocked() {
        return mExposureLocked;
    }


    //lock off AF
    public void lockExposure2() {
        // Locks AE and AWB and switches AF off, unlike lockExposure, which keeps the current AF
        // mode; the flag is set after the request is reissued.
        mRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, true);
        mRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, true);
        mRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        mRequestBuilder.setTag("LOCK_EXPOSURE");
        restartCapture();
        mExposureLocked = true;
    }

    //lock on AF
    @Override
    public void lockExposure() {
        // Locks AE and AWB while leaving the AF mode as it is; takeSinglePicture calls this before
        // every still capture.
        mRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, true);
        mRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, true);
        mRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
        mRequestBuilder.setTag("LOCK_EXPOSURE");
        restartCapture();
        mExposureLocked = true;
    }

    @Override
    public void unlockExposure() {
        // Releases both locks and returns AF to continuous video, the mode set in onConfigured.
        mRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
        mRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, false);
        mRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        restartCapture();
        mExposureLocked = false;
    }

    @Override
    public void resume() {
        // Skips when setup has not yet built the preview request; otherwise reissues the repeating
        // preview, for example after pause.
        if (mRequestBuilder != null) {
            restartCapture();
        }
    }

    // Does nothing when no session has been configured yet or the device has been closed.
    @Override
    public void pause() {
        if (mCaptureSession == null) {
            return;
        }
        try {
            // abortCaptures discards queued and in-flight captures; a closed session throws
            // IllegalStateException, which is printed instead of propagating.
            mCaptureSession.abortCaptures();
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // Wraps the array as a read-only List view without copying it, so later writes to the array
    // show through; set and add throw UnsupportedOperationException from AbstractList.
    public List<Integer> asList(final int[] intArray) {
        return new AbstractList<Integer>() {
            public Integer get(int i) {
                return intArray[i];
            }
            public int size() {
                return intArray.length;
            }
        };
    }


    @Override
    public boolean haveFocusPoint() {
        return mHaveFocusPoint;
    }

    // Does nothing in this controller; focusing is done by the two-int overload.
    @Override
    public void setFocusPoint(float x, float y, int exposureSize, int viewWidth, int viewHeight, int previewWidth, int previewHeight) {

    }

    // Sets the flag, sends one capture with AF off, then one capture carrying the AF and AE
    // regions, AUTO control, and the AF start and AE precapture triggers. The trigger values stay
    // in mRequestBuilder, so later restartCapture calls carry them until cancelAutoFocus or
    // lockExposure sets AF_TRIGGER again.
    public void setFocusPoint(int x, int y) {
        if (mRequestBuilder == null) {
            return;
        }
        mHaveFocusPoint = true;
        Rect area = new Rect();
        try {

            mRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            // Errors from the session or from build(), runtime ones included, are caught below and
            // only printed.
            mCaptureSession.capture(mRequestBuilder.build(), mCameraSessionPreviewCaptureCallback, mHandler);

            LogUtil.d(String.format("Rect width : %s, height : %s, left : %s, top : %s , right : %s, bottom : %s",
                    area.width(), area.height(), area.left, area.top, area.right, area.bottom));

            if (isMeteringAreaAFSupported()) {
                // 1000 is the highest weight MeteringRectangle allows; each region type is set
                // only when the camera reports support for it.
                mRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{new MeteringRectangle(area, 1000)});
            }
            if (isMeteringAreaAESupported()) {
                mRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{new MeteringRectangle(area, 1000)});
            }


            mRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            mRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            mRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            mRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            mRequestBuilder.setTag("FOCUS_TAG");
            mCaptureSession.capture(mRequestBuilder.build(), mCameraSessionPreviewCaptureCallback, mHandler);
        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }


    }

    public void setWhiteBalance(int mode) {
        // The AWB lock is released first so the new mode can take effect; mode should be one of
        // the values from getSupportedWhiteBalance.
        mRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, false);
        mRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, mode);
        restartCapture();
    }


    public List<Integer> getSupportedWhiteBalance() {
        // Returns the camera's available AWB modes as a live List<Integer> through asList.
        return asList(mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES));
    }


    public void cancelAutoFocus() {
        // The cancel trigger goes into the repeating preview request, so it is sent with every
        // repeat until AF_TRIGGER is set again.
        mRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
        restartCapture();
    }


    // Locks AE and AWB on the preview first, then sends one still request with continuous-picture
    // AF to the still texture; the frame arrives through mStillFrameAvailable and the metadata
    // through mCameraSessionStillCaptureCallback, and exposure stays locked until unlockExposure.
    @Override
    public void takeSinglePicture() {
        try {
            lockExposure();
            mStillRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            mCaptureSession.capture(mStillRequestBuilder.build(), mCameraSessionStillCaptureCallback, mHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }


    }


    /**
     * 数码变焦
     *
     * @param percent 当前缩放百分比
     */
    @Override
    public void setZoomByRatio(int percent) {
        // selectWidth and selectHeight form the crop at maximum digital zoom; percent moves the
        // crop linearly from the full active array at 0 to that size at 100, trimming both sides
        // equally.
        float maxzoom = (mCameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)) * 1.0f;
        Rect mSensorSize = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        int selectWidth = (int) Math.floor(mSensorSize.width() * 1.0f / maxzoom);
        int selectHeight = (int) Math.floor(mSensorSize.height() * 1.0f / maxzoom);

        int sensorOffsetX = mSensorSize.width() - selectWidth;
        int sensorOffsetY = mSensorSize.height() - selectHeight;

        // Example: a 4000x3000 array with max zoom 4 gives a 1000x750 limit; percent 50 gives
        // offsets 750 and 562, aligned to 748 and 560, so the crop is (748, 560, 3252, 2440),
        // 2504x1880.
        int offsetX = (int) (sensorOffsetX / 100.0f * percent) / 2;
        int offsetY = (int) (sensorOffsetY / 100.0f * percent) / 2;

        //偏移量向下对齐到 4 的倍数
        offsetX = offsetX - (offsetX & 0x3);
        offsetY = offsetY - (offsetY & 0x3);

        Rect crop_region = new Rect(offsetX, offsetY, mSensorSize.width() - offsetX, mSensorSize.height() - offsetY);

        //如果宽高不大于最大变焦时的宽高，则不处理
        if (crop_region.width() <= selectWidth && crop_region.height() <= selectHeight) {
            return;
        }
        mRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, crop_region);
        restartCapture();

    }


    // Always returns null here; tap areas are not computed by this controller.
    @Override
    public Rect calculateTapArea(float x, float y, int left, int top, int width, int height) {
        return null;
    }

    // Always returns null here.
    @Override
    public List<Integer> getCameraZoomRatio() {
        return null;
    }

    // Always returns 0 here.
    @Override
    public int getVideoOrientation() {
        return 0;
    }
}
