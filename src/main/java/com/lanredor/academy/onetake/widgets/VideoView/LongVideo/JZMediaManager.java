/*
 * Wraps one android MediaPlayer behind a lazily created singleton, which every long-video player
 * drives. Each prepare releases the old player and Surface, builds a fresh player on the given
 * surface texture and prepares it asynchronously. The MediaPlayer callbacks land on this object
 * and are forwarded to whichever JZVideoPlayer JZVideoPlayerManager names as current at that
 * moment, so that owner must be set before prepare is called. Playback controls check mPrepared,
 * so before onPrepared they do nothing or return 0.
 */
package com.lanredor.academy.onetake.widgets.VideoView.LongVideo;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * The one MediaPlayer the long-video players share: only one long video plays at a time.
 * CURRENT_PLAYING_URL is the url it plays now, listPos the list position of the row that plays it.
 */
public class JZMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    public static String CURRENT_PLAYING_URL;
    /**
     * Starts at -1; none of the methods here change it.
     */
    public static int listPos = -1;

    /**
     * Created on the first instance() call; the method is synchronized so two threads cannot
     * create two managers.
     */
    private static JZMediaManager sInstance;

    private MediaPlayer mMediaPlayer;
    /**
     * Surface wrapping the current texture; owned here and released whenever it is replaced and in
     * release().
     */
    private Surface mSurface;
    /**
     * Kept even when no player exists, so getSavedSurfaceTexture can hand it back later.
     */
    private SurfaceTexture mSavedSurfaceTexture;
    /**
     * True from onPrepared until the next release; every control checks it so none of them reaches
     * a player that is still preparing.
     */
    private boolean mPrepared;
    /**
     * Survives across players; prepare stores it and applies it to each new player.
     */
    private boolean mMute;
    /**
     * Last size reported by onVideoSizeChanged; 0 until the first report and again after release.
     */
    public int currentVideoWidth;
    public int currentVideoHeight;

    public static synchronized JZMediaManager instance() {
        if (sInstance == null) {
            sInstance = new JZMediaManager();
        }
        return sInstance;
    }

    /** Opens the url on the given surface texture; the player reports back to the current JZVideoPlayer. */
    public void prepare(String url, SurfaceTexture surfaceTexture, boolean mute) {
        // Frees the previous player and Surface first. This also clears CURRENT_PLAYING_URL, so
        // the url has to be set after this call, not before.
        release();
        CURRENT_PLAYING_URL = url;
        mMute = mute;
        mSavedSurfaceTexture = surfaceTexture;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setDataSource(url);
            // With a null texture the player has no video output; setSurfaceTexture can attach one
            // later.
            if (surfaceTexture != null) {
                mSurface = new Surface(surfaceTexture);
                mMediaPlayer.setSurface(mSurface);
            }
            // The volume is applied before prepareAsync, so a muted video never plays a first
            // moment of sound.
            setMute(mute);
            // Returns at once; onPrepared later starts playback and tells the current player.
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // Synchronous failures take the same path as asynchronous ones, so the current player
            // gets onError with MEDIA_ERROR_UNKNOWN and resets itself.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Moves the picture onto another surface texture (e.g. the full-screen player). */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        mSavedSurfaceTexture = surfaceTexture;
        if (mMediaPlayer != null && surfaceTexture != null) {
            // Only the old Surface wrapper is released; the texture it wrapped is left alone.
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = new Surface(surfaceTexture);
            mMediaPlayer.setSurface(mSurface);
        }
    }

    public SurfaceTexture getSavedSurfaceTexture() {
        return mSavedSurfaceTexture;
    }

    public void setMute(boolean mute) {
        mMute = mute;
        if (mMediaPlayer != null) {
            // Mute is full silence on both channels and unmuted is full volume; there are no
            // levels in between.
            float volume = mute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public boolean isMute() {
        return mMute;
    }

    public void start() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        // Pauses only a player that is really playing, so a second call does nothing.
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public void release() {
        // Cleared first, so every control is blocked as soon as release begins.
        mPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        CURRENT_PLAYING_URL = null;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // Playback starts here; the owning player only updates its state and applies any pending
        // seek.
        mp.start();
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (current != null) {
            current.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (current != null) {
            current.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (current != null) {
            current.onError(what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and start the auto-completion loop.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (current != null) {
            current.onInfo(what, extra);
        }
        // False leaves the info as not handled.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Stored before forwarding, so the size is kept even when no player is current.
        currentVideoWidth = width;
        currentVideoHeight = height;
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (current != null) {
            current.onVideoSizeChanged(width, height);
        }
    }
}
