package com.lanredor.academy.onetake.widgets.dialog;

import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;

/**
 * Once the Twitter user-name request reports success, it stores the given name for later shares.
 * The result and isAllDone arguments are not read.
 */
class TwitterUserNameCallback extends IControllerCallback<String> {

    final ShareActionSheetDialog.TwitterSharePlatformActionListener listener;
    final String userName;

    TwitterUserNameCallback(ShareActionSheetDialog.TwitterSharePlatformActionListener listener, String userName) {
this.listener=listener;
        this.userName=userName;
    }

    @Override
    public void success(String result, String response, long cursor, boolean isAllDone) {

        GlobalHelper.setUserTwitterNameWhenShare(userName);
    }
}
