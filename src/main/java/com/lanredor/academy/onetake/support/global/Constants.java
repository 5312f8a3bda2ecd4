/*
 * Gathers the app's shared fixed values as static fields of a class with no methods: numeric
 * server error codes with English messages, size and length limits, small integer codes for modes
 * and types, request ids, and string keys. No code here reads or changes them; other classes refer
 * to them by name. Nearly all are static final primitives or Strings set by constant expressions,
 * which the Java compiler copies into each class that uses them, so a changed value only takes
 * effect once those classes are recompiled. Tag, FilterEffects and OPEN_ACTIVE_ONE_MINUTE are the
 * exceptions and are read at run time. Several numbers repeat across groups, so a value alone does
 * not always tell which constant was meant.
 */
package com.lanredor.academy.onetake.support.global;

public class Constants {
    /**
     * Evaluated during class initialization from the class object, giving "Constants". It is not a
     * compile-time constant, so it cannot serve as a switch case label or an annotation value.
     */
    public static final String Tag = Constants.class.getSimpleName();

    /**
     * Codes are listed out of numeric order and split over several declarations. 307 and 308 each
     * appear here and again under other names further down. A switch over a response code can
     * therefore list each number only once, because Java rejects duplicate case labels.
     */
    public final static int email_exist_code_51 = 51,//email已经存在
            weixin_not_register_code_54 = 54, //微信号未注册
            phone_verify_failed_code_55 = 55,
            weixin_verify_failed_code_56 = 56, //微信登录认证失败
            weibo_not_register_code_59 = 59,//微博号未注册
            qq_not_register_code_61 = 61,//qq号未注册
            twitter_not_register_code_307 = 307,
            invite_code_invalid_code_309 = 309,//无效的邀请码
            tumblr_verify_failed_code_308 = 308,//tumblr验证失败
            follow_fail_code_1004 = 1004,
            name_change_too_offen = 1008;
    /**
     * English texts named by a numeric suffix; nothing in this file maps a code to its text.
     * error_msg_51 and error_msg_101 hold identical text, so comparing message strings cannot tell
     * them apart.
     */
    public final static String error_msg_10 = "App version too low",
            error_msg_50 = "User name has taken",
            error_msg_51 = "You have no permission to do this",
            error_msg_52 = "Phone has taken",
            error_msg_53 = "Phone has invalid format",
            error_msg_54 = "Weixin not register",
            error_msg_55 = "Phone Verify Failed",
            error_msg_56 = "Weixin Verify Failed",
            error_msg_57 = "Password reset expired",
            error_msg_101 = "You have no permission to do this",
            error_msg_102 = "This user is not exist",
            error_msg_103 = "You are blocked",
            error_msg_104 = "Authenticate failed",
            error_msg_201 = "You already liked",
            error_msg_202 = "You do not like this before",
            error_msg_203 = "You already followed",
            error_msg_204 = "You do not not followed this before",
            error_msg_205 = "You already disliked this user",
            error_msg_301 = "Item created failed",
            error_msg_302 = "Item updated failed",
            error_msg_303 = "Item delete failed",
            error_msg_304 = "Item is not exist";
    /**
     * Declared apart from the group below but in the same numeric space of server codes; 10 is the
     * lowest of them.
     */
    public static final int version_too_low_code_10 = 10,
            user_name_exist_code_50 = 50,//用户名已经存在
            authenticate_failed_code_104 = 104;//认证失败
    /**
     * Several names here alias values defined elsewhere. third_party_user_not_exist_307 and
     * tumblr_not_register_code_307 equal twitter_not_register_code_307.
     * third_party_verify_failed_308 equals tumblr_verify_failed_code_308 and
     * third_party_verify_failed. The values 101 and 201 are reused further down as permission
     * request codes, which are a separate set of ids.
     */
    public static final int no_permission_code_101 = 101,//没有权限
            user_not_exist_code_102 = 102,//用户不存在
            user_get_blocked_code_103 = 103,//用户被block
            already_liked_code_201 = 201,//已经喜欢
            not_liked_at_all_code_202 = 202,//没有喜欢过
            already_followed_code_203 = 203,//已经followed
            not_followed_before_code_204 = 204,//没有follow
            already_dislike_code_205 = 205,//已经不喜欢
            created_fail_code_301 = 301,//创建失败
            update_fail_code_302 = 302,//更新失败
            delete_fail_code_303 = 303,//删除失败
            item_not_exist_code_304 = 304,//不存在
            password_reset_expired_code_57 = 57,//密码更改超时
            phone_exist_code_52 = 52,//手机已经存在
            phone_invalid_format_code_53 = 53,//手机号格式非法
            third_party_user_not_exist_307 = 307,//第三方用户不存在
            third_party_verify_failed_308 = 308,//第三方用户验证失败
            invite_code_used_code_310 = 310,//邀请码已经被使用
            tumblr_not_register_code_307 = 307,
            tumblr_had_registed_code_306 = 306;//tumblr已经注册
    //user name
    public static final int USERNAME_MIN_NUM = 2;
    /**
     * The upper bound holds the same value as ScreenNameMaxLength, 14, but the two are separate
     * constants, so changing one leaves the other as it is.
     */
    public static final int USERNAME_MAX_NUM = 14;
    /**
     * Gender codes 0, 1 and 2, all plain ints. They overlap with many other small int codes in
     * this class, so the type alone will not catch a value taken from the wrong group.
     */
    public static final int female = 0;
    public static final int male = 1;
    public static final int noneGender = 2;
    /**
     * Size values with no unit given here. ImageTypeSize's 1200 also appears as the string
     * FilterImageSize2, and FilterImageSize and DefaultImageSize both hold 1500, so each must be
     * edited on its own.
     */
    public static final int PhotoSize = 1000;
    public static final int ScreenNameMaxLength = 14;
    public static final int UserThumbnailsSize = 300;
    public static final int ForkListForkThumbnailSize = 400;
    public static final int AvatarThumbnailsSize = 100;
    public static final int StickersThumbnailsSize = 200;
    public static final int TableViewCellThumbNailsSize = 150;
    public static final int ImageTypeSize = 1200;
    public static final int FilterImageSize = 1500;
    public static final int PreviewImageSize = 600;
    public static final int DefaultImageSize = 1500;
    public static final int CaptureAvatar = 50;
    /**
     * Upper limits for batches and text lengths. TitleTextMaxNum and SignatureMaxNum both hold 40
     * as separate constants.
     */
    public static final int BatchUserFollowingLimitNum = 200;
    public static final int TitleTextMaxNum = 40;
    public static final int CommentTextMaxNum = 140;
    public static final int OfficialTagMaxNum = 10;
    public static final int SignatureMaxNum = 40;
    public static final int EverydayMaxSMSNumber = 10;
    public static final int LikeMaxNum = 4;
    /**
     * Flag keys whose values are lower-cased, run-together forms of their names. Key strings are
     * matched exactly, so editing a value loses access to anything kept under the old text.
     */
    public static final String PHONE_FIRST_OPEN_CAMERA = "phonefirstopencamera";
    public static final String SHOW_DRAFTS_POP = "showdraftspop";
    public static final String IS_HAS_SHOW_DRAFTS_POP = "ishasshowdraftspop";
    public static final String SHOW_SHARE_POP = "showsharepop";
    public static final String SHOW_SHARE_POP_PHOTOID = "showsharepopphotoid";
    /**
     * Same value, 308, as third_party_verify_failed_308 and tumblr_verify_failed_code_308.
     */
    public static final int third_party_verify_failed = 308;
    public static final String CAMERA_TAG = "ella_camera";
    public static final String File_TAG = "ella_file";
    public static final String FIRST_JOIN_APP = "firstjoinapp";
    public static final int NomalCamera = 0;
    public static final int SmallCamera = 1;
    /**
     * Declared long, so it can be passed where a long is needed without a cast; the int literal
     * 200 widens on assignment.
     */
    public final static long ANIMATION_DURATION = 200;
    /**
     * These two keys have values that differ from their names, "CaptureDataStateGai" and
     * "CaptureDataTypeGai", so search stored data by value, not by constant name.
     */
    public static final String CaptureModelState = "CaptureDataStateGai";
    public static final String TakePictureOrOther = "CaptureDataTypeGai";
    /**
     * Each capture model constant holds its own suffix, 0 through 6.
     */
    public static final int Capture_Model0 = 0;
    public static final int Capture_Model1 = 1;
    public static final int Capture_Model2 = 2;
    public static final int Capture_Model3 = 3;
    public static final int Capture_Model4 = 4;
    public static final int Capture_Model5 = 5;
    public static final int Capture_Model6 = 6;
    public static final int PAUSE_EVENT = 0;
    public static final int RESUME_EVENT = 1;
    /**
     * Holds "1200" as text, the same digits as ImageTypeSize. Because it is a String, arithmetic
     * on it needs parsing first, and updating one size does not update the other.
     */
    public static final String FilterImageSize2 = "1200";
    public static final String Serializable = "serializable";
    public static final String Bundle = "bundle";
    //Account Key
    public static final String PhoneNum = "phone_num";
    public static final String AreaCode = "area_code";
    public static final String CountryCode = "country_code";
    public static final String CountryName = "country_name";
    public static final String PhoneToken = "phone_token";
    //----------------key----------------
    public static final String UploadFriends = "UploadFriends";
    public static final String UseExternalSmsService = "use_external_sms_service";
    public static final String UserName = "user_name";
    public static final String UserScreenName = "user_screen_name";
    public static final String UserGender = "user_gender";
    public static final String UserBirthDay = "user_bitrh";
    public static final String UserAvatar = "user_avatar";
    public static final String UserPhoneNumber = "user_phone_number";
    public static final String UserEmail = "user_email";
    public static final String DistanceText = "distance";
    //用户手机是否支持获取设备的一些信息，比如设备的Name
    public static final String PHONE_NAME_STR = "phone_name_str";
    /**
     * Notification type codes are declared out of order (6 comes before 4 and 5) and skip 2, 7, 8
     * and 9. A new type needs a number not already listed, not simply the next one in the block.
     */
    public final static int
            NotificationFollow = 0,
            NotificationComment = 1,
            NotificationLike = 3,
            NotificationCommentMention = 6,
            NotificationJoin = 4,
            NotificationPhotoMention = 5,
            NotificationInvited = 10,
            NotificationAcceptInvited = 11,
            NotificationNewPhoto = 12;
    /**
     * Media type codes 0 to 3. DATA_TYPE_MERGE_GIF is a distinct value of its own, not a
     * combination of DATA_TYPE_GIF with another code.
     */
    public final static int
            DATA_TYPE_GIF = 0,
            DATA_TYPE_PICTURE = 1,
            DATA_TYPE_VIDEO = 2,
            DATA_TYPE_MERGE_GIF = 3;
    public static final String ForkInstalled = "fork_installed";
    /**
     * Entry type codes 0 to 2. They use the same numbers as the first three DATA_TYPE values but
     * form a separate set: 0 means GIF there and video here.
     */
    public final static int
            ENTRY_TYPE_VIDEO = 0,
            ENTRY_TYPE_AUDIO = 1,
            ENTRY_TYPE_BITMAP = 2;
    //----------------public Constant----------------
    public static final String UserId = "user_id",
            UserSaveOriginPhoto = "user_save_origin_photo",
            UserSaveTemplates = "user_save_templates",
            UserAccessToken = "user_access_token",//授权用户唯一标识AccessToken值
            UserSignature = "user_signature",
            UserIsHieddeSearchPersonAddressBookAccessView = "user_is_hiedde_search_person_address_book_access_view",//判断个人，是否要隐藏搜索朋友页面的访问手机通讯录的那个取消选项
            ActivityFrom = "activity_from",
            FacebookInstall = "facebook_install",
            QQInstall = "qq_install",
            WeChatInstall = "wechat_install",
            TwitterInstall = "twitter_install",
            InstagramInstall = "instagram_install",
            FromAvatar = "from_avatar",
            FromHome = "from_home",
            FromHomeFork = "from_home_fork",
            FromHomeRepost = "from_home_repost",
            FromRecover = "from_recover",

    NewWeiboNameWhenShare = "NewWeiboNameWhenShare",
    NewTwitterNameWhenShare = "NewTwitterNameWhenShare",
    UserWeiboNameWhenShare = "UserWeiboNameWhenShare",
    UserTwitterNameWhenShare = "UserTwitterNameWhenShare",
    CaptureModel = "CaptureModel",

    ChangeEffect = "changeEffect",
    TWITTER_ACCESS_TOKEN = "accesstoken",
    TWITTER_SECRET_TOKEN = "secrettoken",
    FromPhoneSignUp = "from_phone_sign_up",
    FromPhoneForgetPassword = "from_phone_forget_password",
    FromWeixin = "from_weixin",
    FromWeibo = "from_weibo",
    FromQQ = "from_qq",
    FromFacebook = "from_facebook",
    FromTumblr = "from_tumblr",
    FromTwitter = "from_twitter",
    FromText = "from_text",
    FromSuggestUser = "FromSuggestUser",

    IsAbroad = "isAbroad",
    PhotoIdList = "photo_id_list",
    FromUser = "FromUser",
    FromUserUser = "FromUserUser",
    FromUserRank = "FromUserRank",
    FromUserAlbum = "FromUserAlbum",
    FromNearBy = "FromNearBy",
    FromNearByHot = "FromNearByHot",
    FromNearByNewer = "FromNearByNewer",
    FromTag = "FromTag",
    FromTagHot = "FromTagHot",
    FromTagNewer = "FromTagNewer",
    FromNewTag = "FromNewTag",
    FromNewTagHot = "FromNewTagHot",
    FromNewTagNewer = "FromNewTagNewer",
    FromCityChoose = "FromCityChoose",
    FromSearchFindFriend = "from_search_find_friend",
    FromAlbum = "FromAlbum",
    FromLikes = "Fromlikes",
    FromMapView = "FromMapView",
    FromMapPhotos = "FromMapPhotos",
    FromAlbumWithFour = "FromAlbumWithFour",
    FromDiscoverTag = "FromDiscoverTag",
    FromPictureEdit = "from_picture_edit",
    FromSelectColor = "from_select_color",
    AlbumId = "AlbumId",
    IsNeedFullScreen = "is_need_fullscreen",
    Code = "code",

    TagImageSize = "small",
    Title = "title",
    PageText = "page",
    LngText = "lng",
    LatText = "lan",
    TagName = "TagName",
    TagType = "TagType",
    PlaceName = "place_name",
    VersionCode = "version_code",

    LoginState = "login_state",
    LocalUrlKey = "localurlkey";

    // ---------------data from--------------------
    public static final int DATA_FROM_CAMERA = 0,
            DATA_FROM_LOCAL = 1,
            DATA_FROM_HEAD = 2,
            DATA_FROM_DRAFT = 3,
            DATA_FROM_COVER = 4;
    /**
     * The two LONG_VIDEO_FROM_* codes and the two durations share one declaration. Following the
     * trailing note, maximum segments = 280 / 1 = 280. Under int division, raising
     * LONG_VIDEO_SINGLE_DURATION to 3 would give 93 and drop the remainder of 1.
     */
    public static final int LONG_VIDEO_FROM_CAMERA = 0,
            LONG_VIDEO_FROM_FILTER = 1,
            LONG_VIDEO_MAX_DURATION = 280, //LONG_VIDEO_MAX_DURATION/LONG_VIDEO_SINGLE_DURATION = 最大段数
            LONG_VIDEO_SINGLE_DURATION = 1;

    public static final int RECORD_PLAYBACK_FRAMERATE = 30;
    /**
     * Keys in this run mix camelCase, snake_case and values such as "mIsSqaure" and
     * "isBackCapture" that differ in case from their names. They must be copied exactly wherever
     * they are matched.
     */
    public static final String IsTraditionalFont = "traditional";
    public static final String ISBACKCAPTURE = "isBackCapture";
    public static final String MISSQAURE = "mIsSqaure";
    public static final String MCAMERAID = "mCameraId";
    public static final String ISGIF = "isGif";
    public static final String IS_NEED_READ_FILTER = "is_need_read_filter";
    public static final String THE_USER_FIRST_INTO_ONETAKE = "the_user_first_into_onetake";

    public static final String TimelineAdsKey = "timeline_ads_key";
    public static final String TimelineBean = "timeline_bean";
    public static final String PublishedAt = "published_at";

    public static final String TIMELINE_HEADER_VIEW_TYPE_UPLOAD = "timeline_header_view_type_upload";
    public static final String TIMELINE_HEADER_VIEW_TYPE_SHARE = "timeline_header_view_type_share";

    public static final String PictureIsScrollBottom = "picture_is_scroll_bottom";
    public static final String IsScrollLastRight = "is_scroll_last_right";

    public static final String TimeLineIsChain = "timeline_is_chain";
    public static final String TimeLinePhotoID = "timeline_photo_id";

    /**
     * The higher of the two JPEG quality values in this class; the other, 75, is
     * COMPRESS_JPG_FROM_PICTURE.
     */
    public static final int JPGCompressQuality = 92;

    public static final int FORK_MEDIUM_SIZE = 500;

    public static final String SelfPhotoID = "self_photo_id";

    public static final String ActivityUserScreenName = "activity_user_screen_name";

    public static final String LBS_PROVINCE_ID = "lbs_province_id";
    public static final String LBS_CITY_ID = "lbs_city_id";
    public static final String SinaFirstAuto = "sina_first_auto";

    public static final String FEEDBACK_KEY = "feedback";

    public static final String SuggestTime = "suggest_time";

    public static final String NotificationUnreadStatus = "notification_unread_status";
    public static final String USETELESIGN = "use_telesign";
    public static final String IsWeixinLogin = "is_weixin_login";
    public static final String IsWeiboLogin = "is_weibo_login";
    public static final String IsFacebookLogin = "is_facebook_login";
    public static final String IsQQLogin = "is_qq_login";
    public static final String IsTwitterLogin = "is_twitter_login";
    public static final String IsTumblrLogin = "is_tumblr_login";

    /**
     * A true compile-time boolean. An if on it is always taken, and Java lets the compiler drop
     * the untaken branch, so flipping it requires rebuilding every class that tests it.
     */
    public static final boolean HideRightTopImageLogo = true;

    //余额不足
    public static final int INSUFFICIENT_BALANCE = 1006;
    /**
     * 1006 and 1007 sit in the same thousand-range as follow_fail_code_1004 and
     * name_change_too_offen (1008) near the top; 1005 is not defined here.
     */
    public static final int FILTER_DOES_NOT_EXIST = 1007;

    //长视频可传递最短的长度
    public static final float SHORT_LENGTH = 200f;

    /**
     * Twenty-four filter positions numbered 0 to 23, with no gaps or repeats. A new one needs 24,
     * or the rest must be renumbered.
     */
    public static final int FILTER_LOCATION_BEAUTY = 0;
    public static final int FILTER_LOCATION_CROP = 1;
    public static final int FILTER_LOCATION_ROTATE = 2;
    public static final int FILTER_LOCATION_HORIZONTAL = 3;
    public static final int FILTER_LOCATION_VERTICAL = 4;
    public static final int FILTER_LOCATION_MIRROR = 5;
    public static final int FILTER_LOCATION_SKY = 6;
    public static final int FILTER_LOCATION_TILT = 7;
    public static final int FILTER_LOCATION_PRISM = 8;
    public static final int FILTER_LOCATION_VIGNETTE = 9;
    public static final int FILTER_LOCATION_LEAK = 10;
    public static final int FILTER_LOCATION_GRAIN = 11;
    public static final int FILTER_LOCATION_DATE = 12;
    public static final int FILTER_LOCATION_DUST = 13;
    public static final int FILTER_LOCATION_SHARPEN = 14;
    public static final int FILTER_LOCATION_CONTRAST = 15;
    public static final int FILTER_LOCATION_EXPOSURE = 16;
    public static final int FILTER_LOCATION_TEMPERATURE = 17;
    public static final int FILTER_LOCATION_SATURATION = 18;
    public static final int FILTER_LOCATION_SHADOW = 19;
    public static final int FILTER_LOCATION_HIGHLIGHT = 20;
    public static final int FILTER_LOCATION_FADED = 21;
    public static final int FILTER_LOCATION_TINGE = 22;
    public static final int FILTER_LOCATION_STRENGTH = 23;

    public static final String CAMERA_IS_16_9 = "CAMERA_IS_16_9";

    public static final int COMPRESS_JPG_FROM_PICTURE = 75;//图片未经编辑直接上传

    public static final String ACTIVE_LIST = "active_list";
    /**
     * Two hide times, 200 and 800. The first equals ANIMATION_DURATION but is declared int rather
     * than long.
     */
    public static final int PHOTO_TYPE_RIGHT_TOP_HIDE_TIME = 200;
    public static final int PHOTO_TYPE_RIGHT_TOP_HIDE_TIME2 = 800;
    /**
     * Activity request codes 22, 110 and 120. None of them equals a permission request code below
     * (101 to 106, 201, 500).
     */
    public static final int PickRequestCode = 22;
    public static final int SignUpRequestCode = 110;
    public static final int SignInRequestCode = 120;

    public static final String BOT_SRC_INSTAGRAM = "instagram";

    public static final String PushOldToken = "xg_old_token";

    public static final String IF_SAVE_WATER_MARK = "if_save_water_mark";
    public static final String IF_SAVE_CONTROL = "if_save_control";

    public static final int PHONE_MEMORY_CRITICAL_VALUE = 2000;

    public static final String INTENT_PARAMES_KEY_FROM = "intent_parames_key_from";
    public static final String INTENT_FROM_NOTIFICATION = "INTENT_FROM_NOTIFICATION";
    /**
     * An action string that is matched exactly. Its package-like prefix differs from this class's
     * package, so renaming packages does not change it.
     */
    public static final String DownloadServiceAction = "com.lanredor.academy.fork.http.download.permission.XIAOLUO_ACTION";
    /**
     * PEM-format text: a BEGIN CERTIFICATE header, base64 lines each ending in \n, and an END
     * footer with no trailing newline. The + chain is a constant expression, so it compiles to one
     * string. The line breaks are part of the value, so reformatting the literal changes what a
     * parser receives.
     */
    public static final String CER_12306 = "-----BEGIN CERTIFICATE-----\n" +
            "MIICmjCCAgOgAwIBAgIIbyZr5/jKH6QwDQYJKoZIhvcNAQEFBQAwRzELMAkGA1UEBhMCQ04xKTAn\n" +
            "BgNVBAoTIFNpbm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQ0wCwYDVQQDEwRTUkNBMB4X\n" +
            "DTA5MDUyNTA2NTYwMFoXDTI5MDUyMDA2NTYwMFowRzELMAkGA1UEBhMCQ04xKTAnBgNVBAoTIFNp\n" +
            "bm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQ0wCwYDVQQDEwRTUkNBMIGfMA0GCSqGSIb3\n" +
            "DQEBAQUAA4GNADCBiQKBgQDMpbNeb34p0GvLkZ6t72/OOba4mX2K/eZRWFfnuk8e5jKDH+9BgCb2\n" +
            "9bSotqPqTbxXWPxIOz8EjyUO3bfR5pQ8ovNTOlks2rS5BdMhoi4sUjCKi5ELiqtyww/XgY5iFqv6\n" +
            "D4Pw9QvOUcdRVSbPWo1DwMmH75It6pk/rARIFHEjWwIDAQABo4GOMIGLMB8GA1UdIwQYMBaAFHle\n" +
            "tne34lKDQ+3HUYhMY4UsAENYMAwGA1UdEwQFMAMBAf8wLgYDVR0fBCcwJTAjoCGgH4YdaHR0cDov\n" +
            "LzE5Mi4xNjguOS4xNDkvY3JsMS5jcmwwCwYDVR0PBAQDAgH+MB0GA1UdDgQWBBR5XrZ3t+JSg0Pt\n" +
            "x1GITGOFLABDWDANBgkqhkiG9w0BAQUFAAOBgQDGrAm2U/of1LbOnG2bnnQtgcVaBXiVJF8LKPaV\n" +
            "23XQ96HU8xfgSZMJS6U00WHAI7zp0q208RSUft9wDq9ee///VOhzR6Tebg9QfyPSohkBrhXQenvQ\n" +
            "og555S+C3eJAAVeNCTeMS3N/M5hzBRJAoffn3qoYdAO1Q8bTguOi+2849A==\n" +
            "-----END CERTIFICATE-----";

    /**
     * λ设置引导页状态已读
     */
    public static final String APP_HAD_SPLASH = "app_had_splash";
    /**
     * λ判断用户是否是第一次进入，然后显示首次进入界面
     */
    public static final String FIRST_INTO_APP_NO_LOGIN_OR_DISCOVER = "first_into_app_no_login_or_discover";
    public static final String FIRST_SAVE_VIDEO_DRAFT = "first_save_video_draft";

    /**
     * A ratio rather than a size; for example, 0.9 applied to 200 gives 180.
     */
    public static final float CAPTURE_BUTTON_SIZE_RATIO = 0.9f;

    /**
     * Stored as the fraction 0.2, not as 20, despite the name.
     */
    public static final float COLLECTION_BACKGROUND_BLACK_PERCENT = 0.2f;
    /**
     * Size tags kept as strings, "100square" here and "400s" at MusicStoreSize, next to
     * TagImageSize's "small". They are not numbers and cannot be compared as such.
     */
    public static final String CollectionCoverSize = "100square";

    public static final int DISCOVER_IMAGE_CHANGE_FREQ = 500;


    //视频框选内外变量
    public static final float VIDEO_AUDIO_AREA_RATIO = 0.7f;

    /**
     * Names of preference groups. Each value ends in _pref except SHAREDPREFERENCES_DEFAULT_EMPTY.
     */
    public static final String SHAREDPREFERENCES_DEFAULT_EMPTY = "";
    public static final String SHAREDPREFERENCES_SMS = "sms_pref";
    public static final String SHAREDPREFERENCES_USER = "user_pref";
    public static final String SHAREDPREFERENCES_Login_State = "login_state_pref";
    public static final String SHAREDPREFERENCES_SETTINGS_TYPE = "settings_type_pref";
    public static final String SHAREDPREFERENCES_APPINFO = "appinfo_pref";

    /**
     * Another true compile-time boolean; like HideRightTopImageLogo, its users must be rebuilt if
     * it changes.
     */
    public static final boolean needCheckBitmapCreate = true;

    public static final String VIDEO_SELECTED_FILTER = "videoselectedfilter";

    /**
     * Computed as 4.0 / 3.0, about 1.3333, in double arithmetic. Written as 4 / 3 it would be
     * integer division and give 1.
     */
    public static final double TIMELINE_VIDEO_NEED_PROPORTION = 4.0 / 3.0;

    /**
     * Height 4.2 over width 3 gives 1.4, a taller ratio than TIMELINE_VIDEO_NEED_PROPORTION's
     * 1.3333.
     */
    public static final double TIMELINE_VIDEO_HEIGHT_PROPORTION = 4.2d;
    public static final double TIMELINE_VIDEO_WIDTH_PROPORTION = 3d;

    //推送sever-appid,key
    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    public static final String MapBoxAccessToken = "YOUR_MAPBOX_ACCESS_TOKEN";
    public static final int MapBoxLevel = 10;

    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * In Weibo OAuth the redirect URL sent with WEIBO_APP_KEY has to match the one registered for
     * that key, or authorization fails.
     */
    public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * A single string of scope names separated by commas with no spaces; a new scope is appended
     * after a comma.
     */
    public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    public static final long VIBRATOR_TIME = 100;

    /**
     * 3 * 1000 and 2 * 1000 are int products widened to long, giving 3000 and 2000. Larger factors
     * would overflow as int before widening unless one operand is a long literal, as in 3000L *
     * 1000000.
     */
    public static final long LONG_VIDEO_CELL_DURATION = 3 * 1000;
    public static final long VIDEO_BLACK_DURATION = 2 * 1000;
    public static final String MusicStoreSize = "400s";
    public static final String VIDEO_SELECT_DEFAULT_MODE = "video_select_default_mode";
    public static final String VIDEO_EDIT_DEFAULT_VIDEO_VOLUME = "video_edit_default_video_volume";
    public static final String VIDEO_EDIT_DEFAULT_AUDIO_VOLUME = "video_edit_default_audio_volume";

    /**
     * Permission request codes 101 to 106, plus 201 and 500. 106 is listed before 102, but every
     * value in the set is distinct.
     */
    public static final int REQUEST_PERMISSION_CAMERA_CODE = 101;
    public static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_CODE_VIDEO_MUSIC = 106;

    public static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_CODE = 102;
    public static final int REQUEST_PERMISSION_AUDIO_CODE = 103;
    public static final int REQUEST_PERMISSION_AUDIOCAMERA_CODE = 104;
    public static final int REQUEST_PERMISSION_READLOCAL_CODE = 105;
    public static final int REQUEST_PERMISSION_CONTACTS_CODE = 201;
    //手机状态权限
    public static final int REQUEST_PERMISSION_READ_PHONE_STATE_CODE = 500;

    public static final String USER_LONGVIDEO_DURATION = "user_longvideo_duration";
    public static final String USER_PURCHASE_FILTER = "user_purchase_filter_";
    public static final String COLLECT_FILTER = "collect_filter_";

    /**
     * Another 3 * 1000 product, equal to LONG_VIDEO_CELL_DURATION but declared on its own, so the
     * two can drift apart.
     */
    public static final long VIDEO_BITMAP_END_DURATION = 3 * 1000;

    public static final long LONG_CLICK_TIME = 300;

    public static final String SMSAPPKEY = "YOUR_SMS_APP_KEY";
    public static final String SMSAPPSECRET = "YOUR_SMS_APP_SECRET";

    public static final String MOBAPPKEY = "YOUR_MOB_APP_KEY";
    public static final String MOBAPPSECRET = "YOUR_MOB_APP_SECRET";


    /**
     * Sixteen effect names with "NONE" at index 0, so each name's position is its index. The array
     * reference is final but its slots are not, so a write to any element is seen by every reader.
     */
    public static final String[] FilterEffects = new String[]{"NONE", "BEAUTY", "BRIGHT", "DARK", "FADE", "DARK_CORNER", "CONTRAST", "MIRROR0", "MIRROR1", "MIRROR2", "MIRROR3", "CUT0", "CUT1", "CUT2", "DIM", "MOVIES"};

    /**
     * The one non-final flag. It is read at run time and any class can reassign it, unlike the
     * final booleans around it, which are fixed at compile time.
     */
    public static boolean OPEN_ACTIVE_ONE_MINUTE = true;

    public static final boolean OPEN_FILTER_STORE_BENEFIT = true;

    public static final String FILTER_SPEED_ID = "filterspeedid";

    public static final String HAS_DELETE_IM_MSG_TABLE = "has_delete_im_msg_table";
    public static final String LOCAL_VERSION_CODE = "local_version_code";
    public static final String setIsNeedToRefreshToken = "setIsNeedToRefreshToken";

    /**
     * -1 is the only negative value in this class, outside the non-negative ranges of all the
     * other int codes.
     */
    public static final int NO_SHARE = -1;

    /**
     * Plus is 0 and Subtract is 1, another 0/1 pair that shares its numbers with the gender and
     * camera codes.
     */
    public static final int Plus = 0;
    public static final int Subtract = 1;

    public static final String phone_you_know = "phone_you_know";
    public static final String phone_know_you = "phone_know_you";

}
