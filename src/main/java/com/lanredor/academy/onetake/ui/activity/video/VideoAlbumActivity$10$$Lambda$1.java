/*
 * Runnable that holds one VideoAlbumActivity$10 thread object and a view, and on run calls that
 * object's _lambda$run$0 with the view; VideoAlbumActivity$10 posts it through runOnUiThread, so
 * the call lands on the main thread.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class VideoAlbumActivity$10$$Lambda$1 implements Runnable {
    private final VideoAlbumActivity$10 arg$1;
    private final View arg$2;

    private VideoAlbumActivity$10$$Lambda$1(VideoAlbumActivity$10 videoAlbumActivity$10, View view) {
        this.arg$1 = videoAlbumActivity$10;
        this.arg$2 = view;
    }

    private static Runnable get$Lambda(VideoAlbumActivity$10 videoAlbumActivity$10, View view) {
        return new VideoAlbumActivity$10$$Lambda$1(videoAlbumActivity$10, view);
    }

    /**
     * Returns a new Runnable on every call, capturing both arguments as given.
     */
    public static Runnable lambdaFactory$(VideoAlbumActivity$10 videoAlbumActivity$10, View view) {
        return new VideoAlbumActivity$10$$Lambda$1(videoAlbumActivity$10, view);
    }

    @Override // java.lang.Runnable
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$run$0(this.arg$2);
    }
}
