package com.lanredor.academy.onetake.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.lanredor.academy.onetake.support.events.BackHomeEvent;

import de.greenrobot.event.EventBus;

/**
 * FragmentActivity base with the same hook order as AbstractAppCompatActivity. The back key goes
 * to onKeyDownBack(), which screens override for their exit animation.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
    }

    /** Reads the extras of the intent; screens without any keep this empty default. */
    protected void getIntentData() {
    }

    protected abstract void setContentView();

    protected abstract void initializeData();

    protected abstract void initializeViews();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onKeyDownBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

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
