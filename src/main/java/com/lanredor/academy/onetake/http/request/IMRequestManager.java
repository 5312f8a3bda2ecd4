/*
 * Sends instant-messaging requests: recent conversations, per-user history, video tokens, replies
 * from notifications, read and played markers, chat deletion and video upload completion. Most
 * posting methods take a caller-built JSON string. postDeleteChatRequest and
 * postVideoUploadDownRequest instead build their bodies here, adding the user's screen_name and
 * access_token read from GlobalHelper at call time. All traffic goes through the shared
 * mRequestManager, with list reads returning a JSONArray and the rest a JSONObject.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.helper.UrlHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * im消息列表的网络请求处理类
 */
public class IMRequestManager extends BasicRequestManager {

    /**
     * 获取最近会话列表
     *
     * @param timestamp
     * @param page
     */
    public static void getRecentMessages(long timestamp, int page, RequestCallback<JSONArray> callback) {
        // The timestamp and page are both placed in the URL, and nothing is cached here between
        // calls.
        String url = UrlHelper.get_IM_recent_messages_url(timestamp, page);
        mRequestManager.sendGetArrayRequest(url, callback);
    }

    /**
     * 获取与某用户的历史消息
     *
     * @param user_id
     * @param timestamp
     * @param callback
     */
    public static void getHistoryMessageForUser(int user_id, long timestamp, RequestCallback<JSONArray> callback) {
        // History is keyed by the other user's id plus a timestamp, with no page argument.
        String url = UrlHelper.get_IM_histroy_messages_url_for_user(user_id, timestamp);
        mRequestManager.sendGetArrayRequest(url, callback);
    }

    /**
     * get video token
     *
     * @param json
     * @param callback
     */
    public static void getIMVideoToken(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.get_IM_video_token_url();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * im回复消息通知(post)
     *
     * @param json
     * @param callback
     */
    public static void replyIMChatByNotification(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.get_IM_reply_by_notify_url();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * im标记已读(post)
     *
     * @param json
     * @param callback
     */
    public static void setIMRecentMsgId(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.get_IM_set_recent_msg_id_url();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * im删除聊天记录(post)
     *
     * @param user_id
     * @param callback
     */
    public static void postDeleteChatRequest(int user_id, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.get_IM_delete_chat_url();
        // The body is built just before sending, so the credentials used are whatever GlobalHelper
        // holds at this moment.
        String params = getDeleteChatRequestParams(user_id);
        mRequestManager.sendPostObjectRequest(url, params, callback);
    }

    /**
     * 视频上传(post)
     *
     * @param type 视频类型
     * @param key  视频上传的地址
     * @param id   使用到scene.id
     * @param callback
     */
    public static void postVideoUploadDownRequest(String type, String key, int id, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.get_IM_set_video_upload_done();
        // Type, key and id come from the caller; getVideoUploadDownParams adds the credentials.
        String params = getVideoUploadDownParams(type, key, id);
        mRequestManager.sendPostObjectRequest(url, params, callback);
    }

    /**
     * 获取im删除聊天记录的请求参数
     *
     * @param user_id
     * @return
     */
    private static String getDeleteChatRequestParams(int user_id) {
        // All values are strings, so user_id 42 goes out as "target_user_id":"42". HashMap gives
        // no key order, so the order of fields in the JSON text can vary.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("screen_name", GlobalHelper.getUserScreenName());
        requestParams.put("access_token", GlobalHelper.getUserAccessToken());
        requestParams.put("target_user_id", String.valueOf(user_id));
        JSONObject jsonObject = new JSONObject(requestParams);

        String postData = jsonObject.toString();

        return postData;
    }

    /**
     * 获取视频上传参数
     *
     * @param type
     * @param key
     * @param id
     * @return
     */
    private static String getVideoUploadDownParams(String type, String key, int id) {
        // The map holds Object values so that id stays numeric: id 7 is written as "id":7, unlike
        // target_user_id in the delete body.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("screen_name", GlobalHelper.getUserScreenName());
        requestParams.put("access_token", GlobalHelper.getUserAccessToken());
        requestParams.put("type", type);
        requestParams.put("key", key);
        requestParams.put("id", id);
        JSONObject jsonObject = new JSONObject(requestParams);

        String postData = jsonObject.toString();

        return postData;
    }

    /**
     * im语音标记已播放(post)
     *
     * @param json
     * @param callback
     */
    public static void setIMAudioPlayed(String json, RequestCallback<JSONObject> callback) {
        // Same pattern as setIMRecentMsgId: the caller's JSON is posted unchanged and the reply is
        // a JSONObject.
        String url = UrlHelper.get_audio_played_url();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }
}
