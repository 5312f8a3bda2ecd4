/*
 * Single callback with no arguments, invoked through finishClick.
 */
package com.lanredor.academy.onetake.support.interfaces;

public interface TitleClickCallback {
    void finishClick();
}
