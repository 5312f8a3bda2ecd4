/*
 * Callback for the name upload made in FollowingTabFragment$8$3. On success it stores the
 * fragment's twitterNameString through GlobalHelper.setUserTwitterNameWhenShare, so the locally
 * saved value changes only after the upload call reports success.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;

class FollowingTabFragment$8$3$1 extends IControllerCallback<String> {
    final /* synthetic */ FollowingTabFragment$8$3 this$2;

    FollowingTabFragment$8$3$1(final FollowingTabFragment$8$3 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void success(final String s, final String s2, final long n, final boolean b) {
        if (!"".equals(this.this$2.this$1.this$0.twitterNameString)) {
            GlobalHelper.setUserTwitterNameWhenShare(this.this$2.this$1.this$0.twitterNameString);
        }
    }
}
