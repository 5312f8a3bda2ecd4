/*
 * Reads a Weibo user from JSON with Gson and keeps only the id and screen name; Gson ignores the
 * reply's other keys.
 */
package com.lanredor.academy.onetake.bean.user;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanredor.academy.onetake.support.utils.TextUtil;

/**
 * A Weibo user as the Weibo users/show API returns it.
 */
public class User {

    public String id;
    public String screen_name;

    public User() {
    }

    /**
     * Null for empty or malformed JSON.
     */
    public static User parse(String json) {
        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            // There is no callback here, so the caller cannot tell malformed JSON from empty
            // input.
            return new Gson().fromJson(json, User.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
