/*
 * Holds a width and height together with a derived pixel count, aspect ratio and "W*H" label. The
 * constructor and resetCameraSize both recompute every derived field, and ordering puts the
 * largest pixel count first.
 */
package com.lanredor.academy.onetake.bean;

public class CameraSize implements Comparable
{
    public int     width;
    public int     height;
    public long    pixes;
    public float   ratio;
    public String  sizeStr;
    
    public CameraSize(int width, int height)
    {
        this.width = width;
        this.height = height;
        this.pixes = width * height;
        this.ratio = width * 1.0f / height;
        this.sizeStr = width + "*" + height;
    }
    
    public void resetCameraSize(int width, int height)
    {
        this.width = width;
        this.height = height;
        this.pixes = width * height;
        this.ratio = width * 1.0f / height;
        this.sizeStr = width + "*" + height;
    }
    
    @Override
    public int compareTo(Object o)
    {
        CameraSize size = (CameraSize) o;
        // The sign is flipped so that larger sizes sort first. For example, 1920*1080 (2073600)
        // against 1280*720 (921600) gives -(2073600-921600) = -1152000, so the first size comes
        // first.
        return (int) -(this.pixes - size.pixes);
    }
    
    @Override
    public String toString() {
        return sizeStr;
    }
    
    public CameraSize roundToEven() {
        // Drops any odd remainder and returns a new instance, leaving this one unchanged. For
        // example, 1081*721 becomes 1080*720.
        int roundWidth = width - (width % 2);
        int roundHeight = height - (height % 2);
        return new CameraSize(roundWidth, roundHeight);
    }
}
