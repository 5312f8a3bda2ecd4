/*
 * Holds edited profile fields and turns them into a JSON body in which they sit inside a "user"
 * object.
 */
package com.lanredor.academy.onetake.http.params;

import com.lanredor.academy.onetake.support.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class ProfileUpdateParams extends BaseParams {

    private String username;
    private String signature;
    private String gender;
    private String birthday;

    private static final String user_str = "user";
    /**
     * The username field goes out under the key screen_name.
     */
    private static final String username_str = "screen_name";
    private static final String signature_str = "signature";
    private static final String gender_str = "gender";
    private static final String birthday_str = "birthday";

    /**
     * Only the four-argument constructor is public, so callers supply every field.
     */
    private ProfileUpdateParams() {
    }

    public ProfileUpdateParams(String username, String signature, String gender, String birthday) {
        this.username = username;
        this.signature = signature;
        this.gender = gender;
        this.birthday = birthday;
    }

    public String getUpdateParams() {

        Map<String,Object> initialMap = new HashMap<>();
        Map<String,String> userMap = new HashMap<>();

        userMap.put(username_str, username);
        // All four keys are put even when a value is null, because HashMap accepts null values;
        // how such entries are written out is up to JsonUtil.
        userMap.put(signature_str, signature);
        userMap.put(gender_str, gender);
        userMap.put(birthday_str, birthday);

        initialMap.put(user_str, userMap);

        String jsonStr = JsonUtil.mapToJsonString(initialMap);

        return jsonStr;
    }
}
