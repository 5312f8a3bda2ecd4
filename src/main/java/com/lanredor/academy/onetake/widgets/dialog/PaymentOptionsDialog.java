/*
 * Presents a centred full-screen dialog with payment options for a diamond bundle and runs the
 * Alipay purchase flow. After construction, build() must run to create the Dialog and bind views;
 * refreshView() then fills in count, discount and price, and show() displays it. Tapping the
 * Alipay row fetches order info from DiamondPurchaseController, passes it to the Alipay wrapper,
 * and on SDK success asks the server for the order status. Failures at each step appear in an
 * in-dialog alert bar that hides itself after 2 seconds. The order string and trade number are
 * kept in fields between these steps, and network callbacks move to the UI thread through the
 * Activity before touching views.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.DiamondPurchaseController;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.RefreshUserWalletEvent;
import com.lanredor.academy.onetake.support.pay.alipay.Alipay;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.DiamondPurchaseEntity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import de.greenrobot.event.EventBus;

public class PaymentOptionsDialog {

    /**
     * Log tag: the class's toString(), i.e. "class " followed by the full class name.
     */
    private static final String TAG = PaymentOptionsDialog.class.toString();
    private Activity mContext;
    private Display display;
    private Dialog dialog;
    FrameLayout purchase_options_alipay_fl, purchase_options_wechatpay_fl,
            purchase_options_off_fl, purchase_options_price_fl;
    OneTakeProgressBar alipay_progress_bar;
    ImageView alipay_left_iv;
    TextView purchase_options_off_left_tv, purchase_options_off_right_tv,
            purchase_options_price_left_tv, purchase_options_price_right_tv,
            diamond_purchase_content_count_tv;
    private View app_message_ll;
    private AvenirNextRegularTextView app_message_anrtv;
    DiamondPurchaseEntity mDiamondPurchaseEntity;
    CardView diamond_purchase_options_cv;
    private int screenWidth, screenHeight;
    private String orderInfo;
    private String out_trade_no;
    /**
     * Exact status string the order-status request must return for the payment to count as paid.
     */
    private static String OrderStatusSuccess = "success";

        /**
         * Shared failure path: shows the payment-failed alert inside the dialog and leaves the
         * dialog open.
         */
        private void dealOnPurchaseFail() {
            String alert = getActivity().getString(R.string.ALERT_PAYMENT_FAIL);
            showAppMessageAlert(alert);
        }

        /**
         * Second server round trip, made after the Alipay SDK reports success, using the
         * out_trade_no stored when the order info arrived. Only a response equal to
         * OrderStatusSuccess hides the loading state, closes the dialog, posts
         * RefreshUserWalletEvent with the returned score and shows a success message over the
         * Activity. Any other response, a server error or a network failure shows the failure
         * alert.
         */
        private void checkOrderIsSuccess() {
            DiamondPurchaseController.getAlipayOrderStatus(out_trade_no, new IControllerCallback<String>() {
                @Override
                public void success(String responseBean, String nextUrl, long userDiamondNum, boolean alert, int score) {
                    super.success(responseBean, nextUrl, userDiamondNum, alert, score);
                    // The Activity check skips all UI work if it is null; runOnUiThread makes the
                    // view and EventBus work run on the main thread.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (OrderStatusSuccess.equals(responseBean)) {
                                    hideAlipayLoading();
                                    dismiss();
                                    EventBus.getDefault().post(new RefreshUserWalletEvent(score));
                                    String alert = getActivity().getString(R.string.ALERT_PAYMENT_SUCCESS);
                                    AppMessage.makeSuccessTextNoStatusBarChange(getActivity(), alert, DensityUtil.dip2px(30)).show();
                                } else {
                                    dealOnPurchaseFail();
                                }
                            }
                        });
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dealOnPurchaseFail();
                            }
                        });
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dealOnPurchaseFail();
                            }
                        });
                }
            });
        }

    /**
     * Keeps the Activity and the given screen sizes and takes the default display; no Dialog
     * exists until build() is called.
     */
    public PaymentOptionsDialog(Activity context, int screenWidth, int screenHeight) {
        this.mContext = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the options layout, creates the Dialog with DiamondPurchaseDialogStyle, sets up the
     * alert bar and a centred match-parent window, then binds the rest of the views. Returns this
     * for chaining.
     */
    public PaymentOptionsDialog build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_diamond_options, null);
        final Point point = new Point();
        // getSize fills point with the display size in pixels; its x becomes the content's minimum
        // width, since the inflated view has no parent to size it.
        display.getSize(point);
        LogUtil.d(TAG, String.format("point : %s  , width : %s ", point, display.getWidth()));
        view.setMinimumWidth(point.x);

        // 定义Dialog布局和参数
        dialog = new Dialog(getContext(), R.style.DiamondPurchaseDialogStyle);
        dialog.setContentView(view);

        app_message_ll = view.findViewById(R.id.app_message_ll);
        app_message_anrtv = (AvenirNextRegularTextView) view.findViewById(R.id.app_message_anrtv);
        app_message_anrtv.getPaint().setFakeBoldText(true);

        // The bar must start GONE: showAppMessage only colours and animates the bar in when it is
        // GONE.
        app_message_ll.setVisibility(View.GONE);
        // On every close, a running alert animation is stopped and the bar hidden, so the next
        // show starts with no stale alert.
        dialog.setOnDismissListener(dialog -> {
            app_message_ll.clearAnimation();
            app_message_ll.setVisibility(View.GONE);
        });

        Window window = dialog.getWindow();
        // getWindow can return null, in which case the window keeps the style's defaults.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            LogUtil.d(TAG, String.format("display.getHeight() : %s  , display.getWidth() : %s ", display.getHeight(), display.getWidth()));
            window.setAttributes(lp);
            // FLAG_FULLSCREEN is only set on API 19 and above.
            if (Build.VERSION.SDK_INT >= 19) {
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
            }
        }
        // Runs after setContentView so the lookups and text measuring work on the inflated
        // content.
        initView(view);
        return this;
    }

    /**
     * Returns early if there is no context. Shows the text in the alert colour and schedules
     * hideAppMessageRunnable 2000 ms later; clearAppMessageQuickly removes that same Runnable.
     */
    private void showAppMessageAlert(String str) {
        if (getContext() == null) return;
        showAppMessage(str, ContextCompat.getColor(getContext(), R.color.colorAlert));
        App.runOnUiThreadDelay(hideAppMessageRunnable, 2000);
    }

    /**
     * Hides the bar immediately, without the exit animation, and removes the pending delayed hide;
     * does nothing if the bar is not visible.
     */
    private void clearAppMessageQuickly() {
        if (app_message_ll.getVisibility() == View.VISIBLE) {
            App.removeRunnable(hideAppMessageRunnable);
            app_message_ll.clearAnimation();
            app_message_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Kept as a field so the same instance can be scheduled in showAppMessageAlert and removed in
     * clearAppMessageQuickly.
     */
    Runnable hideAppMessageRunnable = new Runnable() {
        @Override
        public void run() {
            hideAppMessage();
        }
    };

    /**
     * Slides the bar out and sets it GONE only when the exit animation ends, also clearing
     * StatusBarModel's colour and state then. Does nothing if the bar is already hidden.
     */
    private void hideAppMessage() {
        if (app_message_ll.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.actionbar_translate_exit);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    StatusBarModel.getInstance().clearColorAndState();
                    app_message_ll.setVisibility(View.GONE);
                }
            });
            app_message_ll.startAnimation(animation);
        }
    }

    /**
     * The text is always replaced, but the background colour and enter animation are applied only
     * when the bar is GONE. A second alert while one is showing changes the text and keeps the
     * earlier colour.
     */
    private void showAppMessage(String message, int color) {
        app_message_anrtv.setText(message);
        if (app_message_ll.getVisibility() == View.GONE) {
            app_message_ll.setVisibility(View.VISIBLE);
            app_message_anrtv.setBackgroundDrawable(AppMessage.getRoundShape(color));
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.actionbar_translate_enter);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            app_message_ll.startAnimation(animation);
        }
    }

    /**
     * Swaps the Alipay icon for a progress bar while the purchase is in progress;
     * hideAlipayLoading reverses the swap.
     */
    private void showAlipayLoading() {
        alipay_progress_bar.setVisibility(View.VISIBLE);
        alipay_left_iv.setVisibility(View.GONE);
    }

    private void hideAlipayLoading() {
        alipay_progress_bar.setVisibility(View.GONE);
        alipay_left_iv.setVisibility(View.VISIBLE);
    }

    private void initView(View view) {
        // Any tap on the root view dismisses the dialog; taps on the card are stopped by its own
        // listener below.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        diamond_purchase_content_count_tv = (TextView) view.findViewById(R.id.diamond_purchase_content_count_tv);
        diamond_purchase_options_cv = (CardView) view.findViewById(R.id.diamond_purchase_options_cv);
        // Swallows clicks so that tapping the card does not dismiss the dialog
        diamond_purchase_options_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        purchase_options_alipay_fl = (FrameLayout) view.findViewById(R.id.purchase_options_alipay_fl);
        // Looked up inside the Alipay row, so these ids only have to exist within that row.
        alipay_progress_bar = (OneTakeProgressBar) purchase_options_alipay_fl.findViewById(R.id.alipay_progress_bar);
        alipay_left_iv = (ImageView) purchase_options_alipay_fl.findViewById(R.id.alipay_left_iv);
        // Does nothing until refreshView has set an entity with a product bean. Otherwise it shows
        // loading and requests order info for the product id. On success, responseBean holds the
        // order string and nextUrl the trade number; both are stored on the UI thread before
        // doAliPay reads them.
        purchase_options_alipay_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDiamondPurchaseEntity == null) return;
                if (mDiamondPurchaseEntity.getProductBean() == null) return;
                showAlipayLoading();
                DiamondPurchaseController.getAlipayOrderInfo(mDiamondPurchaseEntity.getProductBean().getId(), new IControllerCallback<String>() {
                    @Override
                    public void success(String responseBean, String nextUrl, long userDiamondNum, boolean alert) {
                        super.success(responseBean, nextUrl, userDiamondNum, alert);
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    orderInfo = responseBean;
                                    out_trade_no = nextUrl;
                                    doAliPay();
                                }
                            });
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        // With no Activity the callback returns early. Otherwise error and network
                        // failure both restore the icon before showing the failure alert.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideAlipayLoading();
                                dealOnPurchaseFail();
                            }
                        });
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideAlipayLoading();
                                dealOnPurchaseFail();
                            }
                        });
                    }
                });
            }
        });
        purchase_options_alipay_fl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        purchase_options_wechatpay_fl = (FrameLayout) view.findViewById(R.id.purchase_options_wechatpay_fl);
        purchase_options_wechatpay_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        purchase_options_wechatpay_fl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        purchase_options_off_fl = (FrameLayout) view.findViewById(R.id.purchase_options_off_fl);
        purchase_options_off_left_tv = (TextView) view.findViewById(R.id.purchase_options_off_left_tv);
        purchase_options_off_right_tv = (TextView) view.findViewById(R.id.purchase_options_off_right_tv);

        purchase_options_price_fl = (FrameLayout) view.findViewById(R.id.purchase_options_price_fl);
        purchase_options_price_left_tv = (TextView) view.findViewById(R.id.purchase_options_price_left_tv);
        purchase_options_price_right_tv = (TextView) view.findViewById(R.id.purchase_options_price_right_tv);

        // Sizes the discount and price boxes from the layout's initial texts; refreshView measures
        // again after setting real values.
        remeasureCenterTextWidth();
    }

    /**
     * Passes the stored order string to the Alipay wrapper. Error and cancel restore the icon and
     * show the failure alert. Success leaves the loading state on and goes on to confirm the order
     * with the server. onDealing does nothing.
     */
    private void doAliPay() {
        new Alipay(getActivity(), orderInfo, new Alipay.AlipayResultCallBack() {

            @Override
            public void onDealing() {
            }

            @Override
            public void onError(int error_code) {
                hideAlipayLoading();
                dealOnPurchaseFail();
            }

            @Override
            public void onCancel() {
                hideAlipayLoading();
                dealOnPurchaseFail();
            }

            @Override
            public void onSuccess() {
                checkOrderIsSuccess();
            }
        }).doPay();
    }

    /**
     * Gives the discount box and price box one shared width. Each box needs the measured widths of
     * its two texts plus 15dp of padding plus 1 to make up for truncating the float, and the
     * larger box decides. E.g. off texts of 40 + 60 px and price texts of 30 + 90 px with 45 px
     * padding give 146 and 166, so both boxes become 166 px wide.
     */
    private void remeasureCenterTextWidth() {
        int padding = DensityUtil.dip2px(15);

        // The casts require the texts to be plain String; a styled CharSequence would throw
        // ClassCastException.
        String left_off_str = (String) purchase_options_off_left_tv.getText();
        String right_off_str = (String) purchase_options_off_right_tv.getText();
        float off_text_w = purchase_options_off_left_tv.getPaint().measureText(left_off_str) +
                purchase_options_off_right_tv.getPaint().measureText(right_off_str);
        int max_w = (int) (off_text_w + padding + 1);

        String left_price_str = (String) purchase_options_price_left_tv.getText();
        String right_price_str = (String) purchase_options_price_right_tv.getText();
        float price_text_w = purchase_options_price_left_tv.getPaint().measureText(left_price_str) +
                purchase_options_price_right_tv.getPaint().measureText(right_price_str);
        int price_tv_w = (int) (price_text_w + padding + 1);

        if (max_w <= price_tv_w) {
            max_w = price_tv_w;
        }

        ViewUtil.setViewWidth(purchase_options_off_fl, max_w);
        ViewUtil.setViewWidth(purchase_options_price_fl, max_w);
    }

    /**
     * A null entity leaves the dialog unchanged. Requires build() first, since it writes to views
     * bound there. A non-zero off is shown through the TEXT_PRESET_STORE_PRICE_OFF format with a
     * percent sign, e.g. 20 becomes "20%"; zero shows the original-price text. The price gets a ¥
     * prefix, and widths are remeasured because the texts changed.
     */
    PaymentOptionsDialog refreshView(final DiamondPurchaseEntity dataEntity) {
        if (dataEntity == null) return this;
        mDiamondPurchaseEntity = dataEntity;
        int off = mDiamondPurchaseEntity.getOff();
        diamond_purchase_content_count_tv.setText(mDiamondPurchaseEntity.getDiamondCount());
        if (off != 0) {
            purchase_options_off_right_tv.setText(String.format(getContext().getString(R.string.TEXT_PRESET_STORE_PRICE_OFF), off + "%"));
        } else {
            purchase_options_off_right_tv.setText(R.string.TEXT_PRESET_STORE_PRICE_ORIGINAL);
        }
        purchase_options_price_right_tv.setText(String.format("\u00A5 %s", dataEntity.getMoney()));
        remeasureCenterTextWidth();
        return this;
    }

    /**
     * Only shows the window; refreshView must have supplied an entity for the Alipay row to start
     * a purchase.
     */
    public void show() {
        dialog.show();
    }


    /**
     * Clears the alert first so no delayed hide stays pending, then closes the window; the dismiss
     * listener set in build also runs.
     */
    public void dismiss() {
        clearAppMessageQuickly();
        dialog.dismiss();
    }

    /**
     * Returns the same Activity as getContext. It is used where an Activity is needed, such as
     * runOnUiThread and the Alipay wrapper.
     */
    private Activity getActivity() {
        return mContext;
    }

    private Context getContext() {
        return mContext;
    }

    public void release() {
    }
}
