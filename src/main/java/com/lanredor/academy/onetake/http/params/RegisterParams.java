/*
 * Builds the JSON request bodies for sign-in, sign-up, phone verification, password reset, profile
 * update and feedback calls, and returns each one as a String. Flat bodies are built from a
 * HashMap handed to org.json's JSONObject. Bodies that nest a "user" object or another map go
 * through JsonUtil.mapToJsonString instead. Each sign-up builder without an invite argument
 * delegates to its ForInviteCode twin with null, and the twin adds "invite_code" only when that
 * value is non-null. Every method is static and uses only its arguments, the key constants below
 * and SpannedUtil.Plus.
 */
package com.lanredor.academy.onetake.http.params;

import com.lanredor.academy.onetake.support.utils.JsonUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterParams {

	public static final String TAG = RegisterParams.class.getSimpleName();

	/**
	 * The private constructor keeps the class a holder of static builders that cannot be
	 * instantiated from outside.
	 */
	private RegisterParams() {
	}

	/**
	 * qq_access_token_t_str carries the same key text as the private qq_access_token_str, so both
	 * name one field.
	 */
	public static final String qq_info_str = "qq_info";
	public static final String qq_info_nickname_str = "nickname";
	public static final String qq_info_gender_str = "gender";
	public static final String qq_info_headimgurl_str = "figureurl_qq_2";
	public static final String qq_gender_male = "男";
	public static final String qq_gender_female = "女";
	private static final String qq_access_token_str = "qq_access_token";
	private static final String qq_id_str = "qq_open_id";
	public static final String qq_access_token_t_str = "qq_access_token";

	/**
	 * Integer gender codes for Weixin. The sign-up builders send whatever int they receive as its
	 * decimal string, so weixin_gender_female goes out as "2".
	 */
	public static final int weixin_gender_no = 0;
	public static final int weixin_gender_male = 1;
	public static final int weixin_gender_female = 2;
	public static final String weixin_info_nickname_str = "nickname";
	public static final String weixin_info_sex_str = "sex";
	public static final String weixin_info_headimgurl_str = "headimgurl";
	public static final String weixin_info_openid_str = "weixin_openid";
	public static final String weixin_info_unionid_str = "unionid";
	private static final String weixin_union_id_str = "weixin_union_id";
	private static final String union_id_str = "union_id";

	public static final String TWITTER_RES_ID = "twitter_id";
	public static final String TWITTER_DB_TOKEN = "twitter_access_token";
	public static final String TWITTER_DB_TOKEN_SECRET = "twitter_access_token_secret";
	public static final String TWITTER_DB_NICKNAME = "screen_name";
	public static final String TWITTER_DB_GENDER = "gender";

	public static final String CHANGE_PHONE_KEY = "CHANGE_PHONE_KEY_PLACEHOLDER";


	public static final String weixin_bundle_openid_str = "openid";
	public static final String weixin_bundle_access_token_str = "weixin_access_token";

	/**
	 * Private key names that only the builders in this class write. Several providers share
	 * screen_name_str and gender_str inside their nested "user" object.
	 */
	private static final String screen_name_str = "screen_name";
	private static final String access_token_str = "access_token";
	private static final String weixin_info_str = "wechat_info";
	private static final String facebook_access_token_str = "facebook_access_token";
	private static final String facebook_id_str = "facebook_id";
	private static final String weibo_access_token_str = "weibo_access_token";
	private static final String weibo_id_str = "weibo_id";
	private static final String tumblr_access_token = "tumblr_access_token";
	private static final String tumblr_id = "tumblr_id";
	private static final String phone_str = "phone";
	private static final String zone_str = "zone";
	private static final String password_str = "password";
	private static final String invite_code_str = "invite_code";
	private static final String gender_str = "gender";
	private static final String birthday_str = "birthday";
	private static final String token_str = "token";
	private static final String code_str = "code";
	private static final String user_str = "user";

	/**
	 * Unlike the phone sign-in and sign-up builders, this method sends zone exactly as given,
	 * without removing a leading SpannedUtil.Plus.
	 */
	public static String getChangePhoneParams(String phone, String zone, String code) {
		Map map = new HashMap();
		map.put(phone_str, phone);
		map.put(zone_str, zone);
		map.put(code_str, code);
		return new JSONObject(map).toString();
	}

	public static String getPhoneParams(String phone) {
		Map map = new HashMap();
		map.put(phone_str, phone);
		return new JSONObject(map).toString();
	}


	/**
	 * Weixin sign-in sends only the union id, under "union_id". Sign-up stores the same value
	 * under "weixin_union_id" inside "user".
	 */
	public static String getWeixinSignInParams(String unionID) {
		Map map = new HashMap();
		map.put(union_id_str, unionID);
		return new JSONObject(map).toString();
	}


	/**
	 * Third-party sign-in bodies are flat: the id and the token sit at the top level. The matching
	 * sign-up builders wrap the same keys inside a "user" object.
	 */
	public static String getWeiboSignInParams(String token, String weibo_id) {
		Map map = new HashMap();
		map.put(weibo_id_str, weibo_id);
		map.put(weibo_access_token_str, token);
		return new JSONObject(map).toString();
	}

	public static String getFacebookSignInParams(String token, String facebook_id) {
		Map map = new HashMap();
		map.put(facebook_access_token_str, token);
		map.put(facebook_id_str, facebook_id);
		return new JSONObject(map).toString();
	}

	/**
	 * The secret's key is written as a literal here and again in the Tumblr sign-up builder, so
	 * both places must be changed together.
	 */
	public static String getTumblrSignInParams(String token, String token_secret, String id) {
		Map map = new HashMap();
		map.put(tumblr_id, id);
		map.put(tumblr_access_token, token);
		map.put("tumblr_access_token_secret", token_secret);
		return new JSONObject(map).toString();
	}

	public static String getTwitterSignInParams(String token, String token_secret, String id) {
		Map map = new HashMap();
		map.put(TWITTER_RES_ID, id);
		map.put(TWITTER_DB_TOKEN, token);
		map.put(TWITTER_DB_TOKEN_SECRET, token_secret);
		return new JSONObject(map).toString();
	}

	public static String getQQSignInParams(String openid, String accessToken) {
		Map map = new HashMap();
		map.put(qq_id_str, openid);
		map.put(qq_access_token_str, accessToken);
		return new JSONObject(map).toString();
	}

	public static String getWeixinSignUpParams(String unionID, String weixin_nickname_str, int gender, String weixin_head_icon_str, String access_token, Map<String, Object> wechat_info) {
		// Passes a null invite, so the resulting body has no "invite_code" key.
		return getWeixinSignUpParamsForInviteCode(unionID, weixin_nickname_str, gender, weixin_head_icon_str, access_token, wechat_info, null);
	}


	/**
	 * Produces {"user": {...}, "wechat_info": {...}} plus an optional "invite_code". Gender is
	 * turned into a string, so 1 becomes "1".
	 */
	public static String getWeixinSignUpParamsForInviteCode(String unionID, String weixin_nickname_str, int gender, String weixin_head_icon_str, String access_token, Map<String, Object> wechat_info, String invite) {
		Map<String, Object> map = new HashMap();
		Map<String, Object> info_map = new HashMap();
		info_map.put(weixin_union_id_str, unionID);
		info_map.put(screen_name_str, weixin_nickname_str);
		info_map.put(gender_str, String.valueOf(gender));
		info_map.put(weixin_info_openid_str, weixin_head_icon_str);
		info_map.put(weixin_bundle_access_token_str, access_token);
		// A null wechat_info is replaced with an empty map, so "wechat_info" is always present as
		// an object.
		if (wechat_info == null) {
			wechat_info = new HashMap<String, Object>();
		}

		map.put(user_str, info_map);
		map.put(weixin_info_str, wechat_info);

		// Only null is treated as absent here; an empty invite string is still sent.
		if (invite != null) {
			map.put(invite_code_str, invite);
		}
		return JsonUtil.mapToJsonString(map);
	}


	public static String getFacebookSignUpParams(String token, String id, String login_name, int gender) {
		return getFacebookSignUpParamsForInviteCode(token, id, login_name, gender, null);
	}

	/**
	 * Nests id, token, screen name and gender (as a decimal string) under "user"; invite_code sits
	 * beside "user" when it is given.
	 */
	public static String getFacebookSignUpParamsForInviteCode(String token, String id, String login_name, int gender, String invite) {
		Map<String, Object> map = new HashMap();
		Map<String, Object> info_map = new HashMap();
		info_map.put(facebook_id_str, id);
		info_map.put(facebook_access_token_str, token);
		info_map.put(screen_name_str, login_name);
		info_map.put(gender_str, String.valueOf(gender));

		map.put(user_str, info_map);
		if (invite != null) {
			map.put(invite_code_str, invite);
		}
		return JsonUtil.mapToJsonString(map);
	}

	public static String getWeiboSignUpParams(String id, String token, String login_name, int gender) {
		return getWeiboSignUpParamsForInviteCode(id, token, login_name, gender, null);
	}

	public static String getWeiboSignUpParamsForInviteCode(String id, String token, String login_name, int gender, String invite) {
		Map<String, Object> map = new HashMap();
		Map<String, Object> info_map = new HashMap();
		info_map.put(weibo_id_str, id);
		info_map.put(weibo_access_token_str, token);
		info_map.put(screen_name_str, login_name);
		info_map.put(gender_str, String.valueOf(gender));

		map.put(user_str, info_map);
		if (invite != null) {
			map.put(invite_code_str, invite);
		}

		return JsonUtil.mapToJsonString(map);
	}

	public static String getTumblrSignUpParams(String id, String token, String token_secret, String login_name, int gender) {
		return getTumblrSignUpParamsForInviteCode(id, token, token_secret, login_name, gender, null);
	}

	public static String getTumblrSignUpParamsForInviteCode(String id, String token, String token_secret, String login_name, int gender, String invite) {
		Map<String, Object> map = new HashMap();
		Map<String, Object> info_map = new HashMap();
		info_map.put(tumblr_id, id);
		info_map.put(tumblr_access_token, token);
		info_map.put("tumblr_access_token_secret", token_secret);
		info_map.put(screen_name_str, login_name);
		info_map.put(gender_str, String.valueOf(gender));

		map.put(user_str, info_map);
		if (invite != null) {
			map.put(invite_code_str, invite);
		}

		return JsonUtil.mapToJsonString(map);
	}

	public static String getTwitterSignUpParams(String twitter_id, String twitter_access_token, String token_secret,
	                                            String nick_name, int gender, Map<String, Object> info) {
		return getTwitterSignUpParamsForInviteCode(twitter_id, twitter_access_token, token_secret, nick_name, gender, info, null);
	}

	public static String getTwitterSignUpParamsForInviteCode(String twitter_id, String twitter_access_token, String token_secret,
	                                                         String nick_name, int gender, Map<String, Object> info, String invite) {
		Map<String, Object> map = new HashMap();
		Map<String, Object> info_map = new HashMap();
		info_map.put(TWITTER_RES_ID, twitter_id);
		info_map.put(TWITTER_DB_TOKEN, twitter_access_token);
		info_map.put(TWITTER_DB_TOKEN_SECRET, token_secret);
		info_map.put(screen_name_str, nick_name);
		info_map.put(gender_str, String.valueOf(gender));

		map.put(user_str, info_map);
		if (invite != null) {
			map.put(invite_code_str, invite);
		}

		return JsonUtil.mapToJsonString(map);
	}

	public static String getQQSignUpParams(String openid, String access_token, String qq_nickname,
	                                       int gender, Map<String, Object> qq_info) {
		return getQQSignUpParamsForInviteCode(openid, access_token, qq_nickname, gender, qq_info, null);
	}

	/**
	 * Unlike Weixin, the provider's raw info map goes inside "user" under "qq_info". A null
	 * qq_info is not replaced with an empty map here.
	 */
	public static String getQQSignUpParamsForInviteCode(String openid, String access_token, String qq_nickname,
	                                                    int gender, Map<String, Object> qq_info, String invite) {
		Map<String, Object> map = new HashMap();

		Map<String, Object> info_map = new HashMap();
		info_map.put(qq_id_str, openid);
		info_map.put(qq_access_token_str, access_token);
		info_map.put(qq_info_str, qq_info);
		info_map.put(screen_name_str, qq_nickname);
		info_map.put(gender_str, String.valueOf(gender));

		map.put(user_str, info_map);
		if (invite != null) {
			map.put(invite_code_str, invite);
		}

		return JsonUtil.mapToJsonString(map);
	}

	/**
	 * Joins zone and phone into one "phone" value inside "user". For example, zone "86" and phone
	 * "5550100" give "865550100". A null zone throws NullPointerException at startsWith.
	 */
	public static String getPhoneSignInParams(String zone, String phone, String password) {
		Map<String, Object> map = new HashMap();
		Map<String, Object> info_map = new HashMap();
		// substring(1) removes the first character when zone begins with SpannedUtil.Plus, so the
		// number is sent without that prefix.
		if (zone.startsWith(SpannedUtil.Plus)) {
			zone = zone.substring(1);
		}
		info_map.put(phone_str, zone + phone);
		info_map.put(password_str, password);

		map.put(user_str, info_map);
		return JsonUtil.mapToJsonString(map);
	}

	public static String getPhoneSignUpParams(String zone, String phone, String nickname, String password, String code) {
		return getPhoneSignUpParamsForInviteCode(zone, phone, nickname, password, code, null);
	}

	/**
	 * Unlike sign-in, zone stays a separate top-level field next to "code" and the optional
	 * "invite_code". "user" holds only the bare phone, the screen name and the password. For
	 * example, zone "86" and phone "5550100" give "zone": "86" and user.phone "5550100".
	 */
	public static String getPhoneSignUpParamsForInviteCode(String zone, String phone, String nickname, String password, String code, String invite) {
		Map<String, Object> map = new HashMap();
		Map<String, Object> info_map = new HashMap();
		if (zone.startsWith(SpannedUtil.Plus)) {
			zone = zone.substring(1);
		}
		info_map.put(phone_str, phone);
		info_map.put(screen_name_str, nickname);
		info_map.put(password_str, password);
		map.put(code_str, code);
		map.put(zone_str, zone);
		if (invite != null) {
			map.put(invite_code_str, invite);
		}
		map.put(user_str, info_map);
		return JsonUtil.mapToJsonString(map);
	}

	/**
	 * Gender (as a decimal string) and one date argument go inside "user"; the other two string
	 * arguments fill the top-level "access_token" and "screen_name" keys.
	 */
	public static String getPhoneMeUpdateParams(String access_token, String birthday, String brithday, int gender) {
		Map<String, Object> map = new HashMap();
		Map<String, Object> info_map = new HashMap();
		info_map.put(gender_str, String.valueOf(gender));
		info_map.put(birthday_str, brithday);
		map.put(access_token_str, birthday);
		map.put(screen_name_str, access_token);
		map.put(user_str, info_map);
		return JsonUtil.mapToJsonString(map);
	}

	/**
	 * Flat body whose zone is sent as given, without stripping a prefix.
	 */
	public static String getConfirmPwdParams(String phone, String zone, String password, String code, String token) {
		Map map = new HashMap();
		map.put(phone_str, phone);
		map.put(zone_str, zone);
		map.put(password_str, password);
		map.put(code_str, code);
		map.put(token_str, token);
		return new JSONObject(map).toString();
	}


	/**
	 * The second argument loses a leading SpannedUtil.Plus and is sent under "zone"; gonghao is
	 * sent under "phone". A null number throws NullPointerException.
	 */
	public static String getSendVerifySMSParams(String gonghao, String number) {
		Map map = new HashMap();
		if (number.startsWith(SpannedUtil.Plus)) {
			number = number.substring(1);
		}
		map.put(phone_str, gonghao);
		map.put(zone_str, number);

		return new JSONObject(map).toString();
	}


	/**
	 * 意见反馈接口
	 */
	public static String getFeedBackParams(String tip, String phone) {
		// The tip text is sent under "text" and the second argument under "category".
		Map map = new HashMap();
		map.put("text", tip);
		map.put("category", phone);
		return new JSONObject(map).toString();
	}

	/**
	 * 只针对twitter的获取token（中转站）
	 */
	public static String getVerifyTwitterTokenParams(String token, String token_secret) {
		// Flat body whose "token_source" is fixed to "twitter", so the server can tell which
		// provider the oauth pair belongs to.
		Map map = new HashMap();
		map.put("token_source", "twitter");
		map.put("oauth_token", token);
		map.put("oauth_token_secret", token_secret);
		return new JSONObject(map).toString();
	}
}
