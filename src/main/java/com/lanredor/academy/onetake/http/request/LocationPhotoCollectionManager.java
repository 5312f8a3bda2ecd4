/*
 * Queries photos and photo collections inside a map bound, and lets the collection query be
 * cancelled by a caller-chosen tag.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONObject;

public class LocationPhotoCollectionManager extends BasicRequestManager {

    public static void getLocationPhotoByBound(String bound, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.getBoundQueryPhotosUrl(bound);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    public static void getPhotoCollectionsByBound(String Bound, String Tag, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.getBoundQueryList(Bound);
        // The Tag is used only for cancellation; cancelRequest must be given the same string to
        // stop this request.
        mRequestManager.sendGetObjectRequestHasCancel(url, Tag, callback);
    }

    public static void cancelRequest(String Tag) {
        mRequestManager.cancel(Tag);
    }
}
