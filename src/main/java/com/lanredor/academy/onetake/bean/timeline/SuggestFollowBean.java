/*
 * Describes a user suggested for following, as read from JSON by parse or parseList. These methods
 * guard the input with TextUtil.isNull rather than isValidate. On a JsonSyntaxException they call
 * the callback and return null. The Parcelable methods write and read nothing, so an instance
 * passed through a Parcel arrives with every field at its default value.
 */
package com.lanredor.academy.onetake.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SuggestFollowBean implements Parcelable {

    public int id;
    public int login_type;
    public String email;
    public String avatar;
    public String screen_name;
    public String signature;
    public String created_at;
    public String updated_at;
    public int gender;
    public String last_sign_in_at;
    public int following_count;
    public int photos_count;
    public int last_notification_id;
    /**
     * Typed as Object, so the parsed value has no fixed Java type; check it with instanceof before
     * casting. The same applies to every other Object field.
     */
    public Object is_following;
    public Object be_followed;
    public List<ShowcasePhotosEntity> showcase_photos;
    public String cover_url;
    public String recommend_signature;
    public Object phone_number;
    public long published_at;
    public Object weibo_id;
    public Object register_source;
    public Object facebook_id;
    public Object twitter_id;
    public int followers_count;
    public Object silence_ids;
    public String lower_case_name;
    public Object weibo_screen_name;
    public Object weibo_graph;
    public Object facebook_screen_name;
    public Object facebook_graph;
    public Object twitter_screen_name;
    public Object twitter_graph;
    public Object twitter_name;
    public Object website;
    public Object deactive;

    /**
     * Element type of showcase_photos. It is not Parcelable, and its id is a String, unlike the
     * int id of the outer bean.
     */
    public static class ShowcasePhotosEntity {
        public String final_picture_url;
        public String id;
        public int photos_count;
        public long published_at;
    }

    public static SuggestFollowBean parse(String result, IExceptionCallback callback) {
        // Returns null at once for input that isNull accepts, without calling the callback.
        if(TextUtil.isNull(result)) return null;

        SuggestFollowBean dataBean = null;
        try {
            Type typeOfT = new TypeToken<SuggestFollowBean>() {}.getType();
            dataBean = JsonParserUtil.deserializeByJson(result, typeOfT);
        } catch (JsonSyntaxException exception) {
            callback.doException();
        }

        return dataBean;
    }

    public static List<SuggestFollowBean> parseList(String result, IExceptionCallback callback) {
        if(TextUtil.isNull(result)) return null;
        List<SuggestFollowBean> dataList = null;
        try {
            Type typeOfT = new TypeToken<List<SuggestFollowBean>>() {}.getType();
            dataList = JsonParserUtil.deserializeByJson(result, typeOfT);
        } catch (JsonSyntaxException exception) {
            callback.doException();
        }

        return dataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no bytes. Any field that must survive a Parcel has to be written here and read back
     * in the same order in the constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected SuggestFollowBean(Parcel in) {
    }

    public static final Creator<SuggestFollowBean> CREATOR = new Creator<SuggestFollowBean>() {
        public SuggestFollowBean createFromParcel(Parcel source) {
            return new SuggestFollowBean(source);
        }

        public SuggestFollowBean[] newArray(int size) {
            return new SuggestFollowBean[size];
        }
    };
}
