/*
 * objectFromData lets Gson fill the private fields by name, and isValid decides whether there is
 * anything to show. The received flags and user_error_code are stored as plain ints, and this
 * class does not interpret them. text_color is kept as text and is not turned into a colour here.
 */
package com.lanredor.academy.onetake.bean.collection;

import com.google.gson.Gson;
import com.lanredor.academy.onetake.support.utils.TextUtil;

/**
 * The running promotion shown on the discover page and the filter store: its picture and
 * texts, and whether this phone or user already received it.
 */
public class DiscoverPromotionsBean {

    private int id;
    private String title;
    private String content;
    private String img_url;
    private String offer_text;
    private String text_color;
    /**
     * These are ints rather than booleans, so the JSON must carry numbers here; true or false
     * would make Gson throw JsonSyntaxException.
     */
    private int phone_has_received;
    private int user_has_received;
    private int user_error_code;

    public DiscoverPromotionsBean() {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getOffer_text() {
        return offer_text;
    }

    public void setOffer_text(String offer_text) {
        this.offer_text = offer_text;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public int getPhone_has_received() {
        return phone_has_received;
    }

    public void setPhone_has_received(int phone_has_received) {
        this.phone_has_received = phone_has_received;
    }

    public int getUser_has_received() {
        return user_has_received;
    }

    public void setUser_has_received(int user_has_received) {
        this.user_has_received = user_has_received;
    }

    public int getUser_error_code() {
        return user_error_code;
    }

    public void setUser_error_code(int user_error_code) {
        this.user_error_code = user_error_code;
    }

    public static DiscoverPromotionsBean objectFromData(String str) {
        // Null or empty input gives null, and malformed JSON throws JsonSyntaxException to the
        // caller.
        return new Gson().fromJson(str, DiscoverPromotionsBean.class);
    }

    /**
     * A promotion is shown only when it has a picture.
     */
    public boolean isValid() {
        // Depends only on img_url: a promotion with a title and text but no usable picture URL
        // counts as invalid, and TextUtil.isValidate decides what is usable.
        return TextUtil.isValidate(img_url);
    }
}
