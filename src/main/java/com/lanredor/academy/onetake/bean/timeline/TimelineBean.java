/*
 * Holds a post's author, text, media, counters, tags, comments, likes, nested photos and location,
 * and serves as the item of timeline and discover lists. The static parse and parseList turn JSON
 * into beans; they return null for rejected input and report malformed JSON through the optional
 * callback. Derived values are computed lazily and cached in fields: the two location models from
 * geo_json and geo_new, and the age text from created_at. writeToParcel and the Parcel constructor
 * move the fields in one long fixed order, including the cached location models but not the
 * transient age text. toTimelineBean builds a minimal bean from a notification.
 */
package com.lanredor.academy.onetake.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.discover.ArticleMeta;
import com.lanredor.academy.onetake.bean.notification.NotificationBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.model.DBLBSDataModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One photo or video post as the timeline API returns it; public fields are named as the JSON keys.
 * The location models behind geo_json and geo_new are parsed on first request and kept.
 */
public class TimelineBean implements Parcelable {

    public int id;
    public int user_id;
    public int story_id;
    public String user_screen_name;
    public String user_avatar;
    public int user_gender;
    public String user_twitter_name;
    public String user_weibo_name;
    public boolean is_following;
    public String text;
    /**
     * at_users, sample_urls and roll_urls are string lists. A null list stays null through the
     * parcel, because writeStringList writes a -1 length and createStringArrayList reads that back
     * as null.
     */
    public List<String> at_users;
    public int join_count;
    public String title;
    public String created_at;
    public long published_at;
    public long like_cursor;
    public double hot_score;
    public String preview_url;
    public String long_thumbnail_url;
    public String video_url;
    public String web_url;
    public String preview_ave_info;
    public List<String> sample_urls;
    public List<String> roll_urls;
    public int width;
    public int height;
    public int width_on_discover;
    public int height_on_discover;
    public float alpha_on_discover;
    public int vtype; // 2: 视频
    public int vduration;
    public int video_source; // 4: airbnb
    public int has_audio;
    public String giphy_keyword;
    public String bot_src;
    public String instagram_url;
    public String article_id;
    public String discover_addr;
    public String discover_title;
    public int is_recommend;
    public int is_scaned;
    public int unmodified;
    public int likes_count;
    public int comments_count;
    public boolean is_liked;
    public boolean only_self_visible;
    public boolean use_invite_code;
    public int unused_invite_code_count;
    public String geo_json;
    public String geo_new;
    public ArticleMeta meta;
    public TimeLineBadgeBean timeline_badge;
    /**
     * ots is declared as ArrayList, which matches the ArrayList that createTypedArrayList returns
     * when the parcel is read.
     */
    public ArrayList<OfficialTagBean> ots;
    public List<CommentBean> timeline_comments;
    public List<LikeBean> timeline_likes;
    /**
     * photos holds nested TimelineBean objects, so parceling recurses through TimelineBean.CREATOR
     * once for each nested post.
     */
    public List<TimelineBean> photos;
    public List<UserBean> users;
    public List<AlbumInfoBean> albums;
    /**
     * Cache for getDBLBSDataModel. It stays null until the first call with a usable geo_json, and
     * it is written to the parcel so a rebuilt bean does not parse again.
     */
    public DBLBSDataModel dblbsDataModel;
    /**
     * Cache for getNewDBLBSDataModel. It is filled from geo_new on first use and carried through
     * the parcel like dblbsDataModel.
     */
    public NewDBLBSDataModel newDBLBSDataModel;
    public String name; // discover tag and album items
    public int photos_count;
    public String tag_description;
    public String tag_description_en;
    public String article_type;
    public String location_name_cn; // discover city items
    public String location_name_en;
    public double lat;
    public double lng;
    public String lbs_city_id;
    public String lbs_province_id;
    /**
     * transient keeps the age text out of Java serialization and, under Gson's default settings,
     * out of JSON. It is also not parcelled, so a rebuilt bean recomputes it on the first
     * getUser_time.
     */
    private transient String user_time;

    public TimelineBean() {
    }

    /**
     * Returns null for empty input or malformed JSON; the callback, if given, hears of the latter.
     */
    public static TimelineBean parse(String json, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass captures the target type for Gson at runtime. In
            // parseList it keeps the element type of List<TimelineBean>, which erasure would
            // otherwise drop.
            Type type = new TypeToken<TimelineBean>() {
            }.getType();
            return (TimelineBean) JsonParserUtil.deserializeByJson(json, type);
        } catch (JsonSyntaxException e) {
            if (iExceptionCallback != null) {
                iExceptionCallback.doException();
            }
            return null;
        }
    }

    /**
     * Parses a JSON array; null for empty input or malformed JSON.
     */
    public static List<TimelineBean> parseList(String json, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            Type type = new TypeToken<List<TimelineBean>>() {
            }.getType();
            // The cast is unchecked; the element type of the list comes from the TypeToken, not
            // from this cast.
            return (List<TimelineBean>) JsonParserUtil.deserializeByJson(json, type);
        } catch (JsonSyntaxException e) {
            if (iExceptionCallback != null) {
                iExceptionCallback.doException();
            }
            return null;
        }
    }

    /**
     * Parses geo_json on first call and keeps the result; null when geo_json is empty or invalid.
     */
    public DBLBSDataModel getDBLBSDataModel() {
        // If geo_json is present but parsing yields null, the cache stays null and the next call
        // parses again. A non-null result is reused even if geo_json changes later.
        if (dblbsDataModel == null && TextUtil.isValidate(geo_json)) {
            // The callback passed here is empty, so a parse failure shows only as a null result.
            dblbsDataModel = DBLBSDataModel.parse(geo_json, () -> {
            });
        }
        return dblbsDataModel;
    }

    /**
     * Parses geo_new on first call and keeps the result; null when geo_new is empty or invalid.
     */
    public NewDBLBSDataModel getNewDBLBSDataModel() {
        // Same caching as getDBLBSDataModel: a cached model is kept even if geo_new changes later,
        // and a null result is retried on the next call.
        if (newDBLBSDataModel == null && TextUtil.isValidate(geo_new)) {
            newDBLBSDataModel = NewDBLBSDataModel.parse(geo_new);
        }
        return newDBLBSDataModel;
    }

    /**
     * Works out once how long ago the post was made ("5m", "3h" ...), for the card header.
     */
    public void parseUserTime() {
        // The null check makes this run once per bean, so a later change to created_at is not
        // reflected. A null from DateUtil.parseDates means the next call tries again.
        if (user_time == null) {
            user_time = DateUtil.parseDates(created_at);
        }
    }

    /**
     * The age text made by parseUserTime, made here if it has not been yet.
     */
    public String getUser_time() {
        // Calling parseUserTime first means callers need not order the two calls; the first
        // getUser_time does the work.
        parseUserTime();
        return user_time;
    }

    /**
     * Builds the photo part of a notification as a timeline bean, for opening the photo page.
     */
    public static TimelineBean toTimelineBean(NotificationBean bean) {
        TimelineBean timelineBean = new TimelineBean();
        // A null notification yields an empty bean, with id 0 and null strings, rather than null,
        // so callers can use the result without a check.
        if (bean == null) {
            return timelineBean;
        }
        // Only the photo fields and the author name are copied; counts, text and lists stay at
        // their defaults.
        timelineBean.id = bean.photo_id;
        timelineBean.vtype = bean.photo_vtype;
        timelineBean.long_thumbnail_url = bean.photo_long_thumbnail;
        timelineBean.width = bean.photo_width;
        timelineBean.height = bean.photo_height;
        // Comments (1), comment mentions (6) and likes (3) are on the reader's own photo; in the
        // other kinds the friend posted it.
        int type = bean.notification_type;
        // Example: notification_type 3 takes GlobalHelper.getUserScreenName(), while
        // notification_type 5 takes friend_screen_name.
        timelineBean.user_screen_name = type == 1 || type == 6 || type == 3 ? GlobalHelper.getUserScreenName() : bean.friend_screen_name;
        return timelineBean;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field except user_time is written here, and the Parcel constructor reads them back
        // in the same order. Adding, removing or reordering a line on one side without the other
        // shifts every later value.
        dest.writeInt(this.id);
        dest.writeInt(this.user_id);
        dest.writeInt(this.story_id);
        dest.writeString(this.user_screen_name);
        dest.writeString(this.user_avatar);
        dest.writeInt(this.user_gender);
        dest.writeString(this.user_twitter_name);
        dest.writeString(this.user_weibo_name);
        // Booleans are written as single bytes, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.is_following ? (byte) 1 : (byte) 0);
        dest.writeString(this.text);
        dest.writeStringList(this.at_users);
        dest.writeInt(this.join_count);
        dest.writeString(this.title);
        dest.writeString(this.created_at);
        dest.writeLong(this.published_at);
        dest.writeLong(this.like_cursor);
        dest.writeDouble(this.hot_score);
        dest.writeString(this.preview_url);
        dest.writeString(this.long_thumbnail_url);
        dest.writeString(this.video_url);
        dest.writeString(this.web_url);
        dest.writeString(this.preview_ave_info);
        dest.writeStringList(this.sample_urls);
        dest.writeStringList(this.roll_urls);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.width_on_discover);
        dest.writeInt(this.height_on_discover);
        dest.writeFloat(this.alpha_on_discover);
        dest.writeInt(this.vtype);
        dest.writeInt(this.vduration);
        dest.writeInt(this.video_source);
        dest.writeInt(this.has_audio);
        dest.writeString(this.giphy_keyword);
        dest.writeString(this.bot_src);
        dest.writeString(this.instagram_url);
        dest.writeString(this.article_id);
        dest.writeString(this.discover_addr);
        dest.writeString(this.discover_title);
        dest.writeInt(this.is_recommend);
        dest.writeInt(this.is_scaned);
        dest.writeInt(this.unmodified);
        dest.writeInt(this.likes_count);
        dest.writeInt(this.comments_count);
        dest.writeByte(this.is_liked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.only_self_visible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.use_invite_code ? (byte) 1 : (byte) 0);
        dest.writeInt(this.unused_invite_code_count);
        dest.writeString(this.geo_json);
        dest.writeString(this.geo_new);
        // meta, timeline_badge and the two location models are nested parcelables; a null one is
        // written as a null marker and read back as null.
        dest.writeParcelable(this.meta, flags);
        dest.writeParcelable(this.timeline_badge, flags);
        // writeTypedList writes -1 for a null list, so a null list comes back as null rather than
        // empty. Each element is written through its own writeToParcel.
        dest.writeTypedList(this.ots);
        dest.writeTypedList(this.timeline_comments);
        dest.writeTypedList(this.timeline_likes);
        dest.writeTypedList(this.photos);
        dest.writeTypedList(this.users);
        dest.writeTypedList(this.albums);
        dest.writeParcelable(this.dblbsDataModel, flags);
        dest.writeParcelable(this.newDBLBSDataModel, flags);
        dest.writeString(this.name);
        dest.writeInt(this.photos_count);
        dest.writeString(this.tag_description);
        dest.writeString(this.tag_description_en);
        dest.writeString(this.article_type);
        dest.writeString(this.location_name_cn);
        dest.writeString(this.location_name_en);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.lbs_city_id);
        dest.writeString(this.lbs_province_id);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TimelineBean(Parcel in) {
        this.id = in.readInt();
        this.user_id = in.readInt();
        this.story_id = in.readInt();
        this.user_screen_name = in.readString();
        this.user_avatar = in.readString();
        this.user_gender = in.readInt();
        this.user_twitter_name = in.readString();
        this.user_weibo_name = in.readString();
        this.is_following = in.readByte() != 0;
        this.text = in.readString();
        this.at_users = in.createStringArrayList();
        this.join_count = in.readInt();
        this.title = in.readString();
        this.created_at = in.readString();
        this.published_at = in.readLong();
        this.like_cursor = in.readLong();
        this.hot_score = in.readDouble();
        this.preview_url = in.readString();
        this.long_thumbnail_url = in.readString();
        this.video_url = in.readString();
        this.web_url = in.readString();
        this.preview_ave_info = in.readString();
        this.sample_urls = in.createStringArrayList();
        this.roll_urls = in.createStringArrayList();
        this.width = in.readInt();
        this.height = in.readInt();
        this.width_on_discover = in.readInt();
        this.height_on_discover = in.readInt();
        this.alpha_on_discover = in.readFloat();
        this.vtype = in.readInt();
        this.vduration = in.readInt();
        this.video_source = in.readInt();
        this.has_audio = in.readInt();
        this.giphy_keyword = in.readString();
        this.bot_src = in.readString();
        this.instagram_url = in.readString();
        this.article_id = in.readString();
        this.discover_addr = in.readString();
        this.discover_title = in.readString();
        this.is_recommend = in.readInt();
        this.is_scaned = in.readInt();
        this.unmodified = in.readInt();
        this.likes_count = in.readInt();
        this.comments_count = in.readInt();
        this.is_liked = in.readByte() != 0;
        this.only_self_visible = in.readByte() != 0;
        this.use_invite_code = in.readByte() != 0;
        this.unused_invite_code_count = in.readInt();
        this.geo_json = in.readString();
        this.geo_new = in.readString();
        // Each nested object is read with its own class's class loader, so Parcel can find that
        // class's CREATOR.
        this.meta = in.readParcelable(ArticleMeta.class.getClassLoader());
        this.timeline_badge = in.readParcelable(TimeLineBadgeBean.class.getClassLoader());
        // createTypedArrayList needs the element type's CREATOR. photos uses this class's own
        // CREATOR, so nested posts are rebuilt recursively.
        this.ots = in.createTypedArrayList(OfficialTagBean.CREATOR);
        this.timeline_comments = in.createTypedArrayList(CommentBean.CREATOR);
        this.timeline_likes = in.createTypedArrayList(LikeBean.CREATOR);
        this.photos = in.createTypedArrayList(TimelineBean.CREATOR);
        this.users = in.createTypedArrayList(UserBean.CREATOR);
        this.albums = in.createTypedArrayList(AlbumInfoBean.CREATOR);
        // Restoring the cached location models here means getDBLBSDataModel and
        // getNewDBLBSDataModel return them without parsing geo_json or geo_new again.
        this.dblbsDataModel = in.readParcelable(DBLBSDataModel.class.getClassLoader());
        this.newDBLBSDataModel = in.readParcelable(NewDBLBSDataModel.class.getClassLoader());
        this.name = in.readString();
        this.photos_count = in.readInt();
        this.tag_description = in.readString();
        this.tag_description_en = in.readString();
        this.article_type = in.readString();
        this.location_name_cn = in.readString();
        this.location_name_en = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.lbs_city_id = in.readString();
        this.lbs_province_id = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a TimelineBean from a Parcel;
     * newArray supplies typed arrays of the requested size.
     */
    public static final Creator<TimelineBean> CREATOR = new Creator<TimelineBean>() {
        @Override
        public TimelineBean createFromParcel(Parcel source) {
            return new TimelineBean(source);
        }

        @Override
        public TimelineBean[] newArray(int size) {
            return new TimelineBean[size];
        }
    };
}
