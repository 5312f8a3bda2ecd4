/*
 * Shows a user's profile by hosting a MeTabFragment, and overlays an album selection bar with
 * close, add and save controls for the signed-in user's own profile. The bar is driven entirely by
 * ShowAlbumSelectBarEvent codes from the event bus, while its buttons post
 * ClickAlbumSelectBarEvent back out. Back presses route through backClick, which either asks the
 * bar to close or leaves the screen. mCanBack links the two: it is set when back closes the bar
 * and consumed when a hide event arrives. The event bus is registered in setContentView and
 * unregistered in onDestroy.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.ClickAlbumSelectBarEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.events.ShowAlbumSelectBarEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.ui.fragment.tab.MeTabFragment;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class UserActivity extends AbstractAppCompatActivity {

    /**
     * Shared by the bar fade and the bottom-padding animation so both finish together.
     */
    private static final long ANIMATION_DURATION = 200;
    private static final float ALPHA_40 = 0.4f;
    private static final float ALPHA_100 = 1;

    /**
     * Bottom padding in dp given to the fragment while the bar is shown.
     */
    private static final float DP30 = 30;

    private String screenName;

    private MeTabFragment mMeTabFragment;

    /**
     * Set by backClick when the bar is open; a later hide event (code 0) that sees it true also
     * leaves the screen, and code -1 clears it.
     */
    boolean mCanBack;

    /**
     * Picks the App resume and pause hooks used in onResume and onPause.
     */
    private boolean mIsFromNotification;

    RelativeLayout album_select_bar_root_rl;

    ImageView album_select_bar_close_iv;


    View album_select_bar_add_rl;

    ImageView album_select_bar_add_icon_iv;

    View album_select_bar_add_progress;


    View album_select_bar_save_rl;

    ImageView album_select_bar_save_icon_iv;

    AvenirNextRegularTextView album_select_bar_save_anrtv;

    View album_select_bar_save_progress;


    /**
     * Reads the profile's screen name and the notification flag; with an invalid intent both keep
     * their defaults (null and false).
     */
    @Override
    protected void getIntentData() {
        Intent mIntent = getIntent();
        if (TextUtil.isValidate(mIntent)) {
            setScreenName(mIntent.getStringExtra("activity_user_screen_name"));
            mIsFromNotification = mIntent.getBooleanExtra("INTENT_FROM_NOTIFICATION", false);
        }
    }

    /**
     * Views are injected before the event bus is registered, so handlers that touch the bar never
     * see unbound fields.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user);
        StatusBarUtil.setColorNav(this);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

        String from;

        // "FromUserUser" marks the signed-in user's own profile; only that value lets
        // ShowAlbumSelectBarEvent drive the bar.
        if (TextUtils.equals(getScreenName(), GlobalHelper.getUserScreenName())) {
            from = "FromUserUser";
        } else {
            from = "FromUser";
        }
        mMeTabFragment = new MeTabFragment(false, getScreenName(),
                from,
                GlobalHelper.getUserId());
        getSupportFragmentManager().beginTransaction().add(R.id.user_layout_fl, mMeTabFragment).commit();
    }


    @Override
    protected void initializeData() {
        // The add button starts hidden here; codes 4 and 5 only change its alpha and enabled
        // state, not its visibility.
        album_select_bar_add_rl.setVisibility(View.GONE);
    }

    @Override
    protected void initializeViews() {
        TintColorUtil.tintDrawable(getApplicationContext(), album_select_bar_close_iv
                , R.color.colorWhite);
        TintColorUtil.tintDrawable(getApplicationContext(), album_select_bar_add_icon_iv
                , R.color.colorWhite);
        TintColorUtil.tintDrawable(getApplicationContext(), album_select_bar_save_icon_iv
                , R.color.colorWhite);

        // The same touch-feedback listener is set on all three controls, alongside the click
        // listeners the binder attached.
        album_select_bar_close_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        album_select_bar_save_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        album_select_bar_add_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
    }

    /**
     * Only a finish request for "PublishVideoPath" is handled; other paths are ignored.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("PublishVideoPath")) {
            backClick();
        }
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    public void onEventMainThread(BackHomeEvent mBackHomeEvent) {
        backClick();
    }

    @Override
    protected void onResume() {

        // Each branch is matched by the same branch in onPause, so a notification-opened screen
        // uses the penalty-area pair of hooks.
        if (mIsFromNotification){
            App.onActivityResumePenaltyArea(getActivity());
        }else{
            App.onActivityResume(getActivity());
        }

        super.onResume();
        MobclickAgent.onPageStart(UserActivity.class.getSimpleName()); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        if (mIsFromNotification){
            App.onActivityPausePenaltyArea(getActivity());
        }else{
            App.onActivityPause(getActivity());
        }
        super.onPause();
        MobclickAgent.onPageEnd(UserActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Back is first handled by backClick, then still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Status bar state is cleared first, then an open bar is asked to close with mCanBack set so
     * that closing also leaves the screen; with the bar hidden the screen leaves at once.
     */
    public void backClick() {
        StatusBarModel.getInstance().clearColorAndState();
        if (album_select_bar_root_rl.getVisibility() == View.VISIBLE) {
            mCanBack = true;
            album_select_bar_close_iv_click(album_select_bar_close_iv);
        } else {
            IntentUtil.PushAwayFromLeftInRightOutBack(this);
        }
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Ignored unless the profile is the signed-in user's and the event is tagged "FromUserUser",
     * so other screens' bar events have no effect here.
     */
    public void onEventMainThread(ShowAlbumSelectBarEvent mShowAlbumSelectBarEvent) {
        if (!getScreenName().equals(GlobalHelper.getUserScreenName()))
            return;

        if (!"FromUserUser".equals(mShowAlbumSelectBarEvent.mActivityFrom)) {
            return;
        }

        // Codes: -1 cancels a pending back, 1 shows the bar, 0 hides it, 2 and 3 switch the add
        // icon and its progress, 4 and 5 disable and enable add, 6 and 7 set the save ready and
        // preparing states, 8 and 9 disable and enable save; other values do nothing.
        switch (mShowAlbumSelectBarEvent.mShow) {
            case -1:
                mCanBack = false;
                break;

            // Alpha is set to 0 before the view is made visible so it fades in from transparent
            // over 200 ms.
            case 1:
                album_select_bar_root_rl.setAlpha(0);
                album_select_bar_root_rl.setVisibility(View.VISIBLE);
                ViewPropertyAnimator.animate(album_select_bar_root_rl)
                        .alpha(ALPHA_100)
                        .setDuration(ANIMATION_DURATION)
                        .setListener(null).start();
                //设置下边距
                mMeTabFragment.setClipPaddingBottom(DensityUtil.dip2px(DP30));
                if (null != mMeTabFragment) {
                    mMeTabFragment.mIsBarShow = true;
                }
                break;

            // Visibility becomes GONE only when the fade ends, so the bar stays visible until
            // then.
            case 0:
                ViewPropertyAnimator.animate(album_select_bar_root_rl)
                        .alpha(0)
                        .setDuration(ANIMATION_DURATION)
                        .setListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                album_select_bar_root_rl.setVisibility(View.GONE);
                            }
                        })
                        .start();
                if (mCanBack) {
                    mCanBack = false;
                    IntentUtil.PushAwayFromLeftInRightOutBack(this);
                }

                //去掉下边距
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(mMeTabFragment.getClipPaddingBottom(), 0);
                // Padding shrinks from its current value to 0; each update truncates the float, so
                // 30.7 becomes 30.
                valueAnimator.setDuration(ANIMATION_DURATION).addUpdateListener(animation -> {
                    float mPaddingBottom = (float) animation.getAnimatedValue();
                    mMeTabFragment.setClipPaddingBottom((int) mPaddingBottom);
                });
                valueAnimator.start();
                break;

            case 4:
                album_select_bar_add_rl.setAlpha(ALPHA_40);
                album_select_bar_add_rl.setEnabled(false);
                break;

            case 5:
                album_select_bar_add_rl.setAlpha(ALPHA_100);
                album_select_bar_add_rl.setEnabled(true);
                break;

            case 2:
                album_select_bar_add_progress.setVisibility(View.GONE);
                album_select_bar_add_icon_iv.setVisibility(View.VISIBLE);
                break;

            case 3:
                album_select_bar_add_progress.setVisibility(View.VISIBLE);
                album_select_bar_add_icon_iv.setVisibility(View.GONE);
                break;

            // No break: ready-to-save falls through to case 9, which also enables the save button
            // at full alpha.
            case 6:
                album_select_bar_save_progress.setVisibility(View.GONE);
                album_select_bar_save_icon_iv.setVisibility(View.VISIBLE);
                album_select_bar_save_anrtv.setText(R.string.BUTTON_SAVE_TO_PHONE);
            case 9:
                album_select_bar_save_rl.setAlpha(ALPHA_100);
                album_select_bar_save_rl.setEnabled(true);
                break;

            // No break: preparing falls through to case 8, which also dims the save button to 40%
            // alpha and disables it.
            case 7:
                album_select_bar_save_progress.setVisibility(View.VISIBLE);
                album_select_bar_save_icon_iv.setVisibility(View.GONE);
                album_select_bar_save_anrtv.setText(R.string.TEXT_PREPARING);

            case 8:
                album_select_bar_save_rl.setAlpha(ALPHA_40);
                album_select_bar_save_rl.setEnabled(false);
                break;
        }
    }

    /**
     * Also called by backClick with the close icon as the view; the view argument is not read.
     */
    void album_select_bar_close_iv_click(View view) {
        // More than two selected items post CLOSE_DIALOG, otherwise CLOSE_DIRECTLY; getCanBackHome uses
        // the same threshold of two.
        if (mMeTabFragment.getSelectedSize() > 2)
            EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.CLOSE_DIALOG, "FromUserUser"));
        else
            EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.CLOSE_DIRECTLY, "FromUserUser"));
    }

    /**
     * Posts the tagged add click; the bar's code-3 and code-2 events toggle its progress state.
     */
    void album_select_bar_add_rl_click(View view) {
        EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.ADD_CLICKED, "FromUserUser"));
    }

    void album_select_bar_save_rl_click(View view) {
        EventBus.getDefault().post(new ClickAlbumSelectBarEvent(ClickAlbumSelectBarEvent.SAVE_CLICKED, "FromUserUser"));
    }

    /**
     * With the bar visible and 3 items selected this returns true; with 2 selected, or the bar
     * hidden, false.
     */
    public boolean getCanBackHome() {
        return album_select_bar_root_rl.getVisibility() == View.VISIBLE
                && mMeTabFragment.getSelectedSize() > 2;
    }
}
