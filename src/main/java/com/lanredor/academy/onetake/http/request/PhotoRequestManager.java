/*
 * Covers photo requests: fetching a photo, its chain, forks, likes, comments and medal photo, plus
 * creating, retrying, deleting, liking, unliking, commenting, reporting and marking a story upload
 * done. Every method gets its URL from UrlHelper and sends through the shared mRequestManager.
 * Identifiers travel in the URL; only create, retry, comment and story-done pass a caller JSON
 * body.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoRequestManager extends BasicRequestManager {

    public static void getPhoto(int id, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.photos_path_get(id);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    public static void getPhotoChain(int id, RequestCallback<JSONArray> callback) {
        String url = UrlHelper.photos_chain_path_get(id);
        mRequestManager.sendGetArrayRequest(url, callback);
    }

    public static void getPhotoForks(int id, long cursor, boolean is_next, RequestCallback<JSONObject> callback) {
        // Forks, likes and comments all page by a long cursor, with is_next passed into the URL
        // alongside it. Forks come back as a JSONObject, while likes and comments come back as a
        // JSONArray.
        String url = UrlHelper.photos_forks_path_get_cursor(id, cursor, is_next);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    public static void getPhotoLikes(int id, long cursor, boolean is_next, RequestCallback<JSONArray> callback) {
        String url = UrlHelper.photos_likes_path_get_cursor(id, cursor, is_next);
        mRequestManager.sendGetArrayRequest(url, callback);
    }

    public static void getPhotoComments(int id, long cursor, boolean is_next, RequestCallback<JSONArray> callback) {
        String url = UrlHelper.photos_comments_path_get_cursor(id, cursor, is_next);
        mRequestManager.sendGetArrayRequest(url, callback);
    }

    public static void createPhoto(String json, RequestCallback<JSONArray> callback) {
        String url = UrlHelper.photos_path_post_create();
        // Both create methods hit the same URL; the only difference is that this one uses
        // sendPostArrayRequest and createPhotoNoCache uses sendPostArrayRequestNoCache.
        mRequestManager.sendPostArrayRequest(url, json, callback);
    }

    public static void createPhotoNoCache(String json, RequestCallback<JSONArray> callback) {
        String url = UrlHelper.photos_path_post_create();
        mRequestManager.sendPostArrayRequestNoCache(url, json, callback);
    }

    public static void retryCanvasPack(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.photos_path_post_retry_create();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void deletePhoto(int id, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.photos_path_delete(id);
        // Deletion is a POST with a null body: the photo id in the URL is all this method sends.
        String json = null;
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void getMedalPhoto(int id, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.medal_photo_path(id);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    public static void reportAbuse(int id, RequestCallback<JSONObject> callback) {
        // Reporting abuse is a GET with only the photo id in the URL.
        String url = UrlHelper.photos_abuse_get(id);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    public static void commentPhoto(int id, String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.photos_path_post_comments(id);
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void likePhoto(int id, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.photos_path_post_like(id);
        // Like and unlike are both POSTs with null bodies, distinguished only by the URL.
        String json = null;
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void unlikePhoto(int id, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.photos_path_delete_like(id);
        String json = null;
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void deleteComment(int photoId, int commentId, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.photos_path_delete_comments(photoId, commentId);
        // Both the photo id and the comment id go into the URL; no body is sent.
        String json = null;
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void postStoryDone(String json, RequestCallback<JSONObject> callback) {
        // Posts the caller's JSON to the timeline upload-done URL, which is separate from the IM
        // upload-done request.
        String url = UrlHelper.get_TimeLine_set_video_upload_done();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }
}
