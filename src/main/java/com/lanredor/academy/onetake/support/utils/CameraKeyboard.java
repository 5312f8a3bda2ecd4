/*
 * A builder-style controller for the chat input area: with creates it, the bind and set methods
 * attach the panel, the content view, the text field and the toggle button, and build sets the
 * window to resize for the keyboard and hides the keyboard. Every swap between keyboard and panel
 * follows one pattern: freeze the content's current height by dropping its weight, change what is
 * shown, then after 200 ms restore the weight so the content fills the space again. The panel
 * view's visibility is the only record of whether the panel is open, and the callback hears when
 * the camera should start or stop.
 */
package com.lanredor.academy.onetake.support.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.ui.activity.im.IMSessionActivity;

/**
 * Switches the chat input between the soft keyboard and the in-chat camera panel, which takes the
 * keyboard's place at the keyboard's height so the content above does not jump.
 */
public class CameraKeyboard {

    /** Panel height, as a share of the screen height, before the keyboard height is known. */
    public static final float DEFAULT_PANEL_SHARE = 0.4f;
    /**
     * The wait before the content's weight is restored; the keyboard must have finished appearing
     * or disappearing by then, or the content resizes in the middle of the swap.
     */
    public static final long UNLOCK_DELAY_MS = 200;

    private final Activity mActivity;
    private final int mScreenWidth;
    private final int mScreenHeight;
    private final InputMethodManager mInputManager;
    /**
     * Set by setEmotionView; while it is null, isCameraShown is false and showing the panel does
     * nothing.
     */
    private View mCameraView;
    private View mContentView;
    private EditText mEditText;
    /**
     * Stays 0 until setKeyboardHeight gets a positive value; until then getPanelHeight falls back
     * to a share of the screen.
     */
    private int mKeyboardHeight;
    private IMSessionActivity.EditCameraCallback mCallback;

    private CameraKeyboard(Activity activity, int screenWidth, int screenHeight) {
        this.mActivity = activity;
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        this.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static CameraKeyboard with(Activity activity, int screenWidth, int screenHeight) {
        return new CameraKeyboard(activity, screenWidth, screenHeight);
    }

    /** The camera panel shown in place of the keyboard. */
    public CameraKeyboard setEmotionView(View cameraView) {
        this.mCameraView = cameraView;
        return this;
    }

    /** The content above the input, whose height is held while the two are swapped. */
    public CameraKeyboard bindToContent(View contentView) {
        this.mContentView = contentView;
        return this;
    }

    /** Touching the text field closes the panel and brings the keyboard back. */
    public CameraKeyboard bindToEditText(EditText editText) {
        this.mEditText = editText;
        // Focus is taken at bind time so that the keyboard, when shown, attaches to this field.
        editText.requestFocus();
        // Acts only on ACTION_UP and returns false, so the EditText still handles the touch
        // itself, placing the cursor and taking focus.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isCameraShown()) {
                    // Locking before hiding keeps the content at its current height while the
                    // panel goes and the keyboard comes, so only the input area changes.
                    lockContentHeight();
                    hideCameraLayout(true);
                    unlockContentHeightDelayed();
                } else if (mCallback != null) {
                    // With the panel closed, a tap only tells the callback to hide the camera
                    // icon; the keyboard is left to the EditText's own touch handling.
                    mCallback.setCameraIconGone();
                }
            }
            return false;
        });
        return this;
    }

    /** The button that opens or closes the panel. */
    public CameraKeyboard bindToEmotionButton(View button) {
        button.setOnClickListener(v -> {
            // Three cases: an open panel gives way to the keyboard, an open keyboard gives way to
            // the panel, and with neither open the panel is simply shown.
            if (isCameraShown()) {
                lockContentHeight();
                hideCameraLayout(true);
                unlockContentHeightDelayed();
            } else if (isSoftInputShown()) {
                lockContentHeight();
                showCameraLayout();
                unlockContentHeightDelayed();
            } else {
                // No lock here: with neither keyboard nor panel showing there is no space to hold,
                // so the content may shrink to make room for the panel.
                showCameraLayout();
            }
        });
        return this;
    }

    public CameraKeyboard build() {
        // ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus; ADJUST_RESIZE
        // shrinks the window for the keyboard, which is why the height lock is needed.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Does nothing unless bindToEditText ran first, so build must come last in the chain.
        hideSoftInput();
        return this;
    }

    public void setEditCameraCallback(IMSessionActivity.EditCameraCallback callback) {
        this.mCallback = callback;
    }

    /** The last measured soft keyboard height, used for the panel. */
    public void setKeyboardHeight(int height) {
        // Non-positive measurements are ignored, so a reading taken while the keyboard is closed
        // cannot erase a known height.
        if (height > 0) mKeyboardHeight = height;
    }

    public int getPanelHeight() {
        // On a 1920 px tall screen with no known keyboard height, the panel is 1920 x 0.4 = 768
        // px.
        return mKeyboardHeight > 0 ? mKeyboardHeight : (int) (mScreenHeight * DEFAULT_PANEL_SHARE);
    }

    public boolean isCameraShown() {
        return mCameraView != null && mCameraView.getVisibility() == View.VISIBLE;
    }

    /** Closes the panel if it is open; true when it was. */
    public boolean interceptBackPress() {
        if (isCameraShown()) {
            // Back closes the panel without bringing the keyboard up.
            hideCameraLayout(false);
            return true;
        }
        return false;
    }

    private void showCameraLayout() {
        if (mCameraView == null) return;
        // The keyboard is hidden before the panel appears, so the two are never shown together.
        hideSoftInput();
        if (mCameraView.getLayoutParams() != null) {
            // Sized to the keyboard, so the panel takes the same space the keyboard did.
            mCameraView.getLayoutParams().height = getPanelHeight();
            mCameraView.getLayoutParams().width = mScreenWidth;
        }
        mCameraView.setVisibility(View.VISIBLE);
        if (mCallback != null) {
            // The camera is started only once the panel is visible.
            mCallback.startOpenCamera();
            mCallback.setPreviewVisisble();
        }
    }

    private void hideCameraLayout(boolean showSoftInput) {
        // Only a visible panel is hidden, so stopOpenCamera is not called again when the panel is
        // already gone.
        if (mCameraView != null && mCameraView.getVisibility() == View.VISIBLE) {
            mCameraView.setVisibility(View.GONE);
            if (mCallback != null) mCallback.stopOpenCamera();
        }
        // The keyboard request runs even when the panel was already hidden.
        if (showSoftInput) showSoftInput();
    }

    private void lockContentHeight() {
        // Works only when the content sits in a LinearLayout; otherwise both lock and unlock do
        // nothing and the content may jump.
        if (mContentView == null || !(mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams)) return;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        // Fixes the current measured height in pixels and drops the weight, so the LinearLayout
        // stops handing the content the leftover space.
        params.height = mContentView.getHeight();
        params.weight = 0.0f;
        mContentView.setLayoutParams(params);
    }

    private void unlockContentHeightDelayed() {
        if (mEditText == null) return;
        // Posted on the text field so it runs on the UI thread after the delay; only the weight is
        // restored, and the pixel height set by the lock stays in the params.
        mEditText.postDelayed(() -> {
            if (mContentView != null && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
                params.weight = 1.0f;
                mContentView.setLayoutParams(params);
            }
        }, UNLOCK_DELAY_MS);
    }

    private void showSoftInput() {
        if (mEditText == null || mInputManager == null) return;
        mEditText.requestFocus();
        // Posted to the field's message queue so it runs after requestFocus has been handled.
        mEditText.post(() -> mInputManager.showSoftInput(mEditText, 0));
    }

    private void hideSoftInput() {
        if (mEditText == null || mInputManager == null) return;
        // Uses the field's window token; flags of 0 hide the keyboard even when it was opened
        // explicitly.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /** The keyboard is taken as shown when it hides more than a third of the window. */
    private boolean isSoftInputShown() {
        View root = mActivity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int rootHeight = root.getRootView().getHeight();
        // Compares the root height with the visible frame: a 1920 px root with 1100 px visible
        // hides 820 px, more than 640, so the keyboard counts as shown. A root of height 0, as
        // before layout, always gives false.
        return rootHeight > 0 && rootHeight - (visible.bottom - visible.top) > rootHeight / 3;
    }
}
