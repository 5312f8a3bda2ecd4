/*
 * Plays one background music track at a time through a single MediaPlayer, as a lazily built
 * singleton. Requests to start a track are queued on a dedicated HandlerThread, where the player
 * is reset, loaded, prepared synchronously and started. Non-local URLs are played through an
 * HttpProxyCacheServer with a 100 MB cache. curAudioUrl, curVideoMusicEntity, curPosition and
 * currentType record the track being played, so a repeat request for the same track can be
 * ignored. These fields are also passed to AudioPlayListener when playback is prepared or
 * completes. end() releases the player, the thread and the proxy, after which getInstance builds a
 * fresh helper.
 */
package com.lanredor.academy.onetake.support.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.videocache.HttpProxyCacheServer;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;

public class VideoAudioHelper implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnTimedTextListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = VideoAudioHelper.class.getSimpleName();

    private MediaPlayer mVideoAudioMediaPlayer;
    private float mLeftVolume;
    private float mRightVolume;
    private boolean mIsPaused;
    private String mCurrentPath;

    private static VideoAudioHelper sVideoAudioHelper;
    Handler mHandler;


    /**
     * Started once in initData and quit in end(); a quit thread cannot be restarted, so each
     * helper instance has its own thread.
     */
    HandlerThread audioControlThread = new HandlerThread("AudioControlThread");
    private String curAudioUrl;
    private VideoMusicEntity curVideoMusicEntity;
    private int curPosition;
    private int currentType;

    public static final int DETAIL_TYPE = 0;
    public static final int SEARCH_TYPE = 1;

    private AudioPlayListener mAudioPlayListener;

    private HttpProxyCacheServer proxy;

    public HttpProxyCacheServer getProxy(Context context) {
        // Builds the proxy on first use and returns the same one afterwards.
        return (proxy == null) ? (proxy = newProxy(context)) : proxy;
    }


    private void initHttpProxyCacheServer(Context context) {
        if (proxy == null) {
            proxy = newProxy(context);
        }
    }

    private HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(AudioCacheUtils.getVideoCacheDir(context))
                .maxCacheSize(100 * 1024 * 1024)
                .build();
    }

    private void destory() {
        if (proxy != null) {
            proxy.shutdown();
        }
    }

    private VideoAudioHelper(Context context) {
        initData(context);
    }

    /**
     * The first context passed (since the last end) is kept by the proxy and thread setup; later
     * contexts are ignored.
     */
    public static VideoAudioHelper getInstance(Context context) {
        if (sVideoAudioHelper == null) {
            sVideoAudioHelper = new VideoAudioHelper(context);
        }
        return sVideoAudioHelper;
    }

    private void initData(Context context) {
        mLeftVolume = 0.5f;
        mRightVolume = 0.5f;
        mVideoAudioMediaPlayer = null;
        mIsPaused = false;
        mCurrentPath = null;

        audioControlThread.start();

        // HandlerThread.getLooper waits until the started thread has its looper, so the handler is
        // always bound to audioControlThread.
        mHandler = new Handler(audioControlThread.getLooper());

        mVideoAudioMediaPlayer = new MediaPlayer();
        mVideoAudioMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        mVideoAudioMediaPlayer.setOnCompletionListener(this);
        mVideoAudioMediaPlayer.setOnBufferingUpdateListener(this);
        mVideoAudioMediaPlayer.setOnInfoListener(this);
        mVideoAudioMediaPlayer.setOnPreparedListener(this);
        mVideoAudioMediaPlayer.setOnErrorListener(this);
        mVideoAudioMediaPlayer.setOnSeekCompleteListener(this);
        mVideoAudioMediaPlayer.setOnTimedTextListener(this);
        mVideoAudioMediaPlayer.setOnVideoSizeChangedListener(this);

        initHttpProxyCacheServer(context);

    }

    public void pauseAudio() {
        if (mVideoAudioMediaPlayer == null) {
            return;
        }
        if (mVideoAudioMediaPlayer.isPlaying()) {
            mVideoAudioMediaPlayer.pause();
        }
    }

    /**
     * Returns without doing anything if the context or URL is null, or if the player or handler is
     * missing; the actual work runs later on audioControlThread.
     */
    public void playVideoAudio(final Context context, final String url, final VideoMusicEntity videoMusicEntity, final int position, final int type) {
        LogUtil.d(TAG, " start    playVideoAudio : ");
        if (TextUtil.isNull(context)) {
            return;
        }
        if (TextUtil.isNull(url)) {
            return;
        }
        if (mVideoAudioMediaPlayer == null) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String playUrl = proxy.getProxyUrl(url);
                    if (videoMusicEntity.getAudioTrackBean() != null) {
                        // Local tracks play their file path directly instead of a proxied URL.
                        if (videoMusicEntity.getAudioTrackBean().isLocal()) {
                            playUrl = url;
                        }
                    }
                    String proxyUrl;
                    // The current track's URL is put through the proxy in the same way, and the
                    // player is only restarted when the result differs from the new play URL, so a
                    // repeated request for the same remote track leaves it playing.
                    if (TextUtils.isEmpty(curAudioUrl)) {
                        proxyUrl = null;
                    } else {
                        proxyUrl = proxy.getProxyUrl(
                                curAudioUrl);
                    }
                    if (!TextUtils.equals(playUrl, proxyUrl)) {
                        curAudioUrl = url;
                        curVideoMusicEntity = videoMusicEntity;
                        curPosition = position;
                        currentType = type;
                        LogUtil.d(TAG, "Use proxy url : " + playUrl + "  instead of original url : " + url);
                        if (mVideoAudioMediaPlayer.isPlaying()) {
                            mVideoAudioMediaPlayer.stop();
                        }
                        LogUtil.d(TAG, " 1    playVideoAudio : ");
                        // reset returns the player to its idle state, which is the only state in
                        // which setDataSource is allowed.
                        mVideoAudioMediaPlayer.reset();
                        LogUtil.d(TAG, " 2    playVideoAudio : ");
                        mVideoAudioMediaPlayer.setDataSource(context, Uri.parse(playUrl));
                        LogUtil.d(TAG, " 3    playVideoAudio : ");
                        // If curAudioUrl was cleared while setDataSource ran, the new source is
                        // dropped instead of being played.
                        if (TextUtil.isNull(curAudioUrl)) {
                            mVideoAudioMediaPlayer.reset();
                            return;
                        }
                        // prepare blocks until the source is ready; this is acceptable because it
                        // runs on audioControlThread rather than the caller's thread.
                        mVideoAudioMediaPlayer.prepare();
                        LogUtil.d(TAG, " 4    playVideoAudio : ");
                        mVideoAudioMediaPlayer.start();
                        LogUtil.d(TAG, " end    playVideoAudio : ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the current-track fields after a failure stops a retry of the same
                    // URL from being ignored as already playing.
                    clearFlagData();
                }
            }
        });
    }

    public void stopBackgroundMusic() {
        // Drops any play requests still waiting in the queue; a request that is already running is
        // not interrupted.
        mHandler.removeCallbacksAndMessages(null);
        // The stop itself runs on audioControlThread, after any load already in progress.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mVideoAudioMediaPlayer != null) {
                        mVideoAudioMediaPlayer.stop();
                        mIsPaused = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when stop throws, so the next play request always starts from a blank
                // current track.
                clearFlagData();
            }
        });
    }

    public void pauseBackgroundMusic() {
        if (mVideoAudioMediaPlayer != null)
            if (mVideoAudioMediaPlayer.isPlaying()) {
                mVideoAudioMediaPlayer.pause();
                // Only this pause sets mIsPaused, so resumeBackgroundMusic restarts playback only
                // after this method, not after pauseAudio.
                mIsPaused = true;
            }
    }

    public void resumeBackgroundMusic() {
        if (mVideoAudioMediaPlayer != null && mIsPaused) {
            mVideoAudioMediaPlayer.start();
            mIsPaused = false;
        }
    }

    /**
     * Runs on the caller's thread; a stopped MediaPlayer must be prepared again before it can seek
     * or start, and any failure is only logged.
     */
    public void rewindBackgroundMusic() {
        if (mVideoAudioMediaPlayer != null) {
            mVideoAudioMediaPlayer.stop();
            try {
                mVideoAudioMediaPlayer.prepare();
                mVideoAudioMediaPlayer.seekTo(0);
                mVideoAudioMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                LogUtil.e(TAG, "rewindBackgroundMusic: error state");
            }
        }
    }

    public boolean isBackgroundMusicPlaying() {
        return mVideoAudioMediaPlayer == null ? false : mVideoAudioMediaPlayer.isPlaying();
    }

    /**
     * Releases the player, its thread and the proxy; the next getInstance builds a new helper.
     */
    public void end() {
        if (mVideoAudioMediaPlayer != null) {
            mVideoAudioMediaPlayer.release();
            mVideoAudioMediaPlayer = null;
        }
        audioControlThread.quit();
        destory();
        sVideoAudioHelper = null;
    }

    public float getBackgroundVolume() {
        //We need to return the avg value of the 2 channels
        if (mVideoAudioMediaPlayer != null)
            return (mLeftVolume + mRightVolume) / 2;
        else return 0;
    }

    public void setBackgroundVolume(float volume) {
        // Both channels get the same value, so the average reported by getBackgroundVolume equals
        // the value set here.
        mLeftVolume = mRightVolume = volume;
        if (mVideoAudioMediaPlayer != null)
            mVideoAudioMediaPlayer.setVolume(mLeftVolume, mRightVolume);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.d(TAG, String.format("onCompletion"));
        if (null != mAudioPlayListener) {
            mAudioPlayListener.onCompletion(curVideoMusicEntity, curPosition, currentType);
        }
        // Clearing the fields after completion lets the same track be started again.
        clearFlagData();
    }

    private void clearFlagData() {
        curAudioUrl = null;
        curVideoMusicEntity = null;
        // currentType is not reset here and keeps its last value.
        curPosition = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.d(TAG, String.format("onPrepared"));
        if (null != mAudioPlayListener) {
            mAudioPlayListener.onPrepared(curVideoMusicEntity, curPosition, currentType);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtil.d(TAG, String.format("onBufferingUpdate percent : %s ", percent));
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer that the info event was not handled.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.d(TAG, String.format("onError what : %s , extra : %s ", what, extra));
        // Returning false makes MediaPlayer call onCompletion next, so the listener hears of an
        // error as a completion and the current-track fields are cleared.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogUtil.d(TAG, String.format("onSeekComplete"));
    }

    @Override
    public void onTimedText(MediaPlayer mp, TimedText text) {
        LogUtil.d(TAG, String.format("onTimedText"));
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LogUtil.d(TAG, String.format("onVideoSizeChanged width : %s , height : %s ", width, height));
    }

    public interface AudioPlayListener {
        void onCompletion(VideoMusicEntity videoMusicEntity, int position, int type);

        void onPrepared(VideoMusicEntity videoMusicEntity, int position, int type);
    }

    public void setAudioPlayListener(AudioPlayListener audioPlayListener) {
        this.mAudioPlayListener = audioPlayListener;
    }
}
