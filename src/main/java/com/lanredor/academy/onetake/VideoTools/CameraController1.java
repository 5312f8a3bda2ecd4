/*
 * Drives the legacy android.hardware.Camera API behind the CameraController contract: it opens one
 * camera, picks preview and picture sizes, streams preview frames into an OESTexture, records
 * video through MediaRecorder, takes JPEG stills, and adjusts flash, focus, exposure, white
 * balance and zoom. initCamera must run first, because it fills mCamera, mCameraParameters and
 * profile, which recording and most adjustment methods read. A recording goes from
 * startRecordThread through prepareRecord, which unlocks the camera and configures a recorder, to
 * start. stopRecordSave (called directly or when the duration limit fires) stops it, and
 * releaseMediaRecorder locks the camera again. Results and state changes are reported through
 * CameraCallbacks.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.lanredor.academy.onetake.bean.CameraSize;
import com.lanredor.academy.onetake.bean.imageproperty.ImagePropertyBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.FilterViewUtils;
import com.lanredor.academy.onetake.support.utils.PermissionUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraController1 extends CameraController {
  private final static String TAG = "CameraController1";
  /**
   * Set true only by lockExposure and false by lockAFAEAWB and unlockExposure; isExposureLocked
   * reports it.
   */
  boolean mExposureLocked;
  /**
   * Preview target created in initCamera; its surface is also handed to MediaRecorder as the
   * preview display, and releaseCamera destroys and nulls it.
   */
  OESTexture mPreviewSurface;
  CameraCallbacks mCallbacks = null;
  Camera mCamera;
  /**
   * Cached parameters, re-read from the camera after each setParameters call so getters such as
   * getExposureRange see what the device accepted.
   */
  Camera.Parameters mCameraParameters;
  int mCaptureModel;
  Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
  /**
   * Static, so the last computed recording orientation is shared by all instances and kept between
   * recordings; it starts at 0 and is reused when prepareRecord is called with updateOrientation
   * false.
   */
  private static int mCurrentLongVideoOrientation;

  /**
   * Requested flash mode, remembered even when the device lacks it, and reapplied before a still
   * capture and after each autofocus.
   */
  FlashMode mFlashMode = FlashMode.OFF;
  private int cameraId;
  MediaRecorder mMediaRecorder;
  /**
   * Built in initCamera from the QUALITY_HIGH profile with its frame size replaced by the preview
   * size; prepareRecord reads it, so recording needs an opened camera.
   */
  CamcorderProfile profile;
  /**
   * True only between a successful MediaRecorder.start and the next stopRecordSave.
   */
  boolean isRecording = false;

  @Override
  public void pause() {

  }

  @Override
  public void resume() {

  }

  /**
   * Forwards every new preview frame to the callbacks, so mCallbacks must be non-null once the
   * preview starts.
   */
  SurfaceTexture.OnFrameAvailableListener mPreviewFrameAvailable = new SurfaceTexture.OnFrameAvailableListener() {
    public void onFrameAvailable(SurfaceTexture st) {
      mCallbacks.onPreviewPicture(mPreviewSurface);
    }
  };

  CameraController1(Handler mainHandler, CameraCallbacks callbacks) {
    mCallbacks = callbacks;
  }

  /**
   * Builds and prepares a MediaRecorder on the open camera and returns true when it is ready to
   * start, or false after releasing it. The setter order follows MediaRecorder's state machine:
   * sources, then output format, then size, rate and encoders, then output file, then prepare.
   * Moving a setter across these groups makes it throw and lands in the catch below.
   */
  private boolean prepareRecord(String file_path, boolean updateOrientation, int mCurrentIngOrientation, int duration) {
    long time = System.currentTimeMillis();
    try {
      mMediaRecorder = new MediaRecorder();

      mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
          LogUtil.d("mediarecorder",
              String.format("what : %s, extra : %s", what, extra));
          // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED is raised once the limit passed to
          // setMaxDuration is hit. Stopping runs on a new thread, so stop and release are not
          // called from inside the recorder's own info callback.
          if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            new Thread() {
              @Override
              public void run() {
                super.run();
                stopRecordSave();
              }
            }.start();
          }
        }
      });

      // The camera must be unlocked before setCamera so the recorder can take it;
      // releaseMediaRecorder locks it again on every failure path and after stopping.
      mCamera.unlock();
      mMediaRecorder.setCamera(mCamera);

      // Set sources
      if (PermissionUtil.verifyAudioPermission()) {
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
      }

      mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

      // Video encoder, output format and audio settings come from profile, but frame rate and
      // video bit rate are fixed here rather than taken from the profile.
      mMediaRecorder.setOutputFormat(profile.fileFormat);
      mMediaRecorder.setVideoFrameRate(30);

      mMediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);

      mMediaRecorder.setVideoEncodingBitRate(10590617);

      mMediaRecorder.setVideoEncoder(profile.videoCodec);
      mMediaRecorder.setPreviewDisplay(mPreviewSurface.getSurface());

      // Audio encoder settings are applied only when the audio source was set above and the
      // profile quality lies outside 1000 to 1007.
      if (PermissionUtil.verifyAudioPermission() && (profile.quality < 1000 || profile.quality > 1007)) {
        mMediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);
        mMediaRecorder.setAudioChannels(profile.audioChannels);
        mMediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
        mMediaRecorder.setAudioEncoder(profile.audioCodec);
      }


      // Duration is in milliseconds; reaching it triggers the info listener above, which stops and
      // saves the file.
      mMediaRecorder.setMaxDuration(duration);

      // Maps the device orientation to the rotation hint stored in the file. Camera 0: 0 or 180
      // gives 90, 90 gives 180, any other value (for example 270) gives 0. Any other camera id: 0
      // or 180 gives 270, anything else gives 0.
      if (updateOrientation) {
        //先检查哪个相机
        if (cameraId == 0) {
          if (mCurrentIngOrientation != 0 && mCurrentIngOrientation != 180) {
            if (mCurrentIngOrientation == 90) {
              mCurrentLongVideoOrientation = 180;
            } else {
              mCurrentLongVideoOrientation = 0;
            }
          } else {
            mCurrentLongVideoOrientation = 90;
          }
        } else if (mCurrentIngOrientation != 0 && mCurrentIngOrientation != 180) {
          mCurrentLongVideoOrientation = 0;
        } else {
          mCurrentLongVideoOrientation = 270;
        }
      }
      // When updateOrientation is false the value kept from the previous recording, or 0 at first,
      // is written.
      mMediaRecorder.setOrientationHint(mCurrentLongVideoOrientation);

      File file = new File(file_path);
      mMediaRecorder.setOutputFile(file.getPath());
    } catch (Exception e) {
      e.printStackTrace();

      // getMessage() may be null for some exceptions, so it is checked first. When the failure
      // comes from the camera reporting empty parameters, the camera is locked again here before
      // the recorder is released.
      if (e.getMessage() != null && e.getMessage().contains("getParameters failed (empty parameters)")) {
        mCamera.lock();
      }
      LogUtil.d("MediaRecorder", "Exception prepareRecord: " );
      // Releasing here leaves mMediaRecorder null and the camera locked, so startRecordThread only
      // calls start after this method returned true.
      releaseMediaRecorder();
      return false;
    }
    try {
      mMediaRecorder.prepare();
    } catch (IllegalStateException e) {
      LogUtil.d("MediaRecorder", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
      releaseMediaRecorder();
      return false;
    } catch (IOException e) {
      LogUtil.d("MediaRecorder", "IOException preparing MediaRecorder: " + e.getMessage());
      releaseMediaRecorder();
      return false;
    }
    LogUtil.d("PrepareLongVideo", String.format("prepare time = %s",
        (System.currentTimeMillis() - time)));
    return true;
  }

  @Override
  public void stopRecordSave() {
    Log.d("mediarecorder", "stopRecordSave");

    if (isRecording) {
      isRecording = false;

      try{
        // If stop throws, recordSuccess is not reported, but the finally block still releases the
        // recorder and relocks the camera.
        mMediaRecorder.stop();
        if (mCallbacks != null) {
          mCallbacks.recordSuccess();
        }
      }catch (RuntimeException e){
        LogUtil.d("Recorder", "RuntimeException: stop() is called immediately after start()");
      }finally {
        releaseMediaRecorder();
      }
    } else {
      if (mCallbacks != null) {
        mCallbacks.recordSuccess();
      }
    }

  }

  @Override
  public void startRecordThread(String filePath, boolean updateOrientation, int mCurrentInOrientation, int duration) {
    boolean isPrepared = prepareRecord(filePath, updateOrientation, mCurrentInOrientation, duration);
    if (isPrepared) {
      try {
        long time = System.currentTimeMillis();
        mMediaRecorder.start();
        LogUtil.d("PrepareLongVideo", String.format("start time = %s",
            (System.currentTimeMillis() - time)));
        if (mCallbacks != null) {
          mCallbacks.startRecordingVideo();
        }
        isRecording = true;
        LogUtil.d("Recorder", "Start Record");
      }catch (RuntimeException e) {
        releaseMediaRecorder();
        LogUtil.d("Recorder", "RuntimeException: start() is called immediately after stop()");
      }
    }
  }

  /**
   * Returns the camera to this process and frees the recorder. It can be called more than once,
   * since the recorder field is nulled and later calls only retry the lock.
   */
  private void releaseMediaRecorder(){
    try {
      if(mCamera != null) {
        // lock is wrapped because it can throw a RuntimeException; the recorder is still released
        // below when it does.
        mCamera.lock();           // lock camera for later use
      }
    }catch(RuntimeException e) {
      e.printStackTrace();
    }
    if (mMediaRecorder != null) {
      mMediaRecorder.setOnErrorListener(null);
      mMediaRecorder.setPreviewDisplay(null);
      // reset before release clears the configuration, and setting the field to null lets later
      // calls and prepareRecord start from a fresh recorder.
      mMediaRecorder.reset();      // clear recorder configuration
      mMediaRecorder.release();    // release the recorder object
      mMediaRecorder = null;
      LogUtil.d("Recorder", "release Recorder");
    }
  }

  @Override
  public void initCamera(CameraName name, int model) {
    releaseCamera();
    this.mCaptureModel = model;
    try {
      cameraId = name.ordinal();
      mCamera = Camera.open(cameraId);
      Camera.getCameraInfo(cameraId, mCameraInfo);
      mCameraParameters = mCamera.getParameters();

      //决定录像尺寸
      pickCaptureSize();

      profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
      profile.videoFrameWidth = mPreviewSize.width;
      profile.videoFrameHeight = mPreviewSize.height;

      mCameraParameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);

      // Picture size is applied only when mDataType is not a video model; mPictureSize is still
      // passed to onCameraOpened either way.
      if (!FilterViewUtils.isVideoModel(mDataType)) {
        mCameraParameters.setPictureSize(mPictureSize.width, mPictureSize.height);
      }

      mPreviewSurface = new OESTexture(mPreviewSize.width, mPreviewSize.height, mPreviewFrameAvailable);
      mCamera.setPreviewTexture(mPreviewSurface.getSurfaceTexture());

      mCamera.setDisplayOrientation(0);
      mCamera.setParameters(mCameraParameters);

      mCallbacks.onCameraOpened(name, mPreviewSize.width, mPreviewSize.height, mPictureSize.width, mPictureSize.height,
          mCameraInfo.orientation, (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT));

      mCamera.startPreview();
    } catch (RuntimeException e) {
      String errorMessage = e.getMessage();
      if (mPreviewSize != null && mPictureSize != null) {
        LogUtil.e("CameraOpenFail", String.format("fail message : %s, preW = %s, preH = %s, picW = %s, picH = %s",
            errorMessage, mPreviewSize.width, mPreviewSize.height,
            mPictureSize.width, mPictureSize.height));
      }

      // RuntimeExceptions whose message contains "connect to camera" are logged but not reported;
      // all others, including those with a null message, reach onCameraFailed.
      if (errorMessage == null || !errorMessage.contains("connect to camera")) {
        mCallbacks.onCameraFailed(e.getMessage());
      }
    } catch (IOException e) {
      LogUtil.e("Camera open fail 2 !", e.getMessage());
      mCallbacks.onCameraFailed(e.getMessage());
    }
  }

  @Override
  public void releaseCamera() {
    LogUtil.d(TAG, "releaseCamera");
    if (mCamera != null) {
      try {
        LogUtil.d(TAG, "releaseCamera 1");
        mCamera.stopPreview();
        LogUtil.d(TAG, "releaseCamera 2");
        mCamera.setPreviewCallback(null);
        LogUtil.d(TAG, "releaseCamera 3");
        mCamera.setPreviewTexture(null);
        LogUtil.d(TAG, "releaseCamera 4");
        mCamera.release();
        LogUtil.d(TAG, "releaseCamera 5");
        mCamera = null;
      }catch (IOException e) {
        e.printStackTrace();
      }catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
    if (mPreviewSurface != null) {
      LogUtil.d(TAG, "releaseCamera 6");
      mPreviewSurface.destroy();
      mPreviewSurface = null;
    }
    LogUtil.d(TAG, "releaseCamera 7");
    mCallbacks.onCameraClosed();
    LogUtil.d(TAG, "releaseCamera 8");
  }

  /**
   * Copies the supported preview and picture sizes into CameraSize lists and passes them, with the
   * capture model set in initCamera, to the inherited overload that picks the sizes.
   */
  public void pickCaptureSize() {
    mCameraParameters.getSupportedVideoSizes();

    ArrayList<CameraSize> previewSizes = new ArrayList<>();
    for (Camera.Size size : mCameraParameters.getSupportedPreviewSizes()) {
      previewSizes.add(new CameraSize(size.width, size.height));
    }

    ArrayList<CameraSize> picSizes = new ArrayList<>();
    for (Camera.Size size : mCameraParameters.getSupportedPictureSizes()) {
      picSizes.add(new CameraSize(size.width, size.height));
    }
    pickCaptureSize(mCaptureModel, previewSizes, picSizes);
  }

  @Override
  public void takeSinglePicture() {
    if (mFlashMode == FlashMode.ON && null != this.mCamera) {
      Camera.Parameters params = this.mCamera.getParameters();
      List<String> modes = params.getSupportedFlashModes();
      boolean ok = (modes != null) && (modes.size() > 0);
      if (ok && modes.contains(Camera.Parameters.FLASH_MODE_ON)) {
        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        this.mCamera.setParameters(params);
        mCameraParameters = this.mCamera.getParameters();
      }
    }

    Camera.PictureCallback postviewCallback = new Camera.PictureCallback() {
      public void onPictureTaken(byte[] data, Camera camera) {
        Log.d(TAG, String.format("got postview data (%d bytes)", data.length));
      }
    };

    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
      public void onPictureTaken(byte[] data, Camera camera) {
        Log.d(TAG, String.format("got jpeg data (%d bytes)", data.length));
        ImagePropertyBean.getInstance().setImageDataBytes(data, sOrientation);
        long t = System.nanoTime();
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        // decodeStream returns null for data it cannot decode, so onBitmapPicture can receive
        // null.
        Bitmap bitmap = BitmapFactory.decodeStream(bais);
        try {
          bais.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        Log.d(TAG, String.format("jpeg conversion: decode:%dms\n", (System.nanoTime() - t) / 1000000));

        mCallbacks.onBitmapPicture(bitmap);
      }
    };

    // Nothing is captured when no camera is open.
    if (null == this.mCamera) {
      return;
    }
    this.mCamera.takePicture(null, null, null, jpegCallback);
  }

  @Override
  public void setFlashMode(FlashMode flashMode) {
    try {
      if ((null) != this.mCamera) {
        Camera.Parameters params = this.mCamera.getParameters();
        this.mFlashMode = flashMode;
        List<String> modes = params.getSupportedFlashModes();
        boolean ok = (modes != null) && (modes.size() > 0);
        switch (flashMode) {
          case OFF:
            if (ok && modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
              params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            break;
          case ON:
            if (ok && modes.contains(Camera.Parameters.FLASH_MODE_ON)) {
              params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            }
            break;
          case TORCH:
            if (ok && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
              params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            break;
        }
        this.mCamera.setParameters(params);
        mCameraParameters = this.mCamera.getParameters();
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setFocusPoint(float x, float y, int screenWidth, int screenheigth, int previewWidth, int previewHeight,
                            int processHeight) {
    // x and y arrive as fractions of the preview and are turned into preview pixels here; for
    // example x = 0.5 with previewWidth 1080 gives 540.
    x *= previewWidth;
    y *= previewHeight;
    LogUtil.d(String.format("setFocusPoint x = %s, y = %s", x, y));
    if (null != this.mCamera) {
      try {
        Camera.Parameters params = this.mCamera.getParameters();

        // Any running focus cycle is cancelled, and exposure compensation and the AE/AWB locks are
        // cleared, so the tap starts from automatic metering.
        this.mCamera.cancelAutoFocus();

        List<String> modes = null;

        // reset exposure
        params.setExposureCompensation(0);

        // unlock AE/AWB
        if (params.isAutoExposureLockSupported()) {
          params.setAutoExposureLock(false);
        }
        if (params.isAutoWhiteBalanceLockSupported()) {
          params.setAutoWhiteBalanceLock(false);
        }

        // set AF REGION
        modes = params.getSupportedFocusModes();
        // getSupportedFocusModes is used without a null check; a null list would throw and be
        // caught by the outer catch, skipping the whole tap.
        if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
          params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        Rect focusRect = calculateTapArea(
            x, y,
            screenWidth, screenheigth,
            previewWidth, previewHeight);

        LogUtil.d(String.format("setFocusPoint focusRect left = %s, top = %s, right = %s, bottom = %s, width = %s, height = %s",
            focusRect.left, focusRect.top, focusRect.right,
            focusRect.bottom, focusRect.width(), focusRect.height()));

        if (params.getMaxNumFocusAreas() > 0) {
          List<Camera.Area> mylist = new ArrayList<>();
          mylist.add(new Camera.Area(focusRect, 1000));
          params.setFocusAreas(mylist);
        }

        if (params.getMaxNumMeteringAreas() > 0) {
          List<Camera.Area> mylistMtr = new ArrayList<>();
          mylistMtr.add(new Camera.Area(focusRect, 1000));
          params.setMeteringAreas(mylistMtr);
        }

        // The listener gets the tap in preview pixels with y shifted down by processHeight.
        if (null != sCaptureListener) {
          sCaptureListener.onTouch(x, y + processHeight);
        }

        if (params.getMaxNumMeteringAreas() > 0) {
          List<Camera.Area> mylistMtr = new ArrayList<>();
          mylistMtr.add(new Camera.Area(focusRect, 1000));
          params.setMeteringAreas(mylistMtr);
        }

        this.mCamera.setParameters(params);
        mCameraParameters = this.mCamera.getParameters();
        //start auto focus
        this.mCamera.autoFocus(new Camera.AutoFocusCallback() {
          @Override
          public void onAutoFocus(boolean success, Camera camera) {
            Log.e(TAG, "autoFocused ");
            try {
              Camera.Parameters params = camera.getParameters();

              List<String> modes = params.getSupportedFlashModes();
              boolean ok = (modes != null) && (modes.size() > 0);
              switch (mFlashMode) {
                case OFF:
                  if (ok && modes.contains(Camera.Parameters.FLASH_MODE_OFF))
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                  break;
                case ON:
                  if (ok && modes.contains(Camera.Parameters.FLASH_MODE_ON))
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                  break;
                case TORCH:
                  if (ok && modes.contains(Camera.Parameters.FLASH_MODE_TORCH))
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                  break;
              }
              camera.setParameters(params);
              mCameraParameters = camera.getParameters();
            } catch (RuntimeException e) {
              e.printStackTrace();
            }

            lockExposure();

          }
        });
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Set by setExposure and setExposureState; unlockExposure reapplies currentExposure only while
   * this is true and otherwise resets it to 0.
   */
  private boolean isChangeExposure = false;
  private int currentExposure = 0;

  @Override
  public void setExposureState(boolean isChangeExposure) {
    this.isChangeExposure = isChangeExposure;
  }

  @Override
  public boolean getExposureState() {
    return this.isChangeExposure;
  }

  @Override
  public void setExposure(int delta) {
    try {
      this.isChangeExposure = true;
      this.currentExposure = delta;
      Camera.Parameters params = mCamera.getParameters();
      // unlock AE/AWB
      if (params.isAutoExposureLockSupported()) {
        params.setAutoExposureLock(false);
      }

      int minEc = params.getMinExposureCompensation();
      int maxEc = params.getMaxExposureCompensation();
      if (delta >= minEc || delta <= maxEc) {
        params.setExposureCompensation(delta);
      }
      mCamera.setParameters(params);
      mCameraParameters = mCamera.getParameters();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }


  @Override
  public void lockAFAEAWB() {
    mExposureLocked = false;
    try {

      Camera.Parameters params = mCamera.getParameters();

      List<String> modes = params.getSupportedFocusModes();
      if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
      }

      // lock AE/AWB
      if (params.isAutoExposureLockSupported()) {
        params.setAutoExposureLock(true);
      }
      if (params.isAutoWhiteBalanceLockSupported()) {
        params.setAutoWhiteBalanceLock(true);
      }

      mCamera.setParameters(params);
      mCameraParameters = mCamera.getParameters();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void lockExposure() {
    mExposureLocked = true;
    try {
      Camera.Parameters params = mCamera.getParameters();
      List<String> modes = params.getSupportedFocusModes();
      if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
      }

      // lock AE/AWB
      if (params.isAutoExposureLockSupported()) {
        params.setAutoExposureLock(true);
      }
      if (params.isAutoWhiteBalanceLockSupported()) {
        params.setAutoWhiteBalanceLock(true);
      }

      mCamera.setParameters(params);
      mCameraParameters = mCamera.getParameters();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void unlockExposure() {
    mExposureLocked = false;
    try {
      Camera.Parameters params = mCamera.getParameters();
      // unlock AE/AWB
      if (params.isAutoExposureLockSupported()) {
        boolean isLocked = params.getAutoExposureLock();
        if (isLocked) params.setAutoExposureLock(false);
      }
      if (params.isAutoWhiteBalanceLockSupported()) {
        boolean isLocked = params.getAutoWhiteBalanceLock();
        if (isLocked) params.setAutoWhiteBalanceLock(false);
      }

      // set CONTINUOUS VIDEO mode
      List<String> modes = params.getSupportedFocusModes();
      if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
      }

      LogUtil.d(String.format("unlockExposure isChangeExposure = %s, currentExposure = %s",
          isChangeExposure, currentExposure));
      if (!isChangeExposure) {
        currentExposure = 0;
      }

      int minEc = params.getMinExposureCompensation();
      int maxEc = params.getMaxExposureCompensation();
      if (currentExposure >= minEc || currentExposure <= maxEc) {
        params.setExposureCompensation(currentExposure);
      }

      mCamera.setParameters(params);
      mCameraParameters = mCamera.getParameters();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean haveFocusPoint() {
    return false;
  }

  @Override
  public int[] getExposureRange() {
    try {
      int[] resault = new int[2];
      resault[0] = mCameraParameters.getMinExposureCompensation();
      resault[1] = mCameraParameters.getMaxExposureCompensation();
      return resault;
    } catch (RuntimeException e) {
      e.printStackTrace();
      return new int[]{0, 0};
    }
  }

  @Override
  public boolean isExposureLocked() {
    return mExposureLocked;
  }

  @Override
  public void setZoomByRatio(int ratio) {
    Camera.Parameters params = null;
    try {
      if (null != mCamera) {
        params = mCamera.getParameters();
        if (params.isZoomSupported()) {
          //获取支持的比例
          List<Integer> zoomRatios = params.getZoomRatios();
          int maxZoom = params.getMaxZoom();

          int destZoom = -1;
          destZoom = getZoomInRadio2(ratio, zoomRatios);

          if (destZoom < 0 || destZoom > maxZoom) {
            return;
          }

          params.setZoom(destZoom);
          mCamera.setParameters(params);
          mCameraParameters = mCamera.getParameters();
        }
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  @Override
  public List<Integer> getCameraZoomRatio() {
    Camera.Parameters params = null;
    try {
      if (null != mCamera) {
        params = mCamera.getParameters();
        if (params.isZoomSupported()) {
          //获取支持的比例
          return params.getZoomRatios();
        }
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public Rect calculateTapArea(float focusX, float focusY, int screenWidth, int screenHeight, int previewWidth,
                               int previewHeight) {
    int areaSize = Float.valueOf(100).intValue();
    int centerX = (int) (focusX / (float) previewWidth * 2000 - 1000);
    int centerY = (int) (focusY / (float) previewHeight * 2000 - 1000);
    int left = clamp(centerX - areaSize / 2, -1000, 1000);
    int right = clamp(left + areaSize, -1000, 1000);
    int top = clamp(centerY - areaSize / 2, -1000, 1000);
    int bottom = clamp(areaSize + top, -1000, 1000);
    return new Rect(left, top, right, bottom);
  }

  /**
   * Returns the index of the first entry at or above ratio, or the last index when none is, or 0
   * for an empty list. With ratios [100, 150, 200], ratio 160 gives 2, ratio 300 gives 2 and ratio
   * 50 gives 0.
   */
  private int getZoomInRadio2(int ratio, List<Integer> zoomRatios) {
    int cFucId = 0;
    for (int i = 0; i < zoomRatios.size(); i++) {
      int item = zoomRatios.get(i);
      if (item >= ratio) {
        cFucId = i;
        break;
      } else {
        if (i == zoomRatios.size() - 1) {
          cFucId = i;
        }
      }
    }

    return cFucId;
  }

  /**
   * Clears the AWB lock before setting the mode, so the change takes effect even after
   * lockExposure; a mode the device rejects makes setParameters throw, and the exception is only
   * logged.
   */
  public void setWhiteBalance(String whiteBalance) {
    try {
      Camera.Parameters parameters = mCamera.getParameters();
      if (parameters.isAutoWhiteBalanceLockSupported()) {
        parameters.setAutoWhiteBalanceLock(false);
      }
      parameters.setWhiteBalance(whiteBalance);
      mCamera.setParameters(parameters);
      mCameraParameters = mCamera.getParameters();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null when the cached parameters are missing or the call throws.
   */
  public List<String> getSupportedWhiteBalance() {
    try {
      return mCameraParameters.getSupportedWhiteBalance();
    } catch (RuntimeException e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  public int getVideoOrientation() {
    return mCurrentLongVideoOrientation;
  }

}
