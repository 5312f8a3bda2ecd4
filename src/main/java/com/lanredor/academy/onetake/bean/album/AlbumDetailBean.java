/*
 * Describes an album's details: host flag and name, members, photos and province names. It can be
 * built two ways. parse turns a JSON string into an instance, and the Parcel constructor rebuilds
 * one from what writeToParcel wrote. The parcel order is fixed: three strings, the user list, the
 * photo list, the string list, the host flag byte, then the accepted int. The constructor must
 * read in exactly that order.
 */
package com.lanredor.academy.onetake.bean.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

@SuppressWarnings("all")
public class AlbumDetailBean implements Parcelable {

    public static final int UNINVITED = 0; //尚未受邀请
    public static final int ACCEPTED = 1; //受邀后接受了邀请
    public static final int UNHANDLED = 2; //受邀后尚未已处理邀请
    public static final int DENIED = 3; //受邀后拒绝了邀请
    public static final int QUITED = 4; //曾经是该AlbumDetail的成员，但已退出

    public String update_time;
    public boolean is_host;
    public int accepted;
    public String name;
    public String host_screen_name;
    public List<UserBean> users;
    public List<TimelineBean> photos;
    public List<String> lbs_provinces;

    /**
     * Returns null when TextUtil.isNull reports the input as null or empty. On malformed JSON it
     * calls exceptionCallback and then returns null, so the callback must be non-null whenever bad
     * input is possible.
     */
    public static AlbumDetailBean parse(String data , IExceptionCallback exceptionCallback) {
        if(TextUtil.isNull(data)) return null;
        try {
            // The anonymous TypeToken subclass captures AlbumDetailBean as a runtime Type for the
            // JSON helper.
            AlbumDetailBean albumDetail = JsonParserUtil.deserializeByJson(data, new TypeToken<AlbumDetailBean>() {
            }.getType());
            return albumDetail;
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return null;
    }

    public AlbumDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.update_time);
        dest.writeString(this.name);
        dest.writeString(this.host_screen_name);
        // writeTypedList records a null list as a marker, so a null users or photos list comes
        // back as null from createTypedArrayList rather than as an empty list.
        dest.writeTypedList(this.users);
        dest.writeTypedList(this.photos);
        dest.writeStringList(this.lbs_provinces);
        // Parcel has no boolean slot here, so the flag travels as a byte: 1 for true, 0 for false.
        // The constructor treats any nonzero byte as true.
        dest.writeByte(this.is_host ? (byte) 1 : (byte) 0);
        dest.writeInt(this.accepted);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Reordering either side alone
     * misaligns every field that follows.
     */
    protected AlbumDetailBean(Parcel in) {
        this.update_time = in.readString();
        this.name = in.readString();
        this.host_screen_name = in.readString();
        this.users = in.createTypedArrayList(UserBean.CREATOR);
        this.photos = in.createTypedArrayList(TimelineBean.CREATOR);
        this.lbs_provinces = in.createStringArrayList();
        this.is_host = in.readByte() != 0;
        this.accepted = in.readInt();
    }

    public static final Creator<AlbumDetailBean> CREATOR = new Creator<AlbumDetailBean>() {
        @Override
        public AlbumDetailBean createFromParcel(Parcel source) {
            return new AlbumDetailBean(source);
        }

        @Override
        public AlbumDetailBean[] newArray(int size) {
            return new AlbumDetailBean[size];
        }
    };
}
