/*
 * show builds a rounded TextView and adds it to the window's decor view below the status bar. It
 * animates the view down and posts mHideRunnable to call dismiss after DURATION_MS; a tap also
 * dismisses. dismiss animates the view back up and then calls removeNow, which detaches it and
 * puts the status bar colour back. The static sShowing links instances: showing a new message
 * removes the current one at once, without animation.
 */
package com.lanredor.academy.onetake.widgets.AppMessage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;

import de.greenrobot.event.EventBus;

/**
 * Short pill-shaped banner that slides in at the top of a screen, stays a moment and slides out: red for an
 * alert, green for a success. Unless made with a NoStatusBarChange variant it also colours the
 * status bar like the banner while shown, posting ChangeStatusBarColorEvent with the banner colour
 * and, when gone, with ChangeStatusBarColorEvent.COLOR_INVALID_VALUE so screens restore their own.
 * The Higher variants make a taller banner.
 */
public class AppMessage {

    private static final int COLOR_ALERT = Color.rgb(0xF1, 0x4B, 0x4B);
    private static final int COLOR_SUCCESS = Color.rgb(0x4C, 0xD9, 0x64);
    private static final long DURATION_MS = 2000;
    private static final long ANIMATION_MS = 250;
    private static final int NORMAL_HEIGHT_DP = 28;
    private static final int HIGHER_HEIGHT_DP = 40;

    /** The banner shown now, so a new message replaces it instead of stacking. */
    private static AppMessage sShowing;

    private final Activity mActivity;
    private final CharSequence mText;
    private final int mColor;
    private final boolean mChangeStatusBar;
    private final int mHeightDp;
    /**
     * Extra px added to the top margin; set only by the topOffset factories.
     */
    private int mTopOffset;
    private TextView mView;
    /**
     * Status bar colour read just before the banner recoloured it; removeNow restores it.
     */
    private int mPreviousStatusBarColor;
    /**
     * True from show until removeNow, including during the slide-out, so calling show on an
     * instance already showing does nothing.
     */
    private boolean mShowing;

    /**
     * Kept as one instance per message so removeCallbacks in dismiss and removeNow can cancel the
     * pending auto-hide.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private AppMessage(Activity activity, CharSequence text, int color, boolean changeStatusBar, int heightDp) {
        mActivity = activity;
        mText = text;
        mColor = color;
        mChangeStatusBar = changeStatusBar;
        mHeightDp = heightDp;
    }

    public static AppMessage makeAlertText(Activity activity, CharSequence text) {
        return new AppMessage(activity, text, COLOR_ALERT, true, NORMAL_HEIGHT_DP);
    }

    public static AppMessage makeAlertTextNoStatusBarChange(Activity activity, CharSequence text) {
        return new AppMessage(activity, text, COLOR_ALERT, false, NORMAL_HEIGHT_DP);
    }

    /** The banner sits topOffset px lower, e.g. below a dialog's title. */
    public static AppMessage makeAlertTextNoStatusBarChange(Activity activity, CharSequence text, int topOffset) {
        AppMessage message = makeAlertTextNoStatusBarChange(activity, text);
        message.mTopOffset = topOffset;
        return message;
    }

    public static AppMessage makeAlertTextHigher(Activity activity, CharSequence text) {
        return new AppMessage(activity, text, COLOR_ALERT, true, HIGHER_HEIGHT_DP);
    }

    public static AppMessage makeAlertTextHigherNoStatusBarChange(Activity activity, CharSequence text) {
        return new AppMessage(activity, text, COLOR_ALERT, false, HIGHER_HEIGHT_DP);
    }

    public static AppMessage makeSuccessText(Activity activity, CharSequence text) {
        return new AppMessage(activity, text, COLOR_SUCCESS, true, NORMAL_HEIGHT_DP);
    }

    public static AppMessage makeSuccessTextNoStatusBarChange(Activity activity, CharSequence text) {
        return new AppMessage(activity, text, COLOR_SUCCESS, false, NORMAL_HEIGHT_DP);
    }

    /**
     * Pill-shaped background in the given colour (14dp corner radius), the banner's look.
     */
    public static GradientDrawable getRoundShape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Uses the system display density, not the activity's. Against the normal 28dp height the
        // 14dp radius is half the height, so the ends are semicircles; the 40dp variant gets
        // rounded corners instead.
        drawable.setCornerRadius(14 * android.content.res.Resources.getSystem().getDisplayMetrics().density);
        return drawable;
    }

    /** The banner sits topOffset px lower, e.g. below a dialog's title. */
    public static AppMessage makeSuccessTextNoStatusBarChange(Activity activity, CharSequence text, int topOffset) {
        AppMessage message = makeSuccessTextNoStatusBarChange(activity, text);
        message.mTopOffset = topOffset;
        return message;
    }

    public CharSequence getText() {
        return mText;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Adds the banner on top of the activity's content. Does nothing for a finishing activity.
     */
    public void show() {
        // removeNow sets mShowing back to false, so a removed instance can be shown again with a
        // new view.
        if (mActivity == null || mActivity.isFinishing() || mShowing) {
            return;
        }
        // The previous banner is removed before the status bar colour is read below. Its restore
        // therefore runs first, so mPreviousStatusBarColor gets the screen's own colour, not the
        // old banner's.
        if (sShowing != null) {
            sShowing.removeNow();
        }
        // The decor view is a FrameLayout, so the FrameLayout params with Gravity.TOP below apply
        // to the banner.
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        float density = mActivity.getResources().getDisplayMetrics().density;
        int statusBarHeight = getStatusBarHeight();

        mView = new TextView(mActivity);
        mView.setText(mText);
        mView.setTextColor(Color.WHITE);
        mView.setTextSize(14);
        mView.setGravity(Gravity.CENTER);
        mView.setBackgroundDrawable(getRoundShape(mColor));
        int side = (int) (16 * density);
        mView.setPadding(side, 0, side, 0);
        mView.setClickable(true);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int height = (int) (mHeightDp * density);
        int margin = (int) (8 * density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
        // Example at density 2 with a 48px status bar: the margin is 16px, so the normal 56px
        // banner sits at top 64px, inset 16px on each side.
        lp.topMargin = statusBarHeight + margin + mTopOffset;
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        decor.addView(mView, lp);

        // getStatusBarColor exists only from Lollipop, so older devices keep their status bar
        // colour and no event is posted.
        if (mChangeStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPreviousStatusBarColor = mActivity.getWindow().getStatusBarColor();
            StatusBarUtil.setColor(mActivity, mColor);
            EventBus.getDefault().post(new ChangeStatusBarColorEvent(mColor));
        }

        mShowing = true;
        sShowing = this;
        // Starts fully above the top edge, then slides to its laid-out place. With the example
        // above it starts at -(56 + 64) = -120px.
        mView.setTranslationY(-(height + lp.topMargin));
        mView.animate().translationY(0).setDuration(ANIMATION_MS).start();
        mView.postDelayed(mHideRunnable, DURATION_MS);
    }

    /**
     * Slides the banner out and restores the status bar.
     */
    public void dismiss() {
        // This check passes while the slide-out runs too, so a second call starts a new slide-out
        // animation on the same view.
        if (!mShowing || mView == null) {
            return;
        }
        // Cancels the auto-hide so that a tap followed by the timer does not start a second
        // slide-out.
        mView.removeCallbacks(mHideRunnable);
        final View view = mView;
        // Moves up by the view's height plus its top, the same distance it came down, so it ends
        // just above the window's top.
        view.animate().translationY(-(view.getHeight() + view.getTop())).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeNow();
            }
        }).start();
    }

    private void removeNow() {
        // Guards against running twice, for example when a slide-out ends after a newer message
        // already removed this one.
        if (!mShowing) {
            return;
        }
        mShowing = false;
        // Clears the static only if it still points here, so a newer banner held in sShowing is
        // not forgotten.
        if (sShowing == this) {
            sShowing = null;
        }
        if (mView != null) {
            mView.removeCallbacks(mHideRunnable);
            // Stops a running slide animation before the view leaves its parent.
            mView.animate().cancel();
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        // Skipped for a finishing activity, whose status bar is then not restored.
        if (mChangeStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !mActivity.isFinishing()) {
            StatusBarUtil.setColor(mActivity, mPreviousStatusBarColor);
            EventBus.getDefault().post(new ChangeStatusBarColorEvent(ChangeStatusBarColorEvent.COLOR_INVALID_VALUE));
        }
    }

    private int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform has no such dimen; the banner then sits only
        // the margin below the top.
        int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
    }
}
