/*
 * Shows a PrivacyView card inside a full-screen, transparent Dialog and passes the card's button
 * clicks to the caller. The constructor does all the sizing once: it computes the card width from
 * the screen and hands width and reference height to the card's resetViewPos. Each show() snaps
 * the card back to its resting state and opens the dialog. It then installs a fresh card callback
 * that dismisses the dialog before forwarding next or skip clicks. setCurrentView slides and fades
 * the card between its two index states. showSigninLoading toggles the card's progress indicator
 * through App.runOnUiThread.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;

/**
 * @desc 隐私政策弹窗
 */
public class PrivacyAlertDialog {
    /**
     * Any index other than INDEX_SIGNIN selects the shifted state in setCurrentView, so this
     * public value is one way to request it.
     */
    public static final int INDEX_VERIFY = 1;//验证码弹窗下标
    private static final int INDEX_SIGNIN = 0;//手机号弹窗下标
    private static final int VIEW_MARGIN = 22;//相邻视图间距
    private static final int MARGIN = 45;//左右边距
    private View login_dialog_bottom_view;
    private Context mContext;
    private Dialog mDialog;
    private PrivacyView login_dialog_signin;
    /**
     * Distance in pixels the card slides left for a non-sign-in index: the card width plus
     * VIEW_MARGIN dp, set once in init.
     */
    private int animOffset;

    public PrivacyAlertDialog(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mDialog = new Dialog(mContext);
        View view = View.inflate(mContext, R.layout.layout_privacy_dialog_content, null);
        login_dialog_signin = (PrivacyView) view.findViewById(R.id.login_dialog_signin);
        login_dialog_bottom_view = view.findViewById(R.id.login_dialog_bottom_view);
        // The card width is the screen width minus MARGIN dp on each side. For example, a 1080 px
        // screen where dip2px(45) gives 135 yields 1080 - 270 = 810 px.
        int widthPixels = DensityUtil.getMetricsWidth(mContext) - DensityUtil.dip2px(MARGIN * 2);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) login_dialog_signin.getLayoutParams();
        ll.width = widthPixels;
        ll.leftMargin = DensityUtil.dip2px(MARGIN);
        login_dialog_signin.setLayoutParams(ll);
        // The reference height is 0.88 of the width, truncated to int, so the 810 px example
        // passes 712 (from 712.8).
        login_dialog_signin.resetViewPos(ll.width, (int) (widthPixels * 0.88F));
        animOffset = widthPixels + DensityUtil.dip2px(VIEW_MARGIN);
        // Android requires window features to be requested before setContentView below, or it
        // throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(view);
        // The window matches the parent and has a transparent background and zero decor padding,
        // so only the card's own margin places it on screen.
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(attributes);
        // The keyboard starts hidden, and when it opens the window is resized rather than panned.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show(OnSignInClickCallback clickCallback, DialogInterface.OnDismissListener listener) {
        // mContext is cast to Activity here, so the dialog must be built with an Activity context.
        // show() does nothing if that Activity is destroyed or the dialog is already showing.
        if (mContext != null && !((Activity) mContext).isDestroyed() && mDialog != null && !mDialog.isShowing()) {
            // A duration of 0 snaps the card to full opacity at x = 0 and hides its click overlay,
            // in case an earlier setCurrentView moved it.
            setCurrentView(INDEX_SIGNIN, 0);
            mDialog.show();
            mDialog.setOnDismissListener(dialog -> {
                if (listener != null) listener.onDismiss(dialog);
            });
            // The card keeps a single callback, so each show replaces the previous one and only
            // the latest clickCallback receives clicks.
            login_dialog_signin.setOnNextCallback(new OnSignInClickCallback() {
                @Override
                public void onNextClick(String area, String phoneNumber) {

                    // The dialog is dismissed before the caller's callback runs. This holds for
                    // both next and skip.
                    dismiss();
                    if (clickCallback != null) {
                        clickCallback.onNextClick(area, phoneNumber);
                    }
                }

                @Override
                public void onChangeAreaClick() {
                    // A gap of more than 200 px between the bottom marker view and the screen
                    // height means the window is shorter than the screen. Because of
                    // SOFT_INPUT_ADJUST_RESIZE, that gap is read as the keyboard being open, and
                    // the keyboard is toggled.
                    int bottom = login_dialog_bottom_view.getBottom();
                    if (Math.abs((DensityUtil.mScreenHeight - bottom)) > 200) {
                        InputMethodManagerUtil.toggleSoftInput(mContext);
                    }
                }

                @Override
                public void onTextChanged() {

                }

                @Override
                public void onSkipClick() {

                    dismiss();
                    if (clickCallback != null) {
                        clickCallback.onSkipClick();
                    }

                }
            });
        }
    }

    public void dismiss() {
        // Does nothing when the dialog is absent or not showing, so the callbacks and callers can
        // call it repeatedly.
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }

    /**
     * INDEX_SIGNIN shows the card at rest and accepts taps. Any other index slides it left by
     * animOffset, dims it, and turns on its click overlay.
     */
    public void setCurrentView(final int index, int duration) {
        if (index == INDEX_SIGNIN) {
            AnimationUtil.translateAnimate(login_dialog_signin, 0, 0, duration, null);
            AnimationUtil.alphaAnimate(login_dialog_signin, 1, duration, null);
            login_dialog_signin.setClickAble(true);
        } else {
            // For example, with a card width of 810 and a VIEW_MARGIN of 66 px, the card moves to
            // x = -876 at half opacity.
            AnimationUtil.translateAnimate(login_dialog_signin, -animOffset, 0, duration, null);
            AnimationUtil.alphaAnimate(login_dialog_signin, 0.5f, duration, null);
            login_dialog_signin.setClickAble(false);
        }
    }


    public void showSigninLoading(boolean isShow) {
        App.runOnUiThread(() -> {
            if (isShow) {
                login_dialog_signin.showPb();
            } else {
                login_dialog_signin.hidePb();
            }
        });
    }


}
