/*
 * Holds one message record together with conversation and paging data: ids, content, msg_type,
 * timestamps, kafka_id, uuid, the partner's avatar, gender and name, unread_count, fold, first_id,
 * first_kafka_id, next_kafka_id, next_uuid, is_blocked, is_pub, audio_played, count_of_page and
 * has_more. The public no-argument constructor lets callers build an instance and fill it through
 * setters. It is Parcelable. writeToParcel sends twenty-five fields in a fixed order, and the
 * protected Parcel constructor reads them back in that order through CREATOR. other_id is the one
 * declared field left out of that stream.
 */
package com.lanredor.academy.onetake.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

public class IMRecentMsgBean implements Parcelable {

    /**
     * from_user_id : 9
     * to_user_id : 0
     * id : 0
     * content : h
     * msg_type :
     * created_at : MjAxOC0wMS0wNCAxNjo1NToxNiArMDgwMA==
     * updated_at : MjAxOC0wMS0wNCAxNjo1NToxOCArMDgwMA==
     * kafka_id : 106898064  //kafka消息的Id
     * ts : 1515056116   //消息创建时间
     * is_send : 1
     * uuid : d39a6cdc7b104a4a9b1f45c6ead8b317      //消息唯一Id
     * avatar : rect.png   //对方用户头像
     * gender : 1           // 对方用户性别
     * screen_name :            // 对方用户昵称
     * unread_count : 1    // 在本次会话中未读消息数量
     * fold : 1     //表示是否是折叠会话
     * first_id : 123456
     * first_kafka_id : 12234
     * next_kafka_id : 0   //取分页消息用的kafka_id
     * next_uuid : ""
     * is_blocked : 0   //是否拉黑
     * is_pub : 0
     * audio_played : 0
     * count_of_page : 20   //分页时，本次返回的历史消息的条数
     * has_more : false   //分页时，是否还有下一页
     */

    // not written to or read from the parcel
    private int other_id;
    private int from_user_id;
    private int to_user_id;
    private long id;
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
    private int unread_count;
    private int fold;
    private long first_id;
    private long first_kafka_id;
    private long next_kafka_id;
    private String next_uuid;
    private boolean is_blocked;
    private int is_pub;
    private int audio_played;
    private int count_of_page;
    private boolean has_more;

    public int getOther_id() {
        return other_id;
    }

    public void setOther_id(int other_id) {
        this.other_id = other_id;
    }

    public int getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(int from_user_id) {
        this.from_user_id = from_user_id;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the field exactly as stored, so it may be null. Unlike IMHistoryMsgBean, none of the
     * string getters here substitute an empty string.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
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
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAvatar() {
        return avatar;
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
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public int getFold() {
        return fold;
    }

    public void setFold(int fold) {
        this.fold = fold;
    }

    public long getFirst_id() {
        return first_id;
    }

    public void setFirst_id(long first_id) {
        this.first_id = first_id;
    }

    public long getFirst_kafka_id() {
        return first_kafka_id;
    }

    public void setFirst_kafka_id(long first_kafka_id) {
        this.first_kafka_id = first_kafka_id;
    }

    public long getNext_kafka_id() {
        return next_kafka_id;
    }

    public void setNext_kafka_id(long next_kafka_id) {
        this.next_kafka_id = next_kafka_id;
    }

    public String getNext_uuid() {
        return next_uuid;
    }

    public void setNext_uuid(String next_uuid) {
        this.next_uuid = next_uuid;
    }

    public boolean is_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(boolean is_blocked) {
        this.is_blocked = is_blocked;
    }

    public int getIs_pub() {
        return is_pub;
    }

    public void setIs_pub(int is_pub) {
        this.is_pub = is_pub;
    }

    public int getAudio_played() {
        return audio_played;
    }

    public void setAudio_played(int audio_played) {
        this.audio_played = audio_played;
    }

    public int getCount_of_page() {
        return count_of_page;
    }

    public void setCount_of_page(int count_of_page) {
        this.count_of_page = count_of_page;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    /**
     * Gives static access to the same CREATOR instance that is declared at the bottom of the
     * class.
     */
    public static Creator<IMRecentMsgBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Every field starts at its Java default: numbers 0, strings null, booleans false. A bean that
     * is never filled therefore parcels as zeros, nulls and false bytes.
     */
    public IMRecentMsgBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is the parcel layout. The Parcel constructor must read the same types
        // in the same order, so a field added or moved here needs the matching change there, or
        // every later value is shifted.
        dest.writeInt(this.from_user_id);
        // to_user_id is written before id, which is the reverse of IMHistoryMsgBean's order. The
        // two beans' parcel layouts differ even for the fields they share.
        dest.writeInt(this.to_user_id);
        dest.writeLong(this.id);
        dest.writeString(this.content);
        dest.writeString(this.msg_type);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeLong(this.kafka_id);
        dest.writeLong(this.ts);
        dest.writeInt(this.is_send);
        dest.writeString(this.uuid);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeString(this.screen_name);
        dest.writeInt(this.unread_count);
        dest.writeInt(this.fold);
        dest.writeLong(this.first_id);
        dest.writeLong(this.first_kafka_id);
        dest.writeLong(this.next_kafka_id);
        dest.writeString(this.next_uuid);
        // Booleans go out as a single byte, 1 or 0. The constructor treats any nonzero byte as
        // true, and has_more uses the same scheme at the end of the stream.
        dest.writeByte(this.is_blocked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.is_pub);
        dest.writeInt(this.audio_played);
        dest.writeInt(this.count_of_page);
        dest.writeByte(this.has_more ? (byte) 1 : (byte) 0);
    }


    /**
     * Reads the twenty-five parceled fields in writeToParcel's order. other_id is not among them,
     * so the rebuilt copy has it at 0 whatever the original held.
     */
    protected IMRecentMsgBean(Parcel in) {
        this.from_user_id = in.readInt();
        this.to_user_id = in.readInt();
        this.id = in.readLong();
        this.content = in.readString();
        this.msg_type = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.kafka_id = in.readLong();
        this.ts = in.readLong();
        this.is_send = in.readInt();
        this.uuid = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.screen_name = in.readString();
        this.unread_count = in.readInt();
        this.fold = in.readInt();
        this.first_id = in.readLong();
        this.first_kafka_id = in.readLong();
        this.next_kafka_id = in.readLong();
        this.next_uuid = in.readString();
        this.is_blocked = in.readByte() != 0;
        this.is_pub = in.readInt();
        this.audio_played = in.readInt();
        this.count_of_page = in.readInt();
        // has_more is the last value written, so it must stay the last value read here.
        this.has_more = in.readByte() != 0;
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling, so it has to keep that
     * name and stay public and static.
     */
    public static final Creator<IMRecentMsgBean> CREATOR = new Creator<IMRecentMsgBean>() {
        @Override
        public IMRecentMsgBean createFromParcel(Parcel source) {
            return new IMRecentMsgBean(source);
        }

        @Override
        public IMRecentMsgBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new IMRecentMsgBean[size];
        }
    };
}
