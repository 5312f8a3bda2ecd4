/*
 * Carries a picture payload together with a string handle type. The four constructors cover four
 * payload shapes: a list of byte arrays plus one byte array, a single byte array, no payload, or a
 * Bitmap. Fields that a constructor does not set stay null or 0, so a reader cannot assume that
 * any payload getter returns a value.
 */
package com.lanredor.academy.onetake.support.events;

import android.graphics.Bitmap;

import java.util.List;

public class PostBytePictureEvent {

    /**
     * These are candidate values for the handle type. Nothing in this class ties a given constant
     * to a given constructor.
     */
    public static final String CropSingleType = "crop_single";
    public static final String CropFourType = "crop_four";
    public static final String ShutFourType = "shut_four";
    public static final String ShutSingleAddStoryType = "shut_single_add_story";
    public static final String ShutFourAddStoryType = "shut_four_add_story";
    public static final String ShutSingleType = "shut_single";
    public static final String TemplateType = "template";
    public static final String ColorLighterGrayType = "colorlightergray";
    public static final String BitmapType = "bitmap";

    /**
     * The list and arrays are stored by reference as passed in, so later changes made by the
     * sender show through the getters.
     */
    private List<byte[]> fourPhotoByteList;
    private byte[] pictureBytes;
    private Bitmap pictureBitmap;
    private int currentDirection;
    private int jpegSize;
    /**
     * Every constructor assigns this field, so the ColorLighterGrayType default never survives
     * construction. A null argument leaves it null.
     */
    public String HanldeType = ColorLighterGrayType;

    public PostBytePictureEvent(List<byte[]> fourPhotoByteList, byte[] mFilterPictureBytes,
                                int currentDirection, int jpegSize, String hanldeType) {
        this.fourPhotoByteList = fourPhotoByteList;
        pictureBytes = mFilterPictureBytes;
        this.currentDirection = currentDirection;
        this.jpegSize = jpegSize;
        HanldeType = hanldeType;
    }

    /**
     * Single-image form: fourPhotoByteList stays null.
     */
    public PostBytePictureEvent(byte[] mFilterPictureBytes, int currentDirection, int jpegSize, String hanldeType) {
        pictureBytes = mFilterPictureBytes;
        this.currentDirection = currentDirection;
        this.jpegSize = jpegSize;
        HanldeType = hanldeType;
    }

    /**
     * Payload-free form: the list, the bytes and the bitmap stay null, and direction and size stay
     * 0.
     */
    public PostBytePictureEvent(String hanldeType) {
        HanldeType = hanldeType;
    }

    /**
     * Bitmap form: the byte fields stay null, and currentDirection and jpegSize stay 0.
     */
    public PostBytePictureEvent(Bitmap mFilterPictureBitmap, String hanldeType) {
        pictureBitmap = mFilterPictureBitmap;
        HanldeType = hanldeType;
    }

    public List<byte[]> getFourPhotoByteList() {
        return fourPhotoByteList;
    }

    public int getCurrentDirection() {
        return currentDirection;
    }

    public String getHanldeType() {
        return HanldeType;
    }

    public int getJpegSize() {
        return jpegSize;
    }

    public byte[] getPictureBytes() {
        return pictureBytes;
    }

    public Bitmap getPictureBitmap() {
        return pictureBitmap;
    }
}
