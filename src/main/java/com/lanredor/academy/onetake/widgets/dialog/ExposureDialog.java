/*
 * Shows a dialog at the top-left corner that offers five exposure steps from -2 to +2, plus a
 * leading row that closes the dialog; the chosen step is kept in mSelectedExp. builder() must run
 * first, since it creates the Dialog, places the window and makes this object the click handler
 * for all six rows. show() reapplies the highlight, so the chosen row is opaque, the others are
 * dimmed and the leading row's icon shows the current step. A click stores the new step, dismisses
 * the dialog and reports mSelectedExp to the listener; orientationAnimation and setPaddingLeft
 * change all six rows together.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class ExposureDialog implements View.OnClickListener {

    public static final int EXP_MINUS2 = -2;//曝光减2
    public static final int EXP_MINUS1 = -1;//曝光减1
    public static final int EXP_0 = 0;//曝光0
    public static final int EXP_PLUS1 = 1;//曝光加1
    public static final int EXP_PLUS2 = 2;//曝光加2
    /**
     * Public and read at show time, so callers can set it before showing; a value outside -2..2
     * matches no case in setCurrentSelected, which leaves every step row dimmed and the icon
     * unchanged.
     */
    public int mSelectedExp = EXP_0;

    private Context mContext;
    private Dialog dialog;
    private Display display;

    private LinearLayout exp_none_ll, exp_minus2_ll, exp_minus1_ll,
            exp_0_ll, exp_plus1_ll, exp_plus2_ll;
    private ImageView mNoneIcon;

    private OnExposureListener onOnExposureClickListener;

    public ExposureDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ExposureDialog builder(int[] exposureRange) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout
                .dialog_exposure, null);

        view.setMinimumWidth(display.getWidth());

        dialog = new Dialog(getContext(), R.style
                .WhiteBalanceDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // LEFT|TOP gravity with x and y set to 0 pins the window to the top-left corner of the
        // screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // FLAG_FULLSCREEN hides the status bar and is set only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                    .LayoutParams.FLAG_FULLSCREEN);
        }

        exp_none_ll = (LinearLayout) view.findViewById(R.id.exp_none_ll);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) exp_none_ll.getLayoutParams();
        // The leading row is stretched to the full display width in pixels.
        linearParams.width = display.getWidth();
        exp_none_ll.setLayoutParams(linearParams);
        exp_none_ll.setOnClickListener(this);
        // This icon is swapped by setCurrentSelected to show the currently chosen step.
        mNoneIcon = (ImageView) exp_none_ll.findViewById(R.id.exp_none_iv);

        exp_minus2_ll = (LinearLayout) view.findViewById(R.id.exp_minus2_ll);
        exp_minus2_ll.setOnClickListener(this);

        exp_minus1_ll = (LinearLayout) view.findViewById(R.id.exp_minus1_ll);
        exp_minus1_ll.setOnClickListener(this);
        // The touch listener returns false, so touches still reach the click handler.
        exp_minus1_ll.setOnTouchListener(TouchFocusChange());

        exp_0_ll = (LinearLayout) view.findViewById(R.id.exp_0_ll);
        exp_0_ll.setOnClickListener(this);
        exp_0_ll.setOnTouchListener(TouchFocusChange());

        exp_plus1_ll = (LinearLayout) view.findViewById(R.id.exp_plus1_ll);
        exp_plus1_ll.setOnClickListener(this);
        exp_plus1_ll.setOnTouchListener(TouchFocusChange());

        exp_plus2_ll = (LinearLayout) view.findViewById(R.id.exp_plus2_ll);
        exp_plus2_ll.setOnClickListener(this);
        exp_plus2_ll.setOnTouchListener(TouchFocusChange());

        return this;
    }

    private void setCurrentSelected() {
        // Each call first resets the highlight: the leading row at full opacity and every step row
        // at 0.4. Only then is the chosen row raised, so for mSelectedExp = 1 only the +1 row ends
        // at 1.0 and the icon becomes the +1 image.
        setChildAlpha(exp_none_ll, 1.0f);
        setChildAlpha(exp_minus2_ll, 0.4f);
        setChildAlpha(exp_minus1_ll, 0.4f);
        setChildAlpha(exp_0_ll, 0.4f);
        setChildAlpha(exp_plus1_ll, 0.4f);
        setChildAlpha(exp_plus2_ll, 0.4f);
        switch (mSelectedExp) {
            case EXP_MINUS2:
                setChildAlpha(exp_minus2_ll, 1.0f);
                mNoneIcon.setImageResource(R.drawable.icon_20_exposure_minus2);
                break;
            case EXP_MINUS1:
                setChildAlpha(exp_minus1_ll, 1.0f);
                mNoneIcon.setImageResource(R.drawable.icon_20_exposure_minus1);
                break;
            case EXP_0:
                setChildAlpha(exp_0_ll, 1.0f);
                mNoneIcon.setImageResource(R.drawable.icon_20_exposure_0);
                break;
            case EXP_PLUS1:
                setChildAlpha(exp_plus1_ll, 1.0f);
                mNoneIcon.setImageResource(R.drawable.icon_20_exposure_plus1);
                break;
            case EXP_PLUS2:
                setChildAlpha(exp_plus2_ll, 1.0f);
                mNoneIcon.setImageResource(R.drawable.icon_20_exposure_plus2);
                break;
        }
    }

    /**
     * Expects child 0 to be an ImageView and child 1 an AvenirNextRegularTextView; any other types
     * throw ClassCastException, and a missing child gives a null reference that fails on setAlpha.
     */
    private void setChildAlpha(LinearLayout linearLayout, float alpha) {
        ImageView expImg = (ImageView) linearLayout.getChildAt(0);
        AvenirNextRegularTextView expText = (AvenirNextRegularTextView) linearLayout.getChildAt(1);
        expImg.setAlpha(alpha);
        expText.setAlpha(alpha);
    }

    /**
     * Rotates only the row's first child (the icon) to an absolute angle of orientation degrees
     * over 200 ms. Repeating the same value therefore does not add more rotation.
     */
    private void setChildOrientationAnim(LinearLayout linearLayout, int orientation) {
        ViewPropertyAnimator.animate(linearLayout.getChildAt(0)).rotation(orientation)
                .setDuration(200)
                .start();
    }

    public ExposureDialog setOnExposureClickListener(OnExposureListener listener) {
        this.onOnExposureClickListener = listener;
        return this;
    }

    /**
     * Both this and setCanceledOnTouchOutside pass straight to the Dialog, so they work only after
     * builder().
     */
    public ExposureDialog setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    public ExposureDialog setCanceledOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The highlight is applied here rather than in builder(), so a step chosen since the last
     * showing, or set directly on the field, is reflected.
     */
    public void show() {
        setCurrentSelected();
        dialog.show();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    /**
     * The returned listener consumes nothing, so click handling proceeds as normal.
     */
    public static View.OnTouchListener TouchFocusChange() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The leading row only dismisses and keeps the current step; the listener below is
            // still called with that unchanged value.
            case R.id.exp_none_ll:
                dialog.dismiss();
                break;
            case R.id.exp_minus2_ll:
                dialog.dismiss();
                mSelectedExp = EXP_MINUS2;
                break;
            case R.id.exp_minus1_ll:
                dialog.dismiss();
                mSelectedExp = EXP_MINUS1;
                break;
            case R.id.exp_0_ll:
                dialog.dismiss();
                mSelectedExp = EXP_0;
                break;
            case R.id.exp_plus1_ll:
                dialog.dismiss();
                mSelectedExp = EXP_PLUS1;
                break;
            case R.id.exp_plus2_ll:
                dialog.dismiss();
                mSelectedExp = EXP_PLUS2;
                break;
            default:
                break;
        }
        // Called after every click, including the leading row and any unmatched id, so listeners
        // can receive the same step again.
        if (onOnExposureClickListener != null) {
            onOnExposureClickListener.onExposureChanged(mSelectedExp);
        }
    }

    /**
     * Each row's icon turns to the given angle in degrees, which keeps the icons upright while the
     * text stays still.
     */
    public void orientationAnimation(int orientation) {
        setChildOrientationAnim(exp_none_ll, orientation);
        setChildOrientationAnim(exp_minus2_ll, orientation);
        setChildOrientationAnim(exp_minus1_ll, orientation);
        setChildOrientationAnim(exp_0_ll, orientation);
        setChildOrientationAnim(exp_plus1_ll, orientation);
        setChildOrientationAnim(exp_plus2_ll, orientation);
    }

    public ExposureDialog setPaddingLeft(int left) {
        // setPadding replaces all four paddings, so top, right and bottom become 0 on every row.
        exp_none_ll.setPadding(left, 0, 0, 0);
        exp_minus2_ll.setPadding(left, 0, 0, 0);
        exp_minus1_ll.setPadding(left, 0, 0, 0);
        exp_0_ll.setPadding(left, 0, 0, 0);
        exp_plus1_ll.setPadding(left, 0, 0, 0);
        exp_plus2_ll.setPadding(left, 0, 0, 0);
        return this;
    }

    public interface OnExposureListener {

        /**
         * Receives the step in the range -2..2 after the dialog has been dismissed.
         */
        void onExposureChanged(int exposure);
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
