/*
 * Handles GIF library calls: searching, marking a GIF as a favourite or removing it, and
 * translating text through a translate URL. Searches and translation are GETs parsed to a
 * JSONObject. Favourite changes build a JSON body through FavGiphyParams and use
 * sendPostJsonRequest, whose callback receives a String.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.http.params.FavGiphyParams;
import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONObject;

public class GiphyLibraryRequestManager extends BasicRequestManager {

    public static void searchGiphyResults(boolean isSafe, String query, int offset, RequestCallback<JSONObject> callback) {
        // The 25 is fixed here, so callers move through results only by changing offset.
        String url = UrlHelper.get_giphy_search_url(isSafe, query, 25, offset);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    public static void favouriteGiphyResults(String url, String giphy_id, String type, RequestCallback<String> callback) {
        // The url argument is data placed into the body; the request itself goes to target_url.
        String params = FavGiphyParams.getFavGiphyParams(url, giphy_id, type);
        String target_url = UrlHelper.get_giphy_favourite_url();
        mRequestManager.sendPostJsonRequest(target_url, params , callback);
    }

    public static void unFavouriteGiphyResults(String giphy_id, RequestCallback<String> callback) {
        String params = FavGiphyParams.getUnFavGiphyParams(giphy_id);
        String target_url = UrlHelper.get_giphy_unfavourite_url();
        mRequestManager.sendPostJsonRequest(target_url, params , callback);
    }

    public static void translateWords(String words_to_translate, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.get_google_translate_url(words_to_translate);
        mRequestManager.sendGetObjectRequest(url, callback);
    }



}
