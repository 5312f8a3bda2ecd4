/*
 * Receives the result of the web-page share started by FollowingTabFragment$8$2 and asks the host
 * HomeTabActivity to show a success or failure message labelled SOCIAL_MOMENTS. Cancel is ignored.
 * Nothing is shown when the fragment's activity is not a HomeTabActivity, including when it is
 * null after detaching.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;

import java.util.HashMap;

class FollowingTabFragment$8$2$1 implements PlatformActionListener {
    final /* synthetic */ FollowingTabFragment$8$2 this$2;

    FollowingTabFragment$8$2$1(final FollowingTabFragment$8$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onCancel(final Platform platform, final int n) {
    }

    @Override
    public void onComplete(final Platform platform, final int n, final HashMap<String, Object> hashMap) {
        // The boolean argument is the only thing that separates this success message from the
        // failure message in onError.
        if (this.this$2.this$1.this$0.getActivity() instanceof HomeTabActivity) {
            ((HomeTabActivity) this.this$2.this$1.this$0.getActivity()).showSuccessOrFailMessage(true, R.string.SOCIAL_MOMENTS);
        }
    }

    @Override
    public void onError(final Platform platform, final int n, final Throwable t) {
        if (this.this$2.this$1.this$0.getActivity() instanceof HomeTabActivity)
            ((HomeTabActivity) this.this$2.this$1.this$0.getActivity()).showSuccessOrFailMessage(false, R.string.SOCIAL_MOMENTS);
    }
}
