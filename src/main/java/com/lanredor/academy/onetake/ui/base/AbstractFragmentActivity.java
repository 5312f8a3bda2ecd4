/*
 * Base FragmentActivity that runs its setup hooks from onCreate, sends the first press of the back
 * key to one overridable method, and watches the window's layout passes to tell when the soft
 * keyboard closes. Keyboard state is worked out on every global layout by comparing the decor
 * view's height with the visible display frame. The layout listener is added after the layout is
 * set and removed in onDestroy.
 */
package com.lanredor.academy.onetake.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanredor.academy.onetake.support.events.BackHomeEvent;

import de.greenrobot.event.EventBus;

/**
 * FragmentActivity base with the same hook order as AbstractAppCompatActivity. The back key goes
 * to onKeyDownBack(), which screens override for their exit animation; onHide() is called each
 * time the soft keyboard closes.
 */
public abstract class AbstractFragmentActivity extends FragmentActivity {

    protected boolean isTimeOut = false;

    protected Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            doSomethingWithRunnable();
        }
    };

    /**
     * Last known keyboard state; it starts false, so onHide only fires after the keyboard was once
     * seen open.
     */
    private boolean mKeyboardShown;
    /**
     * Reused on every layout pass, so no Rect is allocated per callback.
     */
    private final Rect mVisibleFrame = new Rect();

    private final ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = getWindow().getDecorView();
            root.getWindowVisibleDisplayFrame(mVisibleFrame);
            int screenHeight = root.getHeight();
            // The keyboard counts as open while it covers more than a quarter of the screen.
            boolean shown = screenHeight > 0 && screenHeight - mVisibleFrame.bottom > screenHeight / 4;
            // Example: with a height of 1920 and a visible bottom of 1080, 840 px are covered,
            // which is more than 480, so shown. A later pass with bottom 1920 covers 0 and calls
            // onHide exactly once.
            if (mKeyboardShown && !shown) {
                onHide();
            }
            mKeyboardShown = shown;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView();
        // Added after setContentView so the listener sees the final layout; onDestroy removes it
        // so no callbacks reach a finished activity.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
        initializeData();
        initializeViews();
    }

    @Override
    protected void onDestroy() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
        super.onDestroy();
    }

    /** The soft keyboard has just closed. */
    protected void onHide() {
    }

    /** Reads the extras of the intent; screens without any keep this empty default. */
    protected void getIntentData() {
    }

    protected abstract void setContentView();

    protected abstract void initializeData();

    protected abstract void initializeViews();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press is handled; repeats of a held back key fall through
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onKeyDownBack();
            // Returns true without calling super, so the default back handling is not started for
            // this press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Default just closes the screen; overrides replace this, for example to run an animation
     * first.
     */
    protected void onKeyDownBack() {
        finish();
    }

    protected void doSomethingWithRunnable() {
        EventBus.getDefault().post(new BackHomeEvent());
    }

    public Activity getActivity() {
        return this;
    }
}
