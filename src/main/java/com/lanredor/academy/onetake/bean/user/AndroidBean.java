/*
 * Holds the version check reply, whose only field is the Android upgrade part, and builds it from
 * JSON through the shared Gson helper so that a bad reply becomes null rather than an exception.
 */
package com.lanredor.academy.onetake.bean.user;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.lang.reflect.Type;

/**
 * The version check reply; the Android part says which versions must upgrade.
 */
public class AndroidBean {

    /**
     * Filled from the JSON key "android"; it stays null when the reply lacks that key.
     */
    public UpgradeBean android;

    public AndroidBean() {
    }

    /**
     * Returns null for empty input or malformed JSON; the callback, if given, hears of the latter.
     */
    public static AndroidBean parse(String json, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            // The TypeToken gives Gson the full type. Only JsonSyntaxException is caught, so any
            // other exception reaches the caller.
            Type type = new TypeToken<AndroidBean>() {
            }.getType();
            return (AndroidBean) JsonParserUtil.deserializeByJson(json, type);
        } catch (JsonSyntaxException e) {
            if (iExceptionCallback != null) {
                iExceptionCallback.doException();
            }
            return null;
        }
    }
}
