/*
 * getBaseMap builds the two user fields and getRequestParam serialises them; a subclass overrides
 * getBaseMap or extends its map to add its own fields.
 */
package com.lanredor.academy.onetake.http.params;

import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the request body builders: the signed-in user's access token and screen name, which
 * every authenticated body carries. Subclasses add their own fields.
 */
public class BaseParams {

    /**
     * Protected so subclasses such as PhotoParams write the same keys.
     */
    protected static final String access_token_str = "access_token";
    protected static final String screen_name_str = "screen_name";

    /** The user fields alone, as a map subclasses can add to. */
    protected Map<String, Object> getBaseMap() {
        // A new map on each call, so one request's extra fields never leak into another; the token
        // and name are read from GlobalHelper at the moment of the call.
        Map<String, Object> map = new HashMap<>();
        map.put(access_token_str, GlobalHelper.getUserAccessToken());
        map.put(screen_name_str, GlobalHelper.getUserScreenName());
        return map;
    }

    /** The request body as JSON. */
    public String getRequestParam() {
        return JsonUtil.mapToJsonString(getBaseMap());
    }
}
