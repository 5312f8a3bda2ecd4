/*
 * Reports the result of a share labelled SOCIAL_MOMENTS to the user. Completion formats
 * TEXT_SHARE_SUCCESS and error formats TEXT_SHARE_FAILED with the platform label inserted, then
 * shows the text as an AppMessage. Cancel does nothing. Each outcome reads the fragment's host
 * activity at the time of the callback.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;

import android.app.Activity;

import java.util.HashMap;

class FollowingTabFragment$14 implements PlatformActionListener {
    final /* synthetic */ FollowingTabFragment this$0;
    
    FollowingTabFragment$14(final FollowingTabFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onCancel(final Platform platform, final int n) {
    }
    
    /**
     * The share SDK may call back off the main thread, so the toast is posted with runOnUiThread;
     * nothing is shown if the fragment is no longer attached when this fires.
     */
    @Override
    public void onComplete(final Platform platform, final int n, final HashMap<String, Object> hashMap) {
        // getActivity is read once and captured, so the Runnable uses this same activity even if
        // the fragment detaches before the Runnable runs.
        final Activity activity = this.this$0.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The resource string is used as a format pattern, and the SOCIAL_MOMENTS label
                // fills its single placeholder.
                AppMessage.makeSuccessText(activity, String.format(activity.getString(R.string.TEXT_SHARE_SUCCESS), activity.getString(R.string.SOCIAL_MOMENTS))).show();
            }
        });
    }
    
    @Override
    public void onError(final Platform platform, final int n, final Throwable t) {
        // Here the activity is looked up through the fragment on each use, both for the post and
        // for every lookup inside run, rather than being captured once.
        this.this$0.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppMessage.makeSuccessText(this$0.getActivity(), String.format(this$0.getActivity().getString(R.string.TEXT_SHARE_FAILED), this$0.getActivity().getString(R.string.SOCIAL_MOMENTS))).show();
            }
        });
    }
}
