/*
 * Plays one source through a MediaPlayer that draws into this view's texture, tracking two states:
 * mState, what the player is doing now, and mTargetState, what the caller last asked for. A player
 * is created only when both the source and the Surface exist; whichever arrives last triggers
 * openVideo. Preparation is asynchronous, so a start() before onPrepared only records PLAYING, and
 * onPrepared then starts the clip. Every player listener points at this view, which updates its
 * states and play count and forwards the events to the callbacks that are set.
 */
package com.lanredor.academy.onetake.widgets.VideoView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Video player view over a ScalableTextureView and a MediaPlayer. The player is opened once both
 * a source and the texture are there, and released when the texture goes or the source is
 * cleared (setVideoURI(null)). By default a clip plays once and completes; setGif(true) loops it
 * muted, setCanComplete(false) loops it, setPlayPause(true) makes it stop on its last frame. Each
 * finished play is counted: OnMediaPlayCountListener.onEnd and PlayCountingCallBack hear the count.
 */
public class TextureVideoView extends ScalableTextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /** Every player event, in MediaPlayer's own terms. */
    public interface MediaPlayerCallback {
        /**
         * Gets each new player before it starts preparing.
         */
        void onMediaplayer(MediaPlayer mediaPlayer);

        void onPrepared(MediaPlayer mediaPlayer);

        void onCompletion(MediaPlayer mediaPlayer);

        void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);

        boolean onInfo(MediaPlayer mediaPlayer, int what, int extra);

        boolean onError(MediaPlayer mediaPlayer, int what, int extra);

        void onSeekComplete(MediaPlayer mediaPlayer);

        void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height);
    }

    /** Start of playback and end of each play, with the number of plays finished so far. */
    public interface OnMediaPlayCountListener {
        default void onStart() {
        }

        void onEnd(int num);
    }

    /** Told once per finished play, with the number of plays finished so far. */
    public interface PlayCountingCallBack {
        void updateCount(int count);
    }

    /**
     * mState holds these values for the player and mTargetState holds them for the caller's
     * request; ERROR is the only negative one.
     */
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PREPARED = 2;
    protected static final int STATE_PLAYING = 3;
    protected static final int STATE_PAUSED = 4;
    protected static final int STATE_COMPLETED = 5;
    protected static final int STATE_ERROR = -1;

    protected MediaPlayer mMediaPlayer;
    /**
     * Wraps the view's SurfaceTexture while it exists; openVideo hands it to the player.
     */
    private Surface mSurface;
    private Uri mUri;
    protected int mState = STATE_IDLE;
    protected int mTargetState = STATE_IDLE;

    private MediaPlayerCallback mMediaPlayerCallback;
    private OnMediaPlayCountListener mOnMediaPlayCountListener;
    private PlayCountingCallBack mPlayCountingCallBack;

    private boolean mIsGif;
    private boolean mCanComplete = true;
    private boolean mPauseAtEnd;
    protected boolean mMute;
    /**
     * Plays finished since the source was last set; setVideoURI resets it to 0.
     */
    private int mPlayCount;
    private int mVideoID;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Listening to its own texture is what drives openVideo and release.
        setSurfaceTextureListener(this);
    }

    public void setMediaPlayerCallback(MediaPlayerCallback callback) {
        mMediaPlayerCallback = callback;
    }

    public void setOnMediaPlayCountListener(OnMediaPlayCountListener listener) {
        mOnMediaPlayCountListener = listener;
    }

    public void setPlayCountingCallBack(PlayCountingCallBack callBack) {
        mPlayCountingCallBack = callBack;
    }

    /** Id of the photo this video belongs to. */
    public void setVideoID(int videoID) {
        mVideoID = videoID;
    }

    public int getVideoID() {
        return mVideoID;
    }

    /** A "gif" plays muted and loops. */
    public void setGif(boolean isGif) {
        mIsGif = isGif;
        // Mute follows the gif flag; when there is no player yet, openVideo applies the volume
        // when it creates one.
        mMute = isGif;
        applyVolume();
    }

    /** false: the clip never completes, it loops. */
    public void setCanComplete(boolean canComplete) {
        mCanComplete = canComplete;
    }

    /** true: at the end the clip stops on its last frame; play() starts it again. */
    public void setPlayPause(boolean pauseAtEnd) {
        mPauseAtEnd = pauseAtEnd;
    }

    public void setVideoPath(String path) {
        if (path == null) {
            setVideoURI(null);
            return;
        }
        setVideoURI(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)));
    }

    /**
     * Sets the source; null releases the player and clears the source.
     */
    public void setVideoURI(Uri uri) {
        mUri = uri;
        mPlayCount = 0;
        release();
        // A new source keeps the caller's target, so after start() the next clip also starts once
        // it is prepared.
        mTargetState = uri == null ? STATE_IDLE : mTargetState;
        if (uri != null) {
            openVideo();
        }
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        // Without a Surface nothing is created yet; onSurfaceTextureAvailable calls back here once
        // the texture appears.
        if (mUri == null || mSurface == null) {
            return;
        }
        // Drops any earlier player so that only one ever holds the Surface.
        release();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setDataSource(getContext(), mUri);
            mMediaPlayer.setSurface(mSurface);
            applyVolume();
            mState = STATE_PREPARING;
            // The callback gets the player before prepareAsync, so it can still configure it
            // before preparation begins.
            if (mMediaPlayerCallback != null) {
                mMediaPlayerCallback.onMediaplayer(mMediaPlayer);
            }
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // In ERROR, isInPlaybackState is false, so start, pause and seekTo change only the
            // target until a new source or a new texture opens the clip again.
            mState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaPlayerCallback != null && mMediaPlayer != null) {
                mMediaPlayerCallback.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            try {
                // reset can throw in some player states; the exception is swallowed so that
                // release and the null below still happen.
                mMediaPlayer.reset();
            } catch (IllegalStateException ignored) {
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Only mState is cleared; mTargetState stays, which lets setVideoURI and
        // onSurfaceTextureAvailable reopen the clip and start it again.
        mState = STATE_IDLE;
    }

    protected void applyVolume() {
        if (mMediaPlayer != null) {
            float volume = mMute ? 0f : 1f;
            try {
                mMediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    protected boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED and COMPLETED, the states in which the player accepts
        // start, pause, seek and queries.
        return mMediaPlayer != null && mState != STATE_ERROR && mState != STATE_IDLE && mState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            // onStart fires whenever playback goes from not playing to playing while no play has
            // finished yet, so also on a resume before the first end, but never after one.
            if (mState != STATE_PLAYING && mOnMediaPlayCountListener != null && mPlayCount == 0) {
                mOnMediaPlayCountListener.onStart();
            }
            mMediaPlayer.start();
            mState = STATE_PLAYING;
        } else if (mMediaPlayer == null && mUri != null) {
            openVideo();
        }
        mTargetState = STATE_PLAYING;
    }

    /** Plays the clip from its start. */
    public void play() {
        if (isInPlaybackState()) {
            // Before preparation there is nothing to rewind, and a fresh player starts at 0
            // anyway.
            mMediaPlayer.seekTo(0);
        }
        start();
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mState = STATE_PAUSED;
        }
        // Set even when nothing is playing yet, so a pending onPrepared will not start the clip.
        mTargetState = STATE_PAUSED;
    }

    public void resume() {
        start();
    }

    /** Stops playback and releases the player; the source is kept, start() opens it again. */
    public void stop() {
        release();
        // With the target IDLE, a later prepare does not start playback until start() is called.
        mTargetState = STATE_IDLE;
    }

    /** Releases the player and forgets the source and listeners. */
    public void destory() {
        release();
        mUri = null;
        mTargetState = STATE_IDLE;
        // The listeners are dropped so no later events reach the former owner.
        mMediaPlayerCallback = null;
        mOnMediaPlayCountListener = null;
        mPlayCountingCallBack = null;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /** Duration in ms, or 0 before the clip is prepared. */
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // A seek before preparation is ignored, not kept for later.
            mMediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        // The view now has its size, so the scale can be applied.
        updateTextureViewSize();
        if (mUri != null) {
            openVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        updateTextureViewSize();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is released before the Surface it draws into; returning true lets TextureView
        // release the SurfaceTexture itself.
        release();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mState = STATE_PREPARED;
        // Sizes given by the caller win; only when one is missing are the video's own dimensions
        // used, so a 1920x1080 video sets the content to 1920x1080.
        if (getContentWidth() <= 0 || getContentHeight() <= 0) {
            setContentWidth(mp.getVideoWidth());
            setContentHeight(mp.getVideoHeight());
        }
        updateTextureViewSize();
        if (mMediaPlayerCallback != null) {
            mMediaPlayerCallback.onPrepared(mp);
        }
        // A start() or play() that came before preparation takes effect here.
        if (mTargetState == STATE_PLAYING) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The count and the listeners come first, so every end is counted whichever branch
        // follows. Example: a gif looping three times reports onEnd(1), onEnd(2) and onEnd(3) and
        // never reaches COMPLETED.
        mPlayCount++;
        if (mPlayCountingCallBack != null) {
            mPlayCountingCallBack.updateCount(mPlayCount);
        }
        if (mOnMediaPlayCountListener != null) {
            mOnMediaPlayCountListener.onEnd(mPlayCount);
        }
        onPlayFinished(mp);
        // Pausing at the end wins over looping; the player stays on its last frame until play()
        // rewinds it.
        if (mPauseAtEnd) {
            mState = STATE_PAUSED;
            mTargetState = STATE_PAUSED;
            return;
        }
        if (mIsGif || !mCanComplete) {
            mp.seekTo(0);
            mp.start();
            mState = STATE_PLAYING;
            return;
        }
        // Only a real end reaches COMPLETED and the callback's onCompletion; the pausing and
        // looping branches return before this.
        mState = STATE_COMPLETED;
        mTargetState = STATE_COMPLETED;
        if (mMediaPlayerCallback != null) {
            mMediaPlayerCallback.onCompletion(mp);
        }
    }

    /** Hook for subclasses, run at the end of every play. */
    protected void onPlayFinished(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        if (mMediaPlayerCallback != null) {
            mMediaPlayerCallback.onError(mp, what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Without a callback, the info is reported as not handled.
        return mMediaPlayerCallback != null && mMediaPlayerCallback.onInfo(mp, what, extra);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mMediaPlayerCallback != null) {
            mMediaPlayerCallback.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mMediaPlayerCallback != null) {
            mMediaPlayerCallback.onSeekComplete(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mMediaPlayerCallback != null) {
            mMediaPlayerCallback.onVideoSizeChanged(mp, width, height);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the player is released here; the Surface is freed in onSurfaceTextureDestroyed.
        release();
        super.onDetachedFromWindow();
    }
}
