/*
 * Builds every HTTP address the app requests as a string, reading the base from
 * Config.getBaseUrl() on each call, so a changed base applies to the next address built. Fixed
 * paths go through url(path); calls with arguments pass alternating key/value pairs to the varargs
 * url, which drops null values and form-encodes the rest; string ids become path segments through
 * seg, and callers holding ready query text use urlWithFragment. The chat host and port are the
 * exception: they are computed once, while the class initialises, and keep those values
 * afterwards.
 */
package com.lanredor.academy.onetake.support.helper;

import android.net.Uri;

import com.lanredor.academy.onetake.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every API address the app calls, built from {@link Config#getBaseUrl()}. All paths live in this
 * one file, so an API stand-in can answer them. Path parts come from the method name and ids;
 * the other arguments go into the query, URL-encoded.
 */
public class UrlHelper {

    /** Body/query keys that carry the signed-in user. */
    public static final String access_token_str = "access_token";
    public static final String screen_name_str = "screen_name";

    /** Photo URL of a card whose upload never finished. */
    public static final String EmptyUrl = "";

    /** Chat push server: the API host, on its own port (system property "onetake.chat.port"). */
    public static final String ChatServerUrl = chatHost();
    /**
     * Integer.getInteger reads the system property once, at class initialisation, and falls back
     * to Config.DEFAULT_PORT plus one when the property is unset or not a decimal number, so a
     * value of "abc" also gives the fallback.
     */
    public static final int ChatServerPort = Integer.getInteger("onetake.chat.port", Config.DEFAULT_PORT + 1);

    /**
     * Starts from the host of Config.DEFAULT_BASE_URL and takes the host of the configured base
     * instead when Config.getBaseUrl() yields one; a base without a scheme and authority gives a
     * null host from Uri and keeps the default, and a RuntimeException from Config.getBaseUrl()
     * does the same. Called only to initialise ChatServerUrl, so a base changed later does not
     * move the chat host.
     */
    private static String chatHost() {
        String host = Uri.parse(Config.DEFAULT_BASE_URL).getHost();
        try {
            String configured = Uri.parse(Config.getBaseUrl()).getHost();
            if (configured != null) host = configured;
        } catch (RuntimeException ignored) {
            // No context yet: keep the default host.
        }
        return host;
    }

    // ---- builders ----

    private static String url(String path) {
        // Plain concatenation with no separator added; every path passed in this class is written
        // without a leading slash.
        return Config.getBaseUrl() + path;
    }

    /** base + path + "?" + key=value pairs (null values are left out). */
    private static String url(String path, Object... keyValues) {
        // Example: url("search/users", "q", "a b", "page", 2) gives the base plus
        // "search/users?q=a+b&page=2".
        StringBuilder sb = new StringBuilder(url(path));
        char sep = '?';
        // Reads the arguments two at a time; a trailing key with no value is ignored, because i +
        // 1 must stay inside the array.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value drops its key as well, and sep only turns into '&' after a pair was
            // written, so when the first value is null the next pair still opens with '?'; if
            // every value is null the bare path comes back.
            if (keyValues[i + 1] == null) continue;
            // Only the value is encoded, keys are written as they are; String.valueOf turns
            // autoboxed booleans into true or false and numbers into decimal text, e.g. a long
            // cursor 0 becomes cursor=0.
            sb.append(sep).append(keyValues[i]).append('=').append(encode(String.valueOf(keyValues[i + 1])));
            sep = '&';
        }
        return sb.toString();
    }

    /** base + path + "?" + a query fragment the caller built ("&a=1&b=2"). */
    private static String urlWithFragment(String path, String fragment) {
        String query = fragment == null ? "" : fragment;
        while (query.startsWith("&")) query = query.substring(1);
        // Leading ampersands are stripped so callers can build every pair as "&k=v": "&a=1&b=2"
        // becomes the base plus path plus "?a=1&b=2", and null or "&&" gives the bare path. The
        // fragment is not encoded here, so its values must arrive already encoded.
        return query.isEmpty() ? url(path) : url(path) + "?" + query;
    }

    /**
     * URLEncoder applies form encoding: a space becomes '+' and '&', '=', '/' and '+' are escaped,
     * so a value cannot split the query. UTF-8 is a charset every Java platform must support, so
     * the catch that returns the raw value does not run in practice.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Path segment encoding through android.net.Uri: a space becomes %20 and '/' is escaped, so a
     * name such as "a/b" stays one segment, a%2Fb, instead of adding a level to the path.
     */
    private static String seg(String value) {
        return Uri.encode(value);
    }

    // ---- photos ----

    public static String photos_path_get(int id) {
        // Numeric ids go into the path unencoded, since digits and a minus sign need no escaping;
        // e.g. id 42 gives "photos/42".
        return url("photos/" + id);
    }

    public static String photos_chain_path_get(int id) {
        return url("photos/" + id + "/chain");
    }

    public static String photos_forks_path_get_cursor(int id, long cursor, boolean is_next) {
        // Cursor paging: (7, 0, true) gives "photos/7/forks?cursor=0&is_next=true"; the likes and
        // comments lists below take the same three arguments in the same order.
        return url("photos/" + id + "/forks", "cursor", cursor, "is_next", is_next);
    }

    public static String photos_likes_path_get_cursor(int id, long cursor, boolean is_next) {
        return url("photos/" + id + "/likes", "cursor", cursor, "is_next", is_next);
    }

    public static String photos_comments_path_get_cursor(int id, long cursor, boolean is_next) {
        return url("photos/" + id + "/comments", "cursor", cursor, "is_next", is_next);
    }

    public static String photos_path_post_create() {
        return url("photos");
    }

    public static String photos_path_post_retry_create() {
        return url("photos/retry");
    }

    public static String photos_path_delete(int id) {
        // The action is named in the path, e.g. id 42 gives "photos/42/delete"; medal, abuse, like
        // and unlike below follow the same pattern.
        return url("photos/" + id + "/delete");
    }

    public static String medal_photo_path(int id) {
        return url("photos/" + id + "/medal");
    }

    public static String photos_abuse_get(int id) {
        return url("photos/" + id + "/abuse");
    }

    public static String photos_path_post_comments(int id) {
        return url("photos/" + id + "/comments");
    }

    public static String photos_path_delete_comments(int photoId, int commentId) {
        // Two ids in one path: photo 5 and comment 9 give "photos/5/comments/9/delete".
        return url("photos/" + photoId + "/comments/" + commentId + "/delete");
    }

    public static String photos_path_post_like(int id) {
        return url("photos/" + id + "/like");
    }

    public static String photos_path_delete_like(int id) {
        return url("photos/" + id + "/unlike");
    }

    public static String get_TimeLine_set_video_upload_done() {
        return url("photos/upload_done");
    }

    public static String get_timeline_video_change_describe() {
        return url("photos/describe");
    }

    public static String timeline_change_description_privacy() {
        return url("photos/privacy");
    }

    // ---- users and me ----

    public static String users_path_get(String screen_name) {
        // Screen names pass through seg, so a name with a space stays one segment: "ann lee" gives
        // "users/ann%20lee".
        return url("users/" + seg(screen_name));
    }

    public static String user_path_get(String screen_name, int lbsType, boolean isOwn) {
        // Booleans are written as text: ("ann", 2, false) gives
        // "users/ann?lbs_type=2&is_own=false".
        return url("users/" + seg(screen_name), "lbs_type", lbsType, "is_own", isOwn);
    }

    public static String user_badges_path_get(String screen_name) {
        return url("users/" + seg(screen_name) + "/badges");
    }

    public static String user_nearby_badges_path_get(String queryFragment) {
        // The whole query comes from the caller as "&k=v" text and is appended unencoded through
        // urlWithFragment.
        return urlWithFragment("badges/nearby", queryFragment);
    }

    public static String user_photos_path_get(String screen_name, long max_cursor, boolean grow, int type) {
        // The query key is cursor whatever the argument is called: ("ann", 100, true, 1) gives
        // "users/ann/photos?cursor=100&grow=true&type=1".
        return url("users/" + seg(screen_name) + "/photos", "cursor", max_cursor, "grow", grow, "type", type);
    }

    public static String user_following_path_get(String screen_name, long cursor, boolean grow, int limit) {
        // Every argument after the name is a primitive, so all three query pairs are always
        // present: ("ann", 0, false, 20) gives "users/ann/following?cursor=0&grow=false&limit=20".
        return url("users/" + seg(screen_name) + "/following", "cursor", cursor, "grow", grow, "limit", limit);
    }

    public static String user_followers_path_get(String topic_id, long cursor, boolean grow) {
        return url("users/" + seg(topic_id) + "/followers", "cursor", cursor, "grow", grow);
    }

    public static String user_follow_path_post(String screen_name) {
        return url("users/" + seg(screen_name) + "/follow");
    }

    public static String user_unfollow_path_post(String screen_name) {
        return url("users/" + seg(screen_name) + "/unfollow");
    }

    public static String user_abuse_path_post(String screen_name) {
        return url("users/" + seg(screen_name) + "/abuse");
    }

    public static String user_block_path_post(String screen_name) {
        return url("users/" + seg(screen_name) + "/block");
    }

    public static String user_unblock_path_post(String screen_name) {
        return url("users/" + seg(screen_name) + "/unblock");
    }

    public static String user_albums_path_get_page(String userName, int page) {
        // Page-numbered rather than cursor-paged: ("ann", 3) gives "users/ann/albums?page=3".
        return url("users/" + seg(userName) + "/albums", "page", page);
    }

    public static String me_also_followed_get(int page) {
        return url("me/also_followed", "page", page);
    }

    public static String batch_following_path_get(String topic_id, long cursor, boolean grow, int limit) {
        // Same query as user_following_path_get, built under albums/ instead of users/.
        return url("albums/" + seg(topic_id) + "/following", "cursor", cursor, "grow", grow, "limit", limit);
    }

    public static String me_following_path_get(long cursor, boolean grow, int limit) {
        return url("me/following", "cursor", cursor, "grow", grow, "limit", limit);
    }

    public static String me_photos_path_get(long max_cursor, boolean grow, int type) {
        return url("me/photos", "cursor", max_cursor, "grow", grow, "type", type);
    }

    public static String me_likes_path_get(long cursor) {
        return url("me/likes", "cursor", cursor);
    }

    public static String me_avatar_change_path_get() {
        return url("me/avatar");
    }

    public static String me_profile_update_path_post() {
        return url("me/profile");
    }

    public static String me_change_password_path_post() {
        return url("me/password");
    }

    public static String me_change_phone_path_post() {
        return url("me/phone/change");
    }

    public static String me_cancel_path_post() {
        return url("me/cancel");
    }

    public static String me_unbind_phone_path_post() {
        return url("me/phone/unbind");
    }

    public static String me_upgrade_path_get() {
        return url("me/upgrade");
    }

    public static String me_test_upgrade_path_get() {
        return url("me/upgrade/test");
    }

    public static String me_invite_codes_path_get() {
        return url("me/invite_codes");
    }

    public static String me_incr_path_post() {
        return url("me/incr");
    }

    public static String me_share_name_path_post() {
        return url("me/share_name");
    }

    public static String me_verify_code_path_post() {
        return url("me/verify_code");
    }

    public static String me_not_interested_path_post(int video_id) {
        // Grouped with the me_ methods but builds a path under photos/: video_id 8 gives
        // "photos/8/not_interested".
        return url("photos/" + video_id + "/not_interested");
    }

    public static String me_feedback_path_post() {
        return url("me/feedback");
    }

    public static String me_signature_path_get() {
        // Builds a devices/ path, not a me/ one, as does me_active_list_path_get below.
        return url("devices/signature");
    }

    public static String me_active_list_path_get() {
        return url("devices/active_list");
    }

    public static String registet_phone_me_update_post() {
        return url("me/phone");
    }

    // ---- notifications ----

    public static String notifications_path_get(String type, int limit, long max_cursor, boolean grow) {
        // A null type is left out of the query: (null, 20, 0, true) gives
        // "notifications?limit=20&cursor=0&grow=true".
        return url("notifications", "type", type, "limit", limit, "cursor", max_cursor, "grow", grow);
    }

    public static String notifications_count_path_get() {
        return url("notifications/count");
    }

    public static String push_settings_path_get() {
        return url("me/push_settings");
    }

    public static String push_settings_update_path_post() {
        return url("me/push_settings/update");
    }

    public static String push_settings_custom_path_post() {
        return url("me/push_settings/custom");
    }

    public static String push_type_path_get() {
        return url("me/push_type");
    }

    // ---- albums ----

    public static String album_photos_path_get(long topic_id, long min_cursor, boolean grow) {
        // topic_id is a long here and goes into the path unencoded, while the accept and quit
        // methods below take it as a String and pass it through seg.
        return url("albums/" + topic_id + "/photos", "cursor", min_cursor, "grow", grow);
    }

    public static String album_invited_users_path_get(long topic_id) {
        return url("albums/" + topic_id + "/invited_users");
    }

    public static String album_create_path_post() {
        return url("albums");
    }

    public static String album_edit_path_post(long topic_id) {
        return url("albums/" + topic_id + "/edit");
    }

    public static String album_accept_invite_path_post(String topic_id) {
        return url("albums/" + seg(topic_id) + "/accept");
    }

    public static String album_quit_path_post(String topic_id) {
        return url("albums/" + seg(topic_id) + "/quit");
    }

    public static String album_history_path_get() {
        return url("albums/history");
    }

    public static String album_add_photos_path_post() {
        return url("albums/add_photos");
    }

    public static String album_remove_photos_path_post() {
        return url("albums/remove_photos");
    }

    public static String location_photos_path_get(String key, String value) {
        // Both arguments are query values, so each is encoded: ("city", "New York") gives
        // "locations/photos?key=city&value=New+York".
        return url("locations/photos", "key", key, "value", value);
    }

    // ---- articles, gifs, translation ----

    public static String article_path_get(String article_id) {
        return url("articles/" + seg(article_id));
    }

    public static String gif_unfav_path_post(String id) {
        return url("gifs/" + seg(id) + "/unfav");
    }

    public static String giphy_library_path_get(String keyword) {
        // The keyword is form-encoded, so "cat & dog" arrives as q=cat+%26+dog and does not split
        // the query; a null keyword leaves q out.
        return url("giphy/library", "q", keyword);
    }

    public static String giphy_test_path_get() {
        return url("giphy/trending");
    }

    public static String twitter_verify_path_post() {
        return url("auth/twitter/verify");
    }

    public static String collections_subscribers_path_get(int id, int page) {
        return url("collections/" + id + "/subscribers", "page", page);
    }

    public static String get_giphy_favourite_url() {
        return url("giphy/favourite");
    }

    public static String get_giphy_unfavourite_url() {
        return url("giphy/unfavourite");
    }

    public static String get_giphy_search_url(boolean isSafe, String query, int limit, int offset) {
        // The call order differs from the query order: the safe flag comes first in the call but
        // last in the URL, e.g. (true, "cat", 25, 50) gives "?q=cat&limit=25&offset=50&safe=true"
        // after the path.
        return url("giphy/search", "q", query, "limit", limit, "offset", offset, "safe", isSafe);
    }

    public static String get_google_translate_url(String words_to_translate) {
        // The text goes into the query form-encoded; a null argument leaves q out and gives the
        // bare path.
        return url("translate", "q", words_to_translate);
    }

    public static String get_audio_played_url() {
        return url("im/audios/played");
    }

    // ---- audio store ----

    public static String audio_store_index_path_get() {
        return url("audios");
    }

    public static String audio_albums_info_path_get(String trackIdsFragment) {
        // The track ids come from the caller as "&k=v" text and are appended without encoding.
        return urlWithFragment("audios/albums/by_tracks", trackIdsFragment);
    }

    public static String audio_album_detail_path_get(int albumId, int page) {
        // albumId 12 and page 2 give "audios/albums/12?page=2".
        return url("audios/albums/" + albumId, "page", page);
    }

    public static String audio_purchase_path_post(int audioId) {
        return url("audios/albums/" + audioId + "/purchase");
    }

    // ---- official tags (scene recognition) ----

    public static String official_tag_exif_path_post() {
        return url("tags/official/exif");
    }

    public static String official_tag_categories_path_get(int type) {
        return url("tags/official/categories", "type", type);
    }

    public static String official_tag_topic_path_get(String tag, String type, String zh, String en) {
        // The tag is a path segment and the rest are query values, so "night sky" becomes
        // "tags/official/night%20sky/topic" while a space in zh or en becomes '+'.
        return url("tags/official/" + seg(tag) + "/topic", "type", type, "zh", zh, "en", en);
    }

    public static String official_tag_photos_path_get(String tag, String type, String order, int page, int count) {
        // Query pairs follow the argument order: ("sky", "a", "hot", 1, 10) gives
        // "tags/official/sky/photos?type=a&order=hot&page=1&count=10".
        return url("tags/official/" + seg(tag) + "/photos", "type", type, "order", order, "page", page, "count", count);
    }

    // ---- search ----

    public static String search_users_path_get(String name, int page, long timestamp) {
        // Only q can drop out, when name is null; page and timestamp are primitives and always
        // sent, e.g. ("ann", 1, 0) gives "search/users?q=ann&page=1&timestamp=0".
        return url("search/users", "q", name, "page", page, "timestamp", timestamp);
    }

    public static String search_tags_path_get(String name, int page, long timestamp) {
        return url("search/tags", "q", name, "page", page, "timestamp", timestamp);
    }

    // ---- sign up / sign in ----

    public static String register_check_name_path_post() {
        // The sign-up and sign-in addresses from here on are fixed paths that differ only in
        // provider and step; password_reset_path_get is the one that takes an argument.
        return url("auth/check_name");
    }

    public static String register_check_phone_path_post() {
        return url("auth/check_phone");
    }

    public static String register_send_verify_sms_path_post() {
        return url("auth/verify/sms");
    }

    public static String register_send_verify_call_path_post() {
        return url("auth/verify/call");
    }

    public static String register_bind_path_post() {
        return url("auth/bind");
    }

    public static String register_phone_sign_in_path_post() {
        return url("auth/phone/sign_in");
    }

    public static String register_phone_sign_up_path_post() {
        return url("auth/phone/sign_up");
    }

    public static String register_phone_verification_path_post() {
        return url("auth/phone/verification");
    }

    public static String register_facebook_sign_in_path_post() {
        return url("auth/facebook/sign_in");
    }

    public static String register_facebook_sign_up_path_post() {
        return url("auth/facebook/sign_up");
    }

    public static String register_qq_sign_in_path_post() {
        return url("auth/qq/sign_in");
    }

    public static String register_qq_sign_up_path_post() {
        return url("auth/qq/sign_up");
    }

    public static String register_qq_verification_path_post() {
        return url("auth/qq/verification");
    }

    public static String register_tumblr_sign_in_path_post() {
        return url("auth/tumblr/sign_in");
    }

    public static String register_tumblr_sign_up_path_post() {
        return url("auth/tumblr/sign_up");
    }

    public static String register_twitter_sign_in_path_post() {
        return url("auth/twitter/sign_in");
    }

    public static String register_twitter_sign_up_path_post() {
        return url("auth/twitter/sign_up");
    }

    public static String register_weibo_sign_in_path_post() {
        return url("auth/weibo/sign_in");
    }

    public static String register_weibo_sign_up_path_post() {
        return url("auth/weibo/sign_up");
    }

    public static String register_weibo_verification_path_post() {
        return url("auth/weibo/verification");
    }

    public static String register_weixin_sign_in_path_post() {
        return url("auth/weixin/sign_in");
    }

    public static String register_weixin_sign_up_path_post() {
        return url("auth/weixin/sign_up");
    }

    public static String register_weixin_verification_path_post() {
        return url("auth/weixin/verification");
    }

    public static String password_reset_path_get(String account) {
        return url("password/reset", "account", account);
    }

    public static String password_confirm_path_post() {
        return url("password/confirm");
    }

    // ---- timeline and discover ----

    public static String timeline_current_path_get_cursor(long cursor, boolean isUp) {
        // (0, true) gives "timeline?cursor=0&is_up=true"; the recommend form below takes the same
        // pair under timeline/recommend.
        return url("timeline", "cursor", cursor, "is_up", isUp);
    }

    public static String timeline_current_recoment_get_cursor(long cursor, boolean isUp) {
        return url("timeline/recommend", "cursor", cursor, "is_up", isUp);
    }

    public static String timeline_discover_path_get(int page, long cursorId) {
        // Sends both paging styles at once: (2, 50) gives "timeline/discover?page=2&cursor=50".
        return url("timeline/discover", "page", page, "cursor", cursorId);
    }

    public static String timeline_far_place_path_get() {
        return url("timeline/far_place");
    }

    public static String discover_farplace_get_cursor() {
        return url("discover/far_place");
    }

    public static String timeline_suggest_user_path_get(long userid) {
        return url("timeline/suggest_users", "user_id", userid);
    }

    public static String timeline_suggest_follow_get(int page, long userid, long same, String source) {
        // source is the only argument that can drop out: (1, 5, 0, null) gives
        // "timeline/suggest_follow?page=1&user_id=5&same=0".
        return url("timeline/suggest_follow", "page", page, "user_id", userid, "same", same, "source", source);
    }

    public static String timeline_suggest_user_with_social_full_photos_path_get() {
        return url("timeline/suggest_users/social");
    }

    public static String timeline_banner_path_get() {
        return url("timeline/banner");
    }

    public static String getNewTimelineBanner() {
        return url("timeline/banner/new");
    }

    public static String city_choose_hot_path_get_cursor(int page, String lat, String lng) {
        // Coordinates arrive as text and are form-encoded as given, so a minus sign or decimal
        // point passes through unchanged; a null lat or lng is left out.
        return url("city/hot", "page", page, "lat", lat, "lng", lng);
    }

    public static String city_choose_newer_path_get_cursor(int page, String lat, String lng) {
        return url("city/newer", "page", page, "lat", lat, "lng", lng);
    }

    public static String nearby_hot_path_get_cursor(int page, String lat, String lng) {
        return url("nearby/hot", "page", page, "lat", lat, "lng", lng);
    }

    public static String nearby_hot_path_get_cursor(int page, int count, String lat, String lng) {
        // This overload adds count between page and lat, while the three-argument form above sends
        // no count at all; the newer pair below works the same way.
        return url("nearby/hot", "page", page, "count", count, "lat", lat, "lng", lng);
    }

    public static String nearby_newer_path_get_cursor(int page, String lat, String lng) {
        return url("nearby/newer", "page", page, "lat", lat, "lng", lng);
    }

    public static String nearby_newer_path_get_cursor(int page, int count, String lat, String lng) {
        return url("nearby/newer", "page", page, "count", count, "lat", lat, "lng", lng);
    }

    public static String nearby_newest_three_recommend_photo_get(String lat, String lng, int count, int page) {
        return url("nearby/recommend", "lat", lat, "lng", lng, "count", count, "page", page);
    }

    public static String nearby_badge_path_get(String latitude, String longitude, String province, String city, String district) {
        // Address parts are encoded as UTF-8 percent escapes, e.g. a district "São Paulo" becomes
        // S%C3%A3o+Paulo; any null part is left out.
        return url("nearby/badges", "lat", latitude, "lng", longitude, "province", province, "city", city, "district", district);
    }

    public static String tag_info_path_get(String tag) {
        return url("tags/" + seg(tag));
    }

    public static String user_tags_photos_path_get(String tag, long sinceId) {
        return url("tags/" + seg(tag) + "/photos", "since_id", sinceId);
    }

    public static String user_tags_hot_photos_path_get(String tag, long offset) {
        // An int argument picks this long overload, since widening to long is more specific than
        // widening to double: ("sky", 10) gives "tags/sky/hot?offset=10".
        return url("tags/" + seg(tag) + "/hot", "offset", offset);
    }

    public static String user_tags_hot_photos_path_get(String tag, double score) {
        // String.valueOf writes the double, so 2.5 gives score=2.5 but 1e7 gives score=1.0E7.
        return url("tags/" + seg(tag) + "/hot", "score", score);
    }

    public static String get_airbnb_price_url(String id, String checkin, String checkout) {
        // The id is a path segment, and checkin and checkout are query values; a null checkin or
        // checkout is left out.
        return url("airbnb/" + seg(id) + "/price", "checkin", checkin, "checkout", checkout);
    }

    public static String getSampleUrls(int pageNumber, int pageSize) {
        // The query key page_size takes the second argument: (2, 30) gives
        // "samples?page=2&page_size=30".
        return url("samples", "page", pageNumber, "page_size", pageSize);
    }

    // ---- friends, collections and promotions ----

    public static String add_friend_me_find_friends_post() {
        return url("me/find_friends");
    }

    public static String getCollectionsIndexUrl() {
        return url("collections");
    }

    public static String getCollectionDetail(int collectionId, long cursor, boolean nearDate) {
        // (4, 0, true) gives "collections/4?cursor=0&near_date=true"; the users form below swaps
        // the cursor for a page number.
        return url("collections/" + collectionId, "cursor", cursor, "near_date", nearDate);
    }

    public static String getCollectionDetailUsers(int collectionId, int page, boolean nearDate) {
        return url("collections/" + collectionId + "/users", "page", page, "near_date", nearDate);
    }

    public static String getCollectionSaveOrder() {
        return url("collections/order");
    }

    public static String getSubscribeUrl() {
        return url("collections/subscribe");
    }

    public static String getUnSubscribeUrl() {
        return url("collections/unsubscribe");
    }

    public static String getDiscoverCollectionsUrl() {
        return url("discover/collections");
    }

    public static String getDiscoverEditorCollectionsUrl() {
        return url("discover/editor_collections");
    }

    public static String getDiscoverPromotionsInfo() {
        return url("promotions/info");
    }

    public static String getDoPromotionsOpt(String promotionsId) {
        // promotionsId is a String, so it passes through seg, as in promotions_cancel_get below.
        return url("promotions/" + seg(promotionsId) + "/opt");
    }

    public static String promotions_cancel_get(String promotionsId) {
        return url("promotions/" + seg(promotionsId) + "/cancel");
    }

    public static String getBoundQueryList(String boundFragment) {
        // Both bound queries take caller-built "&k=v" text and append it unencoded through
        // urlWithFragment.
        return urlWithFragment("locations/collections", boundFragment);
    }

    public static String getBoundQueryPhotosUrl(String boundFragment) {
        return urlWithFragment("locations/bound_photos", boundFragment);
    }

    // ---- filters and payment ----

    public static String get_filter_store_list_url(long cursor) {
        // The cursor is a primitive and always sent: 0 gives "filters/store?cursor=0".
        return url("filters/store", "cursor", cursor);
    }

    public static String getSingleFilterDetailUrl(int filter_id) {
        return url("filters/" + filter_id);
    }

    public static String getBuySingleFilterUrl() {
        return url("filters/buy");
    }

    public static String getDiamondPurchaseProductListUrl() {
        return url("diamonds/products");
    }

    public static String getAliPayOrderInfoUrl() {
        return url("pay/alipay/orders");
    }

    public static String getAliPayOrderStatusUrl(String trade_no) {
        // The trade number is a path segment, so any character outside letters, digits and
        // -_.!~*'() is percent-escaped.
        return url("pay/alipay/orders/" + seg(trade_no) + "/status");
    }

    // ---- chat ----

    public static String get_IM_recent_messages_url(long timestamp, int page) {
        // (100, 2) gives "im/messages/recent?timestamp=100&page=2".
        return url("im/messages/recent", "timestamp", timestamp, "page", page);
    }

    public static String get_IM_histroy_messages_url_for_user(int user_id, long timestamp) {
        // user_id is numeric and goes straight into the path: (9, 0) gives
        // "im/users/9/messages?timestamp=0".
        return url("im/users/" + user_id + "/messages", "timestamp", timestamp);
    }

    public static String get_IM_delete_chat_url() {
        return url("im/chats/delete");
    }

    public static String get_IM_reply_by_notify_url() {
        return url("im/messages/reply");
    }

    public static String get_IM_set_recent_msg_id_url() {
        return url("im/messages/recent_id");
    }

    public static String get_IM_set_video_upload_done() {
        return url("im/video/upload_done");
    }

    public static String get_IM_video_token_url() {
        return url("im/video/token");
    }

    // ---- maps and weather lookups, answered through the API server ----

    public static String maps_api_geocode_json_path_get(String latlng, String language, String resultType) {
        // latlng is one string holding both values, and URLEncoder escapes its comma, so "1.5,2.5"
        // is sent as latlng=1.5%2C2.5.
        return url("maps/api/geocode/json", "latlng", latlng, "language", language, "result_type", resultType);
    }

    public static String maps_api_place_nearbysearch_json_path_get(String location, String locationType, int radius, String sensor) {
        // locationType is sent under the key type, and radius, an int, is always present; a null
        // sensor is left out.
        return url("maps/api/place/nearbysearch/json", "location", location, "type", locationType, "radius", radius, "sensor", sensor);
    }

    public static String search_maps_api_place_nearbysearch_json_path_get(String name, String location, String locationType, String sensor) {
        // Same path as the method above with name in place of radius; a null name leaves only
        // location, type and sensor.
        return url("maps/api/place/nearbysearch/json", "name", name, "location", location, "type", locationType, "sensor", sensor);
    }

    public static String getAccuWeatherLBSUrl(String location) {
        // A null location gives the bare path; otherwise it is sent form-encoded under q.
        return url("weather/geoposition", "q", location);
    }

    // ---- web pages ----

    /** Page that explains which countries are accepted and how to get access. */
    public static String WeAcceptCountrysHowGetText() {
        // Built from the base URL like every other address, so the page follows whichever server
        // Config.getBaseUrl() names at call time.
        return url("help/accepted_countries");
    }
}
