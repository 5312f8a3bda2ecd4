/*
 * Shows a full-screen dialog with three option rows (giphy, gallery, capture), a close button and
 * a dimming background, and animates them in and out. Callers construct it with an Activity and
 * must then call builder() before show(), setCancelable() or setCanceledOnTouchOutside(), because
 * builder() creates the Dialog and finds the views the animations use. show() starts the enter
 * animation and then shows the window. dismiss() only starts the exit animation; the real
 * Dialog.dismiss() runs when the giphy row, the last to move, finishes fading out. One shared
 * click listener routes taps from all five clickable views.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class HomeCameraDialog {
    /**
     * Horizontal offset in pixels, computed once when the class loads. Rows slide in from this
     * offset to 0 on enter and back to it on exit, so both animations and initViews must use the
     * same value.
     */
    private static final int TRANSLATE_X = DensityUtil.dip2px(20);
    private Activity mContext;
    private Dialog dialog;
    private Display display;
    private View background_view,home_camera_close_rl,home_camera_giphy_rl,home_camera_gallery_rl,home_camera_capture_rl;
    /**
     * Giphy and capture open activities through IntentUtil with the stored Activity. Close and
     * background both go through dismiss(), so either tap plays the exit animation instead of
     * closing the window at once.
     */
    View.OnClickListener mHomeCameraOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.home_camera_giphy_rl:
                    IntentUtil.toGiphyLibraryActivity(mContext);
                    break;
                case R.id.home_camera_gallery_rl:
                    break;
                case R.id.home_camera_capture_rl:
                    IntentUtil.toVideoActivity2(mContext);
                    break;
                case R.id.home_camera_close_rl:
                    dismiss();
                    break;
                case R.id.background_view:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Only keeps the Activity and its default display; no Dialog or views exist until builder()
     * runs.
     */
    public HomeCameraDialog(Activity context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the layout, creates the Dialog with HomeCameraDialogStyle, pins the window at
     * offset 0,0 filling horizontally, then wires the views. Returns this so calls chain, e.g. new
     * HomeCameraDialog(activity).builder().show().
     */
    public HomeCameraDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_home_camera, null);

        // The view is inflated with no parent, so this minimum width makes the content span the
        // whole display width.
        view.setMinimumWidth(display.getWidth());

        // 定义Dialog布局和参数
        dialog = new Dialog(getContext(), R.style.HomeCameraDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.FILL_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        window.setAttributes(lp);
        // FLAG_FULLSCREEN is only applied on API 19 and above; older versions keep the status bar
        // visible over the dialog.
        if (Build.VERSION.SDK_INT >= 19) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Must come after setContentView and the window setup, since it reads the inflated
        // children and their RelativeLayout params.
        initViews(view);

        return this;
    }

    private void initViews(View v) {
        background_view = v.findViewById(R.id.background_view);
        home_camera_close_rl = v.findViewById(R.id.home_camera_close_rl);
        home_camera_giphy_rl = v.findViewById(R.id.home_camera_giphy_rl);
        home_camera_gallery_rl = v.findViewById(R.id.home_camera_gallery_rl);
        home_camera_capture_rl = v.findViewById(R.id.home_camera_capture_rl);

        // Half the 50dp item width. Each row's left margin is the screen centre minus this half,
        // so the row is centred: if dip2px(50) returns 150 on a 1080px-wide display, margin = 540
        // - 75 = 465.
        int capture_w = DensityUtil.dip2px(50)/2;
        // The casts require each row's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) home_camera_giphy_rl.getLayoutParams();
        layoutParams.leftMargin = display.getWidth()/2-capture_w;
        home_camera_giphy_rl.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) home_camera_gallery_rl.getLayoutParams();
        layoutParams.leftMargin = display.getWidth()/2-capture_w;
        home_camera_gallery_rl.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) home_camera_capture_rl.getLayoutParams();
        layoutParams.leftMargin = display.getWidth()/2-capture_w;
        home_camera_capture_rl.setLayoutParams(layoutParams);

        home_camera_giphy_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        home_camera_gallery_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        home_camera_capture_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // Sets the hidden start state: close button at 45 degrees, rows shifted right by
        // TRANSLATE_X and fully transparent, background transparent. startExitAnimation returns
        // the views to these same values.
        home_camera_close_rl.setRotation(45);
        home_camera_giphy_rl.setTranslationX(TRANSLATE_X);
        home_camera_gallery_rl.setTranslationX(TRANSLATE_X);
        home_camera_capture_rl.setTranslationX(TRANSLATE_X);

        home_camera_giphy_rl.setAlpha(0);
        home_camera_gallery_rl.setAlpha(0);
        home_camera_capture_rl.setAlpha(0);
        background_view.setAlpha(0);
        home_camera_close_rl.setOnClickListener(mHomeCameraOnClickListener);
        home_camera_giphy_rl.setOnClickListener(mHomeCameraOnClickListener);
        home_camera_gallery_rl.setOnClickListener(mHomeCameraOnClickListener);
        home_camera_capture_rl.setOnClickListener(mHomeCameraOnClickListener);
        background_view.setOnClickListener(mHomeCameraOnClickListener);
    }

    public HomeCameraDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public HomeCameraDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Views start from the hidden state set in initViews, so the window appears while the enter
     * animation plays.
     */
    public void show() {
        startEnterAnimation();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * The window stays open here; it is closed in the exit animation's end listener, about 400 ms
     * later (200 ms delay plus 200 ms duration on the giphy row).
     */
    public void dismiss() {
        startExitAnimation();
    }

    /**
     * Close button turns to -90 degrees and the background fades to 0.7 over 400 ms, while rows
     * slide in staggered by 100 ms: capture at 0, gallery at 100, giphy at 200 ms, each lasting
     * 200 ms, so everything ends at 400 ms.
     */
    private void startEnterAnimation() {
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        ViewPropertyAnimator.animate(home_camera_close_rl)
                .rotation(-90)
                .setDuration(400)
                .setInterpolator(linearInterpolator)
                .start();
        ViewPropertyAnimator.animate(background_view)
                .alpha(0.7f)
                .setDuration(400)
                .setInterpolator(linearInterpolator)
                .start();
        // ViewPropertyAnimator keeps one animator per view, so its delay and listener carry over
        // between calls; the explicit start delay stops a delay from an earlier run from leaking
        // in.
        ViewPropertyAnimator.animate(home_camera_capture_rl)
                .translationX(0)
                .alpha(1.0f)
                .setDuration(200)
                .setInterpolator(linearInterpolator)
                .setStartDelay(0)
                .start();
        ViewPropertyAnimator.animate(home_camera_gallery_rl)
                .translationX(0)
                .alpha(1.0f)
                .setDuration(200)
                .setInterpolator(linearInterpolator)
                .setStartDelay(100)
                .start();
        // The listener is cleared because this view's animator carries the dismiss listener from
        // startExitAnimation; if it stayed, the end of the enter animation would close the dialog.
        ViewPropertyAnimator.animate(home_camera_giphy_rl)
                .translationX(0)
                .alpha(1.0f)
                .setDuration(200)
                .setInterpolator(linearInterpolator)
                .setStartDelay(200)
                .setListener(null)
                .start();
    }
    /**
     * Mirrors the enter animation with the same durations and stagger: close button back to 45
     * degrees, background to 0, rows back to TRANSLATE_X and invisible.
     */
    private void startExitAnimation()
    {
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        ViewPropertyAnimator.animate(home_camera_close_rl)
                .rotation(45)
                .setDuration(400)
                .setInterpolator(linearInterpolator)
                .start();
        ViewPropertyAnimator.animate(background_view)
                .alpha(0.0f)
                .setDuration(400)
                .setInterpolator(linearInterpolator)
                .start();
        ViewPropertyAnimator.animate(home_camera_capture_rl)
                .translationX(TRANSLATE_X)
                .alpha(0.0f)
                .setDuration(200)
                .setInterpolator(linearInterpolator)
                .setStartDelay(0)
                .start();
        ViewPropertyAnimator.animate(home_camera_gallery_rl)
                .translationX(TRANSLATE_X)
                .alpha(0.0f)
                .setDuration(200)
                .setInterpolator(linearInterpolator)
                .setStartDelay(100)
                .start();
        ViewPropertyAnimator.animate(home_camera_giphy_rl)
                .translationX(TRANSLATE_X)
                .alpha(0.0f)
                .setDuration(200)
                .setInterpolator(linearInterpolator)
                .setStartDelay(200)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Runs when the giphy row, the last to finish, ends its fade, so every
                        // exit animation is visible before the window closes.
                        dialog.dismiss();
                    }
                })
                .start();
    }
}
