/*
 * Holds a string-to-string map and a string list, filled from JSON by Gson in objectFromData and
 * carried between Android components as a Parcelable. writeToParcel and the Parcel constructor,
 * reached through CREATOR, must agree on one layout: the list first, then a count, then that many
 * key and value strings in turn.
 */
package com.lanredor.academy.onetake.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveListBean implements Parcelable {

    /**
     * models : {}
     * biz_info : []
     */
    private Map<String, String> models;
    private List<String> biz_info;

    public void setModels(Map<String, String> models) {
        this.models = models;
    }

    public Map<String, String> getModels() {
        return models;
    }

    public void setBiz_info(List<String> biz_info) {
        this.biz_info = biz_info;
    }

    public List<String> getBiz_info() {
        return biz_info;
    }

    public ActiveListBean() {
    }

    /**
     * Gson matches the JSON keys models and biz_info to the field names, so keys absent from str
     * leave those fields null.
     */
    public static ActiveListBean objectFromData(String str) {
        return new Gson().fromJson(str, ActiveListBean.class);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.biz_info);
        // A null map is written as count 0, so it is read back as an empty map rather than null.
        dest.writeInt(this.models == null ? 0 : this.models.size());
        if (this.models != null) {
            for (Map.Entry<String, String> entry : this.models.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    protected ActiveListBean(Parcel in) {
        this.biz_info = in.createStringArrayList();
        int modelsSize = in.readInt();
        // A new HashMap is created on every read, so models is never null after unparceling, even
        // when the count was 0.
        this.models = new HashMap<>();
        for (int i = 0; i < modelsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            models.put(key, value);
        }
    }

    public static final Creator<ActiveListBean> CREATOR = new Creator<ActiveListBean>() {
        @Override
        public ActiveListBean createFromParcel(Parcel source) {
            return new ActiveListBean(source);
        }

        @Override
        public ActiveListBean[] newArray(int size) {
            return new ActiveListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
