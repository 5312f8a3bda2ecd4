/*
 * Holds a user profile read from JSON by Gson and carries it between Android components as a
 * Parcelable. parse and parseList go through JsonParserUtil with a TypeToken. They turn empty
 * input or malformed JSON into null, and tell the optional callback about malformed JSON.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with the
 * same types. The nested LastAddrAndGpsBean, badge and photo beans each write themselves. CREATOR
 * is what Android uses to rebuild the object and arrays of it.
 */
package com.lanredor.academy.onetake.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.timeline.TimeLineBadgeBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A user as the user, search and suggestion APIs return it; public fields are named as the JSON keys.
 */
public class UserBean implements Parcelable {

    public int id;
    public String screen_name;
    public String avatar;
    public int gender; // 0:空 1:男 2:女 3:第三性别
    public String signature;
    public String birthday;
    public String email;
    public String phone_number;
    public String weibo_screen_name;
    /**
     * Each of these booleans is written to the parcel as one byte, 1 for true and 0 for false; the
     * reader treats any non-zero byte as true.
     */
    public boolean is_following;
    public boolean be_followed;
    public boolean is_blocked;
    public boolean is_new;
    public boolean hide_change_name;
    public boolean use_invite_code;
    public String bot_src;
    public String bot_id;
    public String bot_full_name;
    public String bot_coypright;
    /**
     * hot_score is the only long field, so it is written with writeLong; reading it with any other
     * width would shift every read after it.
     */
    public long hot_score;
    public int user_rank;
    public int my_fans_count;
    public int followers_count;
    public int following_count;
    public int likes_count;
    public int photos_count;
    public int max_video_len;
    public int country_count;
    public int city_count;
    /**
     * May be null; writeParcelable then writes a null marker and readParcelable gives back null.
     */
    public TimeLineBadgeBean badge;
    public List<TimeLineBadgeBean> top_badges;
    public List<TimelineBean> showcase_photos;
    public List<List<Double>> country_gps; // [[lat, lng], ...]
    public LastAddrAndGpsBean last_addr_and_gps;

    public UserBean() {
    }

    /**
     * Returns null for empty input or malformed JSON; the callback, if given, hears of the latter.
     */
    public static UserBean parse(String json, IExceptionCallback iExceptionCallback) {
        // Empty input returns null here without ever reaching Gson.
        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            // JsonParserUtil picks its Type overload here, and Gson fills the fields by reflection
            // from the JSON keys.
            Type type = new TypeToken<UserBean>() {
            }.getType();
            return (UserBean) JsonParserUtil.deserializeByJson(json, type);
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
    public static List<UserBean> parseList(String json, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            // TypeToken<List<UserBean>> makes Gson build UserBean elements; with a raw List type
            // they would come back as maps.
            Type type = new TypeToken<List<UserBean>>() {
            }.getType();
            // An empty JSON array parses to an empty list, not null.
            return (List<UserBean>) JsonParserUtil.deserializeByJson(json, type);
        } catch (JsonSyntaxException e) {
            if (iExceptionCallback != null) {
                iExceptionCallback.doException();
            }
            return null;
        }
    }

    /**
     * Only these four fields have getters; the rest are read directly as public fields.
     */
    public int getCountry_count() {
        return country_count;
    }

    public int getCity_count() {
        return city_count;
    }

    public List<List<Double>> getCountry_gps() {
        return country_gps;
    }

    public LastAddrAndGpsBean getLast_addr_and_gps() {
        return last_addr_and_gps;
    }

    /**
     * The place the user posted from last: its name and [latitude, longitude].
     */
    public static class LastAddrAndGpsBean implements Parcelable {

        private String addr;
        private List<Double> gps;

        public String getAddr() {
            return addr;
        }

        public List<Double> getGps() {
            return gps;
        }

        public LastAddrAndGpsBean() {
        }

        protected LastAddrAndGpsBean(Parcel in) {
            this.addr = in.readString();
            // readList fills an existing list, so one is created first.
            this.gps = new ArrayList<>();
            in.readList(this.gps, Double.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // addr is written first and gps second; the Parcel constructor reads them in this same
            // order.
            dest.writeString(this.addr);
            dest.writeList(this.gps);
        }

        /**
         * readParcelable in UserBean(Parcel) finds this CREATOR to rebuild the object.
         */
        public static final Creator<LastAddrAndGpsBean> CREATOR = new Creator<LastAddrAndGpsBean>() {
            @Override
            public LastAddrAndGpsBean createFromParcel(Parcel source) {
                return new LastAddrAndGpsBean(source);
            }

            @Override
            public LastAddrAndGpsBean[] newArray(int size) {
                return new LastAddrAndGpsBean[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field below is written in a fixed order that UserBean(Parcel) mirrors line for
        // line. A new field must be added at the same place in both.
        dest.writeInt(this.id);
        dest.writeString(this.screen_name);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeString(this.signature);
        dest.writeString(this.birthday);
        dest.writeString(this.email);
        dest.writeString(this.phone_number);
        dest.writeString(this.weibo_screen_name);
        dest.writeByte(this.is_following ? (byte) 1 : (byte) 0);
        dest.writeByte(this.be_followed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_blocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_new ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hide_change_name ? (byte) 1 : (byte) 0);
        dest.writeByte(this.use_invite_code ? (byte) 1 : (byte) 0);
        dest.writeString(this.bot_src);
        dest.writeString(this.bot_id);
        dest.writeString(this.bot_full_name);
        dest.writeString(this.bot_coypright);
        dest.writeLong(this.hot_score);
        dest.writeInt(this.user_rank);
        dest.writeInt(this.my_fans_count);
        dest.writeInt(this.followers_count);
        dest.writeInt(this.following_count);
        dest.writeInt(this.likes_count);
        dest.writeInt(this.photos_count);
        dest.writeInt(this.max_video_len);
        dest.writeInt(this.country_count);
        dest.writeInt(this.city_count);
        // The badge writes itself through its own writeToParcel, and flags are passed on
        // unchanged.
        dest.writeParcelable(this.badge, flags);
        // writeTypedList writes the count and then each element without its class name, so the
        // reader must name the element CREATOR, as createTypedArrayList does.
        dest.writeTypedList(this.top_badges);
        dest.writeTypedList(this.showcase_photos);
        // writeValue tags the nested list and its Double values with their kinds, so readValue can
        // rebuild them without a CREATOR.
        dest.writeValue(this.country_gps);
        dest.writeParcelable(this.last_addr_and_gps, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserBean(Parcel in) {
        this.id = in.readInt();
        this.screen_name = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.signature = in.readString();
        this.birthday = in.readString();
        this.email = in.readString();
        this.phone_number = in.readString();
        this.weibo_screen_name = in.readString();
        this.is_following = in.readByte() != 0;
        this.be_followed = in.readByte() != 0;
        this.is_blocked = in.readByte() != 0;
        this.is_new = in.readByte() != 0;
        this.hide_change_name = in.readByte() != 0;
        this.use_invite_code = in.readByte() != 0;
        this.bot_src = in.readString();
        this.bot_id = in.readString();
        this.bot_full_name = in.readString();
        this.bot_coypright = in.readString();
        this.hot_score = in.readLong();
        this.user_rank = in.readInt();
        this.my_fans_count = in.readInt();
        this.followers_count = in.readInt();
        this.following_count = in.readInt();
        this.likes_count = in.readInt();
        this.photos_count = in.readInt();
        this.max_video_len = in.readInt();
        this.country_count = in.readInt();
        this.city_count = in.readInt();
        this.badge = in.readParcelable(TimeLineBadgeBean.class.getClassLoader());
        // createTypedArrayList gives a new ArrayList, or null when a null list was written.
        this.top_badges = in.createTypedArrayList(TimeLineBadgeBean.CREATOR);
        this.showcase_photos = in.createTypedArrayList(TimelineBean.CREATOR);
        // readValue returns Object, so the result is cast back to the list-of-lists type; the
        // class loader passed is this class's own.
        this.country_gps = (List<List<Double>>) in.readValue(getClass().getClassLoader());
        this.last_addr_and_gps = in.readParcelable(LastAddrAndGpsBean.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a UserBean from a parcel and newArray to make
     * typed arrays when unparceling arrays.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
