/*
 * Shows a badge in a dialog sized to the screen diagonal, choosing a still or an animated
 * presentation from the badge that BadgeModel holds. builder inflates the layout, sizes the
 * window, wires the views and click handling, then either fades in a gray backdrop or starts a
 * chained fade, scale and rotation, and finally fills the title and description. The view fields
 * and badgeBean are shared state that animation listeners read later, after builder has returned.
 * The dismiss callback given to the constructor runs whenever the dialog closes, so it has to be
 * non-null.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.StaticLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.support.callbacks.IComplateCallback;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.model.BadgeModel;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.MedalAnimationUtils;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Acts as the click listener for its own views, and onClick closes the dialog for three of them.
 */
public class BadgeDialog implements View.OnClickListener {
    private Activity mContext;

    /**
     * Length in milliseconds of every fade and of the background scale-up.
     */
    private static final long ALPHA_DURATION = 200;
    /**
     * Milliseconds handed to MedalAnimationUtils for the background's rotation.
     */
    private static final long BACKGROUND_DURATION = 3000;

    private Dialog dialog;
    /**
     * Used only for the default display width, which becomes the inflated view's minimum width.
     */
    private Display display;

    public BadgeDialog(Context context, DismissCallBack mDismissCallBack) {
        // The Context is cast to Activity, so callers must pass an Activity or construction fails
        // with a ClassCastException.
        mContext = (Activity) context;
        this.mDismissCallBack = mDismissCallBack;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public BadgeDialog(Activity context, DismissCallBack mDismissCallBack) {
        mContext = context;
        this.mDismissCallBack = mDismissCallBack;
        display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Package-visible so BadgeDialog$$ViewInjector can assign it, though builder assigns all seven
     * view fields itself with findViewById.
     */
    View triangleBgView;

    View mGrayView;

    SimpleDraweeView mMedalImageView;

    RelativeLayout mContentRLayout;

    AvenirNextRegularTextView mGotItButton;

    StaticLayoutView mMedalInfoTextView;

    AvenirNextRegularTextView mMedalTitleTextView;
    /**
     * Set from BadgeModel in builder and read again when the content fade ends; null skips the
     * image load and the text.
     */
    private BadgeBean badgeBean;
    private DismissCallBack mDismissCallBack;


    public BadgeDialog builder(int badgeId) {
        // Passes isUnLock as false, so the medal image keeps its colors and full opacity.
        return builder(badgeId, false);
    }

    public BadgeDialog builder(int badgeId, boolean isUnLock) {
        App.getAppInfo();
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.activity_follow_medal, null);
        view.setMinimumWidth(display.getWidth());

        // the dialog is as large as the screen diagonal so the rotating background covers the screen
        int width = DensityUtil.getMetricsWidth(mContext);
        int height = DensityUtil.getMetricsHeight(mContext);
        // For a 1080 by 1920 screen, 1080*1080 + 1920*1920 = 4852800, whose root 2202.9 is cut to
        // 2202, so the window gets a 2202-pixel square.
        double radius = Math.sqrt(width * width + height * height);
        int diagonal = (int) radius;
        dialog = new Dialog(getContext(),
                R.style.BadgeDialogStyle
        );
        dialog.setContentView(view, new WindowManager.LayoutParams(diagonal, diagonal));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Called on every dismissal, including those from onClick; a null callback throws
                // here.
                mDismissCallBack.dialogDismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.FILL);
        triangleBgView = view.findViewById(R.id.medal_triangle_bg_view);
        mGrayView = view.findViewById(R.id.medal_gray_bg);
        mMedalImageView = (SimpleDraweeView) view.findViewById(R.id.medal_iv);
        mContentRLayout = (RelativeLayout) view.findViewById(R.id.medal_content_rl);
        mGotItButton = (AvenirNextRegularTextView) view.findViewById(R.id.medal_content_getit_tv);
        mMedalInfoTextView = (StaticLayoutView) view.findViewById(R.id.medal_info_tv);
        mMedalTitleTextView = (AvenirNextRegularTextView) view.findViewById(R.id.medal_title_tv);
        // Four views report to onClick. The content layout is registered too, but onClick has no
        // case for it, so taps on the content are taken without closing the dialog.
        triangleBgView.setOnClickListener(this);
        mGotItButton.setOnClickListener(this);
        mContentRLayout.setOnClickListener(this);
        mGrayView.setOnClickListener(this);

        // The badge shown is whatever BadgeModel currently holds.
        badgeBean = BadgeModel.getInstance().getBadgeBean();

        // needToGone 0 picks the still presentation: a gray backdrop with the rotating background
        // hidden, and the image and content faded in. A null badge or any other value takes the
        // animated branch.
        if (badgeBean != null && badgeBean.needToGone == 0) {
            mGrayView.setVisibility(View.VISIBLE);
            triangleBgView.setVisibility(View.GONE);

            ObjectAnimator recordAnimation = ObjectAnimator.ofFloat(triangleBgView, "alpha", 0, 1);
            recordAnimation.setDuration(ALPHA_DURATION);
            recordAnimation.start();

            // The image URL is the badge's image_url with ImageUtil's thumbnail size string
            // appended directly after it.
            mMedalImageView.setController(AppPhotoConfig.getMainPhotoConfig(String.format("%1$s%2$s", badgeBean.image_url, ImageUtil.getStickersThumbnailsSize()), mMedalImageView, new BaseControllerListener()));

            // isUnLock true shows the medal in gray at half opacity: saturation 0 removes the
            // color and alpha 0.5 dims it.
            if (isUnLock)  {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                mMedalImageView.setColorFilter(filter);
                mMedalImageView.setAlpha(0.5F);
            }

            ObjectAnimator contentAlphaAnimator = ObjectAnimator.ofFloat(mContentRLayout, "alpha", 0, 1);
            contentAlphaAnimator.setDuration(ALPHA_DURATION);
            contentAlphaAnimator.start();
        } else {
            // The background is resized before its animation starts, so it scales and rotates at
            // the full diagonal size.
            initBackgroundParams();
            startBackgroundAnimation();
        }

        // Runs on both branches, and on a null badge it returns at once.
        displayViewContentr(badgeBean);
        return this;
    }

    /**
     * Uses the same width and height formula as builder, so the background square matches the
     * window square.
     */
    private void initBackgroundParams() {
        int width = DensityUtil.getMetricsWidth(mContext);
        int height = DensityUtil.getMetricsHeight(mContext);
        double radius = Math.sqrt(width * width + height * height);
        int diagonal = (int) radius;

        RelativeLayout.LayoutParams mBgLayoutParams = (RelativeLayout.LayoutParams) triangleBgView.getLayoutParams();
        mBgLayoutParams.width = diagonal;
        mBgLayoutParams.height = diagonal;
        triangleBgView.setLayoutParams(mBgLayoutParams);
    }

    /**
     * Runs two chains at once, each starting with a 200 ms fade. The background fades in, scales
     * linearly from a tenth to full size, then hands off to a rotation over BACKGROUND_DURATION.
     * The content fades in, loads the medal image, scales the medal in, then starts a rotation on
     * the content layout.
     */
    private void startBackgroundAnimation() {
        ObjectAnimator recordAnimation = ObjectAnimator.ofFloat(triangleBgView, "alpha", 0, 1);
        recordAnimation.setDuration(ALPHA_DURATION);
        recordAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                triangleBgView.clearAnimation();
                PropertyValuesHolder x = PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1);
                PropertyValuesHolder y = PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1);
                ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(triangleBgView, x, y).setDuration(ALPHA_DURATION);
                scale.setInterpolator(new LinearInterpolator());
                scale.start();
                // The listener is attached after start and still catches the end, because the
                // scale runs over later frames.
                scale.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        MedalAnimationUtils.rotation360Animation(triangleBgView, BACKGROUND_DURATION);
                    }
                });
            }
        });
        recordAnimation.start();

        ObjectAnimator contentAlphaAnimator = ObjectAnimator.ofFloat(mContentRLayout, "alpha", 0, 1);
        contentAlphaAnimator.setDuration(ALPHA_DURATION);
        contentAlphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // badgeBean is read when the fade ends, so a null badge at that moment only skips
                // the image; the medal still animates.
                if (badgeBean != null) {
                    mMedalImageView.setController(AppPhotoConfig.getMainPhotoConfig(String.format("%1$s%2$s", badgeBean.image_url, ImageUtil.getStickersThumbnailsSize()), mMedalImageView, new BaseControllerListener()));
                }
                // The content-layout rotation waits until the medal scale reports done through
                // IComplateCallback.
                MedalAnimationUtils.showMedalScaleAnimation(mMedalImageView, new IComplateCallback() {
                    @Override
                    public void done() {
                        MedalAnimationUtils.rotationLRAnimation(mContentRLayout);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        contentAlphaAnimator.start();
    }

    /**
     * Builds the title and the description for the current locale, with LocaleUtil choosing
     * between the Chinese and the English fields.
     */
    private void displayViewContentr(BadgeBean badgeBean) {
        if (badgeBean == null) {
            return;
        }

        if (LocaleUtil.isChinese()) {
            mMedalTitleTextView.setText(String.format("%s", badgeBean.name_cn));
        } else {
            mMedalTitleTextView.setText(String.format("%s", badgeBean.name_en));
        }

        // Stays empty if isUser is not 0, 1 or 2, which leaves a blank description.
        String infoString = "";

        // isUser 0 prefixes TEXT_YOU_GOT_MAGNET, 1 prefixes TEXT_AUTHOR_GOT_MAGNET, and 2 uses
        // only the reason label. Each branch joins its strings with no separator and puts an empty
        // string where the locale's reason is null.
        if ((badgeBean.isUser == 0) && LocaleUtil.isChinese()) {
            if (badgeBean.reason_cn != null) {
                infoString = String.format("%1$s%2$s%3$s", mContext.getResources().getString(R.string.TEXT_YOU_GOT_MAGNET), mContext.getResources().getString(R.string.TEXT_MAGNET_REASON), badgeBean.reason_cn);
            } else {
                infoString = String.format("%1$s%2$s%3$s", mContext.getResources().getString(R.string.TEXT_YOU_GOT_MAGNET), mContext.getResources().getString(R.string.TEXT_MAGNET_REASON), "");
            }
        } else if ((badgeBean.isUser == 0) && !LocaleUtil.isChinese()) {
            if (badgeBean.reason_en != null) {
                infoString = String.format("%1$s%2$s%3$s", mContext.getResources().getString(R.string.TEXT_YOU_GOT_MAGNET), mContext.getResources().getString(R.string.TEXT_MAGNET_REASON), badgeBean.reason_en);
            } else {
                infoString = String.format("%1$s%2$s%3$s", mContext.getResources().getString(R.string.TEXT_YOU_GOT_MAGNET), mContext.getResources().getString(R.string.TEXT_MAGNET_REASON), "");
            }
        } else if ((1 == badgeBean.isUser) && LocaleUtil.isChinese()) {
            if (badgeBean.reason_cn != null) {
                infoString = String.format("%1$s%2$s%3$s", mContext.getResources().getString(R.string.TEXT_AUTHOR_GOT_MAGNET), mContext.getResources().getString(R.string.TEXT_MAGNET_REASON), badgeBean.reason_cn);
            } else {
                infoString = String.format("%1$s%2$s%3$s", mContext.getResources().getString(R.string.TEXT_AUTHOR_GOT_MAGNET), mContext.getResources().getString(R.string.TEXT_MAGNET_REASON), "");
            }
        } else if ((1 == badgeBean.isUser) && !LocaleUtil.isChinese()) {
            if (badgeBean.reason_en != null) {
                infoString = String.format("%1$s%2$s%3$s", mContext.getResources().getString(R.string.TEXT_AUTHOR_GOT_MAGNET), mContext.getResources().getString(R.string.TEXT_MAGNET_REASON), badgeBean.reason_en);
            } else {
                infoString = String.format("%1$s%2$s%3$s", mContext.getResources().getString(R.string.TEXT_AUTHOR_GOT_MAGNET), mContext.getResources().getString(R.string.TEXT_MAGNET_REASON), "");
            }
        } else if ((2 == badgeBean.isUser) && LocaleUtil.isChinese()) {
            if (badgeBean.reason_cn != null) {
                infoString = String.format("%1$s%2$s", mContext.getResources().getString(R.string.TEXT_MAGNET_REASON), badgeBean.reason_cn);
            } else {
                infoString = String.format("%1$s%2$s", mContext.getResources().getString(R.string.TEXT_MAGNET_REASON), "");
            }
        } else if ((2 == badgeBean.isUser) && !LocaleUtil.isChinese()) {
            if (badgeBean.reason_en != null) {
                infoString = String.format("%1$s%2$s", mContext.getResources().getString(R.string.TEXT_MAGNET_REASON), badgeBean.reason_en);
            } else {
                infoString = String.format("%1$s%2$s", mContext.getResources().getString(R.string.TEXT_MAGNET_REASON), "");
            }
        }

        // The text passes through SpannedUtil and is laid out at a fixed 180 dp width converted to
        // pixels; the custom view then draws that prebuilt layout.
        StaticLayout staticLayout = StaticLayoutUtil.getBadgeDialogStaticLayout(
                SpannedUtil.dealContentForGoldNoAt(mContext, infoString), DensityUtil.dip2px(180));

        mMedalInfoTextView.setLayout(staticLayout);
    }

    public void show() {
    }

    @Override
    public void onClick(View v) {
        // Any of these three ids closes the dialog, which also fires the dismiss callback set in
        // builder; other views fall through with no effect.
        switch (v.getId()) {
            case R.id.medal_content_getit_tv:
            case R.id.medal_gray_bg:
            case R.id.medal_triangle_bg_view:
                dialog.dismiss();
                break;
        }
    }


    /**
     * Implemented by the caller to learn that the dialog has closed, whatever closed it.
     */
    public interface DismissCallBack {
        void dialogDismiss();
    }
}
