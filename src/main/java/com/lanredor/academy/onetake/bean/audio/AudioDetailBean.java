/*
 * Adds the track list and wallet balance to the shared album fields; the album constructor fills
 * only the shared fields.
 */
package com.lanredor.academy.onetake.bean.audio;

import java.util.ArrayList;

/**
 * An album page of the music store: the album, its tracks and the user's wallet.
 */
public class AudioDetailBean extends AudioInfoBean {

    private ArrayList<AudioTrackBean> audio_tracks;
    private int user_wallet;

    public AudioDetailBean() {
    }

    public ArrayList<AudioTrackBean> getAudio_tracks() {
        return audio_tracks;
    }

    public void setAudio_tracks(ArrayList<AudioTrackBean> audio_tracks) {
        this.audio_tracks = audio_tracks;
    }

    public int getUser_wallet() {
        return user_wallet;
    }

    public void setUser_wallet(int user_wallet) {
        this.user_wallet = user_wallet;
    }

    /**
     * The page of the given album before its tracks are loaded.
     */
    public AudioDetailBean(AudioAlbumBean albumBean) {
        // copyInfo ignores a null album, leaving id 0 and null titles; audio_tracks stays null
        // until setAudio_tracks is called.
        copyInfo(albumBean);
    }
}
