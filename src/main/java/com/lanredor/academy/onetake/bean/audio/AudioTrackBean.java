/*
 * Plain getters and setters expose every field; beyond that, the class adds only Parcelable
 * support, so a track can travel in an Intent or Bundle. writeToParcel and the Parcel constructor
 * list all eighteen fields in one fixed order, and reading depends on that order entirely, since a
 * Parcel carries no field names. The two booleans travel as bytes.
 */
package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of the music store or of the phone (local, then its id is negative): titles,
 * performer, length (seconds, as text), price and the urls of the trial and the full file.
 */
public class AudioTrackBean implements Parcelable {

    private int id;
    private String title;
    private String title_en;
    private String title_s;
    private String title_s_en;
    private String performer;
    private String performer_en;
    private String poi;
    private int bpm;
    private int creation_date;
    private String default_slice_point;
    private String duration;
    private int full_size;
    private String full_url;
    private String trial_url;
    private int price;
    private boolean purchased;
    private boolean local;

    public AudioTrackBean() {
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

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getTitle_s() {
        return title_s;
    }

    public void setTitle_s(String title_s) {
        this.title_s = title_s;
    }

    public String getTitle_s_en() {
        return title_s_en;
    }

    public void setTitle_s_en(String title_s_en) {
        this.title_s_en = title_s_en;
    }

    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public String getPerformer_en() {
        return performer_en;
    }

    public void setPerformer_en(String performer_en) {
        this.performer_en = performer_en;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public int getBpm() {
        return bpm;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public int getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(int creation_date) {
        this.creation_date = creation_date;
    }

    public String getDefault_slice_point() {
        return default_slice_point;
    }

    public void setDefault_slice_point(String default_slice_point) {
        this.default_slice_point = default_slice_point;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getFull_size() {
        return full_size;
    }

    public void setFull_size(int full_size) {
        this.full_size = full_size;
    }

    public String getFull_url() {
        return full_url;
    }

    public void setFull_url(String full_url) {
        this.full_url = full_url;
    }

    public String getTrial_url() {
        return trial_url;
    }

    public void setTrial_url(String trial_url) {
        this.trial_url = trial_url;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public int describeContents() {
        // 0 means none of the flattened fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: the constructor below reads the same sequence, so a
        // new field must go in at the same position in both.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.title_en);
        dest.writeString(this.title_s);
        dest.writeString(this.title_s_en);
        dest.writeString(this.performer);
        dest.writeString(this.performer_en);
        dest.writeString(this.poi);
        // The types switch here, from strings to two ints and back to strings, so the reader must
        // switch at exactly the same places or every later value is misread.
        dest.writeInt(this.bpm);
        dest.writeInt(this.creation_date);
        dest.writeString(this.default_slice_point);
        dest.writeString(this.duration);
        dest.writeInt(this.full_size);
        dest.writeString(this.full_url);
        dest.writeString(this.trial_url);
        dest.writeInt(this.price);
        // Parcel booleans are written as bytes: true becomes 1 and false becomes 0, e.g. a
        // purchased local track writes 1 then 1.
        dest.writeByte(this.purchased ? (byte) 1 : (byte) 0);
        dest.writeByte(this.local ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AudioTrackBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.title_en = in.readString();
        this.title_s = in.readString();
        this.title_s_en = in.readString();
        this.performer = in.readString();
        this.performer_en = in.readString();
        this.poi = in.readString();
        this.bpm = in.readInt();
        this.creation_date = in.readInt();
        this.default_slice_point = in.readString();
        this.duration = in.readString();
        this.full_size = in.readInt();
        this.full_url = in.readString();
        this.trial_url = in.readString();
        this.price = in.readInt();
        // Any non-zero byte reads as true, so the 1 written for true comes back as true and the 0
        // comes back as false.
        this.purchased = in.readByte() != 0;
        this.local = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name when it rebuilds a track from a parcel,
     * including for typed lists read with createTypedArrayList.
     */
    public static final Creator<AudioTrackBean> CREATOR = new Creator<AudioTrackBean>() {
        @Override
        public AudioTrackBean createFromParcel(Parcel source) {
            // Hands the parcel to the protected constructor, which reads it in writeToParcel's
            // order.
            return new AudioTrackBean(source);
        }

        @Override
        public AudioTrackBean[] newArray(int size) {
            // Only allocates the array; its slots stay null until they are filled.
            return new AudioTrackBean[size];
        }
    };
}
