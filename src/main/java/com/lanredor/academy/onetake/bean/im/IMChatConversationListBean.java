/*
 * Carries one conversation-list row: message fields (content, type, ts, is_send, send_status,
 * uuid, server_id), the partner's screen name, avatar, gender and unread count, a draft, and
 * optional references to an IMUserBean and an IMMsgBean. It is Parcelable. writeToParcel writes
 * twelve fields in a fixed order, and the protected Parcel constructor reads them back in that
 * same order. CREATOR is the entry point Android uses to rebuild an instance from that stream. The
 * two bean references are not part of the stream.
 */
package com.lanredor.academy.onetake.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

public class IMChatConversationListBean implements Parcelable {

    /**
     * content : 666
     * is_send : 1
     * type : text
     * ts : 1527646964
     * screen_name :
     * avatar :
     * gender : 0
     * unread_count : 0
     * draft :
     */

    private String content;
    private int is_send;
    private String type;
    private long ts;
    private String screen_name;
    private String avatar;
    private int gender;
    private int unread_count;
    private String draft;
    private int send_status;
    private String uuid;
    private long server_id;

    /**
     * Held only in memory: writeToParcel does not write either reference and the Parcel
     * constructor does not read them, so an instance rebuilt through CREATOR has both set to null.
     */
    private IMUserBean mIMUserBean;
    private IMMsgBean mIMMsgBean;

    public IMUserBean getIMUserBean(){
        return mIMUserBean;
    }

    public void setIMUserBean(IMUserBean bean){
        this.mIMUserBean = bean;
    }

    public IMMsgBean getIMMsgBean() {
        return mIMMsgBean;
    }

    public void setIMMsgBean(IMMsgBean IMMsgBean) {
        mIMMsgBean = IMMsgBean;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_send() {
        return is_send;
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

    public void setIs_send(int is_send) {
        this.is_send = is_send;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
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

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getServer_id() {
        return server_id;
    }

    public void setServer_id(long server_id) {
        this.server_id = server_id;
    }

    public IMChatConversationListBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes is the parcel layout. Parcel values carry no names, so the
        // constructor below must read the same types in the same order. Adding or moving a field
        // means changing both methods together; otherwise every later read is shifted.
        dest.writeString(this.content);
        dest.writeInt(this.is_send);
        dest.writeString(this.type);
        dest.writeLong(this.ts);
        dest.writeString(this.screen_name);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeInt(this.unread_count);
        dest.writeString(this.draft);
        dest.writeInt(this.send_status);
        dest.writeString(this.uuid);
        dest.writeLong(this.server_id);
    }


    /**
     * readString gives back null for a string written as null, so null content, draft or uuid
     * survives the round trip unchanged.
     */
    protected IMChatConversationListBean(Parcel in) {
        this.content = in.readString();
        this.is_send = in.readInt();
        this.type = in.readString();
        this.ts = in.readLong();
        this.screen_name = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.unread_count = in.readInt();
        this.draft = in.readString();
        this.send_status = in.readInt();
        this.uuid = in.readString();
        this.server_id = in.readLong();
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so it has to keep that name
     * and stay public and static.
     */
    public static final Creator<IMChatConversationListBean> CREATOR = new Creator<IMChatConversationListBean>() {
        @Override
        public IMChatConversationListBean createFromParcel(Parcel source) {
            return new IMChatConversationListBean(source);
        }

        @Override
        public IMChatConversationListBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel fills when reading
            // typed arrays.
            return new IMChatConversationListBean[size];
        }
    };
}
