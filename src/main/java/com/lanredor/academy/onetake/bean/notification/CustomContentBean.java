/*
 * Carries the payload of a push message: display strings, identifiers, int flags, a boolean and a
 * timestamp. It is built from JSON by parse or from a Parcel by CREATOR. The Parcel constructor
 * and writeToParcel must list the same fields in the same order and types, and that order differs
 * from the declaration order.
 */
package com.lanredor.academy.onetake.bean.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class CustomContentBean implements Parcelable {
    public String title;
    public String content;
    public String image_url;
    public String  screen_name;
    public String  access_token;
    public String  r;

    public int u;
    public int sp;
    public int show_follow;
    public int comment_by_id;
    public int n;
    public int fold;
    public int temp_u;

    public String popup_title;
    public String avatar;
    public String p;
    public String t;
    public String a;
    public long ts;
    public String type;
    public String f;
    public boolean is_blocked;
    public String uuid;
    public String k;

    /**
     * Reads all 24 declared fields positionally. Each read must match the type and slot of the
     * matching write in writeToParcel, or every later field gets the wrong value.
     */
    protected CustomContentBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        image_url = in.readString();
        screen_name = in.readString();
        access_token = in.readString();
        popup_title = in.readString();
        comment_by_id = in.readInt();
        show_follow = in.readInt();
        p = in.readString();
        a = in.readString();
        f = in.readString();
        t = in.readString();
        r = in.readString();
        k = in.readString();
        n = in.readInt();
        u = in.readInt();
        sp = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        is_blocked = in.readByte() != 0;
        type = in.readString();
        // ts is the only long field, so this readLong pairs with the single writeLong in
        // writeToParcel.
        ts = in.readLong();
        uuid = in.readString();
        fold = in.readInt();
        avatar = in.readString();
        temp_u = in.readInt();
    }

    /**
     * Writes the fields the Parcel constructor above reads, in the same order; u and temp_u both
     * travel, so a chat push still names its sender after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image_url);
        dest.writeString(screen_name);
        dest.writeString(access_token);
        dest.writeString(popup_title);
        dest.writeInt(comment_by_id);
        dest.writeInt(show_follow);
        dest.writeString(p);
        dest.writeString(a);
        dest.writeString(f);
        dest.writeString(t);
        dest.writeString(r);
        dest.writeString(k);
        dest.writeInt(n);
        dest.writeInt(u);
        dest.writeInt(sp);
        dest.writeByte((byte) (is_blocked ? 1 : 0));
        dest.writeString(type);
        dest.writeLong(ts);
        dest.writeString(uuid);
        dest.writeInt(fold);
        dest.writeString(avatar);
        dest.writeInt(temp_u);
    }

    /**
     * Returns null with no callback when TextUtil.isValidate rejects the string, and null after
     * calling the callback on a JsonSyntaxException; other exceptions propagate.
     */
    public static CustomContentBean parse(String json, IExceptionCallback exceptionCallback) {
        if (!TextUtil.isValidate(json)) return null;
        try {
            return JsonParserUtil.deserializeByJson(json, new TypeToken<CustomContentBean>(){}.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to the protected Parcel constructor, so the read order lives in one place.
     */
    public static final Creator<CustomContentBean> CREATOR = new Creator<CustomContentBean>() {
        @Override
        public CustomContentBean createFromParcel(Parcel in) {
            return new CustomContentBean(in);
        }

        @Override
        public CustomContentBean[] newArray(int size) {
            return new CustomContentBean[size];
        }
    };
}
