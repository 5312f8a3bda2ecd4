/*
 * Shows a full-screen medal award and closes on a tap or when an auto-close event arrives. The
 * badge comes from the BadgeModel singleton: getIntentData finishes when the badge has no image
 * URL, initializeData copies it into badgeBean, and initializeViews chooses an animated or a plain
 * entrance, then fills the title and info text in Chinese or English. Lifecycle hooks register
 * with the event bus, report page views to Umeng analytics and notify BadgeModel on destroy.
 */
package com.lanredor.academy.onetake.ui.activity.medal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.model.BadgeModel;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.MedalAnimationUtils;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

public class FollowMedalActivity extends AbstractAppCompatActivity implements View.OnClickListener {

    /**
     * Length in milliseconds of each fade and of the triangle's scale-up.
     */
    private final static long ALPHA_DURATION = 200;
    /**
     * Duration passed to the triangle's 360-degree rotation once it has scaled up.
     */
    private final static long BACKGROUND_DURATION = 3000;

    @InjectView(R.id.medal_triangle_bg_view)
    View triangleBgView;

    @InjectView(R.id.medal_gray_bg)
    View mGrayView;

    @InjectView(R.id.medal_iv)
    SimpleDraweeView mMedalImageView;

    @InjectView(R.id.medal_content_rl)
    RelativeLayout mContentRLayout;

    @InjectView(R.id.medal_content_getit_tv)
    AvenirNextRegularTextView mGotItButton;

    @InjectView(R.id.medal_info_tv)
    AvenirNextRegularTextView mMedalInfoTextView;

    @InjectView(R.id.medal_title_tv)
    AvenirNextRegularTextView mMedalTitleTextView;

    private BadgeBean badgeBean;


    @Override
    protected void getIntentData() {
        // A missing badge, or one whose image_url is empty or null, closes the screen; the badge
        // is tested for null first, so image_url is never read from null.
        if (BadgeModel.getInstance().getBadgeBean() == null || "".equals(BadgeModel.getInstance().getBadgeBean().image_url) || BadgeModel.getInstance().getBadgeBean().image_url == null) {
            finish();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_follow_medal);
        StatusBarUtil.setTranslucent(getActivity());
        // Views must be injected before the listeners below are attached, or those fields are
        // still null.
        ButterKnife.inject(this);
        // Paired with the unregister call in onDestroy; registration lets onEventMainThread
        // receive events.
        App.RegisterEventBus(this);

        triangleBgView.setOnClickListener(this);
        mGotItButton.setOnClickListener(this);
        mContentRLayout.setOnClickListener(this);
        mGrayView.setOnClickListener(this);
    }


    /**
     * The event bus calls this on the main thread; any OpenVideoAutoCloseActivityEvent closes the
     * screen.
     */
    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }


    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
        BadgeModel.getInstance().setDestroy();
    }


    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores both arguments, so every transition requested for this activity uses the badge
        // in and out animations.
        super.overridePendingTransition(R.anim.activity_badge_in, R.anim.activity_badge_out);
    }

    private void initBackgroundParams() {
        int screenWidth = DensityUtil.getMetricsWidth(this);
        int screenHeight = DensityUtil.getMetricsHeight(this);
        // The triangle becomes a square whose side equals the screen diagonal. For example, 1080 x
        // 1920 gives sqrt(1,166,400 + 3,686,400) = 2202.9, which truncates to 2202.
        int triangleBgViewSize = (int) Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) triangleBgView.getLayoutParams();
        layoutParams.width = triangleBgViewSize;
        layoutParams.height = triangleBgViewSize;
        triangleBgView.setLayoutParams(layoutParams);
    }

    private void startBackgroundAnimation() {
        // Three steps run on the triangle in sequence: a fade-in, then a linear scale from 10% to
        // full size, then the rotation. Each step starts from the previous step's end callback.
        ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(triangleBgView, "alpha", 0, 1);
        backgroundAnim.setDuration(ALPHA_DURATION);
        backgroundAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                triangleBgView.clearAnimation();
                PropertyValuesHolder scaleXPVH = PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1f);
                PropertyValuesHolder scaleYPVH = PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1f);
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(triangleBgView, scaleXPVH, scaleYPVH).setDuration(ALPHA_DURATION);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.start();
                // The listener is attached after start(), but its end callback still fires,
                // because the end comes only after the 200 ms run.
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        MedalAnimationUtils.rotation360Animation(triangleBgView, BACKGROUND_DURATION);
                    }
                });
            }
        });
        backgroundAnim.start();
        ObjectAnimator contentAnim = ObjectAnimator.ofFloat(mContentRLayout, "alpha", 0, 1);
        contentAnim.setDuration(ALPHA_DURATION);
        contentAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The image is requested only once the card is fully visible. The medal scale
                // animation runs even without a badge, and it is given a callback that starts the
                // card's left-right rotation.
                if (badgeBean != null) {
                    mMedalImageView.setController(AppPhotoConfig.getMainPhotoConfig(badgeBean.image_url, mMedalImageView, new BaseControllerListener()));
                }
                MedalAnimationUtils.showMedalScaleAnimation(mMedalImageView, () -> MedalAnimationUtils.rotationLRAnimation(mContentRLayout));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        contentAnim.start();
    }

    @Override
    protected void initializeData() {
        badgeBean = BadgeModel.getInstance().getBadgeBean();
    }

    @Override
    protected void initializeViews() {
        // Relies on initializeData having set badgeBean. A null badge or a nonzero needToGone gets
        // the animated entrance. Only needToGone == 0 shows the gray backdrop instead of the
        // triangle and loads the image at once while the card fades in.
        if (badgeBean == null || badgeBean.needToGone != 0) {
            initBackgroundParams();
            startBackgroundAnimation();
        } else {
            mGrayView.setVisibility(View.VISIBLE);
            triangleBgView.setVisibility(View.GONE);
            ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(triangleBgView, "alpha", 0, 1);
            backgroundAnim.setDuration(ALPHA_DURATION);
            backgroundAnim.start();
            mMedalImageView.setController(AppPhotoConfig.getMainPhotoConfig(badgeBean.image_url, mMedalImageView, new BaseControllerListener()));
            ObjectAnimator contentAnim = ObjectAnimator.ofFloat(mContentRLayout, "alpha", 0, 1);
            contentAnim.setDuration(ALPHA_DURATION);
            contentAnim.start();
        }
        // Called on both paths; it returns early for a null badge, which leaves the text views as
        // the layout set them.
        displayViewContentr(badgeBean);
    }

    private void displayViewContentr(BadgeBean badgeBean) {
        if (badgeBean == null) {
            return;
        }
        // The locale picks both the title field (name_cn or name_en) and the reason field used
        // below.
        boolean isChinese = LocaleUtil.isChinese();
        if (isChinese) {
            mMedalTitleTextView.setText(String.format("%s", badgeBean.name_cn));
        } else {
            mMedalTitleTextView.setText(String.format("%s", badgeBean.name_en));
        }
        // isUser == 0 selects the "you got" text and any other value selects the author text. In
        // both cases a null reason in the current language becomes an empty string.
        if (badgeBean.isUser == 0) {
            mMedalInfoTextView.setText(String.format("%1s%2s%3s", getActivity().getResources().getString(R.string.TEXT_YOU_GOT_MAGNET),
                    getActivity().getResources().getString(R.string.TEXT_MAGNET_REASON), isChinese ? (badgeBean.reason_cn != null ? badgeBean.reason_cn : "") : (badgeBean.reason_en != null ? badgeBean.reason_en : "")));
        } else {
            mMedalInfoTextView.setText(String.format("%1s%2s%3s", getActivity().getResources().getString(R.string.TEXT_AUTHOR_GOT_MAGNET),
                    getActivity().getResources().getString(R.string.TEXT_MAGNET_REASON), isChinese ? (badgeBean.reason_cn != null ? badgeBean.reason_cn : "") : (badgeBean.reason_en != null ? badgeBean.reason_en : "")));
        }
    }

    @Override
    public void onClick(View view) {
        // The gray backdrop, the triangle and the got-it button each close the screen. The content
        // card is also registered as a listener but matches no case, so tapping the card leaves
        // the screen open.
        switch (view.getId()) {
            case R.id.medal_triangle_bg_view:
                finish();
                break;
            case R.id.medal_gray_bg:
                finish();
                break;
            case R.id.medal_content_getit_tv:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // App is notified before the framework's onResume. Umeng page tracking uses the class's
        // simple name, and onPageStart here pairs with onPageEnd in onPause.
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(FollowMedalActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(FollowMedalActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
