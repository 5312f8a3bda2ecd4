/*
 * Hooks a player reports through: start of frame drawing, end of player setup, readiness to
 * render, playlist progress values with a loop count, and whether rotation applies.
 */
package com.lanredor.academy.onetake.support.interfaces;

public interface LongVideoPlayCallback {
    //开始initPlayer
    void startDrawFrame();
    //initplayer完成，设置恢复
    void finishInitPlayer();
    //已经有可显示的frame的时候需要判断下当前播放时间和long video的时间对不对，然后隐藏掉
    void couldRenderPreview();
    //返回长视频总进度
    void playlistPercentForLocal(double progress);
    //返回基础视频进度(当前视频index以及当前视频进度)和整个长视频播放进度
    void playlistPercent(double progress, double playListProgress,boolean loop ,long loopNumber);
    //旋转isrotate的时候才显示旋转按钮，触发的时候设置isrotate
    void couldUseRotateButton(boolean isRotateBest);
}
