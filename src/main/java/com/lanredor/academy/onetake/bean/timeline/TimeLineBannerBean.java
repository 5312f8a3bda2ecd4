/*
 * Holds the data of one timeline banner and keeps a process-wide shared instance that getInstance
 * creates lazily. Callers fill it from another bean with setData, test it with isEmpty and reset
 * it with clearData. These methods and setIsDeleted synchronize on the instance, but the public
 * fields can still be read and written without the lock. The Parcel methods carry every field,
 * including isDeleted.
 */
package com.lanredor.academy.onetake.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TimeLineBannerBean implements Parcelable {

    public String id;
    public int width;
    public int height;
    public String cover_url;
    public int photo_id;
    public String title;
    public String subtitle;
    public String article_id;
    public String uniq_id;
    public boolean isDeleted;
    public String video_url;
    public String logo_url;
    public float alpha;
    public int video_width;
    public int video_height;
    public int logo_width;
    public int logo_height;
    public String preview_ave_info;
    /**
     * The shared instance returned by getInstance. Other instances still come from the public
     * constructor and the Parcel constructor.
     */
    private static TimeLineBannerBean timeLineBannerBean;

    public static TimeLineBannerBean getInstance() {
        // The null check runs once without the lock and again inside it. The second check stops a
        // thread that waited on the lock from creating a second instance.
        if (timeLineBannerBean == null) {
            synchronized (TimeLineBannerBean.class) {
                if (timeLineBannerBean == null) {
                    timeLineBannerBean = new TimeLineBannerBean();
                }
            }
        }
        return timeLineBannerBean;
    }

    public synchronized void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Resets the banner fields to null or zero but leaves isDeleted as it was. Only setIsDeleted
     * or a direct write to the field changes that flag.
     */
    public synchronized void clearData() {
        id = null;
        width = 0;
        height = 0;
        cover_url = null;
        photo_id = 0;
        title = null;
        subtitle = null;
        article_id = null;
        uniq_id = null;
        video_url = null;
        logo_url = null;
        alpha = 0;
        video_height = 0;
        video_width = 0;
        logo_height = 0;
        logo_width = 0;
        preview_ave_info = null;
    }

    /**
     * Copies field by field from copyData, which must not be null. isDeleted is not copied, and
     * the String fields end up shared because Strings are immutable.
     */
    public synchronized void setData(TimeLineBannerBean copyData) {
        this.id = copyData.id;
        this.width = copyData.width;
        this.height = copyData.height;
        this.cover_url = copyData.cover_url;
        this.photo_id = copyData.photo_id;
        this.title = copyData.title;
        this.subtitle = copyData.subtitle;
        this.article_id = copyData.article_id;
        this.uniq_id = copyData.uniq_id;
        this.video_url = copyData.video_url;
        this.logo_url = copyData.logo_url;
        this.alpha = copyData.alpha;
        this.video_width = copyData.video_width;
        this.video_height = copyData.video_height;
        this.logo_width = copyData.logo_width;
        this.logo_height = copyData.logo_height;
        this.preview_ave_info = copyData.preview_ave_info;
    }

    public synchronized boolean isEmpty() {
        // Returns true when any required value is missing: id, cover_url, article_id, uniq_id,
        // logo_url or video_url is null or empty, or width or height is 0. For example, width 640
        // and height 0 gives true even when every string is set. title, subtitle, photo_id, alpha,
        // the video and logo sizes and preview_ave_info are not checked.
        return TextUtils.isEmpty(id) || width == 0 || height == 0 || TextUtils.isEmpty(cover_url) || TextUtils.isEmpty(article_id) || TextUtils.isEmpty(uniq_id) || TextUtils.isEmpty(logo_url) || TextUtils.isEmpty(video_url);
    }

    public TimeLineBannerBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor's order. isDeleted is written as one byte, between
        // uniq_id and video_url.
        dest.writeString(this.id);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.cover_url);
        dest.writeInt(this.photo_id);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.article_id);
        dest.writeString(this.uniq_id);
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.video_url);
        dest.writeString(this.logo_url);
        dest.writeFloat(this.alpha);
        dest.writeInt(this.video_width);
        dest.writeInt(this.video_height);
        dest.writeInt(this.logo_width);
        dest.writeInt(this.logo_height);
        dest.writeString(this.preview_ave_info);
    }

    protected TimeLineBannerBean(Parcel in) {
        this.id = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.cover_url = in.readString();
        this.photo_id = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.article_id = in.readString();
        this.uniq_id = in.readString();
        this.isDeleted = in.readByte() != 0;
        this.video_url = in.readString();
        this.logo_url = in.readString();
        this.alpha = in.readFloat();
        this.video_width = in.readInt();
        this.video_height = in.readInt();
        this.logo_width = in.readInt();
        this.logo_height = in.readInt();
        this.preview_ave_info = in.readString();
    }

    public static final Creator<TimeLineBannerBean> CREATOR = new Creator<TimeLineBannerBean>() {
        public TimeLineBannerBean createFromParcel(Parcel source) {
            return new TimeLineBannerBean(source);
        }

        public TimeLineBannerBean[] newArray(int size) {
            return new TimeLineBannerBean[size];
        }
    };
}
