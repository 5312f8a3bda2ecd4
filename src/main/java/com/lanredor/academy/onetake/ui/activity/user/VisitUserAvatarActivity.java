/*
 * Shows one user's avatar enlarged to a full-width square, with a gender-based placeholder and a
 * spinner until the remote image finishes loading. onCreate sets language, layout and view
 * binding, then registers on the event bus, then reads the intent extras. After that it attaches
 * the load listener and starts the load, so the completion callback is in place before any loading
 * begins. A tap on the image or the background, or the back key, closes the screen with a fade.
 * Posting an OpenVideoAutoCloseActivityEvent also closes it until onDestroy unregisters the
 * activity.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.SwitchLanguageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.umeng.analytics.MobclickAgent;

public class VisitUserAvatarActivity extends Activity {

    public static final String AvatarBundle = "avatar_bundle";
    public static final String GenderBundle = "GenderBundle";

    private String avatarUrl;

    private int gender;

    AvatarFrameView content_sdv;

    ImageView default_avatar_iv;

    CircularProgressBar loading_cpb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwitchLanguageUtil.switchLanguage(getResources());

        setContentView(R.layout.activity_visit_user_avatar);

        StatusBarUtil.setColorNav(getActivity());

        // Must follow setContentView, because injection looks the views up in the inflated layout.
        ButterKnife.inject(getActivity());
        App.RegisterEventBus(getActivity());

        // Has to run before initializeView, which reads avatarUrl and gender.
        getIntentData();

        initializeData();
        initializeView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // With no valid intent, avatarUrl stays null and gender keeps its field default of 0,
        // which picks the female placeholder. A valid intent that lacks the extra gets 1 instead,
        // the male one.
        if (TextUtil.isValidate(intent)) {
            avatarUrl = intent.getStringExtra(AvatarBundle);
            gender = intent.getIntExtra(GenderBundle, 1);
        }
    }

    private void initializeData() {
        // On success the loaded image replaces the placeholder, and on failure the placeholder
        // stays. The spinner is hidden in both cases.
        content_sdv.setOnLoadingCompleteListener(success -> {
            if (success) {
                default_avatar_iv.setVisibility(View.GONE);
                content_sdv.setVisibility(View.VISIBLE);
            } else {
                default_avatar_iv.setVisibility(View.VISIBLE);
                content_sdv.setVisibility(View.GONE);
            }
            loading_cpb.setVisibility(View.GONE);
        });
    }

    private void initializeView() {

        // The display width in pixels becomes both sides of the image, so a width of 1080 gives a
        // 1080x1080 square. The same width is passed to setImageUrl.
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        loading_cpb.setVisibility(View.VISIBLE);
        ViewUtil.setSquareImageView(default_avatar_iv);
        // The cast assumes the image view sits directly inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content_sdv.getLayoutParams();
        layoutParams.width = windowWidth;
        layoutParams.height = windowWidth;
        content_sdv.setLayoutParams(layoutParams);

        // Gender 0 selects the female icon; any other value selects the male one.
        default_avatar_iv.setImageResource(gender == 0 ? R.drawable.icon_80_avatar_female : R.drawable.icon_80_avatar_male);
        TintColorUtil.tintDrawable(getApplicationContext(), default_avatar_iv, R.color.colorLightGray);
        // With no URL no load starts, so the spinner shown above is never hidden, since only the
        // load listener hides it.
        if (avatarUrl != null) {
            content_sdv.setImageUrl(ImageUtil.getLargeAvatarThumbnailsUrl(avatarUrl), gender, windowWidth, false);
        }
    }

    void layout_rl_click(View v) {
        backClick();
    }

    void content_sdv_click(View v) {
        backClick();
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        NotificationClickReceiver.clearNotification(getActivity());
        MobclickAgent.onPageStart(VisitUserAvatarActivity.class.getSimpleName());
        MobclickAgent.onResume(getActivity());

        // The frame animation is started only once a drawable exists, and onPause stops it under
        // the same check.
        if (content_sdv.getDrawable() != null) {
            content_sdv.startFrameAnim();
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(VisitUserAvatarActivity.class.getSimpleName());
        MobclickAgent.onPause(getActivity());

        if (content_sdv.getDrawable() != null) {
            content_sdv.stopFrameAnim();
        }
    }

    /**
     * The event bus calls this on the main thread; it depends on the registration made in
     * onCreate.
     */
    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(getActivity());
        super.onDestroy();
        App.Watch(getActivity());
    }

    private VisitUserAvatarActivity getActivity() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // The back key uses the same fade exit as a tap, and the key is still passed on to the
            // superclass afterwards.
            case KeyEvent.KEYCODE_BACK:
                backClick();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void backClick() {
        finish();
        // Called right after finish, so this pair replaces the default close animation.
        overridePendingTransition(R.anim.activity_static, R.anim.alpha_exit);
    }
}
