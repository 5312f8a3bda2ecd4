/*
 * Click listener bound to one VideoAlbumActivity that forwards each click and its view to
 * _lambda$onRequestPermissionsResult$1 on that activity.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

final class VideoAlbumActivity$$Lambda$2 implements View.OnClickListener {
    private final VideoAlbumActivity arg$1;

    private VideoAlbumActivity$$Lambda$2(VideoAlbumActivity videoAlbumActivity) {
        this.arg$1 = videoAlbumActivity;
    }

    private static View.OnClickListener get$Lambda(VideoAlbumActivity videoAlbumActivity) {
        return new VideoAlbumActivity$$Lambda$2(videoAlbumActivity);
    }

    /**
     * Each call returns a new instance, and that instance keeps a reference to the activity for as
     * long as a view holds it as its listener.
     */
    public static View.OnClickListener lambdaFactory$(VideoAlbumActivity videoAlbumActivity) {
        return new VideoAlbumActivity$$Lambda$2(videoAlbumActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.arg$1._lambda$onRequestPermissionsResult$1(view);
    }
}
