/*
 * Holds one chat user's profile and conversation state in public fields: id, name, fold, avatar,
 * gender, the following and followed values, unread count, last message id, draft, first_kafka_id,
 * a block flag and save_to_kafka_id. An instance can be built empty, from ten or twelve values,
 * from an IMUserTable row, or from a Parcel. writeToParcel and the Parcel constructor move all
 * thirteen fields in one shared order.
 */
package com.lanredor.academy.onetake.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.support.database.table.IMUserTable;

public class IMUserBean implements Parcelable {

    public int user_id;
    public String screen_name;
    public int fold;
    public String avatar;
    public int gender;
    public int following;
    public int followed;
    public int unread_count;
    public int last_msg_id;
    public String draft;
    public long first_kafka_id;
    public boolean is_blocked;
    public long save_to_kafka_id;

    public IMUserBean() {
    }

    /**
     * Sets ten fields; first_kafka_id, is_blocked and save_to_kafka_id keep their defaults of 0,
     * false and 0.
     */
    public IMUserBean(int user_id, String screen_name, int fold, String avatar, int gender, int following, int followed, int unread_count, int last_msg_id, String draft) {
        this.user_id = user_id;
        this.screen_name = screen_name;
        this.fold = fold;
        this.avatar = avatar;
        this.gender = gender;
        this.following = following;
        this.followed = followed;
        this.unread_count = unread_count;
        this.last_msg_id = last_msg_id;
        this.draft = draft;
    }

    /**
     * Delegates the first ten values and then adds first_kafka_id and is_blocked. save_to_kafka_id
     * still stays 0; only the table and Parcel constructors set it.
     */
    public IMUserBean(int userId, String screenName, int fold, String avatar, int gender, int following, int followed, int unreadCount, int lastMsgId, String draft, long first_kafka_id, boolean is_blocked) {
        this(userId, screenName, fold, avatar, gender, following, followed, unreadCount, lastMsgId, draft);
        this.first_kafka_id = first_kafka_id;
        this.is_blocked = is_blocked;
    }

    /**
     * Copies a table row field by field. A null row makes the constructor return early, leaving a
     * bean with all default values instead of throwing.
     */
    public IMUserBean(IMUserTable bean){
        if(bean == null)return;
        this.user_id = bean.user_id;
        this.screen_name = bean.screen_name;
        this.fold = bean.fold;
        this.avatar = bean.avatar;
        this.gender = bean.gender;
        this.following = bean.following;
        this.followed = bean.followed;
        this.unread_count = bean.unread_count;
        this.last_msg_id = bean.last_msg_id;
        this.draft = bean.draft;
        this.first_kafka_id = bean.first_kafka_id;
        // Only a stored value equal to 1 becomes true; any other value, such as 0 or 2, gives
        // false.
        this.is_blocked = bean.is_blocked ==1 ? true:false;
        this.save_to_kafka_id = bean.save_to_kafka_id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly, because the parcel carries no
        // field names. is_blocked goes out as one byte, 1 or 0.
        dest.writeInt(this.user_id);
        dest.writeString(this.screen_name);
        dest.writeInt(this.fold);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeInt(this.following);
        dest.writeInt(this.followed);
        dest.writeInt(this.unread_count);
        dest.writeInt(this.last_msg_id);
        dest.writeString(this.draft);
        dest.writeLong(this.first_kafka_id);
        dest.writeByte(this.is_blocked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.save_to_kafka_id);
    }

    /**
     * Reads back in writeToParcel's order; any nonzero byte for is_blocked yields true.
     */
    protected IMUserBean(Parcel in) {
        this.user_id = in.readInt();
        this.screen_name = in.readString();
        this.fold = in.readInt();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.following = in.readInt();
        this.followed = in.readInt();
        this.unread_count = in.readInt();
        this.last_msg_id = in.readInt();
        this.draft = in.readString();
        this.first_kafka_id = in.readLong();
        this.is_blocked = in.readByte() != 0;
        this.save_to_kafka_id = in.readLong();
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling, so it has to keep that
     * name and stay public and static.
     */
    public static final Creator<IMUserBean> CREATOR = new Creator<IMUserBean>() {
        @Override
        public IMUserBean createFromParcel(Parcel source) {
            return new IMUserBean(source);
        }

        @Override
        public IMUserBean[] newArray(int size) {
            return new IMUserBean[size];
        }
    };
}
