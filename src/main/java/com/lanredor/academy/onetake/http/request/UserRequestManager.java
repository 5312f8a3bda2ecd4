/*
 * Builds each user, profile, album and notification call by getting a path from UrlHelper and
 * passing it to the inherited static mRequestManager along with the caller's callback; POSTs also
 * pass a body. Every method is static and returns nothing. Results arrive only through the
 * callback, typed JSONObject, JSONArray or String depending on which send method is used. POST
 * bodies are either the caller's ready-made text or built by userBody, which always starts from
 * the signed-in user's access token and screen name. The album invite and quit calls also read
 * album_id back out of the caller's body to build their path.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user, profile, album, notification and settings requests that UserController makes.
 * Arguments named json, albumInfo, type (for settings and counters) and content are request
 * bodies the caller built; other POSTs get a body with the given values and the signed-in user.
 */
public class UserRequestManager extends BasicRequestManager {

    /** A JSON body with the signed-in user's access token and screen name plus key/value pairs. */
    private static String userBody(Object... keyValues) {
        // A new object on every call, so no body state is shared between requests.
        JSONObject object = new JSONObject();
        try {
            // Token and screen name are read from GlobalHelper on every call, not cached here.
            object.put(UrlHelper.access_token_str, GlobalHelper.getUserAccessToken());
            object.put(UrlHelper.screen_name_str, GlobalHelper.getUserScreenName());
            // Pairs are read two at a time, and the i + 1 bound drops an unpaired last key:
            // userBody("a", 1, "b") puts only a=1. Pairs are added after the token and screen
            // name, so a pair using either of those keys replaces it.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // String.valueOf turns a null key into the text "null" rather than a null key, and
                // int values such as user_id are boxed, so they are sent as JSON numbers.
                object.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // Keys are never null here.
        }
        // If a put threw, the keys added before it are still sent.
        return object.toString();
    }

    // ---- users ----

    public static void getUser(String screen_name, int lbsType, boolean isOwn, RequestCallback<JSONObject> callback) {
        // lbsType and isOwn only shape the path; the reply reaches the callback as one JSONObject.
        mRequestManager.sendGetObjectRequest(UrlHelper.user_path_get(screen_name, lbsType, isOwn), callback);
    }

    public static void getUserBadge(String screen_name, RequestCallback<JSONArray> callback) {
        // The badges come back as a JSONArray.
        mRequestManager.sendGetArrayRequest(UrlHelper.user_badges_path_get(screen_name), callback);
    }

    /** extraParams is a query fragment ("&key=value..."). */
    public static void getUserNearbyBadge(String extraParams, RequestCallback<JSONArray> callback) {
        // extraParams is handed to the path builder unchanged.
        mRequestManager.sendGetArrayRequest(UrlHelper.user_nearby_badges_path_get(extraParams), callback);
    }

    public static void getUserPhotos(String screen_name, long max_cursor, boolean grow, int type, RequestCallback<JSONArray> callback) {
        // Same paging arguments as getMyPhotos, but for the user named by screen_name.
        mRequestManager.sendGetArrayRequest(UrlHelper.user_photos_path_get(screen_name, max_cursor, grow, type), callback);
    }

    public static void getUserFollowing(String screen_name, long cursor, boolean grow, int limit, RequestCallback<JSONArray> callback) {
        // Works like getMyFollowing, for any screen_name, with the same cursor, grow and limit
        // arguments.
        mRequestManager.sendGetArrayRequest(UrlHelper.user_following_path_get(screen_name, cursor, grow, limit), callback);
    }

    public static void getUserFollowers(String topic_id, long cursor, boolean grow, RequestCallback<JSONArray> callback) {
        // Unlike getUserFollowing there is no limit argument; topic_id is passed to the path
        // builder as given.
        mRequestManager.sendGetArrayRequest(UrlHelper.user_followers_path_get(topic_id, cursor, grow), callback);
    }

    public static void getBatchUserFollowing(String topic_id, long cursor, boolean grow, int limit, RequestCallback<JSONArray> callback) {
        // Same argument list as getUserFollowing, sent to the batch path.
        mRequestManager.sendGetArrayRequest(UrlHelper.batch_following_path_get(topic_id, cursor, grow, limit), callback);
    }

    public static void followUser(String screen_name, RequestCallback<JSONObject> callback) {
        // The followed user is named only in the path; the body just identifies the signed-in
        // user.
        mRequestManager.sendPostObjectRequest(UrlHelper.user_follow_path_post(screen_name), userBody(), callback);
    }

    public static void unfollowUser(String screen_name, RequestCallback<JSONObject> callback) {
        // Same body as followUser; only the path differs.
        mRequestManager.sendPostObjectRequest(UrlHelper.user_unfollow_path_post(screen_name), userBody(), callback);
    }

    public static void reportUserAbuse(String screen_name, RequestCallback<JSONObject> callback) {
        // The reported user is in the path; the body carries only the reporter's token and screen
        // name.
        mRequestManager.sendPostObjectRequest(UrlHelper.user_abuse_path_post(screen_name), userBody(), callback);
    }

    public static void blockUser(String screen_name, RequestCallback<JSONObject> callback) {
        // Like unblockUser, this sends a body holding only the signed-in user, so the target is
        // identified by the path alone.
        mRequestManager.sendPostObjectRequest(UrlHelper.user_block_path_post(screen_name), userBody(), callback);
    }

    public static void unblockUser(String screen_name, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostObjectRequest(UrlHelper.user_unblock_path_post(screen_name), userBody(), callback);
    }

    public static void noInterested(int video_id, RequestCallback<JSONObject> callback) {
        // video_id goes into the path, not the body.
        mRequestManager.sendPostObjectRequest(UrlHelper.me_not_interested_path_post(video_id), userBody(), callback);
    }

    public static void getCollectionsSubscribers(int id, int page, RequestCallback<JSONArray> callback) {
        // Pages by page number, unlike the cursor-based lists above.
        mRequestManager.sendGetArrayRequest(UrlHelper.collections_subscribers_path_get(id, page), callback);
    }

    // ---- me ----

    public static void getMyFollowing(long cursor, boolean grow, int limit, RequestCallback<JSONArray> callback) {
        // Takes no screen name; compare getUserFollowing.
        mRequestManager.sendGetArrayRequest(UrlHelper.me_following_path_get(cursor, grow, limit), callback);
    }

    public static void getMyPhotos(long max_cursor, boolean grow, int type, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.me_photos_path_get(max_cursor, grow, type), callback);
    }

    public static void getUserLikes(long cursor, RequestCallback<JSONArray> callback) {
        // Despite the name, this reads the me likes path, with a single cursor and no grow flag.
        mRequestManager.sendGetArrayRequest(UrlHelper.me_likes_path_get(cursor), callback);
    }

    public static void getUserMeAvatarChange(RequestCallback<JSONObject> callback) {
        // A GET with no arguments; the reply is one JSONObject.
        mRequestManager.sendGetObjectRequest(UrlHelper.me_avatar_change_path_get(), callback);
    }

    public static void getUserMeProfileUpdate(String json, RequestCallback<JSONObject> callback) {
        // Posts the caller's json unchanged; no token or screen name is added here.
        mRequestManager.sendPostObjectRequest(UrlHelper.me_profile_update_path_post(), json, callback);
    }

    public static void getUserMeChangePassword(String old_password, String new_password, RequestCallback<JSONObject> callback) {
        // Both passwords go into the body as given, next to the token and screen name.
        mRequestManager.sendPostObjectRequest(UrlHelper.me_change_password_path_post(),
                userBody("old_password", old_password, "new_password", new_password), callback);
    }

    /** json: the new number and its verification code. */
    public static void changePhone(String json, RequestCallback<JSONObject> callback) {
        // The body is sent as the caller built it.
        mRequestManager.sendPostObjectRequest(UrlHelper.me_change_phone_path_post(), json, callback);
    }

    public static void unbindPhoneAndInfo(RequestCallback<JSONObject> callback) {
        // Takes no arguments; the body carries only the signed-in user.
        mRequestManager.sendPostObjectRequest(UrlHelper.me_unbind_phone_path_post(), userBody(), callback);
    }

    /** Deletes the account; auth_token proves the request comes from its owner. */
    public static void postCancelUser(int userId, String auth_token, RequestCallback<String> callback) {
        // userId is sent as a JSON number and auth_token as a string; the reply reaches the
        // callback as a String through sendPostJsonRequest.
        mRequestManager.sendPostJsonRequest(UrlHelper.me_cancel_path_post(), userBody("user_id", userId, "auth_token", auth_token), callback);
    }

    public static void meNeedUpgrade(RequestCallback<JSONObject> callback) {
        // Takes no arguments; meNeedUpgrade and mTestNeedUpgrade differ only in the path they ask.
        mRequestManager.sendGetObjectRequest(UrlHelper.me_upgrade_path_get(), callback);
    }

    public static void mTestNeedUpgrade(RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.me_test_upgrade_path_get(), callback);
    }

    public static void getInviteCodes(RequestCallback<JSONObject> callback) {
        // A GET with no arguments; the reply is one JSONObject.
        mRequestManager.sendGetObjectRequest(UrlHelper.me_invite_codes_path_get(), callback);
    }

    /** json: the counters to add to. */
    public static void meIncr(String json, RequestCallback<JSONObject> callback) {
        // Sent unchanged, without the signed-in user's token.
        mRequestManager.sendPostObjectRequest(UrlHelper.me_incr_path_post(), json, callback);
    }

    /** json: the Weibo / Twitter names to show when sharing. */
    public static void uploadWeiboTwitterName(String json, RequestCallback<String> callback) {
        // The reply reaches the callback as a String, not parsed into an object.
        mRequestManager.sendPostJsonRequest(UrlHelper.me_share_name_path_post(), json, callback);
    }

    /** json: the code to check. */
    public static void verifyValidateCode(String json, RequestCallback<JSONObject> callback) {
        // Sent unchanged; the reply is one JSONObject.
        mRequestManager.sendPostObjectRequest(UrlHelper.me_verify_code_path_post(), json, callback);
    }

    /** json: the feedback text and its type. */
    public static void submitFeedBack(String json, RequestCallback<String> callback) {
        // The reply reaches the callback as a String.
        mRequestManager.sendPostJsonRequest(UrlHelper.me_feedback_path_post(), json, callback);
    }

    public static void verifyTwitterToken(String token, RequestCallback<JSONObject> callback) {
        // The token is put in the body next to the user's own; the path takes no argument.
        mRequestManager.sendPostObjectRequest(UrlHelper.twitter_verify_path_post(), userBody("twitter_token", token), callback);
    }

    public static void getSignature(RequestCallback<JSONObject> callback) {
        // A GET with no arguments; the reply is one JSONObject.
        mRequestManager.sendGetObjectRequest(UrlHelper.me_signature_path_get(), callback);
    }

    public static void getActiveList(RequestCallback<JSONObject> callback) {
        // A GET with no arguments; the reply is one JSONObject.
        mRequestManager.sendGetObjectRequest(UrlHelper.me_active_list_path_get(), callback);
    }

    // ---- notifications and push settings ----

    public static void getNotifications(String notification_type, int limit, long max_cursor, boolean grow, RequestCallback<JSONArray> callback) {
        // notification_type, limit, max_cursor and grow all go to the path builder; the reply is a
        // JSONArray.
        mRequestManager.sendGetArrayRequest(UrlHelper.notifications_path_get(notification_type, limit, max_cursor, grow), callback);
    }

    public static void getNotificationsCount(RequestCallback<JSONObject> callback) {
        // The counts come back as one JSONObject, not a list.
        mRequestManager.sendGetObjectRequest(UrlHelper.notifications_count_path_get(), callback);
    }

    public static void getPushNotificationSetting(RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.push_settings_path_get(), callback);
    }

    public static void getPushNotificationType(RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.push_type_path_get(), callback);
    }

    /** json: the settings to change. */
    public static void updatePushNotificationSetting(String json, RequestCallback<JSONObject> callback) {
        // Sent unchanged; settings not in json are left to the server.
        mRequestManager.sendPostObjectRequest(UrlHelper.push_settings_update_path_post(), json, callback);
    }

    public static void setToCustomNotification(RequestCallback<JSONObject> callback) {
        // No arguments; the body carries only the signed-in user.
        mRequestManager.sendPostObjectRequest(UrlHelper.push_settings_custom_path_post(), userBody(), callback);
    }

    // ---- albums and photos by place ----

    public static void getAlbumPhotos(long topic_id, long min_cursor, boolean grow, RequestCallback<JSONObject> callback) {
        // Unlike most list calls here, the reply is a JSONObject rather than an array.
        mRequestManager.sendGetObjectRequest(UrlHelper.album_photos_path_get(topic_id, min_cursor, grow), callback);
    }

    public static void getAlbumInvitedUsers(long topic_id, RequestCallback<JSONObject> callback) {
        // topic_id goes into the path; the reply is one JSONObject.
        mRequestManager.sendGetObjectRequest(UrlHelper.album_invited_users_path_get(topic_id), callback);
    }

    public static void uploadNewAlbumInfo(String albumInfo, RequestCallback<JSONObject> callback) {
        // Creating puts no id in the path; uploadEditAlbumInfo puts topic_id there and also sends
        // the caller's body.
        mRequestManager.sendPostObjectRequest(UrlHelper.album_create_path_post(), albumInfo, callback);
    }

    public static void uploadEditAlbumInfo(long topic_id, String albumInfo, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostObjectRequest(UrlHelper.album_edit_path_post(topic_id), albumInfo, callback);
    }

    /** json: UserParams.getAcceptInviteParams (album_id, and declined when declining). */
    public static void acceptInvite(String json, RequestCallback<JSONObject> callback) {
        // The body is parsed here only to pull album_id for the path, then sent unchanged as text.
        mRequestManager.sendPostObjectRequest(UrlHelper.album_accept_invite_path_post(albumId(json)), json, callback);
    }

    /** json: UserParams.getQuitAlbumParams. */
    public static void quitAlbum(String json, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostObjectRequest(UrlHelper.album_quit_path_post(albumId(json)), json, callback);
    }

    /** The album_id of an album request's body, for its path. */
    private static String albumId(String json) {
        // Returns "" when json is not a JSON object or has no album_id, because getString throws
        // JSONException in both cases. The request is still sent with that empty id.
        try {
            return new JSONObject(json).getString("album_id");
        } catch (JSONException e) {
            return "";
        }
    }

    public static void hstoryAlbumInfo(RequestCallback<JSONArray> callback) {
        // A GET with no arguments; the reply is a JSONArray.
        mRequestManager.sendGetArrayRequest(UrlHelper.album_history_path_get(), callback);
    }

    /** json: album_id and photo_ids (UserParams.getPutToAlbumParams); the reply lists succeeded_photo_ids. */
    public static void putGifToAlbum(String json, RequestCallback<String> callback) {
        // The body is sent as the caller built it, and the reply reaches the callback as a String.
        mRequestManager.sendPostJsonRequest(UrlHelper.album_add_photos_path_post(), json, callback);
    }

    public static void deleteGifFromAlbum(String json, RequestCallback<String> callback) {
        // The reply reaches the callback as a String.
        mRequestManager.sendPostJsonRequest(UrlHelper.album_remove_photos_path_post(), json, callback);
    }

    public static void getLocationPhotos(String key, String value, RequestCallback<JSONArray> callback) {
        // key and value are passed to the path builder unchanged.
        mRequestManager.sendGetArrayRequest(UrlHelper.location_photos_path_get(key, value), callback);
    }

    // ---- articles, gifs, translation ----

    public static void getArticleById(String article_id, RequestCallback<JSONObject> callback) {
        // article_id goes into the path as given.
        mRequestManager.sendGetObjectRequest(UrlHelper.article_path_get(article_id), callback);
    }

    public static void getGiphyLibrary(String keyword, RequestCallback<JSONObject> callback) {
        // keyword is handed to the path builder unchanged.
        mRequestManager.sendGetObjectRequest(UrlHelper.giphy_library_path_get(keyword), callback);
    }

    public static void getGiphyTest(RequestCallback<JSONObject> callback) {
        // A GET with no arguments; the reply is one JSONObject.
        mRequestManager.sendGetObjectRequest(UrlHelper.giphy_test_path_get(), callback);
    }

    public static void unFav(String id, RequestCallback<String> callback) {
        // id goes into the path, the body carries only the signed-in user, and the reply is a
        // String.
        mRequestManager.sendPostJsonRequest(UrlHelper.gif_unfav_path_post(id), userBody(), callback);
    }

    public static void googleTranslate(String content, RequestCallback<JSONObject> callback) {
        // The text to translate goes into the GET URL, since a GET here has no body.
        mRequestManager.sendGetObjectRequest(UrlHelper.get_google_translate_url(content), callback);
    }
}
