/*
 * Three tap events a widget reports: left, right, and play with a boolean flag.
 */
package com.lanredor.academy.onetake.widgets.Button;

public interface FilterPlayButtonCallback {

    void leftClick();

    void rightClick();

    void playClick(boolean isPlay);
}
