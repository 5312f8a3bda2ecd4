/*
 * Fixes the lifecycle order for cover-style screens. onCreate runs four setup hooks in a set
 * order, while onResume and onPause forward to their own hooks after the platform call.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.app.Activity;
import android.os.Bundle;

public abstract class CoverBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters to subclasses: layout and constants exist before intent data is read, and
        // data is ready before initViewByData applies it to the views.
        setContentViewThanInitConstant();
        getIntentData();
        initData();
        initViewByData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseData();
    }

    // -----------------------------| 子类复写,初始化 |----------------------------

    protected abstract void setContentViewThanInitConstant();

    protected abstract void getIntentData();

    protected abstract void initData();

    protected abstract void initViewByData();

    protected abstract void onResumeData();

    protected abstract void onPauseData();

    // -----------------------------| 子类复写,结束 |----------------------------

    protected Activity getActivity() {
        return this;
    }
}
