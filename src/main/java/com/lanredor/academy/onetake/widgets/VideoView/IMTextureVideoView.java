/*
 * Adds a voiced-play flag to the player state of TextureVideoView (mMute, mTargetState,
 * applyVolume). start(int) chooses muted or voiced playback. When a voiced play ends,
 * onPlayFinished sets the view back to muted and tells the callback. The other methods restart,
 * pause or rewind playback, checking the target state kept by the base view.
 */
package com.lanredor.academy.onetake.widgets.VideoView;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * Video view of a chat message: clips loop muted in the list, and a tapped clip plays once with
 * its sound (start(PLAY_WITH_AUDIO)); AudioPlayerCallBack hears when that voiced play ends. shareStart and
 * sharePause resume and pause it around the share sheet.
 */
public class IMTextureVideoView extends TextureVideoView {

    public interface AudioPlayerCallBack {
        void onAudioComplete(MediaPlayer mediaPlayer);

        /** The clip is prepared and can play. */
        void omPrepare(MediaPlayer mediaPlayer);
    }

    private AudioPlayerCallBack mAudioPlayerCallBack;
    /**
     * Set by a voiced start and cleared when that play ends.
     */
    private boolean mPlayAudio;
    private final Rect mVisibleRect = new Rect();

    public IMTextureVideoView(Context context) {
        this(context, null);
    }

    public IMTextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGif(true);
    }

    public void setAudioPlayerCallBack(AudioPlayerCallBack callBack) {
        mAudioPlayerCallBack = callBack;
    }

    /** Play state of a chat clip that plays with its sound. */
    public static final int PLAY_WITH_AUDIO = 0;

    /**
     * Starts the clip: with PLAY_WITH_AUDIO it plays once with sound, any other state muted.
     */
    public void start(int playAudioState) {
        // The flag and mute are set and applied before start(), so the volume is in place before
        // playback begins; start(PLAY_WITH_AUDIO) unmutes, and any other value mutes.
        boolean playAudio = playAudioState == PLAY_WITH_AUDIO;
        mPlayAudio = playAudio;
        mMute = !playAudio;
        applyVolume();
        start();
    }

    /** Back to the first frame, paused. */
    public void IMseekToStart() {
        seekTo(0);
        pause();
    }

    /** Starts the clip again if it should be playing but is not. */
    public void checkIsPlaying() {
        // Restarts only when the target state is playing but the player is not.
        if (mTargetState == STATE_PLAYING && !isPlaying()) {
            start();
        }
    }

    /** True when some of the view is on screen. */
    public boolean canSeeInWindow() {
        // isShown() needs this view and all its ancestors visible, and getLocalVisibleRect is
        // false when the view is wholly clipped.
        return isShown() && getLocalVisibleRect(mVisibleRect);
    }

    public void shareStart() {
        // Resumes only a clip that was paused; a clip that was never started stays as it is.
        if (mTargetState == STATE_PAUSED) {
            start();
        }
    }

    public void sharePause() {
        pause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The base view handles preparation first, and only then is the callback told.
        super.onPrepared(mp);
        if (mAudioPlayerCallBack != null) {
            mAudioPlayerCallBack.omPrepare(mp);
        }
    }

    @Override
    protected void onPlayFinished(MediaPlayer mp) {
        // Only the end of a voiced play does anything here: it clears the flag and mutes again
        // before notifying the callback. The end of a muted play changes nothing.
        if (mPlayAudio) {
            mPlayAudio = false;
            mMute = true;
            applyVolume();
            if (mAudioPlayerCallBack != null) {
                mAudioPlayerCallBack.onAudioComplete(mp);
            }
        }
    }
}
