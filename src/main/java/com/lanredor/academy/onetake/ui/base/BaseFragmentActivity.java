/*
 * Subclasses supply the four abstract hooks. The fixed order means intent extras are read before
 * the layout is built, and the views exist before netRequest starts a load.
 */
package com.lanredor.academy.onetake.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity base for the capture/album screens: runs getIntentData, setContentView,
 * initializeData, initializeViews and then netRequest in onCreate.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
        netRequest();
    }

    protected abstract void getIntentData();

    protected abstract void setContentView();

    protected abstract void initializeData();

    protected abstract void initializeViews();

    /**
     * Empty default, so screens that load nothing need not override it.
     */
    protected void netRequest() {
    }
}
