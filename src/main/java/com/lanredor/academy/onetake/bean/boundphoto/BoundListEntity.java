package com.lanredor.academy.onetake.bean.boundphoto;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.util.List;

public class BoundListEntity implements Parcelable {

    private BoundListBean bean;
    private List<BoundListEntity> mergedBoundListEntity;
    private boolean merged;
    private Rect imgRect;
    private boolean hasLoadedImage;

    public BoundListEntity() {
    }

    public List<BoundListEntity> getMergedBoundListEntity() {
        return mergedBoundListEntity;
    }

    public void setMergedBoundListEntity(List<BoundListEntity> mergedBoundListEntity) {
        this.mergedBoundListEntity = mergedBoundListEntity;
    }

    public boolean isHasLoadedImage() {
        return hasLoadedImage;
    }

    public void setHasLoadedImage(boolean hasLoadedImage) {
        this.hasLoadedImage = hasLoadedImage;
    }

    /**
     * Returns 0 when there is no bean, even if merged entities exist; otherwise a combined entity
     * reports the sum of its children, for example children with counts 2 and 5 give 7.
     */
    public int getCount() {
        if (bean == null) {
            return 0;
        }
        return isCombinationEntity() ? getTrueCount() : bean.getCount();
    }

    /**
     * Recurses through getCount, so nested combined entities add up all their leaf counts; it is
     * only reached after isCombinationEntity has accepted the list.
     */
    private int getTrueCount() {
        int count = 0;
        for (BoundListEntity entity : mergedBoundListEntity) {
            count += entity.getCount();
        }
        return count;
    }

    /**
     * Falls back to an empty string when no bean is set, so compareWidth can compare two bean-less
     * entities as equal.
     */
    public String getPreview_url() {
        return bean == null ? "" : bean.getPreview_url();
    }

    public String getPreview_ave_info() {
        return bean == null ? "" : bean.getPreview_ave_info();
    }

    public double getLast_lat() {
        return bean == null ? 0 : (bean.getLast_lat());
    }

    public double getLast_lng() {
        return bean == null ? 0 : (bean.getLast_lng());
    }

    /**
     * Treats two entities as matching when count, preview URL and last coordinates all agree, even
     * if they are different objects; two bean-less entities match because both report 0, "" and
     * 0.0. Coordinates are compared with ==, so they must be exactly equal.
     */
    public boolean compareWidth(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof BoundListEntity) {
            BoundListEntity entity = (BoundListEntity) object;
            if (entity.getCount() == this.getCount() &&
                    TextUtils.equals(entity.getPreview_url(), this.getPreview_url()) &&
                    entity.getLast_lng() == this.getLast_lng() &&
                    entity.getLast_lat() == this.getLast_lat()) {
                return true;
            }
        }
        return false;
    }

    public Rect getImgRect() {
        return imgRect;
    }

    public void setImgRect(Rect imgRect) {
        this.imgRect = imgRect;
    }

    public boolean isMerged() {
        return merged;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public BoundListBean getBean() {
        return bean;
    }

    public void setBean(BoundListBean bean) {
        this.bean = bean;
    }

    /**
     * Decided only by the merged list passed to TextUtil.isValidate, not by the merged flag.
     */
    public boolean isCombinationEntity() {
        return TextUtil.isValidate(mergedBoundListEntity);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bean, flags);
        dest.writeTypedList(this.mergedBoundListEntity);
        dest.writeByte(this.merged ? (byte) 1 : (byte) 0);
    }

    protected BoundListEntity(Parcel in) {
        // The class loader is passed so the nested BoundListBean class can be resolved; a null
        // bean written by writeParcelable reads back as null.
        this.bean = in.readParcelable(BoundListBean.class.getClassLoader());
        // Rebuilds the children through this class's own CREATOR, so nested combined entities are
        // unparceled recursively.
        this.mergedBoundListEntity = in.createTypedArrayList(BoundListEntity.CREATOR);
        this.merged = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BoundListEntity> CREATOR = new Parcelable.Creator<BoundListEntity>() {
        @Override
        public BoundListEntity createFromParcel(Parcel source) {
            return new BoundListEntity(source);
        }

        @Override
        public BoundListEntity[] newArray(int size) {
            return new BoundListEntity[size];
        }
    };
}
