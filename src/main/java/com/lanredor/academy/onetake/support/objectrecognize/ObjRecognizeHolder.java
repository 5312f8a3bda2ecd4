/*
 * Static hand-off between threads: callers store image bytes here, the upload thread reads them
 * and stores parsed results, and clear() nulls both.
 */
package com.lanredor.academy.onetake.support.objectrecognize;

import java.util.ArrayList;

public class ObjRecognizeHolder
{
    public static byte[] mBitmapBytes;
    public static ArrayList<ObjRecognizeResult.ResultEntity> mObjectEntities;

    public static void clear()
    {
        mBitmapBytes = null;
        mObjectEntities = null;
    }

}
