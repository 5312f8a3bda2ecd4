/*
 * Receives text-change events and skip, next and change-area clicks from a dialog.
 */
package com.lanredor.academy.onetake.ui.activity.main;

public interface OnSignInClickCallback {
    void onTextChanged();

    void onSkipClick();

    void onNextClick(String trim, String s);

    void onChangeAreaClick();
}
