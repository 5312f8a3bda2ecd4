/*
 * Receives the back, next and rotate clicks forwarded by LocalVideoTitleView.
 */
package com.lanredor.academy.onetake.widgets.title;

public interface LongVideoTitleCallback {
    void onBack();
    void onNextButton();
    void onRotateClick();
}
