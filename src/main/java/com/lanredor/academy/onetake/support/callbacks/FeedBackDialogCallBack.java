/*
 * Lets a feedback dialog hand a selected int type back to its listener.
 */
package com.lanredor.academy.onetake.support.callbacks;

public interface FeedBackDialogCallBack {
    void updateTypeTextView(int type);
}
