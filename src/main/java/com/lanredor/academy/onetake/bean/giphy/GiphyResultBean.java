/*
 * Holds one page of Giphy results: the item list plus meta and pagination objects.
 * removeInvalidData prunes that list in place, keeping only items whose downsampled rendition has
 * a size and whose original has an mp4 no larger than 1048576 bytes with a usable aspect ratio. It
 * returns how many items it dropped. Parcelable support writes and restores all three fields in a
 * fixed order.
 */
package com.lanredor.academy.onetake.bean.giphy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class GiphyResultBean implements Parcelable {

    public List<GiphyDataInfoBean> data;
    public GiphyMetaBean meta;
    public GiphyPaginationBean pagination;

    public GiphyResultBean() {
    }

    /**
     * Changes data in place and returns the number of removed items, which is 0 when data is null
     * or every item passes.
     */
    public int removeInvalidData() {
        int removeNum = 0;
        if (data != null) {
            // Walking from the last index down means removing index i only shifts items already
            // checked, so no item is skipped.
            for (int i = data.size() - 1; i > -1; i--) {
                GiphyDataInfoBean giphyDataInfoBean = data.get(i);
                if (giphyDataInfoBean == null) {
                    data.remove(i);
                    removeNum++;
                    continue;
                }
                // An item with no images is removed, then the loop moves on to the next one.
                if (giphyDataInfoBean.images == null) {
                    data.remove(i);
                    removeNum++;
                    continue;
                }
                //这里筛选返回数据中的可用数据
                GiphyImageInfoBean fixed_width_downsampled = giphyDataInfoBean.images.fixed_width_downsampled;
                GiphyImageInfoBean original = giphyDataInfoBean.images.original;
                if (fixed_width_downsampled == null) {
                    data.remove(i);
                    removeNum++;
                    continue;
                } else if (TextUtils.isEmpty(fixed_width_downsampled.width) || TextUtils.isEmpty(fixed_width_downsampled.height)) {
                    data.remove(i);
                    removeNum++;
                    continue;
                }
                if (original == null) {
                    data.remove(i);
                    removeNum++;
                    continue;
                } else if (TextUtils.isEmpty(original.mp4)) {
                    data.remove(i);
                    removeNum++;
                    continue;
                } else if (TextUtils.isEmpty(original.mp4_size)) {
                    data.remove(i);
                    removeNum++;
                    continue;
                }
                // The size text is parsed as a whole number, and text that is not one makes
                // parseInt throw NumberFormatException, leaving the items removed so far already
                // gone from data.
                int mp4_size = Integer.parseInt(original.mp4_size);
                // The limit is 1048576, so an mp4_size of "1048576" stays and "1048577" is
                // removed.
                if (mp4_size > 1024 * 1024) {
                    //超过1m
                    data.remove(i);
                    removeNum++;
                    continue;
                }
                if (TextUtils.isEmpty(original.width) || TextUtils.isEmpty(original.height)) {
                    data.remove(i);
                    removeNum++;
                    continue;
                }
                int widthr = Integer.parseInt(original.width);
                int heightr = Integer.parseInt(original.height);
                // The ratio is height over width as a double: 480 wide by 270 high gives 0.5625
                // and is kept, while 300 wide by 600 high gives 2.0 and is removed. The upper
                // bound is 4/3, so a 3 wide by 4 high item still passes.
                double scale = heightr * 1.0 / widthr;
                if (scale < 0.4 || scale > 1.3333333333333333) {
                    //比例超出范围
                    data.remove(i);
                    // No continue is needed here because this is the last check in the loop body.
                    removeNum++;
                }
            }
        }
        return removeNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is data, meta, pagination, and the Parcel constructor reads them in that
        // same order; meta and pagination are written as nested Parcelables that may be null.
        dest.writeTypedList(this.data);
        dest.writeParcelable(this.meta, flags);
        dest.writeParcelable(this.pagination, flags);
    }

    protected GiphyResultBean(Parcel in) {
        this.data = in.createTypedArrayList(GiphyDataInfoBean.CREATOR);
        this.meta = in.readParcelable(GiphyMetaBean.class.getClassLoader());
        this.pagination = in.readParcelable(GiphyPaginationBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GiphyResultBean> CREATOR = new Parcelable.Creator<GiphyResultBean>() {
        @Override
        public GiphyResultBean createFromParcel(Parcel source) {
            return new GiphyResultBean(source);
        }

        @Override
        public GiphyResultBean[] newArray(int size) {
            return new GiphyResultBean[size];
        }
    };
}
