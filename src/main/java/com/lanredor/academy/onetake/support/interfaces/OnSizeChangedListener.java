/*
 * Abstract callback receiving new and old width and height values.
 */
package com.lanredor.academy.onetake.support.interfaces;

public abstract class OnSizeChangedListener {
    public abstract void onSizeChanged(int w, int h, int oldw, int oldh);
}
