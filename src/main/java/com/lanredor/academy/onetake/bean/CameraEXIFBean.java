/*
 * Plain mutable holder for pixel dimensions, an aperture and F-number array, and a flash flag.
 */
package com.lanredor.academy.onetake.bean;

public class CameraEXIFBean
{
    public int     pixelXDimension;
    public int     pixelYDimension;
    public float[] maxApertureAndFNumber;
    public boolean flashIsOn;
}
