/*
 * Holds the album fields that AudioAlbumBean and AudioDetailBean share, exposed through plain
 * getters and setters. Subclasses reach the protected Parcel constructor through super(in) and
 * copy fields between beans through copyInfo. The base has no CREATOR because it is abstract, so
 * each concrete subclass supplies one. writeToParcel and the Parcel constructor keep one field
 * order, and a change to either must be mirrored in the other.
 */
package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Album data shared by the music store beans: id, titles, cover and its average colour,
 * background colour and track count.
 */
public abstract class AudioInfoBean implements Parcelable {

    private int id;
    private String title;
    private String title_s;
    private String cover;
    private String cover_ave;
    private String bg_ave;
    private int t_count;

    public AudioInfoBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_s() {
        return title_s;
    }

    public void setTitle_s(String title_s) {
        this.title_s = title_s;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_ave() {
        return cover_ave;
    }

    public void setCover_ave(String cover_ave) {
        this.cover_ave = cover_ave;
    }

    public String getBg_ave() {
        return bg_ave;
    }

    public void setBg_ave(String bg_ave) {
        this.bg_ave = bg_ave;
    }

    public int getT_count() {
        return t_count;
    }

    public void setT_count(int t_count) {
        this.t_count = t_count;
    }

    /**
     * Must read exactly what writeToParcel writes: id as an int, then five strings, then t_count
     * as an int. Swapping two strings would silently exchange their values, while swapping an int
     * and a string misreads the parcel.
     */
    protected AudioInfoBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.title_s = in.readString();
        this.cover = in.readString();
        this.cover_ave = in.readString();
        this.bg_ave = in.readString();
        this.t_count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses write their own fields after these and read them after super(in).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.title_s);
        dest.writeString(this.cover);
        dest.writeString(this.cover_ave);
        dest.writeString(this.bg_ave);
        dest.writeInt(this.t_count);
    }

    /**
     * Copies the album data of another bean.
     */
    protected void copyInfo(AudioInfoBean bean) {
        // A null bean leaves this object unchanged instead of throwing.
        if (bean == null) {
            return;
        }
        this.id = bean.id;
        // The strings are shared by reference, which is enough because Java strings are immutable.
        this.title = bean.title;
        this.title_s = bean.title_s;
        this.cover = bean.cover;
        this.cover_ave = bean.cover_ave;
        this.bg_ave = bean.bg_ave;
        this.t_count = bean.t_count;
    }
}
