/*
 * Groups several token strings and an upload URL with a nested PhotoBean, passed between
 * components as a Parcelable. The five strings are written first, in an order unlike their
 * declaration, then the PhotoBean through writeParcelable. The protected constructor reads them
 * back in that same sequence.
 */
package com.lanredor.academy.onetake.bean.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponsePhotoBean implements Parcelable {

    //上传的token
    public String preview_token;
    public String upload_url;

    public String long_thumbnail_token;

    // 视频上传的token
    public String hone;
    public String video_token;
    public PhotoBean photo;


    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hone);
        dest.writeString(this.video_token);
        dest.writeString(this.preview_token);
        dest.writeString(this.upload_url);
        dest.writeString(this.long_thumbnail_token);
        // writeParcelable records the nested bean's class name, so a null photo is written and
        // restored as null.
        dest.writeParcelable(this.photo, flags);
    }

    public ResponsePhotoBean() {
    }
    protected ResponsePhotoBean(Parcel in) {
        this.hone = in.readString();
        this.video_token = in.readString();
        this.preview_token = in.readString();
        this.upload_url = in.readString();
        this.long_thumbnail_token = in.readString();
        // PhotoBean's class loader is passed so the nested creator can be found when reading.
        this.photo = in.readParcelable(PhotoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponsePhotoBean> CREATOR = new Parcelable.Creator<ResponsePhotoBean>() {
        @Override
        public ResponsePhotoBean createFromParcel(Parcel source) {
            return new ResponsePhotoBean(source);
        }
        @Override
        public ResponsePhotoBean[] newArray(int size) {
            return new ResponsePhotoBean[size];
        }
    };
}
