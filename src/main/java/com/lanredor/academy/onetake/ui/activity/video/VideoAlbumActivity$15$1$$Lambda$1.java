/*
 * Runnable that keeps one VideoAlbumActivity$15$1 object and, when run, calls its _lambda$run$0
 * method with no arguments on whichever thread runs it.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import java.lang.invoke.LambdaForm$Hidden;

final class VideoAlbumActivity$15$1$$Lambda$1 implements Runnable {
    private final VideoAlbumActivity$15$1 arg$1;

    private VideoAlbumActivity$15$1$$Lambda$1(VideoAlbumActivity$15$1 videoAlbumActivity$15$1) {
        this.arg$1 = videoAlbumActivity$15$1;
    }

    private static Runnable get$Lambda(VideoAlbumActivity$15$1 videoAlbumActivity$15$1) {
        return new VideoAlbumActivity$15$1$$Lambda$1(videoAlbumActivity$15$1);
    }

    /**
     * Creates a new Runnable per call, each bound to the object passed in.
     */
    public static Runnable lambdaFactory$(VideoAlbumActivity$15$1 videoAlbumActivity$15$1) {
        return new VideoAlbumActivity$15$1$$Lambda$1(videoAlbumActivity$15$1);
    }

    @Override // java.lang.Runnable
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$run$0();
    }
}
