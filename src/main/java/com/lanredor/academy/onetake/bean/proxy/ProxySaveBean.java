/*
 * Carries a save timestamp and a save path between Android components as a Parcelable.
 * writeToParcel writes the long and then the string, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so changing one side without the other
 * misreads both fields.
 */
package com.lanredor.academy.onetake.bean.proxy;

import android.os.Parcel;
import android.os.Parcelable;

public class ProxySaveBean implements Parcelable {

    long saveTime;
    String savePath;

    public ProxySaveBean(long saveTime, String savePath) {
        this.saveTime = saveTime;
        this.savePath = savePath;
    }

    /**
     * Rebuilds an instance from a parcel; in this class only CREATOR calls it.
     */
    protected ProxySaveBean(Parcel in) {
        saveTime = in.readLong();
        savePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(saveTime);
        dest.writeString(savePath);
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProxySaveBean> CREATOR = new Creator<ProxySaveBean>() {
        @Override
        public ProxySaveBean createFromParcel(Parcel in) {
            return new ProxySaveBean(in);
        }

        @Override
        public ProxySaveBean[] newArray(int size) {
            return new ProxySaveBean[size];
        }
    };
}
