/*
 * objectFromData builds one collection from API text, and arrayCollectionBeanFromData builds a
 * list from a JSON array. Gson sets the private fields directly by name, so the getters and
 * setters play no part in parsing. The same fields then travel by Parcel, where the nested photo
 * lists are TimelineBean parcelables rebuilt through TimelineBean.CREATOR. viewTitle is parceled
 * as well, so a title set for display survives the trip to another screen.
 */
package com.lanredor.academy.onetake.bean.collection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;

import java.util.List;

/**
 * A photo collection as the discover and collection APIs return it, handed to the detail
 * screen in an Intent. viewTitle is a section title the lists set for display only.
 */
public class CollectionBean implements Parcelable {

    private int id;
    private String title;
    private String title_s;
    private String note;
    private String note_s;
    private String cover;
    private String cover_ave;
    private String screen_names;
    private int photo_count;
    private int users_count;
    private int subscribe_count;
    private int unread_count;
    /**
     * The matching getter is named is_subscribe(), the same as the field, which Java allows
     * because fields and methods have separate namespaces.
     */
    private boolean is_subscribe;
    private boolean editor;
    private boolean has_all;
    private List<TimelineBean> photos;
    private List<TimelineBean> recent_photos;
    /**
     * When the bean is parsed, viewTitle stays null unless the JSON happens to carry a viewTitle
     * key.
     */
    private String viewTitle;

    public CollectionBean() {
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote_s() {
        return note_s;
    }

    public void setNote_s(String note_s) {
        this.note_s = note_s;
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

    public String getScreen_names() {
        return screen_names;
    }

    public void setScreen_names(String screen_names) {
        this.screen_names = screen_names;
    }

    public int getPhoto_count() {
        return photo_count;
    }

    public void setPhoto_count(int photo_count) {
        this.photo_count = photo_count;
    }

    public int getUsers_count() {
        return users_count;
    }

    public void setUsers_count(int users_count) {
        this.users_count = users_count;
    }

    public int getSubscribe_count() {
        return subscribe_count;
    }

    public void setSubscribe_count(int subscribe_count) {
        this.subscribe_count = subscribe_count;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public boolean is_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public boolean isEditor() {
        return editor;
    }

    public void setEditor(boolean editor) {
        this.editor = editor;
    }

    public boolean isHas_all() {
        return has_all;
    }

    public void setHas_all(boolean has_all) {
        this.has_all = has_all;
    }

    public List<TimelineBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<TimelineBean> photos) {
        this.photos = photos;
    }

    public List<TimelineBean> getRecent_photos() {
        return recent_photos;
    }

    public void setRecent_photos(List<TimelineBean> recent_photos) {
        this.recent_photos = recent_photos;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }

    public static CollectionBean objectFromData(String str) {
        // Gson returns null for a null or empty string and throws JsonSyntaxException for
        // malformed text; nothing here catches it, unlike the parse methods that take a callback.
        return new Gson().fromJson(str, CollectionBean.class);
    }

    public static List<CollectionBean> arrayCollectionBeanFromData(String str) {
        // The TypeToken keeps List<CollectionBean> at run time, so Gson builds CollectionBean
        // items; with a raw List type it would build maps instead.
        return new Gson().fromJson(str, new TypeToken<List<CollectionBean>>() {
        }.getType());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads back this exact sequence, so a new field must be added at
        // the same position in both.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.title_s);
        dest.writeString(this.note);
        dest.writeString(this.note_s);
        dest.writeString(this.cover);
        dest.writeString(this.cover_ave);
        dest.writeString(this.screen_names);
        dest.writeInt(this.photo_count);
        dest.writeInt(this.users_count);
        dest.writeInt(this.subscribe_count);
        dest.writeInt(this.unread_count);
        // Each boolean becomes one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.is_subscribe ? (byte) 1 : (byte) 0);
        dest.writeByte(this.editor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_all ? (byte) 1 : (byte) 0);
        // A null list is written as -1 and comes back as null, while an empty list comes back as
        // an empty list, so the reader keeps the difference.
        dest.writeTypedList(this.photos);
        dest.writeTypedList(this.recent_photos);
        // viewTitle is written last, so it must also be read last; a null string round-trips as
        // null.
        dest.writeString(this.viewTitle);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CollectionBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.title_s = in.readString();
        this.note = in.readString();
        this.note_s = in.readString();
        this.cover = in.readString();
        this.cover_ave = in.readString();
        this.screen_names = in.readString();
        this.photo_count = in.readInt();
        this.users_count = in.readInt();
        this.subscribe_count = in.readInt();
        this.unread_count = in.readInt();
        this.is_subscribe = in.readByte() != 0;
        this.editor = in.readByte() != 0;
        this.has_all = in.readByte() != 0;
        // Needs TimelineBean.CREATOR to rebuild each element; the list it returns is a new
        // ArrayList, not the one that was written.
        this.photos = in.createTypedArrayList(TimelineBean.CREATOR);
        this.recent_photos = in.createTypedArrayList(TimelineBean.CREATOR);
        this.viewTitle = in.readString();
    }

    /**
     * Android finds this public static field by name when it unpacks the bean from an Intent
     * extra.
     */
    public static final Creator<CollectionBean> CREATOR = new Creator<CollectionBean>() {
        @Override
        public CollectionBean createFromParcel(Parcel source) {
            return new CollectionBean(source);
        }

        @Override
        public CollectionBean[] newArray(int size) {
            return new CollectionBean[size];
        }
    };
}
