/*
 * Hosts the picture screen: onCreate reads the launch extras, binds the views through the injector
 * and places a PictureFragment built from those extras into the frame layout. Leaving the screen
 * goes through goBack, which a tap on the back icon, a hold on it (through a posted
 * BackHomeEvent), the back key or EventBus events can reach while the activity is registered
 * between onCreate and onDestroy. A share result event that arrives while paused is stored and
 * shown on the next resume, with ShareModel's canShowToast flag carrying that state. Storage
 * permission results and resumes both call the fragment's permissionClickView once the permission
 * is granted.
 */
package com.lanredor.academy.onetake.ui.activity.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.model.ShareModel;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.events.ToastMessageEvent;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.base.AbstractWeiboAuthFragmentActivity;
import com.lanredor.academy.onetake.ui.fragment.picture.PictureFragment;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class PictureActivity extends AbstractWeiboAuthFragmentActivity {

    /**
     * Bound by PictureActivity$$ViewInjector when ButterKnife.inject runs in onCreate.
     */
    ImageView back_iv;
    AvenirNextRegularTextView picture_text_rtv;

    /**
     * Banner container and its text, kept GONE until showAppMessage slides it in.
     */
    LinearLayout app_message_ll;
    AvenirNextRegularTextView app_message_anrtv;

    private PictureFragment mPictureFragment;
    /**
     * Share result event that arrived while paused, replayed by onResume.
     */
    private ToastMessageEvent toastMessageEvent;
    /**
     * Set once the hold timer fires, so the later touch release does not call goBack a second
     * time.
     */
    private boolean isTimeOut = false;
    private Handler mHandler = new Handler() {
    };
    /**
     * Runs 300 ms after the back icon is pressed unless the release removes it first; the
     * BackHomeEvent it posts comes back to onEventMainThread(BackHomeEvent), which calls goBack.
     */
    private Runnable backHomeRunnable = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            StatusBarModel.getInstance().clearColorAndState();
            EventBus.getDefault().post(new BackHomeEvent());
        }
    };

    /**
     * True when launched with INTENT_FROM_NOTIFICATION; selects the PenaltyArea variants of the
     * App resume and pause calls.
     */
    private boolean mIsFromNotification;
    private boolean mIsFromDiscover;

    /**
     * Marks the span between onPause and the next onResume, so ToastMessageEvent handling defers
     * its message.
     */
    private boolean isOnPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.RegisterEventBus(this);
        Intent intent = getIntent();

        // Defaults used when the intent check fails or an extra is absent; the fragment is still
        // created with them.
        int timeline_photo_id = 0;
        boolean picture_is_scroll_bottom = false;
        TimelineBean timelineBean = null;
        int seekto = 0;

        boolean picturefragment_isfromdiscovertop = false;

        if (TextUtil.isValidate(intent)) {
            timeline_photo_id = intent.getIntExtra("timeline_photo_id", 0);

            picture_is_scroll_bottom = intent.getBooleanExtra("picture_is_scroll_bottom", false);

            timelineBean = intent.getParcelableExtra("TimelineData");

            mIsFromNotification = intent.getBooleanExtra("INTENT_FROM_NOTIFICATION", false);

            mIsFromDiscover = intent.getBooleanExtra("picturefragment_isfromdiscover", false);

            picturefragment_isfromdiscovertop = intent.getBooleanExtra("picturefragment_isfromdiscovertop", false);

            seekto = intent.getIntExtra("picturefragment_seekto", 0);
        }

        // The layout must be set before ButterKnife.inject, because the injector finds the views
        // by id in it.
        setContentView(R.layout.activity_picture);

        StatusBarUtil.setColorNav(this);

        ButterKnife.inject(getActivity());
        picture_text_rtv.getPaint().setFakeBoldText(true);
        // Starts hidden so that showAppMessage's GONE check plays the enter animation for the
        // first message.
        app_message_ll.setVisibility(View.GONE);

        // Holding the back button for 300 ms goes back home instead of one step back
        back_iv.setOnTouchListener((view, motionEvent) -> {
            // Example: a press released after 100 ms removes the pending runnable while isTimeOut
            // is still false, so goBack runs once; a hold of 400 ms lets the runnable set
            // isTimeOut, and the release then skips goBack. Returning true consumes every touch on
            // the icon.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    back_iv.setAlpha(0.3F);
                    mHandler.postDelayed(backHomeRunnable, 300);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mHandler.removeCallbacks(backHomeRunnable);
                    back_iv.setAlpha(1.0F);
                    if (!isTimeOut) {
                        goBack();
                    }
                    break;
            }
            return true;
        });

        // The fragment gets every launch extra except the notification flag; replace removes any
        // fragment already in the frame layout.
        mPictureFragment = PictureFragment.newInstance(timelineBean, timeline_photo_id, picture_is_scroll_bottom, mIsFromDiscover, picturefragment_isfromdiscovertop, seekto);
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mPictureFragment, "mPictureFragment").commit();
    }

    /**
     * EventBus calls these handlers on the main thread for each posted event of the parameter
     * type; this one completes the hold-to-go-home path.
     */
    public void onEventMainThread(BackHomeEvent backHomeEvent) {
        goBack();
    }

    public void onEventMainThread(FinishActivityMessageEvent fameEvent) {
        // Only the PublishVideoPath value closes the screen; other paths are ignored.
        if (fameEvent.getActivityPath().equals("PublishVideoPath")) {
            goBack();
        }
    }

    /**
     * Finishes directly, skipping goBack's status bar clear.
     */
    public void onEventMainThread(OpenVideoAutoCloseActivityEvent fameEvent) {
        finish();
    }

    /**
     * witchOne is a string resource id; its text is the format argument of TEXT_SHARE_SUCCESS or
     * TEXT_SHARE_FAILED, chosen by successOrFail.
     */
    private void showSuccessOrFailMessage(boolean successOrFail, int witchOne) {
        if (successOrFail) {
            showAppMessageSuccess(String.format(getString(R.string.TEXT_SHARE_SUCCESS), getString(witchOne)));
        } else {
            showAppMessageAlert(String.format(getString(R.string.TEXT_SHARE_FAILED), getString(witchOne)));
        }
    }

    private void showAppMessageAlert(String string) {
        AppMessage.makeAlertText((Activity) App.getContext(), string).show();
    }

    public void onEventMainThread(ToastMessageEvent toastMessageEvent) {
        // While paused, the event is stored rather than shown and canShowToast is set for
        // onResume; isOnPause is cleared here, so a second event before resuming takes the
        // immediate path.
        if (isOnPause) {
            isOnPause = false;
            ShareModel.getInstance().setCanShowToast(true);
            this.toastMessageEvent = toastMessageEvent;
            return;
        } else {
            ShareModel.getInstance().setCanShowToast(false);
        }

        Activity mActivity = toastMessageEvent.mActivity;
        // The GIF saved message is shown as it is, without the share template.
        if (toastMessageEvent.witchOne == R.string.ALERT_GIF_SAVED) {
            showAppMessageSuccess(getString(R.string.ALERT_GIF_SAVED));
        } else {
            showSuccessOrFailMessage(toastMessageEvent.isSuccess, toastMessageEvent.witchOne);
        }
    }

    public void onEventMainThread(ChangeStatusBarColorEvent changeStatusBarColorEvent) {
        int color = changeStatusBarColorEvent.getColor();
        // White restores the navigation coloring set in onCreate; any other value is applied as a
        // plain status bar color.
        if (color == Color.WHITE) {
            StatusBarUtil.setColorNav(getActivity());
        } else {
            StatusBarUtil.setColor(getActivity(), color);
        }
    }

    private void hideAppMessage() {
        // Waits 3000 ms after the enter animation ends, then slides the banner out only if it is
        // still visible, and sets it GONE when the exit animation ends so the next showAppMessage
        // can animate in again.
        new Handler().postDelayed(() -> {
            if (app_message_ll.getVisibility() == View.VISIBLE) {
                Animation exitAnimation = AnimationUtils.loadAnimation(PictureActivity.this, R.anim.actionbar_translate_exit);
                exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        app_message_ll.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                app_message_ll.startAnimation(exitAnimation);
            }
        }, 3000L);
    }

    private void showAppMessage(String msg) {
        app_message_anrtv.setText(msg);
        // When the banner is already showing, only its text changes and the pending hide is left
        // as it is.
        if (app_message_ll.getVisibility() == View.GONE) {
            app_message_ll.setVisibility(View.VISIBLE);
            Animation enterAnimation = AnimationUtils.loadAnimation(PictureActivity.this, R.anim.actionbar_translate_enter);
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideAppMessage();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            app_message_ll.startAnimation(enterAnimation);
        }
    }

    private void showAppMessageSuccess(String succeed_string) {
        AppMessage.makeSuccessText(PictureActivity.this, succeed_string).show();
    }

    @Override
    protected void onResume() {
        // The flag is cleared on the first resume, so later resume and pause calls take the
        // non-PenaltyArea branches.
        if (!mIsFromNotification) {
            App.onActivityResume(getActivity());
        } else {
            mIsFromNotification = false;
            App.onActivityResumePenaltyArea(getActivity());
        }

        super.onResume();
        MobclickAgent.onPageStart(PictureActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

        isOnPause = false;
        // Replays a share result stored while paused; canShowToast is reset first so the message
        // appears only once, and a null stored event leaves nothing to show.
        if (ShareModel.getInstance().isCanShowToast()) {
            ShareModel.getInstance().setCanShowToast(false);
            if (toastMessageEvent == null) {
                return;
            }

            Activity mActivity = toastMessageEvent.mActivity;
            if (toastMessageEvent.witchOne == R.string.ALERT_GIF_SAVED) {
                showAppMessageSuccess(getString(R.string.ALERT_GIF_SAVED));
            } else {
                showSuccessOrFailMessage(toastMessageEvent.isSuccess, toastMessageEvent.witchOne);
            }
        }

        // Covers a grant made outside the app, such as from the settings screen: if the fragment's
        // dialog is still up and storage writing is now allowed, permissionClickView runs.
        if (null != mPictureFragment && mPictureFragment.isDialogShow() && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mPictureFragment.permissionClickView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 102 is handled; the grant is judged on the first result alone, and an
        // empty array counts as denied.
        if (requestCode == 102) {
            boolean isAllGranted = (grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED);

            if (!isAllGranted) {
                // Below Android M the dialog only informs; from M on it cannot be cancelled, and
                // its positive button opens this app's details page in system settings.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    new IOSAlertDialog(PictureActivity.this).builder().setMsg(getString(R.string.ALERT_ANDROID_PERMISSION_STORAGE_5)).
                            setOnCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).
                            setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).show();
                } else {
                    new IOSAlertDialog(PictureActivity.this).builder().setTitle(getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_STORAGE)).
                            setMsg(getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_STORAGE)).
                            setCancelable(false).
                            setNegativeButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).
                            setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", PictureActivity.this.getPackageName(), null);
                                    settingsIntent.setData(uri);
                                    startActivity(settingsIntent);
                                }
                            }).show();
                }
            } else {
                // On a grant, the fragment's permissionClickView runs when its dialog is showing,
                // as in onResume.
                if (null != mPictureFragment && mPictureFragment.isDialogShow()) {
                    mPictureFragment.permissionClickView();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        isOnPause = true;

        // Picks the PenaltyArea pause call only while mIsFromNotification is still set.
        if (!mIsFromNotification) {
            App.onActivityPause(getActivity());
        } else {
            App.onActivityPausePenaltyArea(getActivity());
        }

        super.onPause();
        isOnPause = true;

        MobclickAgent.onPageEnd(PictureActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, ending the event delivery registered in onCreate.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The video player gets the back key first; if it does not consume it, goBack runs and
            // the key still reaches super.onKeyDown.
            if (JZVideoPlayer.backPress()) {
                return true;
            } else {
                goBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        // Clears the shared status bar color state before leaving, the same clear that the hold
        // timer performs.
        StatusBarModel.getInstance().clearColorAndState();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    public PictureActivity getActivity() {
        return this;
    }


}
