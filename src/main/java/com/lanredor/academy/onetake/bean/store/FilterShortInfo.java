/*
 * Holds one store entry's names, cover data, description, filter count and price in private fields
 * with a no-argument constructor and plain getters and setters. No accessor checks or converts
 * anything: strings stay null and numbers stay 0 until set. The snake_case accessor names follow
 * the field names as they stand.
 */
package com.lanredor.academy.onetake.bean.store;

/**
 * A filter group as the filter store lists it: names, cover picture and its size and average
 * colour, description, number of filters and price.
 */
public class FilterShortInfo {

    private String filename;
    private String name_en;
    private String name_chs;
    private String name_cht;
    private String short_name;
    private String full_name;
    private String desc;
    private String cover_url;
    /**
     * ave_info is kept as the raw string; nothing in this class parses it into a colour.
     */
    private String ave_info;
    /**
     * width and height are whole numbers with no unit stated here. A 0 means they were never set,
     * so any aspect ratio computed from them needs a guard against dividing by zero.
     */
    private int width;
    private int height;
    private int count;
    /**
     * price is an int, so it holds whole units only; nothing here says which currency or unit.
     */
    private int price;

    public FilterShortInfo() {
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getName_chs() {
        return name_chs;
    }

    public void setName_chs(String name_chs) {
        this.name_chs = name_chs;
    }

    public String getName_cht() {
        return name_cht;
    }

    public void setName_cht(String name_cht) {
        this.name_cht = name_cht;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getAve_info() {
        return ave_info;
    }

    public void setAve_info(String ave_info) {
        this.ave_info = ave_info;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
