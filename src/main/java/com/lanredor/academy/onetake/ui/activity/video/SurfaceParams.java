/*
 * Serializable holder for a surface's width, height and four margins, set either by the
 * constructor or by refresParams.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import java.io.Serializable;

public class SurfaceParams implements Serializable {
    public int width;
    public int height;
    public int marginLeft;
    public int marginTop;
    public int marginBottom;
    public int marginRight;

    public SurfaceParams() {
    }

    /**
     * Takes height before width and bottom before right. refresParams takes width first and right
     * before bottom, so each caller must follow that method's own order.
     */
    public SurfaceParams(int height, int width, int marginLeft, int marginTop,
                         int marginBottom, int marginRight) {
        this.width = width;
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.marginRight = marginRight;
        this.height = height;
    }

    public void refresParams(int width, int height, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.height = height;
        this.width = width;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }
}
