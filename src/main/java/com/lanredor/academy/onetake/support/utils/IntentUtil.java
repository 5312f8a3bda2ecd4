/*
 * Static launch helpers: each one builds an explicit Intent for one screen of the app, fills it
 * with extras, starts it and then sets the enter and exit animations. Data reaches the target in
 * one of three ways. Some values go in flat extras. Some go in a nested Bundle under a key such as
 * "bundle" or "BundleIntent", which the receiver must unwrap first. Lists are posted as sticky
 * EventBus events just before the start, so the new screen can pick them up. The animation helpers
 * call overridePendingTransition, so they have to run right after the startActivity or finish they
 * belong to. A few helpers instead send ACTION_VIEW or ACTION_SEND intents to the system browser
 * or the Instagram app.
 */
package com.lanredor.academy.onetake.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.bean.SessionBean;
import com.lanredor.academy.onetake.bean.boundphoto.BoundPhotoBean;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.giphy.GiphyDataInfoBean;
import com.lanredor.academy.onetake.bean.im.IMChatBean;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.model.BaseDBLBSDataModel;
import com.lanredor.academy.onetake.support.events.CollectFilterInfoEvent;
import com.lanredor.academy.onetake.support.events.CommentPauseEvent;
import com.lanredor.academy.onetake.support.events.StickySingleTimelineCardEntityEvent;
import com.lanredor.academy.onetake.support.events.StickyTimeLineCardEntityEvent;
import com.lanredor.academy.onetake.support.events.StickyTimelineBeanEvent;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.ui.activity.album.AlbumDetailActivity;
import com.lanredor.academy.onetake.ui.activity.article.ArticleActivity;
import com.lanredor.academy.onetake.ui.activity.collection.CollectionDetailActivity;
import com.lanredor.academy.onetake.ui.activity.collection.PhotoCollectionMapViewActivity;
import com.lanredor.academy.onetake.ui.activity.giphy.GiphyResultsActivity;
import com.lanredor.academy.onetake.ui.activity.im.IMChatConversationListActivity;
import com.lanredor.academy.onetake.ui.activity.im.IMSessionActivity;
import com.lanredor.academy.onetake.ui.activity.im.ImSearchActivity;
import com.lanredor.academy.onetake.ui.activity.inputsoft.ChangeDescribeActivity;
import com.lanredor.academy.onetake.ui.activity.inputsoft.InputSoftActivity;
import com.lanredor.academy.onetake.ui.activity.interaction.CommentActivity;
import com.lanredor.academy.onetake.ui.activity.interaction.LikeActivity;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.activity.material.GiphyLibraryActivity;
import com.lanredor.academy.onetake.ui.activity.register.CountrySectionListActivity;
import com.lanredor.academy.onetake.ui.activity.register.PhoneOtherVerActivity;
import com.lanredor.academy.onetake.ui.activity.register.PhoneProfileActivity;
import com.lanredor.academy.onetake.ui.activity.register.PhoneSignActivity;
import com.lanredor.academy.onetake.ui.activity.register.PhoneSignInActivity;
import com.lanredor.academy.onetake.ui.activity.register.PhoneSignOtherActivity;
import com.lanredor.academy.onetake.ui.activity.register.PhoneSignOtherActivityForInviteCode;
import com.lanredor.academy.onetake.ui.activity.register.PhoneSignUpActivity;
import com.lanredor.academy.onetake.ui.activity.register.PhoneSignUpActivityForInviteCode;
import com.lanredor.academy.onetake.ui.activity.scan.PictureActivity;
import com.lanredor.academy.onetake.ui.activity.scan.ScanPhotosActivity;
import com.lanredor.academy.onetake.ui.activity.scan.ScanPictureActivity;
import com.lanredor.academy.onetake.ui.activity.scan.SingleVideoPlayerActivity;
import com.lanredor.academy.onetake.ui.activity.settings.FeedBackActivity;
import com.lanredor.academy.onetake.ui.activity.settings.InviteCodeActivity;
import com.lanredor.academy.onetake.ui.activity.settings.SettingsActivity;
import com.lanredor.academy.onetake.ui.activity.settings.SettingsPasswordActivity;
import com.lanredor.academy.onetake.ui.activity.settings.SettingsProfileActivity;
import com.lanredor.academy.onetake.ui.activity.settings.SettingsPushActivity;
import com.lanredor.academy.onetake.ui.activity.store.FilterGroupDetailActivity;
import com.lanredor.academy.onetake.ui.activity.store.FilterStoreListActivity;
import com.lanredor.academy.onetake.ui.activity.tag.ChangeOfficialTagActivity;
import com.lanredor.academy.onetake.ui.activity.tag.LocationPhotosActivity;
import com.lanredor.academy.onetake.ui.activity.tag.NewRecommendPhotosActivity;
import com.lanredor.academy.onetake.ui.activity.tag.NewTagPhotosActivity;
import com.lanredor.academy.onetake.ui.activity.user.CollectionsSubscribesActivity;
import com.lanredor.academy.onetake.ui.activity.user.MyFriendsActivity;
import com.lanredor.academy.onetake.ui.activity.user.UserActivity;
import com.lanredor.academy.onetake.ui.activity.user.UserFollowersActivity;
import com.lanredor.academy.onetake.ui.activity.user.UserFollowingActivity;
import com.lanredor.academy.onetake.ui.activity.user.UserLikesActivity;
import com.lanredor.academy.onetake.ui.activity.user.UserRankActivity;
import com.lanredor.academy.onetake.ui.activity.user.VisitUserAvatarActivity;
import com.lanredor.academy.onetake.ui.activity.user.WorthFollowActivity;
import com.lanredor.academy.onetake.ui.activity.video.ChooseLocActivity;
import com.lanredor.academy.onetake.ui.activity.video.LongVideoSelectActivity;
import com.lanredor.academy.onetake.ui.activity.video.NewAlbumActivity;
import com.lanredor.academy.onetake.ui.activity.video.PictureSynthesisActivity;
import com.lanredor.academy.onetake.ui.activity.video.PublishActivity;
import com.lanredor.academy.onetake.ui.activity.video.SetFilterOrderActivity;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;
import com.lanredor.academy.onetake.ui.activity.video.VideoAlbumActivity;
import com.lanredor.academy.onetake.ui.activity.video.VideoCoverActivity;
import com.lanredor.academy.onetake.ui.activity.video.VideoSelectActivity;
import com.lanredor.academy.onetake.ui.activity.video.YoutubeWebViewActivity;
import com.lanredor.academy.onetake.ui.activity.weather.WeatherActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no state and is never instantiated; every member is static. The extra keys are string
 * literals repeated across overloads, so renaming a key here only works if the receiving activity
 * reads the new literal too.
 */
public class IntentUtil {

    /**
     * Format pattern with a single %s slot; toInstagramUserPage fills it with the user name
     * through String.format.
     */
    private static final String INSTAGRAM_USER_URI = "http://instagram.com/_u/%s";

    /**
     * The fullscreen flag goes inside a nested Bundle stored under "bundle". The receiver must
     * call getBundleExtra("bundle") before reading "is_need_fullscreen". The screen slides up over
     * a static background.
     */
    public static void toPhoneSignTabActivity(Activity activity, boolean isNeedFullscreen) {
        if (activity == null) return;
        Intent intent = new Intent(activity, PhoneSignActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_need_fullscreen", isNeedFullscreen);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
    }

    /**
     * Result-returning variant. It attaches an empty nested Bundle, so "is_need_fullscreen" is
     * absent and Bundle.getBoolean returns false for it. The caller's onActivityResult is reached
     * with this requestCode.
     */
    public static void toPhoneSignTabActivity(Activity activity, int requestCode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, PhoneSignActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
    }

    /**
     * Combines the two overloads above: it returns a result for requestCode and also carries the
     * fullscreen flag in the nested Bundle.
     */
    public static void toPhoneSignTabActivity(Activity activity, int requestCode, boolean isNeedFullscreen) {
        if (activity == null) return;
        Intent intent = new Intent(activity, PhoneSignActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_need_fullscreen", isNeedFullscreen);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
    }

    /**
     * Unlike the other three overloads, this one starts without a result, puts the caller's label
     * under "from_text" and uses the horizontal push animation instead of the slide-up.
     */
    public static void toPhoneSignTabActivity(Activity activity, String fromText) {
        if (activity == null) return;
        Intent intent = new Intent(activity, PhoneSignActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from_text", fromText);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * requestCode is used twice. It is the startActivityForResult code, and it is also stored as
     * "code" in the bundle, so the opened screen can read which request started it. The current
     * country name and area code travel with it.
     */
    public static void toCountrySectionListActivity(Activity activity, int requestCode, String countryName, String areaCode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, CountrySectionListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("code", requestCode);
        bundle.putString("CountryName", countryName);
        bundle.putString("AreaCode", areaCode);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
    }

    /**
     * "activity_from" is always the fixed value "from_phone_sign_up", whatever screen calls this.
     * Phone number, area code and the useTelesign flag go into the nested "bundle".
     */
    public static void toPhoneSignInActivity(Activity activity, String phoneNum, String areaCode, boolean useTelesign) {
        Intent intent = new Intent(activity, PhoneSignInActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activity_from", "from_phone_sign_up");
        bundle.putString("area_code", areaCode);
        bundle.putString("phone_num", phoneNum);
        bundle.putBoolean("use_telesign", useTelesign);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Same extras as the overload above, plus the "changeEffect" flag in the same nested bundle.
     */
    public static void toPhoneSignInActivity(Activity activity, String phoneNum, String areaCode, boolean changeEffect, boolean useTelesign) {
        Intent intent = new Intent(activity, PhoneSignInActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activity_from", "from_phone_sign_up");
        bundle.putString("area_code", areaCode);
        bundle.putString("phone_num", phoneNum);
        bundle.putBoolean("changeEffect", changeEffect);
        bundle.putBoolean("use_telesign", useTelesign);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * App.hasInviteCode is evaluated on every call and chooses between the two sign-up classes.
     * Both receive identical bundle keys, so a key change must be mirrored in both activities. The
     * caller supplies "activity_from" here, unlike the sign-in helpers.
     */
    public static void toPhoneSignUpActivity(Activity activity, String phoneNum, String areaCode, boolean useTelesign, String phoneToken, String from) {
        Intent intent = new Intent(activity, App.hasInviteCode() ? PhoneSignUpActivityForInviteCode.class : PhoneSignUpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activity_from", from);
        bundle.putString("area_code", areaCode);
        bundle.putString("phone_num", phoneNum);
        bundle.putString("phone_token", phoneToken);
        bundle.putBoolean("use_telesign", useTelesign);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Carries the same bundle keys as toPhoneSignUpActivity, including the phone token, but always
     * targets PhoneOtherVerActivity with no invite-code switch.
     */
    public static void toPhoneOtherVerActivity(Activity activity, String phoneNum, String areaCode, boolean useTelesign, String phoneToken, String from) {
        Intent intent = new Intent(activity, PhoneOtherVerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activity_from", from);
        bundle.putString("area_code", areaCode);
        bundle.putString("phone_num", phoneNum);
        bundle.putString("phone_token", phoneToken);
        bundle.putBoolean("use_telesign", useTelesign);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Sends the profile-completion fields under plain keys. The token goes under
     * "user_access_token" and the avatar under "user_avatar", both inside the nested "bundle".
     */
    public static void toSupplementProfileActivity(Activity activity, String userName, String phoneNum, String areaCode, String useAccessToken, String userAvatar, String from) {
        Intent intent = new Intent(activity, PhoneProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activity_from", from);
        bundle.putString("user_name", userName);
        bundle.putString("area_code", areaCode);
        bundle.putString("phone_num", phoneNum);
        bundle.putString("user_avatar", userAvatar);
        bundle.putString("user_access_token", useAccessToken);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    //微信联合登录 补充资料
    public static void toSupplementProfileActivity(Activity activity, String name, String avatar, int gender, String accessToken, String openid, String from) {
        // WeChat variant. Profile fields use the "*_bundle" keys, and the target class is chosen
        // by App.hasInviteCode, as in toPhoneSignUpActivity. It has no null check on activity,
        // unlike the overloads below.
        Intent intent = new Intent(activity, App.hasInviteCode() ? PhoneSignOtherActivityForInviteCode.class : PhoneSignOtherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name_bundle", name);
        bundle.putString("avatar_url_bundle", avatar);
        bundle.putInt("gender_bundle", gender);
        bundle.putString("weixin_access_token_bundle", accessToken);
        bundle.putString("weixin_openid_bundle", openid);
        bundle.putString("activity_from", from);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    //微信联合登录 补充资料
    public static void toSupplementProfileActivity(Activity activity, String screen_name, String unionid, String avatar, int gender, String userTokenStr, String openTokenStr, Map<String, Object> weixinInfo, String from) {
        // Adds the unionid and the raw info map. The map is stored with putSerializable after a
        // cast, so it must be a Serializable implementation such as HashMap or the cast throws
        // ClassCastException. The argument order differs from the seven-argument overload, so
        // overload resolution separates them by parameter count and types.
        if (activity == null) return;
        Intent intent = new Intent(activity, App.hasInviteCode() ? PhoneSignOtherActivityForInviteCode.class : PhoneSignOtherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name_bundle", screen_name);
        bundle.putString("unionid_bundle", unionid);
        bundle.putString("avatar_url_bundle", avatar);
        bundle.putString("weixin_access_token_bundle", userTokenStr);
        bundle.putString("weixin_openid_bundle", openTokenStr);
        bundle.putInt("gender_bundle", gender);
        bundle.putSerializable("weixin_info_bundle", (Serializable) weixinInfo);
        bundle.putString("activity_from", from);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    ///TWITTER联合登录 补充资料
    public static void toSupplementProfileActivity(String accessSecret, Activity activity, String screen_name, String unionid, String avatar, int gender,
                                                   String userTokenStr, String openTokenStr, Map<String, Object> weixinInfo, String from) {
        // Twitter variant. The leading String before Activity is what separates this signature
        // from the WeChat one. The secret goes under "TWITTER_ACCESS_TOKEN_SECRET", while the
        // tokens and info map reuse the "weixin_*" keys.
        if (activity == null) return;
        Intent intent = new Intent(activity, App.hasInviteCode() ? PhoneSignOtherActivityForInviteCode.class : PhoneSignOtherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name_bundle", screen_name);
        bundle.putString("unionid_bundle", unionid);
        bundle.putString("avatar_url_bundle", avatar);
        bundle.putString("weixin_access_token_bundle", userTokenStr);
        bundle.putString("weixin_openid_bundle", openTokenStr);
        bundle.putInt("gender_bundle", gender);
        bundle.putSerializable("weixin_info_bundle", (Serializable) weixinInfo);
        bundle.putString("TWITTER_ACCESS_TOKEN_SECRET", accessSecret);
        bundle.putString("activity_from", from);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    ///tumblr联合登录 补充资料
    public static void toSupplementProfileActivity(Activity activity, String accessSecret, String screen_name, String unionid, String avatar, int gender, String userTokenStr, String openTokenStr, String from) {
        // Tumblr variant. The secret follows the Activity and is stored under
        // "tumblr_token_secret". The tokens reuse the "weixin_*" keys, and no info map is sent.
        if (activity == null) return;
        Intent intent = new Intent(activity, App.hasInviteCode() ? PhoneSignOtherActivityForInviteCode.class : PhoneSignOtherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tumblr_token_secret", accessSecret);
        bundle.putString("screen_name_bundle", screen_name);
        bundle.putString("unionid_bundle", unionid);
        bundle.putString("avatar_url_bundle", avatar);
        bundle.putString("weixin_access_token_bundle", userTokenStr);
        bundle.putString("weixin_openid_bundle", openTokenStr);
        bundle.putInt("gender_bundle", gender);
        bundle.putString("activity_from", from);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    //QQ联合登录 补充资料
    public static void toSupplementProfileActivityFromQQ(Activity activity, String screenName, String id, String avatar, int gender, String accessToken, Map<String, Object> userInfo, String from) {
        // The QQ path uses its own "qq_*" key set rather than the shared "*_bundle" keys. The
        // receiver therefore has to look for these separate names to find QQ data.
        if (activity == null) return;
        Intent intent = new Intent(activity, App.hasInviteCode() ? PhoneSignOtherActivityForInviteCode.class : PhoneSignOtherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("qq_screen_name_bundle", screenName);
        bundle.putString("qq_id_bundle", id);
        bundle.putString("qq_avatar_url_bundle", avatar);
        bundle.putString("qq_access_token_bundle", accessToken);
        bundle.putInt("qq_gender_bundle", gender);
        bundle.putSerializable("qq_info_bundle", (Serializable) userInfo);
        bundle.putString("activity_from", from);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    // 个人主页
    public static void toUserActivity(Activity activity, String userName) {
        // The screen name is sent as a flat extra, not inside a nested bundle, and the shared
        // right-in animation follows.
        if (activity == null) return;
        Intent intent = new Intent(activity, UserActivity.class);
        intent.putExtra("activity_user_screen_name", userName);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    // 开启拍摄界面
    public static void toVideoActivity2(Activity activity) {
        // Shortest entry. Traced through the chain, it ends at the full overload with from
        // "FromHome", empty user name and timestamp, camera 0, tag "", album 0 and the slide-up
        // animation.
        toVideoActivity2(activity, "FromHome", "", "", 0);
    }

    /**
     * Preselects an album. Tag is "", the source is "FromHome", and the animation stays on.
     */
    public static void toVideoActivity2(Activity activity, long albumID) {
        toVideoActivity2(activity, "FromHome", "", "", 0, "", albumID, true);
    }

    // 开启拍摄界面(带tag)
    public static void toVideoActivity2(Activity activity, String tagName) {
        // Same defaults as the album overload, but it passes a tag name and album 0.
        toVideoActivity2(activity, "FromHome", "", "", 0, tagName, 0, true);
    }

    /**
     * Keeps tag "" and album 0 and always animates. Use the next overload to switch the animation
     * off.
     */
    public static void toVideoActivity2(Activity activity, String from, String fromUserName, String fromCurrentTimeStamp, int cameraID) {
        toVideoActivity2(activity, from, fromUserName, fromCurrentTimeStamp, cameraID, "", 0, true);
    }

    /**
     * With anime false, the full overload uses activity_static as the enter animation, so the
     * camera appears without the slide-up.
     */
    public static void toVideoActivity2(Activity activity, String from, String fromUserName, String fromCurrentTimeStamp, int cameraID, boolean anime) {
        toVideoActivity2(activity, from, fromUserName, fromCurrentTimeStamp, cameraID, "", 0, anime);
    }

    /**
     * HomeTabActivity.requestHstoryAlbumInfo runs on every open, before the intent is built. The
     * camera id is a flat extra, while tag, album, source, user name and timestamp go in the
     * nested Bundle under "BundleIntent", so the receiver reads from both places. The exit
     * animation is always static.
     */
    public static void toVideoActivity2(Activity activity, String from, String fromUserName, String fromCurrentTimeStamp, int cameraID, String tagName, long albumID, boolean anime) {
        if (activity == null) return;
        HomeTabActivity.requestHstoryAlbumInfo(activity);
        Intent intent = new Intent(activity, VideoActivity2.class);
        intent.putExtra("CameraIdIntent", cameraID);

        Bundle bundle = new Bundle();
        bundle.putString("TagNameBundle", tagName);
        bundle.putLong("SelectedAlbum", albumID);
        bundle.putString("ActivityFromBundle", from);
        bundle.putString("FromUserNameBundle", fromUserName);
        bundle.putString("FromCurrentTimeStampBundle", fromCurrentTimeStamp);

        intent.putExtra("BundleIntent", bundle);
        activity.startActivity(intent);

        activity.overridePendingTransition(anime ? R.anim.activity_up_in : R.anim.activity_static, R.anim.activity_static);
    }

    /**
     * Same layout as toVideoActivity2. The clip paths go inside the "BundleIntent" bundle, but
     * "longvideofilter" and "activityfromfilter" (always true here) are flat extras. It always
     * slides up.
     */
    public static void toVideo2FromFilter(Activity activity, String from, String fromUserName, String fromCurrentTimeStamp, int cameraID, String tagName, long albumID, String longvideofilter, ArrayList<String> pathlistFromFilter) {
        if (activity == null) return;
        HomeTabActivity.requestHstoryAlbumInfo(activity);
        Intent intent = new Intent(activity, VideoActivity2.class);
        intent.putExtra("CameraIdIntent", cameraID);

        Bundle bundle = new Bundle();
        bundle.putString("TagNameBundle", tagName);
        bundle.putLong("SelectedAlbum", albumID);
        bundle.putString("ActivityFromBundle", from);
        bundle.putString("FromUserNameBundle", fromUserName);
        bundle.putString("FromCurrentTimeStampBundle", fromCurrentTimeStamp);
        bundle.putStringArrayList("pathListfromfilter", pathlistFromFilter);

        intent.putExtra("BundleIntent", bundle);
        intent.putExtra("activityfromfilter", true);
        intent.putExtra("longvideofilter", longvideofilter);
        activity.startActivity(intent);

        activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
    }

    // The phone's album (videos, photos, drafts). intentFrom is PictureSynthesisActivity's FROM_*;
    // isfromfilter when the filter screen asked the camera for one more clip.
    public static void toVideoAlbumActivity(Activity activity, int intentFrom, String fromCurrentTimeStamp, boolean isfromfilter) {
        // The key for intentFrom is VideoAlbumActivity.INTENT_FROM. The timestamp is a flat extra
        // under "FromCurrentTimeStampBundle", even though no Bundle is involved here.
        if (activity == null) return;
        Intent intent = new Intent(activity, VideoAlbumActivity.class);
        intent.putExtra(VideoAlbumActivity.INTENT_FROM, intentFrom);
        intent.putExtra("FromCurrentTimeStampBundle", fromCurrentTimeStamp);
        intent.putExtra("activityfromfilter", isfromfilter);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    //    跳转到相册界面
    public static void toVideoSelectActivity(Activity activity, VideoAlbumEntity entity, int intentFrom, String fromCurrentTimeStamp) {
        // The album entity goes in as a single extra. "data_from" and "data_type" are always sent
        // as 1 and 0 from this helper, alongside the caller's intentFrom and timestamp.
        if (activity == null) return;
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        intent.putExtra("VideoAlbumInfoBundle", entity);
        intent.putExtra("intent_from", intentFrom);
        intent.putExtra("data_from", 1);
        intent.putExtra("data_type", 0);
        intent.putExtra("FromCurrentTimeStampBundle", fromCurrentTimeStamp);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Starts an intent the caller has already built and only adds the right-in animation. The
     * caller is responsible for the target class and every extra.
     */
    public static void toPublishActivity(Activity activity, Intent intent) {
        if (activity == null) return;
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * The search result bean and the search keyword travel as two flat extras to PublishActivity.
     */
    public static void toPublishActivity(Activity activity, GiphyDataInfoBean giphyResultBean, String keyword) {
        if (activity == null) return;
        Intent it = new Intent(activity, PublishActivity.class);
        it.putExtra("GiphyResultBeanIntent", giphyResultBean);
        it.putExtra("GiphyKeywordIntent", keyword);
        activity.startActivity(it);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * A null address is replaced by "" so the receiver always gets a non-null string. choose_loc
     * and the POI model are passed as given, null included.
     */
    public static void toChooseLocActivity(Activity activity, String choose_loc, String place_detail_address, BasePOIResponse.LBSPOIModel lbspoiModel) {
        if (activity == null) return;
        if (place_detail_address == null) {
            place_detail_address = "";
        }
        Intent intent = new Intent(activity, ChooseLocActivity.class);
        intent.putExtra("ChooseLocIntent", choose_loc);
        intent.putExtra("PlaceDetailAddressIntent", place_detail_address);
        intent.putExtra("LBSPoiModelIntent", lbspoiModel);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    // 关闭页面并返回
    public static void PushAwayFromLeftInRightOutBack(Activity activity) {
        // Closes the current screen. finish must come before overridePendingTransition so the
        // reverse animation applies to this close.
        if (activity == null) return;
        activity.finish();
        activity.overridePendingTransition(R.anim.push_away_from_left_in, R.anim.push_right_out);
    }

    // 打开页面(右侧进入)
    public static void RightInPushAwayFromLeftOutBack(Activity activity) {
        // Sets animations only. It takes effect only when called immediately after a
        // startActivity, which is why every launcher here calls it last.
        if (activity == null) return;
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_away_from_left_out);
    }

    // 底部进入
    public static void BottomInPushAwayFromTopOutBack(Activity activity) {
        // An exit resource of 0 means the current screen gets no exit animation; only the new one
        // slides in from the bottom.
        if (activity == null) return;
        activity.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    // 底部回去
    public static void BottomOutPushAwayFrom(Activity activity) {
        // Counterpart of the bottom-in entry: it finishes, shows no enter animation for the screen
        // underneath, and slides the closing one down.
        if (activity == null) return;
        activity.finish();
        activity.overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * No extras; it opens the push settings screen with the right-in animation.
     */
    public static void toSettingsPushActivity(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SettingsPushActivity.class);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * No extras; it opens the feedback screen with the right-in animation.
     */
    public static void toFeedBackActivity(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, FeedBackActivity.class);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Defaults isFromDiscover to false and, through the next overload, seekTo to 0.
     */
    public static void toPictureActivity(Activity activity, TimelineBean bean, int initPosition, boolean isScrollBottom) {
        toPictureActivity(activity, bean, initPosition, isScrollBottom, false);
    }

    /**
     * Adds the discover flag and fills seekTo with 0.
     */
    public static void toPictureActivity(Activity activity, TimelineBean bean, int initPosition, boolean isScrollBottom, boolean isFromDiscover) {
        toPictureActivity(activity, bean, initPosition, isScrollBottom, isFromDiscover, 0);
    }

    /**
     * The (Parcelable) cast selects the Parcelable overload of putExtra, so TimelineBean must
     * implement Parcelable or the cast throws. initPosition is stored under "timeline_photo_id",
     * and seekTo under "picturefragment_seekto".
     */
    public static void toPictureActivity(Activity activity, TimelineBean bean, int initPosition, boolean isScrollBottom, boolean isFromDiscover, int seekTo) {
        if (activity == null) return;
        Intent intent = new Intent(activity, PictureActivity.class);
        intent.putExtra("TimelineData", (Parcelable) bean);
        intent.putExtra("picturefragment_isfromdiscover", isFromDiscover);
        intent.putExtra("picturefragment_seekto", seekTo);
        intent.putExtra("timeline_photo_id", initPosition);
        intent.putExtra("picture_is_scroll_bottom", isScrollBottom);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Shares the "TimelineData" extras with toPictureActivity and adds
     * "picturefragment_isfromdiscovertop". It writes no seekTo, so the receiver gets whatever
     * default it passes when reading that key.
     */
    public static void toPictureActivityFromDiscoverTop(Activity activity, TimelineBean bean, int initPosition, boolean isScrollBottom,
                                                        boolean isFromDiscover, boolean isFromDiscoverTop) {
        if (activity == null) return;
        Intent intent = new Intent(activity, PictureActivity.class);
        intent.putExtra("TimelineData", (Parcelable) bean);
        intent.putExtra("picturefragment_isfromdiscover", isFromDiscover);
        intent.putExtra("timeline_photo_id", initPosition);
        intent.putExtra("picture_is_scroll_bottom", isScrollBottom);
        intent.putExtra("picturefragment_isfromdiscovertop", isFromDiscoverTop);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Opens WeatherActivity with only the URL; see the two-argument title overload below.
     */
    public static void toWeatherActivity(Activity activity, String url) {
        if (activity == null) return;
        Intent intent = new Intent(activity, WeatherActivity.class);
        intent.putExtra("UrlStringIntent", url);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * LocaleUtil.isChineseCode chooses between the Chinese and English terms pages, which open in
     * the external browser through shareUrlToBrowser.
     */
    public static void toTerms(Activity activity) {
        String url = (LocaleUtil.isChineseCode() ? "https://app.example/terms_cn.html" : "https://app.example/terms_en.html");
        shareUrlToBrowser(activity, url);
    }

    /**
     * Same locale switch as toTerms, but for the privacy pages.
     */
    public static void toPrivacy(Activity activity) {
        String url = (LocaleUtil.isChineseCode() ? "https://app.example/privacy_cn.html" : "https://app.example/privacy_en.html");
        shareUrlToBrowser(activity, url);
    }

    /**
     * The ACTION_VIEW intent names no component, so the system resolves which installed app shows
     * the URL. That is why a plain Context is enough here.
     */
    public static void shareUrlToBrowser(Context context, String url) {
        if (context == null) return;
        // 用系统的浏览器 而不用webView
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Like the one-argument overload, plus "TitleStringIntent" for the screen title.
     */
    public static void toWeatherActivity(Activity activity, String url, String title) {
        if (activity == null) return;
        Intent intent = new Intent(activity, WeatherActivity.class);
        intent.putExtra("UrlStringIntent", url);
        intent.putExtra("TitleStringIntent", title);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Map-view entry. "activity_from" is always "FromMapView", the bound photo is keyed by its
     * class's simple name, and the screen slides in from the bottom. No sticky list is posted.
     */
    public static void toScanPictureRecyclerActivity(Activity activity, String fromText, BoundPhotoBean boundPhotoBean) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ScanPictureActivity.class);
        intent.putExtra("activity_from", "FromMapView");
        intent.putExtra("from_text", fromText);
        intent.putExtra(BoundPhotoBean.class.getSimpleName(), boundPhotoBean);
        activity.startActivity(intent);
        BottomInPushAwayFromTopOutBack(activity);
    }

    /**
     * The list is posted as a sticky event before startActivity so the new screen can read it as
     * it starts. A sticky event keeps only the latest instance per type, so a second call replaces
     * the first list.
     */
    public static void toScanPictureRecyclerActivity(Activity activity, int timelinePhotoID, int selfPhotoID, List<TimelineBean> array, String from, String fromText, long publishedAt) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ScanPictureActivity.class);
        EventBus.getDefault().postSticky(new StickyTimelineBeanEvent(array));
        intent.putExtra("activity_from", from);
        intent.putExtra("self_photo_id", selfPhotoID);
        intent.putExtra("timeline_photo_id", timelinePhotoID);
        intent.putExtra("from_text", fromText);
        intent.putExtra("published_at", publishedAt);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Same as the seven-argument overload, plus "AlbumId" and "intent_key_contentType".
     */
    public static void toScanPictureRecyclerActivity(Activity activity, int timelinePhotoID, int selfPhotoID, List<TimelineBean> array,
                                                     String from, String fromText, long publishedAt, long albumId, int contentType) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ScanPictureActivity.class);
        EventBus.getDefault().postSticky(new StickyTimelineBeanEvent(array));
        intent.putExtra("activity_from", from);
        intent.putExtra("self_photo_id", selfPhotoID);
        intent.putExtra("timeline_photo_id", timelinePhotoID);
        intent.putExtra("from_text", fromText);
        intent.putExtra("published_at", publishedAt);
        intent.putExtra("AlbumId", albumId);
        intent.putExtra("intent_key_contentType", contentType);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Same as the seven-argument overload, plus "AlbumId" only.
     */
    public static void toScanPictureRecyclerActivity(Activity activity, int timelinePhotoID, int selfPhotoID, List<TimelineBean> array,
                                                     String from, String fromText, long publishedAt, long albumId) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ScanPictureActivity.class);
        EventBus.getDefault().postSticky(new StickyTimelineBeanEvent(array));
        intent.putExtra("activity_from", from);
        intent.putExtra("self_photo_id", selfPhotoID);
        intent.putExtra("timeline_photo_id", timelinePhotoID);
        intent.putExtra("from_text", fromText);
        intent.putExtra("published_at", publishedAt);
        intent.putExtra("AlbumId", albumId);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * The long page is cast to int for the "page" extra, so the receiver reads an int. The bound
     * photo is keyed by BoundPhotoBean's simple name, as in the map-view overload.
     */
    public static void toScanPictureRecyclerActivity(Activity activity, int timelinePhotoID, int selfPhotoID, List<TimelineBean> array,
                                                     String from, String fromText, long publishedAt, long albumId, long page, BoundPhotoBean boundPhotoBean) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ScanPictureActivity.class);
        EventBus.getDefault().postSticky(new StickyTimelineBeanEvent(array));
        intent.putExtra("activity_from", from);
        intent.putExtra("self_photo_id", selfPhotoID);
        intent.putExtra("timeline_photo_id", timelinePhotoID);
        intent.putExtra("from_text", fromText);
        intent.putExtra("published_at", publishedAt);
        intent.putExtra("AlbumId", albumId);
        intent.putExtra("page", (int) page);
        intent.putExtra(BoundPhotoBean.class.getSimpleName(), boundPhotoBean);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    // 加入location的参数
    public static void toScanPictureRecyclerActivity(Activity activity, int timelinePhotoID, int selfPhotoID, List<TimelineBean> array,
                                                     String from, String fromText, long publishedAt, int page, String lan, String lng, int distance, String collectionId, String tagType) {
        // Location variant. collectionId is stored under the "TagName" key, and lan/lng arrive as
        // strings.
        if (activity == null) return;
        Intent intent = new Intent(activity, ScanPictureActivity.class);
        EventBus.getDefault().postSticky(new StickyTimelineBeanEvent(array));
        intent.putExtra("activity_from", from);
        intent.putExtra("self_photo_id", selfPhotoID);
        intent.putExtra("timeline_photo_id", timelinePhotoID);
        intent.putExtra("from_text", fromText);
        intent.putExtra("published_at", publishedAt);
        intent.putExtra("lan", lan);
        intent.putExtra("lng", lng);
        intent.putExtra("TagName", collectionId);
        // TextUtils.isEmpty is true for null and "", so "TagType" is left out entirely in both
        // cases.
        if (!TextUtils.isEmpty(tagType)) {
            intent.putExtra("TagType", tagType);
        }
        // A non-positive page becomes 1. For example, 0 or -3 is sent as 1, while 4 stays 4.
        intent.putExtra("page", page > 0 ? page : 1);
        intent.putExtra("distance", distance);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Posts the card list as a sticky StickyTimeLineCardEntityEvent before starting, then sends
     * the city and province ids as flat extras.
     */
    public static void toScanPhotosActivity(Activity activity, List<TimeLineCardEntity> array, String from, String fromUserName, String title, String lbscityID, String lbsproID) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ScanPhotosActivity.class);
        EventBus.getDefault().postSticky(new StickyTimeLineCardEntityEvent(array));
        intent.putExtra("activity_from", from);
        intent.putExtra("user_name", fromUserName);
        intent.putExtra("title", title);
        intent.putExtra("lbs_city_id", lbscityID);
        intent.putExtra("lbs_province_id", lbsproID);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Same sticky list, with coordinates as strings, a distance and "TagName" instead of the city
     * and province ids.
     */
    public static void toScanPhotosActivity(Activity activity, List<TimeLineCardEntity> array, String from, String fromUserName, String title, String lan, String lng, int distance, String tagName) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ScanPhotosActivity.class);
        EventBus.getDefault().postSticky(new StickyTimeLineCardEntityEvent(array));
        intent.putExtra("activity_from", from);
        intent.putExtra("user_name", fromUserName);
        intent.putExtra("title", title);
        intent.putExtra("lan", lan);
        intent.putExtra("lng", lng);
        intent.putExtra("distance", distance);
        intent.putExtra("TagName", tagName);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Smallest ScanPhotosActivity entry: sticky list, source, user name, title and tag name.
     */
    public static void toScanPhotosActivity(Activity activity, List<TimeLineCardEntity> array, String from, String fromUserName, String title, String tagName) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ScanPhotosActivity.class);
        EventBus.getDefault().postSticky(new StickyTimeLineCardEntityEvent(array));
        intent.putExtra("activity_from", from);
        intent.putExtra("user_name", fromUserName);
        intent.putExtra("title", title);
        intent.putExtra("TagName", tagName);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * The collection id is an int extra under "intent_key_collection_id".
     */
    public static void toCollectionsSubscribesActivity(Activity activity, int collection_id) {
        if (activity == null) return;
        Intent intent = new Intent(activity, CollectionsSubscribesActivity.class);
        intent.putExtra("intent_key_collection_id", collection_id);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * The screen name goes inside the nested "bundle", not as a flat extra.
     */
    public static void toUserFollowersActivity(Activity activity, String screenName) {
        if (activity == null) return;
        Intent intent = new Intent(activity, UserFollowersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_screen_name", screenName);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Sends both screen name and numeric user id in the nested "bundle".
     */
    public static void toUserFollowingActivity(Activity activity, String screenName, int userId) {
        if (activity == null) return;
        Intent intent = new Intent(activity, UserFollowingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_screen_name", screenName);
        bundle.putInt("user_id", userId);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * "intent_parames_key_from" is 0 here and 1 in the maps variant. The receiver uses this to
     * tell the two entries apart, and the two also differ in animation.
     */
    public static void toUserLikesActivityFromUserLikes(Activity activity, String screenName) {
        if (activity == null) return;
        Intent intent = new Intent(activity, UserLikesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_screen_name", screenName);
        bundle.putInt("intent_parames_key_from", 0);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Adds the bound photo under its class's simple name and slides in from the bottom rather than
     * the right.
     */
    public static void toUserLikesActivityFromMaps(Activity activity, String screenName, BoundPhotoBean boundPhotoBean) {
        if (activity == null) return;
        Intent intent = new Intent(activity, UserLikesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_screen_name", screenName);
        bundle.putInt("intent_parames_key_from", 1);
        bundle.putParcelable(BoundPhotoBean.class.getSimpleName(), boundPhotoBean);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        BottomInPushAwayFromTopOutBack(activity);
    }

    /**
     * An empty Bundle is still attached under "bundle", so a receiver calling
     * getBundleExtra("bundle") gets a non-null Bundle.
     */
    public static void toUserRankActivity(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, UserRankActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Opens the filter store without an "intent_come_from" extra and with the slide-up animation.
     */
    public static void DiscovertoFilterStoreActivity(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, FilterStoreListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);

    }

    /**
     * "activity_from" is a flat extra here, unlike the sign-up screens that nest it.
     */
    public static void toSettingsProfileActivity(Activity activity, String from) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SettingsProfileActivity.class);
        intent.putExtra("activity_from", from);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Started for a result with the fixed request code 2001, so the caller's onActivityResult must
     * check that value.
     */
    public static void toSettingsActivity(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivityForResult(intent, 2001);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * No extras; it opens the invite-code screen with the right-in animation.
     */
    public static void toInviteCodeActivity(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, InviteCodeActivity.class);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Opens the avatar view with a fade-in while the current screen stays put.
     */
    public static void toVisitUserAvatarActivity(Activity activity, String avatartUrl, int gender) {
        if (activity == null) return;
        Intent intent = new Intent(activity, VisitUserAvatarActivity.class);
        intent.putExtra("avatar_bundle", avatartUrl);
        intent.putExtra("GenderBundle", gender);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_enter, R.anim.activity_static);
    }

    /**
     * No extras; it opens the password settings screen with the right-in animation.
     */
    public static void toSettingsPasswordActivity(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SettingsPasswordActivity.class);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    // type: 0 点赞, 1 评论
    public static void toInteractionActivity(Activity activity, int type, TimelineBean timelineBean) {
        // Any type other than 0 or 1 matches no case, and nothing is opened.
        if (activity == null) return;
        switch (type) {
            case 0:
                toLikeActivity(activity, timelineBean);
                break;
            case 1:
                toCommentActivity(activity, timelineBean);
                break;
        }
    }

    /**
     * The bean goes into the nested "bundle" under "timeline_bean" through putParcelable.
     */
    public static void toLikeActivity(Activity activity, TimelineBean timeLineBean) {
        if (activity == null) return;
        Intent intent = new Intent(activity, LikeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("timeline_bean", timeLineBean);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Same nested "timeline_bean" layout as toLikeActivity, but it targets CommentActivity.
     */
    public static void toCommentActivity(Activity activity, TimelineBean timeLineBean) {
        if (activity == null) return;
        Intent intent = new Intent(activity, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("timeline_bean", timeLineBean);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * First a plain CommentPauseEvent goes to current subscribers. Then the card is posted as a
     * sticky event before startActivity, so the input screen can read it once it starts.
     */
    public static void toInputSoftActivity(Activity activity, int photoID, int commentToId, int request_input_location, String comment_to_screen_name, String fromString, TimeLineCardEntity bean) {
        if (activity == null) return;
        EventBus.getDefault().post(new CommentPauseEvent(false, 0));
        Intent intent = new Intent(activity, InputSoftActivity.class);
        intent.putExtra("from", fromString);
        intent.putExtra("photo_id", photoID);
        intent.putExtra("comment_to_id", commentToId);
        intent.putExtra("request_input_location", request_input_location);
        intent.putExtra("comment_to_screen_name", comment_to_screen_name);

        EventBus.getDefault().postSticky(new StickySingleTimelineCardEntityEvent(bean));
        activity.overridePendingTransition(R.anim.activity_static, R.anim.activity_static);
        activity.startActivity(intent);
    }

    /**
     * The model is cast to Parcelable so the Parcelable overload of putExtra is used. "FromIntent"
     * is always "FromLocation".
     */
    public static void toLocationPhotosActivity(Activity activity, BaseDBLBSDataModel baseDBLBSDataModel) {
        Intent intent = new Intent(activity, LocationPhotosActivity.class);
        intent.putExtra("FromIntent", "FromLocation");
        intent.putExtra("DBLBSDataModelIntent", (Parcelable) baseDBLBSDataModel);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Coordinates are doubles here, whereas the ScanPictureRecyclerActivity location variant sends
     * them as strings.
     */
    public static void toLocationPhotosActivity(Activity activity, String from, String place_name, double lan, double lng, String lbscityID, String lbsproID) {
        Intent intent = new Intent(activity, LocationPhotosActivity.class);
        intent.putExtra("FromIntent", from);
        intent.putExtra("lan", lan);
        intent.putExtra("lng", lng);
        intent.putExtra("place_name", place_name);
        intent.putExtra("lbs_city_id", lbscityID);
        intent.putExtra("lbs_province_id", lbsproID);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Sends only the source value, leaving the receiver to work from "FromIntent" alone.
     */
    public static void toLocationPhotosActivity(Activity activity, String from) {
        Intent intent = new Intent(activity, LocationPhotosActivity.class);
        intent.putExtra("FromIntent", from);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Delegates with action 0.
     */
    public static void toWorthFollowActivity(Activity activity) {
        toWorthFollowActivity(activity, 0);
    }

    /**
     * The action goes under "intent_key_action"; no null check is made before building the intent.
     */
    public static void toWorthFollowActivity(Activity activity, int action) {
        Intent intent = new Intent(activity, WorthFollowActivity.class);
        intent.putExtra("intent_key_action", action);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * The source type is an int under "FromType", and the token goes under "AccessToken".
     */
    public static void toMyFriendsActivity(Activity activity, String accessToken, int from) {
        Intent intent = new Intent(activity, MyFriendsActivity.class);
        intent.putExtra("FromType", from);
        intent.putExtra("AccessToken", accessToken);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Delegates with needRequest false.
     */
    public static void toTagPhotosActivity(Activity activity, String tagNameStr, String tagDescriptionStr, int join_count) {
        toTagPhotosActivity(activity, tagNameStr, tagDescriptionStr, join_count, false);
    }

    /**
     * Reuses LocationPhotosActivity with "FromIntent" set to "FromTag" and tag-specific keys. So
     * each launcher of that activity sends a different source value with a different set of
     * extras.
     */
    public static void toTagPhotosActivity(Activity activity, String tagNameStr, String tagDescriptionStr, int join_count, boolean needRequest) {
        Intent intent = new Intent(activity, LocationPhotosActivity.class);
        intent.putExtra("FromIntent", "FromTag");
        intent.putExtra("TagNameIntent", tagNameStr);
        intent.putExtra("TagDescriptionIntent", tagDescriptionStr);
        intent.putExtra("JoinCountIntent", join_count);
        intent.putExtra("NeedRequest", needRequest);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Fades in the player. The id, file path, preview URL, dimensions and type are all flat
     * extras.
     */
    public static void toSingleVideoPlayerActivity(Activity activity, int videoPhotoID, String videoFilePath, String videoPreviewUrl, int videoWidth, int videoHeight, int type) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SingleVideoPlayerActivity.class);
        intent.putExtra("VideoPhotoIDIntent", videoPhotoID);
        intent.putExtra("VideoFilePathIntent", videoFilePath);
        intent.putExtra("VideoPreviewUrlIntent", videoPreviewUrl);
        intent.putExtra("VideoWidthIntent", videoWidth);
        intent.putExtra("VideoHeightIntent", videoHeight);
        intent.putExtra("intent_key_type", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_enter, R.anim.activity_static);
    }

    /**
     * Same as the shorter overload, plus "intent_key_from" and "intent_key_signature".
     */
    public static void toSingleVideoPlayerActivity(Activity activity, int videoPhotoID, String videoFilePath, String videoPreviewUrl, int videoWidth, int videoHeight, int type, String from, String signature) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SingleVideoPlayerActivity.class);
        intent.putExtra("VideoPhotoIDIntent", videoPhotoID);
        intent.putExtra("VideoFilePathIntent", videoFilePath);
        intent.putExtra("VideoPreviewUrlIntent", videoPreviewUrl);
        intent.putExtra("VideoWidthIntent", videoWidth);
        intent.putExtra("VideoHeightIntent", videoHeight);
        intent.putExtra("intent_key_type", type);
        intent.putExtra("intent_key_from", from);
        intent.putExtra("intent_key_signature", signature);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_enter, R.anim.activity_static);
    }

    /**
     * The album id is cast to int under "ALBUM_ID", while toEditAlbumActivity stores a long under
     * the same key name for a different activity.
     */
    public static void toAlbumDetailActivity(Activity activity, long albumId, boolean isFromNotification) {
        if (activity == null) return;
        Intent intent = new Intent(activity, AlbumDetailActivity.class);
        intent.putExtra("ALBUM_ID", (int) albumId);
        intent.putExtra("FROM_NOTIFICATION", isFromNotification);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * The album id is stored as a long, and the mode flag is stored under "NORMAL_STYLE".
     */
    public static void toEditAlbumActivity(Activity activity, long albumId, boolean isNormal_video_mode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, NewAlbumActivity.class);
        intent.putExtra("ALBUM_ID", albumId);
        intent.putExtra("NORMAL_STYLE", isNormal_video_mode);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Reuses toEditAlbumActivity with album id 0 and the mode flag false.
     */
    public static void toNewAlbumActivity(Activity activity) {
        toEditAlbumActivity(activity, 0, false);
    }

    /**
     * Reuses toEditAlbumActivity with album id 0 and the given mode flag.
     */
    public static void toNewAlbumActivity(Activity activity, boolean isNormal_video_mode) {
        toEditAlbumActivity(activity, 0, isNormal_video_mode);
    }

    /**
     * Returns early on a null bean as well as a null activity. The bean is cast to Parcelable for
     * putExtra.
     */
    public static void toArticleActivity(Activity activity, TimelineBean bean) {
        if (activity == null || bean == null) return;
        Intent intent = new Intent(activity, ArticleActivity.class);
        intent.putExtra("ARTICLE_BEAN_INTENT", (Parcelable) bean);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Opens the same ArticleActivity by id under "ARTICLE_ID_INTENT" instead of by bean.
     */
    public static void toArticleActivity(Activity activity, String article_uuid) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ArticleActivity.class);
        intent.putExtra("ARTICLE_ID_INTENT", article_uuid);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * No extras; it opens the GIF library with the right-in animation.
     */
    public static void toGiphyLibraryActivity(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, GiphyLibraryActivity.class);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * "is_from_libiary" carries the caller's int source code, and the collected ids go in as a
     * string list.
     */
    public static void toGiphyResultActivity(Activity activity, String name, String giphy_type, String keyword, int from, ArrayList<String> collected_list) {
        if (activity == null) return;
        Intent intent = new Intent(activity, GiphyResultsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", giphy_type);
        intent.putExtra("search_key", keyword);
        intent.putExtra("is_from_libiary", from);
        intent.putStringArrayListExtra("collected_list", collected_list);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Trending sends type "hot" with an empty search key. Otherwise it sends "keyword" with the
     * key, so "dogs" yields search_key "dogs". The source code is always 4. The animation is
     * applied only when the Context really is an Activity.
     */
    public static void toGiphyResultActivity(Context activity, String key, boolean trending) {
        Intent intent = new Intent(activity, GiphyResultsActivity.class);
        intent.putExtra("name", key);
        intent.putExtra("type", trending ? "hot" : "keyword");
        intent.putExtra("search_key", trending ? "" : key);
        intent.putExtra("is_from_libiary", 4);
        activity.startActivity(intent);
        if (activity instanceof Activity) {
            RightInPushAwayFromLeftOutBack((Activity) activity);
        }
    }

    /**
     * Opens the description editor with fade-in and fade-out animations instead of a slide.
     */
    public static void toChangeDescribeActivity(Activity activity, String name, int photo_id, boolean isPrivate, int share_type) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ChangeDescribeActivity.class);
        intent.putExtra("describe_content", name);
        intent.putExtra("photo_id", photo_id);
        intent.putExtra("is_private", isPrivate);
        intent.putExtra("share_type", share_type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
    }

    /**
     * The fold flag goes under "intent_string_isfoldintent".
     */
    public static void toIMChatConversationListActivity(Activity activity, boolean isFold) {
        if (activity == null) return;
        Intent intent = new Intent(activity, IMChatConversationListActivity.class);
        intent.putExtra("intent_string_isfoldintent", isFold);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * No extras; both transitions use the zero-duration static animation.
     */
    public static void toIMSearchActivity(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ImSearchActivity.class);
        activity.overridePendingTransition(R.anim.activity_static_no_time, R.anim.activity_static_no_time);
        activity.startActivity(intent);
    }

    /**
     * The chat bean goes under "imchatbean".
     */
    public static void toIMSessionActivity(Activity activity, IMChatBean imChatBean) {
        if (activity == null) return;
        Intent intent = new Intent(activity, IMSessionActivity.class);
        intent.putExtra("imchatbean", imChatBean);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Same as the one-bean overload, plus the session bean under "INTENT_NEW_BEAN".
     */
    public static void toIMSessionActivity(Activity activity, IMChatBean imChatBean, SessionBean sessionBean) {
        if (activity == null) return;
        Intent intent = new Intent(activity, IMSessionActivity.class);
        intent.putExtra("imchatbean", imChatBean);
        intent.putExtra("INTENT_NEW_BEAN", sessionBean);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * The source string goes under "intent_come_from".
     */
    public static void toFilterStoreListActivity(Activity activity, String come_from) {
        if (activity == null) return;
        Intent intent = new Intent(activity, FilterStoreListActivity.class);
        intent.putExtra("intent_come_from", come_from);
        activity.startActivity(intent);
        // Calling equals on the literal keeps a null come_from out of trouble. Any value other
        // than "come_from_setting", null included, gets the slide-up animation.
        if ("come_from_setting".equals(come_from)) {
            RightInPushAwayFromLeftOutBack(activity);
        } else {
            activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
        }
    }

    /**
     * Group id and list position go in a nested Bundle under "filtergroupdetailbundle", not under
     * "bundle".
     */
    public static void toFilterGroupDetailActivity(Activity activity, int filterGroupId, int position) {
        if (activity == null) return;
        Intent intent = new Intent(activity, FilterGroupDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("filtergroupdetailid", filterGroupId);
        bundle.putInt("filtergrouppostion", position);
        intent.putExtra("filtergroupdetailbundle", bundle);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * The filter list is posted as a sticky CollectFilterInfoEvent before the ordering screen
     * starts, so no list travels in the intent itself.
     */
    public static void toOrderFilterActivity(Activity activity, List<FilterInfo> mFilterInfos) {
        if (activity == null) return;
        EventBus.getDefault().postSticky(new CollectFilterInfoEvent(mFilterInfos));
        Intent intent = new Intent(activity, SetFilterOrderActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);

    }

    /**
     * zh_tag_name is stored under "intent_key_tag_type". The two language names go under
     * "intent_key_tag_zh" and "intent_key_tag_en".
     */
    public static void toNewTagPhotosActivity(Activity activity, String tag_name, String zh_tag_name, String tag_name_zh, String tag_name_en) {
        if (activity == null) return;
        Intent intent = new Intent(activity, NewTagPhotosActivity.class);
        intent.putExtra("intent_key_tag_name", tag_name);
        intent.putExtra("intent_key_tag_type", zh_tag_name);
        intent.putExtra("intent_key_tag_zh", tag_name_zh);
        intent.putExtra("intent_key_tag_en", tag_name_en);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * putExtras copies the four lists into the top-level extras, so the receiver reads them
     * directly, not through a nested bundle. The fixed request code 0x1111 must be matched in the
     * caller's onActivityResult.
     */
    public static void toChangeOfficialTagActivityForResults(Activity activity, ArrayList<OfficialTagBean> official_one_tags,
                                                             ArrayList<OfficialTagBean> official_two_tags, ArrayList<OfficialTagBean> officialLocTags, ArrayList<OfficialTagBean> officialLocalTags) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ChangeOfficialTagActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("official_tag_list", official_one_tags);
        mBundle.putParcelableArrayList("official_net_tag_list", official_two_tags);
        mBundle.putParcelableArrayList("official_location_tag_list", officialLocTags);
        mBundle.putParcelableArrayList("official_local_tag_list", officialLocalTags);
        intent.putExtras(mBundle);
        activity.startActivityForResult(intent, 0x1111);
        activity.overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
    }

    /**
     * Same activity and list key as the result variant, plus a tag type and "official_tag_dialog"
     * set to true. It is started without a result.
     */
    public static void toChangeOfficialTagActivity(Activity activity, int tag_type, ArrayList<OfficialTagBean> official_tags) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ChangeOfficialTagActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("official_tag_list", official_tags);
        mBundle.putInt("official_tag_vtype", tag_type);
        mBundle.putBoolean("official_tag_dialog", true);
        intent.putExtras(mBundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
    }


    /**
     * No extras; it opens the recommended photos screen with the right-in animation.
     */
    public static void toNewRecommendPhotosActivity(Activity activity) {
        if (activity == null) return;

        Intent intent = new Intent(activity, NewRecommendPhotosActivity.class);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * setExtrasClassLoader gives the intent LongVideosModel's class loader, so its extras can be
     * unparcelled with that class available. fromCurrentTimeStamp is stored under
     * "longvideofilter", the same key toVideo2FromFilter uses.
     */
    public static void toLongVideoSelectActivity(Activity activity, LongVideosModel data, int from, String fromCurrentTimeStamp, boolean isfromfilter) {
        if (activity == null) return;
        Intent it = new Intent(activity, LongVideoSelectActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("key", "value");
        it.setExtrasClassLoader(LongVideosModel.class.getClassLoader());
        it.putExtra("BundleIntent", mBundle);
        it.putExtra("longvideomodel", data);
        it.putExtra("longvideofrom", from);
        it.putExtra("longvideofilter", fromCurrentTimeStamp);
        it.putExtra("activityfromfilter", isfromfilter);
        activity.startActivity(it);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * The collection bean goes as one extra under "intent_key_collectionbean".
     */
    public static void toCollectionDetailActivity(Activity activity, CollectionBean collectionBean) {
        if (activity == null) return;
        Intent intent = new Intent(activity, CollectionDetailActivity.class);
        intent.putExtra("intent_key_collectionbean", collectionBean);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * Sends a file Uri for the image, restricts the intent to the Instagram package and wraps it
     * in a chooser titled "Share to".
     */
    public static void shareImageToInstagram(Context activity, String albumpath) {
        if (activity == null) return;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(albumpath)));
        share.setPackage("com.instagram.android");
        activity.startActivity(Intent.createChooser(share, "Share to"));
    }

    /**
     * Returns early when TextUtil.isNull reports the name. The profile Uri is built from the
     * pattern and then limited to the Instagram package.
     */
    public static void toInstagramUserPage(Context activity, String user_name) {
        if (activity == null) return;
        if (TextUtil.isNull(user_name)) return;
        Uri uri = Uri.parse(String.format(INSTAGRAM_USER_URI, user_name));
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");
        activity.startActivity(likeIng);
    }

    /**
     * Same package restriction as the profile link, but the caller supplies the full URL, which is
     * checked with TextUtil.isNull first.
     */
    public static void toInstagramPhotoPage(Context activity, String url) {
        if (activity == null) return;
        if (TextUtil.isNull(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.instagram.android");
        activity.startActivity(intent);
    }

    /**
     * The clip models go in as a Parcelable ArrayList, next to the cover info and the text model.
     */
    public static void toCoverActivity(Activity activity, VideoCoverInfo coverInfo, ArrayList<LongVideosModel> model, LongVideosModel text_model) {
        if (activity == null) return;

        Intent intent = new Intent(activity, VideoCoverActivity.class);
        intent.putExtra("video_cover_info", coverInfo);
        intent.putParcelableArrayListExtra("video_model", model);
        intent.putExtra("video_text_model", text_model);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Returns early when activity is null or TextUtil.isValidate rejects the URL.
     */
    public static void toYoutubeWebViewActivity(Activity activity, String url) {
        if (activity == null || !TextUtil.isValidate(url)) return;
        Intent intent = new Intent(activity, YoutubeWebViewActivity.class);
        intent.putExtra("intent_url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * The key is PictureSynthesisActivity.INTENT_FROM, with the timestamp as a flat extra.
     */
    public static void toPictureSynthesisActivity(Activity activity, int intentFrom, String fromCurrentTimeStamp) {
        if (activity == null) return;
        Intent intent = new Intent(activity, PictureSynthesisActivity.class);
        intent.putExtra(PictureSynthesisActivity.INTENT_FROM, intentFrom);
        intent.putExtra("FromCurrentTimeStampBundle", fromCurrentTimeStamp);
        activity.startActivity(intent);
        RightInPushAwayFromLeftOutBack(activity);
    }

    /**
     * The user id is sent as a long, and the map opens with the scale-in animation from
     * ScaleInOrOut.
     */
    public static void toPhotoCollectionMapViewActivity(Activity activity, long user_id, String screen_name) {
        if (activity == null) return;
        Intent intent = new Intent(activity, PhotoCollectionMapViewActivity.class);
        intent.putExtra("screen_name", screen_name);
        intent.putExtra("user_id", user_id);
        activity.startActivity(intent);
        ScaleInOrOut(activity, true);
    }

    /**
     * With in true, the new screen scales in and the old one has no exit animation. With in false,
     * the current screen finishes first and then scales out.
     */
    public static void ScaleInOrOut(Activity activity, boolean in) {
        if (activity == null) return;
        if (in) {
            activity.overridePendingTransition(R.anim.scale_in, 0);
        } else {
            activity.finish();
            activity.overridePendingTransition(0, R.anim.scale_out);
        }
    }

}
