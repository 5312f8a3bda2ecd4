/*
 * Holds one tag and picks the name to display by device language, while getTrueValue keeps the raw
 * value for server calls. It is both Parcelable and Serializable, so it can travel through a
 * Parcel or through Java serialization. The parcel path writes every field, width and join
 * included, in one fixed order.
 */
package com.lanredor.academy.onetake.bean.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.io.Serializable;

/**
 * A tag on a post: official tags carry their id, type ("promote", "promotes_at_last",
 * "usergenerate" ...), Chinese and English names and icon; user tags only a value.
 * width is a layout width used by the tag strips for their spacer entries.
 */
public class OfficialTagBean implements Parcelable, Serializable {

    private long id;
    private String value;
    private String type;
    private String zh;
    private String en;
    private String icon;
    private String article_id;
    private boolean join;
    private int width;

    public OfficialTagBean() {
    }

    /**
     * The tag's own value, as sent to the server and used to open the tag page.
     */
    public String getTrueValue() {
        return value;
    }

    /**
     * The name to show: the Chinese or English name for the device language when the tag has
     * one, else its value.
     */
    public String getValue() {
        // Example: when LocaleUtil.isChinese() is true and zh is empty, the value is returned even
        // if en is filled; en is used only on devices where isChinese() is false.
        if (LocaleUtil.isChinese() && TextUtil.isValidate(zh)) {
            return zh;
        }
        if (!LocaleUtil.isChinese() && TextUtil.isValidate(en)) {
            return en;
        }
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * type, zh, en, icon and article_id have getters but no setters, so once an object is built
     * they change only through the Parcel constructor or reflection.
     */
    public String getType() {
        return type;
    }

    public String getZh() {
        return zh;
    }

    public String getEn() {
        return en;
    }

    public String getIcon() {
        return icon;
    }

    public String getArticle_id() {
        return article_id;
    }

    public boolean isJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * True for entries without a value, such as the spacers of the tag strips.
     */
    public boolean isNotValid() {
        // Tests the raw value, not the display name, so a tag with only zh or en filled still
        // counts as not valid.
        return TextUtil.isNull(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.value);
        dest.writeString(this.type);
        dest.writeString(this.zh);
        dest.writeString(this.en);
        dest.writeString(this.icon);
        dest.writeString(this.article_id);
        // The boolean is written as byte 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte(this.join ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
    }

    /**
     * Rebuilds the tag by reading id, value, type, zh, en, icon, article_id, join and width in
     * exactly the order writeToParcel wrote them; any mismatch shifts every later field.
     */
    protected OfficialTagBean(Parcel in) {
        this.id = in.readLong();
        this.value = in.readString();
        this.type = in.readString();
        this.zh = in.readString();
        this.en = in.readString();
        this.icon = in.readString();
        this.article_id = in.readString();
        this.join = in.readByte() != 0;
        this.width = in.readInt();
    }

    public static final Creator<OfficialTagBean> CREATOR = new Creator<OfficialTagBean>() {
        @Override
        public OfficialTagBean createFromParcel(Parcel source) {
            return new OfficialTagBean(source);
        }

        @Override
        public OfficialTagBean[] newArray(int size) {
            return new OfficialTagBean[size];
        }
    };
}
