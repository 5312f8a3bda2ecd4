/*
 * Holds the data for one music row in a list: four optional audio beans, a title, and two int
 * codes, one for which action buttons to show and one for playback status. Getters and setters
 * only store and return references, with no logic between them.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.audio.AudioAlbumBean;
import com.lanredor.academy.onetake.bean.audio.AudioDetailBean;
import com.lanredor.academy.onetake.bean.audio.AudioIndexBean;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;

public class VideoMusicEntity extends BaseEntity {

    private AudioIndexBean mAudioIndexBean;
    private AudioDetailBean mAudioDetailBean;
    private AudioAlbumBean mAudioAlbumBean;
    private AudioTrackBean mAudioTrackBean;
    private String mTitle;

    public AudioIndexBean getAudioIndexBean() {
        return mAudioIndexBean;
    }

    public void setAudioIndexBean(AudioIndexBean audioIndexBean) {
        mAudioIndexBean = audioIndexBean;
    }

    public AudioDetailBean getAudioDetailBean() {
        return mAudioDetailBean;
    }

    public void setAudioDetailBean(AudioDetailBean audioDetailBean) {
        mAudioDetailBean = audioDetailBean;
    }

    public AudioAlbumBean getAudioAlbumBean() {
        return mAudioAlbumBean;
    }

    public void setAudioAlbumBean(AudioAlbumBean audioAlbumBean) {
        mAudioAlbumBean = audioAlbumBean;
    }

    public AudioTrackBean getAudioTrackBean() {
        return mAudioTrackBean;
    }

    public void setAudioTrackBean(AudioTrackBean audioTrackBean) {
        mAudioTrackBean = audioTrackBean;
    }

    /**
     * Values meant for buttonState; setButtonState does not check that a value is one of these
     * three.
     */
    public static final int VIDEO_AUDIO_BUTTON_STATE_DOWNLOAD = 0;
    public static final int VIDEO_AUDIO_BUTTON_STATE_LOCAL = 1;
    public static final int VIDEO_AUDIO_BUTTON_STATE_BOTH = 2;//两个都显示

    /**
     * As an int field it starts at 0, so a new entity reads as VIDEO_AUDIO_BUTTON_STATE_DOWNLOAD
     * until setButtonState is called.
     */
    private int buttonState;// 0 download，1 local，2 both

    //0 默认态,1 loading,2 playing,3 pause
    public static final int VIDEO_AUDIO_STATUS_IDLE = 0;
    public static final int VIDEO_AUDIO_STATUS_PREPARING = 1;
    public static final int VIDEO_AUDIO_STATUS_PLAYING = 2;
    public static final int VIDEO_AUDIO_STATUS_PAUSED = 3;
    /**
     * Starts at 0, which matches VIDEO_AUDIO_STATUS_IDLE, so a new entity reads as idle before any
     * status is set.
     */
    private int mVideoAudioPlayStatus;

    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
    }

    public int getButtonState() {
        return buttonState;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * The type is only forwarded to BaseEntity; this class does not read it.
     */
    public VideoMusicEntity(final int type) {
        super(type);
    }

    /**
     * Both sticky and type are forwarded unchanged to the matching BaseEntity constructor.
     */
    public VideoMusicEntity(final boolean sticky, final int type) {
        super(sticky, type);
    }

    public int getVideoAudioPlayStatus() {
        return mVideoAudioPlayStatus;
    }

    /**
     * Stores any int as given, including values outside the four VIDEO_AUDIO_STATUS constants.
     */
    public void setVideoAudioPlayStatus(final int videoAudioPlayStatus) {
        mVideoAudioPlayStatus = videoAudioPlayStatus;
    }
}
