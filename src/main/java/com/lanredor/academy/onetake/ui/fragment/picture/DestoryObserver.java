/*
 * Interface that turns the badge dialog's dismissal callback into a single destroy() call.
 */
package com.lanredor.academy.onetake.ui.fragment.picture;

import com.lanredor.academy.onetake.widgets.dialog.BadgeDialog;

/**
 * Told when the badge dialog opened from PictureFragment goes away, so the caller can release the
 * badge it showed. BadgeDialog reports every dismissal through dialogDismiss, which calls destroy.
 */
public interface DestoryObserver extends BadgeDialog.DismissCallBack {

    void destroy();

    /**
     * As a default method, this means implementers only have to write destroy().
     */
    @Override
    default void dialogDismiss() {
        destroy();
    }
}
