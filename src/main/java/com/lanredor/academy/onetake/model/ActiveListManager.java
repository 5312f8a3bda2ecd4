/*
 * A lazily created singleton whose getInstance is synchronized, so only one instance is ever
 * built. getPhoneName prefers App.deviceName and falls back to android.os.Build.MODEL when that
 * name fails TextUtil.isValidate.
 */
package com.lanredor.academy.onetake.model;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import android.os.Build;

/**
 * Read access to the phone name and active business list that App fetches at start.
 */
public class ActiveListManager {

    private static ActiveListManager sInstance;

    private ActiveListManager() {
    }

    public static synchronized ActiveListManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActiveListManager();
        }
        return sInstance;
    }

    /**
     * The marketing name of this phone when the server knows it, else its build model.
     */
    public String getPhoneName() {
        // Reads App.deviceName on every call, so a name set after start is used.
        return TextUtil.isValidate(App.deviceName) ? App.deviceName : Build.MODEL;
    }
}
