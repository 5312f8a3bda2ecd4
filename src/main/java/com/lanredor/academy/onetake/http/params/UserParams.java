/*
 * Builds JSON request bodies for album, sharing, keyword, code and contact-list calls. Album,
 * share, keyword and code bodies add the current screen name and access token, which GlobalHelper
 * reads fresh on each call, so they reflect whoever is logged in at that moment. The partials,
 * Weibo token and phone contact-page bodies carry no credentials. Bodies that hold lists or
 * objects go through JsonUtil.mapToJsonString, and flat string bodies use org.json's JSONObject.
 */
package com.lanredor.academy.onetake.http.params;

import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.twitter.TwitterInfo;
import com.lanredor.academy.onetake.support.utils.JsonUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.weibo.WeiboInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserParams {

	private UserParams() {
	}

	private static final String users_str = "names";
	private static final String photo_ids_array = "photo_ids[]";
	private static final String photo_ids = "photo_ids";
	private static final String album_id = "album_id";
	private static final String album_name = "album_name";
	private static final String album_invite_users = "album_invite_users";

	/**
	 * Public key names for the credential pair that most builders here attach.
	 */
	public static final String screen_name = "screen_name";
	public static final String access_token = "access_token";
	public static final String weibo_token = "weibo_token";

	private static final String keyword = "keyword";

	private static final String page = "page";
	private static final String type = "type";
	private static final String partials_str = "partials";

	private static final String declinedStr = "declined";
	private static final String weibo = "weibo";
	private static final String twitter = "twitter";
	private static final String weibo_raw_datas = "weibo_raw_data";
	private static final String twitter_raw_datas = "twitter_raw_data";

	/**
	 * The album id goes out as a number, and the photo id list is nested as a JSON list through
	 * JsonUtil.
	 */
	public static String getPutToAlbumParams(int albumID, List<Integer> photos) {
		Map<String, Object> map = new HashMap();
		map.put(album_id, albumID);
		map.put(photo_ids, photos);
		map.put(screen_name, GlobalHelper.getUserScreenName());
		map.put(access_token, GlobalHelper.getUserAccessToken());

		return JsonUtil.mapToJsonString(map);
	}


	/**
	 * The invite list is sent as a nested list under "album_invite_users", together with the
	 * credentials.
	 */
	public static String getNewAlbumInfoParams(String albumName, List<String> albumInviteUsers) {
		Map<String, Object> map = new HashMap();
		map.put(screen_name, GlobalHelper.getUserScreenName());
		map.put(access_token, GlobalHelper.getUserAccessToken());

		map.put(album_name, albumName);
		map.put(album_invite_users, albumInviteUsers);
		return JsonUtil.mapToJsonString(map);
	}

	public static String getPartialsParams(String parts) {
		Map map = new HashMap();
		map.put(partials_str, parts);
		return new JSONObject(map).toString();
	}

	public static String getWeiBoTokenParams(String token) {
		Map map = new HashMap();
		map.put(weibo_token, token);
		return new JSONObject(map).toString();
	}

	/**
	 * The page number is sent as a string, so 3 becomes "3". The fixed "type" value tells this
	 * request apart from getPhoneKnowYouTokenParams, which builds the same shape.
	 */
	public static String getPhoneYouKnowTokenParams(int tip) {
		Map map = new HashMap();
		map.put(type, "phone_you_know");
		map.put(page, String.valueOf(tip));
		return new JSONObject(map).toString();
	}

	public static String getPhoneKnowYouTokenParams(int tip) {
		Map map = new HashMap();
		map.put(type, "phone_know_you");
		map.put(page, String.valueOf(tip));
		return new JSONObject(map).toString();
	}

	/**
	 * "declined" is added only when isDecline is true. An accept therefore sends no "declined"
	 * key, and a decline sends "declined": true.
	 */
	public static String getAcceptInviteParams(long albumID, boolean isDecline) {
		Map<String, Object> map = new HashMap();
		map.put(album_id, albumID);
		map.put(screen_name, GlobalHelper.getUserScreenName());
		map.put(access_token, GlobalHelper.getUserAccessToken());
		if (isDecline) {
			map.put(declinedStr, isDecline);
		}
		return JsonUtil.mapToJsonString(map);
	}

	public static String getQuitAlbumParams(long albumID) {
		Map<String, Object> map = new HashMap();
		map.put(album_id, albumID);
		map.put(screen_name, GlobalHelper.getUserScreenName());
		map.put(access_token, GlobalHelper.getUserAccessToken());
		return JsonUtil.mapToJsonString(map);
	}

	/**
	 * Each screen name is added only when TextUtil.isValidate accepts it, so the body may carry
	 * one name, both or neither. The credentials are always added.
	 */
	public static String getWeiboTwitterNameWhenShare(String weiboScreenName, String twitterScreenName) {
		Map<String, Object> map = new HashMap();
		if (TextUtil.isValidate(weiboScreenName)) {
			map.put(weibo, weiboScreenName);
		}
		if (TextUtil.isValidate(twitterScreenName)) {
			map.put(twitter, twitterScreenName);
		}

		map.put(screen_name, GlobalHelper.getUserScreenName());
		map.put(access_token, GlobalHelper.getUserAccessToken());

		return JsonUtil.mapToJsonString(map);
	}

	/**
	 * Same as the two-name version, plus the WeiboInfo object placed whole under "weibo_raw_data";
	 * its serialized form comes from JsonUtil.
	 */
	public static String getWeiboTwitterNameWhenShare(String weiboScreenName, String twitterScreenName, WeiboInfo weiboInfo) {
		Map<String, Object> map = new HashMap();
		if (TextUtil.isValidate(weiboScreenName)) {
			map.put(weibo, weiboScreenName);
		}
		if (TextUtil.isValidate(twitterScreenName)) {
			map.put(twitter, twitterScreenName);
		}

		map.put(screen_name, GlobalHelper.getUserScreenName());
		map.put(access_token, GlobalHelper.getUserAccessToken());
		map.put(weibo_raw_datas, weiboInfo);

		return JsonUtil.mapToJsonString(map);
	}

	public static String getWeiboTwitterNameWhenShare(String weiboScreenName, String twitterScreenName, TwitterInfo twitterInfo) {
		Map<String, Object> map = new HashMap();
		if (TextUtil.isValidate(weiboScreenName)) {
			map.put(weibo, weiboScreenName);
		}
		if (TextUtil.isValidate(twitterScreenName)) {
			map.put(twitter, twitterScreenName);
		}

		// This writes into the caller's TwitterInfo, setting credential_raw_data.screen_name to
		// the logged-in user's name before serialization. The caller's object stays changed
		// afterward. A null twitterInfo or credential_raw_data throws NullPointerException.
		twitterInfo.credential_raw_data.screen_name = GlobalHelper.getUserScreenName();
		map.put(screen_name, GlobalHelper.getUserScreenName());
		map.put(access_token, GlobalHelper.getUserAccessToken());
		map.put(twitter_raw_datas, twitterInfo);

		return JsonUtil.mapToJsonString(map);
	}

	public static String getUnFavParams(String name) {
		Map<String, Object> map = new HashMap();
		map.put(keyword, name);
		map.put(screen_name, GlobalHelper.getUserScreenName());
		map.put(access_token, GlobalHelper.getUserAccessToken());
		return JsonUtil.mapToJsonString(map);
	}

	/**
	 * Sends the given code together with the current credentials.
	 */
	public static String getUserCode(String code) {
		Map<String, Object> map = new HashMap();
		map.put("code", code);
		map.put(screen_name, GlobalHelper.getUserScreenName());
		map.put(access_token, GlobalHelper.getUserAccessToken());
		return JsonUtil.mapToJsonString(map);
	}

}
