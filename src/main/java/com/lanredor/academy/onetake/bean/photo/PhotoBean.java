/*
 * Holds one photo or video post: ids, media URLs and keys, author name, avatar and gender,
 * counters, viewer flags, filter and sticker settings, story links and place data. There is no
 * parse method here, so instances come from other code or from a Parcel. writeToParcel and the
 * protected constructor move every declared field in one fixed order that differs from the
 * declaration order, and CREATOR rebuilds beans through that constructor. Booleans travel as
 * single bytes and the place coordinates as doubles.
 */
package com.lanredor.academy.onetake.bean.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoBean implements Parcelable {

    //id
    public int id;

    //用户id
    public int user_id;

    // 是否经过了审核，0和1
    public int sensored;

    public int width;
    public int height;

    //照片地址
    public String hone;
    public String htwo;
    public String video_url;

    //用户头像
    public String user_avatar;

    //故事id
    public int story_id;
    //缩略图
    public String long_thumbnail_url;
    //预览图
    public String preview_url;

    public int fork_from_id;
    public int unmodified;

    //标签相关(图片中的标签)
    public String text;

    //发布日期
    public String published_at;

    public String uuid;
    public String video_key;

    public boolean is_following; //是否关注该用户
    public boolean be_followed; // 是否该用户crush我
    //	相机模式
    public String frame_id; //"photobooth" / "normal"
    public String picked; //"1" /  "0"  //是否加精
    //用户性别 0:空 1:男 2:女 3:第三性别
    public int user_gender;

    public int likes_count;
    public int forks_count;
    public int comments_count;

    public boolean is_liked;
    public boolean is_favorited;

    //滤镜信息(图片本身的属性)
    public String filter_id;
    public String preview_ave_info;
    public float filter_strongness;
    // 贴纸
    public String sticker_ids;

    // 用户名
    public String user_screen_name;

    //是否能fork
    public boolean forkable;

    public String created_at;
    public String updated_at;
    public int original_id;
    public String original_score;

    public int story_fork_from_id;
    public int story_original_id;
    public int story_unmodified;

    public String landscape;
    public int is_publish;

    //地理位置
    public String geo_json;
    public String place_name_en;
    public String place_name_cn;
    public double place_lat;
    public double place_lng;
    public double place_distance;

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The write order does not follow declaration order; for example, long_thumbnail_url and
     * preview_url come right after user_id. A new field needs a write here and a read at the same
     * position in the Parcel constructor, or every later read shifts onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.user_id);
        dest.writeString(this.long_thumbnail_url);
        dest.writeString(this.preview_url);
        dest.writeString(this.video_url);
        dest.writeString(this.text);
        dest.writeString(this.hone);
        dest.writeInt(this.original_id);
        dest.writeInt(this.fork_from_id);
        dest.writeInt(this.likes_count);
        dest.writeInt(this.sensored);
        dest.writeInt(this.unmodified);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeInt(this.is_publish);
        dest.writeString(this.htwo);
        dest.writeString(this.filter_id);
        dest.writeString(this.sticker_ids);
        // The only float in the layout sits between two strings. The reader must call readFloat at
        // this exact position.
        dest.writeFloat(this.filter_strongness);
        dest.writeString(this.uuid);
        dest.writeString(this.published_at);
        dest.writeInt(this.story_id);
        dest.writeString(this.frame_id);
        dest.writeString(this.video_key);
        dest.writeString(this.landscape);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.preview_ave_info);
        dest.writeString(this.user_screen_name);
        dest.writeString(this.user_avatar);
        dest.writeInt(this.user_gender);
        dest.writeInt(this.comments_count);
        // Each boolean becomes one byte, 1 for true and 0 for false.
        dest.writeByte(this.is_liked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.forks_count);
        dest.writeByte(this.is_following ? (byte) 1 : (byte) 0);
        dest.writeByte(this.be_followed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.forkable ? (byte) 1 : (byte) 0);
        dest.writeString(this.picked);
        dest.writeString(this.original_score);
        dest.writeInt(this.story_fork_from_id);
        dest.writeInt(this.story_original_id);
        dest.writeInt(this.story_unmodified);
        dest.writeByte(this.is_favorited ? (byte) 1 : (byte) 0);
        dest.writeString(this.geo_json);
        // place_name_cn is written before place_name_en, the reverse of their declaration order.
        // The reader keeps this order.
        dest.writeString(this.place_name_cn);
        dest.writeString(this.place_name_en);
        // The three place values are written with no presence marker, so a bean that never had
        // place data arrives with 0.0 in each.
        dest.writeDouble(this.place_lat);
        dest.writeDouble(this.place_lng);
        dest.writeDouble(this.place_distance);
    }

    /**
     * Leaves every field at its Java default: 0, 0.0, false or null.
     */
    public PhotoBean() {
    }
    /**
     * Reads the same sequence writeToParcel writes. Any mismatch in type or position shifts all
     * later reads onto the wrong data.
     */
    protected PhotoBean(Parcel in) {
        this.id = in.readInt();
        this.user_id = in.readInt();
        this.long_thumbnail_url = in.readString();
        this.preview_url = in.readString();
        this.video_url = in.readString();
        this.text = in.readString();
        this.hone = in.readString();
        this.original_id = in.readInt();
        this.fork_from_id = in.readInt();
        this.likes_count = in.readInt();
        this.sensored = in.readInt();
        this.unmodified = in.readInt();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.is_publish = in.readInt();
        this.htwo = in.readString();
        this.filter_id = in.readString();
        this.sticker_ids = in.readString();
        this.filter_strongness = in.readFloat();
        this.uuid = in.readString();
        this.published_at = in.readString();
        this.story_id = in.readInt();
        this.frame_id = in.readString();
        this.video_key = in.readString();
        this.landscape = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.preview_ave_info = in.readString();
        this.user_screen_name = in.readString();
        this.user_avatar = in.readString();
        this.user_gender = in.readInt();
        this.comments_count = in.readInt();
        // Any nonzero byte reads as true, as with the other byte-coded booleans below.
        this.is_liked = in.readByte() != 0;
        this.forks_count = in.readInt();
        this.is_following = in.readByte() != 0;
        this.be_followed = in.readByte() != 0;
        this.forkable = in.readByte() != 0;
        this.picked = in.readString();
        this.original_score = in.readString();
        this.story_fork_from_id = in.readInt();
        this.story_original_id = in.readInt();
        this.story_unmodified = in.readInt();
        this.is_favorited = in.readByte() != 0;
        this.geo_json = in.readString();
        this.place_name_cn = in.readString();
        this.place_name_en = in.readString();
        this.place_lat = in.readDouble();
        this.place_lng = in.readDouble();
        this.place_distance = in.readDouble();
    }

    /**
     * createFromParcel delegates to the protected constructor. newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<PhotoBean> CREATOR = new Parcelable.Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel source) {
            return new PhotoBean(source);
        }
        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
