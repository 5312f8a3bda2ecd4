/*
 * Represents one photo grid cell: a photoType tag (normal, title or empty) plus photo id, preview
 * URL, long thumbnail URL and TimelineBean. Every constructor that takes an id delegates to the
 * six-argument one with PHOTO_NORMAL, then may set isMyPhoto and screen_name. The short
 * constructors build cells that carry only a type. Callers change selected, isMyPhoto and
 * screen_name directly as public fields.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

public class PictureEntity {

    public static final int PHOTO_NORMAL = 0;// 图
    public static final int PHOTO_TITLE = 2;// title
    public static final int PHOTO_EMPTY = 4; //空图
    public boolean selected;
    public boolean isMyPhoto;
    private int photoType;
    public String screen_name;
    private int photoId;// 图id
    private String previewUrl;// 预览图url
    private String longThumbnailUrl;// 缩略图url
    private TimelineBean timelineBean;

    private boolean isAlumModel;


    public PictureEntity(int photoId, String previewUrl, String longThumbnailUrl, String title,
                         TimelineBean timelineBean) {
        this(PHOTO_NORMAL, photoId, previewUrl, longThumbnailUrl, title, timelineBean);

    }

    public PictureEntity(int photoId, String previewUrl, String longThumbnailUrl, String title,
                         TimelineBean timelineBean, boolean ismyphoto) {
        this(PHOTO_NORMAL, photoId, previewUrl, longThumbnailUrl, title, timelineBean);
        this.isMyPhoto = ismyphoto;
    }

    public PictureEntity(int photoId, String previewUrl, String longThumbnailUrl, String title,
                         TimelineBean timelineBean, String screen_name, boolean ismyphoto) {
        this(PHOTO_NORMAL, photoId, previewUrl, longThumbnailUrl, title, timelineBean);
        this.isMyPhoto = ismyphoto;
        this.screen_name = screen_name;
    }

    public PictureEntity(int photoType, int photoId, String previewUrl, String longThumbnailUrl, String title,
                         TimelineBean timelineBean) {
        this.photoType = photoType;
        this.photoId = photoId;
        this.previewUrl = previewUrl;
        // Only a URL that TextUtil.isNull does not flag gets the long-bitmap size suffix. A
        // flagged input is stored unchanged, whereas NotificationEntity swaps in a default image.
        this.longThumbnailUrl = TextUtil.isNull(longThumbnailUrl) ? longThumbnailUrl :
                String.format("%1$s%2$s", longThumbnailUrl, ImageUtil.getLongBitmapSize());
        this.timelineBean = timelineBean;
        // Album mode starts off and can only be switched on later through setAlumModel.
        this.isAlumModel = false;
    }

    public boolean isAlumModel() {
        return isAlumModel;
    }

    public void setAlumModel(boolean alumModel) {
        isAlumModel = alumModel;
    }

    /**
     * Id, URLs and timelineBean keep their defaults of 0 and null, so check getPhotoType before
     * reading them.
     */
    public PictureEntity(int photoType, String title) {
        this.photoType = photoType;
    }

    public PictureEntity(int photoType) {
        this.photoType = photoType;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getLongThumbnailUrl() {
        return longThumbnailUrl;
    }

    public TimelineBean getTimelineBean() {
        return timelineBean;
    }

    public int getPhotoType() {
        return photoType;
    }

    /**
     * Both title checks return false whatever photoType is.
     */
    public boolean isShowTitle() {
        return false;
    }

    public boolean getShowTitle() {
        return false;
    }


}
