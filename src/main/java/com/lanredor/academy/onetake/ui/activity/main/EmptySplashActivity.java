/*
 * Acts as a contentless launch screen that lets the user into HomeTabActivity only after privacy
 * consent. On create it reads a stored boolean; if it is not yet true it shows PrivacyAlertDialog
 * and waits, otherwise it reports consent to MobSDK, opens home and finishes at once. Agreeing in
 * the dialog stores the flag, reports consent, runs the App initializers and then navigates, while
 * declining reports refusal and closes the activity. start2Home is the one place that builds the
 * home intent, and each path that reaches home calls it before finish.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Controller: 相当于启动页，但是没有内容，是一个空页面
 */
public class EmptySplashActivity extends AppCompatActivity {
    /**
     * SharedPrefUtils key for the consent flag; it is read with a default of false, so on a first
     * launch the dialog is shown.
     */
    public static final String SPECIAL_CHANNEL_CLICK_AGREE = "special_xnx_click_agree";

    /**
     * Created lazily in onCreate and reused for the life of this activity instance.
     */
    PrivacyAlertDialog privacyAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SharedPrefUtils.getBoolean(SPECIAL_CHANNEL_CLICK_AGREE, false)) {
            if (privacyAlertDialog == null) {
                privacyAlertDialog = new PrivacyAlertDialog(EmptySplashActivity.this);
            }
            privacyAlertDialog.show(new OnSignInClickCallback() {
                @Override
                public void onTextChanged() {

                }

                @Override
                public void onSkipClick() {//不同意隐私协议，直接关闭页面
                    // Declining reports false to MobSDK and closes without opening home; the flag
                    // stays unset, so the dialog appears again on the next launch.
                    submitPrivacyGrantResult(false);
                    finish();
                }

                @Override
                public void onNextClick(String trim, String s) {

                    // Store the agreement first so that later launches take the else branch and
                    // skip the dialog; the two string arguments are not used here.
                    SharedPrefUtils.putBoolean(SPECIAL_CHANNEL_CLICK_AGREE, true);
                    submitPrivacyGrantResult(true);

                    //同意隐私版本，那么开始进入首页，并初始化第三方SDK
                    App.getAppInstance().initMob();//初始化mob
                    // These App initializers run only on this first-agreement path in this class;
                    // the else branch below reports consent and navigates without calling them.
                    App.getAppInstance().initBugly();
                    App.getAppInstance().initWb();
                    App.getAppInstance().initUMeng();
                    App.getAppInstance().initPush();
                    App.getAppInstance().updatePhoneNameAndActiveList();
                    App.getAppInstance().requestSomeData();
                    App.getAppInstance().requestDeviceName();
                    // Navigate first, then finish so that Back from the home screen does not
                    // return to this empty page.
                    start2Home();
                    finish();
                }

                @Override
                public void onChangeAreaClick() {

                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
        } else {
            // Consent was given on an earlier launch, so it is reported to MobSDK again on every
            // start and the screen passes straight through to home.
            submitPrivacyGrantResult(true);
            start2Home();
            finish();
        }

    }

    /**
     * Forwards the consent decision to MobSDK; both callbacks are empty, so the outcome is not
     * observed and navigation does not wait for it.
     */
    private void submitPrivacyGrantResult(final boolean granted) {
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Fades view from opaque to transparent over 300 ms at constant speed, launching home as the
     * animation starts and finishing as it ends; with the linear interpolator the alpha at 150 ms
     * is 0.5.
     */
    private void fadeOutSplash(final View view) {

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedValue returns Object; the cast matches the Float values produced by
                // ofFloat.
                float value = (float) animation.getAnimatedValue();
                view.setAlpha(value);
            }
        });

        AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                start2Home();
            }
        };

        valueAnimator.addListener(animatorListenerAdapter);
        valueAnimator.start();
    }

    /**
     * Builds an explicit intent for HomeTabActivity; only when this activity was launched with the
     * Splash action does it add CLEAR_TOP and the HomeTab action, otherwise the intent is sent
     * plain.
     */
    private void start2Home() {
        Intent intent = new Intent(this, HomeTabActivity.class);
        Intent intent1 = getIntent();
        if (intent1 != null) {
            String action = intent1.getAction();
            if ("com.lanredor.academy.onetake.Splash".equals(action)) {
                // setFlags replaces any earlier flags, so CLEAR_TOP is the only one; with it an
                // existing HomeTabActivity in the task is reused and the activities above it are
                // removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("com.lanredor.academy.onetake.HomeTab");
            }
        }

        startActivity(intent);
    }

    /**
     * Broadcasts the launcher install-shortcut action with the app name, the logo3 icon and an
     * intent that reopens this activity, so tapping the shortcut runs the consent check again.
     */
    private void sendIconBroad() {
        Intent iconIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String appName = getResources().getString(R.string.TEXT_APP_NAME);
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.mipmap.logo3);
        Intent intent2 = new Intent(this, EmptySplashActivity.class);
        iconIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        iconIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        iconIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
        sendBroadcast(iconIntent);
    }

}
