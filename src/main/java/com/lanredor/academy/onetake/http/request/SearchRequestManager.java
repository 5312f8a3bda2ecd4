/*
 * Runs user and tag searches as GETs, with name, page and timestamp all encoded into the URL.
 * Results come back as a JSONArray through the shared mRequestManager.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONArray;

public class SearchRequestManager extends BasicRequestManager {

    public static void searchUsers(String name, int page, long timestamp, RequestCallback<JSONArray> callback) {
        String url = UrlHelper.search_users_path_get(name, page, timestamp);
        mRequestManager.sendGetArrayRequest(url, callback);
    }

    public static void searchTags(String name, int page, long timestamp, RequestCallback<JSONArray> callback) {
        String url = UrlHelper.search_tags_path_get(name, page, timestamp);
        mRequestManager.sendGetArrayRequest(url, callback);
    }
}
