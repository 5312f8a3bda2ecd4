/*
 * Shows a full-screen Android dialog with a title, a message, a text input and up to two buttons,
 * configured through a fluent chain: construct it, call builder() to inflate the layout and create
 * the Dialog, call setters, then show(). The setters record visibility flags and attach click
 * handlers, and setLayout(), run from show(), turns those flags into visible views and layout
 * weights. The loading indicator's visibility acts as the shared busy state: while it is visible,
 * confirm clicks return early and the request, album and logout cancel handlers do not dismiss.
 * Request-style buttons pass the trimmed input to a listener, and the caller then calls onSuccess
 * or onSMSFailed; the album and logout buttons run their own network calls and post EventBus
 * events.
 */
package com.lanredor.academy.onetake.widgets.IOSDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.PushNotificationParams;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.LogoutEvent;
import com.lanredor.academy.onetake.support.events.QuitAlbumEvent;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.PushEntity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements the key listener so that builder() can register this instance, which routes back
 * presses to onKey.
 */
public class IOSAlertEditDialog implements DialogInterface.OnKeyListener
{
	private Context mContext;
	private Dialog dialog;
	private AvenirNextRegularTextView txt_title_ltv;
	private AvenirNextRegularTextView txt_msg_amtv;

	private View cancel_btn_iv;
	private View confirm_btn_iv;
	private View cancel_layout_fl;
	private View confirm_layout_fl;
	private AvenirNextRegularEditText txt_edit_anret;
	private View reset_btn_anrtv;

	private View dialog_root_layout_rl;
	private View img_line;
	private View loading_pb;

	/**
	 * Set by the setters and read by setLayout() when show() runs, so calling a setter after
	 * show() does not change what is visible.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	/**
	 * Sent in the quit-album request and in QuitAlbumEvent; it stays 0 if setAlbumID is never
	 * called.
	 */
	private long mAlbumID;

	/**
	 * Captured in the constructor; builder() sizes the window and the inner panel from its width
	 * and height.
	 */
	private Display display;

	View app_message_ll;
	private AvenirNextRegularTextView app_message_anrtv;

	private OnCancelLayoutListener onCancelLayoutListener;

	/**
	 * Stores only the context and display; every view field stays null until builder() runs, so
	 * builder() must come before any setter or show().
	 */
	public IOSAlertEditDialog(Context context)
	{
		mContext = context;
		WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Inflates the layout, looks up all views, hides the title, message, buttons and divider, and
	 * sizes the window to fill the display.
	 */
	public IOSAlertEditDialog builder()
	{
		// 获取Dialog布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_alertdialog, null);

		dialog_root_layout_rl = view.findViewById(R.id.dialog_root_layout_rl);
		// 获取自定义Dialog布局中的控件
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.alertdialog_layout_ll);

		app_message_ll = view.findViewById(R.id.app_message_ll);
		app_message_anrtv = (AvenirNextRegularTextView) view.findViewById(R.id.app_message_anrtv);
		app_message_ll.setVisibility(View.GONE);

		txt_title_ltv = (AvenirNextRegularTextView) view.findViewById(R.id.txt_title_ltv);
		txt_title_ltv.setVisibility(View.GONE);

		txt_msg_amtv = (AvenirNextRegularTextView) view.findViewById(R.id.txt_msg_amtv);

		txt_edit_anret = (AvenirNextRegularEditText) view.findViewById(R.id.txt_edit_anret);

		txt_msg_amtv.setVisibility(View.GONE);

		txt_title_ltv.getPaint().setFakeBoldText(true);

		cancel_layout_fl = view.findViewById(R.id.cancel_layout_fl);
		cancel_layout_fl.setVisibility(View.GONE);
		// Dims the cancel icon on press and restores it on release only when not loading, so the
		// dimmed look set by a request stays. Returning false lets the click listener still
		// receive the tap.
		cancel_layout_fl.setOnTouchListener((v, event) -> {

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cancel_btn_iv.setAlpha(0.3f);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (loading_pb.getVisibility() == View.GONE) {
						cancel_btn_iv.setAlpha(1.0f);
					}
					break;
			}
			return false;
		});

		confirm_layout_fl = view.findViewById(R.id.confirm_layout_fl);
		confirm_layout_fl.setVisibility(View.GONE);
		// Dims the confirm icon on press only when not loading; the restore on release is harmless
		// while loading because the icon is then hidden.
		confirm_layout_fl.setOnTouchListener((v, event) -> {

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (loading_pb.getVisibility() == View.GONE) {
						confirm_btn_iv.setAlpha(0.3f);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					confirm_btn_iv.setAlpha(1.0f);
					break;
			}
			return false;
		});

		reset_btn_anrtv = view.findViewById(R.id.reset_btn_anrtv);

		// The touch lambdas above read these fields when an event arrives, so assigning them after
		// the listeners are registered works.
		cancel_btn_iv = view.findViewById(R.id.cancel_btn_iv);
		confirm_btn_iv = view.findViewById(R.id.confirm_btn_iv);
		loading_pb = view.findViewById(R.id.loading_pb);

		img_line = view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		// 定义Dialog布局和参数
		dialog = new Dialog(mContext, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(false);

		// Back presses reach onKey, which dismisses the dialog and consumes the event, so
		// setCancelable(false) does not block back-key closing.
		dialog.setOnKeyListener((DialogInterface.OnKeyListener) this);

		dialog.setCanceledOnTouchOutside(true);

		// 显示时让输入框获取焦点并弹出软键盘
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if(txt_edit_anret != null)
				{
					txt_edit_anret.setFocusable(true);
					txt_edit_anret.setFocusableInTouchMode(true);
					txt_edit_anret.requestFocus();
					txt_edit_anret.postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManagerUtil.toggleSoftInput(getContext());
						}
					}, 200);
				}
			}
		});

		// Tapping the background hides the keyboard when it is open; the check comes first because
		// toggleSoftInput flips the state and would otherwise open a closed keyboard. The context
		// must be an Activity for the cast.
		dialog_root_layout_rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (InputMethodManagerUtil.inputIsActive((Activity) getContext()))
				{
					InputMethodManagerUtil.toggleSoftInput(getContext());
				}
			}
		});

		// The window fills the display and the inner panel takes 85% of its width; for example, a
		// 1080 px wide display gives a 918 px panel.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.FILL);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.width = display.getWidth();
		lp.height = display.getHeight();
		dialogWindow.setAttributes(lp);

		// 调整内部控件大小
		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) lLayout_bg.getLayoutParams();
		layoutParam.width = (int) (display.getWidth() * 0.85);

		lLayout_bg.setLayoutParams(layoutParam);
		return this;
	}

	/**
	 * A title that TextUtil.isNull treats as null keeps the title hidden, even if an earlier call
	 * set text.
	 */
	public IOSAlertEditDialog setTitle(String title)
	{
		showTitle = true;
		if (TextUtil.isNull(title))
		{
			showTitle = false;
		} else
		{
			txt_title_ltv.setText(title);
		}
		return this;
	}

	/**
	 * Passing true centers the message; false leaves the layout's own gravity. An invalid message
	 * keeps the view hidden.
	 */
	public IOSAlertEditDialog setMsg(String msg, boolean gravity)
	{
		showMsg = true;

		if (gravity == true)
		{
			txt_msg_amtv.setGravity(Gravity.CENTER);
		}

		if (TextUtil.isValidate(msg))
		{
			txt_msg_amtv.setText(msg);
		} else
		{
			showMsg = false;
		}
		return this;
	}

	/**
	 * Defaults to a centered message.
	 */
	public IOSAlertEditDialog setMsg(String msg)
	{
		return setMsg(msg, true);
	}

	public IOSAlertEditDialog setCancelable(boolean cancel)
	{
		dialog.setCancelable(cancel);
		return this;
	}

	public IOSAlertEditDialog setAlbumID(long albumID)
	{
		mAlbumID = albumID;
		return this;
	}

	public IOSAlertEditDialog setCanceledOnTouchOutside(boolean cancel)
	{
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Runs when the dialog is cancelled and passes a null view to the listener. A null listener
	 * makes the cancel do nothing further.
	 */
	public IOSAlertEditDialog setOnCancelListener(final View.OnClickListener listener)
	{
		dialog.setOnCancelListener((dialog) -> {
			if (listener != null) {
				dialog.dismiss();
				listener.onClick(null);
			}
		});
		return this;
	}

	/**
	 * Reacts only to the ACTION_DOWN of the back key; key-up events and other keys return false
	 * and pass through. Because it calls dismiss rather than cancel, the listener from
	 * setOnCancelListener is not triggered here.
	 */
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
	{
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				dialogInterface.dismiss();

				if(onCancelLayoutListener != null)
				{
					onCancelLayoutListener.onCancel();
				}

				return true;
			}else
			{
				return false;
			}
		}else
		{
			return false;
		}
	}

	/**
	 * Clicks are ignored while loading, and an input that is empty after trimming does nothing.
	 * Otherwise onStartRequest enters the loading state before the listener gets the text and this
	 * dialog; for example, "  ab " is passed as "ab". The caller must then call onSuccess,
	 * onFailed or onSMSFailed to leave the loading state.
	 */
	public IOSAlertEditDialog setPositiveButtonForRequest(final OnConfirmRequestListener listener)
	{
		showPosBtn = true;
		confirm_layout_fl.setOnClickListener((view) -> {
			if (loading_pb.getVisibility() == View.VISIBLE) {
				return;
			}

			String result = txt_edit_anret.getText().toString().trim();

			if (!"".equals(result)) {
				onStartRequest();
				if (listener != null) {
					listener.onClick(view, IOSAlertEditDialog.this, result);
				}
			}
		});
		return this;
	}

	/**
	 * The cancel button does nothing while a request is loading.
	 */
	public IOSAlertEditDialog setNegativeButtonForRequest()
	{
		showNegBtn = true;
		cancel_layout_fl.setOnClickListener((view) -> {

			if(loading_pb.getVisibility() == View.GONE)
			{
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Dismisses before calling the listener; with a null listener a click neither dismisses nor
	 * calls anything.
	 */
	public IOSAlertEditDialog setPositiveButton(final View.OnClickListener listener)
	{
		showPosBtn = true;
		confirm_layout_fl.setOnClickListener((v) -> {
			if (listener != null) {
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		return this;
	}

	public IOSAlertEditDialog setOnCancelLayoutListener(OnCancelLayoutListener onCancelLayoutListener)
	{
		this.onCancelLayoutListener = onCancelLayoutListener;
		return this;
	}

	/**
	 * Calls the listener first and then dismisses, whether or not the listener is null.
	 */
	public IOSAlertEditDialog setNegativeButton(final View.OnClickListener listener)
	{
		showNegBtn = true;
		cancel_layout_fl.setOnClickListener((v) -> {
			if (listener != null) {
				listener.onClick(v);
			}
			dialog.dismiss();
		});
		return this;
	}

	/**
	 * 确认后请求退出图集
	 */
	public IOSAlertEditDialog setPositiveButtonForAlbum()
	{
		showPosBtn = true;
		confirm_layout_fl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(loading_pb.getVisibility() == View.VISIBLE)
				{
					return;
				}
				// Enters the loading state directly rather than through onStartRequest, so the
				// reset button's visibility is left unchanged.
				confirm_btn_iv.setVisibility(View.GONE);
				loading_pb.setVisibility(View.VISIBLE);
				cancel_btn_iv.setAlpha(0.3f);

				// On success, dismisses the dialog, posts QuitAlbumEvent with the same album id
				// and sends a back press to the host activity. On error or failure, restores the
				// buttons and shows a network error tip.
				UserController.quitAlbum(UserParams.getQuitAlbumParams(mAlbumID), new IControllerCallback<JSONObject>()
				{
					@Override
					public void success(JSONObject jsonObject, String response, long cursor, boolean isAllDone)
					{
						super.success(jsonObject, response, cursor, isAllDone);

						if (getContext() != null)
						{
							((Activity) getContext()).runOnUiThread(() -> {
								dialog.dismiss();
								EventBus.getDefault().post(new QuitAlbumEvent(mAlbumID));
								((Activity) getContext()).onBackPressed();
							});
						}
					}

					@Override
					public void error(ErrorBean bean)
					{
						super.error(bean);

						if (getContext() != null)
						{
							((Activity) getContext()).runOnUiThread(() -> {
								confirm_btn_iv.setVisibility(View.VISIBLE);
								loading_pb.setVisibility(View.GONE);
								cancel_btn_iv.setAlpha(1f);
							});
						}

						// The tip call sits outside runOnUiThread, so it runs on the thread that
						// delivered the callback.
						ErrorMsgUtil.NetErrorTip((Activity) getContext(), bean);
					}

					@Override
					public void failure(VolleyError volleyError)
					{
						super.failure(volleyError);

						if (getContext() != null)
						{
							((Activity) getContext()).runOnUiThread(() -> {
								confirm_btn_iv.setVisibility(View.VISIBLE);
								loading_pb.setVisibility(View.GONE);
								cancel_btn_iv.setAlpha(1f);
							});
						}

						ErrorMsgUtil.NetErrorTip((Activity) getContext());
					}
				});
			}
		});
		return this;
	}

	public IOSAlertEditDialog setNegativeButtonForAlbum()
	{
		showNegBtn = true;
		cancel_layout_fl.setOnClickListener((view) -> {
			if (loading_pb.getVisibility() == View.GONE)
			{
				dialog.dismiss();
			}
		});
		return this;
	}

	public IOSAlertEditDialog setPositiveButtonForLogout()
	{
		showPosBtn = true;
		confirm_layout_fl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(loading_pb.getVisibility() == View.VISIBLE)
				{
					return;
				}
				confirm_btn_iv.setVisibility(View.GONE);
				loading_pb.setVisibility(View.VISIBLE);
				cancel_btn_iv.setAlpha(0.3f);

				// 退出登录前更新推送设置，无论结果如何都会退出
				UserController.updatePushNotificationSetting(PushNotificationParams.getParams(PushNotificationParams.getSettingsEnableMap(),
						SharedPrefUtil.getAppInfoString("xg_old_token"), true), new IControllerCallback<List<PushEntity>>()
				{
					@Override
					public void success(List<PushEntity> pushEntities, String response, long cursor, boolean isAllDone)
					{
					}

					@Override
					public void successWithPush(List<PushEntity> pushEntities, boolean result, boolean isOpen)
					{
						super.successWithPush(pushEntities, result, isOpen);

						if (getContext() != null)
						{
							((Activity) getContext()).runOnUiThread(() -> {
								dialog.dismiss();
								EventBus.getDefault().post(new LogoutEvent());
							});
						}
					}

					@Override
					public void error(ErrorBean bean)
					{
						super.error(bean);

						if (getContext() != null)
						{
							((Activity) getContext()).runOnUiThread(() -> {
								dialog.dismiss();
								EventBus.getDefault().post(new LogoutEvent());
							});
						}
					}

					@Override
					public void failure(VolleyError volleyError)
					{
						super.failure(volleyError);

						if (getContext() != null)
						{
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

	public IOSAlertEditDialog setNegativeButtonForLogout()
	{
		showNegBtn = true;
		cancel_layout_fl.setOnClickListener((view) -> {
			if (loading_pb.getVisibility() == View.GONE)
			{
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Has an empty body.
	 */
	private void showAppMessage()
	{
	}

	/**
	 * Sets the text and animates the banner in only when it is hidden; a call while it is showing
	 * just replaces the text. The end of the enter animation schedules the hide.
	 */
	private void showAppMessage(String msg)
	{
		app_message_anrtv.setText(msg);
		if(app_message_ll.getVisibility() == View.GONE)
		{
			app_message_ll.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_translate_enter);
			animation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{

				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					hideAppMessage();
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}
			});

			app_message_ll.startAnimation(animation);
		}
	}

	/**
	 * Hides the banner 3000 ms after it was called, if it is still visible. new Handler() binds to
	 * the calling thread's looper, so this must be called from a thread that has one.
	 */
	private void hideAppMessage()
	{
		Handler handler = new Handler();
		handler.postDelayed(() -> {

			if(app_message_ll.getVisibility() == View.VISIBLE)
			{
				Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_translate_exit);
				animation.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						app_message_ll.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}
				});

				app_message_ll.startAnimation(animation);
			}
		}, 3000);

	}

	/**
	 * Maps the button flags to visible views. With no button set, confirm is shown with a
	 * dismiss-only handler. With both set, the divider also appears. With only positive set, the
	 * confirm weight becomes 2.
	 */
	private void setLayout()
	{
		if (showTitle)
		{
			txt_title_ltv.setVisibility(View.VISIBLE);
		}

		if (showMsg)
		{
			txt_msg_amtv.setVisibility(View.VISIBLE);
		}

		if (!showPosBtn && !showNegBtn)
		{
			confirm_layout_fl.setVisibility(View.VISIBLE);
			confirm_layout_fl.setOnClickListener(view -> dialog.dismiss());
		}

		if (showPosBtn && showNegBtn)
		{
			confirm_layout_fl.setVisibility(View.VISIBLE);
			cancel_layout_fl.setVisibility(View.VISIBLE);
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn)
		{
			confirm_layout_fl.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) confirm_layout_fl.getLayoutParams();
			layoutParam.weight = 2;
			confirm_layout_fl.setLayoutParams(layoutParam);
		}

		if (!showPosBtn && showNegBtn)
		{
			cancel_layout_fl.setVisibility(View.VISIBLE);
		}
	}

	public Context getContext()
	{
		return mContext;
	}

	/**
	 * setLayout runs even when the context is null, but the dialog is shown only when a context
	 * exists.
	 */
	public void show()
	{
		setLayout();
		if (getContext() != null)
		{
			dialog.show();
		}
	}

	//判断是否在显示
	public boolean isShow()
	{
		if (dialog != null && dialog.isShowing())
		{
			return true;
		} else
		{
			return false;
		}
	}

	public void dismiss()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}

	/**
	 * Receives the clicked view, this dialog and the trimmed input text.
	 */
	public interface OnConfirmRequestListener
	{
		void onClick(View v, IOSAlertEditDialog dialog, String message);
	}

	/**
	 * Acts only while loading is visible and sets the same loading-state views again, leaving the
	 * dialog in its loading state.
	 */
	public void onErrorRequest()
	{
		if (loading_pb.getVisibility() == View.VISIBLE)
		{
			reset_btn_anrtv.setVisibility(View.GONE);
			confirm_btn_iv.setVisibility(View.GONE);
			loading_pb.setVisibility(View.VISIBLE);
			cancel_btn_iv.setAlpha(0.3f);
		}
	}

	/**
	 * Does nothing if already loading; otherwise hides the reset and confirm views, shows the
	 * loader and dims cancel.
	 */
	public void onStartRequest()
	{
		if (loading_pb.getVisibility() == View.VISIBLE)
		{
			return;
		}
		reset_btn_anrtv.setVisibility(View.GONE);
		confirm_btn_iv.setVisibility(View.GONE);
		loading_pb.setVisibility(View.VISIBLE);
		cancel_btn_iv.setAlpha(0.3f);
	}

	/**
	 * Posts the dismiss to the UI thread, so it can be called from a network callback thread.
	 */
	public void onSuccess()
	{
		if (getContext() != null)
		{
			((Activity) getContext()).runOnUiThread(() -> {
				if (dialog != null)
				{
					dialog.dismiss();
				}
			});
		}
	}

	public void onFailed()
	{
		onSMSFailed();
	}

	/**
	 * 显示error醒目提示
	 */
	public void onSMSFailed()
	{
		// Shows the wrong-validation-code alert, leaves the loading state and shows the reset
		// button where the confirm icon was. The confirm layout stays clickable, so a new tap
		// starts another request.
		if (getContext() != null)
		{
			((Activity) getContext()).runOnUiThread(() -> {
				AppMessage.makeAlertTextNoStatusBarChange((Activity) mContext, App.getResource().getString(R.string.ERROR_WRONG_VALIDATE_CODE)).show();

				reset_btn_anrtv.setVisibility(View.VISIBLE);
				confirm_btn_iv.setVisibility(View.GONE);
				loading_pb.setVisibility(View.GONE);
				cancel_btn_iv.setAlpha(1.0f);
			});
		}
	}

	/**
	 * Applies the same reset of the buttons as onSMSFailed() but shows no alert.
	 */
	public void onSMSFailed(boolean isNetErrorTip)
	{
		if (getContext() != null)
		{
			((Activity) getContext()).runOnUiThread(() -> {
				reset_btn_anrtv.setVisibility(View.VISIBLE);
				confirm_btn_iv.setVisibility(View.GONE);
				loading_pb.setVisibility(View.GONE);
				cancel_btn_iv.setAlpha(1.0f);
			});
		}
	}

	/**
	 * Notified after a back press dismisses the dialog through onKey.
	 */
	public interface OnCancelLayoutListener
	{
		public void onCancel();
	}
}
