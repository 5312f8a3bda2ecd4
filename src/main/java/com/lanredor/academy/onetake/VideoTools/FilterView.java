/*
 * Plays a list of clips into an OES texture through a Player and draws the latest frame onto the
 * view's EGL surface. Setters called from the UI store their arguments and queue the player work
 * with queueRunnable. onGLInit creates the texture whose Surface receives the decoded frames, and
 * the texture's frame-available listener raises a flag. onGLRender then advances the player,
 * latches any new frame, draws it fitted into the view and turned by the rotation, swaps, and
 * reports the position to the callbacks. Rotation is animated with a ValueAnimator and read by the
 * render code through a volatile field. Still pictures come from Playlist.renderFrame on a copy of
 * the timeline, not from the view's texture.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.Log;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.callbacks.VideoRotateCallback;
import com.lanredor.academy.onetake.support.interfaces.LongVideoPlayCallback;
import com.lanredor.academy.onetake.ui.activity.video.VideoCoverActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Preview of a long video made of clips (LongVideosModel): plays the clips with a Player into an
 * OES texture and draws it fitted into the view, turned by the user's rotation. Reports the
 * playback position through LongVideoPlayCallback and VideoSeekCallback, and renders still
 * pictures of the timeline (covers, thumbnail strips) from a Playlist.
 */
public class FilterView extends GLRenderView {
    private static final String TAG = "FilterView";

    /** Playback speed of a clip. */
    public enum VideoSpeedup {
        /**
         * Multiplier applied to the clip's normal rate, from half speed to four times.
         */
        SLOW(0.5f), NORMAL(1f), FAST(2f), FASTER(4f);

        private final float speed;

        VideoSpeedup(float speed) {
            this.speed = speed;
        }

        public float getSpeed() {
            return speed;
        }
    }

    /** Rebuild the player at the next setVideoPauseOrResume, at the playback percent. */
    public boolean shouldInitPlayer;
    /** Start the next player paused. */
    public boolean shouldPauseVideoFirst;

    /**
     * A private copy of the caller's list; null until setVideoModelList, and initPlayer does
     * nothing while it is null.
     */
    private List<LongVideosModel> mModels;
    private List<LongVideosModel> mAudioModels;
    private boolean mMute;
    private boolean mPlayOnce;
    private int mDataType;
    private int mSourceType;

    private Player mPlayer;
    private Playlist mPlaylist;
    private OESTexture mVideoTexture;
    /**
     * Set by the SurfaceTexture listener, which can run on a different thread, and cleared in
     * onGLRender; volatile so the render code sees the write.
     */
    private volatile boolean mFrameAvailable;
    /**
     * True once a frame has been latched into the current texture; until then onGLRender only
     * clears to black.
     */
    private boolean mHasFrame;
    /**
     * Reset in initPlayer, so the first-frame callbacks fire once for each player built.
     */
    private boolean mFirstFrameReported;
    /**
     * SurfaceTexture transform for the latched frame; mDrawMatrix is that transform multiplied by
     * mRotateMatrix.
     */
    private final float[] mTexMatrix = new float[16];
    private final float[] mRotateMatrix = new float[16];
    private final float[] mDrawMatrix = new float[16];

    /**
     * A negative value means the next player starts at 0.
     */
    private double mPlaybackPercent = -1;
    /**
     * Written by the rotate animator and read in drawVideo; it keeps growing by 90 per turn, so
     * every reader takes it modulo 360.
     */
    private volatile float mRotation;
    private ValueAnimator mRotateAnimator;

    private LongVideoPlayCallback mLongVideoCallback;
    private VideoCoverActivity.VideoSeekCallback mVideoSeekCallback;
    private VideoRotateCallback mRotateCallback;

    public FilterView(Context context) {
        super(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param dataType   2 for video
     * @param sourceType the screen using the view
     */
    public void setDataType(int dataType, int sourceType) {
        mDataType = dataType;
        mSourceType = sourceType;
    }

    public int getDataType() {
        return mDataType;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public void setLongVideoCallback(LongVideoPlayCallback callback) {
        mLongVideoCallback = callback;
    }

    public void setVideoSeekCallback(VideoCoverActivity.VideoSeekCallback callback) {
        mVideoSeekCallback = callback;
    }

    public void setRotateCallback(VideoRotateCallback callback) {
        mRotateCallback = callback;
    }

    /**
     * Sets the clips to play (and background audio clips, may be null) and builds the player.
     *
     * @param options [0] mutes the clips' sound, [1] plays the timeline once instead of looping
     */
    public void setVideoModelList(List<LongVideosModel> models, List<LongVideosModel> audioModels, boolean[] options) {
        // Copying means later edits to the caller's list do not reach the playing timeline until
        // the next call.
        mModels = models != null ? new ArrayList<>(models) : null;
        mAudioModels = audioModels;
        // A null or short options array leaves both flags false, so sound plays and the timeline
        // loops.
        mMute = options != null && options.length > 0 && options[0];
        mPlayOnce = options != null && options.length > 1 && options[1];
        // initPlayer returns early while the texture does not exist yet; onGLInit calls it again
        // once the texture is made.
        queueRunnable(this::initPlayer);
    }

    public List<LongVideosModel> getVideoModelList() {
        return mModels;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    /** A copy of the playing timeline, for rendering on another thread. */
    public Playlist getLongVideoPlaylist() {
        Playlist playlist = mPlaylist;
        // The live playlist is copied so callers can render from it on another thread while the
        // player keeps using the original.
        return playlist != null ? playlist.copy() : Playlist.fromModels(mModels);
    }

    public boolean getLongVideoPlayState() {
        Player player = mPlayer;
        return player != null && player.isPlaying();
    }

    /** Position, as a fraction of the timeline, that the next player starts at. */
    public void setPlaybackPercent(double percent) {
        mPlaybackPercent = percent;
    }

    /** Seeks to a fraction (0..1) of the timeline. */
    public void setLongVideoSeekTo(final float percent) {
        queueRunnable(() -> {
            Player player = mPlayer;
            if (player == null) return;
            // The clamp keeps out-of-range input at an end; for example 0.25 of an 8 s timeline
            // seeks to 2,000,000 µs.
            float p = Math.max(0f, Math.min(1f, percent));
            long timeUs = (long) (p * player.getDurationUs());
            player.seekTo(timeUs);
            if (mVideoSeekCallback != null) mVideoSeekCallback.onCurrentSeekTime(timeUs);
        });
    }

    /**
     * true pauses, false plays. With shouldInitPlayer set the player is first rebuilt at the
     * playback percent.
     */
    public void setVideoPauseOrResume(final boolean pause) {
        queueRunnable(() -> {
            // A rebuild replaces pause/resume; the requested state becomes shouldPauseVideoFirst,
            // so initPlayer seeks but does not start when a pause was asked for.
            if (shouldInitPlayer || mPlayer == null) {
                shouldInitPlayer = false;
                shouldPauseVideoFirst = pause;
                initPlayer();
                return;
            }
            if (pause) mPlayer.pause();
            else mPlayer.resume();
        });
    }

    /** Stops playback and releases the player; the clips are kept for a later rebuild. */
    public void stopLongVideo() {
        queueRunnable(this::releasePlayer);
    }

    /** Turns the picture a further 90 degrees clockwise, animated. */
    public void setVideoRotateWithAnimator() {
        // Taps during a turn are ignored, so each turn starts from the end of the previous one and
        // settles on a multiple of 90.
        if (mRotateAnimator != null && mRotateAnimator.isRunning()) return;
        // For example a rotation of 270 animates from 270 to 360, and the callback receives end 0.
        final float start = mRotation % 360f;
        final float end = start + 90f;
        mRotateAnimator = ValueAnimator.ofFloat(start, end);
        mRotateAnimator.setDuration(300);
        mRotateAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            mRotation = value;
            if (mRotateCallback != null) {
                // The callback gets the start angle and the wrapped end and current angles, each
                // in 0..360.
                mRotateCallback.onRotate(start, end % 360f, value % 360f);
            }
        });
        mRotateAnimator.start();
    }

    /** Current rotation in degrees (0, 90, 180 or 270 when not animating). */
    public float getVideoRotation() {
        return mRotation % 360f;
    }

    /** The timeline picture at the playing position, width x height. */
    public Bitmap getLongVideoPreview(int width, int height, Playlist playlist) {
        if (playlist == null) return null;
        Player player = mPlayer;
        // With no player the picture at time 0 is rendered.
        long timeUs = player != null ? player.getCurrentPositionUs() : 0;
        return playlist.renderFrame(timeUs, width, height);
    }

    /**
     * count pictures 0.1 s apart from startUs + skippedUs, each width x height.
     */
    public List<Bitmap> getVideoLongBitmaps(long startUs, int count, int width, int height, long skippedUs,
                                            Playlist playlist) {
        List<Bitmap> bitmaps = new ArrayList<>();
        if (playlist == null) return bitmaps;
        for (int i = 0; i < count; i++) {
            // Pictures are 100,000 µs apart; with startUs 1 s, skippedUs 0.5 s and i 3, the time
            // is 1.8 s. Failed renders are skipped, so the list can be shorter than count.
            Bitmap bitmap = playlist.renderFrame(startUs + skippedUs + i * 100000L, width, height);
            if (bitmap != null) bitmaps.add(bitmap);
        }
        return bitmaps;
    }

    /** Writes the picture at timeUs as a JPEG to path; false when it could not. */
    public boolean saveLongVideoPreviewPicture(long timeUs, int width, int height, String path, Playlist playlist) {
        if (playlist == null || path == null) return false;
        Bitmap bitmap = playlist.renderFrame(timeUs, width, height);
        if (bitmap == null) return false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG quality 95; the result of compress is returned, and the finally block recycles
            // the bitmap on every path since it was rendered here and is not handed out.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot save " + path, e);
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Builds a new Player on a fresh Playlist, drawing into the texture's Surface; needs both the
     * texture and the clips, and releases any previous player first.
     */
    private void initPlayer() {
        if (mVideoTexture == null || mModels == null) return;
        releasePlayer();
        mPlaylist = Playlist.fromModels(mModels);
        mFirstFrameReported = false;
        mPlayer = new Player(mPlaylist, mVideoTexture.getSurface(), new Player.Callback() {
            @Override
            public void onClipPrepared(Player player, int index) {
            }

            @Override
            public void onPlaylistEnd(Player player, int loopCount) {
            }

            @Override
            public void onError(Player player, String message) {
                Log.w(TAG, message);
            }
        });
        mPlayer.setMute(mMute);
        mPlayer.setLooping(!mPlayOnce);
        // For example a playback percent of 0.5 on a 10 s timeline starts the player at 5,000,000
        // µs.
        long startUs = mPlaybackPercent >= 0 ? (long) (mPlaybackPercent * mPlayer.getDurationUs()) : 0;
        mPlayer.seekTo(startUs);
        // shouldPauseVideoFirst is not reset here, so it keeps applying to later rebuilds until
        // setVideoPauseOrResume sets it again.
        if (!shouldPauseVideoFirst) mPlayer.start();
        if (mLongVideoCallback != null) {
            mLongVideoCallback.finishInitPlayer();
            mLongVideoCallback.couldUseRotateButton(true);
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected boolean isGLReady() {
        return mVideoTexture != null;
    }

    @Override
    protected void onGLInit() {
        // Sizes are kept at least 1 so the texture can be made before layout has set a size.
        mVideoTexture = new OESTexture(Math.max(1, mWidth), Math.max(1, mHeight), null);
        mVideoTexture.getSurfaceTexture().setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // Only the flag is set here; updateTexImage needs the GL context, so the frame is
                // latched in onGLRender.
                mFrameAvailable = true;
            }
        });
        mHasFrame = false;
        // Starts playback right away if clips were set before the GL side was ready.
        initPlayer();
    }

    @Override
    protected void onGLDestroy() {
        // The player is released before the texture it draws into is destroyed.
        releasePlayer();
        if (mVideoTexture != null) {
            mVideoTexture.destroy();
            mVideoTexture = null;
        }
        mHasFrame = false;
    }

    @Override
    protected void onGLChangedSize(int width, int height) {
    }

    @Override
    protected void onGLRender(double nowSec) {
        Player player = mPlayer;
        // Called once per rendered frame, before new frames are checked.
        if (player != null) player.update();
        if (mFrameAvailable) {
            // The flag is cleared before updateTexImage, so a frame arriving during the update
            // raises it again and is latched on the next render.
            mFrameAvailable = false;
            // updateTexImage latches the newest queued frame, so frames that arrive between
            // renders are dropped.
            mVideoTexture.getSurfaceTexture().updateTexImage();
            mVideoTexture.getSurfaceTexture().getTransformMatrix(mTexMatrix);
            mHasFrame = true;
        }
        // Resets framebuffer, viewport and scissor for the whole view and clears to black, which
        // leaves the bars around the fitted video black.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (mHasFrame) {
            drawVideo(player);
            if (!mFirstFrameReported && mLongVideoCallback != null) {
                mFirstFrameReported = true;
                mLongVideoCallback.couldRenderPreview();
                mLongVideoCallback.startDrawFrame();
            }
        }
        // Swaps on every render, even before the first frame, so the view shows black rather than
        // stale content.
        egl.swap(mEGLSurface);

        // Progress is reported only while playing; for example 3 s into a 12 s timeline reports
        // 0.25.
        if (player != null && player.isPlaying()) {
            long durationUs = player.getDurationUs();
            long positionUs = player.getCurrentPositionUs();
            double percent = durationUs > 0 ? positionUs / (double) durationUs : 0;
            if (mLongVideoCallback != null) {
                mLongVideoCallback.playlistPercentForLocal(percent);
                mLongVideoCallback.playlistPercent(player.getClipPercent(), percent, !mPlayOnce, player.getLoopCount());
            }
            if (mVideoSeekCallback != null) mVideoSeekCallback.onCurrentSeekTime(positionUs);
        }
    }

    private void drawVideo(Player player) {
        // When the player reports no video size, the view size is used, so the fit below fills the
        // view.
        int videoWidth = player != null && player.getVideoWidth() > 0 ? player.getVideoWidth() : mWidth;
        int videoHeight = player != null && player.getVideoHeight() > 0 ? player.getVideoHeight() : mHeight;
        float rotation = mRotation % 360f;
        // Width and height swap when the angle rounds to 90 or 270; during a turn, 130 rounds to
        // quarter 1 and 225 rounds to 3, so the fitted box changes shape midway.
        int quarter = Math.round(rotation / 90f) % 4;
        if (quarter % 2 == 1) {
            int t = videoWidth;
            videoWidth = videoHeight;
            videoHeight = t;
        }
        // fit the (turned) video into the view
        float scale = Math.min(mWidth / (float) Math.max(1, videoWidth), mHeight / (float) Math.max(1, videoHeight));
        // For example a 1080x1920 view and an unturned 1920x1080 video give scale min(0.5625,
        // 1.778) = 0.5625, a 1080x608 viewport, placed 656 pixels from the bottom.
        int w = Math.round(videoWidth * scale);
        int h = Math.round(videoHeight * scale);
        GLES20.glViewport((mWidth - w) / 2, (mHeight - h) / 2, w, h);
        // turn the texture coordinates about their centre
        android.opengl.Matrix.setIdentityM(mRotateMatrix, 0);
        android.opengl.Matrix.translateM(mRotateMatrix, 0, 0.5f, 0.5f, 0f);
        android.opengl.Matrix.rotateM(mRotateMatrix, 0, rotation, 0f, 0f, 1f);
        android.opengl.Matrix.translateM(mRotateMatrix, 0, -0.5f, -0.5f, 0f);
        // Because the rotation is the right-hand factor, texture coordinates are turned first and
        // then passed through the SurfaceTexture transform.
        android.opengl.Matrix.multiplyMM(mDrawMatrix, 0, mTexMatrix, 0, mRotateMatrix, 0);
        mVideoTexture.draw(mDrawMatrix, false);
    }
}
