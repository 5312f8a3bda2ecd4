/*
 * A plain holder with one getter and setter per field; genres stays null until it is set, and
 * user_wallet defaults to 0.
 */
package com.lanredor.academy.onetake.bean.audio;

import java.util.ArrayList;

/**
 * The music store index: the genres with their albums and the user's wallet.
 */
public class AudioIndexBean {

    private ArrayList<AudioGenreBean> genres;
    private int user_wallet;

    public AudioIndexBean() {
    }

    public ArrayList<AudioGenreBean> getGenres() {
        return genres;
    }

    public void setGenres(ArrayList<AudioGenreBean> genres) {
        this.genres = genres;
    }

    public int getUser_wallet() {
        return user_wallet;
    }

    public void setUser_wallet(int user_wallet) {
        this.user_wallet = user_wallet;
    }
}
