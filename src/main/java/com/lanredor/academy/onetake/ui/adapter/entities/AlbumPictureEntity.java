/*
 * Holds one gallery picture's file data together with the selection state that pickers write while
 * selecting it. The constructors always set path, width and height, while name and time stay null
 * and 0 when the three-argument constructor is used. width, height, oritation and selected are
 * public, so they may be written directly as well as through setters.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

/**
 * One picture of the device gallery: its file, name, date and size, plus the selection state of
 * the pickers (selected count, the number shown on the cell and the counter frame).
 */
public class AlbumPictureEntity {

    private String path;
    private String name;
    private long time;
    public int width;
    public int height;
    public int oritation; // 0, 90, 180 or 270
    public int selected;
    private int currentNumber;
    private boolean hasLocation;
    private boolean selectCountFrame;
    private int state; // 0 upright (0 or 180 degrees), 1 turned (90 or 270)

    public AlbumPictureEntity(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public AlbumPictureEntity(String path, String name, long time, int width, int height) {
        // Delegates so that both constructors set the path and size in one place.
        this(path, width, height);
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOritation(int oritation) {
        this.oritation = oritation;
    }

    /**
     * The 1-based place of this picture among the selected ones, 0 when not selected.
     */
    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * Nothing here keeps this in step with selected or selectCountFrame, so callers must set each
     * one themselves.
     */
    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isHasLocation() {
        return hasLocation;
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    public boolean isSelectCountFrame() {
        return selectCountFrame;
    }

    public void setSelectCountFrame(boolean selectCountFrame) {
        this.selectCountFrame = selectCountFrame;
    }

    @Override
    public String toString() {
        // Only the file data and size are printed; oritation, the selection number, location and
        // state are left out.
        return "AlbumPictureEntity{" +
                "path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", time=" + time +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
