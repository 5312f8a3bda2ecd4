/*
 * Holds a single public long time value, given at construction.
 */
package com.lanredor.academy.onetake.bean;

public class CoverBitmapBean
{
    public long bitmapTime;
    
    public CoverBitmapBean(long bitmapTime)
    {
        this.bitmapTime = bitmapTime;
    }
}
