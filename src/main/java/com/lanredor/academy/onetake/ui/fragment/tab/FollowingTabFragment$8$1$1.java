/*
 * Receives the result of the link share started by FollowingTabFragment$8$1 and reports success or
 * failure through the host activity, using the SOCIAL_WECHAT label. The fragment is reached
 * through the enclosing listeners. A message is shown only when the fragment's activity is a
 * HomeTabActivity, and a cancel shows nothing.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;

import java.util.HashMap;

class FollowingTabFragment$8$1$1 implements PlatformActionListener {
    final /* synthetic */ FollowingTabFragment$8$1 this$2;

    FollowingTabFragment$8$1$1(final FollowingTabFragment$8$1 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onCancel(final Platform platform, final int n) {
    }

    @Override
    public void onComplete(final Platform platform, final int n, final HashMap<String, Object> hashMap) {
        // The instanceof check also covers a detached fragment, because a null activity is never
        // an instance of HomeTabActivity.
        if (this.this$2.this$1.this$0.getActivity() instanceof HomeTabActivity) {
            ((HomeTabActivity) this.this$2.this$1.this$0.getActivity()).showSuccessOrFailMessage(true, R.string.SOCIAL_WECHAT);
        }
    }

    @Override
    public void onError(final Platform platform, final int n, final Throwable t) {
        if (this.this$2.this$1.this$0.getActivity() instanceof HomeTabActivity) {
            ((HomeTabActivity) this.this$2.this$1.this$0.getActivity()).showSuccessOrFailMessage(false, R.string.SOCIAL_WECHAT);
        }
    }
}
