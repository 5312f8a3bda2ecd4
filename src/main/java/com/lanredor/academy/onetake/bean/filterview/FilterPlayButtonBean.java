/*
 * Holds screen, surface and video sizes plus the surface's top offset as plain public fields.
 */
package com.lanredor.academy.onetake.bean.filterview;

public class FilterPlayButtonBean {

    public int mScreenWidth;
    public int mScreenHeight;
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    public int mSurfaceTop;
    public int mVideoWidth;
    public int mVideoHeight;
}
