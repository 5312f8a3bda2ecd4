/*
 * Holds styling values for an intro text: the text itself, two size values kept as strings, two
 * colour values and a count kept as ints, and a background colour. Each field is exposed only
 * through a plain getter and setter, with no parsing, range check or default beyond Java's 0 and
 * null.
 */
package com.lanredor.academy.onetake.bean.store;

public class NutPro2Bean {

    private String intro_text;
    /**
     * Sizes are strings while the matching colours are ints, and nothing here converts between the
     * two forms.
     */
    private String intro_text_pre_size;
    private int intro_text_pre_color;
    /**
     * No bound is checked against the length of intro_text; any int, negative included, is stored
     * as given.
     */
    private int intro_text_pre_count;
    private String intro_text_later_size;
    private int intro_text_later_color;
    private int item_backgroud_color;

    public int getIntro_text_pre_count() {
        return intro_text_pre_count;
    }

    public void setIntro_text_pre_count(int intro_text_pre_count) {
        this.intro_text_pre_count = intro_text_pre_count;
    }

    public String getIntro_text() {
        return intro_text;
    }

    public void setIntro_text(String intro_text) {
        this.intro_text = intro_text;
    }

    public String getIntro_text_pre_size() {
        return intro_text_pre_size;
    }

    public void setIntro_text_pre_size(String intro_text_pre_size) {
        this.intro_text_pre_size = intro_text_pre_size;
    }

    public int getIntro_text_pre_color() {
        return intro_text_pre_color;
    }

    public void setIntro_text_pre_color(int intro_text_pre_color) {
        this.intro_text_pre_color = intro_text_pre_color;
    }

    public String getIntro_text_later_size() {
        return intro_text_later_size;
    }

    public void setIntro_text_later_size(String intro_text_later_size) {
        this.intro_text_later_size = intro_text_later_size;
    }

    public int getIntro_text_later_color() {
        return intro_text_later_color;
    }

    public void setIntro_text_later_color(int intro_text_later_color) {
        this.intro_text_later_color = intro_text_later_color;
    }

    public int getItem_backgroud_color() {
        return item_backgroud_color;
    }

    public void setItem_backgroud_color(int item_backgroud_color) {
        this.item_backgroud_color = item_backgroud_color;
    }
}
