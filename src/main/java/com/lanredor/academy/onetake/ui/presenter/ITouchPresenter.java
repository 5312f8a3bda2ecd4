/*
 * Declares the two calls the editor makes on the trim handles: refreshTouchViewPos places them
 * from the strip's scroll, total time and selected cell, and hideTouchView takes them away.
 */
package com.lanredor.academy.onetake.ui.presenter;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;

/**
 * Places the two trim handles over the selected music clip of the editor's audio strip.
 */
public interface ITouchPresenter {

    void hideTouchView();

    /**
     * Moves the handles to the clip's edges for the current scroll of the strip.
     *
     * @param model            the selected music clip
     * @param scrollX          current scroll of the audio strip
     * @param maxScrollX       largest scroll of the strip
     * @param sumTime          length of the whole video
     * @param screenWidth      width of the strip on screen
     * @param selectedPosition adapter position of the selected cell
     */
    void refreshTouchViewPos(LongVideosModel model, int scrollX, int maxScrollX, float sumTime, int screenWidth, int selectedPosition);
}
