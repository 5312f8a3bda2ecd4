/*
 * Plain holder of public fields with no logic, so values are written and read directly; any
 * name-based mapping depends on the snake_case field names exactly as spelled.
 */
package com.lanredor.academy.onetake.bean.sinaweibo;

public class SinaWeiboSuccessBean {

    public String created_at;
    public long id;
    public String mid;
    public String idstr;
    public String text;
    public String source;
    public boolean favorited;
    public boolean truncated;
    public String in_reply_to_status_id;
    public String in_reply_to_user_id;
    public String in_reply_to_screen_name;
    public String thumbnail_pic;
    public String bmiddle_pic;
    public String original_pic;

    public WeiboGeo geo;

    /**
     * Non-static inner class, so creating one outside SinaWeiboSuccessBean needs an enclosing
     * instance; no field of the outer class holds one.
     */
    public class WeiboUser {
        public long id;
        public boolean allow_all_act_msg;
        public String city;
        public String created_at;
        public String description;
        public String domain;
        public long favourites_count;
        public long followers_count;
        public boolean following;
        public long friends_count;
        public boolean geo_enabled;
        public String gender;
        public String idstr;
        public String location;
        public String name;
        public String province;
        public String profile_image_url;
        public String profile_url;
        public String screen_name;
        public long statuses_count;
        public String url;
        public boolean verified;
        public String weihao;
    }

    /**
     * Declares no members, so geo carries no data of its own.
     */
    public class WeiboGeo {

    }


}
