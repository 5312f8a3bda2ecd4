/*
 * Settings screen that shows a bold title and a back button and hosts a SettingsFragment in
 * content_framelayout. setContentView binds the views and registers the activity on the app's
 * event bus; onDestroy unregisters it. While the activity is registered, an
 * OpenVideoAutoCloseActivityEvent closes it. Both the back button and the system back key finish
 * the screen with a slide animation.
 */
package com.lanredor.academy.onetake.ui.activity.settings;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.ui.fragment.setting.SettingsFragment;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends AbstractAppCompatActivity {

    AvenirNextRegularTextView fragment_title_amtv;

    /**
     * The screen reads no intent extras and prepares no data of its own.
     */
    protected void getIntentData() {
    }

    protected void initializeData() {
    }

    protected void setContentView() {
        setContentView(R.layout.activity_settings);

        StatusBarUtil.setColorNav(this);

        // The views are injected before registering on the bus, so an event handled later finds
        // the title already bound.
        ButterKnife.inject(this);

        App.RegisterEventBus(this);
    }

    protected void initializeViews() {

        fragment_title_amtv.getPaint().setFakeBoldText(true);

        // The back image is not a field, so it is looked up by id to attach the touch highlight
        // effect.
        ButterKnife.findById(this, R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        FontsUtil.applyAMediumFont(SettingsActivity.this, fragment_title_amtv);

        fragment_title_amtv.setText(getString(R.string.TITLE_SETTINGS));

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // Added only when the container holds no fragment yet (none was restored), and with no
        // back-stack entry.
        if (supportFragmentManager.findFragmentById(R.id.content_framelayout) == null) {
            beginTransaction.add(R.id.content_framelayout, new SettingsFragment()).commit();
        }
    }

    void back_iv_click(View v) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(SettingsActivity.class.getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(SettingsActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Any OpenVideoAutoCloseActivityEvent received while registered closes this screen.
     */
    public void onEventMainThread(OpenVideoAutoCloseActivityEvent mOpenVideoAutoCloseActivityEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy matches the registration in setContentView, so the
        // bus keeps no reference to a destroyed activity.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unlike InviteCodeActivity, super.onBackPressed runs first, then finish makes sure the
        // screen closes and the transition override sets the exit animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_away_from_left_in, R.anim.push_right_out);
    }
}
