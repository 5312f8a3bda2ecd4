/*
 * Holds version numbers, a flag, a URL and a message, parsed from JSON by parse and passed through
 * a Parcel as four of those fields.
 */
package com.lanredor.academy.onetake.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class UpgradeBean implements Parcelable {

    public double min_version_new;
    public boolean force_quit;
    public String latest_url;
    public String message;

    public double min_version;

    /**
     * Returns null for input that TextUtil.isNull flags. It also returns null for malformed JSON,
     * after calling iExceptionCallback.doException. Otherwise it returns the object JsonParserUtil
     * builds for the UpgradeBean type.
     */
    public static UpgradeBean parse(String json, IExceptionCallback iExceptionCallback) {
        try {
            if (TextUtil.isNull(json)) {
                return null;
            }
            UpgradeBean timelineBean = JsonParserUtil.deserializeByJson(json, new TypeToken<UpgradeBean>() {
            }.getType());
            return timelineBean;
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
            return null;
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(min_version_new);
        // The flag travels as one byte, 1 for true and 0 for false, and the constructor reads any
        // nonzero byte as true.
        dest.writeByte(force_quit ? (byte) 1 : (byte) 0);
        dest.writeString(latest_url);
        dest.writeString(message);
    }

    public UpgradeBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (double, byte, string, string); reordering
     * either side would shift every later field.
     */
    protected UpgradeBean(Parcel in) {
        min_version_new = in.readDouble();
        force_quit = in.readByte() != 0;
        latest_url = in.readString();
        message = in.readString();
    }

    public static final Creator<UpgradeBean> CREATOR = new Creator<UpgradeBean>() {
        @Override
        public UpgradeBean createFromParcel(Parcel source) {
            return new UpgradeBean(source);
        }

        @Override
        public UpgradeBean[] newArray(int size) {
            return new UpgradeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
