/*
 * Maps numeric server error codes to English messages and reacts to an ErrorBean on the UI thread.
 * The static block fills error_msg_map once when the class loads, grouped by code range: system,
 * user, permission, relationship and normal item errors. NetErrorTip decides by the bean's
 * error_code directly: it logs out on 101 and shows an AppMessage alert for 1003 and 1004. The
 * remaining static methods each return one localized validation message from the app's string
 * resources.
 */
package com.lanredor.academy.onetake.support.error;

import android.app.Activity;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.support.utils.LogoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;

import java.util.HashMap;
import java.util.Map;

public class ErrorMsgUtil {
    public static final String TAG = ErrorMsgUtil.class.getSimpleName();

    /**
     * Public and mutable, keyed by error code. A lookup for a code not put below returns null from
     * the HashMap.
     */
    public static Map<Integer, String> error_msg_map = new HashMap<>();

    static {
        //System
        error_msg_map.put(10, "App version too low");
        //User
        error_msg_map.put(50, "User name has taken");
        // Codes 51 and 101 share the same text, so the message alone cannot tell which code was
        // sent.
        error_msg_map.put(51, "You have no permission to do this");
        error_msg_map.put(52, "Phone has taken");
        error_msg_map.put(53, "Phone has invalid format");
        error_msg_map.put(54, "Weixin not register");
        error_msg_map.put(55, "Phone Verify Failed");
        error_msg_map.put(56, "Weixin Verify Failed");
        error_msg_map.put(57, "Password reset expired");
        //Permission
        error_msg_map.put(101, "You have no permission to do this");
        error_msg_map.put(102, "This user is not exist");

        error_msg_map.put(103, "You are blocked");
        error_msg_map.put(104, "Authenticate failed");
        //Relationship
        error_msg_map.put(201, "You already liked");
        error_msg_map.put(202, "You do not like this before");
        error_msg_map.put(203, "You already followed");
        error_msg_map.put(204, "You do not not followed this before");
        error_msg_map.put(205, "You already disliked this user");
        //Normal
        error_msg_map.put(301, "Item created failed");
        error_msg_map.put(302, "Item updated failed");
        error_msg_map.put(303, "Item delete failed");
        error_msg_map.put(304, "Item is not exist");
    }

    public static void NetErrorTip(Activity activity) {
        if (TextUtil.isValidate(activity) == false) {
            return;
        }
    }


    /**
     * Returns early when TextUtil.isValidate rejects the activity. Otherwise runOnUiThread runs
     * the check on that activity's UI thread, at once if already on it and posted otherwise.
     */
    public static void NetErrorTip(final Activity activity, final ErrorBean errorBean) {
        if (TextUtil.isValidate(activity) == false) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a valid bean with error set to true acts. Any other code, such as 304,
                // produces nothing here.
                if (TextUtil.isValidate(errorBean) && errorBean.error != false) {
                    if (errorBean.error_code == 101) {
                        LogoutUtil.Logout();
                    } else if (errorBean.error_code == 1003) {
                        AppMessage.makeAlertText(activity, activity.getString(R.string.ERROR_VALIDATE_CODE_TOO_MANY_REQUESTS)).show();
                    } else if (errorBean.error_code == 1004) {
                        AppMessage.makeAlertText(activity, App.getResource().getString(R.string.ALERT_REACHED_FOLLOWING_LIMIT)).show();
                    }
                }
            }
        });
    }

    /**
     * Only fetches the message text; this class checks no length.
     */
    public static String should_be_2_characters_or_more() {
        return App.getResource().getString(R.string.ERROR_USERNAME_TOO_SHORT);
    }

    public static String should_be_10_characters_or_less() {
        return App.getResource().getString(R.string.ERROR_USERNAME_TOO_LONG);
    }

    public static String no_special_characters_please() {
        return App.getResource().getString(R.string.ERROR_USERNAME_INVALID_CHARS);
    }

    public static String should_be_6_characters_or_more() {
        return App.getResource().getString(R.string.ERROR_PASSWORD_TOO_SHORT);
    }

    public static String signature_limit_20_word() {
        return App.getResource().getString(R.string.ERROR_SIGNATURE_TOO_LONG);
    }
}
