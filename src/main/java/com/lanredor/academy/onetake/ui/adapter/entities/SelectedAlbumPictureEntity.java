/*
 * Holds a picked photo's state in the crop screen. It is filled by setters after it is created, so
 * every field is null or 0 until set.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import android.graphics.Matrix;

/**
 * A picture chosen in the crop screen: its path as key, its selection number and the crop
 * matrix to restore when it is shown again.
 */
public class SelectedAlbumPictureEntity {

    private String key;
    private int currentNumber;
    /**
     * Held by reference. Later changes to the Matrix passed in also change the one stored here.
     */
    private Matrix displayMatrix;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * Stored as given; keeping the numbers unique and in order is left to the caller.
     */
    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }

    public Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    public void setDisplayMatrix(Matrix displayMatrix) {
        this.displayMatrix = displayMatrix;
    }
}
