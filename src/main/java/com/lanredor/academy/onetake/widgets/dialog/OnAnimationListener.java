package com.lanredor.academy.onetake.widgets.dialog;

/**
 * Told when a dialog's enter or exit animation has finished.
 */
public interface OnAnimationListener {
    void onAnimationEnd();
}
