/*
 * Holds a user record from a sign-in or sign-up response and moves it between JSON and Android
 * parcels. parse and parseList turn a response string into one bean or a list through
 * JsonParserUtil, report malformed JSON to the caller's callback and return null. writeToParcel
 * and CREATOR.createFromParcel mirror each other field by field, so the two must keep the same
 * order and types. equals and hashCode compare by screen_name alone, so two beans with the same
 * name count as equal in sets and maps.
 */
package com.lanredor.academy.onetake.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.photo.ShowcasePhotoBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SignResponseUserBean implements Parcelable {
public int id;
public String screen_name;
public String avatar;
public List<Object> silence_ids;
public String signature;
public String email;
public String birthday;
public int gender;
public String register_source;
public String reset_password_at;
public String twitter_graph;
public String twitter_id;
public String twitter_name;
public String twitter_screen_name;
public String facebook_graph;
public String facebook_id;
public String facebook_screen_name;
public String website;
public String weibo_graph;
public String weibo_id;
public String weibo_screen_name;
public String deactive;
public String last_sign_in_at;
public String created_at;
public String updated_at;
public boolean be_followed;
public boolean is_following;
public int photos_count;
public int followers_count;
public int following_count;
public int last_notification_id;
public String lower_case_name;
public List<ShowcasePhotoBean> showcase_photos;
/**
 * use_invite_code and max_video_len are filled only from JSON; the parcel methods neither write
 * nor read them, so a bean rebuilt from a parcel has false and 0 here.
 */
public boolean use_invite_code;
public String phone_number;
public int max_video_len;
public String access_token;
public String snsUserUrl;
public String userID;
public String secret;
public String nickname;
public String token;
public String secretType;
public String url;
public String favouriteCount;
public String shareCount;
public String weibo_name_used_when_share;
public String twitter_name_used_when_share;

/**
 * Returns null without calling the callback when TextUtil.isValidate rejects result; on a
 * JsonSyntaxException it calls iExceptionCallback.doException and still returns null, so a null
 * result alone does not tell the caller which case happened. The callback is touched only in the
 * failure branch, and other exception types propagate to the caller.
 */
public static SignResponseUserBean parse(String result, IExceptionCallback iExceptionCallback) {
    if (!TextUtil.isValidate(result)) {
        return null;
    }

    Type objectType = new TypeToken<SignResponseUserBean>() {
    }.getType();
    SignResponseUserBean signRequestUserBean = null;
    try {
        signRequestUserBean = JsonParserUtil.deserializeByJson(result, objectType);
    } catch (JsonSyntaxException e) {
        iExceptionCallback.doException();
    }
    return signRequestUserBean;
}

/**
 * Same contract as parse, but expects a JSON array and returns a list of beans.
 */
public static List<SignResponseUserBean> parseList(String result ,IExceptionCallback iExceptionCallback){
    if(!TextUtil.isValidate(result)){
        return null;
    }

    // The anonymous TypeToken subclass keeps the full type List<SignResponseUserBean> available at
    // runtime, which a plain List.class could not express.
    Type objectType = new TypeToken<List<SignResponseUserBean>>() {
    }.getType();
    List<SignResponseUserBean> signRequestUserBeanList = null;
    try {
        signRequestUserBeanList = JsonParserUtil.deserializeByJson(result, objectType);
    } catch (JsonSyntaxException e) {
        iExceptionCallback.doException();
    }
    return signRequestUserBeanList;
}


public static final Parcelable.Creator<SignResponseUserBean> CREATOR = new Parcelable.Creator<SignResponseUserBean>() {
    @Override
    public SignResponseUserBean createFromParcel(Parcel source) {
        // Parcel data is positional: each read here must match the type and order of the matching
        // write in writeToParcel, or every later field is read from the wrong bytes.
        SignResponseUserBean bean = new SignResponseUserBean();
        bean.id = source.readInt();
        bean.screen_name = source.readString();
        bean.avatar = source.readString();
        // The list is created before readList because readList only appends into the list it is
        // given; a null list written by writeList comes back as an empty list, not null.
        bean.silence_ids = new ArrayList<>();
        source.readList(bean.silence_ids, SignResponseUserBean.class.getClassLoader());
        bean.signature = source.readString();
        bean.email = source.readString();
        bean.birthday = source.readString();
        bean.gender = source.readInt();
        bean.register_source = source.readString();
        bean.reset_password_at = source.readString();
        bean.twitter_graph = source.readString();
        bean.twitter_id = source.readString();
        bean.twitter_name = source.readString();
        bean.twitter_screen_name = source.readString();
        bean.facebook_graph = source.readString();
        bean.facebook_id = source.readString();
        bean.facebook_screen_name = source.readString();
        bean.website = source.readString();
        bean.weibo_graph = source.readString();
        bean.weibo_id = source.readString();
        bean.weibo_screen_name = source.readString();
        bean.deactive = source.readString();
        bean.last_sign_in_at = source.readString();
        bean.created_at = source.readString();
        bean.updated_at = source.readString();
        // Both flags travel as one boolean array; readBooleanArray requires this array to have the
        // written length of 2, with be_followed at index 0 and is_following at index 1.
        boolean[] booleen = new boolean[2];
        source.readBooleanArray(booleen);
        bean.be_followed = booleen[0];
        bean.is_following = booleen[1];
        bean.photos_count = source.readInt();
        bean.followers_count = source.readInt();
        bean.following_count = source.readInt();
        bean.last_notification_id = source.readInt();
        bean.lower_case_name = source.readString();
        bean.showcase_photos = new ArrayList<>();
        source.readList(bean.showcase_photos, SignResponseUserBean.class.getClassLoader());
        bean.phone_number = source.readString();
        bean.access_token = source.readString();
        bean.snsUserUrl = source.readString();
        bean.userID = source.readString();
        bean.secret = source.readString();
        bean.nickname = source.readString();
        bean.token = source.readString();
        bean.secretType = source.readString();
        bean.url = source.readString();
        bean.favouriteCount = source.readString();
        bean.shareCount = source.readString();
        bean.weibo_name_used_when_share = source.readString();
        bean.twitter_name_used_when_share = source.readString();
        return bean;
    }

    @Override
    public SignResponseUserBean[] newArray(int size) {
        return new SignResponseUserBean[size];
    }
};


@Override
public int describeContents() {
    return 0;
}

@Override
public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(screen_name);
    dest.writeString(avatar);
    // writeList stores each element by its value type, so silence_ids may hold only values that
    // Parcel can write.
    dest.writeList(silence_ids);
    dest.writeString(signature);
    dest.writeString(email);
    dest.writeString(birthday);
    dest.writeInt(gender);
    dest.writeString(register_source);
    dest.writeString(reset_password_at);
    dest.writeString(twitter_graph);
    dest.writeString(twitter_id);
    dest.writeString(twitter_name);
    dest.writeString(twitter_screen_name);
    dest.writeString(facebook_graph);
    dest.writeString(facebook_id);
    dest.writeString(facebook_screen_name);
    dest.writeString(website);
    dest.writeString(weibo_graph);
    dest.writeString(weibo_id);
    dest.writeString(weibo_screen_name);
    dest.writeString(deactive);
    dest.writeString(last_sign_in_at);
    dest.writeString(created_at);
    dest.writeString(updated_at);
    // The order here, be_followed then is_following, must match the two indexes read in
    // createFromParcel.
    dest.writeBooleanArray(new boolean[]{be_followed, is_following});
    dest.writeInt(photos_count);
    dest.writeInt(followers_count);
    dest.writeInt(following_count);
    dest.writeInt(last_notification_id);
    dest.writeString(lower_case_name);
    dest.writeList(showcase_photos);
    dest.writeString(phone_number);
    dest.writeString(access_token);
    dest.writeString(snsUserUrl);
    dest.writeString(userID);
    dest.writeString(secret);
    dest.writeString(nickname);
    dest.writeString(token);
    dest.writeString(secretType);
    dest.writeString(url);
    dest.writeString(favouriteCount);
    dest.writeString(shareCount);
    dest.writeString(weibo_name_used_when_share);
    dest.writeString(twitter_name_used_when_share);
}


@Override
public boolean equals(Object o) {
    if(o instanceof SignResponseUserBean){
        // Equality uses screen_name only; the receiver's screen_name must be non-null, and
        // hashCode relies on the same field so the two stay consistent.
        return screen_name.equals(((SignResponseUserBean) o).screen_name);
    }
    return false;
}

@Override
public int hashCode() {
    return screen_name.hashCode();
}
}
