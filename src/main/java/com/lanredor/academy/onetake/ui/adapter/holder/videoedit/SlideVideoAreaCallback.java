package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;

/**
 * What the cells of the long-video editor report while the user trims clips, moves texts and
 * music, and what they ask of the editor (its state and the selected music clip). Positions are
 * adapter positions of the strip; offsets are pixels, times ms.
 */
public interface SlideVideoAreaCallback {

    void onShowSlideText();

    void onHideSlideText();

    void onStartSlideVideoRight(int position);

    void onSlideVideoRight(int position, int offset);

    void onSlideVideoRightEnd(int position);

    void onSlideVideoRightAutoScrollToLeft(int position);

    void onSlideVideoRightAutoScrollToRight(int position);

    void onStartSlideVideoLeft(int position);

    void onSlideVideoLeft(int position, int offset);

    void onSlideVideoLeftEnd(int position);

    void onSlideVideoLeftAutoScrollToLeft(int position);

    void onSlideVideoLeftAutoScrollToRight(int position);

    void onTextEditClick(int position);

    void onTextDeleteClick(int position);

    void onSlideTextLeftStart(int position);

    void onSlideTextLeft(int position, int time);

    void onSlideTextLeftEnd(int position);

    void onSlideTextLeftAutoScrollToLeft(int position);

    void onSlideTextLeftAutoScrollToRight(int position);

    void onSlideTextRightStart(int position);

    void onSlideTextRight(int position, int time);

    void onSlideTextRightEnd(int position);

    void onSlideTextRightAutoScrollToLeft(int position);

    void onSlideTextRightAutoScrollToRight(int position);

    void onSlideTextContentStart(int position);

    void onSlideTextContent(int position, int time);

    void onSlideTextContentEnd(int position);

    void onSlideTextContentAutoScrollToLeft(int position);

    void onSlideTextContentAutoScrollToRight(int position);

    void setLongPressingStatus(boolean isLongPressed);

    boolean isMusicEdit();

    boolean isHavenInMusicEdit();

    void onStartSlideAudioLeft(int position);

    void onSlideAudioLeft(int position, int offset);

    void onSlideAudioLeftEnd(int position);

    void onSlideAudioLeftAutoScrollToLeft(int position);

    void onSlideAudioLeftAutoScrollToRight(int position);

    void onStartSlideAudioRight(int position);

    void onSlideAudioRight(int position, int offset);

    void onSlideAudioRightEnd(int position);

    void onSlideAudioRightAutoScrollToLeft(int position);

    void onSlideAudioRightAutoScrollToRight(int position);

    void changeChildDrawingOrder(int position);

    int getAudioCurSelectPos();

    LongVideosModel getCurSelectAudioModel();

    void onEditAudioEmptyClick(int position);

    boolean checkAddTextVisible(int index);

    void onRightAddMusicClick(int position);

    void onLeftAddMusicClick(int position);

    int getCurAudioScrollX();

    long getVideoSumTime();

    void onAudioMuteClick(boolean isMute);

    Activity getActivity();

    boolean isAudioSliding();

    boolean hasJustSeeAudioItem();

    void callChangeAudio(int audioRecyclerViewItemPosition, long selectedStartXTime, long selectedEndXTime, float value, boolean isReset);
}
