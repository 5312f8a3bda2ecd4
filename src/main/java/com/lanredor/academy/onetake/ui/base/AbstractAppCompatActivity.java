/*
 * Template for AppCompat screens: onCreate calls each setup hook once in a fixed order, so
 * subclasses put their setup in the hooks. Subclasses also share a runnable that flags the timeout
 * and posts a BackHomeEvent on the default EventBus.
 */
package com.lanredor.academy.onetake.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanredor.academy.onetake.support.events.BackHomeEvent;

import de.greenrobot.event.EventBus;

/**
 * Base screen: onCreate runs the hooks in a fixed order (intent data, layout, saved state, data,
 * views). The subclass sets its layout, injects views and registers for events in setContentView().
 * mRunnable is the long-press action on the back button: subclasses post it 300 ms after the
 * press, and skip the plain back when isTimeOut was set by it.
 */
public abstract class AbstractAppCompatActivity extends AppCompatActivity {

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
        // Runs before super so a subclass can drop the saved fragment state it does not want.
        removeSupportFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Intent extras are read first, so setContentView and the later hooks can already use
        // them.
        getIntentData();
        setContentView();
        // Runs after setContentView, so saved values can be written into views that now exist.
        restoreSavedInstanceAfterSetContentView(savedInstanceState);
        initializeData();
        initializeViews();
    }

    protected abstract void getIntentData();

    protected abstract void setContentView();

    protected abstract void initializeData();

    protected abstract void initializeViews();

    /**
     * Empty default: no saved fragment state is dropped unless a subclass overrides this.
     */
    protected void removeSupportFragment(Bundle savedInstanceState) {
    }

    protected void restoreSavedInstanceAfterSetContentView(Bundle savedInstanceState) {
    }

    /**
     * Long press on back: every screen listening goes back to the home screen.
     */
    protected void doSomethingWithRunnable() {
        EventBus.getDefault().post(new BackHomeEvent());
    }

    /**
     * Returns this activity, for code that expects to call getActivity().
     */
    protected Activity getActivity() {
        return this;
    }
}
