/*
 * Shows toasts by posting the display work to App.mHandler. showToast builds a new short toast on
 * each call. showFloatAppMessage reuses one shared Toast with a custom full-width layout pinned to
 * the top, and cancelFloatAppMessage hides that shared toast.
 */
package com.lanredor.academy.onetake.support.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class ToastUtil {

    /**
     * Created on the first floating message and reused after that, so each new message replaces
     * the view of the previous one. It keeps the Context from that first call.
     */
    private static Toast sToast;

    public static void showToast(final Context context, final CharSequence msg) {
        App.mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The Toast object is created on the caller's thread, while inflating and showing happen later
     * in the posted runnable.
     */
    public static void showFloatAppMessage(final Context context, final CharSequence msg) {
        if (sToast == null) {
            sToast = new Toast(context);
        }

        App.mHandler.post(new Runnable() {
            @Override
            public void run() {
                View v = View.inflate(context, R.layout.app_message, null);
                //获取布局中TextView
                v.setBackgroundResource(R.color.colorAlert);
                // Expects app_message to contain a view with id android.R.id.message of this type;
                // otherwise the cast or setText throws inside the runnable.
                final AvenirNextRegularTextView tv_message = (AvenirNextRegularTextView) v.findViewById(android.R.id.message);
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                //设置Toast显示文本
                tv_message.setText(msg);
                //设置Toast显示时长
                sToast.setDuration(Toast.LENGTH_LONG);
                //设置Toast显示视图
                sToast.setView(v);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.y = 0;
                v.setLayoutParams(params);
                // 相对于整个屏幕如何显示,对屏幕的对齐方式
                sToast.setGravity(Gravity.RIGHT | Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                //开始显示Toast
                sToast.show();
            }
        });
    }

    /**
     * Does nothing if no floating message was ever shown, and toasts from showToast are
     * unaffected.
     */
    public static void cancelFloatAppMessage() {
        if (sToast != null) {
            sToast.cancel();
        }

    }

}
