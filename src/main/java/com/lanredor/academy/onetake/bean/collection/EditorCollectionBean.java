/*
 * Its only factory, arrayEditorCollectionBeanFromData, turns an API array into a list, and Gson
 * writes the private fields by name without going through the setters. Unlike CollectionBean it is
 * neither Parcelable nor Serializable, so it cannot be put into an Intent as it is. Its photos are
 * TimelineBean items, which Gson fills through the same matching by field name. photo_id is kept
 * apart from id, and the class does not relate the two.
 */
package com.lanredor.academy.onetake.bean.collection;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;

import java.util.List;

/**
 * An editors' collection on the discover page, with its photos and promotion picture.
 */
public class EditorCollectionBean {

    private int id;
    private int photo_id;
    private String title;
    private String title_s;
    private String note;
    private String cover;
    private String cover_ave;
    private String username;
    private String promote_url;
    private String promote_url_ave;
    private int photo_count;
    private int users_count;
    /**
     * Stays null when the JSON has no photos key, because Gson leaves absent fields at their
     * defaults.
     */
    private List<TimelineBean> photos;

    public EditorCollectionBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(int photo_id) {
        this.photo_id = photo_id;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPromote_url() {
        return promote_url;
    }

    public void setPromote_url(String promote_url) {
        this.promote_url = promote_url;
    }

    public String getPromote_url_ave() {
        return promote_url_ave;
    }

    public void setPromote_url_ave(String promote_url_ave) {
        this.promote_url_ave = promote_url_ave;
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

    public List<TimelineBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<TimelineBean> photos) {
        this.photos = photos;
    }

    public static List<EditorCollectionBean> arrayEditorCollectionBeanFromData(String str) {
        // Returns null for null or empty input; a JSON object where an array is expected, or bad
        // syntax, throws JsonSyntaxException. The TypeToken keeps the element type, so the items
        // come back as EditorCollectionBean rather than maps.
        return new Gson().fromJson(str, new TypeToken<List<EditorCollectionBean>>() {
        }.getType());
    }
}
