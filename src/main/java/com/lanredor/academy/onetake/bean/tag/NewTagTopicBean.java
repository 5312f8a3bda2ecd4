/*
 * Holds a tag value, its zh and en names, the matching descriptions and a post count, in private
 * fields with plain getters and setters. Unlike OfficialTagBean it has no locale-aware getter, so
 * callers choose between zh and en themselves. Unset strings stay null and count stays 0.
 */
package com.lanredor.academy.onetake.bean.tag;

/**
 * The header of an official tag page: the tag's names, description and how many posts joined.
 */
public class NewTagTopicBean {

    private String value;
    private String zh;
    private String en;
    private String desc_zh;
    private String desc_en;
    private int count;

    public NewTagTopicBean() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getDesc_zh() {
        return desc_zh;
    }

    public void setDesc_zh(String desc_zh) {
        this.desc_zh = desc_zh;
    }

    public String getDesc_en() {
        return desc_en;
    }

    public void setDesc_en(String desc_en) {
        this.desc_en = desc_en;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
