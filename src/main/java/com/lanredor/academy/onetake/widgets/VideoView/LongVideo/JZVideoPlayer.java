/*
 * currentState drives the start button, while decoding lives in the JZMediaManager singleton and
 * ownership is kept by JZVideoPlayerManager. startVideo stops the previous owner, makes this
 * player current and moves the shared texture view into its container. It prepares at once if a
 * surface texture exists, otherwise later from onSurfaceTextureAvailable. Media events come back
 * through onPrepared, onAutoCompletion, onError and onVideoSizeChanged. A full-screen player is
 * built by reflection, and the running video is handed to it or started fresh; backPress hands it
 * back the same way.
 */
package com.lanredor.academy.onetake.widgets.VideoView.LongVideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanredor.academy.onetake.VideoTools.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Long-video player of a list row or of the full-screen view. All players share one media player
 * (JZMediaManager) and one texture view, which sits in the container of the player that plays now
 * (so a player "holds" the video when textureViewContainer has a child). startButton starts,
 * pauses and resumes. A full-screen player is laid over the activity's content; backPress()
 * closes it.
 */
public class JZVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * The values skip 2 and 4; only these six are ever set here.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    /** The texture view all players share; it moves to the container of the playing player. */
    protected static JZResizeTextureView sTextureView;
    /** The list player a full-screen player was opened from, resumed when it closes. */
    private static JZVideoPlayer sSmallPlayer;
    /** The full-screen player laid over the activity's content, if one is open. */
    private static JZVideoPlayer sFullPlayer;

    /**
     * Change it through setState so the button and any subclass views follow.
     */
    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    /**
     * Position in ms to seek to once prepared; it is used once and then reset to 0.
     */
    public int seekToInAdvance = 0;
    public ViewGroup textureViewContainer;
    public ImageView startButton;

    protected String url;
    /**
     * Playlist that onAutoCompletion cycles through. setUp replaces it with a one-url list, and a
     * full-screen start copies it from playUrls.
     */
    protected List<String> urls = new ArrayList<>();
    protected int urlIndex;
    protected int storyId;
    protected int photoId;
    /**
     * Muted by default; full-screen players turn it off.
     */
    protected boolean mute = true;
    protected VideoView.PlayCountingCallBack playCountingCallBack;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        // The container is added before the button, so the button draws over the video.
        textureViewContainer = new FrameLayout(context);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(v -> onStartButtonClick());
    }

    public void setUp(String url, int screen) {
        // Setting up the same url again while the player is not NORMAL keeps it as it is (for
        // example, a list row rebound while it plays). Any other call resets it to NORMAL.
        if (url != null && url.equals(this.url) && currentState != CURRENT_STATE_NORMAL) {
            return;
        }
        this.url = url;
        this.currentScreen = screen;
        this.urls = new ArrayList<>();
        if (url != null) {
            urls.add(url);
        }
        urlIndex = 0;
        setState(CURRENT_STATE_NORMAL);
    }

    protected void onStartButtonClick() {
        // Taps are ignored while preparing. NORMAL, AUTO_COMPLETE and ERROR all start the video
        // again.
        switch (currentState) {
            case CURRENT_STATE_PLAYING:
                JZMediaManager.instance().pause();
                setState(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                JZMediaManager.instance().start();
                setState(CURRENT_STATE_PLAYING);
                break;
            case CURRENT_STATE_PREPARING:
                break;
            default:
                startVideo();
                break;
        }
    }

    /** Takes over the shared player and starts this player's url. */
    public void startVideo() {
        if (url == null) {
            return;
        }
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        // Stops the other player first: it releases the shared media player and takes the texture
        // view out of its container.
        if (current != null && current != this) {
            current.onCompletion();
        }
        // Must be current before prepare, because the media callbacks and
        // onSurfaceTextureAvailable both act only for the current player.
        JZVideoPlayerManager.setCurrentJzvd(this);
        attachTextureView();
        setState(CURRENT_STATE_PREPARING);
        // A texture view that was just created or moved has no texture yet. In that case prepare
        // waits for onSurfaceTextureAvailable, which finds this player PREPARING.
        if (sTextureView.isAvailable()) {
            JZMediaManager.instance().prepare(url, sTextureView.getSurfaceTexture(), mute);
        }
    }

    private void attachTextureView() {
        if (sTextureView == null) {
            // Uses the application context so the long-lived shared view does not keep an
            // activity.
            sTextureView = new JZResizeTextureView(getContext().getApplicationContext());
        }
        ViewGroup parent = (ViewGroup) sTextureView.getParent();
        // A view can have only one parent, so it is taken from its old container before being
        // added here.
        if (parent != textureViewContainer) {
            if (parent != null) {
                parent.removeView(sTextureView);
            }
            textureViewContainer.addView(sTextureView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        // Surface events now go to this player only; the previous owner stops receiving them.
        sTextureView.setSurfaceTextureListener(this);
        onTextureViewAttached(sTextureView);
    }

    /** Hook for subclasses, e.g. to apply their scale type. */
    protected void onTextureViewAttached(JZResizeTextureView textureView) {
    }

    private void detachTextureView() {
        if (sTextureView != null && sTextureView.getParent() == textureViewContainer) {
            textureViewContainer.removeView(sTextureView);
        }
    }

    protected void setState(int state) {
        currentState = state;
        // The button is hidden only while preparing or playing.
        startButton.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPARING ? View.INVISIBLE : View.VISIBLE);
    }

    /** Position of the playing video in ms, or 0 when this player does not play. */
    public int getCurrentDuration() {
        // Only the owner reads the media player; any other player would get another video's
        // position.
        if (JZVideoPlayerManager.getCurrentJzvd() != this) {
            return 0;
        }
        return JZMediaManager.instance().getCurrentPosition();
    }

    void onPrepared() {
        setState(CURRENT_STATE_PLAYING);
        if (seekToInAdvance > 0) {
            JZMediaManager.instance().seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        }
    }

    /** The clip reached its end: count the play, go on with the next url or loop. */
    void onAutoCompletion() {
        if (playCountingCallBack != null) {
            playCountingCallBack.UpdateCount();
        }
        // Example: with 3 urls at index 2, (2+1)%3 = 0 wraps to the first url. startVideo then
        // re-prepares with this same player as current, so it is not stopped first.
        if (urls.size() > 1) {
            urlIndex = (urlIndex + 1) % urls.size();
            url = urls.get(urlIndex);
            startVideo();
        } else {
            // With one url, or with an empty list, the clip loops in place without being prepared
            // again.
            JZMediaManager.instance().seekTo(0);
            JZMediaManager.instance().start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops this player and gives the shared player free. */
    public void onCompletion() {
        // Only the owner releases the media player. Even so, any player drops the texture view if
        // it holds it and goes back to NORMAL.
        if (JZVideoPlayerManager.getCurrentJzvd() == this) {
            JZMediaManager.instance().release();
            JZVideoPlayerManager.setCurrentJzvd(null);
        }
        detachTextureView();
        setState(CURRENT_STATE_NORMAL);
    }

    void onError(int what, int extra) {
        // ERROR is set after onCompletion so it overrides the NORMAL that onCompletion sets.
        onCompletion();
        setState(CURRENT_STATE_ERROR);
    }

    void onInfo(int what, int extra) {
    }

    void onVideoSizeChanged(int width, int height) {
        if (sTextureView != null) {
            sTextureView.setVideoSize(width, height);
        }
    }

    /**
     * Opens a full-screen player of this class over the activity that plays the given urls one
     * after another; the video this row plays (if any) goes on there without a break.
     */
    public void startWindowFullscreen(List<String> playUrls, int storyId, int photoId, VideoView.PlayCountingCallBack callBack) {
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        // Same subclass as this row, built through its public (Context) constructor.
        JZVideoPlayer full = newPlayer(getClass(), activity);
        if (full == null) {
            return;
        }
        full.urls = playUrls == null ? new ArrayList<String>() : new ArrayList<>(playUrls);
        // An empty playlist falls back to the row's own url.
        full.url = full.urls.isEmpty() ? url : full.urls.get(0);
        full.storyId = storyId;
        full.photoId = photoId;
        full.playCountingCallBack = callBack;
        full.currentScreen = SCREEN_WINDOW_FULLSCREEN;
        full.mute = false;
        addFullscreen(activity, full);
        sSmallPlayer = this;
        // The row holds the video when it is the owner and its container still has the texture
        // view.
        boolean holdsVideo = JZVideoPlayerManager.getCurrentJzvd() == this && textureViewContainer.getChildCount() > 0;
        // The video is handed over only when the full player would start the same url. Otherwise
        // full.startVideo stops this row and starts fresh.
        if (holdsVideo && url != null && url.equals(full.url)) {
            // Hand the running video over.
            JZVideoPlayerManager.setCurrentJzvd(full);
            full.attachTextureView();
            JZMediaManager.instance().setMute(false);
            // The full player takes the row's PLAYING or PAUSE state, and the row goes back to
            // NORMAL with its button showing.
            full.setState(currentState);
            setState(CURRENT_STATE_NORMAL);
        } else {
            full.startVideo();
        }
    }

    /**
     * Returns null if construction fails, and the callers then do nothing.
     */
    private static JZVideoPlayer newPlayer(Class<?> cls, Context context) {
        try {
            return (JZVideoPlayer) cls.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    private static void addFullscreen(Activity activity, JZVideoPlayer player) {
        // Laid over the activity's content root with a black background, so the list beneath is
        // covered.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        player.setBackgroundColor(Color.BLACK);
        content.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sFullPlayer = player;
    }

    /**
     * Opens a full-screen player of the given class for one video.
     *
     * @param previewUrl image shown until the video plays
     * @param signature  cache signature of the preview
     * @param size       the video's width (x) and height (y)
     */
    public static void startFullscreen(Context context, int screen, String previewUrl, String signature,
                                       Class<?> cls, Point size, String url) {
        Activity activity = JZUtils.scanForActivity(context);
        if (activity == null) {
            return;
        }
        JZVideoPlayer full = newPlayer(cls, activity);
        if (full == null) {
            return;
        }
        full.setUp(url, SCREEN_WINDOW_FULLSCREEN);
        // Set after setUp, so the full-screen player plays with sound.
        full.mute = false;
        // The known video size reaches the shared view before playback, so onMeasure can size it
        // before the first size report.
        full.onPreview(previewUrl, signature, size);
        addFullscreen(activity, full);
        // There is no row to return to, so backPress will only stop the video.
        sSmallPlayer = null;
        full.startVideo();
        JZUtils.toFullScreen = false;
    }

    /** Hook for subclasses to show the preview image of a full-screen start. */
    protected void onPreview(String previewUrl, String signature, Point size) {
        if (size != null && sTextureView != null) {
            sTextureView.setVideoSize(size.x, size.y);
        }
    }

    /**
     * Closes the full-screen player, if one is open; the list player it came from plays on.
     *
     * @return whether a full-screen player was closed
     */
    public static boolean backPress() {
        JZVideoPlayer current = sFullPlayer;
        // Also returns false when the full player's window is not visible, so the caller handles
        // back itself.
        if (current == null || current.currentScreen != SCREEN_WINDOW_FULLSCREEN
                || current.getWindowVisibility() != View.VISIBLE) {
            return false;
        }
        // Cleared first, so a second press finds nothing to close.
        sFullPlayer = null;
        ViewGroup parent = (ViewGroup) current.getParent();
        JZVideoPlayer small = sSmallPlayer;
        sSmallPlayer = null;
        // The video goes back to the row only if the full player still owns it, plays the row's
        // url and the row is still attached; otherwise it is stopped.
        if (small != null && JZVideoPlayerManager.getCurrentJzvd() == current
                && small.url != null && small.url.equals(current.url) && small.isAttachedToWindow()) {
            JZVideoPlayerManager.setCurrentJzvd(small);
            small.attachTextureView();
            // The row's own mute setting returns with it.
            JZMediaManager.instance().setMute(small.mute);
            small.setState(current.currentState);
        } else {
            current.onCompletion();
        }
        if (parent != null) {
            parent.removeView(current);
        }
        return true;
    }

    /** Stops whatever long video plays. */
    public static void releaseAllVideos() {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (current != null) {
            current.onCompletion();
        }
        // Releases the media player and clears the owner even when no player is current.
        JZMediaManager.instance().release();
        JZVideoPlayerManager.setCurrentJzvd(null);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Texture events for a player that no longer owns the media are ignored.
        if (JZVideoPlayerManager.getCurrentJzvd() != this) {
            return;
        }
        if (currentState == CURRENT_STATE_PREPARING) {
            JZMediaManager.instance().prepare(url, surface, mute);
        } else {
            // A texture view moved to another container gets a new texture. A player already past
            // preparing only has its output redirected, without preparing again.
            JZMediaManager.instance().setSurfaceTexture(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the texture itself; the media manager keeps
        // its Surface until that Surface is replaced or released.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
