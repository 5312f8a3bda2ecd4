/*
 * Receives the camera callbacks for VideoActivity2 and turns them into changes to the activity's
 * fields, frame pool and views. It keeps no state of its own. onCameraFrame works out the capture
 * size and reallocates the frame pool under mVideoFramesLock. onCameraOpen resets the capture
 * flags and posts the layout setup. onShoot and onDoneCapturing drive the per-shot UI and hand the
 * frames on to the filter screen, while the long-video callbacks save files and leave the screen.
 * The callbacks share state through the activity's fields: onCameraOpen sets shouldShowFadeOut,
 * which runnedGLRender counts down, and onConnectFailed clears mCameraIsOpen, which makes
 * onCameraFrame skip changeSquare.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.CameraController;
import com.lanredor.academy.onetake.VideoTools.CameraView2;
import com.lanredor.academy.onetake.VideoTools.EGL10Helper;
import com.lanredor.academy.onetake.bean.FramesHolder;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.model.CornerDistanceModel;
import com.lanredor.academy.onetake.model.video.BitmapInfo;
import com.lanredor.academy.onetake.model.video.VideoBitmapsModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.DestroyActivityEvent;
import com.lanredor.academy.onetake.support.utils.FilterUtils;
import com.lanredor.academy.onetake.support.utils.FilterViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

class CameraCaptureListener implements CameraView2.CaptureListener {

    final VideoActivity2 activity;

    CameraCaptureListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Gets the camera's frame size, derives the capture size and pool size from it, and
     * reallocates the frame pool only when one of them differs from what the pool already holds.
     */
    @Override
    public void onCameraFrame(int width, int height) {
        // In video mode the pool is released and the method returns without allocating anything.
        if (FilterViewUtils.isVideoModel(activity.mTakePictureOrOther)) {
            activity.mVideoFrames.releaseFrames();
            return;
        }

        if ((activity.mVideoFrames != null)) {
            int w = width;
            int h = height;

            // For capture models 4 and 5 the camera size is used unchanged; only the even rounding
            // below applies.
            if ((activity.mCaptureModel != 4)
                    && (activity.mCaptureModel != 5)) {

                // In 9:16 mode with orientation 0 or 180 the width is cut to 9/16 of the height,
                // e.g. 1920x1080 gives w = (int)(1080*9/16) = 607, which is then well under either
                // pixel cap.
                if ((activity.mCaptureModel == VideoActivity2.CAPTURE_9_16)
                        && ((activity.mCurrentOrientation == 0)
                        || (activity.mCurrentOrientation == 180))) {
                    w = (int) (h * 9.0F / 16F);
                }

                // Caps the pixel count at 2,000,000, or 1,500,000 on devices without more than 2G
                // of memory, scaling both sides by the same square-root factor, e.g. 1920x1080 =
                // 2,073,600 under the 1.5M cap gives a factor of about 0.8505 and about 1632x918.
                if (activity.memoryIsGreaterThan2G) {
                    if (w * h > 2000000) {
                        double scale = Math.sqrt(2000000.0F / w / h);
                        w = (int) (scale * w);
                        h = (int) (scale * h);
                    }
                } else {
                    if (w * h > 1500000) {
                        double scale = Math.sqrt(1500000.0F / w / h);
                        w = (int) (scale * w);
                        h = (int) (scale * h);
                    }
                }

            }

            // Odd sides are rounded up by one to be even, e.g. 607 becomes 608 while 918 stays.
            w += w % 2;
            h += h % 2;


            int currentSize = activity.mVideoFrames.poolSize();
            // Picture mode keeps a single frame; every other mode keeps a pool of 32.
            int poolSize = FilterViewUtils.isPictureModel(activity.mTakePictureOrOther) ? 1 : 32;

            //缓存大小和宽高都没有改变，只需重新启用快门
            if (currentSize == poolSize && activity.mVideoFrames.mCaptureWidth == w && activity.mVideoFrames.mCaptureHeight == h) {
                activity.runOnUiThread(() -> activity.capture_inner_shutter_iv.setEnabled(true));
                return;
            }

            //宽高发生改变的时候
            LogUtil.d(String.format("相机打开回调 captureMode %s, poolSize : %s, currentSize : %s, width : %s,  height : %s", activity.mCaptureModel, currentSize, poolSize, w, h));

            //释放之前的缓存
            synchronized (activity.mVideoFramesLock) {
                // Checked inside the lock so that frames are not released and reallocated once the
                // activity has flagged that it is exiting.
                if (activity.mIsExiting) {
                    return;
                }

                activity.mVideoFrames.releaseFrames();

                //分配新的缓存
                if (poolSize == 1) {
                    // A one-frame pool goes through allocatePool and the 32-frame pool through
                    // allocateSharedPool, both sized to the final w and h.
                    activity.mVideoFrames.allocatePool(poolSize, w, h);
                } else {
                    activity.mVideoFrames.allocateSharedPool(poolSize, w, h);
                }

                //创建相机的捕获缓冲区
                activity.mCameraView.createCaptureBuffers(w, h);

                // The pool and capture buffers are still rebuilt while the camera is closed, for
                // example after onConnectFailed; only the square layout refresh is skipped.
                if (!activity.mCameraIsOpen) {
                    return;
                }

                // changeSquare touches views, so it is posted to the UI thread instead of running
                // inside the lock on the callback's thread.
                activity.runOnUiThread(() -> activity.changeSquare());
            }
        }
    }

    /**
     * Resets the capture flags when the camera opens, applies the filter for this camera, and
     * posts the view setup to the UI thread in a fixed order that ends with changeSquare and the
     * loop view.
     */
    @Override
    public void onCameraOpen(CameraController.CameraName cameraName) {
        LogUtil.d("message", "相机打开回调");
        activity.couldChangePicOrVideo = true;
        activity.mCameraIsOpen = true;
        // Arms the fade-out, which runnedGLRender counts down before it starts the preview cover
        // animation.
        if (!activity.shouldShowFadeOut) {
            activity.shouldShowFadeOut = true;
        }

        activity.mFocused = true;

        // Choosing a speed is allowed only when no capture freeze is in progress.
        if (!activity.mIsCaptureFreeze) {
            activity.mCanChooseSpeed = true;
        }

        activity.mCameraView.setLockOrientation(false);

        activity.setCameraFilter(cameraName);

        activity.runOnUiThread(() -> {
            activity.capture_touch_view.setSlidebarDefaultValue();
            activity.setTilteViewLocation(cameraName);
            activity.setCameraExposure();

            activity.setFlashState();

            activity.setCameraLocationAndZoom();

            activity.changeSquare();

            activity.setLoopViewLocation();
        });
        if (activity.mTakePictureOrOther != VideoActivity2.TAKE_VIDEO) {
            activity.capture_inner_shutter_iv.setAlpha(1f);
        }

        LogUtil.d("wangchen", "camera open " + activity.mIsCaptureFreeze);

        // During a capture freeze the buttons stay disabled; otherwise they are enabled and made
        // fully opaque.
        if (activity.mIsCaptureFreeze) {
            activity.setButtonEnable(false);
        } else {
            activity.setButtonEnable(true);
            activity.setButtonAlpha(1F);
        }

    }

    @Override
    public void onSwitchFlash(boolean open) {
        LogUtil.d("wangchen", "onSwitchFlash");
        activity.runOnUiThread(() -> activity.capture_iv_flash_bt.setImageResource(open ? R.drawable.icon_20_flash_on : R.drawable.icon_20_flash_off));
    }

    /**
     * Ends a capture: stops the progress updates, syncs the progress bar to the frame count,
     * clears the capture flags and moves on to the filter screen.
     */
    @Override
    public void onDoneCapturing() {

        // Nothing here runs when the activity was opened from the filter screen.
        if (activity.fromFilterActivity) {
            return;
        }

        // Removes the pending progress runnable and the animator's listeners so that the progress
        // bar no longer moves after capture ends.
        activity.mHandler.removeCallbacks(activity.pbRunnable);
        if (activity.pbAnimator != null) {
            activity.pbAnimator.removeAllUpdateListeners();
        }

        int frameSize = activity.mVideoFrames.size();

        // The progress bar only grows here: it is raised to the frame count when it lags behind,
        // never lowered.
        if ((frameSize > activity.capture_circle_pb.getValue()) && activity.getCaptureModelNot45()) {
            activity.capture_circle_pb.setValue(frameSize);
        }

        activity.mIsCaptureFreeze = false;
        activity.mIsCapturing = false;
        // The frames are stored in the FramesHolder singleton before the UI-thread block calls
        // startFilterActivity.
        FramesHolder.getInstance().setFrames(activity.mVideoFrames);

        Log.e(VideoActivity2.TAG, "frames size:" + activity.mVideoFrames.size());

        activity.runOnUiThread(() -> {
            CornerDistanceModel.getInstance().captureModel = activity.mCaptureModel;
            activity.stopCapturing();
            activity.startFilterActivity();
        });
    }

    @Override
    public void onOrientationChanged(int orientation) {
        activity.mCurrentOrientation = orientation;
        // Java's % keeps the sign of the left side, so orientation 0 and 180 give 0, 90 gives -90
        // and 270 gives 90.
        int degree = (orientation - 180) % 180;
        LogUtil.d("message", "相机回调OrientationChanged degree : " + degree + " , orientation : " + orientation);
        activity.orientationAnimation(degree);
    }

    @Override
    public void onTouch(float x, float y) {
        LogUtil.d("wangchen", "onTouch");
        activity.showFocusView(x, y);
    }

    @Override
    public void onAutoFocus(int status) {
        LogUtil.d("wangchen", "onAutoFocus");
    }

    @Override
    public void onConnectFailed() {
        LogUtil.d("wangchen", "onConnectFailed");
        activity.mCameraIsOpen = false;
        activity.mHandler.post(() -> {
            activity.capture_no_access_anrtv.setVisibility(View.VISIBLE);
            activity.mCameraView.setLockOrientation(true);
        });

    }

    /**
     * Called after each shot with its index; it builds a filtered preview from the first frame
     * and, in non-picture modes, updates the flash overlay and the freeze-frame button.
     */
    @Override
    public void onShoot(int index) {
        System.nanoTime();

        activity.captureCount = index;

        // The preview is built only when the pool holds exactly one frame, on a separate thread so
        // that the GPU read does not block this callback.
        if ((activity.mVideoFrames != null) && (activity.mVideoFrames.size() == 1)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    int targetImageWidth = 300;
                    int targetImageHeight = 300;

                    //如果不是从头像来的。
                    if (!activity.mIsFromAvatar) {
                        if (VideoActivity2.CAPTURE_9_16 == activity.mCaptureModel) {
                            if ((activity.mCurrentOrientation == 0) || (activity.mCurrentOrientation == 180)) {
                                targetImageHeight = (int) (1.0F * targetImageWidth * activity.mVideoFrames.mCaptureHeight / activity.mVideoFrames.mCaptureWidth);
                            } else {
                                targetImageWidth = (int) (1.0F * targetImageHeight * activity.mVideoFrames.mCaptureWidth / activity.mVideoFrames.mCaptureHeight);
                            }
                        } else if ((activity.mCurrentOrientation == 0) || (activity.mCurrentOrientation == 180)) {
                            targetImageHeight = (int) (1.0F * targetImageWidth * activity.mVideoFrames.mCaptureHeight / activity.mVideoFrames.mCaptureWidth);
                        } else {
                            targetImageWidth = (int) (1.0F * targetImageHeight * activity.mVideoFrames.mCaptureWidth / activity.mVideoFrames.mCaptureHeight);
                        }
                    }

                    int finalTargetImageWidth = targetImageWidth;
                    int finalTargetImageHeight = targetImageHeight;

                    // Runs the frame read inside an EGL context; when no filter file matches
                    // name_en, a plain GPUImageFilter is used so that the group is never empty.
                    EGL10Helper.withContext("onShoot", h -> {
                        GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();
                        GPUImageFilter gpuImageFilter = FilterUtils.getFilterByLocalFile(activity.name_en);
                        gpuImageFilterGroup.addFilter(null == gpuImageFilter ? new GPUImageFilter() : gpuImageFilter);
                        List<Bitmap> bitmaps = activity.mVideoFrames.getBitmaps(finalTargetImageWidth, finalTargetImageHeight, new GPUImageFilter[]{gpuImageFilterGroup}, new int[]{0});
                        activity.filterPreviewBitmap = bitmaps.get(0);
                    });
                }
            }.start();
        }

        // Picture mode ends here; the progress and freeze-frame updates below are only for the
        // other modes.
        if (FilterViewUtils.isPictureModel(activity.mTakePictureOrOther)) {
            return;
        }

        activity.mHandler.post(activity.pbRunnable);
        activity.mHandler.post(new Runnable() {
            public void run() {
                // At speed 0 each shot flashes the white overlay from alpha 0 to 0.15 over 50 ms,
                // showing the view at the start and hiding it at the end.
                if (activity.speedId == 0) {
                    ValueAnimator fogAnimator = ValueAnimator.ofFloat(0f, 0.15f);
                    fogAnimator.setDuration(50);
                    fogAnimator.addUpdateListener(animation -> {
                        Float p = (Float) animation.getAnimatedValue();
                        activity.freeze_frame_white_view.setAlpha(p);
                    });

                    fogAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            activity.freeze_frame_white_view.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            activity.freeze_frame_white_view.setVisibility(View.VISIBLE);
                        }
                    });
                    fogAnimator.start();
                }

                if (activity.speedId == 0) {
                    int frameSize = activity.mVideoFrames.size();

                    // At speed 0 the freeze-frame button is enabled from 3 frames on; below that
                    // it is only dimmed to 0.3, not disabled.
                    if (frameSize >= 3) {
                        activity.capture_freezeframe_right_im.setEnabled(true);

                        activity.capture_freezeframe_right_im.setAlpha(1F);
                    } else {
                        activity.capture_freezeframe_right_im.setAlpha(0.3f);
                    }

                    activity.getFreezeFrameBitmap(activity.mVideoFrames.size());

                } else {
                    // At any other speed the button needs 17 frames and is disabled below that.
                    if (activity.mVideoFrames.size() >= 17) {
                        activity.capture_freezeframe_right_im.setAlpha(1F);
                        activity.capture_freezeframe_right_im.setEnabled(true);
                    } else {
                        activity.capture_freezeframe_right_im.setAlpha(0.3f);
                        activity.capture_freezeframe_right_im.setEnabled(false);
                    }
                }
            }

        });
    }

    @Override
    public void maxFaceNum(int maxFaceNum) {
        LogUtil.d("wangchen", "maxFaceNum");
    }

    @Override
    public void onPreviewBitmap(Bitmap bmp) {
        LogUtil.d("wangchen", "onPreviewBitmap");
    }

    /**
     * Once the fade-out is armed, the first two renders return early and the third starts the
     * preview cover animation and disarms it; when it is not armed the counter stays at 0.
     */
    @Override
    public void runnedGLRender() {
        if (!activity.shouldShowFadeOut) {
            activity.runRendererCount = 0;
        }

        if (activity.shouldShowFadeOut) {
            activity.runRendererCount++;
            if (activity.runRendererCount < 3) {
                return;
            }

            activity.runRendererCount = 0;
            activity.shouldShowFadeOut = false;
            activity.startPreviewCoverAnimation();
        }
    }

    @Override
    public void unlockExposure() {
        // Only when exposure is not locked, no long-press focus is active and the touch view sits
        // exactly at alpha 0.5 is the slidebar reset and the touch view hidden.
        if (!activity.mCameraView.getCamera().getExposureState() && !activity.mCameraView.shouldLongClockAF) {
            if (0.5F != activity.capture_touch_view.getTouchViewAlpha()) {
                return;
            }
            activity.capture_touch_view.setSlidebarDefaultValue();
            activity.capture_touch_view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void startRecordingVideo() {
        activity.startRecordVideo();
        activity.camera_duration_tv.startTimer();
    }

    /**
     * Re-enables the freeze-frame button and either deletes a zero-length recording or, once per
     * couldIntentFilterActivity, opens the filter screen.
     */
    @Override
    public void recordSuccess() {
        activity.runOnUiThread(() -> {
            activity.capture_freezeframe_right_im.setEnabled(true);
            activity.capture_freezeframe_right_im.setAlpha(1F);

            activity.startRecordVideo = false;

            if (activity.recordVideoDuration == 0) {
                activity.deleteLongVideoLoaclFile();
            } else {
                if (activity.couldIntentFilterActivity) {
                    activity.couldIntentFilterActivity = false;
                    // The copy to external storage runs on its own thread and is not awaited
                    // before startFilterActivity is called.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            activity.copyInnerFileToExternal();
                        }
                    }.start();
                    activity.videoRecordSuc = true;
                    activity.startFilterActivity();
                }
            }
        });
    }

    @Override
    public void noVideoCouldStop() {
        activity.deleteLongVideoLoaclFile();
    }

    /**
     * Saves a long-video frame as a quality-100 JPEG under a timestamped name, registers it, posts
     * it as a single-entry LONGVIDEOBITMAP event and leaves the screen.
     */
    @Override
    public void getBitmapToLongVideo(Bitmap bitmap) {
        String path = Config.getLongVideoRecordPath() + "/bitmap" + System.currentTimeMillis() + "onetake.jpeg";

        try {
            // When the file cannot be opened, the stack trace is printed and the same path is
            // still registered and posted.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        BitmapInfo bitmapInfo = new BitmapInfo(path, bitmap);

        VideoBitmapsModel.instancesModel().setBitmap(bitmapInfo);

        activity.runOnUiThread(() -> {
            // The model takes the bitmap's own size; its video and audio formats are left null.
            LongVideosModel longVideosModel = new LongVideosModel(2, bitmap.getWidth(), bitmap.getHeight());
            longVideosModel.videoFormat = null;
            longVideosModel.audioFormat = null;
            longVideosModel.setVideoPath(path);
            ArrayList<LongVideosModel> longVideosModelArrayList = new ArrayList<>();
            longVideosModelArrayList.add(longVideosModel);

            EventBus.getDefault().post(new DestroyActivityEvent(DestroyActivityEvent.ActivityState.LONGVIDEOBITMAP, longVideosModelArrayList));
            activity.getActivity().onBackPressed();
        });
    }
}
