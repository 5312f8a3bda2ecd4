/*
 * parse builds the bean from API text, and the Parcelable methods pass it between Android
 * components. writeToParcel and the Parcel constructor must stay in step, because a Parcel carries
 * no field names: adding a field means adding it at the same position in both, or every later
 * field is read from the wrong bytes. The member lists are nested UserBean parcelables, rebuilt
 * through UserBean.CREATOR.
 */
package com.lanredor.academy.onetake.bean.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * An album as the album APIs return it: id, name, counts and its members.
 */
public class AlbumInfoBean implements Parcelable {

    public int id;
    public String name;
    public int photos_count;
    public int user_size;
    public List<UserBean> users;
    public List<UserBean> invite_users;

    public AlbumInfoBean() {
    }

    /**
     * Returns null for empty input or malformed JSON; the callback, if given, hears of the latter.
     */
    public static AlbumInfoBean parse(String json, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the target type at run time for
            // deserializeByJson; the result is then cast back to AlbumInfoBean.
            Type type = new TypeToken<AlbumInfoBean>() {
            }.getType();
            return (AlbumInfoBean) JsonParserUtil.deserializeByJson(json, type);
        } catch (JsonSyntaxException e) {
            if (iExceptionCallback != null) {
                iExceptionCallback.doException();
            }
            return null;
        }
    }

    @Override
    public int describeContents() {
        // 0 means none of the flattened fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.photos_count);
        dest.writeInt(this.user_size);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns -1 back into
        // null, so a null users list stays null after the trip rather than becoming empty.
        dest.writeTypedList(this.users);
        dest.writeTypedList(this.invite_users);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AlbumInfoBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.photos_count = in.readInt();
        this.user_size = in.readInt();
        this.users = in.createTypedArrayList(UserBean.CREATOR);
        this.invite_users = in.createTypedArrayList(UserBean.CREATOR);
    }

    /**
     * Android looks up this public static field by name to rebuild the bean from a parcel;
     * newArray only allocates typed arrays for it.
     */
    public static final Creator<AlbumInfoBean> CREATOR = new Creator<AlbumInfoBean>() {
        @Override
        public AlbumInfoBean createFromParcel(Parcel source) {
            return new AlbumInfoBean(source);
        }

        @Override
        public AlbumInfoBean[] newArray(int size) {
            return new AlbumInfoBean[size];
        }
    };
}
