/*
 * Plays a playlist by keeping one MediaPlayer for the clip at mIndex and replacing it whenever
 * playback crosses into another clip, so clip boundaries follow the playlist timeline rather than
 * the ends of the files. start, pause and seekTo set mPlaying and mPendingUs. prepareClip builds
 * the next player, and its prepared listener later seeks, starts and reports through Callback.
 * update() polls the position and calls advance(), which moves to the next clip or wraps to clip 0
 * and counts a pass. Callbacks from a player that has already been replaced are ignored by
 * comparing it with mMediaPlayer.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.util.List;

/**
 * Plays the video clips of a Playlist one after another into a Surface, with sound, one
 * MediaPlayer per clip. Times are timeline microseconds. Create and drive it on a thread with a
 * Looper (MediaPlayer reports there) and call update() regularly so clips end on time.
 */
public class Player {
    private static final String TAG = "Player";

    public enum AspectMode {
        RENDER_CROP, RENDER_FIT, RENDER_STRETCH
    }

    public interface Callback {
        /** The clip at index is ready and shows its first picture. */
        void onClipPrepared(Player player, int index);

        /** The last clip ended; loopCount counts completed passes. */
        void onPlaylistEnd(Player player, int loopCount);

        void onError(Player player, String message);
    }

    private final Playlist mPlaylist;
    /**
     * Video clips sorted by start, taken once in the constructor; entries added to the playlist
     * afterwards are never played by this player.
     */
    private final List<Playlist.Entry> mClips;
    private final Surface mSurface;
    private final Callback mCallback;

    private MediaPlayer mMediaPlayer;
    /**
     * -1 until the first clip is prepared and again after release(); start() uses it to tell
     * whether any clip has been loaded.
     */
    private int mIndex = -1;
    /**
     * True only between the current player's prepared callback and its release or error; calls
     * into mMediaPlayer that need a prepared player check it.
     */
    private boolean mPrepared;
    /**
     * The wanted state, not the MediaPlayer's: set by start and pause, and read when a clip
     * finishes preparing to decide whether to start it.
     */
    private boolean mPlaying;
    private boolean mLooping = true;
    private boolean mMute;
    /**
     * Counts passes through the whole playlist; advance() increments it even when looping is off.
     */
    private int mLoopCount;
    /** Timeline position to show while a clip prepares. */
    private long mPendingUs;
    private int mVideoWidth;
    private int mVideoHeight;

    public Player(Playlist playlist, Surface surface, Callback callback) {
        // A null playlist becomes an empty one, so mClips is never null and seekTo simply records
        // 0.
        mPlaylist = playlist != null ? playlist : new Playlist();
        mClips = mPlaylist.getVideoEntries();
        mSurface = surface;
        mCallback = callback;
    }

    public Playlist getPlaylist() {
        return mPlaylist;
    }

    public long getDurationUs() {
        return mPlaylist.getDurationUs();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public int getLoopCount() {
        return mLoopCount;
    }

    public int getCurrentClipIndex() {
        return mIndex;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setMute(boolean mute) {
        mMute = mute;
        // Players created later pick up the flag in prepareClip, so only the live one needs
        // updating here.
        if (mMediaPlayer != null) {
            float v = mute ? 0f : 1f;
            mMediaPlayer.setVolume(v, v);
        }
    }

    /** Starts (or resumes) playback from the current position. */
    public void start() {
        mPlaying = true;
        // With no clip loaded, seekTo prepares the clip at mPendingUs, and its prepared listener
        // starts it because mPlaying is already true. While a clip is still preparing, neither
        // branch runs and that same listener starts it.
        if (mIndex < 0) {
            seekTo(mPendingUs);
        } else if (mPrepared) {
            startAtSpeed(mMediaPlayer, mClips.get(mIndex));
        }
    }

    /** Starts mp at the clip's speed (setting a speed also starts playback). */
    private static void startAtSpeed(MediaPlayer mp, Playlist.Entry clip) {
        // At normal speed the playback params are left untouched; a speed the device rejects is
        // only logged, and the clip still starts below.
        if (clip.getSpeed() != 1f) {
            try {
                mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(clip.getSpeed()));
            } catch (RuntimeException e) {
                Log.w(TAG, "speed " + clip.getSpeed() + " not supported", e);
            }
        }
        if (!mp.isPlaying()) mp.start();
    }

    public void resume() {
        start();
    }

    public void pause() {
        mPlaying = false;
        // The prepared check keeps isPlaying() from running on a null or still-preparing player.
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /** Shows the picture at timelineUs, keeping the playing state. */
    public void seekTo(long timelineUs) {
        if (mClips.isEmpty()) {
            mPendingUs = 0;
            return;
        }
        long duration = getDurationUs();
        // Clamped to [0, duration - 1] so the position always falls inside some clip: with a
        // 10,000,000 us playlist, 12,000,000 becomes 9,999,999 and -5 becomes 0.
        timelineUs = Math.max(0, Math.min(timelineUs, Math.max(0, duration - 1)));
        int index = clipAt(timelineUs);
        Playlist.Entry clip = mClips.get(index);
        long offsetUs = timelineUs - clip.getTimelineStartUs();
        // Within the clip that is already prepared, a plain seek is enough; otherwise the target
        // clip is prepared at offsetUs. For clip start 2 s, source start 1 s and speed 2, timeline
        // 3 s maps to source 3,000,000 us, which is seekTo(3000).
        if (index == mIndex && mPrepared) {
            mMediaPlayer.seekTo((int) (clip.toSourceUs(timelineUs) / 1000));
            if (mPlaying && !mMediaPlayer.isPlaying()) startAtSpeed(mMediaPlayer, clip);
        } else {
            prepareClip(index, offsetUs);
        }
        // Written after prepareClip, which also sets it; getCurrentPositionUs reports it until the
        // player is ready.
        mPendingUs = timelineUs;
    }

    /** Current timeline position. */
    public long getCurrentPositionUs() {
        if (!mPrepared || mIndex < 0) return mPendingUs;
        Playlist.Entry clip = mClips.get(mIndex);
        // MediaPlayer reports milliseconds; the value is mapped back to timeline time and clamped
        // to the clip, so a source running past the clip end never reports a later time.
        long position = clip.toTimelineUs(mMediaPlayer.getCurrentPosition() * 1000L);
        return Math.max(clip.getTimelineStartUs(), Math.min(position, clip.getTimelineEndUs()));
    }

    /** Position inside the current clip as a fraction of the clip. */
    public double getClipPercent() {
        if (mIndex < 0) return 0;
        Playlist.Entry clip = mClips.get(mIndex);
        if (clip.getDurationUs() <= 0) return 0;
        // For a clip spanning 2 s to 6 s at position 3 s, the result is 1,000,000 / 4,000,000 =
        // 0.25.
        return (getCurrentPositionUs() - clip.getTimelineStartUs()) / (double) clip.getDurationUs();
    }

    /** Ends the current clip when its time is up; call at least once per frame. */
    public void update() {
        if (!mPlaying || !mPrepared || mIndex < 0) return;
        Playlist.Entry clip = mClips.get(mIndex);
        long positionUs = mMediaPlayer.getCurrentPosition() * 1000L;
        // The source file may run longer than the clip, so the clip is cut here once its mapped
        // position reaches the timeline end; the completion listener handles sources that end
        // earlier.
        if (clip.toTimelineUs(positionUs) >= clip.getTimelineEndUs()) {
            advance();
        }
    }

    /**
     * Returns the first clip whose end lies after timelineUs, so a time exactly on a boundary
     * belongs to the next clip: with clips at 0-4 s and 4-10 s, 4,000,000 gives index 1. Times
     * past every end give the last clip. Expects mClips to be non-empty.
     */
    private int clipAt(long timelineUs) {
        for (int i = 0; i < mClips.size(); i++) {
            if (timelineUs < mClips.get(i).getTimelineEndUs()) return i;
        }
        return mClips.size() - 1;
    }

    private void advance() {
        if (mIndex + 1 < mClips.size()) {
            prepareClip(mIndex + 1, 0);
            return;
        }
        mLoopCount++;
        if (mLooping) {
            // A single clip is rewound on its existing player instead of being prepared again.
            if (mClips.size() == 1 && mPrepared) {
                mMediaPlayer.seekTo((int) (mClips.get(0).getSourceStartUs() / 1000));
                startAtSpeed(mMediaPlayer, mClips.get(0));
            } else {
                prepareClip(0, 0);
            }
        } else {
            pause();
        }
        // Reported after the restart or pause, so the callback sees the player already in its new
        // state.
        if (mCallback != null) mCallback.onPlaylistEnd(this, mLoopCount);
    }

    private void prepareClip(final int index, final long offsetUs) {
        // Releasing first sets mMediaPlayer to null, so any late callback from the old player
        // fails the player == mMediaPlayer checks below.
        releaseMediaPlayer();
        mIndex = index;
        mPrepared = false;
        final Playlist.Entry clip = mClips.get(index);
        // Reported as the position while the new player prepares.
        mPendingUs = clip.getTimelineStartUs() + offsetUs;
        final MediaPlayer mp = new MediaPlayer();
        mMediaPlayer = mp;
        try {
            mp.setDataSource(clip.getVideoPath());
            if (mSurface != null) mp.setSurface(mSurface);
            float v = mMute ? 0f : 1f;
            mp.setVolume(v, v);
            mp.setOnPreparedListener(player -> {
                // A player that was replaced before it finished preparing is ignored.
                if (player != mMediaPlayer) return;
                mPrepared = true;
                mVideoWidth = player.getVideoWidth();
                mVideoHeight = player.getVideoHeight();
                // A newly prepared player sits at the start of the file, so it is moved to the
                // clip's source position for offsetUs.
                player.seekTo((int) (clip.toSourceUs(clip.getTimelineStartUs() + offsetUs) / 1000));
                if (mPlaying) startAtSpeed(player, clip);
                if (mCallback != null) mCallback.onClipPrepared(Player.this, index);
            });
            mp.setOnVideoSizeChangedListener((player, width, height) -> {
                mVideoWidth = width;
                mVideoHeight = height;
            });
            mp.setOnCompletionListener(player -> {
                if (player == mMediaPlayer && mPlaying) advance();
            });
            mp.setOnErrorListener((player, what, extra) -> {
                // Returning true marks the error as handled, which keeps MediaPlayer from calling
                // the completion listener and so from advancing past the failed clip.
                if (player != mMediaPlayer) return true;
                Log.w(TAG, "clip " + index + " failed: " + what + "/" + extra);
                mPrepared = false;
                if (mCallback != null) mCallback.onError(Player.this, "clip " + index + " error " + what);
                return true;
            });
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + clip.getVideoPath(), e);
            releaseMediaPlayer();
            if (mCallback != null) mCallback.onError(this, "cannot open " + clip.getVideoPath());
        }
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            MediaPlayer mp = mMediaPlayer;
            // Cleared before reset so that any listener this player still fires is ignored;
            // exceptions from reset are swallowed so that release always runs.
            mMediaPlayer = null;
            mPrepared = false;
            try {
                mp.reset();
            } catch (RuntimeException ignored) {
            }
            mp.release();
        }
    }

    public void release() {
        mPlaying = false;
        releaseMediaPlayer();
        mIndex = -1;
        // Also closes the playlist's frame readers; the playlist object stays usable.
        mPlaylist.release();
    }
}
