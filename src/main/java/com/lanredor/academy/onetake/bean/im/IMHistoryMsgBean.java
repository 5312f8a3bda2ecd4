/*
 * Holds one chat message record plus display data: sender and receiver ids, id, content, msg_type,
 * the created_at and updated_at strings, kafka_id, ts, is_send and uuid, along with avatar,
 * gender, screen_name, a block flag and audio_played. The string getters replace a null-like value
 * with "", while the setters and the parcel code use the raw fields. The only declared constructor
 * takes a Parcel, so the class has no no-argument constructor. writeToParcel and that constructor
 * move all sixteen fields in one shared order.
 */
package com.lanredor.academy.onetake.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.support.utils.TextUtil;

public class IMHistoryMsgBean implements Parcelable {

    /**
     * from_user_id : 8
     * id : 0
     * to_user_id : 0
     * content :
     * msg_type : recent
     * created_at : MjAxOC0wNS0xNCAwMDo0MDo1MyArMDgwMA==
     * updated_at : MjAxOC0wNS0xNCAwMDo0MDo1MyArMDgwMA==
     * kafka_id : 107193100
     * ts : 1526229653
     * is_send : 1
     * uuid :
     * avatar :
     * gender : 0
     * screen_name :
     */

    private int from_user_id;
    private long id;
    private int to_user_id;
    private String content;
    private String msg_type;
    private String created_at;
    private String updated_at;
    private long kafka_id;
    private long ts;
    private int is_send;
    private String uuid;
    private String avatar;
    private int gender;
    private String screen_name;
    private boolean is_blocked;
    private int audio_played;

    public int getAudio_played() {
        return audio_played;
    }

    public void setAudio_played(int audio_played) {
        this.audio_played = audio_played;
    }

    public boolean is_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(boolean is_blocked) {
        this.is_blocked = is_blocked;
    }

    /**
     * Reads in exactly the order and types writeToParcel uses. Swapping two reads, for example the
     * int to_user_id and the long id, would misread both values and every value after them.
     */
    protected IMHistoryMsgBean(Parcel in) {
        from_user_id = in.readInt();
        id = in.readLong();
        to_user_id = in.readInt();
        content = in.readString();
        msg_type = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        kafka_id = in.readLong();
        ts = in.readLong();
        is_send = in.readInt();
        uuid = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        screen_name = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written for is_blocked.
        is_blocked = in.readByte() != 0;
        audio_played = in.readInt();
    }

    /**
     * Android looks this field up by the name CREATOR, and it is the public way to build an
     * instance from a Parcel.
     */
    public static final Creator<IMHistoryMsgBean> CREATOR = new Creator<IMHistoryMsgBean>() {
        @Override
        public IMHistoryMsgBean createFromParcel(Parcel in) {
            return new IMHistoryMsgBean(in);
        }

        @Override
        public IMHistoryMsgBean[] newArray(int size) {
            return new IMHistoryMsgBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // from_user_id is written first, then id and then to_user_id. This order must match the
        // Parcel constructor read for read.
        dest.writeInt(from_user_id);
        dest.writeLong(id);
        dest.writeInt(to_user_id);
        dest.writeString(content);
        dest.writeString(msg_type);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeLong(kafka_id);
        dest.writeLong(ts);
        dest.writeInt(is_send);
        dest.writeString(uuid);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeString(screen_name);
        dest.writeByte((byte) (is_blocked ? 1 : 0));
        dest.writeInt(audio_played);
    }

    public int getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(int from_user_id) {
        this.from_user_id = from_user_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getContent() {
        // Returns "" when TextUtil.isNull(content) holds, so callers need no null check. The field
        // itself keeps the original value, and that raw value is what gets parceled.
        return TextUtil.isNull(content) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg_type() {
        return TextUtil.isNull(msg_type) ? "" : msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getCreated_at() {
        // created_at is returned as the stored string with no parsing; updated_at below is handled
        // the same way.
        return TextUtil.isNull(created_at) ? "" : created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return TextUtil.isNull(updated_at) ? "" : updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public long getKafka_id() {
        return kafka_id;
    }

    public void setKafka_id(long kafka_id) {
        this.kafka_id = kafka_id;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getIs_send() {
        return is_send;
    }

    public void setIs_send(int is_send) {
        this.is_send = is_send;
    }

    public String getUuid() {
        // Same empty-string substitution as getContent; the getAvatar and getScreen_name getters
        // below do the same.
        return TextUtil.isNull(uuid) ? "" : uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAvatar() {
        return TextUtil.isNull(avatar) ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getScreen_name() {
        return TextUtil.isNull(screen_name) ? "" : screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }
}
