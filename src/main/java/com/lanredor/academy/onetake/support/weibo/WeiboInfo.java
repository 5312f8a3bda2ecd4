/*
 * Plain data holder for account credentials and a user profile that carries its latest status. The
 * objects nest: WeiboInfo holds CredentialRawData and UserRawData, UserRawData holds a Status, and
 * Status holds lists of tag and picture objects plus a Visible. Only credential_raw_data is
 * created up front; every other object reference stays null until something assigns it.
 */
package com.lanredor.academy.onetake.support.weibo;

import java.util.ArrayList;

public class WeiboInfo {

    /**
     * Initialised eagerly, so callers can write credential fields without a null check, unlike
     * user_raw_data.
     */
    public CredentialRawData credential_raw_data = new CredentialRawData();
    public UserRawData user_raw_data;

    /**
     * Static, so it can be created without an enclosing WeiboInfo; the other nested classes are
     * inner classes and need one.
     */
    public static class CredentialRawData{
        /**
         * A long, unlike the int counters below.
         */
        public long expires_in;
        public String refresh_token;
        public String uid;
        public String access_token;
    }

    /**
     * Counts are typed unevenly: favourites_count and friends_count are strings while
     * followers_count and statuses_count are ints, so each must be read as declared.
     */
    public class UserRawData{
        public String name;
        public String screen_name;
        public String province;
        /**
         * An int here, while province beside it is a string.
         */
        public int city;
        public String location;
        public String description;
        public String url;
        public String profile_image_url;
        public String cover_image_phone;
        public String profile_url;
        public String domain;
        public String weihao;
        public String gender;
        public String favourites_count;
        public String friends_count;
        public String ptype;
        public String verified_reason_url;
        public String verified_reason;
        public String verified_source_url;
        public String verified_source;
        public String id;
        public String idstr;
        public String mbtype;
        public String avatar_large;
        public String verified;
        public int followers_count;
        public boolean geo_enabled;
        public String lang;
        public String created_at;
        public boolean allow_all_act_msg;
        public boolean allow_all_comment;
        public String avatar_hd;
        public int star;
        public String mbrank;
        public boolean follow_me;
        public int online_status;
        public boolean following;
        public int credit_score;
        public int statuses_count;
        public String user_ability;
        public int urank;
        public String remark;
        public String verified_trade;
        public int bi_followers_count;
        public int block_word;
        public int block_app;
        public int pagefriends_count;
        public int verified_type;
        public Status status;
    }

    public class Status{
        public String source;
        public String text;
        public boolean truncated;
        public boolean favorited;
        public String thumbnail_pic;
        public String bmiddle_pic;
        public String original_pic;
        public String mid;
        public String idstr;
        public String id;
        public String in_reply_to_status_id;
        public String in_reply_to_user_id;
        public String in_reply_to_screen_name;
        public int source_type;
        public int source_allowclick;
        public int reposts_count;
        public int comments_count;
        public int attitudes_count;
        public long biz_feature;
        public String geo;
        public boolean isLongText;
        public int mlevel;
        public String created_at;
        public String gif_ids;
        public int textLength;
        public int positive_recom_flag;
        public int userType;
        public int is_show_bulletin;
        public int hasActionTypeCard;
        /**
         * These lists stay null unless assigned; an empty list and an absent list are different
         * states.
         */
        public ArrayList<HotWeiboTags> hot_weibo_tags;
        public ArrayList<TextTagTips> text_tag_tips;
        public ArrayList<PicURL> pic_urls;
        public ArrayList<DarwinTags> darwin_tags;
        public Visible visible;
    }

    /**
     * Declares no fields, so an instance carries no data from its element; the same holds for
     * TextTagTips and DarwinTags.
     */
    public class HotWeiboTags{
    }

    public class TextTagTips{
    }

    public class PicURL{
        public String thumbnail_pic;
    }

    public class DarwinTags{
    }

    public class Visible{
        public int type;
        public int list_id;
    }
}
