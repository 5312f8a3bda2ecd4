/*
 * Shows a full-screen dialog, pinned to the top-left corner, with a header row plus one row per
 * white-balance mode; builder shows only those rows whose camera2 AWB mode is in the supported
 * list. Tapping a row dismisses the dialog, stores the matching WB_ constant in mSelectedWB and
 * passes it to the listener. show first dims every mode row to alpha 0.4, brings the selected row
 * back to full alpha and copies its icon into the header. builder must be called before any other
 * method, because all of them use the dialog or the row views it creates.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

public class WhiteBalanceDialog implements View.OnClickListener {
    /**
     * These are the class's own numbers, not camera2 values; each row links one of them to one
     * CameraMetadata AWB mode, for example WB_LAMP to CONTROL_AWB_MODE_INCANDESCENT.
     */
    public static final int WB_AUTO = 1;
    public static final int WB_LAMP = 2;
    public static final int WB_FLUORESCENT = 3;
    public static final int WB_SUNLIGHT = 4;
    public static final int WB_CLOUD = 5;
    public static final int WB_SHADOW = 6;

    /**
     * Public and starting at WB_AUTO, so a caller can preset it before show to set the highlighted
     * row.
     */
    public int mSelectedWB = WB_AUTO;
    private List<Integer> mSupportedWhiteBalance;
    private Context mContext;
    private Display display;
    private Dialog dialog;
    private LinearLayout mWbRoot;
    private ImageView mNoneIcon;
    private LinearLayout wb_awb_ll;
    private LinearLayout wb_auto_ll;
    private LinearLayout wb_lamp_ll;
    private LinearLayout wb_fluorescent_ll;
    private LinearLayout wb_sunlight_ll;
    private LinearLayout wb_cloud_ll;
    private LinearLayout wb_shadow_ll;
    private OnWhiteBalanceListener onWhiteBalanceClickListener;

    public WhiteBalanceDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public WhiteBalanceDialog builder(List<Integer> supportedWhiteBalance) {
        mSupportedWhiteBalance = supportedWhiteBalance;
        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_white_balance, null);
        mWbRoot = (LinearLayout) view.findViewById(R.id.wb_root);

        // 定义Dialog布局和参数
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(getContext(), R.style.WhiteBalanceDialogStyle);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // With left-top gravity and x and y at zero, the window's corner sits at the screen's
        // top-left corner.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        if (Build.VERSION.SDK_INT >= 19) {
            dialogWindow.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        wb_awb_ll = (LinearLayout) view.findViewById(R.id.wb_awb_ll);
        LinearLayout.LayoutParams awbParams = (LinearLayout.LayoutParams) wb_awb_ll.getLayoutParams();
        // The header row is stretched to the full display width.
        awbParams.width = display.getWidth();
        wb_awb_ll.setLayoutParams(awbParams);
        wb_awb_ll.setOnClickListener(this);
        // The header's icon, which setCurrentSelected swaps for the selected mode's icon.
        mNoneIcon = (ImageView) wb_awb_ll.findViewById(R.id.wb_awb_iv);

        wb_auto_ll = (LinearLayout) view.findViewById(R.id.wb_auto_ll);
        wb_auto_ll.setOnClickListener(this);

        // Unsupported modes are GONE, so they take no space and can't be tapped.
        wb_auto_ll.setVisibility(mSupportedWhiteBalance.contains(CameraMetadata.CONTROL_AWB_MODE_AUTO) ? View.VISIBLE : View.GONE);

        wb_lamp_ll = (LinearLayout) view.findViewById(R.id.wb_lamp_ll);
        wb_lamp_ll.setOnClickListener(this);
        // The touch listener returns false and so consumes nothing; the click listener still
        // fires.
        wb_lamp_ll.setOnTouchListener(TouchFocusChange());
        wb_lamp_ll.setVisibility(mSupportedWhiteBalance.contains(CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT) ? View.VISIBLE : View.GONE);

        wb_fluorescent_ll = (LinearLayout) view.findViewById(R.id.wb_fluorescent_ll);
        wb_fluorescent_ll.setOnClickListener(this);
        wb_fluorescent_ll.setOnTouchListener(TouchFocusChange());
        wb_fluorescent_ll.setVisibility(mSupportedWhiteBalance.contains(CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT) ? View.VISIBLE : View.GONE);

        wb_sunlight_ll = (LinearLayout) view.findViewById(R.id.wb_sunlight_ll);
        wb_sunlight_ll.setOnClickListener(this);
        wb_sunlight_ll.setOnTouchListener(TouchFocusChange());
        wb_sunlight_ll.setVisibility(mSupportedWhiteBalance.contains(CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT) ? View.VISIBLE : View.GONE);

        wb_cloud_ll = (LinearLayout) view.findViewById(R.id.wb_cloud_ll);
        wb_cloud_ll.setOnClickListener(this);
        wb_cloud_ll.setOnTouchListener(TouchFocusChange());
        wb_cloud_ll.setVisibility(mSupportedWhiteBalance.contains(CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT) ? View.VISIBLE : View.GONE);

        wb_shadow_ll = (LinearLayout) view.findViewById(R.id.wb_shadow_ll);
        wb_shadow_ll.setOnClickListener(this);
        wb_shadow_ll.setOnTouchListener(TouchFocusChange());
        wb_shadow_ll.setVisibility(mSupportedWhiteBalance.contains(CameraMetadata.CONTROL_AWB_MODE_SHADE) ? View.VISIBLE : View.GONE);

        return this;
    }

    /**
     * The header row always stays at full alpha; a value in mSelectedWB outside the six constants
     * matches no case, leaving every mode row dimmed and the header icon as it was.
     */
    private void setCurrentSelected() {
        setChildColor(wb_awb_ll, 1.0f);
        setChildColor(wb_auto_ll, 0.4f);
        setChildColor(wb_lamp_ll, 0.4f);
        setChildColor(wb_fluorescent_ll, 0.4f);
        setChildColor(wb_sunlight_ll, 0.4f);
        setChildColor(wb_cloud_ll, 0.4f);
        setChildColor(wb_shadow_ll, 0.4f);

        switch (mSelectedWB) {
            case WB_AUTO:
                setChildColor(wb_auto_ll, 1.0f);
                mNoneIcon.setImageResource(R.drawable.icon_20_wb_auto);
                break;
            case WB_LAMP:
                setChildColor(wb_lamp_ll, 1.0f);
                mNoneIcon.setImageResource(R.drawable.icon_20_wb_lamp);
                break;
            case WB_FLUORESCENT:
                setChildColor(wb_fluorescent_ll, 1.0f);
                mNoneIcon.setImageResource(R.drawable.icon_20_wb_fluorescent);
                break;
            case WB_SUNLIGHT:
                setChildColor(wb_sunlight_ll, 1.0f);
                mNoneIcon.setImageResource(R.drawable.icon_20_wb_sunlight);
                break;
            case WB_CLOUD:
                setChildColor(wb_cloud_ll, 1.0f);
                mNoneIcon.setImageResource(R.drawable.icon_20_wb_cloud);
                break;
            case WB_SHADOW:
                setChildColor(wb_shadow_ll, 1.0f);
                mNoneIcon.setImageResource(R.drawable.icon_20_wb_shadow);
                break;
        }
    }

    private void setChildColor(LinearLayout parent, float alpha) {
        // Each row must hold an ImageView as child 0 and an AvenirNextRegularTextView as child 1,
        // or these casts throw.
        ImageView img = (ImageView) parent.getChildAt(0);
        AvenirNextRegularTextView text = (AvenirNextRegularTextView) parent.getChildAt(1);
        img.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    private void setChildOrientationAnim(LinearLayout parent, int angle) {
        // rotation sets an absolute angle, so repeated calls with the same angle leave the icon
        // where it is; each animation lasts 200ms.
        ViewPropertyAnimator.animate(parent.getChildAt(0)).rotation(angle).setDuration(200).start();
    }

    public WhiteBalanceDialog setOnWhiteBalanceClickListener(OnWhiteBalanceListener listener) {
        onWhiteBalanceClickListener = listener;
        return this;
    }

    /**
     * 设置按返回键是否取消
     */
    public WhiteBalanceDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置按空白处是否取消
     */
    public WhiteBalanceDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public void show() {
        // The highlight is refreshed on every show, so it reflects the last click or a value set
        // directly on mSelectedWB.
        setCurrentSelected();
        dialog.show();
    }

    public boolean isShow() {
        // Calls dialog directly, so builder must have run first.
        return  dialog.isShowing();
    }

    /**
     * A new listener is returned on each call; it never consumes the event.
     */
    public static View.OnTouchListener TouchFocusChange(){
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        };
    }

    /**
     * Only the rows registered in builder reach here; the header row dismisses without changing
     * mSelectedWB.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wb_awb_ll:
                dialog.dismiss();
                break;
            case R.id.wb_auto_ll:
                dialog.dismiss();
                mSelectedWB = WB_AUTO;
                break;
            case R.id.wb_lamp_ll:
                dialog.dismiss();
                mSelectedWB = WB_LAMP;
                break;
            case R.id.wb_fluorescent_ll:
                dialog.dismiss();
                mSelectedWB = WB_FLUORESCENT;
                break;
            case R.id.wb_sunlight_ll:
                dialog.dismiss();
                mSelectedWB = WB_SUNLIGHT;
                break;
            case R.id.wb_cloud_ll:
                dialog.dismiss();
                mSelectedWB = WB_CLOUD;
                break;
            case R.id.wb_shadow_ll:
                dialog.dismiss();
                mSelectedWB = WB_SHADOW;
                break;
        }
        // The listener is called even after a header tap, getting the unchanged selection.
        if (onWhiteBalanceClickListener != null) {
            onWhiteBalanceClickListener.onWhiteBalanceChanged(mSelectedWB);
        }
    }

    /**
     * 图标旋转动画
     */
    public void orientationAnimation(int angle) {
        // Only each row's icon, child 0, rotates; the text stays upright.
        setChildOrientationAnim(wb_awb_ll, angle);
        setChildOrientationAnim(wb_auto_ll, angle);
        setChildOrientationAnim(wb_lamp_ll, angle);
        setChildOrientationAnim(wb_fluorescent_ll, angle);
        setChildOrientationAnim(wb_sunlight_ll, angle);
        setChildOrientationAnim(wb_cloud_ll, angle);
        setChildOrientationAnim(wb_shadow_ll, angle);
    }

    /**
     * Sets the given value as left padding on all seven rows and sets the other three sides to
     * zero, replacing any padding from the layout.
     */
    public WhiteBalanceDialog setPaddingLeft(int marginRight) {
        wb_awb_ll.setPadding(marginRight, 0, 0, 0);
        wb_auto_ll.setPadding(marginRight, 0, 0, 0);
        wb_lamp_ll.setPadding(marginRight, 0, 0, 0);
        wb_fluorescent_ll.setPadding(marginRight, 0, 0, 0);
        wb_sunlight_ll.setPadding(marginRight, 0, 0, 0);
        wb_cloud_ll.setPadding(marginRight, 0, 0, 0);
        wb_shadow_ll.setPadding(marginRight, 0, 0, 0);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * mode is one of the WB_ constants, not a camera2 value.
     */
    public interface OnWhiteBalanceListener {
        void onWhiteBalanceChanged(int mode);
    }

}
