/*
 * Carries a source string and an int code taken from the constants below. The code lives in a
 * public field whose HIDE_BAR default is overwritten by the only constructor.
 */
package com.lanredor.academy.onetake.support.events;

public class ShowAlbumSelectBarEvent {

    public static final int FALSE_CAN_BACK = -1;//需要弹出bar，但是 无法返回
    /**
     * Codes 0 to 9 come in hide/show or unable/enable pairs, with the even value first in each
     * pair. The value -1 sits outside that sequence.
     */
    public static final int HIDE_BAR = 0;
    public static final int SHOW_BAR = 1;
    public static final int HIDE_ADD_PROGRESS = 2;
    public static final int SHOW_ADD_PROGRESS = 3;
    public static final int UNABLE_ADD_BUTTON = 4;
    public static final int ENABLE_ADD_BUTTON = 5;

    public static final int HIDE_SAVE_PROGRESS = 6;
    public static final int SHOW_SAVE_PROGRESS = 7;
    public static final int UNABLE_SAVE_BUTTON = 8;
    public static final int ENABLE_SAVE_BUTTON = 9;

    public String mActivityFrom;
    public int mShow = HIDE_BAR;

    public ShowAlbumSelectBarEvent(String mActivityFrom, int mShow) {
        this.mActivityFrom = mActivityFrom;
        this.mShow = mShow;
    }

}
