/*
 * Shows a bottom sheet for choosing a feedback category (bug, advice or other) and reports the
 * choice as an int code through FeedBackDialogCallBack. builder() must run before show(): it
 * creates the dialog, gives the three category rows click handling and dim-on-press touch
 * feedback, and sets the sheet height to mRealHeight capped at four item heights. An empty view
 * above the sheet fills the rest of the screen. Tapping it or the close button only dismisses,
 * while tapping a category dismisses and then sends that category's code.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.callbacks.FeedBackDialogCallBack;
import com.lanredor.academy.onetake.support.utils.DensityUtil;

public class FeedBackTypeDialog implements View.OnClickListener {
    private Context mContext;
    private Dialog dialog;
    private Display display;
    /**
     * These codes go to updateTypeTextView: 0 for other, 1 for bug, 2 for advice.
     */
    private final static int OTHERTYPE = 0;
    private final static int BUGTYPE = 1;
    private final static int ADVICETYPE = 2;

    private LinearLayout mBugLinearLayout, mAdviceLinearLayout, mOhterLinearLayout;
    private FeedBackDialogCallBack mFeedBackDialogCallBack;

    /**
     * Replaces the callback passed to the constructor; a null callback makes category taps only
     * dismiss.
     */
    public void setFeedBackDialogCallBack(FeedBackDialogCallBack callBack) {
        this.mFeedBackDialogCallBack = callBack;
    }


    public FeedBackTypeDialog(Activity context, FeedBackDialogCallBack callBack) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.mFeedBackDialogCallBack = callBack;
    }

    public FeedBackTypeDialog builder(int mRealHeight, boolean isHorizontal) {
        // 获取Dialog布局
        App.getAppInfo();

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_feedback_type, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style
                .ShareActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setOnDismissListener((dialog) -> {
        });

        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with x and y set to 0 anchors the sheet to the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        mBugLinearLayout = (LinearLayout) view.findViewById(R.id.feedback_submit_bug);
        mAdviceLinearLayout = (LinearLayout) view.findViewById(R.id.feedback_submit_advice);
        mOhterLinearLayout = (LinearLayout) view.findViewById(R.id.feedback_submit_other);
        initItemView(mBugLinearLayout);
        initItemView(mAdviceLinearLayout);
        initItemView(mOhterLinearLayout);

        // The cap is (item height in px + 0.5 + 1) times 4, truncated to int; for a 48 px item
        // that is 49.5 * 4 = 198.
        int maxHeight = (int) ((mContext.getResources().getDimension(R.dimen.shareSheetItemHeight) + 0.5f + 1)* 4);

        if (mRealHeight > maxHeight) {
            mRealHeight = maxHeight;
        }

        View mShareRootView = view.findViewById(R.id.share_root_view_rl);
        LinearLayout.LayoutParams rootViewParams = (LinearLayout.LayoutParams) mShareRootView.getLayoutParams();
        // The sheet takes the capped height, so a request of 300 with the 198 cap gives a 198 px
        // sheet.
        rootViewParams.height = mRealHeight;
        mShareRootView.setLayoutParams(rootViewParams);

        View mEmptyView = view.findViewById(R.id.empty_view_fl);
        // The empty view takes the remaining screen height below the status bar; for example 1920
        // - 72 - 198 = 1650, so it and the sheet together fill that space.
        mEmptyView.getLayoutParams().height = DensityUtil.getMetricsHeight(mContext) - DensityUtil
                .getStatusBarHeight() - mRealHeight;

        mEmptyView.setOnClickListener(this);

        FrameLayout close_layout_fl = (FrameLayout) view.findViewById(R.id.close_layout_fl);
        close_layout_fl.setOnClickListener(this);

        return this;
    }

    private void initItemView(View itemView) {
        itemView.setOnClickListener(this);
        // The shared touch listener only changes alpha, and the click listener handles the
        // selection.
        itemView.setOnTouchListener(mTouchListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_submit_other:
                setCallBack(OTHERTYPE);
                break;
            case R.id.feedback_submit_bug:
                setCallBack(BUGTYPE);
                break;
            case R.id.feedback_submit_advice:
                setCallBack(ADVICETYPE);
                break;
            // Both the empty area and the close button dismiss without calling the callback.
            case R.id.empty_view_fl:
            case R.id.close_layout_fl:

                dialog.dismiss();

                break;
        }
    }


    public void show() {
        dialog.show();
    }

    private void setCallBack(int typeID) {
        // Dismissing before the callback means the dialog is already closing when the caller
        // updates its view.
        dialog.dismiss();
        if (mFeedBackDialogCallBack != null) {
            mFeedBackDialogCallBack.updateTypeTextView(typeID);
        }
    }
    /**
     * Dims a row to 0.3 while pressed and restores 1.0 on release or cancel. Returning false lets
     * the click still fire, and move events leave the alpha unchanged.
     */
    private View.OnTouchListener mTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
        }
        return false;
    };
}
