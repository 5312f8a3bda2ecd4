/*
 * Gathers the add-friend and discover-page requests: each static method asks UrlHelper for an
 * endpoint URL, then hands it to the shared mRequestManager inherited from BasicRequestManager.
 * GET requests deliver either a JSONArray or a JSONObject to the callback, depending on which send
 * method is chosen. POST requests send a caller-built JSON string unchanged. No state is kept
 * here, so the methods can be called in any order.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加朋友页面请求处理类
 */
public class AddFriendRequestManager extends BasicRequestManager {

    /**
     * Returns a JSON array of users suggested to the signed-in user, one page (from 1) at a time.
     */
    public static void getTimelineSuggestUser(int page, RequestCallback<JSONArray> callback) {
        String url = UrlHelper.me_also_followed_get(page);
        mRequestManager.sendGetArrayRequest(url, callback);
    }

    /**
     * Posts the caller's JSON body as is; what the request contains is decided entirely by the
     * caller, and the reply arrives as a single JSONObject.
     */
    public static void getMyFriendsList(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.add_friend_me_find_friends_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * 获取发现页合集
     * @param callback
     */
    public static void getCollections(RequestCallback<JSONArray> callback) {
        // Takes no paging arguments, so the whole collection index comes back in one JSONArray.
        String url = UrlHelper.getCollectionsIndexUrl();
        mRequestManager.sendGetArrayRequest(url, callback);
    }

    /**
     * 基本出片订阅行为
     * @param json
     * @param callback
     */
    public static void postToSubscribe(String json, RequestCallback<JSONObject> callback) {
        // Subscribe and unsubscribe differ only in the URL that UrlHelper returns; the JSON body
        // passes through untouched in both.
        String url = UrlHelper.getSubscribeUrl();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * 基本出片取消订阅行为
     * @param json
     * @param callback
     */
    public static void postToUnsubscribe(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.getUnSubscribeUrl();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * 发现页Discover Style(in promotions)
     * @param callback
     */
    public static void getDiscoverCollections(RequestCallback<JSONArray> callback) {
        String url = UrlHelper.getDiscoverCollectionsUrl();
        mRequestManager.sendGetArrayRequest(url, callback);
    }

    /**
     * 发现页Editors' Choice
     * @param callback
     */
    public static void getDiscoverEditorCollections(RequestCallback<JSONArray> callback) {
        String url = UrlHelper.getDiscoverEditorCollectionsUrl();
        mRequestManager.sendGetArrayRequest(url, callback);
    }

    /**
     * 发现页订阅
     * @param json
     * @param callback
     */
    public static void getDiscoverPromotionsInfo(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.getDiscoverPromotionsInfo();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * 发现页DiscoverStyle取消订阅
     * @param promotionsId
     * @param callback
     */
    public static void promotionsCancelGet(String promotionsId, RequestCallback<JSONObject> callback) {
        // Unlike postToUnsubscribe, this cancellation is a GET with the promotion id carried in
        // the URL, so no body is sent.
        String url = UrlHelper.promotions_cancel_get(promotionsId);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    /**
     * 发现页DiscoverStyle跳转
     * @param promotionsId
     * @param callback
     */
    public static void doPromotionsOpt(String promotionsId, RequestCallback<JSONObject> callback) {
        // Also a GET keyed only by promotionsId; the reply reaches the callback as a JSONObject.
        String url = UrlHelper.getDoPromotionsOpt(promotionsId);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    /**
     * 发现页合集详情获取
     * @param collectionId
     * @param cursor
     * @param nearDate
     * @param callback
     */
    public static void getCollectionDetail(int collectionId, long cursor, boolean nearDate, RequestCallback<JSONObject> callback) {
        // Pages by a long cursor rather than a page number, with nearDate placed into the URL
        // alongside it. The caller supplies the cursor on each call, and this method keeps no
        // paging position.
        String url = UrlHelper.getCollectionDetail(collectionId, cursor, nearDate);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    /**
     * 合集用户列表
     * @param collectionId
     * @param page
     * @param nearDate
     * @param callback
     */
    public static void getCollectionDetailUsers(int collectionId, int page, boolean nearDate, RequestCallback<JSONArray> callback) {
        // Users of the same collection are paged by an int page instead of the cursor used by
        // getCollectionDetail, and they arrive as a JSONArray.
        String url = UrlHelper.getCollectionDetailUsers(collectionId, page, nearDate);
        mRequestManager.sendGetArrayRequest(url, callback);
    }

    /**
     * Posts the caller's JSON to the collection save-order URL; the body is not checked or altered
     * here.
     */
    public static void postCollectionsOrder(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.getCollectionSaveOrder();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

}
