/*
 * Holds an article's display metadata (cover item, titles, author text, format strings and logo
 * size and URL), filled by JSON parsing and passed between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor are the two halves of one format. The field
 * order in the parcel is not the declaration order, so the reader must replay the writer's exact
 * sequence of calls.
 */
package com.lanredor.academy.onetake.bean.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.timeline.TimelineBean;

public class ArticleMeta implements Parcelable {

    public TimelineBean cover;
    public String link_text;
    public String title;
    public String subtitle;
    public String title_en;
    public String author_abstract;
    public String author_abstract_en;
    public String director_fmt_str;
    public String phone_model_fmt_str;
    /**
     * logo_width and logo_height are written and read height first, so swapping only one side
     * would silently exchange the two dimensions instead of failing.
     */
    public int logo_width;
    public int logo_height;
    public String logo_url;
    public String description_str;

    /**
     * The public no-arg constructor lets JSON parsing create instances; the Parcel constructor is
     * only reached through CREATOR.
     */
    public ArticleMeta() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every one of the 13 fields is written in this fixed order: cover, title,
        // author_abstract, subtitle, logo_height, logo_width, title_en, link_text,
        // author_abstract_en, director_fmt_str, phone_model_fmt_str, logo_url, description_str.
        // Any new field must be added at the same position here and in the Parcel constructor.
        dest.writeParcelable(this.cover, flags);
        dest.writeString(this.title);
        dest.writeString(this.author_abstract);
        dest.writeString(this.subtitle);
        dest.writeInt(this.logo_height);
        dest.writeInt(this.logo_width);
        dest.writeString(this.title_en);
        dest.writeString(this.link_text);
        dest.writeString(this.author_abstract_en);
        dest.writeString(this.director_fmt_str);
        dest.writeString(this.phone_model_fmt_str);
        dest.writeString(this.logo_url);
        dest.writeString(this.description_str);
    }

    protected ArticleMeta(Parcel in) {
        // The cover is read with TimelineBean's class loader so its own CREATOR can be found when
        // the parcel is unmarshalled.
        this.cover = in.readParcelable(TimelineBean.class.getClassLoader());
        this.title = in.readString();
        this.author_abstract = in.readString();
        this.subtitle = in.readString();
        this.logo_height = in.readInt();
        this.logo_width = in.readInt();
        this.title_en = in.readString();
        this.link_text = in.readString();
        this.author_abstract_en = in.readString();
        this.director_fmt_str = in.readString();
        this.phone_model_fmt_str = in.readString();
        this.logo_url = in.readString();
        this.description_str = in.readString();
    }

    public static final Creator<ArticleMeta> CREATOR = new Creator<ArticleMeta>() {
        @Override
        public ArticleMeta createFromParcel(Parcel source) {
            return new ArticleMeta(source);
        }

        @Override
        public ArticleMeta[] newArray(int size) {
            return new ArticleMeta[size];
        }
    };
}
