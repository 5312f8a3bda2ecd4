/*
 * Declares the calls a touch view takes to move its left or right selection, set the selected
 * audio model position, and hide itself.
 */
package com.lanredor.academy.onetake.ui.view;

public interface ITouchView {
    public void refreshLeftViewPos(int selPos); //设置滑动到某一个意境
    public void refreshRightViewPos(int selPos);
    public void setCurSelectAudioModelPosition(int selPos);
    public void hideTouchView();
}
