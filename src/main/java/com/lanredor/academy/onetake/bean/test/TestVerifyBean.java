/*
 * Holds a single verified flag read from a JSON response string. parse returns null when
 * TextUtil.isValidate rejects the input; on a JsonSyntaxException it calls the callback and still
 * returns null, so callers must check for null.
 */
package com.lanredor.academy.onetake.bean.test;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TestVerifyBean {
    public boolean verified;

    public static TestVerifyBean parse(String result, IExceptionCallback callback) {
        if (!TextUtil.isValidate(result)) {
            return null;
        }

        TestVerifyBean dataBean = null;
        try {
            Type typeOfT = new TypeToken<TestVerifyBean>() {}.getType();
            dataBean = JsonParserUtil.deserializeByJson(result, typeOfT);
        } catch (JsonSyntaxException exception) {
            callback.doException();
        }

        return dataBean;
    }
}
