/*
 * Static entry points for timeline, discovery, nearby, tag, album, banner and related feeds: each
 * method builds an endpoint URL with UrlHelper and hands it, with the caller's callback, to the
 * shared mRequestManager inherited from BasicRequestManager. Methods whose callback is typed
 * JSONArray call sendGetArrayRequest, those typed JSONObject call sendGetObjectRequest, and the
 * two update methods call sendPostObjectRequest with a caller-built string body. Nothing is
 * returned, so results reach the caller only through the callback, and the class holds no state of
 * its own.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimelineRequestManager extends BasicRequestManager {
    /**
     * Takes no parameters, so the URL is fixed, and the reply is one JSON object rather than a
     * list.
     */
    public static void getTimelineSuggestUserWithSocial(RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.timeline_suggest_user_with_social_full_photos_path_get(), callback);
    }

    /**
     * The user id is the only input that varies the URL.
     */
    public static void getTimelineSuggestUser(long userid, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.timeline_suggest_user_path_get(userid), callback);
    }

    /**
     * Timeline推荐的cursor数据
     */
    public static void getTimelineCurrentRecomentCursor(long cursor, boolean isUp, RequestCallback<JSONArray> callback) {
        // cursor and isUp are forwarded unchanged to the URL builder, which decides how they page
        // the feed.
        mRequestManager.sendGetArrayRequest(UrlHelper.timeline_current_recoment_get_cursor(cursor, isUp), callback);
    }

    /**
     * Same cursor and isUp handling as the recommended feed above, against a different path
     * builder.
     */
    public static void getTimelineCurrentCursor(long cursor, boolean isUp, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.timeline_current_path_get_cursor(cursor, isUp), callback);
    }

    public static void getDiscoverFarPlaceTimelineCurrentCursor(RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.discover_farplace_get_cursor(), callback);
    }

    /**
     * lat and lng are strings, so the caller decides how the coordinates are formatted before they
     * reach the URL.
     */
    public static void getCityChooseHotTimelineCurrentCursor(int page, String lat, String lng, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.city_choose_hot_path_get_cursor(page, lat, lng), callback);
    }

    /**
     * Same inputs as the hot city feed above, routed to the newer-feed path builder.
     */
    public static void getCityChooseNewerTimelineCurrentCursor(int page, String lat, String lng, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.city_choose_newer_path_get_cursor(page, lat, lng), callback);
    }

    /**
     * The URL builder takes count before the coordinates, so the arguments are reordered here to
     * page, count, lat, lng.
     */
    public static void getNearByHotTimelineCurrentCursor(int page, String lat, String lng, int count, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.nearby_hot_path_get_cursor(page, count, lat, lng), callback);
    }

    /**
     * Without count, a different builder overload runs, which leaves any page size to that
     * builder.
     */
    public static void getNearByHotTimelineCurrentCursor(int page, String lat, String lng, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.nearby_hot_path_get_cursor(page, lat, lng), callback);
    }


    /**
     * Mirrors the hot nearby overload with count, including the reorder to page, count, lat, lng.
     */
    public static void getNearByNewerTimelineCurrentCursor(int page, String lat, String lng, int count, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.nearby_newer_path_get_cursor(page, count, lat, lng), callback);
    }

    /**
     * nearPlace三个素材推荐图
     */
    public static void getNearByNewestThreeRecommendPhotos(String  lat, String lng, int count, int page, RequestCallback<JSONArray> callback){
        // Here arguments pass in declared order, with page last, unlike the nearby feeds where
        // page comes first.
        mRequestManager.sendGetArrayRequest(UrlHelper.nearby_newest_three_recommend_photo_get(lat, lng, count, page), callback);
    }

    public static void getNearbyBadges(String latitude, String longitude, String province,String city,String district,RequestCallback<JSONArray> callback){
        // Province, city and district go into the URL next to the coordinates, all as given.
        mRequestManager.sendGetArrayRequest(UrlHelper.nearby_badge_path_get(latitude,longitude,province,city,district),callback);
    }

    /**
     * 获取附近的Newer的cursor
     */
    public static void getNearByNewerTimelineCurrentCursor(int page, String lat, String lng, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.nearby_newer_path_get_cursor(page, lat, lng), callback);
    }

    /**
     * Overloaded with the score version below: Java picks this one for an int or long second
     * argument and the other for a float or double, so passing 0 runs this builder while 0.0 runs
     * the score builder.
     */
    public static void getTagHotTimelineCurrentCursor(String tag, long offset, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.user_tags_hot_photos_path_get(tag, offset), callback);
    }

    public static void getTagHotTimelineCurrentCursor(String tag, double score, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.user_tags_hot_photos_path_get(tag, score), callback);
    }

    /**
     * 获取Tag的Newer的cursor信息
     */
    public static void getTagNewerTimelineCurrentCursor(String tag, long sinceId, RequestCallback<JSONArray> callback) {
        // sinceId is a long cursor forwarded unchanged to the tag photos builder.
        mRequestManager.sendGetArrayRequest(UrlHelper.user_tags_photos_path_get(tag, sinceId), callback);
    }

    public static void getTimelineSuggestFollow(int page, long userid, long same, String source, RequestCallback<JSONArray> callback) {
        // page, userid, same and source reach the URL builder in the order declared.
        mRequestManager.sendGetArrayRequest(UrlHelper.timeline_suggest_follow_get(page, userid, same, source), callback);
    }

    public static void getTimelineFarPlace(RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.timeline_far_place_path_get(), callback);
    }

    /**
     * 获取用户的albums
     */
    public static void getUserAlbums(String userName, int page, RequestCallback<JSONArray> callback) {
        // Albums are looked up by user name rather than by numeric id, plus a page number.
        mRequestManager.sendGetArrayRequest(UrlHelper.user_albums_path_get_page(userName, page), callback);
    }

    /**
     * 获取发现页面的列表信息
     */
    public static void getTimelineDiscover(int page, long cursorId, RequestCallback<JSONArray> callback) {
        // A single request carries both a page number and a cursor id.
        mRequestManager.sendGetArrayRequest(UrlHelper.timeline_discover_path_get(page, cursorId), callback);
    }

    /**
     * 获取tagInfo信息
     */
    public static void getTagInfo(String tag, RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.tag_info_path_get(tag), callback);
    }

    /**
     * 获取Timeline页面的banner
     */
    public static void getTimelineBanner(RequestCallback<JSONObject> callback) {
        // This banner and the one from getNewTimelineBanner come from different URL builders.
        mRequestManager.sendGetObjectRequest(UrlHelper.timeline_banner_path_get(), callback);
    }

    /**
     * 修改Timeline描述或隐私设置
     */
    public static void changeTimeLineDescriptionOrPrivacy(String param, RequestCallback<JSONObject> callback) {
        // param is sent as the POST body as given; this method adds nothing to it, so the caller
        // serializes it first.
        mRequestManager.sendPostObjectRequest(UrlHelper.timeline_change_description_privacy(), param, callback);
    }

    public static void getAirbnbPrice(String id,String checkin,String checkout,RequestCallback<JSONObject> callback){
        // The id and the check-in and check-out strings go into the URL unchanged, in whatever
        // format the builder expects.
        mRequestManager.sendGetObjectRequest(UrlHelper.get_airbnb_price_url(id,checkin,checkout),callback);
    }

    /**
     * 分页获取素材地址
     */
    public static void getSampleUrls(int pageNumber, int pageSize, RequestCallback<JSONObject> callback) {
        // Page number and page size select which slice of the sample addresses comes back.
        mRequestManager.sendGetObjectRequest(UrlHelper.getSampleUrls(pageNumber, pageSize), callback);
    }

    public static void changeVideoDescribe(String json, RequestCallback<JSONObject> callback) {
        // Like the description update above, json is posted as the body without change.
        mRequestManager.sendPostObjectRequest(UrlHelper.get_timeline_video_change_describe(), json, callback);
    }

    /**
     * get banner infos
     */
    public static void getNewTimelineBanner(RequestCallback<JSONObject> callback){
        mRequestManager.sendGetObjectRequest(UrlHelper.getNewTimelineBanner(), callback);
    }

}
