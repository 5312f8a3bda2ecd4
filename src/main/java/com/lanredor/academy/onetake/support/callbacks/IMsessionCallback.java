/*
 * Abstract adapter over CameraView2.CaptureListener that gives each callback declared here an
 * empty body. A subclass then overrides only the focus, camera, frame, touch, shooting, recording,
 * orientation, flash and face events it cares about. Because these bodies do nothing, any event a
 * subclass does not override is dropped without effect.
 */
package com.lanredor.academy.onetake.support.callbacks;

import android.graphics.Bitmap;

import com.lanredor.academy.onetake.VideoTools.CameraController;
import com.lanredor.academy.onetake.VideoTools.CameraView2;

public abstract class IMsessionCallback implements CameraView2.CaptureListener{
	@Override
	public void onAutoFocus(int focusState) {}

	@Override
	public void onCameraOpen(CameraController.CameraName name) {}

	@Override
	public void onCameraFrame(int width, int height) {}

	@Override
	public void onTouch(float x, float y) {}

	@Override
	public void onShoot(int shootType) {}
	
	@Override
	public void onDoneCapturing() {}

	/**
	 * Both bitmap callbacks ignore their argument unless a subclass overrides them.
	 */
	@Override
	public void onPreviewBitmap(Bitmap bitmap) {

	}

    @Override
    public void getBitmapToLongVideo(Bitmap bitmap) {

    }

    @Override
	public void recordSuccess() {}

	@Override
	public void startRecordingVideo() {}

	@Override
	public void onOrientationChanged(int angle) {}

	@Override
	public void onConnectFailed() {}

	@Override
	public void onSwitchFlash(boolean isFlashOn) {}

    @Override
    public void unlockExposure() {}

	@Override
	public void runnedGLRender() {}

	@Override
	public void noVideoCouldStop(){}

	@Override
	public void maxFaceNum(int msg){}

}
