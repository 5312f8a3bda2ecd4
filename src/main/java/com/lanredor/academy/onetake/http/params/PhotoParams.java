/*
 * Builds a JSONObject directly rather than through getBaseMap, writing uuid plus the same
 * access_token and screen_name keys.
 */
package com.lanredor.academy.onetake.http.params;

import com.lanredor.academy.onetake.support.helper.GlobalHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request bodies for photo (story) requests.
 */
public class PhotoParams extends BaseParams {

    private static final String uuid_str = "uuid";

    /** Body that names a story by its uuid, with the signed-in user. */
    public static JSONObject getUUIDJSONObject(String uuid) {
        // JSONObject.put with a null value removes the key, so a null uuid or token leaves that
        // field out of the body.
        JSONObject object = new JSONObject();
        try {
            object.put(uuid_str, uuid);
            object.put(access_token_str, GlobalHelper.getUserAccessToken());
            object.put(screen_name_str, GlobalHelper.getUserScreenName());
        } catch (JSONException e) {
            // Keys are constants, never null.
        }
        return object;
    }
}
