/*
 * Declares callbacks to measure width, set maximum width and height, update views while sliding
 * left or right, animate a restore after a left slide, and add or remove child views.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

public interface VideoEditModuleListener {
    void needMeasureWidth();

    void initMaxWidthAndHeight();

    void updateViewWhenSlideLeft(int nextIndex, float lastSlide, int remainWidth, boolean reSetItemSpace);

    void updateViewWhenSlideRight(int nextIndex, float lastSlide);

    void animateRestoreAfterSlideLeft(int nextIndex, int remainWidth);

    void addChildView();

    void removeChildView();
}
