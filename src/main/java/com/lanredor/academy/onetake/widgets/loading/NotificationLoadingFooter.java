/*
 * A loading footer for a notification layout that leaves the inflated root as it is and shows or
 * hides only the loading_pb child, which is visible only in Loading. It keeps the Context it was
 * built with and exposes it through getContext. The constructor already uses getContext for
 * inflation, so mContext must be assigned before that call.
 */
package com.lanredor.academy.onetake.widgets.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanredor.academy.onetake.R;

public class NotificationLoadingFooter {

    protected Context mContext;
    protected View loading_layout_rl;
    protected View loading_pb;
    protected View mLoadingFooter;
    protected State mState = State.Idle;

    public NotificationLoadingFooter(Context mContext) {
        this.mContext = mContext;
        mLoadingFooter = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_footer_notification, null);
        loading_layout_rl = mLoadingFooter.findViewById(R.id.loading_layout_rl);
        loading_pb = mLoadingFooter.findViewById(R.id.loading_pb);
        // mState starts as Idle, so this returns at once and loading_pb keeps the layout's own
        // visibility until the first real state change.
        setState(State.Idle);
    }

    public View getView() {
        return mLoadingFooter;
    }

    public State getState() {
        return mState;
    }

    public void setState(final State state, long delay) {
        // The lambda runs on the footer view's queue after delay milliseconds.
        mLoadingFooter.postDelayed(() -> setState(state), delay);
    }

    public void setState(State status) {
        if (mState == status) {
            return;
        }
        mState = status;
        switch (status) {
            case Idle:
                loading_pb.setVisibility(View.GONE);
                break;
            case Loading:
                loading_pb.setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                loading_pb.setVisibility(View.GONE);
                break;

            case TheOver:
                loading_pb.setVisibility(View.GONE);
                break;

            // Any other value leaves the progress view as it is.
            default:
                break;
        }
    }

    public enum State {
        Idle, TheEnd, Loading, TheOver
    }

    public Context getContext() {
        return mContext;
    }
}
