/*
 * Wraps an Android Dialog in a chainable builder that covers the screen with a root layout holding
 * a centered card with a title, a message and confirm/cancel buttons. Callers construct it, call
 * builder() to inflate the views and create the Dialog, chain setters that record show flags and
 * install click handlers, then call show(), where setLayout() turns the flags into visibility. The
 * visibility of loading_pb is the shared busy state. The request, album and logout variants swap
 * the confirm icon for it, ignore further confirm or cancel taps while it shows, and detach the
 * backdrop tap. Completion callbacks return to the UI thread through the context cast to Activity.
 */
package com.lanredor.academy.onetake.widgets.IOSDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.PushNotificationParams;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.LogoutEvent;
import com.lanredor.academy.onetake.support.events.QuitAlbumEvent;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.PushEntity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

/**
 * IOS 对话框效果
 */
public class IOSAlertDialog {
    /**
     * Used for inflation and the display lookup. Every completion path casts it to Activity to
     * post work on the UI thread, so a non-Activity context would make those casts throw.
     */
    private Context mContext;
    /**
     * Null until builder() runs. isShow() and dismiss() check for that, while the setters and
     * show() assume builder() was called first.
     */
    private Dialog dialog;
    private AvenirNextRegularTextView txt_msg_amtv;
    private AvenirNextRegularTextView txt_title_ltv;
    private AvenirNextRegularTextView app_message_anrtv;

    /**
     * Set by the setters and read only by setLayout() at show time, so the order of setter calls
     * does not matter, but each must come after builder().
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    private View cancel_btn_iv, confirm_btn_iv;
    private View cancel_layout_fl, confirm_layout_fl;
    /**
     * Its visibility doubles as the busy flag. It is VISIBLE from onStartRequest() or an
     * album/logout confirm until a result arrives, and GONE otherwise; the click and touch
     * handlers read it to decide whether to react.
     */
    private View loading_pb;
    private View img_line;
    private View reset_btn_anrtv;
    View app_message_ll;
    private View dialog_root_layout_rl;
    /**
     * Its size stretches the dialog window to full screen and sets the card width in builder().
     */
    private Display display;

    /**
     * Group id sent with the quit-album request and carried in QuitAlbumEvent; as a long field it
     * is 0 unless setAlbumID() ran before the confirm tap.
     */
    private long mAlbumID;

    /**
     * Notified after a backdrop tap dismisses the dialog, from the builder() handler and from the
     * handler that both onSMSFailed variants reinstall.
     */
    private OnCancelLayoutListener onCancelLayoutListener;


    public IOSAlertDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before any setter or show(). It inflates the layout, hides every optional part
     * (banner, title, message, both buttons, divider) so setLayout() can reveal only what was
     * asked for, and creates the Dialog that the setters configure.
     */
    public IOSAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_view_alertdialog, null);

        dialog_root_layout_rl = view.findViewById(R.id.dialog_root_layout_rl);
        //for cancel layout
        dialog_root_layout_rl.setOnClickListener(v -> {
            if(dialog != null) {
                dialog.dismiss();
                if (onCancelLayoutListener != null) {
                    onCancelLayoutListener.onCancel();
                }
            }
        });

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.alertdialog_layout_ll);

        app_message_ll = view.findViewById(R.id.app_message_ll);
        app_message_anrtv = (AvenirNextRegularTextView) view.findViewById(R.id.app_message_anrtv);
        app_message_ll.setVisibility(View.GONE);

        txt_title_ltv = (AvenirNextRegularTextView) view.findViewById(R.id.txt_title_ltv);
        txt_title_ltv.setVisibility(View.GONE);
        txt_msg_amtv = (AvenirNextRegularTextView) view.findViewById(R.id.txt_msg_amtv);
        txt_msg_amtv.setVisibility(View.GONE);
        txt_title_ltv.getPaint().setFakeBoldText(true);

        cancel_layout_fl = view.findViewById(R.id.cancel_layout_fl);
        cancel_layout_fl.setVisibility(View.GONE);
        // Dims the cancel icon while pressed. On release it stays at 0.3 if a request is running,
        // matching the dimmed state that onStartRequest() sets. Returning false lets the event
        // continue, so the click listener still fires.
        cancel_layout_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancel_btn_iv.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        if (loading_pb.getVisibility() == View.GONE) {
                            cancel_btn_iv.setAlpha(1.0f);
                        }
                        break;
                    }
                }
                return false;
            }

        });

        confirm_layout_fl = view.findViewById(R.id.confirm_layout_fl);
        confirm_layout_fl.setVisibility(View.GONE);
        // Dims the confirm icon only when idle, because during a request it is hidden behind the
        // spinner; release always restores full opacity. Returning false keeps click delivery.
        confirm_layout_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (loading_pb.getVisibility() == View.GONE) {
                            confirm_btn_iv.setAlpha(0.3f);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        confirm_btn_iv.setAlpha(1.0f);
                        break;
                }
                return false;
            }

        });

        reset_btn_anrtv = view.findViewById(R.id.reset_btn_anrtv);

        cancel_btn_iv = view.findViewById(R.id.cancel_btn_iv);
        confirm_btn_iv = view.findViewById(R.id.confirm_btn_iv);

        loading_pb = view.findViewById(R.id.loading_pb);

        img_line = view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // false 不可取消,true可以取消
        dialog.setCancelable(false);

        // The window is stretched to the whole display, so the root layout covers the screen and
        // takes backdrop taps through its own click handler.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.FILL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        lp.height = display.getHeight(); // 设置高度
        dialogWindow.setAttributes(lp);

        // The card is 85% of the display width; for example, 1080 px gives (int)(918.0) = 918 px,
        // and the cast drops any fraction.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        rl.width = (int) (display.getWidth() * 0.85);
        layout.setLayoutParams(rl);
        return this;
    }

    /**
     * A title that TextUtil.isNull rejects clears showTitle, so setLayout() keeps the title view
     * hidden and leaves its old text untouched.
     */
    public IOSAlertDialog setTitle(String title) {
        showTitle = true;
        if (TextUtil.isNull(title)) {
            showTitle = false;
        } else {
            txt_title_ltv.setText(title);
        }
        return this;
    }

    public IOSAlertDialog setMsg(String msg) {
        return setMsg(msg, true);
    }


    /**
     * isCenter can only set centered gravity; passing false leaves the gravity from the layout or
     * an earlier call. A message that TextUtil.isValidate rejects clears showMsg, so the message
     * view stays hidden.
     */
    public IOSAlertDialog setMsg(String msg, boolean isCenter) {
        showMsg = true;
        if (isCenter) {
            txt_msg_amtv.setGravity(Gravity.CENTER);
        }

        if (TextUtil.isValidate(msg)) {
            txt_msg_amtv.setText(msg);
        } else {
            showMsg = false;
        }

        return this;
    }

    /**
     * builder() makes the dialog non-cancelable, so the cancel listener from setOnCancelListener
     * fires on the back key only after this is chained with true.
     */
    public IOSAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public IOSAlertDialog setAlbumID(long group_id) {
        this.mAlbumID = group_id;
        return this;
    }

    public IOSAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The lambda's dialog parameter is the DialogInterface being cancelled, not the field. The
     * listener receives null as its view, and with a null listener the cancel proceeds without the
     * extra dismiss.
     */
    public IOSAlertDialog setOnCancelListener(
            final View.OnClickListener listener) {
        dialog.setOnCancelListener(dialog -> {
            if (listener != null) {
                dialog.dismiss();
                listener.onClick(null);
            }
        });
        return this;
    }

    /**
     * A confirm tap enters the busy state through onStartRequest() and then hands this dialog to
     * the listener. The listener owns the request and must finish with onSuccess() or
     * onFailed()/onSMSFailed(). The early return blocks a second request while the spinner shows.
     */
    public IOSAlertDialog setPositiveButtonForRequest(final OnConfirmRequestListener listener) {
        showPosBtn = true;
        confirm_layout_fl.setOnClickListener(v -> {
            if (loading_pb.getVisibility() == View.VISIBLE) {
                return;
            }
            onStartRequest();
            if (listener != null) {
                listener.onClick(v, IOSAlertDialog.this);
            }
        });
        return this;
    }

    /**
     * Cancel closes the dialog only when idle, and a tap during a request is ignored; the album
     * and logout variants follow the same rule.
     */
    public IOSAlertDialog setNegativeButtonForRequest() {
        showNegBtn = true;
        cancel_layout_fl.setOnClickListener(v -> {
            if (loading_pb.getVisibility() == View.GONE) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Dismisses before calling the listener, and only when a listener is given. With null, confirm
     * does nothing, because setLayout() installs its default dismiss only when no button flag is
     * set.
     */
    public IOSAlertDialog setPositiveButton(final View.OnClickListener listener) {
        showPosBtn = true;
        confirm_layout_fl.setOnClickListener(view -> {
            if (listener != null) {
                dialog.dismiss();
                listener.onClick(view);
            }
        });
        return this;
    }

    public IOSAlertDialog setOnCancelLayoutListener(final OnCancelLayoutListener listener) {
        this.onCancelLayoutListener = listener;

        return this;
    }

    /**
     * Unlike the positive variant, the listener runs first, and the dialog closes even when the
     * listener is null.
     */
    public IOSAlertDialog setNegativeButton(final View.OnClickListener listener) {
        showNegBtn = true;
        cancel_layout_fl.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
            dialog.dismiss();
        });
        return this;
    }

    /**
     * Confirm enters the busy state inline, without hiding reset_btn_anrtv as onStartRequest()
     * does, and sends the quit request for mAlbumID.
     */
    public IOSAlertDialog setPositiveButtonForAlbum() {
        showPosBtn = true;
        confirm_layout_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loading_pb.getVisibility() == View.VISIBLE) {
                    return;
                }
                confirm_btn_iv.setVisibility(View.GONE);
                loading_pb.setVisibility(View.VISIBLE);
                cancel_btn_iv.setAlpha(0.3f);
                dialog_root_layout_rl.setOnClickListener(null);
                UserController.quitAlbum(UserParams.getQuitAlbumParams(mAlbumID), new IControllerCallback<JSONObject>() {
                    // On success, in this order on the UI thread: the dialog closes,
                    // QuitAlbumEvent tells subscribers which album was left, and onBackPressed()
                    // leaves the current screen.
                    @Override
                    public void success(JSONObject data, String response, long cursor, boolean isAllDone) {
                        super.success(data, response, cursor, isAllDone);
                        if (getContext() != null) {
                            ((Activity) getContext()).runOnUiThread(() -> {
                                dialog.dismiss();

                                EventBus.getDefault().post(new QuitAlbumEvent(mAlbumID));

                                ((Activity) getContext()).onBackPressed();
                            });
                        }
                    }

                    // Error and failure both restore the idle look and install a backdrop handler
                    // that dismisses without notifying onCancelLayoutListener. Since the spinner
                    // is hidden again, the user can tap confirm to retry.
                    @Override
                    public void error(ErrorBean error) {
                        super.error(error);
                        if (getContext() != null)
                            ((Activity) getContext()).runOnUiThread(() -> {
                                confirm_btn_iv.setVisibility(View.VISIBLE);
                                loading_pb.setVisibility(View.GONE);
                                cancel_btn_iv.setAlpha(1.0f);

                                dialog_root_layout_rl.setOnClickListener(v -> {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                });
                            });
                        ErrorMsgUtil.NetErrorTip((Activity) getContext(), error);
                    }

                    @Override
                    public void failure(VolleyError paramVolleyError) {
                        super.failure(paramVolleyError);
                        if (getContext() != null)
                            ((Activity) getContext()).runOnUiThread(() -> {
                                confirm_btn_iv.setVisibility(View.VISIBLE);
                                loading_pb.setVisibility(View.GONE);
                                cancel_btn_iv.setAlpha(1.0f);

                                dialog_root_layout_rl.setOnClickListener(v -> {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                });
                            });
                        ErrorMsgUtil.NetErrorTip((Activity) getContext());
                    }

                });


            }
        });
        return this;
    }

    public IOSAlertDialog setNegativeButtonForAlbum() {
        showNegBtn = true;
        cancel_layout_fl.setOnClickListener(v -> {
            if (loading_pb.getVisibility() == View.GONE) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Before logout, the push settings are sent with the token stored in shared preferences. Each
     * outcome below (successWithPush, error, failure) closes the dialog and posts LogoutEvent, so
     * logout goes ahead whether or not the server call succeeds.
     */
    public IOSAlertDialog setPositiveButtonForLogout() {
        showPosBtn = true;
        confirm_layout_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loading_pb.getVisibility() == View.VISIBLE) {
                    return;
                }
                confirm_btn_iv.setVisibility(View.GONE);
                loading_pb.setVisibility(View.VISIBLE);
                cancel_btn_iv.setAlpha(0.3f);
                dialog_root_layout_rl.setOnClickListener(null);
                UserController.updatePushNotificationSetting(PushNotificationParams.getParams(
                        PushNotificationParams.getSettingsEnableMap(),
                        SharedPrefUtil.getAppInfoString("xg_old_token"),
                        true
                ), new IControllerCallback<List<PushEntity>>() {
                    @Override
                    public void successWithPush(List<PushEntity> data, boolean result, boolean isOpen) {
                        super.successWithPush(data, result, isOpen);
                        if (getContext() != null) {
                            ((Activity) getContext()).runOnUiThread(() -> {
                                dialog.dismiss();

                                EventBus.getDefault().post(new LogoutEvent());
                            });
                        }
                    }

                    // Empty override that neither calls super nor closes the dialog; among the
                    // success callbacks, only successWithPush finishes the flow here.
                    @Override
                    public void success(List<PushEntity> data, String response, long cursor, boolean isAllDone) {
                    }

                    @Override
                    public void error(ErrorBean error) {
                        super.error(error);
                        if (getContext() != null) {
                            ((Activity) getContext()).runOnUiThread(() -> {
                                dialog.dismiss();

                                EventBus.getDefault().post(new LogoutEvent());
                            });
                        }
                    }

                    @Override
                    public void failure(VolleyError paramVolleyError) {
                        super.failure(paramVolleyError);
                        if (getContext() != null) {
                            ((Activity) getContext()).runOnUiThread(() -> {
                                dialog.dismiss();

                                EventBus.getDefault().post(new LogoutEvent());
                            });
                        }
                    }
                });

            }
        });
        return this;
    }

    public IOSAlertDialog setNegativeButtonForLogout() {
        showNegBtn = true;
        cancel_layout_fl.setOnClickListener(v -> {
            if (loading_pb.getVisibility() == View.GONE) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Called by show() to apply the flags. With neither title nor message, a placeholder title is
     * shown. With no button flag, confirm alone appears as a plain close button. With both flags,
     * confirm, cancel and the divider appear. With only positive, confirm appears with weight 2.0;
     * with only negative, cancel appears. Example: setTitle("x").setPositiveButton(l).show() gives
     * the title and one confirm button.
     */
    private void setLayout() {

        if (!showTitle && !showMsg) {
            txt_title_ltv.setText("no set title or message!");
            txt_title_ltv.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title_ltv.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg_amtv.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && !showNegBtn) {
            confirm_layout_fl.setVisibility(View.VISIBLE);
            confirm_layout_fl.setOnClickListener(v ->
                    dialog.dismiss());
        }

        if (showPosBtn && showNegBtn) {
            confirm_layout_fl.setVisibility(View.VISIBLE);
            cancel_layout_fl.setVisibility(View.VISIBLE);
            img_line.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            confirm_layout_fl.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) confirm_layout_fl.getLayoutParams();
            params.weight = 2.0f;
            confirm_layout_fl.setLayoutParams(params);
        }

        if (!showPosBtn && showNegBtn) {
            cancel_layout_fl.setVisibility(View.VISIBLE);
        }
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * The layout is recomputed on every show, so flags changed between shows take effect; nothing
     * is shown without a context.
     */
    public void show() {
        setLayout();
        if (getContext() != null)
            dialog.show();
    }

    /**
     * Returns false before builder() has created the dialog.
     */
    public boolean isShow() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Enters the busy state: hides the reset and confirm views, shows the spinner, dims cancel and
     * detaches the backdrop tap. Calls while already busy do nothing. It touches views directly,
     * so call it on the UI thread.
     */
    public void onStartRequest() {
        if (loading_pb.getVisibility() == View.VISIBLE) {
            return;
        }
        reset_btn_anrtv.setVisibility(View.GONE);
        confirm_btn_iv.setVisibility(View.GONE);
        loading_pb.setVisibility(View.VISIBLE);
        cancel_btn_iv.setAlpha(0.3f);
        dialog_root_layout_rl.setOnClickListener(null);
    }

    /**
     * Posted to the UI thread so a request callback on any thread can call it. It reinstalls a
     * plain dismissing backdrop handler and then closes the dialog.
     */
    public void onSuccess() {
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(() -> {
                dialog_root_layout_rl.setOnClickListener(v -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Same as onSMSFailed() with no argument.
     */
    public void onFailed() {
        onSMSFailed();
    }

    /**
     * Moves from busy to a retry state on the UI thread. The spinner and confirm icon are hidden,
     * reset_btn_anrtv is shown, cancel returns to full opacity, and a network error tip appears.
     * The backdrop again dismisses and notifies onCancelLayoutListener.
     */
    public void onSMSFailed() {
        if (getContext() != null)
            ((Activity) getContext()).runOnUiThread(() -> {
                showAppMessage();
                ErrorMsgUtil.NetErrorTip((Activity) getContext());
                reset_btn_anrtv.setVisibility(View.VISIBLE);
                confirm_btn_iv.setVisibility(View.GONE);
                loading_pb.setVisibility(View.GONE);
                cancel_btn_iv.setAlpha(1.0f);

                dialog_root_layout_rl.setOnClickListener(v -> {
                    if (dialog != null) {
                        dialog.dismiss();

                        if (onCancelLayoutListener != null) {
                            onCancelLayoutListener.onCancel();
                        }
                    }
                });
            });

    }

    /**
     * Same retry state as onSMSFailed() but without the network error tip.
     */
    public void onSMSFailed(boolean pinFailed) {
        if (getContext() != null)
            ((Activity) getContext()).runOnUiThread(() -> {
                reset_btn_anrtv.setVisibility(View.VISIBLE);
                confirm_btn_iv.setVisibility(View.GONE);
                loading_pb.setVisibility(View.GONE);
                cancel_btn_iv.setAlpha(1.0f);

                dialog_root_layout_rl.setOnClickListener(v -> {
                    if (dialog != null) {
                        dialog.dismiss();

                        if (onCancelLayoutListener != null) {
                            onCancelLayoutListener.onCancel();
                        }
                    }
                });
            });

    }


    private void showAppMessage() {
    }

    private void showAppMessage(String text) {
        app_message_anrtv.setText(text);
        if (app_message_ll.getVisibility() == View.GONE) {
            app_message_ll.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_translate_enter);
            animation.setAnimationListener(new Animation.AnimationListener() {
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
            app_message_ll.startAnimation(animation);
        }
    }

    private void hideAppMessage() {
        new Handler().postDelayed(() -> {
            if (app_message_ll.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_translate_exit);
                animation.setAnimationListener(new Animation.AnimationListener() {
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
                app_message_ll.startAnimation(animation);
            }
        }, 3000);
    }

    /**
     * Receives the dialog so the handler can report back through onSuccess() or onFailed() once
     * its request ends.
     */
    public interface OnConfirmRequestListener {
        void onClick(View view, IOSAlertDialog dialog);
    }

    /**
     * Called after a backdrop tap has closed the dialog.
     */
    public interface OnCancelLayoutListener {
        void onCancel();
    }

}
