/*
 * Empty result callback for the Twitter name upload in PublishActivity$34; success ignores the
 * returned string, error message, code and login flag.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;

class PublishActivity$34$1 extends IControllerCallback<String> {
    final /* synthetic */ PublishActivity$34 this$1;

    PublishActivity$34$1(PublishActivity$34 this$1) {
        this.this$1 = this$1;
    }

    public void success(String o, String errorMessage, long errorCode, boolean needLogin) {
    }
}
