/*
 * Builds flat JSON bodies for adding and removing a favourite GIF. Both methods read the user's
 * screen name and access token from GlobalHelper on each call, so the body reflects whoever is
 * signed in when it is built.
 */
package com.lanredor.academy.onetake.http.params;

import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class FavGiphyParams {

    private static final String screen_name = "screen_name";
    private static final String access_token = "access_token";
    private static final String key_word = "keyword";
    /**
     * The GIF URL is sent under this key.
     */
    private static final String FIXED_HEIGHT_DOWNSAMPLED_WEBP = "fixed_height_downsampled_webp";
    private static final String NAME = "name";

    public static String getFavGiphyParams(String keyword, String gifUrl, String gifName) {
        Map<String,Object> initialMap = new HashMap<>();
        initialMap.put(screen_name, GlobalHelper.getUserScreenName());
        initialMap.put(access_token, GlobalHelper.getUserAccessToken());
        initialMap.put(key_word, keyword);
        initialMap.put(FIXED_HEIGHT_DOWNSAMPLED_WEBP, gifUrl);
        // When gifName is null the name key is left out entirely rather than put with a null
        // value.
        if(gifName != null){
            initialMap.put(NAME, gifName);
        }
        String json = JsonUtil.mapToJsonString(initialMap);
        return  json;
    }

    /**
     * Sends only the user fields and the keyword, with no URL or name.
     */
    public static String getUnFavGiphyParams(String keyword) {
        Map<String,Object> initialMap = new HashMap<>();
        initialMap.put(screen_name, GlobalHelper.getUserScreenName());
        initialMap.put(access_token, GlobalHelper.getUserAccessToken());
        initialMap.put(key_word, keyword);
        String json = JsonUtil.mapToJsonString(initialMap);
        return  json;
    }
}
