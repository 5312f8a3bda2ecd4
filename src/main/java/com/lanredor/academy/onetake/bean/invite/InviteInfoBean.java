/*
 * Carries one invite record (the sender and acceptor ids, a code, and the screen name, avatar and
 * gender values) between Android components by flattening it into a Parcel and rebuilding it
 * through CREATOR.
 */
package com.lanredor.academy.onetake.bean.invite;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteInfoBean implements Parcelable {

    public int sender_id;
    public int acceptor_id;
    public String code;
    public String user_screen_name;
    public String user_avatar;
    public int user_gender;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sender_id);
        dest.writeInt(this.acceptor_id);
        dest.writeInt(this.user_gender);
        dest.writeString(this.code);
        dest.writeString(this.user_screen_name);
        dest.writeString(this.user_avatar);
    }

    public InviteInfoBean() {
    }

    protected InviteInfoBean(Parcel in) {
        this.sender_id = in.readInt();
        this.acceptor_id = in.readInt();
        this.user_gender = in.readInt();
        this.code = in.readString();
        this.user_screen_name = in.readString();
        this.user_avatar = in.readString();
    }

    public static final Parcelable.Creator<InviteInfoBean> CREATOR = new Parcelable.Creator<InviteInfoBean>() {
        @Override
        public InviteInfoBean createFromParcel(Parcel source) {return new InviteInfoBean(source);}

        @Override
        public InviteInfoBean[] newArray(int size) {return new InviteInfoBean[size];}
    };
}
