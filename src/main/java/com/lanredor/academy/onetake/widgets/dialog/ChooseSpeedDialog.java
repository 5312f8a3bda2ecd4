/*
 * Lets the user pick one of five speed rows and reports the pick as an int code. builder must run
 * first: it inflates the layout, pins the window to the top-left corner and wires each row, and
 * the other methods, apart from getDialogIsShow and getContext, use the dialog or rows it creates.
 * show dims all rows and brightens the one matching selectedSpeed. A tap dismisses the dialog,
 * stores that row's code and passes it to the listener. The codes 0, 850000, 1700000, 3400000 and
 * 11333332 are shared by onClick and setCurrentSelected, so both must change together.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class ChooseSpeedDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog dialog;
    private Display display;
    /**
     * -1 matches no row, so until builder or a tap sets a known code, every row shows dimmed.
     */
    public int selectedSpeed = -1;

    private RelativeLayout speed_stop_motion_ll;
    private RelativeLayout speed_solmo_ll;
    private RelativeLayout speed_normal_ll;
    private RelativeLayout speed_fast_ll;
    private RelativeLayout speed_time_lapse_ll;

    public ChooseSpeedDialog(Context context) {
        mContext = context;

        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ChooseSpeedDialog builder(int selectedSpeed) {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_choose_speed, null);
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(getContext(),
                R.style.WhiteBalanceDialogStyle
        );
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // TOP|LEFT with x and y at 0 puts the dialog flush with the screen's top-left corner.
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // On KitKat and later the dialog window gets the fullscreen flag, which hides the status
        // bar while it shows.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        speed_stop_motion_ll = (RelativeLayout) view.findViewById(R.id.speed_stop_motion_ll);
        speed_stop_motion_ll.setOnClickListener(this);
        speed_solmo_ll = (RelativeLayout) view.findViewById(R.id.speed_solmo_ll);
        speed_solmo_ll.setOnClickListener(this);
        speed_normal_ll = (RelativeLayout) view.findViewById(R.id.speed_normal_ll);
        speed_normal_ll.setOnClickListener(this);
        speed_fast_ll = (RelativeLayout) view.findViewById(R.id.speed_fast_ll);
        speed_fast_ll.setOnClickListener(this);
        speed_time_lapse_ll = (RelativeLayout) view.findViewById(R.id.speed_time_lapse_ll);
        speed_time_lapse_ll.setOnClickListener(this);
        // The code is only stored here; the rows are highlighted later, in show.
        this.selectedSpeed = selectedSpeed;
        return this;
    }

    private OnSpeedListener onSpeedListener;

    public interface OnSpeedListener{
        void onSpeedChanged(int type);
    }

    public ChooseSpeedDialog setOnSpeedListener(OnSpeedListener speedListener) {
        this.onSpeedListener = speedListener;
        return this;
    }

    public void show() {
        setCurrentSelected();
        dialog.show();
    }

    /**
     * Assumes each row's first child is the label and its second is the icon; any other order
     * breaks the casts.
     */
    private void setChildAlpha(RelativeLayout layout, float alpha) {
        ImageView icon = (ImageView) layout.getChildAt(1);
        AvenirNextRegularTextView text = (AvenirNextRegularTextView) layout.getChildAt(0);
        icon.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    /**
     * Every row is dimmed to 0.4 first, so at most one ends at full opacity, and an unknown code
     * leaves them all dimmed. For example, 1700000 raises only the normal row.
     */
    private void setCurrentSelected() {
        setChildAlpha(speed_stop_motion_ll, 0.4f);
        setChildAlpha(speed_solmo_ll, 0.4f);
        setChildAlpha(speed_normal_ll, 0.4f);
        setChildAlpha(speed_fast_ll, 0.4f);
        setChildAlpha(speed_time_lapse_ll, 0.4f);
        switch (selectedSpeed) {
            case 850000:
                setChildAlpha(speed_solmo_ll, 1f);
                break;
            case 1700000:
                setChildAlpha(speed_normal_ll, 1f);
                break;
            case 3400000:
                setChildAlpha(speed_fast_ll, 1f);
                break;
            case 11333332:
                setChildAlpha(speed_time_lapse_ll, 1f);
                break;
            case 0:
                setChildAlpha(speed_stop_motion_ll, 1f);
                break;
        }
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onClick(View v) {
        // Each case dismisses before the listener runs, so the dialog is already closing when
        // onSpeedChanged fires.
        switch (v.getId()) {
            case R.id.speed_stop_motion_ll:
                dialog.dismiss();
                selectedSpeed = 0;
                break;
            case R.id.speed_solmo_ll:
                dialog.dismiss();
                selectedSpeed = 850000;
                break;
            case R.id.speed_normal_ll:
                dialog.dismiss();
                selectedSpeed = 1700000;
                break;
            case R.id.speed_fast_ll:
                dialog.dismiss();
                selectedSpeed = 3400000;
                break;
            case R.id.speed_time_lapse_ll:
                dialog.dismiss();
                selectedSpeed = 11333332;
                break;
            // A click from any other view keeps the previous code, which is still sent to the
            // listener below.
            default:
                break;
        }
        if (onSpeedListener!=null) {
            onSpeedListener.onSpeedChanged(selectedSpeed);
        }
    }

    /**
     * The rotation is absolute, so passing the same angle twice leaves the icon where it is; the
     * labels do not turn.
     */
    private void setChildOrientationAnim(RelativeLayout layout, int orientationAngle) {
        View imageView = layout.getChildAt(1);
        ViewPropertyAnimator.animate(imageView).rotation(orientationAngle).setDuration(200).start();
    }

    public void orientationAnimation(int degree) {
        setChildOrientationAnim(speed_stop_motion_ll, degree);
        setChildOrientationAnim(speed_solmo_ll, degree);
        setChildOrientationAnim(speed_normal_ll, degree);
        setChildOrientationAnim(speed_fast_ll, degree);
        setChildOrientationAnim(speed_time_lapse_ll, degree);
    }

    public ChooseSpeedDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ChooseSpeedDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * setPadding replaces all four sides, so a later setPaddingRight wipes this left padding, and
     * the other way round. The value goes to setPadding as it is, and setPadding takes pixels.
     */
    public ChooseSpeedDialog setPaddingLeft(int dp) {
        speed_stop_motion_ll.setPadding(dp, 0, 0, 0);
        speed_solmo_ll.setPadding(dp, 0, 0, 0);
        speed_normal_ll.setPadding(dp, 0, 0, 0);
        speed_fast_ll.setPadding(dp, 0, 0, 0);
        speed_time_lapse_ll.setPadding(dp, 0, 0, 0);
        return this;
    }

    public ChooseSpeedDialog setPaddingRight(int dp) {
        speed_stop_motion_ll.setPadding(0, 0, dp, 0);
        speed_solmo_ll.setPadding(0, 0, dp, 0);
        speed_normal_ll.setPadding(0, 0, dp, 0);
        speed_fast_ll.setPadding(0, 0, dp, 0);
        speed_time_lapse_ll.setPadding(0, 0, dp, 0);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Replaces any dismiss listener already on the dialog, and needs builder to have run first.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    /**
     * Returns false before builder has created the dialog.
     */
    public boolean getDialogIsShow() {
        return (dialog != null) && dialog.isShowing();
    }
}
