/*
 * Handles the outcome of a ShareSDK platform action. On completion it reads the account's user
 * name from the platform's PlatformDb into the fragment's twitterNameString. If that name is
 * non-empty, it uploads it paired with the stored GlobalHelper.getUserWeiboNameWhenShare value,
 * and FollowingTabFragment$8$3$1 then saves it locally. Cancel and error do nothing.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;

import java.util.HashMap;

class FollowingTabFragment$8$3 implements PlatformActionListener {
    final /* synthetic */ FollowingTabFragment$8 this$1;

    FollowingTabFragment$8$3(final FollowingTabFragment$8 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onCancel(final Platform platform, final int n) {
    }

    @Override
    public void onComplete(final Platform platform, final int n, final HashMap<String, Object> hashMap) {
        final PlatformDb db = platform.getDb();
        // The name is kept in a field on the fragment rather than in a local variable, so the
        // later success callback reads the same field.
        this.this$1.this$0.twitterNameString = db.getUserName();
        if (!"".equals(this.this$1.this$0.twitterNameString)) {
            UserController.uploadWeiboTwitterName(UserParams.getWeiboTwitterNameWhenShare(GlobalHelper.getUserWeiboNameWhenShare(), this.this$1.this$0.twitterNameString), new FollowingTabFragment$8$3$1(this));
        }
    }

    @Override
    public void onError(final Platform platform, final int n, final Throwable t) {
    }
}
