/*
 * Groups several lists of suggested users plus one user; it is read from JSON through parse or
 * passed through a Parcel. parse returns null for rejected input, and for malformed JSON after
 * calling the callback. writeToParcel and the Parcel constructor must keep the order contact,
 * contactee, user, active, weibo_friends.
 */
package com.lanredor.academy.onetake.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SocialSuggestBean implements Parcelable {

    public List<UserBean> contact;
    public List<UserBean> contactee;
    public UserBean user;
    public List<UserBean> active;
    public List<UserBean> weibo_friends;

    public static SocialSuggestBean parse(String result, IExceptionCallback callback) {
        if (!TextUtil.isValidate(result)) {
            return null;
        }

        SocialSuggestBean dataBean = null;
        try {
            Type typeOfT = new TypeToken<SocialSuggestBean>() {}.getType();
            dataBean = JsonParserUtil.deserializeByJson(result, typeOfT);
        } catch (JsonSyntaxException exception) {
            callback.doException();
        }

        return dataBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList also accepts a null list, and createTypedArrayList reads it back as null,
        // so absent lists survive the round trip.
        dest.writeTypedList(contact);
        dest.writeTypedList(contactee);
        // Written with flags 0 rather than the caller's flags. readParcelable needs the UserBean
        // class loader to resolve the class name written here.
        dest.writeParcelable(this.user, 0);
        dest.writeTypedList(active);
        dest.writeTypedList(weibo_friends);
    }

    public SocialSuggestBean() {
    }

    protected SocialSuggestBean(Parcel in) {
        // Each list is rebuilt through UserBean.CREATOR, so UserBean's own Parcel layout decides
        // how much each element consumes.
        this.contact = in.createTypedArrayList(UserBean.CREATOR);
        this.contactee = in.createTypedArrayList(UserBean.CREATOR);
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.active = in.createTypedArrayList(UserBean.CREATOR);
        this.weibo_friends = in.createTypedArrayList(UserBean.CREATOR);
    }

    public static final Parcelable.Creator<SocialSuggestBean> CREATOR = new Parcelable.Creator<SocialSuggestBean>() {
        public SocialSuggestBean createFromParcel(Parcel source) {
            return new SocialSuggestBean(source);
        }

        public SocialSuggestBean[] newArray(int size) {
            return new SocialSuggestBean[size];
        }
    };
}
