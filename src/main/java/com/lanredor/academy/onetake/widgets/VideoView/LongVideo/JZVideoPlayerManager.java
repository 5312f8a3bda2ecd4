/*
 * Holds in one static field the player that owns the shared media player. JZMediaManager sends its
 * callbacks to that player, startVideo sets it, and onCompletion clears it.
 */
package com.lanredor.academy.onetake.widgets.VideoView.LongVideo;

/**
 * Keeps the long-video player that owns the shared media player now.
 */
public class JZVideoPlayerManager {

    private static JZVideoPlayer sCurrentJzvd;

    public static JZVideoPlayer getCurrentJzvd() {
        return sCurrentJzvd;
    }

    public static void setCurrentJzvd(JZVideoPlayer jzvd) {
        sCurrentJzvd = jzvd;
    }

    /** Resets the current player (and forgets it). */
    public static void completeAll() {
        if (sCurrentJzvd != null) {
            sCurrentJzvd.onCompletion();
            // Cleared again after onCompletion, which also clears it, so the field ends null in
            // any case.
            sCurrentJzvd = null;
        }
    }
}
