/*
 * Static, process-wide slots hold the image bytes to upload and the parsed attribute list, and
 * clear() sets both to null.
 */
package com.lanredor.academy.onetake.support.facedetect;

import java.util.ArrayList;

public class FaceDetectHolder {
    public static byte[] mBitmapBytes;
    public static ArrayList<FaceDetectResult.FaceEntity.AttributesEntity> mFaceEntities;

    public static void clear() {
        mBitmapBytes = null;
        mFaceEntities = null;
    }
}
