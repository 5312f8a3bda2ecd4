/*
 * parse turns the body of a failed call into this bean through JsonParserUtil, with the same
 * handling as the other parse methods: null for input that TextUtil.isValidate rejects, and null
 * plus the callback for a syntax error.
 */
package com.lanredor.academy.onetake.bean.error;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.lang.reflect.Type;

/**
 * Error body of a failed API call: error flag, numeric error_code and the server's message.
 */
public class ErrorBean {

    public boolean error;
    public int error_code;
    public String error_msg;

    public ErrorBean() {
    }

    /**
     * Returns null for empty input or malformed JSON; the callback, if given, hears of the latter.
     */
    public static ErrorBean parse(String json, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            Type type = new TypeToken<ErrorBean>() {
            }.getType();
            return (ErrorBean) JsonParserUtil.deserializeByJson(json, type);
        } catch (JsonSyntaxException e) {
            if (iExceptionCallback != null) {
                iExceptionCallback.doException();
            }
            return null;
        }
    }
}
